/*
 * Static wrappers over com.umeng.a.g and com.umeng.a.a_2. Methods that take a context skip the
 * call and only write a LogUtils line when the context is null; the two flag setters pass the
 * boolean straight on.
 */
package com.torridor.bte.util;

import android.content.Context;

public class UmengHelper {
	
	private final static String TAG = "UmengUtils";
	
	public static void setReportEnabled(boolean enabled){
		com.umeng.a.g.b(enabled);
	}
	
	public static void onResume(Context context){
		if(context == null){
			LogUtils.info(TAG, "U-Meng utils : ActivityOnResume has not been start-up.");
		}else{
			com.umeng.a.g.b(context);
		}
	}
	
	public static void onPause(Context context){
		if(context == null){
			LogUtils.info(TAG, "U-Meng utils : ActivityOnPause has not been start-up.");
		}else{
			com.umeng.a.g.a(context);
		}
	}
	
	public static void killProcessAndSave(Context context){
		if(context == null){
			LogUtils.info(TAG, "U-Meng utils : KillProcessAndSaveData has not been start-up.");
		}else{
			com.umeng.a.g.e(context);
		}
	}
	
	/**
	 * @param context              上下文      
	 * @param eventMsg             事件
	 */
	public static void recordEvent(Context context, String eventMsg){
		// recordEvent also skips when the event text is null.
		if(context == null||eventMsg==null){
			LogUtils.info(TAG, "U-Meng utils : EventStatistics has not been start-up.");
		}else{
			com.umeng.a.g.b(context, eventMsg);
		}
	}
	
	public static void setLogEnabled(boolean enabled){
		com.umeng.a.a_2.a(enabled);
	}
	
}
