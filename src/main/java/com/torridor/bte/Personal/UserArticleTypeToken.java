/*
 * Captures the generic type List<NewsData> through a Gson TypeToken subclass, which
 * UserArticleCallback passes to JsonUtils.parseJsonArray; the callback reference is only stored.
 */
package com.torridor.bte.Personal;

import com.torridor.bte.Serializable.NewsData;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class UserArticleTypeToken extends TypeToken<List<NewsData>> {
	final UserArticleCallback callback;

	UserArticleTypeToken(UserArticleCallback userArticleCallback) {
		callback = userArticleCallback;
	}
}
