package com.zallador.talsec.security;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.zallador.talsec_security.security.runner.DeviceInfoProvider;
import com.zallador.talsec_security.security.runner.ThreatListener;

public final class CheckRegistry {
    public final DebuggerCheck emulatorCheck;
    public final DeviceBuildChecker debuggerCheck;
    public final HookCheck hookCheck;
    public final KeyStoreIntegrityCheck keyStoreCheck;
    public SystemProbeCheck scanner = null;
    public final InstallerSourceCheck systemPropsCheck;
    public final TouchEventMonitor installerCheck;
    public final RootDetector appIntegrity;
    public final ReflectiveLoader storageCheck;
    public final ThreatEventSender environment;
    public final SignatureVerifier tamperCheck;
    public final SecureSettingCheck secureSettingCheck;
    public SystemStateCheck developerCheck = null;
    public final DevSettingsCheck overlayCheck;
    public MalwareScanner hookDetector = null;
    public final ThreatListener runnerConfig;
    public final VpnCheck threatCheck;

    public CheckRegistry(
            Context context,
            PreferenceStore storage,
            ThreatEventSender sender,
            DeviceProfile appInfo,
            DeviceInfoProvider deviceInfo,
            ThreatListener checks
    ) {
        this.environment = sender;
        this.runnerConfig = checks;
        SystemStateProbe defaultProbe = SystemStateProbe.create(context);

        appIntegrity = new RootDetector(sender, storage, checks, new ResultStore(context));
        emulatorCheck = new DebuggerCheck(sender, storage, checks);
        debuggerCheck = new DeviceBuildChecker(sender, storage, checks);
        hookCheck = new HookCheck(sender, storage, checks);
        tamperCheck = new SignatureVerifier(sender, storage, checks, appInfo.getSignatureInfo(), deviceInfo);
        systemPropsCheck = new InstallerSourceCheck(sender, storage, checks, appInfo.getSignatureInfo());
        installerCheck = new TouchEventMonitor(sender, context);
        keyStoreCheck = new KeyStoreIntegrityCheck(sender, checks, context, appInfo.getStorage());
        developerCheck = new SystemStateCheck(context, storage, checks);
        storageCheck = new ReflectiveLoader(sender, checks);
        if (defaultProbe != null){
            scanner = new SystemProbeCheck(defaultProbe, storage, checks);
        }
        secureSettingCheck = new SecureSettingCheck(sender, checks);
        overlayCheck = new DevSettingsCheck(sender, checks);
        threatCheck = new VpnCheck(sender, checks);
    }

    public List<SecurityCheck> listChecks(){
        return new ArrayList<>(Arrays.asList(
                tamperCheck,
                emulatorCheck,
                systemPropsCheck,
                debuggerCheck,
                appIntegrity,
                hookCheck,
                storageCheck,
                developerCheck,
                scanner,
                keyStoreCheck,
                installerCheck,
                secureSettingCheck, overlayCheck, threatCheck));
    }

    public void initHookDetector(ListProvider hooksProvider, RemoteBlacklistUpdater updater){
        if(hookDetector == null && hooksProvider != null){
            hookDetector =
                    new MalwareScanner(environment, runnerConfig, hooksProvider, updater);
        }
    }

    public DevSettingsCheck getOverlayCheck() {
        return overlayCheck;
    }

    public DebuggerCheck getEmulatorCheck() {
        return emulatorCheck;
    }

    public SecureSettingCheck getSecureSettingCheck() {
        return secureSettingCheck;
    }

    public HookCheck getHookCheck() {
        return hookCheck;
    }

    public SystemStateCheck getDeveloperCheck() {
        return developerCheck;
    }

    public SystemProbeCheck getScanner() {
        return scanner;
    }

    public MalwareScanner getHookDetector() {
        return hookDetector;
    }

    public TouchEventMonitor getInstallerCheck() {
        return installerCheck;
    }

    public RootDetector getIntegrityCheck() {
        return appIntegrity;
    }

    public VpnCheck getThreatCheck(){
        return threatCheck;
    }
}
