/*
 * Creates and holds one instance of each security check. All checks share the same
 * ThreatEventSender and ThreatListener, and several also share the given PreferenceStore. The
 * constructor wires every check at once. The system probe check exists only when
 * SystemStateProbe.create returns a probe, and the malware scanner is created later, on demand, by
 * initMalwareScanner. listChecks hands the fixed set to a caller as a fresh list, while the
 * getters expose single checks for direct use.
 */
package com.zallador.talsec.security;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.zallador.talsec_security.security.runner.DeviceInfoProvider;
import com.zallador.talsec_security.security.runner.ThreatListener;

public final class CheckRegistry {
    public final DebuggerCheck debuggerCheck;
    public final DeviceBuildChecker emulatorCheck;
    public final HookCheck hookCheck;
    public final KeyStoreIntegrityCheck keyStoreCheck;
    /**
     * This field stays null when SystemStateProbe.create returns null, so both getSystemProbeCheck
     * and the list from listChecks then hold null for it.
     */
    public SystemProbeCheck systemProbeCheck = null;
    public final InstallerSourceCheck installerCheck;
    public final TouchEventMonitor overlayCheck;
    public final RootDetector rootDetector;
    public final ReflectiveLoader reflectiveLoader;
    public final ThreatEventSender sender;
    public final SignatureVerifier tamperCheck;
    public final SecureSettingCheck secureSettingCheck;
    /**
     * Although the field is not final and starts as null, the constructor always assigns it.
     */
    public SystemStateCheck systemStateCheck = null;
    public final DevSettingsCheck devSettingsCheck;
    /**
     * The scanner stays null until initMalwareScanner creates it, and listChecks never includes
     * it.
     */
    public MalwareScanner malwareScanner = null;
    public final ThreatListener listener;
    public final VpnCheck vpnCheck;

    public CheckRegistry(
            Context context,
            PreferenceStore preferences,
            ThreatEventSender sender,
            DeviceProfile deviceProfile,
            DeviceInfoProvider deviceInfo,
            ThreatListener listener
    ) {
        this.sender = sender;
        this.listener = listener;
        // The probe is created first so the constructor can decide below whether the system probe
        // check can be built.
        SystemStateProbe defaultProbe = SystemStateProbe.create(context);

        // Only the root detector gets its own ResultStore built from the context; the other checks
        // use the shared preferences.
        rootDetector = new RootDetector(sender, preferences, listener, new ResultStore(context));
        debuggerCheck = new DebuggerCheck(sender, preferences, listener);
        emulatorCheck = new DeviceBuildChecker(sender, preferences, listener);
        hookCheck = new HookCheck(sender, preferences, listener);
        // The signature and installer checks read the signature info from deviceProfile. The key
        // store check uses the profile's storage as its secret source.
        tamperCheck = new SignatureVerifier(sender, preferences, listener, deviceProfile.getSignatureInfo(), deviceInfo);
        installerCheck = new InstallerSourceCheck(sender, preferences, listener, deviceProfile.getSignatureInfo());
        overlayCheck = new TouchEventMonitor(sender, context);
        keyStoreCheck = new KeyStoreIntegrityCheck(sender, listener, context, deviceProfile.getStorage());
        systemStateCheck = new SystemStateCheck(context, preferences, listener);
        reflectiveLoader = new ReflectiveLoader(sender, listener);
        if (defaultProbe != null){
            systemProbeCheck = new SystemProbeCheck(defaultProbe, preferences, listener);
        }
        secureSettingCheck = new SecureSettingCheck(sender, listener);
        devSettingsCheck = new DevSettingsCheck(sender, listener);
        vpnCheck = new VpnCheck(sender, listener);
    }

    /**
     * Returns a new ArrayList on each call, so callers may add or remove entries without touching
     * the registry. systemProbeCheck appears as a null element when no probe was created.
     */
    public List<SecurityCheck> listChecks(){
        return new ArrayList<>(Arrays.asList(
                tamperCheck,
                debuggerCheck,
                installerCheck,
                emulatorCheck,
                rootDetector,
                hookCheck,
                reflectiveLoader,
                systemStateCheck,
                systemProbeCheck,
                keyStoreCheck,
                overlayCheck,
                secureSettingCheck, devSettingsCheck, vpnCheck));
    }

    public void initMalwareScanner(ListProvider listProvider, RemoteBlacklistUpdater updater){
        // Does nothing when a scanner already exists or when listProvider is null. A second call
        // with a different updater therefore leaves the first scanner in place.
        if(malwareScanner == null && listProvider != null){
            malwareScanner =
                    new MalwareScanner(sender, listener, listProvider, updater);
        }
    }

    public DevSettingsCheck getDevSettingsCheck() {
        return devSettingsCheck;
    }

    public DebuggerCheck getDebuggerCheck() {
        return debuggerCheck;
    }

    public SecureSettingCheck getSecureSettingCheck() {
        return secureSettingCheck;
    }

    public HookCheck getHookCheck() {
        return hookCheck;
    }

    public SystemStateCheck getSystemStateCheck() {
        return systemStateCheck;
    }

    public SystemProbeCheck getSystemProbeCheck() {
        return systemProbeCheck;
    }

    public MalwareScanner getMalwareScanner() {
        return malwareScanner;
    }

    public TouchEventMonitor getOverlayCheck() {
        return overlayCheck;
    }

    public RootDetector getRootDetector() {
        return rootDetector;
    }

    public VpnCheck getVpnCheck(){
        return vpnCheck;
    }
}
