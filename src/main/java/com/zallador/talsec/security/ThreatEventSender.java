/*
 * Turns threat findings into JSON reports and hands them to a native bridge, either at once on the
 * caller's thread or later from a queue. ReportQueue holds pending reports in a list guarded by
 * its synchronized addTask and pollTask. Its constructor starts a single-thread scheduler that
 * runs flushQueue every five seconds. transmit reads the runner state and serializes the report.
 * It optionally attaches a signature built from a hash of the JSON and the ReportEncoder, then
 * passes everything to NativeRequestBridge. The outer class builds ReportPayload or
 * AccessibilityServicesCheck reports and routes them to one of these two paths.
 */
package com.zallador.talsec.security;

import android.content.Context;
import android.util.Base64;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;

import com.zallador.talsec_security.security.runner.DeviceInfoProvider;
import com.zallador.talsec_security.security.runner.ScanRunner;

/**
 * Container for queue for single threaded execution of reports.
 */

public final class ThreatEventSender {
    public static class ReportQueue {
        public final LinkedList<AbstractJsonReport> pendingTasks = new LinkedList<>();
        /**
         * Passed to the native call in the parameter slot named eventTimeInfo; it may be null,
         * which the outer class records as hasSession false.
         */
        public final String sessionToken;
        public final ReportEncoder signatureEncoder;
        public final DeviceInfoProvider queueRunnerConfig;

        public ReportQueue(DeviceInfoProvider runnerConfig, String sessionToken, ReportEncoder signatureEncoder) {
            this.sessionToken = sessionToken;
            this.signatureEncoder = signatureEncoder;
            this.queueRunnerConfig = runnerConfig;
            // flushes the queue every 5 seconds, starting after 1 second
            ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();
            // Fixed-rate runs never overlap; an unchecked exception escaping flushQueue would
            // cancel all later runs.
            scheduler.scheduleAtFixedRate(this::flushQueue, 1, 5, TimeUnit.SECONDS);
        }

        /**
         * Sends on the calling thread, bypassing the queue.
         */
        public static void transmitTask(ReportQueue queue, AbstractJsonReport report) {
            queue.transmit(report);
        }

        /**
         * Defers the report to the scheduler thread's next flush.
         */
        public static void enqueueStatic(ReportQueue queue, AbstractJsonReport report) {
            queue.addTask(report);
        }

        @Nullable
        public final synchronized AbstractJsonReport pollTask() {
            if (pendingTasks.isEmpty()) {
                return null;
            }
            // Removing the head keeps reports in FIFO order; an empty list gives null rather than
            // an exception.
            return pendingTasks.remove(0);
        }

        public final void flushQueue() {
            // Keeps polling until empty, so reports added during a flush go out in the same run;
            // the null check covers the list emptying between test and poll.
            while (!pendingTasks.isEmpty()) {
                AbstractJsonReport report = pollTask();
                if (report != null) {
                    transmit(report);
                }
            }
        }

        public final synchronized void addTask(AbstractJsonReport report) {
            pendingTasks.add(report);
        }

        public static void sendNativeReport(String json, String bundleId, String appIcon, String misuseReasonsCsv, String eventTimeInfo, String threatListJson) {
            // Arguments are forwarded by position: transmit puts the signature in
            // misuseReasonsCsv, the session token in eventTimeInfo and formatSignature output in
            // threatListJson.
            NativeRequestBridge.encodeRequest(json, bundleId, appIcon, misuseReasonsCsv, eventTimeInfo, threatListJson);
        }

        public final void transmit(AbstractJsonReport report) {
            try {
                // Read once per report and used for every check below.
                DeviceInfoProvider.RunnerState state = queueRunnerConfig.getState();
                // A JSONException from toJson is caught at the end, so that report is dropped, not
                // requeued.
                String reportJson = report.toJson().toString();
                if (!StringDecoder.decodeString("").equals(StringDecoder.xorDecode(StringDecoder.hexToBytes("")))) {
                    // With sending disabled the report is discarded, not kept for later.
                    if (state.isSendingEnabled()) {
                        // If digestAndEncode returns null, string concatenation yields the prefix
                        // followed by "null".
                        String signatureText = state.isSigningEnabled()
                                ? StringDecoder.xorDecode(StringDecoder.hexToBytes("")) + digestAndEncode(reportJson)
                                : null;
                        sendNativeReport(
                                reportJson,
                                state.getBundleId(),
                                state.getAppIcon(),
                                signatureText,
                                sessionToken,
                                report.formatSignature());
                    }
                } else {
                    StringDecoder.xorDecode(StringDecoder.hexToBytes(""));
                }
            } catch (JSONException ignored) {
            }
        }

