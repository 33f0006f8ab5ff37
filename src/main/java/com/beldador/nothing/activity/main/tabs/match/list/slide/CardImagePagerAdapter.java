/*
 * Supplies pager pages from a list of image URLs, one inflated card layout per page, with the
 * picture loaded through Glide, center-cropped and given 10 dp rounded corners. setImageUrls
 * replaces the list and notifies the pager. Because getItemPosition answers POSITION_NONE for
 * every page, each existing page is then destroyed and rebuilt rather than kept.
 */
package com.beldador.nothing.activity.main.tabs.match.list.slide;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.beldador.nothing.R;
import com.taltato.common.glide.GlideHelper;
import com.taltato.common.util.DisplayUtils;

import java.util.List;

public class CardImagePagerAdapter extends PagerAdapter {

    private List<String> imageUrls;
    private Context context;

    public CardImagePagerAdapter(Context context) {
        this.context = context;
    }

    public void setImageUrls(List<String> urls) {
        imageUrls = urls;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the pager shows no pages until setImageUrls supplies
        // URLs.
        return imageUrls != null && imageUrls.size() > 0 ? imageUrls.size() : 0;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_card_view, null);
        ImageView imageView = (ImageView) view.findViewById(R.id.item_card_view);
        GlideHelper.getRequestManager(context).load(imageUrls.get(position)).applyRoundedCorners4()
                .transforms(new Transformation[] { new CenterCrop(), new RoundedCorners(DisplayUtils.dpToPx(10.0f)) })
                .into(imageView);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        return PagerAdapter.POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as its key object, so an identity
        // comparison is enough to match them.
        return view == object;
    }
}
