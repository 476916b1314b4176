/*
 * Plain public fields, each null until the app sets it; assigned arrays are held by reference.
 */
package com.zallador.talsec_security.security.api;

// What the app hands to the start: the values its own checks allow, and the malware scan's lists
public class TalsecConfig {
    public String[] signatureHashes;
    public String[] packageNames;
    public String[] whitelistedInstallationSources;
    public String[] blacklistedPackageNames;
    public String[] blacklistedHashes;
    public String[][] suspiciousPermissions;
    public String watcherMail;

    public String getWatcherMail() {
        return watcherMail;
    }
}
