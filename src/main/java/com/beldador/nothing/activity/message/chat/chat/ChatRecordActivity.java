/*
 * Shows the conversation with one peer user and sends text, image and file messages to them
 * through a ChatPresenter. initData registers the upload listener, reads the peer from the intent,
 * builds the list, starts a delayed first load and starts polling every 30 seconds for newer
 * messages. Each outgoing message is added to the adapter as a self bean first. Images and files
 * go through the ImageUploadUtil singleton, whose listener hands them to presenter.sendMessage or
 * marks them failed. Presenter callbacks then redraw the row found in the adapter's list, and
 * lastMsgId holds the paging cursor used by pull-to-refresh.
 */
package com.beldador.nothing.activity.message.chat.chat;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.format.Formatter;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beldador.nothing.R;
import com.beldador.nothing.activity.main.tabs.me.PersonCenterBackActivity;
import com.beldador.nothing.util.BitmapUtil2;
import com.beldador.nothing.util.DateUtil;
import com.beldador.nothing.util.FileUtils;
import com.beldador.nothing.util.ImageUploadUtil;
import com.beldador.nothing.util.KeyboardUtil2;
import com.beldador.nothing.version2.base.BaseMVPActivity;
import com.beldador.nothing.version2.base.MvpContract;
import com.beldador.nothing.version2.widget.TitleBarLayout;
import com.beldador.nothing.widget.BottomOperateDialog;
import com.taltato.common.module.bean.AttachmentBean;
import com.taltato.common.module.bean.ChatDetailBean;
import com.taltato.common.util.PermissionHelper;
import com.taltato.common.util.StringUtils;
import com.taltato.common.util.ToastUtils;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import me.iwf.photopicker.PhotoPicker;

/**
 * Chat history for one peer.
 *
 * @see ChatRecordContract.ChatRecordView
 */
public class ChatRecordActivity extends BaseMVPActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, ChatRecordContract.ChatRecordView, PhotoPicker.PermissionCallback {

    private static final String TAG = "ChatRecordActivity";
    private static final String EXTRA_BY_USER_ID = "intent_by_user_id";
    private static final String EXTRA_BY_USER_NAME = "intent_by_user_name";
    /**
     * Request code for the storage permission; when granted, permissionCallback opens the file
     * picker.
     */
    private static final int REQUEST_WRITE_STORAGE = 0X141;
    /**
     * Request code that onActivityResult matches to route a picked file to sendImages or sendFile.
     */
    private static final int REQUEST_PICK_FILE = 888;
    /**
     * Message type codes. Each is written to both type and msgType, and onResend switches on them.
     */
    private static final int TYPE_TEXT = 1;
    private static final int TYPE_IMAGE = 2;
    private static final int TYPE_FILE = 3;

    private SwipeRefreshLayout refreshLayout;
    private TitleBarLayout titleBar;
    private RecyclerView chatList;
    private EditText inputEdit;
    private RelativeLayout bottomLayout;
    private RelativeLayout picSendLayout;

    private String userId;
    /**
     * Id of the first item of the most recently loaded page, passed as the cursor on
     * pull-to-refresh. It stays 0 until a non-empty page arrives.
     */
    private long lastMsgId;
    private String userName;

    private PermissionHelper permissionHelper;

    private ChatAdapter adapter;
    /**
     * Holds the polling subscription so onDestroy can stop it.
     */
    private CompositeDisposable disposables = new CompositeDisposable();
    /**
     * One builder is reused for every photo pick and receives permission results in
     * onRequestPermissionsResult.
     */
    private PhotoPicker.PhotoPickerBuilder photoPickerConfig = PhotoPicker.builder();

