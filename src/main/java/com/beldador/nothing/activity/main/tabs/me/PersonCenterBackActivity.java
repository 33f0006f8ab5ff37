/*
 * Shows a user's profile backdrop: name, description, follower and following counts, an area,
 * height and hair line, and a cover image the profile's owner can replace. initView binds views,
 * reads the intent, registers for EventBus string events and opens PersonCenterDialogFragment
 * straight away. The profile itself is fetched only when an ACTION_INIT or ACTION_UPDATE event
 * arrives or the result handler gets request code 147364, since initData is empty. Replacing the
 * cover runs from the popup through a permission request, a PhotoUtils pick or capture, a crop, a
 * JPEG save under photoDir and a multipart upload. The back key and the finish button switch
 * between the dialog and the bare backdrop.
 */
package com.beldador.nothing.activity.main.tabs.me;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.beldador.nothing.R;
import com.beldador.nothing.activity.main.tabs.me.fragment.PersonCenterDialogFragment;
import com.beldador.nothing.base.BaseFragmentActivity;
import com.beldador.nothing.module.model.dto.request.GetUserInfoRequestDTO;
import com.beldador.nothing.module.model.dto.request.UploadHeadRequestDTO;
import com.beldador.nothing.module.model.dto.response.GetUserInfoResponseDTO;
import com.beldador.nothing.util.AppPreferences;
import com.beldador.nothing.util.BarUtil;
import com.beldador.nothing.util.BitmapUtil;
import com.beldador.nothing.util.HttpUtils;
import com.beldador.nothing.util.ImageLoaderHelper;
import com.beldador.nothing.util.PhotoUtils;
import com.beldador.nothing.util.ServerConfig;
import com.loopj.android.http.RequestParams;
import com.taltato.common.util.PermissionHelper;
import com.taltato.common.util.StringUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class PersonCenterBackActivity extends BaseFragmentActivity implements View.OnClickListener, PermissionHelper.PermissionCallback {
    private static final String TAG = "PersonCenterBackActivit";

    public static final String KEY_USER = "user";
    /**
     * The three ACTION_ strings are posted as plain EventBus String events and matched
     * case-insensitively in onEvent.
     */
    public static final String ACTION_BACK = "PersonCenterBackActivity_back";
    public static final String ACTION_UPDATE = "PersonCenterBackActivity_updata";
    public static final String ACTION_INIT = "PersonCenterBackActivity_init";

    /**
     * Request codes 7 and 8 go to PermissionHelper and come back in onPermissionGranted to pick
     * from the gallery or capture a photo.
     */
    public static final int REQUEST_CODE_WRITE_STORAGE = 7;
    public static final int REQUEST_CODE_CAMERA = 8;
    public static final int REQUEST_CODE_EDIT = 2726;
    /**
     * Read by parseIntent and set by start(); an empty or missing value leaves userId empty, which
     * makes loadUserInfo use userUrl with no id.
     */
    public static final String EXTRA_USER_ID = "back_intent_key_user_id";
    public static final String EXTRA_TO_CENTER = "intent_key_to_center";
    public static final String EXTRA_FROM_PAGE = "intent_from_page";

    public static final String AVATAR_FILE_NAME = "nothing_avatar.jpg";

    public static final int REQUEST_CODE_CROP = 20155;
    public static final int REQUEST_CODE_PICK = 20156;
    public static final int REQUEST_CODE_CAPTURE = 20157;

    /**
     * Read from the intent and passed unchanged into the dialog fragment's arguments.
     */
    public static final String EXTRA_JUST_SHOW_SHARE = "intent_just_show_share";

    LinearLayout followsLayout;
    LinearLayout fansLayout;
    RelativeLayout finishLayout;
    TextView followsNumText;
    TextView fansNumText;
    TextView usernameText;
    TextView descText;
    TextView infoText;
    ImageView backgroundImage;
    TextView coverHintText;
    View statusBar;
    /**
     * Dim overlay shown behind the cover popup; each route that closes the popup hides it again.
     */
    View popupBackground;
    View popupContent;
    /**
     * A new PopupWindow and content view are created on each showAvatarPopup call.
     */
    PopupWindow popupWindow;
    /**
     * Created once by showFinishDialog; later calls re-show its existing dialog, so its arguments
     * are fixed at creation.
     */
    PersonCenterDialogFragment dialogFragment;
    /**
     * Set only when the intent has no "data" list, and forwarded to the dialog under "msgId".
     */
    private String msgId;

    /**
     * Cropped covers are written here as JPEG before upload.
     */
    public final String photoDir = Environment.getExternalStorageDirectory().getAbsolutePath()
            + File.separator + "NOTHING/";

    // 判断是否只显示分享布局
    private boolean justShowShare = false;
    // 用户id
    String userId = "";
    /**
     * Read with a default of true; parseIntent uses it only to set the finish button's visibility.
     */
    boolean toCenter = true;
    /**
     * Prefix for the event code sent with the profile request.
     */
    private String fromPage;
    private PermissionHelper permissionHelper;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_person_center_back);

        followsLayout = (LinearLayout) findViewById(R.id.activity_person_center_back_follows);
        fansLayout = (LinearLayout) findViewById(R.id.activity_person_center_back_fans);
        finishLayout = (RelativeLayout) findViewById(R.id.activity_person_center_back_bt_finish);
        followsNumText = (TextView) findViewById(R.id.activity_person_center_back_tv_follows_num);
        fansNumText = (TextView) findViewById(R.id.activity_person_center_back_tv_fans_num);
        usernameText = (TextView) findViewById(R.id.activity_person_center_back_tv_username);
        descText = (TextView) findViewById(R.id.activity_person_center_back_tv_desc);
        infoText = (TextView) findViewById(R.id.activity_person_center_back_tv_info);
        backgroundImage = (ImageView) findViewById(R.id.activity_person_center_back_background);
        coverHintText = (TextView) findViewById(R.id.activity_person_center_back_tv);
        popupBackground = findViewById(R.id.activity_person_center_back_pop_background);
        statusBar = findViewById(R.id.v_status_bar);

        followsLayout.setOnClickListener(this);
        fansLayout.setOnClickListener(this);
        finishLayout.setOnClickListener(this);
        backgroundImage.setOnClickListener(this);

        permissionHelper = new PermissionHelper(this, this);

        // Must run after finishLayout is bound, since it sets that view's visibility, and before
        // showFinishDialog, which copies justShowShare, msgId and userId into the dialog.
        parseIntent();

        // Balanced by unregister in onDestroy; profile loads arrive through onEvent.
        EventBus.getDefault().register(this);

        // Hides finishLayout whatever parseIntent chose, and shows the dialog on first display.
        showFinishDialog();

        BarUtil.setStatusBar(PersonCenterBackActivity.this, statusBar);
    }

    private void parseIntent() {
        Intent intent = getIntent();
        @SuppressWarnings("unchecked")
        ArrayList<HashMap<String, String>> list = (ArrayList<HashMap<String, String>>) intent.getSerializableExtra("data");
        // A non-empty "data" list supplies only userId, from its first map's "id"; toCenter,
        // fromPage, justShowShare and msgId then keep their defaults, and finishLayout's
        // visibility is not touched here.
        if (list != null && list.size() > 0) {
            userId = list.get(0).get("id");
        } else {
            if (!StringUtils.isEmpty(intent.getStringExtra(EXTRA_USER_ID))) {
                userId = intent.getStringExtra(EXTRA_USER_ID);
            }
            // Example: EXTRA_TO_CENTER false shows the finish button, while a missing extra hides
            // it.
            toCenter = intent.getBooleanExtra(EXTRA_TO_CENTER, true);
            if (toCenter) {
                finishLayout.setVisibility(View.GONE);
            } else {
                finishLayout.setVisibility(View.VISIBLE);
            }
            fromPage = getIntent().getStringExtra(EXTRA_FROM_PAGE);
            justShowShare = intent.getBooleanExtra(EXTRA_JUST_SHOW_SHARE, false);
            msgId =     intent.getStringExtra("msgId");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void initData() {

    }

    /**
     * An empty userId requests userUrl with no id; otherwise commonUserUrl is asked for that id.
     */
    private void loadUserInfo(boolean init) {
        GetUserInfoRequestDTO dto = new GetUserInfoRequestDTO();
        String url;
        if (StringUtils.isEmpty(userId)) {
            url = ServerConfig.userUrl;
        } else {
            url = ServerConfig.commonUserUrl;
            dto.setId(userId);
        }

        if (!StringUtils.isEmpty(fromPage)) {
            // Example: fromPage "home" gives the event code "home-user"; without fromPage no event
            // code is set.
            dto.setEventCode(fromPage + "-user");
        }

        HttpUtils.postEntitySimple(activity, url, HttpUtils.toJsonEntity(dto), new HttpUtils.SuccessCallback() {
            @Override
            public void onSuccess(String code, String message, String data) {
                if (code.equals("1")) {
                    GetUserInfoResponseDTO dto = JSON.parseObject(data, GetUserInfoResponseDTO.class);

                    usernameText.setText(dto.getName());
                    if (!StringUtils.isEmpty(dto.getDescription())) {
                        descText.setVisibility(View.VISIBLE);
                        descText.setText(dto.getDescription());
                    } else {
                        descText.setVisibility(View.GONE);
                    }
                    // 封面图片
                    if (dto.getCover() != null) {
                        // A null cover leaves the current background image in place.
                        ImageLoaderHelper.displayTaggedDefault(dto.getCover().getUrl(), backgroundImage, true);
                    }
                    // The cover hint shows only when the cover is the fixed default URL and userId
                    // equals the stored user id; every other case hides it.
                    if (dto.getCover() != null && dto.getCover().getUrl().equals("http://cdn.example/default_cover.png")) {
                        if (userId.equals(AppPreferences.getInstance(activity).getString("sp_userid"))) {
                            coverHintText.setVisibility(View.VISIBLE);
                        } else {
                            coverHintText.setVisibility(View.GONE);
                        }
                    } else {
                        coverHintText.setVisibility(View.GONE);
                    }
                    // Concatenation yields a String, so a numeric count is not read as a string
                    // resource id by setText(int).
                    fansNumText.setText(dto.getFansNum() + "");
                    followsNumText.setText(dto.getAttentionNum() + "");

                    // Example: area "North", height "175" and an empty hair name build
                    // "North/175/", whose trailing slash is trimmed to "North/175"; if all three
                    // are empty, infoText keeps its previous text.
                    String info = "";
                    if (!StringUtils.isEmpty(dto.getArea().getName())) {
                        info = dto.getArea().getName() + "/";
                    }
                    if (!StringUtils.isEmpty(dto.getHeight())) {
                        info += dto.getHeight() + "/";
                    }
                    if (!StringUtils.isEmpty(dto.getHair().getName())) {
                        info += dto.getHair().getName();
                    }
                    if (info.endsWith("/")) {
                        info = info.substring(0, info.length() - 1);
                    }
                    if (!StringUtils.isEmpty(info)) {
                        infoText.setText(info);
                    }
                } else {
                    // Any code other than "1" shows a network toast and closes the screen, also
                    // for reloads after the first one.
                    showToast("请检查网络...");
                    finish();
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed here: with the dialog's window visible it closes the
        // screen, otherwise it re-shows the dialog, and with no dialog yet it does nothing.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (dialogFragment != null) {
                    // Any exception from the chained getDialog and getWindow lookups is swallowed,
                    // and the key stays consumed.
                    try {
                        if (dialogFragment.getDialog().getWindow().getDecorView().getVisibility() == View.VISIBLE) {
                            finish();
                        } else {
                            PersonCenterDialogFragment.lockBackKey();
                            showFinishDialog();
                        }
                    } catch (Exception e) {
                    }
                }
                return true;
        }
        // Keys other than back keep the default handling.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_person_center_back_follows:
                openFollows();
                break;
            case R.id.activity_person_center_back_fans:
                openFans();
                break;
            case R.id.activity_person_center_back_bt_finish:
                showFinishDialog();
                break;
            case R.id.activity_person_center_back_background:
                showAvatarPopup();
                break;
        }
    }

    private void showAvatarPopup() {
        // Continues only when userId is empty or matches the stored user id.
        if (!AppPreferences.getInstance(activity).getString("sp_userid").equals(userId) && !"".equals(userId)) {
            return;
        }
        popupContent = LayoutInflater.from(activity).inflate(R.layout.popupwindow_click_login, null);
        popupWindow = new PopupWindow(popupContent, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        if (popupWindow.isShowing()) return;

        popupBackground.setVisibility(View.VISIBLE);
        popupWindow.setAnimationStyle(R.style.MyPopupFromBelowToTop);

        popupWindow.setAnimationStyle(R.style.MyPopupFromBelowToTop);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // Anchored at the bottom of the window that holds the cover image view.
        popupWindow.showAtLocation(backgroundImage, Gravity.BOTTOM, 0, 0);
        Button bt_top = (Button) popupContent.findViewById(R.id.popupwindown_click_login_edit_info);
        bt_top.setText("相册");
        Button bt_middle = (Button) popupContent.findViewById(R.id.popupwindown_click_login_exit);
        bt_middle.setText("拍摄封面");
        Button bt_bottom = (Button) popupContent.findViewById(R.id.popupwindown_click_login_cancel);
        bt_bottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupBackground.setVisibility(View.GONE);
                popupWindow.dismiss();
            }
        });
        // Album button: asks for storage write permission with code 7; a grant leads to
        // PhotoUtils.pickImage in onPermissionGranted.
        bt_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupBackground.setVisibility(View.GONE);
                popupWindow.dismiss();
                if (permissionHelper != null) {
                    permissionHelper.requestPermissions(REQUEST_CODE_WRITE_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                }
            }
        });
        // Capture button: asks for camera and storage permissions with code 8; a grant leads to
        // PhotoUtils.captureImage.
        bt_middle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupBackground.setVisibility(View.GONE);
                popupWindow.dismiss();
                if (permissionHelper != null) {
                    permissionHelper.requestPermissions(REQUEST_CODE_CAMERA, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                }
            }
        });
        // Also covers dismissals that the button handlers do not see, such as a touch outside the
        // popup.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                popupBackground.setVisibility(View.GONE);
            }
        });
    }

    /**
     * With an empty userId the stored user id is sent instead; the displayed name goes along as
     * user_name, the same as in openFans.
     */
    private void openFollows() {
        Intent intent = new Intent(activity, MyFollowsActivity.class);
        intent.putExtra("user_name", usernameText.getText().toString());
        if (!StringUtils.isEmpty(userId)) {
            intent.putExtra("user_id", userId);
        } else {
            intent.putExtra("user_id", AppPreferences.getInstance(activity).getString("sp_userid"));
        }
        startActivity(intent);
    }

    /**
     * The dialog is added to the fragment manager with userId as its tag.
     */
    private void showFinishDialog() {
        // The finish button stays hidden while the dialog is up; an ACTION_BACK event shows it
        // again.
        finishLayout.setVisibility(View.GONE);
        if (dialogFragment == null) {
            dialogFragment = new PersonCenterDialogFragment();
            Bundle bundle = new Bundle();
            bundle.putBoolean(EXTRA_JUST_SHOW_SHARE, justShowShare);
            bundle.putString("msgId", msgId);
            dialogFragment.setArguments(bundle);
            dialogFragment.show(getSupportFragmentManager(), userId+"");
        } else {
            dialogFragment.getDialog().show();
        }
    }

    private void openFans() {
        Intent intent = new Intent(activity, MyFansActivity.class);
        intent.putExtra("user_name", usernameText.getText().toString());
        if (!StringUtils.isEmpty(userId)) {
            intent.putExtra("user_id", userId);
        } else {
            intent.putExtra("user_id", AppPreferences.getInstance(activity).getString("sp_userid"));
        }
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed results are ignored, leaving the cover and the hint as they were.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PhotoUtils.REQUEST_PICK:
                    if (data != null && data.getData() != null) {
                        // The picked image goes to PhotoUtils.cropImage, whose result returns
                        // through the REQUEST_CROP branch below.
                        PhotoUtils.cropImage(PersonCenterBackActivity.this, data.getData(), 9, 16);
                        coverHintText.setVisibility(View.GONE);
                    }
                    break;
                case PhotoUtils.REQUEST_CAMERA:
                    // Reads the static PhotoUtils.captureUri rather than the result intent.
                    if (PhotoUtils.captureUri != null) {
                        PhotoUtils.cropImage(PersonCenterBackActivity.this, PhotoUtils.captureUri, 9, 16);
                        coverHintText.setVisibility(View.GONE);
                    }
                    break;
                case PhotoUtils.REQUEST_CROP:
                    if (PhotoUtils.cropUri != null) {
                        // The crop is shown at once as a preview, before the save and the upload
                        // finish.
                        backgroundImage.setImageURI(PhotoUtils.cropUri);
                        coverHintText.setVisibility(View.GONE);
                        // 截图保存再上传
                        final String fileName = photoDir + "back_" + (System.currentTimeMillis() % 1000000) + ".jpg";
                        BitmapUtil.saveJpeg(activity
                                , BitmapUtil.getBitmapFromUri(activity, PhotoUtils.cropUri),
                                fileName, new BitmapUtil.OnSaveListener() {
                                    @Override
                                    public void onSave() {
                                        // The upload starts only inside onSave, after the JPEG has
                                        // been written.
                                        UploadHeadRequestDTO dto = new UploadHeadRequestDTO();
                                        // The request JSON names the stored user id, not the
                                        // viewed userId, and travels as the "req" form field
                                        // beside the file and the stored access token.
                                        dto.setUserId(AppPreferences.getInstance(activity).getString("sp_userid"));
                                        RequestParams params = new RequestParams();
                                        try {
                                            params.put("coverFile", new File(fileName));
                                            params.put("req", JSON.toJSONString(dto));
                                            params.put("accessToken", AppPreferences.getInstance(activity).getString("sp_usertoken"));
                                        } catch (FileNotFoundException e) {
                                            e.printStackTrace();
                                        }

                                        HttpUtils.postFileSimple(activity, ServerConfig.uploadCoverUrl, params, new HttpUtils.SuccessCallback() {
                                            @Override
                                            public void onSuccess(String code, String message, String data) {
                                                if (code.equals("1")) {
                                                    showToast("封面上传成功");
                                                    // On code "1" the crop is set as the background
                                                    // again; other codes change nothing visible.
                                                    backgroundImage.setImageURI(PhotoUtils.cropUri);
                                                }
                                            }
                                        });
                                    }
                                }, true);
                    }
                    break;
                case 147364:
                    // Request code 147364 reloads the profile, reports RESULT_OK to the caller and
                    // closes with R.anim.no_move_0 for both enter and exit.
                    loadUserInfo(false);
                    setResult(RESULT_OK);
                    finish();
                    overridePendingTransition(R.anim.no_move_0, R.anim.no_move_0);
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(String action) {
        // Strings other than the three ACTION_ values are ignored; ACTION_BACK only reveals the
        // finish button, while ACTION_UPDATE and ACTION_INIT both refetch the profile.
        if (action.equalsIgnoreCase(PersonCenterBackActivity.ACTION_BACK)) {
            finishLayout.setVisibility(View.VISIBLE);
        } else if (action.equalsIgnoreCase(PersonCenterBackActivity.ACTION_UPDATE)) {
            loadUserInfo(false);
        } else if (action.equalsIgnoreCase(ACTION_INIT)) {
            loadUserInfo(true);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        //为我们的工具类设置权限结果回调
        if (permissionHelper != null) {
            // PermissionHelper receives the result here; onPermissionGranted below is its callback
            // for codes 7 and 8.
            permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onPermissionGranted(int requestCode) {
        // Other request codes fall through with no action.
        switch (requestCode) {
            case REQUEST_CODE_WRITE_STORAGE:
                PhotoUtils.pickImage(PersonCenterBackActivity.this);
                break;
            case REQUEST_CODE_CAMERA:
                PhotoUtils.captureImage(PersonCenterBackActivity.this);
                break;
        }
    }

    /**
     * Sets only the user id and the source page, so parseIntent falls back to true for toCenter
     * and false for justShowShare.
     */
    public static void start(Context context, final String userId, final String fromPage) {
        Intent intent = new Intent();
        intent.setClass(context, PersonCenterBackActivity.class);
        intent.putExtra(PersonCenterBackActivity.EXTRA_FROM_PAGE, fromPage);
        intent.putExtra(PersonCenterBackActivity.EXTRA_USER_ID, userId);
        context.startActivity(intent);
    }
}
