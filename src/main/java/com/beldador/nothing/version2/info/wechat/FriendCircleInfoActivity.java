/*
 * Edits a friend-circle social account: the user picks one screenshot and enters a friend count,
 * then binds the account, or unbinds it from the title bar. start() passes the stored screenshot
 * url, friend count, social id and bound flag, and initIntentData puts them into the views. On
 * commit, a newly picked photo is uploaded through PictureUploadUtil, and the result comes back as
 * an EventBus DataEvent before binding; otherwise the existing url is bound directly. Bind and
 * unbind both call updateSocialInfo, and on success the activity returns RESULT_OK and finishes.
 */
package com.beldador.nothing.version2.info.wechat;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.beldador.nothing.R;
import com.beldador.nothing.util.PictureUploadUtil;
import com.beldador.nothing.version2.base.BaseActivity;
import com.beldador.nothing.version2.http.api.HttpUtils;
import com.beldador.nothing.widget.TitleBar;
import com.taltato.common.glide.GlideHelper;
import com.taltato.common.module.event.DataEvent;
import com.taltato.common.module.request.BindAccountRequestDTO;
import com.taltato.common.module.response.PictureInfo;
import com.taltato.common.util.StringUtils;
import com.taltato.common.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import me.iwf.photopicker.PhotoPicker;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * @Description 微信朋友圈编辑.
 */

