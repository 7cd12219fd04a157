/*
 * Handles the comment-list response for VideoDetailActivity. It parses the "list" array, decides
 * whether pull-up loading stays enabled, then either appends to the activity's comments or
 * replaces the adapter's items, depending on extraData. Each callback path clears
 * activity.requesting and dismisses the loading dialog. The state view ends on the list, empty or
 * error state.
 */
package com.torridor.bte.Home;

import com.torridor.bte.Serializable.Comment;
import com.torridor.bte.common.ApiCallback;
import com.torridor.bte.util.JsonUtils;

import java.util.List;

import org.json.JSONException;

/**
 * 获取评论数据请求回调类
 */
class CommentListCallback extends ApiCallback {
	/** 对父级对象的引用 */
	final VideoDetailActivity activity;
	/**
	 * The request mode passed through from the detail activity: "up" appends a page, "down" ends a
	 * pull-down refresh and replaces, and any other value only replaces.
	 */
	final Object extraData;

	CommentListCallback(VideoDetailActivity activity, Object extraData){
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
			// 解析评论列表
			List<Comment> comments = JsonUtils.parseJsonArray(response.toString(), "list", new CommentListToken(this));
			// A result with fewer than 10 items turns off pull-up loading; for example, 7 comments
			// disable it and 10 keep it on.
			if (comments == null || comments.size() == 0 || comments.size() < 10) {
				activity.commentListView.setFooterLoadingPermission(false);
			} else {
				activity.commentListView.setFooterLoadingPermission(true);
			}
			if (extraData.equals("up")) {
				activity.commentListView.LoadDataComplete();
				if (comments != null && comments.size() != 0) {
					activity.comments.addAll(comments);
					activity.commentAdapter.notifyDataSetChanged();
				}
			} else {
				if (extraData.equals("down")) {
					activity.commentListView.RefreshComplete();
				}
				// Refresh and initial loads discard the previous items and show only this
				// response's comments.
				activity.commentAdapter.replaceItems(comments);
			}
			// The state is chosen from what the adapter now holds, not from this response, so an
			// empty "up" page keeps the list shown.
			if (activity.commentAdapter.getItems() != null && activity.commentAdapter.getItems().size() != 0) {
				activity.stateView.showList();
			} else {
				activity.stateView.showEmptyState();
			}
			activity.loadingDialog.dismiss();
			activity.requesting = false;
		} catch (JSONException e) {
			// 解析失败
			e.printStackTrace();
			// A parse failure reuses the transport-failure path: it clears the flag, closes the
			// dialog and shows the error state.
			onFailure(null, null);
		}
	}

}
