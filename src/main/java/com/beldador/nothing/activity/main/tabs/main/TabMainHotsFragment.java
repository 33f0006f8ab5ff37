/*
 * Builds and drives the hot-content home tab, a pull-to-refresh list whose header holds a looping
 * banner pager, a two-column menu, a horizontal ranking strip and a vertically rotating headline
 * ticker, above a paged feed of collocations. loadAll starts the independent menu, banner, ranking
 * and feed requests, and each callback fills its own part of the header or the shared collocations
 * list. One Handler runs all timed UI work: banner auto-advance, the silent jump off a banner wrap
 * copy, and the headline scroll steps. Feed paging state (startRow, startTime, hasNextPage,
 * loading, refreshing) is shared by loadCollocations, reload, clearFeed and onRefresh. Results
 * from the comment screens are merged back into the loaded feed items in onActivityResult.
 */
package com.beldador.nothing.activity.main.tabs.main;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.beldador.nothing.R;
import com.beldador.nothing.activity.main.tabs.main.feed.UserRankingAdapter;
import com.beldador.nothing.activity.main.tabs.search.CommendMatchActivity;
import com.beldador.nothing.activity.main.tabs.search.CommendUserActicity;
import com.beldador.nothing.activity.userinfo.CreateUserInfoStep2Activity;
import com.beldador.nothing.activity.webview.MyWebviewActivity;
import com.beldador.nothing.module.model.dto.request.AddBannerDataRequestDTO;
import com.beldador.nothing.module.model.dto.request.GetAllCollocationRequestDTO;
import com.beldador.nothing.module.model.dto.request.InfroHeadlineRequestDTO;
import com.beldador.nothing.module.model.dto.request.RequestBaseDTO;
import com.beldador.nothing.module.model.dto.request.SysMenuRequestDTO;
import com.beldador.nothing.module.model.dto.response.FindRankingUserListResponseDTO;
import com.beldador.nothing.module.model.dto.response.GetAllCollocationResponseDTO;
import com.beldador.nothing.module.model.dto.response.GetContestListResponseDTO;
import com.beldador.nothing.module.model.dto.response.InfroHeadlineResponse;
import com.beldador.nothing.module.model.dto.response.InfroHeadlineResponse.Item;
import com.beldador.nothing.module.model.dto.response.SysMenuResponse;
import com.beldador.nothing.util.HttpUtils;
import com.beldador.nothing.util.ServerConfig;
import com.beldador.nothing.util.StartActivityUtil;
import com.beldador.nothing.version2.http.javabean.AllCollocation;
import com.beldador.nothing.version2.http.javabean.Contest;
import com.beldador.nothing.widget.XListView;
import com.taltato.common.module.bean.Comment;
import com.taltato.common.module.bean.StartActivityModel;
import com.taltato.common.module.bean.User;
import com.taltato.common.module.response.PictureInfo;
import com.taltato.common.util.GlideLoader;
import com.taltato.common.util.StringUtils;
import com.taltato.common.util.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The lint suppression covers the extra constructor that takes an activity, which lint flags on
 * fragments because the framework only re-creates them through the no-argument one.
 */
