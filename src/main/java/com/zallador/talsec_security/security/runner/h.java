package com.zallador.talsec_security.security.runner;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.zallador.talsec.security.StringDecoder;
import com.zallador.talsec_security.security.api.SuspiciousAppInfo;

import java.util.ArrayList;

public class h implements ThreatListener {
    public final LocalBroadcastManager a;
    public final DeviceInfoProvider.ThreatCodes b;
    public final ScanRunner.Storage c;
    public static final String d = StringDecoder.decodeString("");
    public static final String e = StringDecoder.decodeString(StringDecoder.prepareString(""));

    public h(Context context, DeviceInfoProvider.ThreatCodes dataSource, ScanRunner.Storage storage) {
        this.a = LocalBroadcastManager.getInstance(context);
        this.b = dataSource;
        this.c = storage;
    }

    @Override
    public void onThreatDetected(Integer errorCode, String message) {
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
                StringDecoder.decodeString("");
                StringDecoder.decodeString(StringDecoder.prepareString(""));
        }
    }

    @Override
    public void react(String cause, ArrayList<SuspiciousAppInfo> suspiciousApps) {
        b(cause, suspiciousApps);
    }

    @Override
    public void onCheckStarted(Integer signal) {
    }

    @Override
    public DeviceInfoProvider.ThreatCodes getThreats() {
        return b;
    }

    @Override
    public ScanRunner.Storage getStatus() {
        return c;
    }

    public final void b(String codeHash, ArrayList<SuspiciousAppInfo> suspiciousApps) {
        Intent intent = new Intent(StringDecoder.decodeString(""));
        intent.putExtra(StringDecoder.decodeString(StringDecoder.prepareString("")), codeHash);
        intent.putParcelableArrayListExtra(StringDecoder.decodeString(StringDecoder.prepareString("")), suspiciousApps);
        a.sendBroadcast(intent);
    }

    public final void a(String message) {
        Intent intent = new Intent(StringDecoder.decodeString(""));
        intent.putExtra(StringDecoder.decodeString(StringDecoder.prepareString("")), message);
        a.sendBroadcast(intent);
    }
}
