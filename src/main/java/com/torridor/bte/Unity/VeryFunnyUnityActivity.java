/*
 * Hosts a UnityPlayer as the whole content view and forwards lifecycle, focus, configuration and
 * input events to it. Launch data arrives as a SharePacket extra that onCreate reads once. Three
 * public getters answer from that packet, so it must be present before any of them is called.
 * Share requests are posted to a background HandlerThread, which onDestroy stops after it quits
 * the player.
 */
package com.torridor.bte.Unity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.PowerManager;
import android.os.PowerManager.WakeLock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;

import com.torridor.bte.MainActivity;
import com.unity3d.player.UnityPlayer;

public class VeryFunnyUnityActivity extends Activity{
    private static final String TAG = "BTEUtility";

    private static final String UNITY_GAME_NAME = "VeryFunny_Game";
    private static final String MESSAGE_PACKET = "com.torridor.www";

    /**
     * Holds only the most recently posted ShareLauncher; onDestroy removes that one from the queue
     * if it has not run yet.
     */
    private Runnable mShareRunnable;
    private Handler mShareHandler;
    private HandlerThread mShareThread;
    private SharePacket mReceiveMessagePacket;

    protected UnityPlayer mUnityPlayer;

    private PowerManager powerManager=null;
    private WakeLock wakeLock=null;

    private void initPacket() {
        mReceiveMessagePacket = (SharePacket)this.getIntent().getSerializableExtra(MESSAGE_PACKET);
    }

    private void initThread() {
        mShareThread = new HandlerThread("ShareThread");
        mShareThread.start();
        mShareHandler = new Handler(mShareThread.getLooper());
    }

    public int getSelectedFaceType() {
        return mReceiveMessagePacket.getFaceType();
    }

    public String getInputFramesPath() {
        return mReceiveMessagePacket.getInputFramesPath();
    }

    public int getPlayerSex() {
        // Exactly "male" maps to 1; any other text, including different casing, maps to 2.
        return mReceiveMessagePacket.getSex().equals("male") ? 1 : 2;
    }

    public String getSelectedSceneName() {
        // Returns the fixed game name; the packet's sceneName is not consulted.
        return UNITY_GAME_NAME;
    }

    public void onUnityEvent(int event) {
    }

    /**
     * Runs asynchronously: the launcher executes on ShareThread, so this method returns before
     * SsoShareActivity starts.
     */
    public void shareImageToWeiXin(String imagePath) {
        mShareRunnable = new ShareLauncher(this, imagePath);
        mShareHandler.post(mShareRunnable);
    }

    public void quitUnityActivity() {
        Intent intent = new Intent(this, MainActivity.class);
        // CLEAR_TOP finishes the activities above an existing MainActivity in the task, so it
        // returns to MainActivity rather than stacking a new copy on top of this one.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("intent_position", 2);
        this.startActivity(intent);
        this.finish();
        // Called after finish with zero animation resources, so neither the exit nor the entry
        // transition animates.
        this.overridePendingTransition(0, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // Window features must be requested before content is added, so this call comes before
        // super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        getWindow().takeSurface(null);
        getWindow().setFormat(PixelFormat.RGBX_8888);

        //获取系统电源管理
        powerManager = (PowerManager)getSystemService(Context.POWER_SERVICE);
        // The lock is created unacquired. onResume acquires it and onPause releases it, so the
        // screen is kept fully on only while the activity is in the foreground. Wake locks count
        // acquisitions by default, so these calls must stay paired.
        wakeLock = this.powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK,"My Lock");
        mUnityPlayer = new UnityPlayer(this);

        // A missing setting defaults to true, which gives a fullscreen window.
        if (mUnityPlayer.getSettings ().getBoolean ("hide_status_bar", true))
            getWindow ().setFlags (WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // The packet must be read before any getter runs, because those getters dereference it.
        initPacket();
        initThread();

        setContentView(mUnityPlayer);
        mUnityPlayer.requestFocus();
    }

    @Override protected void onDestroy() {
        mUnityPlayer.quit();
        // Drops a pending share before the thread's looper quits.
        mShareHandler.removeCallbacks(mShareRunnable);
        mShareThread.quit();
        super.onDestroy();
    }

    @Override protected void onPause() {
        super.onPause();
        wakeLock.release();
        mUnityPlayer.pause();
    }

    @Override protected void onResume() {
        super.onResume();
        wakeLock.acquire();
        mUnityPlayer.resume();
    }

    @Override public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mUnityPlayer.configurationChanged(newConfig);
    }

    @Override public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        mUnityPlayer.windowFocusChanged(hasFocus);
    }

    @Override public boolean dispatchKeyEvent(KeyEvent event)
    {
        // ACTION_MULTIPLE events go to Unity directly; all other key events reach onKeyDown and
        // onKeyUp through normal dispatch.
        if (event.getAction() == KeyEvent.ACTION_MULTIPLE)
            return mUnityPlayer.injectEvent(event);
        return super.dispatchKeyEvent(event);
    }

    /**
     * super is never called, so default key handling, such as Back finishing the activity, does
     * not run; Unity receives the key instead.
     */
    @Override public boolean onKeyDown(int keyCode, KeyEvent event) { return mUnityPlayer.injectEvent(event); }
    @Override public boolean onKeyUp(int keyCode, KeyEvent event) { return mUnityPlayer.injectEvent(event); }
    @Override public boolean onTouchEvent(MotionEvent event) { return mUnityPlayer.injectEvent(event); }

    @Override public boolean onGenericMotionEvent(MotionEvent event) { return mUnityPlayer.injectEvent(event); }
}
