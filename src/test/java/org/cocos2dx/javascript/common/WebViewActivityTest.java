/*
 * Robolectric tests for WebViewActivity, started with the Intent that
 * RouteUtils.startPrivacyPolicy builds so that the extras are the ones the app sends. The page
 * clients the activity installs are driven directly, to check the progress bar and SSL handling.
 * The WebChromeClient is reached through the shadow and the WebViewClient through
 * getWebViewClient.
 */
package org.cocos2dx.javascript.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sb.gamebox.R;

import org.cocos2dx.javascript.utils.Constant;
import org.cocos2dx.javascript.utils.RouteUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    @Test
    public void showsTitleAndLoadsPageThenClosesFromBack() {
        // The plain activity's shadow records the started Intent without launching anything.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        RouteUtils.startPrivacyPolicy(caller);
        Intent intent = shadowOf(caller).getNextStartedActivity();
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();

        TextView title = activity.findViewById(R.id.tv_title);
        assertEquals(activity.getString(R.string.privacy_policy), title.getText().toString());
        WebView web = activity.findViewById(R.id.web);
        ShadowWebView shadowWeb = shadowOf(web);
        assertEquals(Constant.LETE_PRIVACY_POLICY, shadowWeb.getLastLoadedUrl());
        assertTrue(web.getSettings().getJavaScriptEnabled());

        ProgressBar loading = activity.findViewById(R.id.loading);
        // Below 100 the bar shows the value; at 100 it is hidden.
        shadowWeb.getWebChromeClient().onProgressChanged(web, 40);
        assertEquals(40, loading.getProgress());
        assertEquals(View.VISIBLE, loading.getVisibility());
        shadowWeb.getWebChromeClient().onProgressChanged(web, 100);
        assertEquals(View.GONE, loading.getVisibility());

        final boolean[] cancelled = {false};
        // The handler only records cancel(). The activity is expected to cancel on any SSL error,
        // even one passed as null.
        web.getWebViewClient().onReceivedSslError(web, new SslErrorHandler() {
            @Override
            public void cancel() {
                cancelled[0] = true;
            }
        }, null);
        assertTrue(cancelled[0]);

        ((ViewGroup) title.getParent()).getChildAt(0).performClick();
        // The click above reaches the back button as the first child of the title's parent, so it
        // depends on the header layout's order; that click must finish the activity.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withoutExtrasNothingIsShownOrLoaded() {
        // An Intent with no extras must leave the title empty and load no page, shown by a null
        // last URL.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class);
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        assertEquals("", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        assertNull(shadowOf((WebView) activity.findViewById(R.id.web)).getLastLoadedUrl());
    }
}
