/*
 * Decides whether the app runs on an emulator and hands one three-flag CheckResult to the scan
 * runner. It tests Build fields, known directories, system property values, telephony data and
 * emulator profiles. start calls scheduleChecks, which wraps every check in a
 * SecurityCheck.CheckTask, passes it through evaluate and hands the result to runScan from
 * PrimaryScanTask. Each Build check walks one pattern list from SecurityConstants and stops at the
 * first substring match, logging the pattern it found. The telephony path only runs below API Q,
 * and only when the permission is granted.
 */
package com.zallador.talsec.security;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.zallador.talsec.security.SecurityCheck;
import com.zallador.talsec_security.security.runner.ThreatListener;

import java.io.File;
import java.util.List;

public class DeviceBuildChecker extends PrimaryScanTask {

    public DeviceBuildChecker(ThreatEventSender eventSender, PreferenceStore prefs, ThreatListener threatListener) {
        super(eventSender, prefs, threatListener);
    }

    @Override
    public void start(Context context) {
        scheduleChecks(context);
    }

    /**
     * Launch all checks
     *
     * @param context context to be used by checks
     */
    public void scheduleChecks(Context context) {
        super.runScan(evaluate(new SecurityCheck.CheckTask() {
            @Override
            public CheckResult run() {
                // The non-short-circuit | makes every check run even after an earlier one matches,
                // so each match is logged; with || the later checks and their logs would be
                // skipped. Any single match sets detectedThreat.
                boolean detectedThreat = checkProduct() |
                    checkManufacturer() |
                    checkBrand() |
                    checkDevice() |
                    checkModel() |
                    checkHardware() |
                    checkFingerprint() |
                    checkSuspiciousDirectories();

                // True only when a TelephonyManager was obtained and one of its values contains
                // its qualifier; on Q and above, or without the permission, this is always false.
                boolean missingService = checkTelephony(context);

                // Property matches form their own group and end up in the third CheckResult flag,
                // apart from the Build and directory matches.
                boolean valueMatched = checkNamedValues();

                EmulatorProfiles emulatorProfiles = new EmulatorProfiles();
                // Only the first matching profile is logged and reported as JSON, even when
                // several match.
                List<EmulatorProfiles.DeviceProfile> detectedEmulatorProfiles = emulatorProfiles.getMatchingProfiles();

                if (!detectedEmulatorProfiles.isEmpty()) {
                    logDetection(StringDecoder.decodeString(""), detectedEmulatorProfiles.get(0).assumedEmulatorBrand);
                    reportJson(StringDecoder.xorDecode(StringDecoder.hexToBytes("")), detectedEmulatorProfiles.get(0).toJson());

                    // The feature toggle decides which flag a profile match counts toward: enabled
                    // puts it in the third flag (valueMatched), disabled in the first
                    // (detectedThreat), never both.
                    if (FeatureToggle.isEnabled("", StringDecoder.xorDecode(StringDecoder.hexToBytes("")))) {
                        valueMatched = true;
                    } else {
                        detectedThreat = true;
                    }
                }

                // Each flag is inverted, so true means that group found nothing; for example, a
                // brand match alone with no other hits gives CheckResult(false, true, true).
                return new CheckResult(!detectedThreat, !missingService, !valueMatched);
            }
        }));
    }

    /**
     * Case-sensitive substring test: returns true on the first pattern contained in
     * Build.MANUFACTURER and logs that pattern, or false when none match. The six sibling checks
     * for product, device, brand, model, hardware and fingerprint follow the same rule, each with
     * its own field and list.
     */
    public final boolean checkManufacturer() {
        for (String pattern : SecurityConstants.EMULATOR_MANUFACTURERS) {
            if (Build.MANUFACTURER.contains(pattern)) {
                logDetection(StringDecoder.decodeString(""), pattern);
                return true;
            }
        }
        return false;
    }

    public final boolean checkDevice() {
        for (String pattern : SecurityConstants.EMULATOR_DEVICES) {
            if (Build.DEVICE.contains(pattern)) {
                logDetection(StringDecoder.decodeString(""), pattern);
                return true;
            }
        }
        return false;
    }

    public final boolean checkProduct() {
        for (String pattern : SecurityConstants.EMULATOR_PRODUCTS) {
            if (Build.PRODUCT.contains(pattern)) {
                logDetection(StringDecoder.decodeString(""), pattern);
                return true;
            }
        }
        return false;
    }


    public final boolean checkBrand() {
        for (String pattern : SecurityConstants.EMULATOR_BRANDS) {
            if (Build.BRAND.contains(pattern)) {
                logDetection(StringDecoder.decodeString(""), pattern);
                return true;
            }
        }

        return false;
    }

    public final boolean checkModel() {
        for (String pattern : SecurityConstants.EMULATOR_MODELS) {
            if (Build.MODEL.contains(pattern)) {
                logDetection(StringDecoder.decodeString(""), pattern);
                return true;
            }
        }

        return false;
    }

    public final boolean checkHardware() {
        for (String pattern : SecurityConstants.EMULATOR_HARDWARE) {
            if (Build.HARDWARE.contains(pattern)) {
                logDetection(StringDecoder.decodeString(""), pattern);
                return true;
            }
        }

        return false;
    }

