package com.zallador.talsec_security.security.runner;

import android.content.Context;

import com.zallador.talsec.security.CheckRegistry;
import com.zallador.talsec.security.DeviceInfo;
import com.zallador.talsec.security.DeviceProfile;
import com.zallador.talsec.security.MalwareScanner;
import com.zallador.talsec.security.PackageCacheManager;
import com.zallador.talsec.security.PreferenceStore;
import com.zallador.talsec.security.ReportEncoder;
import com.zallador.talsec.security.SecurityCheck;
import com.zallador.talsec.security.StringDecoder;
import com.zallador.talsec.security.TalsecListProvider;
import com.zallador.talsec.security.ThreatEventSender;
import com.zallador.talsec.security.s2;
import com.zallador.talsec.security.t2;
import com.zallador.talsec.security.w1;
import com.zallador.talsec_security.security.api.TalsecConfig;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public final class f implements ReportEncoder {
    public final ThreatEventSender b;
    public final CheckRegistry a;
    public final s2 e;
    public final TalsecMonitoringReceiver c;
    public static ScheduledFuture<?> f;
    public ScheduledExecutorService i;
    // both in seconds
    public static final int g = 180;
    public static final int h = 180;
    public final Context d;

    static {
        System.loadLibrary(StringDecoder.decodeString(""));
    }

    public f(Context context, PreferenceStore store, String talsecToken, DeviceProfile deviceInformation, DeviceInfoProvider deviceInfoService, TalsecConfig config) {
        d = context;
        e = new s2(context);
        ScanRunner runnerStorage = new ScanRunner(new DeviceInfo(context), e);
        b = new ThreatEventSender(deviceInformation, runnerStorage, talsecToken, deviceInfoService, this);
        DeviceInfoProvider.ThreatCodes dataSource = deviceInfoService.getThreatCodes();
        h listener = new h(context, dataSource, e);
        a = new CheckRegistry(context, store, b, deviceInformation, deviceInfoService, listener);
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
        PackageCacheManager.INSTANCE.initialize(context);
        TalsecListProvider listProvider = TalsecListProvider.create(config);
        a.initHookDetector(listProvider, null);
        MalwareScanner initializer = a.hookDetector;
        if (initializer != null) {
            initializer.start(context);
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
        i = executor;
        f = executor.scheduleWithFixedDelay(monitorTask, h, g, TimeUnit.SECONDS);
    }

    public final void b(Context context) {
        for (SecurityCheck check : a.listChecks()) {
            if (check != null && check.runsAtStart()) {
                check.start(context);
            }
        }
    }

    // the checks skipped by b(Context) run here on a background thread
    public final void a(Context context) {
        new Thread(() -> {
            for (SecurityCheck check : a.listChecks()) {
                if (check != null && !check.runsAtStart()) {
                    check.start(context);
                }
            }
            b.sendSystemSnapshot(context);
        }).start();
    }

    public void a() {
        if (f != null)
            f.cancel(true);
        i.shutdownNow();
        c.c(d);
        c.a();
        e.h();
    }

    @Override
    public String encode(String message) {
        return null;
    }
}
