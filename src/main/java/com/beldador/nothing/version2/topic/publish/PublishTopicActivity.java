/*
 * Lets the user create a new topic or edit an existing one, with a cover picture, a title, body
 * paragraphs and links. The intent extras choose the mode. The body text is mirrored into
 * contentParts through the RichEditLayout callbacks, and the name, picture and content collect in
 * publishRequest, which the commit button sends through HttpUtils. A cover goes through three
 * steps in order: PhotoPicker selection, Tiny compression, then upload by PictureUploadUtil. The
 * upload result returns as an EventBus DataEvent, so the EventBus registration made in initData
 * must stay in place until onDestroy.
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

import com.beldador.nothing.R;
import com.beldador.nothing.activity.main.MainActivity;
import com.beldador.nothing.util.AppPreferences;
import com.beldador.nothing.util.PictureUploadUtil;
import com.beldador.nothing.version2.base.BaseActivity;
import com.beldador.nothing.version2.http.api.HttpUtils;
import com.beldador.nothing.version2.widget.ClipManagerEditText;
import com.beldador.nothing.version2.widget.edit.RichEditLayout;
import com.beldador.nothing.widget.TitleBar;
import com.taltato.common.module.event.DataEvent;
import com.taltato.common.module.request.PublishTopicRequestDTO;
import com.taltato.common.module.response.DiscussRecommendResponseDTO;
import com.taltato.common.module.response.PictureInfo;
import com.taltato.common.module.response.TopicResponseDTO;
import com.taltato.common.util.StringUtils;
import com.taltato.common.util.ToastUtils;
import com.zxy.tiny.Tiny;
import com.zxy.tiny.callback.FileCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import me.iwf.photopicker.PhotoPicker;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Description： 话题发布界面, 添加封面, 文字, 链接(话题也可编辑)
 */

public class PublishTopicActivity extends BaseActivity implements View.OnClickListener, RichEditLayout.OnEditListener, RichEditLayout.OnEditWithTitleListener, PhotoPicker.PermissionCallback {

    /**
     * Intent extra keys read in initIntentData and written by the static start helpers below.
     */
    private final static String EXTRA_TOPIC_TITLE = "INTENT_TOPIC_TITLE";
    private final static String EXTRA_TOPIC_BEAN = "INTENT_TOPIC_BEAN";
    private final static String EXTRA_DIRECT_PUBLISH = "INTENT_DIRECT_PUBLISH";
    /**
     * Stays null for a new topic and is taken from the bean when editing. It is sent as the
     * request id on save and decides where a titled save goes next.
     */
    private String topicId;

    /**
     * True only when started through startDirect(…, true). It adds the slide-out-bottom exit
     * animation on back and after a successful save.
     */
    private boolean directPublish = false;
    /**
     * False between onPause and onResume, while onEvent ignores upload results.
     */
    private boolean isActive = true;
    /**
     * Set only when an edited topic has non-empty content. It picks the title text, the button
     * text and the success toast.
     */
    private boolean isEditMode = false;

    private TextView commitView;
    private RelativeLayout addLinkView;
    private RelativeLayout selectImageView;
    private RichEditLayout richEditLayout;

    protected AlertDialog linkDialog;
    protected EditText linkNameEdit;
    protected ClipManagerEditText linkUrlEdit;
    protected TextView sureButton;
    protected TextView cancelButton;
    private TitleBar titleBar;

    /**
     * Accumulates the name, picture, content, type and id that saveTopic receives. It is filled
     * piecemeal by the editor callbacks.
     */
    private PublishTopicRequestDTO publishRequest;
    private PhotoPicker.PhotoPickerBuilder photoPickerBuilder;
    /**
     * Holds one string per paragraph editor, in editor order. It is joined with blank lines on
     * commit and checked by updatePublishButton.
     */
    private List<String> contentParts;

