/*
 * Finishes the given TitleBarActivity on click; showBackButton attaches it so the left button acts
 * as back.
 */
package com.torridor.bte;

import android.view.View;

class FinishOnClickListener implements View.OnClickListener{
	
	final TitleBarActivity activity;
	
	FinishOnClickListener(TitleBarActivity activity){
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
