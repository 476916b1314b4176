/*
 * Base for a runner task that reports false from both isAsync and isRepeatable. It signals the
 * start of the group check, logs a CheckResult, and forwards failures to reportThreat and
 * detections to the scanner.
 */
package com.zallador.talsec.security;

import com.zallador.talsec_security.security.runner.BaseRunnerTask;
import com.zallador.talsec_security.security.runner.ThreatListener;

/**
 * Abstract base task which runs its checks and reports the result to the listener.
 */
public abstract class AbstractRunnerTask extends BaseRunnerTask {

    public static final String TAG = StringDecoder.decodeString("");

    public final ThreatListener scanner;

    public AbstractRunnerTask(final ThreatEventSender sender, final ThreatListener scanner) {
        super(sender);
        this.scanner = scanner;
    }

    /**
     * Follows the same flow as AbstractLimitedRunner.runChecks but without the updateStatus call,
     * and uses getGroupCheck(). One result can fire both callbacks, or neither if it has no
     * failure and is not detected.
     */
    public void runChecks(final CheckResult result) {
        // start checks
        scanner.onCheckStarted(scanner.getCheckTypes().getGroupCheck());

        logResult(StringDecoder.decodeString(""), result);

        if (result.hasAnyFailure()) {
            reportThreat(StringDecoder.decodeString(StringDecoder.prepareString("")), scanner.getCheckTypes().getGroupCheck());
        }

        if (result.isDetected()) {
            scanner.onThreatDetected(scanner.getCheckTypes().getGroupCheck(), StringDecoder.decodeString(StringDecoder.prepareString("")));
        }
    }

    @Override
    public boolean isAsync() {
        return false;
    }

    @Override
    public boolean isRepeatable() {
        return false;
    }
}
