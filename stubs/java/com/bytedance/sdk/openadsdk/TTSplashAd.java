/*
 * The ended flag lets only the first of a tap (onAdSkip) or the 5 s timer (onAdTimeOver) reach the
 * listener; onAdShow and onAdClicked are never called here.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/**
 * Stand-in for a splash ad: a plain blue placeholder with 跳过 on it. Tapping it skips the ad; a
 * countdown on the main looper ends it (time-over) unless it was skipped first.
 */
public class TTSplashAd {
    private static final long COUNTDOWN_MILLIS = 5000;

    private final TextView splashView;
    private boolean ended;

    TTSplashAd(Context context) {
        splashView = new TextView(context);
        splashView.setText("跳过");
        splashView.setTextColor(Color.WHITE);
        splashView.setBackgroundColor(Color.rgb(0x1E, 0x5A, 0xA8));
        splashView.setGravity(Gravity.CENTER);
    }

    public View getSplashView() {
        return splashView;
    }

    public void setSplashInteractionListener(final AdInteractionListener listener) {
        splashView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ended) {
                    ended = true;
                    listener.onAdSkip();
                }
            }
        });
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!ended) {
                    ended = true;
                    listener.onAdTimeOver();
                }
            }
        }, COUNTDOWN_MILLIS);
    }

    public interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onAdSkip();

        void onAdTimeOver();
    }
}
