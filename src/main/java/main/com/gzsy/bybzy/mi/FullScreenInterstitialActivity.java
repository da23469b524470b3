/*
 * Loads and shows full-screen interstitial ads through one of two loaders, video or image, chosen
 * by setAdType. Every load result lands in one shared listener, which keeps the ad in mAd and
 * shows it at once if a show was requested (needShow). Otherwise showAd uses the ad already kept.
 * Once an ad is shown, mAd is cleared, and a finished video triggers the next load. Show, close
 * and render failure are reported to window.fullscreenVideoAd.onResult through JsBridge.callJs.
 */
package main.com.gzsy.bybzy.mi;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.util.Log;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMAdFullScreenInterstitial;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMFullScreenInterstitialAd;

import main.com.cocos.jsbridge.JsBridge;

public class FullScreenInterstitialActivity {

    private static final String TAG = "FullSActivity";

    /**
     * Only when this is true does changeScreenOrientation flip the orientation; closing an ad
     * resets it to false.
     */
    private static Boolean isHor = false;
    /**
     * Picks the loader for requestAd: false uses the video loader and true uses the image loader.
     */
    private static Boolean isImage = false;
    /**
     * 视屏插屏广告
     */
    private static MMAdFullScreenInterstitial mVideoInterstitialAd;

    /**
     * 静态插屏
     */
    private static MMAdFullScreenInterstitial mImageInterstitialAd;

    /**
     * 广告展示
     */
    private static MMFullScreenInterstitialAd mAd;


    /**
     * Shared by both loaders, so whichever type loaded last fills mAd.
     */
    private static MMAdFullScreenInterstitial.FullScreenInterstitialAdListener mFullScreenInterstitialAdListener = new MMAdFullScreenInterstitial.FullScreenInterstitialAdListener() {
        @Override
        public void onFullScreenInterstitialAdLoadError(MMAdError mmAdError) {
            // Errors are only logged and needShow keeps its value, so a later successful load can
            // still show.
            Log.d(TAG, "插屏加载失败，" + "code = " + mmAdError.errorCode + ",msg = " + mmAdError.errorMessage);
        }

        @Override
        public void onFullScreenInterstitialAdLoaded(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
            if (mmFullScreenInterstitialAd == null) {
                Log.d(TAG, "插屏加载失败");
            } else {
                mAd = mmFullScreenInterstitialAd;
                Log.d(TAG, "插屏加载成功");
                // Serves a show request that arrived while nothing was loaded.
                if (needShow){
                    showAd();
                }
            }
        }
    };


    /**
     * True from a showAd call until the ad is shown, its video completes, or destroy runs with an
     * ad present.
     */
    private static Boolean needShow = false;

    private static MainActivity activity;

    /**
     * Dereferences activity, so it must not run before setContext or before ADBase._context is
     * set. The first call makes the loaders; each call starts a load.
     */
    public static void initSdk() {
        Log.d(TAG, "初始化插屏");
        /**
         * 视屏插屏初始化
         */
        if (mVideoInterstitialAd == null) {
            mVideoInterstitialAd = new MMAdFullScreenInterstitial(activity.getApplication(), "YOUR_VIDEO_INTERSTITIAL_AD_ID");
            mVideoInterstitialAd.onCreate();

            mImageInterstitialAd = new MMAdFullScreenInterstitial(activity.getApplication(), "YOUR_IMAGE_INTERSTITIAL_AD_ID");
            mImageInterstitialAd.onCreate();
        }
        requestAd();
    }

    public static void setContext(MainActivity context) {
        activity = context;
        initSdk();
    }

