/*
 * Shows a web page inside the titled screen. onCreate sets the layout, then refresh reads the url
 * and an id flag from the launching intent, then initView configures the WebView and loads that
 * url. The order matters: initView reads the fields that refresh fills, so calling it first would
 * load a null url.
 */
package com.torridor.bte.Activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.torridor.bte.App;
import com.torridor.bte.R;
import com.torridor.bte.TitleBarActivity;
import com.torridor.bte.listener.Refreshable;

public class ActivityActivity extends TitleBarActivity implements Refreshable{
	
	private final static String TAG =ActivityActivity.class.getSimpleName();
	private String url;
	private WebView webView;
	private boolean isIdNecessary;
	

	@Override
	public void refresh() {
		url = getIntent().getStringExtra("url");
		// When the launcher omits the extra, the session id is appended by default.
		isIdNecessary = getIntent().getBooleanExtra("is_id_necessary", true);
	}

	
    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void initView() {
    	setTitle(R.string.activitys);
    	showBackButton();
    	webView = (WebView) findViewById(R.id.webview);
    	
    	WebSettings websetting = webView.getSettings();
    	websetting.setJavaScriptEnabled(true);
    	websetting.setDatabaseEnabled(true);
    	websetting.setDomStorageEnabled(true);
    	websetting.setAllowFileAccess(true);
    	//设置UA
    	websetting.setUserAgentString(websetting.getUserAgentString()+" Android_BTE");
    	
    	String appCachePath = getApplicationContext().getCacheDir().getAbsolutePath();
    	webView.getSettings().setDatabasePath(appCachePath);
    	
    	// With url "u", a logged-in user loads "u?sessionid=" plus App.sessionId, and a logged-out
    	// user loads "u?sessionid=" with an empty value.
    	if(isIdNecessary){
    		if(App.isLoggedIn()){    			
    			webView.loadUrl(url+"?sessionid="+(App.sessionId));
    		}else{
    			webView.loadUrl(url+"?sessionid="+(""));
    		}
    	}else{
    		webView.loadUrl(url);
    	}
    	
 
        // From here on, links tapped in the page open in this same view rather than an external
        // browser.
        webView.setWebViewClient(new WebViewUrlClient(this));
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	// The layout must be set before initView, because findViewById looks up views in it.
    	this.setContentView(R.layout.activity_page);
    	refresh();
    	initView();
    }
    
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    	System.gc();
    }

}
