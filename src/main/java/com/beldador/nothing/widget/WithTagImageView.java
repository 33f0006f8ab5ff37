/*
 * Wraps a TagImageView under a cover image, inflated from with_tag_view, and places product labels
 * on it from a Match. Tapping the cover toggles whether the labels are visible, and the labels
 * cannot be dragged. A tap on a label becomes a Message carrying the product id, which is passed
 * on to the OnProductClickListener.
 */
package com.beldador.nothing.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.beldador.nothing.R;
import com.beldador.nothing.module.javabean.Match;
import com.taltato.common.util.DensityUtil;

public class WithTagImageView extends RelativeLayout {

    public WithTagImageView(Context context) {
        super(context);
        initView();
    }

    public WithTagImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public WithTagImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private ImageView cover;
    private TagImageView tagImageView;
    private View layoutView;
    /**
     * Starts true while the labels are showing; the first cover tap hides them and the next one
     * shows them again.
     */
    private boolean coverVisible = true;
    private View.OnClickListener coverClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            tagImageView.setVisibility(coverVisible?GONE:VISIBLE);
            coverVisible = !coverVisible;
        }
    };
    private void initView() {
        layoutView = LayoutInflater.from(getContext()).inflate(R.layout.with_tag_view,null);
        cover = (ImageView) layoutView.findViewById(R.id.cover);
        cover.setOnClickListener(coverClickListener);
        tagImageView = (TagImageView) layoutView.findViewById(R.id.tag_image_view);
        // Dragging is turned off here, but taps on labels still register as clicks.
        tagImageView.setStopMove(true);
        // The layout was inflated without a parent, so its size is set here: full width, with
        // height from its content.
        addView(layoutView,new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT));
    }

    public TagImageView getTagImageView() {
        return tagImageView;
    }

    public ImageView getCover() {
        return cover;
    }

    private OnProductClickListener tagClickListener;
    public void setOnTagClickListener(OnProductClickListener listener){
        this.tagClickListener = listener;
    }

    public static final int MSG_TAG_CLICK = 0x97;

    /**
     * Created along with the view, so it is bound to that thread's looper; it runs the delayed
     * showMatch work and also dispatches tag clicks.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only tag-click messages reach the listener, and only when one is set; obj holds the
            // product id.
            if(msg.what == MSG_TAG_CLICK && tagClickListener!=null){
                tagClickListener.onProductClick((String) msg.obj);
            }
        }
    };

    public void showMatch(Match match,int height){
        ViewGroup.LayoutParams params = tagImageView.getLayoutParams();
        params.height = height;
        tagImageView.setLayoutParams(params);
        tagImageView.removeAllViews();
        // Cancels any placement still pending from an earlier showMatch, so only the latest call's
        // labels are added after the delay.
        handler.removeCallbacksAndMessages(null);
        // The 500 ms delay lets the new height be laid out, so that getMeasuredHeight below
        // reflects it.
        handler.postDelayed(() -> {
            if (match != null && match.getProdList() != null) {
                for (int i = 0; i < match.getProdList().size(); i++) {
                    // Positions are fractions parsed from strings: a 1080 px screen with positionX
                    // "0.25" gives 270 px, and the y fraction scales the tag view's measured
                    // height. Text that cannot be parsed throws NumberFormatException.
                    int dstL = (int) (DensityUtil.getScreenWidth(getContext()) * Float.parseFloat(match.getProdList().get(i).getPositionX()));
                    int dstT = (int) (tagImageView.getMeasuredHeight() * Float.parseFloat(match.getProdList().get(i).getPositionY()));
                    Message message = new Message();
                    message.what = MSG_TAG_CLICK;
                    message.arg1 = i;
                    message.obj = match.getProdList().get(i).getId();
                    // handleMessage is called directly, so the listener runs right away inside the
                    // label's touch handling rather than going through the message queue.
                    tagImageView.addTagView(dstL, dstT, match.getProdList().get(i), position -> handler.handleMessage(message));
                }
            }
        },500);
    }

    public interface OnProductClickListener{
        public void onProductClick(String productId);
    }
}
