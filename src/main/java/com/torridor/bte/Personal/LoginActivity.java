/*
 * Checks the typed username and password locally, then posts them to ApiUrls.CHECK_LOGIN_URL
 * through ApiClient, with a LoginCallback on this activity. While loggingIn is true the login
 * button does nothing; the flag is set along with the loading dialog just before posting. The
 * title bar's right button opens RegisterActivity and the forgot-password row opens
 * ForgetPasswordActivity.
 */
package com.torridor.bte.Personal;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.torridor.bte.R;
import com.torridor.bte.TitleBarActivity;
import com.torridor.bte.common.ApiClient;
import com.torridor.bte.common.RequestParams;
import com.torridor.bte.util.DialogUtils;
import com.torridor.bte.util.TextShuffler;
import com.torridor.bte.util.ToastUtils;
import com.torridor.bte.common.ApiUrls;

public class LoginActivity extends TitleBarActivity implements OnClickListener {
	//请求客户端
	private ApiClient requestClient;
	//加载对话框
	Dialog loadingDialog;
	//请求标志
	boolean loggingIn;
	// 输入框容器
	private EditText usernameInput;
	private EditText passwordInput;
	//登陆用户名、密码
	String username;
	private String password;

	// 尝试执行登录
	private void attemptLogin() {
		// 用户名、密码检查
		username = usernameInput.getText().toString().trim();
		// Both fields are trimmed, so surrounding spaces never count toward the length limits.
		password = passwordInput.getText().toString().trim();
		if(username == null || username.equals("")) {
			ToastUtils.showToast(LoginActivity.this, getString(R.string.bte_null_username_field_warn));
			return;
		}
		// The username must be 3 to 15 characters after trimming: "ab" fails and "abc" passes.
		if(username.length() < 3 || username.length() > 15) {
			ToastUtils.showToast(LoginActivity.this, getString(R.string.bte_wrong_username_length_warn));
			return;
		}
		if(password == null || password.equals("")) {
			ToastUtils.showToast(LoginActivity.this, getString(R.string.bte_null_password_field_warn));
			return;
		}
		// The password must be 6 to 15 characters; checks run in order and stop at the first
		// failure, each with its own toast.
		if(password.length() < 6 || password.length() >15) {
			ToastUtils.showToast(LoginActivity.this, getString(R.string.bte_wrong_password_length_warn));
			return;
		}
		loadingDialog.show();
		loggingIn = true;
		RequestParams requestParams = new RequestParams();
		requestParams.putParam("user_name",username);
		// The password is sent only after it passes through TextShuffler.mixWithRandomChars, not
		// as typed.
		requestParams.putParam("password", TextShuffler.mixWithRandomChars(password));
		requestClient.postRequest(LoginActivity.this,ApiUrls.CHECK_LOGIN_URL,requestParams,new LoginCallback(LoginActivity.this));
	}

	@Override
	protected void initView() {
		final LinearLayout forgetPassword = (LinearLayout)findViewById(R.id.login_forget_password);
		usernameInput = (EditText)findViewById(R.id.login_username_input);
		passwordInput = (EditText)findViewById(R.id.login_password_input);
		final Button loginButton = (Button)findViewById(R.id.login_button);
		setTitle(R.string.config_login_btn);
		showBackButton();
		setRightButton(R.string.config_register_btn, 0, false, true, this);
		forgetPassword.setOnClickListener(LoginActivity.this);
		loginButton.setOnClickListener(LoginActivity.this);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.login_button://登录按钮监听
			if(!loggingIn)
				attemptLogin();
			break;
		case R.id.right_button://点击了注册按钮
			Intent registerIntent = new Intent(LoginActivity.this,RegisterActivity.class);
			LoginActivity.this.startActivity(registerIntent);
			break;
		case R.id.login_forget_password://忘记密码
			Intent forgetPasswordIntent = new Intent(LoginActivity.this,ForgetPasswordActivity.class);
			LoginActivity.this.startActivity(forgetPasswordIntent);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		requestClient = new ApiClient();
		loadingDialog = DialogUtils.createTextDialog(LoginActivity.this, R.string.bte_loading_text);
		// loggingIn starts false so that the first tap can submit.
		loggingIn = false;
		initView();
	}
}