@SuppressLint("ValidFragment")
public class TabMainHotsFragment extends Fragment implements OnClickListener, XListView.XListViewListener {
    public static final int UNUSED_CODE = 17574;
    /**
     * Message code the banner timer sends to advance the pager by one page.
     */
    public static final int BANNER_SWITCH = 26587;
    public static final int HEADLINE_SCROLL = 21251;
    /**
     * Message code for the delayed, non-animated jump from a banner wrap copy to the real page it
     * duplicates.
     */
    public static final int BANNER_JUMP = 1332;
    /**
     * Request codes for the comment screens; onActivityResult switches on these two values.
     */
    public static final int COMMENT_REQUEST = 988;
    public static final int COMMENT_LIST_REQUEST = 989;
    View tabDayHots, tabNewMatchs, tabHotsClass;
    LinearLayout menuLayout;
    LinearLayout headlineLayout, headlineBarLayout;
    ScrollView headlineScroll;
    LinearLayout rankListRoot;
    LinearLayout rankList;
    LinearLayout rankListAll;//排行榜的查看结果
    /**
     * Collects the Rx subscriptions of the ranking, banner and feed requests so onDestroyView can
     * dispose them together.
     */
    private io.reactivex.disposables.CompositeDisposable disposables;
    XListView listView;
    ImageView emptyImage;
    TextView emptyText;
    CollocationAdapter listAdapter;
    String startTime;
    /**
     * Backing list shared with listAdapter; feed callbacks append to it in place, then notify the
     * adapter.
     */
    List<AllCollocation> collocations = new ArrayList<>();
    /**
     * Row offset of the next feed page, kept as a decimal string; empty means start from row 0.
     */
    String startRow = "";
    /**
     * hasNextPage stops loadCollocations once the server reports no more pages; loading keeps the
     * adapter's loadMore from starting a second request while one is running.
     */
    boolean hasNextPage = true, loading = false;
    /**
     * One ImageView per banner entry, index-aligned with bannerContests' list, wrap copies
     * included.
     */
    List<ImageView> bannerImages = new ArrayList<>();
    int bannerIndex = 0;
    /**
     * Headline items gathered across pages; showHeadlines inserts wrap copies into this same list.
     */
    List<Item> headlines = new ArrayList<>();
    /**
     * Keeps showHeadlines from starting a second scroll chain when it runs again.
     */
    boolean headlineStarted = false;
    View rootView, headerView;
    BannerPagerAdapter bannerAdapter;
    ViewPager bannerPager;
    LayoutInflater layoutInflater;
    FragmentActivity activity;
    /**
     * Created without a Looper argument, so messages run on the thread that constructs the
     * fragment; all banner and headline timing passes through here.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Ignores the tick when there are fewer than two pages, since there is nothing to
                // move to.
                case BANNER_SWITCH:
                    if (bannerImages == null)
                        return;
                    if (bannerImages == null || bannerImages.size() < 2)
                        return;
                    //scroll forward
                    if (bannerImages.size() == 0)
                        return;
                    // Advances from the pager's actual page rather than bannerIndex, so a manual
                    // swipe is honoured; with five pages, page 3 goes to 4 and page 4 goes to 0.
                    bannerIndex = bannerPager.getCurrentItem() + 1;
                    try {
                        bannerPager.setCurrentItem(bannerIndex % bannerImages.size());
                    } catch (Exception e) {
                        return;
                    }
                    break;
                // msg.obj carries the target page; out-of-range targets are dropped because the
                // banner list can be cleared between the send and the delivery.
                case BANNER_JUMP:
                    int moveFromIndex = (Integer) msg.obj;
                    if (moveFromIndex >= bannerImages.size())
                        return;
                    // Passing false skips the animation, so the move from a copy to its real page
                    // cannot be seen.
                    bannerPager.setCurrentItem(moveFromIndex % bannerImages.size(), false);
                    break;
                // msg.obj is the headline row to scroll to next; each step schedules the following
                // one, forming an endless chain.
                case HEADLINE_SCROLL:
                    int index = (Integer) msg.obj;
                    // Rows may not exist yet, so the chain keeps retrying at row 1 instead of
                    // ending.
                    if (headlineLayout.getChildCount() == 0) {
                        scheduleHeadlineScroll(1);
                        return;
                    }
                    // Row 0 holds a copy of the last row, so the jump to the top shows the same
                    // text; the step then animates on to row 1 as the real first row.
                    if (index == 0) {
                        headlineScroll.scrollTo(0, 0);
                        index++;
                    }
                    if (index < headlineLayout.getChildCount()) {
                        // Offset assumes equal row heights: with 3 rows measured at 300px, row 2
                        // starts at 300 / 3 * 2 = 200px; the division happens first, in integers.
                        headlineScroll.smoothScrollTo(0, headlineLayout.getMeasuredHeight() / headlineLayout.getChildCount() * index);
                    }

                    // Next row wraps with modulo; with 3 rows the sequence is 1, 2, 0, then 0 is
                    // turned into 1, so after the last row it snaps to the copy and moves forward
                    // again.
                    if (headlineLayout.getChildCount() > 0)
                        scheduleHeadlineScroll((index + 1) % headlineLayout.getChildCount());
                    else
                        scheduleHeadlineScroll(1);
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Self-rescheduling banner ticker: each run posts one BANNER_SWITCH and re-posts itself 4
     * seconds later.
     */
    Runnable bannerTimer = new Runnable() {

        @Override
        public void run() {
            handler.sendEmptyMessage(BANNER_SWITCH);
            handler.postDelayed(this, 4000);
        }
    };
    /**
     * Starts as an empty response so the banner click handler has an object to read before the
     * first banner load finishes.
     */
    GetContestListResponseDTO bannerContests = new GetContestListResponseDTO();
    /**
     * Set by onRefresh so the next successful feed page replaces the old items instead of
     * appending, leaving the old list visible until new data arrives.
     */
    boolean refreshing = false;

    public TabMainHotsFragment() {
    }

    /**
     * Keeps the given activity; onCreateView only falls back to getActivity when none was passed.
     */
    public TabMainHotsFragment(FragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Reuses the first inflated view when the view is re-created, so initViews and its
        // listeners run only once per fragment instance.
        if (rootView != null) {
            return rootView;
        }
        if (activity == null) {
            activity = getActivity();
        }
        // Inflated without a parent; the returned view is attached by the fragment manager.
        rootView = inflater.inflate(R.layout.activity_main_tab_main_new, null);
        initViews();
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs every time the host activity is created, so each such pass re-requests all four
        // sections.
        loadAll();
    }

