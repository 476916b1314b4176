/*
 * Tests what the sender queues. Each test starts the library with silenced codes and then builds a
 * second ThreatEventSender from the started one's profile, runner and config, with a null token
 * and the runner as encoder. A report is taken from pendingTasks and its toJson is checked, and
 * flushQueue must then empty the queue. The last test stores a flag through a full start and reads
 * it back after a restart.
 */
package com.zallador.talsec_security.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.zallador.talsec.security.AbstractJsonReport;
import com.zallador.talsec.security.AccessibilityServicesCheck;
import com.zallador.talsec.security.CheckState;
import com.zallador.talsec.security.DebuggerCheck;
import com.zallador.talsec.security.KeyValueEntry;
import com.zallador.talsec.security.PreferenceStore;
import com.zallador.talsec.security.ReportPayload;
import com.zallador.talsec.security.StringDecoder;
import com.zallador.talsec.security.ThreatEventSender;
import com.zallador.talsec_security.security.api.Security;
import com.zallador.talsec_security.security.api.TalsecConfig;
import com.zallador.talsec_security.security.runner.DeviceInfoProvider;
import com.zallador.talsec_security.security.runner.SecurityRunner;

@RunWith(RobolectricTestRunner.class)
public class ReportsTest {
    public Context context;
    public SecurityRunner runner;
    public ThreatEventSender sender;
    public DeviceInfoProvider.ThreatCodes codes;

    @Before
    public void setUp() throws Exception {
        context = StartTest.host();
        codes = StartTest.silent();
        Security.start(context, new TalsecConfig(), codes);
        runner = Security.runner;
        // a sender of its own, so that its queue is looked at before its first flush
        ThreatEventSender started = runner.sender;
        sender = new ThreatEventSender(started.deviceProfile, started.checkRunner, null, started.runnerConfig, runner);
    }

    @After
    public void tearDown() {
        Security.stop();
    }

    @Test
    public void detectedThreatQueuesItsEvidenceAndTheFlushSendsIt() throws Exception {
        codes.threatCheckKey = null;
        // FLAG_DEBUGGABLE on the application is what the debugger check finds. The check is built
        // on the test's sender but on the runner's listener, so the codes changed above still
        // apply.
        context.getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        new DebuggerCheck(sender, new PreferenceStore(context), runner.registry.listener).start(context);

        // Exactly one report is queued and nothing has been sent, because the queue is not flushed
        // until below.
        assertEquals(1, sender.eventQueue.pendingTasks.size());
        ReportPayload report = (ReportPayload) sender.eventQueue.pendingTasks.get(0);
        assertTrue(report.primaryEntries.contains(new KeyValueEntry(StringDecoder.decodeString(""), StringDecoder.decodeString(""))));
        assertNotNull(report.toJson());
        sender.eventQueue.flushQueue();
        assertEquals(0, sender.eventQueue.pendingTasks.size());
    }

    @Test
    public void systemSnapshotQueuesTheAccessibilityReport() throws Exception {
        sender.sendSystemSnapshot(context);
        AbstractJsonReport report = sender.eventQueue.pendingTasks.get(0);
        assertNotNull(((AccessibilityServicesCheck) report).services);
        assertNotNull(report.toJson());
    }

    @Test
    public void flagsKeepTheirValuesAcrossASecondStart() throws Exception {
        // settle lets the background checks write the TOGGLE flag before it is read.
        StartTest.settle();
        String rooted = new PreferenceStore(context).getValue(CheckState.Flag.TOGGLE.name());
        assertNotNull(rooted);
        Security.stop();
        // The second start uses freshly silenced codes and isn't settled, so the read below comes
        // right after the start returns.
        Security.start(context, new TalsecConfig(), StartTest.silent());
        assertEquals(rooted, new PreferenceStore(context).getValue(CheckState.Flag.TOGGLE.name()));
    }
}
