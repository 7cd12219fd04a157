/*
 * Handles the video detail response. It copies the URL, name, tag, share URL, praise count and the
 * collected and praised flags into VideoDetailActivity and updates the icons and labels. It then
 * chains the comment request and download preparation. On success it leaves requesting set,
 * because the comment request that follows is still in flight.
 */
package com.torridor.bte.Home;

import com.torridor.bte.R;
import com.torridor.bte.common.ApiCallback;
import com.torridor.bte.util.JsonUtils;

import java.util.Map;

import org.json.JSONException;

/**
 * 获取视频数据请求回调类
 */
class VideoDetailInfoCallback extends ApiCallback {
	/** 对父级对象的引用 */
	final VideoDetailActivity activity;
	/**
	 * The mode given to the detail load; it is passed unchanged to requestComments so the comment
	 * callback knows whether to append or replace.
	 */
	final Object extraData;

	VideoDetailInfoCallback(VideoDetailActivity activity, Object extraData){
		this.activity = activity;
		this.extraData = extraData;
	}

	@Override
	public void onBusinessError(Object response) {
		activity.requesting = false;
		activity.loadingDialog.dismiss();
		activity.stateView.showEmptyState();
	}

	@Override
	public void onFailure(com.b.a.d.c requestException, String errorMsg) {
		activity.requesting = false;
		activity.loadingDialog.dismiss();
		activity.stateView.showErrorState();
	}

	@Override
	public void onSuccess(Object response) {
		try {
			// 解析视频信息
			Map<String, Object> dataMap = JsonUtils.parseToMap(response.toString());
			// All seven keys must be present and non-null; a missing one throws from toString.
			activity.videoPath = dataMap.get("video_url").toString();
			activity.videoName = dataMap.get("video_name").toString();
			activity.shareTitle = activity.videoName;
			activity.videoTag = dataMap.get("video_tag").toString();
			activity.shareUrl = dataMap.get("share_url").toString();
			// A non-numeric praise value throws NumberFormatException and ends in the failure path
			// below.
			activity.praiseCount = Integer.valueOf(dataMap.get("praise").toString());
			// Boolean.valueOf gives true only for "true" in any case; any other text, such as "1",
			// counts as false.
			activity.collected = Boolean.valueOf(dataMap.get("is_collection").toString());
			activity.praised = Boolean.valueOf(dataMap.get("is_praise").toString());
			// 根据数据设置显示状态
			if (activity.collected) {
				activity.collectIcon.setImageResource(R.drawable.detail_collect_selected);
			} else {
				activity.collectIcon.setImageResource(R.drawable.detail_collect);
			}
			if (activity.praised) {
				activity.praiseIcon.setImageResource(R.drawable.praise);
			} else {
				activity.praiseIcon.setImageResource(R.drawable.un_praise);
			}
			// 显示视频名称和赞数量
			if (activity.videoName != null && !activity.videoName.equals("")) {
				activity.videoNameView.setText(activity.videoName);
			}
			// A negative count leaves the praise label unchanged.
			if (activity.praiseCount >= 0) {
				activity.praiseCountView.setText(activity.praiseCount + "");
			}
			// 继续请求评论
			activity.requestComments(extraData);
			// Runs after the comment request is started, once videoName, videoTag and videoPath
			// are set.
			activity.prepareDownload();
		} catch (JSONException | NullPointerException | NumberFormatException e) {
			// 解析失败
			e.printStackTrace();
			// Missing keys, bad numbers and JSON errors all reuse the failure path: they clear the
			// flag, close the dialog and show the error view.
			onFailure(null, null);
		}
	}

}
