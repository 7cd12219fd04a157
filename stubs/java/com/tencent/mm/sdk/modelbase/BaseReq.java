// Stand-in for the WeChat SDK (not the real library): the common part of a request to WeChat.
package com.tencent.mm.sdk.modelbase;

/** A request to WeChat, named by its transaction id. */
public abstract class BaseReq {

	public String transaction;
}
