/*
 * Runnable that opens SsoShareActivity from the given activity when run, passing the image path
 * under the IMAGE_URL extra key.
 */
package com.torridor.bte.Unity;

import android.content.Intent;

class ShareLauncher implements Runnable {
	final VeryFunnyUnityActivity activity;
	final String imageUrl;

	ShareLauncher (VeryFunnyUnityActivity activity, String imageUrl) {
		this.activity = activity;
		this.imageUrl = imageUrl;
	}

	@Override
	public void run() {
		Intent intent = new Intent(activity, SsoShareActivity.class);
		intent.putExtra("IMAGE_URL", imageUrl);
		activity.startActivity(intent);
	}
}
