/*
 * Compresses local images with Luban, uploads files to Qiniu storage through one shared
 * UploadManager, and reports each step to a single UploadListener. initUploadManager has to run
 * before any upload, because all three upload methods call syncPut on uploadManager. uploadImages,
 * uploadChatDetail and uploadChatDetails each build an RxJava chain that does its blocking work on
 * io threads and delivers results on the Android main thread. An upload counts as done when the
 * server response carries a key, which is then stored on the AttachmentBean. The singleton's
 * listener, attachments, uploadIndex and compositeDisposable are shared by every call.
 */
package com.beldador.nothing.util;

import android.content.Context;
import android.util.Log;

import com.beldador.nothing.application.MyApplication;
import com.taltato.common.module.bean.AttachmentBean;
import com.taltato.common.module.bean.ChatDetailBean;
import com.taltato.common.util.StringUtils;
import com.qiniu.android.common.FixedZone;
import com.qiniu.android.common.Zone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UploadManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import top.zibin.luban.Luban;

public class ImageUploadUtil {
    private static final String TAG = "UploadImageUtil";
    /**
     * Null until initUploadManager runs. Every upload step calls syncPut on it, so an upload
     * started earlier throws a NullPointerException that reaches that chain's onError.
     */
    protected UploadManager uploadManager;
    private UploadListener listener;
    private CompositeDisposable compositeDisposable = new CompositeDisposable();
    /**
     * Grows by one bean per onNext in uploadImages. It is passed to onComplete as this same list,
     * so the listener also sees later additions and the clear in release().
     */
    private List<AttachmentBean> attachments = new ArrayList<>();
    public final static String UPLOAD_ROOT_PATH = "NOTHING/ZTC/";
    public final static String FILE_PREFIX = "file/";

    /**
     * Position counter for uploadImages, where -1 means nothing has been delivered yet.
     * onItemReady pre-increments it, so three images get positions 0, 1 and 2.
     */
    private int uploadIndex = -1;
    /**
     * Fallback token, used whenever the nothing.upload.token system property is unset.
     */
    private static final String QINIU_UPLOAD_TOKEN = "QINIU_UPLOAD_TOKEN_PLACEHOLDER";

    /**
     * Holder idiom: INSTANCE is built when getInstance first touches this class, and class
     * initialization makes that happen only once, even across threads.
     */
    private static class ImageUploadUtilHolder {
        private static final ImageUploadUtil INSTANCE = new ImageUploadUtil();
    }

    public static final ImageUploadUtil getInstance() {
        return ImageUploadUtilHolder.INSTANCE;
    }

    /**
     * Builds a fresh UploadManager on every call, replacing the previous one. Files larger than
     * 512 * 1024 = 524288 bytes are sent in 256 KB chunks, so a 1 MB file goes up in four chunks.
     * Servers come from UPLOAD_ZONE.
     */
    public void initUploadManager() {
        Configuration builder = new Configuration.Builder()
                .chunkSize(256 * 1024)     //分片上传时，每片的大小
                .putThreshhold(512 * 1024)
                // 启用分片上传阀值
                .connectTimeout(10)           //链接超时
                .responseTimeout(60)
                //服务器响应超时
                .zone(UPLOAD_ZONE)
                .build();
        // 重用uploadManager。一般地，只需要创建一个uploadManager对象
        uploadManager = new UploadManager(builder);
    }

    /**
     * Qiniu's zone0, or the upload server that the setting nothing.upload (a system property, host:port) names,
     * looked up at each upload. The setting nothing.upload.token gives the upload token for such a server.
     */
    public static final Zone UPLOAD_ZONE = new Zone() {
        // All four Zone methods delegate to what this returns, so each call picks up the current
        // property value rather than one cached when the class loaded.
        private Zone zone() {
            String server = System.getProperty("nothing.upload");
            return server == null ? FixedZone.zone0 : new FixedZone(new String[]{server});
        }

        @Override
        public String upHost(String token, boolean useHttps, String frozenDomain) {
            return zone().upHost(token, useHttps, frozenDomain);
        }

        @Override
        public void frozenDomain(String upHostUrl) {
            zone().frozenDomain(upHostUrl);
        }

        @Override
        public void preQuery(String token, QueryHandler complete) {
            zone().preQuery(token, complete);
        }

        @Override
        public boolean preQuery(String token) {
            return zone().preQuery(token);
        }
    };

    /**
     * Only one listener is held at a time. Callbacks read this field when each event fires, so a
     * listener set mid-upload receives the rest of that upload's events.
     */
    public void setListener(UploadListener listener) {
        this.listener = listener;
    }

