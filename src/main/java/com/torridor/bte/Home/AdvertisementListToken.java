/*
 * Captures the generic type List<Advertisement> for Gson; HomeAdDataCallback passes one to
 * JsonUtils.parseJsonArray to read the ad list.
 */
package com.torridor.bte.Home;

import com.torridor.bte.Serializable.Advertisement;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * 获取广告Token类
 */
class AdvertisementListToken extends TypeToken<List<Advertisement>> {
	/** 对父级对象的引用 */
	final HomeAdDataCallback callback;

	AdvertisementListToken(HomeAdDataCallback callback){
		this.callback = callback;
	}

}