        public final String digestAndEncode(String data) {
            // The JSON is hashed as UTF-8 bytes; a null hash propagates as null instead of
            // reaching the encoder.
            String reportHash = hashBytesToBase64(
                    data.getBytes(StandardCharsets.UTF_8)
            );
            if (reportHash == null) {
                return null;
            }
            return signatureEncoder.encode(reportHash);
        }

        @Nullable
        public final String hashBytesToBase64(byte[] data) {
            if (data == null) {
                return null;
            }

            try {
                // An unknown algorithm name throws NoSuchAlgorithmException, caught below as null.
                MessageDigest digest = MessageDigest.getInstance(StringDecoder.decodeString(""));
                byte[] hash = digest.digest(data);
                // NO_WRAP avoids line breaks; n hash bytes become 4 × ceil(n/3) characters, so 32
                // bytes give 44.
                return Base64.encodeToString(hash, Base64.NO_WRAP);
            } catch (final Exception e) {
                StringDecoder.decodeString("");
                StringDecoder.xorDecode(StringDecoder.hexToBytes(""));
                return null;
            }
        }

        static {
            // Loads the native library when ReportQueue is initialized, before any queue exists or
            // transmit runs.
            System.loadLibrary(StringDecoder.decodeString(""));
        }
    }

    public final ReportQueue eventQueue;
    public final DeviceProfile deviceProfile;
    public final boolean hasSession;
    public final ScanRunner checkRunner;
    public final DeviceInfoProvider runnerConfig;

    public ThreatEventSender(
            @NonNull DeviceProfile deviceProfile,
            @NonNull ScanRunner checkRunner,
            @Nullable String sessionToken,
            @NonNull DeviceInfoProvider runnerConfig,
            @NonNull ReportEncoder signatureEncoder) {
        this.deviceProfile = deviceProfile;
        // Only the token's presence is kept here; the token itself goes to the queue.
        this.hasSession = (sessionToken != null);
        this.checkRunner = checkRunner;
        this.runnerConfig = runnerConfig;
        this.eventQueue = new ReportQueue(runnerConfig, sessionToken, signatureEncoder);
    }

    /**
     * Sends a report immediately
     * @param reason reason of the report
     * @param threatCauses List of threat causes
     * @param additionalInfos Additional info to the threat
     */
    public void sendReport(String reason, List<JsonWritable> threatCauses, List<JsonWritable> additionalInfos) {
        // enqueueTask routes through transmitTask, so this report is sent on the calling thread
        // without queuing.
        enqueueTask(new ReportPayload(
                deviceProfile,
                checkRunner,
                reason,
                threatCauses,
                additionalInfos,
                deviceProfile.getReportOptions(),
                runnerConfig.getReportData(),
                hasSession
        ));
    }

    //Queues a report for the next flush
    public void sendDelayedReport(String reason, List<JsonWritable> threatCauses, List<JsonWritable> additionalInfos) {
        // runTask adds the report to the queue, so it goes out on a later flush by the scheduler
        // thread.
        runTask(new ReportPayload(
                deviceProfile,
                checkRunner,
                reason,
                threatCauses,
                additionalInfos,
                deviceProfile.getReportOptions(),
                runnerConfig.getReportData(),
                hasSession
        ));
    }

    public void sendSystemSnapshot(Context context) {
        // Accessibility packages are collected only when reporting is enabled; otherwise the
        // report receives null.
        Set<String> accessibleAppConfig = isReportingEnabled() ?
                AccessibilityServicesCheck.getEnabledAccessibilityPackages(context)
                : null;
        AbstractJsonReport report = new AccessibilityServicesCheck(
                deviceProfile,
                checkRunner,
                deviceProfile.getReportOptions(),
                accessibleAppConfig,
                runnerConfig.getReportData(),
                hasSession
        );
        runTask(report);
    }

    public boolean isReportingEnabled() { return runnerConfig.getState().isReportingEnabled(); }

    public boolean isDebug() { return BuildConfig.debugBuild; }

    public final void runTask(AbstractJsonReport report) {
        ReportQueue.enqueueStatic(eventQueue, report);
    }

    public final void enqueueTask(AbstractJsonReport report) {
        ReportQueue.transmitTask(eventQueue, report);
    }

    /**
     * Constant data generated by deviceProfile
     * @return Returns constant report options set by the deviceProfile
     */
    @NonNull
    public ReportOptions getDeviceProfileResult() {
        // The same options that each built report receives from the profile.
        return deviceProfile.getReportOptions();
    }
}
