/*
 * Shows one user's profile: a header with avatar, name, counts and follow or edit controls, above
 * a ListView whose adapter is swapped among four tabs (announcements, hots, transmits and
 * magazines). initView binds the views and adds the inflated header to the list. initData decides
 * whether the page is the signed-in user's own, attaches the scroll listener, requests the first
 * page of every tab plus the user info, and selects tab 0. Each loader appends a page to its list
 * field and advances a cursor. The adapters ask for the next page when their last row is drawn,
 * and results from detail, edit and avatar screens either remove a tile or reload the header.
 */
package com.beldador.nothing.activity.main.tabs.me;

import android.content.Intent;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.pelsarel.diary.widget.CircularImage;
import com.beldador.nothing.R;
import com.beldador.nothing.activity.match.MatchDetailActivity;
import com.beldador.nothing.activity.message.chat.chat.ChatRecordActivity;
import com.beldador.nothing.activity.setting.EditDataActivity;
import com.beldador.nothing.activity.webview.HotsWebviewActivity;
import com.beldador.nothing.application.MyApplication;
import com.beldador.nothing.base.BaseActivity;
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
import com.beldador.nothing.util.ServerConfig;
import com.beldador.nothing.util.HttpUtils;
import com.beldador.nothing.util.ImageLoaderHelper;
import com.beldador.nothing.util.StartActivityUtil;
import com.beldador.nothing.util.VerifiedIconUtil;
import com.beldador.nothing.version2.http.javabean.Magazine;
import com.beldador.nothing.version2.http.javabean.ShareBean;
import com.beldador.nothing.version2.http.javabean.Special;
import com.beldador.nothing.view.SharePopup;
import com.taltato.common.module.bean.Dynamic;
import com.taltato.common.util.StringUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人主页
 */
