/*
 * Exercises the core_lib_flutter plug-in of the host activity through its messenger. The tests
 * cover AES, device details, manifest metadata and signature, installed apps, URLs, markets,
 * settings, permissions, lifecycle events and exit. call packs alternating key and value arguments
 * into a map and hands back a Reply, which may still be unanswered when the plug-in waits on a
 * permission result. Package state is faked through Robolectric's package manager shadow, and
 * started intents are read back from the application or activity shadow. Messages the plug-in
 * sends to the host are collected in sent.
 */
package app.core;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.provider.Settings;

import com.obvito.app.MainActivity;
import com.obvito.app.Reply;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CoreLibPluginTest {
    /**
     * Sixteen ASCII characters, which is one AES block, the IV length CBC needs.
     */
    private static final String IV = "0123456789abcdef";
    private ActivityController<MainActivity> ctl;
    private MainActivity main;
    private Application app;
    private final List<String> sent = new ArrayList<>();

    @Before
    public void up() {
        // pendingResults is static, so requests left waiting by an earlier test would otherwise
        // still be counted here.
        CoreLibPlugin.pendingResults.clear();
        app = RuntimeEnvironment.getApplication();
        ctl = Robolectric.buildActivity(MainActivity.class);
        main = ctl.get();
        // The handler is set on the built but not yet created activity, so anything the plug-in
        // sends during launch is recorded; lifecycleSwitchSendsNothing relies on launch adding
        // nothing.
        main.getMessenger().setHostHandler("core_lib_flutter", c -> sent.add(c.method + ":" + c.arguments));
        ctl.setup();
    }

    private Reply call(String m, Object... kv) {
        Map<String, Object> a = new HashMap<>();
        // Keys and values alternate; an odd count would read past the end of the array.
        for (int i = 0; i < kv.length; i += 2) a.put((String) kv[i], kv[i + 1]);
        Reply r = new Reply();
        // The Reply is returned whether or not it has been answered yet; check_permission may
        // answer it only later.
        main.getMessenger().call("core_lib_flutter", m, a, r);
        return r;
    }

    private Reply aes(String action, Object content, String key, String iv) {
        return call("aes_cbc", "action", action, "content", content, "key", key, "iv", iv);
    }

    /**
     * Registers a launcher activity for pkg, which is what makes the package count as installed
     * and launchable in these tests.
     */
    private void install(String pkg) {
        ShadowPackageManager spm = shadowOf(app.getPackageManager());
        ComponentName cn = new ComponentName(pkg, pkg + ".Main");
        spm.addActivityIfNotPresent(cn);
        IntentFilter f = new IntentFilter(Intent.ACTION_MAIN);
        f.addCategory(Intent.CATEGORY_LAUNCHER);
        spm.addIntentFilterForActivity(cn, f);
    }

    private Intent started() {
        // Takes the next activity started through the application; each call consumes one entry.
        return shadowOf(app).getNextStartedActivity();
    }

    @Test // J4
    public void aesRoundTrip() {
        Reply e = aes("encrypt", "hello".getBytes(), "k", IV);
        // Five plaintext bytes come back as one padded 16-byte block.
        assertEquals(16, ((byte[]) e.value).length);
        assertEquals("hello", new String((byte[]) aes("decrypt", e.value, "k", IV).value));
        // The unknown action sign is answered as not implemented.
        assertTrue(aes("sign", e.value, "k", IV).notImplemented);
    }

    @Test // J5
    public void deviceDetails() {
        assertEquals(System.getProperty("os.arch"), call("get_os_arch").value);
        Map<?, ?> info = (Map<?, ?>) call("get_device_info").value;
        assertEquals(Build.VERSION.SDK_INT, info.get("android_sdk_version"));
        assertEquals(Build.MODEL, info.get("model"));
        // The cache folder is the external one only once storage is mounted, and the answer ends
        // with a separator.
        ShadowEnvironment.setExternalStorageState("mounted");
        assertEquals(app.getExternalCacheDir().getPath() + File.separator, call("get_cache_folder").value);
    }

    @Test // J6
    public void metaAndSignature() throws Exception {
        assertEquals("official", call("meta_string", "name", "MARKET_CHANNEL").value);
        // Signature parses hex text; get_signature is expected to return that same hex text.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[]{new Signature("0a1b2c")};
        assertEquals("0a1b2c", call("get_signature").value);
    }

    @Test // J7
    public void appsAndUrls() {
        install("com.x");
        assertEquals(true, call("is_app_installed", "app_package_name", "com.x").value);
        // com.y was never registered, so it is neither installed nor launchable below.
        assertEquals(false, call("is_app_installed", "app_package_name", "com.y").value);
        assertEquals(true, call("launch_app", "app_package_name", "com.x").value);
        assertEquals("com.x", started().getComponent().getPackageName());
        assertEquals(false, call("launch_app", "app_package_name", "com.y").value);
        assertEquals(true, call("open_url", "url", "https://a.b/c").value);
        Intent i = started();
        assertEquals(Intent.ACTION_VIEW, i.getAction());
        assertEquals("https://a.b/c", i.getDataString());
    }

    @Test // J8
    public void markets() {
        install("com.m");
        Map<String, Object> m = Collections.singletonMap("package", "com.m");
        assertEquals(Arrays.asList(m), call("filter_available_markets", "markets", Arrays.asList(m)).value);
        // The intent opens the app's details page and is restricted to the market's package, so
        // only that store handles it.
        assertEquals(true, call("open_market", "app_package_name", "com.obvito.app", "market", m).value);
        Intent i = started();
        assertEquals("market://details?id=com.obvito.app", i.getDataString());
        assertEquals("com.m", i.getPackage());
    }

    @Test // J9
    public void unknownSourcesSettings() {
        assertEquals(true, call("open_settings", "name", "unknown_app_sources").value);
        // The settings screen is started for a result, with request code 111 and the app's package
        // URI as data.
        ShadowActivity.IntentForResult r = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, r.intent.getAction());
        assertEquals("package:" + main.getPackageName(), r.intent.getDataString());
        assertEquals(111, r.requestCode);
    }

    @Test // J10
    public void permissionGrantedOrNoActivity() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        assertEquals(true, call("check_permission", "name", "write_external_storage").value);
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);
        assertEquals(true, call("check_permission", "name", "install").value);
        // Permissions that are already granted are answered at once, and no permission request is
        // made.
        assertNull(shadowOf(main).getLastRequestedPermission());
        // With the static activity cleared, the check cannot run and answers the
        // container_not_attached error.
        CoreLibPlugin.activity = null;
        assertEquals("container_not_attached", call("check_permission", "name", "install").code);
    }

    @Test // J23
    public void permissionAskedThenAnswered() {
        Reply w = call("check_permission", "name", "write_external_storage");
        // Without a grant, the call stays unanswered while the permission is requested with code
        // 110.
        assertFalse(w.answered);
        assertEquals(110, shadowOf(main).getLastRequestedPermission().requestCode);
        // Feeding the result back through the activity completes the waiting Reply.
        main.onRequestPermissionsResult(110, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(true, w.value);
        Reply i = call("check_permission", "name", "install");
        assertArrayEquals(new String[]{Manifest.permission.REQUEST_INSTALL_PACKAGES},
                shadowOf(main).getLastRequestedPermission().requestedPermissions);
        // The install request used code 100; a denial answers false.
        main.onRequestPermissionsResult(100, new String[]{Manifest.permission.REQUEST_INSTALL_PACKAGES},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(false, i.value);
        // Both answered requests have left pendingResults.
        assertTrue(CoreLibPlugin.pendingResults.isEmpty());
    }

    @Test // J11
    public void exitAndLifecycle() {
        // Stopping the only activity sends enter_background, and starting it again sends
        // enter_foreground, each once.
        ctl.pause().stop();
        ctl.restart().start().resume();
        assertEquals(Arrays.asList("app_lifecycle_changed:enter_background", "app_lifecycle_changed:enter_foreground"), sent);
        call("exit");
        assertTrue(main.isFinishing());
    }

    @Test // AesCipher: key padded with '0', cut to 32, null as empty; errors answered with the exception's class
    public void aesKeysAndErrors() throws Exception {
        // Key "abc" becomes 32 characters: the three given plus 29 '0's. A 40-character key keeps
        // its first 32, and null acts like an empty key of all '0's.
        assertEquals("abc" + "0".repeat(29), new String(AesCipher.buildKey("abc").getEncoded()));
        String longKey = "0123456789".repeat(4);
        assertEquals(longKey.substring(0, 32), new String(AesCipher.buildKey(longKey).getEncoded()));
        assertEquals("0".repeat(32), new String(AesCipher.buildKey(null).getEncoded()));
        // A 5-byte IV is rejected by the cipher; the error code is the exception's simple class
        // name.
        assertEquals("InvalidAlgorithmParameterException", aes("encrypt", new byte[1], "k", "short").code);
        // A non-ASCII key character makes the key unusable, and this is answered as
        // InvalidKeyException.
        assertEquals("InvalidKeyException", aes("encrypt", new byte[1], "\u00e9", IV).code);
    }

    @Test // markets filter: non-maps dropped, url markets kept, missing packages dropped, null list -> empty
    public void marketsFilter() {
        Map<String, Object> url = Collections.singletonMap("url", "https://m"), gone = Collections.singletonMap("package", "com.none");
        // From ["x", gone, url]: "x" is not a map and com.none is not installed, so only url
        // remains.
        assertEquals(Arrays.asList(url), call("filter_available_markets", "markets", Arrays.asList("x", gone, url)).value);
        // With no markets argument, the answer is an empty list, not an error.
        assertEquals(Collections.emptyList(), call("filter_available_markets").value);
    }

    @Test // lifecycle count: launch and switching between two activities send nothing
    public void lifecycleSwitchSendsNothing() {
        // Counting started activities: 1 after launch, 2 once other is set up, 1 after ctl stops,
        // 2 after ctl restarts, and 1 after other stops. It never reaches 0, so no background or
        // foreground event is due.
        ActivityController<Activity> other = Robolectric.buildActivity(Activity.class);
        ctl.pause();
        other.setup();
        ctl.stop();
        other.pause();
        ctl.restart().start().resume();
        other.stop().destroy();
        assertEquals(Collections.emptyList(), sent);
    }
}
