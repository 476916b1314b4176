/*
 * Maps the two SecurityCheck questions onto isActive and isEnabled. SecurityRunner.runStartChecks
 * runs an active check on the calling thread, and any other check runs on the background thread.
 * repeats answers with isEnabled.
 */
package com.zallador.talsec_security.security.runner;

import com.zallador.talsec.security.SecurityCheck;
import com.zallador.talsec.security.ThreatEventSender;

// a family of checks that names its two answers isActive and isEnabled
public abstract class ThreatCheck extends SecurityCheck {
    public ThreatCheck(ThreatEventSender sender) {
        super(sender);
    }

    public abstract boolean isActive();

    public abstract boolean isEnabled();

    @Override
    public boolean runsAtStart() {
        return isActive();
    }

    @Override
    public boolean repeats() {
        return isEnabled();
    }
}
