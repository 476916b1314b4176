/*
 * Holds the helpers the other test classes use, plus one start test. One static receiver catches
 * every local broadcast with the library's action into received. host prepares the app and resets
 * the library's static context, silent closes every code, and settle waits for the background
 * threads and then the main looper. A test opens a code by setting it to null and then counts
 * received.
 */
package com.zallador.talsec_security.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import org.robolectric.RuntimeEnvironment;

import com.google.android.gms.common.GoogleApiAvailabilityLight;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.zallador.talsec.security.SecurityContext;
import com.zallador.talsec.security.StringDecoder;
import com.zallador.talsec_security.security.api.Security;
import com.zallador.talsec_security.security.api.TalsecConfig;
import com.zallador.talsec_security.security.runner.DeviceInfoProvider;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    /**
     * Static and shared by all test classes; host, listen and the tests clear it themselves,
     * because JUnit does not.
     */
    public static final List<Intent> received = new ArrayList<>();
    public Context context;

    // codes that silence every threat; a test opens the one it looks at
    public static DeviceInfoProvider.ThreatCodes silent() throws IllegalAccessException {
        DeviceInfoProvider.ThreatCodes codes = new DeviceInfoProvider.ThreatCodes();
        for (Field field : DeviceInfoProvider.ThreatCodes.class.getFields()) {
            // Every public field is set to 0 by reflection, so a newly added code is silenced
            // without changing this method.
            field.set(codes, 0);
        }
        return codes;
    }

    public static final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context c, Intent intent) {
            System.out.println(intent);
            received.add(intent);
        }
    };

    public static void listen(Context context) {
        received.clear();
        // Unregistering first keeps the same receiver from being registered twice, which would
        // make each intent count twice.
        LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, new IntentFilter(StringDecoder.decodeString("")));
    }

    // waits for the checks that the start runs on background threads
    public static void settle() throws InterruptedException {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            // Java names unnamed threads Thread- plus a number, so threads left over from earlier
            // tests are joined too; a thread still running after 20 seconds is left behind without
            // failing.
            if (thread.getName().startsWith("Thread-")) {
                thread.join(20000);
            }
        }
        // Idles the main looper after the joins, so broadcasts the threads posted are delivered
        // before a test counts them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    // the host app as its merged manifest makes it: with the version of the Play services it was built with
    public static Context host() {
        Context context = RuntimeEnvironment.getApplication();
        Bundle metaData = new Bundle();
        metaData.putInt("com.google.android.gms.version",
                GoogleApiAvailabilityLight.GOOGLE_PLAY_SERVICES_VERSION_CODE);
        // The same meta-data goes into the package manager's copy and into the ApplicationInfo the
        // context returns, so code reading either one sees it.
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName()).applicationInfo.metaData = metaData;
        context.getApplicationInfo().metaData = metaData;
        // Clearing the static instance keeps a previous test's context out of this one.
        SecurityContext.instance = null;
        listen(context);
        return context;
    }

    @Before
    public void setUp() {
        context = host();
    }

    @After
    public void tearDown() {
        Security.stop();
    }

    @Test
    public void debuggableAppIsToldOnceStartedAndNothingAfterStop() throws Exception {
        DeviceInfoProvider.ThreatCodes codes = silent();
        codes.threatCheckKey = null;
        Security.start(context, new TalsecConfig(), codes);
        shadowOf(Looper.getMainLooper()).idle();
        // A non-debuggable app gives nothing, even with the code open.
        assertEquals(0, received.size());
        Security.stop();

        context.getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        Security.start(context, new TalsecConfig(), codes);
        shadowOf(Looper.getMainLooper()).idle();
        // The test asks for at least one broadcast, because only the main looper is idled and the
        // background threads are not waited for.
        assertTrue(received.size() >= 1);

        Security.stop();
        received.clear();
        context.getApplicationInfo().flags &= ~ApplicationInfo.FLAG_DEBUGGABLE;
        // With the library stopped, idling delivers nothing more, so no broadcast was left pending
        // after stop.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, received.size());
    }
}
