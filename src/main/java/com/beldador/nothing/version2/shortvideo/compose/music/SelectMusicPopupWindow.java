/*
 * Shows a bottom popup listing music tracks and sits between MusicAdapter and the screen that
 * opened it: adapter taps arrive through the MusicActionListener methods, update two positions and
 * are passed on to the outer Listener. selectedPosition is the track committed for use and
 * playingPosition the one being previewed; whenever the popup closes, commitSelection brings them
 * back together. A track not yet on disk is downloaded first, and the completion callback posts a
 * message so the handler finishes the selection and closes the popup. The screen drives the play
 * icons through showPlaying, showPaused and resetPlayState.
 */
package com.beldador.nothing.version2.shortvideo.compose.music;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.beldador.nothing.R;
import com.beldador.nothing.version2.http.api.HttpUtilsBackup;
import com.beldador.nothing.version2.http.download.ProgressListener;
import com.beldador.nothing.version2.http.download.FileDownloader;
import com.beldador.nothing.widget.ProgressDialogHelper;
import com.taltato.common.module.bean.MusicBean;
import com.taltato.common.module.request.BaseRequestDTO;
import com.taltato.common.module.response.RequestMusicListResponseDTO;
import com.taltato.common.util.DisplayUtils;
import com.taltato.common.util.ToastUtils;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.List;

public class SelectMusicPopupWindow extends PopupWindow implements View.OnClickListener, MusicAdapter.MusicActionListener {

    /**
     * Sent by the download callback once a file is finished, and handled only by handler.
     */
    private static final int MSG_SELECT_DONE = 10;

	private static final String TAG = "SelectMusicPopupWindow";

    private MusicAdapter adapter;

    private RecyclerView musicList;

    private TextView countText;

    private View contentView;

    private Listener listener;

    private CompositeDisposable disposables;

    private ProgressDialogHelper loadingDialog;

    /**
     * Position of the track chosen for use; -1 until one is selected.
     */
    private int selectedPosition = -1;

    /**
     * Position of the track being previewed; it may differ from selectedPosition until
     * commitSelection runs.
     */
    private int playingPosition = -1;

    /**
     * Holds the local file path recorded by downloadAndSelect, which is later passed to
     * onMusicSelected as its title argument.
     */
    private String selectedTitle;

    private Activity activity;

    private int initialPosition = -1;

    /**
     * Row being downloaded; copied into both positions when MSG_SELECT_DONE arrives.
     */
    private int pendingPosition = -1;

    /**
     * Created with no Looper argument, so it is bound to the thread that builds the popup, and the
     * selection below runs there whichever thread calls onComplete.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case MSG_SELECT_DONE:

                    // Both positions move together so that the commitSelection run on dismiss sees
                    // no difference and does not send onSelectionCleared.
                    selectedPosition = pendingPosition;
                    playingPosition = pendingPosition;

                    adapter.setSelectedPosition(selectedPosition);
                    adapter.setPlayState(playingPosition);
                    adapter.notifyDataSetChanged();

                    if (listener != null) {
                        // selectedPosition was just taken from the position recorded by
                        // downloadAndSelect.
                        MusicBean music = adapter.getItem(selectedPosition);
                        listener.onMusicSelected(selectedTitle, music);
                    }

                    hidePopup();

                    break;
            }
        }
    };

    /**
     * A failure only closes the dialog. selectedPosition and playingPosition keep their earlier
     * values.
     */
    private ProgressListener downloadCallback = new ProgressListener() {
        @Override
        public void onProgress(int progress) {

            Log.i(TAG, "onProgress: " + progress);
        }

        @Override
        public void onStart() {
            loadingDialog.showDialog();
        }

        @Override
        public void onError(String error) {

            loadingDialog.cancelDialog();

            ToastUtils.showMessage("加载失败, 请稍后重试!");
        }

        @Override
        public void onComplete() {

            loadingDialog.cancelDialog();

            // The selection is finished on the handler rather than here, so the adapter and view
            // updates happen on the handler's thread.
            handler.sendEmptyMessage(MSG_SELECT_DONE);
        }
    };

    public SelectMusicPopupWindow(Activity activity) {
        super(activity);
        this.activity = activity;
        initViews(activity);

        initDisposables();
    }

    public void setInitialPosition(int selectedPosition) {
        this.initialPosition = selectedPosition;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * Builds the list, the close button and the popup window settings; the dismiss listener
     * attached last makes every way of closing commit the selection.
     */
    private void initViews(Context context) {

        contentView = LayoutInflater.from(context).inflate(R.layout.popup_window_music_list, null);

        musicList = (RecyclerView) contentView.findViewById(R.id.popup_window_music_list);

        countText = (TextView) contentView.findViewById(R.id.popup_window_music_count);

        ImageView closeButton = (ImageView) contentView.findViewById(R.id.popup_window_close_btn);

        closeButton.setOnClickListener(this);

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(OrientationHelper.VERTICAL);
        musicList.setLayoutManager(layoutManager);

        musicList.addItemDecoration(new RecyclerView.ItemDecoration() {

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);

                // The first row also gets 10dp above it, so the list has 10dp gaps at the top,
                // between rows and at the bottom.
                int position = parent.getChildAdapterPosition(view);
                if (position == 0) {
                    outRect.top = DisplayUtils.dpToPx(10.0F);
                }

                outRect.bottom = DisplayUtils.dpToPx(10.0F);
            }
        });

