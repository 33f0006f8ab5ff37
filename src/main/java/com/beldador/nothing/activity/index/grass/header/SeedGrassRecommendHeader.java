/*
 * Builds the header of the seed-grass recommend page: a menu grid, a paged strip of popular
 * products and a list of recommended brand boxes, each bound from its own response. The
 * constructor inflates one layout and keeps references to its sections. bindHotProducts and
 * bindRecommendBrands each rebuild their section through addSectionTitle, which clears the section
 * first, and then append their content. Each click logs an analytics event and opens a detail or
 * "more" activity from the owning SeedGrassActivity.
 */
package com.beldador.nothing.activity.index.grass.header;

import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beldador.nothing.R;
import com.beldador.nothing.activity.index.grass.RecommentProductMoreActivity;
import com.beldador.nothing.activity.index.grass.SeedGrassActivity;
import com.beldador.nothing.activity.index.menu.SysMenuRenderer;
import com.beldador.nothing.activity.main.tabs.main.ProductBoxDetailActivity;
import com.beldador.nothing.activity.main.tabs.search.RecommendSingleSetListActivity;
import com.beldador.nothing.activity.main.tabs.search.adapter.ProductAdapter;
import com.beldador.nothing.module.model.dto.response.FindRecommendSingleSetResponseDTO;
import com.beldador.nothing.module.model.dto.response.SysMenuResponse;
import com.beldador.nothing.util.ImageLoaderHelper;
import com.beldador.nothing.util.StartActivityUtil;
import com.beldador.nothing.version2.http.javabean.ProductBox;
import com.taltato.common.module.bean.Product;
import com.taltato.common.util.StringUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class SeedGrassRecommendHeader {

    /**
     * Typed as SeedGrassActivity rather than a plain Activity because the hot products "more"
     * click reads its sourceType field.
     */
    SeedGrassActivity activity;
    public View view;

    LinearLayout brandLayout;
    LinearLayout productTitleLayout;
    LinearLayout hotProductLayout;
    GridLayout grid;

    public SeedGrassRecommendHeader(SeedGrassActivity activity) {
        this.activity = activity;
        view = View.inflate(activity, R.layout.head_recomment_product_list, null);
        brandLayout = (LinearLayout) view.findViewById(R.id.ll_recomment_brand);
        productTitleLayout = (LinearLayout) view.findViewById(R.id.ll_recomment_pro_list_title);
        hotProductLayout = (LinearLayout)view.findViewById(R.id.ll_hot_product);
        grid = (GridLayout)view.findViewById(R.id.gl_gird);
    }

    /**
     * These two methods toggle only the title row above the product list; the caller decides when
     * to show or hide it.
     */
    public void showProductTitle() {
        productTitleLayout.setVisibility(View.VISIBLE);
    }

    public void hideProductTitle() {
        productTitleLayout.setVisibility(View.GONE);
    }

    /**
     * Menu rendering is handed entirely to a new SysMenuRenderer, which fills the header's grid
     * from the response.
     */
    public void bindMenu(SysMenuResponse response) {
        new SysMenuRenderer().renderMenu(activity, grid, response);
    }

    /**
     * Lays the products out six per page in a ViewPager, with one indicator dot per page. A null
     * or empty list hides the section and adds nothing.
     */
    public void bindHotProducts(List<Product> productList) {
        if(productList == null || productList.size() == 0) {
            hotProductLayout.setVisibility(View.GONE);
            return;
        }

        hotProductLayout.setVisibility(View.VISIBLE);

        // Clearing and re-adding the title here means a second call replaces the earlier section
        // instead of stacking another pager under it.
        addSectionTitle(hotProductLayout, "人气单品", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MobclickAgent.onEvent(activity,"GrowGrass_hotProductmore");
                Intent intent = new Intent(activity, RecommentProductMoreActivity.class);
                intent.putExtra(RecommentProductMoreActivity.EXTRA_SOURCE_TYPE, activity.sourceType);
                activity.startActivity(intent);
            }
        });

        final View pnl = View.inflate(activity, R.layout.head_recomment_product_list_hot_product, null);
        ViewPager vp = (ViewPager)pnl.findViewById(R.id.vp_viewPage);
        final LinearLayout radiusLayout = (LinearLayout)pnl.findViewById(R.id.ll_radius);
        final List<View> pageViews = new ArrayList<>();

        // one page per six products
        for(int i = 0; i < (productList.size() - 1) / 6 + 1; i++) {
            // The page count is (size - 1) / 6 + 1, which is the ceiling of size / 6. For example,
            // 13 products give 12 / 6 + 1 = 3 pages, 12 products give 11 / 6 + 1 = 2, and one
            // product gives 1.
            View tPnl = View.inflate(activity, R.layout.head_recomment_product_list_hot_product_viewpage_item, null);
            GridLayout grid = (GridLayout)tPnl.findViewById(R.id.gl_gird);
            // This grid is the page's own grid and shadows the header's menu grid field. It is
            // emptied so that only the cells added below remain.
            grid.removeAllViews();

            for(int j = 0 ; j < 6; j++) {
                View itemPnl = View.inflate(activity, R.layout.head_recomment_product_list_hot_product_viewpage_item_item, null);

                ImageView imageView = (ImageView)itemPnl.findViewById(R.id.iv_img);
                TextView titleText1 = (TextView)itemPnl.findViewById(R.id.tv_title_1);
                TextView titleText2 = (TextView)itemPnl.findViewById(R.id.tv_title_2);
                TextView priceText = (TextView)itemPnl.findViewById(R.id.tv_price);

                // Gives the global product index for cell j of page i; for example, page 2, cell 0
                // is index 12.
                final int index = i * 6 + j;

                // On the last page, indexes past the end make get throw, and continue skips that
                // cell, so with 13 products the third page holds one cell. A product with a null
                // picture is skipped the same way.
                try{
                    final Product product = productList.get(index);
                    ImageLoaderHelper.displayDefault(product.getPicture().getUrl(), imageView);

                    // The "" + prefix turns each value into a String, so a null brand or category
                    // shows as the text null instead of throwing.
                    titleText1.setText("" + product.getBrandName());
                    titleText2.setText("" + product.getCategoryName());
                    priceText.setText("" + StringUtils.getCurrencySymbol(product.getCurrency()) + product.getPrice());

                    itemPnl.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            //点击"草推荐"页单品图片
                            MobclickAgent.onEvent(activity,"GrowGrass_Hotproduct");
                            // The product is captured as a final local for each cell, so each
                            // listener opens its own item by id and buy type.
                            StartActivityUtil.openProductItem(activity, product.getId(), product.getBuyType());
                        }
                    });

                }catch(Exception ex){
                    continue;
                }

                grid.addView(itemPnl);
            }

            pageViews.add(tPnl);
            // One dot is inflated per page, so the dot count equals the page count. The page
            // listener below relies on this when it matches dot j to page i.
            radiusLayout.addView(View.inflate(activity, R.layout.view_radius, null));
        }

        // Setting the limit to the page count keeps every page attached, so the prebuilt page
        // views stay in place while paging.
        vp.setOffscreenPageLimit(pageViews.size());

        // The adapter serves the prebuilt views. instantiateItem returns the view itself as the
        // key, which is why isViewFromObject compares by identity.
        vp.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pageViews.size();
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView(pageViews.get(position));
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(pageViews.get(position));
                return pageViews.get(position);
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }
        });

        // The first dot starts highlighted to match page 0, which is shown first.
        if(radiusLayout.getChildCount() > 0) {
            ImageView dot = (ImageView)radiusLayout.getChildAt(0).findViewById(R.id.iv_img);
            dot.setImageResource(R.drawable.radius_orange);
        }
        // With a single page there is nothing to switch between, so no listener is attached.
        if(radiusLayout.getChildCount() > 1) {
            vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i1) {

                }
                @Override
                public void onPageSelected(int i) {
                    // Repaints every dot on each selection: orange for the selected page and gray
                    // for the others.
                    for(int j = 0; j < radiusLayout.getChildCount(); j++) {
                        ImageView dot = (ImageView)radiusLayout.getChildAt(j).findViewById(R.id.iv_img);
                        if(j == i) {
                            dot.setImageResource(R.drawable.radius_orange);
                        }else{
                            dot.setImageResource(R.drawable.radius_gray);
                        }
                    }

                }

                @Override
                public void onPageScrollStateChanged(int i) {

                }
            });
        }

        // The pager panel is added after the section title that addSectionTitle placed above.
        hotProductLayout.addView(pnl);



    }

    /**
     * A non-empty brand list shows the section with a title and one row per product box; a null or
     * empty list hides the section.
     */
    public void bindRecommendBrands(FindRecommendSingleSetResponseDTO recommendMenu) {
        if(recommendMenu != null && recommendMenu.getList() != null && recommendMenu.getList().size() != 0) {
            brandLayout.setVisibility(View.VISIBLE);
            addSectionTitle(brandLayout, "推荐品牌", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //点击"草推荐"页品牌"更多"按钮
                    MobclickAgent.onEvent(activity, "GrowGrass_recoBrandmore");
                    Intent transfer = new Intent(activity, RecommendSingleSetListActivity.class);
                    transfer.putExtra("flag", "from_seed_grass_flag");
                    activity.startActivity(transfer);
                }
            });
            // Each box gets an image that opens its detail page by box id, plus a horizontal list
            // of its products whose clicks are tagged with the given event name.
            for (final ProductBox productBox : recommendMenu.getList()) {

                View itemPnl = View.inflate(activity, R.layout.head_recomment_product_list_recomment_brand_item, null);
                ImageView img = (ImageView)itemPnl.findViewById(R.id.item_special_pic);
                RecyclerView list = (RecyclerView)itemPnl.findViewById(R.id.rv_special_list);
                // If reading the picture throws, for example when the box has no picture, the
                // catch still passes the image view to displayDefault.
                try {
                    ImageLoaderHelper.displayDefault(productBox.getPicture().getUrl(), img);
                }catch(Exception ex) {
                    ImageLoaderHelper.displayDefault("", img);
                }

                img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //点击"草推荐"页品牌"图片"
                        MobclickAgent.onEvent(activity, "GrowGrass_recoBrandImage");
                        Intent transfer = new Intent(activity, ProductBoxDetailActivity.class);
                        transfer.putExtra("product_box_detail_id", productBox.getId());
                        activity.startActivity(transfer);
                    }
                });


                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
                linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                list.setLayoutManager(linearLayoutManager);

                list.setAdapter(new ProductAdapter(activity, productBox.getProducts(), "GrowGrass_recoBrandProduct"));

                brandLayout.addView(itemPnl);
            }
        } else {
            brandLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Clears the target section before adding the title row, so everything previously added to
     * that section is dropped. The listener goes on the "more" area inside the title row.
     */
    private void addSectionTitle(LinearLayout layout, String title, View.OnClickListener onClickListener) {
        layout.removeAllViews();
        View sectionView = View.inflate(activity, R.layout.head_recomment_product_list_title, null);
        TextView brandTitleText = (TextView)sectionView.findViewById(R.id.tv_title);
        brandTitleText.setText("" + title);
        sectionView.findViewById(R.id.ll_more).setOnClickListener(onClickListener);
        layout.addView(sectionView);
    }
}
