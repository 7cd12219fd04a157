/*
 * On a successful response, stores its session_id field in App.sessionId. A JSON error is only
 * logged, and business errors and failures do nothing, so in those cases App.sessionId keeps its
 * old value.
 */
package com.torridor.bte.Service;

import com.torridor.bte.App;
import com.torridor.bte.common.ApiCallback;
import com.torridor.bte.util.JsonUtils;

import org.json.JSONException;

class SessionCallback extends ApiCallback {

    final SessionKeyService service;

    SessionCallback(SessionKeyService service) {
        super();
        this.service = service;
    }

    @Override
    public void onBusinessError(Object responseInfo) {

    }

    @Override
    public void onFailure(com.b.a.d.c error, String msg) {

    }

    @Override
    public void onSuccess(Object responseInfo) {
        try {
            App.sessionId = JsonUtils.getValue(responseInfo.toString(), "session_id")
                    .toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
