/*
 * Shows the detail screen for one match, identified by an id from the launching intent, and lets
 * the user like, collect, comment on, share and follow its author. initView builds the views and
 * wires the lists, initData starts three independent requests (the match itself, recommended
 * products and the first page of related matches), and bindMatchData fills the header once the
 * match arrives. Paging state for the related-match grid is shared between the scroll listener and
 * loadTagContent. Like and collect changes are kept in doLikeState and doCollectState and sent
 * back to the caller by finish().
 */
package com.beldador.nothing.activity.match;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.animation.ValueAnimator.AnimatorUpdateListener;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelsarel.diary.widget.CircularImage;
import com.google.android.flexbox.FlexboxLayout;
import com.beldador.nothing.R;
import com.beldador.nothing.activity.magazine.AddToMagazineActivity;
import com.beldador.nothing.activity.main.tabs.main.HotsMatchsMoreActivity;
import com.beldador.nothing.activity.main.tabs.me.PersonCenterBackActivity;
import com.beldador.nothing.activity.match.adapter.MatchPictureAdapter;
import com.beldador.nothing.activity.match.adapter.SingleRecommendAdapter;
import com.beldador.nothing.activity.match.adapter.TagTitleContentListAdapter;
import com.beldador.nothing.activity.message.AtChoosectivity;
import com.beldador.nothing.activity.tag.TagDetailActivity;
import com.beldador.nothing.activity.webview.HotsWebviewActivity;
import com.beldador.nothing.activity.webview.SimpleWebviewActivity;
import com.beldador.nothing.application.MyApplication;
import com.beldador.nothing.base.BaseActivity;
import com.beldador.nothing.module.model.FollowUserModel;
import com.beldador.nothing.module.model.dto.request.CommentRequestDTO;
import com.beldador.nothing.module.model.dto.request.FindRecommendProductByMatchRequestDTO;
import com.beldador.nothing.module.model.dto.request.GetDetailMatchRequestDTO;
import com.beldador.nothing.module.model.dto.request.GetOtherCollocationRequestDTO;
import com.beldador.nothing.module.model.dto.request.MatchDetailTagContentRequestDTO;
import com.beldador.nothing.module.model.dto.request.MatchDetailTagListRequestDTO;
import com.beldador.nothing.module.model.dto.request.MatchDetailTagListResponseDTO;
import com.beldador.nothing.module.model.dto.request.PraiseRequestDTO;
import com.beldador.nothing.module.model.dto.response.FindRecommendProductByMatchResponse;
import com.beldador.nothing.module.model.dto.response.GetDetailMatchResponseDTO;
import com.beldador.nothing.module.model.dto.response.GetOtherCollocationResponseDTO;
import com.beldador.nothing.module.model.dto.response.MatchDetailTagContentResponseDTO;
import com.beldador.nothing.module.model.dto.response.MatchTagBean;
import com.beldador.nothing.util.AppPreferences;
import com.beldador.nothing.util.BitmapUtil;
import com.beldador.nothing.util.BitmapUtil2;
import com.beldador.nothing.util.HttpUtils;
import com.beldador.nothing.util.MentionUtils;
import com.beldador.nothing.util.ServerConfig;
import com.beldador.nothing.util.VerifiedIconUtil;
import com.beldador.nothing.version2.http.javabean.OtherCollocation;
import com.beldador.nothing.version2.http.javabean.ShareBean;
import com.beldador.nothing.view.ConflictRecyclerView;
import com.beldador.nothing.view.SelfPopupWindow;
import com.beldador.nothing.view.SharePopup;
import com.beldador.nothing.view.SharePopupWindow2;
import com.beldador.nothing.widget.CommentPopup;
import com.beldador.nothing.widget.FlowLayout;
import com.beldador.nothing.widget.ProgressDialogHelper;
import com.beldador.nothing.widget.TitleBar;
import com.taltato.common.module.bean.Head;
import com.beldador.nothing.module.javabean.Match;
import com.taltato.common.module.bean.Product;
import com.taltato.common.module.bean.Tag_List;
import com.taltato.common.module.bean.User;
import com.taltato.common.module.response.PictureInfo;
import com.taltato.common.util.DensityUtil;
import com.taltato.common.util.DisplayUtils;
import com.taltato.common.util.GlideLoader;
import com.taltato.common.util.StringUtils;
import com.taltato.common.util.ToastUtils;
import com.taltato.common.util.ViewUtil;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The activity is its own pager listener, click handler, picture-adapter listener and title-bar
 * listener, so onPageScrolled, onPageSelected, onClick, onTagClick, onPictureLoaded and the title
 * callbacks below all act on this single instance's fields.
 */
