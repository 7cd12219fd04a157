/*
 * When the finger lifts with a volume or brightness panel showing, hiding is queued one second
 * later. Each event is also handed to the gesture detector, and its result is returned.
 */
package com.torridor.bte.util;

import android.view.MotionEvent;
import android.view.View;

class PlayerTouchListener implements View.OnTouchListener{
	
	final VideoPlayer player;
    PlayerTouchListener(VideoPlayer player){
    	this.player = player;
    }
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int action = event.getAction();
		
		if(action == MotionEvent.ACTION_UP){
			if(player.volumePanel.getVisibility() == View.VISIBLE || player.brightnessPanel.getVisibility() == View.VISIBLE)
			{
				player.visibilityHandler.postDelayed(player.hideTask, 1000);
			}
		}
		return player.gestureDetector.onTouchEvent(event);
	}
}
