/*
 * Tests the mediation layer under Robolectric: AdapterManager init and its switches, the adapter
 * factory, DspAdapter's request tracking and single delivery of each load, blacklist filtering,
 * and LoadAndShowAdapter. setUp resets the factory singleton and log level, then stores a normal
 * and a test config for "key", each with a one-rule blacklist. It then initializes with that key.
 * results records listener calls as strings, and tracked records actions through a Tracker that
 * captures instead of sending.
 */
package mediation.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.internal.config.IMediationConfigInitListener;
import com.xiaomi.ad.mediation.internal.config.MediationConfigServer;
import com.xiaomi.ad.mediation.internal.loader.AdInternalConfig;
import com.xiaomi.ad.mediation.internal.loader.load.AdLoadListener;
import com.xiaomi.ad.mediation.internal.loader.loadandshow.AdLoadAndShowListener;
import com.xiaomi.ad.util.MediationLog;
import com.xiaomi.analytics.Action;
import com.xiaomi.analytics.Tracker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import mediation.adapter.MediationExample.ExampleAd;
import mediation.adapter.MediationExample.ExampleAdapter;
import mediation.adapter.core.config.MediationManager;

@RunWith(RobolectricTestRunner.class)
public class MediationAdapterTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final List<String> results = new ArrayList<>();
    private final List<Action> tracked = new ArrayList<>();

    /**
     * The smallest concrete LoadAndShowAdapter, registered and built by name in the tests.
     */
    public static class ShowAdapter extends LoadAndShowAdapter {
        public ShowAdapter(Context context, String adapterId) {
            super(context, adapterId);
        }

        @Override
        public String getDspName() {
            return "show";
        }
    }

    /** Has no (Context, String) constructor, so the factory cannot build it. */
    public static class BrokenAdapter extends ShowAdapter {
        public BrokenAdapter(Context context) {
            super(context, null);
        }
    }

    @Before
    public void setUp() {
        // Drops earlier registrations so each test sees only its own.
        AdapterFactory.sInstance = null;
        MediationLog.logLevel = 1;
        // The boolean picks the normal or the test config, so the two blacklists tell which one
        // was loaded.
        MediationConfigServer.putConfig("key", false, "{\"blackList\": [\"bad\"]}");
        MediationConfigServer.putConfig("key", true, "{\"blackList\": [\"test-bad\"]}");
        initialize("key", new MediationConfig());
        // initialize has already recorded onSuccess; clearing it lets tests assert only their own
        // calls.
        results.clear();
    }

    private void initialize(String appKey, MediationConfig config) {
        AdapterManager.initialize(context, config, appKey, new IMediationConfigInitListener() {
            @Override
            public void onSuccess() {
                results.add("onSuccess");
            }

            @Override
            public void onFailed(int code) {
                results.add("onFailed " + code);
            }
        });
    }

    private <T extends BaseAdapter> T tracking(T adapter) {
        // mTracker is a public field, so swapping it captures every action the adapter tracks in
        // order.
        adapter.mTracker = new Tracker() {
            @Override
            public void trackAction(Action action) {
                tracked.add(action);
            }
        };
        return adapter;
    }

    private AdLoadListener<ExampleAd> loadListener() {
        return new AdLoadListener<ExampleAd>() {
            @Override
            public void onLoaded(List<ExampleAd> ads) {
                results.add("loaded " + ads);
            }

            @Override
            public void onError(MMAdError error) {
                results.add("error " + error.errorCode);
            }
        };
    }

    /**
     * Builds one ExampleAd per string. Each ad prints as "ad of " plus its string.
     */
    private static List<ExampleAd> ads(String... packages) {
        List<ExampleAd> ads = new ArrayList<>();
        for (String p : packages) {
            ads.add(new ExampleAd(p));
        }
        return ads;
    }

    @Test
    public void initializeAppliesLogSwitchAndReportsConfigOrNone() {
        MediationConfig config = new MediationConfig();
        config.logEnabled = true;
        initialize("key", config);
        // Turning logEnabled on raises MediationLog to level 4.
        assertEquals(4, MediationLog.logLevel);
        initialize("unknown", config);
        // "unknown" has no stored config, so the listener gets ERROR_NO_CONFIG, which is -1.
        assertEquals(Arrays.asList("onSuccess", "onFailed -1"), results);
        // The config object passed in is kept as is, so the switch below changes this same
        // instance.
        assertEquals(config, AdapterManager.getConfig());

        AdapterManager.setLogEnabled(false);
        assertFalse(config.logEnabled);
        assertEquals(1, MediationLog.logLevel);
    }

    @Test
    public void setTestModeReloadsTheTestConfig() {
        AdapterManager.setTestMode(true);
        // Turning test mode on reloads and switches to the test blacklist; turning it off restores
        // "bad".
        assertEquals(Arrays.asList("test-bad"), MediationManager.getInstance().getBlackListConfig().blackList);
        AdapterManager.setTestMode(false);
        assertEquals(Arrays.asList("bad"), MediationManager.getInstance().getBlackListConfig().blackList);
    }

    @Test
    public void factoryCreatesRegisteredAdaptersOnly() {
        // Registers by DSP name and ad type; the id becomes the built adapter's mAdapterId.
        AdapterManager.registerAdapterClass("example", "banner", "id-1", ExampleAdapter.class);
        AdapterManager.registerAdapterClass("show", "splash", "id-2", ShowAdapter.class);
        AdapterManager.registerAdapterClass("broken", "splash", "id-3", BrokenAdapter.class);
        AdapterFactory factory = AdapterFactory.getInstance();

        assertEquals("id-1", factory.createAdapter(context, "example", "banner").mAdapterId);
        assertEquals("id-2", factory.createLoadAndShowAdapter(context, "show", "splash").mAdapterId);
        // A registered DSP asked for a type it lacks gives null, as does a DSP never registered.
        assertNull(factory.createAdapter(context, "example", "feed"));
        assertNull(factory.createLoadAndShowAdapter(context, "other", "splash"));
        // A class without a (Context, String) constructor gives null instead of throwing.
        assertNull(factory.createLoadAndShowAdapter(context, "broken", "splash"));
    }

    @Test
    public void dspAdapterTracksRequestAndNotifiesOnceOnTheExecutor() {
        AdInternalConfig config = new AdInternalConfig();
        config.adPositionId = "position";
        DspAdapter<ExampleAd> plain = tracking(new DspAdapter<ExampleAd>(context, "id") {
            @Override
            public String getDspName() {
                return "plain";
            }
        });
        // load stores the config and tracks INNER_REQUEST with the placement id.
        plain.load(config, loadListener());
        assertEquals(config, plain.mConfig);
        assertEquals("INNER_REQUEST", tracked.get(0).params.get("action"));
        assertEquals("position", tracked.get(0).params.get("placementid"));

        plain.notifyLoadSuccess(ads("a"));
        plain.notifyLoadSuccess(ads("b"));
        plain.notifyLoadError(new MMAdError(1, "late"));
        // Nothing is delivered until the main looper runs, and then only the first outcome, "a";
        // "b" and the error are dropped.
        assertTrue(results.isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        // A new load re-arms delivery, and again only the first error, code 2, gets through.
        plain.load(config, loadListener());
        plain.notifyLoadError(new MMAdError(2, "failed"));
        plain.notifyLoadError(new MMAdError(3, "late"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("loaded [ad of a]", "error 2"), results);
    }

    @Test
    public void dspAdapterTracksAdsBeforeErrorsAndNothingWithoutEither() {
        DspAdapter<ExampleAd> adapter = tracking(new ExampleAdapter(context, "id"));
        adapter.mConfig = new AdInternalConfig();
        adapter.trackDspLoad(ads("a", "b"), "500", "ignored");
        adapter.trackDspLoad(null, "500", "failed");
        // Ads and a code give one action with adsCount 2 and no error fields. No ads but a code
        // gives an error action. Neither gives no action, for 2 in all.
        adapter.trackDspLoad(null, null, "no code");

        assertEquals(2, tracked.size());
        assertEquals(2, tracked.get(0).params.get("adsCount"));
        assertFalse(tracked.get(0).params.containsKey("errorCode"));
        assertEquals("500", tracked.get(1).params.get("errorCode"));
        assertEquals("failed", tracked.get(1).params.get("errorMessage"));
    }

    @Test
    public void blackListRemovesEveryMatchAndNoConfigKeepsAll() {
        List<ExampleAd> ads = ads("bad", "good", "bad");
        // Every ad matching the "bad" rule is removed and the others keep their order.
        // LoadAndShowAdapter filters the same way.
        new ExampleAdapter(context, "id").filterByBlackList(ads);
        assertEquals("[ad of good]", ads.toString());
        ads = ads("bad", "good", "bad");
        new ShowAdapter(context, "id").filterByBlackList(ads);
        assertEquals("[ad of good]", ads.toString());

        MediationConfigServer.putConfig("no-rules", false, "{}");
        // A config without "blackList" leaves getBlackListConfig null, so nothing is removed.
        initialize("no-rules", new MediationConfig());
        ads = ads("bad");
        new ExampleAdapter(context, "id").filterByBlackList(ads);
        assertEquals(1, ads.size());
    }

    @Test
    public void loadAndShowAdapterNotifiesOnceOnTheCallingThreadAndTracks() {
        ShowAdapter adapter = tracking(new ShowAdapter(context, "id"));
        AdLoadAndShowListener listener = new AdLoadAndShowListener() {
            @Override
            public void onLoaded() {
                results.add("loaded");
            }

            @Override
            public void onError(MMAdError error) {
                results.add("error");
            }
        };
        // Delivery is synchronous on the calling thread, first outcome only per loadAndShow: one
        // success, then after re-arming one error.
        adapter.loadAndShow(new AdInternalConfig(), listener, null);
        adapter.notifyLoadSuccess();
        adapter.notifyLoadSuccess();
        adapter.notifyLoadError(new MMAdError(1, "late"));
        adapter.loadAndShow(new AdInternalConfig(), listener, null);
        adapter.notifyLoadError(new MMAdError(2, "failed"));
        adapter.notifyLoadError(new MMAdError(3, "late"));
        assertEquals(Arrays.asList("loaded", "error"), results);

        // An empty code counts as success with adsCount 1, and an empty message is left out of the
        // error action.
        adapter.trackDspLoad("", "no code");
        adapter.trackDspLoad("404", "");
        adapter.trackInteraction("CLICK");
        adapter.trackView();
        // Actions 0 and 1 are the two requests, so 2 to 5 come from the four tracking calls above.
        assertEquals("INNER_REQUEST", tracked.get(0).params.get("action"));
        assertEquals(1, tracked.get(2).params.get("adsCount"));
        assertFalse(tracked.get(2).params.containsKey("errorCode"));
        assertEquals("404", tracked.get(3).params.get("errorCode"));
        assertFalse(tracked.get(3).params.containsKey("errorMessage"));
        assertEquals("CLICK", tracked.get(4).params.get("action"));
        // The view action carries the host app's package name.
        assertEquals(context.getPackageName(), tracked.get(5).params.get("packageName"));

        // setCancel sets the public mIsCancel flag; destroy here only needs to return without
        // throwing.
        adapter.setCancel(true);
        assertTrue(adapter.mIsCancel);
        adapter.destroy();
    }
}
