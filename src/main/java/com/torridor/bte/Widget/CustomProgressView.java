/*
 * Draws twelve orange dots on a ring around the centre, each dot dimmer than the one before it.
 * onDraw restarts alphaCounter on every draw, so the brightest dot keeps moving for as long as the
 * view is drawn. No flag stops this loop.
 */
package com.torridor.bte.Widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.View;

public class CustomProgressView extends View {
	private int[] alpha = {255, 235, 215, 195, 175, 155, 135, 115, 95, 75, 55, 35};
    /**
     * Each tick advances startIndex; onFinish invalidates, and the resulting onDraw starts this
     * timer again.
     */
    private CountDownTimer alphaCounter = new CountDownTimer(100, 50) {
		@Override
		public void onTick(long millisUntilFinished) {
			// startIndex cycles through 1 to 13 and then wraps to 1. getAlpha's modulo keeps any
			// offset within the table.
			if (startIndex > 12) {
				startIndex = 1;
			} else {
				startIndex = startIndex+1;
			}
		}
		
		@Override
		public void onFinish() {
			invalidate();
		}
	};
	
	private int getAlpha(int index) {
		index = index % 12;
		return alpha[index];
	}
	
	/**
	 * Alpha offset for the first dot; dot i uses alpha[(startIndex + i) % 12].
	 */
	int startIndex = 0;
			
	public CustomProgressView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public CustomProgressView(Context context) {
		super(context);
	}
	
	/**
	 * clearAnimation cancels a View Animation set on this view; the alphaCounter loop is driven
	 * separately by onDraw.
	 */
	public void clearAnim() {
		this.clearAnimation();
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// 定义旋转半径,中心点油控制
		canvas.translate(getWidth() /2, getHeight() / 2);
		// The ring radius is 12/28 of the width and the dot radius 2/28, so the outer edge of a
		// dot reaches 14/28, exactly half the width. A view 280 px wide gives a ring of 120 px and
		// dots of 20 px.
		int radius = getWidth() * 12 / 28;
		int small_radius = getWidth() * 2 / 28;
		// r/2
		double half = 0.5 * radius;
		// half and significant are radius times sin and cos of 30 degrees, about 60 and 103.9 for
		// radius 120. They place the dots 30 degrees apart, clockwise from the top.
		double significant = Math.sqrt(3) / 2 * radius;
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setColor(Color.rgb(219, 80, 15));
		paint.setAlpha(getAlpha(startIndex));
		canvas.drawCircle(0, - radius, small_radius, paint);
		paint.setAlpha(getAlpha(startIndex+1));
		canvas.drawCircle((float) half, - (float) significant, small_radius, paint);
		paint.setAlpha(getAlpha(startIndex+2));
		canvas.drawCircle((float) significant, - (float) half, small_radius, paint);
		paint.setAlpha(getAlpha(startIndex+3));
		canvas.drawCircle(radius, 0, small_radius, paint);
		paint.setAlpha(getAlpha(startIndex+4));
		canvas.drawCircle((float) significant, (float) half, small_radius, paint);
		paint.setAlpha(getAlpha(startIndex+5));
		canvas.drawCircle((float) half, (float) significant, small_radius, paint);
		paint.setAlpha(getAlpha(startIndex+6));
		canvas.drawCircle(0, radius, small_radius, paint);
		paint.setAlpha(getAlpha(startIndex+7));
		canvas.drawCircle(- (float) half, (float) significant, small_radius, paint);
		paint.setAlpha(getAlpha(startIndex+8));
		canvas.drawCircle(- (float) significant, (float) half, small_radius, paint);
		paint.setAlpha(getAlpha(startIndex+9));
		canvas.drawCircle(-radius, 0, small_radius, paint);
		paint.setAlpha(getAlpha(startIndex+10));
		canvas.drawCircle(- (float) significant, - (float) half, small_radius, paint);
		paint.setAlpha(getAlpha(startIndex+11));
		canvas.drawCircle(- (float) half, - (float) significant, small_radius, paint);
		alphaCounter.start();
	}
}
