package org.cocos2dx.lib;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Stand-in for the Cocos2d-x engine's activity: the game is not part of this project, so the
 * screen is a plain green placeholder.
 */
public class Cocos2dxActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Text only, unlike the engine's GL game view.
        TextView game = new TextView(this);
        game.setText("游戏");
        game.setTextColor(Color.WHITE);
        game.setBackgroundColor(Color.rgb(0x2E, 0x7D, 0x32));
        game.setGravity(Gravity.CENTER);
        setContentView(game);
    }
}
