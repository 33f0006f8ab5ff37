/*
 * Lets the user compose or edit a topic discussion as an ordered list of text and image blocks,
 * then publish it. The static launchers fill intent extras, and initData reads them. In edit mode,
 * initData replays the saved blocks into RichEditLayout. RichEditLayout callbacks keep contentList
 * matched to the editor by index, and most of them re-check whether commit may be enabled. An
 * image goes from the picker to compression, then upload, then an "uploading_img" DataEvent that
 * inserts it. On commit, contentList becomes JSON: it goes to ChoiceTopicActivity in
 * direct-publish mode and is saved through the API otherwise.
 */
package com.beldador.nothing.version2.topic.publish;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.beldador.nothing.R;
import com.beldador.nothing.util.PictureUploadUtil;
import com.beldador.nothing.version2.base.BaseActivity;
import com.beldador.nothing.version2.widget.ClipManagerEditText;
import com.beldador.nothing.version2.widget.edit.RichEditLayout;
import com.beldador.nothing.widget.TitleBar;
import com.taltato.common.module.bean.TopicContentBean;
import com.taltato.common.module.event.DataEvent;
import com.taltato.common.module.request.TopicDiscussRequestDTO;
import com.taltato.common.module.response.PictureInfo;
import com.taltato.common.util.GlideLoader;
import com.taltato.common.util.StringUtils;
import com.taltato.common.util.ToastUtils;
import com.beldador.nothing.version2.http.api.HttpUtils;
import com.zxy.tiny.Tiny;
import com.zxy.tiny.callback.FileCallback;

import java.util.ArrayList;
import java.util.List;

import me.iwf.photopicker.PhotoPicker;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * 编辑动态
 */

public class PublishTopicDiscussActivity extends BaseActivity implements View.OnClickListener, ClipManagerEditText.ClipChangeListener, RichEditLayout.OnEditListener, PhotoPicker.PermissionCallback {

    private static final String TAG = "PublishTopicDiscussActivity";
    /**
     * Intent extra keys shared by the static launchers and readIntent. Each launcher sets only
     * some of them, so readIntent gets null or false for the rest.
     */
    private static final String EXTRA_ID = "INTENT_ID";
    private static final String EXTRA_TOPIC_ID = "INTENT_TOPIC_ID";
    private static final String EXTRA_DIRECT_PUBLISH = "INTENT_DIRECT_PUBLISH";
    private static final String EXTRA_CONTENT_LIST = "INTENT_CONTENT_LIST";
    /**
     * Holds the save request's subscription so onDestroy can dispose it. It is created in
     * initData.
     */
    private CompositeDisposable compositeDisposable;

    /**
     * Editor model with one TopicContentBean per block, index-aligned with RichEditLayout. Type 1
     * marks a text block and type 2 an image block. The list is serialized as it stands on commit.
     */
    private List<TopicContentBean> contentList;

    /**
     * 添加链接的dialog
     */
    protected AlertDialog linkDialog;
    protected EditText linkNameEdit;
    protected ClipManagerEditText linkUrlEdit;
    protected TextView linkSureButton;
    protected TextView linkCancelButton;


