/*
 * Base for screens with a shared title bar. Subclasses set a content view containing the title,
 * left_* and right_* views before calling these helpers, because each helper looks them up with
 * findViewById. setLeftButton and setRightButton configure a text-and-icon button, showBackButton
 * turns the left button into a finish action, and setTitle writes into the layout's title view.
 * onPause and onResume forward to UmengHelper.
 */
package com.torridor.bte;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torridor.bte.util.UmengHelper;

/**
 * 生成标题栏
 */
public abstract class TitleBarActivity extends FragmentActivity {
	/**
	 * 初始化组件。
	 */
	protected abstract void initView();
	/**
	 * 设置标题栏左侧按钮
	 * @param textId 按钮文字 字符串id
	 * @param resId 按钮图标 图片id
	 * @param isImg 是否为图片
	 * @param isText 是否为文字。ps:一般来说两个值总有一个true
	 * @param listener 点击监听
	 */
	public void setLeftButton(int textId, int resId, boolean isImg, boolean isText, View.OnClickListener listener){
		LinearLayout linearLayout = (LinearLayout) findViewById(R.id.left_button);
		ImageView imageView = (ImageView) findViewById(R.id.left_img);
		TextView textView = (TextView) findViewById(R.id.left_text);
		// With isText true, a textId of 0 keeps whatever text the layout already has. With isText
		// false, only the text is hidden.
		if (isText) {
			if (textId != 0) {
				textView.setText(textId);
			}
		}else{
			textView.setVisibility(View.GONE);
		}
		
		if (isImg) {
			if (resId != 0) {
				imageView.setImageResource(resId);
			}
		}else{
			imageView.setVisibility(View.GONE);
		}
		
		// When neither text nor image is wanted, the whole button is hidden and the listener is
		// not attached.
		if(isImg||isText){
			linearLayout.setVisibility(View.VISIBLE);
			linearLayout.setOnClickListener(listener);
		}else{
			linearLayout.setVisibility(View.GONE);
		}
	}
	/**
	 * 设置标题栏右侧按钮。<br>
	 * 参数说明同{@link #setLeftButton(int, int, boolean, boolean, View.OnClickListener)}
	 */
	public void setRightButton(int textId, int resId, boolean isImg, boolean isText, View.OnClickListener listener){
		// Same rules as the left button, applied to the right_* views.
		LinearLayout linearLayout = (LinearLayout) findViewById(R.id.right_button);
		ImageView imageView = (ImageView) findViewById(R.id.right_img);
		TextView textView = (TextView) findViewById(R.id.right_text);
		if (isText) {
			if (textId != 0) {
				textView.setText(textId);
			}
		}else{
			textView.setVisibility(View.GONE);
		}
		
		if (isImg) {
			if (resId != 0) {
				imageView.setImageResource(resId);
			}
		}else{
			imageView.setVisibility(View.GONE);
		}
		
		if(isImg||isText){
			linearLayout.setVisibility(View.VISIBLE);
			linearLayout.setOnClickListener(listener);
		}else{
			linearLayout.setVisibility(View.GONE);
		}
	}
	/**
	 * 显示返回按钮
	 */
	public void showBackButton(){
		LinearLayout linearLayout = (LinearLayout) findViewById(R.id.left_button);
		// Only the container is shown and wired up; the icon and text come from the layout unless
		// setLeftButton changes them.
		linearLayout.setVisibility(View.VISIBLE);
		linearLayout.setOnClickListener(new FinishOnClickListener(this));
	}
	@Override
	protected void onPause() {
		super.onPause();
		UmengHelper.onPause(this);
	}
 
	@Override
	protected void onResume() {
		super.onResume();
		UmengHelper.onResume(this);
	}
	//修改title
	@Override
	public void setTitle(int resid) {
		// Writes into the title bar's TextView instead of the window title, and makes it visible
		// in case the layout hides it.
		TextView titleTextView = (TextView) findViewById(R.id.title);
		titleTextView.setVisibility(View.VISIBLE);
		titleTextView.setText(resid);
	}
	
}
