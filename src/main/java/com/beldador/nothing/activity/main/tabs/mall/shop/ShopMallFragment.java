/*
 * Builds the shop mall tab as one two-column RecyclerView whose adapter puts three header views
 * (banner carousel, four-column category grid, paged hot-product strip) ahead of the product feed.
 * Pulling down, or the refresh queued at the end of initData, resets paging and asks the presenter
 * for banners, categories and the first product page. Results come back through the show and
 * append methods. Span sizes depend on each item's position and type, so the span lookup is
 * rebuilt after every list change. currentPage is shared by the hot-product scroll listener and
 * showHotPros so the indicator dots stay in step, and banner auto-scroll follows the fragment's
 * resume, pause and destroy.
 */
package com.beldador.nothing.activity.main.tabs.mall.shop;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beldador.nothing.R;
import com.beldador.nothing.activity.main.tabs.mall.recommend.HotProductListActivity;
import com.beldador.nothing.activity.main.tabs.mall.shop.adapter.CategoryBoxAdapter;
import com.beldador.nothing.activity.main.tabs.mall.shop.adapter.ProPagerAdapter;
import com.beldador.nothing.activity.main.tabs.mall.shop.adapter.ShopRecommendAdapter;
import com.beldador.nothing.util.StartActivityUtil;
import com.beldador.nothing.version2.adapter.LoadMoreAdapter;
import com.beldador.nothing.version2.base.BaseMVPFragment;
import com.beldador.nothing.version2.base.MvpContract;
import com.beldador.nothing.view.banner.BannerAdapter;
import com.beldador.nothing.view.banner.BannerLayout;
import com.beldador.nothing.widget.SimpleRefreshHeader;
import com.taltato.common.glide.GlideHelper;
import com.taltato.common.module.bean.ProBean;
import com.taltato.common.module.response.CategoryResponseDTO;
import com.taltato.common.module.response.ShopBannerListResponseDTO;
import com.taltato.common.module.response.ShopMallListData;
import com.taltato.common.util.DisplayUtils;
import com.taltato.common.util.ToastUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

