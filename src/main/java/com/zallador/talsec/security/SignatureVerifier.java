/*
 * Verifies the app's identity by comparing its signing certificates and package name with the
 * allowed lists in CheckSettings. Native lookups and a runner name from DeviceInfoProvider flag
 * disallowed packages, disallowed signatures or a tampered runner. start calls runDetection, which
 * passes collectDetections through evaluate to performCheck. collectDetections stores two flags
 * through saveSecondaryFlag and saveFlag, then folds all results into three CheckResult fields.
 * Signatures are compared as Base64 strings of a message digest built by hashSignature, so the
 * allowed lists must hold hashes in that same form.
 */
package com.zallador.talsec.security;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;
import android.os.Build;
import android.provider.Settings;
import android.util.Base64;
import android.util.Pair;

import com.zallador.talsec_security.security.api.MemoryRewrite;
import com.zallador.talsec_security.security.runner.DeviceInfoProvider;
import com.zallador.talsec_security.security.runner.ThreatListener;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;

public final class SignatureVerifier extends AbstractSecondaryToggle {
    /**
     * Supplies the allowed signature hashes and package names; they are read through getters on
     * every comparison.
     */
    public final CheckSettings config;
    /**
     * A non-null runner name from this provider counts as tampering in isRunnerTampered.
     */
    public final DeviceInfoProvider runnerInfo;

    public SignatureVerifier(ThreatEventSender eventSender, PreferenceStore prefs, ThreatListener threatListener, CheckSettings config, DeviceInfoProvider runnerInfo) {
        super(eventSender, prefs, threatListener);
        this.config = config;
        this.runnerInfo = runnerInfo;
    }

    @Override
    public void start(Context context) {
        runDetection(context);
    }

    public void runDetection(Context context) {
        performCheck(evaluate(() -> collectDetections(context)));
    }

    private CheckResult collectDetections(Context context){
        // Can only be true below API O; from O on it is always false, whatever the global setting
        // holds.
        boolean settingEnabledLegacy = isLegacySettingEnabled(context);
        saveSecondaryFlag(settingEnabledLegacy);

        // Check Signatures
        Signature[] signatures = getSignatures(context);
        // checkSignatures returns true when the check failed, so saveFlag receives true on
        // failure.
        boolean signatureSuccess = checkSignatures(signatures);
        saveFlag(signatureSuccess);

        // Check Package Name
        String packageName = context.getPackageName();
        boolean packageNameSuccess = verifyPackageName(context, packageName);

        boolean packageNameDisallowed = hasDisallowedPackageName(context);

        boolean signatureDisallowed = hasDisallowedSignature(context);

        boolean runnerSuccess = isRunnerTampered();

        boolean verisignSuccess = checkSigning(context);

        // Example: trusted single signature but package name not in the allowed list gives
        // firstSuccess false; both passing gives true.
        boolean firstSuccess = !(signatureSuccess || packageNameSuccess);
        boolean secondSuccess = !(packageNameDisallowed || signatureDisallowed || runnerSuccess);
        // The third field comes from checkSigning, which reads certificates separately and on API
        // P and above uses GET_SIGNING_CERTIFICATES instead of GET_SIGNATURES.
        return new CheckResult(firstSuccess, secondSuccess, verisignSuccess);
    }

    public final Signature[] getSignatures(Context context) {
        try {
            return getSigningSignatures(context);
        } catch (PackageManager.NameNotFoundException e) {
            // An empty array makes checkSignatures report failure, so a lookup error never passes
            // as a valid signature.
            return new Signature[0];
        }
    }

    public final boolean isRunnerTampered(){
        String runnerName = runnerInfo.getRunnerName();
        if(runnerName != null){
            logDetection(StringDecoder.decodeString(""), runnerName);
            return true;
        }
        return false;
    }


    public final boolean hasInvalidSignatures(Context context){
        return checkSignatures(getSignatures(context));
    }

    public final boolean isGlobalSettingEnabled(Context context){
        int settingValue = getGlobalSetting(context);
        // Only the exact value 1 counts; an absent setting falls back to 0 and reads as disabled.
        return settingValue == 1;
    }

    public final int getGlobalSetting(Context context){
        return Settings.Global.getInt(context.getContentResolver(), StringDecoder.decodeString(""), 0);
    }

    public final boolean isPackageNameInvalid(Context context){
        return verifyPackageName(context, context.getPackageName());
    }

    public final boolean hasDisallowedPackageName(Context context){
        String packageName = NativeAppChecks.getDisallowedPackageName(context, config.getAllowedPackageNames());
        if(packageName != null){
            logDetection(StringDecoder.decodeString(""), packageName);
            return true;
        }

        return false;
    }

