// Stand-in for the Cocos2d-x engine's activity, which no registry serves: its content is one
// plain solid view in place of the game's GL surface, and there is no GL thread.
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

public class Cocos2dxActivity extends Activity {
    private static Cocos2dxActivity sContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sContext = this;
        View glSurface = new View(this);
        glSurface.setBackgroundColor(Color.rgb(20, 60, 40));
        setContentView(glSurface);
    }

    public static Context getContext() {
        return sContext;
    }

    /** Runs the task on the UI thread, as there is no GL thread here. */
    public void runOnGLThread(Runnable runnable) {
        runOnUiThread(runnable);
    }
}
