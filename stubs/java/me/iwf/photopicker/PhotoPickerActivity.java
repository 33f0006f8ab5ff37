package me.iwf.photopicker;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import me.iwf.photopicker.entity.PhotoFolder;
import me.iwf.photopicker.entity.PhotoItem;
import me.iwf.photopicker.event.SelectionListener;
import me.iwf.photopicker.utils.ImageLoaderHelper;

/**
 * Replaces PhotoPicker's picking screen: a grid of the device's photos, newest first, with a
 * folder chooser, an optional camera tile and a done button. Up to the builder's photo count can
 * be chosen; done returns RESULT_OK with their paths, in the order chosen, under
 * PhotoPicker.KEY_SELECTED_PHOTOS.
 */
public class PhotoPickerActivity extends Activity {

    private static final int REQUEST_TAKE_PHOTO = 1;

    private int maxCount;
    private boolean showCamera;
    private boolean previewEnabled;
    private boolean showSelectionIndex;
    private final List<PhotoFolder> folders = new ArrayList<>();
    private PhotoFolder currentFolder;
    private final ArrayList<String> selectedPaths = new ArrayList<>();
    private Button doneButton;
    private PhotoGridAdapter adapter;
    private Uri captureUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        maxCount = intent.getIntExtra(PhotoPicker.EXTRA_MAX_COUNT, 9);
        showCamera = intent.getBooleanExtra(PhotoPicker.EXTRA_SHOW_CAMERA, true);
        previewEnabled = intent.getBooleanExtra(PhotoPicker.EXTRA_PREVIEW_ENABLED, true);
        showSelectionIndex = intent.getBooleanExtra(PhotoPicker.EXTRA_SHOW_SELECTION_INDEX, false);
        int columns = Math.max(1, intent.getIntExtra(PhotoPicker.EXTRA_GRID_COLUMN, 3));
        ArrayList<String> original = intent.getStringArrayListExtra(PhotoPicker.EXTRA_ORIGINAL_PHOTOS);
        if (original != null) {
            selectedPaths.addAll(original);
        }
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoaderHelper.initImageLoader(getApplicationContext());
        }
        loadFolders(intent.getBooleanExtra(PhotoPicker.EXTRA_SHOW_GIF, false));

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(this);
        bar.setBackgroundColor(Color.rgb(33, 33, 33));
        bar.setGravity(Gravity.CENTER_VERTICAL);
        Spinner folderSpinner = new Spinner(this);
        List<String> folderNames = new ArrayList<>();
        for (PhotoFolder folder : folders) {
            folderNames.add(folder.getName() + " (" + folder.getPhotos().size() + ")");
        }
        folderSpinner.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, folderNames));
        folderSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                currentFolder = folders.get(position);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        bar.addView(folderSpinner, new LinearLayout.LayoutParams(0, dp(48), 1));
        doneButton = new Button(this);
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent data = new Intent();
                data.putStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS, selectedPaths);
                setResult(RESULT_OK, data);
                finish();
            }
        });
        bar.addView(doneButton);
        root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        GridView grid = new GridView(this);
        grid.setNumColumns(columns);
        grid.setHorizontalSpacing(dp(2));
        grid.setVerticalSpacing(dp(2));
        currentFolder = folders.get(0);
        adapter = new PhotoGridAdapter((getResources().getDisplayMetrics().widthPixels - dp(2) * (columns - 1)) / columns);
        grid.setAdapter(adapter);
        root.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        updateDoneButton();
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /**
     * The first folder holds every photo; one folder a bucket follows, in the order of its newest
     * photo.
     */
    private void loadFolders(boolean showGif) {
        PhotoFolder all = new PhotoFolder();
        all.setName("所有图片");
        folders.add(all);
        Map<String, PhotoFolder> buckets = new LinkedHashMap<>();
        String selection = showGif ? null : MediaStore.Images.Media.MIME_TYPE + " != ?";
        String[] args = showGif ? null : new String[]{"image/gif"};
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
                        MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
                        MediaStore.Images.Media.DATE_ADDED},
                selection, args, MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor == null) {
            return;
        }
        try {
            while (cursor.moveToNext()) {
                int id = cursor.getInt(0);
                String path = cursor.getString(1);
                String bucketId = cursor.getString(2);
                PhotoFolder folder = buckets.get(bucketId);
                if (folder == null) {
                    folder = new PhotoFolder();
                    folder.setBucketId(bucketId);
                    folder.setName(cursor.getString(3));
                    folder.setPath(path == null ? null : path.substring(0, Math.max(0, path.lastIndexOf('/'))));
                    folder.setLastModified(cursor.getLong(4));
                    buckets.put(bucketId, folder);
                }
                folder.addPhoto(id, path);
                all.addPhoto(id, path);
            }
        } finally {
            cursor.close();
        }
        folders.addAll(buckets.values());
    }

    private void updateDoneButton() {
        doneButton.setEnabled(!selectedPaths.isEmpty());
        doneButton.setText("完成(" + selectedPaths.size() + "/" + maxCount + ")");
    }

    private void toggle(PhotoItem item) {
        if (!selectedPaths.remove(item.getPath())) {
            if (selectedPaths.size() >= maxCount) {
                Toast.makeText(this, "最多只能选择" + maxCount + "张图片", Toast.LENGTH_SHORT).show();
                return;
            }
            selectedPaths.add(item.getPath());
        }
        adapter.notifyDataSetChanged();
        updateDoneButton();
    }

    /**
     * The camera saves into a new media store entry, which is chosen when the photo is taken.
     */
    private void takePhoto() {
        if (selectedPaths.size() >= maxCount) {
            Toast.makeText(this, "最多只能选择" + maxCount + "张图片", Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            captureUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, captureUri);
            startActivityForResult(intent, REQUEST_TAKE_PHOTO);
        } catch (ActivityNotFoundException | SecurityException | UnsupportedOperationException e) {
            Toast.makeText(this, "无法打开相机", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_TAKE_PHOTO || captureUri == null) {
            return;
        }
        if (resultCode != RESULT_OK) {
            getContentResolver().delete(captureUri, null, null);
            return;
        }
        Cursor cursor = getContentResolver().query(captureUri,
                new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    int id = cursor.getInt(0);
                    String path = cursor.getString(1);
                    folders.get(0).getPhotos().add(0, new PhotoItem(id, path));
                    selectedPaths.add(path);
                    adapter.notifyDataSetChanged();
                    updateDoneButton();
                }
            } finally {
                cursor.close();
            }
        }
    }

    /**
     * The photos of the current folder, after the camera tile when it is shown.
     */
    private class PhotoGridAdapter extends BaseAdapter implements SelectionListener {

        private final int cellSize;

        PhotoGridAdapter(int cellSize) {
            this.cellSize = cellSize;
        }

        private int cameraTiles() {
            return showCamera && currentFolder == folders.get(0) ? 1 : 0;
        }

        @Override
        public int getCount() {
            return cameraTiles() + currentFolder.getPhotos().size();
        }

        @Override
        public PhotoItem getItem(int position) {
            return position < cameraTiles() ? null : currentFolder.getPhotos().get(position - cameraTiles());
        }

        @Override
        public long getItemId(int position) {
            PhotoItem item = getItem(position);
            return item == null ? -1 : item.getId();
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            return position < cameraTiles() ? 0 : 1;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final PhotoItem item = getItem(position);
            if (item == null) {
                TextView camera = convertView != null ? (TextView) convertView : new TextView(PhotoPickerActivity.this);
                camera.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, cellSize));
                camera.setGravity(Gravity.CENTER);
                camera.setBackgroundColor(Color.DKGRAY);
                camera.setTextColor(Color.WHITE);
                camera.setText("拍照");
                camera.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        takePhoto();
                    }
                });
                return camera;
            }
            FrameLayout cell = (FrameLayout) convertView;
            if (cell == null) {
                cell = new FrameLayout(PhotoPickerActivity.this);
                cell.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, cellSize));
                ImageView image = new ImageView(PhotoPickerActivity.this);
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                cell.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                TextView mark = new TextView(PhotoPickerActivity.this);
                mark.setGravity(Gravity.CENTER);
                mark.setTextColor(Color.WHITE);
                FrameLayout.LayoutParams markParams = new FrameLayout.LayoutParams(dp(24), dp(24), Gravity.TOP | Gravity.RIGHT);
                markParams.setMargins(0, dp(4), dp(4), 0);
                cell.addView(mark, markParams);
            }
            ImageView image = (ImageView) cell.getChildAt(0);
            TextView mark = (TextView) cell.getChildAt(1);
            ImageLoaderHelper.displayThumbnail(ImageLoaderHelper.toFileUri(item.getPath()), image);
            boolean selected = isSelected(item);
            GradientDrawable circle = new GradientDrawable();
            circle.setShape(GradientDrawable.OVAL);
            circle.setColor(selected ? Color.rgb(76, 175, 80) : Color.argb(96, 0, 0, 0));
            circle.setStroke(dp(1), Color.WHITE);
            mark.setBackgroundDrawable(circle);
            mark.setText(!selected ? "" : showSelectionIndex ? String.valueOf(getSelectionIndex(item) + 1) : "✓");
            mark.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggle(item);
                }
            });
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (previewEnabled) {
                        PhotoPreview.builder().setPhotos(new ArrayList<>(currentFolder.getPhotoPaths()))
                                .setCurrentItem(position - cameraTiles()).setShowDeleteButton(false)
                                .start(PhotoPickerActivity.this);
                    } else {
                        toggle(item);
                    }
                }
            });
            return cell;
        }

        @Override
        public boolean isSelected(PhotoItem photoItem) {
            return selectedPaths.contains(photoItem.getPath());
        }

        @Override
        public int getSelectionIndex(PhotoItem item) {
            return selectedPaths.indexOf(item.getPath());
        }

        @Override
        public void clearSelection() {
            selectedPaths.clear();
            notifyDataSetChanged();
            updateDoneButton();
        }

        @Override
        public int getSelectedCount() {
            return selectedPaths.size();
        }
    }
}
