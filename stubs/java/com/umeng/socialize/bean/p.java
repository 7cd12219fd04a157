// Stand-in for the Umeng share SDK (not the real library): the share platforms the app names.
package com.umeng.socialize.bean;

/** Share platform. */
public enum p {
	QQ,
	QZONE
}
