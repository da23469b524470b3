/*
 * Drives one native template ad from static state that every caller shares. setContext inflates a
 * full-screen overlay once and keeps its ad container; initData and loadAd create the MMAdTemplate
 * and request an ad into that container; showAd makes the overlay visible and renders the loaded
 * ad. Three flags coordinate these asynchronous steps: needShow records a pending show request so
 * that a later successful load shows at once, isShowing blocks repeated shows, and mIsLoaded says
 * whether mmTemplateAd may be rendered. Results go to the script side through JsBridge.callJs on
 * window.nativeTemplate.onResult with numeric codes, and each failure path also hides the overlay.
 */
package main.com.gzsy.bybzy.mi;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.gzsy.bybzy.mi.R;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.template.MMAdTemplate;
import com.xiaomi.ad.mediation.template.MMTemplateAd;

import java.util.Arrays;
import java.util.List;

import main.com.cocos.jsbridge.JsBridge;

public class NativeTemplateActivity {
    private static final String TAG = "NativeActivity";
    private static MMAdTemplate mAdTemplate;
    private static ViewGroup mContainer;//模板view的容器
    private static View template_view;
    private static List<String> templateIdList = Arrays.asList("YOUR_NATIVE_TEMPLATE_ID");
    private static int mSize = 0;

    private static int AD_PADDING_SIZE_BIG = 100;
    private static int AD_PADDING_SIZE_MIDDLE = 50;
    private static int AD_PADDING_SIZE_SMALL = 100;


    private static MainActivity _context = null;
    /**
     * setAdSize looks up this table, so indexes 0, 1 and 2 give 100, 50 and 100.
     */
    private static List<Integer> adSizeList = Arrays.asList(AD_PADDING_SIZE_BIG, AD_PADDING_SIZE_MIDDLE, AD_PADDING_SIZE_SMALL);
    /**
     * Selects the ad unit id from templateIdList, which has one entry; no method here changes it,
     * so index 0 is used.
     */
    private static int curAdIndex = 0;
    private static boolean needShow = false;
    private static boolean isShowing = false;
    private static boolean mIsLoaded = false;//广告数据是否存在


    private static MMTemplateAd mmTemplateAd;// 原生模板广告实体


