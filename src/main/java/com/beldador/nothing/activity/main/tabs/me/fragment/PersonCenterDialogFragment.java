/*
 * Shows one user's profile as a full-screen dialog that cannot be cancelled. The screen is a
 * single scrolling list. Its header holds the avatar, name, badge, follow and fan counts and a
 * follow button. Its body is one of four tabs: a three-per-row content grid, topics, a
 * three-per-row grid of liked posts, and magazines. The profile owner comes from the fragment tag;
 * an empty tag means the signed-in user, whose id is read from preferences, and each request
 * repeats that fallback. setupContent starts every list request and the profile request at once,
 * and each callback appends to its own field list and redraws only when its tab is current.
 * selectTab swaps which adapter the one XListView shows, while adapters request the next page as
 * their last row is drawn.
 */
package com.beldador.nothing.activity.main.tabs.me.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.pelsarel.diary.widget.CircularImage;
import com.beldador.nothing.R;
import com.beldador.nothing.activity.main.tabs.me.MyFansActivity;
import com.beldador.nothing.activity.main.tabs.me.MyFollowsActivity;
import com.beldador.nothing.activity.main.tabs.me.SaveAvatarActivity;
import com.beldador.nothing.activity.main.tabs.me.adapter.BloggerAdapter;
import com.beldador.nothing.activity.match.MatchDetailActivity;
import com.beldador.nothing.activity.setting.AuthenticationBrandActivity;
import com.beldador.nothing.activity.setting.AuthenticationPersonActivity;
import com.beldador.nothing.activity.setting.EditDataActivity;
import com.beldador.nothing.activity.webview.HotsWebviewActivity;
import com.beldador.nothing.application.MyApplication;
import com.beldador.nothing.base.BaseDialogFragment;
import com.beldador.nothing.module.model.FollowUserModel;
import com.beldador.nothing.module.model.dto.request.DelMagazineRequestDTO;
import com.beldador.nothing.module.model.dto.request.FindDynamicListByUserRequestDTO;
import com.beldador.nothing.module.model.dto.request.GetUserHotsListRequestDTO;
import com.beldador.nothing.module.model.dto.request.GetUserInfoRequestDTO;
import com.beldador.nothing.module.model.dto.request.UserCreatedMagazineRequestDTO;
import com.beldador.nothing.module.model.dto.response.FindHotListByFindDTO;
import com.beldador.nothing.module.model.dto.response.GetDynamicListByUserResponseDTO;
import com.beldador.nothing.module.model.dto.response.GetHotsListByUserResponseDTO;
import com.beldador.nothing.module.model.dto.response.GetUserInfoResponseDTO;
import com.beldador.nothing.util.AppPreferences;
import com.beldador.nothing.util.HttpUtils;
import com.beldador.nothing.util.ImageLoaderHelper;
import com.beldador.nothing.util.ServerConfig;
import com.beldador.nothing.util.ShareUtil;
import com.beldador.nothing.util.StartActivityUtil;
import com.beldador.nothing.util.StringUtil;
import com.beldador.nothing.util.VerifiedIconUtil;
import com.beldador.nothing.version2.adapter.RecyclerItemClickListener;
import com.beldador.nothing.version2.adapter.SpacingDecoration;
import com.beldador.nothing.version2.http.javabean.Magazine;
import com.beldador.nothing.version2.http.javabean.ShareBean;
import com.beldador.nothing.version2.http.javabean.Special;
import com.beldador.nothing.version2.instation.video.ArticleActivity;
import com.beldador.nothing.version2.instation.video.InstationVideoActivity;
import com.beldador.nothing.view.ContactPopupWindow;
import com.beldador.nothing.view.SharePopup;
import com.beldador.nothing.widget.BasePopupWindow;
import com.beldador.nothing.widget.ProgressDialogHelper;
import com.beldador.nothing.widget.XListView;
import com.taltato.common.module.bean.Dynamic;
import com.taltato.common.module.request.BaseIdRequestDTO;
import com.taltato.common.module.request.DeleteTagRequestDTO;
import com.taltato.common.module.response.AttentionResponseDTO;
import com.taltato.common.util.GlideLoader;
import com.taltato.common.util.StringUtils;
import com.taltato.common.util.ToastUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;

import org.greenrobot.eventbus.EventBus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the click listener for every header and toolbar view, dispatching on view id, and as the
 * list's load-more listener. Only the content tab ever enables pull-to-load, so onLoadMore always
 * pages the content grid. The recycler item-click and refresh callbacks are present but do
 * nothing.
 */
public class PersonCenterDialogFragment extends BaseDialogFragment  implements XListView.XListViewListener,View.OnClickListener, RecyclerItemClickListener.OnItemClickListener {
    private static final int RESULT_OK_CODE = -1;
    public static final String KEY_USER_ID = "intent_key_user_id";
    /**
     * Text colours that selectTab applies to both copies of each tab label. The unselected value
     * is an opaque light grey written in ARGB form.
     */
    private static final int COLOR_SELECTED = Color.RED;
    private static final int COLOR_UNSELECTED = 0xFFD8D8D8;
    public static final int PERSON_CENTER_KEY = 147364;
    /**
     * Each tab label exists twice. The header* views scroll with the list header. The plain ones
     * sit in a pinned tab bar in the main layout, shown only after the header's own tab row
     * scrolls past it. Every label update in loadUserInfo and selectTab touches both copies so
     * they stay in step.
     */
    TextView headerFollowHotTab, headerTransmitTab, headerMagazineTab, annoucementTab, hotsTab, transmitTab, magazineTab, headerName, headerDesc, titleView;
    CircularImage avatarView;
    ImageView verifiedIcon, backImage, shareButton, editButton,followButton;
    /**
     * The last share popup built by shareProfile. onActivityResult forwards results to its share
     * helper and onDestroy dismisses it; it stays null until the first share.
     */
    SharePopup shareDialog;
    TextView followsCountView;
    TextView fansCountView;
    TextView editUserInfoView;
    private RecyclerView recommendRecycler;
    private BloggerAdapter recommendAdapter;
    /**
     * Badge beside the name. loadUserInfo sets its text, background, visibility and tap target
     * from the profile's title and type.
     */
    private TextView iconFlagView;
    /**
     * Shown while a completed share is being reported. reportShare's callbacks and onDestroy
     * dismiss it.
     */
    private ProgressDialogHelper loadingDialog;
    /**
     * Row offset for the content grid's paging. Mode 0 of loadAttentionList resets it to zero, and
     * each response advances it by the page size the server reports.
     */
    private int attentionStartRow;
    /**
     * Cursors for the lists paged by id. Each holds the numId of the last item received and is
     * sent as startId on the next request. Each stays null until its first non-empty page arrives.
     */
    private String dynamicStartId, repostStartId, hotsStartId;
    View followsLayout, fansLayout, shadowView;
    RelativeLayout editLayout;
    View statusBarView;
    /**
     * Read from the arguments. When true, the share popup opens by itself after the profile loads,
     * and a completed share is reported and the message named by msgId is cleared.
     */
    private boolean justShowShare = false;
    /**
     * Id of the message that deleteTag clears after a completed share. It is null when the
     * arguments do not carry it, and then nothing is sent.
     */
    private String msgId;
    /**
     * Static so the nested handler type can be reached from request callbacks. Each onCreate
     * replaces it with a handler that reaches the newest instance through a weak reference.
     */
    private static Handler handler;
    /**
     * Collects subscriptions from the reactive request helper so onDestroy can dispose any that
     * are still running. Requests made through the older callback helper are not added here.
     */
    private io.reactivex.disposables.CompositeDisposable disposables;
    private TextView recommendMoreView;
    /**
     * Stays null until loadUserInfo succeeds, which is why openAvatar and showContactMenu check it
     * before use.
     */
    GetUserInfoResponseDTO userInfo;
    XListView listView;
    View headerView;
    LayoutInflater inflater;
    DynamicAdapter repostAdapter;
    SpecialAdapter specialAdapter;
    MagazineAdapter magazineAdapter;
    MatchGridAdapter matchAdapter;

    boolean isFollowing = false;
    /**
     * The profile owner's id. The empty string stands for the signed-in user, so code compares it
     * with the stored id and tests it for emptiness rather than for null.
     */
    String userId = "";
    /**
     * First visible list position for each tab. These are saved whenever the scroll state changes
     * and restored by selectTab, so switching back returns each tab to where the user left it.
     */
    int announcementScrollPos = 0,
            transmitScrollPos = 0,
            hotsScrollPos = 0,
            magazineScrollPos = 0;
    String avatarUrl = "";
    /**
     * dynamicList collects pages from loadDynamicList. repostList is handed by reference to
     * repostAdapter, and the inner adapters read specialList and magazineList directly. So
     * appending to these lists and calling notifyDataSetChanged is enough to show new rows.
     */
    List<Dynamic> dynamicList = new ArrayList<>();
    List<Special> specialList = new ArrayList<>();
    List<Dynamic> repostList = new ArrayList<>();
    List<Magazine> magazineList = new ArrayList<>();

    /**
     * Absolute item index of the grid cell tapped last, computed as row * 3 + column.
     * onActivityResult removes that index when the detail screen reports a deletion. It stays -1
     * until a cell is tapped.
     */
    private int selectedPosition = -1;
    /**
     * Only the first two tabs have constants. Throughout this class the liked-posts tab is the
     * literal 2 and the magazine tab the literal 3.
     */
    private static final int TAB_ANNOUNCEMENT = 0;
    private static final int TAB_HOTS = 1;

    /**
     * Index of the tab being shown: 0 content, 1 topics, 2 liked posts, 3 magazines. Request
     * callbacks check it before redrawing, and adapters check it to choose which list to page.
     */
    int currentTab = 0;
    /**
     * Whether the content grid has another page, taken from its last response. selectTab uses it
     * to turn the footer back on when the content tab is shown again.
     */
    private boolean hasMoreAttention = false;
    /**
     * Written in onStop and applied again in onStart, because the dialog fragment shows its dialog
     * again on start. This keeps a dialog hidden by showPersonalCard hidden after the host comes
     * back to the foreground.
     */
    boolean wasHidden = false;
    /**
     * Share texts and link, filled by loadUserInfo. A share opened before the profile loads uses
     * these empty defaults.
     */
    String shareDesc = "",
            shareUrl = "",
            shareTitle = "",
            shareName = "";
    List<Special> specialCache = new ArrayList<>();
    /**
     * All four start true so the first request of each list is sent. Each loader returns at once
     * after a response reports no next page, which also stops the requests the adapters make from
     * their last row.
     */
    private boolean hasMoreDynamic = true;
    private boolean hasMoreRepost = true;
    private boolean hasMoreHots = true;
    private boolean hasMoreMagazine = true;
    /**
     * The magazine list pages with both values together: the createTime of the last magazine
     * received and the running count of magazines received.
     */
    private int magazineStartRow = 0;
    private String magazineStartTime = "";
    RelativeLayout closeRecommendLayout, actionBarLayout, finishLayout, tabAnnouncementLayout, tabHotsLayout, tabTransmitLayout,
            tabMagazineLayout, annoucementTabLayout, hotsTabLayout, transmitTabLayout, magazineTabLayout;
    LinearLayout recommendLayout, tabsLayout, headerTabsLayout;
    TextView headerAnnoucementTab;
    /**
     * Static, so every instance shares it. While it is true, the dialog's key listener lets the
     * back key through unhandled.
     */
    public static boolean keyLocked;

