/*
 * Shows a user's profile page: a header with avatar, name, description and verification badge
 * above a three-column grid of that user's works, which is paged in by scrolling. parseIntent
 * decides whose profile it is and whether it is the signed-in user's own. For the own profile the
 * header comes from stored preferences; for anyone else it is fetched through
 * PersonalDetailPresenter, which calls back into onUserInfoLoaded. The works list always goes
 * through the presenter, and each onDynamicListLoaded result appends a page and sets startId as
 * the cursor for the next request. The title bar's right button and the bottom button do different
 * things for self and for others.
 */
package com.beldador.nothing.version2.marketing.personalcenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beldador.nothing.R;
import com.beldador.nothing.activity.main.tabs.me.PersonCenterBackActivity;
import com.beldador.nothing.activity.match.MatchDetailActivity;
import com.beldador.nothing.activity.setting.EditDataActivity;
import com.beldador.nothing.application.MyApplication;
import com.beldador.nothing.module.model.dto.request.FindDynamicListByUserRequestDTO;
import com.beldador.nothing.module.model.dto.request.GetUserInfoRequestDTO;
import com.beldador.nothing.module.model.dto.response.GetDynamicListByUserResponseDTO;
import com.beldador.nothing.module.model.dto.response.GetUserInfoResponseDTO;
import com.beldador.nothing.util.AppPreferences;
import com.beldador.nothing.util.CustomPopup;
import com.beldador.nothing.util.ImageLoaderHelper;
import com.beldador.nothing.version2.adapter.LoadMoreAdapter;
import com.beldador.nothing.version2.adapter.RecyclerItemClickListener;
import com.beldador.nothing.version2.base.BaseMVPActivity;
import com.beldador.nothing.version2.base.MvpContract;
import com.beldador.nothing.version2.marketing.makeorder.CooperationRequireActivity;
import com.beldador.nothing.version2.marketing.personalcenter.adapter.MatchAdapter;
import com.beldador.nothing.widget.GridSpacingItemDecoration;
import com.beldador.nothing.widget.TitleBar;
import com.taltato.common.module.bean.Dynamic;
import com.taltato.common.util.DensityUtil;
import com.taltato.common.util.StringUtils;
import com.taltato.common.util.ToastUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 个人资料页面
 */

