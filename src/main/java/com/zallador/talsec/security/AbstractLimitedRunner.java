/*
 * Base for a runner task that reports false from both isAsync and isRepeatable. It pushes the
 * scanner's status with FLAG_VALUE, signals the start of the limited check, logs the CheckResult,
 * and then passes failures to reportThreat and detections to the scanner.
 */
package com.zallador.talsec.security;

import com.zallador.talsec_security.security.runner.BaseRunnerTask;
import com.zallador.talsec_security.security.runner.ThreatListener;

/**
 * Abstract base task which applies the scan flags before running its checks.
 */
public abstract class AbstractLimitedRunner extends BaseRunnerTask {

    public static final String TAG = StringDecoder.decodeString("");
    /**
     * Passed as the second argument of updateStatus, together with scanner.getStatus(), before any
     * check event is sent.
     */
    public static final int FLAG_VALUE = 128;

    public final ThreatListener scanner;

    public AbstractLimitedRunner(final ThreatEventSender sender, final ThreatListener scanner) {
        super(sender);
        this.scanner = scanner;
    }

    /**
     * The steps run in a fixed order. The two if-blocks are independent, so a result that has a
     * failure and is also detected triggers both reportThreat and onThreatDetected, each with
     * getLimitedCheck().
     */
    public void runChecks(final CheckResult result) {
        updateStatus(scanner.getStatus(), FLAG_VALUE);
        scanner.onCheckStarted(scanner.getCheckTypes().getLimitedCheck());

        logResult(StringDecoder.decodeString(""), result);

        if (result.hasAnyFailure()) {
            reportThreat(StringDecoder.decodeString(StringDecoder.prepareString("")), scanner.getCheckTypes().getLimitedCheck());
        }

        if (result.isDetected()) {
            scanner.onThreatDetected(scanner.getCheckTypes().getLimitedCheck(), StringDecoder.decodeString(StringDecoder.prepareString("")));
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
