/*
 * Gives Gson the type List<NewsData> so PersonalListCallback can decode the answer's "list" array.
 */
package com.torridor.bte.Personal;

import com.torridor.bte.Serializable.NewsData;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class PersonalListTypeToken extends TypeToken<List<NewsData>>{
	
	final PersonalListCallback owner;

	PersonalListTypeToken(PersonalListCallback callback) {
		owner=callback;
	}

}
