/*
 * Collects device and environment facts once, in the constructor, into final fields that the plain
 * getters return unchanged. The constructor decides from two permission checks whether to create a
 * BiometricManager. It then fills each flag and text through helpers that query Google Play
 * services, the package manager, a global setting, shell commands via ShellExec, a file's first
 * line and a reflected static method. getBiometricStatus, readAppInfo and describeSystemState
 * instead compute their answers on each call.
 */
package com.zallador.talsec.security;

import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.Settings;

import androidx.biometric.BiometricManager;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Method;

/**
 * Provides information about the device it is running on by constructing all details upon initialization.
 */
public class DeviceInfo {
    /**
     * getBiometricStatus returns null whenever this is null.
     */
    public final BiometricManager biometricManager;   //null unless one of the permissions is granted
    public final AppInfoReader appInfoReader;
    public final SystemStateProbe systemState;

    /**
     * The three command outputs come from runShellCommand, so a failed or empty command stores a
     * fallback text instead of output.
     */
    public final String thirdCommandOutput;
    public final String firstCommandOutput;
    public final String securityPatch;
    public final String firstLineCategory;
    public final String secondCommandOutput;
    public final String firstStaticFlag;
    public final String secondStaticFlag;

    public final boolean globalSettingEnabled;
    public final boolean packageInstalled;
    public final boolean googlePlayAvailable;

    public final static String DECODED_TEXT = StringDecoder.decodeString("");

    /**
     * Runs every probe on the calling thread, including three process launches and a file read, so
     * construction lasts as long as all of them together.
     */
    public DeviceInfo(Context context) {
        //BiometricManager is only created when one of the permissions is granted
        if((android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P
                && context.checkSelfPermission(StringDecoder.decodeString("")) == PackageManager.PERMISSION_GRANTED)
                || context.checkSelfPermission(StringDecoder.decodeString("")) == PackageManager.PERMISSION_GRANTED){
            // Reached when the first permission is granted on Android P or later, or when the
            // second permission is granted on any version.
            biometricManager = BiometricManager.from(context);
        } else {
            biometricManager = null;
        }

        systemState = SystemStateProbe.create(context);
        appInfoReader = new AppInfoReader(context);

        // Each helper uses only its argument or static state, so calling them before all fields
        // are assigned is harmless.
        globalSettingEnabled = isGlobalSettingEnabled(context);
        googlePlayAvailable = checkGooglePlayServices(context);
        packageInstalled = checkPackageInstalled(context);
        securityPatch = readSecurityPatch();
        firstCommandOutput = readFirstCommandOutput();
        secondCommandOutput = readSecondCommandOutput();
        thirdCommandOutput = readThirdCommandOutput();
        firstLineCategory = readFirstLineCategory();
        firstStaticFlag = readBooleanProperty(StringDecoder.decodeString(""));
        secondStaticFlag = readBooleanProperty(StringDecoder.decodeString(""));
    }

    //Check Google Play services
    public final boolean checkGooglePlayServices(Context context) {
        // Only SUCCESS counts; any other status, such as missing or disabled services, gives
        // false.
        return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS;
    }

    //Checks whether a package is installed
    public final boolean checkPackageInstalled(Context context) {
        boolean installed = false;
        if (context == null) {
            return false;
        }
        try {
            // A missing package makes getPackageInfo throw NameNotFoundException, which is caught
            // below and leaves installed false.
            if (context.getPackageManager().getPackageInfo(
                    StringDecoder.decodeString(""),
                    PackageManager.GET_META_DATA) != null) {
                installed = true;
            }
        } catch (PackageManager.NameNotFoundException e) {
            // package is not installed
        }
        return installed;
    }

    //Checks whether the global setting is on
    public final boolean isGlobalSettingEnabled(Context context){
        // Only exactly 1 counts: an absent setting reads as 0, and other values such as 2 also
        // give false.
        return readGlobalSetting(context) == 1;
    }

    public final String readThirdCommandOutput(){
        // Each reader passes its own command and stores the first output token or a fallback text.
        return runShellCommand(StringDecoder.decodeString(""));
    }

    public final String readFirstCommandOutput(){
        return runShellCommand(StringDecoder.decodeString(""));
    }

    public final String readSecondCommandOutput() {
        return runShellCommand(StringDecoder.decodeString(""));
    }

    //Retrieves Firmware security patch
    public final String readSecurityPatch(){
        return android.os.Build.VERSION.SECURITY_PATCH;
    }

