/*
 * Validates a registration form and posts it to ApiUrls.ADD_USER_URL through ApiClient, with a
 * RegisterRequestCallback on this activity. attemptRegister reads and trims all five fields, then
 * checks the username, password, confirmation and email in that order, stopping at the first
 * failure with a toast. The mobile number is optional and is sent only when non-empty. The loading
 * dialog is shown and registering is set to true right before the post.
 */
package com.torridor.bte.Personal;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;

import com.torridor.bte.R;
import com.torridor.bte.TitleBarActivity;
import com.torridor.bte.common.ApiClient;
import com.torridor.bte.common.RequestParams;
import com.torridor.bte.util.DialogUtils;
import com.torridor.bte.util.EmailValidator;
import com.torridor.bte.util.TextShuffler;
import com.torridor.bte.util.ToastUtils;
import com.torridor.bte.common.ApiUrls;

public class RegisterActivity extends TitleBarActivity implements OnClickListener {
	// 请求客户端
	private ApiClient requestClient;
	// 加载对话框
	Dialog loadingDialog;
	/**
	 * Package-visible; set to true only once the form has passed validation and is posted.
	 */
	boolean registering;
	//输入框容器
	private EditText usernameInput;
	private EditText emailInput;
	private EditText passwordInput;
	private EditText confirmInput;
	private EditText mobileInput;
	//注册用户名
	String username;
	//注册用户邮箱
	private String email;
	//注册用户密码
	private String password;
	//注册用户密码确认
	private String confirmPassword;
	//注册用户手机
	private String mobile;

	// 尝试执行注册
	private void attemptRegister() {
		// 用户名、密码检查
		username = usernameInput.getText().toString().trim();
		email = emailInput.getText().toString().trim();
		password = passwordInput.getText().toString().trim();
		confirmPassword = confirmInput.getText().toString().trim();
		mobile = mobileInput.getText().toString().trim();
		if(username == null || username.equals("")) {
			ToastUtils.showToast(RegisterActivity.this, getString(R.string.bte_null_username_field_warn));
			return;
		}
		// Same limit as login: the username must be 3 to 15 characters after trimming.
		if(username.length() < 3 || username.length() > 15) {
			ToastUtils.showToast(RegisterActivity.this, getString(R.string.bte_wrong_username_length_warn));
			return;
		}
		// Only the password's emptiness is tested here; an empty confirmation is caught by the
		// equality check below.
		if(confirmPassword == null || password == null || password.equals("")) {
			ToastUtils.showToast(RegisterActivity.this, getString(R.string.bte_null_password_field_warn));
			return;
		}
		// The password must be 6 to 15 characters, so "abc12" (5 characters) is rejected before
		// the confirmation is compared.
		if(password.length() < 6 || password.length() >15) {
			ToastUtils.showToast(RegisterActivity.this, getString(R.string.bte_wrong_password_length_warn));
			return;
		}
		// Both values are compared after trimming, so "abc123 " and "abc123" match.
		if(!password.equals(confirmPassword)) {
			ToastUtils.showToast(RegisterActivity.this, getString(R.string.bte_confirm_password_hint));
			return;
		}
		// The email is checked last, so a bad email is reported only once the password fields
		// pass.
		if(email == null || email.equals("")) {
			ToastUtils.showToast(RegisterActivity.this, getString(R.string.bte_nullemail_warn));
			return;
		}
		if(!EmailValidator.isValidEmail(email)) {
			ToastUtils.showToast(RegisterActivity.this, getString(R.string.bte_illegal_email_warn));
			return;
		}

		loadingDialog.show();
		registering = true;
		RequestParams requestParams = new RequestParams();
		requestParams.putParam("user_name",username);
		requestParams.putParam("email",email);
		// As at login, the password goes through TextShuffler.mixWithRandomChars before it is
		// sent.
		requestParams.putParam("password", TextShuffler.mixWithRandomChars(password));
		// The mobile number is not validated; a blank field simply leaves the parameter out.
		if(mobile != null && !mobile.equals("")) {
			requestParams.putParam("mobile",mobile);
		}
		requestClient.postRequest(RegisterActivity.this,ApiUrls.ADD_USER_URL,requestParams,new RegisterRequestCallback(RegisterActivity.this));
	}

	@Override
	protected void initView() {
		usernameInput = (EditText)findViewById(R.id.register_username_input);
		emailInput = (EditText)findViewById(R.id.register_email_input);
		passwordInput = (EditText)findViewById(R.id.register_password_input);
		confirmInput = (EditText)findViewById(R.id.register_password_confirm_input);
		mobileInput = (EditText)findViewById(R.id.register_mobile_input);
		final Button registerButton = (Button)findViewById(R.id.register_button);
		setTitle(R.string.config_register_btn);
		showBackButton();
		registerButton.setOnClickListener(RegisterActivity.this);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.register_button://注册申请
			attemptRegister();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		requestClient = new ApiClient();
		loadingDialog = DialogUtils.createTextDialog(RegisterActivity.this, R.string.bte_loading_text);
		registering = false;
		initView();
	}
}
