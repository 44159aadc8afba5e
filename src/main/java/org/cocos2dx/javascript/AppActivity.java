/*
 * Shows a consent dialog over the game screen on any start where first_setup is missing or true,
 * with the privacy policy and terms-of-use names in its message made into links that open those
 * pages. Agreeing stores first_setup=false and closes the dialog, so later starts skip it;
 * declining finishes the activity and stores nothing, so the next start asks again.
 */
package org.cocos2dx.javascript;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;

import com.sb.gamebox.R;

import org.cocos2dx.javascript.utils.RouteUtils;
import org.cocos2dx.javascript.widget.dialog.FullDialog;
import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * @Description :游戏主页面，首次启动时请用户同意隐私政策与使用条款
 */
public class AppActivity extends Cocos2dxActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // LunchActivity reads the same flag: the splash ad shows only once it is false.
        SharedPreferences preferences = getSharedPreferences("shenbihuyu_gamebox_sys", MODE_PRIVATE);
        if (preferences.getBoolean("first_setup", true)) {
            showAgreement(preferences);
        }
    }

    private void showAgreement(final SharedPreferences preferences) {
        String privacy = getString(R.string.privacy_policy);
        String terms = getString(R.string.terms_of_use);
        // Both names are formatted into the template so that setLink can find them below by their
        // text.
        SpannableStringBuilder message = new SpannableStringBuilder(getString(R.string.agreement_message, privacy, terms));
        setLink(message, privacy, new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                RouteUtils.startPrivacyPolicy(AppActivity.this);
            }
        });
        setLink(message, terms, new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                RouteUtils.startTermsOfUse(AppActivity.this);
            }
        });
        final FullDialog dialog = new FullDialog(this);
        dialog.setTitle(getString(R.string.agreement_title))
                .setSpannable(message)
                .setMovementMethod(LinkMovementMethod.getInstance())
                .setPositive(getString(R.string.agree))
                .setNegative(getString(R.string.disagree))
                .setAutoCancel(false)
                .setOnListener(new FullDialog.Listener() {
                    @Override
                    public void onNegativeClick() {
                        dialog.dismiss();
                        // Nothing is written here, so the key stays absent and counts as a first
                        // start next time.
                        finish();
                    }

                    @Override
                    public void onPositiveClick() {
                        // apply() updates the in-memory preferences at once and writes to disk in
                        // the background, so a later read in this process already sees false.
                        preferences.edit().putBoolean("first_setup", false).apply();
                        dialog.dismiss();
                    }

                    @Override
                    public void onDismiss() {
                    }
                });
        dialog.show();
    }

    /**
     * Spans only the first occurrence of word. If the message lacks word, indexOf gives -1 and
     * setSpan throws, so the agreement_message text must contain both names exactly as the string
     * resources give them.
     */
    private static void setLink(SpannableStringBuilder message, String word, ClickableSpan span) {
        int start = message.toString().indexOf(word);
        message.setSpan(span, start, start + word.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
