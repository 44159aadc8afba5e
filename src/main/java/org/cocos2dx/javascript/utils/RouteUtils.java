/*
 * Static helpers that open WebViewActivity on one of the two legal pages, passing a title string
 * resource and a URL from Constant as extras. The private constructor stops anyone from creating
 * an instance.
 */
package org.cocos2dx.javascript.utils;

import android.app.Activity;
import android.content.Intent;

import com.sb.gamebox.R;

import org.cocos2dx.javascript.common.WebViewActivity;

/**
 * @Description :JumpUtils
 */
public final class RouteUtils {
    private RouteUtils() {
    }

    /**
     * 跳转到隐私协议
     */
    public static void startPrivacyPolicy(Activity activity) {
        Intent intent = new Intent(activity, WebViewActivity.class);
        // The title is passed as a resource id, not text; WebViewActivity turns it into text with
        // getString.
        intent.putExtra(WebViewActivity.INTENT_TITLE_ID, R.string.privacy_policy);
        intent.putExtra(WebViewActivity.INTENT_URL, Constant.LETE_PRIVACY_POLICY);
        activity.startActivity(intent);
    }

    /**
     * 跳转到使用条款
     */
    public static void startTermsOfUse(Activity activity) {
        Intent intent = new Intent(activity, WebViewActivity.class);
        intent.putExtra(WebViewActivity.INTENT_TITLE_ID, R.string.terms_of_use);
        intent.putExtra(WebViewActivity.INTENT_URL, Constant.LETE_TERMS_OF_USE);
        activity.startActivity(intent);
    }

}
