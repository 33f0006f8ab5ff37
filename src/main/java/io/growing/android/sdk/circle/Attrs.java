package io.growing.android.sdk.circle;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serialized form of an element's location. toJSON and parse use the same keys: "domain", "path",
 * "xpath" and "content".
 */
class Attrs {

    String domain;

    String xpath;

    String path;

    String content;

    public JSONObject toJSON() {
        JSONObject json = new JSONObject();
        try {
            json.put("domain", domain);
            json.put("path", path);
            // xpath and content are left out when empty, so a page-level entry carries only domain
            // and path.
            if (!TextUtils.isEmpty(xpath)) {
                json.put("xpath", xpath);
            }
            if (!TextUtils.isEmpty(content)) {
                json.put("content", content);
            }
        } catch (JSONException ignored) {
        }
        return json;
    }

    public static Attrs parse(JSONObject json) {
        Attrs attrs = new Attrs();
        // Keys are read in order, and getString throws on the first missing key. Every field after
        // it stays null; "xpath" is optional and stays null when absent.
        try {
            attrs.domain = json.getString("domain");
            attrs.xpath = json.optString("xpath", null);
            attrs.path = json.getString("path");
            attrs.content = json.getString("content");
        } catch (JSONException ignored) {
        }
        return attrs;
    }
}
