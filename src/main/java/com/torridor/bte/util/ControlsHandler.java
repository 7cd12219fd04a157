/*
 * Runs on the looper of the thread that built it and applies the two messages sent by
 * VideoPlayer's background tasks, so views change only there. A hide message closes the volume and
 * brightness panels and, while playback runs, the controls bar. A progress message syncs the play
 * icon, seek bar and spinner with the VideoView.
 */
package com.torridor.bte.util;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.torridor.bte.R;

class ControlsHandler extends Handler{
	final VideoPlayer player;
	ControlsHandler(VideoPlayer player){
		super();
		this.player = player;
	}
	@Override
	public void handleMessage(Message msg) {
		
		switch(msg.what){
		case VideoPlayer.MSG_HIDE_CONTROLS:
			
			if(player.volumePanel.getVisibility() == View.VISIBLE){
				player.volumePanel.setVisibility(View.GONE);
			}
			if(player.brightnessPanel.getVisibility() == View.VISIBLE){
	    		player.brightnessPanel.setVisibility(View.GONE);
	    	}
			//hide the controls bar while the video is playing.
			if(player.controlsBar.getVisibility() == View.VISIBLE){
				// Both checks must hold, so the bar stays up while paused.
				if(player.state == PlayerState.PLAYING && player.videoView.isPlaying()){
					player.controlsBar.setVisibility(View.GONE);
				}
			}
			// Drops any further queued hide posts, since each tap may queue its own.
			player.visibilityHandler.removeCallbacks(player.hideTask);
			break;
		case VideoPlayer.MSG_PROGRESS:
			
			if(player.videoView.isPlaying()){
				player.playButton.setImageResource(R.drawable.play_control_btn_stop);
			}else{
				player.playButton.setImageResource(R.drawable.play_control_btn_play);
			}
			int  currentPosition = player.videoView.getCurrentPosition();
    		int  duration        = player.videoView.getDuration();
    		
    		player.seekBar.setMax(duration);
    		player.seekBar.setProgress(currentPosition);
		   
    		int bufferPercentage = player.videoView.getBufferPercentage();
    		// The buffered part in milliseconds; for example, duration 200000 at 40 percent gives
    		// 80000.
    		player.seekBar.setSecondaryProgress(duration * bufferPercentage / 100);
			
    		// A position unchanged since the last tick counts as a stall and shows the spinner;
    		// lastPosition 0 lets the first tick hide it.
    		if(player.videoView.isPlaying() && (player.lastPosition == 0 || currentPosition != player.lastPosition))
			{
				player.loadingView.setVisibility(View.GONE);
			}else
				player.loadingView.setVisibility(View.VISIBLE);

			player.lastPosition = currentPosition;
			break;
		}
	}

}