public class ShopMallFragment extends BaseMVPFragment implements View.OnClickListener,
        ShopMallContract.ShopMallRefreshView,
        LoadMoreAdapter.LoadMoreListener, PtrHandler {

    private static final String TAG = "ShopMallFragment";

    public PtrFrameLayout refreshLayout;   // 刷新布局

    private RecyclerView productList;                   // mag推荐商品列表

    /**
     * Wraps productAdapter and holds the three header views at adapter positions 0 to 2;
     * getSpanCount depends on that count of three.
     */
    private LoadMoreAdapter headerAdapter;              // 组合头部适配器

    private ShopRecommendAdapter productAdapter;        // 商品推荐列表

    private GridLayoutManager gridLayoutManager;        // 网格布局管理器

    private View wheelHeader;               // 轮播头

    private BannerLayout bannerLayout;      // 轮播图布局

    private View proBoxHeader;              // box分类头

    private RecyclerView proBoxList;        // 分类列表

    private CategoryBoxAdapter categoryAdapter;     // 分类列表适配器

    /**
     * Shown only when at least one banner exists; see showBanners.
     */
    private View proBoxSpace;             // 轮播图产品分类列表占位

    private View hotProHeader;          // 热门商品布局

    private RecyclerView proPagerList;  // 热门商品分页列表

    /**
     * Holds one dot ImageView per hot-product page in page order, so a page index is also a child
     * index here.
     */
    private LinearLayout hotProIndicator;    // 指示点布局

    private LinearLayout hotProContainer;   // 热门商品容器

    private TextView hotProMore;            // 更多热门商品

    private ProPagerAdapter proPagerAdapter;   // 页面适配器

    /**
     * Index of the hot-product page whose dot is selected; written by the pager scroll listener
     * and read by showHotPros when the dots are rebuilt.
     */
    private int currentPage = 0;               // 当前页数

    @Override
    public int getLayoutId() {
        return R.layout.fragment_shop_mall;
    }

    @Override
    public MvpContract.Presenter createPresenter() {
        // The casts to ShopMallPresenter in onRefreshBegin and onLoadMore only hold because this
        // returns newPresenter().
        return newPresenter();
    }

    public static ShopMallFragment newInstance() {
        return new ShopMallFragment();
    }

    public ShopMallPresenter newPresenter() {
        return new ShopMallPresenter(this);
    }

    @Override
    public void initViews(View view) {
        refreshLayout = view.findViewById(R.id.fragment_shop_mall_refresh_layout);
        productList = view.findViewById(R.id.fragment_shop_mall_list);

        // The headers are inflated without a parent; they join the view tree only when
        // initProductList adds them to headerAdapter.
        wheelHeader = LayoutInflater.from(mActivity).inflate(R.layout.tab_mall_wheel_layout, null);

        bannerLayout = wheelHeader.findViewById(R.id.banner_layout);

        proBoxHeader = LayoutInflater.from(mActivity).inflate(R.layout.tab_mall_pro_box_layout, null);

        proBoxList = proBoxHeader.findViewById(R.id.header_pro_box_list);

        proBoxSpace = proBoxHeader.findViewById(R.id.pro_box_space);

        hotProHeader = LayoutInflater.from(mActivity).inflate(R.layout.tab_mall_hot_pro_layout, null);

        hotProMore = hotProHeader.findViewById(R.id.hot_pro_more);

        proPagerList = hotProHeader.findViewById(R.id.pro_pager_list);

        hotProIndicator = hotProHeader.findViewById(R.id.hot_pro_indicator_layout);
    }

    /**
     * Setup order matters: the adapters, layout managers and refresh handler must all exist before
     * autoRefresh fires, because the refresh delivers data into them.
     */
    @Override
    public void initData() {
        // 初始化轮播图
        initBanner();

        // 初始化品类集合
        initProBox();

        // 初始化热门商品
        initHotPro();

        // 初始化商品推荐列表
        initProductList();

        // 初始化刷新
        initRefresh();

        // 初始化监听器
        initListeners();

        // 自动加载
        autoRefresh();
    }

    // 初始化轮播图
    private void initBanner() {
        BannerAdapter adapter = new BannerAdapter(getContext()) {
            @Override
            public int getLayoutId() {
                return R.layout.item_banner_view;
            }
        };
        bannerLayout.setAdapter(adapter);
        bannerLayout.setNestedScrollingEnabled(false);
    }

    // 初始化品类集合
    private void initProBox() {
        // Four fixed columns; the decoration below also passes 4 when it asks for a cell's column
        // index.
        GridLayoutManager manager = new GridLayoutManager(mActivity, 4);
        proBoxList.setLayoutManager(manager);
        proBoxList.setNestedScrollingEnabled(false);

        categoryAdapter = new CategoryBoxAdapter(mActivity);
        proBoxList.setAdapter(categoryAdapter);
        proBoxList.addItemDecoration(new RecyclerView.ItemDecoration() {

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);

                int position = parent.getChildAdapterPosition(view);
                GridLayoutManager layoutManager = (GridLayoutManager) parent.getLayoutManager();
                GridLayoutManager.SpanSizeLookup lookup = layoutManager.getSpanSizeLookup();

                // Only single-span cells get insets, and the default lookup gives every category
                // cell span 1. Outer columns get 20dp at the screen edge and 15dp inward, middle
                // columns 17dp on each side, so every cell's insets total 35dp (20+15 or 17+17)
                // and the four columns stay the same width.
                if (lookup.getSpanSize(position) == 1) {
                    int index = lookup.getSpanIndex(position, 4);

                    if (index == 0) {
                        outRect.left = DisplayUtils.dpToPx(20f);
                        outRect.right = DisplayUtils.dpToPx(15f);
                    } else if (index == 3) {
                        outRect.left = DisplayUtils.dpToPx(15f);
                        outRect.right = DisplayUtils.dpToPx(20f);
                    } else {
                        outRect.left = DisplayUtils.dpToPx(17f);
                        outRect.right = DisplayUtils.dpToPx(17f);
                    }
                }
            }
        });
    }

    // 初始化热门商品
    private void initHotPro() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);  // 设置布局方向

        proPagerList.setLayoutManager(layoutManager);   // 设置布局管理器
        proPagerList.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // This returns -1 while no page is fully on screen mid-swipe, and those callbacks
                // are ignored. Otherwise the old page's dot is cleared and the new page's dot is
                // selected; the casts expect a dot to exist for both indices.
                int position = layoutManager.findFirstCompletelyVisibleItemPosition();
                if (currentPage != position && position != -1) {
                    ImageView lastCurrent = (ImageView) hotProIndicator.getChildAt(currentPage);
                    ImageView current = (ImageView) hotProIndicator.getChildAt(position);
                    lastCurrent.setImageResource(R.drawable.point_normal);
                    current.setImageResource(R.drawable.point_selected);

                    currentPage = position;
                }
            }
        });
        // 设置不需要嵌套滑动，默认是需要的
        proPagerList.setNestedScrollingEnabled(false);

        // Each adapter item is one page of up to six products, built by showHotPros.
        proPagerAdapter = new ProPagerAdapter(getContext());
        proPagerList.setAdapter(proPagerAdapter);

        // PagerSnapHelper settles every fling on a single page, so the first completely visible
        // item is the page being shown.
        PagerSnapHelper pagerSnapHelper = new PagerSnapHelper();
        pagerSnapHelper.attachToRecyclerView(proPagerList);
    }

    // 初始化刷新头
    private void initRefresh() {
        SimpleRefreshHeader header = new SimpleRefreshHeader(mActivity);
        refreshLayout.setHeaderView(header);
        refreshLayout.addPtrUIHandler(header);

        // The header stays visible while refreshing, and disableWhenHorizontalMove stops sideways
        // swipes on the carousel or hot-product pager from being read as a pull.
        refreshLayout.setKeepHeaderWhenRefresh(true);
        refreshLayout.setEnabledNextPtrAtOnce(false);
        refreshLayout.disableWhenHorizontalMove(true);
    }

    // 初始化商品列表
    private void initProductList() {
        // 2列布局
        gridLayoutManager = new GridLayoutManager(getContext(), 2);
        productList.setLayoutManager(gridLayoutManager);

        // 适配器
        productAdapter = new ShopRecommendAdapter(getActivity());
        headerAdapter = new LoadMoreAdapter(productAdapter, mActivity);
        // The headers are added in this order and take positions 0, 1 and 2. getSpanCount
        // subtracts 3 to reach list items, so adding or removing a header means changing that
        // offset.
        headerAdapter.addHeaderView(wheelHeader);
        headerAdapter.addHeaderView(proBoxHeader);
        headerAdapter.addHeaderView(hotProHeader);
        // Passes this fragment, whose onLoadMore asks the presenter for the next page.
        headerAdapter.attachRecyclerView(productList, this);
        productList.setAdapter(headerAdapter);

        // 设置横向跨度查询以显示
        updateSpanLookup(null);

        // 设置间距
        productList.addItemDecoration(new RecyclerView.ItemDecoration() {

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);

                int position = parent.getChildAdapterPosition(view);
                GridLayoutManager layoutManager = (GridLayoutManager) parent.getLayoutManager();
                GridLayoutManager.SpanSizeLookup lookup = layoutManager.getSpanSizeLookup();

                // Only half-width product cells are adjusted: the left column gets 3dp on its
                // right and the right column 3dp on its left, which leaves a 6dp gutter. Headers
                // and full-width rows get no inset.
                if (lookup.getSpanSize(position) == 1) {
                    int index = lookup.getSpanIndex(position, 2);

                    if (index == 0) outRect.right = DisplayUtils.dpToPx(3f);
                    else outRect.left = DisplayUtils.dpToPx(3f);
                }
            }
        });
    }

    // 初始化监听器
    private void initListeners() {
        refreshLayout.setPtrHandler(this);

        hotProMore.setOnClickListener(this);
    }

    // 获取横向占位
    private int getSpanCount(int position, List<ShopMallListData> list) {
        // Positions 0 to 2 are the headers, and position n from 3 onward maps to list item n - 3.
        // Anything past the list, such as a load-more row, keeps type -1. Only type 0, a product,
        // takes one of the two spans; everything else spans the full width, as does every row when
        // the list is null or empty. Example: for the list [type 3, type 0, type 0], position 3
        // gives 2 and positions 4 and 5 give 1 each, so they share a row.
        int detailType = -1;
        if (list != null && list.size() > 0 && position > 2 && position < list.size() + 3) {
            detailType = list.get(position - 3).getItemType();
        }

        // 0: 表示商品，每行显示两个
        return position >= 3 && detailType == 0 ? 1 : 2;
    }

    // 更新横向跨度查询
    private void updateSpanLookup(final List<ShopMallListData> list) {
        // The anonymous lookup keeps the list reference it was given, so it is replaced after
        // every data change. The null check skips calls made before initProductList has created
        // the layout manager.
        if (gridLayoutManager != null) {
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return getSpanCount(position, list);
                }
            });
        }
    }

    // 自动刷新
    private void autoRefresh() {
        // Queues the refresh on the view so it runs after initData has returned, not in the middle
        // of setup.
        refreshLayout.post(new Runnable() {

            @Override
            public void run() {
                refreshLayout.autoRefresh();
            }
        });
    }

    @Override
    public void showLoading() {
        refreshLayout.refreshComplete();
    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showMessage(String message) {
        ToastUtils.showMessage(message);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.hot_pro_more:    // 更多热门商品
                HotProductListActivity.start(getContext());
                break;
        }
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // Pull-to-refresh is allowed only while adapter position 0, the banner header, is fully
        // visible, that is, while the list is at its top.
        return gridLayoutManager.findFirstCompletelyVisibleItemPosition() == 0;
    }

    /**
     * resetPaging has to run before loadProductList, or the refresh would go on from the last page
     * loaded instead of asking for the first.
     */
    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        // 重置页码
        ((ShopMallPresenter) presenter).resetPaging();

        // 请求轮播图
        ((ShopMallPresenter) presenter).loadBanners();

        // 请求商品品类集合
        ((ShopMallPresenter) presenter).loadCategories();

        // 请求商品列表
        ((ShopMallPresenter) presenter).loadProductList();
    }

    @Override
    public void showBanners(List<ShopBannerListResponseDTO.ShopBannerBean> banners) {
        // A null or empty banner list hides the spacer under the carousel.
        proBoxSpace.setVisibility(banners != null && banners.size() > 0 ? View.VISIBLE : View.GONE);
        bannerLayout.setDataList(banners, new BannerLayout.OnBannerItemListener<ShopBannerListResponseDTO.ShopBannerBean>() {

            @Override
            public void onItemClick(int position, ShopBannerListResponseDTO.ShopBannerBean bean) {
                // Navigation on click is driven by the banner's client data through
                // StartActivityUtil.startByJson.
                StartActivityUtil.startByJson(getContext(), bean.getClientData());
            }

            @Override
            public void onItemBind(BannerAdapter.BannerViewHolder holder, ShopBannerListResponseDTO.ShopBannerBean bean, int position) {

                // 封面
                ImageView cover = (ImageView) holder.findView(R.id.item_banner_cover);

                // 视频时长
                TextView duration = (TextView) holder.findView(R.id.item_banner_video_duration);

                // 推荐商品数量
                TextView proNum = (TextView) holder.findView(R.id.item_banner_video_pro_num);

                // 用户头像
                CircleImageView header = (CircleImageView) holder.findView(R.id.common_video_item_header);

                // 视频播放
                ImageView play = (ImageView) holder.findView(R.id.item_banner_video_play);

                // 封面标题
                TextView title = (TextView) holder.findView(R.id.common_video_item_title);
                title = (TextView) holder.findView(R.id.common_video_item_title);
                title.setText(bean.getTitle());

                // 隐藏头像
                header.setVisibility(View.GONE);

                // 加载图片
                String url = bean.getPicture().getUrl();
                // The cover loads with rounded corners through a request manager obtained for this
                // fragment.
                GlideHelper.getRequestManager(ShopMallFragment.this)
                        .load(url).applyRoundedCorners().into(cover);

                // 处理类型
                if (bean.getType() == 40) {
                    // Every branch sets all three overlays because banner holders are reused: a
                    // view hidden for one banner has to be shown again for the next. Type 40 shows
                    // all three, type 41 only the product count, and any other type none.
                    play.setVisibility(View.VISIBLE);
                    duration.setVisibility(View.VISIBLE);
                    proNum.setVisibility(View.VISIBLE);
                } else if (bean.getType() == 41) {
                    play.setVisibility(View.GONE);
                    duration.setVisibility(View.GONE);
                    proNum.setVisibility(View.VISIBLE);
                } else {
                    play.setVisibility(View.GONE);
                    duration.setVisibility(View.GONE);
                    proNum.setVisibility(View.GONE);
                }
            }
        });
        // Auto-scroll starts once the new data is set; onPause and onResume then pause and resume
        // it.
        bannerLayout.startAutoScroll();
    }

    @Override
    public void showCategories(List<CategoryResponseDTO.CategoryBean> categories) {
        categoryAdapter.setItems(categories);
    }

    @Override
    public void showHotPros(List<ProBean> products) {
        // A null or empty list hides the whole hot-product header and returns early, so the pager
        // keeps its previous pages.
        boolean isEnable = products != null && products.size() > 0;
        hotProHeader.setVisibility(isEnable ? View.VISIBLE : View.GONE);

        if (!isEnable) return;

        ArrayList<ArrayList<ProBean>> list = new ArrayList<>();
        // The old dots are removed so repeated refreshes do not stack indicators.
        hotProIndicator.removeAllViews();

        ArrayList<ProBean> section = new ArrayList<>();
        int index = 0;
        // Products are cut into pages of 6: when i / 6 moves past index, the finished page is
        // stored and its dot is added. Example with 14 products: i = 6 and i = 12 close pages 0
        // and 1, and the step after the loop stores page 2 with products 12 and 13, giving three
        // pages and three dots.
        for (int i = 0, offset = 6; i < products.size(); i++) {
            // 拆分部分
            if (index != i / offset) {
                ImageView circle = new ImageView(mActivity);
                circle.setPadding(DisplayUtils.dpToPx(5f), 0, DisplayUtils.dpToPx(5f), 0);

                // Dots made in the loop select page 0 when currentPage is 0, and otherwise the
                // page equal to currentPage.
                if (currentPage == 0) {
                    circle.setImageResource(index == 0 ? R.drawable.point_selected : R.drawable.point_normal);
                } else {
                    circle.setImageResource(index == currentPage ? R.drawable.point_selected : R.drawable.point_normal);
                }
                hotProIndicator.addView(circle);

                // clone copies the section, so the clear that follows does not empty the page just
                // stored in list.
                list.add((ArrayList<ProBean>) section.clone());
                section.clear();
                index = i / offset;
            }

            section.add(products.get(i));
        }

        // 处理余下部分
        ImageView circle = new ImageView(mActivity);
        circle.setPadding(DisplayUtils.dpToPx(5f), 0, DisplayUtils.dpToPx(5f), 0);
        hotProIndicator.addView(circle);
        circle.setImageResource(index == 0 ? R.drawable.point_selected : R.drawable.point_normal);

        list.add((ArrayList<ProBean>) section.clone());

        // 设置数据
        proPagerAdapter.setItems(list);
    }

    @Override
    public void showProductList(List<ShopMallListData> products, boolean hasNextPage) {
        // Replaces the feed, then rebuilds the span lookup from the product adapter's items so
        // spans follow the new item types.
        headerAdapter.setHasMore(hasNextPage);
        headerAdapter.setData(products);

        updateSpanLookup(productAdapter.getItems());
    }

    @Override
    public void appendProductList(List<ShopMallListData> products, boolean hasNextPage) {
        // Like showProductList but appends. The lookup is rebuilt because positions past the old
        // end now map to the new items.
        headerAdapter.setHasMore(hasNextPage);
        headerAdapter.addData(products);

        updateSpanLookup(productAdapter.getItems());
    }

    @Override
    public void onLoadMore() {
        ((ShopMallPresenter) presenter).loadNextPage();
    }

    @Override
    public void onResume() {
        super.onResume();

        // bannerLayout is assigned only in initViews, so each lifecycle callback guards against
        // null.
        if (bannerLayout != null) bannerLayout.resumeAutoScroll();
    }

    @Override
    public void onPause() {
        super.onPause();

        if (bannerLayout != null) bannerLayout.pauseAutoScroll();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (bannerLayout != null) bannerLayout.stopAutoScroll();
    }
}
