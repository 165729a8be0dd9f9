package com.dorraro.tuxiaoliu.util;

import android.os.Environment;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;

public class FileUtils {

    public static File getRootDir() {
        return Environment.getExternalStorageDirectory();
    }

    public static File toFile(String path) {
        return path == null ? null : new File(path);
    }

    /**
     * True when the directory exists afterwards.
     */
    public static boolean ensureDir(File dir) {
        return dir != null && (dir.isDirectory() || dir.mkdirs());
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) return;
        try {
            closeable.close();
        } catch (IOException ignored) {
        }
    }
}
