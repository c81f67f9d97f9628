/*
 * Picks a power-of-two sample size so the decoded image's long side is at most 1280 pixels, then
 * writes it as JPEG at quality 80.
 */
package com.pridatec.mclibrary.utils.currency;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片压缩
 */
public class ImageUtils {

    private static final int MAX_SIZE = 1280;//长边最大像素
    private static final int QUALITY = 80;

    /**
     * 按比例缩小并以jpeg写入dstPath；读不出的图片不留下dstPath
     */
    public static void compressPic(String srcPath, String dstPath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // This first pass reads only the size. For an unreadable file the sizes are -1, the loop
        // does not run, and the second decode returns null.
        BitmapFactory.decodeFile(srcPath, options);
        int longSide = Math.max(options.outWidth, options.outHeight);
        int inSampleSize = 1;
        // Example: a 4000 by 3000 image gives 4000, then 2000, then 1000, which fits, so
        // inSampleSize is 4.
        while (longSide / inSampleSize > MAX_SIZE) {
            inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = inSampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath, options);
        if (bitmap == null) {
            new File(dstPath).delete();
            return;
        }
        File dst = new File(dstPath);
        if (dst.getParentFile() != null && !dst.getParentFile().exists()) {
            dst.getParentFile().mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(dst)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, out);
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Recycled in finally, so the pixels are freed whether or not the write succeeded.
            bitmap.recycle();
        }
    }
}
