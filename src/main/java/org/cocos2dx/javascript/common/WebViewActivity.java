/*
 * In-app browser that reads a URL and an optional title string resource from the launching Intent,
 * shows the title, and loads the page in a CustomWebView. JavaScript is enabled, a progress bar
 * follows the page load, and pages with certificate errors are cancelled instead of shown. onBack
 * closes the screen.
 */
package org.cocos2dx.javascript.common;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sb.gamebox.R;

import org.cocos2dx.javascript.widget.CustomWebView;

/**
 * @Description :自定义内置浏览器
 */
public class WebViewActivity extends Activity {

    /**
     * Extra keys read by loadUrl; RouteUtils fills in both.
     */
    public static final String INTENT_URL = "intent_url";
    public static final String INTENT_TITLE_ID = "intent_title_id";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_web);
        if (getActionBar() != null) {
            getActionBar().hide();
        }
        loadUrl();
    }

    private void loadUrl() {
        if (getIntent() != null) {
            // 0 means no title extra was given, so the title view keeps its layout text.
            int titleResId = getIntent().getIntExtra(INTENT_TITLE_ID, 0);
            if (titleResId != 0) setToolbarTitle(getString(titleResId));
            String url = getIntent().getStringExtra(INTENT_URL);
            // A null or empty URL leaves the WebView blank.
            if (!TextUtils.isEmpty(url)) initWebView(url);
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView(String url) {
        CustomWebView webView = findViewById(R.id.web);
        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // The bar stays visible until progress reaches 100, then it is hidden.
                ProgressBar loading = findViewById(R.id.loading);
                loading.setProgress(newProgress);
                loading.setVisibility(newProgress == 100 ? View.GONE : View.VISIBLE);
            }
        });
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // 证书无效时不继续加载
                handler.cancel();
            }
        });

        webView.loadUrl(url);
    }

    private void setToolbarTitle(String titleName) {
        TextView tvTitle = findViewById(R.id.tv_title);
        tvTitle.setText(titleName);
    }

    /**
     * Takes a View so it can serve as a click handler.
     */
    public void onBack(View view) {
        finish();
    }
}
