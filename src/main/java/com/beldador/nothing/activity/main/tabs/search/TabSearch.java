/*
 * Drives the search tab of the main screen. It finds views in the host activity and builds a
 * header with a horizontal tag strip, a banner pager and a fixed-height hot list. That header sits
 * above a grid of guessed matches. Construction wires the views first, then sends four separate
 * POST requests. Each success callback replaces or extends a shared list field and notifies its
 * adapter, and the adapters read those fields directly at bind time. Taps open web views or detail
 * screens through intents, and refresh() resets match paging and reruns the whole load.
 */
package com.beldador.nothing.activity.main.tabs.search;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.beldador.nothing.R;
import com.beldador.nothing.activity.match.MatchDetailActivity;
import com.beldador.nothing.activity.webview.BannerSimpleWebviewActivity;
import com.beldador.nothing.activity.webview.HotsWebviewActivity;
import com.beldador.nothing.module.model.dto.request.FindHotTagListRequestDTO;
import com.beldador.nothing.module.model.dto.request.GetFansListRequestDTO;
import com.beldador.nothing.module.model.dto.request.GetHotsRequestDTO;
import com.beldador.nothing.module.dto.request.RequestBaseDTO;
import com.beldador.nothing.module.dto.response.FindHotTagListResponseDTO;
import com.beldador.nothing.module.model.dto.response.GetContestListResponseDTO;
import com.beldador.nothing.module.dto.response.GetHotsResponseDTO;
import com.beldador.nothing.module.dto.response.GussYouLikeResponseDTO;
import com.beldador.nothing.version2.http.javabean.BaseUser;
import com.beldador.nothing.module.javabean.GuessYouLike;
import com.beldador.nothing.version2.http.javabean.HotTag;
import com.beldador.nothing.version2.http.javabean.Special;
import com.beldador.nothing.util.BitmapUtil;
import com.beldador.nothing.util.HttpUtils;
import com.beldador.nothing.util.ImageLoaderHelper;
import com.beldador.nothing.util.AppPreferences;
import com.beldador.nothing.util.StringUtil;
import com.beldador.nothing.widget.GridViewWithHeaderAndFooter;
import com.meetme.android.horizontallistview.HorizontalListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Not a view itself: it keeps the host activity and acts as the one click listener for the search
 * box, the change-hots row and the more-hots text, telling them apart by view id in onClick.
 */
public class TabSearch implements OnClickListener {
	public static final int MSG_WHAT_SCROLL_VP = 0x67db;
	public static final int MSG_WHAT_COUNT = 0x44a6;
	GridViewWithHeaderAndFooter lvMatchs;
	ImageView ivDefault;
	TextView tvDefault;
	FragmentActivity context;
	LayoutInflater inflater;
	View headerView;
	HorizontalListView lvRecommend;
	ListView lvHots;
	View changeHots;

	RecommendAdapter recommendAdapter; // 热点类型适配器
	HotsAdapter hotsAdapter;// 热点适配器
	GuessMatchsAdapter matchsAdapter;
	List<HotTag> tagsData = new ArrayList<HotTag>();
	MyImageViewPager myImageAdapter;
	List<BaseUser> baseUser = new ArrayList<BaseUser>();
	ViewPager viewPager;
	List<ImageView> imageViews = new ArrayList<ImageView>();
	int scroll = 0;
	/**
	 * Starts as an empty DTO and is replaced by each banner response. Banner taps look up their
	 * item in it by pager position, so it has to stay in step with imageViews, which is rebuilt
	 * from the same response.
	 */
	GetContestListResponseDTO response = new GetContestListResponseDTO();
	View moreHots;
	View moreCutline;// 大赛区域与热点列表之间的分割线
	TextView tvHotsListMore;
	List<Special> hotsList = new ArrayList<Special>();
	List<GuessYouLike> matchsList = new ArrayList<GuessYouLike>();
	/**
	 * Paging cursor for guessed matches: the numId of the last loaded match, sent as startId.
	 * While it is null or empty the request carries no startId and asks for the first page.
	 */
	String startId;
	/**
	 * Becomes false once a page comes back empty, which stops further automatic loads until
	 * refresh() sets it back to true.
	 */
	boolean matchHasNextPage = true;
	/**
	 * True only while a guessed-match request is in flight. It keeps getView from firing a second
	 * request for the same page.
	 */
	boolean matchLoading = false;
	/**
	 * Row offset sent with the next hot-list request. Each success advances it by the reported
	 * page size, and refresh() does not reset it.
	 */
	int hotsStartRow = 0;
	String startTime;

