/*
 * Turns gestures on the player container into player actions. A double tap plays, pauses or
 * resumes, a mostly horizontal drag seeks, and a mostly vertical drag sets volume or brightness. A
 * single tap toggles the controls bar. Whenever the bar is left showing during playback, hiding is
 * queued after 2.5 seconds.
 */
package com.torridor.bte.util;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

class PlayerGestureListener extends GestureDetector.SimpleOnGestureListener{
	
	final VideoPlayer player;
   
	PlayerGestureListener(VideoPlayer player){
		super();
    	this.player = player;
    }
	
	@Override
	public boolean onDoubleTap(MotionEvent e) {
		
		if(player.state == PlayerState.PAUSE)
		{
			player.resumePlayback();
		}else if(player.state == PlayerState.PREPARED ||player.state == PlayerState.END
				  ||player.state == PlayerState.ERROR){
			   
			 player.startPlayback();  
		}else if(player.state == PlayerState.PLAYING){
			   player.pausePlayback();
		}
		if((player.state == PlayerState.PLAYING) && (player.controlsBar.getVisibility() == View.VISIBLE)){
			   player.visibilityHandler.postDelayed(player.hideTask, 2500);
		}
		return super.onDoubleTap(e);
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		
		// Horizontal only when X is over four times Y. For example, dx 40 and dy 5 seek. Drags
		// between the two ratios do nothing.
		if(Math.abs(distanceX) > Math.abs(distanceY)*4){
			// The scroll distance is previous X minus current X, so it is negated: a rightward
			// drag seeks forward.
			player.seekBy(-distanceX);
		}
		if(Math.abs(distanceX)*4 < Math.abs(distanceY)){
			// The left half of the player sets volume and the right half brightness, in either
			// orientation.
			if(e1.getX() < player.container.getWidth()/2){
				// distanceY is positive when the finger moves up, which raises the level.
				player.adjustVolume(distanceY);
			}else
				player.adjustBrightness(distanceY);
		}
		return super.onScroll(e1, e2, distanceX, distanceY);
	}

	@Override
	public boolean onSingleTapConfirmed(MotionEvent e) {
		
		if(player.controlsBar.getVisibility() == View.VISIBLE){ 
			player.controlsBar.setVisibility(View.GONE);
		}else{ 
			player.controlsBar.setVisibility(View.VISIBLE);
			if(player.state == PlayerState.PLAYING)
			{
				player.visibilityHandler.postDelayed(player.hideTask, 2500);
			}
		}
		return super.onSingleTapConfirmed(e);
	}
	
}