    private TitleBar titleBar;
    private TextView commitButton;
    private RelativeLayout selectImageLayout;
    private RelativeLayout addLinkLayout;
    private RichEditLayout richEditLayout;
    private PhotoPicker.PhotoPickerBuilder imagePickerBuilder;
    /**
     * Id of the discussion being edited. It is null unless the screen was started through
     * startEdit, and submitDiscuss sends it as is.
     */
    private String discussId;
    private String topicId;
    /**
     * True only when launched through startDirectPublish. Commit then hands the content to
     * ChoiceTopicActivity instead of saving, and exits use the bottom slide-out animation.
     */
    private boolean directPublish = false;
    /**
     * Cleared in onPause and set in onResume. onEvent drops upload results that arrive while the
     * screen is not in front.
     */
    private boolean resumed = true;
    /**
     * Set by setupContent when saved content was passed in. It only chooses the success toast
     * text.
     */
    private boolean editing = false;
    private PictureUploadUtil imageUploader;

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_publish_discuss_topic);
    }

    @Override
    public void initViews() {
        selectImageLayout = (RelativeLayout) findViewById(R.id.publish_topic_select_image);
        addLinkLayout = (RelativeLayout) findViewById(R.id.publish_topic_add_link);
        richEditLayout = (RichEditLayout) findViewById(R.id.activity_topic_publish_edit);
        commitButton = (TextView) findViewById(R.id.publish_topic_commit);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        titleBar = new TitleBar(this, R.id.activity_publish_topic_title_bar);
        titleBar.getRightView().setVisibility(View.VISIBLE);
        titleBar.getTitleView().setText("编辑动态");
        imagePickerBuilder = new PhotoPicker.PhotoPickerBuilder();
        imageUploader = PictureUploadUtil.getInstance();
        compositeDisposable = new CompositeDisposable();
        richEditLayout.setBtnLink(addLinkLayout);
        // Subscribes onEvent to DataEvent upload results; onDestroy unregisters it.
        EventBus.getDefault().register(this);

        // Must run before setupContent, which reads contentList. It needs commitButton, so
        // initViews has to run first.
        readIntent();
        // 初始化 ：连接编辑的dialog
        initLinkDialog();
        // 设置内容
        setupContent();
    }

    private void readIntent() {
        Intent intent = getIntent();
        discussId = intent.getStringExtra(EXTRA_ID);
        topicId = intent.getStringExtra(EXTRA_TOPIC_ID);
        directPublish = intent.getBooleanExtra(EXTRA_DIRECT_PUBLISH, false);
        contentList = intent.getParcelableArrayListExtra(EXTRA_CONTENT_LIST);
        // The label depends on mode. setupContent replaces it again in edit mode.
        commitButton.setText(directPublish ? "下一步" : "立即发布");
    }

    private void setupContent() {
        if (contentList != null && contentList.size() > 0) {
            editing = true;
            commitButton.setText("提交修改");
            int len = contentList.size();
            // Walks backwards and inserts each block at editor position 0, so the editor ends up
            // in the list's original order.
            for (int i = len - 1; i >= 0; i--) {
                TopicContentBean bean = contentList.get(i);

                // 去掉末尾的空文本
                if (i == (contentList.size() - 1) && bean.getType() == 1 && StringUtils.isEmpty(bean.getText())) {
                    contentList.remove(i);
                } else {
                    addContent(bean.getType() == 1, bean);
                }
            }
            // 添加空文本框
            richEditLayout.addEditText("");
        } else {
            // Also used when the intent carried no list (null), so contentList is never null after
            // initData.
            contentList = new ArrayList<>();
            richEditLayout.addEditText("输入正文内容");
        }
    }

    /**
     * Both branches insert at position 0, which is what lets setupContent feed blocks last to
     * first. Image blocks carry their stored url, width and height.
     */
    private void addContent(boolean text, TopicContentBean bean) {
        if (text) {
            richEditLayout.insertEditText(0, bean.getText());
        } else {
            richEditLayout.addScaledImageItem(0, bean.getUrl(), bean.getWidth(), bean.getHeight());
        }
    }


    /**
     * 初始化 ：添加/编辑链接的dialog
     */
    protected void initLinkDialog() {
        // Built once and reused. showLinkDialog refills the fields and rebinds the buttons each
        // time it shows the dialog.
        linkDialog = new AlertDialog.Builder(this).create();
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View form = inflater.inflate(R.layout.form_link, null);
        linkDialog.setView(form);
        linkNameEdit = (EditText) form.findViewById(R.id.edit_link_name);
        // Typed as ClipManagerEditText so initListeners can attach the paste listener, which fills
        // the name field through onTextPasted.
        linkUrlEdit = (ClipManagerEditText) form.findViewById(R.id.edit_link_url);
        linkSureButton = (TextView) form.findViewById(R.id.btn_sure);
        linkCancelButton = (TextView) form.findViewById(R.id.btn_cancel);
    }

    @Override
    public void initListeners() {
        selectImageLayout.setOnClickListener(this);
        richEditLayout.setEditListener(this);
        linkUrlEdit.setClipChangeListener(this);
        commitButton.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
    }

    @Subscribe
    public void onEvent(DataEvent event) {
        loadingHelper.dismiss();
        if (!resumed) return;

        // Only "uploading_img" events count. A payload that is not a List is treated as an upload
        // failure.
        if (event != null && event.type != null && event.type.equals("uploading_img")) {

            if (event.data instanceof List) {
                List<PictureInfo> bean = (List<PictureInfo>) event.data;
                if (bean != null && bean.size() > 0) {
                    // Only the first picture is used, matching the one-photo picker. Its key and
                    // size go to the editor's insertImage.
                    String key = bean.get(0).getKey();
                    richEditLayout.insertImage(key, bean.get(0).getWidth(), bean.get(0).getHeight());
                }
            } else {
                ToastUtils.showMessage("图片上传失败, 请稍后重试");
            }

        }

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.publish_topic_select_image:
                openImagePicker(imagePickerBuilder);
                break;
            case R.id.publish_topic_commit:
                // Commit serializes every block, including empty text blocks, to JSON. In
                // direct-publish mode that JSON goes to ChoiceTopicActivity; otherwise it is saved
                // at once.
                String result = JSON.toJSONString(contentList);
                if (directPublish) {
                    ChoiceTopicActivity.startWithContent(this, result);
                } else {
                    submitDiscuss(result);
                }
                break;
        }
    }

    private void uploadImage(String imagePath) {
        // Compresses with Tiny's default file options and uploads the compressed output file, not
        // the picked original. The loading indicator shown in onActivityResult is hidden here only
        // when compression fails; on success it stays up until onEvent dismisses it.
        Tiny.FileCompressOptions options = new Tiny.FileCompressOptions();
        Tiny.getInstance()
                .source(imagePath)
                .asFile()
                .withOptions(options)
                .compress(new FileCallback() {
                    @Override
                    public void callback(boolean success, String outFile) {
                        if (success) {
                            imageUploader.uploadSinglePicture(outFile);
                        } else {
                            loadingHelper.hide();
                            ToastUtils.showMessage("插入图片失败, 请稍后重试!");
                        }
                    }
                });
    }

    private void openImagePicker(PhotoPicker.PhotoPickerBuilder photoPickerBuilder) {
        if (photoPickerBuilder != null) {
            // Opens a picker for one photo, with camera allowed and GIFs excluded. Request code
            // 233 must match the check in onActivityResult.
            photoPickerBuilder.setPhotoCount(1)
                    .setShowCamera(true)
                    .setShowGif(false)
                    .setPreviewEnabled(true)
                    .setGridColumnCount(4)
                    .setShowSelectionIndex(false)
                    .start(this, 233);
            overridePendingTransition(R.anim.slide_in_bottom, R.anim.no_move);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Passes the permission result on to the picker builder with this activity as callback;
        // onPermissionGranted below reopens the picker.
        if (imagePickerBuilder != null) {
            // 处理权限请求结果
            imagePickerBuilder.onRequestPermissionsResult(this, requestCode, permissions, grantResults, this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == 233) {

            // Picked paths come back under the "SELECTED_PHOTOS" extra. Only the first path is
            // used, since the picker allows one photo.
            ArrayList<String> picList = data.getStringArrayListExtra("SELECTED_PHOTOS");
            if (picList != null && picList.size() > 0) {
                String path = picList.get(0);
                loadingHelper.show();
                uploadImage(path);
            }
        }
    }


    /**
     * 显示添加/编辑链接dialog
     */
    private void showLinkDialog(String name, String url) {
        // Prefills the fields with the text and url passed in from onLinkClicked.
        linkNameEdit.setText(name);
        linkUrlEdit.setText(url);
        linkCancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                linkDialog.dismiss();
            }
        });
        linkSureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks for an empty url first, then the url format through
                // StringUtils.isValidUrl. Only a url that passes both closes the dialog and hands
                // the name and url to the editor. The name may be empty.
                if (TextUtils.isEmpty(linkUrlEdit.getText().toString())) {
                    ToastUtils.showMessage("链接不能为空!");
                } else if (!StringUtils.isValidUrl(linkUrlEdit.getText().toString())) {
                    ToastUtils.showMessage("请填写正确的链接!");
                } else {
                    linkDialog.dismiss();
                    richEditLayout.setLinkData(linkNameEdit.getText().toString(), linkUrlEdit.getText().toString());
                }
            }
        });
        linkDialog.show();
    }

    /**
     * Plain launch for a new discussion in a known topic. The caller gets no result back.
     */
    public static void start(Context context, String topicId) {
        Intent intent = new Intent();
        intent.setClass(context, PublishTopicDiscussActivity.class);
        intent.putExtra(EXTRA_TOPIC_ID, topicId);
        context.startActivity(intent);
    }

    public static void startForResult(Activity context, String topicId, int requestCode) {
        Intent intent = new Intent();
        intent.setClass(context, PublishTopicDiscussActivity.class);
        intent.putExtra(EXTRA_TOPIC_ID, topicId);
        context.startActivityForResult(intent, requestCode);
    }

    /**
     * Launches without a topic id. When publish is true, commit goes to ChoiceTopicActivity
     * instead of saving. The bottom slide-in here pairs with the slide-out in onBackPressed and
     * after a successful save.
     */
    public static void startDirectPublish(Activity context, int requestCode, boolean publish) {
        Intent intent = new Intent();
        intent.setClass(context, PublishTopicDiscussActivity.class);
        intent.putExtra(EXTRA_DIRECT_PUBLISH, publish);
        context.startActivityForResult(intent, requestCode);
        context.overridePendingTransition(R.anim.slide_in_bottom, R.anim.no_move);
    }

    /**
     * Edit launch. setupContent replays the content list into the editor, and the discussion id is
     * sent with the save. Direct publish stays false.
     */
    public static void startEdit(Activity context, String discussId, String topicId, ArrayList<TopicContentBean> contents, int request) {
        Intent intent = new Intent();
        intent.setClass(context, PublishTopicDiscussActivity.class);
        intent.putExtra(EXTRA_ID, discussId);
        intent.putParcelableArrayListExtra(EXTRA_CONTENT_LIST, contents);
        intent.putExtra(EXTRA_TOPIC_ID, topicId);
        context.startActivityForResult(intent, request);
    }

    @Override
    public void onPermissionGranted() {
        openImagePicker(imagePickerBuilder);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register in initData. Disposing cancels a pending submit so its callbacks
        // do not run after destroy.
        EventBus.getDefault().unregister(this);
        if (compositeDisposable != null) {
            compositeDisposable.dispose();
        }
    }

    @Override
    public void onImageLoaded(ImageView container, String imagePath, int w, int h) {
        GlideLoader.getInstance().loadImageResized(this, imagePath, container, w, h);
    }

    @Override
    public void onLinkClicked(String content, String link) {
        showLinkDialog(content, link);
    }

    @Override
    public void onEditTextAdded(int index) {
        TopicContentBean bean = new TopicContentBean();
        bean.setType(1);
        if (contentList.size() > index) {
            contentList.add(index, bean);
        } else {
            contentList.add(bean);
        }
    }

    @Override
    public void onEditTextChanged(int index, String content) {
        // Ignores an index the model does not hold, so no exception is thrown.
        if (index >= contentList.size()) return;
        contentList.get(index).setText(content);
        refreshCommitState();
    }



    @Override
    public void onTextPasted(String content) {
        // Copies text pasted into the url field into the name field as well.
        linkNameEdit.setText(content);
    }

    private void refreshCommitState() {
        // Enables commit when any block has text or a url. The loop sets the button for each block
        // and stops at the first non-empty one, so the last setting wins. For [empty, image] the
        // button ends enabled, and for all-empty blocks it ends disabled. An empty list leaves the
        // button as it was.
        for (TopicContentBean bean : contentList) {
            boolean available;
            if (StringUtils.isEmpty(bean.getText()) && StringUtils.isEmpty(bean.getUrl())) {
                // 内容为空
                available = false;
            } else {
                available = true;
            }
            commitButton.setBackgroundColor(getResources().getColor(available ? R.color.C8 : R.color.cut_line));
            commitButton.setEnabled(available);
            if (available) {
                break;
            }
        }
    }

    @Override
    public void onImageAdded(int index, String key, int w, int h) {
        TopicContentBean bean = new TopicContentBean();
        // Type 2 marks an image block. Its url is the key appended to a fixed host prefix, and its
        // width and height come from the editor.
        bean.setType(2);
        bean.setKey(key);
        bean.setUrl("https://cdn.example/" + key);
        bean.setWidth(w);
        bean.setHeight(h);
        if (contentList.size() > index) {
            contentList.add(index, bean);
        } else {
            contentList.add(bean);
        }
        refreshCommitState();
    }

    @Override
    public void onItemRemoved(int index) {
        // Skips the removal when the index is out of range, but re-checks commit state either way.
        if (contentList.size() > index)
            contentList.remove(index);

        refreshCommitState();
    }

    @Override
    public void onBackPressed() {
        // Uses the slide-down exit only in direct-publish mode, matching the slide-in from
        // startDirectPublish.
        super.onBackPressed();
        if (directPublish) {
            overridePendingTransition(R.anim.no_move, R.anim.slide_out_bottom);
        }
    }

    /**
     * Sends the JSON block list as the discussion detail, together with discussId (null for a new
     * post) and topicId.
     */
    public void submitDiscuss(String content) {

        loadingHelper.show();

        TopicDiscussRequestDTO requestDTO = new TopicDiscussRequestDTO();

        requestDTO.setDetail(content);
        requestDTO.setId(discussId);
        requestDTO.setTopicId(topicId);

        HttpUtils.request(HttpUtils.getApiService().saveDiscussion(requestDTO), new HttpUtils.ResponseCallback<Object>() {
            @Override
            public void onSuccess(Object data) {
                loadingHelper.hide();
                ToastUtils.showMessage(editing ? "动态编辑成功" : "发布发布成功!");
                // RESULT_OK reaches callers that launched through startForResult, startEdit or
                // startDirectPublish.
                setResult(RESULT_OK);
                finish();
                if (directPublish) {
                    overridePendingTransition(R.anim.no_move, R.anim.slide_out_bottom);
                }
            }

            @Override
            public void onFailure(String errorCode, String msg) {
                loadingHelper.hide();
                ToastUtils.showMessage(msg);
            }

            @Override
            public void onSubscribe(Disposable disposable) {
                if (compositeDisposable != null) {
                    compositeDisposable.add(disposable);
                }
            }

        });
    }
}