    public final boolean isLegacySettingEnabled(Context context){
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return isGlobalSettingEnabled(context);
        }
        return false;
    }

    /**
     * Verifies the signing certificates on API 28 and above
     */
    public final boolean checkSigningInfoV28(Context context) throws PackageManager.NameNotFoundException {
        PackageInfo packageInfo = getPackageInfo(context, PackageManager.GET_SIGNING_CERTIFICATES);

        SigningInfo signingInfo = packageInfo.signingInfo;
        // With multiple signers, every APK content signer must be in the allowed list.
        if (signingInfo.hasMultipleSigners()) {
            // Ensure APK contents signed correctly
            Signature[] signaturesActual = signingInfo.getApkContentsSigners();

            // No signers at all is logged as an error and treated as a failed check.
            if (signaturesActual == null || signaturesActual.length == 0) {
                logError(StringDecoder.decodeString(""), StringDecoder.xorDecode(StringDecoder.hexToBytes("")));
                return false;
            }

            try {
                List<String> signatureHashesActual = toHashList(signaturesActual);
                if(!allMatchAllowed(signatureHashesActual)){
                    reportSignatureMismatch(signaturesActual, signatureHashesActual);
                    return false;
                }

            } catch (HashException ex) {
                logError(StringDecoder.decodeString(""), ex.getMessage());
                return false;
            }

            return true;
        }

        // With a single signer, the certificate history also holds keys from earlier rotations,
        // and one allowed entry is enough. Example: history [oldKey, newKey] with only oldKey
        // allowed passes.
        Signature[] signaturesActual = signingInfo.getSigningCertificateHistory();
        if (signaturesActual == null || signaturesActual.length == 0) {
            logError(StringDecoder.decodeString(""), StringDecoder.xorDecode(StringDecoder.hexToBytes("")));
            return false;
        }

        try{
            List<String> signatureHashesActual = toHashList(signaturesActual);
            if (!containsAllowedHash(signatureHashesActual)) {
                reportSignatureMismatch(signaturesActual, signatureHashesActual);
                return false;
            }
        } catch (HashException ex) {
            logError(StringDecoder.decodeString(""), ex.getMessage());
            return false;
        }

        return true;
    }

    /**
     * Verifies the package signatures below API 28
     */
    public final boolean checkSignaturesLegacy(Context context) throws PackageManager.NameNotFoundException {
        // Below API 28, every returned signature must be allowed, matching the multiple-signer
        // rule.
        PackageInfo pi = getPackageInfo(context, PackageManager.GET_SIGNATURES);
        Signature[] signaturesActual = pi.signatures;

        if (signaturesActual == null || signaturesActual.length == 0) {
            logError(StringDecoder.decodeString(""), StringDecoder.xorDecode(StringDecoder.hexToBytes("")));
            return false;
        }

        try{
            List<String> signatureHashesActual = toHashList(signaturesActual);
            if (!allMatchAllowed(signatureHashesActual)) {
                reportSignatureMismatch(signaturesActual, signatureHashesActual);
                return false;
            }
        }catch (HashException ex){
            logError(StringDecoder.decodeString(""), ex.getMessage());
            return false;
        }

        return true;
    }

    /**
     * @return Whether the calling app's signature matches allowed signatures
     */
    public final Boolean checkSigning(Context context) {
        try{
            // P is API 28, the level where SigningInfo becomes available.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                return checkSigningInfoV28(context);
            }

            return checkSignaturesLegacy(context);

        } catch (PackageManager.NameNotFoundException e) {
            logError(StringDecoder.decodeString(""), e.getMessage());
        }
        // Reached only when the package lookup fails; the error is logged and the check counts as
        // not matching.
        return false;
    }



    public static X509Certificate parseCertificate(Signature signature) throws CertificateException {
        CertificateFactory factory = CertificateFactory.getInstance(StringDecoder.decodeString(""));
        // Signature.toByteArray gives the encoded certificate, which the factory parses.
        InputStream backendIn = new ByteArrayInputStream(signature.toByteArray());
        return((X509Certificate)factory.generateCertificate(backendIn));
    }

    public final Signature[] getSigningSignatures(Context context) throws PackageManager.NameNotFoundException {
        PackageInfo pi = getPackageInfo(context, PackageManager.GET_SIGNATURES);
        return pi.signatures;
    }


    /**
     * Check whether the supplied signature is in the allowed signature list
     */
    public final boolean isSignatureTrusted(Signature signature){
        try {
            if(isSignatureAllowed(signature)){
                return true;
            }
        }catch (HashException ex){
            logDetection(StringDecoder.decodeString(""), ex.getMessage());
        }
        return false;
    }


    public final boolean isSignatureAllowed(Signature signature) throws HashException {
        String signatureHash = hashSignature(signature);

        for (String allowedSignature : this.config.getAllowedSignatures()) {
            if (allowedSignature.equals(signatureHash)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Iterate over signatures and compare those to an allowed list of signatures
     * @param signatures list of signatures to check
     * @return true if signature check failed
     */
    public final boolean checkSignatures(Signature[] signatures){
        // Zero signatures counts as failure.
        if (signatures.length == 0){
            logDetection(StringDecoder.decodeString(""), StringDecoder.xorDecode(StringDecoder.hexToBytes("")));

            return true;
        }

        // Exactly one signature passes only if its hash is in the allowed list.
        if (signatures.length == 1) {
            Signature signature = signatures[0];
            if(!isSignatureTrusted(signature)) {
                // Logs the hash, then the parsed certificate; if either step throws, only the
                // exception message is logged, and the result is still true.
                try {
                    String signatureHash = hashSignature(signature);
                    logDetection(StringDecoder.decodeString(""), signatureHash);
                    X509Certificate x509 = parseCertificate(signature);
                    logCertificate(StringDecoder.xorDecode(StringDecoder.hexToBytes("")), x509);


                } catch (Exception e) {
                    logDetection(StringDecoder.decodeString(""), e.getMessage());
                }
                return true;
            }

        } else {
            // More than one signature fails outright, even when each of them is allowed; for
            // example, two allowed signatures still return true.
            logDetection(StringDecoder.decodeString(""), StringDecoder.xorDecode(StringDecoder.hexToBytes("")));
            return true;
        }

        return false;
    }

    /**
     * Passes if any hash is allowed; used for certificate history, where older rotated keys may be
     * listed.
     */
    public final boolean containsAllowedHash(List<String> signatureHashesActual){
        for (String signatureHash: signatureHashesActual){
            if (allowedSignaturesContains(signatureHash)){
                return true;
            }
        }

        return false;
    }

    /**
     * Fails on the first signature that cannot be hashed, by propagating HashException, rather
     * than returning a partial list.
     */
    public final List<String> toHashList(Signature[] signaturesActual) throws HashException {
        ArrayList<String> result = new ArrayList<>();
        for(Signature s : signaturesActual){
            String signatureHash = hashSignature(s);
            result.add(signatureHash);
        }
        return result;
    }

    public final PackageInfo getPackageInfo(Context context, int packageManagerFlags) throws PackageManager.NameNotFoundException {
        String packageName = context.getPackageName();
        PackageManager pm = context.getPackageManager();
        return pm.getPackageInfo(packageName, packageManagerFlags);
    }

    public final String hashSignature(Signature signature) throws HashException {
        byte[] sigValue;

        // The digest goes into Base64 without line breaks, giving the string form held in the
        // allowed list.
        sigValue = digest(signature.toByteArray());
        String signatureHash = Base64.encodeToString(sigValue, Base64.NO_WRAP);

        // The raw digest is handed to MemoryRewrite.rewriteWithRandomness only after the Base64
        // string is built, so the returned hash comes from the unchanged bytes.
        MemoryRewrite.rewriteWithRandomness(sigValue);

        return signatureHash;
    }

    public static byte[] digest(byte[] data) throws HashException {
        try {
            MessageDigest md = MessageDigest.getInstance(StringDecoder.decodeString(""));
            return md.digest(data);
        } catch (NoSuchAlgorithmException e) {
            // Wraps the missing-algorithm case in HashException, so callers handle one checked
            // exception type.
            throw new HashException(-8884, StringDecoder.decodeString(""), e);
        }
    }


    private boolean allowedSignaturesContains(String signatureHashActual){
        for (String allowedSignature : config.getAllowedSignatures()) {
            if (signatureHashActual.equals(allowedSignature)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Requires every hash to be allowed. An empty list returns true, but every caller rejects
     * empty signature arrays before reaching here.
     */
    public final boolean allMatchAllowed(List<String> signatureHashesActual){
        for (String signatureHashActual : signatureHashesActual) {
            if (!allowedSignaturesContains(signatureHashActual)) {
                return false;
            }
        }

        return true;
    }

    /**
     * Checks the package name against the allowed package names
     * @return true if validation failed
     */
    public final boolean verifyPackageName(Context context, String packageNameActual) {
        // Exact equality against each allowed name; with an empty allowed list, every package name
        // fails.
        for (String allowedName : this.config.getAllowedPackageNames()) {
            if (allowedName.equals(packageNameActual)) {
                return false;
            }
        }
        // The logged value is the context's package name, not the packageNameActual argument.
        logDetection(StringDecoder.decodeString(""), context.getPackageName());
        return true;
    }

    public final boolean hasDisallowedSignature(Context context) {
        Pair<String, Signature> result = NativeAppChecks.getDisallowedSignature(context, this.config.getAllowedSignatures());

        // Any non-null pair counts as disallowed, even when its first element is null; only the
        // logging depends on that element.
        if (result != null) {
            if (result.first != null) {
                logDetection(StringDecoder.decodeString(""), result.first);
            }

            return true;
        }

        return false;
    }

    /**
     * Reports the actual signature hashes and their certificates
     *
     * @param signaturesActual actual signatures
     * @param signatureHashes  actual signature hashes
     */
    public final void reportSignatureMismatch(Signature[] signaturesActual, List<String> signatureHashes) {
        try{
            // The hashes are reported before any certificate is parsed, so they go out even if
            // parsing fails. A single parse failure skips logCertificates for every certificate.
            reportPackages(StringDecoder.decodeString(""), signatureHashes);
            ArrayList<X509Certificate> certificates = new ArrayList<>();

            for(Signature signature : signaturesActual){
                certificates.add(parseCertificate(signature));
            }

            logCertificates(StringDecoder.xorDecode(StringDecoder.hexToBytes("")), certificates);
        }catch (Exception ex){
            logError(StringDecoder.decodeString(""), ex.getMessage());
        }

    }

    @Override
    public boolean isActive() { return true; }
}
