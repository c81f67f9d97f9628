/*
 * Empties the app's internal cache directory and, when external storage is mounted, its external
 * cache directory, while keeping both directories.
 */
package com.pridatec.mclibrary.utils.currency;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * 清除缓存
 */
public class ClearCacheUtil {

    /**
     * 删除内部缓存和外部缓存目录下的内容
     */
    public static void clearAllCache(Context context) {
        deleteChildren(context.getCacheDir());
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            deleteChildren(context.getExternalCacheDir());
        }
    }

    private static void deleteChildren(File dir) {
        if (dir == null || !dir.isDirectory()) {
            return;
        }
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                // Children are emptied first because File.delete fails on a non-empty directory.
                // Delete results are ignored, so anything that cannot be removed simply stays.
                deleteChildren(file);
            }
            file.delete();
        }
    }
}
