/*
 * Draws a spinner of twelve white spokes around the view's centre, each spoke one alpha step
 * dimmer than the one before it. It animates by shifting which spoke gets the brightest alpha.
 * Setting the permission to false stops the loop at the next draw and leaves the last frame
 * showing.
 */
package com.torridor.bte.Widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.View;

public class CustomLoadingView extends View {
	/**
	 * Twelve entries, one per spoke, dropping by 20 from 255 to 35.
	 */
	private int[] alpha = {255, 235, 215, 195, 175, 155, 135, 115, 95, 75, 55, 35};
	/**
	 * Each tick advances startIndex, and onFinish redraws. onDraw restarts the timer while
	 * rotation is permitted, so the two keep each other looping.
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
		// This maps any index into 0 to 11. For example, startIndex 13 plus offset 11 gives 24,
		// which maps to 0 and alpha 255.
		index = index % 12;
		return alpha[index];
	}
	
	/**
	 * This is the alpha offset for spoke 0; spoke i uses alpha[(startIndex + i) % 12]. With
	 * startIndex 3, spoke 0 gets 195 and spoke 9 gets 255.
	 */
	int startIndex = 0;
	private boolean rotationPermission = false;

	public CustomLoadingView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomLoadingView(Context context) {
		super(context);
	}
	
	public boolean isRotationPermission() {
		return rotationPermission;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// 定义旋转半径,中心点油控制
		int width = this.getWidth();
		int height = this.getHeight();

		// Each spoke runs from radius to three times radius out from the centre. A view 160 px
		// wide gives spokes from 20 to 60 px out, drawn with a stroke width of 10.
		int radius = width / 8;
		int radiusB = radius * 3;
		// cos 30 degrees, used with halves of the radius to place the spokes 30 degrees apart.
		// Spoke 0 points straight down (positive y), and the following spokes turn through right,
		// up and left. radius / 2 is integer division, so an odd radius rounds down.
		float value = (float) Math.sqrt(3) / 2;
		// 定点为中点，
		canvas.translate(width / 2, height / 2);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setColor(Color.rgb(255, 255, 255));
		paint.setStrokeWidth(radius/ 2);
		
		paint.setAlpha(getAlpha(startIndex));
		canvas.drawLine(0, radius, 0, radiusB, paint);
		paint.setAlpha(getAlpha(startIndex+1));
		canvas.drawLine(radius / 2, radius * value,
				radiusB / 2, radiusB * value, paint);
		paint.setAlpha(getAlpha(startIndex+2));
		canvas.drawLine(radius * value, radius / 2,
				radiusB * value, radiusB / 2, paint);
		paint.setAlpha(getAlpha(startIndex+3));
		canvas.drawLine(radius, 0, radiusB,
				0, paint);
		paint.setAlpha(getAlpha(startIndex+4));
		canvas.drawLine(radius * value, -radius / 2,
				radiusB * value, -radiusB / 2, paint);
		paint.setAlpha(getAlpha(startIndex+5));
		canvas.drawLine(radius / 2, -radius * value,
				radiusB / 2, -radiusB * value, paint);
		paint.setAlpha(getAlpha(startIndex+6));
		canvas.drawLine(0, -radius, 0,
				-radiusB, paint);
		paint.setAlpha(getAlpha(startIndex+7));
		canvas.drawLine(-radius / 2, -radius * value,
				-radiusB / 2, -radiusB * value, paint);
		paint.setAlpha(getAlpha(startIndex+8));
		canvas.drawLine(-radius * value, -radius / 2,
				-radiusB * value, -radiusB / 2, paint);
		paint.setAlpha(getAlpha(startIndex+9));
		canvas.drawLine(-radius, 0, -radiusB,
				0, paint);
		paint.setAlpha(getAlpha(startIndex+10));
		canvas.drawLine(-radius * value, radius / 2,
				-radiusB * value, radiusB / 2, paint);
		paint.setAlpha(getAlpha(startIndex+11));
		canvas.drawLine(-radius / 2, radius * value,
				-radiusB / 2, radiusB * value, paint);
		// Restarting the timer here is what keeps the loop going; with permission false no timer
		// starts.
		if(rotationPermission){
			// 开始旋转
			alphaCounter.start();
		}
	}

	/**
	 * 定义是否渐变动画，用于达到滚轮渐变动画，
	 * @param rotationPermission 默认不是
	 */
	public void setRotationPermission(boolean rotationPermission) {
		this.rotationPermission = rotationPermission;
		// Only true causes a redraw, which starts the loop. false just stops the next onDraw from
		// restarting the timer.
		if(rotationPermission){
			invalidate();
		}
	}
}
