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

	// 1086: 正常显示, 1087: 列表为空, 1088: 网络异常
	@Override
	public void onFailure(c e, String resultJson) {
		fragment.refresh_view(1088);
		fragment.serverState = false;
	}

	@Override
	public void onSuccess(Object response) {
		fragment.serverState = false;
		try {
			List<ActivityContent> list = JsonUtils.parseJsonArray(response.toString(), "list",
					new ActivityListTypeToken(this));
			fragment.activityAdapter.replaceItems(list);
			if(list == null || list.size() == 0){
				fragment.refresh_view(1087);
			}else{
				fragment.refresh_view(1086);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			fragment.refresh_view(1087);
		}
	}

	@Override
	public void onBusinessError(Object response) {
		fragment.serverState = false;
		fragment.refresh_view(1088);
	}
	
}
