// Stand-in for the Unity game player (not the real library): an empty view that renders nothing, holds no game and never calls its host activity.
package com.unity3d.player;

import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.InputEvent;
import android.widget.FrameLayout;

/** The player's view, with the lifecycle and input calls the host activity forwards. */
public class UnityPlayer extends FrameLayout {

	private final Bundle settings = new Bundle();

	public UnityPlayer(ContextWrapper context) {
		super(context);
		setFocusable(true);
	}

	/** The player's settings: empty, so every lookup gets the caller's default. */
	public Bundle getSettings() {
		return settings;
	}

	/** Stops the player: there is no game to stop. */
	public void quit() {
	}

	public void pause() {
	}

	public void resume() {
	}

	public void configurationChanged(Configuration newConfig) {
	}

	public void windowFocusChanged(boolean hasFocus) {
	}

	/** There is no game to take the event, so it is never handled. */
	public boolean injectEvent(InputEvent event) {
		return false;
	}
}
