// Part of the stand-in for the ad SDK (no registry serves the SDK, and an ad service is not
// rebuilt): how its loaders answer and how its ads show.
package com.xiaomi.ad.mediation;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.xiaomi.ad.mediation.mimonew.MiMoNewSdk;

import java.util.function.Consumer;

public final class StandInAds {

    /** The error that a call meets now: the test switch, or no successful init yet; else null. */
    public static MMAdError error() {
        if (MiMoNewSdk.failing) {
            return new MMAdError(-2, "failing switch set");
        }
        if (!MiMoNewSdk.initialized) {
            return new MMAdError(-1, "sdk not initialized");
        }
        return null;
    }

    /** Answers a load on the main thread, with the ad or with the error that the load meets. */
    public static void answer(final Runnable loaded, final Consumer<MMAdError> failed) {
        new Handler(Looper.getMainLooper()).post(() -> {
            MMAdError error = error();
            if (error != null) {
                failed.accept(error);
            } else {
                loaded.run();
            }
        });
    }

    /**
     * Shows one solid view with a word naming the ad kind, in the container or else over the
     * activity; a click removes it and runs closed.
     */
    public static TextView show(Activity activity, ViewGroup container, String word, int color,
                                final Runnable closed) {
        final TextView view = new TextView(container != null ? container.getContext() : activity);
        view.setText(word);
        view.setTextColor(Color.WHITE);
        view.setTextSize(24);
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(color);
        view.setOnClickListener(v -> {
            remove(view);
            closed.run();
        });
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        if (container != null) {
            container.addView(view, params);
        } else {
            activity.addContentView(view, params);
        }
        return view;
    }

    public static void remove(View view) {
        if (view != null && view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
