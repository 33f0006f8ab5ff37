/*
 * Collects the first page of a new user's profile (nickname, gender, optional height, weight, hair
 * choice, invite code and avatar) and posts it to the user-update endpoint. Height, weight, hair
 * and invite values come back from chooser screens started with startActivityForResult and are
 * routed by request code in onActivityResult. The hair chooser opens only after the hair list has
 * been fetched and handed over through a static field on ChooseHairActivity. The avatar goes from
 * the picker to AvatarUploadTask, which saves it to a fixed file, then through Tiny compression to
 * a multipart upload whose subscription is held in compositeDisposable until onDestroy. Stored
 * preferences both prefill the form and record the outcome of a successful submit, which moves on
 * to the step 3 screen.
 */
package com.beldador.nothing.activity.userinfo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.pelsarel.diary.widget.CircularImage;
import com.beldador.nothing.R;
import com.beldador.nothing.activity.setting.ChooseHairActivity;
import com.beldador.nothing.activity.setting.ChooseHeightActivity;
import com.beldador.nothing.activity.setting.ChooseWeightActivity;
import com.beldador.nothing.base.BaseActivity;
import com.beldador.nothing.module.model.dto.request.RequestBaseDTO;
import com.beldador.nothing.module.model.dto.request.UpdateRequestDTO;
import com.beldador.nothing.module.model.dto.request.UploadHeadRequestDTO;
import com.beldador.nothing.module.model.dto.response.GetHairResponseDTO;
import com.beldador.nothing.module.model.dto.response.UploadPicResponseDTO;
import com.beldador.nothing.util.AppPreferences;
import com.beldador.nothing.util.ServerConfig;
import com.beldador.nothing.util.HttpUtils;
import com.beldador.nothing.util.ImageLoaderHelper;
import com.beldador.nothing.version2.beblogger.bloggerinfo.WriteDatumActivity;
import com.taltato.common.picker.PhotoPicker;
import com.taltato.common.util.GlideLoader;
import com.taltato.common.util.StringUtils;
import com.zxy.tiny.Tiny;
import com.zxy.tiny.callback.FileCallback;
import com.loopj.android.http.RequestParams;

import io.reactivex.disposables.Disposable;

import java.io.File;

import okhttp3.RequestBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;

public class CreateUserInfoStep1Activity extends BaseActivity implements View.OnClickListener {
    EditText etNickname;
    TextView tvInviteCode;
    TextView tvNext;
    TextView tvSexMale;
    TextView tvSexFemale;
    TextView tvSex;
    CircularImage avatarView;
    RelativeLayout inviteLayout;
    View placeholderView;
    PopupWindow popupWindow;
    View shadowView;
    PhotoPicker imagePicker;
    EditText etHeight;
    EditText etWeight;
    EditText etHair;
    View heightView;
    View weightView;
    View hairView;
    /**
     * Set only from the hair chooser's result; the text field shows the hair name, but the update
     * request carries this id, and only when it is non-empty.
     */
    String hairId;
    private final Activity thisActivity = this;
    /**
     * Holds 1 or 2, matching updateSexSelection; it is sent to the server as its string form, e.g.
     * "2".
     */
    int gender = 2;
    /**
     * Blocks a second hair-list request while one is in flight, so repeated taps on the three hair
     * views start at most one chooser; cleared in the request's finish callback.
     */
    boolean isRequesting = false;
    /**
     * onActivityResult switches on these codes to decide which field a chooser's result fills.
     */
    public static final int REQUEST_CODE_HAIR = 0x674;
    public static final int REQUEST_CODE_HEIGHT = 0x675;
    public static final int REQUEST_CODE_WEIGHT = 0x676;
    public static final int REQUEST_CODE_INVITE = 0x677;
    /**
     * Keys under which the chooser screens return their values; EXTRA_HEIGHT and EXTRA_HAIR also
     * carry the current text out to the chooser.
     */
    public static final String EXTRA_HEIGHT = "height";
    public static final String EXTRA_WEIGHT = "weight";
    public static final String EXTRA_HAIR = "hair";
    public static final String EXTRA_INVITE = "invite";
    public static final String EXTRA_HAIR_ID = "hairid";

