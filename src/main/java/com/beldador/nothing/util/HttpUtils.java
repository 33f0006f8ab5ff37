/*
 * Wraps one shared asynchronous HTTP client for the app's network calls. Thin GET and POST
 * pass-throughs hand the caller's own response handler straight to that client. The callback-based
 * POST helpers decide the final URL, send the body, decode an exact 200 reply as UTF-8 and parse
 * it as a JSON envelope. They then pass its STATUS, MESSAGE and DATA strings to a SuccessCallback.
 * postForObject and uploadFile sit on top of these helpers and act only when STATUS is "1",
 * turning DATA into a typed object or a PictureInfo.
 */
package com.beldador.nothing.util;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.beldador.nothing.application.MyApplication;
import com.beldador.nothing.module.model.dto.request.RequestBaseDTO;
import com.beldador.nothing.module.model.dto.response.UploadPicResponseDTO;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.taltato.common.module.response.PictureInfo;
import com.taltato.common.util.StringUtils;
import com.taltato.common.util.ToastUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;

public class HttpUtils {

    /**
     * Top-level keys of the JSON envelope; postEntity, postEntityWithErrorHandler and postFile
     * read STATUS, MESSAGE and DATA from each reply by these names.
     */
    public static final String MESSAGE_KEY = "MESSAGE";
    public static final String STATUS_KEY = "STATUS";
    public static final String DATA_KEY = "DATA";
    public static final String DB_ERROR_KEY = "DBERROR";
    public static final int RESULT_OK = 0;
    /**
     * Applied once in the static block below, so every request sent through the shared client gets
     * the same 15000 ms (15 second) limit.
     */
    private static final int TIMEOUT_MS = 15000;
    private static final String TAG = HttpUtils.class.getName();
    /**
     * Single client used by every method here and also handed out by getClient and
     * getSharedClient, so settings changed through those getters affect all helpers; 80 and 443
     * are the HTTP and HTTPS ports it registers.
     */
    private static com.loopj.android.http.AsyncHttpClient client = new com.loopj.android.http.AsyncHttpClient(false, 80, 443);

    static {
        client.setTimeout(TIMEOUT_MS);
    }

    /**
     * Parses an answer's envelope. An empty or non-JSON body gives null.
     */
    private static JSONObject parseEnvelope(String result) {
        try {
            // fastjson returns null for an empty or blank body and throws a RuntimeException for
            // text that is not a JSON object; both cases reach the caller as null, which they
            // treat as a failed reply.
            return JSON.parseObject(result);
        } catch (RuntimeException e) {
            LogHelper.info(TAG, "JSON 解析失败");
            return null;
        }
    }

    public static com.loopj.android.http.AsyncHttpClient getClient() {
        return client;
    }

    public static void get(String urlString, AsyncHttpResponseHandler res) {
        client.get(urlString, res);
    }

    public static void getWithHeaders(Context context, String url, Header[] headers, RequestParams params, AsyncHttpResponseHandler responseHandler) {
        client.get(context, url, headers, params, responseHandler);
    }

    public static void getWithParams(String urlString, RequestParams params, AsyncHttpResponseHandler res) {
        client.get(urlString, params, res);
    }

    public static void getJson(String urlString, JsonHttpResponseHandler res) {
        client.get(urlString, res);
    }

    public static void getJsonWithParams(String urlString, RequestParams params, JsonHttpResponseHandler res) {
        client.get(urlString, params, res);
    }

    public static void getRaw(String url, BaseJsonHttpResponseHandler handler) {
        client.get(url, handler);
    }

    public static void post(String urlString, AsyncHttpResponseHandler res) {
        client.post(urlString, res);
    }

    public static void postWithParams(String urlString, RequestParams params, AsyncHttpResponseHandler res) {
        client.post(urlString, params, res);
    }

    public static void postJson(String urlString, JsonHttpResponseHandler res) {
        client.post(urlString, res);
    }

    public static void postJsonWithParams(String urlString, RequestParams params, JsonHttpResponseHandler res) {
        client.post(urlString, params, res);
    }

    /**
     * Sends the entity with an explicit application/json content type and registers the request
     * under the activity, so the client can cancel it for that context.
     */
    public static void postJsonEntity(Activity activity, String urlString,
                                      StringEntity stringEntity, AsyncHttpResponseHandler res) {
        client.post(activity, urlString, stringEntity, "application/json", res);
    }

