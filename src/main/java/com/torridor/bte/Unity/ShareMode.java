/*
 * Share mode stored in a SharePacket; None is its only constant.
 */
package com.torridor.bte.Unity;

public enum ShareMode {
	None
}
