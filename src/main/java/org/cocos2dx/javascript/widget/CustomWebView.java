/*
 * WebView subclass whose constructors all pass the given Context through getFixedContext before
 * the superclass receives it. Below API 23 (M), the WebView is built on a context created from a
 * new, blank Configuration instead of the caller's context.
 */
package org.cocos2dx.javascript.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * @Description :自定义WebView
 */
public class CustomWebView extends WebView {

    public CustomWebView(Context context) {
        // getFixedContext is static so it can run inside the super(...) argument, before the
        // instance exists.
        super(getFixedContext(context));
    }

    public CustomWebView(Context context, AttributeSet attrs) {
        super(getFixedContext(context), attrs);
    }

    public CustomWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(getFixedContext(context), attrs, defStyleAttr);
    }

    // 低于 API 23 时使用全新 Configuration 创建的 Context
    public static Context getFixedContext(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return context.createConfigurationContext(new Configuration());
        }
        return context;
    }
}
