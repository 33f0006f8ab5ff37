/*
 * Submits a title-authentication request in two stages: the local pictures at picturePaths go
 * through a PictureUploader, and the picture list it reports is stored on requestDto before the
 * request is posted to the title-auth endpoint. Subclasses hook the start and the outcome: onStart
 * runs before the upload, and onFinish gets true or false once the post answers.
 */
package com.beldador.nothing.activity.setting.auth;

import android.app.Activity;

import com.beldador.nothing.module.model.dto.request.SaveUserTitleAuthRequestDTO;
import com.beldador.nothing.util.HttpHelper;
import com.beldador.nothing.util.PictureUploader;
import com.beldador.nothing.util.ServerConfig;
import com.taltato.common.module.response.PictureInfo;

import java.util.List;

/**
 * Uploads the local pictures first, then posts the auth request carrying the uploaded picture
 * info. Subclasses supply onStart() and onFinish().
 */
public abstract class AuthenticationSubmitTask {
    Activity activity;
    SaveUserTitleAuthRequestDTO requestDto;
    List<String> picturePaths;

    public AuthenticationSubmitTask(Activity activity, List<String> picturePaths,
                                    SaveUserTitleAuthRequestDTO requestDto) {
        this.activity = activity;
        this.requestDto = requestDto;
        this.picturePaths = picturePaths;
    }

    public SaveUserTitleAuthRequestDTO getRequestDto() {
        return requestDto;
    }

    /**
     * Each call starts a new upload and writes its reported list onto the same requestDto, so the
     * DTO is posted with the list from the upload that completed last.
     */
    public void execute() {
        // onStart() runs before the upload starts, on the caller's thread.
        onStart();
        new PictureUploader() {
            @Override
            public void onUploadComplete(List<PictureInfo> list) {
                requestDto.setPicList(list);
                post(requestDto);
            }
        }.startUpload(picturePaths);
    }

    public abstract void onStart();

    public abstract void onFinish(boolean ok);

    /**
     * Can also be called directly to post a DTO without uploading; success runs the base handler's
     * onSuccess before reporting true, while a failure only reports false.
     */
    public void post(SaveUserTitleAuthRequestDTO dto) {
        HttpHelper.request(activity, ServerConfig.saveUserTitleAuthUrl,
                dto, new HttpHelper.ResponseHandler<String>() {
                    @Override
                    public void onSuccess(String s) {
                        super.onSuccess(s);
                        AuthenticationSubmitTask.this.onFinish(true);
                    }

                    @Override
                    public void onFailure() {
                        AuthenticationSubmitTask.this.onFinish(false);
                    }
                });
    }
}
