/*
 * Shows one product collection: a header with its picture and description, a paged grid of its
 * products, and a footer strip of related collections and subjects, all fetched by the id passed
 * in the starting intent. initView builds the views and the scroll fade, then initData attaches
 * the adapter and asks for the first page. The response callback fills the shared products list,
 * advances startRow and updates hasNextPage, which the footer's load-more tap reads again. Tapping
 * a product, a related collection or a related subject opens another screen, and the share icon
 * builds a share dialog from the last stored detail.
 */
package com.beldador.nothing.activity.main.tabs.main;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.beldador.nothing.R;
import com.beldador.nothing.activity.match.ProductItemDetailActivity;
import com.beldador.nothing.activity.webview.HotsWebviewActivity;
import com.beldador.nothing.base.BaseActivity;
import com.beldador.nothing.module.model.dto.request.GetProductBoxDetailRequestDTO;
import com.beldador.nothing.module.model.dto.response.GetProductBoxDetailResponseDTO;
import com.beldador.nothing.util.AppPreferences;
import com.beldador.nothing.util.BitmapUtil;
import com.beldador.nothing.util.HttpUtils;
import com.beldador.nothing.util.ImageLoaderHelper;
import com.beldador.nothing.util.ServerConfig;
import com.beldador.nothing.version2.http.javabean.Relation;
import com.beldador.nothing.version2.http.javabean.ShareBean;
import com.beldador.nothing.view.ShareDialog2;
import com.beldador.nothing.view.SharePopup;
import com.beldador.nothing.widget.GridViewWithHeaderAndFooter;
import com.beldador.nothing.widget.TitleBar;
import com.taltato.common.module.bean.Product;
import com.taltato.common.util.StringUtils;
import com.taltato.common.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class ProductBoxDetailActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Intent extra key that carries the collection id; the related-collection rows reuse it to
	 * open this same screen for another id.
	 */
	public static final String PRODUCT_BOX_ID_EXTRA = "product_box_detail_id";

	GridViewWithHeaderAndFooter gridView;
	View headerView, footerView;
	ProductAdapter productAdapter;
	String productBoxId;
	TitleBar titleBar;
	ImageView headerImage, shareButton;
	TextView headerNameView, headerTitleView, subtitleView, loadMoreView;
	LinearLayout relationContainer;
	LayoutInflater inflater;
	List<Product> products = new ArrayList<Product>();
	ShareDialog2 shareDialog;
	List<Relation> relations = new ArrayList<Relation>();
	GetProductBoxDetailResponseDTO boxDetail;
	/**
	 * Paging state: startRow is the row offset sent with the next request and grows by each
	 * response's page size; once hasNextPage is false, loadDetail does nothing.
	 */
	boolean hasNextPage = true;
	int startRow = 0;

	@Override
	protected void initView() {
		setContentView(R.layout.activity_product_box_detail);
		// The id is read before any request is built; if the extra is missing or empty,
		// productBoxId stays null.
		readBoxIdFromIntent();
		titleBar = new TitleBar(activity, R.id.activity_product_box_detail_actionbar);
		titleBar.getBackButton().setVisibility(View.VISIBLE);
		inflater = LayoutInflater.from(activity);
		// Header and footer are inflated without a parent and later added to the grid, so they
		// scroll together with the products.
		headerView = inflater.inflate(R.layout.headerview_product_box_detail, null);
		footerView = inflater.inflate(R.layout.footerview_product_box_detail, null);
		headerNameView = (TextView) findChildView(headerView, R.id.item_product_box_detail_tv_name);
		headerImage = (ImageView) findChildView(headerView, R.id.item_product_box_detail_pic);
		relationContainer = (LinearLayout) findChildView(footerView, R.id.footerview_product_box_detaiL_listview);
		loadMoreView = (TextView) findChildView(footerView, R.id.footerview_product_box_detaiL_more);
		gridView = (GridViewWithHeaderAndFooter) findView(R.id.activity_product_box_detail_gridview);
		shareButton = (ImageView) findView(R.id.iv_share);

		gridView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			@SuppressLint("NewApi")
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// With no child rows there is nothing to measure, so the bar keeps its current
				// alpha.
				if (gridView.getChildCount() == 0) {
					return;
				}
				// fade the title bar and share button in over the first 160dp of scrolling
				float offset = computeScrollOffset();
				// Example: where 160dp is 320px, an offset of 160px gives alpha 0.5. Below 10px
				// the bar and share icon are gone, and past 320px both are fully opaque.
				if (offset >= 0 && offset <= BitmapUtil.dpToPx(activity, 160)) {
					float alpha = offset / BitmapUtil.dpToPx(activity, 160);
					titleBar.getBarLayout().setAlpha(alpha);
					shareButton.setAlpha(alpha);
					if (offset < 10) {
						titleBar.getBarLayout().setVisibility(View.GONE);
						shareButton.setVisibility(View.GONE);
					} else {
						titleBar.getBarLayout().setVisibility(View.VISIBLE);
						shareButton.setVisibility(View.VISIBLE);
					}
				} else {
					titleBar.getBarLayout().setAlpha(1);
					shareButton.setAlpha(1);
				}
			}

			// Estimates the pixels scrolled from the top as the hidden part of the first visible
			// row plus all rows above it, taking each to have that row's height. Example: position
			// 2, height 300, top -50 gives 50 + 600 = 650. Position 0 is the header, so its height
			// is counted.
			public float computeScrollOffset() {
				View c = gridView.getChildAt(0);
				if (c == null) {
					return 0;
				}
				int firstVisiblePosition = gridView.getFirstVisiblePosition();
				int top = c.getTop();
				return -top + firstVisiblePosition * c.getHeight();
			}
		});

		// Header and footer are added here, before initData calls setAdapter.
		gridView.addHeaderView(headerView);
		gridView.addFooterView(footerView);
		loadMoreView.setOnClickListener(this);
		shareButton.setOnClickListener(this);
	}

	private void readBoxIdFromIntent() {
		Intent intent = getIntent();
		if (!StringUtils.isEmpty(intent.getStringExtra(PRODUCT_BOX_ID_EXTRA))) {
			productBoxId = intent.getStringExtra(PRODUCT_BOX_ID_EXTRA);
		}
	}

	@Override
	protected void initData() {
		productAdapter = new ProductAdapter();
		gridView.setAdapter(productAdapter);
		// With startRow still 0, this first request also fills the title, header and related
		// strip.
		loadDetail();
	}

	private void loadDetail() {
		// The guard also makes load-more taps after the last page do nothing.
		if (!hasNextPage) {
			return;
		}
		GetProductBoxDetailRequestDTO dto = new GetProductBoxDetailRequestDTO();
		dto.setId(productBoxId);
		// The server takes the offset as a string.
		dto.setStartRow("" + startRow);
		HttpUtils.postEntitySimple(activity, ServerConfig.productBoxDetailUrl, HttpUtils.toJsonEntity(dto),
				new HttpUtils.SuccessCallback() {

					@Override
					public void onSuccess(String code, String message, String result) {
						// Only code "1" is handled; any other code leaves the screen and the
						// paging state unchanged.
						if (code.equals("1")) {
							GetProductBoxDetailResponseDTO dto = JSON.parseObject(result,
									GetProductBoxDetailResponseDTO.class);
							boolean hasProduct = dto != null && dto.getProdList() != null
									&& dto.getProdList().getList() != null && dto.getProdList().getList().size() > 0;
							// An empty product list hides the grid and shows a message, and it
							// leaves startRow and hasNextPage as they were.
							gridView.setVisibility(hasProduct ? View.VISIBLE : View.GONE);
							if (!hasProduct) {
								ToastUtils.showMessage("该单品集合已下架!");
								return;
							}
							boxDetail = dto;
							// Title, header and related strip are filled only for the first page;
							// later pages only append products.
							if (startRow == 0) {
								titleBar.getTitleView().setText(dto.getName());
								ImageLoaderHelper.displayPicture(dto.getPicture(), headerImage);
								headerNameView.setText(dto.getDescription());
								relations = dto.getRelations();
								renderRelations();
							}
							products.addAll(dto.getProdList().getList());
							hasNextPage = dto.getProdList().getHasNextPage();
							// Example: pages of 20 move startRow from 0 to 20 to 40.
							startRow += dto.getProdList().getPageSize();
							productAdapter.notifyDataSetChanged();
							if (!hasNextPage) {
								loadMoreView.setVisibility(View.GONE);
							}
						}
					}
				});
	}

	class BannerAdapter extends BaseAdapter {

		class BannerHolder {
			ImageView image;
		}

		@Override
		public int getCount() {
			return relations.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			System.out.println(position);
			convertView = inflater.inflate(R.layout.item_tab_main_new_banner, null);
			BannerHolder holder = new BannerHolder();
			holder.image = (ImageView) convertView.findViewById(R.id.item_tab_main_new_banner_pic);
			if (relations.get(position).getType() == 2) {
				ImageLoaderHelper.displayPicture(relations.get(position).getProductBox().getPicture(),
						holder.image);
			} else if (relations.get(position).getType() == 1) {
				ImageLoaderHelper.displayDefault(relations.get(position).getSubject().getPicture().getUrl(),
						holder.image);
			}
			return convertView;
		}
	}

	/**
	 * Rebuilds the related strip from relations in list order. Type 2 rows show a collection
	 * picture and open this activity for that collection. Type 1 rows show a subject picture and
	 * open its web page. Rows of any other type are added with no image and no click handler.
	 */
	private void renderRelations() {
		relationContainer.removeAllViews();
		for (int i = 0; i < relations.size(); i++) {
			View v = inflater.inflate(R.layout.item_product_box_banner, null);
			ImageView image = (ImageView) v.findViewById(R.id.item_product_box_banner_pic);
			if (relations.get(i).getType() == 2) {
				// A type 2 relation without a box ends the method, so neither it nor any relation
				// after it is added.
				if (relations.get(i).getProductBox() == null) {
					return;
				}
				ImageLoaderHelper.displayPicture(relations.get(i).getProductBox().getPicture(), image);
				// The loop index is copied into a final local so the click listener can look up
				// the relation when tapped.
				final int index = i;
				v.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(activity, ProductBoxDetailActivity.class);
						intent.putExtra(PRODUCT_BOX_ID_EXTRA, relations.get(index).getProductBox().getId());
						activity.startActivity(intent);
					}
				});
			} else if (relations.get(i).getType() == 1) {
				ImageLoaderHelper.displayDefault(relations.get(i).getSubject().getPicture().getUrl(), image);
				final int index = i;
				v.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						openWebView(relations.get(index).getSubject().getUrl(), relations.get(index).getSubject()
								.getId());
					}
				});
			}
			relationContainer.addView(v);
		}
	}

	/**
	 * Opens the web screen with the page url and business id; the stored user token is added only
	 * when it is non-empty.
	 */
	private void openWebView(String url, String businessId) {
		Intent intent = new Intent(activity, HotsWebviewActivity.class);
		intent.putExtra("webview_url", url);
		intent.putExtra("business_id", businessId);

		if (!StringUtils.isEmpty(AppPreferences.getInstance(activity).getString("sp_usertoken"))) {
			intent.putExtra("webview_accesstoken",
					AppPreferences.getInstance(activity).getString("sp_usertoken"));
		}
		activity.startActivity(intent);
	}

	/**
	 * Grid adapter over the shared products list; getView reuses rows through a holder kept in the
	 * view's tag.
	 */
	class ProductAdapter extends BaseAdapter {

		class ProductHolder {
			ImageView picture;
			TextView titleView, priceView;
		}

		@Override
		public int getCount() {
			return products == null || products.size() == 0 ? 0 : products.size();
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
		public View getView(final int position, View convertView, ViewGroup parent) {
			ProductHolder holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(activity).inflate(R.layout.item_commend_match, null);
				holder = new ProductHolder();
				holder.picture = (ImageView) convertView.findViewById(R.id.item_commend_match_image);
				holder.titleView = (TextView) convertView.findViewById(R.id.item_commend_match_title);
				holder.priceView = (TextView) convertView.findViewById(R.id.item_commend_match_price);
				convertView.setTag(holder);
			} else {
				holder = (ProductHolder) convertView.getTag();
			}
			if (products.get(position).getPicture() != null) {
				ImageLoaderHelper.displayPicture(products.get(position).getPicture(), holder.picture);
			}
			if (!StringUtils.isEmpty(products.get(position).getName())) {
				holder.titleView.setText(products.get(position).getName());
				holder.titleView.setVisibility(View.VISIBLE);
			} else {
				holder.titleView.setVisibility(View.GONE);
			}
			// The price line appears only when the product has a buy url, written as the currency
			// symbol followed by the price.
			if (!StringUtils.isEmpty(products.get(position).getBuyurl())) {
				holder.priceView.setText(StringUtils.getCurrencySymbol(products.get(position).getCurrency())
						+ products.get(position).getPrice());
				holder.priceView.setVisibility(View.VISIBLE);
			} else {
				holder.priceView.setVisibility(View.GONE);
			}
			// A new listener is set on every bind, so a reused row opens the product at its
			// current position.
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					openProductDetail(products.get(position).getId());
				}
			});
			return convertView;
		}
	}

	private void openProductDetail(String productId) {
		Intent intent = new Intent(activity, ProductItemDetailActivity.class);
		intent.putExtra("productId", productId);
		activity.startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.footerview_product_box_detaiL_more:
			loadDetail();
			break;
		case R.id.iv_share:
			share();
			break;
		}
	}

	private void share() {
		// Sharing waits until a detail response has been stored; before that the tap does nothing.
		if (boxDetail == null) {
			return;
		}
		// The shared link carries the collection id and name as query parameters, with null values
		// turned into empty strings.
		String url = "http://api.app.example/icon/share/recoproducts.html?id="
				+ StringUtils.nullToEmpty(boxDetail.getId()) + "&title=" + StringUtils.nullToEmpty(boxDetail.getName());
		ShareBean shareDto = new ShareBean();
		shareDto.setTitle(StringUtils.nullToEmpty(boxDetail.getName()));
		shareDto.setUrl(url);
		shareDto.setContext(StringUtils.nullToEmpty(boxDetail.getDescription()));
		shareDialog = new ShareDialog2(activity, shareButton, shareDto, true, new SharePopup.DismissListener() {

			@Override
			public void onDismissed() {
				// On dismiss the dialog restores the activity's alpha that it changed while
				// showing.
				shareDialog.resetActivityAlpha();
			}
		});
		shareDialog.setStatPosition(4);
		shareDialog.showPopup();
	}

}