        // 设置PopupWindow的View
        setAnimationStyle(R.style.MyPopupFromBelowToTop);
        setContentView(contentView);
        // 设置PopupWindow弹窗的宽
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置PopupWindow弹窗的高
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置PopupWindow弹窗可获取焦点
        setFocusable(true);
        // 设置PopupWindow半透明背景
        setBackgroundDrawable(new ColorDrawable(0xb0000000));

        adapter = new MusicAdapter(context);

        adapter.setListener(this);

        musicList.setAdapter(adapter);

        loadingDialog = new ProgressDialogHelper(context);

        // Runs on every dismissal, so a track previewed but never selected is reported before the
        // popup goes away.
        setOnDismissListener(() -> {
            commitSelection();
            hidePopup();
        });
    }

    private void commitSelection() {

        // Example: track 2 was selected and track 5 previewed, so the listener hears
        // onSelectionCleared and playingPosition returns to 2. When the two already match, nothing
        // happens.
        if (playingPosition != selectedPosition) {

            if (listener != null) {
                listener.onSelectionCleared();
            }

            playingPosition = selectedPosition;
            adapter.setPlayState(playingPosition);
        }
    }

    /**
     * The click modes change what a cover tap does in the adapter and which icon the playing row
     * shows; each call redraws all rows.
     */
    public void showPlaying() {

        adapter.setClickMode(MusicAdapter.STATE_PLAYING);

        adapter.notifyDataSetChanged();
    }

    public void showPaused() {

        adapter.setClickMode(MusicAdapter.STATE_PAUSED);

        adapter.notifyDataSetChanged();
    }

    public void resetPlayState() {

        adapter.setClickMode(MusicAdapter.STATE_NONE);

        adapter.notifyDataSetChanged();
    }

    /**
     * The position is ignored; the outer listener is only told that playback paused.
     */
    @Override
    public void pausePlayback(int position) {

        if (listener != null) {
            listener.onMusicPaused();
        }
    }

    private void initDisposables() {
        disposables = new CompositeDisposable();
    }

    public void setMusicList(List<MusicBean> list) {

        // The count label changes only for a non-empty list, so a null or empty list leaves the
        // previous count showing.
        if (list != null && list.size() > 0) {

            StringBuffer buffer = new StringBuffer("音乐 (")
                    .append(list.size()).append(")");

            countText.setText(buffer.toString());
        }

        adapter.setItems(list);
    }

    public void show() {
        // Anchored to the bottom edge of the activity's decor view, at the full width set in
        // initViews.
        showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    public void hidePopup() {
        dismiss();
    }

    /**
     * Fetches the list from the server and replaces the adapter items; the subscription goes into
     * disposables so that dismiss cancels it.
     */
    private void loadMusicList() {

        BaseRequestDTO request = new BaseRequestDTO();

        HttpUtilsBackup.request(HttpUtilsBackup.getApiService().getMusicList(request), new HttpUtilsBackup.ResponseCallback<RequestMusicListResponseDTO>() {
            @Override
            public void onSuccess(RequestMusicListResponseDTO object) {

                loadingDialog.dismissDialog();

                adapter.setItems(object.getList());
            }

            @Override
            public void onFailure(String errorCode, String message) {
                loadingDialog.dismissDialog();

                ToastUtils.showMessage(message);
            }

            @Override
            public void onSubscribe(Disposable d) {
                disposables.add(d);
            }
        });
    }

    @Override
    public void dismiss() {
        super.dismiss();

        // The composite is never recreated, so after the first dismissal RxJava disposes any later
        // subscription added to it right away.
        if (disposables != null) {
            disposables.dispose();
        }
    }

    @Override
    public void onClick(View v) {
        // The dismiss listener then runs commitSelection again, which does nothing because the
        // positions already match.
        commitSelection();
        hidePopup();
    }

    @Override
    public void selectMusic(int position, String musicUrl, MusicBean music) {

        // Selecting a track on disk fixes both positions to it, so the dismissal that follows
        // leaves the choice alone; the file path, not a title, goes to onMusicSelected.
        selectedPosition = position;
        playingPosition = position;

        adapter.setPlayState(position);

        adapter.setSelectedPosition(position);

        if (listener != null) {
            listener.onMusicSelected(musicUrl, music);
        }

        hidePopup();
    }

    @Override
    public void playMusic(int position, String audioUrl) {

        // Without an outer listener nothing plays and playingPosition stays unchanged. The adapter
        // is not redrawn here; the next showPlaying, showPaused or resetPlayState call refreshes
        // the rows with this position.
        if (listener != null) {
            listener.onMusicPlayed(audioUrl);

            playingPosition = position;

            adapter.setPlayState(position);
        }
    }

    @Override
    public void stopPlayback() {
        if (listener != null) {
            listener.onPlayStopped();
        }
    }

    @Override
    public void downloadAndSelect(int position, String url, String fileName) {

        // Both values are read only when the download completes, so they describe the latest call.
        pendingPosition = position;
        selectedTitle = fileName;

        // Each call makes a new downloader that shares the same callback.
        FileDownloader downloader = new FileDownloader(downloadCallback);

        downloader.download(url, fileName);
    }

    public interface Listener {

        void onSelectionCleared();

        void onMusicPlayed(String audioUrl);

        void onMusicSelected(String title, MusicBean music);

        void onPlayStopped();

        void onMusicPaused();
    }
}
