/*
 * Logs the user out on click: it blanks the stored user name and session id, saves that empty
 * session, shows a logout toast, and turns the owning activity's auth button back into a green
 * login button before closing its logout dialog.
 */
package com.torridor.bte.Personal;

import android.view.View;
import android.view.View.OnClickListener;

import com.torridor.bte.App;
import com.torridor.bte.R;
import com.torridor.bte.util.ToastUtils;

class PersonalInfoLogoutListener implements OnClickListener{
	final PersonalInfoActivity activity;

	PersonalInfoLogoutListener(PersonalInfoActivity pia) {
		activity=pia;
	}

	@Override
	public void onClick(View v) {
		
		App.userName = "";
		App.sessionId = "";

		// The fields are blanked before this call, so the session that gets saved is the empty
		// one.
		App.saveUserSession();

		ToastUtils.showToast(activity, activity.getString(R.string.log_out_info));
		activity.authButton.setText(R.string.login_text);
		activity.authButton.setTextColor(activity.getResources().getColor(
				R.color.text_font_light_green));
		activity.authButton.setBackground(activity.getResources().getDrawable(
				R.drawable.green_btn_selector));
		activity.logoutDialog.dismiss();
		
	}

}
