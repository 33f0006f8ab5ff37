/*
 * Pages through the pictures of one match in a ViewPager. Each page is as wide as the screen, with
 * its height scaled to keep the picture's aspect ratio. The first page is a WithTagImageView that
 * lays the match's tags over the picture and forwards tag taps and the loaded bitmap to the
 * OnPictureActionListener; later pages are plain center-cropped ImageViews. setMatch swaps the
 * data, and because getItemPosition returns POSITION_NONE, every page is then rebuilt.
 */
package com.beldador.nothing.activity.match.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.beldador.nothing.widget.WithTagImageView;
import com.taltato.common.glide.GlideHelper;
import com.beldador.nothing.module.javabean.Match;
import com.taltato.common.module.response.PictureInfo;
import com.taltato.common.util.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 搭配详情图片
 */
public class MatchPictureAdapter extends PagerAdapter {
    private Context context;

    /**
     * Kept for the first page, which hands it to showMatch to draw the tags.
     */
    private Match match;
    private List<PictureInfo> pictures;

    private OnPictureActionListener listener;

    public MatchPictureAdapter(Context context) {
        this.context = context;
        pictures = new ArrayList<>();
    }

    /**
     * A null match clears the stored match but keeps the previous picture list.
     */
    public void setMatch(Match match) {
        this.match = match;
        if (match != null) {
            this.pictures = match.getPicList();
        }
        notifyDataSetChanged();
    }

    public void setListener(OnPictureActionListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // A null or empty list gives zero pages.
        return pictures != null && pictures.size() > 0 ? pictures.size() : 0;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE tells ViewPager that every existing page is gone after
        // notifyDataSetChanged, so it destroys and re-creates them with the new match's pictures
        // instead of keeping old views.
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key, so an identity check is enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if (position == 0) {    // 第一张图片可能带有tag标记
            WithTagImageView withTagImageView = new WithTagImageView(context);
            final ImageView ivPicture = withTagImageView.getCover();
            withTagImageView.setOnTagClickListener(new WithTagImageView.OnProductClickListener() {
                @Override
                public void onProductClick(String productId) {
                    if (listener != null) {
                        listener.onTagClick(productId);
                    }
                }
            });

            PictureInfo p = pictures.get(position);
            if (p != null) {
                int width = DisplayUtils.getScreenWidth(context);
                // Height follows the picture ratio: a screen width of 1080 and a picture 800 wide
                // and 1200 high give 1080 * 1.5 = 1620. The float cast keeps the ratio from being
                // cut to an integer first.
                int height = (int) (width * ((float) p.getHeight() / p.getWidth()));

                withTagImageView.showMatch(match, height);

                GlideHelper.with(context)
                        .asBitmap()
                        .load(p.getUrl())
                        .override(width, height)
                        .into(new BitmapImageViewTarget(ivPicture){
                            @Override
                            protected void setResource(Bitmap resource) {
                                super.setResource(resource);

                                if (listener != null) {
                                    listener.onPictureLoaded(resource);
                                }
                            }
                        });

                container.addView(withTagImageView);
                return withTagImageView;
            }
        }

        // Reached for every page after the first, and also for position 0 when its picture entry
        // is null.
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        PictureInfo p = pictures.get(position);
        if (p != null) {
            int width = DisplayUtils.getScreenWidth(context);
            int height = (int) (width * ((float) p.getHeight() / p.getWidth()));

            GlideHelper.with(context)
                    .load(p.getUrl())
                    .override(width, height)
                    .into(imageView);
        }
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    public interface OnPictureActionListener {
        /**
         * 当产品点击
         * @param productId 产品Id
         */
        void onTagClick(String productId);

        /**
         * Called with the first page's bitmap once Glide has set it on the cover.
         */
        void onPictureLoaded(Bitmap resource);
    }
}
