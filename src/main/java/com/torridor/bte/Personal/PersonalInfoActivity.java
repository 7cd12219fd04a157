/*
 * Shows the personal page, whose auth button logs in or out depending on App.isLoggedIn and whose
 * download row opens DownloadManagerActivity. The button's text, colour and background are
 * refreshed in onResume, so returning from LoginActivity or a logout shows the current state. When
 * logged in, a tap builds a confirm dialog through DialogUtils with a PersonalInfoLogoutListener
 * on this activity; otherwise it opens LoginActivity.
 */
package com.torridor.bte.Personal;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;

import com.torridor.bte.App;
import com.torridor.bte.R;
import com.torridor.bte.TitleBarActivity;
import com.torridor.bte.util.DialogUtils;

public class PersonalInfoActivity extends TitleBarActivity implements OnClickListener {
	//注销按钮
	Button authButton;
	//注销对话框
	Dialog logoutDialog;
	//更新登录状态
	private void updateAuthButton() {
		// Logged in gets red logout styling; logged out gets blue login styling.
		if(App.isLoggedIn()) {
			authButton.setText(R.string.auth_logout_text);
			authButton.setTextColor(getResources().getColor(R.color.red));
			authButton.setBackground(getResources().getDrawable(R.drawable.red_round_background));
		}else {
			authButton.setText(R.string.config_login_btn);
			authButton.setTextColor(getResources().getColor(R.color.bte_light_blue));
			authButton.setBackground(getResources().getDrawable(R.drawable.blue_round_background));
		}
	}
	//初始化视图控件
	@Override
	protected void initView() {
		setTitle(R.string.console_personal);
		showBackButton();
		authButton = (Button)findViewById(R.id.personal_info_auth_status);
		final LinearLayout downloadContainer = (LinearLayout)findViewById(R.id.download_manager_container);
		downloadContainer.setOnClickListener(this);
		authButton.setOnClickListener(this);
	}
	//点击事件监听
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.download_manager_container://下载管理
			Intent downloadIntent = new Intent(PersonalInfoActivity.this,DownloadManagerActivity.class);
			startActivity(downloadIntent);
			break;
		case R.id.personal_info_auth_status://登录与注销
			if(App.isLoggedIn()) {
				// The dialog is kept in logoutDialog, a package-visible field.
				logoutDialog = DialogUtils.createConfirmDialog(PersonalInfoActivity.this,
						R.string.bte_logout_confirm_info, new PersonalInfoLogoutListener(PersonalInfoActivity.this));
			}else {
				Intent loginIntent = new Intent(PersonalInfoActivity.this,LoginActivity.class);
				startActivity(loginIntent);
			}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personal_info);
		initView();
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Called on each resume rather than in onCreate so the button follows login changes made
		// on other screens.
		updateAuthButton();
	}
}