    //Reads the first line of a file and maps it to a text
    public final String readFirstLineCategory(){
        File file = new File(StringDecoder.decodeString(""));
        // try-with-resources closes the reader on every return path; only the first line is ever
        // read.
        try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
            String line = reader.readLine();
            // An empty file gives a null line and its own result text.
            if (line == null) {
                return StringDecoder.xorDecode(StringDecoder.hexToBytes(""));
            }
            // A line containing both markers matches this first check and never reaches the
            // second.
            if (line.contains(StringDecoder.xorDecode(StringDecoder.hexToBytes("")))) {
                return StringDecoder.xorDecode(StringDecoder.hexToBytes(""));
            }
            if (line.contains(StringDecoder.xorDecode(StringDecoder.hexToBytes("")))) {
                return StringDecoder.xorDecode(StringDecoder.hexToBytes(""));
            }
            return StringDecoder.xorDecode(StringDecoder.hexToBytes(""));
        } catch (IOException e) {
            return StringDecoder.xorDecode(StringDecoder.hexToBytes(""));
        }
    }

    //Returns the text representation of the global setting's status
    public String getGlobalSettingEnabledText(){
        return String.valueOf(globalSettingEnabled);
    }

    //Returns whether Google Play services are available
    public boolean isGooglePlayAvailable() {
        return googlePlayAvailable;
    }

    //Returns if the package is installed
    public boolean isPackageInstalled() {
        return packageInstalled;
    }

    //Returns firmware security patch date
    public String getSecurityPatch() {
        return securityPatch;
    }

    public String getFirstStaticFlag() {
        return firstStaticFlag;
    }

    public String getSecondStaticFlag() {
        return secondStaticFlag;
    }

    public String getFirstLineCategory() {
        return firstLineCategory;
    }

    public String getFirstCommandOutput() {
        return firstCommandOutput;
    }

    public String getSecondCommandOutput() {
        return secondCommandOutput;
    }

    public String getThirdCommandOutput() {
        return thirdCommandOutput;
    }

    //Invokes a static boolean method by reflection and returns its result as text
    public final String readBooleanProperty(String property) {
        try {
            // The property names a public no-argument method; invoking it with a null receiver
            // works only if that method is static.
            Class<?> clazz = Class.forName(StringDecoder.decodeString(""));
            Method method = clazz.getMethod(property);
            // A null or non-Boolean result makes this cast throw; like a missing class or method,
            // it then yields the fallback text.
            boolean result = (boolean) method.invoke(null);
            return String.valueOf(result);
        } catch (Exception ignore) {
            return StringDecoder.decodeString("");
        } catch (Error ex) {
            return StringDecoder.decodeString("");
        }
    }

    //Returns the biometric authentication status, or null when it cannot be checked
    public String getBiometricStatus() {
        if (biometricManager == null) {
            return null;
        }
        try {
            // Queried on every call; both hardware errors share one text, and any unlisted code
            // takes the default.
            switch (biometricManager.canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_WEAK)) {
                case BiometricManager.BIOMETRIC_SUCCESS:
                    return StringDecoder.decodeString("");
                case BiometricManager.BIOMETRIC_ERROR_HW_UNAVAILABLE:
                case BiometricManager.BIOMETRIC_ERROR_NO_HARDWARE:
                    return StringDecoder.decodeString("");
                case BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED:
                    return StringDecoder.decodeString("");
                default:
                    return StringDecoder.decodeString("");
            }
        } catch (SecurityException e) {
            return null;
        }
    }

    //Executes a command, falling back to a default text when there is no output
    public final String runShellCommand(String command){
        try {
            // execForOutput yields the first trimmed output token, or null when there is no stream
            // or no token.
            String output = ShellExec.execForOutput(command);

            // Null and empty output share one fallback; an exception such as an IOException from
            // starting the process gets another.
            if (output == null || output.isEmpty()) {
                return StringDecoder.decodeString("");
            }
            return output;
        } catch (Exception e) {
            return StringDecoder.decodeString("");
        }

    }

    //Reads the global setting
    public final int readGlobalSetting(Context context) {
        // The default 0 is returned when the setting does not exist.
        return Settings.Global.getInt(
                context.getContentResolver(),
                StringDecoder.decodeString(""),
                0);
    }

    public String readAppInfo() {
        // Read anew on each call, not cached at construction.
        return appInfoReader.read().toString();
    }

    public String describeSystemState() {
        // A null probe, an active probe and an inactive one each map to a different text.
        if( systemState == null ){
            return StringDecoder.decodeString("");
        }
        if( systemState.isActive() ){
            return StringDecoder.decodeString("");
        }
        return StringDecoder.decodeString("");
    }
}
