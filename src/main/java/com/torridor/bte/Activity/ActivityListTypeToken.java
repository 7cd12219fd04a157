/*
 * Gson type token for List<ActivityContent>, which lets JsonUtils parse the "list" array into
 * typed items.
 */
package com.torridor.bte.Activity;

import com.torridor.bte.Serializable.ActivityContent;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class ActivityListTypeToken extends TypeToken<List<ActivityContent>> {
	
	final ActivityListCallback callback;
	
	ActivityListTypeToken(ActivityListCallback callback){
		this.callback = callback;
	}
	
	
}
