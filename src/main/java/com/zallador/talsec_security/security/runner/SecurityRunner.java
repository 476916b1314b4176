/*
 * Starts and stops one protection run. The constructor builds the shared objects in dependency
 * order: RunStatus, the ThreatEventSender with this runner as its ReportEncoder, a
 * BroadcastThreatListener over the given ThreatCodes, the CheckRegistry that holds every check,
 * and the unlock receiver. It then marks the run as running and starts the work: start checks on
 * the calling thread, the malware scan and the other checks each on a new thread, and a monitoring
 * task every 180 seconds. stop undoes the scheduler and receiver and marks the run stopped.
 */
package com.zallador.talsec_security.security.runner;

import android.content.Context;

import com.zallador.talsec.security.CheckRegistry;
import com.zallador.talsec.security.DeviceInfo;
import com.zallador.talsec.security.DeviceProfile;
import com.zallador.talsec.security.DeviceStateReporter;
import com.zallador.talsec.security.MalwareScanner;
import com.zallador.talsec.security.MonitoringTask;
import com.zallador.talsec.security.PackageCacheManager;
import com.zallador.talsec.security.PreferenceStore;
import com.zallador.talsec.security.ReportEncoder;
import com.zallador.talsec.security.RunStatus;
import com.zallador.talsec.security.SecurityCheck;
import com.zallador.talsec.security.StringDecoder;
import com.zallador.talsec.security.TalsecListProvider;
import com.zallador.talsec.security.ThreatEventSender;
import com.zallador.talsec_security.security.api.TalsecConfig;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public final class SecurityRunner implements ReportEncoder {
    public final ThreatEventSender sender;
    public final CheckRegistry registry;
    public final RunStatus status;
    public final TalsecMonitoringReceiver monitoringReceiver;
    /**
     * Static, so it is shared by all runners: a second runner overwrites it, and stop on either
     * runner cancels whichever future was scheduled last.
     */
    public static ScheduledFuture<?> monitorFuture;
    public ScheduledExecutorService monitorExecutor;
    // both in seconds
    public static final int MONITOR_DELAY = 180;
    public static final int MONITOR_INITIAL_DELAY = 180;
    public final Context context;

    static {
        // Runs once, when the class is first initialised; if the library can't be loaded,
        // System.loadLibrary throws UnsatisfiedLinkError and the class can't be used.
        System.loadLibrary(StringDecoder.decodeString(""));
    }

    public SecurityRunner(Context context, PreferenceStore store, String talsecToken, DeviceProfile deviceInformation, DeviceInfoProvider deviceInfoService, TalsecConfig config) {
        this.context = context;
        status = new RunStatus(context);
        ScanRunner scanRunner = new ScanRunner(new DeviceInfo(context), status);
        sender = new ThreatEventSender(deviceInformation, scanRunner, talsecToken, deviceInfoService, this);
        BroadcastThreatListener listener = new BroadcastThreatListener(context, deviceInfoService.getThreatCodes(), status);
        registry = new CheckRegistry(context, store, sender, deviceInformation, deviceInfoService, listener);
        monitoringReceiver = new TalsecMonitoringReceiver(context, new DeviceStateReporter(sender, listener), status);
        monitoringReceiver.register(context);
        // The receiver is already registered at this point but ignores unlocks until the status
        // says running.
        status.markRunning();
        // Runs synchronously, so the constructor, and with it the start, doesn't return until
        // every start check's start(context) has returned.
        runStartChecks(context);
        startMalwareScan(context, config);
        scheduleMonitoring(context);
        runBackgroundChecks(context);
    }

    private void runMalwareScan(Context context, TalsecConfig config) {
        PackageCacheManager.INSTANCE.initialize(context);
        TalsecListProvider listProvider = TalsecListProvider.create(config);
        // The second argument is null, and the scanner can still be null afterwards, which the
        // check below allows for.
        registry.initMalwareScanner(listProvider, null);
        MalwareScanner malwareScanner = registry.malwareScanner;
        if (malwareScanner != null) {
            malwareScanner.start(context);
        }
    }

    public final void startMalwareScan(Context context, TalsecConfig config) {
        // The thread is unnamed and gets Java's default Thread-N name; StartTest.settle finds the
        // threads to wait for by that prefix.
        new Thread(() -> runMalwareScan(context, config)).start();
    }

    public final Runnable createMonitoringTask(Context context) {
        return new MonitoringTask(registry, context);
    }

    // re-runs the monitoring task on a single background thread
    public final void scheduleMonitoring(Context context) {
        monitorExecutor = Executors.newScheduledThreadPool(1);
        // With a fixed delay, the first run comes 180 seconds after scheduling and each later one
        // 180 seconds after the previous run ends, so two runs never overlap.
        monitorFuture = monitorExecutor.scheduleWithFixedDelay(createMonitoringTask(context), MONITOR_INITIAL_DELAY, MONITOR_DELAY, TimeUnit.SECONDS);
    }

    public final void runStartChecks(Context context) {
        for (SecurityCheck check : registry.listChecks()) {
            if (check != null && check.runsAtStart()) {
                check.start(context);
            }
        }
    }

    // the checks skipped by runStartChecks run here on a background thread
    public final void runBackgroundChecks(Context context) {
        // Also unnamed, so StartTest.settle waits for it by its default Thread-N name.
        new Thread(() -> {
            for (SecurityCheck check : registry.listChecks()) {
                if (check != null && !check.runsAtStart()) {
                    check.start(context);
                }
            }
            // The snapshot is sent only after every background check's start has returned, on this
            // same thread.
            sender.sendSystemSnapshot(context);
        }).start();
    }

    /**
     * Call it at most once per runner: a second call reaches unregisterReceiver for a receiver
     * that is no longer registered, and Android answers that with IllegalArgumentException.
     */
    public void stop() {
        if (monitorFuture != null)
            monitorFuture.cancel(true);
        // shutdownNow interrupts a monitoring run in progress, and no later run starts.
        monitorExecutor.shutdownNow();
        monitoringReceiver.unregister(context);
        // release comes after unregister, so a broadcast already being delivered sees the receiver
        // released and reports nothing.
        monitoringReceiver.release();
        status.markStopped();
    }

    @Override
    public String encode(String message) {
        return null;
    }
}
