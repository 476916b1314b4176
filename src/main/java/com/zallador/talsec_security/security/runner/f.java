package com.zallador.talsec_security.security.runner;

import android.content.Context;

import com.zallador.talsec.security.g1;
import com.zallador.talsec.security.i2;
import com.zallador.talsec.security.k0;
import com.zallador.talsec.security.m0;
import com.zallador.talsec.security.n0;
import com.zallador.talsec.security.p2;
import com.zallador.talsec.security.r1;
import com.zallador.talsec.security.s2;
import com.zallador.talsec.security.t1;
import com.zallador.talsec.security.t2;
import com.zallador.talsec.security.v2;
import com.zallador.talsec.security.w1;
import com.zallador.talsec.security.x0;
import com.zallador.talsec.security.x1;
import com.zallador.talsec_security.security.api.TalsecConfig;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public final class f implements k0 {
    public final x1 b;
    public final p2 a;
    public final s2 e;
    public final TalsecMonitoringReceiver c;
    public static ScheduledFuture<?> f;
    // both in seconds
    public static final int g = 180;
    public static final int h = 180;
    public final Context d;

    static {
        System.loadLibrary(m0.a(""));
    }

    public f(Context context, v2 store, String talsecToken, g1 deviceInformation, b deviceInfoService, TalsecConfig config) {
        d = context;
        e = new s2(context);
        d runnerStorage = new d(new x0(context), e);
        b = new x1(deviceInformation, runnerStorage, talsecToken, deviceInfoService, this);
        b.e dataSource = deviceInfoService.a();
        h listener = new h(context, dataSource, e);
        a = new p2(context, store, b, deviceInformation, deviceInfoService, listener);
        w1 wrapped = new w1(b, listener);
        c = new TalsecMonitoringReceiver(context, wrapped, e);
        c.b(context);
        e.g();
        b(context);
        a(context, config);
        e(context);
        a(context);
    }

    private void b(Context context, TalsecConfig config) {
        i2.a.a(context);
        r1 listProvider = r1.a(config);
        a.a(listProvider, null);
        t1 initializer = a.o;
        if (initializer != null) {
            initializer.a(context);
        }
    }

    public final void a(Context context, TalsecConfig config) {
        new Thread(() -> b(context, config)).start();
    }

    public final Runnable c(Context context) {
        return new t2(a, context);
    }

    // re-runs the monitoring task on a single background thread
    public final void e(Context context) {
        Runnable monitorTask = c(context);
        ScheduledExecutorService executor = Executors.newScheduledThreadPool(1);
        f = executor.scheduleWithFixedDelay(monitorTask, h, g, TimeUnit.SECONDS);
    }

    public final void b(Context context) {
        for (n0 check : a.c()) {
            if (check != null && check.c()) {
                check.a(context);
            }
        }
    }

    // the checks skipped by b(Context) run here on a background thread
    public final void a(Context context) {
        new Thread(() -> {
            for (n0 check : a.c()) {
                if (check != null && !check.c()) {
                    check.a(context);
                }
            }
            b.a(context);
        }).start();
    }

    public void a() {
        if (f != null)
            f.cancel(true);
        c.c(d);
        c.a();
        e.h();
    }

    @Override
    public String a(String message) {
        return null;
    }
}
