/*
 * Every comparison uses exact string equality through Arrays.asList(...).contains, so a difference
 * in case or whitespace counts as not allowed. Installer and signatures come from PackageManager,
 * and the package name comes from the context.
 */
package com.zallador.talsec.security;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Base64;
import android.util.Pair;

import java.util.Arrays;

// checks of this app's identity; each answers what is not allowed, or null
public final class NativeAppChecks {
    public static String getInstaller(Context context) {
        return installerOf(context.getPackageManager(), context.getPackageName());
    }

    public static String installerOf(PackageManager packageManager, String packageName) {
        try {
            // An unknown package name gives null, which is the same answer as an app with no
            // recorded installer.
            return packageManager.getInstallSourceInfo(packageName).getInstallingPackageName();
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static String hashOf(Signature signature) throws HashException {
        // SignatureVerifier digests the certificate bytes, and the digest is Base64-encoded
        // without line breaks so it can be compared with configured hash strings.
        return Base64.encodeToString(SignatureVerifier.digest(signature.toByteArray()), Base64.NO_WRAP);
    }

    public static String getDisallowedInstaller(Context context, String[] allowedInstallers) {
        String installer = getInstaller(context);
        // String.valueOf turns a null installer into the text "null", so a missing installer is
        // reported unless the allow-list holds a null entry, which accepts it.
        return Arrays.asList(allowedInstallers).contains(installer) ? null : String.valueOf(installer);
    }

    public static String getDisallowedPackageName(Context context, String[] allowedPackageNames) {
        String packageName = context.getPackageName();
        return Arrays.asList(allowedPackageNames).contains(packageName) ? null : packageName;
    }

    // the first signing certificate whose hash is not allowed, with that hash (null when it cannot be hashed)
    public static Pair<String, Signature> getDisallowedSignature(Context context, String[] allowedSignatures) {
        // An empty signature array ends the loop and returns null, the allowed answer. A lookup or
        // hashing failure returns a pair of two nulls, which callers can tell apart from plain
        // null.
        try {
            Signature[] signatures = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
            for (Signature signature : signatures) {
                String hash = hashOf(signature);
                if (!Arrays.asList(allowedSignatures).contains(hash)) {
                    return new Pair<>(hash, signature);
                }
            }
            return null;
        } catch (PackageManager.NameNotFoundException | HashException e) {
            return new Pair<>(null, null);
        }
    }
}
