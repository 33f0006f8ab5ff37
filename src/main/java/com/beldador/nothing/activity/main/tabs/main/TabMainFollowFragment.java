/*
 * Shows the signed-in user's feed of collocations in a pull-to-refresh list and pages through it
 * from the server. loadPage builds a request from the startRow offset and the firstTime marker and
 * posts it to one of two endpoints chosen by type. Its callback appends the results to the shared
 * collocations list, advances startRow and refreshes the adapter. onRefresh resets those fields
 * and sets refreshPending, so the next response replaces the list instead of extending it. Comment
 * results coming back from other screens are merged into the matching feed items, and each item
 * keeps at most three comments.
 */
package com.beldador.nothing.activity.main.tabs.main;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.beldador.nothing.R;
import com.beldador.nothing.application.MyApplication;
import com.beldador.nothing.module.model.dto.request.GetAllCollocationRequestDTO;
import com.beldador.nothing.module.model.dto.response.GetAllCollocationResponseDTO;
import com.beldador.nothing.util.HttpUtils;
import com.beldador.nothing.util.ServerConfig;
import com.beldador.nothing.version2.http.javabean.AllCollocation;
import com.beldador.nothing.widget.XListView;
import com.taltato.common.module.bean.Comment;
import com.taltato.common.module.bean.User;
import com.taltato.common.util.StringUtils;
import com.taltato.common.util.ToastUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Because of the extra constructor, a fragment that the system rebuilds through the no-argument
 * constructor takes its activity from getActivity() when its view is created.
 */
@SuppressLint("ValidFragment")
public class TabMainFollowFragment extends Fragment implements XListView.XListViewListener {

	/**
	 * Request codes for the comment screens whose results onActivityResult merges.
	 */
	public static final int REQUEST_CODE_COMMENT = 988, REQUEST_CODE_COMMENT_LIST = 989;

	XListView listView;
	ImageView emptyImage;
	TextView emptyText;
	CollocationAdapter adapter;
	View rootView;
	FragmentActivity activity;
	List<AllCollocation> collocations = new ArrayList<AllCollocation>();
	/**
	 * startRow is the row offset sent to the server; firstTime is the marker the server returned
	 * with the last page, sent back as the start time.
	 */
	String startRow = "0", firstTime;
	boolean hasNextPage = true, loading = false;
	/**
	 * Last page type requested, 1 or 2, which the adapter's loadMore repeats.
	 */
	int page = 1;
	/**
	 * Index into collocations whose magazine flag updateMagazineState sets; -1 or any other
	 * out-of-range value is ignored.
	 */
	public static int selectedPosition = -1;
	public static int scrollPosition;

	public TabMainFollowFragment() {
	}

	public TabMainFollowFragment(FragmentActivity activity) {
		this.activity = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// 使rootView保存为最初次加载时view，防止多次加载
		if (rootView != null) {
			// Returning the cached view also skips loadFirstPage, so each fragment instance
			// fetches its first page only once.
			return rootView;
		}
		if (activity == null) {
			activity = getActivity();
		}
		rootView = inflater.inflate(R.layout.activity_main_tab_main_new, null);
		initViews();
		loadFirstPage();
		return rootView;
	}

	private void initViews() {
		listView = (XListView) rootView.findViewById(R.id.activity_main_tab_main_listview);
		emptyImage = (ImageView) rootView.findViewById(R.id.activity_main_tab_main_new_iv);
		emptyText = (TextView) rootView.findViewById(R.id.activity_main_tab_main_new_tv);
		// loadMore repeats the last page type requested. The loading flag blocks overlapping
		// requests and is cleared when the request ends, answered or not.
		adapter = new CollocationAdapter(activity, collocations, 2) {

			@Override
			void loadMore() {
				ToastUtils.showMessage("加载更多..");
				if (loading) {
					return;
				}
				loading = true;
				loadPage(page);
			}
		};
		if (listView != null) {
			listView.setXListViewListener(this);
			listView.setAdapter(adapter);
		}
	}

