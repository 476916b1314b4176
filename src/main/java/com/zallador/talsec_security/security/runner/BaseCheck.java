/*
 * runsAtStart returns usesRuntimeCheck and repeats returns isEnabled. Redeclaring isEnabled as
 * abstract overrides the base's false, so every subclass must decide whether MonitoringTask
 * re-runs it.
 */
package com.zallador.talsec_security.security.runner;

import com.zallador.talsec.security.SecurityCheck;
import com.zallador.talsec.security.ThreatEventSender;

// a family of checks that names its two answers usesRuntimeCheck and isEnabled
public abstract class BaseCheck extends SecurityCheck {
    public BaseCheck(ThreatEventSender sender) {
        super(sender);
    }

    public abstract boolean usesRuntimeCheck();

    public abstract boolean isEnabled();

    @Override
    public boolean runsAtStart() {
        return usesRuntimeCheck();
    }

    @Override
    public boolean repeats() {
        return isEnabled();
    }
}