public class FriendCircleInfoActivity extends BaseActivity implements View.OnClickListener, TitleBar.OnRightClickListener, PhotoPicker.PermissionCallback {
    private static final String URL_KEY = "intent_url";
    private static final String SOCIAL_ID_KEY = "intent_socialId";
    private static final String FRIEND_NUM_KEY = "intent_friend_num";
    private static final String HAS_BIND_KEY = "intent_has_bind";
    private EditText friendNumInput;
    private ImageView screenshotView;
    private Button commitButton;
    private TitleBar titleBar;
    /**
     * Defaults to 0 when the extra is absent.
     */
    private int socialId;
    private int friendNum;
    /**
     * Url of the already stored screenshot; null or empty means there is none, so commit has to
     * upload a new one.
     */
    private String url;

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_friend_circle);
    }

    @Override
    public void initViews() {
        friendNumInput = (EditText) findViewById(R.id.et_friend_num);
        screenshotView = (ImageView) findViewById(R.id.iv_screenshot);
        commitButton = (Button) findViewById(R.id.activity_friend_circle_commit_btn);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Paired with unregister in onDestroy; without it, upload results never reach onEvent.
        // titleBar is created here too, so initListeners must run after initData.
        EventBus.getDefault().register(this);
        titleBar = new TitleBar(this, R.id.activity_friend_circle_title_bar);
        titleBar.getBackView().setVisibility(View.VISIBLE);
        titleBar.getTitleView().setText("微信朋友圈");
        // disposables and dataManager must exist before commit or a request is triggered.
        disposables = new CompositeDisposable();
        dataManager = PictureUploadUtil.getInstance();
        initIntentData();
    }

    private void initIntentData() {
        socialId = getIntent().getIntExtra(SOCIAL_ID_KEY, 0);
        url = getIntent().getStringExtra(URL_KEY);
        friendNum = getIntent().getIntExtra(FRIEND_NUM_KEY, 0);

        if (!StringUtils.isEmpty(url)) {
            GlideHelper
                    .with(this)
                    .load(url)
                    .centerCrop()
                    .into(screenshotView);

        }
        // A count of 0 or less leaves the input empty instead of showing 0.
        if (friendNum > 0) {
            friendNumInput.setText(friendNum + "");
        }
        // The unbind action appears only for an account that is already bound.
        if (getIntent().getBooleanExtra(HAS_BIND_KEY, false)) {
            titleBar.getRightView().setVisibility(View.VISIBLE);
            titleBar.getRightView().setText("解绑");
            titleBar.getRightView().setTextColor(getResources().getColor(R.color.black));
        } else {
            titleBar.getRightView().setVisibility(View.GONE);
        }


    }


    @Override
    public void initListeners() {
        titleBar.setOnRightClickListener(this);
        screenshotView.setOnClickListener(this);
        commitButton.setOnClickListener(this);
    }

    // Result of uploading the selected screenshot.
    @Subscribe()
    public void onEvent(DataEvent event) {
        // Upload results arrive with type "uploading_img"; other event types are ignored.
        if (event == null || event.type == null) return;
        if (event.type.equals("uploading_img")) {
            if (event.data instanceof List) {
                // Reads the friend count again, since the user may have cleared it while the
                // upload ran; in that case the loading indicator closes and nothing is bound.
                String friendNum = friendNumInput.getText().toString();
                if (StringUtils.isEmpty(friendNum)) {
                    ToastUtils.showMessage("请填写好友数量");
                    loadingHelper.dismiss();
                } else {
                    // Uses only the first picture (the picker allows one) and appends its key to a
                    // fixed prefix to form the stored url. The loading indicator stays up until
                    // the bind request ends.
                    bind("https://images.example/" + ((List<PictureInfo>) event.data).get(0).getKey(), friendNum);
                }
            } else {
                // Any data that is not a List counts as a failed upload.
                loadingHelper.dismiss();
                ToastUtils.showMessage("图片上传失败, 请稍后重试");
            }

        }

    }


    /**
     * The friend count is sent exactly as the text the user typed.
     */
    private void bind(String url, String friendNum) {
        BindAccountRequestDTO dto = new BindAccountRequestDTO();
        dto.setName("微信朋友圈");
        dto.setFansNum(friendNum);
        dto.setLinkUrl(url);
        dto.setSocialId(socialId);
        requestBindAccount(dto, true);
    }

    @Override
    public void onRightClick() {
        unbind();
    }

    /**
     * isBind only selects the success message; bind and unbind both use the same updateSocialInfo call.
     */
    private void requestBindAccount(BindAccountRequestDTO dto, final boolean isBind) {
        // onSuccess and onFailure both dismiss the loading indicator; only success sets RESULT_OK
        // and closes the screen.
        HttpUtils.request(HttpUtils.getApiService().updateSocialInfo(dto), new HttpUtils.ResponseCallback<Object>() {
            @Override
            public void onSuccess(Object result) {
                loadingHelper.dismiss();
                ToastUtils.showMessage(isBind ? "绑定成功!" : "解绑成功!");
                setResult(Activity.RESULT_OK);
                finish();
            }

            @Override
            public void onFailure(String errCode, String errMsg) {
                ToastUtils.showMessage(errMsg);
                loadingHelper.dismiss();
            }

            @Override
            public void onSubscribe(Disposable d) {
                // Collected so that onDestroy can dispose a request still in flight.
                if (disposables != null) {
                    disposables.add(d);
                }
            }
        });
    }

    /**
     * Starts empty; onActivityResult may replace it with null when the picker returns no list,
     * which is why every reader checks for null.
     */
    private ArrayList<String> selectedPhotos = new ArrayList<>();
    private PhotoPicker.PhotoPickerBuilder photoPicker;
    private CompositeDisposable disposables;
    private PictureUploadUtil dataManager;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_friend_circle_commit_btn:
                commit();
                break;
            case R.id.iv_screenshot:
                photoPicker = PhotoPicker.builder();
                openPhotoPicker(photoPicker);
                break;
            default:
                break;
        }
    }

    private void commit() {
        // Needs either a newly picked photo or an existing url.
        if ((selectedPhotos == null || selectedPhotos.size() <= 0) && StringUtils.isEmpty(url)) {
            ToastUtils.showMessage("请上传朋友圈截图!");
            return;
        }

        if (StringUtils.isEmpty(friendNumInput.getText().toString())) {
            ToastUtils.showMessage("请填写好友数量");
            return;
        }

        // Given the first check, this branch runs whenever a photo was picked, so a new selection
        // replaces the stored url; otherwise the existing url is bound again without uploading.
        if ((selectedPhotos != null && selectedPhotos.size() > 0) || StringUtils.isEmpty(url)) {
            loadingHelper.show();
            dataManager.uploadPictures(selectedPhotos);

        } else {
            loadingHelper.show();
            bind(url, friendNumInput.getText().toString());
        }

    }

    /**
     * Sends only the social id, with isBind false so the unbind message is shown.
     */
    private void unbind() {
        BindAccountRequestDTO dto = new BindAccountRequestDTO();
        dto.setSocialId(socialId);
        requestBindAccount(dto, false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 233 is the request code that openPhotoPicker passes to start.
        if (resultCode == RESULT_OK && requestCode == 233) {

            if (data == null) return;
            // Replaces any earlier selection; the first path is shown as the preview.
            selectedPhotos = data.getStringArrayListExtra("SELECTED_PHOTOS");

            if (selectedPhotos != null && selectedPhotos.size() > 0) {
                GlideHelper
                        .with(this)
                        .load(selectedPhotos.get(0))
                        .centerCrop()
                        .into(screenshotView);
            } else {
                ToastUtils.showMessage("选择图片失败, 请重新选择!");
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // photoPicker is set only after the screenshot has been tapped or onPermissionGranted has
        // run; until then the result is ignored.
        if (photoPicker != null) {
            photoPicker.onRequestPermissionsResult(this, requestCode, permissions, grantResults, this);
        }
    }

    private void openPhotoPicker(PhotoPicker.PhotoPickerBuilder builder) {
        if (builder == null) return;
        // One photo, no camera or GIFs, four columns, with the current selection pre-checked.
        builder.setPhotoCount(1)
                .setShowCamera(false)
                .setShowGif(false)
                .setPreviewEnabled(true)
                .setGridColumnCount(4)
                .setShowSelectionIndex(false)
                .setSelected(selectedPhotos)
                .start(this, 233);
        // Applied right after launching the picker so that it slides in from the bottom.
        this.overridePendingTransition(R.anim.slide_in_bottom, R.anim.no_move);
    }


    @Override
    public void onPermissionGranted() {
        // Called by the picker once permission is granted; creates a builder if no screenshot tap
        // has done so yet.
        if (photoPicker == null) {
            photoPicker = PhotoPicker.builder();
        }
        openPhotoPicker(photoPicker);
    }


    /**
     * The caller receives RESULT_OK under requestCode after a successful bind or unbind.
     */
    public static void start(Activity activity, int friendNum, String url, int socialId, boolean hasBind, int requestCode) {
        Intent intent = new Intent();
        intent.setClass(activity, FriendCircleInfoActivity.class);
        intent.putExtra(URL_KEY, url);
        intent.putExtra(SOCIAL_ID_KEY, socialId);
        intent.putExtra(FRIEND_NUM_KEY, friendNum);
        intent.putExtra(HAS_BIND_KEY, hasBind);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Disposing stops any pending updateSocialInfo request, so its callbacks no longer run
        // after destruction.
        if (disposables != null) {
            disposables.dispose();
        }
    }
}
