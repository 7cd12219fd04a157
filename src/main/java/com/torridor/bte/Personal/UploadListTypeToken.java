/*
 * A named subclass keeps the generic type List<UploadContent> available at run time for Gson when
 * it parses the upload list; the callback reference is only stored.
 */
package com.torridor.bte.Personal;

import com.torridor.bte.Serializable.UploadContent;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class UploadListTypeToken extends TypeToken<List<UploadContent>>{
	final UploadListRequestCallback owner;

	UploadListTypeToken(UploadListRequestCallback callback){
		owner = callback;
	}

}
