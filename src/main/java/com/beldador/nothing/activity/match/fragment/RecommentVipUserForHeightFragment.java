/*
 * Shows a paged list of users filtered by a height range in a pull-to-refresh XListView. The range
 * arrives in the argument bundle set by newInstance. onRefresh restarts paging and onLoadMore
 * continues it, and both go through requestUsers, which posts the range and the paging cursor,
 * then replaces or appends rows. requestRecord keeps the cursor, the in-flight flag and the
 * refresh flag for the life of the fragment. onDestroyView moves the adapter's rows into users so
 * onViewCreated can show them again without a new request.
 */
package com.beldador.nothing.activity.match.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.beldador.nothing.R;
import com.beldador.nothing.activity.match.adapter.HotUserAdapter;
import com.beldador.nothing.base.BaseFragment;
import com.beldador.nothing.module.model.RequestRecordModle;
import com.beldador.nothing.module.model.dto.request.FindUserListByHeightRequestDTO;
import com.beldador.nothing.module.model.dto.response.FindUserListByHeightResponseDTO;
import com.beldador.nothing.util.HttpUtils;
import com.beldador.nothing.util.ServerConfig;
import com.beldador.nothing.version2.http.javabean.HeightRange;
import com.beldador.nothing.widget.XListView;
import com.taltato.common.module.bean.User;

import java.util.List;

public class RecommentVipUserForHeightFragment extends BaseFragment implements XListView.XListViewListener {
	public static final String HEIGHT_RANGE_KEY = "height_range";
	XListView listView;
	HotUserAdapter adapter;
	List<User> users;
	HeightRange heightRange;

	/**
	 * Created once per fragment instance, so the paging cursor survives the view being destroyed
	 * and recreated.
	 */
	RequestRecordModle requestRecord = new RequestRecordModle();

	/**
	 * onCreateView reads the range back from the arguments, so the fragment has to be created
	 * through this method.
	 */
	public static RecommentVipUserForHeightFragment newInstance(HeightRange range) {
		Bundle args = new Bundle();
		args.putSerializable(HEIGHT_RANGE_KEY, range);
		RecommentVipUserForHeightFragment fragment = new RecommentVipUserForHeightFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = View.inflate(getActivity(), R.layout.fragment_recomment_vip_user_for_height, null);
		heightRange = (HeightRange) getArguments().getSerializable(HEIGHT_RANGE_KEY);
		listView = root.findViewById(R.id.xlist);
		return root;
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		listView.setXListViewListener(this);
		adapter = new HotUserAdapter(getActivity());
		listView.setAdapter(adapter);
		// Enables load-more only when the previous response reported another page.
		listView.setPullLoadEnable(requestRecord.hasNext);

		// On the first view, startRefresh leads to onRefresh and the first request. Later views
		// reuse the rows saved in onDestroyView.
		if (users == null) {
			listView.setPullRefreshEnable(true);
			listView.startRefresh();
		} else {
			adapter.getUsers().addAll(users);
			listView.setAdapter(adapter);
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		listView = null;
		if (adapter != null) {
			this.users = adapter.getUsers();
			adapter = null;
		}

	}

	private void requestUsers() {
		// Drops overlapping calls. The flag is cleared in the finish callback.
		if (requestRecord.isRequesting) {
			return;
		}

		FindUserListByHeightRequestDTO requestDTO = new FindUserListByHeightRequestDTO();
		requestDTO.setStartTime(requestRecord.startTime);
		requestDTO.setStartRow(requestRecord.startRow);
		// A bound of 0 is treated as no bound, and that field is left unset in the request.
		if (heightRange.getMaxHeight() != 0) {
			requestDTO.setMaxHeight(heightRange.getMaxHeight());
		}

		if (heightRange.getMinHeight() != 0) {
			requestDTO.setMinHeight(heightRange.getMinHeight());
		}

		requestRecord.isRequesting = true;
		HttpUtils.postEntity(getActivity(), ServerConfig.userListByHeightUrl, HttpUtils.toJsonEntity(requestDTO), new HttpUtils.SuccessCallback() {
			@Override
			public void onSuccess(String code, String message, String data) {
				if (code.equals("1")) {
					FindUserListByHeightResponseDTO responseDTO = JSON.parseObject(data, FindUserListByHeightResponseDTO.class);
					requestRecord.hasNext = responseDTO.isHasNextPage();
					requestRecord.startTime = responseDTO.getFirstTime();
					// startRow is kept as a string. For example, "0" with a page size of 20
					// becomes "20".
					requestRecord.startRow = Integer.parseInt(requestRecord.startRow) + responseDTO.getPageSize() + "";

					// If the view was destroyed while the request was running, the results go into
					// the saved users list so they appear when the view is recreated.
					if (listView == null) {
						if (requestRecord.isFresh && users != null) {
							requestRecord.isFresh = false;
							users.clear();
						}
						if (responseDTO.getList() != null) {
							users.addAll(responseDTO.getList());
						}
					} else {
						listView.setPullLoadEnable(requestRecord.hasNext);
						if (requestRecord.isFresh) {
							requestRecord.isFresh = false;
							adapter.getUsers().clear();
						}
						if (responseDTO.getList() != null) {
							adapter.getUsers().addAll(responseDTO.getList());
							adapter.notifyDataSetChanged();
						}
					}
				}
			}
		}, new HttpUtils.FinishCallback() {
			@Override
			public void onFinish() {
				// Runs after success or failure, so the refresh and load-more indicators always
				// stop.
				requestRecord.isRequesting = false;
				updateListViewState();
			}
		});


	}


	@Override
	public void onRefresh() {
		// Calls requestRecord.fresh() before requesting. The success handler clears the existing
		// rows when isFresh is set.
		requestRecord.fresh();
		requestUsers();
	}

	@Override
	public void onLoadMore() {
		requestUsers();
	}

	private void updateListViewState() {
		if (listView != null) {
			listView.stopRefresh();
			listView.stopLoadMore();
		}
	}

}
