/*
 * On success, stores the response's video_id field on the upload task at the index captured when
 * the request was made, then broadcasts the init_data key so listeners can reload. Failures and
 * business errors change nothing, and a JSON error is only logged.
 */
package com.torridor.bte.Service;

import com.torridor.bte.App;
import com.torridor.bte.common.ApiCallback;
import com.torridor.bte.util.JsonUtils;

import org.json.JSONException;

class VideoIdCallback extends ApiCallback {

    final UploadService service;
    /**
     * Captured when the request is made, so the result lands on that task even if currentIndex has
     * moved on by the time the reply arrives.
     */
    final int videoIndex;

    VideoIdCallback(UploadService service, int videoIndex) {
        super();
        this.service = service;
        this.videoIndex = videoIndex;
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
            String videoId = JsonUtils.getValue(responseInfo.toString(), "video_id")
                    .toString();
            App.uploadList.get(videoIndex).setVideo_id(videoId);
            service.broadcastState("init_data");
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
    }

}
