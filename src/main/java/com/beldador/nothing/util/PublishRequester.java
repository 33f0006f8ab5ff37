/*
 * Publishes a match through two steps. It first uploads pictures through PictureUploadUtil and
 * waits on EventBus for its upload event, then calls the edit or release API. publish is the entry
 * point. If any picture lacks a key it goes to submit, which stores the request in pending and
 * registers this object. onEvent takes only the upload event, unregisters, then clears device
 * paths and publishes again. Registration is ended after one upload event, so submit may run again
 * on a retry. It must not be called twice before that event arrives, as EventBus rejects
 * registering an object that is already registered.
 */
package com.beldador.nothing.util;

import android.app.Activity;

import com.beldador.nothing.module.model.dto.request.SaveMatchsRequestDTO;
import com.beldador.nothing.version2.http.api.HttpUtils;
import com.taltato.common.module.event.DataEvent;
import com.taltato.common.module.response.BaseResponseDTO;
import com.taltato.common.module.response.PictureInfo;
import com.taltato.common.util.StringUtils;
import com.taltato.common.util.ToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

/**
 * Sends a finished match once its pictures are uploaded: a request without an id is released as a
 * new post, one with an id edits that post. A failed upload or release, from the server or the
 * network, posts a DataEvent "publish" or "changePublish" carrying the request, and MainActivity
 * offers to send it again: publish uploads the pictures that still have no key before releasing.
 */
public class PublishRequester {

    private final Activity activity;
    /**
     * The request whose upload is in progress; onEvent reads it, so it is set before the upload
     * starts.
     */
    private SaveMatchsRequestDTO pending;

    public PublishRequester(Activity activity) {
        this.activity = activity;
    }

    /**
     * Uploads the pictures that have no key yet through PictureUploadUtil, which writes their keys
     * into them, then releases them without their device paths; a failed upload is reported as a
     * failed release. It gets a copy of the list, because its next upload clears the list it was
     * last given.
     */
    public void submit(SaveMatchsRequestDTO requestDTO) {
        pending = requestDTO;
        // Registering before the upload starts means the finishing event cannot be missed.
        EventBus.getDefault().register(this);
        PictureUploadUtil.getInstance().uploadPictureInfos(new ArrayList<>(requestDTO.getPicList()));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DataEvent event) {
        if (!PictureUploadUtil.UPLOADING_TYPE.equals(event.type)) {
            return;
        }
        // Unregistering at once means one submit handles exactly one upload event.
        EventBus.getDefault().unregister(this);
        // A list in the event's data marks a finished upload; anything else is a failure and is
        // reported like a failed release.
        if (event.data instanceof List) {
            for (PictureInfo picture : pending.getPicList()) {
                // Others load an uploaded picture by its key; its path on this device names nothing for them.
                if (new File(String.valueOf(picture.getUrl())).isFile()) {
                    picture.setUrl(null);
                }
            }
            publish(pending);
        } else {
            // The event type follows the same rule as in publish: an empty id is a new post,
            // "publish", and otherwise "changePublish".
            EventBus.getDefault().post(new DataEvent(pending, StringUtils.isEmpty(pending.getId()) ? "publish" : "changePublish"));
        }
    }

    public void publish(final SaveMatchsRequestDTO requestDTO) {
        // One picture without a key sends the whole request to upload first; the release then
        // comes from onEvent, not from this call.
        for (PictureInfo picture : requestDTO.getPicList()) {
            if (StringUtils.isEmpty(picture.getKey())) {
                submit(requestDTO);
                return;
            }
        }
        // An empty id means a new post and sends releaseMatch; an id sends editMatch.
        final boolean isEdit = !StringUtils.isEmpty(requestDTO.getId());
        Observable<BaseResponseDTO<Object>> call = isEdit
                ? HttpUtils.getApiService().editMatch(requestDTO)
                : HttpUtils.getApiService().releaseMatch(requestDTO);
        HttpUtils.request(call, new HttpUtils.ResponseCallback<Object>() {
            @Override
            public void onSubscribe(Disposable disposable) {
            }

            @Override
            public void onSuccess(Object result) {
                // Success only shows a toast; no event is posted and no state changes.
                ToastUtils.showMessage(isEdit ? "修改成功" : "发布成功");
            }

            @Override
            public void onFailure(String code, String msg) {
                // The same request object is posted, so a retry resends it with the keys that
                // uploaded already.
                EventBus.getDefault().post(new DataEvent(requestDTO, isEdit ? "changePublish" : "publish"));
            }
        });
    }
}