    /**
     * Loads one ad with the loader chosen by isImage, asking for 1080x1920 images and views. The
     * result goes to the shared listener.
     */
    public static void requestAd() {
        MMAdFullScreenInterstitial ad;
        // When this fallback is taken, initSdk makes its own nested requestAd call before this
        // call goes on to load as well.
        if (activity == null) {
            activity = ADBase._context;
            initSdk();
        }
        /**
         * 插屏广告相关参数设置
         */
        MMAdConfig mmAdConfig = new MMAdConfig();
        mmAdConfig.supportDeeplink = true;
        mmAdConfig.imageHeight = 1920;
        mmAdConfig.imageWidth = 1080;
        mmAdConfig.viewWidth = 1080;
        mmAdConfig.viewHeight = 1920;
        mmAdConfig.setInsertActivity(activity);

        /**
         * 媒体侧自主加载插屏
         */
        if (!isImage) {
            ad = mVideoInterstitialAd;
        } else {
            ad = mImageInterstitialAd;
        }
        ad.load(mmAdConfig, mFullScreenInterstitialAdListener);
    }

    /**
     * Acts only when an ad is kept: it destroys that ad and drops any pending show request.
     */
    public static void destroy() {
        if (mAd != null) {
            mAd.onDestroy();
            mAd = null;
            needShow = false;
        }
    }

    /**
     * Requests the opposite of the current orientation, so landscape becomes portrait and portrait
     * becomes landscape. Any other reading is left alone.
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

    public static void showAd() {
        needShow = true;
        Log.d(TAG, "显示插屏屏" + mAd + mVideoInterstitialAd + mImageInterstitialAd);

        if (activity == null) {
            activity = ADBase._context;
        }
        if (activity == null){
            return;
        }
        // With no ready ad, this loads; needShow makes the new ad show on arrival.
        if (mAd == null) {
            initSdk();
            return;
        }

         // mAd is read again inside the Runnable; if it is null by then, a load starts instead of
         // a show.
         activity.runOnUiThread(new Runnable() {
             @Override
             public void run() {
                 if (mAd != null) {
                     mAd.setInteractionListener(new MMFullScreenInterstitialAd.FullScreenInterstitialAdInteractionListener() {
                         @Override
                         public void onAdClicked(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
                             Log.d(TAG, "插屏点击");
                         }

                         @Override
                         public void onAdVideoComplete(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
                             Log.d(TAG, "插屏播放完成");
                             // A finished video starts the next load so that an ad is ready for
                             // the following show.
                             requestAd();
                             needShow = false;
                         }

                         @Override
                         public void onAdShown(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
                             // Clearing mAd here makes the next showAd load a new ad instead of
                             // reusing this one. Code 4 is sent once the ad is shown.
                             mAd = null;
                             Log.d(TAG, "插屏显示成功");
                             needShow = false;
                             JsBridge.callJs("window.fullscreenVideoAd.onResult", 4);
                         }

                         @Override
                         public void onAdClosed(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
                             // Restores the orientation switched before showing, then sends 3.
                             changeScreenOrientation();
                             isHor = false;
                             Log.d(TAG, "插屏关闭");
                             JsBridge.callJs("window.fullscreenVideoAd.onResult", 3);
                         }

                         @Override
                         public void onAdVideoSkipped(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
                             Log.d(TAG, "插屏跳过");
                         }

                         @Override
                         public void onAdRenderFail(MMFullScreenInterstitialAd mmFullScreenInterstitialAd, int code, String msg) {
                             Log.d(TAG, "插屏播放失败,code = " + code + ",msg = " + msg);
                             // A render failure sends 1 and leaves mAd set.
                             JsBridge.callJs("window.fullscreenVideoAd.onResult", 1);
                         }
                     });
                     // The orientation is switched just before showing and switched back in
                     // onAdClosed.
                     changeScreenOrientation();
                     mAd.showAd(activity);

                 } else {
                     requestAd();
                 }
             }
         });
    }

    /**
     * Picks the loader by type, where 1 means image and any other value means video, then loads
     * with it. For example, setAdType(1) with an activity set calls requestAd, which loads from
     * mImageInterstitialAd. An ad already kept in mAd stays until it is shown.
     */
    public static void setAdType(int adType){
        Log.d(TAG, "设置插屏类型" + adType);
        isImage = adType == 1;
        if (activity == null) {
            activity = ADBase._context;
            initSdk();
        }else {
            requestAd();
        }
    }
}
