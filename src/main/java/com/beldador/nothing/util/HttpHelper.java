/*
 * Sends JSON POST requests and hands the parsed responses to callbacks, with optional caching. The
 * request overloads all pass into two full variants, one taking a Map body and one taking a DTO.
 * Each can first read CacheUtil under a key built from the URL; on a miss it posts through
 * HttpUtils. A status of "1" means success: the data string is parsed with fastjson into the
 * handler's response class, and the result can then be written to the cache. The remaining methods
 * post fixed requests with the simpler ResultCallback, and registerPushToken uses a separate API
 * client.
 */
package com.beldador.nothing.util;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.beldador.nothing.module.model.dto.request.FindHotUnUsedListlRequestDTO;
import com.beldador.nothing.module.model.dto.request.GetMenuDetailRequestDTO;
import com.beldador.nothing.module.model.dto.request.PushRequestDTO;
import com.beldador.nothing.module.model.dto.request.RequestBaseDTO;
import com.beldador.nothing.module.model.dto.response.FindHotUnUsedListReposeDTO;
import com.beldador.nothing.module.model.dto.response.GetMenuDetailReponseDTO;
import com.taltato.common.util.StringUtils;
import com.taltato.common.util.ToastUtils;

import java.util.Map;

import io.reactivex.disposables.Disposable;

public class HttpHelper {

    /**
     * Both are read in the log message of registerPushToken.
     */
    private static int requestCount = 0;
    public static boolean debugEnabled = false;

    /**
     * Callback used by request(...). onSuccess receives a cached object, a freshly parsed object,
     * or the raw data string when T is String. A cache hit calls onSuccess alone, while every
     * network outcome ends with onFinish.
     */
    public static abstract class ResponseHandler<T> {
        /**
         * The class comes from getClass(), so it depends on a subclass fixing T, as TagPreloader
         * does with new ResponseHandler<GetTagListResponseDTO>() {}.
         */
        protected Class<T> responseClass = (Class<T>) TypeUtil.getSuperClassGenericType(getClass());


        //获取数据类型 Class
        public Class<T> getResponseClass() {
            return responseClass;
        }

        //访问成功
        public void onSuccess(T obj) {
        }

        //失败
        public void onFailure() {
        }

        //完成操作
        public void onFinish() {
        }
    }


    /**
     * Passes false for both flags, so this overload neither reads nor writes the cache.
     */
    public static void request(Context context, String url, RequestBaseDTO requestBaseDto, ResponseHandler responseHandler) {
        HttpHelper.request(false, false, context, url, requestBaseDto, responseHandler);
    }

    public static void request(Context context, String url, Map<String, String> data, ResponseHandler responseHandler) {
        request(false, false, context, url, data, responseHandler);
    }


    /**
     * A single flag drives both reading from and saving to the cache.
     */
    public static void request(boolean canload, Context context, String url, RequestBaseDTO requestBaseDto, ResponseHandler responseHandler) {
        request(canload, canload, context, url, requestBaseDto, responseHandler);
    }


