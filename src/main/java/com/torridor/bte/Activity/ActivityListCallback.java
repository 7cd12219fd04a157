/*
 * Receives the result of the activity list request. Every outcome first or finally clears the
 * fragment's serverState so a new request can start, then chooses the view state. A parsed
 * non-empty list shows the list, while a null or empty list or a JSON parse error shows the empty
 * layout. Transport and business failures show the error layout.
 */
package com.torridor.bte.Activity;

import com.b.a.d.c;
import com.torridor.bte.Serializable.ActivityContent;
import com.torridor.bte.common.ApiCallback;
import com.torridor.bte.util.JsonUtils;

import java.util.List;

import org.json.JSONException;

class ActivityListCallback extends ApiCallback{
	
	final ActivityFragment fragment;
			
	ActivityListCallback(ActivityFragment fragment){
		this.fragment = fragment;
	}

	@Override
	public void onFailure(c e, String resultJson) {
		fragment.refresh_view(ActivityFragment.ERROR);
		fragment.serverState = false;
	}

	@Override
	public void onSuccess(Object response) {
		fragment.serverState = false;
		try {
			List<ActivityContent> list = JsonUtils.parseJsonArray(response.toString(), "list",
					new ActivityListTypeToken(this));
			// Items are replaced before the empty check, so an empty result also clears rows left
			// from an earlier load.
			fragment.activityAdapter.replaceItems(list);
			if(list == null || list.size() == 0){
				fragment.refresh_view(ActivityFragment.EMPTY);
			}else{
				fragment.refresh_view(ActivityFragment.COMMON);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			fragment.refresh_view(ActivityFragment.EMPTY);
		}
	}

	@Override
	public void onBusinessError(Object response) {
		fragment.serverState = false;
		fragment.refresh_view(ActivityFragment.ERROR);
	}
	
}
