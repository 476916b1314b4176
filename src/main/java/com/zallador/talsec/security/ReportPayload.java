/*
 * Extends the parent report JSON with a nested object built from a token and two lists of
 * JsonWritable entries. toJson adds buildJson's object only when the token is non-null and at
 * least one list has an entry. Otherwise it throws JSONException, so every caller must handle that
 * case.
 */
package com.zallador.talsec.security;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import com.zallador.talsec_security.security.runner.ScanRunner;

/**
 * Report payload built from a token and its entries.
 */
public final class ReportPayload extends AbstractJsonReport {

    public static final String TYPE_TAG = StringDecoder.decodeString("");
    public static final String KEY_ENTRIES = StringDecoder.decodeString(StringDecoder.prepareString(""));
    public static final String KEY_SUMMARY = StringDecoder.decodeString(StringDecoder.prepareString(""));
    public static final String KEY_MESSAGE = StringDecoder.decodeString(StringDecoder.prepareString(""));
    public final String token;
    public final List<JsonWritable> primaryEntries;
    public final List<JsonWritable> secondaryEntries;

    public ReportPayload(final DeviceProfile device, final ScanRunner runner, final String token, final List<JsonWritable> primaryEntries, final List<JsonWritable> secondaryEntries, final ReportOptions options, final String reportId, final boolean dryRun) {
        super(device, runner, options, reportId, dryRun);
        this.token = token;
        this.primaryEntries = primaryEntries;
        this.secondaryEntries = secondaryEntries;
    }

    @Override
    public JSONObject toJson() throws JSONException {
        final JSONObject json = super.toJson();

        // Primary entries are checked first, but either branch puts a buildJson() result, which
        // includes every non-empty list whichever branch ran. For example, token "t" with an empty
        // primary list and one secondary entry takes the second branch, and the nested object
        // holds only the secondary section and the token.
        if (token != null) {
            if (primaryEntries != null && !primaryEntries.isEmpty()) {
                json.put(StringDecoder.decodeString(""), buildJson());
                return json;
            } else if (secondaryEntries != null && !secondaryEntries.isEmpty()) {
                json.put(StringDecoder.decodeString(""), buildJson());
                return json;
            }
        }

        // no token or no entries at all
        throw new JSONException(StringDecoder.decodeString(""));
    }

    /**
     * Each non-null entry writes into a single object shared by its list. Null entries are
     * skipped, and a null or empty list leaves its section out entirely, while the token is put
     * last in every case.
     */
    public final JSONObject buildJson() throws JSONException {
        final JSONObject json = new JSONObject();

        // primary results for payload
        if (primaryEntries != null && !primaryEntries.isEmpty()) {
            final JSONObject primary = new JSONObject();

            for (final JsonWritable entry : primaryEntries) {
                if (entry != null) {
                    entry.writeTo(primary);
                }
            }

            json.put(StringDecoder.decodeString(""), primary);
        }

        // secondary results for payload
        if (secondaryEntries != null && !secondaryEntries.isEmpty()) {
            final JSONObject secondary = new JSONObject();

            for (final JsonWritable entry : secondaryEntries) {
                if (entry != null) {
                    entry.writeTo(secondary);
                }
            }

            json.put(StringDecoder.decodeString(""), secondary);
        }

        json.put(StringDecoder.decodeString(""), token);

        return json;
    }
}