    private void initViews() {
        // The disposable container must exist before loadAll, because request callbacks add their
        // subscriptions to it.
        disposables = new io.reactivex.disposables.CompositeDisposable();
        layoutInflater = LayoutInflater.from(activity);
        listView = (XListView) rootView.findViewById(R.id.activity_main_tab_main_listview);
        emptyImage = (ImageView) rootView.findViewById(R.id.activity_main_tab_main_new_iv);
        emptyText = (TextView) rootView.findViewById(R.id.activity_main_tab_main_new_tv);
        //初始化header
        headerView = layoutInflater.inflate(R.layout.headerview_main_tab_mian_hots, null);
        menuLayout = (LinearLayout) headerView.findViewById(R.id.ll_menu);
        headlineLayout = (LinearLayout) headerView.findViewById(R.id.ll_headline);
        headlineBarLayout = (LinearLayout) headerView.findViewById(R.id.ll_headline_bar);
        headlineScroll = (ScrollView) headerView.findViewById(R.id.sv_headline);

        rankListRoot = (LinearLayout) headerView.findViewById(R.id.ll_rank_list_root);
        rankList = (LinearLayout) headerView.findViewById(R.id.ll_rank_list);
        rankListAll = (LinearLayout) headerView.findViewById(R.id.ll_rank_list_all);

        tabDayHots = headerView.findViewById(R.id.headerview_main_hots_tab1);
        tabNewMatchs = headerView.findViewById(R.id.headerview_main_hots_tab2);
        tabHotsClass = headerView.findViewById(R.id.headerview_main_hots_tab3);
        tabDayHots.setOnClickListener(this);
        tabNewMatchs.setOnClickListener(this);
        tabHotsClass.setOnClickListener(this);

        bannerPager = (ViewPager) headerView.findViewById(R.id.headerview_main_hots_viewpager);
        // Feed adapter over the shared collocations list; its loadMore hook fetches the next page
        // unless a request is already running.
        listAdapter = new CollocationAdapter(activity, collocations, 1) {
            @Override
            void loadMore() {
                ToastUtils.showMessage("");
                if (loading)
                    return;
                loading = true;
                loadCollocations();
            }
        };
        if (listView != null) {
            listView.setXListViewListener(this);
            listView.setAdapter(listAdapter);
            // The header with banner, menu, ranking and headlines scrolls as the list's first row.
            listView.addHeaderView(headerView);
        }
    }

    /**
     * Same jump as resetListPosition, but any exception from the list is swallowed.
     */
    public void scrollToTop() {
        try {
            listView.setSelection(0);
        } catch (Exception e) {
            return;
        }
    }

    private void startBannerTimer() {
        // Removing the pending runnable first keeps repeated onResume calls from running several
        // tick chains at once.
        handler.removeCallbacks(bannerTimer);
        handler.postDelayed(bannerTimer, 4000);
    }

    /**
     * The four requests run independently; each callback updates only its own section, so their
     * completion order does not matter.
     */
    private void loadAll() {
        loadMenu();
        loadBanners();
        loadRankList();
        loadCollocations();
    }

