// Stand-in for the Umeng share SDK (not the real library): a service's settings; remembers the login handlers added.
package com.umeng.socialize.controller;

import com.umeng.socialize.sso.SsoHandler;

import java.util.ArrayList;
import java.util.List;

/** The login handlers added to a share service. */
public class ShareConfig {

	public final List<SsoHandler> handlers = new ArrayList<SsoHandler>();

	/** Adds a login handler (QQ or QZone). */
	public void a(SsoHandler handler) {
		handlers.add(handler);
	}
}