public class PersonalDetailActivity extends BaseMVPActivity
        implements View.OnClickListener, LoadMoreAdapter.LoadMoreListener, RecyclerItemClickListener.OnItemClickListener,
        PersonalDetailContract.PersonalDetailView{

    /**
     * Gap between grid cells in dp; initRecyclerView converts it to pixels before passing it to
     * the decoration.
     */
    public static final int SPACING_DP = 8;

    /**
     * Id of the profile being shown. It is set once in parseIntent and then used by every request
     * and by the screens opened from here.
     */
    private String userId = "";
    private String avatarUrl = "";
    private String userName = "";//用户昵称
    private String genderText = "";//用户性别
    private String description = "";//用户简介
    /**
     * Verification type as a string, compared against "1" to "4" in showVerifiedIcon. For other
     * users it is the numeric type from the server turned into a string.
     */
    private String userType;//用户认证
    /**
     * Compared with the stored "sp_userid" in parseIntent. It selects local data versus a server
     * request in loadUserInfo and chooses what the buttons do.
     */
    private boolean isSelf = true;//判断是否查看自己的个人中心

    private TitleBar actionBar;
    private RecyclerView recyclerView;
    private LoadMoreAdapter adapter;
    private MatchAdapter dataSource;
    private FindDynamicListByUserRequestDTO request;//请求作品列表json
    private View headerView;//headerView
    private Button bottomButton;
    private CircleImageView userImg;//用户头像
    private TextView otherCommentNumView;
    /**
     * Paging cursor: the numId of the last item loaded so far. It stays null until the first page
     * arrives, so the first request is sent without one.
     */
    private String startId;
    /**
     * Adapter position of the last work opened. Header rows are counted, and onActivityResult
     * refreshes this row when the detail screen returns.
     */
    private int clickedPosition;
    private TextView userNameView;//用户名称
    private TextView dotView;//点的表示
    private ImageView verifyImg;
    private LinearLayout weiboLayout;//微博粉丝layout
    private TextView weiboNumView;//微博粉丝多少
    private LinearLayout yueYongLayout;//约拍次数
    private TextView yueyongNumView;//约拍次数
    private TextView descView;
    private TextView matchNoTipView;
    private TextView selfRepeatNumView;
    private TextView selfPraiseNumView;
    private TextView selfCommentNumView;
    private TextView otherRepeatNumView;
    private TextView otherPraiseNumView;

    /**
     * Action string published for other components; it is not read anywhere in this class.
     */
    public static final String UPDATE_ACTION = "PersonalDetailActivity_updata";
    /**
     * Intent extra carrying the user id. parseIntent reads it only when there is no "data" list
     * extra.
     */
    public static final String KEY_USER_ID = "intent_key_user_id";

    @Override
    public MvpContract.Presenter createPresenter() {
        return newPresenter();
    }

    /**
     * Returns the concrete presenter type, so the casts on presenter elsewhere in this class hold.
     */
    public PersonalDetailPresenter newPresenter(){
        return  new PersonalDetailPresenter(this);
    }

    /**
     * Launches this screen for the given user id through KEY_USER_ID.
     */
    public static void start(Context context,String userId){
        Intent intent=new Intent(context,PersonalDetailActivity.class);
        intent.putExtra(KEY_USER_ID,userId);
        context.startActivity(intent);
    }

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_personal_detail);
    }

    @Override
    public void initViews() {
        // The header is inflated without a parent and is added to the adapter later in
        // initRecyclerView. Every header view below is therefore looked up on headerView, not on
        // the activity.
        headerView = LayoutInflater.from(this).inflate(R.layout.head_view_personal_detail, null);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview_personal_detail);
        bottomButton = (Button) findViewById(R.id.btn_personal_detail_bottom);
        userImg = (CircleImageView) headerView.findViewById(R.id.circleimage_personal_detail_avator);
        verifyImg = (ImageView) headerView.findViewById(R.id.iv_personal_detail_verified);
        userNameView = (TextView) headerView.findViewById(R.id.tv_personal_detail_nickname);
        weiboLayout = (LinearLayout) headerView.findViewById(R.id.ll_personal_detail_weibo_fans);
        weiboNumView = (TextView) headerView.findViewById(R.id.tv_personal_detail_weibo_fans);
        dotView = (TextView) headerView.findViewById(R.id.tv_personal_detail_dot);
        yueYongLayout = (LinearLayout) headerView.findViewById(R.id.ll_personal_detail_cooperation_num);
        yueyongNumView = (TextView) headerView.findViewById(R.id.tv_personal_detail_cooperation_num);
        descView = (TextView) headerView.findViewById(R.id.tv_personal_detail_desc);
        selfRepeatNumView = (TextView) headerView.findViewById(R.id.tv_personal_detail_self_repeat_num);
        selfPraiseNumView = (TextView) headerView.findViewById(R.id.tv_personal_detail_self_praise_num);
        selfCommentNumView = (TextView) headerView.findViewById(R.id.tv_personal_detail_self_comment_num);
        otherRepeatNumView = (TextView) headerView.findViewById(R.id.tv_personal_detail_other_repeat_num);
        otherPraiseNumView = (TextView) headerView.findViewById(R.id.tv_personal_detail_other_praise_num);
        otherCommentNumView = (TextView) headerView.findViewById(R.id.tv_personal_detail_other_comment_num);
        matchNoTipView = (TextView) headerView.findViewById(R.id.tv_match_no_tip);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Order matters here. userId and isSelf must be set before the requests use them, and the
        // title bar and adapter must exist before any response touches them.
        parseIntent();
        initActionBar();
        initRecyclerView();
        loadUserInfo();
        requestDynamicList();
    }

    /**
     * 请求作品列表
     */
    private void requestDynamicList() {
        // The request object is created once and reused, so a cursor set on it stays for later
        // pages.
        if (request == null) {
            request = new FindDynamicListByUserRequestDTO();
        }
        request.setId(userId);
        // No cursor is set until a page has come in; after that each call asks for the items
        // following the last numId.
        if (!StringUtils.isEmpty(startId)) {
            request.setStartId(startId);
        }
        ((PersonalDetailPresenter)presenter).requestDynamicList(request);
    }

    @Override
    public void initListeners() {
        bottomButton.setOnClickListener(this);
    }

    /**
     * 解析用户id
     */
    private void parseIntent() {
        Intent intent = getIntent();
        // A "data" extra, a list of string maps, wins over KEY_USER_ID. Only the first map's
        // "bloggerUserId" is used.
        ArrayList<HashMap<String, String>> data = (ArrayList<HashMap<String, String>>) intent.getSerializableExtra("data");
        if (data != null && data.size() > 0) {
            userId = data.get(0).get("bloggerUserId");
        } else {
            userId = intent.getStringExtra(KEY_USER_ID);
        }
        // Equality with the stored signed-in id is what makes this the user's own profile.
        if (userId.equals(AppPreferences.getInstance(this).getString("sp_userid"))) {
            isSelf = true;
        } else {
            isSelf = false;
        }
    }

    /**
     * 初始化标题栏
     */
    private void initActionBar() {
        actionBar = new TitleBar(this, R.id.action_bar_personal_detail);
        actionBar.getLeftView().setVisibility(View.VISIBLE);
    }

    /**
     * 初始化RecyclerView
     */
    private void initRecyclerView() {
        dataSource = new MatchAdapter(this);
        adapter = new LoadMoreAdapter(dataSource, this);
        // The header goes into the wrapping adapter, so adapter positions include it. isDataItem
        // and getItem in onItemClick use those positions.
        adapter.addHeaderView(headerView);
        // Three columns; the spacing decoration below uses the same count.
        GridLayoutManager gridLayoutManager =
                new GridLayoutManager(this, 3);
        RecyclerItemClickListener onItemClickListener =
                new RecyclerItemClickListener(recyclerView, this, this, null);
        // With SPACING_DP at 8, the gap is 8 dp converted to pixels for the current screen
        // density.
        GridSpacingItemDecoration
                ItemDecoration = new GridSpacingItemDecoration(DensityUtil
                .dpToPx(MyApplication.instance2, SPACING_DP),3);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.addItemDecoration(ItemDecoration);
        recyclerView.addOnItemTouchListener(onItemClickListener);
        recyclerView.setAdapter(adapter);
        // Registers this activity as the LoadMoreListener, so reaching the end of the list calls
        // onLoadMore.
        adapter.attachRecyclerView(recyclerView, this);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (isSelf) {
            // The tip popup is shown only on the own profile, and only until the preference flag
            // is set. Later focus changes, and later visits, skip it.
            if (!AppPreferences.getInstance(this).getBoolean("first_in_personal_detail")) {
                CustomPopup popup = new CustomPopup.Builder(this).setLayoutId(R.layout.tips_perfect_data_layout)
                        .setFocusable(false)
                        .create();
                popup.showAsDropDownOffset(actionBar.getRightView(), 0, 0);
                // The flag is written right after the popup is shown, so it appears at most once.
                AppPreferences.getInstance(this).putBoolean("first_in_personal_detail", true);
            }
        }
    }

    /**
     * 请求用户数据
     */
    private void loadUserInfo() {
        // For the own profile no request is sent. The header is filled from stored values, which
        // is also how it refreshes after EditDataActivity returns.
        if (isSelf) {
            avatarUrl = AppPreferences.getInstance(this).getString("sp_useravatar");
            userName = AppPreferences.getInstance(this).getString("sp_username");
            description = AppPreferences.getInstance(this).getString("sp_key_user_desc");
            userType = AppPreferences.getInstance(this).getString("sp_user_type");
            showVerifiedIcon();
            ImageLoaderHelper.displayTaggedDefault(avatarUrl, userImg, true);
            userNameView.setText(userName);
            if (!StringUtils.isEmpty(description)) {
                descView.setText(description);
                descView.setVisibility(View.VISIBLE);
            } else {
                descView.setVisibility(View.GONE);
            }
        } else {
            // For another user the header is filled later, in onUserInfoLoaded.
            GetUserInfoRequestDTO dto = new GetUserInfoRequestDTO();
            dto.setId(userId);
            ((PersonalDetailPresenter)presenter).requestUserInfo(dto);
        }
    }

    private void showVerifiedIcon() {
        // A null or empty type leaves the badge's visibility as it already was. Type "1" and any
        // unlisted type hide it; for example, "3" shows the blue badge.
        if (!StringUtils.isEmpty(userType)) {
            if ("2".equals(userType)) {
                verifyImg.setVisibility(View.VISIBLE);
                verifyImg.setImageResource(R.drawable.verified_yellow);
            } else if ("4".equals(userType)) {
                verifyImg.setVisibility(View.VISIBLE);
                verifyImg.setImageResource(R.drawable.verified_icon);
            } else if ("1".equals(userType)) {
                verifyImg.setVisibility(View.GONE);
            } else if ("3".equals(userType)) {
                verifyImg.setVisibility(View.VISIBLE);
                verifyImg.setImageResource(R.drawable.verified_blue);
            } else {
                verifyImg.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent back) {
        super.onActivityResult(requestCode, resultCode, back);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Only RESULT_OK results act here; cancelled results change nothing.
                case EditDataActivity.REQUEST_CODE_EDIT_DATA://编辑资料返回标示
                    loadUserInfo();
                    break;
                case MatchDetailActivity.REQUEST_CODE_MATCH://作品详情返回标示
                    // Only the row that was opened is redrawn, using the position saved in
                    // onItemClick.
                    adapter.notifyItemChanged(clickedPosition);
                    break;
            }
        }
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            //底部button功能
            case R.id.btn_personal_detail_bottom:
                // The bottom button does something only for other users; on the own profile a
                // click does nothing here.
                if (!isSelf) {
                    //合作需求
                    CooperationRequireActivity.start(this,userId);
                }
                break;
            // The title bar's right view gets this listener in onUserInfoLoaded and
            // onDynamicListLoaded, and its clicks arrive here.
            case R.id.action_bar_right_part://actionbar右侧更多按钮
                if (isSelf) {
                    //编辑资料
                    intent = new Intent(this, EditDataActivity.class);
                    startActivityForResult(intent, EditDataActivity.REQUEST_CODE_EDIT_DATA);
                } else {
                    //作品回顾
                    intent=new Intent(this,PersonCenterBackActivity.class);
                    intent.putExtra("back_intent_key_user_id",userId);
                    startActivity(intent);
                }
                break;
            default:break;
        }
    }

    @Override
    public void onItemClick(RecyclerView recyclerView, View view, int position, RecyclerView.ViewHolder viewHolder) {
        //防空判断
        if (!adapter.isDataItem(position)) return;
        // Header and footer positions have returned above, so getItem below always gets a Dynamic.
        clickedPosition = position;
        //跳转作品详情
        Intent intent = new Intent(this, MatchDetailActivity.class);
        intent.putExtra("intent_key_dynamic_id", ((Dynamic) adapter.getItem(position)).getId());
        startActivityForResult(intent, MatchDetailActivity.REQUEST_CODE_MATCH);
    }

    @Override
    public void onLoadMore() {
        // Reuses the shared request, which by now carries the cursor from the previous page.
        requestDynamicList();
    }

    @Override
    public void onUserInfoLoaded(GetUserInfoResponseDTO responseDTO) {
        if (isSelf) {
            // A missing head object keeps the avatar already shown.
            if (responseDTO.getHead() != null) {
                avatarUrl = responseDTO.getHead().getUrl();
                ImageLoaderHelper.displayTaggedDefault(avatarUrl, userImg, true);
            }
            userName = responseDTO.getName();
            userNameView.setText(userName);
        } else {
            if (responseDTO.getHead() != null) {
                avatarUrl = responseDTO.getHead().getUrl();
                ImageLoaderHelper.displayTaggedDefault(avatarUrl, userImg, true);
            }
            userName = responseDTO.getName();
            userNameView.setText(userName);

            description = responseDTO.getDescription();
            if (!StringUtils.isEmpty(description)) {
                descView.setText(description);
                descView.setVisibility(View.VISIBLE);
            } else {
                descView.setText(description);
                descView.setVisibility(View.GONE);
            }

            //性别逻辑处理
            switch (responseDTO.getGender()) {
                case 1:
                    genderText = "";
                    break;
                case 2:
                    genderText = "";
                    break;
                case -1:
                    genderText = "";
                    break;
                default:
                    break;
            }
            // The same text is used for the title bar and the bottom button.
            String genderAndAge = "" + genderText + "";
            actionBar.getTitleView().setText(genderAndAge);

            //显示底部button和标题栏右侧按钮
            bottomButton.setText(genderAndAge);
            bottomButton.setVisibility(View.VISIBLE);
            actionBar.getRightView().setText("");
            actionBar.getRightView().setTextColor(ContextCompat.getColor(MyApplication.instance2, R.color.C27));
            actionBar.getRightView().setOnClickListener(this);

            // String concatenation turns the numeric type into the form showVerifiedIcon compares;
            // for example, 2 becomes "2".
            userType = responseDTO.getType() + "";
            showVerifiedIcon();
        }

    }

    @Override
    public void onDynamicListLoaded(GetDynamicListByUserResponseDTO responseDTO) {
        // The own profile's title and buttons are set up on each page result, not in loadUserInfo.
        if (isSelf) {
            actionBar.getTitleView().setText("");
            actionBar.getRightView().setText("");
            actionBar.getRightView().setOnClickListener(this);
            bottomButton.setText("查看我的订单");
            bottomButton.setVisibility(View.VISIBLE);
        }
        // Tells the adapter the pending load has finished before new rows are added.
        adapter.loadMoreComplete();
        headerView.setVisibility(View.VISIBLE);
        // The empty-works tip follows only this page's size, not the total loaded.
        if (responseDTO.getList().size()==0){
            matchNoTipView.setVisibility(View.VISIBLE);
        } else {
            matchNoTipView.setVisibility(View.GONE);
        }
        // Items are appended to those already shown; nothing is cleared first.
        adapter.addData(responseDTO.getList());
        // The server's next-page flag decides whether scrolling to the end calls onLoadMore again.
        adapter.setHasMore(responseDTO.isHasNextPage());
        // The cursor is the last item across all loaded pages. If no items are loaded, startId
        // stays as it was, so the next request is sent without a cursor.
        if (dataSource.getItems().size() != 0) {
            startId = dataSource.getItems().get(dataSource.getItems().size() - 1).getNumId();
        }
    }

    @Override
    public void hideLoading() {
        // loadingHelper comes from the base activity; the presenter calls this and showLoading
        // around list requests.
        loadingHelper.dismiss();
    }

    @Override
    public void showLoading() {
        loadingHelper.show();
    }

    @Override
    public void showMessage(String message) {
        ToastUtils.showMessage(message);
    }
}
