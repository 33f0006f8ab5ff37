/*
 * Comment composer dialog that collects text and at most one image, uploads the image and hands
 * both to a SubmitListener. The image flow runs like this: a cover tap opens the photo picker, the
 * caller passes the chosen path to onImagePicked, and compressAndUpload compresses the file and
 * starts the upload. The result arrives as an EventBus DataEvent in onEvent, which stores imageKey
 * and shows a preview. The instance registers with EventBus in the constructor and again in show()
 * if needed, and unregisters on dismiss or cancel. The view and AlertDialog are built lazily on
 * the first show().
 */
package com.beldador.nothing.widget;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beldador.nothing.R;
import com.beldador.nothing.util.BitmapUtil2;
import com.beldador.nothing.util.PictureUploadUtil;
import com.taltato.common.glide.GlideHelper;
import com.taltato.common.module.event.DataEvent;
import com.taltato.common.module.response.PictureInfo;
import com.taltato.common.util.StringUtils;
import com.taltato.common.util.ToastUtils;
import com.zxy.tiny.Tiny;
import com.zxy.tiny.callback.FileCallback;

import java.util.List;

import me.iwf.photopicker.PhotoPicker;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class DiscussCommentDialog implements PhotoPicker.PermissionCallback {

  public static final int REQUEST_CODE_PICK_IMAGE = 913;

  private Activity activity;

  private ProgressDialogHelper progressDialog;

  private AlertDialog dialog;

  private View dialogView;

  private RelativeLayout cancelView;
  private EditText contentEdit;
  private ImageView coverView;
  private FrameLayout removeCoverView;

  private TextView tipsView;
  private Button submitButton;

  private PhotoPicker.PhotoPickerBuilder photoPicker;

  private PictureUploadUtil imageUploader;

  private SubmitListener listener;

  /**
   * A single PictureInfo is reused for the dialog's whole lifetime. onImagePicked writes its size,
   * submit writes its key and URL, and this same object is passed to onSubmit every time.
   */
  private PictureInfo pictureInfo;

  /**
   * Null or empty means no image is attached. Only onEvent sets it, after a successful upload, and
   * only removeCoverListener clears it. It decides whether a cover tap opens the picker and
   * whether an empty submit is allowed.
   */
  private String imageKey;


  private DialogInterface.OnDismissListener dismissListener = new DialogInterface.OnDismissListener() {
    @Override
    public void onDismiss(DialogInterface dialog) {
      EventBus.getDefault().unregister(DiscussCommentDialog.this);
    }
  };
  private DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {
    @Override
    public void onCancel(DialogInterface dialog) {
      EventBus.getDefault().unregister(DiscussCommentDialog.this);
    }
  };

  public void setListener(SubmitListener listener) {
    this.listener = listener;
  }

  private View.OnClickListener submitListener = view -> {
    // Submit needs text or an uploaded image. For example, empty text with imageKey set passes,
    // and the listener gets an empty comment string.
    if (StringUtils.isEmpty(contentEdit.getText().toString()) && StringUtils.isEmpty(imageKey)) {
      ToastUtils.showMessage("评论不能为空!");
      return;
    }

    // With no listener set, nothing happens and the dialog stays open.
    if (listener != null) {
      if (!StringUtils.isEmpty(imageKey)) {
        pictureInfo.setKey(imageKey);
        pictureInfo.setUrl("https://img.appsite.example/" + imageKey);
      }
      dialog.dismiss();
      listener.onSubmit(contentEdit.getText().toString(), pictureInfo);
    }
  };

  private View.OnClickListener cancelClickListener = v -> dialog.dismiss();

  /**
   * The picker opens only when no image is attached. With an image attached, the remove view must
   * be used first.
   */
  private View.OnClickListener coverClickListener = v -> {
    if (StringUtils.isEmpty(imageKey)) {
      openPhotoPicker(photoPicker);
    }
  };

  /**
   * Clears the attachment and shows the add-cover placeholder again, so the next cover tap reopens
   * the picker.
   */
  private View.OnClickListener removeCoverListener = v -> {
    imageKey = "";
    removeCoverView.setVisibility(View.GONE);
    GlideHelper.getRequestManager(activity).load(R.drawable.iv_add_cover).fitCenter().into(coverView);
  };

  private TextWatcher textWatcher = new TextWatcher() {
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
      // The counter updates only while the length is below 140. For example, at 139 it shows
      // "139/140", and at 140 or more it keeps showing the last value it set.
      int currentCount = s.length();
      if (currentCount >= 140) {
        return;
      }
      tipsView.setText(currentCount + "/140");
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
  };

  /**
   * Registers with EventBus before any view or dialog exists, which is why onEvent checks for a
   * null dialog.
   */
  public DiscussCommentDialog(Activity activity) {
    this.activity = activity;
    progressDialog = new ProgressDialogHelper(activity);
    photoPicker = PhotoPicker.builder();
    imageUploader = PictureUploadUtil.getInstance();
    pictureInfo = new PictureInfo();
    EventBus.getDefault().register(this);
  }

  private void initView() {
    dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_discuss_comment, null);
    cancelView = (RelativeLayout) dialogView.findViewById(R.id.dialog_discuss_cancel_btn);
    contentEdit = (EditText) dialogView.findViewById(R.id.dialog_comment_content);
    coverView = (ImageView) dialogView.findViewById(R.id.dialog_discuss_cover);
    removeCoverView = (FrameLayout) dialogView.findViewById(R.id.dialog_discuss_remove_cover);
    tipsView = (TextView) dialogView.findViewById(R.id.dialog_comment_tips);
    submitButton = (Button) dialogView.findViewById(R.id.dialog_comment_submit);

    cancelView.setOnClickListener(cancelClickListener);
    coverView.setOnClickListener(coverClickListener);
    submitButton.setOnClickListener(submitListener);
    removeCoverView.setOnClickListener(removeCoverListener);

    contentEdit.addTextChangedListener(textWatcher);
  }

  /**
   * The dialog and views are created once, and later calls reuse them with their current text and
   * image. Registration is checked again because a dismiss or cancel unregistered this instance.
   */
  public void show() {
    if (dialog == null) {
      AlertDialog.Builder builder = new AlertDialog.Builder(activity);
      initView();
      builder.setView(dialogView);
      builder.setOnDismissListener(dismissListener);
      builder.setOnCancelListener(cancelListener);
      dialog = builder.create();
    }
    if (!EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().register(this);
    }
    dialog.show();

  }

  @Subscribe
  public void onEvent(DataEvent event) {
    // The progress dialog is cancelled for every DataEvent, even events of other types or ones
    // that arrive while this dialog is hidden.
    progressDialog.cancelDialog();
    if (dialog == null || !dialog.isShowing()) {
      return;
    }

    // Only uploading_img events are handled. A List payload means success, and the key of its
    // first PictureInfo is kept; an empty list changes nothing. Any other payload counts as a
    // failure.
    if (event != null && event.type != null && event.type.equals("uploading_img")) {
      if (event.data instanceof List) {
        List<PictureInfo> pictureList = (List<PictureInfo>) event.data;
        if (pictureList != null && pictureList.size() > 0) {
          imageKey = pictureList.get(0).getKey();
          removeCoverView.setVisibility(View.VISIBLE);
          GlideHelper.getRequestManager(activity).load("https://img.appsite.example/" + imageKey).fitCenter().into(coverView);
        }
      } else {
        ToastUtils.showMessage("图片上传失败, 请稍后重试");
      }
    }

  }


  /**
   * Passes this object as the PermissionCallback, so a granted permission leads to
   * onPermissionGranted, which opens the picker.
   */
  public void onPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
    if (photoPicker != null) {
      photoPicker.onRequestPermissionsResult(activity, requestCode, permissions, grantResults, this);
    }
  }


  public void onImagePicked(String filePath) {
    // The progress dialog stays up until onEvent cancels it or compression fails.
    progressDialog.showDialog();
    // Width and height come from the original file, not the compressed output.
    int width = BitmapUtil2.getImageSize(filePath)[0];
    int height = BitmapUtil2.getImageSize(filePath)[1];
    pictureInfo.setWidth(width);
    pictureInfo.setHeight(height);
    compressAndUpload(filePath);
  }

  private void compressAndUpload(String filePath) {
    final Tiny.FileCompressOptions options = new Tiny.FileCompressOptions();

    // Compresses with default options. On success, the upload result comes back later through
    // onEvent, not through this callback.
    Tiny.getInstance().source(filePath).asFile().withOptions(options).compress(new FileCallback() {
      @Override
      public void callback(boolean isSuccess, String outfile) {
        if (isSuccess) {
          imageUploader.uploadSinglePicture(outfile);
        } else {
          progressDialog.dismissDialog();
          ToastUtils.showMessage("插入图片失败, 请稍后重试!");
        }
      }
    });
  }

  private void openPhotoPicker(PhotoPicker.PhotoPickerBuilder photoPicker) {
    if (photoPicker != null) {
      // One photo, camera allowed, no GIFs. The activity receives the picker result under
      // REQUEST_CODE_PICK_IMAGE and must hand the path back through onImagePicked.
      photoPicker.setPhotoCount(1).setShowCamera(true).setShowGif(false).setPreviewEnabled(true).setGridColumnCount(4).setShowSelectionIndex(false)
        .start(activity, REQUEST_CODE_PICK_IMAGE);
      activity.overridePendingTransition(R.anim.slide_in_bottom, R.anim.no_move);
    }
  }

  public void dismissDialog() {
    if (dialog != null) {
      dialog.dismiss();
    }
  }

  @Override
  public void onPermissionGranted() {
    openPhotoPicker(photoPicker);
  }

  public interface SubmitListener {
    void onSubmit(String commentContent, PictureInfo pictureInfo);
  }

}
