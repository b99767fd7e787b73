// Stand-in for the Unity engine's UnityPlayerActivity (the engine is not available): an Activity
// whose content is a plain view where the game would render.
package com.unity3d.player;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class UnityPlayerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView gameView = new TextView(this);
        gameView.setText("Unity");
        gameView.setBackgroundColor(0xFF203040);
        setContentView(gameView);
    }
}
