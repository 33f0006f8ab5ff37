/*
 * Routes a push payload string to a screen. Null or empty extras return false with no action.
 * Otherwise the JSON is parsed into a StartActivityModel: if MainActivity is running,
 * StartActivityUtil.startByModel opens the target, and if not, the app is launched with the raw
 * extras. A parse error, a false result from startByModel or any other exception falls back to
 * opening JPushctivity with SplashActivity as its target, and the method returns true.
 */
package com.beldador.nothing.util;

import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.beldador.nothing.activity.login.SplashActivity;
import com.beldador.nothing.activity.main.MainActivity;
import com.beldador.nothing.receiver.JPushctivity;
import com.taltato.common.module.bean.StartActivityModel;
import com.taltato.common.util.StringUtils;

public class PushReceiveUtil {
	private static final String TAG = "PushReceiveUtil";
	
	public static boolean handlePushMessage(Context context,String extras) {
		if(extras==null||StringUtils.isEmpty(extras))
			return false;
		try{
			
			StartActivityModel startActionAndData = JSON.parseObject(extras, StartActivityModel.class);		

			if(APPUtil.isActivityRunning(context,MainActivity.class)){
				//如果程序在运行
				if(!StartActivityUtil.startByModel(context, startActionAndData)){
					// Turns a refused start into the catch fallback.
					throw new Exception();
				};
			}else{
				//启动程序
				StartActivityUtil.launchAppWithPush(context,extras);
			}					
		}catch(Exception e){
			Intent i = new Intent(context, JPushctivity.class);
			// NEW_TASK is needed because the context passed in may not be an Activity.
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			i.putExtra("activity_name", new JPushctivity.PushModule(SplashActivity.class));
			context.startActivity(i);
		}
		return true;
	}
	
}
