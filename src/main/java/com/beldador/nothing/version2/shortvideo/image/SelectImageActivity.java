/*
 * Lets the user pick pictures from a paged list of collections, keeps the picks in a horizontal
 * strip whose rows can be dragged, and turns 6 to 9 of them into image files for video
 * composition. Picture taps and strip deletions keep three things in step: each picture's checked
 * flag, the strip's list, and beansByMatchId, which groups the chosen picture keys by their
 * collection's matchId. The next button asks for storage write permission. Once it is granted,
 * saveAndCompose writes the pictures in strip order to a new folder and opens ComposeVideoActivity
 * with that folder, the first picture and the grouped beans.
 */
package com.beldador.nothing.version2.shortvideo.image;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beldador.nothing.R;
import com.beldador.nothing.application.MyApplication;
import com.beldador.nothing.util.BitmapUtil;
import com.beldador.nothing.version2.adapter.DragStartListener;
import com.beldador.nothing.version2.adapter.ItemDragCallback;
import com.beldador.nothing.version2.adapter.LoadMoreAdapter;
import com.beldador.nothing.version2.base.BaseActivity;
import com.beldador.nothing.version2.http.api.HttpUtils;
import com.beldador.nothing.version2.shortvideo.compose.ComposeVideoActivity;
import com.taltato.common.module.bean.VideoImageBean;
import com.taltato.common.module.request.ShortVideoImageRequestDTO;
import com.taltato.common.module.response.PictureInfo;
import com.taltato.common.module.response.ShortVideoImageResponseDTO;
import com.taltato.common.util.DisplayUtils;
import com.taltato.common.util.PermissionHelper;
import com.taltato.common.util.StringUtils;
import com.taltato.common.util.ToastUtils;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 挑选视频图片页面
 */
