/*
 * Shows one product's detail page. initView binds the layout and a header view that becomes part
 * of the recommendation grid, then initData attaches adapters and calls loadProduct, whose server
 * callback fills the header, chooses which bottom buttons appear and starts two follow-up
 * requests. Images sit in a ViewPager backed by the pagerImages array with dot indicators. A
 * horizontal list shows related dynamics, and the grid pages through recommended products by a
 * startId cursor, fetching the next page whenever its last cell is drawn. Buying tries a Taobao
 * code first and falls back to the buy URL in a web view, and the static addedToMagazine flag
 * redraws the collect state after the add-to-magazine screen returns.
 */
package com.beldador.nothing.activity.match;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.beldador.nothing.R;
import com.beldador.nothing.activity.brand.BrandDetailNewActivity;
import com.beldador.nothing.activity.magazine.AddToMagazineActivity;
import com.beldador.nothing.activity.main.tabs.search.SearchResultActivity;
import com.beldador.nothing.application.MyApplication;
import com.beldador.nothing.base.BaseActivity;
import com.beldador.nothing.module.model.dto.request.AddProdActionDataRequestDTO;
import com.beldador.nothing.module.model.dto.request.FindListByHotRequestDTO;
import com.beldador.nothing.module.model.dto.request.GetProductRequestDTO;
import com.beldador.nothing.module.model.dto.request.QueryOfficailProductRequestDTO;
import com.beldador.nothing.module.model.dto.response.GetCollectionResponseDTO;
import com.beldador.nothing.module.model.dto.response.QueryOfficailProductResponseDTO;
import com.beldador.nothing.util.AlibcDetailOpener;
import com.beldador.nothing.util.BitmapUtil2;
import com.beldador.nothing.util.HttpUtils;
import com.beldador.nothing.util.ImageLoaderHelper;
import com.beldador.nothing.util.ServerConfig;
import com.beldador.nothing.util.StartActivityUtil;
import com.beldador.nothing.version2.http.javabean.ActivityStack;
import com.beldador.nothing.version2.http.javabean.ProductDetail;
import com.beldador.nothing.version2.http.javabean.ShareBean;
import com.beldador.nothing.view.ShareDialog2;
import com.beldador.nothing.view.SharePopup;
import com.beldador.nothing.widget.GridViewWithHeaderAndFooter;
import com.beldador.nothing.widget.TitleBar;
import com.meetme.android.horizontallistview.HorizontalListView;
import com.taltato.common.module.bean.Dynamic;
import com.taltato.common.module.bean.Product;
import com.taltato.common.module.response.PictureInfo;
import com.taltato.common.util.StringUtils;
import com.taltato.common.util.ToastUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;
import java.util.List;

