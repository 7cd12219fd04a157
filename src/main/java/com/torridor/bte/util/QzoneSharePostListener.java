/*
 * Implements SnsPostListener with both methods empty; shareToQZoneWithDefaultImage passes a new
 * one, so nothing it receives is acted on.
 */
package com.torridor.bte.util;

import com.umeng.socialize.bean.ay;
import com.umeng.socialize.bean.p;
import com.umeng.socialize.controller.listener.SocializeListeners.SnsPostListener;

final class QzoneSharePostListener implements SnsPostListener {
	@Override
	public void a() {
	}  
    @Override  
    public void a(p platform, int stCode,ay entity) {  
    }
}
