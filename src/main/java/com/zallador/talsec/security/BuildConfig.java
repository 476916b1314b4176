package com.zallador.talsec.security;

public final class BuildConfig {
    public static final String packageName = "com.zallador.talsec_security";
    public static final boolean debugBuild = false;
    public static final String buildType = "release";
    public static final boolean checkRoot = true;
    public static final boolean checkHooks = true;
    public static final boolean checkEmulator = false;
    public static final boolean checkVpn = false;
    public static final boolean checkDebugger = true;
    public static final String checkMode = "basic";
    public static final String frameworkName = "React Native";
    public static final String frameworkVersion = "13.2.0";

    public static final int logLevelNone = 0;
    public static final int logLevelInfo = 1;
    public static final int logLevelWarn = 2;
    public static final int logLevelError = 3;

    public static final String nullMarker = "null";

    public static final Integer maxSdkOverride = null;

    public static final Integer firstOptionalSetting = null;
    public static final Integer secondOptionalSetting = null;
    public static final Integer thirdOptionalSetting = null;
    public static final Integer fourthOptionalSetting = null;
    public static final Integer fifthOptionalSetting = null;
    public static final Integer sixthOptionalSetting = null;
    public static final Integer seventhOptionalSetting = null;
    public static final Integer eighthOptionalSetting = null;
    public static final Integer ninthOptionalSetting = null;
    public static final Integer tenthOptionalSetting = null;
}
