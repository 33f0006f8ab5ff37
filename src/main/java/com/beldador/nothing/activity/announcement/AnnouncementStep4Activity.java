/*
 * Lets the user pick a color in the announcement flow. Color options are fetched from the server
 * into a grid, a tap records the choice in the shared announcement record, and the product step is
 * opened for a result. setupTitleBar must run before initViews, since it sets the layout and finds
 * the grid that initViews binds the adapter and listeners to. The choice lives in selectedColorId
 * and selectedColorName, which start at the "-1" sentinel, and the adapter reads them to mark the
 * chosen cell. When the product step returns RESULT_OK, this screen also returns RESULT_OK and
 * closes, so completion passes back along the chain.
 */
package com.beldador.nothing.activity.announcement;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.pelsarel.diary.widget.CircularImage;
import com.beldador.nothing.R;
import com.beldador.nothing.module.model.dto.request.RequestBaseDTO;
import com.beldador.nothing.module.model.dto.response.GetColorResponseDTO;
import com.beldador.nothing.util.BitmapUtil;
import com.beldador.nothing.util.HttpUtils;
import com.beldador.nothing.util.ServerConfig;
import com.beldador.nothing.version2.http.javabean.Color;
import com.beldador.nothing.version2.http.pojo.AnnouncementData;
import com.beldador.nothing.widget.TitleBar;
import com.taltato.common.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class AnnouncementStep4Activity extends AnnouncementBaseActivity
		implements OnClickListener {
	public final static int REQUEST_CODE_COLOR = 11011;

	TitleBar titleBar;
	
	GridView colorGrid;
	
	LayoutInflater inflater;
	
	ColorAdapter colorAdapter;

	@Override
	protected void setupTitleBar() {
		// The layout is set here rather than in initViews so that the grid lookup below finds its
		// view.
		setContentView(R.layout.activity_announcement_step4);
		titleBar = new TitleBar(context, R.id.activity_announcement_step4_action_bar);
		titleBar.getRightTextView().setText(R.string.next);
		titleBar.getTitleView().setText(R.string.choose_color);
		titleBar.getRightIconView().setVisibility(View.GONE);
		titleBar.getBackView().setVisibility(View.VISIBLE);
		
		colorGrid = (GridView) findViewById(R.id.activity_announcement_step4_step_color_picker);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the screen with the no-move animation and returns true to consume the key,
		// so the default handling does not run.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.no_move_0, R.anim.no_move_0);
			return true;
		} else
			return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void initViews() {
		inflater = LayoutInflater.from(context);
		
		// The right-hand label is hidden, so the only way forward is tapping a color, which calls
		// goToNextStep.
		titleBar.getRightTextView().setVisibility(View.GONE);
		
		colorAdapter = new ColorAdapter();
		colorGrid.setAdapter(colorAdapter);
		
		RequestBaseDTO dto = new RequestBaseDTO();
		
		// Posts an empty base request. Only a status of "1" replaces the list; any other status
		// leaves the grid as it was, which is empty on first load.
		HttpUtils.postEntitySimple(context, ServerConfig.colorsUrl, HttpUtils.toJsonEntity(dto), new HttpUtils.SuccessCallback(){

			@Override
			public void onSuccess(String status, String message, String result) {
				if(status.equals("1")){
					GetColorResponseDTO dto = JSON.parseObject(result, GetColorResponseDTO.class);
					// The list is replaced wholesale; if getList() returns null, getCount reports
					// zero items instead of failing.
					colors = dto.getList();
					colorAdapter.notifyDataSetChanged();
				}
			}
			
		});
		
		titleBar.getBackView().setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.no_move_0, R.anim.no_move_0);
			}
		});
		
		colorGrid.setOnItemClickListener(new OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The grid position indexes colors directly, matching getItem. The refresh moves
				// the check mark before the next step opens.
				selectedColorId = colors.get(position).getId();
				selectedColorName=colors.get(position).getName();
				colorAdapter.notifyDataSetChanged();
				goToNextStep();
			}
			
		});
	}
	
	List<Color> colors=new ArrayList<Color>();
	/**
	 * The "-1" sentinel means no choice yet; goToNextStep and saveColor both stop while it holds.
	 */
	String selectedColorId="-1";
	String selectedColorName="-1";
	
	private void goToNextStep(){
		if(selectedColorId.equals("-1")){
			showToast("请选择颜色");
			return;
		}

		// Saving comes before the launch, so the color is written through announcementDao before
		// step 5 reads the announcement data.
		saveColor(selectedColorId, selectedColorName);
		
		startActivityForResult(new Intent(context, AnnouncementStep5Activity.class),
				AnnouncementStep5Activity.REQUEST_CODE_PRODUCT);
		overridePendingTransition(R.anim.no_move_0, R.anim.no_move_0);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only an OK result from the product step closes this screen. If step 5 is left with back,
		// the user stays here and can pick again.
		if (resultCode == Activity.RESULT_OK
				&& requestCode == AnnouncementStep5Activity.REQUEST_CODE_PRODUCT) {
			setResult(Activity.RESULT_OK);
			finish();
		}
	}

	private void saveColor(String colorId, String colorName) {
		// Returns silently when nothing is selected. A missing announcement record shows an error
		// toast, and nothing is saved.
		if (selectedColorId.equals("-1")) {
			return;
		}

		AnnouncementData data = getAnnouncementData();

		if (data != null) {
			data.setColorId(colorId);
			data.setColorName(colorName);
			announcementDao.update(data);
		} else {
			showToast("保存品牌异常");
		}
	}
	
	class ColorAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			if(colors==null)
				return 0;
			return colors.size();
		}

		@Override
		public Object getItem(int position) {
			return colors.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A fresh row is inflated on every call and convertView is not reused, so each cell is
			// rebuilt from colors on every refresh.
			convertView = inflater.inflate(R.layout.item_announcement_color, null);
			ColorViewHolder holder = new ColorViewHolder();
			holder.circleImage = (CircularImage) convertView.findViewById(R.id.item_announcement_color_circle);
			holder.nameText = (TextView) convertView.findViewById(R.id.item_announcement_color_name_tv);
			holder.chooseSignImage = (ImageView) convertView.findViewById(R.id.item_announcement_color_choose_sign_iv);
			
			// An empty rgb string falls back to the all-colors drawable; otherwise the hex value
			// is parsed into a solid color drawable.
			if(!StringUtils.isEmpty(colors.get(position).getRgb())){
				holder.circleImage.setImageDrawable(BitmapUtil.createColorBitmapDrawable(BitmapUtil.parseHexColor(colors.get(position).getRgb())));
			}else{
				holder.circleImage.setImageResource(R.drawable.all_color);
			}
			
			holder.nameText.setText(colors.get(position).getName());
			
			// Ids are compared as strings. While the sentinel "-1" is selected, no cell shows the
			// check mark.
			if(selectedColorId.equals(colors.get(position).getId()))
				holder.chooseSignImage.setVisibility(View.VISIBLE);
			else
				holder.chooseSignImage.setVisibility(View.GONE);
			
			return convertView;
		}
		
		class ColorViewHolder{
			private CircularImage circleImage;
			private TextView nameText;
			private ImageView chooseSignImage;
		}
	}

	@Override
	public void onClick(View v) {
	}
}
