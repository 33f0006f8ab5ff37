/*
 * Shows a mixed feed of AllCollocation items in a list. Each item's getType() value from 1 to 9
 * picks one of nine row layouts, each with its own holder class: outfit posts with tags, comments
 * and a like toggle; horizontal praise lists; topics; banners; magazines; user lists; product
 * boxes; one recommended user; and recommended bloggers. For each row, getView first maps the
 * recycled view's holder class onto the same 1–9 numbers to decide whether that view can be
 * reused, then fills the holder for the current type and sets click listeners that start other
 * activities or post to the server. Nested adapters draw the user list and the recommended-user
 * images inside rows, and NotInterestedPopup uses the package-visible activity, collocations and
 * fadeAnimation fields to fade a topic row and remove it. Subclasses supply loadMore(), which
 * getView calls when the last row is bound while loadingMore is true.
 */
package com.beldador.nothing.activity.main.tabs.main;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beldador.nothing.R;
import com.beldador.nothing.activity.main.tabs.main.feed.PraiseAdapter;
import com.beldador.nothing.activity.main.tabs.main.feed.ProductListAdapter;
import com.beldador.nothing.activity.main.tabs.me.PersonCenterBackActivity;
import com.beldador.nothing.activity.match.MatchDetailActivity;
import com.beldador.nothing.activity.match.ProductItemDetailActivity;
import com.beldador.nothing.activity.match.RecommentVipUserForHeightActivity;
import com.beldador.nothing.activity.match.TransmitActivity;
import com.beldador.nothing.activity.tag.TagDetailActivity;
import com.beldador.nothing.activity.webview.HotsWebviewActivity;
import com.beldador.nothing.application.MyApplication;
import com.beldador.nothing.module.model.FollowUserModel;
import com.beldador.nothing.module.model.dto.request.PraiseRequestDTO;
import com.beldador.nothing.util.AppPreferences;
import com.beldador.nothing.util.BitmapUtil;
import com.beldador.nothing.util.HttpUtils;
import com.beldador.nothing.util.MentionUtils;
import com.beldador.nothing.util.ServerConfig;
import com.beldador.nothing.util.StartActivityUtil;
import com.beldador.nothing.util.VerifiedIconUtil;
import com.beldador.nothing.version2.http.javabean.AllCollocation;
import com.beldador.nothing.version2.http.javabean.ProductBox;
import com.beldador.nothing.version2.http.javabean.ShareBean;
import com.beldador.nothing.version2.http.javabean.TagsData;
import com.beldador.nothing.view.SelfPopupWindow;
import com.beldador.nothing.view.SharePopupWindow2;
import com.beldador.nothing.widget.CommentPopup;
import com.beldador.nothing.widget.FlowLayout;
import com.meetme.android.horizontallistview.HorizontalListView;
import com.taltato.common.module.bean.Dynamic;
import com.taltato.common.module.bean.Product;
import com.taltato.common.module.bean.Tag_List;
import com.taltato.common.module.bean.User;
import com.taltato.common.util.DensityUtil;
import com.taltato.common.util.GlideLoader;
import com.taltato.common.util.StringUtils;
import com.taltato.common.util.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 关注adapter
 *
 */
public abstract class CollocationAdapter extends BaseAdapter {

    /**
     * Context for inflating, image loading and starting activities. NotInterestedPopup also reads
     * it to dim the window and to send its request.
     */
    Activity activity;
    /**
     * Backing list for every row. The constructor and setCollocations replace it, and
     * NotInterestedPopup removes items from it in place before calling notifyDataSetChanged. Click
     * listeners look items up by position when the click happens, not when the row was bound.
     */
    List<AllCollocation> collocations = new ArrayList<AllCollocation>();
    LayoutInflater inflater;
    /**
     * One animation instance shared by all topic rows. NotInterestedPopup starts it on the row it
     * is about to remove.
     */
    Animation fadeAnimation;
    /**
     * Written into TabMainFollowFragment.scrollPosition when a post's comment area is tapped,
     * together with the tapped position.
     */
    int tabIndex;
    /**
     * The comment-building loop in getView reuses commentTextView and commentView as scratch
     * slots, so after a bind they refer only to the last comment line inflated.
     */
    TextView commentTextView;
    TextView commentLabel;
    View commentView;
    /**
     * Replaced by a new PraiseAdapter on every bind of a type-2 row, so it always refers to the
     * most recently bound praise row.
     */
    PraiseAdapter hotPraiseAdapter;

    public CollocationAdapter(Activity activity, List<AllCollocation> collocations, int tabIndex) {
        this.activity = activity;
        this.collocations = collocations;
        this.inflater = LayoutInflater.from(activity);
        // Fades from fully opaque to transparent over 1000 ms. Because fillAfter is true, the row
        // stays transparent after the animation ends. NotInterestedPopup waits the same 1000 ms
        // before removing the item.
        fadeAnimation = new AlphaAnimation(1.0f, 0.0f);
        fadeAnimation.setDuration(1000);
        fadeAnimation.setFillAfter(true);
        this.tabIndex = tabIndex;
    }

    /**
     * Only swaps the list reference. Nothing is redrawn until the caller also calls
     * notifyDataSetChanged.
     */
    public void setCollocations(List<AllCollocation> collocations) {
        this.collocations = collocations;
    }