	public TabSearch(FragmentActivity context) {
		this.context = context;
		// initWidget has to run first: initData attaches adapters to the views that initWidget
		// looks up, and the request callbacks notify those adapters.
		initWidget();
		initData();
	}

	private void initWidget() {
		lvMatchs = (GridViewWithHeaderAndFooter) context.findViewById(R.id.activity_main_tab_search_recommend_lv);
		ivDefault = (ImageView) context.findViewById(R.id.activity_main_tab_search_recommend_iv_default);
		tvDefault = (TextView) context.findViewById(R.id.activity_main_tab_search_recommend_tv_default);
		inflater = LayoutInflater.from(context);
		headerView = inflater.inflate(R.layout.headerview_main_tab_search, null);

		lvRecommend = (HorizontalListView) headerView.findViewById(R.id.headerview_lv_recommend);
		viewPager = (ViewPager) headerView.findViewById(R.id.headerview_lv_viewpager);
		lvHots = (ListView) headerView.findViewById(R.id.headerview_main_tab_search_lv_hots);
		tvHotsListMore = (TextView) headerView.findViewById(R.id.headerview_hots_list_more);

		context.findViewById(R.id.activity_search_view).setOnClickListener(this);
		moreHots = headerView.findViewById(R.id.more_hots);
		moreCutline = headerView.findViewById(R.id.headedr_cutline_of_vp);
		changeHots = headerView.findViewById(R.id.headerview_main_tab_search_rl_change_hots);
		changeHots.setOnClickListener(this);
		tvHotsListMore.setOnClickListener(this);
		lvMatchs.addHeaderView(headerView);
		matchsAdapter = new GuessMatchsAdapter();
		lvMatchs.setAdapter(matchsAdapter);
		ViewGroup.LayoutParams params = lvHots.getLayoutParams();
		// The hot list lives inside the grid header, so it gets a fixed height of four rows:
		// whatever dpToPx returns for 130dp, multiplied by 4.
		params.height = BitmapUtil.dpToPx(context, 130) * 4;
		lvHots.setLayoutParams(params);

	}

