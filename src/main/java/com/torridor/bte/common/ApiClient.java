/*
 * Sends POST requests and file downloads through one shared httpClient. Each POST's ApiCallback is
 * wrapped in ApiStringCallback, which turns the string response into a success, business error or
 * failure call.
 */
package com.torridor.bte.common;

import android.content.Context;

import com.b.a.g_2;

import java.io.File;

public class ApiClient {
    private static final String FALSE_STRING = "false";
    static final String TAG = "BaseClient";
    /**
     * Value of the response's state code that ApiStringCallback treats as success.
     */
    static final String TRUE_STRING = "true";
    protected g_2 httpClient = new g_2();

    public com.b.a.e.c<String> postRequest(Context context, String url, RequestParams params, ApiCallback callback) {
        return this.httpClient.send(com.b.a.e.b.d.POST, url, params, new ApiStringCallback(this, callback));
    }

    public com.b.a.e.c<File> downloadFile(String url, String fileTarget, RequestParams params, boolean autoResume, com.b.a.e.a.d<File> callBack) {
        return this.httpClient.download(url, fileTarget, params, autoResume, callBack);
    }
}
