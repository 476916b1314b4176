/*
 * Turns each report request into a ThreatEventSender.sendSystemSnapshot call with the caller's
 * context. The sender decides what the snapshot holds and when it goes out.
 */
package com.zallador.talsec.security;

import android.content.Context;

import com.zallador.talsec_security.security.runner.ThreatListener;

// what the monitoring receiver tells: a new report of the device's state
public final class DeviceStateReporter {
    public final ThreatEventSender sender;
    public final ThreatListener listener;

    public DeviceStateReporter(ThreatEventSender sender, ThreatListener listener) {
        this.sender = sender;
        this.listener = listener;
    }

    public void report(Context context) {
        sender.sendSystemSnapshot(context);
    }
}
