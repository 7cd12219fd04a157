/*
 * Collects an email address, checks that it is non-blank and passes EmailValidator, then posts it
 * as the "email" parameter to ApiUrls.EMAIL_URL through ApiClient. The reply goes to a
 * ForgetPasswordCallback built on this activity. The loading dialog is shown and the requesting
 * flag is set before the post, and onClick skips sending while that flag is true.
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
import com.torridor.bte.util.ToastUtils;
import com.torridor.bte.common.ApiUrls;

public class ForgetPasswordActivity extends TitleBarActivity implements OnClickListener {
	// 邮箱输入框
	private EditText emailInput;
	// 请求客户端
	private ApiClient requestClient;
	// 加载对话框
	Dialog loadingDialog;
	// 请求标志
	boolean requesting;
	// 用户输入邮箱
	private String email;
	// 尝试发送密码重置邮件
	private void sendResetEmail() {
		// The input is trimmed first, so a field of only spaces is rejected as empty.
		email = emailInput.getText().toString().trim();
		if(email == null || email.equals("")) {
			ToastUtils.showToast(ForgetPasswordActivity.this, getString(R.string.bte_nullemail_warn));
			return;
		}
		if(!EmailValidator.isValidEmail(email)) {
			ToastUtils.showToast(ForgetPasswordActivity.this, getString(R.string.bte_illegal_email_warn));
			return;
		}
		// The dialog and flag are set before posting, so a second tap during the request is
		// ignored.
		loadingDialog.show();
		requesting = true;
		RequestParams requestParams = new RequestParams();
		requestParams.putParam("email",email);
		requestClient.postRequest(ForgetPasswordActivity.this, ApiUrls.EMAIL_URL,requestParams,new ForgetPasswordCallback(ForgetPasswordActivity.this));
	}
	@Override
	protected void initView() {
		emailInput = (EditText)findViewById(R.id.forget_password_email_input);
		final Button sendEmailBtn = (Button)findViewById(R.id.forget_password_send_email);
		setTitle(R.string.forget_password_title);
		showBackButton();
		sendEmailBtn.setOnClickListener(ForgetPasswordActivity.this);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.forget_password_send_email://点击了发送邮件按钮
			if(!requesting)
				sendResetEmail();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forget_password);
		// onCreate runs initView last, after the client and dialog that sendResetEmail uses
		// already exist.
		requestClient = new ApiClient();
		loadingDialog = DialogUtils.createTextDialog(ForgetPasswordActivity.this, R.string.bte_loading_text);
		requesting = false;
		initView();
	}
}
