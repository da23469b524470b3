/*
 * Manages one rewarded video ad through static state: it loads an ad, keeps it, shows it on the UI
 * thread and reports to JavaScript through JsBridge. Result codes are 2 and then 5 when a load
 * succeeds, 1 with -1001 on any failure, and 3 with the reward flag when the ad closes. Closing
 * releases the used ad and loads a new one, so an ad is normally ready for the next show.
 */
package main.com.gzsy.bybzy.mi;

import android.util.Log;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdReward;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdRewardVideo;
import com.xiaomi.ad.mediation.rewardvideoad.MMRewardVideoAd;

import main.com.cocos.jsbridge.JsBridge;

public class AdActivity {
    private static final String TAG = "AdActivity";
    /**
     * Loader created in initData; loadVideo needs it, so initData must have run with a context
     * first.
     */
    private static MMAdRewardVideo mAdRewardVideo;
    /**
     * The loaded ad that is waiting to be shown; null when none is ready.
     */
    private static MMRewardVideoAd mRewardVideoAd;

    private static MainActivity _context;
    private static boolean mIsLoaded;
    /**
     * True once the video completes or the reward is granted; read when the ad closes.
     */
    private static boolean isEnded;
    private static boolean isPlayVideo;

    public static void setContext(MainActivity mainActivity){
        _context = mainActivity;
        initData();
    }

    /**
     * One listener serves every load call, so each result updates the same static fields.
     */
    private static MMAdRewardVideo.RewardVideoAdListener mRewardVideoAdListener = new MMAdRewardVideo.RewardVideoAdListener() {
        @Override
        public void onRewardVideoAdLoaded(MMRewardVideoAd rewardVideoAd) {
            if (rewardVideoAd != null) {
                // Any earlier ad is released before the new one replaces it, so only one ad is
                // held at a time.
                destroyVideo();
                mRewardVideoAd = rewardVideoAd;
                printStatusMsg("请求视频广告成功.");
                JsBridge.callJs("window.rewardVideoAd.onResult", 2);
                JsBridge.callJs("window.rewardVideoAd.onResult", 5);
                mIsLoaded = true;
            } else {
                // A null ad is reported to JavaScript with the same failure code as a load error.
                printStatusMsg("请求视频广告失败. code:" + rewardVideoAd);
                JsBridge.callJs("window.rewardVideoAd.onResult", 1,-1001);
                mIsLoaded = false;
            }
        }

        @Override
        public void onRewardVideoAdLoadError(MMAdError error) {
            printStatusMsg("请求视频广告失败. code = " + error.errorCode + ",msg = " + error.errorMessage);
            JsBridge.callJs("window.rewardVideoAd.onResult", 1,-1001);
            mIsLoaded = false;
        }
    };
    public static void initData() {
        if(_context == null){
            // Falls back to the context ADBase holds when none was given here.
            _context = ADBase._context;
        }
        printStatusMsg("初始化激励视频数据.");
        if(_context != null){
            // Builds a fresh loader each time, and onCreate must run before the first load.
            mAdRewardVideo = new MMAdRewardVideo(_context.getApplication(), "YOUR_REWARD_VIDEO_AD_ID");
            mAdRewardVideo.onCreate();
            loadVideo();
        }
    }
    public static void loadVideo() {
        if(_context == null){
            // initData already loads when it finds a context, so returning here avoids a second
            // load request.
            initData();
            return;
        }
        printStatusMsg("加载播放视频广告.");
        MMAdConfig adConfig = new MMAdConfig();
        adConfig.supportDeeplink = true;
        adConfig.imageHeight = 1920;
        adConfig.imageWidth = 1080;
        // 视频尺寸的宽度，单位为像素
        adConfig.viewWidth = 1080;
        // 视频尺寸的高度，单位为像素
        adConfig.viewHeight = 1920;
        // The reward video is tied to the activity passed here.
        adConfig.setRewardVideoActivity(_context);
        mAdRewardVideo.load(adConfig, mRewardVideoAdListener);
    }

    public static void destroyVideo() {
        printStatusMsg("释放视频广告资源.");
        if (mRewardVideoAd != null) {
            mRewardVideoAd.destroy();
            mRewardVideoAd = null;
        }

    }

    private static void printStatusMsg(String msg) {
        if (msg != null)
            Log.d(TAG, msg);
    }
    private static void showVideoAd(){
        if(_context == null){
            initData();
        }
        // Showing is done on the UI thread; the listener and show calls below run there.
        _context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                printStatusMsg("点击播放视频广告.");
                // Flags are reset for each show so a reward from an earlier play does not carry
                // over.
                isEnded = false;
                isPlayVideo = false;
                if (mRewardVideoAd == null) {
                    // With no ad ready, a load starts and failure is reported at once; JavaScript
                    // may try again after codes 2 and 5 arrive.
                    loadVideo();
                    JsBridge.callJs("window.rewardVideoAd.onResult", 1,-1001);
                    return;
                }
                if (mRewardVideoAd != null) {
                    // A new interaction listener is attached for each show, replacing any earlier
                    // one on this ad.
                    mRewardVideoAd.setInteractionListener(new MMRewardVideoAd.RewardVideoAdInteractionListener() {
                        @Override
                        public void onAdShown(MMRewardVideoAd ad) {
                            printStatusMsg("视频广告显示");
                        }

                        @Override
                        public void onAdError(MMRewardVideoAd ad, MMAdError error) {
                            printStatusMsg("视频播放错误，错误信息=" + error.errorMessage);
                            JsBridge.callJs("window.rewardVideoAd.onResult", 1,-1001);
                            isPlayVideo = false;
                        }

                        @Override
                        public void onAdVideoComplete(MMRewardVideoAd ad) {
                            printStatusMsg("视频广告播放完成.");
                            // Completing the video counts as earned even if onAdReward never
                            // fires, so code 3 then carries true.
                            isEnded = true;
                            isPlayVideo = false;
                        }

                        @Override
                        public void onAdReward(MMRewardVideoAd ad, MMAdReward reward) {
                            printStatusMsg("给用户发放奖励.");
                            isEnded = true;
                            isPlayVideo = false;
                        }

                        @Override
                        public void onAdClosed(MMRewardVideoAd ad) {
                            printStatusMsg("视频广告被关闭，当前播放进度 = " + ad.mAdShowTime + " 秒,isEnded = " + isEnded);
                            // Code 3 carries whether the user earned the reward; the flag is then
                            // cleared, and the used ad released and a new one loaded, for the next show.
                            JsBridge.callJs("window.rewardVideoAd.onResult", 3,isEnded);
                            isEnded = false;
                            isPlayVideo = false;
                            destroyVideo();
                            loadVideo();
                        }

                        @Override
                        public void onAdClicked(MMRewardVideoAd ad) {
                            printStatusMsg("视频广告被点击");
                        }

                        @Override
                        public void onAdVideoSkipped(MMRewardVideoAd ad) {
                            printStatusMsg("跳过视频广告.");
                        }
                    });
                    // Shown against the main activity, which must still be alive at this point.
                    mRewardVideoAd.showAd(_context);
                }
            }
        });

    }

}
