/*
 * Captures the generic type List<NewsAreaAndContent> for Gson; HomeDataCallback passes one when
 * parsing the news list.
 */
package com.torridor.bte.Home;

import com.torridor.bte.Serializable.NewsAreaAndContent;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * 获取新闻Token类
 */
class NewsListToken extends TypeToken<List<NewsAreaAndContent>> {
	/** 对父级对象的引用 */
	final HomeDataCallback parentCallback;

	NewsListToken(HomeDataCallback parentCallback){
		this.parentCallback = parentCallback;
	}

}
