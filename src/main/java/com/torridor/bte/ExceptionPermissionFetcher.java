/*
 * Downloads a key-value text from the log message URL, keeps its permissionOn flag on app and in
 * preferences along with the current time, then calls app.uploadExceptionLog. On an I/O failure
 * the trace is printed and none of this is stored.
 */
package com.torridor.bte;

import android.content.SharedPreferences;

import com.torridor.bte.util.ParamParser;
import com.torridor.bte.common.ApiUrls;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.Map;

class ExceptionPermissionFetcher implements Runnable {
	
	final App app;
	
	ExceptionPermissionFetcher(App app){
		this.app = app;
	}
	
	@Override
	public void run() {
		try {
			URL url = new URL(ApiUrls.LOG_MESSAGE_URL);
			InputStream is = url.openStream();
			BufferedReader bReader = new BufferedReader(new InputStreamReader(is));
			StringBuffer sBuffer = new StringBuffer();
			String s = null;
			// Lines are appended without separators, so line breaks are lost before parsing.
			while ((s = bReader.readLine()) != null) {
				sBuffer.append(s);
			}
			bReader.close();
			is.close();
			Map<String, String> map = ParamParser.parseParams(sBuffer.toString());
	        // A missing key, or any value other than "true" with case ignored, gives false.
	        app.exceptionPermission = Boolean.valueOf(map.get("permissionOn"));
	        SharedPreferences.Editor e = App.preferences.edit();
	        e.putBoolean("exception_permission", app.exceptionPermission);
	        e.putLong("exceptionpermissiontime", System.currentTimeMillis());
	        e.commit();
	        app.uploadExceptionLog();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	

}
