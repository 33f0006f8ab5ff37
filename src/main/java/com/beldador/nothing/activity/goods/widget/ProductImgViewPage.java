/*
 * Displays a product's pictures as swipeable pages together with a row of dot indicators.
 * setPictures builds one page and one dot for each picture whose image load did not throw, then
 * installs a pager adapter over the prepared page list. The first dot starts highlighted, and a
 * page listener moves the highlight to the selected page. The whole view hides itself when given
 * no pictures.
 */
package com.beldador.nothing.activity.goods.widget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.beldador.nothing.R;
import com.beldador.nothing.util.ImageLoaderHelper;
import com.taltato.common.module.response.PictureInfo;

import java.util.ArrayList;
import java.util.List;

public class ProductImgViewPage extends RelativeLayout {

    protected Context context;
    ViewPager viewPager;
    LinearLayout radiusContainer;

    public ProductImgViewPage(Context context) {
        super(context);
        init(context);
    }

    public ProductImgViewPage(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        // Inflates the layout into this RelativeLayout, so the pager and dot row become its
        // children and can be found below.
        inflate(context, R.layout.view_page_prod_pic, this);
        viewPager = (ViewPager) findViewById(R.id.vp_viewPage);
        radiusContainer = (LinearLayout) findViewById(R.id.ll_radius);
    }

    public void setPictures(List<PictureInfo> pics) {
        if (pics == null || pics.size() == 0) {
            setVisibility(GONE);
            return;
        } else {
            setVisibility(VISIBLE);
        }

        // All pages are built up front and kept in this list; the adapter only attaches and
        // detaches them.
        final List<View> views = new ArrayList<>();

        for (int i = 0; i < pics.size(); i++) {
            View page = View.inflate(context, R.layout.view_good_pic, null);
            try {
                ImageView imageView = (ImageView) page.findViewById(R.id.siv_img);
                ImageLoaderHelper.displayDefault(pics.get(i).getUrl(), imageView);
            } catch (Exception exception) {
                // A picture whose loading throws gets neither a page nor a dot, keeping page and
                // dot indexes aligned.
                continue;
            }
            views.add(page);
            radiusContainer.addView(View.inflate(context, R.layout.view_radius_w8, null));
        }

        // Keeping every page alive off screen means the pager never has to rebuild a prepared view
        // while swiping; with 5 pages the limit is 5.
        viewPager.setOffscreenPageLimit(views.size());
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return views.size();
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Removes exactly the view that instantiateItem added for this position.
                container.removeView(views.get(position));
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(views.get(position));
                return views.get(position);
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the page view itself as its key, so an identity
                // comparison is enough.
                return view == object;
            }
        });

        // The first dot starts orange to match page 0, the page the pager shows first.
        if (radiusContainer.getChildCount() > 0) {
            ((ImageView) radiusContainer.getChildAt(0).findViewById(R.id.iv_img)).setImageResource(R.drawable.radius_orange);
        }

        // Dots and the page listener are only set up for two or more pages; a single picture hides
        // the dot row.
        if (radiusContainer.getChildCount() > 1) {
            radiusContainer.setVisibility(View.VISIBLE);
            viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // Example: selecting position 2 of 4 paints dot 2 orange and dots 0, 1 and 3
                    // gray.
                    for (int i = 0; i < radiusContainer.getChildCount(); i++) {
                        ImageView imageView = (ImageView) radiusContainer.getChildAt(i).findViewById(R.id.iv_img);
                        if (i == position) {
                            imageView.setImageResource(R.drawable.radius_orange);
                        } else {
                            imageView.setImageResource(R.drawable.radius_gray);
                        }
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        } else {
            radiusContainer.setVisibility(View.GONE);
        }
    }
}
