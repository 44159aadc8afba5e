/*
 * Robolectric tests for the consent dialog that AppActivity shows and for FullDialog's own rules.
 * Each test builds AppActivity with setup(), which runs onCreate and so shows the dialog while
 * first_setup is unset. It then reaches the dialog through ShadowDialog.getLatestDialog() and
 * clicks its views by id. Robolectric gives each test a fresh application and preferences, so
 * every test starts as a first launch.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.sb.gamebox.R;

import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.javascript.common.WebViewActivity;
import org.cocos2dx.javascript.utils.Constant;
import org.cocos2dx.javascript.widget.dialog.FullDialog;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {

    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("shenbihuyu_gamebox_sys", Context.MODE_PRIVATE);
    }

    /**
     * Fails unless the latest dialog is a FullDialog still on screen; after setup() that is the
     * consent dialog.
     */
    private static Dialog consent() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof FullDialog && dialog.isShowing());
        return dialog;
    }

    /**
     * Clicks the ClickableSpan whose covered text equals word and returns the Intent it started.
     * getNextStartedActivity removes that Intent from the queue, so a second call sees only its
     * own. Throws if no span covers exactly word.
     */
    private static Intent tapLink(Dialog dialog, String word) {
        TextView message = dialog.findViewById(R.id.message);
        Spanned text = (Spanned) message.getText();
        for (ClickableSpan span : text.getSpans(0, text.length(), ClickableSpan.class)) {
            if (text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)).toString().equals(word)) {
                span.onClick(message);
                return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
        }
        throw new AssertionError("no link " + word);
    }

    @Test
    public void firstStartAsksConsentWithPolicyLinks() {
        Robolectric.buildActivity(AppActivity.class).setup();
        Dialog dialog = consent();
        Context context = RuntimeEnvironment.getApplication();

        // Each link must open WebViewActivity with the page's title resource id and its URL
        // constant as extras.
        Intent privacy = tapLink(dialog, context.getString(R.string.privacy_policy));
        assertEquals(WebViewActivity.class.getName(), privacy.getComponent().getClassName());
        assertEquals(R.string.privacy_policy, privacy.getIntExtra(WebViewActivity.INTENT_TITLE_ID, 0));
        assertEquals(Constant.LETE_PRIVACY_POLICY, privacy.getStringExtra(WebViewActivity.INTENT_URL));

        Intent terms = tapLink(dialog, context.getString(R.string.terms_of_use));
        assertEquals(WebViewActivity.class.getName(), terms.getComponent().getClassName());
        assertEquals(R.string.terms_of_use, terms.getIntExtra(WebViewActivity.INTENT_TITLE_ID, 0));
        assertEquals(Constant.LETE_TERMS_OF_USE, terms.getStringExtra(WebViewActivity.INTENT_URL));
    }

    @Test
    public void acceptingStoresFirstSetupAndIsNotAskedAgain() {
        Robolectric.buildActivity(AppActivity.class).setup();
        Dialog dialog = consent();
        dialog.findViewById(R.id.positive).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(prefs().getBoolean("first_setup", true));

        // A second start on the same preferences must show no new dialog, so the latest dialog is
        // still the accepted one.
        Robolectric.buildActivity(AppActivity.class).setup();
        assertSame(dialog, ShadowDialog.getLatestDialog());
    }

    @Test
    public void decliningLeavesTheApp() {
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        consent().findViewById(R.id.negtive).performClick();
        assertTrue(activity.isFinishing());
        // Declining writes nothing, not even true, so the key stays absent.
        assertFalse(prefs().contains("first_setup"));
    }

    @Test
    public void fullDialogRules() {
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        final List<String> calls = new ArrayList<>();
        // Exercises FullDialog outside the consent flow, with single mode on, no title and both
        // message setters called.
        FullDialog dialog = new FullDialog(activity).setSingle(true).setMessage("text")
                .setSpannable(new SpannableStringBuilder("spans")).setOnListener(new FullDialog.Listener() {
                    @Override
                    public void onNegativeClick() {
                        calls.add("negative");
                    }

                    @Override
                    public void onPositiveClick() {
                        calls.add("positive");
                    }

                    @Override
                    public void onDismiss() {
                        calls.add("dismiss");
                    }
                });
        dialog.show();
        // These asserts pin FullDialog's behaviour here: single mode hides the negative button and
        // its column_line, and an unset title hides the title view. The buttons default to 确定 and
        // 取消, and the content view's text stays empty after setMessage and setSpannable.
        assertEquals(View.GONE, dialog.findViewById(R.id.negtive).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.column_line).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.title).getVisibility());
        assertEquals("确定", ((TextView) dialog.findViewById(R.id.positive)).getText().toString());
        assertEquals("取消", ((TextView) dialog.findViewById(R.id.negtive)).getText().toString());
        assertEquals("", dialog.getContentView().getText().toString());

        // performClick calls a view's click listener even when the view is GONE, so the hidden
        // negative button still reports. Idling the main looper lets any callback posted by
        // dismiss run before the order is checked.
        dialog.findViewById(R.id.positive).performClick();
        dialog.findViewById(R.id.negtive).performClick();
        dialog.dismiss();
        shadowOf(activity.getMainLooper()).idle();
        assertEquals("[positive, negative, dismiss]", calls.toString());
    }
}
