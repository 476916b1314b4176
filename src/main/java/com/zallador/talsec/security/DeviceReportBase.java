/*
 * Builds a JSONObject describing the device from a DeviceProfile and a debug flag, both fixed at
 * construction. toJson puts the profile's identifier, two fixed strings, architecture and root
 * information, the flag, an optional value when one exists, and a timestamp of the current time.
 * On API 26 and later the timestamp comes from java.time; on older releases it comes from Calendar
 * and SimpleDateFormat. Both paths use English and the device's default time zone. Keys and fixed
 * values are taken from StringDecoder on each call.
 */
package com.zallador.talsec.security;

import android.os.Build;

import java.text.SimpleDateFormat;
import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class DeviceReportBase {

    public static final String firstKey = StringDecoder.decodeString("");
    public static final String secondKey = StringDecoder.decodeString(StringDecoder.hexToBytes(""));
    public static final String thirdKey = StringDecoder.decodeString(StringDecoder.hexToBytes(""));
    public static final String fourthKey = StringDecoder.decodeString(StringDecoder.hexToBytes(""));
    public static final String fifthKey = StringDecoder.decodeString(StringDecoder.hexToBytes(""));
    public static final String sixthKey = StringDecoder.decodeString(StringDecoder.hexToBytes(""));
    public static final String seventhKey = StringDecoder.decodeString(StringDecoder.hexToBytes(""));
    public static final String eighthKey = StringDecoder.decodeString(StringDecoder.hexToBytes(""));
    public static final String ninthKey = StringDecoder.decodeString(StringDecoder.hexToBytes(""));

    public final DeviceProfile deviceInfo;
    public final boolean debugFlag;

    public DeviceReportBase(DeviceProfile deviceInfo, boolean debugFlag) {
        this.deviceInfo = deviceInfo;
        this.debugFlag = debugFlag;
    }

    public final String formatDate() {
        Calendar calendar = Calendar.getInstance();
        // A new SimpleDateFormat is made on each call, since SimpleDateFormat instances are not
        // thread-safe; Locale.ENGLISH keeps month and day names the same whatever the device
        // language.
        SimpleDateFormat format = new SimpleDateFormat(StringDecoder.decodeString(""), Locale.ENGLISH);
        return format.format(calendar.getTime());
    }

    public final String formatDateTime() {
        // The zone is required because an Instant carries none, and formatting date fields from an
        // Instant without a zone throws UnsupportedTemporalTypeException.
        DateTimeFormatter formatter = DateTimeFormatter.ofPattern(StringDecoder.decodeString(""));
        return formatter.withLocale(Locale.ENGLISH)
                .withZone(ZoneId.systemDefault())
                .format(Instant.now());
    }

    public JSONObject toJson() throws JSONException {
        JSONObject root = new JSONObject();
        root.put(StringDecoder.decodeString(""), deviceInfo.getIdentifier());
        root.put(StringDecoder.decodeString(StringDecoder.hexToBytes("")), StringDecoder.decodeString(StringDecoder.hexToBytes("")));
        root.put(StringDecoder.decodeString(StringDecoder.hexToBytes("")), StringDecoder.decodeString(StringDecoder.hexToBytes("")));
        root.put(StringDecoder.decodeString(StringDecoder.hexToBytes("")), new ArchInfo().getValue());
        // RootInfo is built from the profile's root data on each call, so the value reflects the
        // profile as it is when toJson runs.
        root.put(StringDecoder.decodeString(StringDecoder.hexToBytes("")), new RootInfo(deviceInfo.getRootData()).getValue());
        root.put(StringDecoder.decodeString(StringDecoder.hexToBytes("")), debugFlag);

        String optionalValue = deviceInfo.getOptionalValue();
        // A null optional value leaves the key out entirely rather than writing a null entry.
        if (optionalValue != null) {
            root.put(StringDecoder.decodeString(StringDecoder.hexToBytes("")), optionalValue);
        }

        // java.time is only available from API 26 on
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            root.put(StringDecoder.decodeString(StringDecoder.hexToBytes("")), formatDateTime());
        } else {
            root.put(StringDecoder.decodeString(StringDecoder.hexToBytes("")), formatDate());
        }

        return root;
    }
}