    /**
     * 加载排行榜
     */
    private void loadRankList() {
        RequestBaseDTO request = new RequestBaseDTO();
        com.beldador.nothing.version2.http.api.HttpUtils.request(com.beldador.nothing.version2.http.api.HttpUtils.getApiService().findRankingUserList(request),
                new com.beldador.nothing.version2.http.api.HttpUtils.ResponseCallback<FindRankingUserListResponseDTO>() {
                    @Override
                    public void onSuccess(FindRankingUserListResponseDTO response) {
                        // A non-empty list replaces the strip's content with a fresh horizontal
                        // RecyclerView; a null or empty list hides the whole section.
                        if (response != null && response.getList() != null && response
                                .getList().size() > 0) {
                            rankListRoot.setVisibility(View.VISIBLE);
                            // Clearing first keeps a refresh from stacking a second RecyclerView
                            // beside the old one.
                            rankList.removeAllViews();
                            RecyclerView recyclerView = new RecyclerView(activity);
                            recyclerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams
                                    .MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                            recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager
                                    .HORIZONTAL, false));
                            UserRankingAdapter adapter = new UserRankingAdapter(activity, response.getList());
                            recyclerView.setAdapter(adapter);
                            rankList.addView(recyclerView);
                            rankListAll.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    StartActivityUtil.startByModelNewIntent(activity, new StartActivityModel
                                            (22));
                                }
                            });
                        } else {
                            rankList.removeAllViews();
                            rankListRoot.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onFailure(String errSucc, String errorMsg) {
                        if (rankList != null) {
                            rankList.removeAllViews();
                        }
                        rankListRoot.setVisibility(View.GONE);
                    }

                    @Override
                    public void onSubscribe(io.reactivex.disposables.Disposable d) {
                        // disposables is null only before initViews, in which case the
                        // subscription is simply not tracked.
                        if (disposables != null) {
                            disposables.add(d);
                        }
                    }
                });
    }

    private void loadHeadlines(InfroHeadlineRequestDTO request) {
        // A null request means a fresh load: it starts from the default request and drops
        // headlines from earlier loads.
        if (request == null) {
            request = new InfroHeadlineRequestDTO();
            headlines.clear();
        }
        HttpUtils.postEntitySimple(activity, ServerConfig.infoHeadlineListUrl, HttpUtils.toJsonEntity(request), new HttpUtils.SuccessCallback() {

            @Override
            public void onSuccess(String flag, String msg, String result) {
                if (flag.equals("1")) {
                    InfroHeadlineResponse response = JSON.parseObject(result, InfroHeadlineResponse.class);
                    // Pages accumulate; flag "1" is the only result handled, so any other flag
                    // ends the load without showing anything.
                    headlines.addAll(response.getList());
                    if (response.isHasNextPage()) {
                        //load right away
                        InfroHeadlineRequestDTO nextPageRequest = new InfroHeadlineRequestDTO();
                        // The next page is fetched immediately with the first page's time and the
                        // number of items held so far as offset; e.g. after 10 items, startRow is
                        // 10.
                        nextPageRequest.setStartTime(response.getFirstTime());
                        nextPageRequest.setStartRow(headlines.size());
                        loadHeadlines(nextPageRequest);
                    } else {
                        // Headlines are shown only after the final page, so the ticker is built
                        // once from the complete list.
                        try {
                            showHeadlines();
                        } catch (Exception e) {

                        }
                    }
                }
            }
        });
    }

    /**
     * Fills one two-line ticker row; each line opens its item's URL in a web view when tapped.
     */
    private void addHeadlineRow(View headlineRow, final Item item1, final Item item2) {
        TextView topText = (TextView) headlineRow.findViewById(R.id.tv_headline_top);
        TextView bottomText = (TextView) headlineRow.findViewById(R.id.tv_headline_bottom);
        topText.setText("" + item1.getTitle());
        topText.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                StartActivityUtil.openWebView(getActivity(), item1.getUrl());
            }
        });
        // A null second item leaves the bottom line blank and without a listener, as in the last
        // row of an odd count.
        if (item2 != null) {
            bottomText.setText("" + item2.getTitle());
            bottomText.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    StartActivityUtil.openWebView(getActivity(), item2.getUrl());
                }
            });
        }
        headlineLayout.addView(headlineRow);
    }

    private void showHeadlines() {
        // Rebuilds all rows, so the ticker always reflects the current headlines list.
        headlineLayout.removeAllViews();
        if (headlines.size() > 0) {
            // With more than two items the last row is copied to the front so the scroll can loop:
            // A,B,C,D becomes C,D,A,B,C,D, i.e. rows (C,D),(A,B),(C,D).
            if (headlines.size() > 2) {
                Item wrapTop = null;
                Item wrapBottom = null;
                // For an odd count only the last item is copied and wrapBottom stays null:
                // A,B,C,D,E becomes E,null,A,B,C,D,E, giving rows (E),(A,B),(C,D),(E).
                if (headlines.size() % 2 == 0) {
                    //insert at the beginning
                    wrapTop = headlines.get(headlines.size() - 2);
                    wrapBottom = headlines.get(headlines.size() - 1);
                } else {
                    wrapTop = headlines.get(headlines.size() - 1);
                }
                // Inserted bottom first so that after both inserts wrapTop sits at index 0 and
                // wrapBottom at index 1.
                headlines.add(0, wrapBottom);
                headlines.add(0, wrapTop);
            }
            headlineBarLayout.setVisibility(View.VISIBLE);
            // Two items per row; i + 1 is checked so an odd final item gets a row of its own.
            for (int i = 0; i < headlines.size(); i += 2) {
                Item item1 = headlines.get(i);
                Item item2 = null;
                if (i + 1 < headlines.size()) {
                    item2 = headlines.get(i + 1);
                }
                View headlineRow = View.inflate(getActivity(), R.layout.item_home_hot_headline, null);
                addHeadlineRow(headlineRow, item1, item2);
            }
            // Two items or fewer fit in one row, so no scrolling is started for them.
            if (headlines.size() > 2 && !headlineStarted) {
                headlineStarted = true;
                scheduleHeadlineScroll(1);
            }
        } else {
            headlineBarLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Each step is posted as a fresh Message carrying the target row index, delivered to
     * HEADLINE_SCROLL in the handler.
     */
    private void scheduleHeadlineScroll(int index) {
        Message message = new Message();
        message.what = HEADLINE_SCROLL;
        message.obj = index;
        handler.sendMessageDelayed(message, 4100);                                //定时4.1秒滚动一次
    }

    private void loadMenu() {
        SysMenuRequestDTO request = new SysMenuRequestDTO();
        request.setMenuType(6);
        HttpUtils.postEntitySimple(activity, ServerConfig.menuListUrl, HttpUtils.toJsonEntity(request), new HttpUtils.SuccessCallback() {

            @Override
            public void onSuccess(String flag, String msg, String result) {
                if (flag.equals("1")) {
                    SysMenuResponse response = JSON.parseObject(result, SysMenuResponse.class);
                    // Exceptions while building the menu are swallowed, leaving the menu as it
                    // was.
                    try {
                        showMenu(response);
                    } catch (Exception e) {

                    }
                }
            }
        });
    }

    /**
     * 显示菜单，每行两项
     *
     * @param response
     */
    private void showMenu(SysMenuResponse response) {
        // A missing list keeps the current rows; an empty list clears them and adds none.
        if (response.getList() == null) {
            return;
        }
        menuLayout.removeAllViews();

        // Two menu entries per row: entry i goes on the left, i + 1 on the right when it exists.
        for (int i = 0; i < response.getList().size(); i += 2) {
            View menuRow = View.inflate(getActivity(), R.layout.item_home_hot_menu, null);
            TextView textTitleName1 = (TextView) menuRow.findViewById(R.id.text_title_name_1);
            TextView textTitleSubName1 = (TextView) menuRow.findViewById(R.id.text_title_sub_name_1);

            final ImageView ivMenuPicture1 = (ImageView) menuRow.findViewById(R.id.iv_menu_picture_1);

            final RelativeLayout rlLeft = (RelativeLayout) menuRow.findViewById(R.id.rl_left);
            final ImageView ivHeadLeft1 = (ImageView) menuRow.findViewById(R.id.iv_head_left_1);
            final ImageView ivHeadLeft2 = (ImageView) menuRow.findViewById(R.id.iv_head_left_2);
            final ImageView ivHeadLeft3 = (ImageView) menuRow.findViewById(R.id.iv_head_left_3);
            RelativeLayout rlMenu1 = (RelativeLayout) menuRow.findViewById(R.id.rl_menu_1);

            final SysMenuResponse.Item sysMenuLeft = response.getList().get(i);
            textTitleName1.setText("" + sysMenuLeft.getName());
            textTitleSubName1.setText("" + sysMenuLeft.getSubName());

            rlMenu1.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    StartActivityUtil.startByModelNewIntent(activity, sysMenuLeft.getModel());
                }
            });
            // picType 1 shows a single picture; 2 shows the avatar container and one image per
            // picture; any other value shows the container with no images.
            if (sysMenuLeft.getPicType() == 1) {
                ivMenuPicture1.setVisibility(View.VISIBLE);
                GlideLoader.getInstance()
                        .loadBitmapForFragment(this, sysMenuLeft.getPicture().getUrl(), ivMenuPicture1);
            } else if (sysMenuLeft.getPicType() == 2) {
                rlLeft.setVisibility(View.VISIBLE);
                // Only the first three pictures have image slots; later ones fall through the
                // switch without effect.
                for (int j = 0; j < sysMenuLeft.getPictureList().size(); j++) {
                    final PictureInfo picture = sysMenuLeft.getPictureList().get(j);
                    switch (j) {
                        case 0:
                            ivHeadLeft1.setVisibility(View.VISIBLE);
                            GlideLoader.getInstance()
                                    .loadBitmapForFragment(this, picture.getUrl(), ivHeadLeft1);
                            break;
                        case 1:
                            ivHeadLeft2.setVisibility(View.VISIBLE);
                            GlideLoader.getInstance()
                                    .loadBitmapForFragment(this, picture.getUrl(), ivHeadLeft2);
                            break;
                        case 2:
                            ivHeadLeft3.setVisibility(View.VISIBLE);
                            GlideLoader.getInstance()
                                    .loadBitmapForFragment(this, picture.getUrl(), ivHeadLeft3);
                            break;
                    }
                }
            } else {
                rlLeft.setVisibility(View.VISIBLE);
            }

            int rightIndex = i + 1;
            if (rightIndex < response.getList().size()) {
                TextView textTitleName2 = (TextView) menuRow.findViewById(R.id.text_title_name_2);
                TextView textTitleSubName2 = (TextView) menuRow.findViewById(R.id.text_title_sub_name_2);
                final ImageView ivMenuPicture2 = (ImageView) menuRow.findViewById(R.id.iv_menu_picture_2);

                final ImageView ivHeadRight1 = (ImageView) menuRow.findViewById(R.id.iv_head_right_1);
                final ImageView ivHeadRight2 = (ImageView) menuRow.findViewById(R.id.iv_head_right_2);
                final ImageView ivHeadRight3 = (ImageView) menuRow.findViewById(R.id.iv_head_right_3);
                RelativeLayout rlRight = (RelativeLayout) menuRow.findViewById(R.id.rl_right);
                RelativeLayout rlMenu2 = (RelativeLayout) menuRow.findViewById(R.id.rl_menu_2);

                final SysMenuResponse.Item sysMenuRight = response.getList().get(rightIndex);
                textTitleName2.setText("" + sysMenuRight.getName());
                textTitleSubName2.setText("" + sysMenuRight.getSubName());

                rlMenu2.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        StartActivityUtil.startByModelNewIntent(activity, sysMenuRight.getModel());

                    }
                });

                if (sysMenuRight.getPicType() == 1) {//插图形式
                    ivMenuPicture2.setVisibility(View.VISIBLE);
                    GlideLoader.getInstance()
                            .loadBitmapForFragment(this, sysMenuRight.getPicture().getUrl(), ivMenuPicture2);
                } else if (sysMenuRight.getPicType() == 2) {//有１－3张用户头像的情况
                    rlRight.setVisibility(View.VISIBLE);
                    for (int k = 0; k < sysMenuRight.getPictureList().size(); k++) {
                        final PictureInfo picture = sysMenuRight.getPictureList().get(k);
                        switch (k) {
                            case 0:
                                ivHeadRight1.setVisibility(View.VISIBLE);
                                GlideLoader.getInstance()
                                        .loadBitmapForFragment(this, picture.getUrl(), ivHeadRight1);
                                break;
                            case 1:
                                ivHeadRight2.setVisibility(View.VISIBLE);
                                GlideLoader.getInstance()
                                        .loadBitmapForFragment(this, picture.getUrl(), ivHeadRight2);
                                break;
                            case 2:
                                ivHeadRight3.setVisibility(View.VISIBLE);
                                GlideLoader.getInstance()
                                        .loadBitmapForFragment(this, picture.getUrl(), ivHeadRight3);
                                break;
                        }
                    }
                } else {//无插图无头像的情况
                    rlRight.setVisibility(View.VISIBLE);
                }
            } else {
                menuRow.findViewById(R.id.rl_menu_2).setVisibility(View.GONE);
            }
            menuLayout.addView(menuRow);
        }
    }

    /**
     * 轮播图
     */
    private void loadBanners() {
        RequestBaseDTO request = new RequestBaseDTO();
        com.beldador.nothing.version2.http.api.HttpUtils.request(com.beldador.nothing.version2.http.api.HttpUtils.getApiService().getBannerList(request), new com.beldador.nothing.version2.http.api.HttpUtils.ResponseCallback<GetContestListResponseDTO>() {
            @Override
            public void onSuccess(GetContestListResponseDTO response) {
                // The response replaces the previous banner data, and a null list becomes an empty
                // one so later size checks have a list to read.
                bannerContests = response;
                if (bannerContests.getList() == null) {
                    bannerContests.setList(new ArrayList<Contest>());
                }
                bannerImages.clear();
                bannerAdapter = new BannerPagerAdapter();
                // With three or more banners the last is copied to the front and the original
                // first to the end: A,B,C becomes C,A,B,C,A, so swiping past either end lands on a
                // copy.
                if (bannerContests.getList() != null && bannerContests.getList().size() > 2) {
                    bannerContests.getList().add(0, bannerContests.getList().get(bannerContests.getList().size() - 1));
                    // After the front insert, index 1 is the original first banner, so that entry
                    // is the one appended.
                    bannerContests.getList().add(bannerContests.getList().size(), bannerContests.getList().get(1));
                }
                // One ImageView per entry, copies included, so pager position, image index and
                // contest index all agree.
                for (int i = 0; i < bannerContests.getList().size(); i++) {
                    ImageView bannerImage = new ImageView(activity);
                    bannerImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    bannerImages.add(bannerImage);
                    GlideLoader.getInstance().loadBitmapForFragment(TabMainHotsFragment.this, bannerContests.getList
                            ().get(i).getPicture().getUrl(), bannerImages.get(i));
                }
                // Looks the pager up again from the header view when the field is still null.
                if (bannerPager == null && headerView != null) {
                    bannerPager = (ViewPager) headerView.findViewById(R.id.headerview_main_hots_viewpager);
                }
                if (bannerPager == null) {
                    return;
                }
                bannerPager.setAdapter(bannerAdapter);
                bannerAdapter.notifyDataSetChanged();
                // Keeping every page alive stops the pager from destroying and re-adding the
                // shared ImageViews while swiping.
                bannerPager.setOffscreenPageLimit(bannerContests.getList().size());
                // Page 1 is the first real banner when wrap copies are present.
                bannerPager.setCurrentItem(1);
                bannerPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageSelected(int position) {
                        if (bannerImages == null)
                            return;
                        if (bannerImages == null || bannerImages.size() < 2)
                            return;

                        // Selecting a copy schedules an unanimated jump to its real page after 200
                        // ms, so the swipe animation finishes first.
                        if (position == 0) {
                            //leading copy reached, jump to the real last page
                            Message message = new Message();
                            message.what = BANNER_JUMP;
                            // With C,A,B,C,A (size 5), the leading copy at 0 jumps to 3, the real
                            // C; the trailing copy at 4 jumps to 1, the real A.
                            message.obj = bannerImages.size() - 2;
                            handler.sendMessageDelayed(message, 200);
                        } else if (position == bannerImages.size() - 1) {
                            //trailing copy reached, jump to the real first page
                            Message message = new Message();
                            message.what = BANNER_JUMP;
                            message.obj = 1;
                            handler.sendMessageDelayed(message, 200);
                        }
                    }

                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }
                });
            }

            @Override
            public void onSubscribe(io.reactivex.disposables.Disposable disposable) {
                if (disposables != null) {
                    disposables.add(disposable);
                }
            }

            @Override
            public void onFailure(String errSucc, String errorMsg) {

            }
        });
    }

    /**
     * 从头开始刷新
     */
    public void reload() {
        // Clears the list in place; the new adapter is given the same list object.
        collocations.clear();
        listAdapter = new CollocationAdapter(activity, collocations, 1) {
            @Override
            void loadMore() {
                ToastUtils.showMessage("");
                if (loading)
                    return;
                loading = true;
                loadCollocations();
            }
        };
        // Shows the load-more state until the first page reports whether more exist.
        listAdapter.setCollocations(collocations);
        listAdapter.setLoadingMore(true);
        if (listView != null) {
            listView.setAdapter(listAdapter);
        }
        listAdapter.notifyDataSetChanged();
        // Paging state is reset before loadAll so the feed request starts again from row 0 with no
        // start time.
        hasNextPage = true;
        startRow = "";
        startTime = "";
        loadAll();
    }

    public void loadCollocations() {
        // Once the server reports the last page, further calls do nothing until reload, clearFeed
        // or onRefresh sets hasNextPage again.
        if (!hasNextPage) {
            return;
        }
        loading = true;
        GetAllCollocationRequestDTO dto = new GetAllCollocationRequestDTO();
        // An empty offset is sent as "0".
        if (!StringUtils.isEmpty(startRow)) {
            dto.setStartRow(startRow);
        } else {
            dto.setStartRow("0");
        }
        if (!StringUtils.isEmpty(startTime)) {
            dto.setStartTime(startTime);
        }
        // The static flag is read and then reset, so only the first feed request after it is set
        // carries it.
        dto.setIsFirstRegister(CreateUserInfoStep2Activity.tagsSaved);
        CreateUserInfoStep2Activity.tagsSaved = false;//仅需要传一次
        com.beldador.nothing.version2.http.api.HttpUtils.request(com.beldador.nothing.version2.http.api.HttpUtils.getApiService().getSifts(dto), new com.beldador.nothing.version2.http.api.HttpUtils.ResponseCallback<GetAllCollocationResponseDTO>() {

            @Override
            public void onSuccess(GetAllCollocationResponseDTO dto) {
                loading = false;
                if (dto == null) {
                    finishLoading();
                    return;
                }
                // hasNextPage and startTime come from the server; later pages reuse that start
                // time.
                hasNextPage = dto.isHasNextPage();
                startTime = dto.getFirstTime();
                // The refresh clears old items only here, after data arrived; a failed refresh
                // keeps the old list and leaves the flag set for the next success.
                if (refreshing) {
                    refreshing = false;
                    collocations.clear();
                }
                if (dto.getList() != null) {
                    collocations.addAll(dto.getList());
                }
                if (listAdapter != null) {
                    listAdapter.setCollocations(collocations);
                    listAdapter.setLoadingMore(hasNextPage);
                    listAdapter.notifyDataSetChanged();
                }
                // Offset grows by the server's page size: an empty startRow counts as 0, so a page
                // size of 20 gives "20", then "40". A non-numeric startRow makes parseInt throw.
                startRow = ((StringUtils.isEmpty(startRow) ? 0 : Integer.parseInt(startRow)) + dto.getPageSize()) + "";
                finishLoading();
                // With no items the method returns here, so the empty-state views are left as they
                // were.
                if (collocations == null || collocations.size() == 0) {
                    return;
                }
                if (collocations.size() > 0) {
                    if (emptyImage != null) {
                        emptyImage.setVisibility(View.GONE);
                    }
                    if (emptyText != null) {
                        emptyText.setVisibility(View.GONE);
                    }
                } else {
                    if (emptyImage != null) {
                        emptyImage.setVisibility(View.VISIBLE);
                    }
                    if (emptyText != null) {
                        emptyText.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onSubscribe(io.reactivex.disposables.Disposable disposable) {
                if (disposables != null) {
                    disposables.add(disposable);
                }
            }

            @Override
            public void onFailure(String errSucc, String errorMsg) {
                loading = false;
                finishLoading();
            }
        });

    }
    /**
     * 重置listView的滚动位置到最上方
     */
    public void resetListPosition() {
        if (listView != null) {
            listView.setSelection(0);
        }
    }
    /**
     * Ends both the pull-to-refresh and load-more indicators of the list, on success and on
     * failure.
     */
    private void finishLoading() {
        if (listView != null) {
            listView.stopRefresh();
            listView.stopLoadMore();
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops pending banner ticks, jumps and headline steps, which would otherwise keep firing
        // after the fragment is destroyed.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }
    public void updateAddMagazine(boolean isAdd) {
        // Uses the position stored statically on TabMainFollowFragment; the bounds check guards
        // against a position from a list of another size.
        if (TabMainFollowFragment.selectedPosition >= 0 && TabMainFollowFragment.selectedPosition < collocations.size()) {
            try {
                collocations.get(TabMainFollowFragment.selectedPosition).getDynamic().getMatch().setIsAddMagazine(isAdd);
            } catch (Exception e) {

            }
            listAdapter.notifyDataSetChanged();
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results are handled; cancelled comment screens change nothing.
        if (resultCode == activity.RESULT_OK) {
            switch (requestCode) {
                case COMMENT_REQUEST:
                    // All five values must be in the extras; the comment type must be a numeric
                    // string, or addComment's parseInt throws.
                    addComment(data.getExtras().getString("dynamic_id"),
                            data.getExtras().getString("comment_id"),
                            data.getExtras().getString("comment_content"),
                            data.getExtras().getString("user_name"),
                            data.getExtras().getString("comment_type"));
                    break;
                case COMMENT_LIST_REQUEST:
                    if (data.getExtras().getSerializable("comment_list") != null &&
                            data.getExtras().getString("dynamic_id") != null) {
                        updateMatchComments(
                                data.getExtras().getString("dynamic_id"),
                                data.getExtras().getSerializable("comment_list"));
                    }
                    break;
            }
        }
    }
    /**
     * Opens the user recommendation screen with the banner's id as match_id and its title.
     */
    protected void openCommendUser(String id, String title) {
        Intent intent = new Intent(activity, CommendUserActicity.class);
        intent.putExtra("match_id", id);
        intent.putExtra("title", title);
        activity.startActivity(intent);
    }

    protected void openCommendMatch(String id, String title) {
        Intent intent = new Intent(activity, CommendMatchActivity.class);
        intent.putExtra("match_id", id);
        intent.putExtra("title", title);
        activity.startActivity(intent);
    }

    /**
     * Reports a banner tap; the response is not used.
     */
    protected void recordBannerClick(String id) {
        AddBannerDataRequestDTO request = new AddBannerDataRequestDTO();
        request.setBannerId(id);
        HttpUtils.postEntitySimple(activity, ServerConfig.addBannerActionDataUrl, HttpUtils.toJsonEntity(request), new HttpUtils.SuccessCallback() {

            @Override
            public void onSuccess(String flag, String msg, String result) {

            }
        });
    }


    protected void openWebview(String url, String title) {
        Intent intent = new Intent(activity, MyWebviewActivity.class);
        intent.putExtra("", url);
        activity.startActivity(intent);
    }


    // 更新评论列表
    private void updateMatchComments(String id, Serializable list) {
        // Every type 1 item whose dynamic id matches gets the returned list, cut to its first
        // three comments.
        for (int i = 0; i < collocations.size(); i++) {
            if (collocations.get(i).getType() == 1 && collocations.get(i).getDynamic().getId().equals(id)) {
                collocations.get(i).getDynamic().getMatch().setMatchComments((ArrayList<Comment>) list);
                if (collocations.get(i).getDynamic().getMatch().getMatchComments().size() > 3) {
                    collocations.get(i).getDynamic().getMatch().setMatchComments(collocations.get(i).getDynamic()
                            .getMatch().getMatchComments().subList(0, 3));
                }
            }
        }
        listAdapter.notifyDataSetChanged();
    }

    // 添加新评论
    private void addComment(String id, String commentId, String content, String name, String type) {
        Comment comment = new Comment();
        comment.setContent(content);
        comment.setId(commentId);
        // The type extra is parsed as an int here; a null or non-numeric value throws
        // NumberFormatException.
        comment.setType(Integer.parseInt(type));
        User user = new User();
        user.setName(name);
        comment.setUser(user);
        for (int i = 0; i < collocations.size(); i++) {
            if (collocations.get(i).getType() == 1 && collocations.get(i).getDynamic().getId().equals(id)) {
                // The new comment goes first and the list is then cut to three, so the oldest
                // shown comment drops out; the item's comment list must not be null.
                collocations.get(i).getDynamic().getMatch().getMatchComments().add(0, comment);
                if (collocations.get(i).getDynamic().getMatch().getMatchComments().size() > 3) {
                    collocations.get(i).getDynamic().getMatch().setMatchComments(collocations.get(i).getDynamic()
                            .getMatch().getMatchComments().subList(0, 3));
                }
            }
        }
        listAdapter.notifyDataSetChanged();
    }

    public void clearFeed() {
        // Resets paging like reload, but neither re-requests data nor changes the adapter.
        hasNextPage = true;
        startTime = "";
        startRow = "";
        collocations.clear();
        listAdapter.notifyDataSetChanged();

    }

    @Override
    public void onResume() {
        super.onResume();
        // The banner timer restarts on each resume; startBannerTimer removes any earlier chain
        // first.
        startBannerTimer();
    }


    @Override
    public void onRefresh() {
        // Banner pages are cleared immediately so the pager shows nothing until the new banner
        // list arrives.
        bannerImages.clear();
        if (bannerAdapter != null) {
            bannerAdapter.notifyDataSetChanged();
        }
        // The feed list is not cleared here; refreshing makes the next successful page replace it.
        refreshing = true;
        hasNextPage = true;
        startTime = "";
        startRow = "";
        loadAll();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // clear disposes the tracked requests but keeps the container usable, so requests made
        // after the view returns can still be added.
        if (disposables != null) {
            disposables.clear();
        }
    }

    @Override
    public void onLoadMore() {
    }

    /**
     * Pages are the prebuilt ImageViews in bannerImages; the adapter only attaches them and wires
     * their taps.
     */
    class BannerPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            // Count follows the image list, so clearing it on refresh empties the pager once
            // notified.
            if (bannerImages != null && bannerImages.size() > 0) {
                return bannerImages.size();
            }
            return 0;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            try {
                ((ViewPager) container).removeView(bannerImages.get(position));
            } catch (Exception e) {
                return;
            }
        }

        @Override
        public Object instantiateItem(View container, final int position) {
            // The same ImageView instance is reused for its position every time the page is
            // created.
            View imageView = bannerImages.get(position);
            // ViewGroup.addView throws if the view still has a parent, so the fallback detaches it
            // from that parent and adds it again.
            try {
                ((ViewPager) container).addView(imageView);
            } catch (Exception e) {
                ((ViewPager) imageView.getParent()).removeView(imageView);
                ((ViewPager) container).addView(imageView);
            }
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    MobclickAgent.onEvent(activity, "index_top_banner");
                    // Taps past the end of the contest list are ignored, since images and contests
                    // can fall out of step around a refresh.
                    int index = bannerContests.getList().size();
                    if (position >= index)
                        return;
                    recordBannerClick(bannerContests.getList().get(position).getId());
                    // The model is tried first; only when it does not start a screen does the
                    // contest's type choose user recommendations ("1"), match recommendations
                    // ("2") or a web page (anything else).
                    if (!StartActivityUtil.startByModelNewIntent(activity, bannerContests.getList().get(position).getModel())) {
                        try {
                            if (bannerContests.getList().get(position).getType().equals("1")) {
                                openCommendUser(bannerContests.getList().get(position).getId(),
                                        bannerContests.getList().get(position).getTitle());
                            } else if (bannerContests.getList().get(position).getType().equals("2")) {
                                openCommendMatch(bannerContests.getList().get(position).getId(),
                                        bannerContests.getList().get(position).getTitle());
                            } else {//跳h5的情况
                                openWebview(bannerContests.getList().get(position).getUrl(),
                                        bannerContests.getList().get(position).getTitle());
                            }
                        } catch (Exception e) {

                        }
                    }
                }
            });
            return imageView;
        }

    }

    @Override
    public void onClick(View v) {
        // Each header tab opens its own screen; the second tab also logs an analytics event first.
        switch (v.getId()) {
            case R.id.headerview_main_hots_tab1:
                activity.startActivity(new Intent(activity, DayHotsActivity.class));
                break;
            case R.id.headerview_main_hots_tab2:
                MobclickAgent.onEvent(activity, "Popular_open");
                activity.startActivity(new Intent(activity, NewMatchsActivity.class));
                break;
            case R.id.headerview_main_hots_tab3:
                activity.startActivity(new Intent(activity, HotsClassActivity.class));
                break;
        }
    }

}
