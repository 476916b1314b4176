package com.zallador.talsec_security.security.runner;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.zallador.talsec.security.m0;
import com.zallador.talsec_security.security.api.SuspiciousAppInfo;

import java.util.ArrayList;

public class h implements g {
    public final LocalBroadcastManager a;
    public final b.e b;
    public final d.c c;
    public static final String d = m0.a("");
    public static final String e = m0.a(m0.b(""));

    public h(Context context, b.e dataSource, d.c storage) {
        this.a = LocalBroadcastManager.getInstance(context);
        this.b = dataSource;
        this.c = storage;
    }

    @Override
    public void a(Integer errorCode, String message) {
        if (errorCode == null) {
            a(message);
            return;
        }
        switch (errorCode) {
            case 0:
                break;
            case 1:
                a(message);
                break;
            default:
                // other codes send nothing
                m0.a("");
                m0.a(m0.b(""));
        }
    }

    @Override
    public void a(String cause, ArrayList<SuspiciousAppInfo> suspiciousApps) {
        b(cause, suspiciousApps);
    }

    @Override
    public void a(Integer signal) {
    }

    @Override
    public b.e a() {
        return b;
    }

    @Override
    public d.c b() {
        return c;
    }

    public final void b(String codeHash, ArrayList<SuspiciousAppInfo> suspiciousApps) {
        Intent intent = new Intent(m0.a(""));
        intent.putExtra(m0.a(m0.b("")), codeHash);
        intent.putParcelableArrayListExtra(m0.a(m0.b("")), suspiciousApps);
        a.sendBroadcast(intent);
    }

    public final void a(String message) {
        Intent intent = new Intent(m0.a(""));
        intent.putExtra(m0.a(m0.b("")), message);
        a.sendBroadcast(intent);
    }
}
