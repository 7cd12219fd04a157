package com.torridor.bte.Personal;

import com.torridor.bte.Serializable.NewsData;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class NewsListTypeToken extends TypeToken<List<NewsData>>{
	
	final ListRequestCallback owner;

	NewsListTypeToken(ListRequestCallback callback) {
		owner=callback;
	}

}
