// Stand-in for the WeChat SDK (not the real library): the calls the app makes to the WeChat app.
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseReq;

/** The WeChat app as the share code sees it. */
public interface IWXAPI {

	boolean isWXAppInstalled();

	/** The API level the installed WeChat supports, 0 when it is not installed. */
	int getWXAppSupportAPI();

	/** Hands the request to WeChat; false when it is not installed. */
	boolean sendReq(BaseReq req);
}
