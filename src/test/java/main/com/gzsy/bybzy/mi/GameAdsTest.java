/*
 * Drives the game's ad flows under Robolectric. Each test builds MainActivity, calls the static
 * entry points the scripts reach through the bridge, and runs the main looper so SDK callbacks
 * arrive. It then checks the scripts sent, the ad views attached to the window, and toasts.
 * Setting MiMoNewSdk.failing turns the SDK calls into failures to drive the error paths. Because
 * callbacks are read back from the log, setUp and the tests clear it whenever only later output
 * should count.
 */
package main.com.gzsy.bybzy.mi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gzsy.bybzy.mi.R;
import com.xiaomi.ad.mediation.mimonew.MiMoNewSdk;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import main.com.cocos.jsbridge.JsBridge;

/**
 * The game's jobs from a MainActivity built by Robolectric, driven as the game's scripts drive
 * them, with the JS calls read from what JsBridge sends.
 */
@RunWith(RobolectricTestRunner.class)
public class GameAdsTest {
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        // the game's classes keep their state in statics: back to their first values
        for (Class<?> c : new Class<?>[]{ADBase.class, AdActivity.class, BannerActivity.class,
                FullScreenInterstitialActivity.class, InterstitialActivity.class,
                NativeTemplateActivity.class, SplashActivity.class, MiMoNewSdk.class}) {
            // Skips instance fields, finals, interface-typed fields and primitive ints; a null
            // cannot be set on an int. Boolean and boolean fields get FALSE, Integer fields get 0,
            // and all others get null.
            for (Field f : c.getDeclaredFields()) {
                Class<?> t = f.getType();
                int m = f.getModifiers();
                if (!Modifier.isStatic(m) || Modifier.isFinal(m) || t.isInterface() || t == int.class) {
                    continue;
                }
                // Lets private statics be written.
                f.setAccessible(true);
                f.set(null, t == boolean.class || t == Boolean.class ? Boolean.FALSE : t == Integer.class ? 0 : null);
            }
        }
        // Clears the log so that js and count only see this test's output.
        ShadowLog.clear();
    }

    private void start() {
        // setup() runs create, start, postCreate, resume and visible in turn, as a real launch
        // would.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // Runs what the launch posted to the main looper, such as init and splash loading.
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The engine's bridge: a static method of the class, private or not. */
    private static void bridge(Class<?> c, String name) throws Exception {
        // getDeclaredMethod also finds private methods. invoke(null) works only for a static
        // method taking no arguments.
        Method method = c.getDeclaredMethod(name);
        method.setAccessible(true);
        method.invoke(null);
    }

    /** The scripts JsBridge has sent, oldest first. */
    private static List<String> js() {
        List<String> scripts = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("@.@")) {
            // Each script is logged after a fixed prefix; removing the prefix lets the asserts
            // compare the script text alone.
            scripts.add(item.msg.replace("java调用ts传入参数", ""));
        }
        return scripts;
    }

    private static String lastJs() {
        List<String> scripts = js();
        // Null when no script has been sent, so a test can assert that nothing was sent yet.
        return scripts.isEmpty() ? null : scripts.get(scripts.size() - 1);
    }

    private static int count(String tag, String msg) {
        int n = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            // Counts only whole-message matches under the given tag.
            n += item.msg.equals(msg) ? 1 : 0;
        }
        return n;
    }

    /** The stand-in ad view with this word, or null when none is attached. */
    private View adView(String word) {
        return find(activity.getWindow().getDecorView(), word);
    }

    /**
     * Depth-first search that returns the first TextView with this text. Returns null once the ad
     * view has been removed from the tree.
     */
    private static View find(View view, String word) {
        // contentEquals because getText returns a CharSequence, which need not be a String.
        if (view instanceof TextView && word.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), word);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private View splashOverlay() {
        // The overlay is the parent of splash_container, and its visibility is what shows or hides
        // the splash.
        return (View) activity.findViewById(R.id.splash_container).getParent();
    }

    @Test
    public void launchInitsAndShowsTheSplashUntilItCloses() {
        start();
        // Launching logs the SDK init line exactly once.
        assertEquals(1, count("ADBase", "初始化小米sdk"));
        assertEquals(View.VISIBLE, splashOverlay().getVisibility());
        assertNotNull(adView("Splash ad"));

        // After three seconds of looper time the splash has closed and its overlay is GONE.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(View.GONE, splashOverlay().getVisibility());
    }

    @Test
    public void adCallsBeforeInitAnswersStartNoSecondInit() {
        // Only onCreate has run. The ad calls that follow must not start a second init or a second
        // splash init.
        controller = Robolectric.buildActivity(MainActivity.class).create();
        ADBase.startRewardVideoActivity();
        ADBase.startBannerActivity();
        idle();
        assertEquals(1, count("ADBase", "初始化小米sdk"));
        assertEquals(1, count("SplashActivity", "初始化广告开屏"));
    }

    @Test
    public void splashClosedWhilePausedHidesOnResume() {
        start();
        // The splash is closed while the activity is paused; the overlay stays visible until
        // onResume hides it.
        controller.pause();
        adView("Splash ad").performClick();
        assertEquals(View.VISIBLE, splashOverlay().getVisibility());

        controller.resume();
        assertEquals(View.GONE, splashOverlay().getVisibility());
    }

    @Test
    public void failedInitIsRetriedOnceAndAdCallsToast() {
        // With the SDK failing from the start, init is logged twice, meaning one retry. No splash
        // container is ever added.
        MiMoNewSdk.failing = true;
        start();
        assertEquals(2, count("ADBase", "初始化小米sdk"));
        assertNull(activity.findViewById(R.id.splash_container));

        ADBase.startRewardVideoActivity();
        // A reward call after the failed init only shows this toast.
        assertEquals("没有进行初始化!!!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rewardedVideoLoadsShowsAndRewardsOnClose() throws Exception {
        start();
        ADBase.initAdData();
        idle();
        // initAdData loads the rewarded video, which sends both the code 2 and the code 5
        // callbacks.
        assertTrue(js().contains("window.rewardVideoAd.onResult(2, undefined)"));
        assertTrue(js().contains("window.rewardVideoAd.onResult(5, undefined)"));

        bridge(AdActivity.class, "showVideoAd");
        adView("Rewarded video").performClick();
        // Clicking the video closes it. The last script has code 3 and true, and the view is
        // removed.
        assertEquals("window.rewardVideoAd.onResult(3, true, undefined)", lastJs());
        assertNull(adView("Rewarded video"));

        idle();
        // Running the looper after the close sends code 5 again, from a fresh load.
        assertEquals("window.rewardVideoAd.onResult(5, undefined)", lastJs());
    }

    @Test
    public void rewardedVideoWithNothingLoadedFailsAndReloads() throws Exception {
        start();
        bridge(AdActivity.class, "showVideoAd");
        // Showing with nothing loaded sends code 1 with -1001, and then the looper run sends code
        // 5.
        assertEquals("window.rewardVideoAd.onResult(1, -1001, undefined)", lastJs());

        idle();
        assertEquals("window.rewardVideoAd.onResult(5, undefined)", lastJs());
    }

    @Test
    public void rewardedVideoLoadAndPlayErrorsSendFailure() throws Exception {
        start();
        AdActivity.initData();
        idle();
        MiMoNewSdk.failing = true;
        bridge(AdActivity.class, "showVideoAd");
        assertEquals("window.rewardVideoAd.onResult(1, -1001, undefined)", lastJs());

        // The log is cleared so the second assert reflects only the failed loadVideo, not the
        // earlier show.
        ShadowLog.clear();
        AdActivity.loadVideo();
        idle();
        assertEquals("window.rewardVideoAd.onResult(1, -1001, undefined)", lastJs());
    }

    @Test
    public void bannerLoadsShowsAndDismisses() throws Exception {
        start();
        ADBase.initAdData();
        idle();
        assertTrue(js().contains("window.bannerAd.onResult(2, undefined)"));
        assertTrue(js().contains("window.bannerAd.onResult(5, undefined)"));

        // Showing a loaded banner sends code 4 and puts the banner inside view_ad_container.
        bridge(BannerActivity.class, "onBannerAdShow");
        assertEquals("window.bannerAd.onResult(4, undefined)", lastJs());
        View banner = adView("Banner");
        assertEquals(R.id.view_ad_container, ((View) banner.getParent()).getId());
        BannerActivity.setBannerPos("{\"y\": 10}");
        // Both valid and invalid JSON positions are passed; the test only requires that neither
        // throws.
        BannerActivity.setBannerPos("not json");

        banner.performClick();
        assertEquals("window.bannerAd.onResult(3, undefined)", lastJs());
    }

    @Test
    public void bannerShowDuringReloadAsksAgainAndHideCancelsIt() throws Exception {
        start();
        BannerActivity.createBanner();
        idle();
        // The second createBanner starts a reload, so the show that follows answers code 4 with
        // -1.
        BannerActivity.createBanner();
        bridge(BannerActivity.class, "onBannerAdShow");
        assertEquals("window.bannerAd.onResult(4, -1, undefined)", lastJs());

        BannerActivity.hideBanner();
        // After hideBanner the reload still finishes with code 5, but no banner is attached.
        ShadowLog.clear();
        idle();
        assertEquals("window.bannerAd.onResult(5, undefined)", lastJs());
        assertNull(adView("Banner"));
    }

    @Test
    public void bannerRenderFailAndLoadErrorAreSent() throws Exception {
        start();
        BannerActivity.createBanner();
        idle();
        MiMoNewSdk.failing = true;
        bridge(BannerActivity.class, "onBannerAdShow");
        // A render failure sends code 4 with -1001 and the SDK's message, while a failed load
        // sends code 1 with -1001.
        assertEquals("window.bannerAd.onResult(4, -1001, 'failing switch set', undefined)", lastJs());

        BannerActivity.createBanner();
        idle();
        assertEquals("window.bannerAd.onResult(1, -1001, undefined)", lastJs());
    }

    @Test
    public void fullScreenInterstitialShowsAndCloses() {
        start();
        ADBase.initAdData();
        idle();
        FullScreenInterstitialActivity.showAd();
        // After initAdData the full-screen ad is loaded, so showAd sends code 4 at once and a
        // click sends code 3.
        assertEquals("window.fullscreenVideoAd.onResult(4, undefined)", lastJs());

        adView("Full-screen ad").performClick();
        assertEquals("window.fullscreenVideoAd.onResult(3, undefined)", lastJs());
    }

    @Test
    public void fullScreenInterstitialAskedBeforeLoadShowsOnArrival() {
        start();
        FullScreenInterstitialActivity.setAdType(1);
        FullScreenInterstitialActivity.showAd();
        // Asked before anything is loaded, showAd sends nothing yet; once the looper runs, the ad
        // arrives and is shown with code 4.
        assertNull(lastJs());

        idle();
        assertEquals("window.fullscreenVideoAd.onResult(4, undefined)", lastJs());
        assertNotNull(adView("Full-screen ad"));
    }

    @Test
    public void fullScreenInterstitialAskedBeforeItsContextLoadsAndShows() {
        start();
        // Even without setAdType first, showAd loads and then shows on the next looper run.
        FullScreenInterstitialActivity.showAd();
        idle();
        assertEquals("window.fullscreenVideoAd.onResult(4, undefined)", lastJs());
    }

    @Test
    public void fullScreenInterstitialRenderFailSendsOne() {
        start();
        FullScreenInterstitialActivity.setAdType(0);
        idle();
        MiMoNewSdk.failing = true;
        FullScreenInterstitialActivity.showAd();
        // After a load with type 0, a failing render sends code 1 with no further code.
        assertEquals("window.fullscreenVideoAd.onResult(1, undefined)", lastJs());
    }

    @Test
    public void interstitialLoadsOnFirstShowAndShowsOnTheNext() {
        start();
        // The first showAd only starts a load, so no view appears. The next showAd after the
        // looper run shows it, and a click removes it.
        InterstitialActivity.showAd();
        assertNull(adView("Interstitial"));

        idle();
        InterstitialActivity.showAd();
        adView("Interstitial").performClick();
        assertNull(adView("Interstitial"));

        // After a close, showAd loads again rather than showing.
        InterstitialActivity.showAd();
        assertNull(adView("Interstitial"));
        idle();
        InterstitialActivity.showAd();
        assertNotNull(adView("Interstitial"));
    }

    @Test
    public void nativeTemplateLoadsOnceShowsAndHidesOnDismiss() {
        start();
        ADBase.initAdData();
        idle();
        // Exactly one code 5 for the template after init, so init loads it only once.
        assertEquals(1, js().stream().filter("window.nativeTemplate.onResult(5, undefined)"::equals).count());

        NativeTemplateActivity.showAd();
        assertEquals("window.nativeTemplate.onResult(2, undefined)", lastJs());
        View template = adView("Template ad");
        // The overlay is the template's grandparent.
        View overlay = (View) template.getParent().getParent();
        assertEquals(View.VISIBLE, overlay.getVisibility());

        template.performClick();
        assertEquals(View.GONE, overlay.getVisibility());
        NativeTemplateActivity.showAd();
        // After the click hides the template, showAd finds nothing loaded and sends code 4 with
        // -1.
        assertEquals("window.nativeTemplate.onResult(4, -1, undefined)", lastJs());
    }

    @Test
    public void nativeTemplateNotLoadedReloadsAndShowsOnArrival() {
        start();
        NativeTemplateActivity.setContext(activity);
        NativeTemplateActivity.showAd();
        // Shown before any load, showAd sends code 4 with -1, starts a load, and the template then
        // appears with code 2.
        assertEquals("window.nativeTemplate.onResult(4, -1, undefined)", lastJs());

        idle();
        assertTrue(js().contains("window.nativeTemplate.onResult(2, undefined)"));
        NativeTemplateActivity.hideAd();
        assertEquals(View.GONE, ((View) adView("Template ad").getParent().getParent()).getVisibility());
    }

    @Test
    public void nativeTemplateErrorsSendFailure() {
        start();
        NativeTemplateActivity.setContext(activity);
        idle();
        MiMoNewSdk.failing = true;
        NativeTemplateActivity.showAd();
        // A failing show and a failing load both send code 1 with -1001; the log is cleared
        // between them so lastJs reflects only the load.
        assertEquals("window.nativeTemplate.onResult(1, -1001, undefined)", lastJs());

        NativeTemplateActivity.loadAd();
        ShadowLog.clear();
        idle();
        assertEquals("window.nativeTemplate.onResult(1, -1001, undefined)", lastJs());
    }

    @Test
    public void exitDestroysVideoBannerAndInterstitial() throws Exception {
        start();
        ADBase.initAdData();
        InterstitialActivity.showAd();
        idle();
        // The banner shows once loaded, and the second InterstitialActivity.showAd shows the
        // interstitial loaded by the first.
        bridge(BannerActivity.class, "onBannerAdShow");
        InterstitialActivity.showAd();
        assertNotNull(adView("Banner"));

        // Destroying the activity calls ADBase.exit from onDestroy, which removes the banner and
        // interstitial views. A later video show fails with -1001.
        controller.pause().stop().destroy();
        assertNull(adView("Banner"));
        assertNull(adView("Interstitial"));
        bridge(AdActivity.class, "showVideoAd");
        assertEquals("window.rewardVideoAd.onResult(1, -1001, undefined)", lastJs());
    }

    @Test
    public void callJsQuotesStringsAndIgnoresNoFunction() {
        start();
        ShadowLog.clear();
        // A null or empty function name sends nothing.
        JsBridge.callJs(null, 1);
        JsBridge.callJs("", 1);
        assertTrue(js().isEmpty());

        JsBridge.callJs("f", "a", 12);
        // Strings are single-quoted, numbers are written bare, and undefined is always appended as
        // the last argument.
        assertEquals("f('a', 12, undefined)", lastJs());
        JsBridge.callJs("f", "it's \\ a\nb", null);
        // Quote, backslash and newline are escaped inside the string, and a null argument is
        // written as null.
        assertEquals("f('it\\'s \\\\ a\\nb', null, undefined)", lastJs());
    }
}