public class SelectImageActivity extends BaseActivity implements View.OnClickListener, LoadMoreAdapter.LoadMoreListener
        , DragStartListener, ShortVideoImageListAdapter.ShortVideoImageListener, SelectImageAdapter.PictureDeleteListener {

    // 请求权限标识
    private static final int REQUEST_WRITE_STORAGE = 150;

    /**
     * Extra carrying the id that loadData sends as the magazine id of every page request.
     */
    private static final String INTENT_COLLECT_ID = "intent_collect_id";

    private RelativeLayout backBtn;

    private TextView nextBtn;

    private RecyclerView imageList;

    private RecyclerView selectedList;

    private TextView selectedNumText;

    /**
     * Row offset sent with the next page request; reset to 0 on refresh and advanced by each
     * response's page size.
     */
    private int startRow;

    private ShortVideoImageListAdapter imageListAdapter;

    private SelectImageAdapter selectAdapter;

    private LoadMoreAdapter loadMoreAdapter;

    private ItemTouchHelper itemTouchHelper;

    private CompositeDisposable disposables;

    private String collectId;

    private PermissionHelper permissionHelper;

    /**
     * One VideoImageBean per matchId that has at least one selected picture; removeFromBeans drops
     * an entry once its key list is empty.
     */
    private HashMap<String, VideoImageBean> beansByMatchId;

    /**
     * Rebuilt from beansByMatchId's values just before saving, so its order is the HashMap's
     * iteration order, not the order of selection.
     */
    private ArrayList<VideoImageBean> beanList;

    /**
     * Storage permission leads here, so saving starts only after the helper reports the grant
     * forwarded from onRequestPermissionsResult.
     */
    private PermissionHelper.PermissionCallback permissionCallback = new PermissionHelper.PermissionCallback() {
        @Override
        public void onPermissionGranted(int requestCode) {

            saveAndCompose();
        }
    };

    /**
     * Set per save attempt to a folder named by the current time in milliseconds, so each attempt
     * writes into its own folder.
     */
    private String savePath;

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_select_image);
    }

    @Override
    public void initViews() {
        backBtn = (RelativeLayout) findViewById(R.id.activity_select_image_back_btn);
        nextBtn = (TextView) findViewById(R.id.activity_select_image_next_btn);
        imageList = (RecyclerView) findViewById(R.id.activity_select_image_list);
        selectedList = (RecyclerView) findViewById(R.id.activity_select_image_select_list);
        selectedNumText = (TextView) findViewById(R.id.activity_select_image_select_num);
    }

    @Override
    public void initData(Bundle savedInstanceState) {

        // initState must run before loadData, which needs the collection id and the disposables it
        // creates.
        initState();

        initImageList();

        initSelectList();

        loadData("REFRESH");
    }

    private void initState() {
        collectId = getIntent().getStringExtra(INTENT_COLLECT_ID);
        disposables = new CompositeDisposable();
        beansByMatchId = new HashMap<>();
        beanList = new ArrayList<>();
        permissionHelper = new PermissionHelper(this, permissionCallback);
    }

    private void initImageList() {

        LinearLayoutManager imageManager = new LinearLayoutManager(this);
        imageManager.setOrientation(OrientationHelper.VERTICAL);

        imageList.setLayoutManager(imageManager);
        imageList.setHasFixedSize(true);

        imageListAdapter = new ShortVideoImageListAdapter(this);

        imageListAdapter.setListener(this);

        loadMoreAdapter = new LoadMoreAdapter(imageListAdapter, this);
        // LoadMoreAdapter wraps imageListAdapter, reports back through onLoadMore and is the
        // adapter set on the RecyclerView, so its positions are the row positions.
        loadMoreAdapter.attachRecyclerView(imageList, this);

        imageList.setAdapter(loadMoreAdapter);

        imageList.addItemDecoration(new RecyclerView.ItemDecoration() {

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);

                int position = parent.getChildAdapterPosition(view);
                // The last row, counted by imageListAdapter, gets 110dp below it; every row gets
                // 20dp above.
                if (position == imageListAdapter.getItemCount() - 1) {
                    outRect.bottom = DisplayUtils.dpToPx(110.0F);
                }

                outRect.top = DisplayUtils.dpToPx(20.0F);
            }
        });
    }

    private void initSelectList() {

        LinearLayoutManager selectManager = new LinearLayoutManager(this);
        selectManager.setOrientation(OrientationHelper.HORIZONTAL);

        selectedList.setLayoutManager(selectManager);

        selectedList.setHasFixedSize(true);

        selectAdapter = new SelectImageAdapter(this);

        selectAdapter.setDeleteListener(this);

        selectAdapter.setDragListener(this);

        ItemDragCallback itemTouchHelperCallback = new ItemDragCallback(selectAdapter);

        // The touch helper works on selectedList with a callback built around selectAdapter; drags
        // are started from onStartDrag.
        itemTouchHelper = new ItemTouchHelper(itemTouchHelperCallback);
        itemTouchHelper.attachToRecyclerView(selectedList);

        selectedList.setAdapter(selectAdapter);

        selectedList.addItemDecoration(new RecyclerView.ItemDecoration() {

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);

                int position = parent.getChildAdapterPosition(view);
                // Only the first strip item gets 20dp on its left; every item gets 10dp on its
                // right.
                if (position == 0) {
                    outRect.left = DisplayUtils.dpToPx(20.0F);
                }

                outRect.right = DisplayUtils.dpToPx(10.0F);
            }
        });
    }

    @Override
    public void initListeners() {
        backBtn.setOnClickListener(this);
        nextBtn.setOnClickListener(this);
    }

    /**
     * 保存图片到本地, 合成短视频
     */
    private void saveAndCompose() {

        List<PictureInfo> list = selectAdapter.getItems();

        if (list == null) {
            ToastUtils.showMessage("请先选择图片");
            return;
        }

        // Fewer than 6 or more than 9 pictures stop here with a message; the loading indicator and
        // the folder are set up only after both checks pass.
        if (list.size() < 6 || list.size() > 9) {
            ToastUtils.showMessage("图片个数为6~9张");
            return;
        }

        loadingHelper.show();
        savePath = MyApplication.getFramePath() + System.currentTimeMillis() + "/";

        // Cleared and refilled on each attempt so that beans from an earlier try are not passed
        // twice.
        beanList.clear();

        for (String key : beansByMatchId.keySet()) {
            beanList.add(beansByMatchId.get(key));
        }


        // map runs on an io thread because the nearest observeOn above it is Schedulers.io(); the
        // final observeOn brings the results back to the main thread for the toast and the next
        // screen.
        Observable.fromIterable(list)
                .observeOn(AndroidSchedulers.mainThread())
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                .map(info -> {
                    Bitmap bitmap = BitmapUtil.loadBitmapFromUrl(info.getUrl());
                    // 按照顺序命名该图片的名称
                    String fileName = savePath + list.indexOf(info) + ".jpg";
                    Boolean saved = BitmapUtil.saveBitmap(SelectImageActivity.this,
                            BitmapUtil.centerOnScreen(SelectImageActivity.this, bitmap),
                            savePath, fileName);
                    // A false save result ends the stream in onError, which shows the retry message.
                    if (!saved) {
                        throw new RuntimeException("图片保存失败");
                    }
                    return saved;
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Object>() {
                    @Override
                    public void onNext(Object object) {
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // 图片保存失败
                        ToastUtils.showMessage("图片保存失败, 请稍后重试");
                        loadingHelper.dismiss();
                    }

                    @Override
                    public void onComplete() {
                        loadingHelper.dismiss();
                        // Reached only after every picture has been saved; the first strip item
                        // and the grouped beans go along with the folder.
                        ComposeVideoActivity.start(SelectImageActivity.this, savePath,
                                selectAdapter.getItem(0), beanList);
                    }
                });
    }

    public static void start(Context context, String collectId) {

        Intent intent = new Intent();
        intent.putExtra(INTENT_COLLECT_ID, collectId);

        intent.setClass(context, SelectImageActivity.class);
        context.startActivity(intent);
    }

    private void loadData(final String action) {

        ShortVideoImageRequestDTO request = new ShortVideoImageRequestDTO();

        // A refresh restarts paging from row 0 and shows the loading indicator; a load-more keeps
        // startRow and shows no indicator.
        if (action.equals("REFRESH")) {

            startRow = 0;

            loadingHelper.show();
        }

        request.setMagazineId(collectId);
        request.setStartRow(startRow);

        HttpUtils.request(HttpUtils.getApiService().getPictureList(request), new HttpUtils.ResponseCallback<ShortVideoImageResponseDTO>() {
            @Override
            public void onSuccess(ShortVideoImageResponseDTO object) {

                loadMoreAdapter.setHasMore(object.isHasNextPage());

                switch (action) {

                    case "REFRESH":

                        // Example: a refresh reporting page size 10 sets startRow to 10, and a
                        // load-more reporting 10 then takes it to 20.
                        startRow = object.getPageSize();

                        loadMoreAdapter.setData(object.getList());

                        loadingHelper.dismiss();

                        break;

                    case "LOADING":

                        startRow = startRow + object.getPageSize();

                        loadMoreAdapter.addData(object.getList());

                        loadMoreAdapter.setHasMore(object.isHasNextPage());

                        break;
                }
            }

            @Override
            public void onFailure(String errorCode, String message) {

                // The loading indicator is dismissed for both actions, although only a refresh
                // showed it.
                ToastUtils.showMessage(message);

                loadingHelper.dismiss();
            }

            @Override
            public void onSubscribe(Disposable d) {
                disposables.add(d);
            }
        });
    }

    @Override
    public void onClick(View v) {

        int id = v.getId();

        switch (id) {

            case R.id.activity_select_image_back_btn:

                finish();

                break;

            case R.id.activity_select_image_next_btn:

                permissionHelper.requestPermissions(REQUEST_WRITE_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);

                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onLoadMore() {
        loadData("LOADING");
    }

    @Override
    public void onPictureClick(int collectPosition, int picturePosition, PictureInfo info) {

        // Taps without a valid collection or picture position, or without a picture, are ignored.
        if (collectPosition == -1 || picturePosition == -1 || info == null) return;

        // The checked flag flips before membership is tested; the two stay in step because each
        // tap both flips the flag and adds or removes the picture.
        info.setChecked(!info.isChecked());

        imageListAdapter.notifyPictureChanged(imageList, collectPosition, picturePosition);

        List<PictureInfo> list = selectAdapter.getItems();

        // The strip list is changed in place and handed back through setItems; contains relies on
        // the picture objects' equals.
        if (list.contains(info)) {

            // A picture already in the strip leaves its matchId group and the strip. Otherwise it
            // joins both, at the strip's end.
            removeFromBeans(collectPosition, info);

            list.remove(info);

        } else {

            addToBeans(collectPosition, info);

            list.add(info);
        }

        selectAdapter.setItems(list);

        selectedNumText.setText("已选  (" + list.size() + ")");
    }

    @Override
    public void onPictureListMissing(int collectPosition) {
        // Rebinds just that collection row in the wrapping adapter.
        loadMoreAdapter.notifyItemChanged(collectPosition);
    }

    private void addToBeans(int collectPosition, PictureInfo info) {

        // Reads the collection through loadMoreAdapter cast to CollectBean, while removeFromBeans
        // reads it from imageListAdapter; both use the same collectPosition.
        ShortVideoImageResponseDTO.CollectBean bean = (ShortVideoImageResponseDTO.CollectBean) loadMoreAdapter.getItem(collectPosition);

        String matchId = bean.getMatchId();

        // Example: two pictures picked from the same matchId produce one bean with two keys, while
        // a picture from a new matchId starts a bean with a single key.
        if (beansByMatchId.containsKey(matchId)) {
            VideoImageBean videoImage = beansByMatchId.get(matchId);
            videoImage.setMatchId(matchId);
            videoImage.setUserId(bean.getUserId());
            videoImage.getPicKeys().add(info.getKey());
        } else {
            VideoImageBean videoImage = new VideoImageBean();
            videoImage.setUserId(bean.getUserId());
            videoImage.setMatchId(matchId);
            ArrayList<String> keys = new ArrayList<>();
            keys.add(info.getKey());
            videoImage.setPicKeys(keys);
            beansByMatchId.put(matchId, videoImage);
        }
    }

    private void removeFromBeans(int collectPosition, PictureInfo info) {

        ShortVideoImageResponseDTO.CollectBean bean = imageListAdapter.getItems().get(collectPosition);

        String matchId = bean.getMatchId();

        if (beansByMatchId.containsKey(matchId)) {
            
            List<String> list = beansByMatchId.get(matchId).getPicKeys();
            
            // Removes the first matching key, and the entry goes when no key is left, so the beans
            // reaching saveAndCompose carry at least one key.
            list.remove(info.getKey());

            if (list.size() <= 0) {
                beansByMatchId.remove(matchId);
            }
        }
    }

    @Override
    public void onPictureDelete(int position, PictureInfo info) {

        List<PictureInfo> list = selectAdapter.getItems();

        // Deleting from the strip does nothing for a null picture, an empty strip or a picture
        // that is not in it.
        if (info == null || list == null || list.size() <= 0) return;

        if (!list.contains(info)) return;

        list.remove(info);

        selectAdapter.notifyDataSetChanged();

        selectedNumText.setText("已选  (" + list.size() + ")");

        // info's position names its collection row. At -1 the strip changes, but the upper list
        // and the matchId groups are left as they are.
        int collectPosition = info.getPosition();
        if (collectPosition == -1) return;

        List<PictureInfo> pictureList = imageListAdapter.getItems().get(collectPosition).getPictureList();

        // info is unchecked only when a picture with the same URL is still in that collection's
        // list; the loop stops at the first match.
        for (int i = 0; i < pictureList.size(); i++) {
            PictureInfo tempInfo = pictureList.get(i);
            if (StringUtils.isEqual(tempInfo.getUrl(), info.getUrl())) {
                info.setChecked(false);
                break;
            }
        }

        // The matchId group loses the key, and the upper row is redrawn so its picture shows
        // unchecked.
        removeFromBeans(collectPosition, info);

        imageListAdapter.notifyPictureInfoChanged(imageList, collectPosition, info);
    }

    @Override
    public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
        // Begins a drag of the given strip row; the strip adapter calls this through
        // DragStartListener.
        itemTouchHelper.startDrag(viewHolder);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any page request or save stream still running, so their callbacks do not reach a
        // destroyed screen.
        disposables.dispose();
    }
}