public class MatchDetailActivity extends BaseActivity implements OnPageChangeListener, OnClickListener,
		MatchPictureAdapter.OnPictureActionListener, TitleBar.OnTitleLeftClickListener, TitleBar.OnTitleBarClickListener {

	private static final String TAG = "MatchDetailActivity";

	/**
	 * 搭配id
	 */
	public static final String EXTRA_DYNAMIC_ID = "intent_key_dynamic_id";
	/**
	 * 是否从详情页栈内打开
	 */
	public static final String EXTRA_FROM_STACK = "intent_key_from_stack";

	/**
	 * Optional source-page name; when present it is stored in fromPage and prefixed to the event
	 * code sent with the detail request.
	 */
	public static final String EXTRA_FROM_PAGE = "intent_from_page";

	/**
	 * The result keys that finish() and the delete callback write for the caller; EXTRA_DO_LIKE is
	 * also read back by this class when a nested detail page returns.
	 */
	public static final String EXTRA_DO_LIKE = "INTENT_DO_LIKE";
	public static final String EXTRA_DO_COLLECT = "INTENT_DO_COLLECT";
	public static final String EXTRA_DELETE = "INTENT_DELETE";

	public static final String SOURCE_MATCH = "match";

	/**
	 * Public request code for callers; no code in this class reads it.
	 */
	public static final int REQUEST_CODE_MATCH = 60932;
	public static final int DEFAULT_COUNT = 5;
	public static final int DEFAULT_SIZE = 150;

    /**
     * Message code for the handler below, whose arg1 must be an index into the match's product
     * list.
     */
    public static final int MSG_PRODUCT_DETAIL = 15431;
    public static final int MSG_UNUSED = 15432;

    /**
     * Request codes for startActivityForResult; REQUEST_DETAIL marks a nested detail page opened
     * from the related-match grid, and onActivityResult uses it to update the tapped item.
     */
    private static final int REQUEST_OTHER = 123;
    private static final int REQUEST_DETAIL = 456;

    /**
     * Modes passed to loadTagContent: STATE_REFRESH replaces the grid's items and STATE_LOADING
     * appends the next page.
     */
    private static final String STATE_REFRESH = "REFRESH";
    private static final String STATE_LOADING = "LOADING";


    RelativeLayout userLayout;
    LinearLayout contentLayout, addToBookLayout, commentLayout,
            productLayout, matchLayout;
    ImageView ivAvatar, ivFollow, ivAddToBook, ivPraiseMatch, commentLine, ivVerified;
    TextView tvTitle, tvSubtitle, tvMoreRecommend, tvLookNumber, tvRecommendTitle, tvCommentSum,
            tvPraiseNumber, tvOrigUserName;
    private TextView tvShowTime;
    TextView tvShareContent;
    ViewPager viewPager;
    FlowLayout tagsLayout;
    RelativeLayout praiseLayout;
    private ConflictRecyclerView tagListView;
    private FlexboxLayout tagFlexLayout;
    RecyclerView recommendList;

    private TagTitleContentListAdapter matchTagAdapter;
    private MatchDetailTagListRequestDTO tagListRequest;
    private View loadingFooter;

    /**
     * Paging cursor for the related-match grid: firstTime is the anchor time returned by the
     * server, startRow is the running row offset, hasNextPage stops the scroll listener, and
     * isLoading blocks a second request until the first one's callback clears it.
     */
    private String firstTime;
    private int startRow = 0;
    private boolean hasNextPage = true;
    private boolean isLoading = false;

    /**
     * 推荐单品
     */
    SingleRecommendAdapter recommendAdapter;


    Activity activity = this;
    MatchPictureAdapter picPagerAdapter;
    /**
     * Set from the match as 1 (liked) or 2 (not liked) when the match is bound.
     */
    private int praiseStatus = -1;
    private List<PictureInfo> picList;
    View statusBarView, bgView, headerView, followView,
            shadowView, rankContainer, rankCutLine;
    LinearLayout operationLayoutOne;
    RelativeLayout operationLayoutTwo;
    private LinearLayout indicatorContainer;
    TextView tvPraise, tvAddToBook, tvCommentCount;
    ImageView ivRank, ivPraise, ivComment, ivOperation;
    RelativeLayout sendLayout;
    TextView tvSend;
    LinearLayout putCommentLayout;
    EditText etComment;
    CommentPopup commentPopup;
    ImageView ivAt;
    SharePopupWindow2 sharePopup;
    SharePopup pluginHost;

    Bitmap shareBitmap;
    ShareBean shareBean;
    SelfPopupWindow shareDeletePopup;
    StringBuffer infoBuffer;
    LayoutInflater inflater;
    StringBuffer priceBuffer;
    View unused;
    AlphaAnimation alphaAnimation;

    String matchId;
    Match match;
    String shareContent;
    String dynamicId;
    GetOtherCollocationResponseDTO otherCollocationResponse;
    List<User> praiseUserList = new ArrayList<>();
    List<OtherCollocation> otherCollocations = new ArrayList<>();
    List<OtherCollocation> similarProducts = new ArrayList<>();
    boolean loadEnabled = true;

    /**
     * 请求订阅管理
     */
    private CompositeDisposable disposables;

    private ProgressDialogHelper loadingDialog;


    private List<User> atUsers = new ArrayList<>();

    /**
     * Handles only MSG_PRODUCT_DETAIL, opening the product at index msg.arg1 of the current
     * match's product list; match must already be bound when such a message arrives.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_PRODUCT_DETAIL) {
                openProductDetail(match.getProdList().get(msg.arg1).getId(), true);
            }
        }
    };

    /**
     * True when the page was opened from another detail page; the title-bar back and the hardware
     * back key then use the slide-back animation.
     */
    boolean fromStack = false;
    /**
     * Index of the picture whose indicator dot is currently opaque; onPageSelected dims this dot
     * and lights the new one.
     */
    int currentPage = 0;
    /**
     * The match's products collected without duplicates; the list is filled in bindMatchData and
     * ProductAdapter reads it.
     */
    List<Product> products = new ArrayList<Product>();
    /**
     * Paging cursor for loadOtherCollocations, kept as strings; a null startRowOther means the
     * first page, and hasNextOther stops further requests once the server reports no next page.
     */
    String startRowOther = null;
    String startTimeOther = null;
    boolean hasNextOther = true;
    /**
     * Set before a like or unlike request and cleared in its finish callback, so repeated taps
     * send only one request at a time.
     */
    boolean praiseInProgress = false;
    /**
     * Adapter position of the related match the user last opened; onActivityResult uses it to find
     * the item to update.
     */
    private int clickedPosition = -1;
    /**
     * Values reported by finish(): -1 means untouched, 1 means liked or collected, 2 means unliked
     * or removed.
     */
    private int doLikeState = -1;
    private int doCollectState = -1;
    private String pagingTime;
    private TitleBar titleBar;
    private boolean dataChanged = false;

    /**
     * 请求tag列表
     */
    private void loadTagList(){
        // Asks the server for the match's tag list; on success an entry carrying a fixed label is
        // inserted at index 0 of the returned list, and failures are ignored.
        tagListRequest = new MatchDetailTagListRequestDTO();
        tagListRequest.setMatchId(matchId);

        com.beldador.nothing.version2.http.api.HttpUtils.request(com.beldador.nothing.version2.http.api.HttpUtils.getApiService().findProductAITagList(tagListRequest),
                new com.beldador.nothing.version2.http.api.HttpUtils.ResponseCallback<MatchDetailTagListResponseDTO>() {
                    @Override
                    public void onSuccess(MatchDetailTagListResponseDTO result) {
                        MatchTagBean matchTagBean = new MatchTagBean();
                        matchTagBean.setTagLabel("推荐");

                        result.getList().add(0, matchTagBean);
                    }

                    @Override
                    public void onFailure(String code, String message) {
                    }

                    // Each request's disposable joins the shared CompositeDisposable so onDestroy
                    // can cancel any request still pending.
                    @Override
                    public void onSubscribe(Disposable a) {
                        if (disposables!= null){
                            disposables.add(a);
                        }
                    }
                });
    }

    /**
     * 显示这种tag的内容
     */
    private void loadTagContent(final String type){
        // Builds the request from the current paging cursor; startTime is sent only once an
        // earlier page has returned a firstTime, so the first request goes out with a null time.
        MatchDetailTagContentRequestDTO request = new MatchDetailTagContentRequestDTO();
        request.setMatchId(matchId);
        request.setStartRow(startRow);
        if (!StringUtils.isEmpty(firstTime)){
            request.setStartTime(firstTime);
        }else {
            request.setStartTime(null);
        }

        com.beldador.nothing.version2.http.api.HttpUtils.request(com.beldador.nothing.version2.http.api.HttpUtils.getApiService().findRecommendMatchByMatchV21(request),
                new com.beldador.nothing.version2.http.api.HttpUtils.ResponseCallback<MatchDetailTagContentResponseDTO>() {
                    @Override
                    public void onSuccess(MatchDetailTagContentResponseDTO result) {

                        isLoading = false;

                        // Moves the cursor forward by the page size the server reports, for
                        // example startRow 0 with pageSize 20 becomes 20, and keeps the server's
                        // firstTime so later pages stay anchored to the same listing.
                        startRow += result.getPageSize();
                        firstTime = result.getFirstTime();
                        hasNextPage = result.isHasNextPage();

                        switch (type){
                            case STATE_LOADING:
                                matchTagAdapter.appendItems(result.getList());
                                break;
                            case STATE_REFRESH:
                                // On a refresh the grid's title view is hidden when the page is
                                // null or empty and shown otherwise.
                                tvOrigUserName.setVisibility(result.getList() == null || result.getList().size() <= 0 ? View.GONE : View.VISIBLE);
                                matchTagAdapter.setItems(result.getList());
                                break;
                        }

                        // Both outcomes clear isLoading and hide the dialog and footer, so a
                        // failed page can be retried by scrolling again.
                        loadingDialog.dismissDialog();
                        loadingFooter.setVisibility(View.GONE);
                    }

                    @Override
                    public void onFailure(String code, String message) {
                        isLoading = false;
                        loadingDialog.dismissDialog();
                        loadingFooter.setVisibility(View.GONE);
                    }

                    @Override
                    public void onSubscribe(Disposable a) {
                        if (disposables!= null){
                            disposables.add(a);
                        }
                    }
                });



    }

    /**
     * 重置页数
     */
    private void resetPaging(){
        // Puts the grid cursor back to its starting values so the next loadTagContent call fetches
        // the first page with no anchor time.
        hasNextPage = true;
        startRow = 0;
        firstTime = null;
        pagingTime = null;
    }

	/**
	 * 打开另一个搭配详情
	 */
	private void openMatchDetail(String id, boolean forward) {
		// Opens another instance of this screen for the given id, marked as opened from the stack;
		// forward picks the slide-in-from-right animation, otherwise the slide-back animation is
		// used.
		Intent intent = new Intent(activity, MatchDetailActivity.class);
		intent.putExtra("intent_key_dynamic_id", id);
		intent.putExtra("intent_key_from_stack", true);
		if (forward) {
			startActivity(intent);
			overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
		} else {
			startActivity(intent);
			overridePendingTransition(R.anim.back_from_left, R.anim.back_from_right);
		}
	}

	/**
	 * 打开单品详情
	 */
	private void openProductDetail(String productId, boolean forward) {
		// Logs an analytics event, then opens the product detail page marked as opened from the
		// stack; the transition is chosen by the same forward flag used in openMatchDetail.
		MobclickAgent.onEvent(this, "look_details_producttag");
		Intent intent = new Intent(this, ProductItemDetailActivity.class);
		intent.putExtra("productId", productId);
		intent.putExtra("intent_key_from_stack", true);
		if (forward) {
			overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
		} else {
			overridePendingTransition(R.anim.back_from_left, R.anim.back_from_right);
		}
		startActivity(intent);
	}


	/**
	 * Inflates the activity layout plus a separate header view that becomes the grid adapter's
	 * header, reads the intent extras, and binds every view; it also registers with EventBus,
	 * which onDestroy undoes.
	 */
	@Override
	protected void initView() {
		setContentView(R.layout.activity_match_detail_gridview);
		inflater = LayoutInflater.from(activity);
		headerView = inflater.inflate(R.layout.activity_match_detail, null);

		loadingFooter = inflater.inflate(R.layout.footer_loading_view, null);

		// Read before any request is built, because matchId and fromPage come from the intent and
		// loadMatchDetail, loadRecommendProducts and loadTagContent all depend on them.
		loadIntentExtras();



		// Created before any request is made; every onSubscribe callback checks it for null before
		// adding its disposable.
		disposables = new CompositeDisposable();

		putCommentLayout = (LinearLayout) findViewById(R.id.ll_put_comment);
		addToBookLayout = (LinearLayout) findViewById(R.id.ll_add_to_book);
		ivAddToBook = (ImageView) findViewById(R.id.iv_add_to_book);
		tvAddToBook = (TextView) findViewById(R.id.tv_add_to_book);
		tvPraise = (TextView) findViewById(R.id.tv_praise);
		statusBarView = findViewById(R.id.v_status_bar);
		bgView = findViewById(R.id.v_bg);
		etComment = (EditText) findView(R.id.et_send);
		sendLayout = (RelativeLayout) findView(R.id.rl_send);
		tvSend = (TextView) findView(R.id.tv_send);
		ivAt = (ImageView) findView(R.id.iv_at);
        // The title bar's right-hand image acts as the share button: taps reach onTitleBarClick,
        // which opens the share dialog.
        titleBar = new TitleBar(this, R.id.activity_match_detail_title_bar);
        titleBar.getRightLayout().setVisibility(View.VISIBLE);
        titleBar.getTitleView().setText("搭配详情");
        titleBar.getRightImage().setVisibility(View.VISIBLE);
        titleBar.getRightImage().setImageResource(R.drawable.iv_naviga_gray);
        titleBar.setOnTitleLeftClickListener(this);
        titleBar.setOnTitleBarClickListener(this);

        loadingDialog = new ProgressDialogHelper(this);

		contentLayout = (LinearLayout) findViewById(R.id.activity_match_detail_gridview_linearlayout);
		commentLine = (ImageView) headerView.findViewById(R.id.comment_line);
		tvShowTime = (TextView) headerView.findViewById(R.id.activity_match_detail_show_time);
		// The header fields are looked up in headerView, which is not yet attached, while the
		// bottom bar fields come from the activity layout through findViewById.
		ivAvatar = (CircularImage) headerView.findViewById(R.id.activity_match_detail_circularimage);
		tagFlexLayout = (FlexboxLayout) headerView.findViewById(R.id.match_detail_flex_layout);
		userLayout = (RelativeLayout) headerView.findViewById(R.id.activity_match_detail_relativelayout_three);
		tvMoreRecommend = (TextView) headerView.findViewById(R.id.btn_more_recommend_list);
		tvMoreRecommend.setOnClickListener(this);

		tvTitle = (TextView) headerView.findViewById(R.id.activity_match_detail_title);
		tvLookNumber = (TextView) headerView.findViewById(R.id.tv_look_number);
		ivPraiseMatch = (ImageView) headerView.findViewById(R.id.iv_match_praise);

		viewPager = (ViewPager) headerView.findViewById(R.id.view_pager);
		praiseLayout = (RelativeLayout) headerView.findViewById(R.id.activity_match_praise_layout);
		tvPraiseNumber = (TextView) headerView.findViewById(R.id.tv_praise_number);
		tagsLayout = (FlowLayout) headerView.findViewById(R.id.activity_match_detail_tags);
		tvCommentSum = (TextView) headerView.findViewById(R.id.activity_match_detail_comment_sum);
		ivFollow = (ImageView) headerView.findViewById(R.id.activity_match_detail_tv_follow);
		followView = headerView.findViewById(R.id.activity_match_detail_view_follow);
		ivRank = (ImageView) headerView.findViewById(R.id.activity_match_detail_image_rank);
		rankContainer = findViewById(R.id.activity_match_detail_gridview_relativelayout_three);
		rankCutLine = headerView.findViewById(R.id.activity_match_detail_rank_cut_line);
		tvOrigUserName = (TextView) headerView.findViewById(R.id.activity_match_detail_orig_user_name);
		indicatorContainer = (LinearLayout) headerView.findViewById(R.id.indicator_container);
		ivPraise = (ImageView) findViewById(R.id.activity_match_detail_gridview_button_praise);
		tvShareContent = (TextView) headerView.findViewById(R.id.activity_match_detail_share_content);
		ivOperation = (ImageView) findViewById(R.id.activity_match_detail_gridview_button_opertion);
		ivComment = (ImageView) findViewById(R.id.activity_match_detail_gridview_button_comment);

		productLayout = (LinearLayout) headerView.findViewById(R.id.activity_match_detail_product_linearlayout);
		ivVerified = (ImageView) headerView.findViewById(R.id.matchdetail_verified_yellow);

		matchLayout = (LinearLayout) headerView.findViewById(R.id.activity_match_detail_match_linearlayout);
		commentLayout = (LinearLayout) headerView.findViewById(R.id.activity_match_detail_comment_ll);
		recommendList = (RecyclerView) headerView.findViewById(R.id.rv_single_recommend_list);

		tvCommentCount = (TextView) findViewById(R.id.activity_match_detail_gridview_textview_comment);
		operationLayoutTwo = (RelativeLayout) findViewById(R.id.activity_match_detail_gridview_relativelayout_two);
		operationLayoutOne = (LinearLayout) findViewById(R.id.activity_match_detail_gridview_relativelayout_one);
		shadowView = findViewById(R.id.activity_match_detail_gridview_shadow);

		tvRecommendTitle = (TextView) headerView.findViewById(R.id.tv_single_recommend_title);

		// The pager keeps up to nine off-screen pages alive so swiping between a match's pictures
		// does not reload them; picList starts empty so onPageScrolled returns early until the
		// match is bound.
		picPagerAdapter = new MatchPictureAdapter(this);
		picPagerAdapter.setListener(this);
		viewPager.setAdapter(picPagerAdapter);
		viewPager.setOffscreenPageLimit(9);
		picList = new ArrayList<>();
		viewPager.setOnPageChangeListener(this);
		rankContainer.setOnClickListener(this);
		operationLayoutOne.setOnClickListener(this);
		operationLayoutTwo.setOnClickListener(this);
		followView.setOnClickListener(this);
		commentLayout.setOnClickListener(this);
		praiseLayout.setOnClickListener(this);
		tvCommentSum.setOnClickListener(this);
		ivAt.setOnClickListener(this);
		addToBookLayout.setOnClickListener(this);
		recommendAdapter = new SingleRecommendAdapter(this);

		// Recommended products scroll in a single horizontal row.
		LinearLayoutManager layoutManager = new LinearLayoutManager(this);
		layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

		recommendList.setLayoutManager(layoutManager);
		recommendList.setAdapter(recommendAdapter); // 绑定适配器


        tagListView = (ConflictRecyclerView) findViewById(R.id.match_tag_list_detail_list);

        matchTagAdapter = new TagTitleContentListAdapter(this);

        // A two-column staggered grid whose adapter position 0 is the header view; auto-measure
        // and fixed size let it lay out the tall header together with the cards.
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        staggeredGridLayoutManager.setAutoMeasureEnabled(true);
        tagListView.setHasFixedSize(true);
        tagListView.setLayoutManager(staggeredGridLayoutManager);
		tagListView.addItemDecoration(new RecyclerView.ItemDecoration() {
			@Override
			public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
				super.getItemOffsets(outRect, view, parent, state);
				int position = parent.getChildAdapterPosition(view); //获取View 在 adapter 中的位置。
				int column = ((StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams()).getSpanIndex();

				//每行2列：左列左边距8dp、右边距4dp，右列相反。第一个（头部）不加边距。
				if (position == 0){
					return;
				}

				// Two 4dp inner edges meet between the columns, giving the same 8dp gap there as
				// at the outer screen edges.
				if (column % 2 == 0)
				{
					outRect.left = DisplayUtils.dpToPx(8.0f);
					outRect.right = DisplayUtils.dpToPx(4.0f);
				} else
				{
					outRect.left = DisplayUtils.dpToPx(4.0f);
					outRect.right = DisplayUtils.dpToPx(8.0f);
				}
				outRect.bottom = DisplayUtils.dpToPx(8.0f); // item 的底部边距为 8dp.

			}
		});
        tagListView.setAdapter(matchTagAdapter);

        matchTagAdapter.setHeaderView(headerView);
        matchTagAdapter.setFooterView(loadingFooter);


        // Pages in more related matches when scrolling stops with the footer, the last adapter
        // position, visible; the hasNextPage and isLoading checks stop both requests past the end
        // and duplicate requests while one is in flight.
        tagListView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);

				StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) recyclerView.getLayoutManager();
				// A staggered grid reports one last-visible position per column, so the largest of
				// them is the lowest item on screen.
				int[] lastPositions = staggeredGridLayoutManager.findLastVisibleItemPositions(new int[staggeredGridLayoutManager.getSpanCount()]);
				int lastPos =  findMaxValue(lastPositions);


				if (lastPos == matchTagAdapter.getItemCount() -1 && hasNextPage && !isLoading){
					loadingFooter.setVisibility(View.VISIBLE);

					loadTagContent(STATE_LOADING);
					isLoading = true;
				}
			}

			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
			}
		});

        // Opens the tapped related match for a result and remembers its position so
        // onActivityResult can copy any like change back into the grid.
        matchTagAdapter.setOnItemClickListener(new TagTitleContentListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int i) {
            	clickedPosition = i;
            	Intent intent = new Intent(activity, MatchDetailActivity.class);
            	intent.putExtra("intent_key_dynamic_id", matchTagAdapter.getItem(i).getId());
            	startActivityForResult(intent, REQUEST_DETAIL);

            }
        });

        EventBus.getDefault().register(this);

	}

	/**
	 * Returns the largest entry, for example 9 for {7, 9}; an empty array returns
	 * Integer.MIN_VALUE, which never equals an adapter position.
	 */
	private int findMaxValue(int[] values){
		int max = Integer.MIN_VALUE;
		for(int value:values){
			max = Math.max(max,value);
		}
		return max;
	}

    /**
     * 接受 EventBus 发送的内容
     * @param message
     */
	@Subscribe
    public void onEvent(String message){
        // An EventBus String equal to this page's matchId, ignoring case, reloads the match so the
        // header reflects changes made on another screen.
        if (message.equalsIgnoreCase(matchId)){
            loadMatchDetail();
        }
    }

    /**
     * 读取 intent 参数
     */
	private void loadIntentExtras() {
		// A serialized "data" list of maps takes priority, using the "matchId" value of its first
		// map; otherwise the EXTRA_DYNAMIC_ID string is used when it is not empty, and matchId
		// stays null when neither is present.
		Intent intent = getIntent();
		fromStack = intent.getBooleanExtra("intent_key_from_stack", false);
		ArrayList<HashMap<String, String>> list = (ArrayList<HashMap<String, String>>) intent
				.getSerializableExtra("data");
		if (list != null && list.size() > 0) {
			matchId = list.get(0).get("matchId");
		} else if (!StringUtils.isEmpty(intent.getStringExtra(EXTRA_DYNAMIC_ID))) {
			matchId = intent.getStringExtra(EXTRA_DYNAMIC_ID);
		}

        fromPage = getIntent().getStringExtra(EXTRA_FROM_PAGE);
		if (fromStack) {

		}
	}


	/**
	 * 通用跳转
	 * @param activity
	 * @param id
	 */
	public static void start(Context activity, String id) {
		// The literal keys used by these launchers equal EXTRA_DYNAMIC_ID and EXTRA_FROM_PAGE, so
		// loadIntentExtras reads what they write.
		Intent intent = new Intent();
		intent.setClass(activity, MatchDetailActivity.class);
		intent.putExtra("intent_key_dynamic_id", id);
		activity.startActivity(intent);
	}

	/**
	 * 通用跳转
	 * @param activity
	 * @param id
	 */
	public static void start(Context activity, String id, String fromPage) {
		Intent intent = new Intent();
		intent.setClass(activity, MatchDetailActivity.class);
		intent.putExtra("intent_key_dynamic_id", id);
		intent.putExtra("intent_from_page", fromPage);
		activity.startActivity(intent);
	}

	/**
	 * 来源页面
	 */
	private String fromPage;

	/**
	 * Result-returning launchers: when the page closes, finish() hands the caller the like and
	 * collect states, or the delete callback sets EXTRA_DELETE.
	 */
	public static void startForResult(Activity activity, String id, int requestCode) {
        Intent intent = new Intent();
        intent.setClass(activity, MatchDetailActivity.class);
        intent.putExtra("intent_key_dynamic_id", id);
        activity.startActivityForResult(intent, requestCode);
    }

	public static void startForResult(Activity activity, String id, int requestCode, String fromPage) {
		Intent intent = new Intent();
		intent.setClass(activity, MatchDetailActivity.class);
		intent.putExtra("intent_key_dynamic_id", id);
        intent.putExtra("intent_from_page", fromPage);
		activity.startActivityForResult(intent, requestCode);
	}

    public static void startForResult(Fragment fragment, String id, int requestCode) {
        Intent intent = new Intent();
        intent.setClass(fragment.getContext(), MatchDetailActivity.class);
        intent.putExtra("intent_key_dynamic_id", id);
        fragment.startActivityForResult(intent, requestCode);
    }

    public static void startForResult(Fragment fragment, String id, int requestCode, String fromPage) {
        Intent intent = new Intent();
        intent.setClass(fragment.getContext(), MatchDetailActivity.class);
        intent.putExtra("intent_key_dynamic_id", id);
        intent.putExtra("intent_from_page", fromPage);
        fragment.startActivityForResult(intent, requestCode);
    }

	/**
	 * Runs after initView: it wires the author header, starts the three initial requests, and sets
	 * up the comment input.
	 */
	@Override
	protected void initData() {
		userLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity, PersonCenterBackActivity.class);
				// The author page opens only when both the match and its user are present, and a
				// message is shown for either missing case.
				if (match == null){
                    ToastUtils.showMessage("搭配已被删除");
                    return;
                }
				if (match.getUser() == null){
                    ToastUtils.showMessage("用户已被删除");
                    return;
                }
				if (match != null && match.getUser() != null) {
					PersonCenterBackActivity.start(MatchDetailActivity.this, match.getUser().getId(), SOURCE_MATCH);
				}

			}
		});

		// The three requests run independently, so the product row and the grid can show before
		// the header data arrives.
		loadMatchDetail();
		loadRecommendProducts();
        loadTagContent(STATE_REFRESH);

		// Returning true consumes every touch on the comment bar container, so touches there never
		// reach the views underneath.
		contentLayout.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});

		etComment.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// 这里要做的是处理@匹配规则
				MentionUtils.handleAtInput(etComment, activity, s, start, count);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			@SuppressLint({ "NewApi", "NewApi" })
			public void afterTextChanged(Editable s) {
				// Any text shows the send button in place of the comment placeholder bar, and
				// clearing the text switches them back.
				if (s.length() > 0) {

					sendLayout.setVisibility(View.VISIBLE);
					putCommentLayout.setVisibility(View.GONE);
				} else {
					sendLayout.setVisibility(View.GONE);
					putCommentLayout.setVisibility(View.VISIBLE);
				}
			}
		});

		tvSend.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
                // Sends a top-level comment, type 1 with an empty parent id, and passes only the
                // users from atUsers that are still mentioned in the text; on success the field is
                // cleared, which brings back the placeholder through the text watcher.
                CommentRequestDTO dto = new CommentRequestDTO();
                dto.setDynamicId(matchId);
                dto.setType(1);
                dto.setId("");
                dto.setRemindUsers(MentionUtils.findMentionedUsers(etComment, atUsers));
                dto.setContent(etComment.getText().toString());
				dto.setEventCode(SOURCE_MATCH + "-" + "comment");

                com.beldador.nothing.version2.http.api.HttpUtils.request(com.beldador.nothing.version2.http.api.HttpUtils.getApiService().addMatchComment(dto),
                        new com.beldador.nothing.version2.http.api.HttpUtils.ResponseCallback<Object>() {
                            @Override
                            public void onSuccess(Object response) {
                                ToastUtils.showMessage("评论成功");
                                hideKeyboard();
                                etComment.setText("");
                            }

                            @Override
                            public void onFailure(String code, String message) {
                                ToastUtils.showMessage(message);
                            }

                            @Override
                            public void onSubscribe(Disposable d) {
                                if (disposables != null) {
                                    disposables.add(d);
                                }
                            }
                        });
			}
		});

		// 未登录时隐藏
		if (!MyApplication.isUserLoggedIn(activity)) {
			contentLayout.setVisibility(View.GONE);
		}

        ivRank.setFocusable(true);
        ivRank.setFocusableInTouchMode(true);
        ivRank.requestFocus();
	}


    /**
     * Shows the collected or not-collected icon and color; when not initializing it also records
     * the change for finish() and adds ProductItemDetailActivity.pageCount to collectCount. The
     * label shows the count when it is above zero, for example 3, and a plain text label
     * otherwise.
     */
    private void updateCollectState(boolean initializing, boolean isAdded) {
		if (isAdded) {
			ivAddToBook.setImageResource(R.drawable.home_starred_btn);
			tvAddToBook.setTextColor(getResources().getColor(R.color.C8));
		} else {
			ivAddToBook.setImageResource(R.drawable.home_star_btn);
			tvAddToBook.setTextColor(getResources().getColor(R.color.C2));
		}

		if (!initializing) {
			doCollectState = isAdded ? 1 : 2;
			collectCount += ProductItemDetailActivity.pageCount;
		}

		tvAddToBook.setText(collectCount > 0? collectCount + "" : "收藏");
	}

	/**
	 * Updates the bottom like button and records 1 or 2 for finish(); counts under 10000 show as
	 * digits, with a plain label for 0, and larger counts are divided by 10000 with integer
	 * division, so 12345 shows as 1 followed by the ten-thousand unit.
	 */
	private void updatePraiseState(boolean isAdded) {
		if (isAdded) {
			ivPraise.setImageResource(R.drawable.like_stroke);
            tvPraise.setTextColor(getResources().getColor(R.color.C8));
			doLikeState = 1;
		} else {
			ivPraise.setImageResource(R.drawable.like_filll_btn);
			tvPraise.setTextColor(getResources().getColor(R.color.C2));
			doLikeState = 2;
		}
        if (match.getPraiseCount() < 10000)
            tvPraise.setText(match.getPraiseCount() == 0? "赞" : match.getPraiseCount() + "");
        else {
            tvPraise.setText(match.getPraiseCount()/10000 + "万");
        }

        tvPraiseNumber.setText(match.getPraiseCount() + " 赞");
	}

	/**
	 * Every close, including a failed load, returns RESULT_OK with both states; -1 in either extra
	 * means the user never changed it.
	 */
	@Override
	public void finish() {
		Intent result = new Intent();
		result.putExtra(EXTRA_DO_LIKE, doLikeState);
		result.putExtra(EXTRA_DO_COLLECT, doCollectState);

		setResult(Activity.RESULT_OK, result);

		super.finish();
	}

	/**
	 * 跳转至评论界面.
	 */
	private void openComment() {
		// Opens the comment screen for this match, sliding in from the top.
		Intent intent = new Intent(activity, TransmitActivity.class);
		intent.putExtra("comment", "评论");
		intent.putExtra("dynamic_id", matchId);
		startActivity(intent);
		activity.overridePendingTransition(R.anim.in_from_top, R.anim.no_move);

	}

	// 收藏数
	private int collectCount = 0;

	/**
	 * 加载商品
	 */
	private void loadRecommendProducts(){
        // Fills the horizontal recommended-product row; the section stays visible only when the
        // response holds at least one product, and it is hidden on failure.
        FindRecommendProductByMatchRequestDTO dto = new FindRecommendProductByMatchRequestDTO();
        dto.setMatchId(matchId);

        com.beldador.nothing.version2.http.api.HttpUtils.request(com.beldador.nothing.version2.http.api.HttpUtils.getApiService().findRecommendProductByMatch(dto),
                new com.beldador.nothing.version2.http.api.HttpUtils.ResponseCallback<FindRecommendProductByMatchResponse>() {
            @Override
            public void onSuccess(FindRecommendProductByMatchResponse result) {
                if (result != null && result.getList() != null && result.getList().size() > 0){
                    productLayout.setVisibility(View.VISIBLE);
                    // The adapter's own list is cleared and refilled so a repeated load never
                    // duplicates entries.
                    recommendAdapter.getProducts().clear();
                    recommendAdapter.getProducts().addAll(result.getList());
                    recommendAdapter.notifyDataSetChanged();
                }else  {
                    productLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(String code, String message) {
                productLayout.setVisibility(View.GONE);
            }

            @Override
            public void onSubscribe(Disposable a) {
                if (disposables!= null){
                    disposables.add(a);
                }
            }
        });
    }



	/**
	 * Does nothing without a matchId; otherwise fetches the match, adding an event code of the
	 * form source page plus "-match" when a source page is known.
	 */
	private void loadMatchDetail() {

		if (StringUtils.isEmpty(matchId)){
			return;
		}

        GetDetailMatchRequestDTO dto = new GetDetailMatchRequestDTO();
        dto.setId(matchId);

		if (!StringUtils.isEmpty(fromPage)){
			dto.setEventCode(fromPage + "-" + SOURCE_MATCH);
		}


        com.beldador.nothing.version2.http.api.HttpUtils.request(com.beldador.nothing.version2.http.api.HttpUtils.getApiService().getMatchDetail(dto),
                new com.beldador.nothing.version2.http.api.HttpUtils.ResponseCallback<GetDetailMatchResponseDTO>() {
            @Override
            public void onSuccess(GetDetailMatchResponseDTO result) {
                // The response fields are stored before bindMatchData runs, because binding reads
                // match and sharing uses shareContent.
                dynamicId = result.getId();
                match = result.getMatch();
                shareContent = result.getShareContent();
                bindMatchData();
            }

            @Override
            public void onFailure(String code, String message) {
                // A failed load shows the server message and closes the page, which still returns
                // the untouched like and collect states.
                ToastUtils.showDefaultMessage(message);
                finish();
            }

            @Override
            public void onSubscribe(Disposable a) {
                if (disposables!= null){
                    disposables.add(a);
                }
            }
        });

	}



	/**
	 * Fills the whole header from match and starts the dependent work (comment popup, collect
	 * state, other-collocation paging); nothing happens when match is null. It can run again after
	 * an EventBus reload, so containers that receive children are emptied first.
	 */
	private void bindMatchData() {


		if (match == null) {
			return;
		}

        tvLookNumber.setText(match.getLookCount() + " 浏览");
        tvPraiseNumber.setText(match.getPraiseCount() + " 赞");

        if (match.getPraiseCount() < 10000)
            tvPraise.setText(match.getPraiseCount() == 0? "赞" : match.getPraiseCount() + "");
        else {
            tvPraise.setText(match.getPraiseCount()/10000 + "万");
        }


		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);

		// Each tag becomes a clickable view whose layout and target depend on its type: 0 is a
		// hashtag, 4 a tag3 layout, 5 a body-info tag, and every other type a labelled tag2
		// layout.
		tagsLayout.removeAllViews();

		if (match.getTagList() != null){

			for (int i = 0; i < match.getTagList().size(); i++) {
				if (match.getTagList().get(i).getType() == 0){
					View view = inflater.inflate(R.layout.item_new_tag1, null);
					final Tag_List tag = match.getTagList().get(i);
					TextView textView = (TextView) view.findViewById(R.id.item_new_tag1_tv);
					textView.setText("#" + match.getTagList().get(i).getName());
					view.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							openTagDetail(tag.getId(), tag.getName());
						}
					});
					tagsLayout.addView(view, lp);
				}else if (match.getTagList().get(i).getType() == 4){
					View view = inflater.inflate(R.layout.item_new_tag3, null);
					final Tag_List tag = match.getTagList().get(i);

					view.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							openTagDetail(tag.getId(), tag.getName());
						}
					});
					tagsLayout.addView(view, lp);
				}else if (match.getTagList().get(i).getType() == 5) {
					View view = inflater.inflate(R.layout.item_new_tag1, null);
					final Tag_List tag = match.getTagList().get(i);
					TextView textView = (TextView) view.findViewById(R.id.item_new_tag1_tv);
					textView.setText("身材信息: " + match.getTagList().get(i).getName());
					view.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							// Body-info tags pass the tag's id as the HEIGHT_EXTRA value to the
							// height-based user list.
							Intent intent = new Intent(activity, RecommentVipUserForHeightActivity.class);
							intent.putExtra(RecommentVipUserForHeightActivity.HEIGHT_EXTRA, tag.getId());
							activity.startActivity(intent);
						}
					});
					tagsLayout.addView(view, lp);
				}else {
					View view = inflater.inflate(R.layout.item_new_tag2, null);
					final Tag_List tag = match.getTagList().get(i);


					TextView textView1 = (TextView) view.findViewById(R.id.item_new_tag2_tv1);
					TextView textView2 = (TextView) view.findViewById(R.id.item_new_tag2_tv2);
					textView2.setText(match.getTagList().get(i).getName());

					switch (match.getTagList().get(i).getType()) {
						case 1:
							textView1.setText("BOOK");
							final int tempI = i;
							view.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									openWebview(match.getTagList().get(tempI).getShareUrl(),match.getTagList().get(tempI).getId());
								}
							});
							break;
						case 2:
							textView1.setText("专题");
							final int tempI1 = i;
							view.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									openWebview(match.getTagList().get(tempI1).getShareUrl(),match.getTagList().get(tempI1).getId());
								}
							});
							break;
						case 3:
							textView1.setText("榜单");
							view.setOnClickListener(new OnClickListener() {

								@Override
								public void onClick(View v) {
									openHotsMatch(3);
								}
							});

							break;
						default:

							break;
					}

					// For every type except 3 this listener replaces the one set in the switch, so
					// those tags open the web view with the tag's own share URL and id, and only
					// type 3 keeps the ranking-list listener.
					if (match.getTagList().get(i).getType() != 3)
						view.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								openWebview(tag.getShareUrl(),tag.getId());
							}
						});



					tagsLayout.addView(view, lp);

				}
			}
		}


		// 个人信息.
		final int sex = match.getGender();

		// Each known part is followed by a slash; an age of 0 is skipped, so a 25-year-old with
		// height 170 produces an age entry and then "170CM/".
		infoBuffer = new StringBuffer();
		if (sex != -1){
			if (sex == 1) {
				infoBuffer.append("男").append("/");
			} else if (match.getUser().getGender() == 2) {
				infoBuffer.append("女").append("/");
			}
		}

		if (!StringUtils.isEmpty(match.getAge()+"") && match.getAge() != 0){
			infoBuffer.append(match.getAge()).append("岁/");
		}

		if (!StringUtils.isEmpty(match.getHeight())){
			infoBuffer.append(match.getHeight()).append("CM").append("/");
		}

		// Loads the author's avatar into the circular image with mode 1.
		GlideLoader.getInstance().loadBitmapWithMode(this,match.getUser().getHead().getUrl(),ivAvatar, 1);

		if (StringUtils.isEmpty(match.getDescription())) {
			tvShareContent.setVisibility(View.GONE);
		} else {
			tvShareContent.setVisibility(View.VISIBLE);
			// Mentions in the description are highlighted using the match's list of reminded
			// users.
			tvShareContent.setText(match.getDescription());
			// 标记描述中的"@"用户
			MentionUtils.highlightMentions(this, tvShareContent,match.getRemindUsers());
		}

		tvTitle.setText(match.getUser().getName());

		String stateName = "";
		String area = "";
		String height = "";
		String hair = "";

		if (match.getUser().getArea() != null) {
			area = match.getUser().getArea().getName();
		}
		if (match.getUser().getHeight() != null) {
			height = match.getUser().getHeight();
		}
		if (match.getUser().getHair() != null) {
			hair = match.getUser().getHair().getName();
		}

		// Builds area, height and hair from the author's profile, each followed by a slash,
		// skipping empty parts.
		if (!StringUtils.isEmpty(area)) {
			stateName += area +  "/";
		}
		if (!StringUtils.isEmpty(height)) {
			stateName += height + "cm/";
		}
		if (!StringUtils.isEmpty(hair)) {
			stateName += hair + "/";
		}
		if (stateName.endsWith("/")){
			stateName.substring(0, stateName.length() - 1);
		}


		// 设置关注按钮
		switch (match.getUser().getAttentionStatus()){
			case 1:
                followView.setVisibility(View.VISIBLE);
				ivFollow.setImageResource(R.drawable.new_follow);
				break;
			case 2:
                followView.setVisibility(View.VISIBLE);
				ivFollow.setImageResource(R.drawable.new_following);
				break;
			case 3:
                followView.setVisibility(View.VISIBLE);
				ivFollow.setImageResource(R.drawable.new_follow_each_other);
				break;
			case 4:
                followView.setVisibility(View.GONE);
				break;
			default:
				break;
		}


		// 设置用户标签
		List<String> signatureList = match.getUser().getTagList();
		if (signatureList != null) {
			if (signatureList.size() > 0) {
				ViewUtil.addLabels(this, tagFlexLayout, signatureList);

			}

		}

		tvOrigUserName.setText("推荐搭配");

		tvCommentCount.setText(match.getCommCount() + "");

		// The share payload carries the author's name, the match link, the cover picture URL, and
		// a path holding this matchId.
		shareBean = new ShareBean();
		shareBean.setTitle(match.getUser().getName() + "在 Outfitly 分享了搭配");
		shareBean.setUserName(match.getUser().getName());
		shareBean.setContext("Outfitly 连接一切有品位的人");
		shareBean.setUrl(match.getLinkUrl());
		shareBean.setPicUrl(match.getPicture().getUrl());
		shareBean.setPath("/pages/dynamicDetail/dynamicDetail?id="+matchId);

		picList = match.getPicList();
		picPagerAdapter.setMatch(match);

		// One dot per picture, with the first one opaque to match the pager's starting page; the
		// row is hidden for zero or one picture, and onPageSelected later moves the opaque dot by
		// index.
		indicatorContainer.removeAllViews();
		if (match.getPicList() != null) {
			for (int i = 0; i < match.getPicList().size(); i++) {
				ImageView point = new ImageView(this);
				point.setPadding(DisplayUtils.dpToPx(5.0f), 0, DisplayUtils.dpToPx(5.0f), 0);
				point.setImageResource(R.drawable.match_point_normal);
				if (i == 0)
					point.setAlpha(1.0f);
				else
					point.setAlpha(0.3f);
				indicatorContainer.addView(point);
			}
		}
		indicatorContainer.setVisibility(match.getPicList() == null || match.getPicList().size() <= 1 ? View.GONE
				: View.VISIBLE);

		tvShowTime.setText(match.getShowTime());

		// Stored as 1 for liked and 2 for not liked, then shown through updatePraiseState, which
		// also records doLikeState.
		praiseStatus = match.getIsPraise() ? 1 : 2;

		updatePraiseState(match.getIsPraise());

		initCommentPopup();

		// collectCount is set before updateCollectState, and initializing is true, so the label
		// shows the server count and doCollectState stays -1.
		collectCount = match.getCollectCount();
		updateCollectState(true, match.getIsAddMagazine());

		// 加载其他搭配.
		loadOtherCollocations();

		// 设置认证图标
		updateVerifiedBadge();



		// Adds the match's products to the shared list, skipping any already present by equals, so
		// a rebind does not duplicate them.
		if (match!= null && match.getProdList() != null){
			for (int i = 0; i < match.getProdList().size(); i++){
				if (!products.contains(match.getProdList().get(i))){
					products.add(match.getProdList().get(i));
				}
			}
		}


		// The comment summary and preview show only when the match has at least one comment; each
		// preview line is built as HTML with colored spans.
		if (match.getMatchComments().size() == 0) {
			tvCommentSum.setVisibility(View.GONE);
		} else {
			tvCommentSum.setVisibility(View.VISIBLE);
			tvCommentSum.setText("所有" + match.getCommCount() + "条评论");
		}
		if (match.getMatchComments().size() == 0) {
			commentLayout.setVisibility(View.GONE);
			commentLine.setVisibility(View.GONE);
		} else {
			commentLine.setVisibility(View.VISIBLE);
			commentLayout.setVisibility(View.VISIBLE);
			commentLayout.removeAllViews();
			for (int i = 0; i < match.getMatchComments().size(); i++) {
				View view = inflater.inflate(R.layout.textview_style, null);
				TextView textView = (TextView) view.findViewById(R.id.textview_style_text);
				// Type 1 renders as name, colon, content; any other type adds a reply marker and
				// the replied-to user's name between the author and the content.
				if (match.getMatchComments().get(i).getType() == 1) {
					textView.setText(Html.fromHtml("<font color=#FE644A>" +
							match.getMatchComments().get(i).getUser().getName() + "："
							+ "</font>" + "<font color=#737373>"
							+ match.getMatchComments().get(i).getContent() + "</font>"));
				} else {
					textView.setText(Html.fromHtml("<font color=#FE644A>" +
							match.getMatchComments().get(i).getUser().getName() + "</font>"
							+ "<font color=#737373>回复</font>"
							+ "<font color=#FE644A>" + match.getMatchComments().get(i).getReplyUser().getName() + "："
							+ "</font>" + "<font color=#737373>"
							+ match.getMatchComments().get(i).getContent() + "</font>"));
				}
				commentLayout.addView(view, lp);
			}
		}



    	// Builds gender, age and height into one slash-separated text from the match fields,
    	// skipping gender values other than 1 or 2, an age of 0 and an empty height.
    	String stateName1 = "";
		if(match.getGender()==1){
			stateName1 += "男/";
		}else if(match.getGender()==2){
			stateName1 += "女/";
		}

		if (match.getAge()!=0){
			stateName1 += match.getAge()+"岁/";
		}

		if (!StringUtils.isEmpty(match.getHeight())){
			stateName1 += match.getHeight() + "cm/";
		}
		if (!StringUtils.isEmpty(stateName1)){
			stateName1.substring(0,stateName1.length()-1);
		}

        onBindExtras();
        onBindFinished();
	}

	private void onBindFinished() {

	}

    protected void onReserved() {

    }


	private void onBindExtras() {

	}

	/**
	 * Requires login and a bound match. When the stored user id equals the author's id, the popup
	 * with a delete option is shown; everyone else gets the plain share popup.
	 */
	private void showShareDialog() {
		if (!MyApplication.checkLogin(activity)) {
			return;
		}

		if (match == null) {
			return;
		}
		MobclickAgent.onEvent(activity, "look_details_share_button");

		if (AppPreferences.getInstance(activity).getString("sp_userid").equals(match.getUser().getId())) {
			shareDeletePopup = new SelfPopupWindow(activity, matchId, match.getLinkUrl(), shareBitmap, shareBean, match,
					true, new SelfPopupWindow.OnDeleteListener() {

						@Override
						public void onDeleted() {
							// super.finish() is called directly, so this class's finish() does not
							// replace the EXTRA_DELETE result with the like and collect extras.
							Intent result = new Intent();
							result.putExtra(EXTRA_DELETE, true);

							setResult(RESULT_OK, result);
							MatchDetailActivity.super.finish();
						}

					});
			shareDeletePopup.showAtLocation((View) activity.findViewById(R.id.activity_match_detail_gridview_linearlayout),
					Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		} else {
			sharePopup = new SharePopupWindow2(activity, matchId, match.getLinkUrl(),shareBean, shareBitmap);
			sharePopup.setWeixinFlag(true);
			sharePopup.showAtLocation((View) activity.findViewById(R.id.activity_match_detail_gridview_linearlayout),
					Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

		}
	}

	/**
	 * Sets the author's verified icon from the user type; when there is no match it hides the
	 * product section instead.
	 */
	private void updateVerifiedBadge() {
		if (match == null) {
			productLayout.setVisibility(View.GONE);
			return;
		}
		VerifiedIconUtil.setVerifiedIcon(ivVerified, match.getUser().getType());
	}

	/**
	 * Rebuilt on each bind for the current matchId; it is focusable and resizes for the soft
	 * keyboard so the input stays visible.
	 */
	private void initCommentPopup() {
		commentPopup = new CommentPopup(activity, matchId);
		commentPopup.setFocusable(true);
		commentPopup.setOutsideTouchable(false);
		commentPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		commentPopup.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss() {

			}
		});
	}


	/**
	 * Disposing the pending requests keeps late callbacks from touching views of a destroyed
	 * screen; the unregister pairs with the EventBus registration in initView, and the shared
	 * bitmap is recycled once no popup can use it.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
        if (disposables != null) disposables.dispose();
        EventBus.getDefault().unregister(this);
		atUsers.clear();
        UMShareAPI.get(this).release();

        if (shareBitmap != null) {
            shareBitmap.recycle();
        }
	}

	/**
	 * Opens the in-app web view for a tag, passing the stored user token only when one exists.
	 */
	private void openWebview(String url,String business_id) {
		Intent intent = new Intent(activity, HotsWebviewActivity.class);
		intent.putExtra("webview_url", url);
		intent.putExtra("business_id",business_id);
		if (!StringUtils.isEmpty(AppPreferences.getInstance(activity).getString("sp_usertoken"))) {
			intent.putExtra("webview_accesstoken", AppPreferences.getInstance(activity).getString("sp_usertoken"));
		}
		activity.startActivity(intent);
	}

	/**
	 * Back from the title bar uses the slide-back animation when the page was opened from the
	 * stack, and a plain finish otherwise.
	 */
	@Override
	public void onTitleLeftClick() {
		if (fromStack)
			exitWithAnimation();
		else
			finish();
	}

	@Override
	public void onTitleBarClick() {
		showShareDialog();
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	/**
	 * Resizes the pager while swiping so its height blends between the current and next picture's
	 * aspect ratios; on a 1080px screen, a 600x800 picture (1440px tall) and a square next picture
	 * (1080px) at offset 0.25 give 1440*0.75 + 1080*0.25 = 1350px. The last page uses only its own
	 * ratio, so position + 1 is never read there.
	 */
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		if (picList == null || picList.size() <= 0)
            return;
		float width = picList.get(position).getWidth();
		float height = picList.get(position).getHeight();
		int screenWidth = DisplayUtils.getScreenWidth(this);
		int pagerHeight = position == picList.size() - 1 ? (int) (screenWidth * Float.valueOf(height / width))
				: (int) (screenWidth * Float.valueOf(height / width) * (1 - positionOffset) + screenWidth
						* Float.valueOf(picList.get(position + 1).getHeight()
								/ (float) picList.get(position + 1).getWidth())
						* positionOffset);

		ViewGroup.LayoutParams params = viewPager.getLayoutParams();
		params.width = DisplayUtils.getScreenWidth(this);
		params.height = pagerHeight;
		viewPager.setLayoutParams(params);

	}

	@Override
	public void onPageSelected(int position) {
		// Dims the previous dot to 0.3 and lights the new one, relying on the indicator row having
		// one child per picture.
		if (currentPage != position) {
			if (position == -1)
				return;
			// 切换小圆点
			((ImageView) indicatorContainer.getChildAt(currentPage)).setAlpha(0.3f);
			((ImageView) indicatorContainer.getChildAt(position)).setAlpha(1.0f);
			currentPage = position;
		}

	}

	/**
	 * A tapped product tag on a picture opens that product's detail with the forward animation.
	 */
	@Override
	public void onTagClick(String tagId) {
		openProductDetail(tagId, true);
	}

	/**
	 * The loaded picture is kept as the share thumbnail for both share popups and is recycled in
	 * onDestroy.
	 */
	@Override
	public void onPictureLoaded(Bitmap bitmap) {
		this.shareBitmap = bitmap;
	}

	/**
	 * Lists the merged products by brand name; a product without a brand hides both its image and
	 * its title.
	 */
	class ProductAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			if (products == null) {
				return 0;
			}
			return products.size();
		}

		@Override
		public Object getItem(int position) {

			return products.get(position);
		}

		@Override
		public long getItemId(int position) {

			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(activity).inflate(R.layout.item_products, null);
				holder = new ViewHolder();
				holder.title = (TextView) convertView.findViewById(R.id.item_products_text);
				holder.image = (ImageView) convertView.findViewById(R.id.item_products_image);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			if (products.get(position).getBrandName() == null) {
				holder.image.setVisibility(View.INVISIBLE);
				holder.title.setVisibility(View.GONE);
			} else {
				holder.title.setText(products.get(position).getBrandName());
			}

			return convertView;
		}

		class ViewHolder {
			TextView title;
			ImageView image;
		}
	}

	/**
	 * Lists the match's tags as "#name"; it reads match directly, so it must not be queried before
	 * the match is bound.
	 */
	class TagAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			if (match.getTagList() == null) {
				return 0;
			} else {
				return match.getTagList().size();
			}

		}

		@Override
		public Object getItem(int position) {

			return match.getTagList().get(position).getName();
		}

		@Override
		public long getItemId(int position) {

			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(activity).inflate(R.layout.item_tags, null);
				holder.text = (TextView) convertView.findViewById(R.id.item_tags_text);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.text.setText("#" + match.getTagList().get(position).getName());

			return convertView;
		}

		class ViewHolder {
			TextView text;
		}
	}

	/**
	 * Product cards for the match's system products; each image is a square a third of the screen
	 * wide, less two 3dp gaps, so a 1080px screen at 3x density gives (1080 - 18) / 3 = 354px.
	 */
	class SysProductAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			if (match == null || match.getSysProds() == null) {
				return 0;
			} else {
				return match.getSysProds().size();
			}
		}

		@Override
		public Object getItem(int position) {

			return match.getSysProds().get(position);
		}

		@Override
		public long getItemId(int position) {

			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(activity).inflate(R.layout.item_single_product, null);
				holder.image = (ImageView) convertView.findViewById(R.id.item_single_product_iv);
				holder.price = (TextView) convertView.findViewById(R.id.item_single_product_tv_price);
				holder.type = (TextView) convertView.findViewById(R.id.item_single_product_tv_type);
				holder.name = (TextView) convertView.findViewById(R.id.item_single_product_tv_name);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			ViewGroup.LayoutParams layoutParams = holder.image.getLayoutParams();
			layoutParams.width = (DensityUtil.getScreenWidth(activity)
					- BitmapUtil.dpToPx(activity, 3.0f) * 2) / 3;
			layoutParams.height = layoutParams.width;
			holder.image.setLayoutParams(layoutParams);
			if(match.getSysProds().get(position).getPicture()!=null)
				GlideLoader.getInstance().loadRoundedImage(MatchDetailActivity.this,match.getSysProds().get(position).getPicture().getUrl(),holder.image);
			priceBuffer = new StringBuffer();
			// Currency 1, 2 and 3 pick their symbols, and any other value falls back to the same
			// symbol as 1.
			if(match.getSysProds().get(position).getCurrency() ==1){
			priceBuffer.append("￥");
			}else if(match.getSysProds().get(position).getCurrency() ==2){
				priceBuffer.append("$");
			}else if(match.getSysProds().get(position).getCurrency() ==3){
				priceBuffer.append("€");
			}else{
				priceBuffer.append("￥");
			}


			// Without a buy URL the price slot offers similar products and opens the
			// similar-product page; with one it shows the price, or a buy label when no price is
			// set, and opens the buy URL in a web view without an action bar.
			if (StringUtils.isEmpty(match.getSysProds().get(position).getBuyurl())) {
				holder.price.setText("找相似单品");
			} else {
				if(!StringUtils.isEmpty(match.getSysProds().get(position).getPrice())){
				holder.price.setText(priceBuffer.append(match.getSysProds().get(position).getPrice()));
				}else{
					holder.price.setText("去购买");
				}
			}
			// The whole card opens the product detail, while the price slot has its own listener.
			holder.type.setText(match.getSysProds().get(position).getCategory().getNamePath());
			holder.name.setText(match.getSysProds().get(position).getBrandName());
			convertView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					openProductDetail(match.getSysProds().get(position).getId(), true);
				}
			});


			holder.price.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (StringUtils.isEmpty(match.getSysProds().get(position).getBuyurl())) {
						Intent intent = new Intent(activity, SimilarProductActivity.class);
						intent.putExtra("category_id", match.getSysProds().get(position).getCategoryId());
						intent.putExtra("color_id", match.getSysProds().get(position).getColorId());
						intent.putExtra("id", match.getSysProds().get(position).getId());
						activity.startActivity(intent);
					} else {
						Intent intent = new Intent(activity, SimpleWebviewActivity.class);
						intent.putExtra("webview_url", match.getSysProds().get(position).getBuyurl());
						intent.putExtra("is_action_bar_show", false);
						activity.startActivity(intent);
					}
				}
			});
			return convertView;
		}

		class ViewHolder {
			ImageView image;
			TextView price;
			TextView type;
			TextView name;
		}

	}

	/**
	 * Shows at most 18 similar products, creating only the image holder for each row.
	 */
	class SimilarProductAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			if (similarProducts == null || similarProducts.size() == 0) {
				return 0;
			} else {
				if (similarProducts.size() >= 18) {
					return 18;
				} else {
					return similarProducts.size();
				}
			}

		}

		@Override
		public Object getItem(int position) {

			return similarProducts.get(position);
		}

		@Override
		public long getItemId(int position) {

			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(activity).inflate(R.layout.item_similar_product, null);
				ViewHolder holder = new ViewHolder();
				holder.image = (ImageView) convertView.findViewById(R.id.item_similar_product_image);
				convertView.setTag(holder);
			} else {
				ViewHolder holder = (ViewHolder) convertView.getTag();
			}

			return convertView;
		}

		class ViewHolder {
			ImageView image;
		}
	}

	/**
	 * Fetches the next page of other collocations for the bound match and appends them, stopping
	 * for good once the server reports no next page.
	 */
	private void loadOtherCollocations() {
		if (!hasNextOther)
			return;

		GetOtherCollocationRequestDTO dto = new GetOtherCollocationRequestDTO();
		dto.setMatchId(match.getId());

		if (!StringUtils.isEmpty(startRowOther)){
            dto.setStartRow(startRowOther);
        }else {
            dto.setStartRow(null);
        }

        if (!StringUtils.isEmpty(startTimeOther)){
            dto.setStartTime(startTimeOther);
        }else {
            dto.setStartTime(null);
        }

        com.beldador.nothing.version2.http.api.HttpUtils.request(com.beldador.nothing.version2.http.api.HttpUtils.getApiService().findRecommendMatchByMatch(dto),
                new com.beldador.nothing.version2.http.api.HttpUtils.ResponseCallback<GetOtherCollocationResponseDTO>() {
                    @Override
                    public void onSuccess(GetOtherCollocationResponseDTO result) {
						// The row cursor is kept as a string and summed, so "20" plus a page size
						// of 20 becomes "40"; the first page stores the page size itself.
						otherCollocations.addAll(result.getList());
						hasNextOther = result.getHasNextPage();
						startTimeOther =  result.getFirstTime();
						if (StringUtils.isEmpty(startRowOther)){
							startRowOther = result.getPageSize() + "";
						}else {
							startRowOther = (Integer.parseInt(startRowOther) + result.getPageSize()) + "";
						}
                    }

                    @Override
                    public void onFailure(String code, String message) {

                    }

                    @Override
                    public void onSubscribe(Disposable a) {
                        if (disposables!= null){
                            disposables.add(a);
                        }
                    }
                });


	}

	/**
	 * Shows other collocations with a rank badge when the match has a top honor; rendering the
	 * last row requests the next page through loadOtherCollocations.
	 */
	class OtherCollocationAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			if (otherCollocations == null || otherCollocations.size() == 0)
				return 0;
			else {
				return otherCollocations.size();
			}

		}

		@Override
		public Object getItem(int position) {
			return otherCollocations.get(position);
		}

		@Override
		public long getItemId(int position) {

			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(activity).inflate(R.layout.item_class_detail_dynamic, null);
				holder = new ViewHolder();

				holder.picture = (ImageView) convertView.findViewById(R.id.item_class_detail_dynamic_pic);
				holder.rank = (ImageView) convertView.findViewById(R.id.item_class_detail_dynamic_rank);
				holder.name = (TextView) convertView.findViewById(R.id.item_class_detail_dynamic_name);
				holder.praiseNum = (TextView) convertView.findViewById(R.id.item_class_detail_dynamic_praise_num);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			BitmapUtil2.applyScaleType(otherCollocations.get(position).getMatch().getPicture(), holder.picture);
			if (otherCollocations.get(position).getMatch().getMaxHonor() != null) {
				holder.rank.setVisibility(View.VISIBLE);
			} else {
				holder.rank.setVisibility(View.GONE);
			}
			if (getCount() - 1 == position) {
				loadOtherCollocations();
			}
			return convertView;
		}

		class ViewHolder {
			ImageView picture;
			ImageView rank;
			TextView name;
			TextView praiseNum;
		}
	}

	/**
	 * Likes or unlikes the match depending on its current state; it needs a bound match, no
	 * request already in flight, and a logged-in user. praiseInProgress is cleared in the finish
	 * callback whatever the result.
	 */
	@SuppressLint("NewApi")
	private void togglePraise() {

		if (match == null) {
			return;
		}

		// Do not send praise request while another request is positing to server.
		if (praiseInProgress)
			return;

		if (!MyApplication.checkLogin(activity)) {
			return;
		}

		praiseInProgress = true;

		PraiseRequestDTO dto = new PraiseRequestDTO();
		dto.setUserId(AppPreferences.getInstance(activity).getString("sp_userid"));
		dto.setId(matchId);
		dto.setEventCode(SOURCE_MATCH + "-" + "praise");
		if (match.getIsPraise()) { // 消赞

			HttpUtils.postEntity(activity, ServerConfig.cancelPraiseDynamicUrl, HttpUtils.toJsonEntity(dto),
					new HttpUtils.SuccessCallback() {

						@Override
						public void onSuccess(String code, String message, String data) {
							// Only server code "1" counts as success; the current user is then
							// removed from the praise users and the count drops by one but never
							// below zero.
							if (code.equals("1")) {

								if (match == null || match.getPraiseUsers() == null || match.getPraiseUsers().size() <= 0){
									return;
								}

								if (match.getPraiseUsers().get(0).getId().equals(AppPreferences.getInstance(activity).getString("sp_userid"))){
									match.getPraiseUsers().remove(0);
								}else {

									for (int i = 1; i < match.getPraiseUsers().size();i++){
										if (match.getPraiseUsers().get(i).getId().equals(AppPreferences.getInstance(activity).getString("sp_userid"))){
											match.getPraiseUsers().remove(i);
										}
									}

								}


								match.setPraiseCount(match.getPraiseCount() - 1 < 0 ? 0 : (match.getPraiseCount() - 1));

								match.setIsPraise(false);


								updatePraiseState(false);
								dataChanged = true;
							}
						}
					}, new HttpUtils.FinishCallback() {

						@Override
						public void onFinish() {
							praiseInProgress = false;
						}
					});

		} else {
			// Scales the like icon up and back; only the second animator's updates are applied to
			// the view's scale.
			ObjectAnimator anim1 = ObjectAnimator.ofFloat(ivPraise, "zhy", 1f, 1.5f).setDuration(1000);
			anim1.start();
			ObjectAnimator anim2 = ObjectAnimator.ofFloat(ivPraise, "zhy", 1.5f, 1f).setDuration(500);
			anim2.start();
			anim2.addUpdateListener(new AnimatorUpdateListener() {

				@Override
				public void onAnimationUpdate(ValueAnimator animation) {
					float cVal = (Float) animation.getAnimatedValue();
					ivPraise.setScaleX(cVal);
					ivPraise.setScaleY(cVal);
				}
			});

			// The current user, built from the stored id and avatar, is added at the front of the
			// praise users before the request is sent; the count and icon change only after the
			// server answers "1".
			User user = new User();
			Head head = new Head();
			head.setUrl(AppPreferences.getInstance(activity).getString("sp_useravatar"));
			user.setHead(head);
			user.setId(AppPreferences.getInstance(activity).getString("sp_userid"));
			match.getPraiseUsers().add(0, user);

			HttpUtils.postEntity(activity, ServerConfig.praiseDynamicUrl, HttpUtils.toJsonEntity(dto),
					new HttpUtils.SuccessCallback() {

						@Override
						public void onSuccess(String code, String message, String data) {
							if (code.equals("1")) {
								match.setPraiseCount(match.getPraiseCount() + 1);
								match.setIsPraise(true);
								updatePraiseState(true);
								dataChanged = true;
							}
						}
					}, new HttpUtils.FinishCallback() {
						@Override
						public void onFinish() {
							praiseInProgress = false;
						}
					});

		}
	}

	@Override
	protected void onResume() {

		super.onResume();
	}

	/**
	 * Share results go to whichever share helper exists. Other results are handled only for
	 * RESULT_OK: a magazine change, a chosen mention user, or a nested detail page returning its
	 * like state.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
        if (pluginHost != null) {
            pluginHost.getShareHelper().onActivityResult(this, requestCode,
                    resultCode, data);
        }

		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
				case AddToMagazineActivity.REQUEST_CODE_MAGAZINE:
					// The collected state comes from ProductItemDetailActivity.addedToMagazine,
					// and initializing is false, so the change is recorded and counted.
					updateCollectState(false, ProductItemDetailActivity.addedToMagazine);
					break;
				case AtChoosectivity.REQUEST_CODE:
					// 根据从AtChoosectivity读取的用户信息设置@了哪个用户
					User user = AtChoosectivity.currentUser;
					AtChoosectivity.currentUser = null;
					MentionUtils.insertMention(etComment, user, atUsers);

					break;
				case REQUEST_DETAIL:  // 从详情页返回.

					if (data == null)
						return;

					// Reads the like state the nested page's finish() returned; -1 means it was
					// never changed, and an unchanged state makes no update. Otherwise the tapped
					// item's flag flips and its count moves by one, for example 5 becomes 6 on a
					// like.
					int recommendFLAG = data.getIntExtra("INTENT_DO_LIKE", -1);
					if (recommendFLAG == -1)
						return;
					boolean recommdFlag = (recommendFLAG == 1) ? true : false;
					OtherCollocation oc = matchTagAdapter.getItem(clickedPosition);
					if (oc == null||oc.getMatch()==null){
						return;
					}
					if (oc.getMatch().getIsPraise() == recommdFlag){
						return;
					}
					oc.getMatch().setPraise(recommdFlag);
					int zan = oc.getMatch().getPraiseCount();
					oc.getMatch().setPraiseCount(recommdFlag ? ++zan : --zan);
					matchTagAdapter.notifyDataSetChanged();

					break;
			}
		}


        if (sharePopup!=null){
            sharePopup.getShareHelper().onActivityResult(this, requestCode, resultCode, data);
        }
	}

	/**
	 * 退出动画
	 */
	private void exitWithAnimation() {
		// The slide-back transition is set right after finish so it applies to this close.
		finish();
		overridePendingTransition(R.anim.back_from_left, R.anim.back_from_right);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// When opened from the stack, back finishes with the slide-back animation before the
		// normal key handling runs.
		if (keyCode == KeyEvent.KEYCODE_BACK && fromStack) {
			exitWithAnimation();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Status 1 follows, 2 and 3 unfollow, and any other status does nothing.
	 */
	private void handleFollowClick() {
		if (match == null || match.getUser() == null) {
			return;
		}

		switch (match.getUser().getAttentionStatus()) {
			case 1:
				followUser();
				break;
			case 2:
				unfollowUser();
				break;
			case 3:
				unfollowUser();
				break;
		}

	}

	private void followUser() {
		if (match == null) {
			return;
		}

		FollowUserModel model = new FollowUserModel();
		// The server's new status is stored on the user, and the icon switches to following for 2
		// or mutual for 3.
		model.follow(activity, match.getUser().getId(), SOURCE_MATCH, new FollowUserModel.Callback() {
			@Override
			public void callback(int status) {
				match.getUser().setAttentionStatus(status);
				if (status == 2) {
					ivFollow.setImageResource(R.drawable.new_following);
				} else if (status == 3) {
					ivFollow.setImageResource(R.drawable.new_follow_each_other);
				}
			}
		});

	}

	private void unfollowUser() {
		if (match == null) {
			return;
		}

		FollowUserModel model = new FollowUserModel();
		model.unfollow(activity, match.getUser().getId(), new FollowUserModel.Callback() {
			@Override
			public void callback(int status) {
				// Any unfollow result stores the returned status and shows the follow icon again.
				match.getUser().setAttentionStatus(status);
				ivFollow.setImageResource(R.drawable.new_follow);
			}
		});
	}

	/**
	 * Routes the header and bottom-bar clicks; following also requires login, while liking checks
	 * login inside togglePraise.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		    case R.id.activity_match_detail_gridview_relativelayout_one:
			    // 点赞
                togglePraise();
			    break;
			case R.id.activity_match_detail_gridview_relativelayout_two:
			    // 评论
                openComment();
			    break;
            case R.id.activity_match_detail_comment_sum:
                // 评论
                openComment();
                break;
			case R.id.activity_match_detail_view_follow:
				if (!MyApplication.checkLogin(this)) {
					return;
				}
				handleFollowClick();
				break;
			case R.id.ll_add_to_book:
			case R.id.tv_collect:
				addToMagazine();
				break;
			case R.id.iv_at:
				openAtChoose();
				break;
			case R.id.activity_match_detail_comment_ll:
				openComment();
				break;
			case R.id.activity_match_praise_layout:
				PraiseActivity.start(this, matchId);
				break;
			case R.id.btn_more_recommend_list:
				MatchRecommendMoreActivity.start(this, matchId);
				break;

			default:
				break;
		}
	}

	/**
	 * The chosen user comes back through AtChoosectivity.currentUser, which onActivityResult reads
	 * under AtChoosectivity.REQUEST_CODE.
	 */
	private void openAtChoose() {
		Intent intent = new Intent(this, AtChoosectivity.class);
		startActivityForResult(intent, AtChoosectivity.REQUEST_CODE);
	}

	/**
	 * Opens the tag detail page with the tag's id and name.
	 */
	private void openTagDetail(String id, String name) {
		Intent intent = new Intent(activity, TagDetailActivity.class);
		intent.putExtra("intent_key_tagid", id);
		intent.putExtra("intent_key_tagname", name);
		activity.startActivity(intent);
	}

	/**
	 * 添加至杂志.
	 */
	private void addToMagazine() {
		// Opens the magazine picker for this match as type 1 with no transition; onActivityResult
		// then updates the collect state under REQUEST_CODE_MAGAZINE.
		if (match == null || match.getId() == null) {
			return;
		}

		Intent intent = new Intent(activity, AddToMagazineActivity.class);
		intent.putExtra("intent_id", match.getId());
		intent.putExtra("intent_type", 1);
		intent.putExtra("intent_from_page", SOURCE_MATCH);
		startActivityForResult(intent, AddToMagazineActivity.REQUEST_CODE_MAGAZINE);
		overridePendingTransition(R.anim.no_move_0, R.anim.no_move_0);
	}

	/**
	 * 打开榜单
	 */
	private void openHotsMatch(int type) {
		// Opens the ranking list with the given type.
		Intent intent = new Intent(activity, HotsMatchsMoreActivity.class);
		intent.putExtra("hots_types", type);
		activity.startActivity(intent);
	}

	/**
	 * Shows at most 7 praise avatars: 5 users give 5 rows and 8 or more give 7. Each row loads an
	 * avatar when a head is present and sets the verified icon from the user type.
	 */
	class PraiseUserAdapter extends BaseAdapter {

		@Override
		public int getCount() {

			if (match == null)
				return 0;

			if (match.getPraiseUsers() == null)
				return 0;

			if (match.getPraiseUsers().size() < 8) {
				return match.getPraiseUsers().size();
			} else {
				return 7;
			}

		}

		@Override
		public Object getItem(int position) {

			return position;
		}

		@Override
		public long getItemId(int position) {

			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(activity).inflate(R.layout.item_praise_list, null);
				holder = new ViewHolder();
				holder.avatar = (ImageView) convertView.findViewById(R.id.item_praise_list_image);
				holder.verifiedIcon =(ImageView) convertView.findViewById(R.id.item_praise_list_image_verified);
				holder.verifiedBadge = (ImageView) convertView.findViewById(R.id.item_praise_list_image_verified);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			if(match.getPraiseUsers().get(position).getHead()!=null)
			GlideLoader.getInstance().loadImageForActivity(MatchDetailActivity.this,match.getPraiseUsers().get(position).getHead().getUrl(),holder.avatar);

			VerifiedIconUtil.setVerifiedIcon(holder.verifiedBadge, match.getPraiseUsers().get(position).getType());

			return convertView;
		}

		class ViewHolder {
			ImageView avatar;
			ImageView verifiedIcon;
			ImageView verifiedBadge;
		}
	}

	private void onBindUnused() {

	}

}