	/**
	 * Any exception here is swallowed, such as the one from a null listView before onCreateView
	 * has run.
	 */
	public void scrollListToTop() {
		try {
			listView.setSelection(0);
		} catch (Exception e) {

		}
	}

	private void loadFirstPage() {
		loadPage(1);
	}

	/**
	 * 重新加载所有数据
	 */
	public void reloadData() {
		// Starts over with an empty list and a new adapter that shows its loading footer, then
		// resets the offset and time marker before asking for page type 1.
		collocations.clear();
		adapter = new CollocationAdapter(activity, collocations, 2) {

			@Override
			void loadMore() {
				ToastUtils.showMessage("加载更多..");
				if (loading) {
					return;
				}
				loading = true;
				loadPage(page);
			}
		};
		adapter.setCollocations(collocations);
		adapter.setLoadingMore(true);
		if (listView != null) {
			listView.setAdapter(adapter);
		}
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
		startRow = "0";
		firstTime = "";
		loadFirstPage();
	}

	public void loadPage(int type) {
		// No request is sent after the last page or while no user is logged in.
		if (!hasNextPage) {
			return;
		}
		if (!MyApplication.isUserLoggedIn(activity)) {
			return;
		}
		GetAllCollocationRequestDTO dto = new GetAllCollocationRequestDTO();
		// An empty offset is sent as "0".
		if (!StringUtils.isEmpty(startRow)) {
			dto.setStartRow(startRow);
		} else {
			dto.setStartRow("0");
		}
		if (!StringUtils.isEmpty(firstTime)) {
			dto.setStartTime(firstTime);
		}
		String url = "";
		// Type 1 uses dynamicIndexListV19Url and type 2 uses indexListByReleaseUrl; any other type
		// leaves url empty and page unchanged.
		if (type == 1) {
			page = 1;
			url = ServerConfig.dynamicIndexListV19Url;
		} else if (type == 2) {
			page = 2;
			url = ServerConfig.indexListByReleaseUrl;
		}

		HttpUtils.postEntity(activity, url, HttpUtils.toJsonEntity(dto), new HttpUtils.SuccessCallback() {

			@Override
			public void onSuccess(String code, String message, String result) {
				if (code.equals("1")) {
					loading = false;
					GetAllCollocationResponseDTO dto = JSON.parseObject(result, GetAllCollocationResponseDTO.class);
					hasNextPage = dto.isHasNextPage();
					firstTime = dto.getFirstTime();
					// 加载完第一页如果标志为真清空原始数据
					if (refreshPending) {
						refreshPending = false;
						collocations.clear();
					}
					if (dto.getList() != null) {
						collocations.addAll(dto.getList());
					}
					if (adapter != null) {
						adapter.setCollocations(collocations);
						// The adapter's loading footer follows hasNextPage.
						adapter.setLoadingMore(hasNextPage);
						adapter.notifyDataSetChanged();
					}
					// 计算偏移量
					if (!StringUtils.isEmpty(startRow)) {
						// Example: startRow "20" with a page size of 20 becomes "40"; an empty
						// startRow is left as it is.
						startRow = "" + (Integer.parseInt(startRow) + dto.getPageSize());
					}
					stopListLoading();
					// The empty-state views are hidden once the list has items; an empty result
					// leaves them as they were.
					if (collocations != null && collocations.size() != 0) {
						if (collocations.size() > 0) {
							if (emptyImage != null) {
								emptyImage.setVisibility(View.GONE);
							}
							if (emptyText != null) {
								emptyText.setVisibility(View.GONE);
							}
						} else {
							if (emptyImage != null) {
								emptyImage.setVisibility(View.VISIBLE);
							}
							if (emptyText != null) {
								emptyText.setVisibility(View.VISIBLE);
							}
						}

					}

				}
			}
		}, new HttpUtils.FinishCallback() {

			@Override
			public void onFinish() {
				// Also stops the list's refresh and load-more indicators, which onSuccess reaches
				// only for code "1".
				loading = false;
				stopListLoading();
			}
		});
	}

