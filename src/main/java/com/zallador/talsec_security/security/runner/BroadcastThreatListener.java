/*
 * Turns threat and malware findings into local broadcasts, which only receivers in this app's
 * process get through LocalBroadcastManager. It also hands the runner its ThreatCodes and run
 * status. onThreatDetected filters by code before sending, while react always sends. Intent
 * actions and extra names come from StringDecoder.
 */
package com.zallador.talsec_security.security.runner;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.zallador.talsec.security.StringDecoder;
import com.zallador.talsec_security.security.api.SuspiciousAppInfo;

import java.util.ArrayList;

public class BroadcastThreatListener implements ThreatListener {
    public final LocalBroadcastManager broadcastManager;
    public final DeviceInfoProvider.ThreatCodes threatCodes;
    public final ScanRunner.Storage status;
    public static final String BROADCAST_ACTION = StringDecoder.decodeString("");
    public static final String BROADCAST_EXTRA = StringDecoder.decodeString(StringDecoder.prepareString(""));

    public BroadcastThreatListener(Context context, DeviceInfoProvider.ThreatCodes threatCodes, ScanRunner.Storage status) {
        this.broadcastManager = LocalBroadcastManager.getInstance(context);
        this.threatCodes = threatCodes;
        this.status = status;
    }

    @Override
    public void onThreatDetected(Integer errorCode, String message) {
        // A null code sends a broadcast just as 1 does, matching SecurityCheck.isThreatEnabled,
        // while 0 is dropped.
        if (errorCode == null) {
            sendThreatBroadcast(message);
            return;
        }
        switch (errorCode) {
            case 0:
                break;
            case 1:
                sendThreatBroadcast(message);
                break;
            default:
                // other codes send nothing
                StringDecoder.decodeString("");
                StringDecoder.decodeString(StringDecoder.prepareString(""));
        }
    }

    @Override
    public void react(String cause, ArrayList<SuspiciousAppInfo> suspiciousApps) {
        // The cause goes out as a string extra next to the list of apps.
        sendMalwareBroadcast(cause, suspiciousApps);
    }

    @Override
    public void onCheckStarted(Integer signal) {
    }

    @Override
    public DeviceInfoProvider.ThreatCodes getThreats() {
        return threatCodes;
    }

    @Override
    public ScanRunner.Storage getStatus() {
        return status;
    }

    public final void sendMalwareBroadcast(String codeHash, ArrayList<SuspiciousAppInfo> suspiciousApps) {
        Intent intent = new Intent(StringDecoder.decodeString(""));
        intent.putExtra(StringDecoder.decodeString(StringDecoder.prepareString("")), codeHash);
        // The list travels as Parcelables, written through SuspiciousAppInfo.writeToParcel.
        intent.putParcelableArrayListExtra(StringDecoder.decodeString(StringDecoder.prepareString("")), suspiciousApps);
        // sendBroadcast queues delivery to receivers registered with the same
        // LocalBroadcastManager, so they run later on the main thread rather than inside this
        // call.
        broadcastManager.sendBroadcast(intent);
    }

    public final void sendThreatBroadcast(String message) {
        Intent intent = new Intent(StringDecoder.decodeString(""));
        // The message may be null, in which case the extra is present with a null value.
        intent.putExtra(StringDecoder.decodeString(StringDecoder.prepareString("")), message);
        broadcastManager.sendBroadcast(intent);
    }
}