public class ProductItemDetailActivity extends BaseActivity implements ViewPager.OnPageChangeListener,
		View.OnClickListener {
	/**
	 * Extra set to true on every detail screen this activity opens, whether a match or another
	 * product.
	 */
	public static final String EXTRA_FROM_STACK = "intent_key_from_stack";
	// 相似单品
	HorizontalListView similarProductListView;
	/**
	 * Fed from similarProducts, which each load replaces rather than extends.
	 */
	SimilarAdapter similarAdapter;
	// 猜你喜欢
	GridViewWithHeaderAndFooter commendMatchGrid;
	/**
	 * Fed from commendProducts, which grows by one page on each successful load.
	 */
	CommendAdapter commendAdapter;
	// 猜你喜欢文字布局
	LinearLayout commendMatchLayout;
	// 相似单品布局
	LinearLayout similarProductLayout;

	TitleBar titleBar;

	// 分享
	SharePopup shareHandler;

	ImageView collectIcon;
	LinearLayout addToBookLayout;
	LinearLayout likeProductLayout;
	Button buyOrOtherButton;
	Button chatButton;
	ImageView addToBookIcon;
	TextView addToBookText;
	public static int pageCount;
	View statusBarView;
	View backgroundView;

	TextView descriptionText;

	RelativeLayout flagsLayout;

	String startId;

	private String picUrl;

	/**
	 * Kept so anonymous listeners and network callbacks can pass the activity as a Context.
	 */
	private Activity activity = this;
	LayoutInflater inflater;
	/**
	 * Stays null when the launching intent has no non-empty product id extra; it is sent as-is in
	 * the product, action and recommendation requests.
	 */
	String productId;
	ViewPager viewPager;

	ViewGroup dotsGroup;

	TextView sourceText;
	/**
	 * Static, so one value is shared by every instance of this screen: initView resets it to
	 * false, loadProduct sets it from the server, and onActivityResult redraws the bottom bar from
	 * it.
	 */
	public static boolean addedToMagazine;

	/**
	 * Created only for type 1 products with at least two images; updateDots walks it on each page
	 * change.
	 */
	ImageView[] dotImages;
	ImageView brandImage;
	ImageView categoryImage;
	ImageView colorImage;
	TextView brandText;
	TextView categoryText;
	TextView colorText;
	RelativeLayout brandLayout;
	RelativeLayout categoryLayout;
	RelativeLayout colorLayout;
	/**
	 * Starts as an empty object so click handlers that read it before the load returns have an
	 * object to call; the parsed response replaces it wholesale.
	 */
	ProductDetail productDetail = new ProductDetail();
	ImagePagerAdapter imagePagerAdapter;
	/**
	 * Empty until the product loads, so the pager first reports zero pages; loadProduct replaces
	 * the array and then has to call notifyDataSetChanged.
	 */
	ImageView[] pagerImages = {};
	// 猜你喜欢数据
	List<Product> commendProducts = new ArrayList<>();
	/**
	 * Reused for every page of recommendations: loadProduct fills category, color, id and type
	 * once, and only startId changes between pages.
	 */
	QueryOfficailProductRequestDTO commendRequest = new QueryOfficailProductRequestDTO();
	Button similarButton;
	View headerView;
	/**
	 * Its id is set only when the product has a brand id, so without one the similar request goes
	 * out with no id.
	 */
	FindListByHotRequestDTO similarRequest = new FindListByHotRequestDTO();
	List<Dynamic> similarProducts = new ArrayList<>();
	/**
	 * Number of pictures with a non-empty URL, accumulated by loadProduct and not reset anywhere
	 * else.
	 */
	int imageCount = 0;
	String pendingText = "";
	/**
	 * Taken from each page response; once false, loadCommendProducts returns at once.
	 */
	Boolean hasNextPage = true;
	/**
	 * Set while a recommendation request is in flight and cleared in its finish callback, so only
	 * one page loads at a time.
	 */
	boolean loadingCommend = false;
	View findCollectionView;
	TextView titleText;
	TextView priceText;
	TextView originalPriceText;

	@Override
	protected void initView() {
		super.setContentView(R.layout.activity_product_item_detail);
		inflater = LayoutInflater.from(activity);
		addedToMagazine = false;
		// Inflated with no parent and added as the grid's header further down, so the pager,
		// details and similar list scroll together with the recommendation cells.
		headerView = inflater.inflate(
				R.layout.activity_product_item_detail_heraderview, null);
		// Runs before any request so productId is ready when initData calls loadProduct.
		readIntentExtras();
		sourceText = (TextView) headerView.findViewById(R.id.tv_pro_source);
		addToBookLayout = (LinearLayout) findViewById(R.id.ll_add_to_book);
		likeProductLayout = (LinearLayout) findViewById(R.id.ll_like_pro);
		buyOrOtherButton = (Button) findViewById(R.id.btn_buy_or_other);
		chatButton = (Button) findViewById(R.id.btn_chat);
		addToBookIcon = (ImageView) findViewById(R.id.iv_add_to_book);
		addToBookText = (TextView) findViewById(R.id.tv_add_to_book);
		statusBarView = findViewById(R.id.v_status_bar);
		backgroundView = findViewById(R.id.v_bg);
		collectIcon = (ImageView) findViewById(R.id.activity_product_item_detail_collect);
		viewPager = (ViewPager) headerView
				.findViewById(R.id.activity_product_item_detail_viewpager);
		descriptionText = (TextView) headerView
				.findViewById(R.id.tv_description);
		flagsLayout = (RelativeLayout) headerView.findViewById(R.id.rl_flags);
		dotsGroup = (ViewGroup) headerView
				.findViewById(R.id.activity_product_item_detail_viewgroup);
		brandText = (TextView) headerView
				.findViewById(R.id.activity_product_item_detail_brand_textview);
		findCollectionView = findViewById(R.id.activity_product_item_detail_find_collection_to_book);
		categoryText = (TextView) headerView
				.findViewById(R.id.activity_product_item_detail_category_textview);
		colorText = (TextView) headerView
				.findViewById(R.id.activity_product_item_detail_color_textview);
		brandImage = (ImageView) headerView
				.findViewById(R.id.activity_product_item_detail_brand_image);
		categoryImage = (ImageView) headerView
				.findViewById(R.id.activity_product_item_detail_category_image);
		colorImage = (ImageView) headerView
				.findViewById(R.id.activity_product_item_detail_color_image);
		brandLayout = (RelativeLayout) headerView
				.findViewById(R.id.activity_product_item_detail_brand_layout);
		categoryLayout = (RelativeLayout) headerView
				.findViewById(R.id.activity_product_item_detail_category_layout);
		colorLayout = (RelativeLayout) headerView
				.findViewById(R.id.activity_product_item_detail_color_layout);
		titleText = (TextView) headerView.findViewById(R.id.activity_product_item_detail_title_tv);
		priceText = (TextView) headerView.findViewById(R.id.activity_product_item_detail_price_tv);
		originalPriceText = (TextView) headerView.findViewById(R.id.tv_original_price);
		similarProductListView = (HorizontalListView) headerView
				.findViewById(R.id.activity_product_item_detail_similar_product_listview);
		commendMatchGrid = (GridViewWithHeaderAndFooter) findViewById(R.id.activity_product_item_detail_commend_match_gridview);

		similarButton = (Button) findViewById(R.id.activity_product_item_detail_find_similiar);
		similarProductLayout = (LinearLayout) headerView
				.findViewById(R.id.activity_product_item_detail_similar_product_layout);
		commendMatchLayout = (LinearLayout) headerView
				.findViewById(R.id.activity_product_item_detail_commend_match_layout);

		// From here on the header belongs to the grid; the header's views were all looked up
		// above.
		commendMatchGrid.addHeaderView(headerView);
		brandLayout.setOnClickListener(this);
		categoryLayout.setOnClickListener(this);
		colorLayout.setOnClickListener(this);
		viewPager.setOnPageChangeListener(this);
		similarButton.setOnClickListener(this);
		findCollectionView.setOnClickListener(this);
		initTitleBar();
	}

	/**
	 * The right-hand title-bar icon is the only way into share().
	 */
	private void initTitleBar() {
		titleBar = new TitleBar(this, R.id.activity_product_item_detail_title_bar);
		titleBar.getTitleLayout().setVisibility(View.VISIBLE);
		titleBar.getTitleView().setText("单品详情");
		titleBar.getRightView().setVisibility(View.VISIBLE);
		titleBar.getRightImageView().setImageResource(R.drawable.iv_naviga_gray);
		titleBar.setOnTitleBarClickListener(new TitleBar.OnTitleBarClickListener() {
			@Override
			public void onTitleBarClick() {
				share();
			}
		});
	}

	public static final String EXTRA_PRODUCT_ID = "productId";

	/**
	 * Leaves productId untouched, and so null, when the extra is missing or empty; both checks
	 * read the same key.
	 */
	private void readIntentExtras() {
		Intent intent = getIntent();
		if (!StringUtils.isEmpty(intent.getStringExtra(EXTRA_PRODUCT_ID)))
			productId = intent.getStringExtra(EXTRA_PRODUCT_ID);
		if (!StringUtils.isEmpty(intent.getStringExtra(EXTRA_PRODUCT_ID)))
			productId = intent.getStringExtra(EXTRA_PRODUCT_ID);
	}

	/**
	 * Entry point for other screens; unlike startProductDetail it adds neither an app stack entry
	 * nor the from-stack flag.
	 */
	public static void start(Context context, String productId) {
		Intent intent = new Intent();
		intent.setClass(context, ProductItemDetailActivity.class);
		intent.putExtra(EXTRA_PRODUCT_ID, productId);
		context.startActivity(intent);
	}

	/**
	 * forward picks the slide-in animation pair, otherwise the back-out pair; both branches start
	 * the same intent.
	 */
	private void startMatchDetail(String id, boolean forward) {
		Intent intent = new Intent(activity, MatchDetailActivity.class);
		intent.putExtra("intent_key_dynamic_id", id);
		intent.putExtra(EXTRA_FROM_STACK, true);
		if (forward) {
			startActivity(intent);
			overridePendingTransition(R.anim.in_from_right,
					R.anim.out_to_left);
		} else {
			startActivity(intent);
			overridePendingTransition(R.anim.back_from_left,R.anim.back_from_right);
		}
	}

	/**
	 * Opens another product as a new instance of this activity. Only the forward path pushes an
	 * ActivityStack entry of type 2 with the product id onto the app-wide activityStacks list;
	 * here the transition is set before startActivity, the reverse order of startMatchDetail.
	 */
	private void startProductDetail(String id, boolean forward) {
		Intent intent = new Intent(this, ProductItemDetailActivity.class);
		intent.putExtra(ProductItemDetailActivity.EXTRA_PRODUCT_ID, id);
		intent.putExtra(EXTRA_FROM_STACK, true);
		if (forward) {
			ActivityStack stack = new ActivityStack();
			stack.setId(id);
			stack.setType(2);
			MyApplication.activityStacks.add(stack);
			overridePendingTransition(R.anim.in_from_right,
					R.anim.out_to_left);
		} else {
			overridePendingTransition(R.anim.back_from_left,R.anim.back_from_right);
		}
		startActivity(intent);
	}

	private void finishWithAnimation() {
		finish();
		overridePendingTransition(R.anim.back_from_left, R.anim.back_from_right);
	}

	@Override
	protected void initData() {
		commendMatchGrid.setFocusable(false);
		similarAdapter = new SimilarAdapter();
		similarProductListView.setAdapter(similarAdapter);
		commendAdapter = new CommendAdapter();
		commendMatchGrid.setAdapter(commendAdapter);
		imagePagerAdapter = new ImagePagerAdapter();
		viewPager.setAdapter(imagePagerAdapter);
		loadProduct();
		similarProductListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				// Position i indexes similarProducts directly; SimilarAdapter caps its count at
				// 18, so i never reaches past that.
				startMatchDetail(similarProducts.get(i).getId(), true);
			}
		});
		commendMatchGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				// Each tapped recommendation opens forward, so it also records a stack entry.
				startProductDetail(commendProducts.get(i).getId(), true);
			}
		});
	}

	/**
	 * Chooses the bottom bar from two facts: whether a buy URL exists and whether the seller can
	 * be contacted. Example: a buy URL with unused 0 gives type 1, so the bar shows add-to-book,
	 * buy and like with weights 1, 2 and 1.
	 */
	private void bindProduct() {
		// Contact needs unused equal to 1 and a seller with a non-empty user id; the chat listener
		// reads the user only when this holds.
		boolean canContactFlag = productDetail.getUnused() == 1
				&& productDetail.getUser() != null
				&& !StringUtils.isEmpty(productDetail.getUser().getId());
		int type = 0;
		if (!StringUtils.isEmpty(productDetail.getBuyurl()) && canContactFlag) {
			type = 3;
		} else if (canContactFlag) {
			type = 2;
		} else if (!StringUtils.isEmpty(productDetail.getBuyurl())) {
			type = 1;
		} else {
			type = 0;
		}

		// Draws the add-to-book state from the server flag before any button is wired.
		updateCollectState(productDetail.getIsAddMagazine());

		// A Taobao code takes priority; buyNow acts only when a buy URL exists.
		View.OnClickListener buyListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(activity, "item_details_buy_btn");
				if (!StringUtils.isEmpty(productDetail.getTaobaoCode())) {
					openTaobao(productDetail.getTaobaoCode());
				} else {
					buyNow();
				}
			}
		};

		// Copied into a final local so the anonymous listener can read it.
		final boolean canContact = canContactFlag;
		View.OnClickListener chatListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (canContact) {
					StartActivityUtil.openChat(activity, productDetail
							.getUser().getId(), productDetail.getUser()
							.getName());
				}
			}
		};

		View.OnClickListener likeProductListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openSimilarProducts();
			}
		};
		likeProductLayout.setOnClickListener(likeProductListener);
		addToBookLayout.setVisibility(View.VISIBLE);
		// Add-to-book always takes weight 1; the weights set below decide its share of the bar.
		setWeight(addToBookLayout, 1);
		// Type 0, neither buy nor contact: the main button becomes a similar-products search
		// taking three parts of four.
		if (type == 0) {
			buyOrOtherButton.setVisibility(View.VISIBLE);
			buyOrOtherButton.setText("找相似单品");
			buyOrOtherButton.setOnClickListener(likeProductListener);
			setWeight(buyOrOtherButton, 3);
		} else if (type == 1) {
			likeProductLayout.setVisibility(View.VISIBLE);
			buyOrOtherButton.setVisibility(View.VISIBLE);
			buyOrOtherButton.setText("去购买");
			buyOrOtherButton.setOnClickListener(buyListener);
			setWeight(buyOrOtherButton, 2);
			setWeight(likeProductLayout, 1);
		} else if (type == 2) {
			likeProductLayout.setVisibility(View.VISIBLE);
			chatButton.setVisibility(View.VISIBLE);
			chatButton.setText("咨询闲置");
			chatButton.setOnClickListener(chatListener);
			setWeight(chatButton, 2);
			setWeight(likeProductLayout, 1);
		} else if (type == 3) {
			likeProductLayout.setVisibility(View.VISIBLE);
			chatButton.setVisibility(View.VISIBLE);
			buyOrOtherButton.setVisibility(View.VISIBLE);
			buyOrOtherButton.setText("去购买");
			buyOrOtherButton.setOnClickListener(buyListener);
			chatButton.setText("咨询闲置");
			chatButton.setOnClickListener(chatListener);
			setWeight(buyOrOtherButton, 1);
			setWeight(likeProductLayout, 1);
			setWeight(chatButton, 1);
		}

		addToBookLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				addToMagazine();
			}
		});
	}

	/**
	 * Changes only the bottom-bar icon, label and label color; the top collectIcon is set
	 * separately in loadProduct.
	 */
	private void updateCollectState(boolean addMagazine) {
		if (addMagazine) {
			addToBookIcon.setImageResource(R.drawable.home_starred_btn);
			addToBookText.setTextColor(getResources().getColor(R.color.C8));
			addToBookText.setText("已收藏");
		} else {
			addToBookIcon.setImageResource(R.drawable.home_star_btn);
			addToBookText.setTextColor(getResources().getColor(R.color.C2));
			addToBookText.setText("收藏");
		}
	}

	/**
	 * The view's parent must be a LinearLayout, since its layout params are cast to
	 * LinearLayout.LayoutParams; setting them back makes the parent lay out again with the new
	 * weight.
	 */
	private void setWeight(View view, int weight) {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) view.getLayoutParams();
		lp.weight = weight;
		view.setLayoutParams(lp);
	}

	/**
	 * Title is whatever the brand text currently shows and the picture is the first image URL; the
	 * link is set only when the server gave a share URL. The dialog is kept in shareHandler so
	 * onActivityResult can pass results to its share helper.
	 */
	private void share() {
		ShareBean shareBean = new ShareBean();
		shareBean.setContext("单品Share");
		shareBean.setTitle(brandText.getText().toString());
		shareBean.setPicUrl(picUrl);
		if (productDetail != null
				&& !StringUtils.isEmpty(productDetail.getShareUrl()))
			shareBean.setUrl("" + productDetail.getShareUrl());
		shareHandler = new ShareDialog2(activity, brandText, shareBean);
		shareHandler.setStatKey(productId);
		shareHandler.setStatPosition(3);
		shareHandler.showPopup();
	}

	/**
	 * Used only to hide the grid when the product is handed to another detail screen.
	 */
	private void showContent(boolean show) {
		commendMatchGrid.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	/**
	 * Posts the product id and, on status "1", rebuilds the whole page; any other status only
	 * shows the server message.
	 */
	private void loadProduct() {
		GetProductRequestDTO requestVo = new GetProductRequestDTO();
		requestVo.setId(productId);
		HttpUtils.postJsonEntity(activity, ServerConfig.productDetailUrl,
				HttpUtils.toJsonEntity(requestVo),
				new HttpUtils.SuccessCallback() {
					@Override
					public void onSuccess(String status, String msg, String data) {
						if (status.equals("1")) {
							productDetail = JSON.parseObject(data,
									ProductDetail.class);
							// buyType 2 products are shown by another screen: the grid is hidden
							// and nothing below runs, so no follow-up requests go out.
							if (productDetail.getBuyType() == 2) {
								showContent(false);
								StartActivityUtil.openProductDetail(activity, productDetail);
								return;
							}
							// picUrl stays null when there are no pictures, and share() then sends
							// none.
							if (productDetail.getPicList() != null
									&& productDetail.getPicList().size() > 0)
								picUrl = productDetail.getPicList().get(0).getUrl();
							// bindProduct runs after productDetail is replaced, since its
							// listeners read that field.
							bindProduct();
							// Counts pictures with non-empty URLs; three pictures where one URL is
							// empty give imageCount 2.
							for (int i = 0; productDetail.getPicList() != null && i < productDetail.getPicList().size(); i++) {
								if (!StringUtils.isEmpty(productDetail.getPicList().get(i).getUrl()))
									imageCount++;
							}
							// Type 2 shows a single page built from the first picture, whatever
							// the picture count; types other than 1 and 2 leave the pager empty.
							if (productDetail.getType() == 2) {
								// 显示大图
								pagerImages = new ImageView[1];
								ImageView realImage = new ImageView(activity);
								realImage
										.setScaleType(ImageView.ScaleType.CENTER_CROP);
								pagerImages[0] = realImage;
								if (productDetail.getPicList() != null && productDetail.getPicList().size() > 0)
									ImageLoaderHelper.displayPicture(
											productDetail.getPicList().get(0),
											pagerImages[0]);
								imagePagerAdapter.notifyDataSetChanged();
							} else if (productDetail.getType() == 1) {
								// 显示多图
								if (imageCount > 1) {
									dotImages = new ImageView[imageCount];
									for (int i = 0; i < dotImages.length; i++) {
										ImageView dotImage = new ImageView(activity);
										dotImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
										// These 5 by 5 params are replaced by the wrap-content
										// params with 15-pixel side margins given to addView
										// below.
										dotImage.setLayoutParams(new ViewGroup.LayoutParams(5, 5));
										dotImages[i] = dotImage;
										if (i == 0) {
											dotImages[i].setImageResource(R.drawable.focus_dot);
										} else {
											dotImages[i].setImageResource(R.drawable.unfocus_dot);
										}

										LinearLayout.LayoutParams lp =
												new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
										lp.leftMargin = 15;
										lp.rightMargin = 15;
										dotsGroup.addView(dotImages[i], lp);
									}
								}
								// 下面开始添加
								pagerImages = new ImageView[imageCount];
								for (int i = 0; i < pagerImages.length; i++) {
									ImageView realImage = new ImageView(activity);
									realImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
									pagerImages[i] = realImage;
									pagerImages[i].setBackgroundResource(R.color.black);
									if (!StringUtils.isEmpty(productDetail.getPicList().get(i).getUrl()))
										ImageLoaderHelper.displayPicture(
												productDetail.getPicList().get(i),
												pagerImages[i]);
								}
								// The adapter reads pagerImages live, so it must be told the array
								// changed before the pager shows the first page.
								imagePagerAdapter.notifyDataSetChanged();
								viewPager.setCurrentItem(0);
							}
							// The similar button's label follows whether a buy URL exists.
							if (!StringUtils.isEmpty(productDetail.getBuyurl()))
								similarButton.setText("去购买");
							else
								similarButton.setText("找相似单品");

							if (!StringUtils.isEmpty(productDetail.getName())) {
								titleText.setVisibility(View.VISIBLE);
								titleText.setText(productDetail.getName());
							} else {
								titleText.setVisibility(View.GONE);
							}
							// The currency string is prefixed, empty when null; currency "$" and
							// price "20" show "$20".
							if (!StringUtils.isEmpty(productDetail.getPrice())) {
								priceText.setVisibility(View.VISIBLE);
								priceText.setText(StringUtils.nullToEmpty(productDetail.getCurrency()) + productDetail.getPrice());
							} else {
								priceText.setVisibility(View.GONE);
							}
							// The original price is struck through to set it apart from the
							// current price.
							if (!StringUtils.isEmpty(productDetail.getOriginalPrice())) {
								originalPriceText.setVisibility(View.VISIBLE);
								originalPriceText.setText(StringUtils.nullToEmpty(productDetail.getCurrency()) + productDetail.getOriginalPrice());
								originalPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
							} else {
								originalPriceText.setVisibility(View.GONE);
							}
							if (!StringUtils.isEmpty(productDetail.getSourceName()))
								sourceText.setText("来源于:  "
										+ productDetail.getSourceName());
							// Stored in the static flag so onActivityResult can redraw from it
							// later.
							addedToMagazine = productDetail.getIsAddMagazine();
							if (productDetail.getIsAddMagazine()) {
								collectIcon
										.setImageResource(R.drawable.added_to_book);
							} else {
								collectIcon
										.setImageResource(R.drawable.add_to_book);
							}
							// 找相似，需要品牌Id
							if (!StringUtils.isEmpty(productDetail.getBrandId())) {
								brandText.setText(productDetail.getBrandName());
								brandImage.setVisibility(View.VISIBLE);
								similarRequest.setId(productDetail.getId());
							}
							// 找类目
							if (!StringUtils.isEmpty(productDetail.getCategoryId())) {
								categoryText.setText(productDetail
										.getCategoryName());
								categoryImage
										.setVisibility(android.view.View.VISIBLE);
								commendRequest.setCategoryId(productDetail.getCategoryId());
							}
							// 找颜色
							if (!StringUtils.isEmpty(productDetail.getColorId())) {
								colorText.setText(productDetail.getColorName());
								colorImage.setVisibility(View.VISIBLE);
								commendRequest.setColorId(productDetail.getColorId());
							}
							// commendRequest's id stays unset when productId is null.
							if (productId != null)
								commendRequest.setId(productId);
							commendRequest.setType(1);
							// Both requests start only after the request fields above are filled.
							loadSimilarProducts(similarRequest);
							loadCommendProducts(commendRequest);
							// The unused description and the flags row are shown one at a time,
							// never together.
							if (!StringUtils.isEmpty(productDetail.getUnused_description())) {
								descriptionText.setVisibility(View.VISIBLE);
								flagsLayout.setVisibility(View.GONE);
								descriptionText.setText("" + productDetail.getUnused_description());
							} else {
								descriptionText.setVisibility(View.GONE);
								flagsLayout.setVisibility(View.VISIBLE);
							}
						} else {
							ToastUtils.showDefaultMessage(msg);
						}
					}
				});
	}

	/**
	 * Reports an action on this product to the server: callers pass 1 after opening the buy page
	 * and 2 after opening similar products, and the reply is ignored.
	 */
	private void recordAction(int actionType) {
		AddProdActionDataRequestDTO requestVo = new AddProdActionDataRequestDTO();
		requestVo.setType(actionType);
		requestVo.setProdId(productId);
		HttpUtils.postJsonEntity(activity,
				ServerConfig.addProdActionDataUrl, HttpUtils
						.toJsonEntity(requestVo),
				new HttpUtils.SuccessCallback() {
					@Override
					public void onSuccess(String status, String msg, String data) {
					}
				});
	}

	/**
	 * 获取同款购
	 */
	protected void loadSimilarProducts(FindListByHotRequestDTO requestVo) {
		// Always asks from row 0, and the results replace the list instead of extending it.
		requestVo.setStartRow("0");
		HttpUtils.postJsonEntity(activity,
				ServerConfig.dynamicListByProdLikeUrl, HttpUtils
						.toJsonEntity(requestVo),
				new HttpUtils.SuccessCallback() {
					@Override
					public void onSuccess(String status, String msg, String data) {
						if (status.equals("1")) {
							GetCollectionResponseDTO responseDTO = JSON
									.parseObject(data,
											GetCollectionResponseDTO.class);
							// May be null; SimilarAdapter.getCount then returns 0 and the layout
							// is hidden below.
							similarProducts = responseDTO.getList();
							similarAdapter.notifyDataSetChanged();
							if (similarProducts == null
									|| similarProducts.size() == 0)
								similarProductLayout.setVisibility(View.GONE);
							else {// 如果有同款购的话，需要显示信息
								similarProductLayout.setVisibility(View.VISIBLE);
							}
						} else {
							similarProductLayout.setVisibility(View.GONE);
						}
					}
				});
	}

	/**
	 * 获取猜你喜欢
	 */
	private void loadCommendProducts(QueryOfficailProductRequestDTO requestVo) {
		// Skipped while a page is loading or after the server said there is no next page; the grid
		// calls this on every draw of its last cell, so this guard keeps one request at a time.
		if (!hasNextPage || loadingCommend)
			return;
		loadingCommend = true;
		// The first call has no startId and gets the first page; later calls continue after the
		// previous page's last numId.
		if (!StringUtils.isEmpty(startId)) {
			requestVo.setStartId(startId);
		}
		HttpUtils.postEntity(activity, ServerConfig.productListUrl,
				HttpUtils.toJsonEntity(requestVo),
				new HttpUtils.SuccessCallback() {
					@Override
					public void onSuccess(String status, String msg, String data) {
						if (status.equals("1")) {
							QueryOfficailProductResponseDTO responseDTO = JSON
									.parseObject(data,
											QueryOfficailProductResponseDTO.class);
							if (responseDTO.getList() != null)
								commendProducts.addAll(responseDTO.getList());
							// Once the server reports false, the guard at the top blocks all
							// further pages.
							hasNextPage = responseDTO.isHasNextPage();
							if (commendProducts == null
									|| commendProducts.size() == 0)
								commendMatchLayout.setVisibility(View.GONE);
							else {
								commendMatchLayout.setVisibility(View.VISIBLE);
							}
							// The cursor moves to the numId of this page's last item; an empty
							// page leaves it where it was.
							if (responseDTO.getList() != null
									&& responseDTO.getList().size() != 0)
								startId = responseDTO.getList()
										.get(responseDTO.getList().size() - 1).getNumId();
						}
						// The grid is notified even on a failure status, which redraws the current
						// list.
						commendAdapter.notifyDataSetChanged();
					}
				}, new HttpUtils.FinishCallback() {
					@Override
					public void onFinish() {
						// Runs after every answer or failure, so the next page can be asked for.
						loadingCommend = false;
					}
				});

	}

	/**
	 * Serves the prebuilt views in pagerImages, so its count follows whatever array loadProduct
	 * last assigned.
	 */
	class ImagePagerAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return pagerImages.length;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(pagerImages[position]);
		}

		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(pagerImages[position], 0);
			return pagerImages[position];
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the page view itself as its key, so an identity check is
			// enough.
			return view == object;
		}
	}

	@Override
	public void onPageScrolled(int i, float v, int i1) {
	}

	@Override
	public void onPageSelected(int position) {
		// Keeps the dots in step with the page the user swiped to.
		updateDots(position);
	}

	@Override
	public void onPageScrollStateChanged(int i) {
	}

	// 方法用于更新viewgroup的点
	private void updateDots(int positon) {
		// The focus drawable goes on the selected index and unfocus on every other; position 1 of
		// 3 focuses the middle dot.
		for (int i = 0; i < dotImages.length; i++) {
			if (i == positon) {
				dotImages[i].setImageResource(R.drawable.focus_dot);
			} else {
				dotImages[i].setImageResource(R.drawable.unfocus_dot);
			}
		}
	}

	/**
	 * Shows at most 18 related dynamics; a null or empty list counts as zero rows.
	 */
	class SimilarAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			if (similarProducts == null || similarProducts.size() == 0)
				return 0;
			else if (similarProducts.size() >= 18)
				return 18;
			else
				return similarProducts.size();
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
			SimilarViewHolder similarViewHolder;
			if (convertView == null) {
				convertView = LayoutInflater.from(activity).inflate(
						R.layout.item_similar_product, null);
				similarViewHolder = new SimilarViewHolder();
				similarViewHolder.imageView = (ImageView) convertView
						.findViewById(R.id.item_similar_product_image);
				convertView.setTag(similarViewHolder);
			} else {
				similarViewHolder = (SimilarViewHolder) convertView.getTag();
			}
			// Each dynamic's match picture is shown at original size, and a dynamic without one
			// keeps whatever image the recycled view had.
			if (similarProducts.get(position).getMatch().getPicture() != null) {
				ImageLoaderHelper.displayOriginal(
						similarProducts.get(position).getMatch().getPicture(),
						similarViewHolder.imageView);
			}
			return convertView;
		}

		class SimilarViewHolder {
			ImageView imageView;
		}
	}

	/**
	 * Row count is the size of commendProducts, which grows as pages are appended.
	 */
	class CommendAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			if (commendProducts == null || commendProducts.size() == 0)
				return 0;
			else
				return commendProducts.size();
		}

		@Override
		public Object getItem(int position) {
			return commendProducts.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			CommendViewHolder commendViewHolder;
			if (convertView == null) {
				convertView = LayoutInflater.from(activity).inflate(
						R.layout.item_commend_match, null);
				commendViewHolder = new CommendViewHolder();
				commendViewHolder.imageView = (ImageView) convertView
						.findViewById(R.id.item_commend_match_image);
				commendViewHolder.titleText = (TextView) convertView
						.findViewById(R.id.item_commend_match_title);
				commendViewHolder.priceText = (TextView) convertView
						.findViewById(R.id.item_commend_match_price);
				convertView.setTag(commendViewHolder);
			} else {
				commendViewHolder = (CommendViewHolder) convertView.getTag();
			}
			// Expects each product to carry at least one picture; the first one sets the scale
			// type and then the image.
			BitmapUtil2.applyScaleType(commendProducts.get(position)
					.getPicList().get(0), commendViewHolder.imageView);
			ImageLoaderHelper.displayPicture(
					commendProducts.get(position).getPicList().get(0),
					commendViewHolder.imageView);
			if (!StringUtils.isEmpty(commendProducts.get(position).getName())) {
				commendViewHolder.titleText
						.setText(commendProducts.get(position).getName());
				commendViewHolder.titleText.setVisibility(View.VISIBLE);
			} else
				commendViewHolder.titleText.setVisibility(View.GONE);
			// A price shows only for products with a buy URL; a null currency or price becomes an
			// empty string.
			if (!StringUtils.isEmpty(commendProducts.get(position).getBuyurl())) {
				commendViewHolder.priceText.setText(StringUtils.nullToEmpty(commendProducts.get(position).getCurrency())+StringUtils.nullToEmpty(commendProducts.get(position).getPrice()));
				commendViewHolder.priceText.setVisibility(View.VISIBLE);
			} else {
				commendViewHolder.priceText.setVisibility(View.GONE);
			}
			// 滑到最后一项时加载下一页
			if (getCount() - 1 == position) {
				// Reuses the same request object, whose startId the previous response advanced;
				// loadCommendProducts drops the call when a page is in flight.
				loadCommendProducts(commendRequest);
			}
			return convertView;
		}

		class CommendViewHolder {
			ImageView imageView;
			TextView titleText;
			TextView priceText;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_product_item_detail_brand_layout:
			MobclickAgent.onEvent(activity, "item_details_brand_tag");
			openBrand();
			break;
		case R.id.activity_product_item_detail_color_layout:
			MobclickAgent.onEvent(activity, "item_details_color_tag");
			// Color and category chips search by the displayed name, not by id.
			openSearch(productDetail.getColorName());
			break;
		case R.id.activity_product_item_detail_category_layout:
			MobclickAgent.onEvent(activity, "item_details_catogary_tag");
			openSearch(productDetail.getCategoryName());
			break;
		case R.id.activity_product_item_detail_find_similiar:
			// Same buy path as the bottom bar: a Taobao code first, otherwise the buy URL.
			if (!StringUtils.isEmpty(productDetail.getTaobaoCode())) {
				openTaobao(productDetail.getTaobaoCode());
			} else {
				buyNow();
			}
			break;
		case R.id.activity_product_item_detail_find_collection_to_book:
			addToMagazine();
			break;
		}
	}

	/**
	 * Nothing happens unless checkLogin returns true; the magazine screen gets the product id with
	 * type 2.
	 */
	private void addToMagazine() {
		if (!MyApplication.checkLogin(activity))
			return;
		Intent intent = new Intent(activity, AddToMagazineActivity.class);
		intent.putExtra("intent_id", productId);
		intent.putExtra("intent_type", 2);
		// The request code must match the one checked in onActivityResult, or the collect state
		// is not redrawn on return.
		startActivityForResult(intent, AddToMagazineActivity.REQUEST_CODE_MAGAZINE);
		// The no-move animation pair is used for both the enter and exit transitions.
		overridePendingTransition(R.anim.no_move_0, R.anim.no_move_0);
	}

	/**
	 * When the Taobao detail cannot be opened, the web buy page is tried instead.
	 */
	public void openTaobao(String taobaoCode) {
		AlibcDetailOpener.openDetail(activity, taobaoCode, new AlibcDetailOpener.FailureCallback() {
			@Override
			public void onFailure() {
				buyNow();
			}
		});
	}

	/**
	 * Does nothing without a buy URL, so no buy action is recorded then.
	 */
	private void buyNow() {
		if (!StringUtils.isEmpty(productDetail.getBuyurl())) {
			StartActivityUtil.openWebView(activity,
					productDetail.getBuyurl());
			recordAction(1);
		}
	}

	/**
	 * Passes the category, color and id stored in commendRequest; each is null if the product
	 * lacked it.
	 */
	private void openSimilarProducts() {
		Intent intent = new Intent(activity, SimilarProductActivity.class);
		intent.putExtra("category_id", commendRequest.getCategoryId());
		intent.putExtra("color_id", commendRequest.getColorId());
		intent.putExtra("id", commendRequest.getId());
		activity.startActivity(intent);
		recordAction(2);
	}

	private void openSearch(String text) {
		Intent intent = new Intent(activity, SearchResultActivity.class);
		intent.putExtra("intent_key_keyword", text);
		intent.putExtra("intent_is_tab_visible", false);
		startActivity(intent);
	}

	/**
	 * Opens the brand by the id from the loaded product; before the load returns, that id comes
	 * from the empty placeholder object.
	 */
	private void openBrand() {
		Intent intent = new Intent(activity, BrandDetailNewActivity.class);
		intent.putExtra("intent_key_brand_id",
				productDetail.getBrandId());
		startActivity(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		if (null != shareHandler)
			shareHandler.getShareHelper().onActivityResult(this, requestCode, resultCode, intent);
		if (resultCode == Activity.RESULT_OK
				&& requestCode == AddToMagazineActivity.REQUEST_CODE_MAGAZINE) {
			updateCollectState(addedToMagazine);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the UMShareAPI instance obtained for this activity once the screen is
		// destroyed.
		UMShareAPI.get(this).release();
	}

}