	public void scrollToTop() {
		if (listView != null) {
			listView.setSelection(0);
		}
	}

	private void stopListLoading() {
		if (listView != null) {
			listView.stopRefresh();
			listView.stopLoadMore();
		}
	}

	public void updateMagazineState(boolean b) {
		// An index outside the list does nothing. A missing dynamic or match in the chain is
		// caught, and the list is still redrawn.
		if (selectedPosition >= 0 && selectedPosition < collocations.size()) {
			try {
				collocations.get(selectedPosition).getDynamic().getMatch().setIsAddMagazine(b);
			} catch (Exception e) {
			}
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only OK results are merged; in that case the data intent and its extras are read without
		// null checks.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case REQUEST_CODE_COMMENT:
				addComment(data.getExtras().getString("dynamic_id"), data.getExtras().getString("comment_id"), data
						.getExtras().getString("comment_content"), data.getExtras().getString("user_name"), data
						.getExtras().getString("comment_type"));
				break;
			case REQUEST_CODE_COMMENT_LIST:
				if (data.getExtras().getSerializable("comment_list") != null
						&& data.getExtras().getString("dynamic_id") != null) {
					updateComments(data.getExtras().getString("dynamic_id"), data.getExtras().getSerializable(
							"comment_list"));
				}
				break;

			default:
				break;
			}

		}
	}

	private void updateComments(String dynamicId, Serializable data) {
		for (int i = 0; i < collocations.size(); i++) {
			// Only type 1 items have a dynamic to match. A matching item gets the returned list,
			// cut to its first three comments.
			if (collocations.get(i).getType() == 1 && collocations.get(i).getDynamic().getId().equals(dynamicId)) {
				collocations.get(i).getDynamic().getMatch().setMatchComments((ArrayList<Comment>) data);
				if (collocations.get(i).getDynamic().getMatch().getMatchComments().size() > 3) {
					collocations
							.get(i)
							.getDynamic()
							.getMatch()
							.setMatchComments(
									collocations.get(i).getDynamic().getMatch().getMatchComments().subList(0, 3));
				}
			}
		}
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	private void addComment(String dynamicId, String commentId, String commentContent, String userName,
			String commentType) {
		Comment comment = new Comment();
		comment.setContent(commentContent);
		comment.setId(commentId);
		// commentType must be a decimal integer string, or parseInt throws NumberFormatException.
		comment.setType(Integer.parseInt(commentType));
		User user = new User();
		user.setName(userName);
		comment.setUser(user);
		for (int i = 0; i < collocations.size(); i++) {

			if (collocations.get(i).getType() == 1 && collocations.get(i).getDynamic().getId().equals(dynamicId)) {
				// The new comment goes first, and the list is cut back to three by dropping the
				// last ones.
				collocations.get(i).getDynamic().getMatch().getMatchComments().add(0, comment);
				if (collocations.get(i).getDynamic().getMatch().getMatchComments().size() > 3) {
					collocations
							.get(i)
							.getDynamic()
							.getMatch()
							.setMatchComments(
									collocations.get(i).getDynamic().getMatch().getMatchComments().subList(0, 3));
				}

			}
		}
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Resets paging and empties the list without sending a request; the next loadPage starts from
	 * offset 0.
	 */
	public void clearCollocations() {
		hasNextPage = true;
		firstTime = "";
		startRow = "0";
		collocations.clear();
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Set by onRefresh and cleared by the next successful response, which empties collocations
	 * before adding the new page.
	 */
	boolean refreshPending = false;

	@Override
	public void onRefresh() {
		hasNextPage = true;
		firstTime = "";
		startRow = "0";
		refreshPending = true;
		loadFirstPage();
	}

	@Override
	public void onLoadMore() {
	}
}
