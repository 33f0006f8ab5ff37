/*
 * Uploads pictures to Qiniu on a fixed thread pool sized to the CPU count, and reports the outcome
 * through EventBus DataEvents of type UPLOADING_TYPE. Each task runs syncPut and returns the key
 * or TASK_ERROR. The FutureTask's done() then hands the result and its index to a Handler. The
 * Handler counts finished results, stores keys into the shared pictures list, and posts that list
 * once finishedCount reaches totalCount. The singleton's pictures, counters and executor are reset
 * on each start and are shared with any tasks still running.
 */
package com.beldador.nothing.util;

import android.os.Handler;
import android.os.Message;

import com.taltato.common.module.event.DataEvent;
import com.taltato.common.module.response.PictureInfo;
import com.taltato.common.util.StringUtils;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UploadManager;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;

/**
 * 上传图片的实现，用于上传多张图片
 * 使用方法：
 *  调用  {@link #uploadPictures(List)} 或 {@link #uploadPictureInfos(List)} 开始上传，
 *  结果通过 DataEvent 发送
 */
public class PictureUploadUtil {

    // 线程池中的线程数目
    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();

    /**
     * A new pool is created per batch. Calling shutdown after submitting lets queued tasks finish
     * and then frees the threads.
     */
    private ExecutorService executor;

    private static final String TAG = "UploadImgUtil";
    private UploadManager uploadManager;
    private PictureUploadCallback listener;
    public static final String UPLOADING_TYPE = "uploading_img";
    public static final String ERROR_TYPE = "uploading_error";

    private static final String UPLOAD_TOKEN = "QINIU_UPLOAD_TOKEN_PLACEHOLDER";

    /**
     * Uses the same settings as ImageUploadUtil.initUploadManager but is built once here, so
     * uploads need no separate init call.
     */
    private PictureUploadUtil() {
        Configuration builder = new Configuration.Builder()
                .chunkSize(256 * 1024)     //分片上传时，每片的大小
                .putThreshhold(512 * 1024)
                // 启用分片上传阀值
                .connectTimeout(10)           //链接超时
                .responseTimeout(60)
                //服务器响应超时
                .zone(ImageUploadUtil.UPLOAD_ZONE)
                .build();
        // 重用uploadManager。一般地，只需要创建一个uploadManager对象
        uploadManager = new UploadManager(builder);
    }

    public static final PictureUploadUtil getInstance() {
        return PictureUploadUtilHolder.INSTANCE;
    }

    /**
     * Adds one empty PictureInfo per path and submits path i with index i, so the key of the i-th
     * result lands in pictures.get(i). A null or empty list starts no task, and no event is
     * posted.
     */
    public void uploadPictures(List<String> pictures) {
        this.pictures.clear();
        executor = Executors.newFixedThreadPool(CPU_COUNT);

        if (pictures != null && pictures.size() > 0) {
            totalCount = pictures.size();
            finishedCount = 0;
            for (int i = 0; i < pictures.size(); i++) {
                PictureInfo info = new PictureInfo();
                this.pictures.add(info);
                submitUpload(pictures.get(i), i);
            }
        }
        executor.shutdown();
    }

    /**
     * Uses the caller's list itself and writes keys into it. Entries that already have a key are
     * not uploaded but sent straight to the handler, so they still count. Example: with three
     * entries, one of them keyed, two uploads run and the list is posted after the third message.
     */
    public void uploadPictureInfos(List<PictureInfo> pictureInfos) {
        this.pictures = new ArrayList<>();
        executor = Executors.newFixedThreadPool(CPU_COUNT);

        if (pictureInfos != null && pictureInfos.size() > 0) {
            this.pictures = pictureInfos;
            totalCount = pictureInfos.size();
            finishedCount = 0;
            for (int i = 0; i < pictureInfos.size(); i++) {
                if (StringUtils.isEmpty(pictureInfos.get(i).getKey())) {
                    submitUpload(pictureInfos.get(i).getUrl(), i);
                } else {
                    sendResult(pictureInfos.get(i).getKey(), i);
                }
            }
        }
        executor.shutdown();
    }

    private class UploadTask implements Callable {

        private String filePath;

        @Override
        public Object call() throws Exception {
            return doUpload();
        }

        public UploadTask(String filePath) {
            this.filePath = filePath;
        }

