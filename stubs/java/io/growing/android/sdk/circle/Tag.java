package io.growing.android.sdk.circle;

import android.text.TextUtils;

import io.growing.android.sdk.collection.APPState;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Replaces the GrowingIO SDK's circle Tag: a named tag for an element ("elem") or page ("page")
 * event, found by its attrs (page path, element xpath and content), with the index of the element
 * in its list, a comment and, when saved, its screenshot. The JSON form is what the tag API sends
 * and answers.
 */
class Tag {

    String id;

    String name = "";

    String eventType;

    Attrs attrs;

    int index;

    String comment = "";

    Screenshot screenshot;

    Tag(String eventType, String path, String xpath, int index, String content, String comment) {
        this.eventType = eventType;
        this.attrs = new Attrs();
        APPState state = APPState.getInstance();
        this.attrs.domain = state != null ? state.getSPN() : "";
        this.attrs.path = path;
        this.attrs.xpath = xpath;
        this.attrs.content = content;
        this.index = index;
        this.comment = comment;
    }

    Tag(JSONObject json) throws JSONException {
        id = json.optString("id", null);
        name = json.optString("name", "");
        eventType = json.getString("eventType");
        attrs = Attrs.parse(json.getJSONObject("attrs"));
        index = json.optInt("index", 0);
        comment = json.optString("comment", "");
    }

    void setName(String name) {
        this.name = name;
    }

    void setContent(String content) {
        attrs.content = content;
    }

    void setScreenshot(Screenshot screenshot) {
        this.screenshot = screenshot;
    }

    /**
     * Same event type, page, element path and content; an empty and a missing value are the same.
     */
    boolean matches(String eventType, String path, String xpath, String content) {
        return TextUtils.equals(this.eventType, eventType)
                && TextUtils.equals(emptyIfNull(attrs.path), emptyIfNull(path))
                && TextUtils.equals(emptyIfNull(attrs.xpath), emptyIfNull(xpath))
                && TextUtils.equals(emptyIfNull(attrs.content), emptyIfNull(content));
    }

    /**
     * A copy with the same fields and no screenshot.
     */
    Tag copyWithoutScreenshot() {
        Tag copy = new Tag(eventType, attrs.path, attrs.xpath, index, attrs.content, comment);
        copy.attrs.domain = attrs.domain;
        copy.id = id;
        copy.name = name;
        return copy;
    }

    JSONObject toJSON() {
        JSONObject json = new JSONObject();
        try {
            if (id != null) {
                json.put("id", id);
            }
            json.put("name", name);
            json.put("eventType", eventType);
            json.put("attrs", attrs.toJSON());
            json.put("index", index);
            json.put("comment", comment);
            if (screenshot != null) {
                json.put("screenshot", screenshot.toJSON());
            }
        } catch (JSONException ignored) {
        }
        return json;
    }

    private static String emptyIfNull(String s) {
        return s == null ? "" : s;
    }
}
