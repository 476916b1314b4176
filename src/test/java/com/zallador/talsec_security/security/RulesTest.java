/*
 * Tests two rules without starting the library: which codes reach the app as broadcasts, and how a
 * check scores a task that throws.
 */
package com.zallador.talsec_security.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.zallador.talsec.security.CheckResult;
import com.zallador.talsec.security.RunStatus;
import com.zallador.talsec.security.SecurityCheck;
import com.zallador.talsec_security.security.runner.BroadcastThreatListener;
import com.zallador.talsec_security.security.runner.DeviceInfoProvider;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {
    @Test
    public void codeDecidesWhetherTheAppIsTold() {
        Context context = StartTest.host();
        // A fresh ThreatCodes has every field null; each call below passes its code to the
        // listener directly.
        BroadcastThreatListener listener = new BroadcastThreatListener(context, new DeviceInfoProvider.ThreatCodes(), new RunStatus(context));
        listener.onThreatDetected(null, null);
        listener.onThreatDetected(1, null);
        listener.onThreatDetected(0, null);
        listener.onThreatDetected(2, null);
        shadowOf(Looper.getMainLooper()).idle();
        // Four calls give two broadcasts, which fits the rule on ThreatCodes: null and 1 tell the
        // app, while 0 and 2 do not.
        assertEquals(2, StartTest.received.size());
    }

    @Test
    public void failingTaskCountsAsAFailedCheckWithItsEvidence() {
        SecurityCheck check = new SecurityCheck() {
            @Override
            public void start(Context context) {
            }
        };
        // A throwing task counts as both a failure and a detection and leaves one evidence entry,
        // and the exception does not escape evaluate.
        CheckResult result = check.evaluate(() -> {
            throw new IllegalStateException();
        });
        assertTrue(result.hasAnyFailure());
        assertTrue(result.isDetected());
        assertEquals(1, check.evidence.size());
        // A null code counts as enabled and 0 as disabled.
        assertTrue(check.isThreatEnabled(null));
        assertFalse(check.isThreatEnabled(0));
    }
}
