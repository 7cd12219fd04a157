/*
 * Captures the generic type List<Comment> for Gson; CommentListCallback passes one when parsing
 * the comment list.
 */
package com.torridor.bte.Home;

import com.torridor.bte.Serializable.Comment;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * 获取评论Token类
 */
class CommentListToken extends TypeToken<List<Comment>> {
	/** 对父级对象的引用 */
	final CommentListCallback parentCallback;

	CommentListToken(CommentListCallback parentCallback){
		this.parentCallback = parentCallback;
	}

}
