/*
 * Launch screen that asks a remote config service whether ads are on, stores the answer, and then
 * either shows a splash ad or goes straight to the game's AppActivity. onCreate calls request(),
 * whose OkHttp callback hands the body to resolve(); resolve() switches to the UI thread, saves
 * the status and calls loadSplashAd() only for status 1. The ad client exists only when the
 * "first_setup" preference is false, so on a first setup loadSplashAd() finds it null and leaves
 * at once. Every error, timeout, skip or end of the ad ends in goToHome().
 */
package org.cocos2dx.javascript.common;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.MainThread;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.sb.gamebox.BuildConfig;
import com.sb.gamebox.R;

import java.io.IOException;

import org.cocos2dx.javascript.AppActivity;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description :启动页，请求线上配置，获取是否开启广告
 */
public class LunchActivity extends Activity {
    /**
     * Wait limit in milliseconds passed to loadSplashAd; once it passes, the SDK calls onTimeout,
     * which goes home.
     */
    private final static int AD_TIME_OUT = 3000;

    private FrameLayout mSplashContainer;

    /**
     * Stays null unless first_setup is false; loadSplashAd reads null as "no ad" and skips to the
     * game.
     */
    private TTAdNative mTTAdNative;

    /**
     * Set by onSplashAdLoad just before showSplashAd reads it.
     */
    private TTSplashAd ttSplashAd;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // first_setup defaults to true when the key is absent, and this class only reads it, so a
        // missing key always means no ad client.
        SharedPreferences preferences = getSharedPreferences("shenbihuyu_gamebox_sys", MODE_PRIVATE);
        boolean firstSetup = preferences.getBoolean("first_setup", true);
        mSplashContainer = findViewById(R.id.splash_container);
        if (!firstSetup) {
            //step2:创建TTAdNative对象,用于调用广告请求接口
            mTTAdNative = TTAdSdk.getAdManager().createAdNative(this);
        }
        // The request is asynchronous, so the splash layout stays up until a callback picks the
        // next screen.
        request();
    }

    /**
     * 加载开屏广告
     */
    private void loadSplashAd() {
        //step3:创建开屏广告请求参数AdSlot
        if (mTTAdNative == null) {
            // With no ad client, the ad step is skipped and the game opens directly.
            goToHome();
            return;
        }
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(BuildConfig.PANGOLIN_SPLASH_ID)
                .setSupportDeepLink(true)
                .setOrientation(TTAdConstant.VERTICAL)
                .setImageAcceptedSize(1080, 1920)
                .build();
        //step4:请求广告，调用开屏广告异步请求接口，对请求回调的广告作渲染处理
        mTTAdNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
            @Override
            @MainThread
            public void onError(int code, String message) {
                // Load errors and timeouts both fall through to the game, so the user is never
                // left on the splash screen.
                goToHome();
            }

            @Override
            @MainThread
            public void onTimeout() {
                goToHome();
            }

            @Override
            @MainThread
            public void onSplashAdLoad(TTSplashAd ad) {
                ttSplashAd = ad;
                showSplashAd();
            }
        }, AD_TIME_OUT);
    }

    private void showSplashAd() {
        if (null != ttSplashAd) {
            View splashView = ttSplashAd.getSplashView();
            // If the activity is already finishing, the ad view is not attached and the game opens
            // instead.
            if (!LunchActivity.this.isFinishing()) {
                mSplashContainer.setVisibility(View.VISIBLE);
                mSplashContainer.removeAllViews();
                mSplashContainer.addView(splashView);
            } else {
                goToHome();
            }

            // Only a skip or the natural end of the ad leaves this screen; clicks and impressions
            // change nothing.
            ttSplashAd.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                @Override
                public void onAdClicked(View view, int type) {
                }

                @Override
                public void onAdShow(View view, int type) {
                }

                @Override
                public void onAdSkip() {
                    goToHome();
                }

                @Override
                public void onAdTimeOver() {
                    goToHome();
                }
            });
        }
    }


    private void request() {
        StringBuilder builder = new StringBuilder();
        // The URL takes the form base/gamebox/android/channel/version; with this build that ends
        // in /xiaomi/1.0.2.
        builder.append("http://api.gamestudio.example:9898/data/config/");
        builder.append("gamebox");
        builder.append("/");
        builder.append("android");
        builder.append("/");
        builder.append(BuildConfig.CHANNEL);
        builder.append("/");
        builder.append(BuildConfig.VERSION_NAME);
        Call call = new OkHttpClient().newCall(new Request.Builder().url(builder.toString()).get().build());
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure records ad status 0 before leaving.
                save(0);
                goToHome();
            }

            @Override
            public void onResponse(Call call, Response response) {
                // OkHttp runs this callback on a worker thread, which is why resolve() posts its
                // work to the UI thread.
                ResponseBody body = response.body();
                if (body != null) {
                    try {
                        // string() reads the whole body; a read failure goes home without saving
                        // any status.
                        String result = body.string();
                        resolve(result);
                        Log.i("LunchActivity", result);
                    } catch (IOException e) {
                        goToHome();
                        e.printStackTrace();
                    }
                } else {
                    goToHome();
                }
            }
        });
    }

    private void resolve(String resString) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Expects {"data":{"ad_status":N}}; a missing key or malformed JSON throws
                    // JSONException and goes home with nothing saved.
                    JSONObject object = new JSONObject(resString);
                    JSONObject data = object.getJSONObject("data");
                    int status = data.getInt("ad_status");
                    save(status);

                    // Only exactly 1 enables the ad: 0 or 2 both go home, yet either value is
                    // still saved.
                    if (status == 1) {
                        loadSplashAd();
                    } else {
                        goToHome();
                    }
                    Log.i("LunchActivity", "广告是否开启：" + (status == 1));

                } catch (JSONException e) {
                    goToHome();
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Stored as "advertStatus" in the same preferences file that holds first_setup; apply() writes
     * in the background.
     */
    private void save(int advertStatus) {
        SharedPreferences preferences = getSharedPreferences("shenbihuyu_gamebox_sys", MODE_PRIVATE);
        preferences.edit()
                .putInt("advertStatus", advertStatus)
                .apply();
    }

    /**
     * 跳转(到Cocos2d主页面)
     */
    private void goToHome() {
        finish();
        startActivity(new Intent(this, AppActivity.class));
    }
}
