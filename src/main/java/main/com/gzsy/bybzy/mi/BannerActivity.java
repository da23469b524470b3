/*
 * Drives one banner ad for MainActivity. createBanner inflates a full-size overlay layout once and
 * makes the MMAdBanner loader, and loadAd fills that layout's container. A loaded MMBannerAd is
 * shown once a show has been requested. All state is static and shared across calls, and view and
 * SDK work is posted to the UI thread. Progress goes to the script side through JsBridge.callJs on
 * window.bannerAd.onResult as numeric codes.
 */
package main.com.gzsy.bybzy.mi;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.gzsy.bybzy.mi.R;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.bannermimo.MMAdBanner;
import com.xiaomi.ad.mediation.bannermimo.MMBannerAd;

import java.util.List;

import main.com.cocos.jsbridge.JsBridge;

import org.json.JSONException;
import org.json.JSONObject;

public class BannerActivity {

    /**
     * Holds the first element of the last successful load. It is kept while a new load is pending,
     * so mIsLoaded, not a null check, tells whether it is ready.
     */
    private static MMBannerAd mBannerAd;

    /**
     * True only from a successful load callback until the next loadAd call resets it.
     */
    private static boolean mIsLoaded = false;

    /**
     * Set by setContext, or taken from ADBase._context while still null. Every method that touches
     * views or the SDK needs it.
     */
    private static MainActivity activity;

    /**
     * Container inside the inflated layout. It is handed to the SDK as the banner container and
     * emptied before each load.
     */
    private static ViewGroup mContainer;

    /**
     * Root of the inflated layout, added once over the activity content at full width and height.
     * Showing and hiding switch its visibility between VISIBLE and GONE.
     */
    private static  View activity_banner;

    private static final String TAG = "BannerActivity";

    /**
     * Set by a show request and cleared only by hideBanner, so while it stays true every
     * successful load shows the banner at once.
     */
    private static boolean mNeedShow = false;

    /**
     * Loader made once with onCreate, either by createBanner or by the show path, and reused for
     * every load.
     */
    private static MMAdBanner mAdBanner;

