package io.growing.android.sdk.circle;

import android.util.Pair;

import io.growing.android.sdk.collection.APPState;
import io.growing.android.sdk.collection.Constants;
import io.growing.android.sdk.utils.HttpService;
import io.growing.android.sdk.utils.LogUtil;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Replaces the GrowingIO SDK's circle TagAPI: the dashboard requests of the circle tools, made on
 * the calling thread (callers use a background task). login keeps the token that the dashboard
 * answers and sends it with the later requests; save and login answer the status code and the
 * response body, realtime the chart series (null on failure), loadTags the account's tags.
 */
public class TagAPI {

    private static final String TAG = "Growing.TagAPI";
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    private static volatile String sToken;

    public Pair<Integer, byte[]> login(String email, String password) {
        JSONObject body = new JSONObject();
        try {
            body.put("email", email);
            body.put("password", password);
        } catch (JSONException ignored) {
        }
        Pair<Integer, String> result = request("POST", "/mobile/login", body.toString());
        if (result.first == 200) {
            try {
                sToken = new JSONObject(result.second).getString("token");
            } catch (JSONException e) {
                LogUtil.d(TAG, "login answer has no token", e);
            }
        }
        return new Pair<>(result.first, result.second.getBytes(UTF_8));
    }

    public Pair<Integer, byte[]> save(Tag tag) {
        Pair<Integer, String> result = request("POST", "/mobile/tags", tag.toJSON().toString());
        return new Pair<>(result.first, result.second.getBytes(UTF_8));
    }

    /**
     * The tag's realtime series: an array of {label, color, data: [{x: time in ms, y}]}.
     */
    public JSONArray realtime(Tag tag) {
        Pair<Integer, String> result = request("POST", "/mobile/tags/realtime", tag.toJSON().toString());
        if (result.first == 200) {
            try {
                return new JSONArray(result.second);
            } catch (JSONException e) {
                LogUtil.d(TAG, "parse realtime data error", e);
            }
        }
        return null;
    }

    /**
     * Null when the request fails, so the caller can try again later.
     */
    public List<Tag> loadTags() {
        Pair<Integer, String> result = request("GET", "/mobile/tags", null);
        if (result.first != 200) {
            return null;
        }
        List<Tag> tags = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(result.second);
            for (int i = 0; i < array.length(); i++) {
                tags.add(new Tag(array.getJSONObject(i)));
            }
        } catch (JSONException e) {
            LogUtil.d(TAG, "parse tags error", e);
            return null;
        }
        return tags;
    }

    private Pair<Integer, String> request(String method, String path, String body) {
        Map<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json");
        headers.put("X-Account-Id", APPState.getAccountId());
        if (sToken != null) {
            headers.put("Authorization", "Token " + sToken);
        }
        return new HttpService.Builder()
                .uri(System.getProperty("growing.server", Constants.GROWING_END_POINT) + path)
                .requestMethod(method)
                .headers(headers)
                .body(body == null ? null : body.getBytes(UTF_8))
                .build()
                .preformRequest();
    }
}
