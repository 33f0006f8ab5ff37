/*
 * Binds each music entry to a row showing cover, title, duration and author, and turns taps into
 * calls on a MusicActionListener. Whether a track is on disk is decided per row from a path built
 * from its title, and that decides whether a row tap selects the file or asks for a download
 * first. Two ints set from outside steer the rest: playState holds the playing row's position, and
 * clickMode decides what a cover tap does. Callers must update them and then refresh the adapter
 * for the icons to change.
 */
package com.beldador.nothing.version2.shortvideo.compose.music;

import android.content.Context;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;

import com.beldador.nothing.R;
import com.beldador.nothing.util.FileUtils;
import com.beldador.nothing.version2.adapter.BaseAdapter2;
import com.taltato.common.module.bean.MusicBean;

import java.io.File;

public class MusicAdapter extends BaseAdapter2<MusicBean, BaseAdapter2.CommonViewHolder> {

    public static final int STATE_NONE = -1;
    public static final int STATE_PLAYING = 1;
    public static final int STATE_PAUSED = 2;

    /**
     * Computed once when the class loads; every row's local file sits directly in this folder.
     */
    private static String MUSIC_DIR = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "NOTHING/music/";

    // position of the item currently being played
    private int playState = STATE_NONE;
    /**
     * Holds one of the three STATE_ constants and picks both the play button icon and the branch
     * taken on a cover tap.
     */
    private int clickMode = STATE_NONE;

    private MusicActionListener listener;

    public MusicAdapter(Context context) {
        super(context);
    }

    public void setListener(MusicActionListener listener) {
        this.listener = listener;
    }

    public void setPlayState(int playState) {
        this.playState = playState;
    }

    public void setClickMode(int clickMode) {
        this.clickMode = clickMode;
    }

    @Override
    public void bindItem(CommonViewHolder holder, MusicBean item, final int position) {

        holder.loadPictureImage(R.id.item_music_cover, item.getPicture());

        holder.setText(R.id.item_music_name, item.getTitle());

        holder.setText(R.id.item_music_duration, item.getDurationDesc());

        holder.setText(R.id.item_music_desc, item.getAuthor());

        // Only the row at the adapter's selected position gets the C54 background; every other row
        // is black.
        holder.findView(R.id.popup_window_music_root_view).setBackgroundColor(getSelectedPosition() == position
                ? context.getResources().getColor(R.color.C54) : context.getResources().getColor(R.color.black));

        // Spaces are dropped from the title, so a title "Summer Song" maps to MUSIC_DIR +
        // "SummerSong.mp3". The same path is handed to the listener, either for selecting or as
        // the download target.
        final String filePath = MUSIC_DIR + item.getTitle().replace(" ", "") + ".mp3";

        // Checked only at bind time, so a file that appears later shows as downloaded once the row
        // is bound again.
        final boolean exists = FileUtils.fileExists(filePath);
        
        final MusicBean music = item;
        
        ImageView musicState = holder.getImageView(R.id.item_music_state);
        boolean isPlaying = playState == position;
        // The pause icon appears only on the playing row, and only while clickMode is
        // STATE_PLAYING.
        holder.getImageView(R.id.item_music_play_btn).setImageResource(isPlaying && clickMode == STATE_PLAYING
                ? R.drawable.iv_music_pause : R.drawable.iv_music_play);

        musicState.setImageResource(exists
                ? R.drawable.iv_download_finish : R.drawable.iv_download);

        holder.findView(R.id.popup_window_music_root_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // A track on disk is selected at once; otherwise the listener gets the audio
                    // URL and the path to save to.
                    if (exists) {
                        listener.selectMusic(position, filePath, music);
                    } else {
                        listener.downloadAndSelect(position, music.getAudioUrl(), filePath);
                    }
                }
            }
        });

        // tapping the cover plays, stops or pauses this item depending on the current play state
        holder.findView(R.id.item_music_cover).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (listener != null) {
                    switch (clickMode) {
                        // With clickMode paused, a tap on the playing row pauses it. On any other
                        // row, control falls through to the STATE_PLAYING case, where playState
                        // differs from position, so that row starts playing.
                        case STATE_PAUSED:
                            if (playState != STATE_NONE) {
                                if (playState == position) {
                                    listener.pausePlayback(position);
                                    return;
                                }
                            }
                        case STATE_PLAYING:
                            if (playState == position) {
                                listener.stopPlayback();
                            } else {
                                listener.playMusic(position, music.getAudioUrl());
                            }
                            break;
                        // With nothing playing yet, every cover tap starts that row; a clickMode
                        // outside the three constants matches no case and does nothing.
                        case STATE_NONE:
                            listener.playMusic(position, music.getAudioUrl());
                            break;
                    }
                }
            }
        });
    }

    @Override
    public int getLayoutRes(int viewType) {
        return R.layout.item_music;
    }

    public interface MusicActionListener {

        void stopPlayback();

        void pausePlayback(int position);

        void playMusic(int position, String audioUrl);

        void selectMusic(int position, String filePath, MusicBean music);

        void downloadAndSelect(int position, String url, String fileName);
    }
}
