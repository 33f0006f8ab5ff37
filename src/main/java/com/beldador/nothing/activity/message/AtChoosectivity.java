/*
 * Lets the user pick people to mention in one list under a search bar, with previously chosen
 * users first and followed accounts after them as candidates. Stored rows from the user DAO fill
 * the list at start. The followed list is then fetched from the server page by page. Only after
 * the last page arrives are the candidates, the adapter data and the stored candidate rows
 * replaced. The search bar filters the in-memory selected and candidate lists by name, and the
 * loadingMore flag lets only one fetch chain run at a time.
 */
package com.beldador.nothing.activity.message;

import android.view.MotionEvent;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.beldador.nothing.R;
import com.beldador.nothing.activity.message.adapter.AtUserAdapter;
import com.beldador.nothing.base.BaseActivity;
import com.beldador.nothing.module.model.DataType;
import com.beldador.nothing.module.model.dao.AtChooseUserDao;
import com.beldador.nothing.module.model.dao.impl.AtChooseUserDaoImpl;
import com.beldador.nothing.module.model.dto.request.AtListRequestDTO;
import com.beldador.nothing.module.model.dto.response.AtUserListResponseDTO;
import com.beldador.nothing.util.AppPreferences;
import com.beldador.nothing.util.HttpUtils;
import com.beldador.nothing.util.ServerConfig;
import com.beldador.nothing.version2.http.pojo.AtChooseUserData;
import com.beldador.nothing.widget.SearchBar;
import com.beldador.nothing.widget.TitleBar;
import com.beldador.nothing.widget.XListView;
import com.taltato.common.module.bean.User;
import com.taltato.common.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class AtChoosectivity extends BaseActivity implements View.OnClickListener, XListView.XListViewListener {

	private XListView listView;
	private TitleBar titleBar;
	private AtUserAdapter adapter;

	private String userId;
	/**
	 * Paging cursor sent with each request; null asks for the first page, and afterwards it holds
	 * the numId of the last user received.
	 */
	private String startId;
	private boolean firstPage = true;
	private boolean hasNextPage = true;
	/**
	 * True while a request is in flight; loadRemoteUsers and onRefresh return at once while it is
	 * set.
	 */
	private boolean loadingMore = false;

	/**
	 * Users read by find(true), shown with view type 2 ahead of the candidates.
	 */
	private List<DataType> selectedUsers = new ArrayList<DataType>();
	private List<DataType> candidateUsers = new ArrayList<DataType>();

	/**
	 * Collects followed users across pages; it is copied into candidateUsers only when the last
	 * page has arrived, so the visible list never shows a partial chain.
	 */
	private List<DataType> remoteUsers = new ArrayList<DataType>();

	private SearchBar searchBar;

	private View dialogView;

	public AtChooseUserDao userDao = new AtChooseUserDaoImpl(this);

	public static User currentUser; //当前点击@的用户
	public static final int REQUEST_CODE = 1521;

	@Override
	protected void initView() {
		setContentView(R.layout.activity_at_choosectivity);
		titleBar = new TitleBar(AtChoosectivity.this, R.id.action_bar);
		titleBar.getLeftView().setTextColor(
				getResources().getColor(R.color.C3));
		listView = (XListView) findViewById(R.id.xlv_list);
		dialogView = findViewById(R.id.v_dialog);
	}

	@Override
	protected void initData() {

		userId = AppPreferences.getInstance(this).getString("sp_userid");

		titleBar.getTitleView().setText("提到朋友");
		titleBar.getLeftView().setText("取消");
		titleBar.getLeftView().setTextSize(14f);
		titleBar.getLeftView().setOnClickListener(this);

		adapter = new AtUserAdapter(this);

		searchBar = new SearchBar(this);
		listView.addHeaderView(searchBar.headerView);

		// loadLocalUsers fills the adapter before it is attached, and its result picks the path
		// below.
		boolean isEmpty = loadLocalUsers();

		listView.setAdapter(adapter);
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(true);
		listView.setXListViewListener(this);

		listView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				hideKeyboard();
				searchBar.collapse();
				searchBar.searchEdit.clearFocus();
				return false;
			}
		});

		// With nothing stored, the dialog view stays up and onRefresh resets the cursor and clears
		// the search text before fetching; otherwise the stored list shows at once and is
		// refreshed in the background.
		if (isEmpty) {
			showDialog();
			onRefresh();
		} else {
			hideDialog();
			loadRemoteUsers();
		}

		searchBar.setSearchListener(new SearchBar.SearchListener() {
			@Override
			public void onSearch(String keyword) {
				filterUsers(keyword);
			}
		});
	}

	/**
	 * An empty or blank keyword restores the full list, selected users first; otherwise a
	 * case-insensitive substring match on the name is used, e.g. "an" matches "Dan" and "ANNA",
	 * and matches keep their order, selected ones before candidates. Only the adapter's list
	 * changes, never selectedUsers or candidateUsers.
	 */
	private void filterUsers(String keyword) {
		String searchKey = keyword.trim();
		if (StringUtils.isEmpty(searchKey)) {
			adapter.getUsers().clear();
			adapter.getUsers().addAll(selectedUsers);
			adapter.getUsers().addAll(candidateUsers);
			adapter.notifyDataSetChanged();
			if (hasNextPage) {
			}
		} else {
			List<DataType> filterUsers = new ArrayList<DataType>();
			for (DataType user : selectedUsers) {
				if (((User) user.data).getName().toLowerCase()
						.indexOf(searchKey.toLowerCase()) >= 0) {
					filterUsers.add(user);
				}
			}
			for (DataType user : candidateUsers) {
				if (((User) user.data).getName().toLowerCase()
						.indexOf(searchKey.toLowerCase()) >= 0) {
					filterUsers.add(user);
				}
			}
			adapter.getUsers().clear();
			adapter.getUsers().addAll(filterUsers);
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Returns true when there are no stored selected users; in that case the stored candidates are
	 * not loaded either, so the list starts empty and the caller fetches from the server.
	 */
	private boolean loadLocalUsers() {
		List<AtChooseUserData> dbSelectedUsers = userDao.find(true);
		List<AtChooseUserData> dbCandidateUsers = userDao.find(false);

		// Walking backwards reverses the stored order, so the row returned last by find(true) is
		// shown first.
		for (int i = dbSelectedUsers.size()-1; i >= 0; i--) {
			//主动@的
			selectedUsers.add(new DataType(2, dbSelectedUsers.get(i).outPut(), 0));
		}
		adapter.getUsers().addAll(selectedUsers);

		if (dbSelectedUsers == null || dbSelectedUsers.size()==0) {
			return true;
		}
		for (AtChooseUserData user : dbCandidateUsers) {
			candidateUsers.add(new DataType(3, user.outPut(), 0));
		}
		adapter.getUsers().addAll(candidateUsers);
		return false;
	}

	/**
	 * Both branches empty selectedUsers, but only the blank-keyword branch deletes the stored
	 * selected rows and rebuilds the adapter itself; the other reruns the filter, which can now
	 * match candidates only.
	 */
	public void clearSearch() {
		String keyword = searchBar.searchEdit.getText().toString();
		if (keyword.trim().length() > 0) {
			selectedUsers.clear();
			showToast("已清空");
			filterUsers(keyword);
		} else {
			selectedUsers.clear();
			adapter.getUsers().clear();
			adapter.getUsers().addAll(candidateUsers);
			adapter.notifyDataSetChanged();
			userDao.deleteAll(true);
			showToast("已清空");
		}
	}

	public void showDialog() {
		dialogView.setVisibility(View.VISIBLE);
	}

	public void hideDialog() {
		dialogView.setVisibility(View.GONE);
	}

	/**
	 * Requests one page of followed users after startId; when the reply says more pages follow,
	 * the success callback calls this method again, so a whole chain of pages is fetched before
	 * the list changes.
	 */
	private void loadRemoteUsers() {
		if (loadingMore) {
			return;
		}
		loadingMore = true;

		AtListRequestDTO requestDTO = new AtListRequestDTO();
		requestDTO.setStartId(startId);
		requestDTO.setId(userId);
		HttpUtils.postEntityWithErrorHandler(activity,
				ServerConfig.userAttentionListUrl, HttpUtils
				.toJsonEntity(requestDTO),
				new HttpUtils.SuccessCallback() {
					@Override
					public void onSuccess(String respStatus,
										   String respMsg, String respData) {
						// Cleared before parsing so that the recursive call below is not stopped
						// by the guard at the top.
						loadingMore = false;
						if (respStatus.equals("1")) {
							AtUserListResponseDTO responseDTO = JSON
									.parseObject(respData,
											AtUserListResponseDTO.class);

							// Only the first page of a chain empties the accumulator; later pages
							// append to it.
							if (firstPage) {
								remoteUsers.clear();
								firstPage = false;
							}
							for (int i = 0; i < responseDTO.getList().size(); i++) {
								DataType data = new DataType(3, //关注的候选
										responseDTO.getList().get(i), 0);
								remoteUsers.add(data);
							}
							// An empty page leaves startId unchanged.
							if (responseDTO.getList().size() > 0) {
								startId = (responseDTO.getList().get(
										responseDTO.getList().size() - 1))
										.getNumId();
							}

							hasNextPage = responseDTO.getHasNextPage();
							if (hasNextPage) {
								loadRemoteUsers();
							} else {
								hideDialog();
								candidateUsers.clear();
								candidateUsers.addAll(remoteUsers);
								adapter.getUsers().clear();
								adapter.getUsers().addAll(selectedUsers);
								adapter.getUsers().addAll(candidateUsers);
								// The adapter data is always replaced. While a keyword is typed,
								// the filter is applied again so a filtered view stays on screen.
								if (searchBar == null
										|| searchBar.searchEdit.getText()
												.toString().trim().length() <= 0) {
									adapter.notifyDataSetChanged();
								} else {
									filterUsers(searchBar.searchEdit.getText().toString());
								}
								listView.stopRefresh();
								loadingMore = false;

								// Stored candidates are replaced: all rows with location false are
								// deleted, then each candidate is inserted unless a row with the
								// same uid and location "false" exists, so a user who appears
								// twice in the reply is stored once.
								userDao.deleteAll(false);
								for (DataType candidateUser : candidateUsers) {
									User user = (User) candidateUser.data;
									String sql = "select * from at_choose_user where uid=? and location=?";
									if (!userDao
											.isExist(sql, new String[] {
													user.getId(), "false" })) {
										AtChooseUserData data = new AtChooseUserData(
												user, false);
										userDao.insert(data);
									}
								}
							}
						}
					}
				}, new HttpUtils.FailureCallback() {
					@Override
					public void onFailure() {
						showToast("加载失败");
						listView.stopRefresh();
						loadingMore = false;
					}
				});
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.action_bar_left_part) {
			finish();
		}
	}

	@Override
	public void onRefresh() {
		if (loadingMore) {
			return;
		}
		// Resets the cursor and page flags so the next chain starts from the first page and
		// replaces remoteUsers.
		firstPage = true;
		startId = null;
		hasNextPage = true;
		loadingMore = false;
		searchBar.searchEdit.setText("");
		loadRemoteUsers();
	}

	@Override
	public void onLoadMore() {
		if (hasNextPage) {
			loadRemoteUsers();
		}
	}

}
