/*
 * Builds the security report as JSON. It starts from the fields of DeviceReportBase and adds
 * serialized application, device and system data, the certificate value and the basic application
 * info, each under a decoded key. Optional entries are added only when their value is present or
 * their FeatureToggle is on. These are the signature, the optional info, the installer package and
 * one entry whose value is also decoded. The constructor keeps the four sources that toJson reads
 * later, and formatSignature renders the signature through a decoded format pattern.
 */
package com.zallador.talsec.security;

import org.json.JSONException;
import org.json.JSONObject;

import com.zallador.talsec_security.security.runner.ScanRunner;

/**
 * Helper class for building security report
 */
public abstract class AbstractJsonReport extends DeviceReportBase {
    public static final String REPORT_KEY_1 = StringDecoder.decodeString("");
    public static final String REPORT_KEY_2 = StringDecoder.xorDecode(StringDecoder.hexToBytes(""));
    public static final String REPORT_KEY_3 = StringDecoder.xorDecode(StringDecoder.hexToBytes(""));
    public static final String REPORT_KEY_4 = StringDecoder.xorDecode(StringDecoder.hexToBytes(""));
    public static final String REPORT_KEY_5 = StringDecoder.xorDecode(StringDecoder.hexToBytes(""));
    public static final String REPORT_KEY_6 = StringDecoder.xorDecode(StringDecoder.hexToBytes(""));
    public static final String REPORT_KEY_7 = StringDecoder.xorDecode(StringDecoder.hexToBytes(""));
    public static final String REPORT_KEY_8 = StringDecoder.xorDecode(StringDecoder.hexToBytes(""));
    public static final String REPORT_KEY_9 = StringDecoder.xorDecode(StringDecoder.hexToBytes(""));
    public static final String REPORT_KEY_10 = StringDecoder.xorDecode(StringDecoder.hexToBytes(""));
    public final DeviceProfile appInfo;
    /**
     * One ScanRunner supplies two parts of the report: its device data is serialized by
     * DeviceDataSerializer, and the runner itself by SystemInfoSerializer.
     */
    public final ScanRunner deviceInfo;
    public final ReportOptions certificateInfo;
    public final String installerPackage;

    public AbstractJsonReport(
            DeviceProfile applicationInfo,
            ScanRunner deviceInfo, ReportOptions certificateInfo, String installerPackage,
            boolean ignoreDebugEnabled) {
        super(applicationInfo, ignoreDebugEnabled);
        this.appInfo = applicationInfo;
        this.deviceInfo = deviceInfo;
        this.certificateInfo = certificateInfo;
        this.installerPackage = installerPackage;
    }

    @Override
    public JSONObject toJson() throws JSONException {
        // Building on the superclass object keeps its fields. A later put with an equal key would
        // replace them, because JSONObject.put overwrites existing values.
        final JSONObject jsonObject = super.toJson();

        jsonObject.put(StringDecoder.decodeString(""), new AppInfoSerializer().serialize(appInfo));
        jsonObject.put(StringDecoder.xorDecode(StringDecoder.hexToBytes("")), new DeviceDataSerializer().serialize(deviceInfo.getDeviceData()));
        jsonObject.put(StringDecoder.xorDecode(StringDecoder.hexToBytes("")), new SystemInfoSerializer().toJson(deviceInfo));
        jsonObject.put(StringDecoder.xorDecode(StringDecoder.hexToBytes("")), certificateInfo.getValue());

        jsonObject.put(StringDecoder.xorDecode(StringDecoder.hexToBytes("")), appInfo.getBasicInfo());
        jsonObject.put(StringDecoder.xorDecode(StringDecoder.hexToBytes("")), StringDecoder.xorDecode(StringDecoder.hexToBytes("")));

        // A null signature is skipped, so the key is left out of the report rather than written
        // with no value.
        if (appInfo.getSignatureInfo().getSignature() != null){
            jsonObject.put(StringDecoder.xorDecode(StringDecoder.hexToBytes("")), appInfo.getSignatureInfo().getSignature());
        }

        if(appInfo.getOptionalInfo() != null)
            jsonObject.put(StringDecoder.xorDecode(StringDecoder.hexToBytes("")), appInfo.getOptionalInfo());

        // The && short-circuits: the decoded value is checked for null, and the entry written,
        // only when the toggle reports the feature as enabled.
        if ((FeatureToggle.isEnabled("", StringDecoder.xorDecode(StringDecoder.hexToBytes("")))) && (StringDecoder.xorDecode(StringDecoder.hexToBytes("")) != null))
            jsonObject.put(StringDecoder.xorDecode(StringDecoder.hexToBytes("")), StringDecoder.xorDecode(StringDecoder.hexToBytes("")));

        // The installer package is written only when its toggle is on and the constructor received
        // a non-null package name.
        if ((FeatureToggle.isEnabled("", StringDecoder.xorDecode(StringDecoder.hexToBytes("")))) && (installerPackage != null)){
            jsonObject.put(StringDecoder.xorDecode(StringDecoder.hexToBytes("")), installerPackage);
        }

        return jsonObject;
    }

    /**
     * Unlike toJson, this passes the signature to String.format even when it is null.
     */
    public String formatSignature(){
        return String.format(StringDecoder.decodeString(""),
                appInfo.getSignatureInfo().getSignature());
    }
}
