/*
 * Shows a user's avatar as a full-width square and lets anyone save the picture on screen as a
 * JPEG under NOTHING/ on external storage. When the viewer's stored id matches the passed id, it
 * also lets them replace the avatar. Replacing follows one chain: popup button, permission
 * request, onPermissionGranted, then gallery or camera, onActivityResult, startCrop writing to
 * avatarUri, decoding that file, and AvatarUploadTask. That task writes the bitmap to nothingDir
 * on a background thread, then uploads it on the main thread and stores the returned URL in
 * AppPreferences.
 */
package com.beldador.nothing.activity.main.tabs.me;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSON;
import com.beldador.nothing.R;
import com.beldador.nothing.base.BaseActivity;
import com.beldador.nothing.module.model.dto.request.UploadHeadRequestDTO;
import com.beldador.nothing.module.model.dto.response.UploadPicResponseDTO;
import com.beldador.nothing.util.AppPreferences;
import com.beldador.nothing.util.BitmapUtil;
import com.beldador.nothing.util.HttpUtils;
import com.beldador.nothing.util.ImageLoaderHelper;
import com.beldador.nothing.util.ServerConfig;
import com.loopj.android.http.RequestParams;
import com.taltato.common.util.DensityUtil;
import com.taltato.common.util.PermissionHelper;
import com.taltato.common.util.StringUtils;
import com.taltato.common.util.ToastUtils;

import java.io.File;
import java.io.FileNotFoundException;

