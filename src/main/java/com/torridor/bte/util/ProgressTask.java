/*
 * Posted on the progress thread. It sends a progress message every 200 ms while the state stays
 * PLAYING and returns once the state changes, so every return to PLAYING has to post it again.
 */
package com.torridor.bte.util;

class ProgressTask implements Runnable{
	
	final VideoPlayer player;
	   
	ProgressTask(VideoPlayer player){
		this.player = player;
	}
	
	@Override
	public void run() {
		while(player.state == PlayerState.PLAYING)
		{
			try {
				player.uiHandler.sendEmptyMessage(VideoPlayer.MSG_PROGRESS);
				Thread.sleep(200);
			} catch (InterruptedException e) {
				
				e.printStackTrace();
			}
		}
	}
	
}
