/*
 * Click handler of the detail screen's download dialog. It closes the dialog and, once the video
 * name, tag and URL are known, appends a new DownloadContent to the shared App.downloadList. It
 * then starts DownloadService. The entry's state depends on whether the download queue is already
 * running.
 */
package com.torridor.bte.Home;

import android.content.Intent;
import android.view.View;

import com.torridor.bte.App;
import com.torridor.bte.R;
import com.torridor.bte.Serializable.DownloadContent;
import com.torridor.bte.Service.DownloadService;
import com.torridor.bte.util.ToastUtils;

/**
 * 添加下载点击事件
 */
class DownloadClickListener implements View.OnClickListener {
	/** 对父级对象的引用 */
	final VideoDetailActivity activity;

	DownloadClickListener(VideoDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// The dialog is closed first, so it goes away on the failure path too.
		activity.downloadDialog.dismiss();
		// These three fields are filled by VideoDetailInfoCallback after the video info loads; a
		// click before that only shows the failure toast.
		if (activity.videoName == null || activity.videoTag == null || activity.videoPath == null) {
			// 如果尚未得到下载的必须信息，则提示失败
			ToastUtils.showToast(activity, activity.getString(R.string.add_download_failed));
			return;
		}
		DownloadContent downloadContent = new DownloadContent();
		// While the queue has a task running the new item is queued as "waiting".
		if (!App.downloadQueueActive) {
			downloadContent.setDownloadState("download");
		} else {
			downloadContent.setDownloadState("waiting");
		}
		downloadContent.setVideoName(activity.videoName);
		downloadContent.setDelete(false);
		// A new entry starts with zero current and maximum size.
		downloadContent.setCurrentSize(0);
		downloadContent.setMaxSize(0);
		downloadContent.setVideoTag(activity.videoTag);
		downloadContent.setVideoUrl(activity.videoPath);
		// 加入下载队列
		App.downloadList.add(downloadContent);
		// Records on the activity that this video has been queued.
		activity.downloaded = true;
		ToastUtils.showToast(activity, activity.getString(R.string.add_to_download_succ));
		// 启动下载服务
		activity.startService(new Intent(activity, DownloadService.class));
	}
}
