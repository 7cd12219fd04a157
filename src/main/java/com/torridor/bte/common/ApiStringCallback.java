/*
 * Adapts the string-typed HTTP callback to ApiCallback by reading the JSON state code of each
 * response.
 */
package com.torridor.bte.common;

import com.torridor.bte.util.JsonUtils;
import com.torridor.bte.util.LogUtils;

import org.json.JSONException;

class ApiStringCallback extends com.b.a.e.a.d<String> {
    final ApiCallback callback;
    final ApiClient client;

    ApiStringCallback(ApiClient client, ApiCallback callback) {
        this.client = client;
        this.callback = callback;
    }

    @Override
    public void onFailure(com.b.a.d.c exception, String message) {
        // Forwarded before logging; exception may be null, so only a non-null one is logged under
        // the client's tag.
        this.callback.onFailure(exception, message);
        if (exception != null) {
            LogUtils.error(ApiClient.TAG, exception.getMessage());
        }
    }

    @Override
    public void onSuccess(com.b.a.e.h<String> result) {
        try {
            // A state code equal to "true" counts as success; any other value goes to
            // onBusinessError with the raw response.
            if (JsonUtils.getStateCode(result.result).equals(ApiClient.TRUE_STRING)) {
                this.callback.onSuccess(result.result);
            } else {
                this.callback.onBusinessError(result.result);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // A response that cannot be parsed is reported as a failure with no exception object,
            // only the JSON error message.
            this.callback.onFailure(null, e.getMessage());
        }
    }
}
