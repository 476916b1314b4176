/*
 * Listens for ACTION_USER_PRESENT and hands each one to the DeviceStateReporter, but only while
 * the run status says running and release hasn't been called. Because it is registered as not
 * exported, only broadcasts from the system and from the app itself reach it.
 */
package com.zallador.talsec_security.security.runner;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.zallador.talsec.security.DeviceStateReporter;
import com.zallador.talsec.security.RunStatus;

// Each time the user unlocks the device while the library runs, a new report of the device's state is sent
public class TalsecMonitoringReceiver extends BroadcastReceiver {
    public final DeviceStateReporter monitor;
    public final RunStatus status;
    public boolean released;

    public TalsecMonitoringReceiver(Context context, DeviceStateReporter monitor, RunStatus status) {
        this.monitor = monitor;
        this.status = status;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Both guards are needed: the status covers a run that has been marked stopped, and
        // released covers a delivery that arrives after stop.
        if (!released && status.isRunning()) {
            monitor.report(context);
        }
    }

    public void register(Context context) {
        context.registerReceiver(this, new IntentFilter(Intent.ACTION_USER_PRESENT), Context.RECEIVER_NOT_EXPORTED);
    }

    public void unregister(Context context) {
        context.unregisterReceiver(this);
    }

    public void release() {
        released = true;
    }
}
