package com.beldador.nothing.util;

import com.taltato.common.module.bean.AttachmentBean;
import com.taltato.common.module.bean.ChatDetailBean;

import java.util.List;

/**
 * Static no-op counterparts of the UploadListener callbacks. Each takes the listener and ignores
 * it, so calling one has no effect. onError and onComplete here pair with the
 * listener's onError and onComplete.
 */
public abstract class UploadListenerStubs {
    public static void onError(ImageUploadUtil.UploadListener listener) {
    }

    public static void onProgress(ImageUploadUtil.UploadListener listener, int now) {
    }

    public static void onAttachmentReady(ImageUploadUtil.UploadListener listener, AttachmentBean attachmentBean) {
    }

    public static void onChatSent(ImageUploadUtil.UploadListener listener, ChatDetailBean chatDetail) {
    }

    public static void onComplete(ImageUploadUtil.UploadListener listener, List attachments) {
    }

    public static void onStart(ImageUploadUtil.UploadListener listener) {
    }

    public static void onImagePrepared(ImageUploadUtil.UploadListener listener, AttachmentBean attachment) {
    }

    public static void onChatFailed(ImageUploadUtil.UploadListener listener, ChatDetailBean chatDetail) {
    }

    public static void onCompressed(ImageUploadUtil.UploadListener listener, List files) {
    }

    public static void onImageUploaded(ImageUploadUtil.UploadListener listener, AttachmentBean attachment) {
    }
}
