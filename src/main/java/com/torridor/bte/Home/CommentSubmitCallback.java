/*
 * Handles the response to a posted comment or reply. On a "true" resultCode it builds the new
 * entry locally from the submitted text, the current user name and the returned id and image URL,
 * and inserts it into VideoDetailActivity.comments without reloading. The activity's replyPosition
 * and replyIndex decide the kind of entry: a top-level comment, a reply to a comment, or a reply
 * to a reply. After a success they are reset to -1.
 */
package com.torridor.bte.Home;

import android.view.View;

import com.torridor.bte.App;
import com.torridor.bte.R;
import com.torridor.bte.Serializable.Comment;
import com.torridor.bte.Serializable.Recomment;
import com.torridor.bte.common.ApiCallback;
import com.torridor.bte.util.JsonUtils;
import com.torridor.bte.util.ToastUtils;

import java.util.ArrayList;

import org.json.JSONException;

/**
 * 提交评论请求回调类
 */
class CommentSubmitCallback extends ApiCallback {
	/** 对父级对象的引用 */
	final VideoDetailActivity activity;
	/**
	 * The text as the user submitted it; the response carries no content, so this becomes the
	 * displayed body of the inserted entry.
	 */
	final String commentText;

	CommentSubmitCallback(VideoDetailActivity activity, String commentText) {
		this.activity = activity;
		this.commentText = commentText;
	}

	@Override
	public void onBusinessError(Object response) {
		activity.loadingDialog.dismiss();
		activity.requesting = false;
	}

	@Override
	public void onFailure(com.b.a.d.c requestException, String errorMsg) {
		activity.loadingDialog.dismiss();
		activity.requesting = false;
	}

	@Override
	public void onSuccess(Object response) {
		// The dialog and request flag are reset before parsing, so a JSONException below still
		// leaves the screen usable.
		activity.loadingDialog.dismiss();
		activity.requesting = false;
		try {
			// 根据resultCode处理结果
			String result = JsonUtils.getValue(response.toString(), "resultCode").toString();
			// 评论id
			String id = JsonUtils.getValue(response.toString(), "comment_id").toString();
			// 评论注册用户图片url
			String imageUrl = JsonUtils.getValue(response.toString(), "image_url").toString();
			// resultCode is compared as text, so only the exact string "true" counts as success.
			if (result.equals("true")) {
				ToastUtils.showToast(activity, activity.getString(R.string.resp_success));
				// -1 is the "none" marker. If both are -1, a new comment goes at index 0. If only
				// replyIndex is -1, a reply is appended to the comment at replyPosition. Otherwise
				// the reply also names the author of the reply at replyIndex.
				activity.stateView.showList();
				// 记录评论后需要更新的数据，更新Adapter
				if (activity.replyPosition == -1
						&& activity.replyIndex == -1) {
					// 如果是直接回复评论，新建Comment
					Comment newComment = new Comment();
					// 设置评论id
					newComment.setComment_id(id);
					// 设置评论用户名
					newComment.setComment_name(App.userName);
					// 设置评论内容
					newComment.setComment_content(commentText);
					// 设置头像路径
					newComment.setImage_url(imageUrl);
					// 设置点赞数
					newComment.setPraise(0);
					// 设置回复数
					newComment.setRecomment_count(0);
					// 设置回复列表为空列表
					newComment.setRecomment_list(new ArrayList<Recomment>());
					// 添加到评论集合中
					activity.comments.add(0, newComment);
					// 显示评论界面
					activity.commentListView.setVisibility(View.VISIBLE);
				} else if (activity.replyIndex == -1){
					// 记录回复哪条评论，在该条Comment内添加Recomment（注意return_name设置为空）
					Recomment newRecomment = new Recomment();
					// A direct reply to a comment leaves the return name unset.
					newRecomment.setRecomment_id(id);
					newRecomment.setRecomment_name(App.userName);
					newRecomment.setRecomment_content(commentText);
					newRecomment.setImage_url(imageUrl);
					// 添加到评论集合中
					activity.comments.get(activity.replyPosition).getRecomment_list().add(newRecomment);
				} else {
					// 记录回复哪条评论的哪条回复，在该条Comment内添加Recomment（return_name设置为被回复用户name）
					Recomment newRecomment = new Recomment();
					newRecomment.setRecomment_id(id);
					newRecomment.setRecomment_name(App.userName);
					newRecomment.setRecomment_content(commentText);
					newRecomment.setImage_url(imageUrl);
					// The replied-to name is read from the existing list before the new reply is
					// appended, so replyIndex still points at the intended entry.
					newRecomment.setRecomment_return_name(activity.comments.get(activity.replyPosition).getRecomment_list().get(activity.replyIndex).getRecomment_name());
					// 添加到评论集合中
					activity.comments.get(activity.replyPosition).getRecomment_list().add(newRecomment);
				}
				// All three branches only change the list in place, so the adapter must be told
				// here to redraw.
				activity.commentAdapter.notifyDataSetChanged();
				// 清除输入框
				activity.commentEdit.setText("");
				// 清除信息
				activity.replyPosition = -1;
				// Resetting both markers makes the next submission a top-level comment unless a
				// reply target is picked again.
				activity.replyIndex = -1;
			} else {
				// On a rejected submission the input text and reply target are kept, so the user
				// can retry.
				ToastUtils.showToast(activity, activity.getString(R.string.comment_failed));
			}
		} catch (JSONException e) {
			// 解析失败
			e.printStackTrace();
		}
	}

}
