package main.com.gzsy.bybzy.mi;

import android.os.Bundle;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The game's activity: hands itself to the ad code, which the game's scripts then drive through
 * the engine's bridge.
 */
public class MainActivity extends Cocos2dxActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After super.onCreate, so the ad code receives a created activity.
        ADBase.setContext(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        SplashActivity.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        SplashActivity.onPause();
    }

    @Override
    protected void onDestroy() {
        // Before super.onDestroy, so ADBase.exit runs while the activity still exists.
        ADBase.exit();
        super.onDestroy();
    }
}