public class PersonCenterActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Read by readIntent. When the extra is missing or empty, userId stays empty and every
     * own-page test treats the screen as the signed-in user's.
     */
    public static final String EXTRA_USER_ID = "intent_key_user_id";

    public static final int REQUEST_TOKEN = 147364;

    // UI references.
    CircularImage avatarImage;
    ImageView verifiedIcon;

    /**
     * Lives in the header. It is shown only on another user's page and hidden again when the
     * attention status is 4.
     */
    ImageView followButton;
    TextView nameText;
    TextView descText;
    ImageView backImage;
    TextView titleText;
    ListView listView;
    View headerView;

    RelativeLayout actionBar;
    RelativeLayout finishLayout;
    LinearLayout recommendMasterPart;
    RelativeLayout closeRecommendLayout;

    /**
     * Every tab label exists twice, once in the pinned bar above the list and once inside the
     * scrolling header. switchTab colors both copies, and onClick maps both copies to the same tab
     * index.
     */
    TextView topAnnouncementTab;
    private TextView flagText;
    TextView topHotTab;
    TextView topTransmitTab;
    TextView topMagazineTab;

    /**
     * The pinned copy of the tab bar. onScroll compares its window top with headerTabsBar to
     * decide when it becomes visible.
     */
    LinearLayout topTabsBar;

    RelativeLayout topAnnouncementLayout;
    RelativeLayout topHotLayout;
    RelativeLayout topTransmitLayout;
    RelativeLayout topMagazineLayout;

    TextView followsNumText;
    TextView fansNumText;
    TextView editInfoText;

    ImageView shareButton;
    ImageView editButton;
    /**
     * Dim overlay shown while the share popup is open. The popup's dismiss listener hides it
     * again.
     */
    View shadowView;

    /**
     * Stays null until the first share. It is kept so that onActivityResult can forward every
     * result to its share helper.
     */
    SharePopup shareDialog;

    /**
     * Black marks the selected tab in both bars and gray marks the others. White is the action bar
     * background once the pinned tabs show.
     */
    private static final int COLOR_BLACK = 0xff000000;
    private static final int COLOR_GRAY = 0xffd8d8d8;
    private static final int COLOR_WHITE = 0xffffffff;

    /**
     * Decides whether a follow-button click follows or unfollows. It is set from the attention
     * status in loadUserInfo and again in the follow callbacks.
     */
    boolean following = false;

    /**
     * Never null: it starts empty and readIntent only overwrites it with a non-empty extra. An
     * empty value means the signed-in user's own page, and the loaders then fall back to the
     * stored user id.
     */
    String userId = "";
    /**
     * 公告列表滚动位置
     */
    int announceScrollPos = 0;
    /**
     * 热门列表滚动位置
     */
    int hotScrollPos = 0;
    /**
     * 转发列表滚动位置
     */
    int transmitScrollPos = 0;
    /**
     * 杂志列表滚动位置
     */
    int magazineScrollPos = 0;

    /**
     * Avatar URL that is also reused as the share picture. It stays empty when the user info has
     * no head picture.
     */
    String headPicUrl = "";

    /**
     * Each list holds every page loaded so far for one tab. The loaders only append, while
     * onActivityResult and deleteMagazine remove single items.
     */
    List<Dynamic> announceList = new ArrayList<>();
    List<Special> hotList = new ArrayList<>();
    List<Dynamic> transmitList = new ArrayList<>();
    List<Magazine> magazineList = new ArrayList<>();

    /**
     * Null until the first successful user-info response. openAvatar and the messaging branch of
     * editOrMessage return early while it is null.
     */
    GetUserInfoResponseDTO userInfo;

    /**
     * 点击的是第几个
     */
    private int clickedPosition = -1;

    RelativeLayout headerAnnouncementLayout;
    RelativeLayout headerHotLayout;
    RelativeLayout headerTransmitLayout;
    RelativeLayout headerMagazineLayout;

    TextView headerAnnouncementTab;
    TextView headerHotTab;
    TextView headerTransmitTab;
    TextView headerMagazineTab;

    View followsView;
    View fansView;

    /**
     * Announcements and transmits use two instances of the same grid adapter, each pointed at its
     * own list through setList. The hot and magazine adapters read hotList and magazineList
     * directly.
     */
    DynamicAdapter announceAdapter;
    SpecialAdapter hotAdapter;
    DynamicAdapter transmitAdapter;
    MagazineAdapter magazineAdapter;
    LayoutInflater inflater;

    LinearLayout headerTabsBar;

    // 0: 公告 1:热门 2:转发 3:杂志
    int currentTab = 0;

    /**
     * Filled by loadUserInfo. A share made before that response arrives sends empty strings.
     */
    String shareDesc = "";
    String shareUrl = "";
    String shareTitle = "";
    String shareUserName = "";

    List<Special> specialList = new ArrayList<>();

    /**
     * Each flag starts true so the first call always requests. After each response it takes the
     * server's hasNextPage value, and once it is false the matching loader returns at once.
     */
    private boolean hasMoreAnnounce = true;
    private boolean hasMoreTransmit = true;
    private boolean hasMoreHots = true;
    private boolean hasMoreMagazines = true;

    /**
     * Running count of magazines received, sent as the row offset together with the create time of
     * the last magazine. Example: pages of 10 and then 8 items give 0, then 10, then 18.
     */
    private int magazineStartRow = 0;
    private String magazineStartTime = "";

    /**
     * Each cursor holds the numId of the last item loaded for its tab. It is null until the first
     * page arrives, and the next request sends it as startId.
     */
    private String dynamicStartId;
    private String transmitStartId;
    private String hotsStartId;

    @Override
    protected void initView() {
        // The layout must be set before any findViewById on the activity below.
        setContentView(R.layout.activity_person_center);

        // Must run first, because initData and every loader read userId.
        readIntent();

        inflater = LayoutInflater.from(this);

        // The header is inflated without a parent, so its views are looked up through headerView.
        // Both tab bars use the same id, and scoping the lookup to the activity or to the header
        // picks the pinned or the scrolling copy.
        headerView = inflater.inflate(R.layout.headerview_person_center, null);

        followButton = (ImageView) headerView.findViewById(R.id.headerview_person_center_follow);
        recommendMasterPart = (LinearLayout) headerView.findViewById(R.id.headerview_person_center_recommend_master_part);

        topTabsBar = (LinearLayout) findViewById(R.id.activity_person_center_show_tabs);
        headerTabsBar = (LinearLayout) headerView.findViewById(R.id.activity_person_center_show_tabs);

        closeRecommendLayout = (RelativeLayout) headerView.findViewById(R.id.headerview_person_center_close_recommend);
        actionBar = (RelativeLayout) findViewById(R.id.activity_person_center_actionbar);
        finishLayout = (RelativeLayout) findViewById(R.id.activity_person_center_finish);
        flagText = (TextView) headerView.findViewById(R.id.tv_icon_flag);

        avatarImage = (CircularImage) headerView.findViewById(R.id.headerview_person_center_avatar);

        verifiedIcon = (ImageView) headerView.findViewById(R.id.headerview_person_center_verified_iv);

        nameText = (TextView) headerView.findViewById(R.id.headerview_person_center_name);
        descText = (TextView) headerView.findViewById(R.id.headerview_person_center_desc);

        titleText = (TextView) findViewById(R.id.activity_person_center_title);

        headerAnnouncementLayout = (RelativeLayout) headerView.findViewById(R.id.activity_person_center_show_tabs_announce);
        headerHotLayout = (RelativeLayout) headerView.findViewById(R.id.activity_person_center_show_tabs_follow_hot);
        headerTransmitLayout = (RelativeLayout) headerView.findViewById(R.id.activity_person_center_show_tabs_transmit);
        headerMagazineLayout = (RelativeLayout) headerView.findViewById(R.id.activity_person_center_show_tabs_magazine);

        topAnnouncementLayout = (RelativeLayout) findViewById(R.id.activity_person_center_annoucement_tab_rl);
        topHotLayout = (RelativeLayout) findViewById(R.id.activity_person_center_hots_tab_rl);
        topTransmitLayout = (RelativeLayout) findViewById(R.id.activity_person_center_transmit_tab_rl);
        topMagazineLayout = (RelativeLayout) findViewById(R.id.activity_person_center_magazine_tab_rl);
        shadowView = findViewById(R.id.activity_person_center_shadow);

        headerAnnouncementTab = (TextView) headerView.findViewById(R.id.headerview_person_center_annoucement_tab);
        headerHotTab = (TextView) headerView.findViewById(R.id.headerview_person_center_follow_hot_tab);
        headerTransmitTab = (TextView) headerView.findViewById(R.id.headerview_person_center_transmit_tab);
        headerMagazineTab = (TextView) headerView.findViewById(R.id.headerview_person_center_follow_magazine_tab);

        backImage = (ImageView) findViewById(R.id.activity_person_center_back_image);
        topAnnouncementTab = (TextView) findViewById(R.id.activity_person_center_annoucement_tab);
        topHotTab = (TextView) findViewById(R.id.activity_person_center_hots_tab);
        topTransmitTab = (TextView) findViewById(R.id.activity_person_center_transmit_tab);
        topMagazineTab = (TextView) findViewById(R.id.activity_person_center_magazine_tab);

        listView = (ListView) findViewById(R.id.activity_person_center_listview);
        shareButton = (ImageView) findViewById(R.id.activity_person_center_share_bt);
        editButton = (ImageView) findViewById(R.id.activity_person_center_edit_bt);

        // Older ListView versions require header views to be added before setAdapter. Here
        // adapters are attached only later, in switchTab.
        listView.addHeaderView(headerView);

        followsNumText = (TextView) headerView.findViewById(R.id.activity_person_center_tv_follows_num);
        fansNumText = (TextView) headerView.findViewById(R.id.activity_person_center_tv_fans_num);

        editInfoText = (TextView) headerView.findViewById(R.id.headerview_person_center_edit_user_info);

        followsView = headerView.findViewById(R.id.activity_person_center_follows);
        fansView = headerView.findViewById(R.id.activity_person_center_fans);

        // Every clickable view shares this activity as its listener, and onClick dispatches on the
        // view id.
        avatarImage.setOnClickListener(this);

        followButton.setOnClickListener(this);
        closeRecommendLayout.setOnClickListener(this);

        shareButton.setOnClickListener(this);
        editButton.setOnClickListener(this);
        finishLayout.setOnClickListener(this);

        headerAnnouncementLayout.setOnClickListener(this);
        headerHotLayout.setOnClickListener(this);
        headerTransmitLayout.setOnClickListener(this);
        headerMagazineLayout.setOnClickListener(this);

        topAnnouncementLayout.setOnClickListener(this);
        topHotLayout.setOnClickListener(this);
        topTransmitLayout.setOnClickListener(this);
        topMagazineLayout.setOnClickListener(this);

        followsNumText.setOnClickListener(this);
        fansNumText.setOnClickListener(this);

        editInfoText.setOnClickListener(this);

        followsView.setOnClickListener(this);
        fansView.setOnClickListener(this);

        // The adapters are created here but attached to the list only by switchTab.
        announceAdapter = new DynamicAdapter();
        transmitAdapter = new DynamicAdapter();
        hotAdapter = new SpecialAdapter();
        magazineAdapter = new MagazineAdapter();

        // Registering a listener makes the bar clickable, so it consumes touches. onClick has no
        // case for its id, so a click on it does nothing further.
        actionBar.setOnClickListener(this);
    }

    /**
     * Leaves userId as the empty string when the extra is missing or empty.
     */
    private void readIntent() {
        Intent intent = getIntent();
        if (!StringUtils.isEmpty(intent.getStringExtra(EXTRA_USER_ID))) {
            userId = intent.getStringExtra(EXTRA_USER_ID);
        }
    }

    @Override
    protected void initData() {

        // Own page when the id is empty or matches the stored signed-in id. The same text view
        // reads as an edit-profile label there and as a private-message label on other pages, and
        // editOrMessage repeats the same test to choose its action.
        if (userId.equals(AppPreferences.getInstance(activity).getString("sp_userid")) || StringUtils.isEmpty(userId)) {
            // 自己的界面
            editInfoText.setText("编辑资料");
            editInfoText.setVisibility(View.VISIBLE);
            followButton.setVisibility(View.GONE);

        } else {
            followButton.setVisibility(View.VISIBLE);
            editInfoText.setText("私信");
            editInfoText.setVisibility(View.VISIBLE);

        }

        // Saves and restores the scroll position for each tab, and switches the action bar style
        // as the header scrolls away.
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Runs on scroll-state changes such as start and stop. It records the first
                // visible row for the current tab, counting the header as row 0, so that switchTab
                // can restore the position with setSelection.
                switch (currentTab) {
                    case 0:
                        announceScrollPos = listView.getFirstVisiblePosition();
                        break;
                    case 1:
                        hotScrollPos = listView.getFirstVisiblePosition();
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
                // The pinned bar is only INVISIBLE while hidden, so it keeps its layout position
                // and its window top stays measurable. Once the header copy scrolls above it (for
                // example pinned at 100 and header at 80), the pinned tabs and title show on a
                // white bar with dark icons. Otherwise the bar is transparent with white icons.
                boolean readyForTransform = getViewTopInWindow(topTabsBar) > getViewTopInWindow(headerTabsBar);
                if (readyForTransform) {
                    topTabsBar.setVisibility(View.VISIBLE);
                    titleText.setVisibility(View.VISIBLE);
                    shareButton.setImageResource(R.drawable.share_btn_top);
                    editButton.setVisibility(View.GONE);
                    backImage.setBackgroundResource(R.drawable.grey_big_left_arrow);
                    actionBar.setBackgroundColor(COLOR_WHITE);

                } else {
                    topTabsBar.setVisibility(View.INVISIBLE);
                    titleText.setVisibility(View.GONE);
                    shareButton.setImageResource(R.drawable.share_white_btn);
                    editButton.setVisibility(View.VISIBLE);
                    editButton.setImageResource(R.drawable.card_white);
                    backImage.setBackgroundResource(R.drawable.back_btn_white);
                    actionBar.setBackgroundColor(Color.TRANSPARENT);
                }
            }
        });

        // All four first pages are requested at once. Each callback notifies its adapter only when
        // that tab is current, because any other tab is refreshed by setAdapter in switchTab.
        loadAnnouncements();
        loadTransmits();
        loadHots();
        loadMagazines();

        loadUserInfo();

        // Attaches the announcement grid immediately, so its blank placeholder rows show before
        // any data arrives.
        switchTab(0);
    }

    /**
     * getLocationInWindow fills x and y, and index 1 is the top edge in window coordinates.
     */
    private int getViewTopInWindow(View view) {
        int[] location = new int[2];
        view.getLocationInWindow(location);
        int top = location[1];
        return top;
    }

    /**
     * Builds the header. The own page posts an empty request to the user endpoint, while other
     * pages post the id to the common-user endpoint. It runs again after the edit and avatar
     * screens return OK.
     */
    private void loadUserInfo() {
        GetUserInfoRequestDTO getUserInfoRequestDTO = new GetUserInfoRequestDTO();
        String url;
        if (userId.equals(AppPreferences.getInstance(activity).getString("sp_userid")) || StringUtils.isEmpty(userId)) {
            url = ServerConfig.userUrl;
        } else {
            url = ServerConfig.commonUserUrl;
            getUserInfoRequestDTO.setId(userId);
        }
        HttpUtils.postEntitySimple(activity, url, HttpUtils.toJsonEntity(getUserInfoRequestDTO), new HttpUtils.SuccessCallback() {
            @Override
            public void onSuccess(String result, String errorMsg, String entity) {

                // Only result "1" is handled. Any other result leaves the header as it was.
                if (result.equals("1")) {
                    userInfo = JSON.parseObject(entity, GetUserInfoResponseDTO.class);

                    shareTitle = userInfo.getName() + "的主页-来自Nothing";
                    shareUserName = userInfo.getName();

                    // This hides the hot tabs when the subject count is zero. The userType check
                    // below then sets their visibility again either way, so the final visibility
                    // follows userType alone.
                    if (userInfo.getSubjectNum() == 0) {
                        headerHotLayout.setVisibility(View.GONE);
                        topHotLayout.setVisibility(View.GONE);
                    }

                    // Re-selects the first tab after every header load, including reloads after
                    // returning from editing.
                    switchTab(0);

                    if (userInfo.getUserType() == 1) {
                        headerHotLayout.setVisibility(View.VISIBLE);
                        topHotLayout.setVisibility(View.VISIBLE);
                    } else {
                        headerHotLayout.setVisibility(View.GONE);
                        topHotLayout.setVisibility(View.GONE);
                    }

                    // Each label is a fixed word followed by the count, written to both the header
                    // copy and the pinned copy.
                    headerAnnouncementTab.setText("发布 " + userInfo.getMatchNum());
                    topAnnouncementTab.setText("发布 " + userInfo.getMatchNum());
                    headerHotTab.setText("专题 " + userInfo.getSubjectNum());
                    topHotTab.setText("专题 " + userInfo.getSubjectNum());
                    headerMagazineTab.setText("BOOK " + userInfo.getMagazineNum());
                    topMagazineTab.setText("BOOK " + userInfo.getMagazineNum());
                    headerTransmitTab.setText("赞过的 " + userInfo.getPraiseNum());
                    topTransmitTab.setText("赞过的 " + userInfo.getPraiseNum());

                    // An empty description falls back to a fixed share text. The header
                    // description view is hidden separately below.
                    if (StringUtils.isEmpty(userInfo.getDescription())) {
                        shareDesc = "Nothing连接接一切有品位的人";
                    } else {
                        shareDesc = userInfo.getDescription();
                    }

                    shareUrl = "http://api.share-host.example/share/people.html?uid=" + userInfo.getId();

                    nameText.setText(userInfo.getName());

                    if (!StringUtils.isEmpty(userInfo.getDescription())) {
                        descText.setVisibility(View.VISIBLE);
                        descText.setText(userInfo.getDescription());
                    } else {
                        descText.setText("");
                        descText.setVisibility(View.GONE);
                    }

                    titleText.setText(userInfo.getName());
                    // Status 1 shows the follow icon and 2 the following icon, 3 shows mutual
                    // follow, and 4 hides the button. Any other value leaves the icon and the
                    // following flag unchanged.
                    if (userInfo.getAttentionStatus() == 1) {
                        followButton.setImageResource(R.drawable.new_follow);
                        following = false;
                    }
                    if (userInfo.getAttentionStatus() == 2) {
                        followButton.setImageResource(R.drawable.new_following);
                        following = true;
                    }
                    if (userInfo.getAttentionStatus() == 3) {
                        followButton.setImageResource(R.drawable.new_follow_each_other);
                        following = true;
                    }
                    if (userInfo.getAttentionStatus() == 4) {
                        followButton.setVisibility(View.GONE);
                    }

                    // Written as plain integers, because the follow callbacks later parse the fans
                    // text back with Integer.parseInt.
                    followsNumText.setText(userInfo.getAttentionNum() + "");
                    fansNumText.setText(userInfo.getFansNum() + "");

                    // A null head keeps the layout's default avatar and leaves headPicUrl empty
                    // for sharing.
                    if (userInfo.getHead() != null) {
                        headPicUrl = userInfo.getHead().getUrl();
                        ImageLoaderHelper.displayDefault(userInfo.getHead().getUrl(), avatarImage);
                    }

                    // Types 2 and 4 show the flag label with their own background and string, and
                    // every other type hides it. The verified icon is derived from the same type
                    // value by VerifiedIconUtil.
                    if (userInfo.getType() == 2) {
                        flagText.setVisibility(View.VISIBLE);
                        flagText.setBackgroundResource(R.drawable.bg_user_flag_nothing_blogger);
                        flagText.setText(getString(R.string.user_icon_flag_blogger));
                    } else if (userInfo.getType() == 4) {
                        flagText.setVisibility(View.VISIBLE);
                        flagText.setBackgroundResource(R.drawable.bg_user_flag_nothing_icon);
                        flagText.setText(getString(R.string.user_icon_flag_icon));
                    } else {
                        flagText.setVisibility(View.GONE);
                    }

                    VerifiedIconUtil.setVerifiedIcon(verifiedIcon, userInfo.getType());
                }
            }
        });
    }

    /**
     * Called only from openEditCard, before the activity finishes.
     */
    private void hideTopActions() {
        backImage.setVisibility(View.GONE);
        editButton.setVisibility(View.GONE);
        shareButton.setVisibility(View.GONE);
    }

    /**
     * Requests the next page of announcements for userId, or for the stored id on the own page. No
     * startId is sent on the first call. Example: a first page of 12 items sets the cursor to item
     * 11's numId, and the next call sends it.
     */
    private void loadAnnouncements() {
        if (!hasMoreAnnounce) {
            return;
        }

        FindDynamicListByUserRequestDTO findDynamicListByUserRequestDTO = new FindDynamicListByUserRequestDTO();
        if (!StringUtils.isEmpty(userId)) {
            findDynamicListByUserRequestDTO.setId(userId);
        } else {
            String uid = AppPreferences.getInstance(activity).getString("sp_userid");
            findDynamicListByUserRequestDTO.setId(uid);
        }
        if (!StringUtils.isEmpty(dynamicStartId)) {
            findDynamicListByUserRequestDTO.setStartId(dynamicStartId);
        }
        HttpUtils.postEntitySimple(activity, ServerConfig.dynamicListByUserUrl, HttpUtils.toJsonEntity(findDynamicListByUserRequestDTO), new HttpUtils.SuccessCallback() {
            @Override
            public void onSuccess(String result, String errorMsg, String entity) {
                if (result.equals("1")) {
                    GetDynamicListByUserResponseDTO getDynamicListByUserResponseDTO = JSON.parseObject(entity, GetDynamicListByUserResponseDTO.class);

                    hasMoreAnnounce = getDynamicListByUserResponseDTO.isHasNextPage();
                    announceList.addAll(getDynamicListByUserResponseDTO.getList());

                    if (announceList.size() != 0) {
                        dynamicStartId = announceList.get(announceList.size() - 1).getNumId();
                    }

                    // Hands the adapter a reference to announceList itself, so a removal made
                    // through announceAdapter.getList() in onActivityResult also shrinks
                    // announceList.
                    announceAdapter.setList(announceList);
                    // A tab that is not current gets its data when switchTab later calls
                    // setAdapter.
                    if (currentTab == 0) {
                        announceAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    /**
     * Same paging as loadAnnouncements, but it posts to the praise-list endpoint and fills
     * transmitList and transmitStartId.
     */
    private void loadTransmits() {
        if (!hasMoreTransmit) {
            return;
        }

        FindDynamicListByUserRequestDTO findDynamicListByUserRequestDTO = new FindDynamicListByUserRequestDTO();
        if (!StringUtils.isEmpty(userId)) {
            findDynamicListByUserRequestDTO.setId(userId);
        } else {
            String uid = AppPreferences.getInstance(activity).getString("sp_userid");
            findDynamicListByUserRequestDTO.setId(uid);
        }

        if (!StringUtils.isBlank(transmitStartId)) {
            findDynamicListByUserRequestDTO.setStartId(transmitStartId);
        }

        HttpUtils.postEntitySimple(activity, ServerConfig.dynamicPraiseListUrl, HttpUtils.toJsonEntity(findDynamicListByUserRequestDTO), new HttpUtils.SuccessCallback() {
            @Override
            public void onSuccess(String result, String errorMsg, String entity) {
                if (result.equals("1")) {
                    GetDynamicListByUserResponseDTO getDynamicListByUserResponseDTO = new GetDynamicListByUserResponseDTO();
                    getDynamicListByUserResponseDTO = JSON.parseObject(entity, GetDynamicListByUserResponseDTO.class);

                    transmitList.addAll(getDynamicListByUserResponseDTO.getList());

                    transmitAdapter.setList(transmitList);

                    if (transmitList.size() != 0) {
                        transmitStartId = transmitList.get(transmitList.size() - 1).getNumId();
                    }

                    // Updated after the page is appended. When it becomes false, the next getView
                    // trigger for this tab returns at once.
                    hasMoreTransmit = getDynamicListByUserResponseDTO.isHasNextPage();

                    if (currentTab == 2) {
                        transmitAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    /**
     * Pages hots into hotList. No setList is needed, because SpecialAdapter reads hotList
     * directly.
     */
    private void loadHots() {
        if (!hasMoreHots) {
            return;
        }

        GetUserHotsListRequestDTO getUserHotsListRequestDTO = new GetUserHotsListRequestDTO();
        if (!StringUtils.isEmpty(userId)) {
            getUserHotsListRequestDTO.setId(userId);
        } else {
            getUserHotsListRequestDTO.setId(AppPreferences.getInstance(activity).getString("sp_userid"));
        }

        if (!StringUtils.isBlank(hotsStartId)) {
            getUserHotsListRequestDTO.setStartId(hotsStartId);
        }

        HttpUtils.postEntitySimple(activity, ServerConfig.subjectListByUserUrl, HttpUtils.toJsonEntity(getUserHotsListRequestDTO), new HttpUtils.SuccessCallback() {
            @Override
            public void onSuccess(String result, String errorMsg, String entity) {
                if (result.equals("1")) {
                    GetHotsListByUserResponseDTO getHotsListByUserResponseDTO = JSON.parseObject(entity, GetHotsListByUserResponseDTO.class);

                    hotList.addAll(getHotsListByUserResponseDTO.getList());

                    if (hotList.size() != 0) {
                        hotsStartId = hotList.get(hotList.size() - 1).getNumId();
                    }

                    hasMoreHots = getHotsListByUserResponseDTO.isHasNextPage();

                    if (currentTab == 1) {
                        hotAdapter.notifyDataSetChanged();
                    }

                }
            }
        });
    }

    /**
     * 监听返回键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                finishWithResult();
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.headerview_person_center_avatar:
                openAvatar();
                break;
            case R.id.headerview_person_center_follow:
                // Following requires a login. When checkLogin returns false, nothing else happens.
                if (!MyApplication.checkLogin(activity)) {
                    return;
                }
                FollowUserModel followUserModel = new FollowUserModel();
                // The following flag picks follow or unfollow. On success the flag flips and the
                // fans text is parsed and changed by one, for example "12" becomes "13". A follow
                // status of 3 shows the mutual icon and 2 the following icon, and any other status
                // keeps the old icon.
                if (!following) {
                    followUserModel.follow(activity, userId, new FollowUserModel.Callback() {
                        @Override
                        public void callback(int status) {
                            following = true;
                            if (status == 3) {
                                followButton.setImageResource(R.drawable.new_follow_each_other);
                            } else if (status == 2) {
                                followButton.setImageResource(R.drawable.new_following);
                            }
                            fansNumText.setText(Integer.parseInt(fansNumText.getText().toString()) + 1 + "");
                        }
                    });
                } else {
                    // Unfollowing always returns to the plain follow icon and lowers the parsed
                    // fans count by one, for example "13" becomes "12".
                    followUserModel.unfollow(activity, userId, new FollowUserModel.Callback() {
                        @Override
                        public void callback(int status) {
                            following = false;
                            followButton.setImageResource(R.drawable.new_follow);
                            fansNumText.setText(Integer.parseInt(fansNumText.getText().toString()) - 1 + "");
                        }
                    });
                }
                break;
            // Nothing in this class makes the recommendation section visible again once it has
            // been hidden.
            case R.id.headerview_person_center_close_recommend:
                if (recommendMasterPart.getVisibility() == View.VISIBLE) {
                    recommendMasterPart.setVisibility(View.GONE);
                }
                break;
            case R.id.activity_person_center_finish:
                finishWithResult();
                break;
            case R.id.activity_person_center_edit_bt:
                openEditCard();
                break;
            case R.id.activity_person_center_share_bt:
                share();
                break;
            // The header tab layouts and the pinned tab layouts map to the same indices: 0
            // announcements, 1 hots, 2 transmits, 3 magazines.
            case R.id.activity_person_center_show_tabs_announce:
                switchTab(0);
                break;
            case R.id.activity_person_center_show_tabs_follow_hot:
                switchTab(1);
                break;
            case R.id.activity_person_center_show_tabs_transmit:
                switchTab(2);
                break;
            case R.id.activity_person_center_show_tabs_magazine:
                switchTab(3);
                break;
            case R.id.activity_person_center_annoucement_tab_rl:
                switchTab(0);
                break;
            case R.id.activity_person_center_hots_tab_rl:
                switchTab(1);
                break;
            case R.id.activity_person_center_transmit_tab_rl:
                switchTab(2);
                break;
            case R.id.activity_person_center_magazine_tab_rl:
                switchTab(3);
                break;
            case R.id.headerview_person_center_edit_user_info:
                editOrMessage();
                break;
            case R.id.activity_person_center_follows:
                openFollows();
                break;
            case R.id.activity_person_center_fans:
                openFans();
                break;
        }
    }

    /**
     * Opens the avatar screen with the user id and the avatar URL, or an empty URL without a head
     * picture. An OK result under request code 2131 reloads the header.
     */
    private void openAvatar() {
        if (userInfo == null) {
            return;
        }
        Intent intent = new Intent(activity, SaveAvatarActivity.class);
        intent.putExtra("id", userInfo.getId());
        intent.putExtra("url", userInfo.getHead() != null ? userInfo.getHead().getUrl() : "");
        startActivityForResult(intent, 2131);
    }

    /**
     * 生成结果并退出
     */
    private void finishWithResult() {
        setResult(RESULT_OK);
        finish();
        overridePendingTransition(R.anim.no_move_0, R.anim.no_move_0);
    }

    /**
     * 隐藏顶部按钮并以取消结果退出
     */
    private void openEditCard() {
        // Logs an analytics event, hides the back, edit and share buttons, and finishes with
        // RESULT_CANCELED and a slide-out animation.
        MobclickAgent.onEvent(activity, "Profile_personal_card");
        hideTopActions();

        setResult(RESULT_CANCELED);

        finish();
        overridePendingTransition(R.anim.no_move, R.anim.out_to_down);
    }

    /**
     * Builds the share bean from the fields loadUserInfo filled, anchors a new popup to the share
     * button, and shows the dim shadow. The popup's dismiss listener hides the shadow again, and
     * each call replaces shareDialog.
     */
    private void share() {
        MobclickAgent.onEvent(activity, "Profile_share_button");

        ShareBean shareBean = new ShareBean();
        shareBean.setUserName(shareUserName);
        shareBean.setTitle(shareTitle);
        shareBean.setContext(shareDesc);
        shareBean.setUrl(shareUrl);
        shareBean.setPicUrl(headPicUrl);
        shareDialog = new SharePopup(activity, shareButton, shareBean, new SharePopup.DismissListener() {

            @Override
            public void onDismissed() {
                shadowView.setVisibility(View.GONE);
            }
        });
        shareDialog.showPopup();
        shadowView.setVisibility(View.VISIBLE);
    }

    /**
     * currentTab is set first so that the scroll listener and the loader callbacks see the new
     * tab. The chosen tab turns black in both bars, its adapter is attached, and its saved
     * first-visible row is restored. Analytics events fire only for tabs 0 and 2.
     */
    private void switchTab(int tabPos) {
        currentTab = tabPos;
        if (tabPos == 0) {

            MobclickAgent.onEvent(activity, "Profile_publish_table");

            headerAnnouncementTab.setTextColor(COLOR_BLACK);
            topAnnouncementTab.setTextColor(COLOR_BLACK);

            topHotTab.setTextColor(COLOR_GRAY);
            headerHotTab.setTextColor(COLOR_GRAY);

            topTransmitTab.setTextColor(COLOR_GRAY);
            headerTransmitTab.setTextColor(COLOR_GRAY);

            topMagazineTab.setTextColor(COLOR_GRAY);
            headerMagazineTab.setTextColor(COLOR_GRAY);

            listView.setAdapter(announceAdapter);
            listView.setSelection(announceScrollPos);
        } else if (tabPos == 1) {
            topAnnouncementTab.setTextColor(COLOR_GRAY);
            headerAnnouncementTab.setTextColor(COLOR_GRAY);

            topHotTab.setTextColor(COLOR_BLACK);
            headerHotTab.setTextColor(COLOR_BLACK);

            topTransmitTab.setTextColor(COLOR_GRAY);
            headerTransmitTab.setTextColor(COLOR_GRAY);


            topMagazineTab.setTextColor(COLOR_GRAY);
            headerMagazineTab.setTextColor(COLOR_GRAY);

            listView.setAdapter(hotAdapter);
            listView.setSelection(hotScrollPos);
        } else if (tabPos == 2) {

            MobclickAgent.onEvent(activity, "Profile_repost_table");

            topTransmitTab.setTextColor(COLOR_BLACK);
            headerTransmitTab.setTextColor(COLOR_BLACK);

            topHotTab.setTextColor(COLOR_GRAY);
            headerHotTab.setTextColor(COLOR_GRAY);

            topAnnouncementTab.setTextColor(COLOR_GRAY);
            headerAnnouncementTab.setTextColor(COLOR_GRAY);

            topMagazineTab.setTextColor(COLOR_GRAY);
            headerMagazineTab.setTextColor(COLOR_GRAY);

            listView.setAdapter(transmitAdapter);
            listView.setSelection(transmitScrollPos);
        } else if (tabPos == 3) {
            topTransmitTab.setTextColor(COLOR_GRAY);
            headerTransmitTab.setTextColor(COLOR_GRAY);

            topHotTab.setTextColor(COLOR_GRAY);
            headerHotTab.setTextColor(COLOR_GRAY);

            topAnnouncementTab.setTextColor(COLOR_GRAY);
            headerAnnouncementTab.setTextColor(COLOR_GRAY);

            topMagazineTab.setTextColor(COLOR_BLACK);
            headerMagazineTab.setTextColor(COLOR_BLACK);

            listView.setAdapter(magazineAdapter);
            listView.setSelection(magazineScrollPos);
        }
    }

    /**
     * Magazines page by two values: the create time of the last magazine received and the running
     * row count. No start time is sent before the first page.
     */
    private void loadMagazines() {
        if (!hasMoreMagazines) {
            return;
        }
        UserCreatedMagazineRequestDTO userCreatedMagazineRequestDTO = new UserCreatedMagazineRequestDTO();
        if (!StringUtils.isEmpty(userId)) {
            userCreatedMagazineRequestDTO.setId(userId);
        } else {
            String uid = AppPreferences.getInstance(activity).getString("sp_userid");
            userCreatedMagazineRequestDTO.setId(uid);
        }
        if (!StringUtils.isEmpty(magazineStartTime)) {
            userCreatedMagazineRequestDTO.setStartTime(magazineStartTime);
        }
        userCreatedMagazineRequestDTO.setStartRow(magazineStartRow);

        HttpUtils.postEntitySimple(activity, ServerConfig.magazineListByUserUrl, HttpUtils.toJsonEntity(userCreatedMagazineRequestDTO), new HttpUtils.SuccessCallback() {
            @Override
            public void onSuccess(String result, String errorMsg, String entity) {
                if (result.equals("1")) {
                    FindHotListByFindDTO findHotListByFindDTO = JSON.parseObject(entity, FindHotListByFindDTO.class);

                    // hasNextPage is stored even when the page is empty. A null or empty list
                    // leaves the cursor, the row count and magazineList unchanged.
                    hasMoreMagazines = findHotListByFindDTO.getHasNextPage();
                    if (!(findHotListByFindDTO.getList() == null || findHotListByFindDTO.getList().size() == 0)) {
                        magazineStartTime = findHotListByFindDTO.getList().get(findHotListByFindDTO.getList().size() - 1).getCreateTime();
                        magazineStartRow = magazineStartRow + findHotListByFindDTO.getList().size();
                        magazineList.addAll(findHotListByFindDTO.getList());
                    }

                    if (currentTab == 3) {
                        magazineAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }


    /**
     * Shows dynamics as a grid of three images per row. Row p holds items 3p, 3p+1 and 3p+2, and a
     * tap on an image opens its match detail.
     */
    class DynamicAdapter extends BaseAdapter {

        /**
         * The adapter's own empty list is used until setList replaces it with a reference to the
         * activity's list.
         */
        List<Dynamic> dynamics = new ArrayList<>();

        public DynamicAdapter() {
        }

        /**
         * Returns the live list, and onActivityResult removes a deleted tile through it.
         */
        public List<Dynamic> getList() {
            return dynamics;
        }

        public void setList(List<Dynamic> list) {
            dynamics = list;
        }

        /**
         * (size+2)/3 is the number of rows needed for size items, with a minimum of 3. Examples: 0
         * items give 3 blank rows, 7 give 3 rows, and 10 give 4.
         */
        @Override
        public int getCount() {
            if ((dynamics.size() + 2) / 3 < 3) {
                return 3;
            }
            return (dynamics.size() + 2) / 3;
        }

        @Override
        public Object getItem(int position) {
            return dynamics.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Drawing the last row requests the next page of whichever grid tab is current. An empty
         * list never triggers a request from here.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (getCount() == position + 1 && !dynamics.isEmpty()) {
                if (currentTab == 0) {  //获取发布的数据
                    loadAnnouncements();
                } else if (currentTab == 2) {//获取转发的数据
                    loadTransmits();
                }
            }

            DynamicHolder holder;
            // Reuses the recycled row and its holder when one is offered, so every cell's
            // visibility must be set again below.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_person_center_annoucement, null);
                holder = new DynamicHolder();
                holder.pic1 = (ImageView) convertView.findViewById(R.id.item_person_center_announcement_iv1);
                holder.honor1 = (ImageView) convertView.findViewById(R.id.item_person_center_announcement_icon1);
                holder.pic2 = (ImageView) convertView.findViewById(R.id.item_person_center_announcement_iv2);
                holder.honor2 = (ImageView) convertView.findViewById(R.id.item_person_center_announcement_icon2);
                holder.pic3 = (ImageView) convertView.findViewById(R.id.item_person_center_announcement_iv3);
                holder.honor3 = (ImageView) convertView.findViewById(R.id.item_person_center_announcement_icon3);
                convertView.setTag(holder);
            } else {
                holder = (DynamicHolder) convertView.getTag();
            }

            // All three images are given pic1's LayoutParams object.
            ViewGroup.LayoutParams layoutParams = holder.pic1.getLayoutParams();

            holder.pic1.setLayoutParams(layoutParams);
            holder.pic2.setLayoutParams(layoutParams);
            holder.pic3.setLayoutParams(layoutParams);

            // The first cell is filled whenever the row has at least one item, that is when index
            // 3p exists.
            int dynamicSize = dynamics.size();
            if (dynamicSize >= position * 3 + 1) {
                ImageLoaderHelper.displayPicture(dynamics.get(position * 3).getMatch().getPicture(), holder.pic1);
                if (dynamics.get(position * 3).getMatch().getMaxHonor() != null) {
                    holder.honor1.setVisibility(View.VISIBLE);
                    ImageLoaderHelper.displayPicture(dynamics.get(position * 3).getMatch().getMaxHonorPic(), holder.honor1);
                } else {
                    holder.honor1.setVisibility(View.GONE);
                }
            }
            // Stores the flat index, 3p here, so that onActivityResult can remove the same item if
            // the detail screen reports a deletion.
            holder.pic1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, MatchDetailActivity.class);
                    intent.putExtra("intent_key_dynamic_id", dynamics.get(position * 3).getId());
                    clickedPosition = position * 3;
                    startActivityForResult(intent, MatchDetailActivity.REQUEST_CODE_MATCH);
                }
            });
            // Row starts beyond the data: a padding row, for example row 2 with 4 items. When the
            // row's first item is the last item, for example row 2 with 7 items, only the first
            // cell shows.
            if (position * 3 + 1 > dynamics.size()) {
                holder.pic1.setVisibility(View.INVISIBLE);
                holder.pic2.setVisibility(View.INVISIBLE);
                holder.pic3.setVisibility(View.INVISIBLE);

                return convertView;
            } else if (position * 3 + 1 == dynamics.size()) {
                holder.pic1.setVisibility(View.VISIBLE);
                holder.pic2.setVisibility(View.INVISIBLE);
                holder.pic3.setVisibility(View.INVISIBLE);

                return convertView;
            }
            holder.pic1.setVisibility(View.VISIBLE);
            holder.pic2.setVisibility(View.VISIBLE);
            holder.pic3.setVisibility(View.VISIBLE);

            // Reached only when item 3p+1 exists. The second cell loads its picture and honor by
            // URL, while the first and third cells pass the picture objects.
            ImageLoaderHelper.displayDefault(dynamics.get(position * 3 + 1).getMatch().getPicture().getUrl(), holder.pic2);
            if (dynamics.get(position * 3 + 1).getMatch().getMaxHonor() != null) {
                holder.honor2.setVisibility(View.VISIBLE);
                ImageLoaderHelper.displayDefault(dynamics.get(position * 3 + 1).getMatch().getMaxHonorPic().getUrl(), holder.honor2);
            } else {
                holder.honor2.setVisibility(View.GONE);
            }
            // Records index 3p+1 for removal after a deletion.
            holder.pic2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, MatchDetailActivity.class);
                    intent.putExtra("intent_key_dynamic_id", dynamics.get(position * 3 + 1).getId());
                    clickedPosition = position * 3 + 1;
                    startActivityForResult(intent, MatchDetailActivity.REQUEST_CODE_MATCH);
                }
            });
            if (position * 3 + 2 > dynamics.size()) {
                holder.pic1.setVisibility(View.VISIBLE);
                holder.pic2.setVisibility(View.VISIBLE);
                holder.pic3.setVisibility(View.INVISIBLE);
            }
            // Exactly two items in this row, for example row 2 with 8 items, so the third cell
            // stays hidden.
            if (position * 3 + 2 == dynamics.size()) {
                holder.pic1.setVisibility(View.VISIBLE);
                holder.pic2.setVisibility(View.VISIBLE);
                holder.pic3.setVisibility(View.INVISIBLE);

                return convertView;
            }
            holder.pic1.setVisibility(View.VISIBLE);
            holder.pic2.setVisibility(View.VISIBLE);
            holder.pic3.setVisibility(View.VISIBLE);

            // Full row: the third cell shows item 3p+2 and its honor icon when a max honor is set.
            ImageLoaderHelper.displayPicture(dynamics.get(position * 3 + 2).getMatch().getPicture(), holder.pic3);
            if (dynamics.get(position * 3 + 2).getMatch().getMaxHonor() != null) {
                holder.honor3.setVisibility(View.VISIBLE);
                ImageLoaderHelper.displayPicture(dynamics.get(position * 3 + 2).getMatch().getMaxHonorPic(), holder.honor3);
            } else {
                holder.honor3.setVisibility(View.GONE);
            }
            holder.pic3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, MatchDetailActivity.class);
                    intent.putExtra("intent_key_dynamic_id", dynamics.get(position * 3 + 2).getId());
                    // Records index 3p+2 for removal after a deletion.
                    clickedPosition = position * 3 + 2;
                    startActivityForResult(intent, MatchDetailActivity.REQUEST_CODE_MATCH);
                }
            });

            return convertView;
        }

        class DynamicHolder {

            ImageView pic1;
            ImageView pic2;
            ImageView pic3;

            ImageView honor1;
            ImageView honor2;
            ImageView honor3;
        }
    }

    /**
     * One row per hot item, with at least 2 rows. For example, 0 to 2 items give 2 rows and 5
     * items give 5.
     */
    class SpecialAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            if (hotList == null) {
                return 0;
            }
            if (hotList.size() <= 2) {
                return 2;
            }
            return hotList.size();
        }

        @Override
        public Object getItem(int position) {
            return getSpecial(position);
        }

        /**
         * Valid only for positions below hotList.size(). getView returns before calling it on
         * placeholder rows.
         */
        public Special getSpecial(int position) {
            return hotList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * A new row view is inflated on every call, so a missing picture or an empty title simply
         * keeps the layout defaults.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            convertView = inflater.inflate(R.layout.item_special_center, null);
            SpecialHolder specialHolder = new SpecialHolder();
            specialHolder.pictureView = (ImageView) convertView.findViewById(R.id.item_special_center_pic);
            specialHolder.titleText = (TextView) convertView.findViewById(R.id.item_special_center_tv_title);
            specialHolder.contentText = (TextView) convertView.findViewById(R.id.item_special_center_tv_context);

            // Placeholder rows beyond the data are blank and return before the paging trigger.
            // With 1 item, row 1 is a placeholder and requests nothing.
            if (position >= hotList.size()) {
                specialHolder.pictureView.setVisibility(View.INVISIBLE);
                specialHolder.titleText.setVisibility(View.INVISIBLE);
                specialHolder.contentText.setVisibility(View.INVISIBLE);

                return convertView;
            }

            if (getSpecial(position).getPicture() != null) {
                ImageLoaderHelper.displayPicture(getSpecial(position).getPicture(), specialHolder.pictureView);
            }

            if (!StringUtils.isEmpty(getSpecial(position).getTitle())) {
                specialHolder.titleText.setText(getSpecial(position).getTitle());
            }
            if (!StringUtils.isEmpty(getSpecial(position).getSubTitle())) {
                specialHolder.contentText.setText(getSpecial(position).getSubTitle());
            }

            // Tapping the picture opens the hot's page in the web view, without an access token.
            specialHolder.pictureView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openWebview(getSpecial(position).getUrl(), getSpecial(position).getId());
                }
            });

            // The last real row requests the next page. For example, with 2 items, row 1 triggers
            // loadHots, which returns at once when hasMoreHots is false.
            if (position == getCount() - 1) {
                loadHots();
            }
            return convertView;
        }

        class SpecialHolder {
            ImageView pictureView;
            TextView titleText;
            TextView contentText;
        }
    }

    /**
     * One card per magazine, with at least 2 rows. Placeholder rows hide the whole card.
     */
    class MagazineAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            if (magazineList == null) {
                return 0;
            }
            if (magazineList.size() < 2) {
                return 2;
            }
            return magazineList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * Reuses the recycled card and its holder, so every visibility and listener is set again
         * for real rows.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            MagazineHolder holder;
            if (convertView != null) {
                holder = (MagazineHolder) convertView.getTag();
            } else {
                convertView = inflater.inflate(R.layout.item_my_magazine, null);
                holder = new MagazineHolder();
                convertView.setTag(holder);
                holder.title = (TextView) convertView.findViewById(R.id.item_my_magazine_title);
                holder.hotNum = (TextView) convertView.findViewById(R.id.item_my_magazine_hotnum);
                holder.pic1 = (ImageView) convertView.findViewById(R.id.item_my_magazine_pic1);
                holder.pic2 = (ImageView) convertView.findViewById(R.id.item_my_magazine_pic2);
                holder.pic3 = (ImageView) convertView.findViewById(R.id.item_my_magazine_pic3);
                holder.deleteText = (TextView) convertView.findViewById(R.id.item_my_magazine_delete);
                holder.backView = convertView.findViewById(R.id.item_my_magazine_back);
                holder.picPart = convertView.findViewById(R.id.item_my_magazine_pic_part);
            }

            if (position >= magazineList.size()) {
                holder.backView.setVisibility(View.INVISIBLE);

                return convertView;
            }
            holder.backView.setVisibility(View.VISIBLE);

            holder.title.setText(magazineList.get(position).getTitle());
            holder.hotNum.setText(magazineList.get(position).getHotNum() + "");
            holder.deleteText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteMagazine(position);
                }
            });
            // The picture strip is hidden for a magazine with no dynamics. With 1, 2 or 3 or more
            // dynamics, the matching number of cells is filled from the first items.
            if (magazineList.get(position).getDynamics() == null || magazineList.get(position).getDynamics().size() == 0) {
                holder.picPart.setVisibility(View.GONE);
            } else {
                holder.picPart.setVisibility(View.VISIBLE);
            }

            int dynamicCount = magazineList.get(position).getDynamics() == null ? 0 : magazineList.get(position).getDynamics().size();
            if (dynamicCount == 1) {
                ImageLoaderHelper.displayPicture(magazineList.get(position).getDynamics().get(0).getMatch().getPicture(), holder.pic1);
                holder.pic2.setVisibility(View.INVISIBLE);
                holder.pic3.setVisibility(View.INVISIBLE);
            }
            if (dynamicCount == 2) {
                ImageLoaderHelper.displayPicture(magazineList.get(position).getDynamics().get(0).getMatch().getPicture(), holder.pic1);
                ImageLoaderHelper.displayPicture(magazineList.get(position).getDynamics().get(1).getMatch().getPicture(), holder.pic2);
                holder.pic2.setVisibility(View.VISIBLE);
                holder.pic3.setVisibility(View.INVISIBLE);
            }
            if (dynamicCount >= 3) {
                holder.pic2.setVisibility(View.VISIBLE);
                holder.pic3.setVisibility(View.VISIBLE);
                ImageLoaderHelper.displayPicture(magazineList.get(position).getDynamics().get(0).getMatch().getPicture(), holder.pic1);
                ImageLoaderHelper.displayPicture(magazineList.get(position).getDynamics().get(1).getMatch().getPicture(), holder.pic2);
                ImageLoaderHelper.displayPicture(magazineList.get(position).getDynamics().get(2).getMatch().getPicture(), holder.pic3);
            }

            // Tapping the card opens the magazine's share URL in the web view, with the stored
            // token when there is one.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openWebviewWithToken(magazineList.get(position).getShareUrl(), magazineList.get(position).getId());
                }
            });

            // Drawing the last real row requests the next magazine page. A placeholder row returns
            // before this point.
            if (position == getCount() - 1) {
                loadMagazines();
            }

            return convertView;
        }

        /**
         * The position is captured when the row is bound. After the server confirms the delete,
         * that index is removed locally and the list redraws, which rebinds every remaining row's
         * listener to its new position.
         */
        private void deleteMagazine(final int position) {
            DelMagazineRequestDTO delMagazineRequestDTO = new DelMagazineRequestDTO();
            delMagazineRequestDTO.setMagazineId(magazineList.get(position).getId());
            HttpUtils.postEntitySimple(activity, ServerConfig.deleteMagazineUrl, HttpUtils.toJsonEntity(delMagazineRequestDTO), new HttpUtils.SuccessCallback() {
                @Override
                public void onSuccess(String result, String errorMsg, String entity) {
                    if (result.equals("1")) {
                        showToast("\u522a\u9664\u6210\u529f");
                        magazineList.remove(position);
                        magazineAdapter.notifyDataSetChanged();
                    }
                }
            });
        }

        class MagazineHolder {
            TextView title;
            TextView hotNum;
            TextView deleteText;
            ImageView pic1;
            ImageView pic2;
            ImageView pic3;
            View picPart;
            View backView;
        }

    }

    /**
     * Passes the displayed name and the user id, falling back to the stored signed-in id when
     * userId is empty.
     */
    private void openFollows() {
        Intent intent = new Intent(activity, MyFollowsActivity.class);
        intent.putExtra("user_name", nameText.getText().toString());

        if (!StringUtils.isEmpty(userId)) {
            intent.putExtra("user_id", userId);
        } else {
            String uid = AppPreferences.getInstance(activity).getString("sp_userid");
            intent.putExtra("user_id", uid);
        }

        startActivity(intent);
    }

    /**
     * Same parameters as openFollows, sent to the fans screen.
     */
    private void openFans() {
        Intent intent = new Intent(activity, MyFansActivity.class);
        intent.putExtra("user_name", nameText.getText().toString());

        if (!StringUtils.isEmpty(userId)) {
            intent.putExtra("user_id", userId);
        } else {
            String uid = AppPreferences.getInstance(activity).getString("sp_userid");
            intent.putExtra("user_id", uid);
        }

        startActivity(intent);
    }

    /**
     * 打开专题网页
     */
    private void openWebview(String url, String businessId) {
        Intent intent = new Intent(activity, HotsWebviewActivity.class);
        intent.putExtra("webview_url", url);
        intent.putExtra("business_id", businessId);
        activity.startActivity(intent);
    }

    /**
     * Like openWebview, but it also passes the stored user token when that token is non-empty.
     */
    private void openWebviewWithToken(String url, String businessId) {
        Intent intent = new Intent(activity, HotsWebviewActivity.class);
        intent.putExtra("webview_url", url);
        intent.putExtra("business_id", businessId);
        if (!StringUtils.isEmpty(AppPreferences.getInstance(activity).getString("sp_usertoken"))) {
            intent.putExtra("webview_accesstoken", AppPreferences.getInstance(activity).getString("sp_usertoken"));
        }

        activity.startActivity(intent);
    }

    /**
     * 编辑资料 or 私信
     */
    private void editOrMessage() {
        // Stops here when StartActivityUtil.requireLogin returns true.
        if (StartActivityUtil.requireLogin(this)) {
            return;
        }
        // On the own page this opens profile editing, whose OK result under REQUEST_CODE_EDIT_DATA reloads the
        // header. On another user's page it opens a chat, which needs the name from the loaded
        // userInfo.
        if (userId.equals(AppPreferences.getInstance(activity).getString("sp_userid")) || StringUtils.isEmpty(userId)) {
            // 自己的界面
            Intent intent = new Intent(activity, EditDataActivity.class);
            startActivityForResult(intent, EditDataActivity.REQUEST_CODE_EDIT_DATA);
        } else {
            if (userInfo == null) {
                return;
            }
            ChatRecordActivity.start(activity, userInfo.getName(), userId);

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only RESULT_OK is handled. REQUEST_CODE_MATCH comes from the grid tiles, REQUEST_CODE_EDIT_DATA from
        // profile editing, and 2131 from the avatar screen.
        if (resultCode == RESULT_OK)
            switch (requestCode) {
                case MatchDetailActivity.REQUEST_CODE_MATCH:
                    // The detail screen returns OK whenever it closes; only a deletion that it
                    // reports removes the tapped tile.
                    if (data == null || !data.getBooleanExtra(MatchDetailActivity.EXTRA_DELETE, false)) {
                        break;
                    }
                    // The removal goes through the adapter's list, which is the activity's list
                    // itself, so the page data shrinks with it. A deletion is applied only while
                    // tab 0 or 2 is current.
                    if (currentTab == 0) {
                        announceAdapter.getList().remove(clickedPosition);
                        announceAdapter.notifyDataSetChanged();
                    } else if (currentTab == 2) {
                        transmitAdapter.getList().remove(clickedPosition);
                        transmitAdapter.notifyDataSetChanged();
                    }
                    break;
                case EditDataActivity.REQUEST_CODE_EDIT_DATA:
                    // Passes OK on to this activity's caller, then reloads the header with the
                    // edited data.
                    setResult(RESULT_OK);
                    loadUserInfo();
                    break;
                case 2131:
                    setResult(RESULT_OK);
                    loadUserInfo();
                    break;

            }

        // Every result, whatever its code, is also handed to the share helper once a share popup
        // has been created.
        if (shareDialog != null) {
            shareDialog.getShareHelper().onActivityResult(this, requestCode, resultCode, data);
        }

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

        UMShareAPI.get(this).release();
    }

}
