/*
 * Runs the mediation layer end to end under Robolectric and prints each step to standard output.
 * It stores a config whose blacklist names one package for "example-key", then calls initialize
 * first with a key that has no stored config and then with that key. It registers ExampleAdapter
 * under the DSP name "example" and the type "banner", has AdapterFactory create an adapter for
 * that pair, and loads with it. ExampleAdapter.load builds two ads, filters them by the blacklist,
 * tracks them and reports them to the listener, which prints what arrives. Last, it prints a
 * signature and a query string built from two parameters.
 */
package mediation.adapter;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.xiaomi.ad.common.model.ParamPair;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.internal.config.IMediationConfigInitListener;
import com.xiaomi.ad.mediation.internal.config.MediationConfigServer;
import com.xiaomi.ad.mediation.internal.loader.AdInternalConfig;
import com.xiaomi.ad.mediation.internal.loader.load.AdLoadListener;
import com.xiaomi.ad.mediation.internal.track.DspLoadAction;
import com.xiaomi.ad.util.SignUtils;
import com.xiaomi.ad.util.UrlEncodeUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import mediation.adapter.core.DspAd;

/**
 * The mediation layer as a DSP adapter module uses it, printed step by step:
 * mvn -q test -Dtest=MediationExample
 */
@RunWith(RobolectricTestRunner.class)
public class MediationExample {

    /** An ad of the example DSP, blacklisted by its package name. */
    public static class ExampleAd implements DspAd, BlackListRule {
        /**
         * Compared whole against each blacklist rule, so only an exact, case-sensitive match
         * blocks the ad.
         */
        final String packageName;

        ExampleAd(String packageName) {
            this.packageName = packageName;
        }

        /**
         * Returns a new tracking record on each call, with nothing copied from this ad.
         */
        @Override
        public DspLoadAction.DspAd generateTrackAd() {
            return new DspLoadAction.DspAd();
        }

        @Override
        public boolean matched(String rule) {
            // With the test's rule "com.blocked.app", the ad built for "com.blocked.app" matches
            // and "com.game.one" does not.
            return packageName.equals(rule);
        }

        @Override
        public String toString() {
            return "ad of " + packageName;
        }
    }

    /** The example DSP's adapter: its network gives two ads, and the blacklist filters them. */
    public static class ExampleAdapter extends DspAdapter<ExampleAd> {
        public ExampleAdapter(Context context, String adapterId) {
            super(context, adapterId);
        }

        @Override
        public String getDspName() {
            return "example";
        }

        @Override
        public void load(AdInternalConfig config, AdLoadListener<ExampleAd> loadListener) {
            super.load(config, loadListener);
            // Arrays.asList gives a fixed-size list whose remove throws
            // UnsupportedOperationException; the ArrayList copy can shrink, so filterByBlackList
            // can drop entries from the list that the next print shows.
            List<ExampleAd> ads = new ArrayList<>(Arrays.asList(new ExampleAd("com.game.one"), new ExampleAd("com.blocked.app")));
            System.out.println("the DSP gave: " + ads);
            filterByBlackList(ads);
            System.out.println("after the blacklist: " + ads);
            // Runs after filtering, so it is given only the ads that remain.
            trackDspLoad(ads, null, null);
            notifyLoadSuccess(ads);
        }
    }

    /**
     * Labels each result with its app key, so the output of the two initialize calls can be told
     * apart.
     */
    static IMediationConfigInitListener printer(final String appKey) {
        return new IMediationConfigInitListener() {
            @Override
            public void onSuccess() {
                System.out.println("initialize " + appKey + ": onSuccess");
            }

            @Override
            public void onFailed(int code) {
                System.out.println("initialize " + appKey + ": onFailed(" + code + ")");
            }
        };
    }

    @Test
    public void run() {
        // Sends android.util.Log output from the code under test to standard output, next to the
        // println lines.
        ShadowLog.stream = System.out;
        Context context = RuntimeEnvironment.getApplication();
        String config = "{\"blackList\": [\"com.blocked.app\"]}";
        // Stored for the non-test lookup, so initialize with "example-key" can find it. The
        // blacklist entry equals the package name of the second ad that ExampleAdapter.load
        // builds.
        MediationConfigServer.putConfig("example-key", false, config);
        System.out.println("config server: example-key -> " + config);

        MediationConfig mediationConfig = new MediationConfig();
        mediationConfig.logEnabled = true;
        // No config was stored for "unknown-key". This call shows the outcome for a key the config
        // server has nothing for, and its listener prints whichever callback fires.
        AdapterManager.initialize(context, mediationConfig, "unknown-key", printer("unknown-key"));
        AdapterManager.initialize(context, mediationConfig, "example-key", printer("example-key"));

        // Must come before createAdapter, which asks for the same "example" and "banner" pair.
        AdapterManager.registerAdapterClass("example", "banner", "example-adapter-id", ExampleAdapter.class);
        DspAdapter<ExampleAd> adapter = AdapterFactory.getInstance().createAdapter(context, "example", "banner");
        System.out.println("created: " + adapter.getClass().getSimpleName() + " for " + adapter.mAdapterId);

        // Only the position id is set; the other fields stay null.
        AdInternalConfig adConfig = new AdInternalConfig();
        adConfig.adPositionId = "example-position";
        adapter.load(adConfig, new AdLoadListener<ExampleAd>() {
            @Override
            public void onLoaded(List<ExampleAd> ads) {
                System.out.println("onLoaded: " + ads);
            }

            @Override
            public void onError(MMAdError error) {
                System.out.println("onError: " + error);
            }
        });
        // Runs the tasks queued on the main looper; without this, callbacks posted there would not
        // run before the test method returns.
        shadowOf(Looper.getMainLooper()).idle();

        // The value "a b" contains a space, so the printed query shows how buildQueryString
        // encodes it.
        List<ParamPair> params = Arrays.asList(new ParamPair("appKey", "example-key"), new ParamPair("q", "a b"));
        System.out.println("params: " + params);
        System.out.println("signature: " + SignUtils.buildSignature("GET", "/api/config", params, "secret"));
        System.out.println("query: " + UrlEncodeUtils.buildQueryString(params));
    }
}
