/*
 * runsAtStart returns isAsync and repeats returns isRepeatable. A subclass whose isAsync returns
 * true runs at start on the caller's thread, and one whose isRepeatable returns true is re-run by
 * MonitoringTask.
 */
package com.zallador.talsec_security.security.runner;

import com.zallador.talsec.security.SecurityCheck;
import com.zallador.talsec.security.ThreatEventSender;

// a family of checks that names its two answers isAsync and isRepeatable
public abstract class BaseRunnerTask extends SecurityCheck {
    public BaseRunnerTask(ThreatEventSender sender) {
        super(sender);
    }

    public abstract boolean isAsync();

    public abstract boolean isRepeatable();

    @Override
    public boolean runsAtStart() {
        return isAsync();
    }

    @Override
    public boolean repeats() {
        return isRepeatable();
    }
}
