package io.growing.android.sdk.acra.collector;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Replaces the GrowingIO SDK's bundled ACRA CrashReportData: the fields of one crash report, by
 * name (STACK_TRACE, PACKAGE_NAME, ...), in the order they were collected.
 */
public class CrashReportData extends LinkedHashMap<String, String> {

    public JSONObject toJSON() {
        JSONObject json = new JSONObject();
        try {
            for (Map.Entry<String, String> field : entrySet()) {
                json.put(field.getKey(), field.getValue());
            }
        } catch (JSONException ignored) {
        }
        return json;
    }
}