    /**
     * Posts the JSON entity and hands the parsed STATUS, MESSAGE and DATA to the callback.
     */
    public static void postJsonEntity(Activity activity, String urlString,
                                      StringEntity stringEntity, SuccessCallback callback) {
        // Goes through postEntitySimple, so the stored token is appended, nothing is sent when no
        // network is found, and a non-200 or unparseable reply never reaches the callback.
        postEntitySimple(activity, urlString, stringEntity, callback);
    }

    public static void postRaw(String url, BaseJsonHttpResponseHandler handler) {
        client.post(url, handler);
    }

    /**
     * Same instance as getClient; a change made through either one affects every helper in this
     * class.
     */
    public static com.loopj.android.http.AsyncHttpClient getSharedClient() {
        return client;
    }

    public static void postObject(Context context, final String url, Object object, final SuccessCallback successCallback, final FailureCallback failureCallback) {
        // Sends the object's fields as form parameters to the URL exactly as given, with no token
        // and no network check, and does not parse the reply as an envelope.
        client.post(url, toParams(object), new AsyncHttpResponseHandler() {

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

                LogHelper.info(TAG, "HTTP请求失败");
                LogHelper.info(TAG, "HTTP错误码：" + statusCode);
                LogHelper.info(TAG, "HTTP URL" + url);
                if (failureCallback != null)
                    failureCallback.onFailure();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String str;

                // Only an exact 200 goes on; any other 2xx code that the library reports as
                // success produces no callback at all.
                if (statusCode == 200) {
                    LogHelper.info(TAG, "http success");

                    try {
                        str = new String(responseBody, "UTF-8");
                        LogHelper.info(TAG, "Result:" + str);
                    } catch (UnsupportedEncodingException e) {

                        LogHelper.info(TAG, "转换失败");
                        return;
                    }


                    // Status and message are passed as empty strings and the raw decoded body as
                    // data, so callers of postObject must parse it themselves.
                    if (successCallback != null)
                        successCallback.onSuccess("", "", str);
                }
            }
        });
    }

    // Builds request params from the object's fields, reading each value through its getter
    private static RequestParams toParams(Object object) {
        RequestParams params = new RequestParams();
        // getDeclaredFields lists only fields declared on the object's own class, so fields
        // inherited from a superclass are not sent.
        Field[] fields = object.getClass().getDeclaredFields();

        for (Field field : fields) {
            // Example: a field named userId is read through getUserId; getMethod finds only public
            // methods, so a field without a public getter throws NoSuchMethodException and is
            // skipped.
            String methodName = "get" + field.getName().substring(0, 1).toUpperCase() + field.getName().substring(1);
            Object value;

            try {
                value = object.getClass().getMethod(methodName).invoke(object);
            } catch (IllegalArgumentException e) {
                com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                continue;
            } catch (NoSuchMethodException e) {
                com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                continue;
            } catch (IllegalAccessException e) {
                com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                continue;
            } catch (InvocationTargetException e) {
                com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                continue;
            }

            LogHelper.info(TAG, "key:" + field.getName() + " value:" + value);
            // Parameter keys are the Java field names exactly as declared.
            params.put(field.getName(), value);
        }

        return params;
    }

    public static <T> void postForObject(final Context context, final String url, final Object object, final
    ObjectCallback<T> callback, final Class<T> returnType) {
        String finalUrl;

        if (!StringUtils.isEmpty(AppPreferences.getInstance(context).getString("sp_usertoken"))) {
            finalUrl = url + "?accessToken=" + AppPreferences.getInstance(context).getString("sp_usertoken");

            if (ServerConfig.debugMode)
                LogHelper.info(TAG, "execute token: " + AppPreferences.getInstance(context).getString("sp_usertoken"));
        } else {
            finalUrl = url;
        }

        // The body is the object serialized by toJsonEntity, which can be null if encoding fails;
        // that null is passed on to the client unchanged.
        HttpUtils.postEntitySimple(context, finalUrl, toJsonEntity(object), new SuccessCallback() {

            @Override
            public void onSuccess(String status, String message, String data) {
                Object obj;

                // status is never null here because postEntity puts "" in place of a missing
                // STATUS; any value other than "1" ends the request without calling callback.
                if (status.equals("1")) {
                    LogHelper.info(TAG, "请求成功:" + data);

                    try {
                        // fastjson binds the DATA text to returnType; an empty DATA, which arrives
                        // as "", makes parseObject return null.
                        obj = JSON.parseObject(data, returnType);
                    } catch (Exception e) {
                        obj = null;
                        LogHelper.info(TAG, "JSON 反射失败，请检查字段配置");
                        com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                    }

                    // A binding error still calls the callback, with null, so every ObjectCallback
                    // must accept a null result.
                    callback.onResult((T) obj);
                }
            }
        });
    }

    public static void postEntity(final Context context, final String url, StringEntity stringEntity, final
    SuccessCallback callback, final FinishCallback finishCallback) {
        // The network check uses the application context rather than the one passed in; with no
        // network nothing is sent and only finishCallback runs.
        if (!isNetworkAvailable(MyApplication.appContext)) {
            if (finishCallback != null)
                finishCallback.onFinish();

            return;
        }

        String finalUrl;

        if (!StringUtils.isEmpty(AppPreferences.getInstance(context).getString("sp_usertoken"))) {
            finalUrl = url + "?accessToken=" + AppPreferences.getInstance(context).getString("sp_usertoken");
        } else {
            finalUrl = url;
        }

        client.post(context, finalUrl, stringEntity, "application/json", new AsyncHttpResponseHandler() {

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // Transport errors and non-2xx codes show a toast and then run finishCallback;
                // callback is not called.
                ToastUtils.showDefaultMessage("请求失败");

                LogHelper.info(TAG, "HTTP错误码：" + statusCode);

                if (finishCallback != null)
                    finishCallback.onFinish();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

                if (statusCode == 200) {
                    LogHelper.info(TAG, "http success");

                    try {
                        String result = new String(responseBody, "UTF-8");
                        LogHelper.info(TAG, "HTTPURL:" + url);
                        LogHelper.info(TAG, "Result:" + result);

                        // A body that is empty or not a JSON object ends the request with
                        // finishCallback only.
                        JSONObject object = parseEnvelope(result);

                        if (object == null) {
                            if (finishCallback != null)
                                finishCallback.onFinish();
                            return;
                        }
                        // Each field defaults to "" so callbacks never receive null; e.g.
                        // {"STATUS":1,"DATA":{"id":7}} gives status "1", message "" and data as
                        // the JSON text {"id":7}.
                        String status = "", message = "", data = "";

                        if (!StringUtils.isEmpty(object.getString(STATUS_KEY))) {
                            status = object.getString(STATUS_KEY);
                        }

                        if (!StringUtils.isEmpty(object.getString(MESSAGE_KEY))) {
                            message = object.getString(MESSAGE_KEY);
                        }

                        if (!StringUtils.isEmpty(object.getString(DATA_KEY))) {
                            data = object.getString(DATA_KEY);
                        }

                        if (callback != null) {
                            callback.onSuccess(status, message, data);
                        }

                    } catch (UnsupportedEncodingException e) {

                        // This early return skips finishCallback, unlike every other path through
                        // this handler.
                        LogHelper.info(TAG, "转换失败");
                        return;
                    }
                }

                // Reached after the callback for a 200 and directly for any other success code, so
                // finishCallback runs once per request in those cases.
                if (finishCallback != null)
                    finishCallback.onFinish();
            }
        });

    }

    /**
     * Supplies a finish callback that does nothing, so callers only hear about successful
     * envelopes.
     */
    public static void postEntitySimple(Context context, String url, StringEntity entity, SuccessCallback callback) {
        postEntity(context, url, entity, callback, new FinishCallback() {
            @Override
            public void onFinish() {
            }
        });
    }

    /**
     * Same behaviour as postEntitySimple, offered under the postEntity name for callers that need
     * no finish callback.
     */
    public static void postEntity(Context context, String url, StringEntity entity, SuccessCallback callback) {
        postEntitySimple(context, url, entity, callback);
    }

    /**
     * Checks Wi-Fi and mobile separately through the per-type network info; either one being
     * connected or still connecting counts as available.
     */
    private static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        boolean mobileNetwork = false;
        boolean wifiNetwork = false;


        try {

            // getNetworkInfo can return null for a network type the device lacks; the
            // NullPointerException from that lands in the catch below.
            wifiNetwork = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI)
                    .isConnectedOrConnecting();

            mobileNetwork = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE)
                    .isConnectedOrConnecting();
        } catch (Exception e) {
            // Treat the network as available when its state cannot be read
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
            return true;
        }

        if (wifiNetwork | mobileNetwork) {
            return true;
        }
        return false;
    }

    public static void postEntityWithErrorHandler(final Context context, final String url, StringEntity stringEntity,
                                                  final SuccessCallback callback, final FailureCallback failureCallback) {
        // Unlike postEntity, a missing network is reported through failureCallback, and callback
        // is never called.
        if (!isNetworkAvailable(MyApplication.appContext)) {
            if (failureCallback != null)
                failureCallback.onFailure();

            return;
        }

        String finalUrl;

        if (!StringUtils.isEmpty(AppPreferences.getInstance(context).getString("sp_usertoken"))) {
            finalUrl = url + "?accessToken=" + AppPreferences.getInstance(context).getString("sp_usertoken");

        } else {
            finalUrl = url;
        }

        client.post(context, finalUrl, stringEntity, "application/json", new AsyncHttpResponseHandler() {

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // Transport errors and non-2xx codes show a toast and then call failureCallback.
                ToastUtils.showDefaultMessage("请求失败");

                LogHelper.info(TAG, "HTTP错误码：" + statusCode);

                if (failureCallback != null)
                    failureCallback.onFailure();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

                // For a success code other than 200, and after an encoding error, neither callback
                // runs.
                if (statusCode == 200) {
                    LogHelper.info(TAG, "http success");

                    try {
                        String result = new String(responseBody, "UTF-8");
                        LogHelper.info(TAG, "HTTPURL:" + url);
                        LogHelper.info(TAG, "Result:" + result);

                        JSONObject object = parseEnvelope(result);

                        // A body that is empty or not a JSON object is reported as a failure, the
                        // same way as a transport error.
                        if (object == null) {
                            if (failureCallback != null)
                                failureCallback.onFailure();
                            return;
                        }
                        String status = "", message = "", data = "";

                        if (!StringUtils.isEmpty(object.getString(STATUS_KEY))) {
                            status = object.getString(STATUS_KEY);
                        }

                        if (!StringUtils.isEmpty(object.getString(MESSAGE_KEY))) {
                            message = object.getString(MESSAGE_KEY);
                        }

                        if (!StringUtils.isEmpty(object.getString(DATA_KEY))) {
                            data = object.getString(DATA_KEY);
                        }

                        if (callback != null) {
                            callback.onSuccess(status, message, data);
                        }

                    } catch (UnsupportedEncodingException e) {

                        LogHelper.info(TAG, "转换失败");
                        return;
                    }
                }
            }
        });
    }

    public static StringEntity toJsonEntity(Object object) {
        StringEntity entity;

        try {
            // Serializes the object's properties with fastjson and encodes the text as UTF-8 for
            // the request body.
            entity = new StringEntity(JSON.toJSONString(object), "utf-8");
            LogHelper.info(TAG, "request string:" + JSON.toJSONString(object));
            return entity;
        } catch (UnsupportedEncodingException e) {
            // Returns null if the charset is rejected; callers pass that null on to the client
            // without checking it.
            return null;
        }
    }

    public static void uploadFile(Context context, File file, final PictureUploadCallback callback, FailureCallback failureCallback, String path) {
        RequestParams params = new RequestParams();
        RequestBaseDTO dto = new RequestBaseDTO();

        try {
            // Putting a File makes the request multipart; a missing file throws
            // FileNotFoundException, which skips the later puts, so mark, req and userId are left
            // out but the request is still sent.
            params.put("filekey", file);
            params.put("mark", path);
            // req carries a newly constructed RequestBaseDTO serialized to JSON.
            params.put("req", JSON.toJSONString(dto));
            params.put("userId", AppPreferences.getInstance(context).getString("sp_userid"));
        } catch (FileNotFoundException e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }

        // The token is appended whether or not one is stored, and postFile adds nothing further to
        // this URL.
        String url = ServerConfig.uploadFileUrl + "?accessToken=" + AppPreferences.getInstance(context).getString("sp_usertoken");

        HttpUtils.postFile(context, url, params, new SuccessCallback() {

            @Override
            public void onSuccess(String status, String message, String data) {

                if (status.equals("1") && data != null) {

                    try {
                        // An empty DATA makes parseObject return null, in which case an empty
                        // PictureInfo is still delivered to the callback.
                        UploadPicResponseDTO responseDTO = JSON.parseObject(data, UploadPicResponseDTO.class);
                        LogHelper.info(TAG, "图片上传成功，" + "data:" + data);
                        PictureInfo info = new PictureInfo();

                        if (responseDTO != null) {
                            info.setUrl(responseDTO.getUrl());
                            info.setKey(responseDTO.getKey());
                            info.setHeight(responseDTO.getHeight());
                            info.setWidth(responseDTO.getWidth());
                        }

                        // Any exception from parsing or from the callback itself is caught by the
                        // empty handler below and ignored.
                        if (callback != null)
                            callback.onPictureInfo(info);
                    } catch (Exception e) {
                    }

                }
            }
        }, failureCallback);

    }

    public static void uploadFileSimple(Context context, File file, final PictureUploadCallback callback, String path) {
        // Passes no failure callback, so a failed upload is only logged by postFile.
        uploadFile(context, file, callback, null, path);
    }

    public static void postFile(Context context, String url, RequestParams params, final SuccessCallback successCallback,
                                final FailureCallback failureCallback) {
        // Sends params to the URL exactly as given, without adding a token or checking the
        // network.
        client.post(url, params, new AsyncHttpResponseHandler() {

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                if (failureCallback != null) {
                    failureCallback.onFailure();
                }

                LogHelper.logLong("postFile fail", statusCode + "," + error);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

                // A success code other than 200 calls neither callback.
                if (statusCode == 200) {
                    LogHelper.info(TAG, "http success");

                    try {
                        String result = new String(responseBody, "UTF-8");
                        LogHelper.info(TAG, "Result:" + result);

                        JSONObject object = parseEnvelope(result);

                        // A body that is empty or not a JSON object is reported through
                        // failureCallback.
                        if (object == null) {
                            if (failureCallback != null) {
                                failureCallback.onFailure();
                            }
                            return;
                        }
                        String status = "", message = "", data = "";

                        if (!StringUtils.isEmpty(object.getString(STATUS_KEY))) {
                            status = object.getString(STATUS_KEY);
                        }

                        if (!StringUtils.isEmpty(object.getString(MESSAGE_KEY))) {
                            message = object.getString(MESSAGE_KEY);
                        }

                        if (!StringUtils.isEmpty(object.getString(DATA_KEY))) {
                            data = object.getString(DATA_KEY);
                        }

                        if (successCallback != null) {
                            successCallback.onSuccess(status, message, data);
                        }

                    } catch (UnsupportedEncodingException e) {

                        LogHelper.info(TAG, "转换失败");
                        return;
                    }
                }
            }
        });

    }

    public static void postFileSimple(Context context, String url, RequestParams params, SuccessCallback successCallback) {
        // With a null failure callback, transport errors and unparseable replies are only logged.
        postFile(context, url, params, successCallback, null);
    }

    /**
     * Receives DATA bound to the requested class, or null when binding fails or DATA is empty.
     */
    public static interface ObjectCallback<T> {

        public void onResult(T result);
    }

    /**
     * Receives the uploaded picture's url, key, height and width, or an empty PictureInfo when
     * DATA could not be read into a response.
     */
    public static interface PictureUploadCallback {

        public void onPictureInfo(PictureInfo picInfo);
    }

    /**
     * Receives the envelope's STATUS, MESSAGE and DATA, each "" when absent; postObject instead
     * passes "", "" and the raw reply body.
     */
    public static interface SuccessCallback {

        public void onSuccess(String status, String message, String data);
    }

    /**
     * Called for transport errors and unparseable replies; postEntityWithErrorHandler also calls
     * it when no network is found.
     */
    public static interface FailureCallback {
        public void onFailure();
    }

    /**
     * Called by postEntity when a request ends, including when it is never sent because no network
     * was found.
     */
    public static interface FinishCallback {
        public void onFinish();
    }
}
