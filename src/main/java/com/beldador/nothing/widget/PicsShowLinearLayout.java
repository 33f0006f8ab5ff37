/*
 * Shows picked pictures as thumbnails in rows of three, followed by an add cell while fewer than
 * maxPics are held, and runs the flow that adds more. The add cell opens a gallery or camera popup
 * and asks for permissions through PermissionHelper, which then leads to picking or capture.
 * Results come back through onActivityResult, where they are cropped, saved as JPEG and appended
 * with addPic. The host must call setActivity first and forward its activity and permission
 * results to onActivityResult and onPermissionsResult. Adding and deleting both rebuild through
 * refreshRows, which reuses existing rows, creates missing ones and removes surplus ones.
 */
package com.beldador.nothing.widget;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.beldador.nothing.R;
import com.beldador.nothing.util.BitmapUtil;
import com.beldador.nothing.util.FileUtils;
import com.beldador.nothing.util.ImageLoaderHelper;
import com.beldador.nothing.util.PhotoUtils;
import com.beldador.nothing.util.PopupUtil;
import com.taltato.common.util.DensityUtil;
import com.taltato.common.util.PermissionHelper;
import com.taltato.common.util.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PicsShowLinearLayout extends LinearLayout implements PermissionHelper.PermissionCallback {

    private int screenWidth;
    private Activity activity;
    /**
     * Row views in display order; row r shows pics r*3 through r*3+2.
     */
    private List<PicRow> rows;
    private List<String> pics;
    private int sidePadding;
    /**
     * Upper bound on pics; once it is reached, no add cell is shown and addPic ignores further
     * paths.
     */
    private int maxPics = 9;

    private static final int REQUEST_STORAGE_PERMISSION = 7;

    private static final int REQUEST_CAMERA_PERMISSION = 8;

    private PermissionHelper permissionHelper;


    public PicsShowLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public PicsShowLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PicsShowLinearLayout(Context context) {
        super(context);
        init(context);
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
        // The helper is created only here, so permission requests and results are ignored until
        // setActivity has been called.
        permissionHelper = new PermissionHelper(activity,this);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        screenWidth = DensityUtil.getScreenWidth(context);
        // The 22 dp side padding also sets the gap between rows, and half of it sets the gap
        // between cells.
        sidePadding = DensityUtil.dp2px(context, 22.0f);
        setPadding(sidePadding, 0, sidePadding, 0);

        pics = new ArrayList<>();
        rows = new ArrayList<>();
        refreshRows();
    }

    public void addPic(String path) {
        if (pics.size() < maxPics) {
            pics.add(path);
            refreshRows ();
        }
    }

    public void refreshRows() {
        // Row count with room for the add cell: (n + 2) / 3 rows hold n pictures, and when n is a
        // multiple of three one more row is added for the add cell unless the row limit (maxPics +
        // 2) / 3 is reached. With maxPics 9, 0 pictures give 1 row, 3 give 2, and 9 give 3 with no
        // add cell.
        int rowSize = (pics.size() + 2) / 3;//加上最后的添加按钮，如果不行要再加一行

        if(pics.size()%3 == 0 ){//如果最后一行放不下添加按钮，要再加一行
            if(rowSize < (maxPics+2)/3 ){//如果还没到行数上限，增加一行
                rowSize++;
            }
        }

        // Rows are visited in order, so getRow only ever needs to append the next one.
        for (int r = 0; r < rowSize; r++) {
            PicRow row = getRow(r);
            int start = r * 3;

            for (int i = 0; i < 3; i++) {
                try {
                    // pics.get throws at the first missing index, which ends this row's fill
                    // early.
                    row.setCellImage(i, pics.get(start + i));
                } catch (Exception e) {
                    break;
                }
            }
            row.bindImages();
        }

        // Drops rows left over from a longer list, for example after a deletion.
        removeExtraRows(rowSize);
    }

    public List<String> getPics(){
        return pics;
    }

    private void removeExtraRows(int startIndex) {
        while (rows.size() > startIndex && rows.size() > 0) {
            removeView(rows.get(rows.size() - 1));
            rows.remove(rows.size() - 1);
        }
    }

    private PicRow getRow(int rowIndex) {
        if (rowIndex < rows.size()) {
            return rows.get(rowIndex);

        } else {
            addRow(rowIndex);
            // addRow appends exactly one row and the recursive call returns it; because
            // refreshRows asks for rows in order, one append is enough.
            return getRow(rowIndex);
        }
    }

    private void addRow(int rowIndex) {
        PicRow row = new PicRow(getContext(), rowIndex);
        addView(row);
        rows.add(row);
    }


    public void setMaxNum(int maxNum) {
        // Values below 1 are rejected with a toast and the old limit is kept; pictures already
        // held are not trimmed.
        if (maxNum < 1) {
            ToastUtils.showMessage("最大数目不能小于1");
            return;
        }

        maxPics = maxNum;
    }

    /**
     * Non-OK results do nothing, except that a PhotoUtils.REQUEST_CROP result still deletes the media entry at
     * PhotoUtils.cropUri.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case PhotoUtils.REQUEST_CAMERA:

                    // The capture URI takes precedence over any URI in the result intent.
                    if (PhotoUtils.captureUri != null) {
                        PhotoUtils.cropImage(activity, PhotoUtils.captureUri, 4, 4);

                    } else if (data != null && data.getData() != null) {
                        PhotoUtils.cropImage(activity, data.getData(), 4, 4);
                    }
                    break;

                case PhotoUtils.REQUEST_PICK:
                    if (data == null || data.getData() == null) {
                        return;
                    }

                    PhotoUtils.cropImage(activity, data.getData(), 4, 4);
                    break;

                case PhotoUtils.REQUEST_CROP:

                    if (PhotoUtils.cropUri != null) {
                        // The saved file goes under a NOTHING folder on external storage and is
                        // named from the millisecond clock modulo 1,000,000.
                        final String photoPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator
                                + "NOTHING/announce_" + System.currentTimeMillis() % 1000000L + ".jpg";

                        BitmapUtil.saveJpegWithSizeLimit(activity, BitmapUtil.getBitmapFromUri(activity, PhotoUtils.cropUri), photoPath, 5, new BitmapUtil.OnSaveListener() {
                            @Override
                            public void onSave() {
                                // Runs once the save completes: the cropped media entry is deleted
                                // and the saved path is added, which refreshes the rows.
                                FileUtils.deleteMediaEntry(PhotoUtils.cropUri);
                                addPic (photoPath+ "");
                            }
                        }, false);
                    }
                    break;
                default:
                    break;
            }

        } else {
            if (requestCode == PhotoUtils.REQUEST_CROP)
                FileUtils.deleteMediaEntry(PhotoUtils.cropUri);
        }
    }

    /**
     * 显示添加照片弹窗
     */
    private void showPicPicker() {
        // Without an activity no popup is shown. The first option requests storage permission for
        // picking, the second requests camera and storage for capture, and onPermissionGranted
        // continues either path.
        if (activity != null)
            PopupUtil.showLoginListPopup(activity, new String[]{"相册","拍摄"}, new PopupUtil.PopupAction[]{
                    new PopupUtil.PopupAction() {
                        @Override
                        public void perform() {
                            if(permissionHelper != null){
                                permissionHelper.requestPermissions(REQUEST_STORAGE_PERMISSION, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                            }
                        }
                    },
                    new PopupUtil.PopupAction() {
                        @Override
                        public void perform() {
                            if(permissionHelper != null){
                                permissionHelper.requestPermissions(REQUEST_CAMERA_PERMISSION, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                            }
                        }
                    }
            });
    }


    class PicRow extends LinearLayout {
        private int rowIndex;
        private int imageSize;
        /**
         * Three cells per row, matching the r * 3 indexing in refreshRows and bindImages.
         */
        private ImageView[] imageViews = new ImageView[3];

        public PicRow(Context context, int rowIndex) {
            super(context);
            this.rowIndex = rowIndex;
            setOrientation(HORIZONTAL);
            setPadding(0, 0, 0, sidePadding);
            // Three cells, two half-padding gaps and the two side paddings fill the width: on a
            // 1080 px screen with 66 px padding, cells are (1080 − 198) / 3 = 294 and 132 + 882 +
            // 66 = 1080.
            imageSize = screenWidth - sidePadding * 3;
            imageSize = imageSize / 3;

            createCells();
        }

        public void createCells() {
            for (int i = 0; i < 3; i++) {
                RoundedImageView view = new RoundedImageView(getContext());
                view.setCornerRadius(DensityUtil.dp2px(getContext(), 4.0f) * 1.0f);
                view.setScaleType(ImageView.ScaleType.CENTER_CROP);
                LayoutParams lp = new LayoutParams(imageSize, imageSize);
                if (i < 2) {
                    lp.rightMargin = sidePadding / 2;
                }

                view.setLayoutParams(lp);
                view.setImageResource(R.drawable.transparency);
                addView(view);

                imageViews[i] = view;
            }
        }

        public void setCellImage(int index, String uri) {
            // Indexes past the third cell are ignored.
            if (index > 2) return;
            imageViews[index].setImageResource(R.drawable.ic_launcher);
        }

        /**
         * Each cell becomes an image that opens the delete popup, the add button at exactly
         * pics.size() while fewer than maxPics are held, or an empty cell with no click handler.
         * pics.get throwing past the end is what routes a cell into the last two cases.
         */
        public void bindImages() {

            for (int i = 0; i < 3; i++) {
                try {
                    // The index is captured per cell, so the delete popup removes the picture this
                    // cell showed when it was bound.
                    final int position = rowIndex * 3 + i;
                    ImageLoaderHelper.displayFile(pics.get(position), imageViews[i]);
                    imageViews[i].setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            showDeleteDialog(position);
                        }
                    });
                } catch (Exception e) {

                    if (rowIndex * 3 + i == pics.size() && pics.size() < maxPics) {
                        imageViews[i].setImageResource(R.drawable.icon_add_pic);
                        imageViews[i].setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                showPicPicker();
                            }
                        });

                    } else {
                        imageViews[i].setImageResource(R.drawable.transparency);
                        imageViews[i].setOnClickListener(null);
                    }

                }
            }
        }
    }

    private void showDeleteDialog(final int position) {
        if (activity != null)
            PopupUtil.showLoginListPopup(activity, new String[] {"删除"}, new PopupUtil.PopupAction[] {
                    new PopupUtil.PopupAction() {
                @Override
                public void perform() {
                    // Removal shifts later pictures down; refreshRows rebinds every cell, so the
                    // captured positions match again.
                    pics.remove(position);
                    refreshRows();
                }
            }});
    }


    /**
     * The host must forward its permission results here; they go to the helper, which setActivity
     * gave this view as its callback.
     */
    public void onPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if(permissionHelper != null){
            permissionHelper.onRequestPermissionsResult(requestCode,permissions,grantResults);
        }
    }

    @Override
    public void onPermissionGranted(int requestCode) {

        // A storage grant opens the picker and a camera grant the capture screen; their results
        // return through onActivityResult.
        switch (requestCode){
            case REQUEST_STORAGE_PERMISSION:
                PhotoUtils.pickImage(activity);
                break;

            case REQUEST_CAMERA_PERMISSION:
                PhotoUtils.captureImage(activity);
                break;

            default:
                break;
        }
    }
}
