/*
 * Polls the owner's frameBuffer forever and handles the oldest frame first. Each frame goes from
 * preview data to JPEG to Bitmap; front camera frames are mirrored; every frame is turned a
 * quarter. While a photo is taken, the whole frame is also saved as a PNG. A 3:4 crop is written
 * as a numbered JPEG under savePath, and stateListener.onDone marks a finished photo or recording.
 * The owner's frameBuffer, recordState, bufferedFrames and recording fields are shared with the
 * capture code.
 */
package com.torridor.bte.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.YuvImage;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

class FrameProcessor implements Runnable{
	final CameraController owner;
	FrameProcessor(CameraController cameraController){
		owner = cameraController;
	}
	@Override
	public void run() {
		while(true){
			
			if(owner.frameBuffer != null && owner.frameBuffer.size() != 0){
				try {
					byte[] data = owner.frameBuffer.getFirst();
					Bitmap bitmap,cropped;
					// The frame leaves the buffer before it is processed, so a frame that fails
					// below is dropped, not retried.
					owner.frameBuffer.removeFirst();
					ByteArrayOutputStream baos = new ByteArrayOutputStream(data.length);
					YuvImage image = new YuvImage(data, owner.camera.getParameters().getPreviewFormat(), owner.previewWidth, owner.previewHeight, null);
					image.compressToJpeg(new Rect(0,0,owner.previewWidth, owner.previewHeight),100,
							baos);
					
					bitmap = BitmapFactory.decodeByteArray(baos.toByteArray(), 0, baos.size());
					
					/** Mirror the front camera and rotate */  
					Matrix matrix = new Matrix();
					if (owner.facing == CameraFacing.FRONT) {
						// The mirror is applied before the rotation, so it flips the frame's
						// unrotated horizontal axis.
						matrix.postScale(-1, 1);
					}
					
					matrix.postRotate(90); 
					
					// The quarter turn swaps the sides: a 640x480 preview becomes 480 wide and 640
					// tall.
					bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
					
					if(owner.recordState == CaptureStage.TAKE_PHOTO || owner.recordState == CaptureStage.PHOTO_COMPLETE)
					{
						if(StorageUtils.getOrCreateDir("Picture") != null){
							// Saves the full rotated frame, uncropped, only when the Picture
							// directory can be had.
							File img = StorageUtils.getFile("Picture", StorageUtils.buildFileName("img_", ".png"));
							FileOutputStream png = new FileOutputStream(img);
							bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
							png.close();
						}
					}
					//width
					owner.cropWidth = owner.previewHeight;
					//height
					owner.cropHeight = 4*owner.cropWidth/3;
					// Keeps the top-left area previewHeight wide and 4/3 of that tall. A 1280x720
					// preview gives 720x960 out of 720x1280. If previewWidth is less than 4/3 of
					// previewHeight, createBitmap throws and the catch below drops the frame.
					cropped = Bitmap.createBitmap(bitmap, 0, 0, owner.cropWidth, owner.cropHeight);

					/** 拍照时需要开始保存图片帧;录像需要先采集摄像头数据  */
					if(owner.savePath != null && !owner.savePath.equals("")){

						/** 缓存图片帧数   */
						owner.bufferedFrames ++;
						// The counter goes up before naming, so files run img000001.jpg,
						// img000002.jpg and so on.
						File f = StorageUtils.getFile(owner.savePath, "img" + String.format("%06d", owner.bufferedFrames) + ".jpg");
						
						FileOutputStream fos = new FileOutputStream(f);

						cropped.compress(Bitmap.CompressFormat.JPEG, 100, fos);
						fos.close();
						if (owner.stateListener != null) {
							
							if(owner.recordState == CaptureStage.TAKE_PHOTO || owner.recordState == CaptureStage.PHOTO_COMPLETE)
							{
								// Each photo restarts the numbering.
								owner.bufferedFrames = 0;
								
								/** 拍摄照片 成功 */
								owner.stateListener.onDone();
							}
							
							// A recording completes when the buffer drains after the stop; a stop
							// that finds it drained already completes it below.
							if(owner.recordState == CaptureStage.RECORD_COMPLETE && owner.frameBuffer.size() == 0)
							{
								// Clearing the counter also keeps the branch below from firing a
								// second onDone for the same stop.
								owner.bufferedFrames = 0;
								if (owner.recording) {
									/** 录像帧采集 成功 */
									owner.stateListener.onDone();
								}
							}
						}
					}
					baos.close();
					if(cropped == null && cropped.isRecycled())
						continue;
					cropped.recycle();
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				} catch (Exception e){
					// Every failure is printed and the loop carries on with the next frame.
					e.printStackTrace();
				}
			} else if (owner.recordState == CaptureStage.RECORD_COMPLETE && owner.frameBuffer.isEmpty()
					&& owner.recording && owner.bufferedFrames != 0 && owner.stateListener != null) {
				// The nonzero count check makes this fire once per stop, because the count is
				// cleared right away.
				owner.bufferedFrames = 0;
				owner.stateListener.onDone();
			}
		}
	}
}