    public final boolean checkFingerprint() {
        for (String pattern : SecurityConstants.EMULATOR_FINGERPRINTS) {
            if (Build.FINGERPRINT.contains(pattern)) {
                logDetection(StringDecoder.decodeString(""), pattern);
                return true;
            }
        }

        return false;
    }


    /**
     * For each entry in EMULATOR_PROPERTIES, a shell command is run and its output compared; |=
     * keeps the loop going so every entry is checked and every match logged.
     */
    public final boolean checkNamedValues() {
        boolean detectedThreat = false;
        for (NamedValues check : SecurityConstants.EMULATOR_PROPERTIES) {
            // The property name is appended to a decoded command prefix; a null result skips the
            // entry without counting it as a match.
            String val = ShellExec.execOrNull(StringDecoder.decodeString("") + check.name);
            if (val != null) {
                // An entry with no listed values counts as a match whenever any output exists;
                // otherwise the output must equal one of the listed values exactly.
                if (check.value == null) {
                    detectedThreat |= matchPresence(check, val);
                } else {
                    detectedThreat |= matchSuspiciousEntry(check, val);
                }
            }
        }

        return detectedThreat;
    }

    public final boolean checkBuildUser(){
        // Same substring rule as the Build checks, but against a single decoded value; a match
        // logs a fixed pair of decoded strings.
        if(Build.USER.contains(StringDecoder.decodeString(""))){
            logDetection(StringDecoder.xorDecode(StringDecoder.hexToBytes("")), StringDecoder.xorDecode(StringDecoder.hexToBytes("")));
            return true;
        }

        return false;
    }

    public final boolean checkSuspiciousDirectories() {
        // Returns true at the first listed path that exists as a directory; a regular file at that
        // path does not count.
        for (String pathname : SecurityConstants.EMULATOR_DIRECTORIES) {
            File f = new File(pathname);
            try {
                if (f.exists() && f.isDirectory()) {
                    logDetection(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
                    return true;
                }
            } catch (SecurityException ignored) {

            }
        }
        return false;
    }

    /**
     * Exact equality, unlike the substring tests on Build fields; every listed value is compared,
     * so a duplicate in check.value logs the same match twice.
     */
    public final boolean matchSuspiciousEntry(NamedValues check, String val) {
        boolean detectedThreat = false;

        for (String value : check.value) {
            if (val.equals(value)) {
                logDetection(StringDecoder.decodeString(""), check.name + StringDecoder.xorDecode(StringDecoder.hexToBytes("")) + val);
                detectedThreat = true;
            }
        }
        return detectedThreat;
    }

    public final boolean matchPresence(NamedValues check, String val) {
        // Any output with at least one character counts as present; output of length zero does
        // not.
        if (!val.isEmpty()) {
            logDetection(StringDecoder.decodeString(""), check.name);

            return true;
        }

        return false;
    }

    public final boolean checkTelephony(Context context) {
        TelephonyManager telephonyManager = getTelephonyManager(context);

        if (telephonyManager == null){
            return false;
        }

        // Short-circuit ||: evaluation stops at the first field that matches, so only that one is
        // logged.
        return (checkLine1Number(telephonyManager)
                || checkSubscriberId(telephonyManager)
                || checkSimSerial(telephonyManager)
                || checkVoicemail(telephonyManager));
    }

    public final TelephonyManager getTelephonyManager(Context context) {
        // Returns a manager only below API Q and only when the decoded permission is granted; in
        // every other case null, which checkTelephony treats as no detection.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            int permission = context.checkSelfPermission(StringDecoder.decodeString(""));
            boolean havePermission = permission == PackageManager.PERMISSION_GRANTED;

            if (havePermission) {
                return (TelephonyManager) context.getSystemService(StringDecoder.xorDecode(StringDecoder.hexToBytes("")));
            }
        }

        return null;
    }

    public final boolean checkLine1Number(TelephonyManager tm) {
        // The getter is called a second time to produce the logged value. containsText returns
        // false when the field is null, so a missing line number never matches.
        if (containsText(tm.getLine1Number(), StringDecoder.decodeString(""))) {
            logDetection(StringDecoder.xorDecode(StringDecoder.hexToBytes("")), tm.getLine1Number());

            return true;
        }

        return false;
    }

    public final boolean checkSubscriberId(TelephonyManager tm) {
        if (containsText(tm.getSubscriberId(), StringDecoder.decodeString(""))) {
            logDetection(StringDecoder.xorDecode(StringDecoder.hexToBytes("")), tm.getSubscriberId());

            return true;
        }

        return false;
    }

    public final boolean checkVoicemail(TelephonyManager tm) {
        if (containsText(tm.getVoiceMailNumber(), StringDecoder.decodeString(""))) {
            logDetection(StringDecoder.xorDecode(StringDecoder.hexToBytes("")), tm.getVoiceMailNumber());

            return true;
        }

        return false;
    }

    public final boolean checkSimSerial(TelephonyManager tm) {
        if (containsText(tm.getSimSerialNumber(),  StringDecoder.decodeString(""))) {
            logDetection(StringDecoder.xorDecode(StringDecoder.hexToBytes("")), tm.getSimSerialNumber());

            return true;
        }

        return false;
    }

    /**
     * A null text yields false instead of throwing; otherwise this is a plain String.contains.
     */
    public final boolean containsText(String text, String qualifier) {
        if (text == null) return false;

        return text.contains(qualifier);
    }

    @Override
    public boolean isActive() { return false; }
}
