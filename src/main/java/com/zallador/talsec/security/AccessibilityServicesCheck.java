/*
 * Collects the package names of enabled accessibility services and adds them to the JSON report
 * built by AbstractJsonReport. getEnabledAccessibilityPackages asks the AccessibilityManager for
 * services of every feedback type and returns a set. That set is empty when the manager or the
 * list is missing. A caller passes such a set into the constructor, and toJson appends it as an
 * array on top of the base report fields.
 */
package com.zallador.talsec.security;

import static com.zallador.talsec.security.StringDecoder.decodeString;

import android.accessibilityservice.AccessibilityServiceInfo;
import android.content.Context;
import android.view.accessibility.AccessibilityManager;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.zallador.talsec_security.security.runner.ScanRunner;

public class AccessibilityServicesCheck extends AbstractJsonReport {
    public static final String ACCESSIBILITY_KEY = decodeString("");
    public final Set<String> services;

    public AccessibilityServicesCheck(DeviceProfile deviceProfile, ScanRunner scanRunner, ReportOptions reportOptions, Set<String> services, String longestName, boolean isScanComplete) {
        super(deviceProfile, scanRunner, reportOptions, longestName, isScanComplete);
        this.services = services;
    }

    public static Set<String> getEnabledAccessibilityPackages(Context context) {
        AccessibilityManager manager = (AccessibilityManager) context.getSystemService(decodeString(""));
        // getSystemService returns null when no service is registered under the name, so an empty
        // set stands for none found.
        if (manager == null) {
            return new HashSet<>();
        }
        List<AccessibilityServiceInfo> enabledServices = manager.getEnabledAccessibilityServiceList(AccessibilityServiceInfo.FEEDBACK_ALL_MASK);

        if (enabledServices == null || enabledServices.isEmpty()) {
            return new HashSet<>();
        }

        HashSet<String> enabledPackages = new HashSet<>(enabledServices.size());
        for (AccessibilityServiceInfo service : enabledServices) {
            // A set keeps one entry per package even when one app provides several enabled
            // services.
            enabledPackages.add(service.getResolveInfo().serviceInfo.applicationInfo.packageName);
        }

        return enabledPackages;
    }

    @Override
    public JSONObject toJson() throws JSONException {
        JSONObject json = super.toJson();
        // A null set leaves the property out entirely, while an empty set writes an empty array.
        if (services != null) {
            JSONArray array = new JSONArray();
            for (String service : services) {
                array.put(service);
            }
            json.put(decodeString(""), array);
        }
        return json;
    }
}
