/*
 * Drives the home tab of the hosting activity without being a fragment itself. The constructor
 * looks up the tab's views in the activity's own layout, places a TabMainFollowFragment into the
 * tabmain_viewpager container and wires the notification area to open MessageActivity.
 * isReadMessage asks the server for notice counts, sending the last-read ids kept in
 * AppPreferences, and shows or hides the unread badge. The activity must forward onActivityResult
 * here so the two comment request codes reach the follow fragment. The constructor has to run
 * after the activity's content view is set, because every view is found through the activity.
 */
package com.beldador.nothing.activity.main.tabs.main;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.beldador.nothing.R;
import com.beldador.nothing.activity.message.MessageActivity;
import com.beldador.nothing.module.dto.request.GetNoticeRequestDTO;
import com.beldador.nothing.module.model.dto.response.GetNoticeResponseDTO;
import com.beldador.nothing.version2.http.javabean.Notice;
import com.beldador.nothing.util.HttpUtils;
import com.beldador.nothing.util.AppPreferences;
import com.beldador.nothing.widget.ActionBar;
import com.beldador.nothing.widget.BlackCursorView;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 首页Tab
 */
public class TabMain{
	/**
	 * Host activity; it supplies the views, the fragment manager and the context for preferences,
	 * HTTP and analytics.
	 */
	FragmentActivity context;
	ActionBar actionBar;
	BlackCursorView cursorView;
	FrameLayout viewpager;
	/**
	 * Created once in initWidget and the only receiver of forwarded activity results.
	 */
	TabMainFollowFragment followFragment;//关注页面Fragment
	ImageView ivMessage;
	TextView tvNum,tvFollow,tvNew;
	RelativeLayout rlDot;
	View view;

	/**
	 * initWidget must come first, since it creates the views and the fragment that the rest of the
	 * class uses.
	 */
	public TabMain(FragmentActivity context) {
		this.context = context;
		initWidget();
		initData();
	}

	private void initWidget() {
		// Bound to the action bar inside the activity layout; the left part and the title are
		// hidden, so only the right part stays.
		actionBar=new ActionBar(context, R.id.activity_main_tab_main_action_bar);
										
		actionBar.getTvLeftPart().setVisibility(View.GONE);
		actionBar.getTvTitle().setVisibility(View.GONE);
		actionBar.getTvRightPart();
		
		ivMessage=(ImageView)context.findViewById(R.id.activity_main_tab_main_imageview);
		tvNum=(TextView)context.findViewById(R.id.activity_main_tab_main_num);
		tvFollow=(TextView)context.findViewById(R.id.activity_main_tab_main_follow);
		tvNew=(TextView)context.findViewById(R.id.activity_main_tab_main_new);
		rlDot=(RelativeLayout)context.findViewById(R.id.activity_main_tab_main_rl);
		view=context.findViewById(R.id.activity_main_tab_main_view);
		cursorView=(BlackCursorView)context.findViewById(R.id.viewpager_cursor);
		viewpager=(FrameLayout)context.findViewById(R.id.tabmain_viewpager);

		// The follow fragment is added in one transaction; commit only schedules it, so the
		// fragment's view does not exist yet when the constructor returns.
		FragmentManager fragmentManager=context.getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		followFragment = new TabMainFollowFragment(context);
		fragmentTransaction.add(R.id.tabmain_viewpager, followFragment);
		fragmentTransaction.commit();


		// Tapping the notification area switches the icon to the no-notification drawable before
		// MessageActivity opens, and records the icon_notification_btn analytics event.
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ivMessage.setImageResource(R.drawable.no_notification_btn);
				Intent intent=new Intent(context,MessageActivity.class);
				context.startActivity(intent);
				MobclickAgent.onEvent(context, "icon_notification_btn");
			}
		});

	}

	private void initData() {

	}
	public void isReadMessage(){
		GetNoticeRequestDTO requestDTO=new GetNoticeRequestDTO();
		// The last-seen other and system message ids from preferences tell the server where
		// counting of unread notices starts.
		requestDTO.setLastOtherNumId(AppPreferences.getInstance(context).getInt("sp_message_state"));
		requestDTO.setLastSysNumId(AppPreferences.getInstance(context).getInt("sp_offical_message_state"));
		HttpUtils.postEntitySimple(context, "http://api.app.example/app/v2/user/getNotice.do", HttpUtils.toJsonEntity(requestDTO), new HttpUtils.SuccessCallback() {
			@Override
			public void onSuccess(String code, String desc, String data) {
				// Only code "1" counts as success; any other code shows the server's desc as a
				// toast and leaves the badge untouched.
				if(code.equals("1")){
					GetNoticeResponseDTO responseDTO= JSON.parseObject(data,GetNoticeResponseDTO.class);
					List<Notice> list=responseDTO.getList();
					// Only type 1 notices drive the badge; if several come back, the last one
					// decides, because each one overwrites the same views.
					for (int i=0;i<list.size();i++){
						if (list.get(i).getType()==1){
							if(list.get(i).getUnReadOtherCount()>0||list.get(i).getUnReadSysCount()>0){
								rlDot.setVisibility(View.VISIBLE);
								tvNum.setVisibility(View.VISIBLE);
								// Badge text is the sum of both unread counts, capped at 99: 3 + 2
								// shows "5", while 70 + 40 = 110 shows "99".
								tvNum.setText(list.get(i).getUnReadOtherCount()+list.get(i).getUnReadSysCount()>99?"99":new StringBuilder(String.valueOf(list.get(i).getUnReadOtherCount()+list.get(i).getUnReadSysCount())).toString());
							}else{
								rlDot.setVisibility(View.GONE);
								tvNum.setVisibility(View.GONE);
							}
						}
					}
				}else{
					Toast.makeText(context,desc,Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
    public void refresh(){
	}


	/**
	 * Only RESULT_OK results are forwarded, and only for the follow fragment's two request codes;
	 * all other results are dropped here.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
				case TabMainFollowFragment.REQUEST_CODE_COMMENT:
					followFragment.onActivityResult(requestCode, resultCode, data);
					break;
				case TabMainFollowFragment.REQUEST_CODE_COMMENT_LIST:
					followFragment.onActivityResult(requestCode, resultCode, data);
					break;
			}
		}
	}

}
