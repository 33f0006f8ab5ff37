/*
 * Shows one discussion post as a single scrolling list built from five stacked sub-adapters:
 * author header, content blocks, interaction row, comments and recommendations. User actions are
 * relayed to a TopicDetailPresenter, and results come back through the view methods here. initData
 * builds the adapters in a fixed order, then requests the detail and the comments, and also the
 * recommendations when a topic id was passed. Praise, collect and delete outcomes are kept in
 * fields and handed back to the launching screen as result extras in finish. The selected comment
 * is shared state: reply, delete and submit read it, and several paths clear it.
 */
package com.beldador.nothing.version2.topic.detail;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;
import com.beldador.nothing.R;
import com.beldador.nothing.activity.magazine.AddToMagazineActivity;
import com.beldador.nothing.activity.match.ProductItemDetailActivity;
import com.beldador.nothing.application.MyApplication;
import com.beldador.nothing.util.AppPreferences;
import com.beldador.nothing.util.StartActivityUtil;
import com.beldador.nothing.version2.base.BaseMVPActivity;
import com.beldador.nothing.version2.base.MvpContract;
import com.beldador.nothing.version2.http.javabean.ShareBean;
import com.beldador.nothing.version2.topic.detail.adapter.CommentListAdapter;
import com.beldador.nothing.version2.topic.detail.adapter.InteractAdapter;
import com.beldador.nothing.version2.topic.detail.adapter.RecommendReadAdapter;
import com.beldador.nothing.version2.topic.detail.adapter.TopicContentAdapter;
import com.beldador.nothing.version2.topic.detail.adapter.UserHeaderAdapter;
import com.beldador.nothing.version2.topic.publish.PublishTopicDiscussActivity;
import com.beldador.nothing.view.SharePopupWindow;
import com.beldador.nothing.widget.ActionMenu;
import com.beldador.nothing.widget.DiscussCommentDialog;
import com.beldador.nothing.widget.TipsDialog;
import com.beldador.nothing.widget.TitleBar;
import com.taltato.common.module.bean.TopicBean;
import com.taltato.common.module.bean.TopicContentBean;
import com.taltato.common.module.response.DiscussDetailCommentResponseDTO;
import com.taltato.common.module.response.DiscussRecommendResponseDTO;
import com.taltato.common.module.response.PictureInfo;
import com.taltato.common.module.response.RequestDiscussDetailResponseDTO;
import com.taltato.common.util.DisplayUtils;
import com.taltato.common.util.StringUtils;
import com.taltato.common.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the view contract and the listener interfaces of the list adapters, comment dialog,
 * share popup and title bar, so every widget on the page calls back into this one activity.
 */
