/*
 * Handles the reply to a login request sent from LoginActivity. Every outcome hides the loading
 * dialog and clears the activity's loggingIn flag, then shows a toast. When the reply's result
 * field reads "true", the callback also stores the user name and session id in App, saves the
 * session, raises App.loggedIn and closes the activity.
 */
package com.torridor.bte.Personal;

import com.torridor.bte.App;
import com.torridor.bte.R;
import com.torridor.bte.common.ApiCallback;
import com.torridor.bte.util.JsonUtils;
import com.torridor.bte.util.ToastUtils;

import org.json.JSONException;

class LoginCallback extends ApiCallback {
    /**
     * Activity that sent the request; its dialog, loggingIn flag and entered username are read and
     * updated from each callback method.
     */
    final LoginActivity activity;

    LoginCallback(LoginActivity act) {
        activity = act;
    }

    @Override
    public void onFailure(com.b.a.d.c ex, String msg) {
        activity.loadingDialog.dismiss();
        activity.loggingIn = false;
        ToastUtils.showToast(activity, activity.getString(R.string.login_failed));
    }

    @Override
    public void onSuccess(Object obj) {
        activity.loadingDialog.dismiss();
        activity.loggingIn = false;

        try {
            String result = JsonUtils.getValue(obj.toString(), "result").toString();
            String report = JsonUtils.getValue(obj.toString(), "report").toString();
            ToastUtils.showToast(activity, report);
            // Any other result leaves the activity open, so the server's report toast is the only
            // feedback and the user can submit again.
            if (result.equals("true")) {
                App.userName = activity.username;
                App.sessionId = JsonUtils.getValue(obj.toString(),
                        "session_id").toString().trim();
                App.saveUserSession();
                // PersonalFragment.onResume reads this flag and clears it, forcing its header and
                // all four tabs to reload once for the new session.
                App.loggedIn = true;
                activity.finish();
            }
        } catch (JSONException jsonEx) {
            jsonEx.printStackTrace();
            // A reply missing one of the expected fields gets the same handling as a business
            // error.
            onBusinessError(obj);
        }
    }

    @Override
    public void onBusinessError(Object obj) {
        activity.loadingDialog.dismiss();
        activity.loggingIn = false;
        ToastUtils.showToast(activity, activity.getString(R.string.login_failed));
    }
}
