/*
 * Static shortcuts that read Resources and colors through MyApplication.instance, for code that
 * holds no Context.
 */
package com.beldador.nothing.util;

import android.content.res.Resources;

import com.beldador.nothing.application.MyApplication;

public class AppResources {
	public static Resources getResources(){
		return MyApplication.instance.getResources();
	}
	
	public static int getColor(int id){
		return getResources().getColor(id);
	}
}
