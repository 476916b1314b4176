/*
 * Receives what the checks find. Implementers supply five methods, and the rest are defaults that
 * forward to them: recordDetail goes to onThreatDetected, record goes to onCheckStarted, and the
 * four code getters go to getThreats. Overriding a base method therefore changes its alias too,
 * and every getter returns the same ThreatCodes object.
 */
package com.zallador.talsec_security.security.runner;

import java.util.ArrayList;

import com.zallador.talsec_security.security.api.SuspiciousAppInfo;

// what the checks tell the app: a detected threat for a code, the malware found
public interface ThreatListener {
    void react(String cause, ArrayList<SuspiciousAppInfo> suspiciousApps);

    void onThreatDetected(Integer code, String message);

    void onCheckStarted(Integer code);

    DeviceInfoProvider.ThreatCodes getThreats();

    ScanRunner.Storage getStatus();

    default void recordDetail(Integer code, String message) {
        onThreatDetected(code, message);
    }

    default void record(Integer code) {
        onCheckStarted(code);
    }

    default DeviceInfoProvider.ThreatCodes getThreatTypes() {
        return getThreats();
    }

    default DeviceInfoProvider.ThreatCodes getChecks() {
        return getThreats();
    }

    default DeviceInfoProvider.ThreatCodes getCheckTypes() {
        return getThreats();
    }

    default DeviceInfoProvider.ThreatCodes getConfig() {
        return getThreats();
    }
}