    /**
     * Created in initView and disposed in onDestroy; each avatar upload adds its subscription
     * here.
     */
    private io.reactivex.disposables.CompositeDisposable compositeDisposable;

    /**
     * Relies on the views bound in initView, so initView has to run first. Prefills nickname and
     * avatar from preferences and highlights Next when a nickname is already present.
     */
    @Override
    protected void initData() {
        if (!StringUtils.isEmpty(AppPreferences.getInstance(thisActivity).getString("sp_username"))) {
            etNickname.setText(AppPreferences.getInstance(thisActivity).getString("sp_username"));
        }
        if (!StringUtils.isEmpty(AppPreferences.getInstance(thisActivity).getString("sp_useravatar"))) {
            ImageLoaderHelper.displayDefault(AppPreferences.getInstance(thisActivity).getString("sp_useravatar"), avatarView);
        }
        if (etNickname.getText().toString().length() > 0) {
            tvNext.setTextColor(0xFF4B9DFF);
        }
        etNickname.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Only recolours Next when the text is non-empty; clearing the field leaves the
                // colour as it was.
                if (etNickname.getText().toString().length() > 0) {
                    tvNext.setTextColor(0xFF4B9DFF);
                }
            }
        });

        // Starts with gender 2 so the button backgrounds and tvSex agree with the field's starting
        // value.
        updateSexSelection(2);
    }

    /**
     * Binds every view, routes all clicks to onClick and prefills the invite code that
     * onActivityResult stored on an earlier visit.
     */
    @Override
    protected void initView() {
        setContentView(R.layout.activity_create_user_info_step1);
        tvNext = (TextView) findViewById(R.id.activity_create_user_info_step1_next);
        tvSexFemale = (TextView) findViewById(R.id.activity_create_user_info_sex_f);
        tvSexMale = (TextView) findViewById(R.id.activity_create_user_info_sex_m);
        avatarView = (CircularImage) findViewById(R.id.activity_create_user_info_user_avatar);
        tvSex = (TextView) findViewById(R.id.activity_create_user_sex_tv);
        etNickname = (EditText) findViewById(R.id.activity_create_user_info_user_nickname);
        tvInviteCode = (TextView) findViewById(R.id.activity_login_main_register_invitenum);
        inviteLayout = (RelativeLayout) findViewById(R.id.etInviteCodeLayout);
        shadowView = findViewById(R.id.activity_create_user_info_step1_shadow);
        etHeight = (EditText) findViewById(R.id.activity_create_user_info_step1_et_height);
        etWeight = (EditText) findViewById(R.id.activity_create_user_info_step1_et_weight);
        etHair = (EditText) findViewById(R.id.activity_create_user_info_step1_et_hair);
        heightView = findViewById(R.id.activity_create_user_info_step1_height_view);
        weightView = findViewById(R.id.activity_create_user_info_step1_weight_view);
        hairView = findViewById(R.id.activity_create_user_info_step1_hair_view);
        tvNext.setOnClickListener(this);
        heightView.setOnClickListener(this);
        weightView.setOnClickListener(this);
        hairView.setOnClickListener(this);
        etHair.setOnClickListener(this);
        inviteLayout.setOnClickListener(this);
        findViewById(R.id.activity_create_user_info_step1_title_hair_rl).setOnClickListener(this);
        tvSexMale.setOnClickListener(this);
        tvSexFemale.setOnClickListener(this);
        avatarView.setOnClickListener(this);
        // Created here so any upload started later has a container to join.
        compositeDisposable = new io.reactivex.disposables.CompositeDisposable();
        String inviteCode = AppPreferences.getInstance(this).getString(AppPreferences.INVITE_CODE);
        if (!StringUtils.isEmpty(inviteCode)) {
            tvInviteCode.setText(inviteCode);
        }
    }

    /**
     * Sets the two button backgrounds, the gender field and the label together; any value other
     * than 1 or 2 changes nothing.
     */
    private void updateSexSelection(int sex) {
        if (sex == 1) {
            tvSexMale.setBackgroundResource(R.drawable.sex_choose_on);
            tvSexFemale.setBackgroundResource(R.drawable.sex_choose_off);
            gender = 1;
            tvSex.setText("男");
        } else if (sex == 2) {
            tvSexMale.setBackgroundResource(R.drawable.sex_choose_off);
            tvSexFemale.setBackgroundResource(R.drawable.sex_choose_on);
            gender = 2;
            tvSex.setText("女");
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.activity_create_user_info_step1_next:
                submitUserInfo();
                break;
            case R.id.activity_create_user_info_sex_f:
                updateSexSelection(2);
                break;
            case R.id.activity_create_user_info_sex_m:
                updateSexSelection(1);
                break;
            case R.id.activity_create_user_info_user_avatar:
                showAvatarPicker();
                break;
            case R.id.activity_create_user_info_step1_height_view:
                openHeightChooser();
                break;
            case R.id.activity_create_user_info_step1_weight_view:
                openWeightChooser();
                break;
            // The hair text field, the hair row and the hair title all lead to the same
            // fetch-then-choose flow.
            case R.id.activity_create_user_info_step1_et_hair:
            case R.id.activity_create_user_info_step1_hair_view:
            case R.id.activity_create_user_info_step1_title_hair_rl:
                onHairClick();
                break;
            case R.id.etInviteCodeLayout:
                // The invite screen is started with REQUEST_CODE_INVITE, and its result is stored
                // in onActivityResult.
                WriteDatumActivity.startWithType(this, REQUEST_CODE_INVITE);
                break;
        }
    }

    private void onHairClick() {
        requestHairList();
    }

    /**
     * Posts an empty base request for the hair list; on code "1" the parsed list is placed in
     * ChooseHairActivity's static field before that screen starts, so the chooser finds the data
     * already there. Any other code opens nothing, and the finish callback re-enables later
     * requests either way.
     */
    private void requestHairList() {
        if (isRequesting) {
            return;
        }
        isRequesting = true;
        RequestBaseDTO requestBaseDTO = new RequestBaseDTO();
        HttpUtils.postEntity(thisActivity, ServerConfig.hairListUrl, HttpUtils.toJsonEntity(requestBaseDTO),
                new HttpUtils.SuccessCallback() {
                    @Override
                    public void onSuccess(String requestCode, String retMsg, String data) {
                        if (requestCode.equals("1")) {
                            ChooseHairActivity.hairResponse = JSON.parseObject(data, GetHairResponseDTO.class);
                            Intent intent = new Intent(thisActivity, ChooseHairActivity.class);
                            intent.putExtra(EXTRA_HAIR, etHair.getText().toString());
                            startActivityForResult(intent, REQUEST_CODE_HAIR);
                        }
                    }
                }, new HttpUtils.FinishCallback() {
                    @Override
                    public void onFinish() {
                        isRequesting = false;
                    }
                });
    }

    /**
     * Passes the current weight text so the chooser can start from the existing value.
     */
    private void openWeightChooser() {
        Intent intent = new Intent(thisActivity, ChooseWeightActivity.class);
        intent.putExtra("Weight", etWeight.getText().toString());
        startActivityForResult(intent, REQUEST_CODE_WEIGHT);
    }

    private void openHeightChooser() {
        Intent intent = new Intent(thisActivity, ChooseHeightActivity.class);
        intent.putExtra(EXTRA_HEIGHT, etHeight.getText().toString());
        startActivityForResult(intent, REQUEST_CODE_HEIGHT);
    }

    /**
     * Builds a fresh picker on each tap and keeps it in imagePicker, because onActivityResult and
     * onRequestPermissionsResult forward to it; a picked bitmap is handed to AvatarUploadTask.
     */
    private void showAvatarPicker() {
        imagePicker = new PhotoPicker.Builder(this).setTitle("拍摄头像").setOnPhotoPickedListener(new PhotoPicker.Builder.OnPhotoPickedListener() {
            @Override
            public void onPhotoPicked(Bitmap bitmap) {
                new AvatarUploadTask(bitmap).execute(new String[0]);
            }

        }).build()
                .show(tvNext, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Every result is forwarded to the picker first, whatever its code, so camera and gallery
     * results reach it; only RESULT_OK results with data then fill the matching field, while
     * cancelled results leave fields unchanged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (imagePicker != null) {
            imagePicker.onActivityResult(requestCode, resultCode, data);
        }
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_HEIGHT:
                    if (data != null) {
                        String height = data.getExtras().getString(EXTRA_HEIGHT);
                        etHeight.setText(height);
                    }
                    break;
                case REQUEST_CODE_WEIGHT:
                    if (data != null) {
                        String weight = data.getExtras().getString(EXTRA_WEIGHT);
                        etWeight.setText(weight);
                    }
                    break;
                case REQUEST_CODE_HAIR:
                    if (data != null) {
                        String hair = data.getExtras().getString(EXTRA_HAIR);
                        // Kept apart from the displayed name because submitUserInfo sends the id.
                        hairId = data.getExtras().getString(EXTRA_HAIR_ID);
                        etHair.setText(hair);
                    }
                    break;
                case REQUEST_CODE_INVITE:
                    if (data != null) {
                        // Read with the literal key "invite", the same value as EXTRA_INVITE.
                        String inviteCode = data.getStringExtra("invite");
                        tvInviteCode.setText(inviteCode);
                        // Persisted so initView can prefill the invite code the next time this
                        // screen opens.
                        AppPreferences.getInstance(this).putString(AppPreferences.INVITE_CODE, inviteCode);
                    }
                    break;
            }
        }
    }

    /**
     * Forwards permission answers so the picker can continue after asking for camera or storage
     * access.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (imagePicker != null) {
            imagePicker.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * 上传头像
     */
    private void uploadAvatar(String filePath) {
        // Sends the user id as JSON under "req", the token under "accessToken" and the compressed
        // file as the "headFile" part. On success the returned URL is shown and stored in
        // "sp_useravatar", which also stops submitUserInfo from writing the default avatar.
        UploadHeadRequestDTO head = new UploadHeadRequestDTO();
        head.setUserId(AppPreferences.getInstance(thisActivity).getString("sp_userid"));
        RequestParams params = new RequestParams();
        params.put("req", JSON.toJSONString(head));
        params.put("accessToken", AppPreferences.getInstance(thisActivity).getString("sp_usertoken"));
        File file = new File(filePath);
        RequestBody filePart = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        MultipartBody.Part part = MultipartBody.Part.createFormData("headFile", file.getName(), filePart);

        com.beldador.nothing.version2.http.api.HttpUtils.request(com.beldador.nothing.version2.http.api.HttpUtils.getApiService().uploadHead(part, params),
                new com.beldador.nothing.version2.http.api.HttpUtils.ResponseCallback<UploadPicResponseDTO>() {
                    @Override
                    public void onSuccess(UploadPicResponseDTO responseDTO) {
                        GlideLoader.getInstance().loadRoundedImage(CreateUserInfoStep1Activity.this
                                , responseDTO.getUrl(), avatarView);
                        AppPreferences.getInstance(thisActivity).putString("sp_useravatar", responseDTO.getUrl());
                        showToast(R.string.update_head_success);
                    }

                    @Override
                    public void onFailure(String code, String message) {
                        showToast("头像上传失败");
                    }

                    @Override
                    public void onSubscribe(Disposable subscribe) {
                        // Registering the subscription lets onDestroy dispose a pending upload, so
                        // its callbacks cannot reach views of a destroyed screen.
                        if (compositeDisposable != null) {
                            compositeDisposable.add(subscribe);
                        }
                    }
                });
    }

    /**
     * doInBackground writes the bitmap to disk off the main thread, and onPostExecute then starts
     * compression and upload on the main thread; it is executed with an empty String array.
     */
    class AvatarUploadTask extends AsyncTask {

        Bitmap bitmap;

        public AvatarUploadTask(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return saveAvatarFile((String[]) params);
        }

        @Override
        protected void onPostExecute(Object o) {
            compressAndUpload((String) o);
        }

        protected String saveAvatarFile(String... params) {
            // The file name has to match the one compressAndUpload reads back.
            StringUtils.saveBitmap(PhotoPicker.SAVE_DIR, "nothing_avatar.jpg", bitmap);
            return null;
        }

        /**
         * Compresses the saved avatar file and uploads the output only when Tiny reports success;
         * a failed compression ends the flow with no message.
         */
        protected void compressAndUpload(String result) {
            super.onPostExecute(result);
            Tiny.FileCompressOptions options = new Tiny.FileCompressOptions();
            File file = new File(PhotoPicker.SAVE_DIR + "nothing_avatar.jpg");
            Tiny.getInstance().source(file).asFile().withOptions(options)
                    .compress(new FileCallback() {
                        @Override
                        public void callback(boolean isCompress, String outFile) {
                            if (isCompress) {
                                uploadAvatar(outFile);
                            }
                        }
                    });
        }

    }

    /**
     * 提交＋跳转步骤
     */
    private void submitUserInfo() {
        // A nickname is the only required field; an empty one stops the submit with a toast.
        if (etNickname.getText().toString().length() <= 0) {
            showToast("昵称不能为空");
            return;
        }
        UpdateRequestDTO updateRequestDTO = new UpdateRequestDTO();
        // User id, height, weight and hair id are set only when non-empty, so blank optional
        // fields are left off the request.
        if (!StringUtils.isEmpty(AppPreferences.getInstance(thisActivity).getString("sp_userid"))) {
            updateRequestDTO.setUserId(AppPreferences.getInstance(thisActivity).getString("sp_userid"));
        }
        updateRequestDTO.setName(etNickname.getText().toString());
        updateRequestDTO.setGender("" + gender);
        if (!StringUtils.isEmpty(etHeight.getText().toString()))
            updateRequestDTO.setHeight(etHeight.getText().toString());
        if (!StringUtils.isEmpty(etWeight.getText().toString()))
            updateRequestDTO.setWeight(etWeight.getText().toString());
        if (!StringUtils.isEmpty(hairId))
            updateRequestDTO.setHairId(hairId);
        HttpUtils.postEntitySimple(thisActivity, ServerConfig.updateUserUrl, HttpUtils.toJsonEntity(updateRequestDTO),
                new HttpUtils.SuccessCallback() {
                    @Override
                    public void onSuccess(String s, String retMsg, String data) {
                        // Code "1" records the nickname and the info step "2", supplies a default
                        // avatar when none was uploaded, and sets the user type to "2" when an
                        // invite code is shown or "1" otherwise, then opens step 3 and finishes
                        // this screen; other codes only show the server message.
                        if (s.equals("1")) {
                            showToast(R.string.update_knowledge_success);
                            AppPreferences.getInstance(thisActivity).putString("sp_username", etNickname.getText().toString());
                            AppPreferences.getInstance(thisActivity).putString("sp_info_step", "2");
                            Intent intent = new Intent(thisActivity, CreateUserInfoStep3Activity.class);
                            if (StringUtils.isEmpty(AppPreferences.getInstance(thisActivity).getString("sp_useravatar"))) {
                                AppPreferences.getInstance(thisActivity).putString("sp_useravatar", "http://avatars.example/default_head.png");
                            }
                            if (!StringUtils.isEmpty(tvInviteCode.getText().toString())) {
                                AppPreferences.getInstance(thisActivity).putString("sp_user_type", "2");
                            } else {
                                AppPreferences.getInstance(thisActivity).putString("sp_user_type", "1");
                            }
                            startActivity(intent);
                            finishAnimated(false);
                        } else if (s.equals("user.name.repeat")) {
                            showToast(retMsg);
                        } else {
                            showToast(retMsg);
                        }
                    }
                });
    }

    /**
     * Swallows the back key, so this step can be left only by submitting.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposes any avatar upload still running when the screen goes away.
        if (compositeDisposable != null) {
            compositeDisposable.dispose();
        }
    }
}
