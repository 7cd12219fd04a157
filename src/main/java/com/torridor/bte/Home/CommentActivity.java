/*
 * Shows the comment layout under a title bar with a back button. initView runs only after
 * setContentView, so the layout exists, and refresh does nothing.
 */
package com.torridor.bte.Home;

import android.os.Bundle;

import com.torridor.bte.R;
import com.torridor.bte.TitleBarActivity;
import com.torridor.bte.listener.Refreshable;

public class CommentActivity extends TitleBarActivity implements Refreshable{

	@Override
	public void refresh() {
		
	}

	@Override
	protected void initView() {
		setTitle(R.string.title_comment);
		showBackButton();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_comment);
		
		initView();
	}

}
