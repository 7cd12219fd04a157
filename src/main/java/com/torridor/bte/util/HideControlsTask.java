/*
 * Runs delayed on the visibility thread and leaves the actual hiding to uiHandler's thread.
 */
package com.torridor.bte.util;

class HideControlsTask implements Runnable{
	final VideoPlayer player;
	HideControlsTask(VideoPlayer player){
		this.player = player;
	}

	@Override
	public void run() {		
		player.uiHandler.sendEmptyMessage(VideoPlayer.MSG_HIDE_CONTROLS);
	}
	
}
