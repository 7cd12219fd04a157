/*
 * Sets up process-wide state in onCreate and exposes it through static fields and methods. That
 * state covers the local database and the download and upload lists kept in it, the user session
 * in shared preferences, the image loader setup, and a repeating alarm that starts
 * SessionKeyService. Crash logs are reported in two steps: checkExceptionPermission either uploads
 * the newest log right away or, once a day has passed since the stored timestamp, posts a fetcher
 * to a background HandlerThread. onCreate must create preferences and the database before the load
 * methods run, because those methods read the static fields.
 */
package com.torridor.bte;

import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.HandlerThread;

import com.b.a.c.c.h;
import org.json.JSONObject;
import com.torridor.bte.Serializable.DownloadContent;
import com.torridor.bte.Serializable.UploadContent;
import com.torridor.bte.Service.SessionKeyService;
import com.torridor.bte.common.ApiClient;
import com.torridor.bte.common.RequestParams;
import com.torridor.bte.util.CrashHandler;
import com.torridor.bte.util.DeviceInfo;
import com.torridor.bte.util.LogUtils;
import com.torridor.bte.util.StorageUtils;
import com.torridor.bte.common.ApiUrls;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class App extends Application {

    private static final String TAG = "DemoApp_Application";

    public static final String DATABASE_NAME = "bte_database";

    /**
     * Created in onCreate; the static load and save methods below depend on it and must not run
     * before that.
     */
    public static com.b.a.c_2 database;
    
    // Activity status
    public static boolean mainActivityVisible;

    // Download and upload lists.
    public static List<DownloadContent> downloadList;
    /**
     * The load methods replace both lists wholesale; if the first load throws, they stay null.
     */
    public static List<UploadContent> uploadList;
    
    /**
     * volatile, so a value written on one thread is seen by reads on another thread.
     */
    public static volatile boolean downloadQueueActive;
    public static volatile boolean uploadQueueActive;
    
    public static boolean downloadServiceStarted;
    public static boolean uploadServiceStarted;
    
    // flag indicates whether has done first photo-take or not
    public static boolean firstLaunchTakePhoto; 
    
    private ApiClient requestClient;
    
    // whether exception reports may be sent
    boolean exceptionPermission;

    // ** download and upload tags **
    public static final String STATUS_DOWNLOAD = "download";
    public static final String STATUS_WAITING = "waiting";
    public static final String STATUS_PAUSE = "pause";
    public static final String STATUS_FINISHED = "finished";
    public static final String STATUS_UPLOAD = "upload";

    // ** user profile attributes**
    public static String userName;
    public static String sessionId;
    /**
     * Set once in onCreate from isLoggedIn(); nothing in this class updates it when userName
     * changes later.
     */
    public static boolean loggedIn;
    public static SharedPreferences preferences;

    // ** periodic service meta info**
    private static final int ONE_DAY_MILLIS = 86400000;
    /**
     * 30 × 60 × 1000 ms, the alarm's repeat interval; ONE_DAY_MILLIS is 24 × 60 × 60 × 1000 ms,
     * the window used by checkExceptionPermission.
     */
    private static final int HALF_HOUR_MILLIS = 1800000;
    
    // ** Exception Handler related**
    private HandlerThread exceptionThread;
    private Handler exceptionHandler;
    /**
     * Built at field initialisation with this Application, and run on exceptionHandler's thread
     * once the one-day window has passed.
     */
    private Runnable permissionRequest = new ExceptionPermissionFetcher(this);
    /**
     * uploadExceptionLog reloads this from the lastmodifiedtime preference before each comparison,
     * then sets it to the uploaded log's time.
     */
    static long lastExceptionTime; // variable to compare exception by time
    private long exceptionPermissionTime;
    
    private static DeviceInfo deviceInfo;
    
    private static Context appContext;

    /**
     * Called when application created.
     * Initiate transient variables.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        
        // Set first because initImageLoader hands App.appContext, not its own parameter, to the
        // image downloader.
        App.appContext = this;
        App.deviceInfo = new DeviceInfo(this);
        this.requestClient = new ApiClient();

        // Load user preference
        App.preferences = this.getSharedPreferences("torridor_bte", Context.MODE_PRIVATE);
        // Defaults to true when no value was ever stored.
        App.firstLaunchTakePhoto = preferences.getBoolean("isfirsttakephoto", true);

        // Load DB
        App.database = com.b.a.c_2.create(this, App.DATABASE_NAME);
        // Both loads query App.database, which is created just above.
        App.loadDownloads();
        App.loadUploads();
        
        // Initiate flags
        App.downloadQueueActive = false;
        App.uploadQueueActive = false;
        App.downloadServiceStarted = false;
        App.uploadServiceStarted = false;
        App.mainActivityVisible = false;
        
        // Load user session.
        App.loadUserSession();
        
        // Initiate image loader.
        App.initImageLoader(App.appContext);

        // Overwritten shortly below by checkExceptionPermission from the exception_permission
        // preference.
        this.exceptionPermission = false;
        
        // Set up crash handling.
        new CrashHandler(this);
    
        // Check the exception report permission on a worker thread.
        this.exceptionThread = new HandlerThread("getExceptionPermission");
        this.exceptionThread.start();
        // The thread must be started before getLooper is called, and the handler must exist before
        // checkExceptionPermission, which may post to it.
        this.exceptionHandler = new Handler(this.exceptionThread.getLooper());
        this.checkExceptionPermission();
    
        if (App.isLoggedIn()) {
            App.loggedIn = true;
        }
        else {
            App.loggedIn = false;
        }
        
        // Set up the repeating alarm.
        this.schedulePeriodicService();
    }

    /**
     * Every image uses one drawable for its loading, failure and empty-URI placeholders, is cached
     * in memory and on disk, and is decoded as RGB_565. The same options object is installed as
     * the default and returned to the caller.
     */
    public static DisplayImageOptions initImageLoader(Context context) {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565)
                .showImageOnLoading(R.drawable.w_icon_loading_image)
                .showImageOnFail(R.drawable.w_icon_loading_image)
                .showImageForEmptyUri(R.drawable.w_icon_loading_image).build();
        // Three download threads at priority NORM_PRIORITY − 2 = 3, at most 100 disk files named
        // by MD5 hash, newest task first (LIFO), and a weakly referenced memory cache.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
        .defaultDisplayImageOptions(options)
        .threadPoolSize(3)
        .threadPriority(Thread.NORM_PRIORITY - 2) 
        .discCacheFileCount(100)
        .discCacheFileNameGenerator(new Md5FileNameGenerator())
        .tasksProcessingOrder(QueueProcessingType.LIFO)
        .imageDownloader(new BaseImageDownloader(App.appContext,5*1000, 30*1000)) // connectTimeout (5 s), readTimeout (30 s)超时时间
        .memoryCache(new WeakMemoryCache())
        .build();
        // Initialize ImageLoader with configuration.
        ImageLoader.getInstance().init(config);
        return options;
    }
    
    public static void loadDownloads() {
        // Load download list
        try {
            // A null result becomes an empty list so callers can iterate; a thrown database
            // exception is printed and leaves downloadList as it was.
            App.downloadList = App.database.findAll(h.from(DownloadContent.class));
            if (App.downloadList == null) {
                App.downloadList = new ArrayList<DownloadContent>();
            }
        } catch (com.b.a.d.b_2 e) {
            e.printStackTrace();
        }
    }
    
    public static void saveDownloads() {
        // Save download list into database
        try {
            // Rewrites the whole table: all stored rows are deleted, then every entry of
            // downloadList is saved, so the table mirrors the list.
            App.database.deleteAll(DownloadContent.class);
            App.database.saveAll(downloadList);
        } catch (com.b.a.d.b_2 e) {
            e.printStackTrace();
        }
        
    }
    
    public static void loadUploads() {
        // Load upload list
        try {
            // Same handling as loadDownloads: a null result becomes an empty list.
            App.uploadList = App.database.findAll(h.from(UploadContent.class));
            if (App.uploadList == null) {
                App.uploadList = new ArrayList<UploadContent>();
            }
        } catch (com.b.a.d.b_2 e) {
            e.printStackTrace();
        }
    }
    
    public static void saveUploads() {
        // Save upload list into database
        try {
            // Same delete-then-save rewrite as saveDownloads, applied to uploadList.
            App.database.deleteAll(UploadContent.class);
            App.database.saveAll(uploadList);
        } catch (com.b.a.d.b_2 e) {
            e.printStackTrace();
        }
        
    }
    
    public static void loadUserSession() {
        // Both values default to null when never saved; the log line shows only whether a session
        // id exists, not its value.
        App.userName = App.preferences.getString("user_name", null);
        App.sessionId = App.preferences.getString("session_id", null);
        LogUtils.info(TAG, "User name is " + App.userName + " session id is " + (App.sessionId == null ? "null" : "set"));
    }
    
    public static void saveUserSession() {
        // commit writes synchronously. Putting a null value removes that key, so a cleared
        // userName or sessionId reads back as null.
        SharedPreferences.Editor editor = App.preferences.edit();
        editor.putString("user_name", App.userName);
        editor.putString("session_id", App.sessionId);
        editor.commit();
    }
    
    public static boolean isLoggedIn() {
        // Only the user name decides: null or empty means logged out, and sessionId is not
        // consulted.
        if (App.userName == null || App.userName.equals("")) {
            return false;
        }
        else {
            return true;
        }
    }
    
    private void schedulePeriodicService() {
        AlarmManager am = (AlarmManager) this.getSystemService(Context.ALARM_SERVICE);
        // A first trigger time of 0 lies in the past, so the alarm fires at once and then every 30
        // minutes, waking the device. FLAG_CANCEL_CURRENT cancels any earlier PendingIntent for
        // this service before the new one is made.
        long firstStartTime = 0;
        am.setRepeating(
                AlarmManager.RTC_WAKEUP, 
                firstStartTime, 
                HALF_HOUR_MILLIS, 
                PendingIntent.getService(
                    this, 
                    0, 
                    new Intent(this, SessionKeyService.class), 
                    PendingIntent.FLAG_CANCEL_CURRENT));
    }
    
    /**
     * Runs only when exceptionPermission is true and the log directory exists. It uploads the
     * newest log only if that log's modification time differs from the stored one: with 1000
     * stored, a newest log at 1000 sends nothing and one at 2000 is sent.
     */
    final void uploadExceptionLog() {
        if (this.exceptionPermission) { 
            File logDir = StorageUtils.getLogDir();
            if (logDir != null && logDir.isDirectory()) {
                File[] files = logDir.listFiles();
                if (files.length == 0) {
                    return;
                }
                // Only a strictly later time replaces the candidate, so among equal times the
                // first listed file is kept.
                File latest = files[0];
                
                // get the latest log file
                for (int i = 0; i < files.length; i++ ) {
                    if (files[i].lastModified() > latest.lastModified()) {
                        latest = files[i];
                    }
                }
                
                lastExceptionTime = App.preferences.getLong("lastmodifiedtime", 0);
                // upload only if the latest log changed since the last report
                if (lastExceptionTime != latest.lastModified()) {
                    try {
                        // Lines are appended without separators, so the report carries the log
                        // text with its line breaks removed.
                        StringBuffer exception = new StringBuffer();
                        FileInputStream fin = new FileInputStream(latest);
                        BufferedReader reader = new BufferedReader(new InputStreamReader(fin));
                        String line = null;
                        while ((line = reader.readLine()) != null) {
                            exception.append(line);
                        }
                        reader.close();
                        fin.close();
                        
                        // Device related fields
                        String sdkVersion = "\"sdk_version\":\"" + App.deviceInfo.getSdkVersion() + "\",";
                        String releaseVersion = "\"release_version\":\"" + App.deviceInfo.getReleaseVersion() + "\",";
                        String displayMetrics = "\"display_metrics\":\"" + App.deviceInfo.getDisplayMetrics() + "\",";
                        String productModel = "\"product_model\":\"" + App.deviceInfo.getProductModel() + "\",";
                        String exceptionString = "\"exception\":" + JSONObject.quote(exception.toString()) + "}";
                        
                        // Set before the request is sent, whatever its result; this method does
                        // not write it back to preferences.
                        App.lastExceptionTime = latest.lastModified();
                        
                        RequestParams requestParams = new RequestParams();
                        requestParams.putParam("exception_content", "{\"stateCode\":\"true\","
                                + sdkVersion + releaseVersion + displayMetrics + productModel + exceptionString);
                        this.requestClient.postRequest(this, ApiUrls.LOG_EXCEPTION_URL, requestParams, new ExceptionReportCallback(this));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } 
        }
    }
    
    private void checkExceptionPermission() {
        // Defaults are permission true and timestamp 0. With 0, now minus 0 is far above
        // 86,400,000 ms, so a first run posts the fetcher instead of uploading.
        exceptionPermission = App.preferences.getBoolean("exception_permission", true);
        // For example, a stored time 3,600,000 ms before now is under one day, so
        // uploadExceptionLog runs directly on the calling thread.
        exceptionPermissionTime = App.preferences.getLong("exceptionpermissiontime", 0);
        // Check time interval
        if (System.currentTimeMillis() - exceptionPermissionTime < ONE_DAY_MILLIS) {
            // Start uploading exceptions automatically
            this.uploadExceptionLog();
        }
        else {
            // Re-check the permission on the handler thread.
            this.exceptionHandler.post(this.permissionRequest);
        }
    }
}