    /**
     * Not cancelable, so the platform never dismisses the dialog on back or on an outside touch.
     * The key listener set in onCreateView decides what back does.
     */
    public PersonCenterDialogFragment() {
        this.setCancelable(false);
    }

    /**
     * Called by the list footer when the user pulls to load more. Mode 1 appends the next page of
     * the content grid, starting at the current attentionStartRow.
     */
    @Override
    public void onLoadMore() {
        loadAttentionList(1);
    }

    /**
     * Sets a title-less full-screen style before the dialog is built. It also creates the
     * subscription container and the share handler before any view or request exists, because
     * request callbacks and loadUserInfo use both.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.NoTitleBarTheme);

        disposables = new io.reactivex.disposables.CompositeDisposable();
        handler = new FragmentHandler(this);
    }

    /**
     * Shorthand that ignores the back key for 500 ms.
     */
    public static void lockBackKey() {
        lockBackKeyFor(500);
    }

    /* 在指定时间内屏蔽返回键 */
    public static void lockBackKeyFor(int interval) {
        // Sets keyLocked now and clears it after interval milliseconds. Calls that overlap do not
        // extend each other: calling with 500 at time 0 and again at 200 ms unlocks at 500 ms,
        // when the first runnable runs.
        keyLocked = true;
        // The Handler with no arguments binds to the calling thread's Looper. So this method must
        // be called from a thread that has a Looper, normally the main thread, where the reset
        // then runs.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                keyLocked = false;
            }
        }, interval);
    }

    /**
     * The base onStart shows the dialog, so a dialog that was hidden before the stop is hidden
     * again straight away. The short lock then ignores back presses for the first 100 ms after
     * each start.
     */
    @Override
    public void onStart() {
        super.onStart();

        if (wasHidden) {
            getDialog().hide();
        }

        lockBackKeyFor(100);

    }

    /**
     * Visibility must be read before the base onStop, which hides the dialog itself. Read
     * afterwards, the dialog would always be recorded as hidden.
     */
    @Override
    public void onStop() {
        saveDialogHidden();

        super.onStop();
    }

    /**
     * Dialog.hide sets the window's decor view to GONE and show sets it back to VISIBLE, so the
     * decor visibility tells whether the dialog was hidden. If the dialog or its window is
     * missing, the lookup throws and the state is recorded as hidden.
     */
    private void saveDialogHidden() {
        try {
            wasHidden = getDialog().getWindow().getDecorView().getVisibility() == View.GONE;
        } catch (Exception ignored) {
            wasHidden = true;
        }
    }

    /**
     * The window gets no title bar and a transparent background, so the inflated layout rather
     * than the dialog frame draws the whole screen.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // Back is handled here because the dialog is not cancelable. It is consumed only while
        // keyLocked is false.
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && !keyLocked) {
                    /* 我们需要在个人信息中操作返回键 */
                    int visibility = getDialog().getWindow().getDecorView().getVisibility();
                    // A visible dialog finishes the host activity. A hidden one, after
                    // showPersonalCard, is shown again instead. Any other key, and back while
                    // locked, returns false and gets default handling.
                    if (visibility == View.VISIBLE) {
                        getActivity().finish();
                    } else {
                        getDialog().show();
                    }

                    return true;
                }

                return false;
            }
        });

        // Inflated with no parent. initViews binds the fields and listeners, and it relies on the
        // fragment tag and arguments, which already exist at this point.
        View view = View.inflate(getActivity(), R.layout.activity_person_center, null);
        initViews(view);
        return view;
    }

    /**
     * Picks the window animation. When navHidden is true the dialog slides in using the
     * bottom-to-top style; otherwise 0 turns window animations off.
     */
    private void setDialogAnimation(boolean navHidden) {
        if (navHidden) {
            getDialog().getWindow().setWindowAnimations(R.style.MyPopupFromBelowToTop);
        } else {
            getDialog().getWindow().setWindowAnimations(0);
        }
    }

    /**
     * Runs after onCreateView, so every view field set by initViews is bound before setupContent
     * attaches listeners and starts requests.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupContent();
    }

    /**
     * readArguments runs first because userId decides the edit entry's visibility at the end. The
     * list header is inflated on its own and holds the avatar, counts, recommend block and header
     * tab row. The main layout holds the toolbar, the pinned tab row and the list. Both layouts
     * contain the id activity_person_center_show_tabs, so tabsLayout and headerTabsLayout are the
     * pinned and scrolling copies that the scroll listener compares.
     */
    protected View initViews(View view) {
        readArguments();
        loadingDialog = new ProgressDialogHelper(getActivity());
        inflater = LayoutInflater.from(getActivity());
        headerView = inflater.inflate(R.layout.headerview_person_center, null);
        followButton=headerView.findViewById(R.id.headerview_person_center_follow);
        editLayout = view.findViewById(R.id.rl_edit);
        recommendLayout = headerView.findViewById(R.id.headerview_person_center_recommend_master_part);
        tabsLayout = (LinearLayout) view.findViewById(R.id.activity_person_center_show_tabs);
        headerTabsLayout = headerView.findViewById(R.id.activity_person_center_show_tabs);
        closeRecommendLayout = (RelativeLayout) headerView.findViewById(R.id.headerview_person_center_close_recommend);
        actionBarLayout = (RelativeLayout) view.findViewById(R.id.activity_person_center_actionbar);
        finishLayout = (RelativeLayout) view.findViewById(R.id.activity_person_center_finish);
        iconFlagView = (TextView) headerView.findViewById(R.id.tv_icon_flag);
        avatarView = (CircularImage) headerView.findViewById(R.id.headerview_person_center_avatar);
        verifiedIcon = (ImageView) headerView.findViewById(R.id.headerview_person_center_verified_iv);
        headerName = (TextView) headerView.findViewById(R.id.headerview_person_center_name);
        headerDesc = (TextView) headerView.findViewById(R.id.headerview_person_center_desc);
        titleView = (TextView) view.findViewById(R.id.activity_person_center_title);
        tabAnnouncementLayout = (RelativeLayout) headerView.findViewById(R.id.activity_person_center_show_tabs_announce);
        tabHotsLayout = (RelativeLayout) headerView.findViewById(R.id.activity_person_center_show_tabs_follow_hot);
        tabTransmitLayout = (RelativeLayout) headerView.findViewById(R.id.activity_person_center_show_tabs_transmit);
        tabMagazineLayout = (RelativeLayout) headerView.findViewById(R.id.activity_person_center_show_tabs_magazine);
        annoucementTabLayout = view.findViewById(R.id.activity_person_center_annoucement_tab_rl);
        hotsTabLayout = view.findViewById(R.id.activity_person_center_hots_tab_rl);
        transmitTabLayout = view.findViewById(R.id.activity_person_center_transmit_tab_rl);
        magazineTabLayout = view.findViewById(R.id.activity_person_center_magazine_tab_rl);
        shadowView = view.findViewById(R.id.activity_person_center_shadow);
        headerAnnoucementTab = headerView.findViewById(R.id.headerview_person_center_annoucement_tab);
        headerFollowHotTab = headerView.findViewById(R.id.headerview_person_center_follow_hot_tab);
        headerTransmitTab = headerView.findViewById(R.id.headerview_person_center_transmit_tab);
        headerMagazineTab = headerView.findViewById(R.id.headerview_person_center_follow_magazine_tab);
        backImage = view.findViewById(R.id.activity_person_center_back_image);
        annoucementTab = (TextView) view.findViewById(R.id.activity_person_center_annoucement_tab);
        hotsTab = (TextView) view.findViewById(R.id.activity_person_center_hots_tab);
        transmitTab = view.findViewById(R.id.activity_person_center_transmit_tab);
        magazineTab = view.findViewById(R.id.activity_person_center_magazine_tab);
        listView = (XListView) view.findViewById(R.id.activity_person_center_listview);
        shareButton = (ImageView) view.findViewById(R.id.activity_person_center_share_bt);
        editButton = (ImageView) view.findViewById(R.id.activity_person_center_edit_bt);
        // Pull-to-load starts off and is turned on only when a content page reports a next page.
        // Pull-to-refresh stays off, which is why onRefresh can be empty.
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(false);
        listView.setXListViewListener(this);
        // Added before selectTab sets any adapter, because ListView on older platform versions
        // rejects header views added after an adapter.
        listView.addHeaderView(headerView);
        followsCountView = (TextView) headerView.findViewById(R.id.activity_person_center_tv_follows_num);
        fansCountView = (TextView) headerView.findViewById(R.id.activity_person_center_tv_fans_num);
        editUserInfoView = (TextView) headerView.findViewById(R.id.headerview_person_center_edit_user_info);
        followsLayout = headerView.findViewById(R.id.activity_person_center_follows);
        fansLayout = headerView.findViewById(R.id.activity_person_center_fans);
        statusBarView = view.findViewById(R.id.v_status_bar);
        recommendMoreView = (TextView) headerView.findViewById(R.id.tv_recommend_blogger_more);
        recommendRecycler = (RecyclerView) headerView.findViewById(R.id.rv_recommed_blogger);

        avatarView.setOnClickListener(this);
        followButton.setOnClickListener(this);
        closeRecommendLayout.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        editButton.setOnClickListener(this);
        finishLayout.setOnClickListener(this);
        tabAnnouncementLayout.setOnClickListener(this);
        tabHotsLayout.setOnClickListener(this);
        tabTransmitLayout.setOnClickListener(this);
        tabMagazineLayout.setOnClickListener(this);
        annoucementTabLayout.setOnClickListener(this);
        hotsTabLayout.setOnClickListener(this);
        transmitTabLayout.setOnClickListener(this);
        magazineTabLayout.setOnClickListener(this);
        followsCountView.setOnClickListener(this);
        fansCountView.setOnClickListener(this);
        editUserInfoView.setOnClickListener(this);
        followsLayout.setOnClickListener(this);
        fansLayout.setOnClickListener(this);
        editLayout.setOnClickListener(this);
        // Each tab gets one adapter for the fragment's lifetime. selectTab only swaps which one
        // the list shows, so each tab's data and paging state survive tab changes.
        repostAdapter = new DynamicAdapter();
        matchAdapter = new MatchGridAdapter(getActivity());
        specialAdapter = new SpecialAdapter();
        magazineAdapter = new MagazineAdapter();
        actionBarLayout.setOnClickListener(this);




        // Shown only when the profile id equals the stored signed-in id. setupContent later also
        // shows it for an empty id, which means the signed-in user's own profile.
        if (userId.equals(AppPreferences.getInstance(getActivity()).getString("sp_userid"))) {
            editLayout.setVisibility(View.VISIBLE);
        } else {
            editLayout.setVisibility(View.GONE);
        }

        return view;
    }

    /**
     * The profile id comes from the tag the fragment was shown with. A null or empty tag leaves
     * userId as the empty string, which every method treats as the signed-in user. Arguments are
     * optional: without them justShowShare stays false and msgId stays null.
     */
    private void readArguments() {
        if (!StringUtils.isEmpty(getTag())) {
            userId = getTag();
        }

        Bundle args = getArguments();
        if (args != null) {
            justShowShare = args.getBoolean("intent_just_show_share", false);
            msgId = args.getString("msgId");
        }
    }

    /**
     * The follow button appears only for another user's non-empty id. The user's own profile,
     * whether named by id or by an empty id, gets the edit entry instead.
     */
    protected void setupContent() {
        if (!userId.equals(AppPreferences.getInstance(getActivity()).getString("sp_userid")) && !StringUtils.isEmpty(userId)) {
           followButton.setVisibility(View.VISIBLE);
            editLayout.setVisibility(View.GONE);
        } else {
            editLayout.setVisibility(View.VISIBLE);
            followButton.setVisibility(View.GONE);
        }

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Saves the first visible position for whichever tab is current on every scroll
                // state change, including when a fling comes to rest.
                switch (currentTab) {
                    case TAB_ANNOUNCEMENT:
                        announcementScrollPos = listView.getFirstVisiblePosition();
                        break;
                    case TAB_HOTS:
                        hotsScrollPos = listView.getFirstVisiblePosition();
                        break;
                    case 2:
                        transmitScrollPos = listView.getFirstVisiblePosition();
                        break;
                    case 3:
                        magazineScrollPos = listView.getFirstVisiblePosition();
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // headerView.getY() becomes negative as the header scrolls up. The toolbar stays
                // transparent with white icons while two things hold: the header has moved up by
                // 180 px or less, and the header's own tab row is still at or below the pinned
                // row. Otherwise it switches to a white bar with the title and dark icons. At -120
                // px with the tab rows in that order the bar stays transparent; at -200 px it
                // turns white.
                if (!(-headerView.getY() > 180) && getViewY(tabsLayout) <= getViewY(headerTabsLayout)) {
                    // The status bar colour can be set only from API 21 onward; older versions
                    // keep their default colour.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        getDialog().getWindow().setStatusBarColor(getResources()
                                .getColor(android.R.color.transparent));
                    }
                    titleView.setVisibility(View.GONE);
                    shareButton.setImageResource(R.drawable.share_white_btn);
                    editButton.setVisibility(View.VISIBLE);
                    editButton.setImageResource(R.drawable.card_white);
                    backImage.setBackgroundResource(R.drawable.back_btn_white);
                    actionBarLayout.setBackgroundColor(Color.TRANSPARENT);
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        getDialog().getWindow().setStatusBarColor(getResources()
                                .getColor(R.color.colorPrimaryDark));
                    }
                    titleView.setVisibility(View.VISIBLE);
                    shareButton.setImageResource(R.drawable.share_btn_top);
                    editButton.setVisibility(View.GONE);
                    backImage.setBackgroundResource(R.drawable.grey_big_left_arrow);
                    actionBarLayout.setBackgroundColor(Color.WHITE);
                }

                // The pinned copy appears once the header's tab row has scrolled above the pinned
                // row's position, so a tab row is always on screen. INVISIBLE rather than GONE
                // keeps the layout from shifting when it toggles.
                if (getViewY(tabsLayout) > getViewY(headerTabsLayout)) {
                    tabsLayout.setVisibility(View.VISIBLE);
                } else {
                    tabsLayout.setVisibility(View.INVISIBLE);
                }
            }
        });

        // All six requests start together, and their callbacks may arrive in any order; each
        // callback touches only its own list and cursor. The content tab is selected now so the
        // list has an adapter at once, and loadUserInfo selects it again when the profile arrives.
        loadDynamicList();
        loadRepostList();
        loadAttentionList(0);
        loadSpecialList();
        loadMagazineList();
        loadUserInfo();
        selectTab(TAB_ANNOUNCEMENT);
        // A plain string event sent over the default bus once setup has started. Whatever
        // subscribes to it lives outside this class.
        EventBus.getDefault().post("PersonCenterBackActivity_init");


    }
    /**
     * 推荐关注布局
     */
    private void setupRecommendList() {
        // Lays out the recommended-blogger strip horizontally with 8 dp spacing converted to
        // pixels. Item taps are routed to this fragment's onItemClick.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recommendRecycler.setLayoutManager(layoutManager);
        // The strip lives inside the list header, so nested scrolling is off and vertical
        // scrolling stays with the list.
        recommendRecycler.setNestedScrollingEnabled(false);
        SpacingDecoration decoration = new SpacingDecoration(StringUtil.dip2px(MyApplication
                .appContext, 8.0F));
        recommendRecycler.addItemDecoration(decoration);
        recommendAdapter = new BloggerAdapter(getActivity());
        recommendRecycler.setAdapter(recommendAdapter);
        RecyclerItemClickListener itemClickListener = new RecyclerItemClickListener(recommendRecycler, getActivity(), this, null);
        recommendRecycler.addOnItemTouchListener(itemClickListener);
    }

    /**
     * 获取当前view在窗口中的Y
     */
    private int getViewY(View view) {
        // Index 1 of the window location is the view's top edge in window pixels. The scroll
        // listener compares the two tab rows using this value.
        int[] l = new int[2];
        view.getLocationInWindow(l);

        return l[1];
    }


    /**
     * Another user's non-empty id goes to the public user endpoint with the id in the body. The
     * user's own profile goes to the user endpoint with no id set.
     */
    private void loadUserInfo() {
        String url;
        GetUserInfoRequestDTO dto = new GetUserInfoRequestDTO();
        if (!userId.equals(AppPreferences.getInstance(getActivity()).getString("sp_userid")) && !StringUtils.isEmpty(userId)) {
            url = ServerConfig.commonUserUrl;
            dto.setId(userId);
        } else {
            url = ServerConfig.userUrl;
        }

        HttpUtils.postEntitySimple(getActivity(), url, HttpUtils.toJsonEntity(dto), new HttpUtils.SuccessCallback() {
            @Override
            public void onSuccess(String status, String m, String data) {
                // Any status other than "1" leaves the screen unchanged, and so does a body that
                // parses to null.
                if (status.equals("1")) {
                    userInfo = JSON.parseObject(data, GetUserInfoResponseDTO.class);
                    if (userInfo == null) {
                        return;
                    }
                    editUserInfoView.setVisibility(View.VISIBLE);
                    // Gender 1 picks the first contact label; any other value, including an
                    // unknown one, picks the second.
                    if (userInfo.getGender() == 1) {
                        editUserInfoView.setText("联系他");
                    } else {
                        editUserInfoView.setText("联系她");
                    }

                    shareTitle = (userInfo.getName() + "的主页-来自Nothing");
                    shareName = userInfo.getName();
                    // The user-type check below sets the same two views again. So once this
                    // callback finishes, the topic tab is visible only for user type 1.
                    if (userInfo.getSubjectNum() == 0) {
                        tabHotsLayout.setVisibility(View.GONE);
                        hotsTabLayout.setVisibility(View.GONE);
                    } else {
                        tabHotsLayout.setVisibility(View.VISIBLE);
                        hotsTabLayout.setVisibility(View.VISIBLE);
                    }
                    // This also runs on reloads after the avatar or edit screens return, so every
                    // reload puts the list back on the content tab.
                    selectTab(TAB_ANNOUNCEMENT);

                    if (userInfo.getUserType() == 1) {
                        tabHotsLayout.setVisibility(View.VISIBLE);
                        hotsTabLayout.setVisibility(View.VISIBLE);
                    } else {
                        tabHotsLayout.setVisibility(View.GONE);
                        hotsTabLayout.setVisibility(View.GONE);
                    }
                    // Tab labels carry the counts from the profile. Both copies of each label are
                    // written so the pinned bar and the header agree.
                    headerAnnoucementTab.setText("内容 " + userInfo.getMatchNum());
                    annoucementTab.setText("内容" + userInfo.getMatchNum());
                    headerFollowHotTab.setText("专题 " + userInfo.getSubjectNum());
                    hotsTab.setText("专题 " + userInfo.getSubjectNum());
                    headerMagazineTab.setText("BOOK " + userInfo.getMagazineNum());
                    magazineTab.setText("BOOK " + userInfo.getMagazineNum());
                    headerTransmitTab.setText("赞过的 " + userInfo.getPraiseNum());
                    transmitTab.setText("赞过的 " + userInfo.getPraiseNum());
                    // An empty description falls back to a fixed slogan for the share text, while
                    // the header hides its description line instead.
                    if (StringUtils.isEmpty(userInfo.getDescription())) {
                        shareDesc = "Nothing连接接一切有品位的人";
                    } else {
                        shareDesc = userInfo.getDescription();
                    }
                    shareUrl = "http://share.example/share/people.html?uid=" +
                            userInfo.getId();
                    headerName.setText(userInfo.getName());
                    if (!StringUtils.isEmpty(userInfo.getDescription())) {
                        headerDesc.setVisibility(View.VISIBLE);
                        headerDesc.setText(userInfo.getDescription());
                    } else {
                        headerDesc.setText("");
                        headerDesc.setVisibility(View.GONE);
                    }
                    titleView.setText(userInfo.getName());

                    // Attention status 1 shows the follow icon, 2 shows following and 3 shows
                    // mutual follow; both 2 and 3 set isFollowing. Status 4 hides the button, and
                    // any other value leaves the icon and isFollowing as they were.
                    if (userInfo.getAttentionStatus() == 1) {
                        followButton.setImageResource(R.drawable.new_follow);
                        isFollowing = false;
                    }
                    if (userInfo.getAttentionStatus() == 2) {
                        followButton.setImageResource(R.drawable.new_following);
                        isFollowing = true;
                    }
                    if (userInfo.getAttentionStatus() == 3) {
                        followButton.setImageResource(R.drawable.new_follow_each_other);
                        isFollowing = true;
                    }
                    if (userInfo.getAttentionStatus() == 4) {
                        followButton.setVisibility(View.GONE);
                    }
                    followsCountView.setText(userInfo.getAttentionNum() + "");
                    fansCountView.setText(userInfo.getFansNum() + "");
                    // Without a head picture, avatarUrl keeps its previous value, which is empty
                    // on the first load. The share popup then gets that value as its picture link.
                    if (userInfo.getHead() != null) {
                        avatarUrl = userInfo.getHead().getUrl();
                        ImageLoaderHelper.displayTaggedDefault(userInfo.getHead().getUrl(), avatarView, true);
                    }

                    // A non-empty title description is shown as the badge text. Tapping that badge
                    // opens the organisation verification screen when the title is "2", with case
                    // ignored, and the personal one otherwise.
                    if (!StringUtils.isEmpty(userInfo.getUserTitleDesc())) {
                        iconFlagView.setVisibility(View.VISIBLE);
                        iconFlagView.setBackgroundResource(R.drawable.bg_user_flag_nothing_icon);
                        iconFlagView.setText(userInfo.getUserTitleDesc() + "");

                        // Copied into a final local so the listener keeps this response's value
                        // even if a later reload replaces userInfo.
                        final String userTitle = userInfo.getUserTitle();
                        iconFlagView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if ("2".equalsIgnoreCase(userTitle)) {
                                    //机构认证页
                                    startActivity(new Intent(getActivity(), AuthenticationBrandActivity.class));
                                } else  {
                                    //个人认证页面
                                    startActivity(new Intent(getActivity(), AuthenticationPersonActivity.class));
                                }
                            }
                        });
                    } else {
                        // Without a title description, type 2 and type 4 each show a preset label
                        // and any other type hides the badge. A tap opens the growth-system web
                        // page in every one of these cases.
                        if (userInfo.getType() == 2) {
                            iconFlagView.setVisibility(View.VISIBLE);
                            iconFlagView.setBackgroundResource(R.drawable.bg_user_flag_nothing_blogger);
                            iconFlagView.setText(MyApplication.appContext.getResources().getString(R.string.user_icon_flag_blogger));
                        } else if (userInfo.getType() == 4) {
                            iconFlagView.setVisibility(View.VISIBLE);
                            iconFlagView.setBackgroundResource(R.drawable.bg_user_flag_nothing_icon);
                            iconFlagView.setText(MyApplication.appContext.getResources().getString(R.string.user_icon_flag_icon));
                        } else {
                            iconFlagView.setVisibility(View.GONE);
                        }
                        iconFlagView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                StartActivityUtil.openWebView(getActivity(),ServerConfig.growthSystemUrl);
                            }
                        });
                    }
                    // The verification icon is chosen from the user's type in every case, whatever
                    // the badge above shows.
                    VerifiedIconUtil.setVerifiedIcon(verifiedIcon, userInfo.getType());

                    // Message 0 makes the handler call shareProfile about 10 ms later, after this
                    // callback has finished filling the share fields. It fires on every successful
                    // reload while justShowShare is true, such as after returning from editing.
                    if (justShowShare) {
                        handler.sendEmptyMessageDelayed(0, 10);
                    }
                }
            }
        });
    }

    /**
     * 隐藏该界面的 返回键/编辑/分享按钮
     */
    private void hideActionButtons() {
        // Hides the toolbar's back, edit and share buttons together.
        backImage.setVisibility(View.GONE);
        editButton.setVisibility(View.GONE);
        shareButton.setVisibility(View.GONE);
    }

    /**
     * Pages the user's own posts by cursor. The numId of the last post received is sent as
     * startId, and an empty or null cursor asks for the first page. Posts accumulate in
     * dynamicList, and no adapter is redrawn here.
     */
    private void loadDynamicList() {
        if (!hasMoreDynamic) {
            return;
        }
        FindDynamicListByUserRequestDTO dto = new FindDynamicListByUserRequestDTO();
        if (!StringUtils.isEmpty(userId)) {
            dto.setId(userId);
        } else {
            dto.setId(AppPreferences.getInstance(getActivity()).getString("sp_userid"));
        }
        if (!StringUtils.isEmpty(dynamicStartId)) {
            dto.setStartId(dynamicStartId);
        }

        HttpUtils.postEntitySimple(getActivity(), ServerConfig.dynamicListByUserUrl, HttpUtils.toJsonEntity(dto), new HttpUtils.SuccessCallback() {
            @Override
            public void onSuccess(String status, String m, String data) {
                if (status.equals("1")) {
                    GetDynamicListByUserResponseDTO dto = JSON.parseObject(data, GetDynamicListByUserResponseDTO.class);
                    // The next-page flag is stored before the append, so a later call can see that
                    // no further page exists.
                    hasMoreDynamic = dto.isHasNextPage();
                    dynamicList.addAll(dto.getList());
                    if (dynamicList.size() != 0) {
                        // An empty page leaves the cursor where it was, so the next call asks for
                        // the same position again.
                        dynamicStartId = dynamicList.get(dynamicList.size() - 1).getNumId();
                    }
                }
            }
        });
    }

    /**
     * Same cursor paging as loadDynamicList, for the posts this user liked. isBlank also treats a
     * cursor that is only whitespace as missing.
     */
    private void loadRepostList() {
        if (!hasMoreRepost) {
            return;
        }
        FindDynamicListByUserRequestDTO dto = new FindDynamicListByUserRequestDTO();
        if (!StringUtils.isEmpty(userId)) {
            dto.setId(userId);
        } else {
            dto.setId(AppPreferences.getInstance(getActivity()).getString("sp_userid"));
        }
        if (!StringUtils.isBlank(repostStartId)) {
            dto.setStartId(repostStartId);
        }

        HttpUtils.postEntitySimple(getActivity(), ServerConfig.dynamicPraiseListUrl, HttpUtils.toJsonEntity(dto), new HttpUtils.SuccessCallback() {
            @Override
            public void onSuccess(String status, String m, String data) {
                if (status.equals("1")) {
                    GetDynamicListByUserResponseDTO dto = new GetDynamicListByUserResponseDTO();
                    dto = JSON.parseObject(data, GetDynamicListByUserResponseDTO.class);
                    repostList.addAll(dto.getList());
                    // Passes the list itself rather than a copy, so later appends are already
                    // visible to the adapter. The redraw is asked for only while the liked tab is
                    // shown; otherwise selectTab's setAdapter redraws it.
                    repostAdapter.setDynamicData(repostList);
                    if (repostList.size() != 0) {
                        repostStartId = repostList.get(repostList.size() - 1).getNumId();
                    }
                    hasMoreRepost = dto.isHasNextPage();
                    if (currentTab == 2) {
                        repostAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    /**
     * 动态（内容）列表接口
     */
    private void loadAttentionList(final int mode) {
        // Mode 0 restarts at row 0 and replaces the grid; mode 1 appends at the current offset.
        // Any other mode sends the request but only updates the footer state. The offset grows by
        // the page size the server reports, not by the items received: with a page size of 18, a
        // first load leaves 18 and one load-more leaves 36.
        FindDynamicListByUserRequestDTO dto = new FindDynamicListByUserRequestDTO();
        if (mode == 0) {
            attentionStartRow = 0;
        }
        dto.setStartRow(attentionStartRow);

        if (!StringUtils.isEmpty(userId)) {
            dto.setId(userId);
        } else {
            dto.setId(AppPreferences.getInstance(getActivity()).getString("sp_userid"));
        }

        com.beldador.nothing.version2.http.api.HttpUtils.request(com.beldador.nothing.version2.http.api.HttpUtils.getApiService().findDynamicListByUser(dto), new com.beldador.nothing.version2.http.api.HttpUtils.ResponseCallback<AttentionResponseDTO>() {
            @Override
            public void onSuccess(AttentionResponseDTO data) {
                hasMoreAttention = data.isHasNextPage();
                // Turns the load-more footer on or off from this response, whichever tab is being
                // shown.
                listView.setPullLoadEnable(hasMoreAttention);
                switch (mode) {
                    case 0:
                        attentionStartRow = data.getPageSize();
                        List<AttentionResponseDTO.AttentionContent> list = data.getList();

                        matchAdapter.setItems(list);

                        break;
                    case 1:
                        attentionStartRow += data.getPageSize();
                        matchAdapter.appendItems(data.getList());
                        break;
                }

                // Ends the footer's loading state after either mode.
                listView.stopLoadMore();
            }

            // A failed request changes neither the grid nor the paging offset.
            @Override
            public void onFailure(String code, String message) {
            }

            @Override
            public void onSubscribe(io.reactivex.disposables.Disposable d) {
                // Registers the subscription so that onDestroy can dispose it.
                disposables.add(d);
            }
        });
    }

    /**
     * 专题
     */
    private void loadSpecialList() {
        // Same cursor paging for the user's topics. specialAdapter reads specialList directly, so
        // new topics need only a redraw.
        if (!hasMoreHots) {
            return;
        }
        GetUserHotsListRequestDTO dto = new GetUserHotsListRequestDTO();
        if (!StringUtils.isEmpty(userId)) {
            dto.setId(userId);
        } else {
            dto.setId(AppPreferences.getInstance(getActivity()).getString("sp_userid"));
        }
        if (!StringUtils.isBlank(hotsStartId)) {
            dto.setStartId(hotsStartId);
        }
        HttpUtils.postEntitySimple(getActivity(), ServerConfig.subjectListByUserUrl, HttpUtils.toJsonEntity(dto), new HttpUtils.SuccessCallback() {
            @Override
            public void onSuccess(String status, String m, String data) {
                if (status.equals("1")) {
                    GetHotsListByUserResponseDTO dto = JSON.parseObject(data, GetHotsListByUserResponseDTO.class);
                    specialList.addAll(dto.getList());
                    if (specialList.size() != 0) {
                        hotsStartId = specialList.get(specialList.size() - 1).getNumId();
                    }
                    hasMoreHots = dto.isHasNextPage();
                    // The redraw is asked for only while the topic tab is shown; selectTab's
                    // setAdapter redraws the list when the user switches to it later.
                    if (currentTab == 1) {
                        specialAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The pinned and header copies of each tab map to the same tab, so tapping either row
        // switches the list.
        switch (v.getId()) {
            case R.id.headerview_person_center_avatar:
                openAvatar();
                break;
            case R.id.rl_edit:
                openEditData();
                break;
            case R.id.headerview_person_center_close_recommend:
                // Closing the recommend block only hides it while this view exists; nothing is
                // saved.
                if (recommendLayout.getVisibility() == View.VISIBLE)
                    recommendLayout.setVisibility(View.GONE);
                break;
            case R.id.headerview_person_center_edit_user_info:
                showContactMenu(v);
                break;
            case R.id.activity_person_center_fans:
                openFans();
                break;
            case R.id.activity_person_center_finish:
                this.closeActivity();
                break;
            case R.id.activity_person_center_follows:
                openFollows();
                break;
            case R.id.activity_person_center_share_bt:
                this.shareProfile();
                break;
            case R.id.activity_person_center_annoucement_tab_rl:
            case R.id.activity_person_center_show_tabs_announce:
                this.selectTab(TAB_ANNOUNCEMENT);
                break;
            case R.id.activity_person_center_hots_tab_rl:
            case R.id.activity_person_center_show_tabs_follow_hot:
                this.selectTab(TAB_HOTS);
                break;
            case R.id.activity_person_center_transmit_tab_rl:
            case R.id.activity_person_center_show_tabs_transmit:
                this.selectTab(2);
                break;
            case R.id.activity_person_center_magazine_tab_rl:
            case R.id.activity_person_center_show_tabs_magazine:
                this.selectTab(3);
                break;
            case R.id.activity_person_center_edit_bt:
                showPersonalCard();
                break;
            // Following needs a signed-in user, so a false result from checkLogin stops here.
            // isFollowing picks between follow and unfollow. The callback updates the icon and
            // shifts the shown fan count by one locally instead of reloading the profile.
            case R.id.headerview_person_center_follow:
                if (!MyApplication.checkLogin(getActivity())) {
                    return;
                }
                FollowUserModel followUserModel = new FollowUserModel();
                if (!isFollowing) {
                    followUserModel.follow(getActivity(), userId, "user", new FollowUserModel.Callback() {
                        @Override
                        public void callback(int status) {
                            isFollowing = true;
                            // Follow status 3 means mutual and 2 means following. Any other status
                            // still sets isFollowing but keeps the old icon.
                            if (status == 3) {
                                followButton.setImageResource(R.drawable.new_follow_each_other);
                            } else if (status == 2) {
                                followButton.setImageResource(R.drawable.new_following);
                            }
                            // The count is parsed from the text on screen: "12" becomes "13" here
                            // and "11" on unfollow. Text that is not an integer, such as an empty
                            // label before the profile loads, leaves the value 0, so "0" is shown.
                            int fansNumInt = 0;
                            try {
                                fansNumInt = Integer.parseInt(fansCountView.getText().toString().trim()) + 1;
                            } catch (Exception e) {
                            }
                            fansCountView.setText(fansNumInt + "");
                        }
                    });
                } else {
                    followUserModel.unfollow(getActivity(), userId, new FollowUserModel.Callback() {
                        @Override
                        public void callback(int status) {
                            isFollowing = false;
                            followButton.setImageResource(R.drawable.new_follow);
                            int fansNumInt = 0;
                            try {
                                fansNumInt = Integer.parseInt(fansCountView.getText().toString().trim()) - 1;
                            } catch (Exception e) {
                            }
                            fansCountView.setText(fansNumInt + "");
                        }
                    });
                }
                break;
        }
    }

    /**
     * Does nothing until the profile has loaded. Request code 2131 comes back to onActivityResult,
     * which reloads the profile when the avatar screen returns RESULT_OK.
     */
    private void openAvatar() {
        if (userInfo == null) {
            return;
        }

        Intent intent = new Intent(getActivity(), SaveAvatarActivity.class);
        intent.putExtra("id", userInfo.getId());
        intent.putExtra("url", userInfo.getHead() != null ? userInfo.getHead().getUrl() : "");

        startActivityForResult(intent, 2131);
    }

    private void closeActivity() {
        getActivity().finish();
    }

    /**
     * Hides the dialog rather than dismissing it, so the fragment and its loaded data stay alive
     * while the event tells the host activity about the change. A later back press shows the
     * dialog again through the key listener, and wasHidden keeps it hidden across a stop and
     * start.
     */
    private void showPersonalCard() {
        MobclickAgent.onEvent(getActivity(), "Profile_personal_card");

        getDialog().hide();
        EventBus.getDefault().post("PersonCenterBackActivity_back");
    }

    /**
     * Builds the share data from fields that loadUserInfo filled. The in-app page path uses the
     * signed-in id when userId is empty.
     */
    private void shareProfile() {
        MobclickAgent.onEvent(getActivity(), "Profile_share_button");
        ShareBean bean = new ShareBean();
        bean.setUserName(shareName);
        bean.setTitle(shareTitle);
        bean.setContext(shareDesc);
        bean.setUrl(shareUrl);
        if (StringUtils.isEmpty(userId)) {
            bean.setPath("/pages/blogger/blogger?id=" + AppPreferences.getInstance(getContext()).getString("sp_userid"));
        } else {
            bean.setPath("/pages/blogger/blogger?id=" + userId);
        }
        bean.setPicUrl(avatarUrl);

        // Only in justShowShare mode does a completed share show the loading dialog, report the
        // share and clear the message. The other popup is built without a share callback.
        if (justShowShare) {
            shareDialog = new SharePopup(getActivity(), shareButton, bean, new SharePopup.DismissListener() {
                @Override
                public void onDismissed() {
                    shadowView.setVisibility(View.GONE);
                }
            }, new ShareUtil.ShareCallback() {
                @Override
                public void onComplete() {
                    loadingDialog.showDialog();

                    reportShare();//分享
                    deleteTag();//去除消息
                }
            }, true);
        } else {
            shareDialog = new SharePopup(getActivity(), shareButton, bean, new SharePopup.DismissListener() {
                @Override
                public void onDismissed() {
                    shadowView.setVisibility(View.GONE);
                }
            }, true);
        }

        // The shadow overlay is shown after the popup opens. The dismiss listener passed above
        // hides it again whichever popup was built.
        shareDialog.showPopup();
        shadowView.setVisibility(View.VISIBLE);
    }

    /**
     * Clears the message named by msgId after a share completes; with no msgId nothing is sent.
     * Only a failure is reported to the user, as a toast, and success is silent.
     */
    private void deleteTag() {
        if (StringUtils.isEmpty(msgId)) {
            return;
        }
        DeleteTagRequestDTO dto = new DeleteTagRequestDTO();
        dto.setId(msgId);
        com.beldador.nothing.version2.http.api.HttpUtils.request(com.beldador.nothing.version2.http.api.HttpUtils.getApiService().updateTopPushStatus(dto), new com.beldador.nothing.version2.http.api.HttpUtils.ResponseCallback<Integer>() {
            @Override
            public void onFailure(String code, String message) {
                ToastUtils.showMessage("操作失败");
            }

            @Override
            public void onSubscribe(io.reactivex.disposables.Disposable d) {
            }

            @Override
            public void onSuccess(Integer data) {
            }
        });
    }

    /**
     * 个人主页分享接口请求
     */
    private void reportShare() {
        // Reports the shared profile's id to the server. Each of the three callbacks dismisses the
        // loading dialog that the share callback showed.
        BaseIdRequestDTO dto = new BaseIdRequestDTO();
        dto.setId(userId);
        com.beldador.nothing.version2.http.api.HttpUtils.request(com.beldador.nothing.version2.http.api.HttpUtils.getApiService().shareBlogger(dto), new com.beldador.nothing.version2.http.api.HttpUtils.ResponseCallback<Integer>() {
            @Override
            public void onSuccess(Integer i) {
                loadingDialog.dismissDialog();
            }

            @Override
            public void onFailure(String code, String message) {
                loadingDialog.dismissDialog();
            }

            @Override
            public void onSubscribe(io.reactivex.disposables.Disposable d) {
                loadingDialog.dismissDialog();
            }
        });
    }

    /**
     * Sets currentTab first, because adapters and loaders check it. It then colours both copies of
     * every tab label, turns the load-more footer on only for the content tab, swaps the list's
     * adapter and restores that tab's saved position. A value outside 0 to 3 only changes
     * currentTab. Analytics events are sent only for the content and liked tabs.
     */
    private void selectTab(int tab) {
        currentTab = tab;
        if (tab == TAB_ANNOUNCEMENT) {
            MobclickAgent.onEvent(getActivity(), "Profile_publish_table");
            annoucementTab.setTextColor(COLOR_SELECTED);
            headerAnnoucementTab.setTextColor(COLOR_SELECTED);
            hotsTab.setTextColor(COLOR_UNSELECTED);
            headerFollowHotTab.setTextColor(COLOR_UNSELECTED);
            transmitTab.setTextColor(COLOR_UNSELECTED);
            headerTransmitTab.setTextColor(COLOR_UNSELECTED);
            magazineTab.setTextColor(COLOR_UNSELECTED);
            headerMagazineTab.setTextColor(COLOR_UNSELECTED);
            // Reuses the last content response's answer, so load-more is offered again when this
            // tab returns and more pages exist.
            listView.setPullLoadEnable(hasMoreAttention);
            listView.setAdapter(matchAdapter);
            listView.setSelection(announcementScrollPos);
        } else if (tab == TAB_HOTS) {
            annoucementTab.setTextColor(COLOR_UNSELECTED);
            headerAnnoucementTab.setTextColor(COLOR_UNSELECTED);
            hotsTab.setTextColor(COLOR_SELECTED);
            headerFollowHotTab.setTextColor(COLOR_SELECTED);
            transmitTab.setTextColor(COLOR_UNSELECTED);
            headerTransmitTab.setTextColor(COLOR_UNSELECTED);
            magazineTab.setTextColor(COLOR_UNSELECTED);
            headerMagazineTab.setTextColor(COLOR_UNSELECTED);
            listView.setPullLoadEnable(false);
            listView.setAdapter(specialAdapter);
            listView.setSelection(hotsScrollPos);
        } else if (tab == 2) {
            MobclickAgent.onEvent(getActivity(), "Profile_repost_table");
            transmitTab.setTextColor(COLOR_SELECTED);
            headerTransmitTab.setTextColor(COLOR_SELECTED);
            hotsTab.setTextColor(COLOR_UNSELECTED);
            headerFollowHotTab.setTextColor(COLOR_UNSELECTED);
            annoucementTab.setTextColor(COLOR_UNSELECTED);
            headerAnnoucementTab.setTextColor(COLOR_UNSELECTED);
            magazineTab.setTextColor(COLOR_UNSELECTED);
            headerMagazineTab.setTextColor(COLOR_UNSELECTED);
            listView.setPullLoadEnable(false);
            listView.setAdapter(repostAdapter);
            listView.setSelection(transmitScrollPos);
        } else if (tab == 3) {
            transmitTab.setTextColor(COLOR_UNSELECTED);
            headerTransmitTab.setTextColor(COLOR_UNSELECTED);
            hotsTab.setTextColor(COLOR_UNSELECTED);
            headerFollowHotTab.setTextColor(COLOR_UNSELECTED);
            annoucementTab.setTextColor(COLOR_UNSELECTED);
            headerAnnoucementTab.setTextColor(COLOR_UNSELECTED);
            magazineTab.setTextColor(COLOR_SELECTED);
            headerMagazineTab.setTextColor(COLOR_SELECTED);
            listView.setPullLoadEnable(false);
            listView.setAdapter(magazineAdapter);
            listView.setSelection(magazineScrollPos);
        }
    }

    /**
     * Pages magazines by two values at once: the createTime of the last magazine received and a
     * running row count. After pages of 10 and 7 magazines, the next request sends startRow 17
     * along with that last magazine's createTime.
     */
    private void loadMagazineList() {
        if (!hasMoreMagazine) {
            return;
        }
        UserCreatedMagazineRequestDTO dto = new UserCreatedMagazineRequestDTO();
        if (!StringUtils.isEmpty(userId)) {
            dto.setId(userId);
        } else {
            dto.setId(AppPreferences.getInstance(getActivity()).getString("sp_userid"));
        }
        if (!StringUtils.isEmpty(magazineStartTime)) {
            dto.setStartTime(magazineStartTime);
        }
        dto.setStartRow(magazineStartRow);
        HttpUtils.postEntitySimple(getActivity(), ServerConfig.magazineListByUserUrl, HttpUtils.toJsonEntity(dto), new HttpUtils.SuccessCallback() {
            @Override
            public void onSuccess(String status, String m, String data) {
                if (status.equals("1")) {
                    FindHotListByFindDTO dto = JSON.parseObject(data, FindHotListByFindDTO.class);
                    // The next-page flag is always taken from the response. A null or empty page
                    // changes neither cursor nor the list.
                    hasMoreMagazine = dto.getHasNextPage();
                    if (dto.getList() != null && dto.getList().size() != 0) {
                        magazineStartTime = dto.getList().get(dto.getList().size() - 1).getCreateTime();
                        magazineStartRow += dto.getList().size();
                        magazineList.addAll(dto.getList());
                    }
                    if (currentTab == 3) {
                        magazineAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    /**
     * 联系他
     */
    private void showContactMenu(View view) {
        // Opens the contact popup anchored on the tapped label, with the shadow overlay shown
        // while it is open. A true result from requireLogin stops here, and nothing happens before
        // the profile loads. Any exception while building or showing the popup is swallowed.
        MobclickAgent.onEvent(getActivity(), "Profile_contact");

        if (StartActivityUtil.requireLogin(getActivity())) {
            return;
        }
        try {
            if (userInfo != null) {
                ContactPopupWindow popupWindow = new ContactPopupWindow(this, userInfo, getActivity());
                popupWindow.show(view, new BasePopupWindow.OnPopupStateListener() {
                    @Override
                    public void onShow() {
                        shadowView.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onDismiss() {
                        shadowView.setVisibility(View.GONE);
                    }
                });
            }
        } catch (Exception e) {
        }
    }

    /**
     * Only the user's own profile, named by a matching or empty id, opens the editor. The result
     * comes back to onActivityResult under REQUEST_CODE_EDIT_DATA and triggers a profile reload.
     */
    public void openEditData() {
        if (StartActivityUtil.requireLogin(getActivity())) {
            return;
        }
        if (userId.equals(AppPreferences.getInstance(getActivity()).getString("sp_userid")) || StringUtils.isEmpty(userId)) {
            Intent intent = new Intent(getActivity(), EditDataActivity.class);
            startActivityForResult(intent, EditDataActivity.REQUEST_CODE_EDIT_DATA);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_OK_CODE is -1, the value of Activity.RESULT_OK. Each request code here matches
        // the one passed to startActivityForResult in this class: 2131 for the avatar screen,
        // REQUEST_CODE_EDIT_DATA for profile editing and REQUEST_CODE_MATCH for the match detail screen.
        if (resultCode == RESULT_OK_CODE) {
            switch (requestCode) {
                case 2131:
                    loadUserInfo();
                    EventBus.getDefault().post("PersonCenterBackActivity_updata");
                    break;
                case EditDataActivity.REQUEST_CODE_EDIT_DATA:
                    loadUserInfo();
                    EventBus.getDefault().post("PersonCenterBackActivity_updata");
                    break;
                // A detail screen that deleted its post returns INTENT_DELETE set to true, and any
                // other result returns early.
                case MatchDetailActivity.REQUEST_CODE_MATCH:
                    if (data == null) {
                        return;
                    }
                    boolean delete = data.getBooleanExtra("INTENT_DELETE", false);
                    if (!delete) {
                        return;
                    }
                    // The item at selectedPosition is removed from the list behind the current
                    // grid. repostAdapter's list is repostList itself, so that field shrinks as
                    // well.
                    if (currentTab == TAB_ANNOUNCEMENT) {
                        matchAdapter.getItems().remove(selectedPosition);
                        matchAdapter.notifyDataSetChanged();
                    } else if (currentTab == 2) {
                        repostAdapter.getItems().remove(selectedPosition);
                        repostAdapter.notifyDataSetChanged();
                    }
                    break;
            }
        }
        // Forwarded for every request and result code, not only RESULT_OK, so the share helper
        // gets the result of any share flow it started.
        if (shareDialog != null) {
            shareDialog.getShareHelper().onActivityResult(getActivity(), requestCode, resultCode, data);
        }
    }

    /**
     * The user name comes from the header text, which is empty until the profile has loaded. The
     * id falls back to the signed-in user.
     */
    private void openFollows() {
        Intent intent = new Intent(getActivity(), MyFollowsActivity.class);
        intent.putExtra("user_name", headerName.getText().toString());
        if (!StringUtils.isEmpty(userId)) {
            intent.putExtra("user_id", userId);
        } else {
            intent.putExtra("user_id", AppPreferences.getInstance(getActivity()).getString("sp_userid"));
        }

        startActivity(intent);
    }

    /**
     * Same as openFollows but opens the fan list, with the same name and id fallbacks.
     */
    private void openFans() {
        Intent intent = new Intent(getActivity(), MyFansActivity.class);
        intent.putExtra("user_name", headerName.getText().toString());
        if (!StringUtils.isEmpty(userId)) {
            intent.putExtra("user_id", userId);
        } else {
            intent.putExtra("user_id", AppPreferences.getInstance(getActivity()).getString("sp_userid"));
        }

        startActivity(intent);
    }

    /**
     * Opens a topic page in the web view screen, passing the URL and the topic id as extras.
     */
    private void openWebview(String url, String hotsId) {
        Intent intent = new Intent(getActivity(), HotsWebviewActivity.class);
        intent.putExtra("webview_url", url);
        intent.putExtra("business_id", hotsId);
        getActivity().startActivity(intent);
    }

    /**
     * Like openWebview, but it also passes the stored user token. The token is added only when one
     * is saved and non-empty.
     */
    private void openWebviewWithToken(String url, String hotsId) {
        Intent intent = new Intent(getActivity(), HotsWebviewActivity.class);
        intent.putExtra("webview_url", url);
        intent.putExtra("business_id", hotsId);
        if (!StringUtils.isEmpty(AppPreferences.getInstance(getActivity()).getString("sp_usertoken"))) {
            intent.putExtra("webview_accesstoken", AppPreferences.getInstance(getActivity()).getString("sp_usertoken"));
        }

        getActivity().startActivity(intent);
    }

    /**
     * Type 1 hides the mark; types 9 and 10 show the video and article marks. Any other type
     * leaves the mark visible with whatever image the recycled view last held.
     */
    private void setMarkIcon(int type, ImageView mark) {
        mark.setVisibility(type == 1 ? View.GONE : View.VISIBLE);
        switch (type) {
            case 9:
                mark.setImageResource(R.drawable.iv_video_mark);
                break;
            case 10:
                mark.setImageResource(R.drawable.iv_article_mark);
                break;
        }
    }

    /**
     * Type 1 uses the picture of the post's match, and types 9 and 10 use the video's second
     * picture. Other types leave the image untouched.
     */
    private void loadItemImage(int type, ImageView imageView, AttentionResponseDTO.AttentionContent attentionItem) {
        switch (type) {
            case 1:
                if (attentionItem.getDynamic() != null && attentionItem.getDynamic().getMatch().getPicture() != null) {
                    String imageUrl = attentionItem.getDynamic().getMatch().getPicture().getUrl();

                    // The URL kept under the R.id.imageId tag lets a recycled row skip loading the
                    // same image again. A new URL, or no tag yet, loads it and records it.
                    String tag = (String) imageView.getTag(R.id.imageId);
                    if (tag == null || !imageUrl.equals(tag)) { /* ViewHolder 重用时，防止重复加载 */
                        GlideLoader.getInstance().loadBitmapImage(getContext(), imageUrl, imageView);
                        imageView.setTag(R.id.imageId, imageUrl);
                    }
                }
                break;
            case 9:
            case 10:
                if (attentionItem.getVideo() != null && attentionItem.getVideo().getSecondPicture() != null) {
                    String imageUrl = attentionItem.getVideo().getSecondPicture().getUrl();

                    String tag = (String) imageView.getTag(R.id.imageId);
                    if (tag == null || !imageUrl.equals(tag)) { /* ViewHolder 重用时，防止重复加载 */
                        GlideLoader.getInstance().loadBitmapForFragment(this, imageUrl, imageView);
                        imageView.setTag(R.id.imageId, imageUrl);
                    }
                }
                break;
        }
    }

    /**
     * Type 1 opens the post detail for a result, so a deletion there can remove the cell. Types 9
     * and 10 open the video and article screens with no result, and other types do nothing.
     */
    private void openAttentionItem(int type, AttentionResponseDTO.AttentionContent attentionItem) {
        switch (type) {
            case 1:
                Intent intent = new Intent(getActivity(), MatchDetailActivity.class);
                intent.putExtra("intent_key_dynamic_id", attentionItem.getDynamic().getId());
                startActivityForResult(intent, MatchDetailActivity.REQUEST_CODE_MATCH);
                break;
            case 9:
                InstationVideoActivity.start(getActivity(), attentionItem.getVideo().getId());
                break;
            case 10:
                ArticleActivity.start(getActivity(), attentionItem.getVideo().getId());
                break;
        }
    }

    /**
     * Lays out posts three per row in the liked-posts tab. Tapping a cell opens that post's detail
     * for a result and records the post's absolute index first.
     */
    class DynamicAdapter extends BaseAdapter {
        List<Dynamic> dynamicItems = new ArrayList<>();

        public DynamicAdapter() {

        }

        public List<Dynamic> getItems() {
            return dynamicItems;
        }

        @Override
        public int getCount() {
            // Rounds up and never goes below three rows. Seven posts give (7 + 2) / 3 = 3 rows,
            // ten give 4, and no posts still give 3 empty rows.
            if ((dynamicItems.size() + 2) / 3 < 3) {
                return 3;
            }
            return (dynamicItems.size() + 2) / 3;
        }

        /**
         * Keeps the given list itself, so the caller and this adapter share one list.
         */
        public void setDynamicData(List<Dynamic> dynamicItems) {
            this.dynamicItems = dynamicItems;
            Log.i("TAG", "setDynamicData: " + dynamicItems.size());
        }

        @Override
        public Object getItem(int position) {
            return dynamicItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Drawing the last row asks for the next page of the list that the current tab shows.
            // The loaders return at once when no more pages exist.
            if (getCount() == position + 1) {
                if (currentTab == TAB_ANNOUNCEMENT) {
                    loadDynamicList();
                } else if (currentTab == 2) {
                    loadRepostList();
                }
            }
            DynamicHolder dynamicHolder = null;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_person_center_annoucement, null);
                dynamicHolder = new DynamicHolder();
                dynamicHolder.pic1 = (ImageView) convertView.findViewById(R.id.item_person_center_announcement_iv1);
                dynamicHolder.icon1 = (ImageView) convertView.findViewById(R.id.item_person_center_announcement_icon1);
                dynamicHolder.pic2 = (ImageView) convertView.findViewById(R.id.item_person_center_announcement_iv2);
                dynamicHolder.icon2 = (ImageView) convertView.findViewById(R.id.item_person_center_announcement_icon2);
                dynamicHolder.pic3 = (ImageView) convertView.findViewById(R.id.item_person_center_announcement_iv3);
                dynamicHolder.icon3 = (ImageView) convertView.findViewById(R.id.item_person_center_announcement_icon3);
                convertView.setTag(dynamicHolder);
            } else {
                dynamicHolder = (DynamicHolder) convertView.getTag();
            }
            ViewGroup.LayoutParams params = dynamicHolder.pic1.getLayoutParams();
            dynamicHolder.pic1.setLayoutParams(params);
            dynamicHolder.pic2.setLayoutParams(params);
            dynamicHolder.pic3.setLayoutParams(params);
            int total = dynamicItems.size();
            // Index of the first post in this row: row 2 covers posts 6, 7 and 8.
            int cursor = (position * 3);
            if (total >= cursor + 1) {
                ImageLoaderHelper.displayPicture(dynamicItems.get(cursor).getMatch().getPicture(), dynamicHolder.pic1);
                if (dynamicItems.get(cursor).getMatch().getMaxHonor() != null) {
                    dynamicHolder.icon1.setVisibility(View.VISIBLE);
                    ImageLoaderHelper.displayPicture(dynamicItems.get(cursor).getMatch().getMaxHonorPic(), dynamicHolder.icon1);
                } else {
                    dynamicHolder.icon1.setVisibility(View.GONE);
                }
            }
            // Set even on padding rows. Those cells are INVISIBLE, and invisible views receive no
            // taps.
            dynamicHolder.pic1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), MatchDetailActivity.class);
                    intent.putExtra("intent_key_dynamic_id", dynamicItems.get(position * 3).getId());
                    // Stored before the detail screen opens, so onActivityResult knows which post
                    // to drop if that screen deletes it.
                    selectedPosition = position * 3;

                    startActivityForResult(intent, MatchDetailActivity.REQUEST_CODE_MATCH);
                }
            });
            // A padding row beyond the data shows three empty cells.
            if (cursor + 1 > dynamicItems.size()) {
                dynamicHolder.pic1.setVisibility(View.INVISIBLE);
                dynamicHolder.pic2.setVisibility(View.INVISIBLE);
                dynamicHolder.pic3.setVisibility(View.INVISIBLE);
                return convertView;
            }
            // Exactly one post in this row, as in the last row of 7 posts, so only the first cell
            // shows.
            if (cursor + 1 == dynamicItems.size()) {
                dynamicHolder.pic1.setVisibility(View.VISIBLE);
                dynamicHolder.pic2.setVisibility(View.INVISIBLE);
                dynamicHolder.pic3.setVisibility(View.INVISIBLE);
                return convertView;
            } else {
                dynamicHolder.pic1.setVisibility(View.VISIBLE);
                dynamicHolder.pic2.setVisibility(View.VISIBLE);
                dynamicHolder.pic3.setVisibility(View.VISIBLE);
                ImageLoaderHelper.displayDefault(dynamicItems.get(cursor + 1).getMatch().getPicture().getUrl(), dynamicHolder.pic2);
                if (dynamicItems.get(cursor + 1).getMatch().getMaxHonor() != null) {
                    dynamicHolder.icon2.setVisibility(View.VISIBLE);
                    ImageLoaderHelper.displayDefault(dynamicItems.get(cursor + 1).getMatch().getMaxHonorPic().getUrl(), dynamicHolder.icon2);
                } else {
                    dynamicHolder.icon2.setVisibility(View.GONE);
                }
            }
            dynamicHolder.pic2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), MatchDetailActivity.class);
                    intent.putExtra("intent_key_dynamic_id", dynamicItems.get(position * 3 + 1).getId());
                    selectedPosition = position * 3 + 1;
                    startActivityForResult(intent, MatchDetailActivity.REQUEST_CODE_MATCH);
                }
            });
            if (cursor + 2 > dynamicItems.size()) {
                dynamicHolder.pic1.setVisibility(View.VISIBLE);
                dynamicHolder.pic2.setVisibility(View.VISIBLE);
                dynamicHolder.pic3.setVisibility(View.INVISIBLE);
            }
            // Two posts in this row, as in the last row of 8 posts, so the third cell stays
            // hidden.
            if (cursor + 2 == dynamicItems.size()) {
                dynamicHolder.pic1.setVisibility(View.VISIBLE);
                dynamicHolder.pic2.setVisibility(View.VISIBLE);
                dynamicHolder.pic3.setVisibility(View.INVISIBLE);
                return convertView;
            } else {
                dynamicHolder.pic1.setVisibility(View.VISIBLE);
                dynamicHolder.pic2.setVisibility(View.VISIBLE);
                dynamicHolder.pic3.setVisibility(View.VISIBLE);
                ImageLoaderHelper.displayPicture(dynamicItems.get(cursor + 2).getMatch().getPicture(), dynamicHolder.pic3);
                if (dynamicItems.get(cursor + 2).getMatch().getMaxHonor() != null) {
                    dynamicHolder.icon3.setVisibility(View.VISIBLE);
                    ImageLoaderHelper.displayPicture(dynamicItems.get(cursor + 2).getMatch().getMaxHonorPic(), dynamicHolder.icon3);
                } else {
                    dynamicHolder.icon3.setVisibility(View.GONE);
                }
            }
            dynamicHolder.pic3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), MatchDetailActivity.class);
                    intent.putExtra("intent_key_dynamic_id", dynamicItems.get(position * 3 + 2).getId());
                    selectedPosition = position * 3 + 2;

                    startActivityForResult(intent, MatchDetailActivity.REQUEST_CODE_MATCH);
                }
            });
            return convertView;
        }

        class DynamicHolder {
            ImageView pic1, pic2, pic3;
            ImageView icon1, icon2, icon3;
        }
    }

    /**
     * 内容适配器
     */
    public class MatchGridAdapter extends BaseAdapter {

        /**
         * Backs the content grid, using the same three-per-row layout as DynamicAdapter. The list
         * is replaced by setItems and extended by appendItems; loadAttentionList calls both.
         */
        private List<AttentionResponseDTO.AttentionContent> items;
        private Context context;

        public MatchGridAdapter(Context context) {
            this.context = context;
            items = new ArrayList<>();
        }

        @Override
        public int getCount() {
            // An empty list gives no rows at all, while 1 to 6 items still give the minimum of
            // three rows.
            if (items != null && items.size() > 0) {
                if ((items.size() + 2) / 3 < 3) {
                    return 3;
                }
                return (items.size() + 2) / 3;
            } else {
                return 0;
            }
        }

        /**
         * Takes the given list itself rather than a copy, then redraws. appendItems later adds to
         * whichever list was given last.
         */
        public void setItems(List<AttentionResponseDTO.AttentionContent> items) {
            this.items = items;
            notifyDataSetChanged();
        }

        public void appendItems(List<AttentionResponseDTO.AttentionContent> list) {
            items.addAll(list);
            notifyDataSetChanged();
        }

        public List<AttentionResponseDTO.AttentionContent> getItems() {
            return items;
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final int hasNextPos = getCount();

            // Views are looked up once for each inflated row and kept in the tag, so recycled rows
            // reuse their holder.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_person_center_match, null);
                MatchGridHolder matchGridHolder = new MatchGridHolder();
                matchGridHolder.image1 = (ImageView) convertView.findViewById(R.id.item_mine_match_iv_one);
                matchGridHolder.mark1 = (ImageView) convertView.findViewById(R.id.item_mine_match_mark_one);
                matchGridHolder.image2 = (ImageView) convertView.findViewById(R.id.item_mine_match_iv_two);
                matchGridHolder.mark2 = (ImageView) convertView.findViewById(R.id.item_mine_match_mark_two);
                matchGridHolder.image3 = (ImageView) convertView.findViewById(R.id.item_mine_match_iv_three);
                matchGridHolder.mark3 = (ImageView) convertView.findViewById(R.id.item_mine_match_mark_three);
                convertView.setTag(matchGridHolder);
            }
            MatchGridHolder matchGridHolder = (MatchGridHolder) convertView.getTag();

            int itemCount = items.size();
            int itemNo = position * 3;
            // loadItemImage and setMarkIcon choose the picture and the mark from the item's type.
            if (itemCount >= itemNo + 1) {
                int type = items.get(itemNo).getType();
                loadItemImage(type, matchGridHolder.image1, items.get(itemNo));
                setMarkIcon(type, matchGridHolder.mark1);
            }
            matchGridHolder.image1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int type = items.get(position * 3).getType();
                    selectedPosition = position * 3;
                    openAttentionItem(type, items.get(position * 3));
                }
            });
            // A padding row beyond the data hides all three cells and skips any image loading.
            if (itemNo + 1 > items.size()) {
                matchGridHolder.image1.setVisibility(View.INVISIBLE);
                matchGridHolder.image2.setVisibility(View.INVISIBLE);
                matchGridHolder.image3.setVisibility(View.INVISIBLE);
                return convertView;
            }
            // One item in this row, so only the first cell is shown.
            if (itemNo + 1 == items.size()) {
                matchGridHolder.image1.setVisibility(View.VISIBLE);
                matchGridHolder.image2.setVisibility(View.INVISIBLE);
                matchGridHolder.image3.setVisibility(View.INVISIBLE);
                return convertView;
            }
            matchGridHolder.image1.setVisibility(View.VISIBLE);
            matchGridHolder.image2.setVisibility(View.VISIBLE);
            matchGridHolder.image3.setVisibility(View.VISIBLE);
            int type;
            type = items.get(itemNo + 1).getType();
            loadItemImage(type, matchGridHolder.image2, items.get(itemNo + 1));
            setMarkIcon(type, matchGridHolder.mark2);

            matchGridHolder.image2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int type = items.get(position * 3 + 1).getType();
                    selectedPosition = position * 3 + 1;
                    openAttentionItem(type, items.get(position * 3 + 1));
                }
            });
            if (itemNo + 2 > items.size()) {
                matchGridHolder.image1.setVisibility(View.VISIBLE);
                matchGridHolder.image2.setVisibility(View.VISIBLE);
                matchGridHolder.image3.setVisibility(View.INVISIBLE);
            }
            // Two items in this row, so the third cell stays hidden.
            if (itemNo + 2 == items.size()) {
                matchGridHolder.image1.setVisibility(View.VISIBLE);
                matchGridHolder.image2.setVisibility(View.VISIBLE);
                matchGridHolder.image3.setVisibility(View.INVISIBLE);
                return convertView;
            }
            matchGridHolder.image1.setVisibility(View.VISIBLE);
            matchGridHolder.image2.setVisibility(View.VISIBLE);
            matchGridHolder.image3.setVisibility(View.VISIBLE);

            type = items.get(itemNo + 2).getType();
            loadItemImage(type, matchGridHolder.image3, items.get(itemNo + 2));
            setMarkIcon(type, matchGridHolder.mark3);

            matchGridHolder.image3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int type = items.get(position * 3 + 2).getType();
                    selectedPosition = position * 3 + 2;
                    openAttentionItem(type, items.get(position * 3 + 2));
                }
            });
            return convertView;
        }

        public class MatchGridHolder {
            private ImageView image1, image2, image3, mark1, mark2, mark3;
        }

    }

    /**
     * 专题适配器
     */
    class SpecialAdapter extends BaseAdapter {
        /**
         * Shows one topic per row, with a picture, a title and a subtitle; tapping the picture
         * opens the topic page.
         */
        @Override
        public Object getItem(int position) {
            return getSpecial(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * At least two rows are shown: 0, 1 or 2 topics give 2 rows, and the extra rows are blank.
         */
        @Override
        public int getCount() {
            if (specialList == null) {
                return 0;
            } else if (specialList.size() <= 2) {
                return 2;
            }

            return specialList.size();
        }

        public Special getSpecial(int position) {
            return specialList.get(position);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A new row view is inflated on every call and convertView is ignored, so rows are
            // never recycled.
            convertView = inflater.inflate(R.layout.item_special_center, null);
            SpecialHolder specialHolder = new SpecialHolder();
            specialHolder.pic = (ImageView) convertView.findViewById(R.id.item_special_center_pic);
            specialHolder.title = (TextView) convertView.findViewById(R.id.item_special_center_tv_title);
            specialHolder.subTitle = (TextView) convertView.findViewById(R.id.item_special_center_tv_context);
            // Blank padding rows return here before the last-row check below. So a list with fewer
            // than two topics never asks for another page from this adapter.
            if (position >= specialList.size()) {
                specialHolder.pic.setVisibility(View.INVISIBLE);
                specialHolder.title.setVisibility(View.INVISIBLE);
                specialHolder.subTitle.setVisibility(View.INVISIBLE);
                return convertView;
            }

            if (getSpecial(position).getPicture() != null) {
                ImageLoaderHelper.displayPicture(getSpecial(position).getPicture(), specialHolder.pic);
            }
            if (!StringUtils.isEmpty(getSpecial(position).getTitle())) {
                specialHolder.title.setText(getSpecial(position).getTitle());
            }
            if (!StringUtils.isEmpty(getSpecial(position).getSubTitle())) {
                specialHolder.subTitle.setText(getSpecial(position).getSubTitle());
            }
            specialHolder.pic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openWebview(getSpecial(position).getUrl(), getSpecial(position).getId());
                }
            });

            // The last real row asks for the next page. loadSpecialList returns at once when no
            // more pages exist.
            if (position == getCount() - 1) {
                loadSpecialList();
            }
            return convertView;
        }

        class SpecialHolder {
            ImageView pic;
            TextView title;
            TextView subTitle;
        }
    }

    /**
     * 杂志适配器
     */
    class MagazineAdapter extends BaseAdapter {
        /**
         * Shows one magazine per row with its title, hot count, a cover strip and a delete button.
         * getItem always returns null, so callers cannot fetch magazines through it.
         */
        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * Fewer than two magazines still give two rows, and the padding row is drawn blank.
         */
        @Override
        public int getCount() {
            if (magazineList == null) {
                return 0;
            } else if (magazineList.size() < 2) {
                return 2;
            } else {
                return magazineList.size();
            }
        }

        @Override
        public View getView(final int position, View convertView, final ViewGroup parent) {
            MagazineHolder magazineHolder = null;
            if (convertView != null) {
                magazineHolder = (MagazineHolder) convertView.getTag();
            } else {
                convertView = inflater.inflate(R.layout.item_my_magazine, null);
                magazineHolder = new MagazineHolder();
                magazineHolder.title = (TextView) convertView.findViewById(R.id.item_my_magazine_title);
                magazineHolder.hotNum = (TextView) convertView.findViewById(R.id.item_my_magazine_hotnum);
                magazineHolder.pic1 = (ImageView) convertView.findViewById(R.id.item_my_magazine_pic1);
                magazineHolder.pic2 = (ImageView) convertView.findViewById(R.id.item_my_magazine_pic2);
                magazineHolder.pic3 = (ImageView) convertView.findViewById(R.id.item_my_magazine_pic3);
                magazineHolder.deleteButton = (TextView) convertView.findViewById(R.id.item_my_magazine_delete);
                magazineHolder.backView = convertView.findViewById(R.id.item_my_magazine_back);
                magazineHolder.picPart = convertView.findViewById(R.id.item_my_magazine_pic_part);
                convertView.setTag(magazineHolder);
            }
            // A padding row hides its whole content and returns before the last-row check, so it
            // never starts a request.
            if (position >= magazineList.size()) {
                magazineHolder.backView.setVisibility(View.INVISIBLE);
                return convertView;
            }
            magazineHolder.backView.setVisibility(View.VISIBLE);
            magazineHolder.title.setText(magazineList.get(position).getTitle());
            magazineHolder.hotNum.setText(magazineList.get(position).getHotNum() + "");
            magazineHolder.deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteMagazine(position);
                }
            });
            // The cover strip shows up to three covers from the magazine's posts. No posts hides
            // the strip, one or two leave the unused slots INVISIBLE, and three or more show the
            // first three.
            int dynamicCount = magazineList.get(position).getDynamics() == null ? 0 : magazineList.get(position).getDynamics().size();
            if (magazineList.get(position).getDynamics() == null || magazineList.get(position).getDynamics().size() == 0) {
                magazineHolder.picPart.setVisibility(View.GONE);
            } else {
                magazineHolder.picPart.setVisibility(View.VISIBLE);
                magazineHolder.pic2.setVisibility(View.VISIBLE);
                magazineHolder.pic3.setVisibility(View.VISIBLE);
            }
            if (dynamicCount == 1) {
                ImageLoaderHelper.displayPicture(magazineList.get(position).getDynamics().get(0).getMatch().getPicture(), magazineHolder.pic1);
                magazineHolder.pic2.setVisibility(View.INVISIBLE);
                magazineHolder.pic3.setVisibility(View.INVISIBLE);
            }
            if (dynamicCount == 2) {
                ImageLoaderHelper.displayPicture(magazineList.get(position).getDynamics().get(0).getMatch().getPicture(), magazineHolder.pic1);
                ImageLoaderHelper.displayPicture(magazineList.get(position).getDynamics().get(1).getMatch().getPicture(), magazineHolder.pic2);
                magazineHolder.pic3.setVisibility(View.INVISIBLE);
            }
            if (dynamicCount >= 3) {
                ImageLoaderHelper.displayPicture(magazineList.get(position).getDynamics().get(0).getMatch().getPicture(), magazineHolder.pic1);
                ImageLoaderHelper.displayPicture(magazineList.get(position).getDynamics().get(1).getMatch().getPicture(), magazineHolder.pic2);
                ImageLoaderHelper.displayPicture(magazineList.get(position).getDynamics().get(2).getMatch().getPicture(), magazineHolder.pic3);
            }
            // Tapping a row opens the magazine's share URL in the web view.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StartActivityUtil.openWebView(getActivity(), magazineList.get(position).getShareUrl());

                }
            });
            // The last row asks for the next page. loadMagazineList returns at once when no more
            // pages exist.
            if (position == getCount() - 1) {
                loadMagazineList();
            }
            return convertView;
        }

        /**
         * Removes the magazine only after the server reports status "1". position is the list
         * index captured when the row was bound.
         */
        private void deleteMagazine(final int position) {
            DelMagazineRequestDTO dto = new DelMagazineRequestDTO();
            dto.setMagazineId(magazineList.get(position).getId());
            HttpUtils.postEntitySimple(getActivity(), ServerConfig.deleteMagazineUrl, HttpUtils.toJsonEntity(dto), new HttpUtils.SuccessCallback() {
                @Override
                public void onSuccess(String status, String m, String data) {
                    if (status.equals("1")) {
                        // Later magazines move up one index, and the redraw rebinds rows so their
                        // delete buttons capture the new positions.
                        magazineList.remove(position);
                        magazineAdapter.notifyDataSetChanged();
                    }
                }
            });
        }

        class MagazineHolder {
            TextView title;
            TextView hotNum;
            ImageView pic1;
            ImageView pic2;
            ImageView pic3;
            View backView;
            TextView deleteButton;
            View picPart;
        }

    }

    /**
     * Releases the share SDK and closes any open popup or loading dialog. It also disposes pending
     * reactive subscriptions so their callbacks do not reach views after destruction.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        UMShareAPI.get(getActivity()).release();
        if (shareDialog != null) {
            shareDialog.dismissPopup();
        }
        if (loadingDialog != null) {
            loadingDialog.dismissDialog();
        }
        if (disposables != null) {
            disposables.dispose();
        }
    }

    /**
     * Tap target of the recommended-blogger strip; no action is taken.
     */
    @Override
    public void onItemClick(RecyclerView parent, View view, int position, RecyclerView.ViewHolder viewHolder) {

    }

    /**
     * Never triggered, because initViews turns pull-to-refresh off.
     */
    @Override
    public void onRefresh() {

    }

    /* 消息 0：弹出分享 */
    private static class FragmentHandler extends Handler {
        /**
         * A weak reference so that a pending message does not keep a destroyed fragment alive.
         */
        WeakReference<PersonCenterDialogFragment> fragmentRef;

        public FragmentHandler(PersonCenterDialogFragment fragment) {
            super();
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Message 0 opens the share popup if the fragment still exists; every other value is
            // ignored.
            switch (msg.what) {
                case 0:
                    if (fragmentRef.get() != null) {
                        fragmentRef.get().shareProfile();
                    }
                    break;
            }
        }
    }
}
