/*
 * Starts the library once per test with every threat code silenced and with the app's own package
 * name and installer allowed. Each test then opens one code and runs a single check from the
 * registry, counting the broadcasts it sends. The listener holds the same ThreatCodes object, so
 * setting a field to null after the start is enough to let that check's finding through.
 * Robolectric shadows supply the device state each check reads: settings, network capabilities,
 * keyguard, Build tags and install source.
 */
package com.zallador.talsec_security.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Build;
import android.os.Looper;
import android.provider.Settings;
import android.view.MotionEvent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.util.ReflectionHelpers;

import com.zallador.talsec.security.CheckRegistry;
import com.zallador.talsec.security.KeyValueEntry;
import com.zallador.talsec.security.SecurityCheck;
import com.zallador.talsec.security.StringDecoder;
import com.zallador.talsec_security.security.api.Security;
import com.zallador.talsec_security.security.api.TalsecConfig;
import com.zallador.talsec_security.security.runner.DeviceInfoProvider;

// Each check, reached through the registry that the start created, tells the app its threat and only then
@RunWith(RobolectricTestRunner.class)
public class ChecksTest {
    public Context context;
    public DeviceInfoProvider.ThreatCodes codes;
    public CheckRegistry registry;
    public TalsecConfig config = new TalsecConfig();

    @Before
    public void setUp() throws Exception {
        context = StartTest.host();
        codes = StartTest.silent();
        config.packageNames = new String[]{context.getPackageName()};
        config.whitelistedInstallationSources = new String[]{"store"};
        // Makes the store the app was installed from match the allowed list, so the installer
        // check finds nothing during the start.
        shadowOf(context.getPackageManager()).setInstallSourceInfo(context.getPackageName(), "store", "store");
        Security.start(context, config, codes);
        registry = Security.runner.registry;
        // Waits for the start's background checks to finish before clearing, so their broadcasts
        // don't land in a test's count.
        StartTest.settle();
        StartTest.received.clear();
    }

    @After
    public void tearDown() {
        Security.stop();
    }

    // runs a check once and counts the broadcasts it made
    public int broadcasts(SecurityCheck check) {
        StartTest.received.clear();
        check.start(context);
        // LocalBroadcastManager delivers on the main looper, so the count is only right once the
        // looper has been idled.
        shadowOf(Looper.getMainLooper()).idle();
        return StartTest.received.size();
    }

    @Test
    public void secureSettingOnIsToldByBothSettingChecks() {
        codes.checkRunnerKey = null;
        // Opens one code for each of the two checks; a value of 1 tells the app just as null does.
        codes.groupCheck = 1;
        assertEquals(0, broadcasts(registry.devSettingsCheck));
        assertEquals(0, broadcasts(registry.secureSettingCheck));
        // Turning this one secure setting on makes each of the two checks broadcast once.
        Settings.Secure.putInt(context.getContentResolver(), StringDecoder.decodeString(""), 1);
        assertEquals(1, broadcasts(registry.devSettingsCheck));
        assertEquals(1, broadcasts(registry.secureSettingCheck));
    }

