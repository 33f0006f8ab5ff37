/*
 * Shows one announcement, identified by an id from the launching Intent, and lets the user apply
 * to it or chat about it. initData sets up four RecyclerView adapters and reads the id. Each
 * onResume asks the presenter to load the detail, and the presenter's showDetail callback fills
 * the views and records userId, letterUserId and currentStatus. The bottom button acts on
 * currentStatus: 1 applies and -1 opens a chat session, and the presenter answers with openChat,
 * startChat, showError or showMessage. Scrolling past half the cover fades in the back and share
 * cards, and the share card opens a dialog built from shareBean.
 */
package com.beldador.nothing.activity.main.tabs.mall.announcement.detail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.google.android.flexbox.AlignItems;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.beldador.nothing.R;
import com.beldador.nothing.activity.main.tabs.mall.announcement.detail.adapter.AdvantageAdapter;
import com.beldador.nothing.activity.main.tabs.mall.announcement.detail.adapter.FansAdapter;
import com.beldador.nothing.activity.main.tabs.mall.announcement.detail.adapter.PicListAdapter;
import com.beldador.nothing.activity.main.tabs.mall.announcement.detail.adapter.StyleAdapter;
import com.beldador.nothing.activity.message.chat.chat.ChatRecordActivity;
import com.beldador.nothing.module.model.dto.response.AnnouncementDetailResponseDTO;
import com.beldador.nothing.module.model.dto.response.SkillLabel;
import com.beldador.nothing.version2.base.MvpContract;
import com.beldador.nothing.version2.base.BaseMVPActivity;
import com.beldador.nothing.version2.http.javabean.ShareBean;
import com.beldador.nothing.version2.info.add.AddSocialInfoActivity;
import com.beldador.nothing.view.ConflictRecyclerView;
import com.beldador.nothing.view.dialog.ShareDialog;
import com.beldador.nothing.widget.CommitButtonLayout;
import com.taltato.common.glide.GlideHelper;
import com.taltato.common.module.bean.ChatDetailBean;
import com.taltato.common.module.bean.Head;
import com.taltato.common.module.bean.HintTextBean;
import com.taltato.common.module.response.PictureInfo;
import com.taltato.common.util.DisplayUtils;
import com.taltato.common.util.StringUtils;
import com.taltato.common.util.ToastUtils;
import com.taltato.common.widget.dialog.HintDialog;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class AnnouncementDetailActivity extends BaseMVPActivity implements View.OnClickListener, PicListAdapter.OnPicClickListener, AnnouncementDetailContract.View2, HintDialog.OnSureClickListener {

    private static final String TAG = "AnnouncementDetailActivity";
    /**
     * Intent extra key: start stores the announcement id under it and readAnnouncementId reads it
     * back.
     */
    private static final String EXTRA_ANNOUNCEMENT_ID = "intent_announcement_id";
    private ImageView cover;
    private CardView backCard;
    private ImageView backImage;
    private ImageView backImageInit;
    private CardView shareCard;
    private TextView title;
    private CircleImageView head;
    private TextView brandName;
    private TextView createTime;
    private TextView desc;
    private TextView welfare;
    private TextView gender;
    private TextView plat;
    private TextView job;
    private TextView skill;
    private ConflictRecyclerView picList;
    private ImageView brandIcon;
    private TextView brandDescName;
    private RecyclerView brandLabel;
    private TextView brandDescription;
    private CommitButtonLayout chatButton;
    private NestedScrollView scrollView;
    private ImageView shareIcon;
    private ImageView shareIconInit;
    private RecyclerView styleList;
    private RecyclerView fansList;
    private LinearLayout platLayout;
    private LinearLayout jobLayout;
    private LinearLayout styleLayout;
    private LinearLayout skillLayout;
    private RelativeLayout brandLayout;

    private PicListAdapter picAdapter;
    private AdvantageAdapter advantageAdapter;
    private StyleAdapter styleAdapter;
    private FansAdapter fansAdapter;

    /**
     * Measured height of the cover image. It stays 0 until the post in initData runs after layout,
     * and the scroll listener does nothing while it is 0.
     */
    private int coverHeight;
    private int shareCardHeight;
    private String userId;
    private String announcementId;
    /**
     * fillDetail sets the title and url, and loadCover sets the picture url. The share dialog gets
     * the bean as it stands at click time.
     */
    private ShareBean shareBean = new ShareBean();
    /**
     * Button action chosen by onCommitClick: 1 applies, -1 opens a chat, 2 does nothing. It comes
     * from the last detail load and is left unchanged when the announcement has ended.
     */
    private int currentStatus;
    /**
     * Chat target, used in place of userId whenever it is not empty.
     */
    private String letterUserId;

    @Override
    public MvpContract.Presenter createPresenter() {
        return newPresenter();
    }

    @Override
    public void initLayout() {
        DisplayUtils.setFullScreen(this);
        setContentView(R.layout.activity_anno_detail);
    }

    @Override
    public void initViews() {
        cover = findViewById(R.id.activity_anno_detail_cover);
        backCard = findViewById(R.id.activity_anno_detail_back);
        backImage = findViewById(R.id.iv_back_image);
        backImageInit = findViewById(R.id.iv_back_image_init);
        shareCard = findViewById(R.id.activity_anno_detail_share);
        title = findViewById(R.id.activity_anno_detail_title);
        head = findViewById(R.id.activity_anno_detail_head);
        brandName = findViewById(R.id.activity_anno_detail_brand_name);
        createTime = findViewById(R.id.activity_anno_detail_create_time);
        desc = findViewById(R.id.activity_anno_detail_desc);
        welfare = findViewById(R.id.activity_anno_detail_welfare);
        gender = findViewById(R.id.item_demand_gender);
        plat = findViewById(R.id.item_demand_plat);
        job = findViewById(R.id.item_demand_job);
        skill = findViewById(R.id.item_demand_skill);
        picList = findViewById(R.id.activity_anno_detail_pic_list);
        brandIcon = findViewById(R.id.activity_anno_detail_brand_icon);
        brandDescName = findViewById(R.id.activity_anno_detail_brand_desc_name);
        brandLabel = findViewById(R.id.activity_anno_detail_brand_label);
        brandDescription = findViewById(R.id.activity_anno_detail_brand_description);
        chatButton = findViewById(R.id.activity_anno_detail_chat);
        scrollView = findViewById(R.id.activity_anno_detail_scroll_view);
        shareIcon = findViewById(R.id.activity_anno_detail_share_iv);
        shareIconInit = findViewById(R.id.activity_anno_detail_share_iv_init);
        styleList = findViewById(R.id.item_style_list);
        fansList = findViewById(R.id.item_fans_list);
        platLayout = findViewById(R.id.item_demand_plat_layout);
        jobLayout = findViewById(R.id.item_demand_job_layout);
        styleLayout = findViewById(R.id.item_demand_style_layout);
        skillLayout = findViewById(R.id.item_demand_skill_layout);
        brandLayout = findViewById(R.id.activity_anno_detail_brand_layout);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The back card starts fully transparent and only scrollListener raises its opacity.
        backCard.setAlpha(0);
        int statusBarHeight = DisplayUtils.getStatusBarHeight(this);
        // Because the layout is full screen, both top cards are pushed below the status bar.
        setTopMargin(backCard, statusBarHeight);
        setTopMargin(shareCard, statusBarHeight);
        // Heights are read in post callbacks because the views have not been measured yet when
        // initData runs.
        cover.post(() -> coverHeight = cover.getMeasuredHeight());
        shareCard.post(() -> shareCardHeight = shareCard.getMeasuredHeight());

        setupPicList();
        setupAdvantageList();
        readAnnouncementId();
        setupStyleList();
        setupFansList();
    }

    /**
     * Assumes v sits in a ConstraintLayout, or the cast fails. If dpToPx(10) returns 30, a 24px
     * status bar gives a top margin of 54px.
     */
    private void setTopMargin(View v, int topMargin) {
        ConstraintLayout.LayoutParams params =
                (ConstraintLayout.LayoutParams) v.getLayoutParams();
        params.topMargin = topMargin + DisplayUtils.dpToPx(10);
        v.setLayoutParams(params);
    }

    /**
     * Null if the activity was started without the extra. In that case every presenter request
     * receives a null id.
     */
    private void readAnnouncementId() {
        announcementId = getIntent().getStringExtra(EXTRA_ANNOUNCEMENT_ID);
    }

    /**
     * Horizontal picture strip. Nested scrolling is off so the list does not take part in the
     * outer NestedScrollView's vertical scrolling.
     */
    private void setupPicList() {
        picAdapter = new PicListAdapter(this);
        picList.setAdapter(picAdapter);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        picList.setLayoutManager(manager);
        picList.setHasFixedSize(true);
        picList.setNestedScrollingEnabled(false);
    }

    private void setupAdvantageList() {
        advantageAdapter = new AdvantageAdapter(this);
        brandLabel.setAdapter(advantageAdapter);
        // Advantage labels are laid out in a single row that never wraps, with each item stretched
        // to the row height.
        FlexboxLayoutManager manager = new FlexboxLayoutManager(this);
        manager.setFlexDirection(FlexDirection.ROW);
        manager.setFlexWrap(FlexWrap.NOWRAP);
        manager.setAlignItems(AlignItems.STRETCH);
        brandLabel.setLayoutManager(manager);
        brandLabel.setHasFixedSize(true);
        brandLabel.setNestedScrollingEnabled(false);
    }

    private void setupStyleList() {
        styleAdapter = new StyleAdapter(this);
        styleList.setAdapter(styleAdapter);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        styleList.setLayoutManager(manager);
        styleList.setHasFixedSize(true);
        styleList.setNestedScrollingEnabled(false);
    }

    private void setupFansList() {
        fansAdapter = new FansAdapter(this);
        fansList.setAdapter(fansAdapter);

        LinearLayoutManager manager = new LinearLayoutManager(this);
        // Unlike the other lists, the fans list is vertical.
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        fansList.setLayoutManager(manager);
        fansList.setHasFixedSize(true);
        fansList.setNestedScrollingEnabled(false);
    }

    @Override
    public void initListeners() {
        backCard.setOnClickListener(this);
        chatButton.setOnClickListener(this);
        shareCard.setOnClickListener(this);
        // picAdapter is created in initData, so initData must run before this method.
        picAdapter.setListener(this);
        scrollView.setOnScrollChangeListener(scrollListener);
    }

    /**
     * Maps scroll position to card opacity. The cards stay clear until half the cover has scrolled
     * away and are fully opaque once the whole cover has.
     */
    private NestedScrollView.OnScrollChangeListener scrollListener = new NestedScrollView.OnScrollChangeListener() {
        @Override
        public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
            if (coverHeight <= 0) return;

            // Example: coverHeight 600 gives half 300. scrollY 300 yields alpha 0, scrollY 450
            // yields 0.5, and 600 or more yields 1 after clamping.
            float half = coverHeight / 2f;
            float demand = scrollY - half;//需要滑动的距离
            float scrollDistance = coverHeight - half;//总的滑动距离
            float alpha = demand / scrollDistance;
            if (alpha < 0) alpha = 0;
            if (alpha > 1) alpha = 1;
            backCard.setAlpha(alpha);
            shareCard.setAlpha(alpha);
            // The init icons stay visible up to alpha 0.4 (scrollY 420 in the example above) and
            // are hidden beyond it.
            backImageInit.setVisibility(alpha > 0.4 ? View.GONE : View.VISIBLE);
            shareIconInit.setVisibility(alpha > 0.4 ? View.GONE : View.VISIBLE);
        }
    };

    /**
     * Called from showError, and a null reason shows nothing. The activity's onSureClick opens
     * AddSocialInfoActivity.
     */
    private void showReportFailedDialog(String reason) {
        if (null == reason) return;
        HintTextBean bean = new HintTextBean();
        bean.setTitle("报名失败");
        bean.setContent(reason);
        bean.setCancelText("再想想");
        bean.setSureText("去绑定");
        HintDialog dialog = HintDialog.newInstance(bean);
        dialog.show(this);
    }

    /**
     * Fills every section from one response. It runs on each load, so it also refreshes share
     * data, chat targets and button state. A null detail leaves the screen as it was.
     */
    private void fillDetail(AnnouncementDetailResponseDTO detail) {
        if (null == detail) return;
        shareBean.setTitle(detail.getTitle());
        shareBean.setUrl(detail.getShareUrl());
        userId = detail.getUserId();
        letterUserId = detail.getLetterUserId();
        loadCover(detail.getPicList());
        loadHeadImage(detail.getHead());
        // The first value decides whether the announcement has ended; the second chooses the
        // button action.
        updateCommitButton(detail.getStatus(), detail.getCurrentStatus());

        // The adapters get the raw professional and platform lists. The text rows and their
        // visibility are handled separately by showProfessionals and showPlatforms.
        styleAdapter.setItems(detail.getProfessional());
        fansAdapter.setItems(detail.getPlatform());

        title.setText(detail.getTitle());
        brandName.setText(detail.getBrandName());
        createTime.setText(detail.getStatusChangeTime());
        desc.setText(detail.getContent());
        welfare.setText(detail.getWelfare());
        // bloggerGender 1 shows 男; any other value, including 0, shows 女.
        gender.setText(1 == detail.getBloggerGender() ? "男" : "女");
        showPlatforms(detail.getPlatform());
        showProfessionals(detail.getProfessional());
        showSkills(detail.getSkills());
        picAdapter.setItems(detail.getPicList());

        advantageAdapter.setItems(detail.getAdvantages());

        // The brand section is shown only when at least one advantage exists; a null list hides
        // it.
        boolean hasAdvantage = null != detail.getAdvantages()
                && detail.getAdvantages().size() > 0;

        brandLayout.setVisibility(hasAdvantage ? View.VISIBLE : View.GONE);

        brandDescName.setText(detail.getBrandName());
        brandDescription.setText(detail.getBrandDescription());
    }

    /**
     * The first picture becomes both the cover and the share picture. With no pictures, both keep
     * their previous values.
     */
    private void loadCover(List<PictureInfo> imageList) {
        if (null == imageList || imageList.size() <= 0) return;
        GlideHelper.getRequestManager(this)
                .load(imageList.get(0).getUrl())
                .centerCrop()
                .transition(new DrawableTransitionOptions().crossFade())
                .into(cover);
        shareBean.setPicUrl(imageList.get(0).getUrl());
    }

    /**
     * Only commitable 3 disables the button. Every other value enables it and stores status for
     * onCommitClick.
     */
    private void updateCommitButton(int commitable, int status) {
        // status 3: the announcement has ended
        if (commitable == 3) {
            chatButton.setCommitText("已结束");
            chatButton.setEnabled(false);
            chatButton.setBackground(R.color.tip_color);
            return;
        }
        this.currentStatus = status;
        chatButton.setEnabled(true);
        chatButton.setBackground(R.color.commit_btn_color);
        // For status 2 and for any value not listed, the button keeps the text it already had.
        switch (status) {
            case 1:
                chatButton.setCommitText("立即报名");
                break;
            case 2:
                break;
            case -1:
                chatButton.setCommitText("继续沟通");
                break;
        }
    }

    /**
     * The same url is loaded twice: circle-cropped into the avatar and corner-rounded into the
     * brand icon. A null head leaves both images unchanged.
     */
    private void loadHeadImage(Head head) {
        if (null == head) return;
        GlideHelper.getRequestManager(this)
                .load(head.getUrl())
                .dontAnimate()
                .circleCrop()
                .into(this.head);
        GlideHelper.getRequestManager(this)
                .load(head.getUrl())
                .roundCorners(2)
                .centerCrop()
                .into(brandIcon);
    }

    /**
     * 显示支持的平台
     */
    private void showPlatforms(List<AnnouncementDetailResponseDTO.Plat> plats) {
        // A null or empty list hides the platform row. Otherwise the names are joined with a
        // full-width comma, so A, B, C become A，B，C with no trailing separator.
        boolean hasPlat = null != plats && plats.size() > 0;
        platLayout.setVisibility(hasPlat ? View.VISIBLE : View.GONE);
        if (!hasPlat) return;
        if (null != plats && plats.size() > 0) {
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < plats.size(); i++) {
                builder.append(plats.get(i).getName());
                if (i != plats.size() - 1) {
                    builder.append("，");
                }
            }
            plat.setText(builder.toString());
        }
    }

    /**
     * Joins professional names the same way as showPlatforms. It also decides the style row, which
     * is shown only when at least one professional has a non-empty child list.
     */
    private void showProfessionals(List<AnnouncementDetailResponseDTO.Professional> pros) {
        boolean hasPro = null != pros && pros.size() > 0;
        jobLayout.setVisibility(hasPro ? View.VISIBLE : View.GONE);
        if (!hasPro) return;
        if (null != pros) {
            StringBuilder builder = new StringBuilder();
            // From here on, hasPro means that some professional has children.
            hasPro = false;
            for (int i = 0; i < pros.size(); i++) {
                builder.append(pros.get(i).getName());
                if (i != pros.size() - 1) {
                    builder.append("，");
                }
                hasPro |= pros.get(i).getChildList() != null && pros.get(i).getChildList().size() > 0;
            }
            job.setText(builder.toString());
            // When pros is null or empty this line is never reached, so the style row keeps its
            // previous visibility.
            styleLayout.setVisibility(hasPro ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Same null/empty hiding and comma joining, applied to skill labels.
     */
    private void showSkills(List<SkillLabel> labels) {
        boolean hasSkill = null != labels && labels.size() > 0;
        skillLayout.setVisibility(hasSkill ? View.VISIBLE : View.GONE);
        if (!hasSkill) return;
        if (null != labels) {
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < labels.size(); i++) {
                builder.append(labels.get(i).getName());
                if (i != labels.size() - 1) {
                    builder.append("，");
                }
            }
            skill.setText(builder.toString());
        }
    }

    @Override
    public void onItemClick(View view, int position) {
    }

    @Override
    public void onSureClick() {
        AddSocialInfoActivity.start(this);
    }

    @Override
    public void onClick(View v) {
        // Dispatches by the identity of the clicked view, so only the three registered views
        // trigger anything.
        if (v == backCard) {
            finish();
        } else if (v == chatButton) {
            onCommitClick();
        } else if (v == shareCard) {
            showShareDialog();
        }
    }

    private void onCommitClick() {
        // Only -1 and 1 start a request; 2 and any other value do nothing.
        switch (currentStatus) {
            // Uses letterUserId unless StringUtils reports it empty, and falls back to the
            // publisher's userId.
            case -1:
                ((AnnouncementDetailPresenter) presenter).obtainChatSession(StringUtils.isEmpty(letterUserId) ? userId : letterUserId);
                break;
            // Applies to the announcement. Depending on the result, the presenter follows with
            // startChat, showError or just hideLoading.
            case 1:
                ((AnnouncementDetailPresenter) presenter).applyAnnouncement(announcementId);
                break;
            case 2:
                break;
        }
    }

    private void openChatRecord(String letterId, String userName) {
        ChatRecordActivity.start(this, userName, letterId);
    }

    private void showShareDialog() {
        ShareDialog.newInstance(shareBean, false).show(this);
    }

    @Override
    protected void onResume() {
        // Reloads on every resume, not only on creation, so returning from the chat or social info
        // page refreshes the status and the button.
        super.onResume();
        ((AnnouncementDetailPresenter) presenter).loadDetail(announcementId);
    }

    /**
     * Entry point. The caller's announcement id is stored under EXTRA_ANNOUNCEMENT_ID.
     */
    public static void start(Context context, String announcementId) {
        Intent intent = new Intent();
        intent.setClass(context, AnnouncementDetailActivity.class);
        intent.putExtra(EXTRA_ANNOUNCEMENT_ID, announcementId);
        context.startActivity(intent);
    }

    public AnnouncementDetailPresenter newPresenter() {
        return new AnnouncementDetailPresenter(this);
    }

    @Override
    public void showDetail(AnnouncementDetailResponseDTO detail) {
        fillDetail(detail);
    }

    /**
     * Called by the presenter after an application. It uses the same target choice as the -1 case
     * in onCommitClick.
     */
    @Override
    public void startChat() {
        ((AnnouncementDetailPresenter) presenter).obtainChatSession(StringUtils.isEmpty(letterUserId) ? userId : letterUserId);
    }

    /**
     * Errors from an application go to the hint dialog; request failures use showMessage instead.
     */
    @Override
    public void showError(String msg) {
        showReportFailedDialog(msg);
    }

    /**
     * Opens the chat record using the id and name of the session's byUser.
     */
    @Override
    public void openChat(ChatDetailBean bean) {
        openChatRecord(bean.getByUser().getId(), bean.getByUser().getName());
    }

    /**
     * loadingHelper is inherited from the base activity.
     */
    @Override
    public void hideLoading() {
        loadingHelper.dismiss();
    }

    @Override
    public void showLoading() {
        loadingHelper.show();
    }

    @Override
    public void showMessage(String msg) {
        ToastUtils.showMessage(msg);
    }

}