    /**
     * Retry logic for a failed row. Text is sent again as is. An image or file whose attachment
     * has no key is uploaded again, and one with a key is sent with it. A missing attachment is
     * marked failed again and redrawn.
     */
    private ChatAdapter.ChatItemListener adapterListener = new ChatAdapter.ChatItemListener() {
        @Override
        public void onResend(int position, ChatDetailBean bean) {
            if (bean == null) {
                return;
            } else {
                // Cleared before retrying. An upload failure sets it again through
                // sendListener.onChatFailed.
                bean.setSendError(false);
            }

            // resend this message
            switch (bean.getType()) {
                case TYPE_TEXT:
                    ((ChatPresenter) presenter).sendMessage(bean);
                    break;

                case TYPE_IMAGE:
                    AttachmentBean attachment = bean.getAttachment();

                    if (attachment != null) {
                        // no key means the attachment has not been uploaded yet
                        if (StringUtils.isEmpty(attachment.getKey())) {
                            // The image upload API takes a list and a context, so the single bean
                            // is wrapped. Files use the single-bean call below, as sendFile does.
                            List<ChatDetailBean> list = new ArrayList<>();
                            list.add(bean);
                            ImageUploadUtil.getInstance().uploadChatDetails(ChatRecordActivity.this, list);
                        } else {
                            ((ChatPresenter) presenter).sendMessage(bean);
                        }
                    } else {
                        bean.setSendError(true);
                        refreshMessageItem(bean);
                    }
                    break;

                case TYPE_FILE:
                    AttachmentBean fileInfo = bean.getAttachment();

                    if (fileInfo != null) {
                        // no key means the attachment has not been uploaded yet
                        if (StringUtils.isEmpty(fileInfo.getKey())) {
                            ImageUploadUtil.getInstance().uploadChatDetail(bean);
                        } else {
                            ((ChatPresenter) presenter).sendMessage(bean);
                        }
                    } else {
                        bean.setSendError(true);
                        refreshMessageItem(bean);
                    }
                    break;
            }
        }

        @Override
        public void onAvatarClick(String userId) {
            PersonCenterBackActivity.start(ChatRecordActivity.this, userId, null);
        }

        @Override
        public void onPicClick(View v, AttachmentBean bean) {
        }
    };

    /**
     * Touching the list hides the keyboard. Returning false leaves the touch to the list so it
     * still scrolls.
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            KeyboardUtil2.hideKeyboard(inputEdit, ChatRecordActivity.this);
            return false;
        }
    };
    /**
     * Keeps the newest message visible when the keyboard takes screen space.
     */
    private KeyboardUtil2.KeyboardListener keyboardListener = new KeyboardUtil2.KeyboardListener() {
        @Override
        public void onKeyboardShown() {
            scrollToBottom();
        }

        @Override
        public void onKeyboardHidden() {
        }
    };
    private View.OnFocusChangeListener focusListener = (v, hasFocus) -> {
        if (hasFocus) {
            scrollToBottom();
        }
    };
    private TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            boolean result = false;

