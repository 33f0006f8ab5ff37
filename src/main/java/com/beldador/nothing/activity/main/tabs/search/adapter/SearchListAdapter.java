/*
 * Feeds a RecyclerView with a mixed list of sections: hot tags, recommended users, specials,
 * single sets and books. Each row is a ListItem whose viewType picks the layout and holder in
 * onCreateViewHolder, and onBindViewHolder fills that holder. Tag, user, single-set and book rows
 * host their own horizontal RecyclerView, whose adapter is built on the first bind and refilled on
 * later binds. A section header and its "more" link show only on the first row of a section, and
 * this adapter's onClick handles those links. Subclasses fill getItems(), set hasMore and
 * implement loadMore, which is called when the last book row binds.
 */
package com.beldador.nothing.activity.main.tabs.search.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beldador.nothing.R;
import com.beldador.nothing.activity.main.tabs.main.ProductBoxDetailActivity;
import com.beldador.nothing.activity.main.tabs.me.PersonCenterBackActivity;
import com.beldador.nothing.activity.main.tabs.search.HotListActivity;
import com.beldador.nothing.activity.main.tabs.search.HotSpecialListActivity;
import com.beldador.nothing.activity.main.tabs.search.RecommendSingleSetListActivity;
import com.beldador.nothing.activity.main.tabs.search.RecommendVipUserListActivity;
import com.beldador.nothing.activity.main.tabs.search.SearchTabController;
import com.beldador.nothing.util.ImageLoaderHelper;
import com.beldador.nothing.util.StartActivityUtil;
import com.beldador.nothing.version2.http.javabean.ProductBox;
import com.beldador.nothing.version2.http.javabean.RecommendBook;
import com.beldador.nothing.version2.http.javabean.Special;
import com.taltato.common.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 主页标签页列表适配器基类
 */
public abstract class SearchListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements OnClickListener {
    
    /**
     * 热门标签
     */
    public static final int TYPE_HOT_TAG = 1;
    /**
     * 推荐用户
     */
    public static final int TYPE_RECOMMEND_USER = 2;
    /**
     * 专题
     */
    public static final int TYPE_SPECIAL = 3;
    /**
     * A Single Set
     */
    public static final int TYPE_SINGLE_SET = 4;
    /**
     * Book List
     */
    public static final int TYPE_BOOK = 5;

    // 父栏目Controller
    SearchTabController owner;
    /**
     * Read from the owner once in the constructor and used as the context for inflation, the
     * nested adapters and every navigation Intent.
     */
    Activity activity;
    //列表所有元素
    private List<ListItem> items = new ArrayList<>();

    // 数据分片相关标志
    boolean hasMore;

    /**
     * The owner's activity is read only here, so it must be available when the adapter is built.
     */
    public SearchListAdapter(SearchTabController owner) {
        this.owner = owner;
        this.activity = owner.getActivity();
    }

    /**
     * Returns the live list, not a copy. Callers add ListItems to it and must notify this adapter
     * themselves, because nothing here notifies on change.
     */
    public List<ListItem> getItems() {
        return items;
    }

    @Override
    public int getItemViewType(int position) {
        // The type comes from the row's ListItem, so a value outside the TYPE_ constants falls
        // through to the empty holder in onCreateViewHolder.
        return items.get(position).viewType;
    }