    /**
     * Apart from the body type handed to toJsonEntity, this follows the same steps as the DTO
     * variant below.
     */
    public static void request(boolean canload, boolean canSave, Context context, String url, Map<String, String> data, ResponseHandler responseHandler) {
        // The key is built from the URL alone, so two requests to the same URL with different
        // bodies read and write the same cache entry.
        final String cacheKey = CacheUtil.buildUserKey(url);


        //先获取缓存
        if (canload && responseHandler != null && !StringUtils.isEmpty(cacheKey)) {
            Object object = CacheUtil.getObject(cacheKey, responseHandler.getResponseClass());
            if (object != null) {

                responseHandler.onSuccess(object);
                return;
            }
        }

        // The final copy lets the anonymous callbacks below use the handler.
        final ResponseHandler handler = responseHandler;

        HttpUtils.postEntityWithErrorHandler(context, url, HttpUtils.toJsonEntity(data), new HttpUtils.SuccessCallback() {
            @Override
            public void onSuccess(String status, String msg, String data) {

                // Any other status counts as a server-side failure: onFailure runs first, then the
                // server's message is toasted if it is non-empty.
                if (status.equals("1")) {
                    if (handler != null) {
                        try {
                            // A String response class passes the raw data through unparsed. That
                            // branch has no cache write, so String responses are never cached.
                            if (handler.getResponseClass() == String.class) {
                                handler.onSuccess(data);
                            } else {

                                Object respnoseDto = JSON.parseObject(data, handler.getResponseClass());

                                // A null parse result is treated as a failure, so onSuccess never
                                // receives null from the network.
                                if (respnoseDto == null) {
                                    throw new Exception("null result");
                                }
                                // An exception thrown inside onSuccess also lands in the catch,
                                // so a handler can get onSuccess and then onFailure.
                                handler.onSuccess(respnoseDto);

                                //写入当前缓存
                                if (canSave && handler != null && !StringUtils.isEmpty(cacheKey)) {
                                    // The write happens only after onSuccess returns normally, so
                                    // an exception in onSuccess leaves the cache unchanged.
                                    CacheUtil.putObject(cacheKey, respnoseDto);
                                }
                            }
                        } catch (Exception e) {
                            // This catch receives fastjson parse errors, the null-result exception
                            // and anything thrown by onSuccess.
                            handler.onFailure();
                        }
                    }
                } else {
                    if (handler != null) {
                        handler.onFailure();
                    }

                    if (!StringUtils.isEmpty(msg)) {
                        ToastUtils.showMessage(msg);
                    }
                }

                // Every network response ends with onFinish, after either onSuccess or onFailure.
                if (handler != null) {
                    handler.onFinish();
                }
            }
        }, new HttpUtils.FailureCallback() {
                    // A transport-level failure calls onFailure and then onFinish, with no toast.
                    @Override
                    public void onFailure() {
                        if (handler != null) {
                            handler.onFailure();
                            handler.onFinish();
                        }
                    }
                }

        );
    }

    /**
     * Same flow as the Map variant, except the body is serialized from the DTO. On a cache hit,
     * onSuccess is the only callback.
     */
    public static void request(boolean canload, boolean canSave, Context context, String url, RequestBaseDTO requestBaseDto, ResponseHandler responseHandler) {
        //先获取缓存
        final String cacheKey = CacheUtil.buildUserKey(url);
        if (canload && responseHandler != null && !StringUtils.isEmpty(cacheKey)) {

            Object object = CacheUtil.getObject(cacheKey, responseHandler.getResponseClass());
            if (object != null && responseHandler != null) {
                responseHandler.onSuccess(object);
                return;
            }
        }

        final ResponseHandler handler = responseHandler;

        // The SuccessCallback below repeats the status, parse, cache and onFinish steps of the Map
        // variant.
        HttpUtils.postEntityWithErrorHandler(context, url, HttpUtils.toJsonEntity(requestBaseDto), new HttpUtils.SuccessCallback() {
            @Override
            public void onSuccess(String status, String msg, String data) {
                if (status.equals("1")) {
                    if (handler != null) {
                        try {
                            if (handler.getResponseClass() == String.class) {
                                handler.onSuccess(data);
                            } else {

                                Object respnoseDto = JSON.parseObject(data, handler.getResponseClass());


                                if (respnoseDto == null) {
                                    throw new Exception("null result");
                                }
                                handler.onSuccess(respnoseDto);
                                if (canSave && handler != null && !StringUtils.isEmpty(cacheKey)) {
                                    CacheUtil.putObject(cacheKey, respnoseDto);
                                }
                            }
                        } catch (Exception e) {
                            // As in the Map variant, this catch can follow an onSuccess that
                            // threw, so the handler may see both callbacks.
                            handler.onFailure();
                        }
                    }
                } else {
                    if (handler != null) {
                        handler.onFailure();
                    }

                    if (!StringUtils.isEmpty(msg)) {
                        ToastUtils.showMessage(msg);
                    }
                }

                if (handler != null) {
                    handler.onFinish();
                }
            }
        }, new HttpUtils.FailureCallback() {
                    @Override
                    public void onFailure() {
                        if (handler != null) {
                            handler.onFailure();
                            handler.onFinish();
                        }
                    }
                }

        );

    }

    /**
     * Lighter callback for the fixed requests below. It has no cache, no onFinish and no raw
     * String passthrough.
     */
    public interface ResultCallback<E> {
        void onFailure();