    /**
     * Collects request subscriptions so onDestroy can dispose any still pending.
     */
    private CompositeDisposable disposables;
    private PictureUploadUtil pictureUploadUtil;
    private String topicTitle;
    private TopicResponseDTO topicBean;

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_publish_topic);
    }

    @Override
    public void initViews() {
        commitView = (TextView) findViewById(R.id.publish_topic_commit);
        addLinkView = (RelativeLayout) findViewById(R.id.publish_topic_add_link);
        selectImageView = (RelativeLayout) findViewById(R.id.publish_topic_select_image);
        richEditLayout = (RichEditLayout) findViewById(R.id.publish_topic_rich_edit);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Runs after initViews, because it sets the text on commitView and hides selectImageView.
        initTitleBar();
        initLinkDialog();

        photoPickerBuilder = new PhotoPicker.PhotoPickerBuilder();
        pictureUploadUtil = PictureUploadUtil.getInstance();
        disposables = new CompositeDisposable();
        publishRequest = new PublishTopicRequestDTO();
        contentParts = new ArrayList<>();
        // Must be registered before any upload finishes, because onEvent delivers the uploaded
        // cover. It is unregistered in onDestroy.
        EventBus.getDefault().register(this);
        // Must run before initContent, which overrides the intent title with the bean's name when
        // a bean is present.
        initIntentData();
        initContent();
    }

    private void initTitleBar() {
        titleBar = new TitleBar(this, R.id.activity_topic_publish_title);
        titleBar.getSubtitleView().setVisibility(View.VISIBLE);
        titleBar.getTitleView().setText("创建话题");

        commitView.setText("立即创建");
        selectImageView.setVisibility(View.GONE);
    }

    /**
     * Without a title extra, topicTitle is null. The success handler then sends the user to the
     * main screen.
     */
    private void initIntentData() {
        topicTitle = getIntent().getStringExtra(EXTRA_TOPIC_TITLE);
        topicBean = getIntent().getParcelableExtra(EXTRA_TOPIC_BEAN);
        directPublish = getIntent().getBooleanExtra(EXTRA_DIRECT_PUBLISH, false);
        richEditLayout.setTitle(topicTitle);
        publishRequest.setName(topicTitle);
    }

    /**
     * Builds the dialog once. showLinkDialog refills its fields and rebinds its buttons each time
     * it opens.
     */
    protected void initLinkDialog() {
        linkDialog = new AlertDialog.Builder(this).create();
        LayoutInflater inflater = (LayoutInflater) getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.form_link, null);
        linkDialog.setView(layout);
        linkNameEdit = (EditText) layout.findViewById(R.id.edit_link_name);
        linkUrlEdit = (ClipManagerEditText) layout.findViewById(R.id.edit_link_url);
        sureButton = (TextView) layout.findViewById(R.id.btn_sure);
        cancelButton = (TextView) layout.findViewById(R.id.btn_cancel);
    }

    private void initContent() {
        richEditLayout.setBtnLink(addLinkView);//将添加链接view置入富文本编辑区
        if (topicBean != null) {
            String title = topicBean.getName();
            String url = topicBean.getPicture().getUrl();
            String content = topicBean.getContent();
            topicId = topicBean.getId();
            topicTitle = topicBean.getName();
            if (!StringUtils.isEmpty(title)) {
                publishRequest.setName(title);
                richEditLayout.setTitle(title);
            }
            if (!StringUtils.isEmpty(url)) {
                publishRequest.setPicture(topicBean.getPicture());
                richEditLayout.setCoverPicture(topicBean.getPicture());
            }
            //load 内容并构造view
            if (!StringUtils.isEmpty(content)) {
                //将content分隔成内容
                String[] contents = content.split(Pattern.quote("\n\n"), -1);
                // split never returns null and returns at least one element for non-empty input,
                // so edit mode starts whenever content is non-empty.
                if (contents != null && contents.length > 0) {
                    titleBar.getTitleView().setText("编辑话题");
                    commitView.setText("提交修改");
                    //设置编辑模式
                    isEditMode = true;

                    for (int i = 0; i < contents.length; i++) {
                        contentParts.add(contents[i]);
                        richEditLayout.insertEditText(-1, contents[i]);
                    }
                }
            }
        } else {
            //初始化编辑区域
            richEditLayout.addEditText("输入话题描述");
        }
    }

    @Override
    public void initListeners() {
        commitView.setOnClickListener(this);
        richEditLayout.setEditListener(this);
        richEditLayout.setOnEditWithTitleListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.publish_topic_commit:
                // Joins the paragraphs with two newlines, the inverse of the split in initContent.
                // For example, ["a","","b"] gives "a\n\n\n\nb", and an empty list gives "", which
                // publishTopic then rejects.
                StringBuffer bf = new StringBuffer();
                for (int i = 0; i < contentParts.size(); i++) {
                    String t = contentParts.get(i);
                    if (i != 0) {
                        bf.append("\n");
                        bf.append("\n");
                    }
                    bf.append(t);
                }
                publishRequest.setContent(bf.toString());
                publishTopic();
                break;
            default:
                break;

        }
    }

    /**
     * 更新发布按钮状态
     */
    private void updatePublishButton() {
        // Enables the button only when the cover URL, the name and at least one non-empty
        // paragraph are all present. For example, a cover and a title with paragraphs ["", "x"]
        // enable it, while ["", ""] do not.
        boolean enable = false;
        PictureInfo picture = publishRequest.getPicture();
        if (picture != null && !StringUtils.isEmpty(publishRequest.getPicture().getUrl()) && !StringUtils.isEmpty(publishRequest.getName())) {
            for (String text : contentParts) {
                if (!StringUtils.isEmpty(text)) {
                    enable = true;
                    break;
                }
            }
        }

        commitView.setEnabled(enable);
        commitView.setBackgroundColor(enable ? getResources().getColor(R.color.C8) : getResources().getColor(R.color
                .cut_line));
    }

    private void publishTopic() {
        // Checks run in the order cover, title, content. The first missing field shows its toast
        // and stops the save, so no request is sent.
        if (publishRequest.getPicture() == null || StringUtils.isEmpty(publishRequest.getPicture().getUrl())) {
            ToastUtils.showMessage("请添加话题封面");
            return;
        }
        if (StringUtils.isEmpty(publishRequest.getName())) {
            ToastUtils.showMessage("请添加话题标题");
            return;
        }
        if (StringUtils.isEmpty(publishRequest.getContent())) {
            ToastUtils.showMessage("请添加话题内容");
            return;
        }
        // When the stored preference is anything other than 1, the type is forced to 2. Otherwise
        // the type is left as the DTO already has it.
        if (AppPreferences.getInstance(this).getInt("sp_key_publish_topic") != 1) {
            publishRequest.setType(2);
        }
        // A null id here comes from a new topic, and a bean id marks an update of that topic.
        publishRequest.setId(topicId);
        // The loader stays up until failure hides it or success finishes the activity.
        loadingHelper.show();
        HttpUtils.request(HttpUtils.getApiService().saveTopic(publishRequest),
                new HttpUtils.ResponseCallback<DiscussRecommendResponseDTO.DiscussRecommend>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        // Added so onDestroy can cancel a request still in flight.
                        disposables.add(d);
                    }

                    @Override
                    public void onSuccess(DiscussRecommendResponseDTO.DiscussRecommend data) {

                        ToastUtils.showMessage(isEditMode ? "话题编辑成功" : "话题发布成功!");

                        //从话题发布入口进入,发布成功, 返回主页, 从详情页进入 , 则返回之前的页面
                        if (StringUtils.isEmpty(topicTitle)) {
                            MainActivity.start(PublishTopicActivity.this);
                            finish();
                        } else {
                            // 话题编辑成功 直接关闭
                            if (!StringUtils.isEmpty(topicId)) {
                                setResult(RESULT_OK);
                                finish();
                            } else {
                                ChoiceTopicActivity.startWithTopic(PublishTopicActivity.this, data);
                                finish();
                            }
                        }

                        // Runs after finish so the exit mirrors the slide-in animation that
                        // startDirect applied.
                        if(directPublish) {
                            overridePendingTransition(R.anim.no_move, R.anim.slide_out_bottom);
                        }

                    }

                    @Override
                    public void onFailure(String code, String msg) {
                        loadingHelper.hide();
                        ToastUtils.showMessage("发布失败, 请重新尝试");
                    }
                });

    }

    @Subscribe
    public void onEvent(DataEvent dataEvent) {
        // Dismisses the loader before the isActive check, so it clears even when a paused screen
        // ignores the event.
        loadingHelper.dismiss();
        if (!isActive) {
            return;
        }
        // Only "uploading_img" events matter here. A List payload uses its first PictureInfo key
        // to build the cover URL, and any other payload counts as a failed upload.
        if (dataEvent != null && dataEvent.type != null && dataEvent.type.equals("uploading_img")) {
            if (dataEvent.data instanceof List) {
                List<PictureInfo> list = (List<PictureInfo>) dataEvent.data;
                if (list != null && list.size() > 0) {
                    PictureInfo info = list.get(0);
                    String imgUrl = "https://img.picture-cdn.example/" + info.getKey();
                    //封面按固定宽高比加载
                    richEditLayout.loadCover(imgUrl, 0.50666666F);
                }
            } else {
                ToastUtils.showMessage("图片上传失败, 请稍后重试");
            }
        }
    }

    @Override
    public void onImageAdded(int index, String imgPath, int imgWidth, int imgHeight) {

    }

    @Override
    public void onImageLoaded(ImageView imageView, String url, int imgWidth, int imgHeight) {

    }

    @Override
    public void onLinkClicked(String name, String url) {
        showLinkDialog(name, url);
    }

    @Override
    public void onEditTextAdded(int index) {
        // Inserts at index when it lies inside the list and appends otherwise. With size 2, index
        // 1 inserts between the two entries, while index 5 appends.
        if (contentParts.size() > index) {
            contentParts.add(index, new String());
        } else {
            contentParts.add(new String());
        }
    }

    @Override
    public void onEditTextChanged(int index, String newStr) {
        // The reported index is one above the contentParts slot it updates, so index 1 writes
        // contentParts[0]. Index 0 and out-of-range values are ignored.
        index = index - 1;
        if (index < 0 || index >= contentParts.size()) return;
        contentParts.set(index, newStr);
        updatePublishButton();
    }

    @Override
    public void onItemRemoved(int index) {
        // Removes only an index inside the list, but refreshes the button either way.
        if (contentParts.size() > index) {
            contentParts.remove(index);
        }
        updatePublishButton();
    }

    @Override
    public void onChangeCoverClick() {
        // Opens the picker directly. If permission is still needed, onPermissionGranted reopens it
        // later.
        openPhotoPicker(photoPickerBuilder);
    }

    @Override
    public void onTitleChanged(String title) {
        publishRequest.setName(title);
        updatePublishButton();
    }

    @Override
    public void onTitleFocusChanged(boolean hasFocus) {
        // Shows the add-link control while the title has focus and hides it otherwise.
        addLinkView.setVisibility(hasFocus ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onCoverLoaded(String key, int imgWidth, int imgHeight) {
        // Records the loaded cover. Its URL is the same fixed prefix plus key that onEvent uses,
        // and the recorded size comes from the values reported here.
        PictureInfo pictureInfo = new PictureInfo();
        pictureInfo.setWidth(imgWidth);
        pictureInfo.setHeight(imgHeight);
        pictureInfo.setKey(key);
        pictureInfo.setUrl("https://img.picture-cdn.example/" + key);
        publishRequest.setPicture(pictureInfo);
        updatePublishButton();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-enables handling of upload events once the screen is visible again.
        isActive = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        isActive = false;
    }

    /**
     * 先压缩图片, 再上传
     */
    private void uploadImage(String filePath) {
        // Uses default compression options. On success, the compressed file is uploaded and the
        // result arrives later through onEvent. On failure, the loader shown in onActivityResult
        // is hidden here.
        Tiny.FileCompressOptions compressOptions = new Tiny.FileCompressOptions();
        Tiny.getInstance()
                .source(filePath)
                .asFile()
                .withOptions(compressOptions)
                .compress(new FileCallback() {
                    @Override
                    public void callback(boolean success, String outfile) {
                        if (success) {
                            pictureUploadUtil.uploadSinglePicture(outfile);
                        } else {
                            loadingHelper.hide();
                            ToastUtils.showMessage("插入图片失败, 请稍后重试!");
                        }
                    }
                });
    }

    private void openPhotoPicker(PhotoPicker.PhotoPickerBuilder builder) {
        if (builder != null) {
            // Allows a single photo with the camera on, GIFs hidden and four columns. Request code
            // 233 must match the check in onActivityResult.
            builder.setPhotoCount(1)
                    .setShowCamera(true)
                    .setShowGif(false)
                    .setPreviewEnabled(true)
                    .setGridColumnCount(4)
                    .setShowSelectionIndex(false)
                    .start(this, 233);
            // Slides the picker in from the bottom while this screen stays still.
            overridePendingTransition(R.anim.slide_in_bottom, R.anim.no_move);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[]
            grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards permission results to the picker builder with this activity as callback. Its
        // onPermissionGranted reopens the picker.
        if (photoPickerBuilder != null) {
            photoPickerBuilder.onRequestPermissionsResult(this, requestCode, permissions, grantResults, this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 233: 选图请求码
        if (resultCode == RESULT_OK && requestCode == 233) {
            // Uses only the first selected path. The loader then stays up until the upload event
            // arrives or compression fails.
            List<String> photos = data.getStringArrayListExtra("SELECTED_PHOTOS");
            if (photos != null && photos.size() > 0) {
                String filePath = photos.get(0);
                loadingHelper.show();
                uploadImage(filePath);
            }
        }
    }

    private void showLinkDialog(String linkName, String linkUrl) {
        linkNameEdit.setText(linkName);
        linkUrlEdit.setText(linkUrl);
        // Listeners are replaced on every show, so each press acts on the current field contents.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                linkDialog.dismiss();
            }
        });
        sureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The URL must be non-empty and pass StringUtils.isValidUrl before the name and
                // URL go to the editor. An empty name is allowed.
                if (TextUtils.isEmpty(linkUrlEdit.getText().toString())) {
                    ToastUtils.showMessage("链接不能为空!");
                    return;
                }
                if (!StringUtils.isValidUrl(linkUrlEdit.getText().toString())) {
                    ToastUtils.showMessage("请填写正确的链接!");
                    return;
                }
                linkDialog.dismiss();
                richEditLayout.setLinkData(linkNameEdit.getText().toString(), linkUrlEdit.getText().toString());
            }
        });
        linkDialog.show();
    }

    @Override
    public void onBackPressed() {
        // super finishes the activity first, and the exit animation is then overridden for
        // direct-publish launches.
        super.onBackPressed();
        if(directPublish) {
            overridePendingTransition(R.anim.no_move, R.anim.slide_out_bottom);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering and disposing pending requests stop callbacks from reaching this activity
        // after it is destroyed.
        EventBus.getDefault().unregister(this);
        if (disposables != null) {
            disposables.dispose();
        }
    }

    @Override
    public void onPermissionGranted() {
        openPhotoPicker(photoPickerBuilder);
    }

    /**
     * Opens a blank new-topic screen without a result. After a save, the user is sent to the main
     * screen.
     */
    public static void start(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, PublishTopicActivity.class);
        context.startActivity(intent);
    }

    /**
     * Passing a title makes a successful new topic open ChoiceTopicActivity rather than the main
     * screen.
     */
    public static void startWithTitle(Activity activity, String title, int code) {
        Intent intent = new Intent();
        intent.setClass(activity, PublishTopicActivity.class);
        intent.putExtra(EXTRA_TOPIC_TITLE, title);
        activity.startActivityForResult(intent, code);
    }

    /**
     * Passing a topic bean opens edit mode. Saving a bean with an id returns RESULT_OK to the
     * caller.
     */
    public static void startWithBean(Activity activity, TopicResponseDTO bean, int code) {
        Intent intent = new Intent();
        intent.setClass(activity, PublishTopicActivity.class);
        intent.putExtra(EXTRA_TOPIC_BEAN, bean);
        activity.startActivityForResult(intent, code);
    }

    /**
     * The slide-in from the bottom here pairs with the slide-out applied on back or after saving
     * when requestDirect is true.
     */
    public static void startDirect(Activity activity, int code, boolean requestDirect) {
        Intent intent = new Intent();
        intent.setClass(activity, PublishTopicActivity.class);
        intent.putExtra(EXTRA_DIRECT_PUBLISH, requestDirect);
        activity.startActivityForResult(intent, code);
        if(requestDirect) {
            activity.overridePendingTransition(R.anim.slide_in_bottom, R.anim.no_move);
        }
    }

}
