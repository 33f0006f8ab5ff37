/*
 * Screen that shows a chat attachment, downloads it to local storage and then opens it with
 * another app. It reads the attachment from its Intent and derives the local path, MIME type and
 * icon. It then shows either a download button or an open button, depending on whether the file
 * already exists. Pressing download asks for storage permission; when it is granted, the folder is
 * created and FileDownloader starts. The progress listener switches the screen between the
 * progress bar and the buttons, and both the stop button and onDestroy cancel the download.
 */
package com.beldador.nothing.activity.message.download;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beldador.nothing.R;
import com.beldador.nothing.application.MyApplication;
import com.beldador.nothing.util.FileUtils;
import com.beldador.nothing.version2.base.BaseMVPActivity;
import com.beldador.nothing.version2.base.MvpContract;
import com.beldador.nothing.version2.http.download.ProgressListener;
import com.beldador.nothing.version2.http.download.FileDownloader;
import com.beldador.nothing.version2.widget.TitleBarLayout;
import com.beldador.nothing.widget.CommitButtonLayout;
import com.taltato.common.module.bean.AttachmentBean;
import com.taltato.common.util.PermissionHelper;
import com.taltato.common.util.StringUtils;
import com.taltato.common.util.ToastUtils;

import java.io.File;

public class DownloadFileActivity extends BaseMVPActivity
        implements View.OnClickListener, DownloadContract.DownloadView {

    private static final String TAG = "DownloadFileActivity";

    /**
     * Both extra keys are written by start() and read back in readIntentExtras, so they must stay
     * in step.
     */
    private static final String EXTRA_FILE_CONTENT = "intent_file_content";
    private static final String EXTRA_CHAT_ITEM_ID = "intent_chat_item_id";
    /**
     * Lets permissionCallback tell the storage request apart from any other request routed through
     * the helper.
     */
    private static final int REQUEST_STORAGE_PERMISSION = 123;

    private TitleBarLayout titleBar;
    private ImageView fileIcon;
    private TextView fileTitle;
    private TextView fileSize;
    private TextView fileTip;
    private ProgressBar progressBar;
    private CommitButtonLayout downloadButton;
    private CommitButtonLayout openButton;
    private RelativeLayout buttonLayout;
    private ImageView stopButton;

    /**
     * These four values are set once by bindFileInfo and stay null if the Intent carried no
     * attachment.
     */
    private String fileUrl;
    private String fileName;
    private String mimeType;
    private String filePath;
    /**
     * 下载工具
     */
    private FileDownloader downloader;
    /**
     * 权限处理工具
     */
    private PermissionHelper permissionHelper;
    /**
     * 下载进度监听
     */
    private ProgressListener downloadListener =
            new ProgressListener() {
                // Wrapped in runOnUiThread because the views may only be changed on the main
                // thread.
                @Override
                public void onProgress(int progress) {
                    runOnUiThread(() -> progressBar.setProgress(progress));
                }

                @Override
                public void onStart() {
                    // Unlike the other callbacks, this one changes views directly, so it must be
                    // called on the main thread.
                    buttonLayout.setVisibility(View.GONE);
                    progressBar.setVisibility(View.VISIBLE);
                    stopButton.setVisibility(View.VISIBLE);
                }

                @Override
                public void onError(String errorMessage) {
                    runOnUiThread(() -> {
                        buttonLayout.setVisibility(View.VISIBLE);
                        downloadButton.setVisibility(View.VISIBLE);
                        downloadButton.setCommitText("重新下载");
                        openButton.setVisibility(View.GONE);
                        progressBar.setVisibility(View.GONE);
                        stopButton.setVisibility(View.GONE);
                        progressBar.setProgress(0);
                    });
                }

                @Override
                public void onComplete() {
                    runOnUiThread(() -> {
                        buttonLayout.setVisibility(View.VISIBLE);
                        downloadButton.setVisibility(View.GONE);
                        openButton.setVisibility(View.VISIBLE);
                        progressBar.setVisibility(View.GONE);
                        stopButton.setVisibility(View.GONE);
                        progressBar.setProgress(0);

                        boolean unknownType = StringUtils.isEqual("*/*", mimeType);
                        openButton.setCommitText(unknownType ? "用其他应用打开" : "打开文件");
                        fileTip.setVisibility(unknownType ? View.VISIBLE : View.GONE);
                    });
                }
            };
    /**
     * 权限处理回调
     */
    private PermissionHelper.PermissionCallback permissionCallback = requestCode -> {
        // Runs only after the storage permission is granted. The parent folder of filePath is
        // created again here because permission may not have been held when bindFileInfo first
        // tried to create it.
        if (requestCode == REQUEST_STORAGE_PERMISSION) {
            // 创建文件保存目录
            createDirectory(filePath == null ? null : new File(filePath).getParent());
            // 开始下载
            startDownload();
        }
    };

    @Override
    public MvpContract.Presenter createPresenter() {
        return newPresenter();
    }

    public DownloadPresenter newPresenter() {
        return new DownloadPresenter(this);
    }

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_download);
    }

    @Override
    public void initViews() {
        titleBar = findViewById(R.id.activity_download_title_bar);

        fileIcon = findViewById(R.id.activity_download_file_icon);
        fileTitle = findViewById(R.id.activity_download_file_title);
        fileSize = findViewById(R.id.activity_download_file_size);
        fileTip = findViewById(R.id.activity_download_file_tip);

        downloadButton = findViewById(R.id.activity_download_file_btn);
        progressBar = findViewById(R.id.activity_download_file_progress);
        openButton = findViewById(R.id.activity_download_open_btn);
        buttonLayout = findViewById(R.id.activity_download_btn_layout);
        stopButton = findViewById(R.id.activity_download_btn_stop);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        readIntentExtras();
        permissionHelper = new PermissionHelper(this, permissionCallback);
        downloader = new FileDownloader(downloadListener);
    }

    /**
     * 获取Intent传递的信息
     */
    private void readIntentExtras() {
        // Falls through to bindFileInfo even when finish() has been called, because finish does
        // not stop this method. bindFileInfo therefore repeats the null check.
        AttachmentBean attachmentBean = getIntent().getParcelableExtra(EXTRA_FILE_CONTENT);
        String itemId = getIntent().getStringExtra(EXTRA_CHAT_ITEM_ID);
        // 参数检查，如果为空，则可能是文件已被删除
        ensureFileExists(attachmentBean);
        // 绑定文件信息
        bindFileInfo(attachmentBean, itemId);
    }

    /**
     * 文件信息为空时提示并关闭页面
     */
    private void ensureFileExists(AttachmentBean attachmentBean) {
        if (attachmentBean == null) {
            ToastUtils.showMessage("当前文件不存在或已删除");
            finish();
        }
    }

    /**
     * 通过文件信息，更新当前UI
     * @param attachmentBean 文件信息
     * @param itemId 消息ID
     */
    private void bindFileInfo(AttachmentBean attachmentBean, String itemId) {
        if (attachmentBean == null) {
            return;
        }
        titleBar.setTitle(attachmentBean.getFileName());
        this.fileUrl = attachmentBean.getUrl();
        // The suffix is taken from the name as received. The saved name is reduced to its last
        // path segment by toLocalFileName.
        String suffix = StringUtils.getSuffix(attachmentBean.getFileName());
        this.fileName = toLocalFileName(attachmentBean.getFileName());

        // 根据ItemId创建子目录
        StringBuilder sb = new StringBuilder();
        // The item id is appended straight after the base path, so the base must end with a
        // separator. For example, a base of "/files/", an id of "42" and a file "a.pdf" give
        // "/files/42/a.pdf". With no id, the file goes directly into the base folder.
        sb.append(MyApplication.getFilePath());
        if (!StringUtils.isEmpty(itemId)) {
            sb.append(itemId).append(File.separator);
        }
        createDirectory(sb.toString());
        // 拼接文件保存到本地的地址
        sb.append(fileName);
        this.filePath = sb.toString();

        // 不同类型文件，使用不同的MimeType以及不同的图标
        if (StringUtils.isEqual(suffix, "doc")) {
            mimeType = "application/msword";
            fileIcon.setImageResource(R.drawable.iv_doc_file_large);
        } else if (StringUtils.isEqual(suffix, "docx")) {
            mimeType = "application/msword";
            fileIcon.setImageResource(R.drawable.iv_docx_file_large);
        } else if (StringUtils.isEqual(suffix, "zip")) {
            mimeType = "application/zip";
            fileIcon.setImageResource(R.drawable.iv_compress_file_large);
        } else if (StringUtils.isEqual(suffix, "rar")) {
            mimeType = "application/x-rar-compressed";
            fileIcon.setImageResource(R.drawable.iv_compress_file_large);
        } else if (StringUtils.isEqual(suffix, "key")) {
            mimeType = "*/*";
            fileIcon.setImageResource(R.drawable.iv_keynote_file_large);
        } else if (StringUtils.isEqual(suffix, "numbers")) {
            mimeType = "*/*";
            fileIcon.setImageResource(R.drawable.iv_numbers_file_large);
        } else if (StringUtils.isEqual(suffix, "pages")) {
            mimeType = "*/*";
            fileIcon.setImageResource(R.drawable.iv_page_file_large);
        } else if (StringUtils.isEqual(suffix, "pdf")) {
            mimeType = "application/pdf";
            fileIcon.setImageResource(R.drawable.iv_pdf_file_large);
        } else if (StringUtils.isEqual(suffix, "txt")) {
            mimeType = "text/plain";
            fileIcon.setImageResource(R.drawable.iv_txt_file_large);
        } else if (StringUtils.isEqual(suffix, "xls")) {
            mimeType = "application/vnd.ms-excel";
            fileIcon.setImageResource(R.drawable.iv_xls_file_large);
        } else if (StringUtils.isEqual(suffix, "xlsx")) {
            mimeType = "application/vnd.ms-excel";
            fileIcon.setImageResource(R.drawable.iv_xlsx_file_large);
        } else {
            mimeType = "*/*";
            fileIcon.setImageResource(R.drawable.iv_unknow_file_large);
        }

        fileSize.setText(attachmentBean.getFileSize());

        // A file already at the derived path is treated as downloaded, so the screen offers Open
        // instead of Download.
        boolean isFileExist = me.iwf.photopicker.utils.FileUtils.fileExists(filePath);

        openButton.setVisibility(isFileExist ? View.VISIBLE : View.GONE);
        downloadButton.setVisibility(isFileExist ? View.GONE : View.VISIBLE);

        boolean unknownType = StringUtils.isEqual("*/*", mimeType);
        openButton.setCommitText((isFileExist && unknownType) ? "用其他应用打开" : "打开文件");
        fileTip.setVisibility((isFileExist && unknownType) ? View.VISIBLE : View.GONE);

        if (StringUtils.isEmpty(attachmentBean.getFileName())) {
            return;
        }
        // The title keeps only the text before the first dot: "report.v2.pdf" shows "report", and
        // ".env" shows an empty title.
        String[] split = attachmentBean.getFileName().split("\\.");
        if (split.length > 0) {
            fileTitle.setText(split[0]);
        }
    }

    /**
     * 取文件名的最后一段，保证文件保存在下载目录内
     */
    private static String toLocalFileName(String name) {
        if (name == null) {
            return null;
        }
        String baseName = new File(name).getName();
        if (".".equals(baseName) || "..".equals(baseName)) {
            return "";
        }
        return baseName;
    }

    /**
     * 创建目录
     */
    private void createDirectory(String destDir) {
        // Empty or null input does nothing. The result of mkdirs is not checked, so a failure only
        // shows up later, when the download writes the file.
        if (StringUtils.isEmpty(destDir)) {
            return;
        }
        File file = new File(destDir);
        if (!file.exists()) {
            file.mkdirs();
        }
    }


    @Override
    public void initListeners() {
        stopButton.setOnClickListener(this);
        openButton.setOnClickListener(this);
        downloadButton.setOnClickListener(this);
    }

    /**
     * 开始下载文件
     */
    private void startDownload() {
        // Both guards make a click a no-op when no attachment was bound or initData has not run.
        if (fileUrl == null) {
            return;
        }
        if (downloader == null) {
            return;
        }
        downloader.download(fileUrl, filePath);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (permissionHelper != null) {
            // The helper reports a granted request through permissionCallback, which is how a
            // download click eventually reaches startDownload.
            permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onClick(View v) {
        // The download button never starts the download itself. It only requests permission, and
        // startDownload runs from permissionCallback.
        if (v == downloadButton) {
            if (permissionHelper != null) {
                permissionHelper.requestPermissions(REQUEST_STORAGE_PERMISSION,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
        } else if (v == openButton) {
            startActivity(FileUtils.openFileIntent(this, filePath, mimeType));
        } else if (v == stopButton) {
            if (downloader == null) {
                return;
            }
            downloader.cancel();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (downloader != null) {
            // Cancels any running download when the screen is destroyed.
            downloader.cancel();
        }
    }

    /**
     * 打开下载页面
     * @param context 上下文
     * @param file 文件信息
     * @param itemId 聊天消息的ID
     */
    public static void start(Context context, AttachmentBean file, String itemId) {
        Intent i = new Intent();
        i.setClass(context, DownloadFileActivity.class);
        i.putExtra(EXTRA_FILE_CONTENT, file);
        i.putExtra(EXTRA_CHAT_ITEM_ID, itemId);
        context.startActivity(i);
    }

    /**
     * This method and the view methods below are left empty; the screen shows its state through
     * its own buttons and progress bar.
     */
    @Override
    public void showMessage(String msg) {

    }

    @Override
    public void onDownloadStopped() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showLoading() {

    }
}
