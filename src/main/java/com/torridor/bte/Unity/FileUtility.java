/*
 * Computes and prepares storage locations under a folder at the external storage root.
 * getAppRootDir creates that root on demand, getSubDir builds the BTE_Frames and BTE_Video folders
 * inside it, and createMediaFile names a time-stamped file there. createMediaFile and
 * buildMediaPath only compute names and create no file. copyRawResource writes a file, while
 * clearPath, countFiles and listFileNames act on whatever path the caller passes.
 */
package com.torridor.bte.Unity;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * Everything lives under TorriDor_BTE on external storage. Directory helpers return null when a
 * directory cannot be created.
 */
public class FileUtility {
    private static final String TAG = "FileUtility";

    public static File getFramesDir(){
        return  getSubDir("BTE_Frames");
    }

    /**
     * Creates the folder with mkdirs only when it is missing, so any missing parent folders are
     * made too; an existing path is returned unchanged.
     */
    private static File getSubDir(String subName) {
        File mediaStorageDir = new File(getAppRootDir() + "/" + subName);
        if(!mediaStorageDir.exists())
            if(!mediaStorageDir.mkdirs()) {
                Log.d(TAG, "failed to create " + mediaStorageDir.getPath());
                return null;
            }
        return mediaStorageDir;
    }

    /**
     * Removes only the direct children of a directory and keeps the directory itself. File.delete
     * returns false for a non-empty subdirectory, so nested content stays. Any other path is
     * deleted itself.
     */
    public static void clearPath(String dirPath)
    {
        File file= new File(dirPath);
        if(file.isDirectory())
        {
            File[] subFiles= file.listFiles();
            for (int i= 0; i < subFiles.length; i++)
            {
                File subFile= subFiles[i];
                subFile.delete();
            }
        }
        else {
            file.delete();
        }
    }

    /**
     * The path is rebuilt and checked on every call, so a root folder removed between calls is
     * created again on the next one.
     */
    private static File getAppRootDir() {
        File mediaStorageDir = new File(Environment.getExternalStorageDirectory()
                + File.separator + "TorriDor_BTE" + File.separator);
        if(!mediaStorageDir.exists())
            if(!mediaStorageDir.mkdirs()) {
                Log.d(TAG, "failed to create CameraApp directory");
                return null;
            }
        return mediaStorageDir;
    }

    /**
     * Counts every entry, subdirectories included. It returns 0 when list() gives null, as it does
     * for a missing path or a plain file.
     */
    public static int countFiles(String path) {
        File dir = new File(path);
        return (dir.list() != null ? dir.list().length : 0);
    }

    /**
     * Copies the raw resource in 1 KB chunks, but only when outName does not exist yet; an
     * existing file is kept whatever its contents.
     */
    public static void copyRawResource(Context context, int resourceId, String outName){
        File deformerFile = new File(outName);
        if(!deformerFile.exists()){
            FileOutputStream os = null;
            try {
                os = new FileOutputStream(outName);
                InputStream is = context.getResources().openRawResource(resourceId);
                byte[] buffer = new byte[1024];
                int byteCount=0;
                try {
                    while((byteCount = is.read(buffer)) > 0)//循环从输入流读取 buffer字节
                    {
                        os.write(buffer, 0, byteCount);//将读取的输入流写入到输出流
                    }
                }finally{
                    is.close();
                    os.close();
                }
            } catch (IOException e) {
                // Failures are only printed; callers get no return value to check.
                e.printStackTrace();
            }
        }
    }

    /**
     * Type codes shared by createMediaFile and buildMediaPath; buildMediaPath has no case for
     * IMAGE_TYPE.
     */
    public static final int IMAGE_TYPE = 1;
    public static final int VIDEO_TYPE = 2;
    public static final int AUDIO_TYPE = 3;

    public static File createMediaFile(int type) {
        File dir = getAppRootDir();
        File mediaFile = null;
        if (dir == null) return null;

        // The stamp has a resolution of one second, so two calls in the same second with the same
        // type produce the same file name.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINESE).format(new Date());
        if(IMAGE_TYPE == type) {
            // Create a media file name
            mediaFile = new File(dir.getPath() + File.separator + "IMG_" + timeStamp + ".jpg");
        } else if(VIDEO_TYPE == type) {
            mediaFile = new File(dir.getPath() + File.separator + "VID_"+ timeStamp + ".mp4");
        } else if(AUDIO_TYPE == type) {
            mediaFile = new File(dir.getPath() + File.separator + "AUD_"+ timeStamp + ".m4a");
        } else {
            return null;
        }

        return mediaFile;
    }

    public static File getVideoDir() {
        return getSubDir("BTE_Video");
    }

    /**
     * Unlike createMediaFile, dirName is used as given and is neither checked nor created.
     * IMAGE_TYPE or any unknown type leaves the result null.
     */
    public static String buildMediaPath(String dirName, int mediaType) {
        String mediaPath = null;
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd_HH:mm:ss", Locale.CHINESE);
        Date current = new Date();

        if(VIDEO_TYPE == mediaType) {
            mediaPath = dirName + File.separator + df.format(current) + ".mp4";
        } else if(AUDIO_TYPE == mediaType) {
            mediaPath = dirName + File.separator + df.format(current) + ".m4a";
        }

        return mediaPath;
    }

    /**
     * Returns bare names rather than full paths, in listFiles order, which File does not specify.
     */
    public static ArrayList<String> listFileNames(String dirPath) {
        ArrayList<String> fileNames = new ArrayList<>();
        File dir = new File(dirPath);

        File[] files = dir.listFiles();
        for(File file : files)
            fileNames.add(file.getName());

        return fileNames;
    }
}
