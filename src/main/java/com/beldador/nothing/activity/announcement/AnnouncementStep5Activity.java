/*
 * Final step of the announcement flow. It shows the brand, class and color already saved in the
 * announcement record, asks the server how many similar products match them, and lets the user
 * finish with an optional purchase link. initViews depends on setupTitleBar having set the layout
 * and looked up the views. Finishing marks the record complete, writes it through announcementDao
 * and returns RESULT_OK, which the color step uses to close itself. A result for request code
 * 33742 can also attach a product id and finish the same way.
 */
package com.beldador.nothing.activity.announcement;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.beldador.nothing.R;
import com.beldador.nothing.module.model.dto.request.GetSimiliarProdsRequestDTO;
import com.beldador.nothing.module.model.dto.response.GetSimiliarProdsResponseDTO;
import com.beldador.nothing.util.AppPreferences;
import com.beldador.nothing.util.HttpUtils;
import com.beldador.nothing.util.ServerConfig;
import com.beldador.nothing.version2.http.pojo.AnnouncementData;
import com.beldador.nothing.widget.TitleBar;
import com.taltato.common.util.StringUtils;

public class AnnouncementStep5Activity extends AnnouncementBaseActivity
		implements OnClickListener{

	TitleBar titleBar;
	
	TextView brandText,classText,colorText;
	
	ListView similarListView;
	
	public final static int REQUEST_CODE_PRODUCT = 11012;
	
	Button similarButton;
	
	EditText urlInput;
	
	ImageView imageView;
	
	ListView productListView;
	
	LayoutInflater inflater;

	@Override
	protected void setupTitleBar() {
		setContentView(R.layout.activity_announcement_step5);
		titleBar = new TitleBar(context, R.id.activity_announcement_step5_action_bar);
		brandText = (TextView) findViewById(R.id.activity_announcement_step5_brand_tv);
		classText = (TextView) findViewById(R.id.activity_announcement_step5_class_tv);
		colorText = (TextView) findViewById(R.id.activity_announcement_step5_color_tv);
		urlInput = (EditText) findViewById(R.id.activity_announcement_step5_url_et);
		similarButton = (Button) findViewById(R.id.activity_announcement_step5_similar_bt);
		titleBar.getRightTextView().setText(R.string.finish);
		titleBar.getTitleView().setText(R.string.add_product);
		titleBar.getRightIconView().setVisibility(View.GONE);
		titleBar.getBackView().setVisibility(View.VISIBLE);
		
		titleBar.getBackView().setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.no_move_0, R.anim.no_move_0);
			}});
		
		titleBar.getRightTextView().setTextColor(getResources().getColor(R.color.C8));
		titleBar.getRightTextView().setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				AnnouncementData data=getAnnouncementData();
				// The record is marked finished in memory first, but announcementDao.update runs
				// only after the optional URL passes StringUtils.isUrl. An empty field keeps
				// whatever URL the record already held.
				data.setIsFinish(1);
				
				if(!StringUtils.isEmpty(urlInput.getText().toString())){
					if(!StringUtils.isUrl(urlInput.getText().toString())){
						showToast("请输入有效的购买链接");
						return;
					}
					
					data.setUrl(urlInput.getText().toString());
				}
				announcementDao.update(data);
				
				setResult(RESULT_OK);
				finish();
				overridePendingTransition(R.anim.no_move_0, R.anim.no_move_0);
			}
		});
	}
	
	/**
	 * Needs a non-null announcement record, which initViews checks before calling this.
	 */
	private void loadSimilarProducts(){
		GetSimiliarProdsRequestDTO dto = new GetSimiliarProdsRequestDTO();
		AnnouncementData data = getAnnouncementData();
		dto.setBrandId(data.getBrandId());
		dto.setCategoryId(data.getClassId());
		dto.setColorId(data.getColorId());
		dto.setType("1");
		// The query combines the ids saved by earlier steps with a fixed type "1" and the user id
		// read from the sp_userid preference.
		dto.setUserId(AppPreferences.getInstance(context).getString("sp_userid"));
		
		HttpUtils.postEntitySimple(context, ServerConfig.productListUrl, HttpUtils.toJsonEntity(dto), new HttpUtils.SuccessCallback(){

			@Override
			public void onSuccess(String status, String message, String result) {
				// The button is shown only for a non-empty list and is labelled with its size; for
				// example, three matches put 3 in the text. A non-"1" status, a null body or an
				// empty list all hide it.
				if(status.equals("1")){
					GetSimiliarProdsResponseDTO dto = JSON.parseObject(result, GetSimiliarProdsResponseDTO.class);
					if(dto!=null){
						if(dto.getList()==null ||  dto.getList().size()==0){
							similarButton.setVisibility(View.GONE);
						}else{
							similarButton.setVisibility(View.VISIBLE);
							similarButton.setText("匹配到" + dto.getList().size() + "件相似单品");
						}
					}else{
						similarButton.setVisibility(View.GONE);
					}
				}else
					similarButton.setVisibility(View.GONE);
			}
			
		});
	}
	

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back returns without setting a result, so the color step stays open for another choice.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.no_move_0, R.anim.no_move_0);
			return true;
		} else
			return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void initViews() {
		similarButton.setOnClickListener(this);
		
		// Without an announcement record there is nothing to show or query, and
		// loadSimilarProducts would dereference null, so the screen closes at once.
		if(getAnnouncementData()==null){
			finish();
			overridePendingTransition(R.anim.no_move_0, R.anim.no_move_0);
			return;
		}
		
		loadSimilarProducts();
		
		AnnouncementData data=getAnnouncementData();
		
		// The labels show the names stored by earlier steps, such as the color name written by the
		// color step.
		brandText.setText(data.getBrandName());
		classText.setText(data.getClassName());
		colorText.setText(data.getColorName());
	}

	@Override
	public void onClick(View v) {
		v.getId();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only an OK result for request 33742 is handled, and it must carry extras because
		// getExtras() is read directly. An empty product id skips the write, but the screen still
		// returns RESULT_OK and closes.
		if(resultCode==RESULT_OK && requestCode==33742){
			String productId=data.getExtras().getString("intent_key_product_id");
			if(!StringUtils.isEmpty(productId)){
				AnnouncementData a=getAnnouncementData();
				a.setProdId(productId);
				announcementDao.update(a);
			}
			setResult(RESULT_OK);
			finish();
		}
	}
}