    @Override
    public int getItemCount() {
        if (items == null) {
            return 0;
        }
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HOT_TAG) {
            View itemView = View.inflate(activity, R.layout.item_search_list_hot_tag, null);
            return new HotTagViewHolder(itemView);
        } else if (viewType == TYPE_RECOMMEND_USER) {
            View itemView = View.inflate(activity, R.layout.item_search_list_recommend_vip_user, null);
            return new RecommendUserViewHolder(itemView);
        } else if (viewType == TYPE_SPECIAL) {
            View itemView = View.inflate(activity, R.layout.ll_item_recommend_special, null);
            return new SpecialViewHolder(itemView);
        } else if (viewType == TYPE_SINGLE_SET) {
            View itemView = View.inflate(activity, R.layout.item_recommend_single_set, null);
            return new SingleSetViewHolder(itemView);
        } else if (viewType == TYPE_BOOK) {
            View itemView = View.inflate(activity, R.layout.item_recommend_book, null);
            return new BookViewHolder(itemView);
        } else {
            // Unknown types get a plain view, so an unexpected viewType gives a blank row instead
            // of no holder at all.
            View itemView = View.inflate(activity, R.layout.view, null);
            return new EmptyViewHolder(itemView);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Each branch casts both the data and the holder to what its viewType promises, so data of
        // the wrong class for its type throws ClassCastException here.
        ListItem listItem = items.get(position);
        if (listItem.viewType == TYPE_HOT_TAG) {
            final List tags = (List) listItem.data;
            final HotTagViewHolder hotTagViewHolder = (HotTagViewHolder) holder;
            // The "more" link is wired on every bind so that this adapter's onClick opens the hot
            // list.
            hotTagViewHolder.moreView.setOnClickListener(this);
            // Holders are recycled, so the inner adapter and its horizontal layout manager are
            // created only on this holder's first bind and reused on later binds.
            if (hotTagViewHolder.adapter == null) {
                hotTagViewHolder.adapter = new HotTagAdapter(activity, tags);
                final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
                linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                hotTagViewHolder.recyclerView.setLayoutManager(linearLayoutManager);
                hotTagViewHolder.recyclerView.setAdapter(hotTagViewHolder.adapter);
            } else {
                // Refills only when a different list instance arrives. With the same instance,
                // clearing getTags() would also empty the source before addAll copies from it.
                if (tags != hotTagViewHolder.adapter.getTags()) {
                    hotTagViewHolder.adapter.getTags().clear();
                    hotTagViewHolder.adapter.getTags().addAll(tags);
                    hotTagViewHolder.adapter.notifyDataSetChanged();
                }
            }
        } else if (listItem.viewType == TYPE_RECOMMEND_USER) {
            final List users = (List) listItem.data;
            RecommendUserViewHolder recommendUserViewHolder = (RecommendUserViewHolder) holder;
            recommendUserViewHolder.moreView.setOnClickListener(this);
            if (recommendUserViewHolder.userAdapter == null) {
                recommendUserViewHolder.userAdapter = new UserAdapter(activity, users);
                final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
                linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                recommendUserViewHolder.recyclerView.setLayoutManager(linearLayoutManager);
                recommendUserViewHolder.recyclerView.setAdapter(recommendUserViewHolder.userAdapter);
            } else {
                // Same identity check as for tags: refilling from the adapter's own list would
                // clear it to empty.
                if (users != recommendUserViewHolder.userAdapter.getUsers()) {
                    recommendUserViewHolder.userAdapter.getUsers().clear();
                    recommendUserViewHolder.userAdapter.getUsers().addAll(users);
                    recommendUserViewHolder.userAdapter.notifyDataSetChanged();
                }
            }
        } else if (listItem.viewType == TYPE_SPECIAL) {
            final Special special = (Special) listItem.data;
            SpecialViewHolder specialViewHolder = (SpecialViewHolder) holder;
            // Only the first special in its section shows the section title and wires the "more"
            // link. Later specials hide the header, so a recycled holder that showed it loses it.
            if (listItem.position == 0) {
                specialViewHolder.headerLayout.setVisibility(View.VISIBLE);
                specialViewHolder.moreView.setOnClickListener(this);
            } else {
                specialViewHolder.headerLayout.setVisibility(View.GONE);
            }
            ImageLoaderHelper.displayDefault(special.getPicture().getUrl(), specialViewHolder.picView);
            // A new listener is set on every bind so that it captures this row's special, not the
            // one a recycled holder showed before.
            specialViewHolder.picView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    StartActivityUtil.startByModel(activity, special.getModel());
                }
            });
        } else if (listItem.viewType == TYPE_SINGLE_SET) {
            final ProductBox productBox = (ProductBox) listItem.data;
            SingleSetViewHolder singleSetViewHolder = (SingleSetViewHolder) holder;
            if (listItem.position == 0) {
                singleSetViewHolder.headerLayout.setVisibility(View.VISIBLE);
                singleSetViewHolder.moreView.setOnClickListener(this);
            } else {
                singleSetViewHolder.headerLayout.setVisibility(View.GONE);
            }
            ImageLoaderHelper.displayDefault(productBox.getPicture().getUrl(), singleSetViewHolder.picView);
            singleSetViewHolder.picView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    final Intent intent = new Intent(activity, ProductBoxDetailActivity.class);
                    // The detail screen gets the box id under this extra key.
                    intent.putExtra("product_box_detail_id", productBox.getId());
                    activity.startActivity(intent);
                }
            });
            // Unlike the tag and user rows, there is no identity check here: on a rebind the
            // product list is cleared and refilled from the box.
            if (singleSetViewHolder.singleSetAdapter == null) {
                singleSetViewHolder.singleSetAdapter = new ProductAdapter(activity, productBox.getProducts());
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
                linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                singleSetViewHolder.recyclerView.setLayoutManager(linearLayoutManager);
                singleSetViewHolder.recyclerView.setAdapter(singleSetViewHolder.singleSetAdapter);
            } else {
                singleSetViewHolder.singleSetAdapter.getProducts().clear();
                singleSetViewHolder.singleSetAdapter.getProducts().addAll(productBox.getProducts());
                singleSetViewHolder.singleSetAdapter.notifyDataSetChanged();
            }
        } else if (listItem.viewType == TYPE_BOOK) {
            final RecommendBook book = (RecommendBook) listItem.data;
            BookViewHolder bookViewHolder = (BookViewHolder) holder;
            // The fill view is visible only for the first book in the section.
            if (listItem.position == 0)
                bookViewHolder.fillView.setVisibility(View.VISIBLE);
            else
                bookViewHolder.fillView.setVisibility(View.GONE);
            // Appending "" turns a null value into the text "null" instead of passing null to
            // setText.
            bookViewHolder.titleView.setText(book.getTitle() + "");
            bookViewHolder.nameView.setText(book.getUser().getName() + "");
            // For example, matchNum 3, productNum 12 and lookNum 40 give "3搭配 12单品 40粉丝".
            String matchNum = book.getMatchNum() + "搭配 " + book.getProductNum() + "单品 " + book.getLookNum() + "粉丝";
            bookViewHolder.descView.setText(matchNum + "");
            ImageLoaderHelper.displayDefault(book.getUser().getHead().getUrl(), bookViewHolder.avatarView);
            bookViewHolder.avatarView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    final Intent intent = new Intent(activity, PersonCenterBackActivity.class);
                    // The user id extra is added only when it is non-empty, so for a user without
                    // an id the profile screen receives no id key.
                    if (!StringUtils.isEmpty(book.getUser().getId())) {
                        intent.putExtra("back_intent_key_user_id", book.getUser().getId());
                    }
                    activity.startActivity(intent);
                }
            });
            // The name opens the same profile screen as the avatar, with the same rule for the id
            // extra.
            bookViewHolder.nameView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    final Intent intent = new Intent(activity, PersonCenterBackActivity.class);
                    if (!StringUtils.isEmpty(book.getUser().getId())) {
                        intent.putExtra("back_intent_key_user_id", book.getUser().getId());
                    }
                    activity.startActivity(intent);
                }
            });
            // Same lazy setup as the other rows; on a rebind the magazine items are cleared and
            // refilled from the book.
            if (bookViewHolder.bookAdapter == null) {
                bookViewHolder.bookAdapter = new MagazineAdapter(activity, book.getMagazineItemList());
                final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
                linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                bookViewHolder.recyclerView.setLayoutManager(linearLayoutManager);
                bookViewHolder.recyclerView.setAdapter(bookViewHolder.bookAdapter);
            } else {
                bookViewHolder.bookAdapter.getItems().clear();
                bookViewHolder.bookAdapter.getItems().addAll(book.getMagazineItemList());
                bookViewHolder.bookAdapter.notifyDataSetChanged();
            }
            // Paging trigger: binding the last book asks for more. With count 10, the book at
            // position 9 calls loadMore when hasMore is true. Items built with the three-argument
            // constructor keep count at 0, which a position of 0 or more never matches.
            if ((listItem.position + 1 == listItem.count) && hasMore) {
                loadMore();
            }
        }
    }

    /**
     * Holds a hot-tag row's views plus its inner adapter, which is kept on the holder so that it
     * survives recycling.
     */
    class HotTagViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout moreLayout;
        TextView moreView;
        RecyclerView recyclerView;
        HotTagAdapter adapter;

        public HotTagViewHolder(View itemView) {
            super(itemView);
            moreLayout = (RelativeLayout) itemView.findViewById(R.id.more_hots);
            moreView = (TextView) itemView.findViewById(R.id.headerview_hots_list_more);
            recyclerView = (RecyclerView) itemView.findViewById(R.id.headerview_lv_recommend);
        }
    }

    class RecommendUserViewHolder extends RecyclerView.ViewHolder {
        TextView moreView;
        RecyclerView recyclerView;
        UserAdapter userAdapter;

        public RecommendUserViewHolder(View itemView) {
            super(itemView);
            moreView = (TextView) itemView.findViewById(R.id.tv_recommend_user_more);
            recyclerView = (RecyclerView) itemView.findViewById(R.id.rv_recommend);
        }
    }

    /**
     * Shared handler for the section "more" links. It switches on the clicked view's id, and ids
     * without a case do nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.headerview_hots_list_more:
                activity.startActivity(new Intent(activity, HotListActivity.class));
                break;
            case R.id.tv_recommend_user_more:
                activity.startActivity(new Intent(activity, RecommendVipUserListActivity.class));
                break;
            case R.id.tv_headerview_special_more:
                activity.startActivity(new Intent(activity, HotSpecialListActivity.class));
                break;
            case R.id.tv_recommend_single_set_more:
                activity.startActivity(new Intent(activity, RecommendSingleSetListActivity.class));
                break;
        }
    }

    /**
     * Special ViewHolder
     */
    class SpecialViewHolder extends RecyclerView.ViewHolder {
        /**
         * Shown only on the first special row; hidden on the others.
         */
        RelativeLayout headerLayout;
        TextView moreView;
        ImageView picView;

        public SpecialViewHolder(View itemView) {
            super(itemView);
            headerLayout = (RelativeLayout) itemView.findViewById(R.id.rl_title);
            moreView = (TextView) itemView.findViewById(R.id.tv_headerview_special_more);
            picView = (ImageView) itemView.findViewById(R.id.riv_img);
        }
    }

    /**
     * SingleSet ViewHolder
     */
    class SingleSetViewHolder extends RecyclerView.ViewHolder {
        /**
         * Header views here follow the same first-row-only rule as the special row.
         */
        RelativeLayout headerLayout;
        TextView moreView;
        ImageView picView;
        RecyclerView recyclerView;
        ProductAdapter singleSetAdapter;

        public SingleSetViewHolder(View itemView) {
            super(itemView);
            headerLayout = (RelativeLayout) itemView.findViewById(R.id.rl_title);
            moreView = (TextView) itemView.findViewById(R.id.tv_recommend_single_set_more);
            picView = (ImageView) itemView.findViewById(R.id.item_special_pic);
            recyclerView = (RecyclerView) itemView.findViewById(R.id.rv_special_list);
        }
    }

    /**
     * Book ViewHolder
     */
    class BookViewHolder extends RecyclerView.ViewHolder {
        View fillView;
        TextView titleView;
        ImageView avatarView;
        TextView nameView;
        TextView descView;
        RecyclerView recyclerView;
        /**
         * Created on the first bind and refilled afterwards, so it lives as long as the holder.
         */
        MagazineAdapter bookAdapter;

        public BookViewHolder(View itemView) {
            super(itemView);
            fillView = itemView.findViewById(R.id.v_fill);
            titleView = (TextView) itemView.findViewById(R.id.item_tab_main_magazine_title);
            avatarView = (ImageView) itemView.findViewById(R.id.iv_head);
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
            descView = (TextView) itemView.findViewById(R.id.tv_desc);
            recyclerView = (RecyclerView) itemView.findViewById(R.id.rv_list);
        }
    }

    /**
     * 空 ViewHolder
     */
    class EmptyViewHolder extends RecyclerView.ViewHolder {
        public EmptyViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * 列表适配器使用本类来描述一个元素
     */
    public static class ListItem {
        // 该元素对应数据
        public Object data;
        // 该元素在同类数据中的位置，为0时显示标题栏
        public int position;
        // 该元素的类型，取值为 TYPE_ 常量之一
        public int viewType;
        // 书单总数
        public int count;

        /**
         * Leaves data null and viewType 0, which creates an empty holder and binds nothing.
         */
        public ListItem() {
        }

        /**
         * count is read only for TYPE_BOOK rows, to detect the last book.
         */
        public ListItem(Object data, int position, int viewType, int count) {
            this.data = data;
            this.position = position;
            this.viewType = viewType;
            this.count = count;
        }

        /**
         * count stays 0, so rows built this way never trigger loadMore.
         */
        public ListItem(Object data, int position, int viewType) {
            this.data = data;
            this.position = position;
            this.viewType = viewType;
        }
    }

    public boolean isHasMore() {
        return hasMore;
    }

    /**
     * Subclasses set this after each page to allow or stop further loadMore calls.
     */
    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    /**
     * Called from onBindViewHolder while the last book row binds and hasMore is true, so it runs
     * during a layout pass.
     */
    protected abstract void loadMore();
}
