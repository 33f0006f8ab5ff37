/*
 * Drives a ListView of recommendation sections. Each RecommendItem wraps a Special, a ProductBox
 * or a RecommendBook together with its index in the section, and getView inflates and binds one of
 * three layouts by view type. Special and product-box rows show the section title and "more" link
 * only for the section's first entry. Product-box and book rows each host a horizontal
 * RecyclerView backed by a ProductAdapter or a MagazineAdapter. The constructor installs a scroll
 * listener: while the list moves, pictures become a default drawable, and once it settles, a
 * delayed message rebinds the visible rows so real pictures load. Subclasses supply onReachEnd,
 * which runs when the last book row is bound while loadMore is set.
 */
package com.beldador.nothing.activity.main.tabs.search.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beldador.nothing.R;
import com.beldador.nothing.activity.main.MainActivity;
import com.beldador.nothing.activity.main.tabs.main.ProductBoxDetailActivity;
import com.beldador.nothing.activity.main.tabs.me.PersonCenterBackActivity;
import com.beldador.nothing.activity.main.tabs.search.HotSpecialListActivity;
import com.beldador.nothing.activity.main.tabs.search.RecommendSingleSetListActivity;
import com.beldador.nothing.activity.main.tabs.search.SearchTabController;
import com.beldador.nothing.util.ImageLoaderHelper;
import com.beldador.nothing.util.StartActivityUtil;
import com.beldador.nothing.version2.http.javabean.ProductBox;
import com.beldador.nothing.version2.http.javabean.RecommendBook;
import com.beldador.nothing.version2.http.javabean.Special;
import com.beldador.nothing.widget.XListView;
import com.taltato.common.util.StringUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public abstract class RecommendAdapter extends BaseAdapter implements View.OnClickListener {

    /**
     * These values are the view types that getItemViewType returns, so each must fall in
     * 0..getViewTypeCount()-1.
     */
    public final static int TYPE_SPECIAL = 0;
    public final static int TYPE_SET = 1;
    public final static int TYPE_BOOK = 2;

    /**
     * Set through setLoadMore. When true, binding a book row whose index + 1 equals its count
     * calls onReachEnd.
     */
    boolean loadMore;

    /**
     * Filled by callers through getItems; after changing it they must call notifyDataSetChanged.
     */
    private List<RecommendItem> items = new ArrayList<>();

    SearchTabController host;
    XListView listView;
    Activity activity;
    /**
     * True only while the list is at rest; the refresh handler checks it, so a refresh queued
     * before scrolling resumed does nothing.
     */
    public boolean idle = false;
    /**
     * A no-argument Handler is bound to the Looper of the thread that constructs the adapter.
     */
    private Handler refreshHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Example: a fling stops, idle becomes true and a message is queued for 80 ms. If the
            // user drags again within those 80 ms, idle turns false and the refresh is dropped.
            if (idle) {
                notifyDataSetChanged();
            }
        }
    };

    @Override
    public int getViewTypeCount() {
        // Must match the number of TYPE_ values, or the ListView could hand a recycled view of
        // another layout to getView.
        return 3;
    }

    @Override
    public Object getItem(int i) {
        return getItemAt(i);
    }

    public RecommendAdapter(SearchTabController host, XListView listView) {
        this.host = host;
        activity = host.getActivity();
        this.listView = listView;
        // This sets the list's scroll listener, which keeps the scrolling and idle flags in step
        // with the list from construction on.
        this.listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE) {
                    // Scrolling is cleared before the refresh is queued, so the rebind sees
                    // getScrolling() false and loadImage fetches real urls.
                    setScrolling(false);
                    idle = true;
                    refreshHandler.sendEmptyMessageDelayed(0, 80);
                } else {
                    idle = false;
                    // Every non-idle state, whether touch scrolling or fling, counts as scrolling.
                    setScrolling(true);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }

    private boolean scrolling = false;

    public void setScrolling(boolean scrolling) {
        this.scrolling = scrolling;
    }

    public boolean getScrolling() {
        return scrolling;
    }

    public List<RecommendItem> getItems() {
        return items;
    }

    @Override
    public int getItemViewType(int position) {
        return getItemAt(position).viewType;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    public RecommendItem getItemAt(int index) {
        return items.get(index);
    }

    @Override
    public long getItemId(int i) {
        // The position is used as the id, so ids are not stable across data changes.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        int type = getItemViewType(i);
        HeaderHolder headerHolder = null;
        ProductBoxHolder productBoxHolder = null;
        MagazineHolder magazineHolder = null;
        // After this block, only the holder for this row's type is non-null. A recycled view's tag
        // holds the matching holder type because the ListView recycles views only within the same
        // view type.
        if (view == null) {
            if (type == TYPE_SPECIAL) {
                view = View.inflate(activity, R.layout.ll_item_recommend_special, null);
                headerHolder = new HeaderHolder(view);
                view.setTag(headerHolder);
            } else if (type == TYPE_SET) {
                view = View.inflate(activity, R.layout.item_recommend_single_set, null);
                productBoxHolder = new ProductBoxHolder(view);
                view.setTag(productBoxHolder);
            } else if (type == TYPE_BOOK) {
                view = View.inflate(activity, R.layout.item_recommend_book, null);
                magazineHolder = new MagazineHolder(view);
                view.setTag(magazineHolder);
            }
        } else {
            if (type == TYPE_SPECIAL) {
                headerHolder = (HeaderHolder) view.getTag();
            } else if (type == TYPE_SET) {
                productBoxHolder = (ProductBoxHolder) view.getTag();
            } else if (type == TYPE_BOOK) {
                magazineHolder = (MagazineHolder) view.getTag();
            }
        }
        RecommendItem item = items.get(i);
        final Special special;
        if (type == TYPE_SPECIAL) {
            special = (Special) item.data;
            // Only a section's first entry (index 0) shows the title bar and wires up the "more"
            // link; later entries hide it.
            if (item.index == 0) {
                headerHolder.titleLayout.setVisibility(View.VISIBLE);
                headerHolder.moreView.setOnClickListener(this);
            } else {
                headerHolder.titleLayout.setVisibility(View.GONE);
            }
            loadImage(special.getPicture().getUrl(), headerHolder.picView, getScrolling());
            headerHolder.picView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (activity.getClass() == MainActivity.class) {
                        MobclickAgent.onEvent(activity, "discover_subject");
                    }
                    // A special with no model but with a url opens in a web view. Every other
                    // case, including a null model with a null url, goes through
                    // startByModelNewIntent.
                    if (special.getModel() == null && special.getUrl() != null) {
                        StartActivityUtil.openWebView(activity, special.getUrl());
                    } else {
                        StartActivityUtil.startByModelNewIntent(activity, special.getModel());
                    }
                }
            });

        } else if (type == TYPE_SET) {
            final ProductBox productBox = (ProductBox) item.data;
            if (item.index == 0) {
                productBoxHolder.titleLayout.setVisibility(View.VISIBLE);
                productBoxHolder.moreView.setOnClickListener(this);
            } else
                productBoxHolder.titleLayout.setVisibility(View.GONE);
            // Records whether loadImage started a real change. Only then is the inner list
            // scrolled back to its start, so rebinding the same box keeps its horizontal position.
            boolean isLoad = true;
            try {
                isLoad = loadImage(productBox.getPicture().getUrl(), productBoxHolder.picView, getScrolling());
            } catch (Exception e) {
                ImageLoaderHelper.displayResource(R.drawable.default_img, productBoxHolder.picView);
                productBoxHolder.picView.setTag("");
                isLoad = false;
            }
            productBoxHolder.picView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (activity.getClass() == MainActivity.class) {
                        MobclickAgent.onEvent(activity, "search_productbox");
                    }
                    Intent intent = new Intent(activity, ProductBoxDetailActivity.class);
                    intent.putExtra("product_box_detail_id", productBox.getId());
                    activity.startActivity(intent);
                }
            });
            // The inner adapter gets the outer scroll state, so its cells also hold back image
            // loads during a scroll.
            if (productBoxHolder.productAdapter != null) {
                productBoxHolder.productAdapter.setEditMode(getScrolling());
            }
            // The first bind of a new row view creates the adapter and a horizontal layout
            // manager. Later binds of a recycled row reuse them and only swap the product list.
            if (productBoxHolder.productAdapter == null) {
                productBoxHolder.productAdapter = new ProductAdapter(activity, productBox.getProducts());
                productBoxHolder.productAdapter.setEditMode(getScrolling());
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
                // 设置recyclerview水平滚动
                linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                productBoxHolder.listView.setLayoutManager(linearLayoutManager);
                productBoxHolder.listView.setAdapter(productBoxHolder.productAdapter);
            } else {
                // The contents are replaced in place through getProducts, so the RecyclerView
                // keeps its adapter and layout manager.
                productBoxHolder.productAdapter.getProducts().clear();
                productBoxHolder.productAdapter.getProducts().addAll(productBox.getProducts());
                productBoxHolder.productAdapter.notifyDataSetChanged();
                if (productBoxHolder.productAdapter.getProducts().size() > 0) {
                    if (isLoad)
                        productBoxHolder.listView.scrollToPosition(0);
                }
            }
        } else if (type == TYPE_BOOK) {
            final RecommendBook book = (RecommendBook) item.data;
            // The fill view is hidden above the first book and shown above every later one.
            if (item.index == 0) {
                magazineHolder.fillView.setVisibility(View.GONE);
            } else {
                magazineHolder.fillView.setVisibility(View.VISIBLE);
            }
            magazineHolder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (activity.getClass() == MainActivity.class) {
                        MobclickAgent.onEvent(activity, "discover_book");
                    }
                    StartActivityUtil.openHotsWebView(activity, book.getShareUrl(), book.getId());
                }
            });
            // Appending "" makes a null title show as "null" instead of throwing.
            magazineHolder.titleView.setText(book.getTitle() + "");
            magazineHolder.nameView.setText(book.getUser() != null ? book.getUser().getName() + "" : "");
            // Only non-zero counts are added, each followed by a space. For example, matchNum 3,
            // productNum 0 and lookNum 120 give "3搭配 120浏览数 ".
            String desc = "";
            if (book.getMatchNum() != 0) {
                desc += book.getMatchNum() + "搭配 ";
            }
            if (book.getProductNum() != 0) {
                desc += book.getProductNum() + "单品 ";
            }
            if (book.getLookNum() != 0) {
                desc += book.getLookNum() + "浏览数 ";
            }
            magazineHolder.descView.setText(desc + "");
            boolean isLoad = true;
            try {
                // A book without a user or a head picture throws here, and the catch falls back to
                // the default drawable.
                isLoad = loadImage(book.getUser().getHead().getUrl(), magazineHolder.headView, getScrolling());
            } catch (Exception e) {
                ImageLoaderHelper.displayResource(R.drawable.default_img, magazineHolder.headView);
                magazineHolder.headView.setTag("");
                isLoad = false;
            }

            magazineHolder.headView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (activity.getClass() == MainActivity.class) {
                        MobclickAgent.onEvent(activity, "discover_book_user");
                    }
                    Intent intent = new Intent(activity, PersonCenterBackActivity.class);
                    // The user id extra is added only when the book has a user with a non-empty
                    // id; otherwise the profile screen starts without it.
                    if (book.getUser() != null && !StringUtils.isEmpty(book.getUser().getId())) {
                        intent.putExtra("back_intent_key_user_id", book.getUser().getId());
                    }
                    activity.startActivity(intent);
                }
            });

            magazineHolder.nameView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (activity.getClass() == MainActivity.class) {
                        MobclickAgent.onEvent(activity, "discover_book_user");
                    }
                    Intent intent = new Intent(activity, PersonCenterBackActivity.class);
                    if (book.getUser() != null && !StringUtils.isEmpty(book.getUser().getId())) {
                        intent.putExtra("back_intent_key_user_id", book.getUser().getId());
                    }
                    activity.startActivity(intent);
                }
            });
            if (magazineHolder.magazineAdapter != null) {
                magazineHolder.magazineAdapter.setLoadMore(getScrolling());
            }
            if (magazineHolder.magazineAdapter == null) {
                // MagazineAdapter copies this list. Later binds refill its copy through getItems.
                magazineHolder.magazineAdapter = new MagazineAdapter(activity, book.getMagazineItemList());
                magazineHolder.magazineAdapter.setLoadMore(getScrolling());
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
                // 设置recyclerview水平滚动
                linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                magazineHolder.listView.setLayoutManager(linearLayoutManager);
                magazineHolder.listView.setAdapter(magazineHolder.magazineAdapter);
            } else {
                magazineHolder.magazineAdapter.getItems().clear();
                magazineHolder.magazineAdapter.getItems().addAll(book.getMagazineItemList());
                magazineHolder.magazineAdapter.notifyDataSetChanged();
                if (magazineHolder.magazineAdapter.getItems().size() > 0) {
                    if (isLoad)
                        magazineHolder.listView.scrollToPosition(0);

                }
            }


            // 判断是否加载更多
            if (item.index + 1 == item.count && loadMore) {
                onReachEnd();
            }
        }
        return view;
    }

    @Override
    public void onClick(View view) {
        // Both sections' "more" links share this adapter as their listener and are told apart by
        // view id; any other id does nothing.
        switch (view.getId()) {
            case R.id.tv_headerview_special_more:
                activity.startActivity(new Intent(activity, HotSpecialListActivity.class));
                break;
            case R.id.tv_recommend_single_set_more:
                activity.startActivity(new Intent(activity, RecommendSingleSetListActivity.class));
                break;
            default:
                break;
        }
    }

    /**
     * Used only to cache views in the row's tag; the ListView does not use it as a ViewHolder.
     */
    class HeaderHolder extends RecyclerView.ViewHolder {
        RelativeLayout titleLayout;
        TextView moreView;
        ImageView picView;

        public HeaderHolder(View v) {
            super(v);
            titleLayout = (RelativeLayout) v.findViewById(R.id.rl_title);
            moreView = (TextView) v.findViewById(R.id.tv_headerview_special_more);
            picView = (ImageView) v.findViewById(R.id.riv_img);
        }
    }

    class ProductBoxHolder extends RecyclerView.ViewHolder {
        RelativeLayout titleLayout;
        TextView moreView;
        ImageView picView;
        RecyclerView listView;
        ProductAdapter productAdapter;

        public ProductBoxHolder(View v) {
            super(v);
            titleLayout = (RelativeLayout) v.findViewById(R.id.rl_title);
            moreView = (TextView) v.findViewById(R.id.tv_recommend_single_set_more);
            picView = (ImageView) v.findViewById(R.id.item_special_pic);
            listView = (RecyclerView) v.findViewById(R.id.rv_special_list);
        }
    }

    class MagazineHolder extends RecyclerView.ViewHolder {
        View fillView;
        TextView titleView;
        ImageView headView;
        TextView nameView;
        TextView descView;
        RecyclerView listView;
        MagazineAdapter magazineAdapter;
        LinearLayout rootView;

        public MagazineHolder(View v) {
            super(v);
            fillView = v.findViewById(R.id.v_fill);
            titleView = (TextView) v.findViewById(R.id.item_tab_main_magazine_title);
            headView = (ImageView) v.findViewById(R.id.iv_head);
            nameView = (TextView) v.findViewById(R.id.tv_name);
            descView = (TextView) v.findViewById(R.id.tv_desc);
            listView = (RecyclerView) v.findViewById(R.id.rv_list);
            rootView = (LinearLayout) v.findViewById(R.id.ll_root);
        }
    }

    public boolean getLoadMore() {
        return loadMore;
    }

    public void setLoadMore(boolean loadMore) {
        this.loadMore = loadMore;
    }

    /**
     * 加载图片
     *
     * @param url
     */
    public boolean loadImage(String url, ImageView imageView, boolean isScrolling) {
        // Returns true when the view was switched to a different url or to the default drawable,
        // and false when nothing new was shown. While scrolling: a tag that differs from url shows
        // the default, sets the tag to "" and returns true; a null tag shows the default and
        // returns false; a matching tag falls through to false. When idle: a matching tag returns
        // false; a null or different tag fetches url, stores it as the tag and returns true.
        String oldUrl = (String) imageView.getTag();
        if (isScrolling) {
            if (oldUrl != null && !url.equalsIgnoreCase(oldUrl)) {
                ImageLoaderHelper.displayResource(R.drawable.default_img, imageView);
                imageView.setTag("");
                return true;
            } else if (oldUrl == null) {
                ImageLoaderHelper.displayResource(R.drawable.default_img, imageView);
                imageView.setTag("");
                return false;
            }
        } else {
            if (oldUrl != null && url.equalsIgnoreCase(oldUrl)) {
                return false;
            } else if (!url.equalsIgnoreCase(oldUrl)) {
                ImageLoaderHelper.displayDefault(url, imageView);
                imageView.setTag(url);
                return true;
            }
        }

        return false;
    }

    /**
     * Runs on the thread that calls getView, during the bind of the last book row while loadMore
     * is true.
     */
    protected abstract void onReachEnd();

    /**
     * index is the entry's position in its section, count is the section's size, and viewType is
     * one of the TYPE_ constants.
     */
    public static class RecommendItem {
        public Object data;
        public int index;
        public int viewType;
        public int count;

        public RecommendItem(Object data, int index, int viewType, int count) {
            this.data = data;
            this.index = index;
            this.viewType = viewType;
            this.count = count;
        }

        public RecommendItem(Object data, int index, int viewType) {
            this.data = data;
            this.index = index;
            this.viewType = viewType;
        }

        public RecommendItem() {
        }
    }
}
