/*
 * Shows search results for one keyword in two tabs: a grid of items from the dynamic search with a
 * footer strip of up to six product thumbnails, and a paged list of users. initView finds the
 * views and reads the intent extras (keyword, starting tab, tab visibility). initData then builds
 * the adapters, starts the user, tag and product requests, and calls switchTab. The responses can
 * arrive in any order. Each one writes into the shared lists tagResults, productResults or
 * userResults and toggles the shared empty image and text, checking currentTab so a late response
 * does not reveal the hidden tab. The product search also posts a search record saying whether it
 * found anything.
 */
package com.beldador.nothing.activity.main.tabs.search;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.beldador.nothing.R;
import com.beldador.nothing.activity.match.MatchDetailActivity;
import com.beldador.nothing.activity.match.ProductItemDetailActivity;
import com.beldador.nothing.base.BaseActivity;
import com.beldador.nothing.module.model.dto.request.AddSearchDataRequestDTO;
import com.beldador.nothing.module.model.dto.request.SearchByTagRequestDTO;
import com.beldador.nothing.module.model.dto.request.SearchByUserRequestDTO;
import com.beldador.nothing.module.model.dto.response.GetProductResponseDTO;
import com.beldador.nothing.module.model.dto.response.SearchByTagResponseDTO;
import com.beldador.nothing.module.model.dto.response.SearchByUserResponseDTO;
import com.beldador.nothing.util.HttpUtils;
import com.beldador.nothing.util.ImageLoaderHelper;
import com.beldador.nothing.util.ServerConfig;
import com.beldador.nothing.version2.http.javabean.RecommendUser;
import com.beldador.nothing.version2.http.javabean.SearchByTag;
import com.beldador.nothing.widget.GridViewWithHeaderAndFooter;
import com.beldador.nothing.widget.TitleBar;
import com.taltato.common.module.bean.Product;
import com.taltato.common.util.StringUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class SearchResultActivity extends BaseActivity implements View.OnClickListener {
	public static final String KEY_KEYWORD = "intent_key_keyword";
	public static final String KEY_IS_TAB_VISIBLE = "intent_is_tab_visible";
	public static final String KEY_TAB = "intent_key_tab";
	/**
	 * Opaque ARGB colors for the selected and unselected tab titles.
	 */
	private static final int SELECTED_COLOR = 0xFFFE644A;
	private static final int UNSELECTED_COLOR = 0xFFD8D8D8;
	LinearLayout tabsLayout;
	private TitleBar actionBar;
	TextView titleTip;
	TextView titleUser;
	SearchProductAdapter productAdapter;
	RecommendUserAdapter userAdapter;
	ListView userListView;
	GridViewWithHeaderAndFooter productGridView;
	View headView;
	View footerView;
	LayoutInflater inflater;
	ImageView footerPic1;
	ImageView footerPic2;
	ImageView footerPic3;
	ImageView footerPic4;
	ImageView footerPic5;
	ImageView footerPic6;
	ImageView emptyImage;
	TextView emptyText;
	/**
	 * Stays empty unless the intent carries a keyword extra.
	 */
	String keyword = "";
	/**
	 * Replaced wholesale by searchTags; the grid adapter reads this field on every call, so it
	 * sees the new list after notifyDataSetChanged.
	 */
	List<SearchByTag> tagResults = new ArrayList<SearchByTag>();
	/**
	 * Only appended to, or cleared by resetUserSearch, and handed to the user adapter again after
	 * each page.
	 */
	List<RecommendUser> userResults = new ArrayList<RecommendUser>();
	List<Product> productResults = new ArrayList<Product>();
	/**
	 * 0 is the item tab and 1 is the user tab; network callbacks read it to decide which views to
	 * show.
	 */
	int currentTab = 0;
	boolean tabVisible = true;
	/**
	 * Paging cursor for the user search: it advances by 30 per successful page, and a false
	 * userHasNextPage makes searchUsers return without a request.
	 */
	int userStartRow = 0;
	boolean userHasNextPage = true;
	TextView moreText;

	@Override
	protected void initView() {
		// initActionBar must come before readIntent, which writes the keyword into the title bar.
		setContentView(R.layout.activity_search_result);
		initActionBar();
		readIntent();
		inflater = LayoutInflater.from(activity);
		titleTip = (TextView) findViewById(R.id.activity_search_result_title_tip);
		titleUser = (TextView) findViewById(R.id.activity_search_result_title_user);
		productGridView = (GridViewWithHeaderAndFooter) findViewById(R.id.activity_search_result_gridview);
		userListView = (ListView) findViewById(R.id.activity_search_result_listview);
		emptyImage = (ImageView) findViewById(R.id.activity_search_result_gridview_iv);
		emptyText = (TextView) findViewById(R.id.activity_search_result_gridview_tv);
		headView = inflater.inflate(R.layout.headview_match, null);
		footerView = inflater.inflate(R.layout.footerview_match, null);
		// Header and footer are attached here, before initData sets the grid's adapter.
		productGridView.addHeaderView(headView);
		productGridView.addFooterView(footerView);
		moreText = (TextView) footerView.findViewById(R.id.footerview_match_more);
		tabsLayout = (LinearLayout) findView(R.id.activity_search_result_tabs);
		footerPic1 = (ImageView) footerView.findViewById(R.id.footerview_match_pic1);
		footerPic2 = (ImageView) footerView.findViewById(R.id.footerview_match_pic2);
		footerPic3 = (ImageView) footerView.findViewById(R.id.footerview_match_pic3);
		footerPic4 = (ImageView) footerView.findViewById(R.id.footerview_match_pic4);
		footerPic5 = (ImageView) footerView.findViewById(R.id.footerview_match_pic5);
		footerPic6 = (ImageView) footerView.findViewById(R.id.footerview_match_pic6);
		footerView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		// The header opens the full, paged item list for the same keyword.
		headView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity, SearchResultMoreActivity.class);
				intent.putExtra(SearchResultMoreActivity.KEY_KEYWORD, keyword);

				startActivity(intent);
			}
		});
		titleTip.setOnClickListener(this);
		titleUser.setOnClickListener(this);
		moreText.setOnClickListener(this);

	}

	private void initActionBar() {
		actionBar = new TitleBar(this, R.id.activity_search_result_action_bar);
		actionBar.getBackButton().setVisibility(View.VISIBLE);
	}

	/**
	 * The empty image and text are shared by both tabs, so each branch sets them again from that
	 * tab's own data. For example, switchTab(1) greys the item title, hides the grid, shows the
	 * user list, and shows the empty views only if userResults is empty. A value other than 0 or 1
	 * hides both lists.
	 */
	private void switchTab(int tab) {
		if (tab == 0) {
			// The item tab counts as empty only when both products and tag results are empty.
			if (productResults.size() == 0 && tagResults.size() == 0) {
				productGridView.setVisibility(View.GONE);
				emptyImage.setVisibility(View.VISIBLE);
				emptyText.setVisibility(View.VISIBLE);
			} else {
				productGridView.setVisibility(View.VISIBLE);
				emptyImage.setVisibility(View.GONE);
				emptyText.setVisibility(View.GONE);
			}
			titleTip.setTextColor(SELECTED_COLOR);
		} else {

			titleTip.setTextColor(UNSELECTED_COLOR);
			productGridView.setVisibility(View.GONE);
		}
		if (tab == 1) {
			if (userResults.size() == 0) {
				emptyImage.setVisibility(View.VISIBLE);
				emptyText.setVisibility(View.VISIBLE);
			} else {
				emptyImage.setVisibility(View.GONE);
				emptyText.setVisibility(View.GONE);
			}
			titleUser.setTextColor(SELECTED_COLOR);
			userListView.setVisibility(View.VISIBLE);
		} else {

			titleUser.setTextColor(UNSELECTED_COLOR);
			userListView.setVisibility(View.GONE);
		}
		// Recorded last so later callbacks know which tab is showing.
		currentTab = tab;
	}

	/**
	 * Starts the tag search, then posts the product search; both are asynchronous and may finish
	 * in either order.
	 */
	private void searchProducts(String content) {
		searchTags(content);
		SearchByTagRequestDTO searchByTagRequestDTO = new SearchByTagRequestDTO();
		searchByTagRequestDTO.setContent(content);
		HttpUtils.postEntitySimple(activity, ServerConfig.productSearchUrl, HttpUtils.toJsonEntity(searchByTagRequestDTO), new HttpUtils.SuccessCallback() {
			@Override
			public void onSuccess(String status, String message, String data) {
				if (status.equals("1")) {
					GetProductResponseDTO getProductResponseDTO = JSON.parseObject(data, GetProductResponseDTO.class);
					// An empty result leaves productResults and the footer thumbnails as they were
					// and only records an empty search.
					if (getProductResponseDTO.getList().size() == 0) {
						// The record type is taken from the tab showing when the response arrives:
						// 1 for items, 2 for users.
						addSearchRecord(currentTab + 1, keyword, true);
						return;
					}
					addSearchRecord(currentTab + 1, keyword, false);
					// Keeps at most six products: 10 results give subList(0, 6), 4 results give
					// subList(0, 4).
					productResults = getProductResponseDTO.getList().subList(0, getProductResponseDTO.getList().size() < 6 ? getProductResponseDTO.getList().size() : 6);
					emptyImage.setVisibility(View.GONE);
					emptyText.setVisibility(View.GONE);
					if (currentTab == 0) {
						productGridView.setVisibility(View.VISIBLE);
					}
					// Fill the footer thumbnails from the last product down; cases fall through.
					switch (productResults.size()) {
					// With four products, control enters at case 4 and falls through to case 1,
					// filling pic4 down to pic1, while pic5 and pic6 keep whatever they showed
					// before. Each thumbnail shows the first entry of that product's picture list.
					// Its listener reads productResults at click time.
					case 6:
						ImageLoaderHelper.displayPicture(productResults.get(5).getPicList().get(0), footerPic6);
						footerPic6.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent = new Intent(activity, ProductItemDetailActivity.class);
								intent.putExtra("productId", productResults.get(5).getId());
								startActivity(intent);
							}
						});
					case 5:
						ImageLoaderHelper.displayPicture(productResults.get(4).getPicList().get(0), footerPic5);
						footerPic5.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent = new Intent(activity, ProductItemDetailActivity.class);
								intent.putExtra("productId", productResults.get(4).getId());
								startActivity(intent);
							}
						});
					case 4:
						ImageLoaderHelper.displayPicture(productResults.get(3).getPicList().get(0), footerPic4);
						footerPic4.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent = new Intent(activity, ProductItemDetailActivity.class);
								intent.putExtra("productId", productResults.get(3).getId());
								startActivity(intent);
							}
						});
					case 3:
						ImageLoaderHelper.displayPicture(productResults.get(2).getPicList().get(0), footerPic3);
						footerPic3.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent = new Intent(activity, ProductItemDetailActivity.class);
								intent.putExtra("productId", productResults.get(2).getId());
								startActivity(intent);
							}
						});
					case 2:
						ImageLoaderHelper.displayPicture(productResults.get(1).getPicList().get(0), footerPic2);
						footerPic2.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent = new Intent(activity, ProductItemDetailActivity.class);
								intent.putExtra("productId", productResults.get(1).getId());
								startActivity(intent);
							}
						});
					case 1:
						ImageLoaderHelper.displayPicture(productResults.get(0).getPicList().get(0), footerPic1);
						footerPic1.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent = new Intent(activity, ProductItemDetailActivity.class);
								intent.putExtra("productId", productResults.get(0).getId());
								startActivity(intent);
							}
						});
					default:
						break;
					}
				} else {
					// A non-success status is also recorded as an empty search.
					addSearchRecord(currentTab + 1, keyword, true);
				}
			}
		});
	}

	/**
	 * An extra overrides a default only when present; -1 marks a missing tab extra, so currentTab
	 * stays 0. The analytics event follows the starting tab, and tabVisible defaults to true.
	 */
	private void readIntent() {
		Intent intent = getIntent();
		if (intent.getStringExtra(KEY_KEYWORD) != null) {
			keyword = intent.getStringExtra(KEY_KEYWORD);
		}
		if (intent.getIntExtra(KEY_TAB, -1) != -1) {
			currentTab = intent.getIntExtra(KEY_TAB, -1);
		}
		if (currentTab == 0) {
			MobclickAgent.onEvent(activity, "discover_searching_keywords");
		} else if (currentTab == 1) {
			MobclickAgent.onEvent(activity, "discover_searching_users");
		}

		actionBar.getTitleText().setText(keyword);
		tabVisible = intent.getBooleanExtra(KEY_IS_TAB_VISIBLE, true);
	}

	@Override
	protected void initData() {
		productAdapter = new SearchProductAdapter();
		// When the user list reaches its end, the next page is fetched if a keyword is set;
		// searchUsers itself stops once the server reports no next page.
		userAdapter = new RecommendUserAdapter(activity) {

			@Override
			public void onReachEnd() {
				if (!StringUtils.isEmpty(keyword)) {
					searchUsers(keyword);
				}
			}
		};
		userAdapter.setUsers(userResults);
		productGridView.setAdapter(productAdapter);
		userListView.setAdapter(userAdapter);
		// The first requests are sent even with an empty keyword; only onReachEnd checks for one.
		searchUsers(keyword);
		searchProducts(keyword);
		// A click opens the detail screen for the tag result at that position, passing its id
		// under intent_key_dynamic_id.
		productGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(activity, MatchDetailActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("intent_key_dynamic_id", tagResults.get(position).getId());
				intent.putExtras(bundle);
				activity.startActivity(intent);
			}
		});
		if (tabVisible) {
			tabsLayout.setVisibility(View.VISIBLE);
		} else {
			tabsLayout.setVisibility(View.GONE);
		}
		// Runs before any response arrives, so the empty views show until the callbacks fill the
		// lists.
		switchTab(currentTab);
	}

	/**
	 * Rewinds paging to row 0, re-enables further pages and clears the shown users, so the next
	 * searchUsers starts a fresh search.
	 */
	private void resetUserSearch() {
		userStartRow = 0;
		userHasNextPage = true;
		userResults.clear();
		userAdapter.notifyDataSetChanged();
	}

	/**
	 * Because the item tab shows tag results and products together, the empty check looks at both
	 * lists. The grid is made visible only while tab 0 is current.
	 */
	private void searchTags(String content) {
		SearchByTagRequestDTO searchByTagRequestDTO = new SearchByTagRequestDTO();
		searchByTagRequestDTO.setContent(content);
		HttpUtils.postEntitySimple(activity, ServerConfig.dynamicSearchUrl, HttpUtils.toJsonEntity(searchByTagRequestDTO), new HttpUtils.SuccessCallback() {
			@Override
			public void onSuccess(String status, String message, String data) {
				if (status.equals("1")) {
					SearchByTagResponseDTO searchByTagResponseDTO = JSON.parseObject(data, SearchByTagResponseDTO.class);
					tagResults = searchByTagResponseDTO.getList();
					productAdapter.notifyDataSetChanged();
					if (tagResults.size() == 0 && productResults.size() == 0) {
						emptyImage.setVisibility(View.VISIBLE);
						emptyText.setVisibility(View.VISIBLE);
						productGridView.setVisibility(View.GONE);
					} else {
						emptyImage.setVisibility(View.GONE);
						emptyText.setVisibility(View.GONE);
						if (currentTab == 0) {
							productGridView.setVisibility(View.VISIBLE);
						}
					}
				}
			}
		});
	}

	/**
	 * Sends the cursor as a string. A success appends the page, so results build up across calls
	 * to onReachEnd.
	 */
	private void searchUsers(String content) {
		if (!userHasNextPage) {
			return;
		}
		SearchByUserRequestDTO searchByUserRequestDTO = new SearchByUserRequestDTO();
		searchByUserRequestDTO.setContent(content);
		searchByUserRequestDTO.setStartRow(userStartRow + "");
		HttpUtils.postEntitySimple(activity, ServerConfig.userSearchUrl, HttpUtils.toJsonEntity(searchByUserRequestDTO), new HttpUtils.SuccessCallback() {
			@Override
			public void onSuccess(String status, String message, String data) {
				if (status.equals("1")) {
					SearchByUserResponseDTO searchByUserResponseDTO = JSON.parseObject(data, SearchByUserResponseDTO.class);
					// Taken from the server, so the last page turns off further requests.
					userHasNextPage = searchByUserResponseDTO.getHasNextPage();
					userResults.addAll(searchByUserResponseDTO.getList());
					userAdapter.setUsers(userResults);
					// The cursor moves a fixed 30 rows whatever the page size: 0, then 30, then
					// 60.
					userStartRow += 30;
					// The shared empty views are touched only while the user tab is showing, so a
					// user response cannot hide the item tab's empty state.
					if (currentTab == 1 && userResults.size() == 0) {
						emptyImage.setVisibility(View.VISIBLE);
						emptyText.setVisibility(View.VISIBLE);
					} else if (currentTab == 1) {
						emptyImage.setVisibility(View.GONE);
						emptyText.setVisibility(View.GONE);
					}
				}
				// Runs on every response, including a non-success status.
				userAdapter.notifyDataSetChanged();
			}
		});
	}

	/**
	 * Posts the search type, keyword and empty flag; the response is ignored.
	 */
	private void addSearchRecord(int type, String keyword, boolean empty) {
		AddSearchDataRequestDTO addSearchDataRequestDTO = new AddSearchDataRequestDTO();
		addSearchDataRequestDTO.setType(type);
		addSearchDataRequestDTO.setKeyword(keyword);
		addSearchDataRequestDTO.setEmpty(empty);
		HttpUtils.postEntitySimple(activity, ServerConfig.addSearchDataUrl, HttpUtils.toJsonEntity(addSearchDataRequestDTO), new HttpUtils.SuccessCallback() {
			@Override
			public void onSuccess(String status, String message, String data) {
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_search_result_title_tip:
			switchTab(0);
			break;
		case R.id.activity_search_result_title_user:
			switchTab(1);
			break;
		case R.id.footerview_match_more:
			Intent intent = new Intent(activity, SearchResultProductMoreActivity.class);
			intent.putExtra(KEY_KEYWORD, keyword);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	/**
	 * Backs the item grid with tagResults, capped at six cells: 9 results give 6 cells, 3 results
	 * give 3.
	 */
	class SearchProductAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			if (tagResults == null) {
				return 0;
			}
			if (tagResults.size() >= 6) {
				return 6;
			}
			return tagResults.size();
		}

		@Override
		public Object getItem(int position) {
			return tagResults.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Reuses the holder stored in the tag of a recycled cell. If a result has no match, the
		 * cell keeps the images it showed before.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			SearchProductViewHolder holder = null;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_product, null);
				holder = new SearchProductViewHolder();
				holder.productImage = (ImageView) convertView.findViewById(R.id.item_product_iv);
				holder.honorIcon = (ImageView) convertView.findViewById(R.id.item_product_iv_icon);
				convertView.setTag(holder);
			} else {
				holder = (SearchProductViewHolder) convertView.getTag();
			}
			if (tagResults != null && tagResults.get(position).getMatch() != null) {
				ImageLoaderHelper.displayOriginal(tagResults.get(position).getMatch().getPicture(), holder.productImage);
				if (tagResults.get(position).getMatch().getMaxHonor() != null) {
					holder.honorIcon.setVisibility(View.VISIBLE);
					ImageLoaderHelper.displayOriginal(tagResults.get(position).getMatch().getMaxHonorPic(), holder.honorIcon);
				} else {
					holder.honorIcon.setVisibility(View.GONE);
				}
			}
			return convertView;
		}

		class SearchProductViewHolder {
			ImageView productImage;
			ImageView honorIcon;
		}
	}
}
