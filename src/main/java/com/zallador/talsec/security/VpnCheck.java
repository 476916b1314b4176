/*
 * Treats the device as using a VPN when the active network has the VPN transport, and reports a
 * detection in that case. start calls runCheck, which wraps isVpnActive in evaluate and hands the
 * CheckResult to performCheck from AbstractFlagCheck, with the negated flag as the first argument.
 * A missing ConnectivityManager, no active network, or null capabilities each count as no VPN.
 */
package com.zallador.talsec.security;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

import com.zallador.talsec_security.security.runner.ThreatListener;

public class VpnCheck extends AbstractFlagCheck {

    public VpnCheck(ThreatEventSender sender, ThreatListener listener) {
        super(sender, listener);
    }

    @Override
    public boolean isSupported() {
        return false;
    }

    @Override
    public boolean isActive() {
        return false;
    }

    @Override
    public void start(Context context) {
        runCheck(context);
    }

    public void runCheck(Context context) {
        super.performCheck(evaluate(() -> {
            boolean enabled = isVpnActive(context);
            return new CheckResult(!enabled, true, true);
        }));
    }

    public final boolean isVpnActive(Context context) {
        ConnectivityManager manager = context.getSystemService(ConnectivityManager.class);
        if(manager == null) {
            return false;
        }
        // getActiveNetwork returns null when the device has no default network, which is treated
        // as no VPN.
        Network network = manager.getActiveNetwork();
        if(network == null) {
            return false;
        }
        NetworkCapabilities capabilities = manager.getNetworkCapabilities(network);
        // Only the active network is examined; a VPN on another network does not count.
        if(capabilities != null && capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN)) {
            reportDetection(StringDecoder.decodeString(""), StringDecoder.decodeString(StringDecoder.hexToBytes("")));
            return true;
        }
        return false;
    }
}