    @Test
    public void vpnTransportOnTheActiveNetworkIsTold() {
        codes.flagThreat = null;
        assertEquals(0, broadcasts(registry.vpnCheck));
        ConnectivityManager manager = context.getSystemService(ConnectivityManager.class);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_VPN);
        // Puts the VPN transport on the active network's capabilities, where the check looks for
        // it.
        shadowOf(manager).setNetworkCapabilities(manager.getActiveNetwork(), capabilities);
        assertEquals(1, broadcasts(registry.vpnCheck));
    }

    @Test
    public void obscuredTouchIsHandledAsOverlay() {
        MotionEvent clean = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0);
        assertFalse(registry.getOverlayCheck().onInputEvent(clean));
        MotionEvent.PointerProperties[] pointer = {new MotionEvent.PointerProperties()};
        MotionEvent.PointerCoords[] coords = {new MotionEvent.PointerCoords()};
        // The arguments after coords are meta state, button state, x and y precision, device id,
        // edge flags, source and flags; only the last differs from the clean event, and it carries
        // FLAG_WINDOW_IS_OBSCURED.
        MotionEvent obscured = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, pointer, coords,
                0, 0, 1, 1, 0, 0, 0, MotionEvent.FLAG_WINDOW_IS_OBSCURED);
        assertTrue(registry.getOverlayCheck().onInputEvent(obscured));
    }

    @Test
    public void changedDeviceSecretIsToldByTheKeyStoreCheck() {
        codes.limitedCheck = null;
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "first");
        assertEquals(0, broadcasts(registry.keyStoreCheck));
        // A second run with the same id is still silent, so the check compares with the id it
        // stored on the first run.
        assertEquals(0, broadcasts(registry.keyStoreCheck));
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "second");
        // Once the id changes, the check tells the app exactly once.
        assertEquals(1, broadcasts(registry.keyStoreCheck));
    }

    @Test
    public void reflectiveLoaderFindsNoSecondCopyOfTheLibrary() {
        codes.keyThreat = null;
        assertEquals(0, broadcasts(registry.reflectiveLoader));
    }

    @Test
    public void disabledSystemStateIsTold() {
        codes.storedFlagThreat = null;
        // A value of 1 gives no broadcast, while 0 gives one.
        Settings.Global.putInt(context.getContentResolver(), StringDecoder.decodeString(""), 1);
        assertEquals(0, broadcasts(registry.systemStateCheck));
        Settings.Global.putInt(context.getContentResolver(), StringDecoder.decodeString(""), 0);
        assertEquals(1, broadcasts(registry.systemStateCheck));
    }

    @Test
    public void deviceWithoutScreenLockIsToldByTheProbe() {
        codes.firstFlagThreat = null;
        KeyguardManager keyguard = context.getSystemService(KeyguardManager.class);
        // A secure keyguard means a screen lock is set, so the probe stays silent.
        shadowOf(keyguard).setIsDeviceSecure(true);
        assertEquals(0, broadcasts(registry.systemProbeCheck));
        shadowOf(keyguard).setIsDeviceSecure(false);
        assertEquals(1, broadcasts(registry.systemProbeCheck));
    }

    @Test
    public void testKeysInBuildTagsAreRootEvidence() {
        codes.toggleThreat = null;
        ReflectionHelpers.setStaticField(Build.class, "TAGS", "test-keys");
        // The value "test-keys" in Build.TAGS is enough for hasDangerousBuildTags, and it is kept
        // as evidence with the tag as its value.
        assertTrue(registry.rootDetector.hasDangerousBuildTags());
        assertTrue(registry.rootDetector.evidence.contains(new KeyValueEntry(StringDecoder.decodeString(""), "test-keys")));
        assertEquals(1, broadcasts(registry.rootDetector));
        // A null TAGS must give false rather than throw.
        ReflectionHelpers.setStaticField(Build.class, "TAGS", null);
        assertFalse(registry.rootDetector.hasDangerousBuildTags());
    }

    @Test
    public void emulatorBuildAndHookAreTold() {
        codes.primaryCheck = null;
        // No setup is needed: the check broadcasts once as it is, so the Robolectric device itself
        // counts as a finding.
        assertEquals(1, broadcasts(registry.emulatorCheck));
        // primaryCheck is closed again before secondaryCheck opens, so only one code is open while
        // the hook check runs.
        codes.primaryCheck = 0;
        codes.secondaryCheck = null;
        assertEquals(1, broadcasts(registry.hookCheck));
    }

    @Test
    public void installerOutsideTheAllowedStoresIsTold() {
        codes.preferenceThreat = null;
        assertEquals(0, broadcasts(registry.installerCheck));
        shadowOf(context.getPackageManager()).setInstallSourceInfo(context.getPackageName(), "other", "other");
        assertEquals(1, broadcasts(registry.installerCheck));
    }

    @Test
    public void packageNameOutsideTheAllowedOnesIsTamper() {
        // false means the name is allowed. The config is read again on the next call, as
        // DeviceInfoProvider's callback does on every call, so changing config.packageNames here
        // turns the same name into tamper without a restart.
        assertFalse(registry.tamperCheck.verifyPackageName(context, context.getPackageName()));
        config.packageNames = new String[]{"other"};
        assertTrue(registry.tamperCheck.verifyPackageName(context, context.getPackageName()));
        codes.secondaryToggleThreat = null;
        assertEquals(1, broadcasts(registry.tamperCheck));
    }
}
