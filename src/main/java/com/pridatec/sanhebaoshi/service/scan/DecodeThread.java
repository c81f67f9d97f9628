/*
 * Decodes scanned images on a dedicated looper thread. The constructor builds the decode hints: 1D
 * formats only when the activity config enables bar codes, Data Matrix and QR every time, a UTF-8
 * character set, and the result point callback. run creates the DecodeHandler on this thread and
 * then releases a latch. Because of this, getHandler blocks its caller until the handler exists,
 * and start must be called first or callers wait indefinitely.
 */
package com.pridatec.sanhebaoshi.service.scan;

import android.os.Handler;
import android.os.Looper;

import com.google.zxing.DecodeHintType;
import com.google.zxing.ResultPointCallback;
import com.pridatec.sanhebaoshi.activity.feedback.ScanActivity;
import com.zxing.decode.DecodeFormatManager;

import java.util.Hashtable;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;

/**
 * This thread does all the heavy lifting of decoding the images.
 */
public final class DecodeThread extends Thread {

    private final ScanActivity activity;
    /**
     * Count of one, released once in run right after the handler is assigned.
     */
    private final CountDownLatch handlerInitLatch;
    private final Hashtable<DecodeHintType, Object> hints;
    /**
     * Written on the decode thread and read by other threads; the latch orders the write before
     * any read through getHandler.
     */
    private Handler handler;

    public DecodeThread(ScanActivity activity, ResultPointCallback resultPointCallback) {
        this.activity = activity;
        handlerInitLatch = new CountDownLatch(1);
        hints = new Hashtable<DecodeHintType, Object>();

        // 扫描格式，Set the decode formats
        Vector decodeFormats = new Vector<>();
        if (activity.config.isDecodeBarCode()) {
            // 符合1D
            decodeFormats.addAll(DecodeFormatManager.ONE_D_FORMATS);
        }
        decodeFormats.addAll(DecodeFormatManager.DATA_MATRIX_FORMATS);
        decodeFormats.addAll(DecodeFormatManager.QR_CODE_FORMATS);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(DecodeHintType.NEED_RESULT_POINT_CALLBACK, resultPointCallback);
    }

    public Handler getHandler() {
        try {
            // If the wait is interrupted, the exception is swallowed and the handler returned may
            // still be null.
            handlerInitLatch.await();
        } catch (InterruptedException ie) {
        }
        return handler;
    }

    @Override
    public void run() {
        // The looper must exist before the handler is created so it can attach to this thread.
        Looper.prepare();
        handler = new DecodeHandler(activity, hints);
        handlerInitLatch.countDown();
        // Blocks here, processing messages sent to the handler until the looper quits.
        Looper.loop();
    }

}
