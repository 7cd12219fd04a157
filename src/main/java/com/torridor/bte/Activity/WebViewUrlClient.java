/*
 * Keeps navigation inside the WebView by loading each requested url in the same view and returning
 * true to mark it handled.
 */
package com.torridor.bte.Activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class WebViewUrlClient extends WebViewClient{
	final ActivityActivity activity;
	
	WebViewUrlClient(ActivityActivity activity){
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		return true;
	}
	
}
