/*
 * Loads interstitial ads through one MMAdInterstitial loader bound to MainActivity and shows them
 * on request. The load listener stores an ad, showAd shows it with an action listener, and
 * dismissal clears it. There is no pending-show flag: a show call with nothing loaded only starts
 * a load. The ad appears on the next showAd call after it arrives.
 */
package main.com.gzsy.bybzy.mi;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.util.Log;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.interstitialad.MMAdInterstitial;
import com.xiaomi.ad.mediation.interstitialad.MMInterstitialAd;

import java.util.List;

/**
 * Keeps one loaded MMInterstitialAd in mAd until it is dismissed or destroyed; showAd uses it and
 * only reloads when nothing is loaded.
 */
public class InterstitialActivity {

    private static final String TAG = "InterstitialActivity";

    /**
     * Only when this is true does changeScreenOrientation act; dismissal resets it.
     */
    private static Boolean isHor = false;
    /**
     * 广告展示
     */
    private static MMInterstitialAd mAd;

    /**
     * 插屏广告
     */
    private static MMAdInterstitial mInterstitialAd;
    /**
     * Load errors are only logged, and mAd stays as it was.
     */
    private static MMAdInterstitial.InsertAdListener mInsertAdListener = new MMAdInterstitial.InsertAdListener() {
        @Override
        public void onInsertAdLoadError(MMAdError mmAdError) {
            Log.d(TAG, "加载插屏失败" + "code = " + mmAdError.errorCode + ",msg = " + mmAdError.errorMessage);
        }

        @Override
        public void onInsertAdLoaded(List<MMInterstitialAd> list) {
            // Keeps the first ad of a non-null list, replacing any ad not yet shown. A null list
            // changes nothing.
            if (list != null) {
                mAd = list.get(0);
            } else {
                Log.d(TAG, "加载插屏失败");
            }
        }
    };


    private static MainActivity activity;

    /**
     * Builds the loader from the activity itself, while requestAd's fallback builds it from the
     * Application; both call onCreate.
     */
    public static void setContext(MainActivity context) {
        Log.d(TAG, "初始化插屏");
        activity = context;
        // Each call replaces any earlier loader and starts a fresh load.
        mInterstitialAd = new MMAdInterstitial(activity, "YOUR_VIDEO_INTERSTITIAL_AD_ID");
        mInterstitialAd.onCreate();
        requestAd();
    }

    /**
     * Loads into mAd through the listener. With no activity it uses ADBase._context, and it makes
     * the loader here only if setContext never ran.
     */
    public static void requestAd() {
        if (activity == null){
            activity = ADBase._context;
        }
        if (mInterstitialAd == null){
            mInterstitialAd = new MMAdInterstitial(activity.getApplication(), "YOUR_VIDEO_INTERSTITIAL_AD_ID");
            mInterstitialAd.onCreate();
        }
        Log.d(TAG, "加载插屏" +activity);
        /**
         * 插屏广告相关参数设置
         */
        MMAdConfig mmAdConfig = new MMAdConfig();
        mmAdConfig.supportDeeplink = true;
        mmAdConfig.imageHeight = 1920;
        mmAdConfig.imageWidth = 1080;
        // Asks for a 450x300 view with 1080x1920 images.
        mmAdConfig.viewWidth = 450;
        mmAdConfig.viewHeight = 300;
        mmAdConfig.setInsertActivity(activity);

        /**
         * 媒体侧自主加载插屏
         */
        mInterstitialAd.load(mmAdConfig,mInsertAdListener);
    }

    /**
     * When isHor is set, requests the opposite of the current orientation, so portrait becomes
     * landscape and the reverse.
     */
    private static void changeScreenOrientation() {
        if (!isHor){
            return;
        }
        int orientation = activity.getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    /**
     * With no ad kept, this starts a load and returns without showing anything.
     */
    public static void showAd() {
        Log.d(TAG, "显示插屏" + mAd);
        if (activity == null){
            activity = ADBase._context;
        }
        if (mAd != null){
            mAd.show(new MMInterstitialAd.AdInsertActionListener() {
                @Override
                public void onAdShow() {
                    Log.d(TAG, "显示插屏成功");
                }

                @Override
                public void onAdRenderFail(int code, String msg) {
                    Log.d(TAG, "显示插屏失败");
                }

                @Override
                public void onAdDismissed() {
                    // Restores the orientation before isHor is reset, because
                    // changeScreenOrientation reads that flag.
                    changeScreenOrientation();
                    isHor = false;
                    // A dismissed ad is used up: the next showAd loads a new one.
                    mAd = null;
                    Log.d(TAG, "销毁插屏");
                }

                @Override
                public void onAdClicked() {
                    Log.d(TAG, "点击插屏");
                }
            });
        }else {
            requestAd();
        }
    }

    /**
     * Destroys and drops an ad that was loaded but not shown. The loader is kept for later loads.
     */
    public static void destroy() {
        if (mAd != null) {
            mAd.onDestroy();
            mAd = null;
        }
    }
}
