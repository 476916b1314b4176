/*
 * Gathers what the runner needs from the host app and its TalsecConfig: the ThreatCodes object
 * passed in, a RunnerState built from the context's package name, and a Callback that reads the
 * allowed signatures, package names and installers from the config on every call. The callback is
 * an instance field, so it exists before the constructor body runs, but it touches config and
 * context only when called, after both are set. getReportData goes through that same callback, so
 * the installer is looked up in one place.
 */
package com.zallador.talsec_security.security.runner;

import android.content.Context;

import com.zallador.talsec.security.NativeAppChecks;
import com.zallador.talsec_security.security.api.TalsecConfig;

// What the start knows of the app and its config: the allowed values, the per-threat codes and the report state
public class DeviceInfoProvider {
    public interface Callback {
        String[] getAllowedSignatures();

        String[] getAllowedPackageNames();

        String[] getAllowedInstallers();

        String getInstallerPackage();
    }

    // One code per threat: null or 1 tells the app, 0 leaves the threat alone
    public static class ThreatCodes {
        /**
         * The fields are public and mutable, and one object is shared with the checks, so a caller
         * that changes a field after the start changes what the checks see; the tests rely on
         * this. StartTest.silent sets every public field to 0 through reflection, so a public
         * field that can't hold an Integer would make it throw.
         */
        public Integer keyThreat, preferenceThreat, firstFlagThreat, secondFlagThreat, storedFlagThreat,
                flagThreat, toggleThreat, secondaryToggleThreat, checkRunnerKey, threatCheckKey,
                primaryCheck, secondaryCheck, groupCheck, limitedCheck, scanMode;

        public Integer keyThreat() { return keyThreat; }
        public Integer preferenceThreat() { return preferenceThreat; }
        public Integer firstFlagThreat() { return firstFlagThreat; }
        public Integer secondFlagThreat() { return secondFlagThreat; }
        public Integer storedFlagThreat() { return storedFlagThreat; }
        public Integer getFlagThreat() { return flagThreat; }
        public Integer getToggleThreat() { return toggleThreat; }
        public Integer getSecondaryToggleThreat() { return secondaryToggleThreat; }
        public Integer checkRunnerKey() { return checkRunnerKey; }
        public Integer threatCheckKey() { return threatCheckKey; }
        public Integer getPrimaryCheck() { return primaryCheck; }
        public Integer getSecondaryCheck() { return secondaryCheck; }
        public Integer getGroupCheck() { return groupCheck; }
        public Integer getLimitedCheck() { return limitedCheck; }
        public Integer getScanMode() { return scanMode; }
    }

    public static class RunnerState {
        public final String bundleId;
        /**
         * The three switches are final and set to true here, and the constructor takes no value
         * for them, so every RunnerState reports sending, signing and reporting as on.
         */
        public final boolean sendingEnabled = true;
        public final boolean signingEnabled = true;
        public final boolean reportingEnabled = true;

        public RunnerState(String bundleId) {
            this.bundleId = bundleId;
        }

        public boolean isSendingEnabled() { return sendingEnabled; }
        public boolean isSigningEnabled() { return signingEnabled; }
        public boolean isReportingEnabled() { return reportingEnabled; }
        public String getBundleId() { return bundleId; }
        /**
         * No icon is ever given; callers always get null.
         */
        public String getAppIcon() { return null; }
    }

    public final Context context;
    public final TalsecConfig config;
    public final ThreatCodes threatCodes;
    public final RunnerState state;

    public DeviceInfoProvider(Context context, TalsecConfig config, ThreatCodes threatCodes) {
        this.context = context;
        this.config = config;
        this.threatCodes = threatCodes;
        // bundleId is always the context's package name, read once when the provider is built.
        this.state = new RunnerState(context.getPackageName());
    }

    public ThreatCodes getThreatCodes() {
        return threatCodes;
    }

    public RunnerState getState() {
        return state;
    }

    // the store that installed the app, sent with every report
    public String getReportData() {
        // The installer is looked up again through NativeAppChecks.getInstaller on each call;
        // nothing is cached.
        return callback.getInstallerPackage();
    }

    // the app that runs this one when its data lies outside its own folder
    public String getRunnerName() {
        // Returns the data folder's path itself, not a name, when it doesn't contain the package
        // name: for package pkg.app, a dataDir of /data/user/0/pkg.app gives null, while
        // /data/user/0/other gives that whole path. A null dataDir also gives null.
        String dataDir = context.getApplicationInfo().dataDir;
        return dataDir == null || dataDir.contains(context.getPackageName()) ? null : dataDir;
    }

    // the values from the config that the identity checks allow
    public final Callback callback = new Callback() {
        @Override
        public String[] getAllowedSignatures() {
            return orEmpty(config.signatureHashes);
        }

        @Override
        public String[] getAllowedPackageNames() {
            return orEmpty(config.packageNames);
        }

        @Override
        public String[] getAllowedInstallers() {
            return orEmpty(config.whitelistedInstallationSources);
        }

        @Override
        public String getInstallerPackage() {
            return NativeAppChecks.getInstaller(context);
        }
    };

    /**
     * Turns a config field left null into a new empty array, so callers can loop over the result
     * without a null check.
     */
    public static String[] orEmpty(String[] values) {
        return values == null ? new String[0] : values;
    }
}
