/*
 * Shows a full-screen splash ad over MainActivity. setContext or initSplash inflates the splash
 * overlay, creates the MMAdSplash and requests an ad into splash_container. The overlay is hidden
 * again when the ad fails, or when it is dismissed or skipped at a moment that canJump allows.
 * canJump ties the ad callbacks to the activity lifecycle, which has to forward onPause and
 * onResume here.
 */
package main.com.gzsy.bybzy.mi;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.gzsy.bybzy.mi.R;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.splashad.MMAdSplash;

public class SplashActivity {
    private static MainActivity activity;
    private static final String TAG = "SplashActivity";
    private static View activity_splash;
    private static MMAdSplash mAdSplash;
    /**
     * Starts false; onResume sets it true and onPause clears it. A dismiss or skip while it is
     * false only arms it, and the next onResume then hides the overlay.
     */
    private static boolean canJump;
    private static int timeout = 1000;


    /**
     * The overlay is hidden rather than removed, and the change is posted to the UI thread so that
     * any callback can call this.
     */
    private static void goDummyHomePage() {


        Log.d(TAG, "开屏goDummyHomePage");

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity_splash.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Falls back to ADBase._context. Each call inflates and adds a new overlay and creates a new
     * MMAdSplash before requesting.
     */
    public static void initSplash() {

        if (activity == null) {
            activity = ADBase._context;
        }
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity_splash = LayoutInflater.from(activity).inflate(R.layout.activity_splash, null);
                    activity.addContentView(activity_splash, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

                    mAdSplash = new MMAdSplash(activity.getApplication(), "YOUR_SPLASH_ID");
                    mAdSplash.onCreate();


                    requestAd();
                }
            });
        }
    }


    public static void onPause() {
        canJump = false;
    }

    public static void onResume() {
        // If canJump was already true (an ad closed while paused, or an earlier resume), returning
        // to the activity hides the overlay; afterwards it stays true, so a later close hides at
        // once.
        if (canJump) {
            goDummyHomePage();
        }
        canJump = true;
    }

    private static void requestAd() {
        // Without an activity, initialisation runs again, and it ends by calling this method.
        if (activity == null) {
            initSplash();
            return;
        }
        Log.d(TAG, "请求广告开屏");

        if (activity_splash != null) {
            activity_splash.setVisibility(View.VISIBLE);
        }

        MMAdConfig config = new MMAdConfig();
        config.supportDeeplink = true;
        // Requests a 1080x1920 image with deeplink support and the timeout field, rendered into
        // splash_container found through the activity.
        config.imageHeight = 1920;
        config.imageWidth = 1080;
        config.splashAdTimeOut = timeout;
        config.setSplashActivity(activity);//开屏
        config.setSplashContainer(activity.findViewById(R.id.splash_container));
        mAdSplash.load(config, new MMAdSplash.SplashAdInteractionListener() {
            @Override
            public void onAdClicked() {
                Log.d(TAG, "开屏点击");
            }

            @Override
            public void onAdDismissed() { //用户点击了广告消失按钮触发
                Log.d(TAG, "开屏关闭");
                // The overlay is hidden now if canJump is set; otherwise canJump is armed so that
                // onResume hides it.
                if (canJump) {
                    goDummyHomePage();
                } else {
                    canJump = true;
                }
            }

            @Override
            public void onAdShow() {
                Log.d(TAG, "开屏展示成功");
            }

            @Override
            public void onAdSkip() {//用户点击跳过触发
                Log.d(TAG, "跳过开屏");
                if (canJump) {
                    goDummyHomePage();
                } else {
                    canJump = true;
                }
            }

            @Override
            public void onError(MMAdError mmAdError) {
                Log.d(TAG, "显示开屏失败,code  =" + mmAdError.errorCode + ",msg = " + mmAdError.errorMessage);
                // An error hides the overlay whatever canJump is.
                goDummyHomePage();
            }
        });
    }

    public static void setContext(MainActivity c) {
        Log.d(TAG, "初始化广告开屏");
        activity = c;
        initSplash();
    }
}
