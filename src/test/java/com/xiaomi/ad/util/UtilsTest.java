/*
 * Checks the util classes under Robolectric: request signing and query strings, IMEI reading and
 * caching, package lookups, main-thread dispatch, logging, and file paths. setUp clears the static
 * IMEI value and record cache and sets log level 1, so each test starts from the same state.
 */
package com.xiaomi.ad.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.xiaomi.ad.common.model.ParamPair;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {
    private final Application context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Without this reset, an IMEI cached by an earlier test would hide the permission check.
        AndroidUtils.cachedImei = null;
        AndroidUtils.recordCache = null;
        MediationLog.logLevel = 1;
    }

    @Test
    public void signatureSortsParamsEncodesSpacesAndEndsWithSecret() {
        List<ParamPair> params = Arrays.asList(new ParamPair("b", "x y"), new ParamPair("a", "1"));
        // The same pairs in the opposite order must give the same signature, so buildSignature
        // sorts by name rather than keeping input order.
        List<ParamPair> reversed = Arrays.asList(params.get(1), params.get(0));
        // The expected input joins the lines with newlines, sorts the params as a=1 then b,
        // encodes the space as %20, and appends appSecret last.
        String expected = HashUtils.hash("POST\nGET\n/path\na=1&b=x%20y&appSecret=s");

        assertEquals(expected, SignUtils.buildSignature("GET", "/path", params, "s"));
        assertEquals(expected, SignUtils.buildSignature("GET", "/path", reversed, "s"));
        // MD5 of "foo" as a known check value for HashUtils.hash.
        assertEquals("acbd18db4cc2f85cedef654fccc4a4d8", HashUtils.hash("foo"));
    }

    @Test
    public void queryStringSkipsNullValues() {
        // The null-valued pair b is dropped, and here the space becomes '+', unlike the %20 in the
        // signature.
        assertEquals("a=1&c=x+y", UrlEncodeUtils.buildQueryString(Arrays.asList(
                new ParamPair("a", "1"), new ParamPair("b", null), new ParamPair("c", "x y"))));
        assertEquals("", UrlEncodeUtils.buildQueryString(null));
    }

    @Test
    public void imeiIsReadOnlyWithPermissionAndCached() {
        // A device id exists, but READ_PHONE_STATE is not granted yet, so both reads give null.
        shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("12345");
        assertNull(AndroidUtils.getImei(context));
        assertNull(AndroidUtils.getHashedImei(context));

        shadowOf(context).grantPermissions("android.permission.READ_PHONE_STATE");
        // Once granted, the hashed IMEI is the MD5 of the raw id, and the raw id is also stored
        // under "imei" in the "_m_rec" preferences.
        assertEquals(HashUtils.hash("12345"), AndroidUtils.getHashedImei(context));
        assertEquals("12345", new RecordCache(context, "_m_rec").getString("imei", null));

        // With the memory cache cleared and permission denied, "12345" can only come from the
        // stored record.
        AndroidUtils.cachedImei = null;
        shadowOf(context).denyPermissions("android.permission.READ_PHONE_STATE");
        assertEquals("12345", AndroidUtils.getImei(context));
    }

    @Test
    public void versionIsMinusOneWhenMissingAndMinusTwoWhenDisabled() throws Exception {
        PackageInfo own = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        own.versionCode = 7;
        own.versionName = "1.7";
        // Reinstalls the app's own package info with version 7 so the lookups have known values.
        shadowOf(context.getPackageManager()).installPackage(own);
        assertEquals(7, AndroidUtils.getVersionCode(context));
        assertEquals("1.7", AndroidUtils.getVersionName(context));
        // An unknown package gives -1 for the code and null for the name and label.
        assertEquals(-1, AndroidUtils.getVersionCode(context, "no.such.app"));
        assertNull(AndroidUtils.getVersionName(context, "no.such.app"));
        assertNull(AndroidUtils.getApplicationName(context, "no.such.app"));

        own.applicationInfo.enabled = false;
        shadowOf(context.getPackageManager()).installPackage(own);
        // Once the app is marked disabled, the version code becomes -2 instead of 7.
        assertEquals(-2, AndroidUtils.getVersionCode(context));
    }

    @Test
    public void runOnMainThreadRunsInlineOnMainAndPostsFromOthers() throws Exception {
        final List<String> ran = new ArrayList<>();
        final Handler handler = new Handler(Looper.getMainLooper());
        // The test runs on the main looper's thread, so the task runs at once and sees
        // isMainThread true.
        AndroidUtils.runOnMainThread(handler, () -> ran.add("main " + AndroidUtils.isMainThread()));
        assertEquals(Arrays.asList("main true"), ran);

        Thread other = new Thread(() -> {
            ran.add("other " + AndroidUtils.isMainThread());
            AndroidUtils.runOnMainThread(handler, () -> ran.add("posted"));
        });
        other.start();
        other.join();
        // After join the posted task has not run yet, because it waits in the main queue until the
        // looper is idled.
        assertEquals(2, ran.size());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("main true", "other false", "posted"), ran);
    }

    @Test
    public void logFollowsLevelChunksAndMasksIps() {
        // At log level 1 an info line is dropped.
        MediationLog.logInfo("t", "quiet");
        assertTrue(ShadowLog.getLogsForTag("Mediation-t").isEmpty());

        MediationLog.enableVerbose();
        char[] text = new char[6001];
        Arrays.fill(text, 'x');
        // 6001 characters come out as three entries of 3000, 3000 and 1.
        MediationLog.logInfoChecked("t", new String(text));
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("Mediation-t");
        assertEquals(3, logs.size());
        assertEquals(3000, logs.get(0).msg.length());
        assertEquals(1, logs.get(2).msg.length());

        String formatted = MediationLog.formatThrowable("m", new Exception("from 10.1.2.3"));
        assertTrue(formatted.startsWith("m\n"));
        // The throwable text starts with the message and a newline, and each digit group of the
        // IPv4 address becomes *.
        assertTrue(formatted.contains("from *.*.*.*"));
        assertFalse(formatted.contains("10.1.2.3"));
    }

    @Test
    public void fileInFilesDirMakesTheFolderAndTimesChain() {
        File file = FileUtils.getFileInFilesDir(context, "dir", "f.txt");
        // The folder is created on the way, so the file can be written at once.
        assertTrue(file.getParentFile().isDirectory());
        assertEquals(new File(context.getFilesDir(), "dir/f.txt").getAbsolutePath(), file.getAbsolutePath());
        // 24 * 60 * 60 * 1000 = 86400000.
        assertEquals(86400000, TimeConstants.millisPerDay);
    }
}
