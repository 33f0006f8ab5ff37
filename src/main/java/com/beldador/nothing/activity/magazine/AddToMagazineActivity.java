/*
 * Lists the user's magazines for one item, given by the business id and type from the intent, lets
 * the user tick or untick them, and posts the ticked ids to the server. Loading fills magazines,
 * keeps clones of the server state in magazineCopies and seeds selectedIds. The adapter's row
 * clicks edit selectedIds and each magazine's isAdd flag. updateConfirmButton compares both
 * against the server state to decide whether the action button is highlighted. With no magazines
 * that button opens CreateMagazineActivity instead, and a successful creation reloads the list
 * with the new magazine preselected. The server signals success with the code string "1".
 */
package com.beldador.nothing.activity.magazine;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.beldador.nothing.R;
import com.beldador.nothing.activity.match.ProductItemDetailActivity;
import com.beldador.nothing.base.BaseActivity;
import com.beldador.nothing.module.model.dto.request.Add2MagazineRequestDTO;
import com.beldador.nothing.module.model.dto.response.FindHotListByFindDTO;
import com.beldador.nothing.util.HttpUtils;
import com.beldador.nothing.util.ServerConfig;
import com.beldador.nothing.version2.http.javabean.Magazine;
import com.taltato.common.util.StringUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AddToMagazineActivity extends BaseActivity implements View.OnClickListener {
	public static final int REQUEST_CODE_MAGAZINE = 0xBDE6;

	public static final String KEY_BUSINESS_ID = "intent_id";
	public static final String KEY_TYPE = "intent_type";
	public static final String KEY_FROM_PAGE = "intent_from_page";

	public static final int TYPE_ONE = 1;
	public static final int TYPE_TWO = 2;
	public static final int TYPE_THREE = 3;

	TextView confirmButton;
	ImageView cancelButton;
	LayoutInflater inflater;
	MagazineAdapter adapter;
	ListView listView;
	TextView createMagazineButton;
	List<Magazine> magazines;
	View emptyView, backButton, bodyView;

	private String fromPage;

	String businessId = "";
	int type = TYPE_ONE;

	//  实时对比是否有新增数据的目的
	List<Magazine> magazineCopies = new ArrayList<Magazine>();
	/**
	 * Filled from magazineCopies only during the first non-empty load, mapping each id to the
	 * server's original state; updateConfirmButton uses it to spot selections the server did not
	 * have.
	 */
	HashMap<String, Magazine> magazineById = new HashMap<String, Magazine>();
	/**
	 * Stays true until updateConfirmButton runs with a non-empty list, so only that load records
	 * originalSelectedIds and magazineById.
	 */
	boolean firstLoad = true;
	/**
	 * Title returned by CreateMagazineActivity; after a reload it is compared case-insensitively
	 * with the first magazine's title.
	 */
	String lastCreatedTitle = "";
	/**
	 * 当前被选中的杂志id
	 */
	List<String> selectedIds = new ArrayList<String>();
	/**
	 * 一开始就选中的杂志，用来和最后点确定时候对应
	 */
	List<String> originalSelectedIds = new ArrayList<String>();

	@Override
	protected void initView() {
		setContentView(R.layout.activity_create_add_to_magazine);
		inflater = LayoutInflater.from(activity);
		readIntentExtras();
		confirmButton = (TextView) findView(R.id.activity_create_add_magazine_sure);
		cancelButton = (ImageView) findView(R.id.activity_create_add_magazine_cancel);
		listView = (ListView) findView(R.id.activity_create_add_magazine_list);
		emptyView = findView(R.id.activity_create_add_magazine_default);
		backButton = findView(R.id.activity_create_add_magazine_back);
		bodyView = findView(R.id.activity_create_add_magazine_body);
		createMagazineButton = (TextView) findView(R.id.activity_create_add_magazine_create_magazine);
		confirmButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		createMagazineButton.setOnClickListener(this);
		emptyView.setOnClickListener(this);
		backButton.setOnClickListener(this);
		bodyView.setOnClickListener(this);
	}

	private void readIntentExtras() {
		Intent intent = getIntent();
		// businessId keeps its empty default when the extra is missing or empty; type defaults to
		// TYPE_ONE.
		if(!StringUtils.isEmpty(intent.getStringExtra(KEY_BUSINESS_ID))){
			businessId = intent.getStringExtra(KEY_BUSINESS_ID);
		}
		type = intent.getIntExtra(KEY_TYPE, TYPE_ONE);
		fromPage = intent.getStringExtra(KEY_FROM_PAGE);
	}

	/*
	 *初始化数据
	 */
	@Override
	protected void initData() {
		adapter = new MagazineAdapter();
		listView.setAdapter(adapter);
		loadMagazines();
	}

	/**
	 * 加载杂志数据
	 */
	private void loadMagazines() {
		Add2MagazineRequestDTO requestDTO = new Add2MagazineRequestDTO();
		requestDTO.setBusinessId(businessId);
		requestDTO.setType(type);
		HttpUtils.postJsonEntity(activity, ServerConfig.myMagazineListUrl, HttpUtils.toJsonEntity(requestDTO), new HttpUtils.SuccessCallback() {
			@Override
			public void onSuccess(String code, String message, String data) {
				if (code.equals("1")){
					FindHotListByFindDTO responseDTO = JSON.parseObject(data,FindHotListByFindDTO.class);
					magazines = responseDTO.getList();
					magazineCopies.clear();
					if (magazines != null)
					for(Magazine magazine : magazines){
						magazineCopies.add(magazine.clone());
						if(magazine.getIsAdd()){
							// On the first load, server-added magazines become both the original
							// and the current selection. On later loads a magazine the user has
							// unticked stays unticked: its list entry loses isAdd while its clone
							// keeps the server value.
							if (firstLoad) {
								originalSelectedIds.add(magazine.getId());
								selectedIds.add(magazine.getId());
							} else if (!selectedIds.contains(magazine.getId())) {
								magazine.setIsAdd(false);
							}
						}
					}
					if (magazines != null && magazines.size() > 0) {
						// Only position 0 is compared; a match sets isAdd, which getView then
						// turns into a selected id.
						if(lastCreatedTitle.equalsIgnoreCase(magazines.get(0).getTitle())){
							magazines.get(0).setIsAdd(true);
						}
					}
					adapter.notifyDataSetChanged();
					if (magazines != null && magazines.size() != 0) {
						emptyView.setVisibility(View.GONE);
					}else{
						emptyView.setVisibility(View.VISIBLE);
					}
					updateConfirmButton();
				}
			}
		});
	}

	/**
	 * 刷新 确定/新建收藏夹 按钮
	 * 决定按钮还是不是灰色
	 */
	private void updateConfirmButton() {
		// With no magazines the button offers creation, and firstLoad is left unchanged.
		if (magazines == null || magazines.size() == 0) {
			createMagazineButton.setBackgroundResource(R.drawable.button_corner_blue);
			createMagazineButton.setText("新建收藏夹");
			return;
		}
		boolean changed = false;
		// First check: a magazine the server reported as added is no longer selected. Example: the
		// server had A and the user unticks A, so A's clone still has isAdd but A is missing from
		// selectedIds, and changed becomes true.
		for (Magazine magazine : magazineCopies) {
			if (magazine.getIsAdd() && !selectedIds.contains(magazine.getId())) {
				changed = true;
				break;
			}
			if (firstLoad) {
				magazineById.put(magazine.getId(), magazine);
			}
		}
		firstLoad = false;
		if (!changed)
			for (String selectedId : selectedIds) {
				Magazine magazine = magazineById.get(selectedId);
				if (magazine != null && magazine.getIsAdd())
					continue;
				changed = true;
				break;
			}
		// Blue marks a selection that differs from the server's; gray marks one that matches it.
		if (changed) {
			createMagazineButton.setBackgroundResource(R.drawable.button_corner_blue);
		} else {
			createMagazineButton.setBackgroundResource(R.drawable.button_corner_gray);
		}
		createMagazineButton.setText("确定");
	}

	/**
	 * 按钮点击事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.activity_create_add_magazine_create_magazine:// 确定按钮
				MobclickAgent.onEvent(this, "BOOK_done");
				// The same button creates a magazine when none exist and submits the selection
				// otherwise, matching the text set by updateConfirmButton.
				if (magazines == null || magazines.size() == 0) {
					startActivityForResult(new Intent(activity, CreateMagazineActivity.class), CreateMagazineActivity.REQUEST_CODE);
				}else{
					submitSelection();
				}
				break;
			case R.id.activity_create_add_magazine_sure:// 新建收藏夹
				startActivityForResult(new Intent(activity, CreateMagazineActivity.class), CreateMagazineActivity.REQUEST_CODE);
				break;
			case R.id.activity_create_add_magazine_cancel:
			case R.id.activity_create_add_magazine_back:
				finish();
				overridePendingTransition(R.anim.no_move_0, R.anim.no_move_0);
				break;
		}
	}

	class ViewHolder {
		TextView title;
		ImageView check;
		View cutLine, cutLineShort;
	}

	class MagazineAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return magazines == null ? 0 : magazines.size();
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
		public View getView(final int position, View contentView, ViewGroup parent) {
			ViewHolder holder = null;
			if (contentView != null) {
				holder = (ViewHolder) contentView.getTag();
			} else {
				contentView = inflater.inflate(R.layout.item_add_to_magazine, null);
				holder = new ViewHolder();
				holder.title = (TextView) contentView.findViewById(R.id.item_add_to_magazine_title);
				holder.check = (ImageView) contentView.findViewById(R.id.item_add_to_magazine_check);
				holder.cutLine = contentView.findViewById(R.id.item_add_to_magazine_cutline);
				holder.cutLineShort = contentView.findViewById(R.id.item_add_to_magazine_cutline_short);
				contentView.setTag(holder);
			}
			// Binding has a side effect: any magazine still flagged isAdd is added to selectedIds,
			// which is how the preselected new magazine becomes selected.
			if (magazines.get(position).getIsAdd()) {
				if (!selectedIds.contains(magazines.get(position).getId()))
					selectedIds.add(magazines.get(position).getId());
			}
			if (selectedIds.contains(magazines.get(position).getId())) {
				holder.check.setBackgroundResource(R.drawable.circle_blue_on);
			} else {
				holder.check.setBackgroundResource(R.drawable.circle_blue_off);
			}

			if (position == getCount() - 1) {
				holder.cutLine.setVisibility(View.VISIBLE);
				holder.cutLineShort.setVisibility(View.GONE);
			} else {
				holder.cutLine.setVisibility(View.GONE);
				holder.cutLineShort.setVisibility(View.VISIBLE);
			}

			holder.title.setText(magazines.get(position).getTitle());
			contentView.setOnClickListener(new View.OnClickListener() {//列表每条点击事件
				@Override
				public void onClick(View v) {
					// A row still flagged isAdd is unticked by clearing the flag and removing its
					// id. Otherwise the id is toggled in selectedIds alone, so after the first
					// click on a row, selectedIds is the only source of its tick.
					if (magazines.get(position).getIsAdd()) {
						magazines.get(position).setIsAdd(false);
						selectedIds.remove(magazines.get(position).getId());
						adapter.notifyDataSetChanged();
					} else {
						if (selectedIds.contains(magazines.get(position).getId())) {
							selectedIds.remove(magazines.get(position).getId());
						} else {
							selectedIds.add(magazines.get(position).getId());
						}
						adapter.notifyDataSetChanged();
					}
					updateConfirmButton();
				}
			});
			return contentView;
		}
	}

	/**
	 * 提交勾选的杂志
	 */
	private void submitSelection() {
		Add2MagazineRequestDTO requestDTO = new Add2MagazineRequestDTO();
		// Sends the whole current selection as a list, together with the item's type and business
		// id.
		requestDTO.setMagazineIds(selectedIds);
		requestDTO.setType(type);
		requestDTO.setBusinessId(businessId);
		if(!StringUtils.isEmpty(fromPage)){
			// The event code is fromPage followed by -collect; a fromPage of detail gives
			// detail-collect.
			requestDTO.setEventCode(new StringBuilder(fromPage).append("-").append("collect").toString());
		}
		HttpUtils.postJsonEntity(activity, ServerConfig.addMagazineRelationUrl, HttpUtils.toJsonEntity(requestDTO), new HttpUtils.SuccessCallback() {
			@Override
			public void onSuccess(String code, String message, String data) {
				if (code.equals("1")){
					// pageCount is the change in the number of selected magazines. Going from 1
					// originally to 2 gives 1 and the first message; going from 2 to 1 gives -1
					// and the second message.
					ProductItemDetailActivity.pageCount = selectedIds.size() - originalSelectedIds.size();
					ProductItemDetailActivity.addedToMagazine = selectedIds.size() > 0;
					showToast(ProductItemDetailActivity.pageCount > 0 ? "已收藏至收藏夹" : "已取消收藏");
					setResult(RESULT_OK);
					finish();
					overridePendingTransition(R.anim.no_move_0, R.anim.no_move_0);
				}
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			// data is read without a null check, so a RESULT_OK from CreateMagazineActivity must
			// carry an intent.
			if (requestCode == CreateMagazineActivity.REQUEST_CODE) {
				// The new title is kept so the reload can preselect that magazine.
				lastCreatedTitle = data.getStringExtra("srt_title");
				loadMagazines();
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK){
			// Back closes without a transition, like the cancel and back buttons, and then passes
			// the key on.
			finish();
            overridePendingTransition(R.anim.no_move_0, R.anim.no_move_0);
        }
		return super.onKeyDown(keyCode, event);
	}
}