    @Override
    public int getCount() {
        // A null list and an empty list both report zero rows, so the list shows nothing instead
        // of throwing.
        if (collocations != null && collocations.size() > 0) {
            return collocations.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns the item's Dynamic rather than the AllCollocation wrapper. For row types that
        // carry no dynamic this may be null.
        return collocations.get(position).getDynamic();
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so an item's id changes when an earlier item is removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CollocationViewHolder holder;
        PraiseViewHolder praiseHolder;
        ThemeViewHolder themeHolder; // 推荐话题
        BannerViewHolder bannerHolder; // banner
        MagazineViewHolder magazineHolder; // 杂志
        ListViewHolder listHolder;
        SpecialViewHolder specialHolder;
        RecommendViewHolder recommendHolder; // 推荐用户
        BloggerViewHolder bloggerHolder; // 推荐博主

        // Maps the recycled view's holder class to the type numbers returned by getType(): 1 post,
        // 2 praise, 3 topic, 4 banner, 5 magazine, 6 user list, 7 product box, 8 recommended user,
        // 9 bloggers. A tag of 0 means no view was given or its tag is none of these. Any new row
        // type must be added here and to the inflate, reuse and bind branches below with the same
        // number.
        int tag = 0;
        if (convertView != null) {
            if (convertView.getTag() instanceof CollocationViewHolder) {
                tag = 1;
            } else if (convertView.getTag() instanceof PraiseViewHolder) {
                tag = 2;
            } else if (convertView.getTag() instanceof ThemeViewHolder) {
                tag = 3;
            } else if (convertView.getTag() instanceof BannerViewHolder) {
                tag = 4;
            } else if (convertView.getTag() instanceof MagazineViewHolder) {
                tag = 5;
            } else if (convertView.getTag() instanceof ListViewHolder) {
                tag = 6;
            } else if (convertView.getTag() instanceof SpecialViewHolder) {
                tag = 7;
            } else if (convertView.getTag() instanceof RecommendViewHolder) {
                tag = 8;
            } else if (convertView.getTag() instanceof BloggerViewHolder) {
                tag = 9;
            }
        }
        // The adapter does not declare view types, so the list may hand over a recycled view of
        // any kind. A fresh layout is therefore inflated whenever the recycled holder type differs
        // from the item type. For example, a recycled post row (tag 1) offered for a banner item
        // (type 4) is discarded and item_tab_main_new_banner is inflated instead.
        if (convertView == null || tag != collocations.get(position).getType()) {
            // Every branch creates all nine holders, not just the one it fills. Java's
            // definite-assignment rule requires each local to be assigned before the type-specific
            // bind blocks below read it, even though only the matching one is used.
            if (collocations.get(position).getType() == 1) {
                convertView = inflater.inflate(R.layout.item_huowu_list_set, null);
                holder = new CollocationViewHolder();
                praiseHolder = new PraiseViewHolder();
                bannerHolder = new BannerViewHolder();
                themeHolder  = new ThemeViewHolder();
                magazineHolder = new MagazineViewHolder();
                listHolder = new ListViewHolder();
                specialHolder = new SpecialViewHolder();
                recommendHolder = new RecommendViewHolder();
                bloggerHolder = new BloggerViewHolder();

                holder.contentLayout = (LinearLayout) convertView.findViewById(R.id.item_huowu_list_ll);
                holder.commentsLayout = (LinearLayout) convertView.findViewById(R.id.item_huowu_list_set_comment_linearlayout_bottom);
                holder.commentHintView = (TextView) convertView.findViewById(R.id.item_huowu_list_set_comment_textview_bottom);
                holder.nameView = (TextView) convertView.findViewById(R.id.item_huowu_list_set_textview_name);
                holder.praiseDescView = (TextView) convertView.findViewById(R.id.item_huowu_list_set_praise_tv);
                holder.matchDescBottom = convertView.findViewById(R.id.item_huowu_list_match_desc_bottom);
                holder.timeView = (TextView) convertView.findViewById(R.id.item_huowu_list_set_time);
                holder.imageCountView = (TextView) convertView.findViewById(R.id.item_huowu_list_set_image_sum);
                holder.rankImage = (ImageView) convertView.findViewById(R.id.item_huowu_list_set_image_rank);
                holder.commentLine = convertView.findViewById(R.id.v_comment_line);
                holder.userLayout = (RelativeLayout) convertView.findViewById(R.id.item_huowu_list_relativelayout);
                holder.avatarImage = (ImageView) convertView.findViewById(R.id.item_huowu_list_set_circularimage);
                holder.verifiedImage = (ImageView) convertView.findViewById(R.id.item_huowu_list_set_verified_yellow);
                holder.matchDescView = (TextView) convertView.findViewById(R.id.item_huowu_list_match_desc);
                holder.secondLayout = (RelativeLayout) convertView.findViewById(R.id.item_huowu_list_relativelayout_one);
                holder.mainImage = (ImageView) convertView.findViewById(R.id.item_huowu_list_set_image);
                holder.titleView = (TextView) convertView.findViewById(R.id.item_huowu_list_set_textview);
                holder.watchCountView = (TextView) convertView.findViewById(R.id.item_huowu_list_set_textview_watch_num);
                holder.praiseCountView = (TextView) convertView.findViewById(R.id.item_huowu_list_set_textview_praise);
                holder.praiseButton = (Button) convertView.findViewById(R.id.item_huowu_list_set_button_praise);
                holder.commentButton = (Button) convertView.findViewById(R.id.item_huowu_list_set_button_comment);
                holder.praiseArea = convertView.findViewById(R.id.item_huowu_list_set_button_praise_view);
                holder.commentArea = convertView.findViewById(R.id.item_huowu_list_set_button_comment_view);
                holder.commentInputArea = convertView.findViewById(R.id.item_huowu_list_set_button_comment_comment_view);
                holder.tagsLayout = (FlowLayout) convertView.findViewById(R.id.item_huowu_list_match_tags);
                // Each post row owns one ShareBean that is refilled with the current post's share
                // data on every bind.
                holder.shareBean = new ShareBean();

                // Tagging the view with a CollocationViewHolder lets the class check at the top
                // recognise this view as type 1 when it is recycled.
                convertView.setTag(holder);
            } else if (collocations.get(position).getType() == 2) {
                convertView = inflater.inflate(R.layout.item_tab_main_praise, null);
                holder = new CollocationViewHolder();
                praiseHolder = new PraiseViewHolder();
                bannerHolder = new BannerViewHolder();
                themeHolder  = new ThemeViewHolder();
                magazineHolder = new MagazineViewHolder();
                listHolder = new ListViewHolder();
                specialHolder = new SpecialViewHolder();
                recommendHolder = new RecommendViewHolder();
                bloggerHolder = new BloggerViewHolder();

                // The praise row keeps only the RecyclerView. Its adapter and layout manager are
                // attached during bind.
                praiseHolder.praiseList = (RecyclerView) convertView.findViewById(R.id.item_tab_main_praise_horizontalListView);

                convertView.setTag(praiseHolder);
            } else if (collocations.get(position).getType() == 3) { // 推荐话题
                convertView = inflater.inflate(R.layout.item_tab_main_theme,null);
                holder = new CollocationViewHolder();
                praiseHolder = new PraiseViewHolder();
                bannerHolder = new BannerViewHolder();
                themeHolder  = new ThemeViewHolder();
                magazineHolder = new MagazineViewHolder();
                listHolder = new ListViewHolder();
                specialHolder = new SpecialViewHolder();
                recommendHolder = new RecommendViewHolder();
                bloggerHolder = new BloggerViewHolder();

                // ThemeViewHolder.themeLayout is stored because NotInterestedPopup anchors its
                // window to it and fades it out.
                themeHolder.picImage = (ImageView) convertView.findViewById(R.id.item_tab_main_pic);
                themeHolder.titleView = (TextView) convertView.findViewById(R.id.item_tab_main_tv_title);
                themeHolder.closeView = convertView.findViewById(R.id.item_tab_main_child_close);
                themeHolder.contentView = (TextView) convertView.findViewById(R.id.item_tab_main_tv_context);
                themeHolder.themeLayout = (RelativeLayout) convertView.findViewById(R.id.item_tab_main_theme_rl);


                convertView.setTag(themeHolder);
            } else if (collocations.get(position).getType() == 4) { // banner
                convertView = inflater.inflate(R.layout.item_tab_main_new_banner, null);
                holder = new CollocationViewHolder();
                themeHolder = new ThemeViewHolder();
                praiseHolder = new PraiseViewHolder();
                bannerHolder = new BannerViewHolder();
                magazineHolder = new MagazineViewHolder();
                listHolder = new ListViewHolder();
                specialHolder = new SpecialViewHolder();
                recommendHolder = new RecommendViewHolder();
                bloggerHolder = new BloggerViewHolder();

                bannerHolder.bannerImage = (ImageView) convertView.findViewById(R.id.item_tab_main_new_banner_pic);

                convertView.setTag(bannerHolder);
            } else if (collocations.get(position).getType() == 5) { // 杂志
                convertView = inflater.inflate(R.layout.item_tab_main_magazine, null);
                holder = new CollocationViewHolder();
                themeHolder = new ThemeViewHolder();
                praiseHolder = new PraiseViewHolder();
                bannerHolder = new BannerViewHolder();
                magazineHolder = new MagazineViewHolder();
                listHolder = new ListViewHolder();
                specialHolder = new SpecialViewHolder();
                recommendHolder = new RecommendViewHolder();
                bloggerHolder = new BloggerViewHolder();

                magazineHolder.magazineTitle = (TextView) convertView.findViewById(R.id.item_tab_main_magazine_title);
                magazineHolder.authorName = (TextView) convertView.findViewById(R.id.item_tab_main_magazine_name);
                magazineHolder.descView = (TextView) convertView.findViewById(R.id.item_tab_main_magazine_desc);
                magazineHolder.headImage = (ImageView) convertView.findViewById(R.id.item_tab_main_magazine_head_pic);
                magazineHolder.picture1 = (ImageView) convertView.findViewById(R.id.item_tab_main_magazine_pic1);
                magazineHolder.picture2 = (ImageView) convertView.findViewById(R.id.item_tab_main_magazine_pic2);
                magazineHolder.picture3 = (ImageView) convertView.findViewById(R.id.item_tab_main_magazine_pic3);
                magazineHolder.picture4 = (ImageView) convertView.findViewById(R.id.item_tab_main_magazine_pic4);
                magazineHolder.picture5 = (ImageView) convertView.findViewById(R.id.item_tab_main_magazine_pic5);

                convertView.setTag(magazineHolder);
            } else if (collocations.get(position).getType() == 6) { // 人列表
                convertView = inflater.inflate(R.layout.item_main_type6, null);
                holder = new CollocationViewHolder();
                themeHolder = new ThemeViewHolder();
                praiseHolder = new PraiseViewHolder();
                bannerHolder = new BannerViewHolder();
                magazineHolder = new MagazineViewHolder();
                listHolder = new ListViewHolder();
                specialHolder = new SpecialViewHolder();
                recommendHolder = new RecommendViewHolder();
                bloggerHolder = new BloggerViewHolder();

                listHolder.listView = (ListView) convertView.findViewById(R.id.item_main_type6_listview);
                // The nested user adapter is created once per inflated row and attached to the
                // inner ListView here. Binding only swaps its user list.
                listHolder.userAdapter = new UserListAdapter();
                listHolder.listView.setAdapter(listHolder.userAdapter);

                convertView.setTag(listHolder);
            } else if (collocations.get(position).getType() == 7) { // 单品盒子
                convertView = inflater.inflate(R.layout.item_special, null);
                holder = new CollocationViewHolder();
                themeHolder = new ThemeViewHolder();
                praiseHolder = new PraiseViewHolder();
                bannerHolder = new BannerViewHolder();
                magazineHolder = new MagazineViewHolder();
                listHolder = new ListViewHolder();
                specialHolder = new SpecialViewHolder();
                recommendHolder = new RecommendViewHolder();
                bloggerHolder = new BloggerViewHolder();

                specialHolder.productList = (RecyclerView) convertView.findViewById(R.id.item_special_list);
                specialHolder.coverImage = (ImageView) convertView.findViewById(R.id.item_special_pic);
                specialHolder.titleView = (TextView) convertView.findViewById(R.id.item_special_title);
                specialHolder.hotNumView = (TextView) convertView.findViewById(R.id.item_special_list_hotnum);
                specialHolder.heatImage = (ImageView) convertView.findViewById(R.id.item_special_list_heat_grey);

                convertView.setTag(specialHolder);
            } else if (collocations.get(position).getType() == 8) { // 推荐用户
                convertView = inflater.inflate(R.layout.item_main_recommend, null);
                holder = new CollocationViewHolder();
                themeHolder = new ThemeViewHolder();
                praiseHolder = new PraiseViewHolder();
                bannerHolder = new BannerViewHolder();
                magazineHolder = new MagazineViewHolder();
                listHolder = new ListViewHolder();
                bloggerHolder = new BloggerViewHolder();
                specialHolder = new SpecialViewHolder();
                recommendHolder = new RecommendViewHolder();

                recommendHolder.imagesList = (HorizontalListView) convertView.findViewById(R.id.hl_imgs);
                recommendHolder.personLayout = (LinearLayout) convertView.findViewById(R.id.ll_person);
                recommendHolder.headImage = (ImageView) convertView.findViewById(R.id.iv_head);
                recommendHolder.descriptionView = (TextView) convertView.findViewById(R.id.tv_description);
                recommendHolder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
                recommendHolder.recommendView = (TextView) convertView.findViewById(R.id.tv_recommendContent);
                recommendHolder.verifiedImage = (ImageView) convertView.findViewById(R.id.iv_verified);

                // Created once per inflated row. Binding passes it the user's dynamics and then
                // attaches it to imagesList.
                recommendHolder.dynamicAdapter = new RecommendDynamicAdapter();

                convertView.setTag(recommendHolder);
            } else if (collocations.get(position).getType() == 9) { // 推荐博主
                convertView = inflater.inflate(R.layout.item_blogger_recommend, null);
                holder = new CollocationViewHolder();
                themeHolder = new ThemeViewHolder();
                praiseHolder = new PraiseViewHolder();
                bannerHolder = new BannerViewHolder();
                magazineHolder = new MagazineViewHolder();
                listHolder = new ListViewHolder();
                bloggerHolder = new BloggerViewHolder();
                specialHolder = new SpecialViewHolder();
                recommendHolder = new RecommendViewHolder();

                bloggerHolder.bloggerList = (RecyclerView) convertView.findViewById(R.id.recommend_blogger_list);
                bloggerHolder.rootLayout = (LinearLayout) convertView.findViewById(R.id.item_commend_blogger_root);
                bloggerHolder.moreLayout = (LinearLayout) convertView.findViewById(R.id.check_more_blogger);
                // The blogger adapter is attached once when the row is inflated. Later binds only
                // call setUsers on it.
                bloggerHolder.bloggerAdapter = new BloggerDetailAdapter(activity);

                bloggerHolder.bloggerList.setAdapter(bloggerHolder.bloggerAdapter);

                convertView.setTag(bloggerHolder);
            } else {
                // An unknown type gets no layout. The null view skips every bind branch below and
                // is replaced with an empty TextView just before returning.
                convertView = null;
                holder = new CollocationViewHolder();
                praiseHolder = new PraiseViewHolder();
                bannerHolder = new BannerViewHolder();
                themeHolder  = new ThemeViewHolder();
                magazineHolder = new MagazineViewHolder();
                listHolder = new ListViewHolder();
                specialHolder = new SpecialViewHolder();
                recommendHolder = new RecommendViewHolder();
                bloggerHolder = new BloggerViewHolder();
            }
        } else {
            // Reuse path. Placeholder holders satisfy definite assignment, and then only the
            // holder matching the item type is replaced by the recycled view's tag. That cast
            // cannot fail because the tag number was just found equal to the item type.
            holder = new CollocationViewHolder();
            themeHolder = new ThemeViewHolder();
            praiseHolder = new PraiseViewHolder();
            bannerHolder = new BannerViewHolder();
            magazineHolder = new MagazineViewHolder();
            listHolder = new ListViewHolder();
            specialHolder = new SpecialViewHolder();
            recommendHolder = new RecommendViewHolder();
            bloggerHolder = new BloggerViewHolder();

            if (collocations.get(position).getType() == 1) {
                holder = (CollocationViewHolder)convertView.getTag();
            } else if (collocations.get(position).getType() == 3) {
                themeHolder = (ThemeViewHolder)convertView.getTag();
            } else if (collocations.get(position).getType() == 4) {
                bannerHolder = (BannerViewHolder) convertView.getTag();
            } else if (collocations.get(position).getType() == 2) {
                praiseHolder = (PraiseViewHolder) convertView.getTag();
            } else if (collocations.get(position).getType() == 5) {
                magazineHolder = (MagazineViewHolder)convertView.getTag();
            } else if (collocations.get(position).getType() == 6) {
                listHolder = (ListViewHolder)convertView.getTag();
            } else if (collocations.get(position).getType() == 7) {
                specialHolder = (SpecialViewHolder)convertView.getTag();
            } else if (collocations.get(position).getType() == 8) {
                recommendHolder = (RecommendViewHolder) convertView.getTag();
            } else if (collocations.get(position).getType() == 9) {
                bloggerHolder = (BloggerViewHolder)convertView.getTag();
            }
        }

        // Wrap-content parameters applied to each comment line added to commentsLayout further
        // down.
        android.widget.LinearLayout.LayoutParams params = new  android.widget.LinearLayout.LayoutParams(
                android.widget.LinearLayout.LayoutParams.WRAP_CONTENT,  android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);
        if (collocations.get(position).getType() == 1) {
            // Binds one outfit post. From here on the code calls getMatch(), getUser() and
            // getPicture() without null checks, so a type-1 item must carry all of them.
            final Dynamic dynamic = collocations.get(position).getDynamic();

            holder.timeView.setText(dynamic.getMatch().getShowTime());

            // The count badge appears only for multi-picture posts. For example, a picture count
            // of 3 shows "3张", while 0 or 1 hides the badge.
            if (dynamic.getMatch().getPictureCount() > 1) {
                holder.imageCountView.setVisibility(View.VISIBLE);
                holder.imageCountView.setText(dynamic.getMatch().getPictureCount() + "张");
            } else {
                holder.imageCountView.setVisibility(View.GONE);
            }
            if (dynamic.getMatch().getUser().getHead() != null)
                GlideLoader.getInstance().loadImage(activity, dynamic.getMatch().getUser().getHead().getUrl(), holder.avatarImage);

            // Sizes the main image to the screen width minus 97 dp while keeping the picture's
            // aspect ratio. For example, on a 1080 px wide screen at density 3, the width is 1080
            // − 291 = 789 px, and a 600×800 picture gives a height of 789 × 800/600 ≈ 1052 px. If
            // either dimension is 0, the layout's existing size is kept.
            float pW = dynamic.getMatch().getPicture().getWidth();
            float pH = dynamic.getMatch().getPicture().getHeight();
            if (pW > 0 && pH > 0) {
                ViewGroup.LayoutParams lp = holder.mainImage.getLayoutParams();
                lp.width = DensityUtil.getScreenWidth(activity) - BitmapUtil.dpToPx(activity, 97);
                lp.height = (int)(lp.width * (pH / pW));
                holder.mainImage.setLayoutParams(lp);
            }

            GlideLoader.getInstance().loadRoundedImage(activity, dynamic.getMatch().getPicture().getUrl(), holder.mainImage);
            holder.mainImage.setDrawingCacheEnabled(true);
            holder.mainImage.getDrawingCache();

            // Refills the row's share data from the current post every bind, so a recycled row
            // never shares the previous post.
            holder.shareBean.setUserName(dynamic.getMatch().getUser().getName());
            holder.shareBean.setTitle(dynamic.getMatch().getUser().getName() + "在 Nothing 分享了搭配");
            holder.shareBean.setContext("Nothing 连接一切有品位的人");
            holder.shareBean.setUrl(dynamic.getMatch().getLinkUrl());
            holder.shareBean.setPicUrl(dynamic.getMatch().getPicture().getUrl());

            // Requires login. Before opening the post detail, it records the tapped position and
            // this adapter's tab index in TabMainFollowFragment's static fields.
            holder.commentArea.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (MyApplication.checkLogin(activity)) {
                        TabMainFollowFragment.selectedPosition = position;
                        TabMainFollowFragment.scrollPosition = tabIndex;
                        StartActivityUtil.openMatchDetail(activity, dynamic.getMatch().getId());
                    }
                }
            });
            // 标签布局
            holder.tagsLayout.removeAllViews();
            // The tag row was emptied on the line above because a recycled view still holds the
            // previous post's tags. Tags are then added in a fixed order: the sift tag, one tag
            // per product, and the height tag.
            android.widget.LinearLayout.LayoutParams lp = new  android.widget.LinearLayout.LayoutParams(
                    android.widget.LinearLayout.LayoutParams.WRAP_CONTENT,  android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);
            // TagsData pulls siftTag and heightTag out of the match. Either may be null, which the
            // checks below handle.
            TagsData tagsData = new TagsData(dynamic.getMatch());
            // The sift tag is shown only when it has a non-empty id, because its click passes that
            // id to the tag detail screen.
            if (tagsData.siftTag != null && !StringUtils.isEmpty(tagsData.siftTag.getId())) {
                final Tag_List siftTag = tagsData.siftTag;
                View view_tag = inflater.inflate(R.layout.item_new_tag3, null);
                TextView tv_name = (TextView) view_tag.findViewById(R.id.item_new_tag3_tv);
                tv_name.setText(siftTag.getName() + "");
                view_tag.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        openTagDetail(siftTag.getId(), siftTag.getName());
                    }
                });
                holder.tagsLayout.addView(view_tag, lp);
            }

            // Adds one "category:brand" tag per product. The loop stops at the first product
            // missing either field, so products after it are also skipped. For example, products
            // [complete, missing brand, complete] produce only one tag.
            if (dynamic.getMatch().getProdList() != null) {
                for (int i = 0; i < dynamic.getMatch().getProdList().size(); i++) {
                    final Product product = dynamic.getMatch().getProdList().get(i);
                    if (StringUtils.isEmpty(product.getBrandName()) || StringUtils.isEmpty(product.getCategoryName())) {
                        break;
                    }
                    View view_tag = inflater.inflate(R.layout.item_new_tag1, null);
                    TextView tv_name = (TextView) view_tag.findViewById(R.id.item_new_tag1_tv);
                    tv_name.setText(product.getCategoryName() + ":" + product.getBrandName());
                    view_tag.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            StartActivityUtil.openProduct(activity, product);
                        }
                    });
                    holder.tagsLayout.addView(view_tag, lp);
                }
            }

            // The height tag needs both a name for its "身材信息:" label and an id for the screen that
            // lists users of that height.
            if (tagsData.heightTag != null && !StringUtils.isEmpty(tagsData.heightTag.getName()) && !StringUtils.isEmpty(tagsData.heightTag.getId())) {
                final Tag_List heightTag = tagsData.heightTag;
                View view_tag = inflater.inflate(R.layout.item_new_tag1, null);
                TextView tv_name = (TextView) view_tag.findViewById(R.id.item_new_tag1_tv);
                tv_name.setText("身材信息" + ":" + heightTag.getName());
                view_tag.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(activity, RecommentVipUserForHeightActivity.class);
                        intent.putExtra(RecommentVipUserForHeightActivity.HEIGHT_EXTRA, heightTag.getId());
                        activity.startActivity(intent);
                    }
                });
                holder.tagsLayout.addView(view_tag, lp);
            }
            // The area below the description is shown only when at least one tag was added, so a
            // post with no tags leaves no empty gap.
            if (holder.tagsLayout.getChildCount() > 0) {
                holder.matchDescBottom.setVisibility(View.VISIBLE);
            } else {
                holder.matchDescBottom.setVisibility(View.GONE);
            }

            // 头像点击事件
            holder.avatarImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // When the post owner has no id, the profile screen still opens but without
                    // the user-id extra.
                    Intent intent = new Intent(activity, PersonCenterBackActivity.class);

                    if (!StringUtils.isEmpty(dynamic.getMatch().getUser().getId())) {
                        intent.putExtra("back_intent_key_user_id", dynamic.getMatch().getUser().getId());
                    }
                    activity.startActivity(intent);
                }
            });

            // The rank icon appears when the match has a top honor, and its image comes from
            // getMaxHonorPic().
            if (dynamic.getMatch().getMaxHonor() != null) {
                holder.rankImage.setVisibility(View.VISIBLE);
                GlideLoader.getInstance().loadRoundedImage(activity, dynamic.getMatch().getMaxHonorPic().getUrl(), holder.rankImage);
            } else {
                holder.rankImage.setVisibility(View.GONE);
            }

            // 喜欢列表
            if (!StringUtils.isEmpty(dynamic.getMatch().getPraiseDesc())) {
                // The praise summary line appears only for a non-empty description. The listener
                // set below still decides where a tap on it leads.
                holder.praiseDescView.setVisibility(View.VISIBLE);
                holder.praiseDescView.setText(dynamic.getMatch().getPraiseDesc());
            } else {
                holder.praiseDescView.setVisibility(View.GONE);
            }

            // With no praising user id, a tap opens the forwarding screen sliding in from the top.
            // Otherwise it opens the profile of the user in getPraiseUserId().
            holder.praiseDescView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (StringUtils.isEmpty(dynamic.getMatch().getPraiseUserId())) {
                        Intent intent = new Intent(activity, TransmitActivity.class);
                        intent.putExtra("dynamic_id", dynamic.getId());
                        activity.startActivity(intent);
                        activity.overridePendingTransition(R.anim.in_from_top, R.anim.no_move);
                    } else {
                        Intent intent = new Intent(activity, PersonCenterBackActivity.class);
                        if (!StringUtils.isEmpty(dynamic.getMatch().getUser().getId())) {
                            intent.putExtra("back_intent_key_user_id", dynamic.getMatch().getPraiseUserId());
                        }
                        activity.startActivity(intent);
                    }
                }
            });

            // 点击用户
            holder.userLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Records an analytics event before opening the post owner's profile.
                    MobclickAgent.onEvent(activity, "index_user_avatar");

                    Intent intent = new Intent(activity, PersonCenterBackActivity.class);

                    if (!StringUtils.isEmpty(dynamic.getMatch().getUser().getId())) {
                        intent.putExtra("back_intent_key_user_id", dynamic.getMatch().getUser().getId());
                    }
                    activity.startActivity(intent);
                }
            });
            // 用户名字
            holder.nameView.setVisibility(View.VISIBLE);
            holder.nameView.setText(dynamic.getMatch().getUser().getName());
            // The verified badge is chosen from the user type.
            VerifiedIconUtil.setVerifiedIcon(holder.verifiedImage, dynamic.getMatch().getUser().getType());

            // An empty description hides the text view. Otherwise the text is set first, and then
            // any reminded users are highlighted in it.
            if (StringUtils.isEmpty(dynamic.getMatch().getDescription())) {
                holder.matchDescView.setVisibility(View.GONE);
            } else {
                holder.matchDescView.setVisibility(View.VISIBLE);
                holder.matchDescView.setText(dynamic.getMatch().getDescription());
                if (dynamic.getMatch() != null && dynamic.getMatch().getRemindUsers() != null) {
                    MentionUtils.highlightMentions(activity, holder.matchDescView, dynamic.getMatch().getRemindUsers());
                }
            }

            // 赞数
            holder.praiseCountView.setText(dynamic.getMatch().getPraiseCount() + "");
            // The like count text set just above is parsed back as an integer by the like handler.
            // It must stay a plain number for the +1/−1 updates to work.
            holder.watchCountView.setText(dynamic.getMatch().getLookCount() + "");

            holder.mainImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openMatchDetail(dynamic);
                }
            });
            // The button shows like_stroke when the post is already liked and like_filll_btn when
            // it is not. The tap handler swaps between the same two drawables.
            if (dynamic.getMatch().getIsPraise()) {
                holder.praiseButton.setBackgroundResource(R.drawable.like_stroke);
            } else {
                holder.praiseButton.setBackgroundResource(R.drawable.like_filll_btn);
            }

            // Tapping the second block logs an analytics event and opens the forwarding screen for
            // this dynamic, sliding in from the top.
            holder.secondLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MobclickAgent.onEvent(activity, "index_hot_button");

                    Intent mIntent = new Intent(activity, TransmitActivity.class);
                    mIntent.putExtra("dynamic_id", dynamic.getId());
                    activity.startActivity(mIntent);
                    activity.overridePendingTransition(R.anim.in_from_top, R.anim.no_move);
                }
            });

            // holder is reassigned earlier in getView, so the anonymous listeners below need this
            // final copy to capture it.
            final CollocationViewHolder finalHolder = holder;
            holder.praiseArea.setOnClickListener(new View.OnClickListener() {
                @SuppressLint("NewApi")
                @Override
                public void onClick(View v) {
                    // Logged-out taps return without sending anything. Whatever checkLogin itself
                    // does is the only feedback.
                    if (!MyApplication.checkLogin(activity)) {
                        return;
                    }
                    MobclickAgent.onEvent(activity, "index_like_button");

                    PraiseRequestDTO praiseRequestDTO = new PraiseRequestDTO();
                    // The same request body, holding only the dynamic id, is used for both liking
                    // and unliking.
                    praiseRequestDTO.setId(dynamic.getId());

                    // Unlike path. The drawable flips and the button is disabled at once to block
                    // repeated taps. Only a result code of "1" sets isPraise to false, re-enables
                    // the button and lowers the count by one, for example "13" to "12".
                    if (dynamic.getMatch().getIsPraise()) {
                        finalHolder.praiseButton.setBackgroundResource(R.drawable.like_filll_btn);
                        finalHolder.praiseButton.setEnabled(false);
                        HttpUtils.postEntitySimple(activity, ServerConfig.cancelPraiseDynamicUrl, HttpUtils.toJsonEntity(praiseRequestDTO), new HttpUtils.SuccessCallback() {
                            @Override
                            public void onSuccess(String resultcode, String msg, String data) {
                                if (resultcode.equals("1")) {
                                    dynamic.getMatch().setIsPraise(false);
                                    finalHolder.praiseButton.setEnabled(true);
                                    if (!StringUtils.isEmpty(finalHolder.praiseCountView.getText().toString())) {
                                        finalHolder.praiseCountView.setText((Integer.parseInt(finalHolder.praiseCountView.getText().toString()) - 1) + "");
                                    } else {
                                        finalHolder.praiseCountView.setText("1");
                                    }
                                }
                            }
                        });
                    } else {
                        // Both animators start together. Only animator3 has an update listener: it
                        // copies its value, going from 1.5 back to 1.0 over 500 ms, into scaleX
                        // and scaleY, so the button shrinks back to normal size.
                        ObjectAnimator animator = ObjectAnimator.ofFloat(finalHolder.praiseButton, "zhy", 1.0F,1.5f).setDuration(1000);
                        animator.start();

                        ObjectAnimator animator3  = ObjectAnimator.ofFloat(finalHolder.praiseButton,"zhy",1.5f,1.0f).setDuration(500);
                        animator3.start();

                        animator3.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                            @Override
                            public void onAnimationUpdate(ValueAnimator animation) {
                                float cVal = (Float) animation.getAnimatedValue();
                                finalHolder.praiseButton.setScaleX(cVal);
                                finalHolder.praiseButton.setScaleY(cVal);
                            }
                        });
                        // Like path. The button shows the liked drawable and is disabled before
                        // the request is sent. It is re-enabled only after a response with code
                        // "1".
                        finalHolder.praiseButton.setBackgroundResource(R.drawable.like_stroke);
                        finalHolder.praiseButton.setEnabled(false);

                        // On result code "1", the count text goes up by one (for example "12"
                        // becomes "13"; an empty text becomes "1"), and then isPraise is set to
                        // true so the next tap takes the unlike path.
                        HttpUtils.postEntitySimple(activity, ServerConfig.praiseDynamicUrl, HttpUtils.toJsonEntity(praiseRequestDTO), new HttpUtils.SuccessCallback() {
                            @Override
                            public void onSuccess(String resultcode, String msg, String data) {
                                if (resultcode.equals("1")) {
                                    if (!StringUtils.isEmpty(finalHolder.praiseCountView.getText().toString())) {
                                        finalHolder.praiseCountView.setText((Integer.parseInt(finalHolder.praiseCountView.getText().toString()) + 1) + "");
                                    } else {
                                        finalHolder.praiseCountView.setText("1");
                                    }
                                    dynamic.getMatch().setIsPraise(true);
                                    finalHolder.praiseButton.setEnabled(true);
                                }
                            }
                        });
                    }
                }
            });

            // Comment lines are rebuilt from scratch on each bind because a recycled row still
            // holds the previous post's lines. getMatchComments() must not be null here.
            holder.commentsLayout.removeAllViews();
            if (dynamic.getMatch().getMatchComments().size() == 0) {
                holder.commentsLayout.setVisibility(View.GONE);
            } else {
                holder.commentsLayout.setVisibility(View.VISIBLE);
                for (int i = 0; i < dynamic.getMatch().getMatchComments().size(); i++) {
                    commentView = inflater.inflate(R.layout.textview_style, null);
                    commentTextView = (TextView) commentView.findViewById(R.id.textview_style_text);
                    // A comment of type 1 reads "name：content". Any other type reads
                    // "name回复replyName：content" and needs a reply user. Every piece of user text
                    // goes through escapeHtml, so a name such as "<b>x" is shown literally instead
                    // of being parsed by Html.fromHtml.
                    if (dynamic.getMatch().getMatchComments().get(i).getType() == 1) {
                        commentTextView.setText(Html.fromHtml("<font color=#FE644A>" + escapeHtml(dynamic.getMatch().getMatchComments().get(i).getUser().getName()) + "："
                                + "</font>" + "<font color=#737373>" + escapeHtml(dynamic.getMatch().getMatchComments().get(i).getContent()) + "</font>"));
                    } else {
                        commentTextView.setText(Html.fromHtml("<font color=#FE644A>" + escapeHtml(dynamic.getMatch().getMatchComments().get(i).getUser().getName()) + "</font>"
                                + "<font color=#737373>" + "回复" + "</font>" + "<font color=#FE644A>" + escapeHtml(dynamic.getMatch().getMatchComments().get(i).getReplyUser().getName()) + "："
                                + "</font>" + "<font color=#737373>" + escapeHtml(dynamic.getMatch().getMatchComments().get(i).getContent()) + "</font>"));
                    }
                    holder.commentsLayout.addView(commentView, params);
                }
            }
            // Tapping the comment block starts the forwarding screen with the "评论" extra and
            // request code 989, so the hosting activity receives its result.
            holder.commentsLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent mIntent = new Intent(activity, TransmitActivity.class);
                    mIntent.putExtra("dynamic_id", dynamic.getId());
                    mIntent.putExtra("comment", "评论");
                    activity.startActivityForResult(mIntent, 989);
                    activity.overridePendingTransition(R.anim.in_from_top, R.anim.no_move);
                }
            });

            // The "all comments" link and its divider appear only when there are comments. The
            // link shows getCommCount(); for example, 15 gives "所有15条评论".
            if (dynamic.getMatch().getMatchComments().size() == 0) {
                holder.commentHintView.setVisibility(View.GONE);
                holder.commentLine.setVisibility(View.GONE);
            } else {
                holder.commentHintView.setVisibility(View.VISIBLE);
                holder.commentLine.setVisibility(View.VISIBLE);
                holder.commentHintView.setText("所有" + dynamic.getMatch().getCommCount() + "条评论");
            }
            holder.commentHintView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, TransmitActivity.class);
                    intent.putExtra("dynamic_id", dynamic.getId());
                    intent.putExtra("comment", "评论");
                    activity.startActivity(intent);
                    activity.overridePendingTransition(R.anim.in_from_top, R.anim.no_move);
                }
            });

            // A new comment popup is built on every bind for the current dynamic id. Being
            // focusable with adjust-resize input mode lets the keyboard resize it rather than
            // cover it.
            holder.commentPopup = new CommentPopup(activity, dynamic.getId());
            holder.commentPopup.setFocusable(true);
            holder.commentPopup.setOutsideTouchable(false);
            holder.commentPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            holder.commentPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                }
            });
            holder.commentInputArea.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The analytics event is logged before the login check, so taps by logged-out
                    // users are counted too.
                    MobclickAgent.onEvent(activity, "index_comment_button");
                    if (!MyApplication.checkLogin(activity)) {
                        return;
                    }
                    Intent intent = new Intent(activity, TransmitActivity.class);
                    intent.putExtra("comment", "评论");
                    intent.putExtra("dynamic_id", dynamic.getId());
                    activity.startActivity(intent);
                    activity.overridePendingTransition(R.anim.in_from_top, R.anim.no_move);
                }
            });
        } else if (collocations.get(position).getType() == 2) {
            // A new PraiseAdapter and a horizontal layout manager are attached on every bind, so
            // the recycled list always shows this item's praise list.
            hotPraiseAdapter = new PraiseAdapter(activity, collocations.get(position).getPraiseList());
            praiseHolder.praiseList.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
            praiseHolder.praiseList.setAdapter(hotPraiseAdapter);
        } else if (collocations.get(position).getType() == 3) {
            // A topic item needs a subject with a picture. Its image, subtitle and title are bound
            // directly.
            GlideLoader.getInstance().loadImage(activity, collocations.get(position).getSubject().getPicture().getUrl(), themeHolder.picImage);
            themeHolder.contentView.setText(collocations.get(position).getSubject().getSubTitle());
            themeHolder.titleView.setText(collocations.get(position).getSubject().getTitle());

            // The close button gets a NotInterestedPopup holding this adapter, this row's holder
            // and this position, which are used later to fade and remove the row.
            themeHolder.closeView.setOnClickListener(new NotInterestedPopup(this, themeHolder, position));

            themeHolder.picImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MobclickAgent.onEvent(activity, "index_subject");

                    // Opens the topic page in the web view with its URL and subject id. The stored
                    // user token is added only when it is non-empty.
                    Intent intent = new Intent(activity, HotsWebviewActivity.class);
                    intent.putExtra("webview_url", collocations.get(position).getSubject().getUrl());
                    intent.putExtra("business_id", collocations.get(position).getSubject().getId());
                    if (!StringUtils.isEmpty(AppPreferences.getInstance(activity).getString("sp_usertoken"))) {
                        intent.putExtra("webview_accesstoken", AppPreferences.getInstance(activity).getString("sp_usertoken"));
                    }
                    activity.startActivity(intent);
                }
            });
        } else if (collocations.get(position).getType() == 4) {
            // The banner image opens the banner's URL in the web view without any token, after
            // logging an analytics event.
            GlideLoader.getInstance().loadImage(activity, collocations.get(position).getBanner().getPicture().getUrl(), bannerHolder.bannerImage);
            bannerHolder.bannerImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MobclickAgent.onEvent(activity, "index_timeline_banner");
                    openUrl(collocations.get(position).getBanner().getUrl());
                }
            });
        } else if (collocations.get(position).getType() == 5) {
            // Magazine rows need a magazine with a user and a head image. The description joins
            // three counts; for example 12, 30 and 500 give "12搭配  30单品  500粉丝".
            magazineHolder.magazineTitle.setText(collocations.get(position).getMagazine().getTitle());
            magazineHolder.authorName.setText(collocations.get(position).getMagazine().getUser().getName());
            GlideLoader.getInstance().loadImage(activity, collocations.get(position).getMagazine().getUser().getHead().getUrl(), magazineHolder.headImage);
            magazineHolder.descView.setText(collocations.get(position).getMagazine().getMatchNum() + "搭配" + "  " + collocations.get(position).getMagazine().getProductNum() + "单品" + "  " + collocations.get(position).getMagazine().getFansNum() + "粉丝");

            // Fills the first min(size, 5) picture slots and makes the rest INVISIBLE so the row
            // keeps its layout. For example, 3 pictures show slots 1–3 and hide slots 4 and 5. A
            // null picture list would throw here.
            if (collocations.get(position).getMagazine().getPiclist().size() >= 5) {
                magazineHolder.picture1.setVisibility(View.VISIBLE);
                magazineHolder.picture2.setVisibility(View.VISIBLE);
                magazineHolder.picture3.setVisibility(View.VISIBLE);
                magazineHolder.picture4.setVisibility(View.VISIBLE);
                magazineHolder.picture5.setVisibility(View.VISIBLE);
                GlideLoader.getInstance().loadImage(activity, collocations.get(position).getMagazine().getPiclist().get(0).getUrl(), magazineHolder.picture1);
                GlideLoader.getInstance().loadImage(activity, collocations.get(position).getMagazine().getPiclist().get(1).getUrl(), magazineHolder.picture2);
                GlideLoader.getInstance().loadImage(activity, collocations.get(position).getMagazine().getPiclist().get(2).getUrl(), magazineHolder.picture3);
                GlideLoader.getInstance().loadImage(activity, collocations.get(position).getMagazine().getPiclist().get(3).getUrl(), magazineHolder.picture4);
                GlideLoader.getInstance().loadImage(activity, collocations.get(position).getMagazine().getPiclist().get(4).getUrl(), magazineHolder.picture5);
            } else if (collocations.get(position).getMagazine().getPiclist().size() == 4) {
                magazineHolder.picture1.setVisibility(View.VISIBLE);
                magazineHolder.picture2.setVisibility(View.VISIBLE);
                magazineHolder.picture3.setVisibility(View.VISIBLE);
                magazineHolder.picture4.setVisibility(View.VISIBLE);
                magazineHolder.picture5.setVisibility(View.INVISIBLE);
                GlideLoader.getInstance().loadImage(activity, collocations.get(position).getMagazine().getPiclist().get(0).getUrl(), magazineHolder.picture1);
                GlideLoader.getInstance().loadImage(activity, collocations.get(position).getMagazine().getPiclist().get(1).getUrl(), magazineHolder.picture2);
                GlideLoader.getInstance().loadImage(activity, collocations.get(position).getMagazine().getPiclist().get(2).getUrl(), magazineHolder.picture3);
                GlideLoader.getInstance().loadImage(activity, collocations.get(position).getMagazine().getPiclist().get(3).getUrl(), magazineHolder.picture4);
            } else if (collocations.get(position).getMagazine().getPiclist().size() == 3) {
                magazineHolder.picture1.setVisibility(View.VISIBLE);
                magazineHolder.picture2.setVisibility(View.VISIBLE);
                magazineHolder.picture3.setVisibility(View.VISIBLE);
                magazineHolder.picture4.setVisibility(View.INVISIBLE);
                magazineHolder.picture5.setVisibility(View.INVISIBLE);
                GlideLoader.getInstance().loadImage(activity, collocations.get(position).getMagazine().getPiclist().get(0).getUrl(), magazineHolder.picture1);
                GlideLoader.getInstance().loadImage(activity, collocations.get(position).getMagazine().getPiclist().get(1).getUrl(), magazineHolder.picture2);
                GlideLoader.getInstance().loadImage(activity, collocations.get(position).getMagazine().getPiclist().get(2).getUrl(), magazineHolder.picture3);
            } else if (collocations.get(position).getMagazine().getPiclist().size() == 2) {
                magazineHolder.picture1.setVisibility(View.VISIBLE);
                magazineHolder.picture2.setVisibility(View.VISIBLE);
                magazineHolder.picture3.setVisibility(View.INVISIBLE);
                magazineHolder.picture4.setVisibility(View.INVISIBLE);
                magazineHolder.picture5.setVisibility(View.INVISIBLE);
                GlideLoader.getInstance().loadImage(activity, collocations.get(position).getMagazine().getPiclist().get(0).getUrl(), magazineHolder.picture1);
                GlideLoader.getInstance().loadImage(activity, collocations.get(position).getMagazine().getPiclist().get(1).getUrl(), magazineHolder.picture2);
            } else if (collocations.get(position).getMagazine().getPiclist().size() == 1) {
                magazineHolder.picture1.setVisibility(View.VISIBLE);
                magazineHolder.picture2.setVisibility(View.INVISIBLE);
                magazineHolder.picture3.setVisibility(View.INVISIBLE);
                magazineHolder.picture4.setVisibility(View.INVISIBLE);
                magazineHolder.picture5.setVisibility(View.INVISIBLE);
                GlideLoader.getInstance().loadImage(activity, collocations.get(position).getMagazine().getPiclist().get(0).getUrl(), magazineHolder.picture1);
            } else if (collocations.get(position).getMagazine().getPiclist().size() == 0) {
                magazineHolder.picture1.setVisibility(View.INVISIBLE);
                magazineHolder.picture2.setVisibility(View.INVISIBLE);
                magazineHolder.picture3.setVisibility(View.INVISIBLE);
                magazineHolder.picture4.setVisibility(View.INVISIBLE);
                magazineHolder.picture5.setVisibility(View.INVISIBLE);
            }

            // The listener is set again on every bind so a recycled row opens the current
            // magazine's share URL, not the previous one.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MobclickAgent.onEvent(activity, "index_book");
                    openWebview(collocations.get(position).getMagazine().getShareUrl(), collocations.get(position).getMagazine().getId());
                }
            });
        } else if (collocations.get(position).getType() == 6) {
            List<User> users = collocations.get(position).getUserList();
            // The inner adapter gets this item's users and is told to redraw, because the ListView
            // is reused from the previous binding.
            listHolder.userAdapter.setUsers(users);
            listHolder.userAdapter.notifyDataSetChanged();
        } else if (collocations.get(position).getType() == 7) {
            final ProductBox productBox = collocations.get(position).getProductBox();
            // The heat icon is always hidden, and the hot number and title are cleared, so the
            // product box row shows only its cover and product list.
            specialHolder.heatImage.setVisibility(View.GONE);
            if (productBox.getPicture() != null)
                GlideLoader.getInstance().loadImage(activity, productBox.getPicture().getUrl(), specialHolder.coverImage);
            specialHolder.hotNumView.setText("");
            specialHolder.titleView.setText("");
            specialHolder.productList.setAdapter(specialHolder.productAdapter);
            // The product strip is hidden when the box has no products or a null product list.
            if (productBox.getProducts() == null || productBox.getProducts().size() == 0) {
                specialHolder.productList.setVisibility(View.GONE);
            } else {
                specialHolder.productList.setVisibility(View.VISIBLE);
            }
            // The layout manager and a new ProductListAdapter are attached on every bind, so the
            // strip always reflects this box's products.
            specialHolder.productList.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
            specialHolder.productList.setAdapter(new ProductListAdapter(activity, productBox.getProducts()));
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MobclickAgent.onEvent(activity, "index_productbox");
                    // Tapping anywhere on the row opens the product box detail screen with the box
                    // id.
                    Intent intent = new Intent(activity, ProductBoxDetailActivity.class);
                    intent.putExtra("product_box_detail_id", productBox.getId());
                    activity.startActivity(intent);
                }
            });
        } else if (collocations.get(position).getType() == 8) {
            final User user = collocations.get(position).getUser();
            // A recommended-user item needs a user with a head image. The name goes through
            // safeText before display.
            GlideLoader.getInstance().loadImage(activity, user.getHead().getUrl(), recommendHolder.headImage);
            recommendHolder.nameView.setText(StringUtils.safeText(user.getName()));
            // The description joins area, height and hair with "/", skipping any part that throws
            // or is empty. For example, area "A", height "175" and a null hair give "A/175cm". If
            // the area lookup fails, height comes first with no leading slash: "175cm".
            String description = "";
            try {
                description += StringUtils.safeText(user.getArea().getName());
            } catch (Exception ex) {
            }

            try {
                // Height is a string, and "cm" is appended to it. A null height throws inside the
                // try, so that part is skipped.
                if (user.getHeight().length() > 0) {
                    if (description.length() > 0)
                        description += "/";
                    description += StringUtils.safeText(user.getHeight() + "cm");
                }
            } catch (Exception ex) {
            }

            try {
                if (user.getHair().getName().length() > 0) {
                    if (description.length() > 0)
                        description += "/";
                    description += StringUtils.safeText(user.getHair().getName());
                }
            } catch (Exception ex) {
            }
            recommendHolder.descriptionView.setText(description);
            // The per-row image adapter gets this user's dynamics and is reattached, which makes
            // the horizontal list redraw them.
            recommendHolder.dynamicAdapter.setDynamics(user.getDynamics());
            recommendHolder.imagesList.setAdapter(recommendHolder.dynamicAdapter);
            // The editor's note is shown with a fixed "编辑寄语：" prefix.
            String fansStr = "编辑寄语：" + StringUtils.safeText(user.getRecommendContent());
            recommendHolder.recommendView.setText(fansStr);
            recommendHolder.personLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, PersonCenterBackActivity.class);

                    if (!StringUtils.isEmpty(user.getId())) {
                        intent.putExtra("back_intent_key_user_id", user.getId());
                    }
                    activity.startActivity(intent);
                }
            });

            // If setting the verified badge throws for this user's type, the badge is hidden
            // instead of failing the bind.
            try {
                VerifiedIconUtil.setVerifiedIcon(recommendHolder.verifiedImage, user.getType());
            } catch (Exception ex) {
                recommendHolder.verifiedImage.setVisibility(View.GONE);
            }
        } else if (collocations.get(position).getType() == 9) {
            List<User> recommendList = collocations.get(position).getUserList();
            // The whole blogger block collapses when the list is null or empty. Otherwise the
            // shared blogger adapter receives the new users.
            if (recommendList !=null && recommendList.size()>0) {
                bloggerHolder.rootLayout.setVisibility(View.VISIBLE);
                bloggerHolder.bloggerAdapter.setUsers(recommendList);
                bloggerHolder.moreLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // "See more" only shows a toast; it does not open another screen.
                        ToastUtils.showMessage("查看更多博主");
                    }
                });
            } else {
                bloggerHolder.rootLayout.setVisibility(View.GONE);
            }
        }
        // Triggers paging when the last row is bound. For example, with 20 rows, binding position
        // 19 calls loadMore() if loadingMore is true. The flag is not cleared here, so while it
        // stays true every bind of the last row calls loadMore again.
        if (loadingMore && getCount() == position + 1) {
            loadMore();
        }

        // Rows of an unknown type return an empty TextView, because the list must always receive a
        // non-null view.
        if (convertView == null) {
            convertView = new TextView(activity);
        }
        return convertView;
    }

    // 评论中的文字按普通文本显示，不作为HTML标签解析
    private static String escapeHtml(String text) {
        // HTML-encodes text before it is embedded in the comment markup. Because of
        // String.valueOf, a null becomes the literal text "null".
        return TextUtils.htmlEncode(String.valueOf(text));
    }

    /**
     * Opens the product item detail screen with the given id under the "productId" extra.
     */
    private void openProductDetail(String iid) {
        Intent intent = new Intent(activity, ProductItemDetailActivity.class);
        intent.putExtra("productId", iid);
        activity.startActivity(intent);
    }

    /**
     * Holds the views of a product-box row (type 7).
     */
    static class SpecialViewHolder {
        ImageView coverImage;
        RecyclerView productList;
        TextView titleView;
        TextView hotNumView;
        ImageView heatImage;
        ProductListAdapter productAdapter;
    }

    /**
     * Holds the views of an outfit post row (type 1), plus the per-row share data and popups.
     */
    static  class CollocationViewHolder {
        LinearLayout contentLayout;
        View commentLine; // 评论线
        LinearLayout commentsLayout; // 评论布局
        TextView commentHintView; // 评论跳转信息
        FlowLayout tagsLayout; // 标签布局
        TextView timeView;
        TextView imageCountView;
        ImageView rankImage;
        RelativeLayout userLayout;
        ImageView avatarImage;
        ImageView verifiedImage;
        TextView praiseDescView; // 喜欢布局
        TextView nameView;
        TextView subtitleView;
        ImageView mainImage;
        Button praiseButton;
        Button commentButton;
        View praiseArea; // 点赞
        View commentArea;
        View commentInputArea;
        View matchDescBottom;
        TextView matchDescView;
        TextView watchCountView;
        TextView praiseCountView;
        TextView titleView;
        RelativeLayout secondLayout;
        SelfPopupWindow selfPopupWindow;
        SharePopupWindow2 sharePopupWindow;
        CommentPopup commentPopup;
        ShareBean shareBean;
    }

    /**
     * Renders the users of a type-6 row inside that row's inner ListView. Each user's row shows an
     * avatar, a badge, an honor icon, up to three outfit thumbnails and a follow button. Follow
     * taps call FollowUserModel and redraw the list with the returned status.
     */
    class UserListAdapter extends BaseAdapter {
        List<User> users;

        public List<User> getUsers() {
            return users;
        }

        public void setUsers(List<User> users) {
            this.users = users;
        }

        @Override
        public int getCount() {
            // A null user list shows no rows.
            if (users != null)
                return users.size();
            return 0;
        }

        @Override
        public Object getItem(int position) {
            // getItem returns null; rows read from the users list directly.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            UserViewHolder holder;
            if (convertView == null) {
                // A new row is inflated only when nothing is recycled. initHolder stores its
                // holder as the view tag, and the next line reads it back.
                convertView = inflater.inflate(R.layout.item_new_hots, null);
                initHolder(convertView);
            }

            holder = (UserViewHolder) convertView.getTag();
            // Each user must have a head image.
            GlideLoader.getInstance().loadImage(activity, users.get(position).getHead().getUrl(), holder.avatarImage);
            holder.avatarImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(activity, PersonCenterBackActivity.class);

                    if (!StringUtils.isEmpty(users.get(position).getId())) {
                        intent.putExtra("back_intent_key_user_id", users.get(position).getId());
                    }
                    activity.startActivity(intent);
                }
            });
            VerifiedIconUtil.setVerifiedIcon(holder.verifiedImage, users.get(position).getType());

            // The honor icon needs both a picture and a non-empty URL. Otherwise it is hidden so a
            // recycled row does not keep the previous user's icon.
            if (users.get(position).getMaxHonorPic() != null) {
                if (!StringUtils.isEmpty(users.get(position).getMaxHonorPic().getUrl())) {
                    holder.maxHonorImage.setVisibility(View.VISIBLE);
                    GlideLoader.getInstance().loadImage(activity, users.get(position).getMaxHonorPic().getUrl(), holder.maxHonorImage);
                } else {
                    holder.maxHonorImage.setVisibility(View.GONE);
                }
            } else {
                holder.maxHonorImage.setVisibility(View.GONE);
            }
            String fans = users.get(position).getFansNum() + "粉丝\t" + users.get(position).getPraiseNum() + "总赞\t" + users.get(position).getMatchNum() + "搭配";
            holder.nameView.setText(users.get(position).getName());

            holder.followImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The click reads the user's status at tap time, so the action matches the
                    // icon as last redrawn.
                    toggleFollow(position);
                }
            });

            // Shows up to three outfit thumbnails. Slots beyond the number of dynamics are
            // INVISIBLE, keeping their space. For example, 2 dynamics show images 1 and 2 and hide
            // image 3; a null list hides all three.
            if (users.get(position).getDynamics() != null) {
                if (users.get(position).getDynamics().size() >= 3) {
                    holder.dynamicImage1.setVisibility(View.VISIBLE);
                    holder.dynamicImage2.setVisibility(View.VISIBLE);
                    holder.dynamicImage3.setVisibility(View.VISIBLE);
                    GlideLoader.getInstance().loadImage(activity, users.get(position).getDynamics().get(0).getMatch().getPicture().getUrl(), holder.dynamicImage1);
                    GlideLoader.getInstance().loadImage(activity, users.get(position).getDynamics().get(1).getMatch().getPicture().getUrl(), holder.dynamicImage2);
                    GlideLoader.getInstance().loadImage(activity, users.get(position).getDynamics().get(2).getMatch().getPicture().getUrl(), holder.dynamicImage3);
                } else if (users.get(position).getDynamics().size() == 2) {
                    holder.dynamicImage1.setVisibility(View.VISIBLE);
                    holder.dynamicImage2.setVisibility(View.VISIBLE);
                    holder.dynamicImage3.setVisibility(View.INVISIBLE);
                    GlideLoader.getInstance().loadImage(activity, users.get(position).getDynamics().get(0).getMatch().getPicture().getUrl(), holder.dynamicImage1);
                    GlideLoader.getInstance().loadImage(activity, users.get(position).getDynamics().get(1).getMatch().getPicture().getUrl(), holder.dynamicImage2);
                } else if (users.get(position).getDynamics().size() == 1) {
                    holder.dynamicImage1.setVisibility(View.VISIBLE);
                    holder.dynamicImage2.setVisibility(View.INVISIBLE);
                    holder.dynamicImage3.setVisibility(View.INVISIBLE);
                    GlideLoader.getInstance().loadImage(activity, users.get(position).getDynamics().get(0).getMatch().getPicture().getUrl(), holder.dynamicImage1);
                } else {
                    holder.dynamicImage1.setVisibility(View.INVISIBLE);
                    holder.dynamicImage2.setVisibility(View.INVISIBLE);
                    holder.dynamicImage3.setVisibility(View.INVISIBLE);
                }
            } else {
                holder.dynamicImage1.setVisibility(View.INVISIBLE);
                holder.dynamicImage2.setVisibility(View.INVISIBLE);
                holder.dynamicImage3.setVisibility(View.INVISIBLE);
            }

            // Listeners are set only on visible thumbnails. An INVISIBLE view receives no touches,
            // so a listener left from an earlier binding is not triggered.
            if (holder.dynamicImage1.getVisibility() == View.VISIBLE) {
                holder.dynamicImage1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        openMatchDetail(users.get(position).getDynamics().get(0).getId());
                    }
                });
            }
            if (holder.dynamicImage2.getVisibility() == View.VISIBLE) {
                holder.dynamicImage2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        openMatchDetail(users.get(position).getDynamics().get(1).getId());
                    }
                });
            }
            if (holder.dynamicImage3.getVisibility() == View.VISIBLE) {
                holder.dynamicImage3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        openMatchDetail(users.get(position).getDynamics().get(2).getId());
                    }
                });
            }

            // Status 1, 2 and 3 show the follow, following and mutual icons, and 4 hides the
            // button. Any other value leaves the icon exactly as the previous binding set it.
            switch (users.get(position).getAttentionStatus()) {
                case 1: //未关注
                    holder.followImage.setVisibility(View.VISIBLE);
                    holder.followImage.setImageResource(R.drawable.new_follow);
                    break;
                case 2: //已关注
                    holder.followImage.setVisibility(View.VISIBLE);
                    holder.followImage.setImageResource(R.drawable.new_following);
                    break;
                case 3: //互相关注
                    holder.followImage.setVisibility(View.VISIBLE);
                    holder.followImage.setImageResource(R.drawable.new_follow_each_other);
                    break;
                case 4:
                    holder.followImage.setVisibility(View.GONE);
                    break;
            }
            return convertView;
        }

        /**
         * Finds every child view once and stores them as the view tag, so recycled rows skip the
         * lookups.
         */
        private void initHolder(View convertView) {
            UserViewHolder holder = new UserViewHolder();
            holder.nameView = (TextView) convertView.findViewById(R.id.item_new_hots_title);
            holder.followImage = (ImageView) convertView.findViewById(R.id.item_new_hots_tv_follow);
            holder.avatarImage = (ImageView) convertView.findViewById(R.id.item_new_hots_circularimage);
            holder.dynamicImage1 = (ImageView) convertView.findViewById(R.id.item_hot_list_hot_pic1);
            holder.dynamicImage2 = (ImageView) convertView.findViewById(R.id.item_hot_list_hot_pic2);
            holder.dynamicImage3 = (ImageView) convertView.findViewById(R.id.item_hot_list_hot_pic3);
            holder.verifiedImage = (ImageView) convertView.findViewById(R.id.new_hots_verified_yellow);
            holder.maxHonorImage = (ImageView) convertView.findViewById(R.id.new_hots_max_honor);
            convertView.setTag(holder);
        }

        class UserViewHolder {
            TextView nameView;
            ImageView followImage;
            ImageView avatarImage;
            ImageView dynamicImage1;
            ImageView dynamicImage2;
            ImageView dynamicImage3;
            ImageView verifiedImage;
            ImageView maxHonorImage;
        }

        /**
         * Opens the post detail by dynamic id, using the same extra key as the outer
         * openMatchDetail.
         */
        private void openMatchDetail(String dynamicId) {
            Intent intent = new Intent(activity, MatchDetailActivity.class);
            intent.putExtra("intent_key_dynamic_id", dynamicId);
            activity.startActivity(intent);
        }

        /**
         * Status 1 follows, while 2 and 3 unfollow. Status 4 or any other value does nothing.
         */
        private void toggleFollow(int position) {
            switch (users.get(position).getAttentionStatus()) {
                case 1: //未关注
                    follow(position);
                    break;
                case 2: //已关注
                    unfollow(position);
                    break;
                case 3: //互相关注
                    unfollow(position);
                    break;
            }
        }

        private void follow(final int position) {
            FollowUserModel followUserModel = new FollowUserModel();
            // The callback stores whatever status the server returns and redraws the list, so the
            // icon shows the confirmed state rather than a guess.
            followUserModel.follow(activity, users.get(position).getId(), new FollowUserModel.Callback() {
                @Override
                public void callback(int attentionStatus) {
                    users.get(position).setAttentionStatus(attentionStatus);
                    notifyDataSetChanged();
                }
            });
        }

        private void unfollow(final int position) {
            FollowUserModel followUserModel = new FollowUserModel();
            // Same as follow: the returned status replaces the user's status and the list redraws.
            followUserModel.unfollow(activity, users.get(position).getId(), new FollowUserModel.Callback() {
                @Override
                public void callback(int attentionStatus) {
                    users.get(position).setAttentionStatus(attentionStatus);
                    notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * Holds the views of a magazine row (type 5): title, author, counts, head image and five
     * picture slots.
     */
    static  class MagazineViewHolder {
        TextView magazineTitle;
        TextView authorName;
        TextView descView;
        ImageView headImage;
        ImageView picture1;
        ImageView picture2;
        ImageView picture3;
        ImageView picture4;
        ImageView picture5;
    }

    /**
     * Holds the inner ListView of a type-6 row and its adapter.
     */
    static class ListViewHolder {
        ListView listView;
        UserListAdapter userAdapter;
    }

    /**
     * Reports whether the last-row bind currently triggers loadMore.
     */
    public boolean isLoadingMore() {
        return loadingMore;
    }

    /**
     * Turns paging on or off. getView never changes this flag itself.
     */
    public void setLoadingMore(boolean loadingMore) {
        this.loadingMore = loadingMore;
    }

    static  class BannerViewHolder {
        /**
         * The single image of a banner row (type 4).
         */
        ImageView bannerImage;
    }

    /**
     * While true, binding the last row calls loadMore().
     */
    boolean loadingMore;

    private void openWebview(String shareUrl, String businessId) {
        Intent intent = new Intent(activity, HotsWebviewActivity.class);
        intent.putExtra("webview_url", shareUrl);
        intent.putExtra("business_id", businessId);
        // The stored user token is passed to the web view only when it is non-empty, so logged-out
        // users open the page without a token extra.
        if (!StringUtils.isEmpty(AppPreferences.getInstance(activity).getString("sp_usertoken"))) {
            intent.putExtra("webview_accesstoken", AppPreferences.getInstance(activity).getString("sp_usertoken"));
        }
        activity.startActivity(intent);
    }

    static class PraiseViewHolder {
        /**
         * Holds the horizontal RecyclerView of a praise row (type 2).
         */
        TextView titleView;
        RecyclerView praiseList;
    }

    /**
     * Protected so subclasses can change how a post opens. The main post image and the
     * recommended-user thumbnails both call it.
     */
    protected void openMatchDetail(Dynamic dynamic) {
        Intent intent = new Intent();
        intent.putExtra("intent_key_dynamic_id", dynamic.getId());
        intent.setClass(activity, MatchDetailActivity.class);
        activity.startActivity(intent);
    }

    static class ThemeViewHolder {
        /**
         * Holds the views of a topic row (type 3). themeLayout is the popup anchor and the view
         * that fades.
         */
        ImageView picImage;
        TextView titleView;
        TextView contentView;
        View closeView;
        RelativeLayout themeLayout;
    }

    /**
     * Supplied by subclasses to fetch the next page. getView calls it while the list is laying out
     * rows.
     */
    abstract void loadMore();

    private void openTagDetail(String tagId, String title) {
        // Opens the tag detail screen with the tag's id and name.
        Intent intent = new Intent(activity, TagDetailActivity.class);
        intent.putExtra("intent_key_tagid", tagId);
        intent.putExtra("intent_key_tagname", title);
        activity.startActivity(intent);
    }

    private void openUrl(String url) {
        // Unlike openWebview, this passes only the URL, with no business id or token.
        Intent intent = new Intent(activity, HotsWebviewActivity.class);
        intent.putExtra("webview_url", url);
        activity.startActivity(intent);
    }

    private void openMoreHots(int type) {
        // Opens the more-hot-matches screen with the given type under "hots_types".
        Intent intent = new Intent(activity, HotsMatchsMoreActivity.class);
        intent.putExtra("hots_types", type);
        activity.startActivity(intent);
    }

    // 推荐用户
    static class RecommendViewHolder {
        /**
         * Horizontal strip of the recommended user's outfit images, filled by dynamicAdapter.
         */
        HorizontalListView imagesList;
        RecommendDynamicAdapter dynamicAdapter;
        LinearLayout personLayout;
        ImageView headImage;
        TextView nameView;
        TextView descriptionView;
        TextView recommendView;
        ImageView verifiedImage;
    }

    /**
     * Feeds the recommended user's dynamics into the horizontal image strip. Each cell loads the
     * outfit picture, and a tap opens the post through the outer openMatchDetail.
     */
    class RecommendDynamicAdapter extends BaseAdapter {
        List<Dynamic> dynamics = new ArrayList<>();

        public List<Dynamic> getDynamics() {
            return dynamics;
        }

        public void setDynamics(List<Dynamic> dynamics) {
            this.dynamics = dynamics;
        }

        @Override
        public int getCount() {
            // A null list shows no images.
            if (dynamics == null)
                return 0;
            else
                return dynamics.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            // Every cell reports id 0.
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            RecommendImageViewHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_recommend, null);
                holder = new RecommendImageViewHolder();
                holder.imageView = (ImageView) convertView.findViewById(R.id.iv_img);
                convertView.setTag(holder);
            }

            holder = (RecommendImageViewHolder) convertView.getTag();

            // Any exception while loading the picture or setting the listener is swallowed, so a
            // dynamic with a missing match or picture leaves the cell without a new image or tap
            // action.
            try {
                GlideLoader.getInstance().loadImage(activity, dynamics.get(position).getMatch().getPicture().getUrl(), holder.imageView);
                holder.imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Taps on a dynamic without an id do nothing.
                        if (dynamics.get(position).getId() != null)
                            openMatchDetail(dynamics.get(position));
                    }
                });
            } catch (Exception ex) {
            }

            return convertView;
        }

        class RecommendImageViewHolder {
            ImageView imageView;
        }
    }

    static class BloggerViewHolder {
        /**
         * Holds the views of a blogger row (type 9). rootLayout collapses the whole block when the
         * blogger list is empty.
         */
        LinearLayout rootLayout;
        RecyclerView bloggerList;
        LinearLayout moreLayout;
        BloggerDetailAdapter bloggerAdapter;
    }
}