public class SaveAvatarActivity extends BaseActivity implements PermissionHelper.PermissionCallback {
    /**
     * openGallery, openCamera and startCrop pass these constants, and onActivityResult switches on
     * them.
     */
    public static final int REQUEST_PICK = 20155;
    public static final int REQUEST_CAPTURE = 20156;
    public static final int REQUEST_CROP = 20157;
    public static final String AVATAR_FILE_NAME = "nothing_avatar.jpg";
    private static final String TAG = "SaveAvatarActivity";
    /**
     * Request codes handed to permissionHelper.requestPermissions and matched again in
     * onPermissionGranted; they only need to differ from each other.
     */
    private static final int PERMISSION_STORAGE = 0x7;
    private static final int PERMISSION_CAMERA = 0x8;
    /**
     * Intent extra keys read by loadExtras; the starting activity must supply EXTRA_ID, because
     * initData calls equals on userId.
     */
    public static final String EXTRA_URL = "url";
    public static final String EXTRA_ID = "id";
    ImageView avatarView;
    LinearLayout firstOptionLayout;
    LinearLayout secondOptionLayout;
    ImageView closeButton;
    LinearLayout rootLayout;
    /**
     * The empty-string default is replaced in loadExtras by getStringExtra, which yields null when
     * the extra is absent.
     */
    String imageUrl = "";
    String userId = "";
    /**
     * Copy of the view's drawing cache made when the image is saved, recycled in onDestroy.
     */
    Bitmap avatarBitmap;
    private View popupView;
    private PopupWindow popupWindow;
    /**
     * Target of the crop step: startCrop tells the crop activity to write here, and REQUEST_CROP
     * decodes the result back from avatarUri. This file sits at the external-storage root, not
     * inside nothingDir.
     */
    private File avatarFile = new File(Environment.getExternalStorageDirectory(), AVATAR_FILE_NAME);
    private PermissionHelper permissionHelper;
    private Uri avatarUri = Uri.fromFile(avatarFile);
    /**
     * Ends with a slash, so uploadAvatar can append AVATAR_FILE_NAME by plain concatenation.
     */
    public final String nothingDir = Environment.getExternalStorageDirectory()
            .getAbsolutePath() + File.separator + "NOTHING/";
    public static final int PLACEHOLDER_RES = 2131;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_save_avatar);
        loadExtras();
        closeButton = (ImageView) findView(R.id.activity_save_avatar_close);
        avatarView = (ImageView) findView(R.id.activity_save_avatar_iv);
        firstOptionLayout = (LinearLayout) findView(R.id.activity_save_avatar_ll_first);
        secondOptionLayout = (LinearLayout) findView(R.id.activity_save_avatar_ll_second);
        rootLayout = (LinearLayout) findView(R.id.activity_save_avatar_ll);
        // Sets both width and height to the screen width so the avatar is shown as a square
        // filling the width.
        ViewGroup.LayoutParams layoutParams = avatarView.getLayoutParams();
        layoutParams.width = DensityUtil.getScreenWidth(activity);
        layoutParams.height = DensityUtil.getScreenWidth(activity);
        avatarView.setLayoutParams(layoutParams);
        // Permission results reach onPermissionGranted through this helper, since the activity is
        // passed as its PermissionCallback.
        permissionHelper = new PermissionHelper(this, this);
    }

    private void loadExtras() {
        Intent intent = getIntent();
        imageUrl = intent.getStringExtra(EXTRA_URL);
        userId = intent.getStringExtra(EXTRA_ID);
    }

    @Override
    protected void initData() {
        // Without a URL nothing is loaded and the view keeps whatever its layout shows.
        if (!StringUtils.isEmpty(imageUrl)) {
            ImageLoaderHelper.displayOriginal(imageUrl, avatarView);
        }
        // only the owner of the avatar may change it
        if (userId.equals(AppPreferences.getInstance(activity).getString("sp_userid"))) {
            secondOptionLayout.setVisibility(View.VISIBLE);
        } else {
            secondOptionLayout.setVisibility(View.GONE);
        }
        firstOptionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saving captures what the ImageView currently draws instead of fetching the URL
                // again. The immutable RGB_565 copy survives destroyDrawingCache on the next line.
                avatarView.setDrawingCacheEnabled(true);
                avatarBitmap = avatarView.getDrawingCache(true)
                        .copy(Bitmap.Config.RGB_565, false);
                avatarView.destroyDrawingCache();
                // The file name ends in the last six digits of the current time, for example
                // 98765432 % 1000000 gives main_765432.jpg.
                BitmapUtil.saveJpeg(activity, avatarBitmap,
                        Environment.getExternalStorageDirectory()
                                .getAbsolutePath() + File.separator + "NOTHING/"
                                + "main_"
                                + System.currentTimeMillis() % 1000000
                                + ".jpg", new BitmapUtil.OnSaveListener() {
                            @Override
                            public void onSave() {
                                ToastUtils.showDefaultMessage("图片已保存至相册 NOTHING/ 文件夹");
                                // Drawing cache is switched off again only once the save has
                                // reported completion.
                                avatarView.setDrawingCacheEnabled(false);
                            }
                        }, true);
            }
        });
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // A tap anywhere on the root layout closes the screen, just like the close button.
        rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        secondOptionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAvatarOptions();
            }
        });
    }

    private void showAvatarOptions() {
        // A new popup is inflated on every tap of the second option.
        popupView = LayoutInflater.from(activity).inflate(R.layout.popupwindow_click_login, null);
        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        if (popupWindow.isShowing()) {
            return;
        }
        popupWindow.setAnimationStyle(R.style.MyPopupFromBelowToTop);
        popupWindow.setAnimationStyle(R.style.MyPopupFromBelowToTop);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // Anchored to the bottom of rootLayout with zero offsets so it slides up from the screen
        // edge.
        popupWindow.showAtLocation(rootLayout, Gravity.BOTTOM, 0, 0);
        // the login popup layout is reused: first button picks from the gallery, second opens the camera
        Button button1 = (Button) popupView.findViewById(R.id.popupwindown_click_login_edit_info);
        button1.setText("相册");
        Button button2 = (Button) popupView.findViewById(R.id.popupwindown_click_login_exit);
        button2.setText("拍摄头像");
        Button button3 = (Button) popupView.findViewById(R.id.popupwindown_click_login_cancel);

        button3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        button1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The gallery only needs storage permission. The popup is dismissed at once,
                // without waiting for the permission result, which arrives later in
                // onPermissionGranted.
                permissionHelper.requestPermissions(PERMISSION_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                popupWindow.dismiss();
            }
        });
        button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The camera path asks for CAMERA and WRITE_EXTERNAL_STORAGE together because the
                // photo is written to nothingDir.
                permissionHelper.requestPermissions(PERMISSION_CAMERA, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                popupWindow.dismiss();
            }
        });
    }

    protected void openCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The full-size photo goes to nothingDir/AVATAR_FILE_NAME, the same path REQUEST_CAPTURE
        // later hands to startCrop.
        intent.putExtra(MediaStore.EXTRA_OUTPUT,
                Uri.fromFile(new File(nothingDir, AVATAR_FILE_NAME)));
        activity.startActivityForResult(intent, REQUEST_CAPTURE);
    }

    protected void openGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        // The picked image comes back as the content URI in data.getData().
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        activity.startActivityForResult(intent, REQUEST_PICK);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each case acts only on RESULT_OK; a cancelled pick, capture or crop ends the chain
        // without a message.
        switch (requestCode) {
            case REQUEST_PICK:
                if (resultCode == RESULT_OK) {
                    startCrop(data.getData());
                }
                break;
            case REQUEST_CAPTURE:
                if (resultCode == RESULT_OK) {
                    startCrop(Uri.fromFile(new File(nothingDir, AVATAR_FILE_NAME)));
                }
                break;
            case REQUEST_CROP:
                if (resultCode == RESULT_OK) {
                    try {
                        // The crop was asked not to return data, so the cropped image is read from
                        // the file at avatarUri; if decoding yields null, no upload starts.
                        Bitmap bit = BitmapFactory.decodeStream(getContentResolver()
                                .openInputStream(avatarUri));
                        if (bit != null) {
                            // The empty String array becomes the params of doInBackground.
                            new AvatarUploadTask(bit).execute(new String[0]);
                        }
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                }
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // Forwarding to permissionHelper is what makes onPermissionGranted fire after the system
        // dialog.
        permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public void startCrop(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        // A 1:1 aspect ratio and a 500 by 500 pixel output give a square avatar of fixed size.
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 500);
        intent.putExtra("outputY", 500);
        // The result is written to avatarUri instead of being returned as a bitmap in the result
        // intent.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, avatarUri);
        intent.putExtra("return-data", false);
        startActivityForResult(intent, REQUEST_CROP);
    }

    @Override
    public void onPermissionGranted(int requestCode) {
        // Any other request code is ignored.
        switch (requestCode) {
            case PERMISSION_CAMERA:
                openCamera();
                break;
            case PERMISSION_STORAGE:
                openGallery();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (avatarBitmap != null)
            avatarBitmap.recycle();
    }

    /**
     * Raw AsyncTask: doInBackground writes the bitmap to disk off the main thread, then
     * onPostExecute runs uploadAvatar on the main thread with the value returned, which is always
     * null here.
     */
    class AvatarUploadTask extends android.os.AsyncTask {
        Bitmap bitmap;

        public AvatarUploadTask(Bitmap bm) {
            bitmap = bm;
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return saveAvatarToFile((String[]) params);
        }

        @Override
        protected void onPostExecute(Object o) {
            uploadAvatar((String) o);
        }

        protected String saveAvatarToFile(String... params) {
            // Writes the cropped bitmap to nothingDir/AVATAR_FILE_NAME, the same path as the
            // camera photo, replacing it with the file that uploadAvatar attaches.
            StringUtils.saveBitmap(nothingDir, AVATAR_FILE_NAME, bitmap);
            return null;
        }

        protected void uploadAvatar(String bm) {
            super.onPostExecute(bm);
            // The new picture is shown before the server has answered.
            avatarView.setImageBitmap(bitmap);
            UploadHeadRequestDTO reqDTO = new UploadHeadRequestDTO();
            reqDTO.setUserId(AppPreferences.getInstance(activity)
                    .getString("sp_userid"));
            RequestParams params = new RequestParams();
            try {
                // Multipart fields: headFile is the saved JPEG, req is the JSON of a DTO carrying
                // the stored user id, and accessToken is the stored token.
                params.put("headFile", new File(nothingDir + AVATAR_FILE_NAME));
                params.put("req", JSON.toJSONString(reqDTO));
                params.put("accessToken", AppPreferences.getInstance(activity)
                        .getString("sp_usertoken"));
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            HttpUtils.postFileSimple(activity, ServerConfig.uploadHeadUrl, params, new HttpUtils.SuccessCallback() {
                @Override
                public void onSuccess(String res, String second, String third) {
                    // Only res equal to "1" counts as success. The third argument is then parsed
                    // for the new URL, stored under sp_useravatar, and RESULT_OK is set so the
                    // caller can refresh; any other res does nothing.
                    if (res.equals("1")) {
                        showToast(R.string.update_head_success);
                        UploadPicResponseDTO resDTO = JSON.parseObject(third, UploadPicResponseDTO.class);
                        AppPreferences.getInstance(activity)
                                .putString("sp_useravatar", resDTO.getUrl());
                        setResult(RESULT_OK);
                    }
                }
            });
        }
    }
}