            // The send action is consumed even when the input is empty, so an empty send does
            // nothing. Other editor actions return false and fall through to default handling.
            if (actionId == EditorInfo.IME_ACTION_SEND) {
                result = true;
                if (!StringUtils.isEmpty(inputEdit.getText().toString())) {
                    // The bean is added to the list before sending, so refreshMessageItem can later
                    // find this same instance.
                    ChatDetailBean chatDetailBean = createSelfMessage(TYPE_TEXT, inputEdit.getText().toString(), null);

                    // send text message
                    ((ChatPresenter) presenter).sendMessage(chatDetailBean);

                    // clear the input
                    inputEdit.setText("");
                }
            }
            return result;
        }
    };
    /**
     * Only the storage request leads anywhere: the file picker. Other granted codes are ignored.
     */
    private PermissionHelper.PermissionCallback permissionCallback = requestCode -> {
        switch (requestCode) {
            case REQUEST_WRITE_STORAGE:
                openFilePicker();
                break;
        }
    };
    /**
     * Receives upload outcomes from ImageUploadUtil. onChatSent forwards the same bean to the
     * presenter so the server message carries the uploaded attachment. onChatFailed flags the row
     * and redraws it.
     */
    private ImageUploadUtil.UploadListener sendListener = new ImageUploadUtil.UploadListener() {
        @Override
        public void onChatSent(ChatDetailBean bean) {
            bean.setSendError(false);
            ((ChatPresenter) presenter).sendMessage(bean);
        }

        @Override
        public void onChatFailed(ChatDetailBean bean) {
            bean.setSendError(true);
            refreshMessageItem(bean);
        }
    };

    @Override
    public MvpContract.Presenter createPresenter() {
        return newPresenter();
    }

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_chat_detail);
    }

    @Override
    public void initViews() {
        refreshLayout = findViewById(R.id.activity_chat_refresh_layout);
        titleBar = findViewById(R.id.activity_chat_detail_title_bar);
        chatList = findViewById(R.id.activity_chat_list);
        inputEdit = findViewById(R.id.activity_chat_input);
        bottomLayout = findViewById(R.id.activity_chat_bottom_layout);
        picSendLayout = findViewById(R.id.activity_chat_pic_send);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Set before any upload starts from this screen, so results of sendImages, sendFile and
        // retries arrive here.
        ImageUploadUtil.getInstance().setListener(sendListener);

        permissionHelper = new PermissionHelper(this, permissionCallback);

        // Must run before the first load, because loadMessages and every poll pass userId to the
        // presenter.
        readIntentExtras();

        // setup chat list
        setupRecyclerView();

        // refreshing at once.
        startRefresh(refreshLayout);

        startMessagePolling();
    }

    /**
     * start refreshing operation, will show loading indicator
     */
    private void startRefresh(SwipeRefreshLayout refreshLayout) {
        if (refreshLayout == null) {
            return;
        }
        refreshLayout.post(() -> {
            refreshLayout.setRefreshing(true);

            // wait 500ms before loading data
            Observable.timer(500, TimeUnit.MILLISECONDS)
                    .subscribe(aLong -> {
                        // Observable.timer emits on RxJava's computation scheduler by default, so
                        // the first load is requested from that thread.
                        loadMessages();
                    });
        });
    }

    /**
     * All item animation durations are zero and change animations are off. Rows redrawn by
     * notifyItemChanged after a send succeeds or fails then update in place without animating.
     */
    private void setupRecyclerView() {
        adapter = new ChatAdapter(this);

        chatList.setAdapter(adapter);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        chatList.getItemAnimator().setAddDuration(0);
        chatList.getItemAnimator().setChangeDuration(0);
        chatList.getItemAnimator().setMoveDuration(0);
        chatList.getItemAnimator().setRemoveDuration(0);
        ((SimpleItemAnimator) chatList.getItemAnimator()).setSupportsChangeAnimations(false);
        chatList.setLayoutManager(layoutManager);
    }

    /**
     * A missing extra leaves userId or the title null. The title is set here, so titleBar must
     * already be bound by initViews.
     */
    private void readIntentExtras() {
        userId = getIntent().getStringExtra(EXTRA_BY_USER_ID);

        userName = getIntent().getStringExtra(EXTRA_BY_USER_NAME);
        titleBar.setTitle(userName);
    }

    @Override
    public void initListeners() {
        picSendLayout.setOnClickListener(this);

        refreshLayout.setOnRefreshListener(this);

        inputEdit.setOnEditorActionListener(editorActionListener);

        inputEdit.setOnFocusChangeListener(focusListener);

        chatList.setOnTouchListener(touchListener);

        adapter.setListener(adapterListener);

        KeyboardUtil2.addKeyboardListener(bottomLayout, keyboardListener);
    }

    /**
     * The first tick comes after 30 seconds, then every 30 seconds. Each tick runs
     * refreshLatestMessages on the interval's computation thread. The subscription is added to
     * disposables in onSubscribe, so onDestroy ends polling.
     */
    private void startMessagePolling() {
        Observable.interval(30, 30, TimeUnit.SECONDS)
                .doOnNext(aLong -> {
                    refreshLatestMessages();
                })
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(Long aLong) {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Scrolls to the last index of the adapter's current list.
     */
    private void scrollToBottom() {
        if (adapter != null && adapter.getItems() != null) {
            chatList.scrollToPosition(adapter.getItems().size() - 1);
        }
    }

    /**
     * create a new self message and show it in on the chat list view
     *
     * @param type     {@link #TYPE_TEXT, #TYPE_FILE, #TYPE_IMAGE}
     * @param text     text message
     * @param fileInfo file you want to post.
     */
    private ChatDetailBean createSelfMessage(int type, String text, AttachmentBean fileInfo) {
        ChatDetailBean bean = new ChatDetailBean();
        bean.setContent(text);
        bean.setSelf(true);
        bean.setAttachment(fileInfo);
        bean.setShow(((ChatPresenter) presenter).shouldShowTime(adapter.getItems()));
        bean.setShowTime(DateUtil.getCurrentTime());
        bean.setType(type);
        // byUserId holds the peer's id from the intent, not the current user's.
        bean.setByUserId(userId);
        bean.setMsgType(type);

        adapter.addItem(bean);

        scrollToBottom();

        return bean;
    }

    /**
     * Builds one self image bean per local path and appends them all at once. They are then
     * uploaded together, and each is sent after its upload succeeds through sendListener.
     */
    private void sendImages(List<String> imagePaths) {
        List<ChatDetailBean> beans = new ArrayList<>();

        for (int i = 0; i < imagePaths.size(); i++) {
            String detailPath = imagePaths.get(i);

            AttachmentBean imageDetail = new AttachmentBean();

            // getImageSize returns width at index 0 and height at index 1.
            int[] imageWH = BitmapUtil2.getImageSize(imagePaths.get(i));

            // this set image's width and height
            imageDetail.setWidth(imageWH[0]);
            imageDetail.setHeight(imageWH[1]);

            // Holds the local path until the upload gives the attachment a key.
            imageDetail.setUrl(detailPath);

            // create chat detail instance
            ChatDetailBean chatDetail = new ChatDetailBean();
            chatDetail.setSelf(true);
            chatDetail.setMsgType(TYPE_IMAGE);
            chatDetail.setByUserId(userId);
            chatDetail.setAttachment(imageDetail);

            // if is first, show time.
            if (i == 0) {
                // Only the first bean of a batch may show a time. For three images the flags are
                // shouldShowTime(items), false and false.
                chatDetail.setShow(((ChatPresenter) presenter).shouldShowTime(adapter.getItems()));
            } else {
                chatDetail.setShow(false);
            }

            chatDetail.setShowTime(DateUtil.getCurrentTime());
            chatDetail.setType(TYPE_IMAGE);

            beans.add(chatDetail);
        }

        // append the item
        adapter.appendAll(beans);

        // scroll to bottom
        scrollToBottom();

        // upload the images, then send it to our server
        ImageUploadUtil.getInstance().uploadChatDetails(this, beans);
    }

    /**
     * Adds a file row and uploads it. The attachment holds the local path, file name and a display
     * size from Formatter.formatFileSize.
     */
    private void sendFile(String filePath) {
        AttachmentBean fileInfo = new AttachmentBean();
        fileInfo.setUrl(filePath);
        fileInfo.setFileName(FileUtils.getFileName(filePath));

        // file size can not be greater than 10M
        long fileLength = FileUtils.getFileLength(filePath);
        // The limit is 10 * 1024 * 1024 = 10485760 bytes, and a file of exactly that length is
        // rejected. A rejected file shows a toast and adds no row.
        if (fileLength >= 10 * 1024 * 1024) {
            ToastUtils.showMessage("文件大小不能超过10M");
            return;
        }
        fileInfo.setFileSize(Formatter.formatFileSize(this, fileLength));

        ChatDetailBean bean = new ChatDetailBean();
        bean.setSelf(true);
        bean.setMsgType(TYPE_FILE);
        bean.setByUserId(userId);
        bean.setAttachment(fileInfo);
        bean.setShow(((ChatPresenter) presenter).shouldShowTime(adapter.getItems()));
        bean.setShowTime(DateUtil.getCurrentTime());
        bean.setType(TYPE_FILE);

        adapter.addItem(bean);

        scrollToBottom();

        // upload this file
        ImageUploadUtil.getInstance().uploadChatDetail(bean);
    }

    /**
     * A null cursor asks the presenter for the first page.
     */
    public void loadMessages() {
        ((ChatPresenter) presenter).loadMessages(null, userId);
    }

    public ChatPresenter newPresenter() {
        return new ChatPresenter(this);
    }

    @Override
    public void onMessagesLoaded(List<ChatDetailBean> items, boolean hasMore) {
        // show the items.
        adapter.setItems(items);

        // scroll it to bottom
        scrollToBottom();

        if (items != null && items.size() > 0) {
            lastMsgId = items.get(0).getId();
        }
    }

    /**
     * Redraws the row holding this bean. The bean must still be in the adapter's list, because the
     * row is found with List.indexOf and so by the bean's equals.
     */
    private void refreshMessageItem(ChatDetailBean bean) {
        // wrapper
        int index = adapter.getItems().indexOf(bean);
        adapter.notifyItemChanged(index);
    }

    @Override
    public void onMoreMessagesLoaded(List<ChatDetailBean> items, boolean hasMore) {
        // get the first-visible-item position
        int firstVisibleItemPosition = ((LinearLayoutManager) chatList.getLayoutManager()).findFirstVisibleItemPosition();

        // add it's head
        adapter.prependAll(items);

        // scroll to the same position
        chatList.scrollToPosition(firstVisibleItemPosition);

        if (items != null && items.size() > 0) {
            lastMsgId = items.get(0).getId();
        }
    }

    @Override
    public void onLatestMessagesLoaded(List<ChatDetailBean> items) {
        // add to adapter
        adapter.addAllToEnd(items);

        // scroll to bottom
        scrollToBottom();

        // if the last message has a sender, mark read up to it
        if (items != null && items.size() > 0) {
            ChatDetailBean lastMessage = items.get(items.size() - 1);
            if (lastMessage.getByUser() != null) {
                ((ChatPresenter) presenter).markRead(lastMessage.getByUser().getId(), lastMessage.getId());
            }
        }
    }

    @Override
    public void onMessageSent(ChatDetailBean bean) {
        refreshMessageItem(bean);
    }

    @Override
    public void onMessageSendFailed(ChatDetailBean bean, String msg) {
        refreshMessageItem(bean);
    }

    /**
     * Finds the polling cursor by walking the list from the end to the first item not flagged
     * sendError. Failed local sends are skipped. For rows with ids 10 and 11 followed by a failed
     * send, afterId is 11. An empty list, or one where every item failed, gives a null afterId.
     */
    private void refreshLatestMessages() {
        Log.i(TAG, "obtainLatestMessage: 刷新");

        // get the list for search last message id
        List<ChatDetailBean> items = adapter.getItems();

        Long afterId = null;

        // we can not use item which send failed for search
        for (int i = items.size() - 1; i >= 0; i--) {
            if (!items.get(i).isSendError()) {
                afterId = items.get(i).getId();
                break;
            }
        }

        // load latest message
        ((ChatPresenter) presenter).loadLatestMessages(afterId, userId);
    }

    private void checkBelongs(ChatDetailBean bean) {
        if (bean == null || bean.getByUser() == null) {
            return;
        }
    }

    @Override
    public void hideLoading() {
        stopRefreshing(refreshLayout);
    }

    /**
     * Posted so the indicator change runs on the main thread's queue whatever thread calls
     * hideLoading.
     */
    public void stopRefreshing(SwipeRefreshLayout refreshLayout) {
        if (refreshLayout == null) {
            return;
        }
        refreshLayout.post(() -> refreshLayout.setRefreshing(false));
    }

    @Override
    public void showMessage(String msg) {
        ToastUtils.showMessage(msg);
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void onRefresh() {
        ((ChatPresenter) presenter).loadMessages(lastMsgId, userId);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_PICK_FILE:
                    if (data == null) {
                        return;
                    }

                    Uri uri = data.getData();
                    String localPath = FileUtils.getRealPathFromUri(this, uri);
                    String ext = StringUtils.getExtension(localPath);

                    if (StringUtils.equalsIgnoreCase(ext, "png") || StringUtils.equalsIgnoreCase(ext, "jpeg") || StringUtils.equalsIgnoreCase(ext, "jpg")) {
                        ArrayList<String> list = new ArrayList<>();
                        list.add(localPath);

                        // send this image
                        sendImages(list);

                    } else {
                        sendFile(localPath);
                    }
                    break;

                // photo picker request
                case 233:
                    if (data == null) {
                        return;
                    }

                    List<String> images = data.getStringArrayListExtra("SELECTED_PHOTOS");
                    if (images != null && images.size() > 0) {
                        sendImages(images);
                    } else {
                        ToastUtils.showMessage("选择图片失败, 请重新选择!");
                    }
                    break;
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (photoPickerConfig != null) {
            photoPickerConfig.onRequestPermissionsResult(this, requestCode, permissions, grantResults, this);
        }
        if (permissionHelper != null) {
            permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onPermissionGranted() {
        if (photoPickerConfig == null) {
            photoPickerConfig = PhotoPicker.builder();
        }

        openPhotoPicker(photoPickerConfig);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        ImageUploadUtil.getInstance().release();

        disposables.dispose();
    }

    @Override
    public void onClick(View v) {
        if (v == picSendLayout) {
            showAttachmentDialog();
        }
    }

    /**
     * Two options. Position 0 opens the photo picker directly. Position 1 asks for write-storage
     * permission, and the file picker opens only through permissionCallback once it is granted.
     */
    private void showAttachmentDialog() {
        ArrayList<String> items = new ArrayList<>();
        items.add("相册");
        items.add("文件");

        BottomOperateDialog dialog = BottomOperateDialog.newInstance(items);
        dialog.setOnOperateListener(position -> {
            switch (position) {
                case 0:
                    openPhotoPicker(photoPickerConfig);
                    break;

                case 1:
                    if (permissionHelper != null) {
                        permissionHelper.requestPermissions(REQUEST_WRITE_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    }
                    break;
            }
        });
        dialog.show(this);
    }

    /**
     * Accepts any MIME type. CATEGORY_OPENABLE limits results to content that can be opened as a
     * stream.
     */
    private void openFilePicker() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        startActivityForResult(intent, REQUEST_PICK_FILE);
    }

    private void openPhotoPicker(PhotoPicker.PhotoPickerBuilder builder) {
        if (builder == null) {
            builder = PhotoPicker.builder();
        }

        // Allows up to 9 photos with camera, no GIFs, a 4-column grid and preview. The result
        // arrives in onActivityResult under 233, and the transition below slides the picker in
        // from the bottom.
        builder.setPhotoCount(9)
                .setShowCamera(true)
                .setShowGif(false)
                .setPreviewEnabled(true)
                .setGridColumnCount(4)
                .setShowSelectionIndex(false)
                .start(ChatRecordActivity.this, 233);

        overridePendingTransition(R.anim.slide_in_bottom, R.anim.no_move);
    }

    /**
     * The name comes before the id, the reverse of how the extras are read.
     */
    public static void start(Context context, String userName, String userId) {
        Intent intent = new Intent();
        intent.setClass(context, ChatRecordActivity.class);
        intent.putExtra(EXTRA_BY_USER_NAME, userName);
        intent.putExtra(EXTRA_BY_USER_ID, userId);
        context.startActivity(intent);
    }

    @Override
    public void onMessageSubmitted(String userId, boolean hasIdentify) {
        // Nothing on this screen waits for the identify check; texts are sent through sendMessage.
    }

    @Override
    public void onError(String msg, boolean isNetError) {
        if (isNetError) {
            return;
        }
    }
}
