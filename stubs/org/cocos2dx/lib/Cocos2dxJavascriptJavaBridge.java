// Stand-in for the Cocos2d-x engine's script bridge: it runs no JS and only logs the script
// under its own tag, so that a run shows what the game's scripts were sent.
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge {
    public static final String TAG = "Cocos2dxJsBridge";

    public static void evalString(String script) {
        Log.i(TAG, script);
    }
}
