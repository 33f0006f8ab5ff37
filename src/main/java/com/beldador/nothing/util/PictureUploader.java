/*
 * Uploads a list of local image files one at a time, in list order, and reports the collected
 * results once to the subclass through onUploadComplete. Each step is driven by a message to the
 * handler: the handler starts the upload at the next index, and the success or failure callback
 * sends the next message. Results and the failure count are shared state that both the handler and
 * the callbacks read.
 */
package com.beldador.nothing.util;

import android.os.Handler;
import android.os.Message;

import com.beldador.nothing.application.MyApplication;
import com.taltato.common.module.response.PictureInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public abstract class PictureUploader {
    List<String> imagePaths;
    List<PictureInfo> uploadedPictures = new ArrayList<>();
    private int failedCount;
    /**
     * The no-argument Handler binds to the looper of the thread that creates this object, so the
     * uploader must be created on a thread with a looper, such as the main thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The next index is the count of successes and failures. With 3 paths, the fourth
            // message reports completion. A failed file is counted and skipped, not uploaded
            // again.
            if (imagePaths.size() <= uploadedPictures.size() + failedCount) {
                onUploadComplete(uploadedPictures);
                return;
            }
            // Each file is uploaded through the application context under the "dynamic" category.
            // Only successful uploads are added to the result list, so the list can be shorter
            // than the path list.
            HttpUtils.uploadFile(MyApplication.instance2, new File(imagePaths.get(uploadedPictures.size() + failedCount)), new HttpUtils.PictureUploadCallback() {
                @Override
                public void onPictureInfo(PictureInfo pictureInfo) {
                    uploadedPictures.add(pictureInfo);
                    requestNextPicture();
                }
            }, new HttpUtils.FailureCallback() {
                @Override
                public void onFailure() {
                    failedCount++;
                    requestNextPicture();
                }
            }, "dynamic");
        }
    };

    /**
     * A null or empty list completes at once with the current result list. Otherwise the first
     * upload is started through the handler, not directly.
     */
    public void startUpload(List<String> imagePaths) {
        if (imagePaths == null || imagePaths.size() == 0) {
            onUploadComplete(uploadedPictures);
            return;
        }
        this.imagePaths = imagePaths;
        requestNextPicture();
    }
    private void requestNextPicture() {
        handler.sendEmptyMessage(0);
    }

    public abstract void onUploadComplete(List<PictureInfo> pictures);
}
