/*
 * Subclasses implement start, usually wrapping their work in evaluate and then calling
 * reportThreat. While the task runs, the log and report helpers append entries to evidence.
 * reportThreat then hands copies of both lists to the ThreatEventSender and empties them. The
 * lists belong to the instance, so one run must finish before the next begins.
 */
package com.zallador.talsec.security;

import android.content.Context;

import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.zallador.talsec_security.security.runner.ScanRunner;

/**
 * Base of every check: runs its task guarded and timed, collects the evidence and reports a detected threat.
 */
public abstract class SecurityCheck {
    public interface CheckTask {
        CheckResult run();
    }

    public final ThreatEventSender sender;
    /**
     * Evidence entries, sent as the causes list of the next report.
     */
    public final List<JsonWritable> evidence = new ArrayList<>();
    /**
     * Duration entries from logResult, sent as the extra list.
     */
    public final List<JsonWritable> details = new ArrayList<>();

    public SecurityCheck(ThreatEventSender sender) {
        this.sender = sender;
    }

    public SecurityCheck() {
        // With no sender, reportThreat sends nothing but still empties the lists.
        this(null);
    }

    public abstract void start(Context context);

    // true: runs at start on the caller's thread, false: on a background thread
    public boolean runsAtStart() {
        // By default runsAtStart and repeats follow the chains isSupported to isRequired and
        // isActive to isEnforced, and both chains end in false. A check therefore runs on a
        // background thread and does not repeat unless a subclass overrides one link.
        return isSupported();
    }

    // true: re-run every few minutes
    public boolean repeats() {
        return isActive();
    }

    public boolean isSupported() {
        return isRequired();
    }

    public boolean isActive() {
        return isEnforced();
    }

    public boolean isRequired() {
        return false;
    }

    public boolean isEnforced() {
        return false;
    }

    public boolean isEnabled() {
        return false;
    }

    // a task that fails counts as a failed check
    public CheckResult evaluate(CheckTask task) {
        // Clearing first throws away anything left from an earlier run that never reached
        // reportThreat.
        evidence.clear();
        details.clear();
        long started = System.currentTimeMillis();
        CheckResult result;
        try {
            result = task.run();
        } catch (RuntimeException e) {
            // Only runtime exceptions are caught here, and their class name and message become
            // evidence; Errors still propagate.
            logDetection(e.getClass().getName(), e.getMessage());
            result = new CheckResult(false, false, false);
        }
        // The timestamp holds the elapsed time, so a task that took 12 ms gets 12, whether it
        // succeeded or failed.
        result.setTimestamp(System.currentTimeMillis() - started);
        return result;
    }

    public boolean isThreatEnabled(Integer code) {
        // null and 1 allow a report, while 0, 2 or any other code suppresses it. The null test
        // comes first because comparing with 1 unboxes the Integer.
        return code == null || code == 1;
    }

    public void updateStatus(ScanRunner.Storage status, int family) {
        // Families are bits, so a status holding 1 plus family 4 ends up holding 5.
        status.addFlag(family);
    }

    public void logResult(String tag, CheckResult result) {
        // Logs only the result's duration, into details rather than evidence.
        details.add(new KeyValueEntry(tag, String.valueOf(result.getTimestamp())));
    }

    public void logDetection(String key, String value) {
        evidence.add(new KeyValueEntry(key, value));
    }

    public void reportDetection(String key, String value) {
        // Like the helpers below it, this adds the same key/value entry to evidence that
        // logDetection adds.
        logDetection(key, value);
    }

    public void reportEvidence(String key, String value) {
        logDetection(key, value);
    }

    public void addDetail(String key, String value) {
        logDetection(key, value);
    }

    public void reportWarning(String key, String value) {
        logDetection(key, value);
    }

    public void logError(String key, String value) {
        logDetection(key, value);
    }

    public void reportPackages(String key, List<String> values) {
        // The JSONArray is built when the entry is written, so later changes to the values list
        // still show up in the report.
        evidence.add(json -> json.put(key, new JSONArray(values)));
    }

    public void reportNativeFlags(int[] flags) {
        evidence.add(new FeatureIncidents(flags));
    }

    public void reportJson(String key, JSONObject value) {
        // The JSONObject is held by reference and put as it is at write time.
        evidence.add(json -> json.put(key, value));
    }

    public void logCertificate(String key, X509Certificate certificate) {
        evidence.add(new CertificateJsonWriter() {
            @Override
            public void writeTo(JSONObject json) throws JSONException {
                // certificateToJson comes from CertificateJsonWriter and runs only when the report
                // is written.
                json.put(key, certificateToJson(certificate));
            }
        });
    }

    public void logCertificates(String key, List<X509Certificate> certificates) {
        evidence.add(new CertificateJsonWriter() {
            @Override
            public void writeTo(JSONObject json) throws JSONException {
                // The array follows the list's order at write time.
                JSONArray array = new JSONArray();
                for (X509Certificate certificate : certificates) {
                    array.put(certificateToJson(certificate));
                }
                json.put(key, array);
            }
        });
    }

    public void reportThreat(String reason, Integer code) {
        reportThreat(reason, code, true);
    }

    // sends the collected evidence, at once or with the next flush of the queue
    public void reportThreat(String reason, Integer code, boolean immediate) {
        if (sender != null && isThreatEnabled(code)) {
            // Copies are handed over because both lists are emptied right after.
            List<JsonWritable> causes = new ArrayList<>(evidence);
            List<JsonWritable> extra = new ArrayList<>(details);
            if (immediate) {
                sender.sendReport(reason, causes, extra);
            } else {
                sender.sendDelayedReport(reason, causes, extra);
            }
        }
        // The lists are emptied even when no sender is set or the code is suppressed, so unsent
        // evidence does not spill into the next report.
        evidence.clear();
        details.clear();
    }
}