public class TopicDetailActivity extends BaseMVPActivity implements TextWatcher,
        View.OnClickListener, View.OnLayoutChangeListener , CommentListAdapter.CommentListListener, InteractAdapter.InteractListener, TopicDetailContract.TopicDetailView, SharePopupWindow.ShareActionListener, TitleBar.OnTitleBarClickListener, DiscussCommentDialog.SubmitListener {

    /**
     * Builds the presenter through newPresenter, so its runtime type is TopicDetailPresenter; the
     * casts of this.presenter throughout the class depend on that.
     */
    @Override
    public MvpContract.Presenter createPresenter() {
        return this.newPresenter();
    }

    public TopicDetailPresenter newPresenter() {
        return new TopicDetailPresenter(this);
    }

    /**
     * Type tag sent with praise, comment and add-to-magazine requests.
     */
    public static final String DISCUSS_TYPE = "discuss";
    /**
     * Intent extra keys written by the start overloads and read back in readIntentExtras.
     */
    private static final String EXTRA_TOPIC_ID = "INTENT_TOPIC_ID";
    private static final String EXTRA_COMMEND_ID = "INTENT_COMMEND_ID";
    /**
     * Result extra keys filled in finish: an int praise result, a boolean deletion flag and an int
     * collect result.
     */
    public static final String EXTRA_DO_PRAISE = "INTENT_DO_PRAISE";//是否进行了点赞
    public static final String EXTRA_DELETE = "INTENT_DELETE";
    public static final String EXTRA_COLLECT = "INTENT_COLLECT";
    /**
     * Request codes that onActivityResult uses to route returning results.
     */
    private static final int REQUEST_PUBLISH = 0x251;
    private static final int REQUEST_COMMENT = 0x188;
    /**
     * Only the five-argument Fragment overload of start sets this extra; every other launch leaves
     * fromPage null.
     */
    private static final String EXTRA_FROM_PAGE= "intent_from_page";

    private TitleBar titleBar;
    private ActionMenu actionMenu;
    private RecyclerView recyclerView;
    private View initView;
    private DelegateAdapter delegateAdapter;
    private UserHeaderAdapter topicAdapter;
    private TopicContentAdapter contentAdapter;
    private InteractAdapter infoAdapter;
    private CommentListAdapter commentListAdapter;
    private RecommendReadAdapter recommendAdapter;
    /**
     * Comment input dialog; it receives picked photos and permission results forwarded from this
     * activity and hands the finished comment back through onSubmit.
     */
    private DiscussCommentDialog mediaPicker;

    private String topicId;// discussTopicId
    private String commendId;//dynamic id
    private String authorId;

    /**
     * Content blocks from the last loaded detail, after trailing empty text items are removed;
     * passed on to the edit screen.
     */
    private ArrayList<TopicContentBean> contents;

    /**
     * Current praise state of the post; onPraiseClick uses it to choose between praising and
     * cancelling.
     */
    private boolean praised;//is praise to the discuss itself
    private boolean initialPraised;
    private int praiseCount;

    private int collectCount = 0;


    /**
     * One third of the screen height; a jump in the list's bottom edge larger than this is treated
     * as the keyboard closing. For a 1920 px screen it is 640.
     */
    private int keyboardThreshold;

    /**
     * Reply target for the comment dialog: null means a comment on the post itself, and otherwise
     * the chosen comment is replied to. It is cleared after showMessage, after a comment reload,
     * and when the keyboard closes.
     */
    private DiscussDetailCommentResponseDTO.DiscussDetailComment selectedComment;

    private boolean needRefresh;
    /**
     * -1 means unchanged, 2 means praised and 1 means praise cancelled; collectResult uses the
     * same -1/2/1 scheme for collected and not collected.
     */
    private int praiseResult = -1;
    private int collectResult = -1;
    /**
     * Set only once deletion of the post succeeds, so the caller can drop it from its list.
     */
    private boolean deleted = false;
    private ShareBean shareBean;
    private String fromPage;

    @Override
    public void initLayout() {
        this.setContentView(R.layout.activity_topic_detail);
    }

    @Override
    public void initViews() {
        this.recyclerView = ((RecyclerView) this.findViewById(R.id.activity_topic_detail_list));
        this.initView = this.findViewById(R.id.activity_topic_detail_init_view);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
       // The right-side icon shown here is the entry to the share menu, through onTitleBarClick.
       this.titleBar = new TitleBar(this, R.id.activity_topic_detail_title_bar);
       this.titleBar.getRightLayout().setVisibility(View.VISIBLE);
       this.titleBar.getSubTitleView().setVisibility(View.VISIBLE);
        this.titleBar.getRightImageView().setVisibility(View.VISIBLE);
        this.titleBar.getRightImageView().setImageResource(R.drawable.iv_naviga_gray);

       this.contents = new ArrayList<>();
       this.actionMenu = new ActionMenu(this, null);
       this.keyboardThreshold = DisplayUtils.getScreenHeight(this) / 3;//屏幕高度的三分之一
       this.mediaPicker = new DiscussCommentDialog(this);
       this.mediaPicker.setListener(this);

       // Must run before loadData, which needs commendId and topicId from the intent.
       this.readIntentExtras();

       // initRecycler must come first because every add call attaches to delegateAdapter. The add
       // order fixes list positions: the notify offsets later assume header, content, interaction
       // row, comments, recommendations.
       this.initRecycler();
       this.addTopicAdapter();
       this.addContentAdapter();
       this.addInfoAdapter();
       this.addCommentAdapter();
       this.addRecommendAdapter();

       // The detail and the comments are both keyed by the post id, not by the topic id.
       this.loadData(commendId);


    }

    /**
     * 获取Intent携带的信息
     */
    private void readIntentExtras() {
        // Each of these extras may be null when the caller did not set it.
        this.commendId = this.getIntent().getStringExtra(EXTRA_COMMEND_ID);
        this.topicId = this.getIntent().getStringExtra(EXTRA_TOPIC_ID);
        this.fromPage = this.getIntent().getStringExtra(EXTRA_FROM_PAGE);
        // Stays empty until showTopicDetail fills it, so the share menu opened earlier gets a
        // blank bean.
        this.shareBean = new ShareBean();

    }

    /**
     * 初始化RecyclerView
     */
    private void initRecycler() {
        VirtualLayoutManager virtualLayoutManager = new VirtualLayoutManager(this);

        this.recyclerView.setLayoutManager(virtualLayoutManager);

        this.delegateAdapter = new DelegateAdapter(virtualLayoutManager);

        this.recyclerView.setAdapter(this.delegateAdapter);
        // Layout changes are watched so the keyboard closing can be detected in onLayoutChange.
        this.recyclerView.addOnLayoutChangeListener(this);

    }

    /**
     * 展示发布者信息
     */
    private void addTopicAdapter() {
        // A single-item helper, so the author header takes exactly one row.
        SingleLayoutHelper helper = new SingleLayoutHelper();

        this.topicAdapter = new UserHeaderAdapter(this);
        this.topicAdapter.setLayoutHelper(helper);
        this.delegateAdapter.addAdapter(this.topicAdapter);
    }

    /**
     * 展示圈子内容
     */
    private void addContentAdapter() {
        LinearLayoutHelper helper = new LinearLayoutHelper();

        this.contentAdapter = new TopicContentAdapter(this);
        this.contentAdapter.setLayoutHelper(helper);
        this.delegateAdapter.addAdapter(this.contentAdapter);
    }

    /**
     * 展示圈子的点赞数收藏数收评论数等信息
     */
    private void addInfoAdapter() {
        LinearLayoutHelper helper = new LinearLayoutHelper();

        this.infoAdapter = new InteractAdapter(this);
        this.infoAdapter.setListener(this);
        this.infoAdapter.setLayoutHelper(helper);
        this.delegateAdapter.addAdapter(this.infoAdapter);
    }

    /**
     * 展示评论列表
     */
    private void addCommentAdapter() {
        LinearLayoutHelper helper = new LinearLayoutHelper();

        this.commentListAdapter = new CommentListAdapter(this);
        this.commentListAdapter.setLayoutHelper(helper);
        this.commentListAdapter.setListener(this);
        this.delegateAdapter.addAdapter(this.commentListAdapter);
    }

    /**
     * 推荐阅读的内容
     */
    private void addRecommendAdapter() {
        LinearLayoutHelper helper = new LinearLayoutHelper();

        this.recommendAdapter = new RecommendReadAdapter(this);
        this.recommendAdapter.setLayoutHelper(helper);
        this.delegateAdapter.addAdapter(this.recommendAdapter);
    }

    @Override
    public void initListeners() {
        titleBar.setOnTitleBarClickListener(this);
    }

    /**
     * Recommendations need the topic id, so they are skipped when it is null or empty; the other
     * two requests always go out.
     */
    private void loadData(String id) {
        ((TopicDetailPresenter)this.presenter).loadDetail(id, fromPage);
        ((TopicDetailPresenter)this.presenter).loadComments(id);
        if (!StringUtils.isEmpty(topicId)) {
            ((TopicDetailPresenter)this.presenter).loadRecommends(topicId);
        }
    }

    @Override
    public void showLoading() {
        loadingHelper.dismiss();
    }

    @Override
    public void hideLoading() {
        loadingHelper.show();
    }

    @Override
    public void showMessage(String msg) {
        // Clearing the selection here makes the next submission a top-level comment again.
        ToastUtils.showMessage(msg);
        selectedComment = null;
    }

    @Override
    public void onClick(View v) {

        v.getId();

    }

    /**
     * 分享等更多操作的弹窗
     */
    private void showMoreMenu() {

        String userid = AppPreferences.getInstance(this).getString("sp_userid");

        boolean show;
        // show is true only when the logged-in user id matches the author id from the loaded
        // detail; before the detail arrives authorId is null, so it is false.
        if (!StringUtils.isEmpty(userid) && userid.equals(this.authorId))
            show = true;
        else
            show = false;

        // The popup is anchored to the list and shown at the bottom center of the window.
        new SharePopupWindow(this,  null, shareBean, show, show, this).showAtLocation((View) this.findViewById(R.id.activity_topic_detail_list), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

    }

    /**
     * 启动本页面
     *
     * @param context   启动的Activity
     * @param topicId   圈子Id
     * @param commendId 动态Id
     */
    public static void start(Context context, String topicId, String commendId) {

        // Launches without a result callback and without a source page, so fromPage stays null.
        Intent jumpIntent = new Intent();
        jumpIntent.setClass(context, TopicDetailActivity.class);
        jumpIntent.putExtra(EXTRA_TOPIC_ID, topicId);
        jumpIntent.putExtra(EXTRA_COMMEND_ID, commendId);
        context.startActivity(jumpIntent);
    }

    /**
     * 以回调的形式启动本页面
     *
     * @param activity    需要回调的Activity
     * @param topicId     圈子Id
     * @param commendId   动态Id
     * @param requestCode 启动码
     */
    public static void start(Activity activity, String topicId, String commendId, int requestCode) {
        Intent jumpIntent = new Intent();
        jumpIntent.setClass(activity, TopicDetailActivity.class);
        jumpIntent.putExtra(EXTRA_TOPIC_ID, topicId);
        jumpIntent.putExtra(EXTRA_COMMEND_ID, commendId);
        activity.startActivityForResult(jumpIntent, requestCode);
    }

    /**
     * 以回调的形式启动本页面
     *
     * @param fragment    需要回调的Fragment
     * @param topicId     圈子Id
     * @param commendId   动态Id
     * @param requestCode 启动码
     */
    public static void start(Fragment fragment, String topicId, String commendId, int requestCode) {
        Intent jumpIntent = new Intent();
        jumpIntent.setClass(fragment.getContext(), TopicDetailActivity.class);
        jumpIntent.putExtra(EXTRA_TOPIC_ID, topicId);
        jumpIntent.putExtra(EXTRA_COMMEND_ID, commendId);
        fragment.startActivityForResult(jumpIntent, requestCode);
    }

    /**
     * 以回调的形式启动本页面
     *
     * @param fragment    需要回调的Fragment
     * @param topicId     圈子Id
     * @param commendId   动态Id
     * @param fromPage    来源页面
     * @param requestCode 启动码
     */
    public static void start(Fragment fragment, String topicId, String commendId, String fromPage, int requestCode) {
        Intent jumpIntent = new Intent();
        jumpIntent.setClass(fragment.getContext(), TopicDetailActivity.class);
        jumpIntent.putExtra(EXTRA_TOPIC_ID, topicId);
        jumpIntent.putExtra(EXTRA_COMMEND_ID, commendId);
        jumpIntent.putExtra(EXTRA_FROM_PAGE, fromPage);
        fragment.startActivityForResult(jumpIntent, requestCode);
    }

    /**
     * Marks the post as praised, records 2 as the praise result for finish, and raises the shown
     * count by one.
     */
    @Override
    public void showEmptyState() {
        this.praised = true;
        this.praiseResult = 2;
        this.updatePraise(this.praised);
    }

    /**
     * Marks the post as not praised, records 1 as the praise result, and lowers the shown count by
     * one.
     */
    @Override
    public void hideEmptyState() {
        this.praised = false;
        this.praiseResult = 1;
        this.updatePraise(this.praised);
    }

    /**
     * Edits the cached detail held by the interaction adapter in place instead of reloading it. It
     * returns early when no detail has loaded yet.
     */
    private void updatePraise(boolean praised){

        RequestDiscussDetailResponseDTO infoBean = this.infoAdapter.getDiscuss();
        if (infoBean == null) {
            return;
        }

        int praiseCount = infoBean.getPraiseCount();

        if(praised)
            infoBean.setPraiseCount(praiseCount + 1);
        else
            infoBean.setPraiseCount(praiseCount - 1);

        // hasPraise uses 1 for praised and -1 for not praised.
        infoBean.setHasPraise(praised ? 1 : -1);

        // The interaction row sits right after the header and content rows. With 1 header row and
        // 4 content blocks the changed position is 5.
        this.delegateAdapter.notifyItemChanged(this.topicAdapter.getItemCount() + this.contentAdapter.getItemCount());
    }

    @Override
    public void showProgress() {
        // 清除选中的评论并刷新评论列表
        this.selectedComment = null;
        ((TopicDetailPresenter)this.presenter).loadComments(this.commendId);
    }

    @Override
    public void hideProgress() {
        // Success path of the post deletion started in onDelete.
        ToastUtils.showMessage("删除成功!");
        this.deleted = true;
        // finish reports the deletion flag to the caller.
        this.finish();
    }

    @Override
    public void showCommentList(List<DiscussDetailCommentResponseDTO.DiscussDetailComment> comments, int commentCount) {
        // The comment section is hidden when the list is null or empty.
        this.commentListAdapter.setHideComments(comments == null || comments.size() <= 0);
        this.commentListAdapter.setItems(comments);
        this.commentListAdapter.setCommentCount(commentCount);
        // The notified range starts right after the header and content rows and spans the comment
        // count. With 1 header, 3 content blocks and 5 comments, positions 4 to 8 are refreshed.
        this.delegateAdapter.notifyItemRangeChanged(this.topicAdapter.getItemCount() + this.contentAdapter.getItemCount(), comments == null ? 0 : comments.size());
    }

    @Override
    public void showTopicDetail(RequestDiscussDetailResponseDTO infoBean) {
        // Hides the placeholder view once real data has arrived.
        this.initView.setVisibility(View.GONE);

        TopicBean topic = infoBean.getTopic();

        if (topic != null) {
            this.titleBar.getTitleView().setText(topic.getName());
            // The subtitle shows the view count and the post count, for example "120 浏览  8 动态".
            this.titleBar.getSubTitleView().setText(topic.getLookCount() + " 浏览  " + topic.getContentCount() + " 动态");
        } else {
            this.titleBar.getSubTitleView().setVisibility(View.GONE);
            this.titleBar.getTitleView().setText("动态详情");
        }
        // The detail must carry a user, or this call fails.
        this.authorId = infoBean.getUser().getId();

        // The cast requires the returned list to be an ArrayList at runtime.
        ArrayList<TopicContentBean> images = (ArrayList<TopicContentBean>) infoBean.getDetaiList();
        if (images != null) {
            // remove trailing empty text items
            if (images.size() > 0) {
                // Walks back from the end and removes only the current last item while it is a
                // type 1 item with empty text. Given [image, "hi", "", ""], indexes 3 and 2 are
                // removed, "hi" stops the loop, and [image, "hi"] is left.
                for (int i = images.size() - 1; i >= 0; i --) {
                    TopicContentBean bean = images.get(i);
                    if (i == images.size() - 1 && bean.getType() == 1 && StringUtils.isEmpty(bean.getText())) {
                        images.remove(i);
                    } else {
                        break;
                    }
                }
            }
        }

        this.contents = images;
        this.contentAdapter.setItems(images);
        // Content rows begin right after the header rows.
        this.delegateAdapter.notifyItemRangeChanged(this.topicAdapter.getItemCount(), images == null ? 0 : images.size());

        this.topicAdapter.setUser(infoBean.getUser(), infoBean.getShowTime());

        // Any hasPraise value other than 1 counts as not praised.
        this.praised = infoBean.getHasPraise() == 1;
        this.initialPraised = this.praised;
        this.praiseCount = infoBean.getPraiseCount();
        this.collectCount = infoBean.getCollectCount();
        infoBean.getHasCollect();

        // The interaction adapter keeps this same object, which updatePraise and updateCollect
        // later change in place.
        this.infoAdapter.setDiscuss(infoBean);

        // Fills the share bean that showMoreMenu passes to the popup.
        this.shareBean.setUrl(infoBean.getShareUrl());
        this.shareBean.setPicUrl(infoBean.getSharePictureUrl());
        this.shareBean.setTitle(infoBean.getShareTitle());
        this.shareBean.setContext(infoBean.getShareDescription());
    }

    @Override
    public void showRecommendList(List<DiscussRecommendResponseDTO.DiscussRecommend> discussRecommendResponseDTO) {

        this.recommendAdapter.setItems(discussRecommendResponseDTO);
    }

    @Override
    public void onBottomTipsClick() {
        // The full comment screen returns with REQUEST_COMMENT, and onCommentAdded then reloads
        // the comment list.
        TopicDetailCommentActivity.startForResult(this, this.commendId, REQUEST_COMMENT);
    }

    @Override
    public void onCheckCommentClick() {
        // The dialog opens without touching selectedComment, so whatever selection is still set
        // decides the reply target.
        this.mediaPicker.show();
    }

    @Override
    public void onReplyClick(DiscussDetailCommentResponseDTO.DiscussDetailComment comment) {
        if (comment == null) {
            return;
        }
        // The selection is stored before the login check, so it stays set even when the user is
        // sent to log in.
        this.selectedComment = comment;
        if (!MyApplication.checkLogin(this)) {
            return;
        }

        this.mediaPicker.show();

    }

    @Override
    public void onDeleteClick(DiscussDetailCommentResponseDTO.DiscussDetailComment comment) {
        if (comment == null) {
            return;
        }
        this.selectedComment = comment;
        if (!MyApplication.checkLogin(this)) {
            return;
        }

        showDeleteDialog();

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (this.mediaPicker != null) {
            // Forwards permission results to the dialog, which asks for them when picking images.
            this.mediaPicker.onPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onCommentClick(DiscussDetailCommentResponseDTO.DiscussDetailComment comment) {
        if (comment == null) {
            return;
        }
        this.selectedComment = comment;
        // The listener is chosen by whether the comment's author matches the stored user id. The
        // two menus show the same items and differ only in the first color.
        if (StringUtils.isEqual(comment.getUserId(), AppPreferences.getInstance(this).getString("sp_userid"))) {
            this.actionMenu.setActionMenuListener(this.ownCommentMenuListener);
            this.actionMenu.show(null, "复制", "取消",
                    this.getResources().getColor(R.color.C8),
                    this.getResources().getColor(R.color.C13),
                    this.getResources().getColor(R.color.C13));
        } else {
            this.actionMenu.setActionMenuListener(this.otherCommentMenuListener);
            this.actionMenu.show(null, "复制", "取消",
                    this.getResources().getColor(R.color.C13),
                    this.getResources().getColor(R.color.C13),
                    this.getResources().getColor(R.color.C13));
        }
    }

    private ActionMenu.ActionMenuListener ownCommentMenuListener = new ActionMenu.ActionMenuListener() {
        @Override
        public void onFirstItemClick() {
            // Every menu action needs the comment chosen in onCommentAdded; each returns early
            // when none is set.
            if (selectedComment == null) {
                return;
            }

            if (!MyApplication.checkLogin(TopicDetailActivity.this)) {
                return;
            }
        }

        @Override
        public void onSecondItemClick() {
            if (selectedComment == null) {
                return;
            }
            // Copies the comment text to the system clipboard.
            ClipboardManager cmb = (ClipboardManager) TopicDetailActivity.this.getSystemService(Context.CLIPBOARD_SERVICE);
            cmb.setText(selectedComment.getContent());

            ToastUtils.showMessage("已复制");
        }

        @Override
        public void onThirdItemClick() {

        }
    };

    private ActionMenu.ActionMenuListener otherCommentMenuListener = new ActionMenu.ActionMenuListener() {
        @Override
        public void onFirstItemClick() {
            if (selectedComment == null) {
                return;
            }

            if (!MyApplication.checkLogin(TopicDetailActivity.this)) {
                return;
            }

            // Opens the dialog with selectedComment as the reply target.
            mediaPicker.show();
        }

        @Override
        public void onSecondItemClick() {
            if (selectedComment == null) {
                return;
            }
            ClipboardManager cmb = (ClipboardManager) TopicDetailActivity.this.getSystemService(Context.CLIPBOARD_SERVICE);
            cmb.setText(selectedComment.getContent());

            ToastUtils.showMessage("已复制");
        }

        @Override
        public void onThirdItemClick() {

        }
    };

    private void showDeleteDialog() {

        TipsDialog tipsDialog = new TipsDialog(this);
        tipsDialog.hideContent();
        tipsDialog.setTips("确认删除该条评论吗?");
        // The lambda reads selectedComment when it is clicked, so it deletes whichever comment is
        // selected at that moment; onDeleteClick sets it just before showing.
        tipsDialog.setListener(v -> {
            ((TopicDetailPresenter)TopicDetailActivity.this.presenter).deleteComment(selectedComment.getId());
        });
        tipsDialog.show();


    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any result other than OK is ignored, including a cancelled image pick.
        if (resultCode != RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case DiscussCommentDialog.REQUEST_CODE_PICK_IMAGE:
                onPhotoSelected(data);
                break;
            case REQUEST_PUBLISH:
                onTopicPublished();
                break;
            case REQUEST_COMMENT:
                onCommentAdded();
                break;
            case AddToMagazineActivity.REQUEST_CODE_MAGAZINE:
                onMagazineAdded(data);
                break;
        }
    }

    private void onCommentAdded() {

        ((TopicDetailPresenter)this.presenter).loadComments(this.commendId);
    }

    private void onTopicPublished() {
        // The detail is reloaded with the same post id and source page after editing.
        this.needRefresh = true;
        ((TopicDetailPresenter)this.presenter).loadDetail(commendId, fromPage);
    }

    private void onPhotoSelected(Intent intent) {
        // Only the first path in the "SELECTED_PHOTOS" list goes to the dialog.
        ArrayList<String> photos = intent.getStringArrayListExtra("SELECTED_PHOTOS");
        if (photos != null && photos.size() > 0) {
            String photo = photos.get(0);
            if (this.mediaPicker != null) {
                this.mediaPicker.onImagePicked(photo);
            }
        }
    }

    private void onMagazineAdded(Intent data) {
        // The collected state comes from a static field of ProductItemDetailActivity, not from the
        // returned intent.
        this.updateCollect(ProductItemDetailActivity.addedToMagazine);
    }

    private void updateCollect(boolean collected) {

        RequestDiscussDetailResponseDTO infoBean = this.infoAdapter.getDiscuss();
        if (infoBean == null) {
            return;
        }

        int collectCount = infoBean.getCollectCount();

        if(collected){
            // Records 2 for collected and 1 for not collected, reported to the caller in finish.
            this.collectResult = 2;
        }
        else{
            this.collectResult = 1;
        }
        infoBean.setHasCollect(collected ? 1 : -1);

        // The stored count is raised by the static pageCount of ProductItemDetailActivity.
        infoBean.setCollectCount(collectCount + ProductItemDetailActivity.pageCount);

        // Refreshes the interaction row, at the same position that updatePraise uses.
        this.delegateAdapter.notifyItemChanged(this.topicAdapter.getItemCount() + this.contentAdapter.getItemCount());
    }

    @Override
    public void finish() {
        // Every exit, including a back press, returns RESULT_OK with all three extras; a praise or
        // collect result of -1 means nothing changed.
        Intent intent = new Intent();
        intent.putExtra(EXTRA_DO_PRAISE, this.praiseResult);
        intent.putExtra(EXTRA_DELETE, this.deleted);
        intent.putExtra(EXTRA_COLLECT, this.collectResult);
        this.setResult(RESULT_OK, intent);
        super.finish();
    }

    @Override
    public void onDelete() {

        ((TopicDetailPresenter)this.presenter).deleteDiscuss(this.commendId);
    }

    @Override
    public void onEdit() {
        // Passes the trimmed content blocks so the editor starts from what is shown.
        PublishTopicDiscussActivity.startEdit(this, this.commendId, this.topicId, this.contents, REQUEST_PUBLISH);
    }

    @Override
    public void onTitleBarClick() {
        showMoreMenu();
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // A zero old or new bottom is skipped, such as on the first layout. With a threshold of
        // 640, a bottom going from 1200 to 1900 grows by 700 and clears the reply target.
        if (oldBottom != 0 && bottom != 0 && bottom - oldBottom > this.keyboardThreshold) {
            this.selectedComment = null;
        }
    }

    @Override
    public void onCollectClick(String s) {
        // Collecting requires login; the magazine screen's result comes back through
        // onActivityResult.
        if (!MyApplication.checkLogin(this)) {
            return;
        }

        StartActivityUtil.openAddToMagazineTypeFrom(this, s, 3, DISCUSS_TYPE);
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void onPraiseClick(String text) {
        if (!MyApplication.checkLogin(this)) {
            return;
        }

        // The local praised flag decides whether to cancel or to praise.
        if (this.praised) {
            ((TopicDetailPresenter)this.presenter).cancelPraise(text);
        } else {
            ((TopicDetailPresenter)this.presenter).praise(text, DISCUSS_TYPE);
        }
    }

    @Override
    public void onSubmit(String text, PictureInfo pictureInfo) {

        ((TopicDetailPresenter)this.presenter).sendComment(text, pictureInfo, this.commendId, this.selectedComment!=null ? this.selectedComment.getId() : null , DISCUSS_TYPE);
    }
}
