/*
 * Drives a VideoView inside a RelativeLayout with a seek bar, play and fullscreen buttons, volume
 * and brightness drags, and accelerometer-driven rotation. The constructor binds the views. setup
 * must run before playback: it registers the sensor, gets the audio service, stores the layout
 * sizes and starts two HandlerThreads. Then setVideoPath and startPlayback start playback, and
 * stopPlayback releases the sensor and threads. ProgressTask on the progress thread and
 * HideControlsTask on the visibility thread only send messages; ControlsHandler applies them. The
 * package-private fields and PlayerState are shared with those helpers and the listeners.
 */
package com.torridor.bte.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Rect;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.os.Handler;
import android.os.HandlerThread;
import android.provider.Settings;
import android.view.GestureDetector;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.MarginLayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.VideoView;

import com.torridor.bte.R;
import com.torridor.bte.Widget.CustomProgressView;

public class VideoPlayer implements OnCompletionListener , OnErrorListener , 
                                    OnPreparedListener , OnClickListener , OnSeekBarChangeListener  ,  SensorEventListener{
	
	/**
	 * ProgressTask sends it to ControlsHandler to update the play button and seek bar.
	 */
	static final int MSG_PROGRESS = 90811;  
	/**
	 * HideControlsTask sends it to ControlsHandler to hide the panels and the bar.
	 */
	static final int MSG_HIDE_CONTROLS = 80001;
	
    /**
     * player width in portrait mode
     * */
    int portraitWidth;
	
    /**
     * whether to seek to the last play position on resume
     * */
    public  boolean seekOnResume;
	
    VideoView         videoView;
    
    LinearLayout    controlsBar;//control panel
    
    private ImageView      fullscreenButton;//full screen button
    
    SeekBar        seekBar;
    ImageView      playButton;
    CustomProgressView loadingView;
    
    /**
     * volume panel
     * */
    LinearLayout    volumePanel;
    private TextView       volumeText;
    /**
     * screen brightness panel
     * */
    LinearLayout    brightnessPanel;
    private TextView       brightnessText;
    private ScreenOrientation orientation;
    private Activity 	activity;
    private Context 	context;
    /**when player state change,update the controls.*/
	Handler uiHandler;
	/**
	 * Read by ProgressTask from its own thread to decide when its loop ends.
	 */
	PlayerState state; //player's state
	/**
	 * Written by ControlsHandler on every progress tick; resumePlayback seeks back to it when
	 * seekOnResume is set.
	 */
	int lastPosition; //used for loading
    
    /**
     * The three sizes, with portraitWidth, come from setup, and are used to size the container and
     * scale drags.
     */
    private int  landscapeHeight;
    private int  landscapeWidth;
    private int  portraitHeight;
    
    /** updates the progress while playing.*/
    private Handler progressHandler;
    private HandlerThread progressThread;
    private Runnable progressTask;
    
    /**
     * Runs hideTask after its delay; hideTask then messages uiHandler, which does the hiding.
     */
    Handler visibilityHandler;
    private HandlerThread visibilityThread;
    Runnable hideTask;
    
    GestureDetector gestureDetector;
    
    private AudioManager audioManager;
    //maximum volume
    private  int maxVolume;

    private  String videoPath;
    /**
     * Found views are looked up under it, and it receives the touch events.
     */
    RelativeLayout        container;
    
    public VideoPlayer(Context ctx,RelativeLayout playerView){
    	context   = ctx;
    	container = playerView;
    	initViews();
    }
    
    /**
     * Moves one step per call whatever the size of delta, clamped to 0 through maxVolume. The
     * panel shows a percentage: volume 7 of 15 gives 700/15 = 46. Any brightness panel is closed
     * first so only one panel shows.
     */
    void adjustVolume(float delta){
    	if(brightnessPanel.getVisibility() == View.VISIBLE){
    		brightnessPanel.setVisibility(View.GONE);
    	}
    	int volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
    	
    	if(delta > 0){
    		volume += 1; //volume up
    	}else
    		volume -= 1;//volume down
    	
    	if(volume>=maxVolume){
    		volume = maxVolume;
    	}
    	if(volume<=0){
    		volume = 0;
    	}
    	// Flag 0 sets the level without the system volume UI.
    	audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
    	
    	volumePanel.setVisibility(View.VISIBLE);
    	volumeText.setText(""+ volume*100/maxVolume);
    }
    /**
     * screen brightness adjust
     * */
    final void adjustBrightness(float delta){
    	// A drag of half the portrait height moves brightness by 1.0. For example, portraitHeight
    	// 800 and delta 40 add 0.1. With no override set, the window reports a negative value, so
    	// the first drag starts from the system brightness.
    	float brightness;
    	if(volumePanel.getVisibility() == View.VISIBLE){
    		volumePanel.setVisibility(View.GONE);
    	}
    	WindowManager.LayoutParams lpa = activity.getWindow().getAttributes();
    	if(lpa.screenBrightness < 0){
    		// The system setting runs from 0 to 255 and is scaled to 0 through 1, with 255 used if
    		// it cannot be read.
    		lpa.screenBrightness = Settings.System.getInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 255) / 255f;
    	}
    	brightness = lpa.screenBrightness + delta / (portraitHeight/2);

    	if(brightness >= 1.0f)  brightness = 1.0f;
        // The floor is 0.01, not 0.
        if(brightness <= 0.01f) brightness = 0.01f;
        
        lpa.screenBrightness = brightness;
        activity.getWindow().setAttributes(lpa);
        
        brightnessPanel.setVisibility(View.VISIBLE);
        // Shown as a truncated percentage; for example, 0.456 shows 45.
        brightnessText.setText("" + (int) (brightness*100));
    }
    /**
     * control the video's position
     * */
    final void seekBy(float distance){
    	if(state != PlayerState.ERROR)
    	{
    		// A drag of twice portraitWidth spans the whole video. For example, duration 600000
    		// ms, portraitWidth 720 and a drag of 144 give 144*600000/1440 = 60000 ms forward.
    		int seekProgress = (int) (videoView.getCurrentPosition() + distance * videoView.getDuration() / (portraitWidth*2));
    		if(state == PlayerState.PLAYING)
    		{
    			videoView.seekTo(seekProgress);
    		}else{
    			videoView.start();
    			videoView.seekTo(seekProgress);

    			state = PlayerState.PLAYING;

    			progressHandler.post(progressTask);
    		}
    	}
    }
    private void initViews(){
    	// With a null container, every view field stays null.
    	if(container != null)
    	{
    		videoView      = (VideoView)    container.findViewById(R.id.video_view);
    	    controlsBar    = (LinearLayout) container.findViewById(R.id.controls_bar);
    	    playButton     = (ImageView)    container.findViewById(R.id.play_button);
    	    seekBar        = (SeekBar)      container.findViewById(R.id.seek_bar);
    	    fullscreenButton = (ImageView)  container.findViewById(R.id.fullscreen_button);
    	    
    	    loadingView    = (CustomProgressView) container.findViewById(R.id.loading_view);
    	    volumePanel    = (LinearLayout) container.findViewById(R.id.volume_panel);
    	    volumeText     = (TextView)     container.findViewById(R.id.volume_text);
    	    brightnessPanel= (LinearLayout) container.findViewById(R.id.brightness_panel);
    	    brightnessText = (TextView)     container.findViewById(R.id.brightness_text);
    	    
    	    //hide them first.
    	    loadingView.setVisibility(View.GONE);
    	    volumePanel.setVisibility(View.GONE);
    	    brightnessPanel.setVisibility(View.GONE);
    	    
    	    playButton.setOnClickListener(this);	    
    	    fullscreenButton.setOnClickListener(this);
    	    
    	    seekBar.setOnSeekBarChangeListener(this);
    	    //deal with touch gesture.
    	    gestureDetector = new GestureDetector(context, new PlayerGestureListener(this));
    	    container.setLongClickable(true);
    	    // Every touch goes through PlayerTouchListener, which hands it on to the gesture
    	    // detector built just above.
    	    container.setOnTouchListener(new PlayerTouchListener(this));
    	}
    }
    private void startThreads(){
    	progressThread = new HandlerThread("progress");
    	progressThread.start();
    	// Each call makes new threads and handlers, replacing the fields.
    	progressHandler = new Handler(progressThread.getLooper());
    	
    	visibilityThread = new HandlerThread("visible");
    	visibilityThread.start();
		visibilityHandler = new Handler(visibilityThread.getLooper());
		
		// Built with the calling thread's looper, so ControlsHandler's view updates run on
		// whatever thread called setup.
		uiHandler  =new ControlsHandler(this);
		progressTask
		= new ProgressTask(this);
		hideTask = new HideControlsTask(this);
    }
    public String getVideoPath() {
		return videoPath;
	}
	
	public void setVideoPath(String videoPath) {
		this.videoPath = videoPath;
	}

	public void setup(int landHeight,int landWidth,int portraitW,int portraitH,Activity ctx){
		orientation  = ScreenOrientation.PORTRAIT;
    	SensorManager sensorManager =  (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);  
        Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);  
        // Readings arrive at onSensorChanged from here on, until stopPlayback unregisters.
        sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_FASTEST);  
    	    	
		/**get system's audio service*/
		audioManager = (AudioManager)ctx.getSystemService(Context.AUDIO_SERVICE);
		maxVolume    = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		
		orientation  = ScreenOrientation.PORTRAIT;
		landscapeHeight = landHeight;
		landscapeWidth  = landWidth;
		portraitWidth   = portraitW;
		portraitHeight   = portraitH;
		
		state   = PlayerState.START;
		activity = ctx;
		
		seekOnResume = false;
		startThreads();  
	}
	public void prepare(){
		
		videoView.setVideoPath(videoPath);
		
		videoView.setOnErrorListener(this);
		videoView.setOnCompletionListener(this);
		videoView.setOnPreparedListener(this);
		
		// The state is set as soon as the path is set, before the player reports ready through
		// onPrepared.
		state = PlayerState.PREPARED;
	}
	/**
     * start play video.
     * */
	public void startPlayback(){
		
		// With no path set, the call does nothing.
		if(videoPath == null || videoPath.equals("")) return;
		if(videoView.isActivated()){
			videoView.stopPlayback();
		}
		// The spinner stays until onPrepared or an error hides it.
		loadingView.setVisibility(View.VISIBLE);
    	prepare();	
    	videoView.requestFocus();
		videoView.start();	
    	
		// The state becomes PLAYING at once, but the progress loop is started only from
		// onPrepared.
		state = PlayerState.PLAYING;
		playButton.setImageResource(R.drawable.play_control_btn_stop);
		controlsBar.setVisibility(View.GONE);
	}
	public void resumePlayback(){
		if(state == PlayerState.ERROR) return;
		if(state == PlayerState.PAUSE)
		{
			videoView.start();
			// The jump to lastPosition happens once, and then the flag is cleared.
			if(seekOnResume)
			{
				videoView.seekTo(lastPosition);
				seekOnResume = false;
			}
			state = PlayerState.PLAYING;
			playButton.setImageResource(R.drawable.play_control_btn_stop);
			progressHandler.post(progressTask);
		}
		
	}
	public void pausePlayback(){
		if(state == PlayerState.ERROR) return;
		if(state == PlayerState.PLAYING)
		{
			videoView.pause();
			state = PlayerState.PAUSE;
			
			playButton.setImageResource(R.drawable.play_control_btn_play);
			// This only drops a post that has not started; a loop already running exits because
			// the state is no longer PLAYING.
			progressHandler.removeCallbacks(progressTask);
		}
	}
	public void stopPlayback(){
		// State is set first so a running progress loop stops on its next check. Called as the
		// screen goes, so the sensor listener and both threads are released too.
		state = PlayerState.END;
		progressHandler.removeCallbacks(progressTask);
		videoView.stopPlayback();
		((SensorManager) context.getSystemService(Context.SENSOR_SERVICE)).unregisterListener(this);
		// Once the loopers quit, later posts to progressHandler or visibilityHandler are not run.
		progressThread.quit();
		visibilityThread.quit();
	}
	
	public void setPortrait(){
		orientation = ScreenOrientation.PORTRAIT;
		activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		
		MarginLayoutParams margin = (MarginLayoutParams) controlsBar.getLayoutParams();
		// Portrait drops the side margins that the landscape layouts add.
		margin.setMargins(0, 0, 0, 0);
		controlsBar.setLayoutParams(margin);
		
		ViewGroup.LayoutParams params = container.getLayoutParams();
		params.width  = portraitWidth;
		params.height = portraitHeight;
		container.setLayoutParams(params);
		
	}
	public void setLandscape(){
		orientation = ScreenOrientation.LANDSCAPE;
		activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		
		Rect rect = new Rect();  
        Window window = activity.getWindow();  
        window.getDecorView().getWindowVisibleDisplayFrame(rect);  
        
        MarginLayoutParams margin = (MarginLayoutParams) controlsBar.getLayoutParams();
		// rect.top is the top of the visible window area. For example, a top of 50 gives 25 pixels
		// of margin on each side of the bar.
		margin.setMargins(rect.top/2, 0, rect.top/2, 0);
		controlsBar.setLayoutParams(margin);
		
		ViewGroup.LayoutParams params = container.getLayoutParams();
		// With a top of 50 and a landscape size of 1920x1080, the container becomes 1970x1030.
		params.width  = landscapeWidth + rect.top;
		params.height = landscapeHeight - rect.top;
		container.setLayoutParams(params);
	}
	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
		
	}
	@Override
	public void onClick(View v) {
		switch(v.getId())
		{
		   case R.id.play_button://decide whether pause or play the video when click the play button.
			   if(state == PlayerState.PAUSE)
			   {
				   resumePlayback();
			   }else if(state == PlayerState.PREPARED ||state == PlayerState.END
					   ||state == PlayerState.ERROR   ||state == PlayerState.START){
				   
				 startPlayback();  
			   }else if(state == PlayerState.PLAYING){
				   pausePlayback();
			   }
			   if((state == PlayerState.PLAYING) && (controlsBar.getVisibility() == View.VISIBLE)){
				   // Hiding is queued only when this click left playback running with the bar
				   // showing.
				   visibilityHandler.postDelayed(hideTask, 2500);
			   }
			   break;
		   case R.id.fullscreen_button:
			  if(orientation == ScreenOrientation.PORTRAIT)
			  {
				  setLandscape();
				  
			  }else{
				  setPortrait();
			  }
			   break;
		}

	}
	@Override
	public void onCompletion(MediaPlayer mp) {
		
		int duration = videoView.getDuration();
		int currentPosition = videoView.getCurrentPosition();
		
		// Percent of the video left. Duration 100000 at 99500 gives 0.5, which counts as END. At
		// 90000 it gives 10, which counts as ERROR. A duration of 0 gives NaN or minus infinity,
		// and both count as END.
		float remainRate = (duration - currentPosition)*100f/ duration;
		//more than 1% of the video left means playback stopped early.
		if(remainRate > 1f){
			ToastUtils.showToast(context, context.getString(R.string.loading_video_failed));
			state = PlayerState.ERROR;
		}else
		{
			state = PlayerState.END;
		}
			
		
		playButton.setImageResource(R.drawable.play_control_btn_play);
		progressHandler.removeCallbacks(progressTask);
		
		// Both completion outcomes reset the seek bar, hide the spinner and show the bar, the same
		// as onError.
		videoView.stopPlayback();
		seekBar.setProgress(0);
		seekBar.setSecondaryProgress(0);
		
		loadingView.setVisibility(View.GONE);
		controlsBar.setVisibility(View.VISIBLE);
	}
	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		ToastUtils.showToast(context, context.getString(R.string.loading_video_failed));
		state = PlayerState.ERROR;
		
		playButton.setImageResource(R.drawable.play_control_btn_play);
		progressHandler.removeCallbacks(progressTask);
		
		videoView.stopPlayback();
		seekBar.setProgress(0);
		seekBar.setSecondaryProgress(0);
		
		loadingView.setVisibility(View.GONE);
		controlsBar.setVisibility(View.VISIBLE);
		//we process error event.
		return true;
	}
	@Override
	public void onPrepared(MediaPlayer mp) {
		loadingView.setVisibility(View.GONE);
		
		// The progress loop starts only here, once the media is ready.
		progressHandler.post(progressTask);
	}
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// Only drags by the user seek; the ControlsHandler's own setProgress calls report fromUser
		// false.
		if(fromUser){
			if(state == PlayerState.PLAYING)
			{
				// progress is in milliseconds, because ControlsHandler sets the bar's maximum to
				// the duration.
				videoView.seekTo(progress);
			}else{
				videoView.start();
				videoView.seekTo(progress);
				
				state = PlayerState.PLAYING;
				
				progressHandler.post(progressTask);
			}
		}
	}
	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	
		
	}
	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	
	}
	@Override
	public void onSensorChanged(SensorEvent event) {
		// The cast truncates, so only readings from 10.0 up to just under 11.0 equal 10, and from
		// -10.99 to -10.0 equal -10.
		int valuesX = (int) event.values[0];   
        int valuesY = (int) event.values[1];   
        if (valuesX == 10) {
        	// Each branch acts only when the orientation changes, so repeated readings do not lay
        	// out again.
        	if(orientation != ScreenOrientation.LANDSCAPE){
        		setLandscape();
        	}
        }   
        if (valuesY == 10) {   
        	if(orientation != ScreenOrientation.PORTRAIT){
        		setPortrait();
        	}
        } 
        if (valuesX == -10) {
        	if(orientation != ScreenOrientation.REVERSE_LANSCAPE){
        		
        		orientation = ScreenOrientation.REVERSE_LANSCAPE;
        		// Reverse landscape repeats setLandscape's margins and sizing under the reversed
        		// orientation request.
        		activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
        		Rect rect = new Rect();  
        		Window window = activity.getWindow();  
        		window.getDecorView().getWindowVisibleDisplayFrame(rect);  

        		MarginLayoutParams margin = (MarginLayoutParams) controlsBar.getLayoutParams();
        		margin.setMargins(rect.top/2, 0, rect.top/2, 0);
        		controlsBar.setLayoutParams(margin);

        		ViewGroup.LayoutParams params = container.getLayoutParams();
        		params.width  = landscapeWidth  + rect.top;
        		params.height = landscapeHeight - rect.top;
        		container.setLayoutParams(params);
        	}
        }
	}
	
}
