/*
 * Draws a horizontal progress bar as one semi-transparent orange line whose stroke equals the
 * canvas height, centred vertically by translating to h/2.
 */
package com.torridor.bte.Widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class CustomDownloadView extends View {
	private double progress = 0;
	private double max = 0;
	
	public CustomDownloadView(Context context) {
		super(context);
	}
	
	public CustomDownloadView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		// 定义进度条高宽
		int h = canvas.getHeight();
		int w = canvas.getWidth();
		
		// 先放到中间，然后花一条线
		canvas.translate(0, h/2);
		Paint p = new Paint();
		p.setARGB(90, 219, 80, 15);
		p.setStrokeWidth(h);
		// The length is w * progress / max. With w 200, progress 30 and max 120 it is 50 px. A max
		// of 0 or less draws nothing.
		canvas.drawLine(0, 0, max > 0 ? (int)(w * (progress/max)) : 0, 0, p);
	}
	
	/**
	 * Stores both values and invalidates, so the next onDraw reflects them.
	 */
	public void updateDatum(double progress, double max) {
		this.progress = progress;
		this.max = max;
		this.invalidate();
	}
	
}
