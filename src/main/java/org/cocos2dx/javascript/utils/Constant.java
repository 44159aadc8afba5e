/*
 * Fixed web addresses of the privacy policy and terms of use pages that RouteUtils opens.
 */
package org.cocos2dx.javascript.utils;

/**
 * @Description :隐私协议与使用条款地址
 */
public class Constant {
    public static final String LETE_PRIVACY_POLICY = "https://www.gamestudio.example/gamebox_privacy.html";
    public static final String LETE_TERMS_OF_USE = "http://www.gamestudio.example/app_termsOfUse.html";
}
