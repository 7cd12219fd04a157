package com.torridor.bte.util;

import android.os.Environment;

import java.io.File;

/**
 * Everything the app stores lives under TorriDor_BTE on external storage, the root that
 * Unity/FileUtility uses too. Paths are relative to that root, e.g. "Download" or
 * "Temporary/Frames".
 */
public class StorageUtils {

    private static final String LOG_DIR = "Log";

    private static File getRootDir() {
        return new File(Environment.getExternalStorageDirectory(), "TorriDor_BTE");
    }

    /**
     * The directory at relPath, created with its parents when missing; null when it can't be
     * created.
     */
    public static File getOrCreateDir(String relPath) {
        File dir = new File(getRootDir(), relPath);
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        return dir;
    }

    /** The file fileName in the directory relDir. The directory is not created. */
    public static File getFile(String relDir, String fileName) {
        return new File(new File(getRootDir(), relDir), fileName);
    }

    /** A file name made unique by the current time, e.g. "log_1700000000000.txt". */
    public static String buildFileName(String prefix, String suffix) {
        return prefix + System.currentTimeMillis() + suffix;
    }

    /** The directory of crash logs, or null when it can't be created. */
    public static File getLogDir() {
        return getOrCreateDir(LOG_DIR);
    }

    /** The crash log fileName in the log directory. */
    public static File getLogFile(String fileName) {
        return getFile(LOG_DIR, fileName);
    }
}
