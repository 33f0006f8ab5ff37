package io.growing.android.sdk.circle;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Replaces the GrowingIO SDK's circle Screenshot: the circled region of a tag in screenshot
 * pixels (x, y, w, h as strings) and its images as JPEG data URIs: target is the circled element,
 * viewport the whole screen.
 */
public class Screenshot implements Parcelable {

    public String x;
    public String y;
    public String w;
    public String h;
    public String target;
    public String viewport;

    public Screenshot() {
    }

    protected Screenshot(Parcel in) {
        x = in.readString();
        y = in.readString();
        w = in.readString();
        h = in.readString();
        target = in.readString();
        viewport = in.readString();
    }

    public JSONObject toJSON() {
        JSONObject json = new JSONObject();
        try {
            json.put("x", x);
            json.put("y", y);
            json.put("w", w);
            json.put("h", h);
            json.put("target", target);
            json.put("viewport", viewport);
        } catch (JSONException ignored) {
        }
        return json;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(x);
        dest.writeString(y);
        dest.writeString(w);
        dest.writeString(h);
        dest.writeString(target);
        dest.writeString(viewport);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Screenshot> CREATOR = new Creator<Screenshot>() {
        @Override
        public Screenshot createFromParcel(Parcel in) {
            return new Screenshot(in);
        }

        @Override
        public Screenshot[] newArray(int size) {
            return new Screenshot[size];
        }
    };
}
