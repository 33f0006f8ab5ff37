/*
 * Performs the chat operations as network calls through HttpUtils and relays each outcome to the
 * caller's callback. Every request hands its Disposable to the inherited DisposableManager, so
 * onCallback can cancel all pending requests at once and then drop the singleton; a later
 * getInstance builds a fresh model. sendMessage differs from the other calls: it writes the
 * server's reply back into the caller's own bean instead of passing the reply on.
 */
package com.beldador.nothing.activity.message.chat.chat.model.impl;

import com.beldador.nothing.activity.message.chat.chat.model.ChatModel;
import com.beldador.nothing.version2.base.DisposableManager;
import com.beldador.nothing.version2.http.api.HttpUtils;
import com.taltato.common.module.bean.ChatDetailBean;
import com.taltato.common.module.request.CheckIdentifyRequestDTO;
import com.taltato.common.module.request.ObtainChatRecordRequestDTO;
import com.taltato.common.module.request.RemarkReadRequestDTO;
import com.taltato.common.module.response.ChatRecordResponseDTO;

import io.reactivex.disposables.Disposable;

public class ChatRemoteModel extends DisposableManager implements ChatModel {

    /**
     * Created lazily by getInstance and reset to null by onCallback.
     */
    private static ChatRemoteModel instance;

    private ChatRemoteModel() {

    }

    public static ChatRemoteModel getInstance() {
        if (instance == null) {
            instance = new ChatRemoteModel();
        }
        return instance;
    }

    @Override
    public void loadChatRecord(ObtainChatRecordRequestDTO dto, RecordCallback callback) {
        HttpUtils.request(HttpUtils.getApiService().getLetterDetail(dto), new HttpUtils.ResponseCallback<ChatRecordResponseDTO>() {
            @Override
            public void onSuccess(ChatRecordResponseDTO response) {
                callback.onSuccess(response);
            }

            @Override
            public void onFailure(String code, String errorMsg) {
                // The server's failure code is dropped; only the message text reaches the caller.
                callback.onError(errorMsg);
            }

            @Override
            public void onSubscribe(Disposable disposable) {
                // Registering the subscription lets clearDisposables in onCallback dispose a
                // request that is still in flight.
                addDisposable(disposable);
            }
        });
    }

    @Override
    public void sendMessage(ChatDetailBean chatDetailBean, SendCallback callback) {
        // The bean passed in is the one updated and handed back, so a message object the caller
        // already holds changes in place.
        HttpUtils.request(HttpUtils.getApiService().addLetterDetail(chatDetailBean),
                new HttpUtils.ResponseCallback<ChatDetailBean>() {
                    @Override
                    public void onSuccess(ChatDetailBean response) {
                        // An empty reply counts as a failure: the bean is flagged and a fixed
                        // error text is reported instead of a server message.
                        if (response == null) {
                            chatDetailBean.setSendError(true);
                            callback.onError(chatDetailBean, "发送失败");
                        } else {
                            // Clearing the flag undoes a failure mark left on the same bean by an
                            // earlier attempt.
                            chatDetailBean.setSendError(false);

                            // Copies the server's fields, such as id, times, session key and
                            // content, over the local bean. Any field not copied here keeps its
                            // local value.
                            chatDetailBean.setMsgType(response.getMsgType());
                            chatDetailBean.setType(response.getType());
                            chatDetailBean.setByUser(response.getByUser());
                            chatDetailBean.setAttachment(response.getAttachment());
                            chatDetailBean.setShow(response.isShow());
                            chatDetailBean.setShowTime(response.getShowTime());
                            chatDetailBean.setId(response.getId());
                            chatDetailBean.setUpdateTime(response.getUpdateTime());
                            chatDetailBean.setNumId(response.getNumId());
                            chatDetailBean.setSessionKey(response.getSessionKey());
                            chatDetailBean.setAttitudeType(response.getAttitudeType());
                            chatDetailBean.setSelf(response.isSelf());
                            chatDetailBean.setCircularId(response.getCircularId());
                            chatDetailBean.setCircularName(response.getCircularName());
                            chatDetailBean.setContent(response.getContent());
                            chatDetailBean.setSort(response.isSort());

                            callback.onSuccess(chatDetailBean);
                        }

                    }

                    @Override
                    public void onFailure(String code, String errorMsg) {
                        // The bean is flagged before the callback runs, so the callback already
                        // sees sendError as true.
                        chatDetailBean.setSendError(true);
                        callback.onError(chatDetailBean, errorMsg);
                    }

                    @Override
                    public void onSubscribe(Disposable disposable) {
                        addDisposable(disposable);
                    }
                });
    }

    @Override
    public void markRead(RemarkReadRequestDTO dto) {
        // Fire-and-forget: success and failure are both ignored. The subscription is still
        // registered so onCallback can cancel it.
        HttpUtils.request(HttpUtils.getApiService().setLastRead(dto), new HttpUtils.ResponseCallback<Object>() {

            @Override
            public void onSubscribe(Disposable disposable) {
                addDisposable(disposable);
            }

            @Override
            public void onSuccess(Object response) {

            }

            @Override
            public void onFailure(String code, String errorMsg) {

            }
        });
    }

    @Override
    public void checkIdentify(CheckIdentifyRequestDTO dto, CheckCallback callback) {
        // The Boolean returned by this endpoint is passed to the caller as allowSend.
        HttpUtils.request(HttpUtils.getApiService().isBrandUser(dto), new HttpUtils.ResponseCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean response) {
                // An empty response body is reported through onError, since the Boolean cannot
                // be unboxed into the boolean parameter.
                if (response == null) {
                    callback.onError("请求失败");
                } else {
                    callback.onResult(response);
                }
            }

            @Override
            public void onFailure(String code, String errorMsg) {
                // As with the record loads, only the message text is passed on, and the code is
                // dropped.
                callback.onError(errorMsg);
            }

            @Override
            public void onSubscribe(Disposable disposable) {
                addDisposable(disposable);
            }
        });
    }

    @Override
    public void loadOlderRecords(ObtainChatRecordRequestDTO dto, RecordCallback callback) {
        // Same callback wiring as loadChatRecord, but it uses the endpoint for the latest messages.
        HttpUtils.request(HttpUtils.getApiService().getLatestLetterDetail(dto), new HttpUtils.ResponseCallback<ChatRecordResponseDTO>() {
            @Override
            public void onSuccess(ChatRecordResponseDTO response) {
                callback.onSuccess(response);
            }

            @Override
            public void onFailure(String code, String errorMsg) {
                callback.onError(errorMsg);
            }

            @Override
            public void onSubscribe(Disposable disposable) {
                addDisposable(disposable);
            }
        });
    }

    /**
     * Cancels every request registered above, then drops the singleton.
     * ChatModelDelegate.onCallback calls this before clearing its own instance.
     */
    @Override
    public void onCallback() {
        clearDisposables();
        instance = null;
    }
}