        void onSuccess(E c);
    }

    /**
     * Returns silently for a null DTO or an empty token. Otherwise it sends the token through the
     * separate API client and only logs the outcome with DebugLog.error, which is visible only in
     * debug mode.
     */
    public static void registerPushToken(PushRequestDTO pushRequestDto) {
        if (pushRequestDto == null || StringUtils.isEmpty(pushRequestDto.getPushToken()))
            return;

        DebugLog.error("registerPushToken", pushRequestDto.getPushToken()+"-after-"+requestCount+","+debugEnabled);

        com.beldador.nothing.version2.http.api.HttpUtils.request(com.beldador.nothing.version2.http.api.HttpUtils.getApiService().registerPushToken(pushRequestDto), new com.beldador.nothing.version2.http.api.HttpUtils.ResponseCallback<Object>(){

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onSuccess(Object o) {
                DebugLog.error("registerPushToken", "success");
            }

            @Override
            public void onFailure(String code, String msg) {
                DebugLog.error("registerPushToken", "fail");
            }
        });

    }

    public static void loadHotUnusedList(Context context, FindHotUnUsedListlRequestDTO requestDto, ResultCallback<FindHotUnUsedListReposeDTO> callback) {
        // Both list loaders share postHotUnusedList and differ only in the ServerConfig URL they
        // pass.
        postHotUnusedList(context, ServerConfig.newUnusedProductListUrl, requestDto, callback);
    }

    public static void loadUnusedList(Context context, FindHotUnUsedListlRequestDTO requestDto, ResultCallback<FindHotUnUsedListReposeDTO> callback) {
        postHotUnusedList(context, ServerConfig.hotUnusedProductListUrl, requestDto, callback);
    }


    /**
     * A null request returns without calling the callback. Unlike request(...), a null parse
     * result is passed straight to onSuccess, and a parse exception is not caught here.
     */
    public static void postHotUnusedList(Context context, String url, FindHotUnUsedListlRequestDTO requestDto, final ResultCallback<FindHotUnUsedListReposeDTO> callback) {

        if (requestDto == null)
            return;

        HttpUtils.postEntityWithErrorHandler(context, url, HttpUtils.toJsonEntity(requestDto), new HttpUtils.SuccessCallback() {
                    @Override
                    public void onSuccess(String status, String msg, String data) {
                        if (status.equals("1")) {
                            FindHotUnUsedListReposeDTO responseDto = JSON.parseObject(data, FindHotUnUsedListReposeDTO.class);

                            if (callback != null) {
                                callback.onSuccess(responseDto);
                            }
                        } else {
                            if (callback != null) {
                                callback.onFailure();
                            }
                        }
                    }
                }, new HttpUtils.FailureCallback() {
                    @Override
                    public void onFailure() {
                        if (callback != null) {
                            callback.onFailure();
                        }
                    }
                }

        );
    }

    /**
     * An empty menuId returns without calling the callback. Otherwise the request body carries
     * only the id.
     */
    public static void loadMenuDetail(Context context, String menuId, final ResultCallback<GetMenuDetailReponseDTO> callback) {
        if (StringUtils.isEmpty(menuId))
            return;
        GetMenuDetailRequestDTO requestDto = new GetMenuDetailRequestDTO();
        requestDto.setId(menuId);

        HttpUtils.postEntityWithErrorHandler(context, ServerConfig.menuDetailUrl, HttpUtils.toJsonEntity(requestDto), new HttpUtils.SuccessCallback() {
                    @Override
                    public void onSuccess(String status, String msg, String data) {
                        if (status.equals("1")) {
                            // As in postHotUnusedList, the parse result goes to onSuccess without
                            // a null check.
                            GetMenuDetailReponseDTO responseDto = JSON.parseObject(data, GetMenuDetailReponseDTO.class);

                            if (callback != null) {
                                callback.onSuccess(responseDto);
                            }
                        } else {
                            if (callback != null) {
                                callback.onFailure();
                            }
                        }
                    }
                }, new HttpUtils.FailureCallback() {
                    @Override
                    public void onFailure() {
                        if (callback != null) {
                            callback.onFailure();
                        }
                    }
                }

        );
    }


}
