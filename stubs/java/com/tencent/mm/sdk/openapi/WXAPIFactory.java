// Stand-in for the WeChat SDK (not the real library): WeChat counts as installed when the package manager knows com.tencent.mm; requests are only logged.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import com.tencent.mm.sdk.modelbase.BaseReq;

/** Makes the WeChat API for an app id. */
public class WXAPIFactory {

	private static final String TAG = "WXAPI";
	private static final String WECHAT_PACKAGE = "com.tencent.mm";
	/** The API level reported when WeChat is installed: the lowest that shares to Moments. */
	private static final int SUPPORTED_API = 0x21020001;

	public static IWXAPI createWXAPI(final Context context, final String appId) {
		return new IWXAPI() {
			@Override
			public boolean isWXAppInstalled() {
				try {
					context.getPackageManager().getPackageInfo(WECHAT_PACKAGE, 0);
					return true;
				} catch (PackageManager.NameNotFoundException e) {
					return false;
				}
			}

			@Override
			public int getWXAppSupportAPI() {
				return isWXAppInstalled() ? SUPPORTED_API : 0;
			}

			@Override
			public boolean sendReq(BaseReq req) {
				if (!isWXAppInstalled()) {
					return false;
				}
				Log.i(TAG, appId + ": send " + req);
				return true;
			}
		};
	}
}