    /**
     * Starts a load and leaves the result to the listener. With no activity it hands off to
     * createBanner, which calls back here once the views and loader exist.
     */
    private static void loadAd() {
        // Cleared first so the show path treats the old mBannerAd as not ready while this load is
        // pending.
        mIsLoaded = false;
        if (activity == null) {
            createBanner();
            return;
        }
        Log.d(TAG, "加载banner广告," + mAdBanner);
        if (activity == null || mAdBanner == null){
            return;
        }
        // The load runs on the UI thread because it removes views from the container; when called
        // from UI-thread code, the Runnable runs at once.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mContainer != null) {
                    mContainer.removeAllViews();
                }
                MMAdConfig config = new MMAdConfig();
                config.supportDeeplink = true;
                config.imageWidth = 640;
                config.imageHeight = 300;
                config.viewWidth = 600;
                config.viewHeight = 90;
                config.setBannerContainer(mContainer);
                config.setBannerActivity(activity);
                // The config asks for 640x300 images in a 600x90 view, drawn into mContainer.
                mAdBanner.load(config, new MMAdBanner.BannerAdListener() {
                    @Override
                    public void onBannerAdLoadError(MMAdError mmAdError) {
                        Log.d(TAG, "banner loaded 失败，" + "msg = " + mmAdError);
                        // A failed load sends 1 with -1001 and leaves mIsLoaded false, so a later
                        // show request tries loading again.
                        JsBridge.callJs("window.bannerAd.onResult", 1, -1001);
                    }

                    @Override
                    public void onBannerAdLoaded(List<MMBannerAd> list) {
                        Log.d(TAG, "banner loaded 成功，list = " + list);
                        // A null or empty list counts as no result: no code is sent and the flag
                        // stays false.
                        if (list != null && list.size() > 0) {
                            mIsLoaded = true;
                            mBannerAd = list.get(0);
                            JsBridge.callJs("window.bannerAd.onResult", 2);
                            JsBridge.callJs("window.bannerAd.onResult", 5);
                            // A pending show is served here after codes 2 and 5. For example, a
                            // first onBannerAdShow creates the loader and loads, and this line
                            // then shows the ad.
                            if (mNeedShow) {
                                onBannerAdShow();
                            }
                        }
                    }
                });

            }
        });
    }


    /**
     * Shows the loaded banner, or first does whichever step is missing: the loader, then a load.
     * mNeedShow makes the load listener call back here once an ad arrives.
     */
    private static void onBannerAdShow() {
        Log.d(TAG, "调用banner展示" + mBannerAd + mAdBanner);
        mNeedShow = true;
        if (activity == null) {
            createBanner();
            return;
        }
        if (activity == null){
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // On the first show with no loader, this makes the loader and loads, and the load
                // callback finishes the show.
                if (mAdBanner == null) {
                    mAdBanner = new MMAdBanner(activity.getApplication(), "YOUR_BANNER_AD_ID");
                    mAdBanner.onCreate();
                    loadAd();
                    return;
                }

                if (mBannerAd == null) {
                    loadAd();
                    return;
                }
                Log.d(TAG, "调用banner展示1 = " + mBannerAd + activity + activity_banner+ mIsLoaded);
                // The overlay is made visible even when the ad itself cannot be shown yet.
                if (activity_banner != null) {
                    activity_banner.setVisibility(View.VISIBLE);
                }
                // Needs both an ad and the loaded flag, so an old ad kept during a reload falls to
                // the else branch.
                if (mBannerAd != null && mIsLoaded) {
                    mBannerAd.show(new MMBannerAd.AdBannerActionListener() {
                        @Override
                        public void onAdShow() {
                            Log.d(TAG, "banner展示成功");
                            JsBridge.callJs("window.bannerAd.onResult", 4);
                        }

                        @Override
                        public void onAdRenderFail(int code, String msg) {
                            Log.d(TAG, "banner展示失败，" + "code = " + code + "," + "msg = " + msg);
                            // A render failure sends 4 with -1001 and the message. A successful
                            // show sends 4 alone, and a dismissal sends 3.
                            JsBridge.callJs("window.bannerAd.onResult", 4, -1001, msg);
                        }

                        @Override
                        public void onAdDismissed() {
                            Log.d(TAG, "banner展示关闭");
                            JsBridge.callJs("window.bannerAd.onResult", 3);
                        }

                        @Override
                        public void onAdClicked() {
                            Log.d(TAG, "banner点击");
                        }
                    });

                } else {
                    // Reloads and sends 4 with -1. Because mNeedShow is already true, the reload
                    // shows the banner when it completes.
                    loadAd();
                    JsBridge.callJs("window.bannerAd.onResult", 4, -1);
                }
            }
        });
    }

    /**
     * Inflates and attaches the overlay once, makes the loader if it is missing, then loads; a
     * repeat call only reloads.
     */
    public static void createBanner() {
        Log.d(TAG, "创建banner广告");
        if (activity == null) {
            activity = ADBase._context;
        }
        if (activity == null){
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (activity_banner == null){
                    activity_banner = LayoutInflater.from(activity).inflate(R.layout.fragment_banner_ad,null);
                    activity.addContentView(activity_banner,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT) );
                    mContainer = activity_banner.findViewById(R.id.view_ad_container);
                }
                Log.d(TAG, "创建banner广告1 = " + activity_banner);
                if (mAdBanner == null) {
                    mAdBanner = new MMAdBanner(activity.getApplication(), "YOUR_BANNER_AD_ID");
                    mAdBanner.onCreate();
                }
                loadAd();
            }
        });
    }

    /**
     * Works on the UI thread, and only once the container exists. An empty string returns early,
     * and malformed JSON is caught and printed, so bad input never throws to the caller.
     */
    public static void setBannerPos(final String json) {
        if (activity == null){
            return;
        }
        final MainActivity currentActivity = activity;
        currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mContainer == null) {
                    return;
                }

                try {
                    Log.d("1001", "调整banner位置 = " + json+ mContainer);
                    if ("".equals(json)) {
                        return;
                    }
                    JSONObject result = new JSONObject(json);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Clears the show request first, so a load still in flight will not show the banner. It then
     * hides the overlay without destroying the ad.
     */
    public static void hideBanner() {
        mNeedShow = false;
        Log.d(TAG, "隐藏banner广告，" + mBannerAd);
        // createBanner may set activity from ADBase._context. If the overlay does not exist yet,
        // nothing is hidden.
        if (activity == null) {
            createBanner();
        }
        final MainActivity currentActivity = activity;
        if (currentActivity == null || activity_banner == null){
            return;
        }
        Log.d(TAG, "隐藏banner");
        currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity_banner.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Calls destroy on the current ad when there is one and an activity is set. The loader and the
     * overlay view are left in place.
     */
    public static void destroyBanner() {
        Log.d(TAG, "销毁banner广告，" + mBannerAd);
        if (activity == null) {
            return;
        }
        if (mBannerAd != null) {
            Log.d(TAG, "onDestroy");
            mBannerAd.destroy();
        }
    }

    /**
     * Binds the activity, then builds and loads the banner at once.
     */
    public static void setContext(MainActivity context) {
        activity = context;
        createBanner();
    }
    
}