    /**
     * Drops the listener, clears the compositeDisposable that uploadImages and
     * uploadChatDetails register with (it stays usable for later uploads), and empties attachments.
     * uploadChatDetail never registers there, but its callbacks stop once listener is null.
     */
    public void release() {
        listener = null;
        compositeDisposable.clear();
        attachments.clear();
    }

    /**
     * Runs the paths through Luban, builds an AttachmentBean per output file, uploads each one
     * with syncPut and delivers them on the main thread. attachments is cleared only by release(),
     * so onComplete also receives items from earlier runs unless release() was called in between.
     */
    public void uploadImages(final Context context, List<String> paths) {
        // Positions restart at 0 for this run, while attachments keeps whatever earlier runs
        // added.
        uploadIndex = -1;
        if (listener != null) {
            // Runs on the caller's thread, before any work is scheduled.
            listener.onStart();
        }
        // Created before the chain so the upload step can reach its logError.
        UploadSubscriber subscriber = new UploadSubscriber();
        // just emits the whole list once; the flatMap below turns Luban's output into one emission
        // per file.
        Observable.just(paths)
                .observeOn(Schedulers.io())
                .flatMap(new Function<List<String>, ObservableSource<File>>() {
                    @Override
                    public ObservableSource<File> apply(List<String> images) throws Exception {
                        // Compresses all paths in one blocking call on an io thread; ignoreBy(100)
                        // leaves files under 100 KB as they are. onCompressed therefore runs off
                        // the main thread.
                        List<File> files = Luban.with(context).load(images).ignoreBy(100).get();
                        if (listener != null) {
                            listener.onCompressed(files);
                        }
                        return Observable.fromIterable(files)
                                .subscribeOn(Schedulers.io());
                    }
                })
                .map(new Function<File, String>() {
                    @Override
                    public String apply(File file) throws Exception {
                        return file.getPath();
                    }
                })
                .map(new Function<String, AttachmentBean>() {
                    @Override
                    public AttachmentBean apply(String path) throws Exception {
                        // The bean now holds the local path in url and the image size, but no key
                        // yet. onImagePrepared also runs on a background thread.
                        AttachmentBean attachmentBean = createAttachment(path);
                        if (listener != null) {
                            listener.onImagePrepared(attachmentBean);
                        }
                        return attachmentBean;
                    }
                })
                .observeOn(Schedulers.io())
                .map(new Function<AttachmentBean, AttachmentBean>() {
                    @Override
                    public AttachmentBean apply(AttachmentBean attachmentBean) throws Exception {
                        String url = attachmentBean.getUrl();
                        // syncPut blocks this io thread until the server answers. The key argument
                        // is null, so the stored key is read back from the response JSON and saved
                        // on the bean.
                        ResponseInfo info = uploadManager.syncPut(url, null, System.getProperty("nothing.upload.token", QINIU_UPLOAD_TOKEN), null);
                        if (info.isOK()) {
                            attachmentBean.setKey(info.response.getString("key"));
                        } else {
                            // A failed upload is only logged. The bean still goes on with no key,
                            // so onImageUploaded and onComplete receive it as well.
                            subscriber.logError(attachmentBean);
                        }
                        return attachmentBean;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }


    /**
     * Uploads the attachment of one chat message as it is, without compression. It then copies the
     * local file into the app's file directory and reports onChatSent or onChatFailed on the main
     * thread.
     */
    public void uploadChatDetail(final ChatDetailBean chatDetail) {
        Observable.just(chatDetail)
                .observeOn(Schedulers.io())
                .map(new Function<ChatDetailBean, ChatDetailBean>() {

                    @Override
                    public ChatDetailBean apply(ChatDetailBean detailBean) throws Exception {
                        AttachmentBean attachmentBean = detailBean.getAttachment();
                        String url = attachmentBean.getUrl();
                        // A non-OK response leaves the key unset, which dispatchResult later reads
                        // as a failure.
                        ResponseInfo info = uploadManager.syncPut(url, null, System.getProperty("nothing.upload.token", QINIU_UPLOAD_TOKEN), null);
                        if (info.isOK()) {
                            attachmentBean.setKey(info.response.getString("key"));
                        }
                        return detailBean;
                    }
                })
                .observeOn(Schedulers.io())
                .doOnNext(new Consumer<ChatDetailBean>() {
                    @Override
                    public void accept(ChatDetailBean chatDetailBean) {
                        AttachmentBean attachmentBean = chatDetailBean.getAttachment();
                        String url = attachmentBean.getUrl();
                        String fileName = attachmentBean.getFileName();
                        // The destination is the app file directory joined with the attachment's
                        // file name. The copy is skipped when that file already exists, and it
                        // runs whether or not the upload succeeded.
                        String newFile = MyApplication.getFilePath()+fileName;
                        if (!new File(newFile).exists()) {
                            // copyFile catches its own exceptions, so a failed copy never turns
                            // into onChatFailed.
                            copyFile(url,newFile);
                        }
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ChatDetailBean>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ChatDetailBean result) {
                        dispatchResult(result);
                    }

                    public void dispatchResult(ChatDetailBean result) {
                        if (listener == null) {
                            return;
                        }
                        // An empty key means syncPut did not return OK. The bean is flagged with
                        // sendError before the listener sees it.
                        if (StringUtils.isEmpty(result.getAttachment().getKey())) {
                            result.setSendError(true);
                            listener.onChatFailed(result);
                        } else {
                            listener.onChatSent(result);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (listener == null) {
                            return;
                        }
                        // Any exception in the chain fails the message that was passed in. The
                        // captured chatDetail is used because no result was produced.
                        chatDetail.setSendError(true);
                        listener.onChatFailed(chatDetail);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Compresses and uploads the attachment of each detail, and reports each one separately on the
     * main thread. Unlike uploadChatDetail, it makes no copy into the file directory.
     */
    public void uploadChatDetails(final Context context, final List<ChatDetailBean> details) {
        Observable.fromIterable(details)
                .observeOn(Schedulers.io())
                .flatMap(new Function<ChatDetailBean, ObservableSource<ChatDetailBean>>() {
                    @Override
                    public ObservableSource<ChatDetailBean> apply(ChatDetailBean detailBean) throws Exception {
                        AttachmentBean attachmentBean = detailBean.getAttachment();
                        String url = attachmentBean.getUrl();
                        // Compresses the single attachment path. When Luban returns nothing, the
                        // original url stays and the uncompressed file is uploaded.
                        List<File> files = Luban.with(context).load(url).ignoreBy(100).get();
                        if (files != null && files.size() > 0) {
                            attachmentBean.setUrl(files.get(0).getPath());
                        }
                        // Each inner just is subscribed on its own io thread, so details may reach
                        // the upload step in a different order from the input list.
                        return Observable.just(detailBean)
                                .subscribeOn(Schedulers.io());
                    }
                })
                .subscribeOn(Schedulers.io())
                .map(new Function<ChatDetailBean, ChatDetailBean>() {

                    @Override
                    public ChatDetailBean apply(ChatDetailBean detailBean) throws Exception {
                        AttachmentBean attachmentBean = detailBean.getAttachment();
                        String url = attachmentBean.getUrl();
                        // Same upload as in uploadChatDetail: only an OK response sets the key.
                        ResponseInfo info = uploadManager.syncPut(url, null, System.getProperty("nothing.upload.token", QINIU_UPLOAD_TOKEN), null);
                        if (info.isOK()) {
                            attachmentBean.setKey(info.response.getString("key"));
                        }
                        return detailBean;
                    }
                })
                // 调度到主线程，更新UI
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ChatDetailBean>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        // Registered so release() can dispose the whole batch.
                        compositeDisposable.add(d);
                    }

                    // Holds every detail already delivered, so onError can fail only the rest.
                    // Lookups go through contains, that is, ChatDetailBean.equals.
                    private final List<ChatDetailBean> reported = new ArrayList<>();

                    @Override
                    public void onNext(ChatDetailBean chatDetailBean) {
                        dispatchResult(chatDetailBean);
                    }

                    public void dispatchResult(ChatDetailBean result) {
                        // Recorded before the listener check, so the record stays complete even
                        // while no listener is set.
                        reported.add(result);
                        if (listener == null) {
                            return;
                        }
                        if (StringUtils.isEmpty(result.getAttachment().getKey())) {
                            result.setSendError(true);
                            listener.onChatFailed(result);
                        } else {
                            listener.onChatSent(result);
                        }
                    }

                    // Any exception ends the batch. Details not yet reported get onChatFailed.
                    @Override
                    public void onError(Throwable e) {
                        if (listener == null) {
                            return;
                        }
                        for (ChatDetailBean detail : details) {
                            if (!reported.contains(detail)) {
                                detail.setSendError(true);
                                listener.onChatFailed(detail);
                            }
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Returns null for a null path. Otherwise it returns a bean with the local path as url and the
     * width and height from BitmapUtil2.getImageSize at indexes 0 and 1. The key is filled in only
     * after the upload.
     */
    private AttachmentBean createAttachment(String path) {
        if (path == null) {
            return null;
        }
        AttachmentBean attachmentBean = new AttachmentBean();

        int width = BitmapUtil2.getImageSize(path)[0];
        int height = BitmapUtil2.getImageSize(path)[1];
        attachmentBean.setWidth(width);
        attachmentBean.setHeight(height);

        attachmentBean.setUrl(path);
        return attachmentBean;
    }

    /**
     * Main-thread end of uploadImages: numbers each bean, reports it, collects it in attachments,
     * and finally hands the list to onComplete.
     */
    private class UploadSubscriber implements Observer<AttachmentBean> {

        @Override
        public void onSubscribe(Disposable d) {
            compositeDisposable.add(d);
        }

        @Override
        public void onNext(AttachmentBean attachmentBean) {
            onItemReady(attachmentBean);
        }

        public void onItemReady(AttachmentBean attachment) {
            uploadIndex++;
            attachment.setPosition(uploadIndex);
            if (listener != null) {
                listener.onImageUploaded(attachment);
            }
            // Added after onImageUploaded, so that callback sees the bean before it is in
            // attachments.
            attachments.add(attachment);
        }

        @Override
        public void onError(Throwable e) {
            // After an error RxJava sends no onComplete, so the listener gets onError without the
            // collected list.
            if (listener != null) {
                listener.onError();
            }
        }

        @Override
        public void onComplete() {
            if (listener != null) {
                listener.onComplete(attachments);
            }
        }


        /**
         * Only logs; the bean keeps an empty key and is delivered like a successful one.
         */
        public void logError(AttachmentBean attachment) {
            Log.i(TAG, "onError: 错误");

        }
    }

    /**
     * Callbacks for all three upload methods. uploadImages uses onStart, onCompressed,
     * onImagePrepared, onImageUploaded, onComplete and onError; the chat methods use onChatSent
     * and onChatFailed.
     */
    public interface UploadCallback {
        void onStart();

        void onImagePrepared(AttachmentBean attachment);

        void onChatSent(ChatDetailBean chatDetail);

        void onChatFailed(ChatDetailBean chatDetail);

        void onImageUploaded(AttachmentBean attachment);

        void onComplete(List<AttachmentBean> attachments);

        void onProgress(int now);

        void onError();

        void onAttachmentReady(AttachmentBean attachmentBean);

        void onCompressed(List<File> files);
    }

    /**
     * Every UploadCallback method with an empty body, so a listener overrides only the ones it
     * needs.
     */
    public interface UploadListener extends UploadCallback {
        @Override
        default void onStart() {
        }

        @Override
        default void onImagePrepared(AttachmentBean attachment) {
        }

        @Override
        default void onChatSent(ChatDetailBean chatDetail) {
        }

        @Override
        default void onChatFailed(ChatDetailBean chatDetail) {
        }

        @Override
        default void onImageUploaded(AttachmentBean attachment) {
        }

        @Override
        default void onComplete(List<AttachmentBean> attachments) {
        }

        @Override
        default void onProgress(int now) {
        }

        @Override
        default void onError() {
        }

        @Override
        default void onAttachmentReady(AttachmentBean attachmentBean) {
        }

        @Override
        default void onCompressed(List<File> files) {
        }
    }
    /**
     * Copies oldPath to newPath in reads of up to 1444 bytes, overwriting newPath. A missing
     * oldPath does nothing. Any exception is printed and swallowed, so callers cannot tell whether
     * the copy happened.
     */
    public  void copyFile(String oldPath, String newPath) {
        Log.i(TAG, "copyFile: oldPath"+oldPath);
        Log.i(TAG, "copyFile: newPath"+newPath);
        try {
            int bytesum = 0;
            int byteread = 0;
            File oldfile = new File(oldPath);
            if (oldfile.exists()) { //文件存在时
                InputStream inStream = new FileInputStream(oldPath); //读入原文件
                FileOutputStream fs = new FileOutputStream(newPath);
                byte[] buffer = new byte[1444];
                while ( (byteread = inStream.read(buffer)) != -1) {
                    bytesum += byteread; //字节数文件大小
                    System.out.println(bytesum);
                    fs.write(buffer, 0, byteread);
                }
                inStream.close();
                fs.close();
            }
        }
        catch (Exception e) {
            System.out.println("复制单个文件操作出错");
            e.printStackTrace();
        }
    }
}
