package com.zallador.talsec_security.security.runner;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.zallador.talsec.security.s2;
import com.zallador.talsec.security.w1;

// Each time the user unlocks the device while the library runs, a new report of the device's state is sent
public class TalsecMonitoringReceiver extends BroadcastReceiver {
    public final w1 monitor;
    public final s2 status;
    public boolean released;

    public TalsecMonitoringReceiver(Context context, w1 monitor, s2 status) {
        this.monitor = monitor;
        this.status = status;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!released && status.getSecondary()) {
            monitor.a(context);
        }
    }

    public void b(Context context) {
        context.registerReceiver(this, new IntentFilter(Intent.ACTION_USER_PRESENT), Context.RECEIVER_NOT_EXPORTED);
    }

    public void c(Context context) {
        context.unregisterReceiver(this);
    }

    public void a() {
        released = true;
    }
}
