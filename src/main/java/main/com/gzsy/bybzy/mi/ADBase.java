/*
 * Holds the main activity as shared context and starts the ad SDK's asynchronous init. It hands
 * that context to each ad helper class. Init state lives in two flags, isInitSdk and isInitingSdk.
 * The flags change only in initSdk and its callbacks. On success, the callback goes on to the
 * splash ad. On a first failure it retries once.
 */
package main.com.gzsy.bybzy.mi;

import android.util.Log;
import android.widget.Toast;

import com.xiaomi.ad.mediation.internal.config.IMediationConfigInitListener;
import com.xiaomi.ad.mediation.mimonew.MIMOAdSdkConfig;
import com.xiaomi.ad.mediation.mimonew.MiMoNewSdk;

public class ADBase {
    public static MainActivity _context;
    private static final String TAG = "ADBase";
    /**
     * Becomes true only in the onSuccess callback, so checks made before that callback return
     * false.
     */
    public static Boolean isInitSdk = false;
    public static void setContext(MainActivity mainActivity){
        _context = mainActivity;
        // The context must be stored before init, because initSdk passes _context to the SDK.
        initSdk();
    }

    public static void initAdData(){
        // Each start method gives its helper the context; AdActivity.setContext also starts
        // loading a reward video at once.
        startRewardVideoActivity();
        startBannerActivity();
        startFullScreenActivity();
        startFeedAdActivity();
        startNativeTemplateActivity();
    }

    public static void startSplashAct(){
        // The toast is only a notice: the helper below still receives the context whatever the
        // init state.
        if (!hasNecessaryPMSGranted())Toast.makeText(_context, "没有进行初始化!!!", Toast.LENGTH_SHORT).show();
        SplashActivity.setContext(_context);
    }

    public static void startRewardVideoActivity(){
        if (!hasNecessaryPMSGranted())Toast.makeText(_context, "没有进行初始化!!!", Toast.LENGTH_SHORT).show();
        AdActivity.setContext(_context);
    }

    public static void startFullScreenActivity(){
        if (!hasNecessaryPMSGranted())Toast.makeText(_context, "没有进行初始化!!!", Toast.LENGTH_SHORT).show();
        FullScreenInterstitialActivity.setContext(_context);
    }

    public static void startBannerActivity(){
        if (!hasNecessaryPMSGranted())Toast.makeText(_context, "没有进行初始化!!!", Toast.LENGTH_SHORT).show();
        BannerActivity.setContext(_context);
    }

    public static void startFeedAdActivity(){
        if (!hasNecessaryPMSGranted())Toast.makeText(_context, "没有进行初始化!!!", Toast.LENGTH_SHORT).show();
        NativeTemplateActivity.setContext(_context);
    }

    public static void startNativeTemplateActivity(){
        if (!hasNecessaryPMSGranted())Toast.makeText(_context, "没有进行初始化!!!", Toast.LENGTH_SHORT).show();
        NativeTemplateActivity.setContext(_context);
    }

    public static void exit(){
        // Releases the loaded reward video, the banner and the interstitial.
        AdActivity.destroyVideo();
        BannerActivity.destroyBanner();
        InterstitialActivity.destroy();
    }

    /**
     * A call made before init succeeds starts another init, unless one is still waiting for its
     * callback, and returns false for now, because the result arrives by callback.
     */
    public static boolean hasNecessaryPMSGranted() {
        if(!isInitSdk && !isInitingSdk)
            initSdk();
        return isInitSdk;
    }

    // Limits re-initialization after a failure to a single retry
    private static Integer initCount = 0;
    // Set while an init waits for its callback
    private static boolean isInitingSdk = false;

    public static void initSdk() {
        // Set before calling the SDK so that hasNecessaryPMSGranted calls made while waiting do
        // not start a second init.
        isInitingSdk = true;
        Log.d(TAG, "初始化小米sdk");
        MiMoNewSdk.init(_context, "YOUR_APP_ID", "变异八爪鱼",
                new MIMOAdSdkConfig.Builder()
                        .setDebug(false)
                        .setStaging(false)
                        .build(), new IMediationConfigInitListener() {
                    @Override
                    public void onSuccess() {
                        isInitSdk = true;
                        isInitingSdk = false;
                        Log.d(TAG, "初始化小米sdk成功");
                        // isInitSdk was just set, so this check passes and the splash ad starts
                        // right after a successful init.
                        if (hasNecessaryPMSGranted()){
                            Log.d(TAG,"初始化广告sdk");
                            startSplashAct();
                        }
                    }

                    @Override
                    public void onFailed(int code) {
                        isInitSdk = false;
                        isInitingSdk = false;
                        Log.d(TAG, "初始化小米sdk失败");
                        // initCount stays 1 after the retry, so a second failure leaves init idle
                        // until hasNecessaryPMSGranted starts a new one, which does not check
                        // initCount.
                        if (initCount == 0){
                            initCount = 1;
                            initSdk();
                        }

                    }
        });
    }


}
