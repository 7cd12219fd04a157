/*
 * A camera shutter callback that keeps its CameraController; onShutter takes no action.
 */
package com.torridor.bte.util;

import android.hardware.Camera;

class ShutterListener implements Camera.ShutterCallback{
	
	final CameraController owner;

	ShutterListener(CameraController cameraController) {
		owner = cameraController;
	}

	@Override
	public void onShutter() {
		
		
	}
}
