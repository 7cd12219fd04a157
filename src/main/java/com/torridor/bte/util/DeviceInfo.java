/*
 * Reads the SDK level, release string, device model and screen pixel size once, at construction.
 * Setters can overwrite any of them, and logDeviceInfo writes all four on one line through
 * LogUtils.
 */
package com.torridor.bte.util;

import android.content.Context;
import android.os.Build;

/**
 * 设备model,版本信息
 * */
public class DeviceInfo {


	private static final String TAG = "DeviceUtils";
	
	private String sdkVersion;  
	private String releaseVersion;
	private String productModel;
	private String displayMetrics;

	public DeviceInfo(Context context) {
		this.sdkVersion     = android.os.Build.VERSION.SDK;
		this.releaseVersion = android.os.Build.VERSION.RELEASE;
		this.productModel   = Build.MODEL;

		// Width first, then height, in the form "1080 x 1920", taken in the orientation current at
		// construction.
		this.displayMetrics = context.getResources().getDisplayMetrics().widthPixels + " x " +
				context.getResources().getDisplayMetrics().heightPixels;

	}

	public String getSdkVersion() {
		return sdkVersion;
	}
	public void setSdkVersion(String sdkVersion) {
		this.sdkVersion = sdkVersion;
	}
	public String getReleaseVersion() {
		return releaseVersion;
	}
	public void setReleaseVersion(String releaseVersion) {
		this.releaseVersion = releaseVersion;
	}
	public String getProductModel() {
		return productModel;
	}
	public void setProductModel(String productModel) {
		this.productModel = productModel;
	}
	public String getDisplayMetrics() {
		return displayMetrics;
	}
	public void setDisplayMetrics(String displayMetrics) {
		this.displayMetrics = displayMetrics;
	}

	public void logDeviceInfo() {
		// Prints the fields as they stand now, including any value replaced through a setter.
		LogUtils.info(TAG, "SDK version:" + sdkVersion + " Release version:" + releaseVersion + " Product model:" + productModel +
				" Display metrics:" + displayMetrics  );
	}
}