	private void initData() {

		hotsAdapter = new HotsAdapter();
		lvHots.setAdapter(hotsAdapter);
		recommendAdapter = new RecommendAdapter();
		lvRecommend.setAdapter(recommendAdapter);
		lvRecommend.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// Reads tagsData at click time, so the tap uses whichever list the latest tag
				// response installed.
				toHotsWebView(tagsData.get(position).getSubUrl());
			}
		});
		// The four requests are independent and may finish in any order. Each one touches only its
		// own list and adapter.
		initHotTag();
		initContest();
		initScroll();
		initHotList();
		getGuessMatchs();

	}

	private void getGuessMatchs() {
		GetFansListRequestDTO request = new GetFansListRequestDTO();
		if (!StringUtil.isEmptyStr(startId))
			request.setStartId(startId);
		// Set before the request goes out and cleared in onFinish, so a pending load blocks the
		// load-more check in GuessMatchsAdapter.getView.
		matchLoading = true;
		HttpUtils.postEntity(context, "http://api.sample-service.example/svc/match/common/guessYourLike.do", HttpUtils.toJsonEntity(request), new HttpUtils.SuccessCallback() {

			@Override
			public void onSuccess(String state, String message, String data) {
				if (state.equals("1")) {
					GussYouLikeResponseDTO response = JSON.parseObject(data, GussYouLikeResponseDTO.class);

					// An empty page means there is nothing more to fetch. A non-empty page is
					// appended, not swapped in, so the grid grows page by page.
					matchHasNextPage = response.getList().size() > 0;
					matchsList.addAll(response.getList());
					if (matchsList != null && matchsList.size() > 0) {
						// The cursor moves to the last loaded match. For example, if the final
						// item's match numId is 57, the next request sends startId "57".
						startId = matchsList.get(matchsList.size() - 1).getMatch().getNumId() + "";
					}
					matchsAdapter.notifyDataSetChanged();
				}

			}
		}, new HttpUtils.FinishCallback() {

			@Override
			public void onFinish() {
				matchLoading = false;
			}
		});
	}

	private void initHotList() {
		GetHotsRequestDTO request = new GetHotsRequestDTO();
		request.setStartTime(null);
		// Paging here is by row offset, not by cursor. The start time is always sent as null.
		request.setStartRow(hotsStartRow);
		HttpUtils.postEntitySimple(context, "http://api.sample-service.example/svc/v1_5/subject/common/findHotList.do", HttpUtils.toJsonEntity(request), new HttpUtils.SuccessCallback() {

			@Override
			public void onSuccess(String state, String message, String data) {
				if (state.equals("1")) {

					GetHotsResponseDTO response = JSON.parseObject(data, GetHotsResponseDTO.class);

					// Replaces the list instead of appending. With a reported page size of 4, the
					// first call asks from row 0, the next from row 4, then row 8, so each
					// change-hots press shows a fresh set.
					hotsList = response.getList();
					hotsAdapter.notifyDataSetChanged();

					int size = Integer.parseInt(response.getPageSize());
					hotsStartRow += size;

				}
			}
		});

	}

	private void toHotsWebView(String url) {
		Intent intent = new Intent(context, HotsWebviewActivity.class);
		intent.putExtra("webview_url", url);
		// The stored user token is passed along only when it is non-empty. Otherwise the web view
		// opens without it.
		if (!StringUtil.isEmptyStr(AppPreferences.getInstance(context).getString("sp_usertoken")))
			intent.putExtra("webview_accesstoken", AppPreferences.getInstance(context).getString("sp_usertoken"));
		context.startActivity(intent);
	}

	private void come2MatchDetailActivity(String id) {
		Intent intent = new Intent(context, MatchDetailActivity.class);
		intent.putExtra("intent_key_dynamic_id", id);
		context.startActivity(intent);
	}

	private void initScroll() {
	}

	private void initContest() {

		// 发送请求获取曝光区域数据
		HttpUtils.postEntitySimple(context, "http://api.sample-service.example/svc/banner/common/findList.do", HttpUtils.toJsonEntity(new RequestBaseDTO()), new HttpUtils.SuccessCallback() {

			@Override
			public void onSuccess(String state, String message, String data) {
				if (state.equals("1")) {
					response = JSON.parseObject(data, GetContestListResponseDTO.class);
					// A new pager adapter and a new set of ImageViews are built for every banner
					// response, one per banner. Each image is loaded into the view at the same
					// index as its banner.
					myImageAdapter = new MyImageViewPager();
					imageViews.clear();
					for (int i = 0; i < response.getList().size(); i++) {
						ImageView imageView = new ImageView(context);
						imageView.setScaleType(ScaleType.CENTER_CROP);
						imageViews.add(imageView);
						ImageLoaderHelper.displayDefault(response.getList().get(i).getPicture().getUrl(), imageViews.get(i));

					}
					viewPager.setAdapter(myImageAdapter);
					myImageAdapter.notifyDataSetChanged();
					// The offscreen limit equals the banner count, so with 5 banners the limit is
					// 5 and the pager can keep every banner page attached rather than tearing
					// pages down and rebuilding them.
					viewPager.setOffscreenPageLimit(response.getList().size());
					viewPager.setCurrentItem(0);
				}
			}
		});

	}

	private void initHotTag() {
		FindHotTagListRequestDTO request = new FindHotTagListRequestDTO();
		request.setStartRow("0");
		HttpUtils.postEntitySimple(context, "http://api.sample-service.example/svc/v1_5/subject/common/findHotTagList.do", HttpUtils.toJsonEntity(request), new HttpUtils.SuccessCallback() {

			@Override
			public void onSuccess(String state, String message, String data) {
				if (state.equals("1")) {
					FindHotTagListResponseDTO response = JSON.parseObject(data, FindHotTagListResponseDTO.class);
					// An empty tag list hides the tag strip, its more link and the divider. Any
					// other result shows all three again.
					tagsData = response.getList();
					recommendAdapter.notifyDataSetChanged();
					if (tagsData.size() == 0) {
						moreHots.setVisibility(View.GONE);
						lvRecommend.setVisibility(View.GONE);
						moreCutline.setVisibility(View.GONE);

					} else {
						moreHots.setVisibility(View.VISIBLE);
						lvRecommend.setVisibility(View.VISIBLE);
						moreCutline.setVisibility(View.VISIBLE);
					}

				}
			}
		});

	}

	class HotsAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// A null hotsList counts as zero rows, since the list field is replaced by whatever
			// the response returns.
			return hotsList == null ? 0 : hotsList.size();
		}

		@Override
		public Special getItem(int position) {
			return hotsList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View view, ViewGroup parent) {

			view = inflater.inflate(R.layout.item_hots, null);
			ViewHolder holder = new ViewHolder();
			holder.ivPic = (ImageView) view.findViewById(R.id.item_hots_pic);

			holder.tvTitle = (TextView) view.findViewById(R.id.item_hots_tv_title);
			holder.tvContent = (TextView) view.findViewById(R.id.item_hots_tv_context);
			ImageLoaderHelper.displayDefault(getItem(position).getPicture().getUrl(), holder.ivPic);
			holder.tvTitle.setText(getItem(position).getTitle());
			holder.tvContent.setText(getItem(position).getSubTitle());
			holder.ivPic.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Uses the final position captured when the row was built, so a tap opens the
					// URL of that row's item.
					toHotsWebView(getItem(position).getUrl());
				}
			});
			return view;
		}

		class ViewHolder {
			ImageView ivPic;
			TextView tvTitle;
			TextView tvContent;

		}

	}

	class MyImageViewPager extends PagerAdapter {

		@Override
		public int getCount() {
			return imageViews == null ? 0 : imageViews.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Pages are the prebuilt ImageViews themselves, so identity comparison is enough.
			return view == object;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(imageViews.get(position));
		}

		@Override
		public Object instantiateItem(View container, final int position) {
			// Returns the stored ImageView for this position as both the page and its key.
			// destroyItem removes that same view again by position.
			View view = imageViews.get(position);
			((ViewPager) container).addView(view);
			view.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// The banner type picks the target. Type "1" opens the recommended-user
					// screen, type "2" opens the recommended-match screen, and any other type
					// opens a simple web view with the banner's URL and title.
					if (response.getList().get(position).getType().equals("1")) {
						come2BannerUser(response.getList().get(position).getId(), response.getList().get(position).getTitle());
					} else if (response.getList().get(position).getType().equals("2")) {
						come2CommendMatchActivity(response.getList().get(position).getId(), response.getList().get(position).getTitle());
					} else {
						come2BannerSimpleWebviewActivty(response.getList().get(position).getUrl(), response.getList().get(position).getTitle());
					}
				}
			});
			return view;
		}

	}

	protected void come2BannerUser(String id, String title) {

		Intent intent = new Intent(context, CommendUserActicity.class);
		intent.putExtra("match_id", id);
		intent.putExtra("title", title);
		context.startActivity(intent);

	}

	protected void come2BannerSimpleWebviewActivty(String url, String title) {
		Intent inten = new Intent(context, BannerSimpleWebviewActivity.class);
		inten.putExtra("webview_url", url);
		inten.putExtra("webview_title", title);
		context.startActivity(inten);
	}

	class RecommendAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Size follows the current tagsData list, which the tag callback replaces and
			// refresh() clears.
			return tagsData.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {

			view = inflater.inflate(R.layout.item_recommend_style, null);

			ImageView ivPic = (ImageView) view.findViewById(R.id.item_recommend_style_pic);
			ImageView ivFollow = (ImageView) view.findViewById(R.id.item_recommend_style_is_follow);
			TextView tvTitle = (TextView) view.findViewById(R.id.item_recommend_style_tv);
			TextView tvHot = (TextView) view.findViewById(R.id.item_recommend_hot_num);

			if (tagsData != null) {
				if (tagsData.get(position).getPicture() != null) {
					if (!StringUtil.isEmptyStr(tagsData.get(position).getPicture().getUrl())) {

						ImageLoaderHelper.displayDefault(tagsData.get(position).getPicture().getUrl(), ivPic);
					}

				}
				tvTitle.setText(tagsData.get(position).getDescription());
				tvHot.setText(tagsData.get(position).getHotNum());
				// The follow marker is shown only when the tag has a non-empty name.
				if (!StringUtil.isEmptyStr(tagsData.get(position).getName())) {
					ivFollow.setVisibility(View.VISIBLE);
				} else {
					ivFollow.setVisibility(View.GONE);
				}
			} else {
				view.setVisibility(View.GONE);

			}

			return view;
		}

	}

	protected void come2CommendMatchActivity(String id, String title) {
		Intent intent = new Intent(context, CommendMatchActivity.class);
		intent.putExtra("match_id", id);
		intent.putExtra("title", title);
		context.startActivity(intent);

	}

	class GuessMatchsAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return matchsList == null ? 0 : matchsList.size();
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
		public View getView(final int position, View convertView, ViewGroup parent) {

			View view;
			ViewHolder holder;

			// A recycled row reuses the ViewHolder stored in its tag. A new row is inflated and
			// tagged once, and every later bind goes through the holder.
			if (convertView != null) {
				view = convertView;
				holder = (ViewHolder) view.getTag();

			} else {
				view = inflater.inflate(R.layout.item_commend_match, null);
				holder = new ViewHolder();
				holder.ivMatch = (ImageView) view.findViewById(R.id.item_commend_match_image);

				view.setTag(holder);

			}
			ImageLoaderHelper.displayDefault(matchsList.get(position).getMatch().getPicture().getUrl(), holder.ivMatch);
			// The listener is set again on every bind, so a recycled view opens the match now at
			// its position instead of the one it showed before.
			holder.ivMatch.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					come2MatchDetailActivity(matchsList.get(position).getId());
				}
			});
			// reaching the last item loads the next page
			if (getCount() - 1 == position && matchHasNextPage && !matchLoading) {
				// Binding the last row triggers the next page. For example, with 20 matches,
				// showing position 19 while more pages are expected and nothing is loading fetches
				// the page after startId.
				getGuessMatchs();
			}

			return view;
		}

		class ViewHolder {
			ImageView ivMatch;

		}
	}

	@Override
	public void onClick(View v) {
		// All three views registered in initWidget route here. Any other id does nothing.
		switch (v.getId()) {
		case R.id.headerview_hots_list_more:
			toMoreHotsList();
			break;
		case R.id.headerview_main_tab_search_rl_change_hots:
			// Reuses initHotList, which picks up from hotsStartRow, so each press asks for the
			// next page of hot topics.
			initHotList();
			break;
		case R.id.activity_search_view:
			context.startActivity(new Intent(context, SearchActivity.class));
			break;
		default:
			break;
		}
	}

	private void toMoreHotsList() {
		context.startActivity(new Intent(context, HotListActivity.class));
	}

	/**
	 * Clears the guessed-match state and notifies the grid so it empties right away, then reruns
	 * initData. initData installs new adapters and sends all four requests again.
	 */
	public void refresh() {
		baseUser.clear();
		matchsList.clear();
		startId = null;
		matchHasNextPage = true;
		matchLoading = false;
		matchsAdapter.notifyDataSetChanged();
		tagsData.clear();
		// Because hotsStartRow is left as it is, the hot list reloads from its current offset, not
		// from the first row.
		initData();
	}
}