    /**
     * Both flags are cleared before hiding, so an ad that finishes loading later is not shown
     * automatically, and the next showAd is not rejected as already showing. With no context or
     * view, only the flags change.
     */
    public static void hideAd() {
        needShow = false;
        isShowing = false;
        if (_context != null && template_view != null) {
            _context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    template_view.setVisibility(View.GONE);
                }
            });
        }


    }

    /**
     * With no context, it borrows ADBase._context through setContext, which also posts a second
     * initData to the UI thread; because the template is created only once, that posted call finds
     * mAdTemplate already set.
     */
    public static void initData() {
        if (_context == null) {
            setContext(ADBase._context);
        }
        if (mAdTemplate == null) {
            mAdTemplate = new MMAdTemplate(_context.getApplication(), templateIdList.get(curAdIndex));
            mAdTemplate.onCreate();
            // Creating the template triggers the first request; later requests go through loadAd,
            // directly or from showAd.
            loadAd();
        }
    }

    public static void loadAd() {
        // initData itself requests an ad when it creates the template, so returning here avoids a
        // second request.
        if (_context == null) {
           initData();
           return;
        }
        //用广告位ID构造MMAdTemplate实例
        if (mAdTemplate == null) {
            mAdTemplate = new MMAdTemplate(_context.getApplication(), templateIdList.get(curAdIndex));
            mAdTemplate.onCreate();
        }
        Log.d(TAG, "加载原生模板广告0000000000000 = " + mAdTemplate + mIsLoaded);
        // Reset before the request so that showAd cannot render the previous ad while a new one is
        // loading.
        mIsLoaded = false;
        if (mAdTemplate != null) {
            Log.d(TAG, "加载原生模板广告");
            //构造MMAdConfig实例
            MMAdConfig templateAdConfig = new MMAdConfig();
            // The image is requested at 640x300 and the view at 600x90; the template renders into
            // mContainer, the overlay container that setContext finds.
            templateAdConfig.imageWidth = 640;
            templateAdConfig.imageHeight = 300;
            templateAdConfig.viewWidth = 600;
            templateAdConfig.viewHeight = 90;
            templateAdConfig.setTemplateContainer(mContainer);
            //请求模板广告
            mAdTemplate.load(templateAdConfig, new MMAdTemplate.TemplateAdListener() {
                @Override
                public void onTemplateAdLoaded(List<MMTemplateAd> list) {
                    if (list != null && !list.isEmpty()) {
                        mIsLoaded = true;
                        // Only the first ad of the batch is kept, replacing any earlier one.
                        mmTemplateAd = list.get(0);
                        Log.d(TAG, "加载原生模板广告成功" + needShow);
                        // Code 5 reports a loaded ad. Example: showAd with no ad sends 4, -1 and
                        // calls loadAd; on success this sends 5, sees needShow true and isShowing
                        // false, and calls showAd again, which now renders.
                        JsBridge.callJs("window.nativeTemplate.onResult", 5);
                        if (needShow && !isShowing) {
                            showAd();
                        }
                    } else {
                        Log.d(TAG, "加载原生模板广告为空");
                        // An empty result is handled like a load error: code 1, -1001, then the
                        // overlay is hidden.
                        JsBridge.callJs("window.nativeTemplate.onResult", 1, -1001);
                        hideAd();
                    }
                }

                @Override
                public void onTemplateAdLoadError(MMAdError mmAdError) {
                    Log.d(TAG, "加载原生模板广告失败，code = " + mmAdError.errorCode + ",msg = " + mmAdError.errorMessage);
                    JsBridge.callJs("window.nativeTemplate.onResult", 1, -1001);
                    hideAd();
                }
            });
        }

    }

    /**
     * Releases the ad and clears mIsLoaded, so the next showAd loads a new one.
     */
    public static void onDestroyNativeTemplate() {
        if (mmTemplateAd != null) {
            mmTemplateAd.destroy();
            mIsLoaded = false;
        }
    }


    public static void setAdSize(int index) {
        // An index outside 0 to 2 throws from List.get; index 1 sets mSize to 50.
        mSize = adSizeList.get(index);
    }

    public static void setContext(MainActivity c) {
        _context = c;
        Log.d(TAG, "原生模板广告初始化");
        if (_context != null) {
            _context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The overlay is inflated and added only when none exists yet, so repeated
                    // calls do not stack overlays.
                    if (template_view == null) {
                        template_view = LayoutInflater.from(_context).inflate(R.layout.native_template_ad, null);
                        _context.addContentView(template_view,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                        mContainer = template_view.findViewById(R.id.view_ad_container);
                    }

                    // This runs after the container is found, so a template created here loads
                    // into it.
                    initData();
                }
            });
        }
    }

    public static void showAd() {
        // needShow is set before any early return, so even a call that only starts loading asks
        // for the ad to appear once it arrives.
        needShow = true;
        if (isShowing) {
            Log.d(TAG, "已经在显示原生模板");
            return;
        }
        Log.d(TAG, "show原生模板广告");
        if (_context == null) {
            initData();
            return;
        }
        if (_context != null) {
            _context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Log.d(TAG, "是否能显示原生模板  ="+ mmTemplateAd + mIsLoaded + template_view);
                    // An ad is rendered only when one is loaded; otherwise a load is started and
                    // code 4, -1 is reported.
                    if (mmTemplateAd != null && mIsLoaded) {
                        if (template_view != null) {
                            template_view.setVisibility(View.VISIBLE);
                        }
                        mmTemplateAd.showAd(new MMTemplateAd.TemplateAdInteractionListener() {
                            @Override
                            public void onAdClicked() {
                                Log.d(TAG, "点击原生模板广告");


                            }

                            @Override
                            public void onAdDismissed() {
                                Log.d(TAG, "移除原生模板广告");
                                // Dismissal releases the ad and then resets needShow and isShowing
                                // through hideAd.
                                onDestroyNativeTemplate();
                                hideAd();
                            }

                            @Override
                            public void onAdLoaded() {
                                Log.d(TAG, "show原生模板广告加载成功");
                                JsBridge.callJs("window.nativeTemplate.onResult", 2);
                            }

                            @Override
                            public void onAdRenderFailed() {
                                JsBridge.callJs("window.nativeTemplate.onResult", 1, -1001);
                                Log.d("1001", "show原生模板广告加载失败");
                            hideAd();
                            // Clearing mIsLoaded keeps showAd from rendering this ad again;
                            // mmTemplateAd is kept but ignored until a new load replaces it.
                            mIsLoaded = false;

                            }

                            @Override
                            public void onAdShow() {
                                // isShowing becomes true only when the SDK reports the ad on
                                // screen, so a repeated showAd before that point renders again.
                                isShowing = true;
                                Log.d(TAG, "显示原生模板广告");
                            }

                            @Override
                            public void onError(MMAdError mmAdError) {
                                mIsLoaded = false;
                                Log.e(TAG, "code = " + mmAdError.errorCode + "msg = " + mmAdError.errorMessage);
                                JsBridge.callJs("window.nativeTemplate.onResult", 1, -1001);
                                hideAd();
                            }
                        });
                    } else {
                        loadAd();
                        JsBridge.callJs("window.nativeTemplate.onResult", 4, -1);




                    }
                }
            });
        }

    }
}
