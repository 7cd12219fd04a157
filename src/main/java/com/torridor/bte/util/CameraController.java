/*
 * Drives the legacy android.hardware.Camera API for one SurfaceView: detectCameras fills
 * cameraIds, openCamera opens the camera chosen by facing and starts a preview sized from the
 * surface, and onPreviewFrame queues frames into frameBuffer as recordState asks. The expected
 * order is detectCameras, then surfaceChanged, then openCamera, and surfaceDestroyed releases the
 * camera. startFrameProcessor runs frameProcessor on a HandlerThread created in the constructor.
 */
package com.torridor.bte.util;

import android.content.Context;
import android.hardware.Camera;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.torridor.bte.R;
import com.torridor.bte.Unity.FileUtility;
import com.torridor.bte.listener.DoneListener;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedDeque;

public class CameraController 
implements Camera.AutoFocusCallback, Camera.PreviewCallback,SurfaceHolder.Callback
{

	private static final String TAG = "CameraInstance";
	
	private Context context;
	private int cameraNum;
	private SurfaceView surfaceView;
	private SurfaceHolder surfaceHolder;
	private HandlerThread decodeThread;
	private Handler decodeHandler;
	/**
	 * Runs on decodeThread when startFrameProcessor posts it, not on the caller's thread.
	 */
	private Runnable frameProcessor = new FrameProcessor(this);
	
	/**
	 * Keys are "front", "back" or "other_" plus the index. A later camera with the same facing
	 * overwrites an earlier one, so at most one front id and one back id are kept.
	 */
	private Map<String, Integer> cameraIds;	
	Camera camera;
	
	private File outputDir;
	String savePath;
	private int orientation;
	private int previewQuality;
	
	DoneListener stateListener;
	
	private int surfaceWidth;
	private int surfaceHeight;
	
	/**
	 * Chooses the lens when two or more ids are known. When only one is known, openCamera
	 * overwrites it to match that camera, and an "other_" key leaves it unchanged.
	 */
	CameraFacing facing;
	private ToggleState cameraState;
	
	/**
	 * Read by onPreviewFrame on every frame: TAKE_PHOTO queues one frame and then moves to
	 * PHOTO_COMPLETE, while RECORD queues every frame until another stage is set.
	 */
	CaptureStage recordState;
	boolean recording;
	
	/** Filled on the camera thread while FrameProcessor drains it on decodeThread. */
	ConcurrentLinkedDeque<byte[]> frameBuffer;
	int bufferedFrames;
	int cropHeight;
	
	private List<Camera.Size> supportedPreviewSizes;
	
	int previewWidth;
	int previewHeight;
	
	int cropWidth;
	
	public CameraController(Context c, SurfaceView sView){
		context = c;
		camera = null;
		surfaceView = sView;
		facing = CameraFacing.FRONT;
		cameraState = ToggleState.CLOSE;
		cameraNum = 0;
		
		surfaceHolder = surfaceView.getHolder();
		surfaceHolder.addCallback(this);
		surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		
		cameraIds = new HashMap<String, Integer>();
		frameBuffer = new ConcurrentLinkedDeque<byte[]>();
		
		recordState = CaptureStage.PREPARED;
		bufferedFrames = 0;
		recording = false;
		
		initDecodeThread();
	}
	
	/**
	 * 找到最匹配的屏幕尺寸
	 * @param sizes		候选列表
	 * @param w			windwo width
	 * @param h			window height
	 */
	private Camera.Size findBestPreviewSize(List<Camera.Size> sizes, int w, int h)
	{     
        final double ASPECT_TOLERANCE = 0.1;     
        // targetRatio is h / w while each size's ratio is width / height, so a portrait surface is
        // matched against landscape sizes: a 1080 x 1920 surface gives 1.78, and so does a 1920 x
        // 1080 size.
        double targetRatio = (double) h / w;     

        if (sizes == null) return null;     
        
         
        Camera.Size optimalSize = null;     
        double minDiff = Double.MAX_VALUE;    
        
        // Try to find an size match aspect ratio and size     
        for (Camera.Size size : sizes) 
        {     
            double ratio = (double) size.width / size.height;     
            if (Math.abs(ratio - targetRatio) > ASPECT_TOLERANCE) continue;     
            
            // Keeps the in-tolerance size whose height is closest to h. With h = 1920, heights
            // 1080 and 720 differ by 840 and 1200, so 1080 wins; a tie keeps the earlier size
            // because the test is strict.
            if (Math.abs(size.height - h) < minDiff) 
            {     
                optimalSize = size;     
                minDiff = Math.abs(size.height - h);     
            }     
        }   
        
         
        // Cannot find the one match the aspect ratio, ignore the requirement     
        if (optimalSize == null) 
        {     
            minDiff = Double.MAX_VALUE;     
            for (Camera.Size size : sizes) 
            {     
            	if (Math.abs(size.height - h) < minDiff) 
                {     
                    optimalSize = size;     
                    minDiff = Math.abs(size.height - h);     
                }     
            }     
        }     
        return optimalSize;     
    }
	
	/**
	 * 解码线程
	 */
	private void initDecodeThread() {
		decodeThread = new HandlerThread("decode_bitmap");
		decodeThread.start();
		decodeHandler = new Handler(decodeThread.getLooper());
		
	}
	
	private boolean startPreview(){
		boolean started = false;
		if(surfaceView!=null&&camera!=null){
			try{
				Camera.Parameters parameters = camera.getParameters();
				// 最匹配的预览尺寸
				supportedPreviewSizes = parameters.getSupportedPreviewSizes();
				// surfaceWidth and surfaceHeight come from surfaceChanged. If it has not run, both
				// are 0, the target ratio is NaN, the tolerance test never skips, and the smallest
				// height wins.
				Camera.Size size = findBestPreviewSize(supportedPreviewSizes,surfaceWidth,surfaceHeight);
				
				LogUtils.info(TAG ,
						"stratPreview : Actually preview size is " + 
						size.width + " x " + size.height);
				
				previewWidth = size.width;
				previewHeight = size.height;
				
				// 以相机的预览尺寸，设置相机参数
				parameters.setPictureSize(640, 480);
				parameters.setPreviewSize(size.width, size.height);
				camera.setParameters(parameters);
				
				// Rotates only the on-screen preview; the byte arrays passed to onPreviewFrame
				// keep the sensor orientation.
				camera.setDisplayOrientation(90);
				
				camera.setPreviewDisplay(surfaceHolder);
				camera.setPreviewCallback(this);
				camera.startPreview();
				
				// autoFocus needs an active preview, so it comes after startPreview.
				camera.autoFocus(this);
				started = true;
			}catch(IOException e){
				e.printStackTrace();
			}
		}
		
		return started;
	}
	
	/**
	 * 清空保存数据的文件夹	<br>
	 */
	private void clearOutputDir(){
		if(null != outputDir){
			FileUtility.clearPath(outputDir.getPath());
		}
	}
	
	
	/*
	 * Availables
	 */
	public void startFrameProcessor(){
		if(decodeHandler !=null){
			// Each call posts again, so repeated calls queue the runnable more than once;
			// stopFrameProcessor removes only posts that have not started.
			decodeHandler.post(frameProcessor);
		}
	}

	public void setOrientation(int angle){
		orientation = angle;
	}
	
	public void takePicture(Camera.PictureCallback callback){
		if(camera!=null){
			camera.takePicture(new ShutterListener(this),null,callback);
		}
	}
	
	public void setStateListener(DoneListener listener){
		stateListener = listener;
	}
	
	public void setFacing(CameraFacing f){
		facing = f;
	}
	
	public void setOutputDir(File dir){
		outputDir = dir;
	}
	
	public void setSavePath(String path){
		savePath = path;
	} 
	
	public void stopRecording(boolean asVideo){
		// true keeps the queued frames and sets recording; false drops them. Either way
		// RECORD_COMPLETE stops onPreviewFrame from queuing.
		recording = asVideo;
		if(!asVideo){
			frameBuffer.clear();
			bufferedFrames = 0;
		}
		recordState = CaptureStage.RECORD_COMPLETE;
	}
	
	public void stopFrameProcessor(){
		decodeHandler.removeCallbacks(frameProcessor);
	}
	
	public void setPreviewQuality(int quality){
		previewQuality = quality;
	}
	
	public void setRecording(boolean recording){
		this.recording = recording;
	}
	
	/**
	 * 打开相机	<br>
	 * 
	 * 首先检查相机列表，并优先以前置摄像头启动
	 */
	public boolean openCamera(){
		// Any open camera is released first, since Camera.open fails on a camera that is still
		// held.
		if(camera!=null||cameraState == ToggleState.OPEN){
			releaseCamera();
		}
		
		if(cameraIds.size()>1){
			try{
				// If the key for the chosen facing is missing, camera stays null and startPreview
				// below returns false.
				if(facing == CameraFacing.BACK){
					if(cameraIds.containsKey("back")){
						camera = Camera.open(cameraIds.get("back"));
						cameraState = ToggleState.OPEN;
					}
				}else{
					if(cameraIds.containsKey("front")){
						camera = Camera.open(cameraIds.get("front"));
						cameraState = ToggleState.OPEN;
					}
				}
			}catch(Exception e){
				e.printStackTrace();
				return false;
			}
		}else if(cameraIds.size() == 1){
			Iterator<Map.Entry<String, Integer>> it = cameraIds.entrySet().iterator();
			while(it.hasNext()){
				Map.Entry<String, Integer> ent = it.next();
				try{
					camera = Camera.open(ent.getValue());
					if(ent.getKey().equals("front"))
						facing = CameraFacing.FRONT;
					if(ent.getKey().equals("back"))
						facing = CameraFacing.BACK;
					cameraState = ToggleState.OPEN;
				}catch(Exception e){
					e.printStackTrace();
					return false;
				}
			}
		}else if(cameraIds.size() == 0){
			// No ids means detectCameras found none or has not run; the user gets a toast and
			// nothing is opened.
			camera = null;
			cameraState = ToggleState.CLOSE;
			ToastUtils.showToast(context, context.getString(R.string.input_dialog_toast_camera_notFound));
			return false;
		}
		
		return startPreview();
	}
	
	/**
	 * 切换镜头	<br>
	 * 
	 * @return	操作结果
	 */
	public boolean switchCamera(){
		boolean switched = false;
		// Needs two or more ids and an open camera. facing is flipped before reopening, so it
		// stays flipped if openCamera fails.
		if(cameraIds.size()>1&&camera!=null){
			releaseCamera();
			if(facing == CameraFacing.FRONT)
				facing = CameraFacing.BACK;
			else
				facing = CameraFacing.FRONT;
			switched = openCamera();
		}else{
			ToastUtils.showToast(context, context.getString(R.string.input_dialog_toast_camera_switch_fail));
			switched = false;
		}
		
		return switched;
	}
	
	/**
	 * 释放相机	<br>
	 */
	public void releaseCamera(){
		if(camera!=null){
			try{
				// The preview stops and the callback is cleared before release. An exception is
				// swallowed and leaves camera and cameraState unchanged.
				camera.stopPreview();
				camera.setPreviewCallback(null);
				camera.release();
				camera = null;
				cameraState = ToggleState.CLOSE;
			}catch(Exception e){
				// do nothing 
			}
			
		}
	}
	
	/**
	 * 搜索可用的相机	<br>
	 * 
	 * 遍历可用相机，记录相机的状态 & ID
	 */
	public void detectCameras(){
		cameraNum = Camera.getNumberOfCameras();
		Camera.CameraInfo info = new Camera.CameraInfo();
		for(int i = 0; i<cameraNum; i++){
			Camera testCamera = null;
			try{
				// A camera that fails the trial open, for example because another app holds it, is
				// left out. Entries from earlier calls stay, and the same keys are overwritten.
				testCamera = Camera.open(i);
				LogUtils.info(TAG, "Camera[" + i + "] test open successfully.");
				Camera.getCameraInfo(i, info);
				if(info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT){
					cameraIds.put("front", i);
				}else if(info.facing == Camera.CameraInfo.CAMERA_FACING_BACK){
					cameraIds.put("back", i);
				}else{
					cameraIds.put("other_" + i, i);
				}
				testCamera.release();
			}catch(Exception e){
				LogUtils.info(TAG, "Camera[" + i + "] test open fail.");
			}
		}
		
		LogUtils.info(TAG, "Find camera List count is : " + cameraIds.size());
	}
	
	public void prepareTakePhoto(){
		// Requires setOutputDir first. Leftover files are cleared before the next preview frame is
		// captured.
		if(outputDir.isDirectory()){
			File[] files = outputDir.listFiles();
			if(files!=null&&files.length!=0){
				clearOutputDir();
			}
		}
		recordState = CaptureStage.TAKE_PHOTO;
	}
	
	public void prepareRecord(){
		if(outputDir.isDirectory()){
			File[] files = outputDir.listFiles();
			if(files!=null&&files.length!=0){
				clearOutputDir();
			}
		}
		recordState = CaptureStage.RECORD;
	}
	
	public Camera getCamera(){
		return camera;
	}
	
	public CameraFacing getFacing(){
		return facing;
	}
	
	public ToggleState getCameraState(){
		return cameraState;
	}
	
	public String getSavePath(){
		return savePath;
	}
	
	public File getOutputDir(){
		return outputDir;
	}
	
	public int getOrientation(){
		return orientation;
	}
	
	public int getPreviewQuality(){
		return previewQuality;
	}
	
	@Override
	public void onAutoFocus(boolean success, Camera camera) {
		
	}

	/**
	 * 实现预览回调接口，推帧到缓存队列 <br>
	 */
	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		// The array is queued as passed. Once TAKE_PHOTO becomes PHOTO_COMPLETE, the RECORD check
		// cannot also fire for the same frame.
		if(recordState == CaptureStage.TAKE_PHOTO){
			frameBuffer.add(data);
			recordState = CaptureStage.PHOTO_COMPLETE;
		}
		if(recordState == CaptureStage.RECORD){
			frameBuffer.add(data);
		}
	}
	
	public boolean isRecording(){
		return recording;
	}
	
	public void clearFrameBuffer(){
		frameBuffer.clear();
		bufferedFrames = 0;
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
		// Only stores the size; a running preview is not resized, and the new size takes effect on
		// the next openCamera.
		surfaceWidth = w;
		surfaceHeight = h;

		LogUtils.info(TAG ,
				"surfaceChange : surface view size is " + w + " x " + h);
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// The camera goes with the surface, so openCamera must be called again once a new surface
		// exists.
		if(camera!=null){
			releaseCamera();
		}
	}


}
