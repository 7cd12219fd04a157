/*
 * Shows a CustomToast while keeping at most one from these methods on screen: each call cancels
 * the toast kept in the static field, then creates and shows a new one. A null context does
 * nothing and leaves the current toast.
 */
package com.torridor.bte.util;

import android.content.Context;
import android.widget.Toast;

import com.torridor.bte.Widget.CustomToast;

public class ToastUtils {

	public static CustomToast toast;
	
	public static void showToast(Context context,String text)
	{
		if(context!=null){
			if(toast!=null){
				toast.cancel();
			}
			
			toast = new CustomToast(context,text , Toast.LENGTH_SHORT);
			
			toast.show();
		}

	}
	
	public static void showToastWithDuration(Context context,String text,int duration)
	{
		if(context!=null){
			if(toast!=null){
				toast.cancel();
			}
			
			toast = new CustomToast(context,text ,duration);
			
			toast.show();
		}

	}
	
	public static void showLongToast(Context context,String text){
		if(context!=null){
			if(toast!=null){
				toast.cancel();
			}
			
			toast = new CustomToast(context,text , Toast.LENGTH_LONG);
			
			toast.show();
		}
		
	}
}
