package com.torridor.bte;

import android.support.v4.app.Fragment;

import com.torridor.bte.listener.FragmentSkipListener;

/*
 * 带有界面跳转监听器的Fragment。
 */
public abstract class SkippingFragment extends Fragment{
	
	/**
	 * 设置界面跳转监听器。
	 * @param listener 具体的界面跳转逻辑。
	 */
	public abstract void setOnFragmentSkippingListener(FragmentSkipListener listener);
	
}
