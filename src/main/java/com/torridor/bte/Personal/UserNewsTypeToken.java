/*
 * Captures List<NewsData> as a Gson TypeToken for UserNewsCallback to pass to
 * JsonUtils.parseJsonArray; the stored callback is not used here.
 */
package com.torridor.bte.Personal;

import com.torridor.bte.Serializable.NewsData;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class UserNewsTypeToken extends TypeToken<List<NewsData>> {
	final UserNewsCallback callback;

	UserNewsTypeToken(UserNewsCallback userNewsCallback) {
		callback = userNewsCallback;
	}
}
