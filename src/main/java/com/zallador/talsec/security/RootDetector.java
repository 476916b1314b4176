/*
 * Decides whether the device looks rooted or hooked by combining many probes: build tags and
 * properties, file existence and writability, shell command output, installed, running and
 * recently used packages, and native-library results. startCheck runs checkAll through evaluate,
 * keeps the result in lastResult and passes it to performCheck. scheduleCheck is a lighter rerun
 * that probes only the package heuristic and is skipped once lastResult shows a detection. Each
 * probe reports its evidence or warning itself before returning true. ResultStore remembers the
 * package found by the intent heuristic so that later runs try it first.
 */
package com.zallador.talsec.security;

import android.app.ActivityManager;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;

import com.zallador.talsec_security.security.runner.ThreatListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class RootDetector extends AbstractToggleCheck {
    /**
     * Scan mode taken from the listener's config and possibly null. Only values 2 and 3 enable the
     * extra named-package probe in checkAll.
     */
    public final Integer scanMode;
    /**
     * When false, probes that find a process or package report a fixed replacement string instead
     * of the real name.
     */
    public final boolean debugMode;
    public final ResultStore resultStore;
    /**
     * Set only by startCheck and null until it has run. scheduleCheck reads it to skip work after
     * a detection.
     */
    public CheckResult lastResult;

    public RootDetector(ThreatEventSender threatEventSender, PreferenceStore preferenceStore, ThreatListener threatListener, ResultStore resultStore) {
        super(threatEventSender, preferenceStore, threatListener);
        this.scanMode = threatListener.getConfig().getScanMode();
        this.debugMode = threatEventSender.isDebug();
        this.resultStore = resultStore;
    }

    @Override
    public void start(Context context) {
        startCheck(context);
    }

    public void scheduleCheck(Context context) {
        if (lastResult != null && lastResult.isDetected())
            return;
        // Only the middle slot depends on a probe here: a suspicious package makes it false, while
        // the other two slots are always true.
        super.performCheck(evaluate(() -> {
            PackageManager packageManager = context.getPackageManager();
            boolean suspiciousApp = hasRootPackage(packageManager);
            return new CheckResult(true, !suspiciousApp, true);
        }));
    }

    /**
     * Each boolean in the first chain ORs in the one before it. clipboards therefore ends up
     * covering every probe up to hasSuspiciousUsage, while common and hookDetected are separate
     * groups.
     */
    private CheckResult checkAll(Context context, PackageManager packageManager) {
        // The single | is not short-circuiting, so every probe still runs and reports its evidence
        // after an earlier one has matched. Switching to || would silence the later reports.
        boolean dangerousBuild = (
                hasDangerousBuildTags()
                        | hasRootApps(context)
                        | hasBuildProperty(StringDecoder.decodeString(""), StringDecoder.xorDecode(StringDecoder.hexToBytes("")))
                        | hasSuBinary()
                        | hasRootPathBinary()
                        | hasPathEnvBinary()
        );
        // A null scanMode, or any value other than 2 or 3, skips this extra probe.
        if (scanMode != null && (scanMode == 2 || scanMode == 3))
            dangerousBuild = dangerousBuild | hasRootPackageNamed(StringDecoder.xorDecode(StringDecoder.hexToBytes("")));
        boolean testKeys = dangerousBuild | hasWritableSystemPath() | hasWritableRootDir();
        boolean runningApp = testKeys | hasSuspiciousProcess(context, false)
                | hasSuspiciousBinary(false) | hasSuspiciousApp(context, false);
        boolean clipboards = runningApp | hasSuspiciousUsage(context, false);
        // Each FeatureToggle gate adds probes only when it is on. When all gates are off,
        // hookDetected stays false and the third result slot is true.
        if (FeatureToggle.isEnabled("", StringDecoder.xorDecode(StringDecoder.hexToBytes(""))))
            clipboards |= hasRootPackage(packageManager);
        boolean common = hasRootManagementApp()
                | hasSuspiciousFile(StringDecoder.xorDecode(StringDecoder.hexToBytes("")))
                | hasTestKeys();
        boolean hookDetected = false;
        if (FeatureToggle.isEnabled("", StringDecoder.xorDecode(StringDecoder.hexToBytes(""))))
            hookDetected = hasRootFileInDir(StringDecoder.xorDecode(StringDecoder.hexToBytes(""))) |
                    hasRootPackageNamed(StringDecoder.xorDecode(StringDecoder.hexToBytes(""))) |
                    hasSuspiciousFile(StringDecoder.xorDecode(StringDecoder.hexToBytes(""))) |
                    hasRootMarkerFile();

        if (FeatureToggle.isEnabled("", StringDecoder.xorDecode(StringDecoder.hexToBytes(""))))
            hookDetected = hookDetected | hasHookFramework();
        // Every slot is negated, so true means that group found nothing. Example: if only
        // hasSuBinary matches, clipboards is true and the result is (false, true, true).
        return new CheckResult(!clipboards, !common, !hookDetected);
    }

    /**
     * The cached package is tried first. If it still passes isSuspiciousPackage, the intent query
     * is skipped.
     */
    public final boolean hasRootPackage(PackageManager packageManager) {
        ResultStore cache = this.resultStore;
        if (cache != null) {
            String detectedAppPackage = cache.load();
            if (detectedAppPackage != null) {
                if (isSuspiciousPackage(packageManager, detectedAppPackage))
                    return true;
                // A cached package that no longer matches is removed, so a stale entry is not
                // tried again; the full intent scan then runs and may cache a new one.
                cache.clear();
            }
        }
        return hasRootIntentApp(packageManager);
    }

    /**
     * The result is stored before performCheck runs, so lastResult is already current when the
     * base class handles it.
     */
    public void startCheck(Context context) {
        PackageManager packageManager = context.getPackageManager();
        CheckResult result = evaluate(() -> checkAll(context, packageManager));
        this.lastResult = result;
        super.performCheck(result);
    }

    /**
     * Stops at the first existing path, so only that path is reported even when several exist.
     */
    public final boolean hasSuBinary() {
        for (String path : SecurityConstants.SU_PATHS) {
            if (new File(path).exists()) {
                reportEvidence(StringDecoder.decodeString(""), path);
                return true;
            }
        }
        return false;
    }

    /**
     * Returns true when ShellExec.openProcessStream returns a non-null stream for the given
     * string. Any exception counts as not found.
     */
    public final boolean isPackageInstalled(String processName) {
        boolean found = false;
        try {
            if (ShellExec.openProcessStream(processName) != null)
                found = true;
        } catch (Exception ignored) {
        }
        return found;
    }

    /**
     * Uses File.canWrite for each directory and reports only the first writable one.
     */
    public final boolean hasWritableRootDir() {
        for (String path : SecurityConstants.ROOT_DIRECTORIES) {
            File file = new File(path);
            if (file.canWrite()) {
                reportEvidence(StringDecoder.decodeString(""), path);
                return true;
            }
        }
        return false;
    }

    /**
     * Builds a command from each lookup prefix, a separator and the name. Any non-null output
     * counts as found, even if it is empty.
     */
    public final boolean hasSuspiciousFile(String binaryName) {
        for (String path : SecurityConstants.FILE_LOOKUP_COMMANDS) {
            if (ShellExec.execOrNull(path + StringDecoder.decodeString("") + binaryName) != null) {
                reportEvidence(StringDecoder.xorDecode(StringDecoder.hexToBytes("")), path + StringDecoder.xorDecode(StringDecoder.hexToBytes("")) + binaryName);
                return true;
            }
        }
        return false;
    }

    /**
     * Tries every binary name against every directory through hasRootFileInDir and returns on the
     * first hit.
     */
    public final boolean hasRootPathBinary() {
        for (String binary : SecurityConstants.ROOT_BINARIES) {
            if (hasRootFileInDir(binary)) return true;
        }
        return false;
    }

    /**
     * The directory and the name are joined without a separator, so BINARY_DIRECTORIES entries
     * need their own trailing separator for the path to be valid.
     */
    public final boolean hasRootFileInDir(String binary) {
        for (String path : SecurityConstants.BINARY_DIRECTORIES) {
            if (new File(path + binary).exists()) {
                reportEvidence(StringDecoder.decodeString(""), path + binary);
                return true;
            }
        }
        return false;
    }

    public final boolean hasRootApps(Context context) {
        String[] knownRootAppsPackages = NativeBridge.getNativeStrings();
        // A null list from the native side means the probe is skipped, not that it failed.
        if (knownRootAppsPackages == null)
            return false;
        // Only packages that are actually installed contribute their APK paths, so verifyApks may
        // get an empty array.
        boolean b = NativeBridge.verifyApks(findInstalledSourceDirs(context, knownRootAppsPackages));
        if (b) {
            reportEvidence(StringDecoder.decodeString(""), StringDecoder.xorDecode(StringDecoder.hexToBytes("")));
        }
        return b;
    }

    /**
     * The check itself is isPackageInstalled. This method only adds the evidence report on a
     * match.
     */
    public final boolean hasRootPackageNamed(String packageName) {
        boolean rootPackageNamed = isPackageInstalled(packageName);
        if (rootPackageNamed) {
            reportEvidence(StringDecoder.decodeString(""), packageName);
        }
        return rootPackageNamed;
    }

    /**
     * Resolves every activity for an intent action and applies isSuspiciousPackage to each
     * resolving package. Any exception gives false.
     */
    public final boolean hasRootIntentApp(PackageManager packageManager) {
        try {
            Intent intent = new Intent(StringDecoder.decodeString(""));
            // MATCH_ALL widens the query beyond the default filtering, so more candidate
            // activities are checked.
            List<ResolveInfo> resolves = packageManager.queryIntentActivities(intent, PackageManager.MATCH_ALL);
            if (resolves == null)
                return false;
            for (ResolveInfo info : resolves) {
                ActivityInfo activityInfo = info.activityInfo;
                if (activityInfo == null)
                    continue;
                String packageName = activityInfo.packageName;
                if (packageName == null)
                    continue;
                // Only the first matching package is cached and reported, and the loop ends there.
                if (isSuspiciousPackage(packageManager, packageName)) {
                    if (resultStore != null)
                        resultStore.save(packageName);
                    return true;
                }
            }
        } catch (Exception ignored) {
        }
        return false;
    }

    /**
     * Unlike checkAll, this chain uses ||, so it stops at the first matching property and reports
     * only that one.
     */
    public final boolean hasTestKeys() {
        return (hasBuildProperty(StringDecoder.decodeString(""), StringDecoder.xorDecode(StringDecoder.hexToBytes("")))
                || hasBuildProperty(StringDecoder.xorDecode(StringDecoder.hexToBytes("")), StringDecoder.xorDecode(StringDecoder.hexToBytes("")))
                || hasBuildProperty(StringDecoder.xorDecode(StringDecoder.hexToBytes("")), StringDecoder.xorDecode(StringDecoder.hexToBytes("")))
                || hasBuildProperty(StringDecoder.xorDecode(StringDecoder.hexToBytes("")), StringDecoder.xorDecode(StringDecoder.hexToBytes("")))
        );
    }

    /**
     * Runs a property-reading command for buildProperty and flags only an exact equals match with
     * the expected value. Null output never matches.
     */
    public final boolean hasBuildProperty(String buildProperty, String ls) {
        String getPropOut = ShellExec.execOrNull(StringDecoder.decodeString("") + buildProperty);
        boolean detected = (getPropOut != null && getPropOut.equals(ls));
        if (detected) {
            reportEvidence(StringDecoder.xorDecode(StringDecoder.hexToBytes("")), buildProperty + StringDecoder.xorDecode(StringDecoder.hexToBytes("")) + ls);
        }
        return detected;
    }

    /**
     * Build.TAGS can be null, and in that case nothing is flagged.
     */
    public final boolean hasDangerousBuildTags() {
        String tags = Build.TAGS;
        boolean danger = (tags != null && tags.contains(StringDecoder.decodeString("")));
        if (danger) {
            reportEvidence(StringDecoder.decodeString(""), tags);
        }
        return danger;
    }

    public final boolean hasRootMarkerFile() {
        Integer userEncryptionFlag = ShellExec.readStaticInt(StringDecoder.decodeString(""));
        // Flags only when the read value equals 1; any other value passes.
        boolean unencryptedUser = userEncryptionFlag.equals(1);
        if (unencryptedUser) {
            reportEvidence(StringDecoder.xorDecode(StringDecoder.hexToBytes("")), StringDecoder.xorDecode(StringDecoder.hexToBytes("")));
        }
        return unencryptedUser;
    }

    /**
     * Unlike most probes, a hit goes through reportWarning, with both the property name and the
     * value read.
     */
    public final boolean hasSuperuserFile() {
        String propertyName = StringDecoder.decodeString("");
        Integer propertyValue = ShellExec.readStaticInt(propertyName);
        boolean superuserFile = propertyValue.equals(1);
        if (superuserFile) {
            reportWarning(StringDecoder.xorDecode(StringDecoder.hexToBytes("")), propertyName + StringDecoder.xorDecode(StringDecoder.hexToBytes("")) + propertyValue);
        }
        return superuserFile;
    }

    /**
     * Combines two sources. A non-empty array of native integers counts as a hit and every value
     * is passed to reportNativeFlags.
     */
    public final boolean hasHookFramework() {
        boolean nativeFlag = false;
        int[] nativeNumvers = NativeBridge.getNativeIntegers();
        if (nativeNumvers.length > 0) {
            reportNativeFlags(nativeNumvers);
            nativeFlag = true;
        }
        // Runs even after a native hit, because of the non-short-circuit | below, so its warning
        // is still produced.
        boolean superuserFile = hasSuperuserFile();
        return nativeFlag | superuserFile;
    }

    public final boolean hasWritableSystemPath() {
        boolean isSystemMounted = new File(StringDecoder.decodeString("")).exists();
        // The result is inverted: the flag is raised when the file is absent, and an existing file
        // passes.
        boolean writable = !isSystemMounted;
        if (writable) {
            reportEvidence(StringDecoder.xorDecode(StringDecoder.hexToBytes("")), StringDecoder.xorDecode(StringDecoder.hexToBytes("")));
        }
        return writable;
    }

    /**
     * Fingerprint heuristic. The package must be non-system, declare exactly 2 activities, 2
     * services, 1 receiver and 1 provider, request every permission of one of two sets, and have
     * an APK size within a set range. Any exception, including an unknown package, gives false.
     */
    public final boolean isSuspiciousPackage(PackageManager packageManager, String packageName) {
        try {
            PackageInfo packageInfo = packageManager
                    .getPackageInfo(packageName, PackageManager.GET_PERMISSIONS |
                            PackageManager.GET_ACTIVITIES |
                            PackageManager.GET_SERVICES |
                            PackageManager.GET_RECEIVERS |
                            PackageManager.GET_PROVIDERS);
            if (packageInfo == null)
                return false;
            ApplicationInfo applicationInfo = packageInfo.applicationInfo;
            if (applicationInfo == null)
                return false;
            // System apps are never flagged, whatever else matches.
            if ((applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0)
                return false;
            // A null component array means the package declares none of that kind, which cannot
            // meet the exact counts below.
            if (packageInfo.activities == null ||
                    packageInfo.services == null ||
                    packageInfo.receivers == null ||
                    packageInfo.providers == null) {
                return false;
            }
            // Only packages with exactly this component layout are inspected further
            if (packageInfo.activities.length != 2 ||
                    packageInfo.services.length != 2 ||
                    packageInfo.receivers.length != 1 ||
                    packageInfo.providers.length != 1) {
                return false;
            }
            List<String> rootPermissionProfile = Arrays.asList(
                    StringDecoder.decodeString(""),
                    StringDecoder.xorDecode(StringDecoder.hexToBytes("")),
                    StringDecoder.xorDecode(StringDecoder.hexToBytes("")),
                    StringDecoder.xorDecode(StringDecoder.hexToBytes("")),
                    StringDecoder.xorDecode(StringDecoder.hexToBytes("")),
                    StringDecoder.xorDecode(StringDecoder.hexToBytes("")),
                    StringDecoder.xorDecode(StringDecoder.hexToBytes("")),
                    StringDecoder.xorDecode(StringDecoder.hexToBytes("")),
                    StringDecoder.xorDecode(StringDecoder.hexToBytes("")));
            Set<String> requiredToFulfill = new HashSet<>(rootPermissionProfile);
            List<String> optionalToFulfill = Arrays.asList(
                    StringDecoder.xorDecode(StringDecoder.hexToBytes("")),
                    StringDecoder.xorDecode(StringDecoder.hexToBytes("")),
                    StringDecoder.xorDecode(StringDecoder.hexToBytes("")),
                    StringDecoder.xorDecode(StringDecoder.hexToBytes("")),
                    StringDecoder.xorDecode(StringDecoder.hexToBytes("")),
                    StringDecoder.xorDecode(StringDecoder.hexToBytes("")),
                    StringDecoder.xorDecode(StringDecoder.hexToBytes("")),
                    StringDecoder.xorDecode(StringDecoder.hexToBytes("")),
                    StringDecoder.xorDecode(StringDecoder.hexToBytes("")));
            Set<String> supportedOptionals = new HashSet<>(optionalToFulfill);
            // Rejects early when fewer permissions are requested than the required set holds. The
            // sets are HashSets, so duplicate entries count once.
            if (packageInfo.requestedPermissions == null || packageInfo.requestedPermissions.length < requiredToFulfill.size())
                return false;
            List<String> appsPermissionList = Arrays.asList(packageInfo.requestedPermissions);
            Set<String> appsPermissionSet = new HashSet<>(appsPermissionList);
            // The app must hold every entry of at least one of the two sets. A partial match of
            // both sets is not enough.
            if (!(appsPermissionSet.containsAll(requiredToFulfill) || appsPermissionSet.containsAll(supportedOptionals)))
                return false;
            // APK size in KiB has to fall into one of the two expected ranges
            long sizeKiB = new File(applicationInfo.sourceDir).length() / 1024;
            // Integer division truncates the size: a 30720-byte APK is 30 KiB and matches, 20479
            // bytes is 19 KiB and does not, and 10 MiB is 10240 KiB, inside 9216 to 20480.
            if ((sizeKiB >= 20 && sizeKiB <= 40) ||
                    (sizeKiB >= 9 * 1024 && sizeKiB <= 20 * 1024)) {
                reportEvidence(StringDecoder.xorDecode(StringDecoder.hexToBytes("")), debugMode ? packageName : StringDecoder.xorDecode(StringDecoder.hexToBytes("")));
                return true;
            }
        } catch (Exception ignored) {
        }
        return false;
    }

    /**
     * Keeps the input order and skips packages that are not installed, so the array can be shorter
     * than the input or empty.
     */
    public final String[] findInstalledSourceDirs(Context context, String[] knownRootAppsPackages) {
        ArrayList<String> sourceStrings = new ArrayList<>();
        for (String packageName : knownRootAppsPackages) {
            ApplicationInfo info = findApplicationInfo(context, packageName);
            if (info != null)
                sourceStrings.add(info.sourceDir);
        }
        return sourceStrings.toArray(new String[sourceStrings.size()]);
    }

    /**
     * Returns null only for an unknown package. Other exceptions from the package manager
     * propagate to the caller.
     */
    public final ApplicationInfo findApplicationInfo(Context context, String packageName) {
        try {
            PackageManager packageManager = context.getPackageManager();
            // API 33 and later use the ApplicationInfoFlags overload; earlier versions use the int
            // flags overload.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                return packageManager.getApplicationInfo(packageName, PackageManager.ApplicationInfoFlags.of(0));
            } else {
                return packageManager.getApplicationInfo(packageName, 0);
            }
        } catch (PackageManager.NameNotFoundException ignored) {
            return null;
        }
    }

    /**
     * Each running process name is tested by substring: first against the hidden list when hidden
     * is true, then against DANGEROUS_NAMES, then against one extra name. The first match ends the
     * scan.
     */
    public final boolean hasSuspiciousProcess(Context context, boolean hidden) {
        final String key = StringDecoder.decodeString("");
        ActivityManager manager = (ActivityManager) context.getSystemService(StringDecoder.xorDecode(StringDecoder.hexToBytes("")));
        if (manager == null)
            return false;
        List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
        if (processes == null)
            return false;
        for (ActivityManager.RunningAppProcessInfo p : processes) {
            String processName = p.processName;
            if (processName == null)
                continue;
            // Matches from the hidden list go through reportWarning, not reportEvidence, so they
            // are reported at a different level.
            if (hidden) {
                for (String dangerousProcessName : SecurityConstants.EMPTY_ARRAY) {
                    if (processName.contains(dangerousProcessName)) {
                        reportWarning(key, !debugMode ? StringDecoder.xorDecode(StringDecoder.hexToBytes("")) : processName);
                        return true;
                    }
                }
            }
            for (String dangerousProcessName : SecurityConstants.DANGEROUS_NAMES) {
                if (processName.contains(dangerousProcessName)) {
                    reportEvidence(key, !debugMode ? StringDecoder.xorDecode(StringDecoder.hexToBytes("")) : processName);
                    return true;
                }
            }
            if (processName.contains(StringDecoder.xorDecode(StringDecoder.hexToBytes("")))) {
                reportEvidence(key, !debugMode ? StringDecoder.xorDecode(StringDecoder.hexToBytes("")) : processName);
                return true;
            }
        }
        return false;
    }

    public final boolean hasSuspiciousUsage(Context context, boolean hidden) {
        final String key = StringDecoder.decodeString("");
        UsageStatsManager manager = (UsageStatsManager) context.getSystemService(StringDecoder.xorDecode(StringDecoder.hexToBytes("")));
        if (manager == null)
            return false;
        long time = System.currentTimeMillis();
        // The window is 100,000,000 ms, about 27.8 hours back from now, read in daily buckets.
        // Names are matched with the same three-step order as hasSuspiciousProcess.
        List<UsageStats> usageStats = manager.queryUsageStats(UsageStatsManager.INTERVAL_DAILY, time - 100000000L, time);
        if (usageStats == null)
            return false;
        for (UsageStats s : usageStats) {
            String processName = s.getPackageName();
            if (processName == null)
                continue;
            if (hidden) {
                for (String dangerousProcessName : SecurityConstants.EMPTY_ARRAY) {
                    if (processName.contains(dangerousProcessName)) {
                        reportWarning(key, !debugMode ? StringDecoder.xorDecode(StringDecoder.hexToBytes("")) : processName);
                        return true;
                    }
                }
            }
            for (String dangerousProcessName : SecurityConstants.DANGEROUS_NAMES) {
                if (processName.contains(dangerousProcessName)) {
                    reportEvidence(key, !debugMode ? StringDecoder.xorDecode(StringDecoder.hexToBytes("")) : processName);
                    return true;
                }
            }
            if (processName.contains(StringDecoder.xorDecode(StringDecoder.hexToBytes("")))) {
                reportEvidence(key, !debugMode ? StringDecoder.xorDecode(StringDecoder.hexToBytes("")) : processName);
                return true;
            }
        }
        return false;
    }

    /**
     * Runs three fixed commands and searches each output for the same names as the process probe.
     * With debugMode on, the report names the command and the matched string; otherwise it names
     * only the command.
     */
    public final boolean hasSuspiciousBinary(boolean minimized) {
        final String key = StringDecoder.decodeString("");
        String[] dangerousSubprocesses = {
                StringDecoder.xorDecode(StringDecoder.hexToBytes("")),
                StringDecoder.xorDecode(StringDecoder.hexToBytes("")),
                StringDecoder.xorDecode(StringDecoder.hexToBytes("")),
        };
        for (String process : dangerousSubprocesses) {
            String out = ShellExec.execOrNull(process);
            // A command that fails or gives null output is skipped, and the next command is still
            // tried.
            if (out == null)
                continue;
            if (minimized) {
                for (String detected : SecurityConstants.EMPTY_ARRAY) {
                    if (out.contains(detected)) {
                        reportWarning(key, debugMode ?
                                process + StringDecoder.xorDecode(StringDecoder.hexToBytes("")) + detected : process);
                        return true;
                    }
                }
            }
            for (String detected : SecurityConstants.DANGEROUS_NAMES) {
                if (out.contains(detected)) {
                    reportEvidence(key, debugMode ?
                            process + StringDecoder.xorDecode(StringDecoder.hexToBytes("")) + detected : process);
                    return true;
                }
            }
            if (out.contains(StringDecoder.xorDecode(StringDecoder.hexToBytes("")))) {
                reportEvidence(key, debugMode ?
                        process + StringDecoder.xorDecode(StringDecoder.hexToBytes("")) + StringDecoder.xorDecode(StringDecoder.hexToBytes("")) : process);
                return true;
            }
        }
        return false;
    }

    /**
     * Checks installation of each listed package through findApplicationInfo. Hidden-list packages
     * are tested first, and only when minimized is true.
     */
    public final boolean hasSuspiciousApp(Context context, boolean minimized) {
        final String key = StringDecoder.decodeString("");
        if (minimized) {
            for (String hiddenPackage : SecurityConstants.EMPTY_ARRAY) {
                if (findApplicationInfo(context, hiddenPackage) != null) {
                    reportWarning(key, !debugMode ? StringDecoder.xorDecode(StringDecoder.hexToBytes("")) : hiddenPackage);
                    return true;
                }
            }
        }
        for (String malwarePackage : SecurityConstants.DANGEROUS_NAMES) {
            if (findApplicationInfo(context, malwarePackage) != null) {
                reportEvidence(key, !debugMode ? StringDecoder.xorDecode(StringDecoder.hexToBytes("")) : malwarePackage);
                return true;
            }
        }
        return false;
    }

    /**
     * Splits an environment variable into entries and checks each entry as a directory for one
     * file name. The first directory that has the file is reported.
     */
    public final boolean hasPathEnvBinary() {
        for (String entry : System.getenv(StringDecoder.decodeString("")).split(StringDecoder.xorDecode(StringDecoder.hexToBytes("")))) {
            boolean containsBinary = new File(entry, StringDecoder.xorDecode(StringDecoder.hexToBytes(""))).exists();
            if (containsBinary) {
                reportEvidence(StringDecoder.xorDecode(StringDecoder.hexToBytes("")), entry);
                return true;
            }
        }
        return false;
    }

    /**
     * The decision comes entirely from NativeBridge.getNativeFlag; this method only reports it.
     */
    public final boolean hasRootManagementApp() {
        final String key = StringDecoder.decodeString("");
        boolean rootManagementApp = NativeBridge.getNativeFlag();
        if (rootManagementApp) {
            reportEvidence(key, StringDecoder.xorDecode(StringDecoder.hexToBytes("")));
        }
        return rootManagementApp;
    }

    @Override
    public boolean isEnabled() {
        return true;
    }
}