        /**
         * A non-OK response becomes TASK_ERROR instead of an exception, so done() still sends a
         * message that the handler counts.
         */
        public String doUpload() throws Exception {
            ResponseInfo info = uploadManager.syncPut(filePath, null, System.getProperty("nothing.upload.token", UPLOAD_TOKEN), null);
            if (info.isOK()) {
                return info.response.getString("key");
            } else {
                return TASK_ERROR_VALUE;
            }
        }
    }

    public interface PictureUploadCallback {
        void onError();

        void onComplete(List<PictureInfo> attachments);
    }

    private static final String TASK_ERROR_VALUE = "TASK_ERROR";

    private int finishedCount = 0;

    private int totalCount = 0;

    /**
     * new Handler() binds to the Looper of the thread that constructs the singleton, so
     * getInstance must first be called on a thread with a Looper. All counting then happens on
     * that thread, one message at a time.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Errors count too, but removeMessages drops every result still queued, since all use
            // what 100. Example with two pictures: if the first fails while the second's result is
            // queued, finishedCount stays 1 and no list event follows. If the second arrives
            // later, the count reaches 2 and the list is posted with one key missing.
            finishedCount++;
            // 计数
            String r = (String) msg.obj;
            // A null key is counted but stored nowhere.
            if (r == null) {
            } else {
                if (r.equals(TASK_ERROR_VALUE)) {
                    // 通知用户失败
                    notifyError();
                    handler.removeMessages(msg.what);
                } else {
                    int index = msg.arg1;
                    // 记录上传后的key
                    pictures.get(index).setKey(r);
                }
            }
            if (finishedCount == totalCount) {
                DataEvent dataEvent = new DataEvent();
                dataEvent.data = pictures;
                dataEvent.type = UPLOADING_TYPE;
                EventBus.getDefault().post(dataEvent);
            }
        }
    };


    /**
     * Index-aligned with the submitted tasks; msg.arg1 selects the entry.
     */
    private List<PictureInfo> pictures = new ArrayList<>();

    /**
     * Both events share type UPLOADING_TYPE. Subscribers tell them apart by data, which here is
     * the ERROR_TYPE string rather than the list.
     */
    private void notifyError() {
        DataEvent dataEvent = new DataEvent();
        dataEvent.data = ERROR_TYPE;
        dataEvent.type = UPLOADING_TYPE;
        EventBus.getDefault().post(dataEvent);
    }

    /**
     * A single upload at index 0, with width and height filled in before the task starts.
     */
    public void uploadSinglePicture(String filePath) {
        pictures.clear();
        executor = Executors.newFixedThreadPool(CPU_COUNT);

        totalCount = 1;
        finishedCount = 0;
        PictureInfo info = new PictureInfo();
        int width = BitmapUtil2.getImageSize(filePath)[0];
        int height = BitmapUtil2.getImageSize(filePath)[1];
        info.setWidth(width);
        info.setHeight(height);
        pictures.add(info);

        submitUpload(filePath, 0);
        executor.shutdown();
    }

    /**
     * 给线程池提交上传任务
     *
     * @param url
     */
    private void submitUpload(String url, final int index) {
        UploadTask uploadTask = new UploadTask(url);
        // done() runs on the pool thread once call() ends. An exception from the task surfaces as
        // ExecutionException and posts the error event without a message, so that task is never
        // added to finishedCount.
        FutureTask<Object> task = new FutureTask<Object>(uploadTask) {
            @Override
            protected void done() {
                try {
                    sendResult((String) get(), index);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    notifyError();
                } catch (ExecutionException e) {
                    e.printStackTrace();
                    notifyError();
                }
            }
        };
        executor.execute(task);
    }

    private void sendResult(String key, int index) {
        Message message = Message.obtain();
        message.obj = key;
        message.arg1 = index;
        // Every result shares what 100, which is what handler.removeMessages in the error path
        // matches.
        message.what = 100;
        handler.sendMessage(message);
    }


    /**
     * 取消上传任务并清除待处理的消息
     */
    public void cancel() {
        listener = null;
        if (executor != null) {
            executor.shutdownNow();
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    private static class PictureUploadUtilHolder {
        private static final PictureUploadUtil INSTANCE = new PictureUploadUtil();
    }
}
