/*
 * Requests a session id each time it is started while a user is logged in, posting the user's
 * email to the session endpoint. SessionCallback then stores the returned id in App.sessionId,
 * which UploadService.fetchVideoId needs before it sends anything. Binding returns no binder.
 */
package com.torridor.bte.Service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.torridor.bte.App;
import com.torridor.bte.common.ApiClient;
import com.torridor.bte.common.RequestParams;
import com.torridor.bte.util.LogUtils;
import com.torridor.bte.common.ApiUrls;

public class SessionKeyService extends Service {

    private static final String TAG = "SessionKeyService";

    private ApiClient httpClient;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onCreate() {
        super.onCreate();
        httpClient = new ApiClient();
        LogUtils.info(TAG, "Get session id service create.");
    }

    public void onDestroy() {
        super.onDestroy();
        LogUtils.info(TAG, "Get session id service destroy.");
    }

    public void onRebind(Intent intent) {
        super.onRebind(intent);
    }

    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    public int onStartCommand(Intent intent, int flags, int startId) {
        // Activate check.
        if (App.isLoggedIn()) {
            LogUtils.info(TAG, "Get session id service start.");
            RequestParams params = new RequestParams();
            params.putParam("email", App.userName);
            httpClient.postRequest(getApplicationContext(), ApiUrls.SESSION_URL, params,
                    new SessionCallback(this));
        }
        // START_NOT_STICKY: if the process is killed the system does not restart the service by
        // itself, so a new request is sent only on the next start command.
        return Service.START_NOT_STICKY;
    }

}
