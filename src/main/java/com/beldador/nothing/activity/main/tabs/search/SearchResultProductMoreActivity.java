/*
 * Shows product search results for a keyword passed in the intent, as a grid of each product's
 * first picture, paging through the search endpoint. initView reads the keyword and uses it as the
 * title. initData attaches the adapter and requests the first page, and binding the last grid cell
 * requests the next one. Results append to the shared products list, with startRow, hasNextPage
 * and loading tracking the paging. An empty-result image and text appear when nothing was found,
 * and tapping a cell opens product detail with the product id.
 */
package com.beldador.nothing.activity.main.tabs.search;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.beldador.nothing.R;
import com.beldador.nothing.activity.match.ProductItemDetailActivity;
import com.beldador.nothing.base.BaseActivity;
import com.beldador.nothing.module.model.dto.request.SearchProductRequestDTO;
import com.beldador.nothing.module.model.dto.response.SearchProductResponseDTO;
import com.beldador.nothing.util.HttpUtils;
import com.beldador.nothing.util.ImageLoaderHelper;
import com.beldador.nothing.util.ServerConfig;
import com.beldador.nothing.widget.TitleBar;
import com.taltato.common.module.bean.Product;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品搜索结果列表
 * 
 */
public class SearchResultProductMoreActivity extends BaseActivity {
	public final static String KEY_KEYWORD = "intent_key_keyword";
	String keyword = "";

	TitleBar titleBar;
	LayoutInflater inflater;
	List<Product> products = new ArrayList<Product>();
	GridView gridView;
	ProductAdapter adapter;
	ImageView emptyImage;
	ListView listView;

	@Override
	protected void initView() {
		setContentView(R.layout.activity_search_result_more);
		// readIntent runs before the title is set below, because the title shows the keyword it
		// fills in.
		readIntent();
		inflater = LayoutInflater.from(activity);
		titleBar = new TitleBar(activity, R.id.activity_search_result_more_action_bar);
		titleBar.getBackView().setVisibility(View.VISIBLE);
		titleBar.getBackView().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		titleBar.getTitleView().setText(keyword);

		gridView = (GridView) findViewById(R.id.activity_search_result_more_gridview);
		listView = (ListView) findViewById(R.id.activity_search_result_more_listview);
		emptyImage = (ImageView) findViewById(R.id.activity_search_result_more_gridview_iv);
		emptyText = (TextView) findViewById(R.id.activity_search_result_more_gridview_tv);
	}

	/**
	 * keyword stays "" when the intent carries no keyword extra.
	 */
	private void readIntent() {
		Intent intent = getIntent();
		if (intent.getStringExtra(KEY_KEYWORD) != null) {
			keyword = intent.getStringExtra(KEY_KEYWORD);
		}
	}

	@Override
	protected void initData() {
		// The adapter has to exist before loadProducts runs, because the success callback calls
		// notifyDataSetChanged on it.
		adapter = new ProductAdapter();
		gridView.setAdapter(adapter);
		loadProducts();
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(activity, ProductItemDetailActivity.class);
				intent.putExtra("productId", products.get(position).getId());
				activity.startActivity(intent);
			}
		});
	}

	/**
	 * startRow is the offset of the next page, hasNextPage stops requests once the server reports
	 * the end, and loading blocks a second request while one is in flight.
	 */
	int startRow = 0;
	boolean hasNextPage = true;
	boolean loading = false;
	TextView emptyText;

	private void loadProducts() {
		// Drops duplicate requests, since getView calls this each time the last cell is bound.
		// loading is set here and cleared only in the finish callback.
		if (!hasNextPage || loading) {
			return;
		}
		loading = true;
		SearchProductRequestDTO searchProductRequestDTO = new SearchProductRequestDTO();
		searchProductRequestDTO.setContent(keyword);
		searchProductRequestDTO.setStartRow(startRow);

		HttpUtils.postEntity(activity, ServerConfig.searchProductUrl, HttpUtils.toJsonEntity(searchProductRequestDTO),
				new HttpUtils.SuccessCallback() {

					@Override
					public void onSuccess(String code, String message, String data) {
						if (code.equals("1")) {
							SearchProductResponseDTO searchProductResponseDTO = JSON.parseObject(data,
									SearchProductResponseDTO.class);

							products.addAll(searchProductResponseDTO.getList());

							// The offset advances by the page size the server reports. For
							// example, startRow 0 with pageSize 20 makes the next request start at
							// row 20.
							startRow += searchProductResponseDTO.getPageSize();

							hasNextPage = searchProductResponseDTO.isHasNextPage();
							// The empty indicators show only when the accumulated list is still
							// empty after a response with code "1".
							if (products.size() == 0) {
								emptyImage.setVisibility(View.VISIBLE);
								emptyText.setVisibility(View.VISIBLE);
							} else {
								emptyText.setVisibility(View.GONE);
								emptyImage.setVisibility(View.GONE);
							}
							adapter.notifyDataSetChanged();
						}
					}
				}, new HttpUtils.FinishCallback() {

					@Override
					public void onFinish() {
						loading = false;
					}
				});
	}

	class ProductAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			if (products == null) {
				return 0;
			} else {
				return products.size();
			}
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
			View view = convertView;
			final ProductViewHolder holder;
			if (view == null) {
				view = inflater.inflate(R.layout.item_product, null);

				holder = new ProductViewHolder();
				holder.imageView = (ImageView) view.findViewById(R.id.item_product_iv);

				view.setTag(holder);
			} else {
				holder = (ProductViewHolder) view.getTag();
			}

			// Only the first picture of a product is displayed, and only when the picture list
			// exists, is non-empty and its first entry is non-null.
			if (null != products && products.get(position).getPicList() != null && !products.get(position).getPicList().isEmpty()
					&& products.get(position).getPicList().get(0) != null) {
				ImageLoaderHelper.displayPicture(products.get(position).getPicList().get(0), holder.imageView);
			}

			// Reaching the last cell asks for the next page; loadProducts drops the call if no
			// page is left or a request is running.
			if (position == getCount() - 1) {
				loadProducts();
			}

			return view;
		}

		class ProductViewHolder {
			ImageView imageView;
		}

	}

}
