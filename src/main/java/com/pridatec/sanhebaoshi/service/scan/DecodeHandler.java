/*
 * Decodes codes from camera preview frames on a background Looper, one frame per DECODE message.
 * When a frame holds a code, its text is posted to ScanActivity.handleDecode on the main thread.
 * When it holds none, requestPreviewFrame is posted so the activity supplies the next frame. This
 * keeps the loop to one frame at a time. QUIT clears the running flag and quits the Looper, after
 * which any remaining message is ignored.
 */
package com.pridatec.sanhebaoshi.service.scan;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.pridatec.sanhebaoshi.activity.feedback.ScanActivity;

import java.util.Hashtable;

/**
 * Runs on DecodeThread's Looper: decodes one preview frame per DECODE message and reports back on
 * the main thread.
 */
public final class DecodeHandler extends Handler {

    /**
     * obj = byte[] preview frame (YUV), arg1 = width, arg2 = height.
     */
    public static final int DECODE = 0x5201;
    /**
     * This ends decoding and quits the Looper of the thread that this handler runs on.
     */
    public static final int QUIT = 0x5202;

    private final ScanActivity activity;
    private final MultiFormatReader multiFormatReader;
    /**
     * Bound to the main Looper, so the activity callbacks never run on the decode thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * It is only read and written inside handleMessage, on the handler's own thread; QUIT clears
     * it, and any message still queued afterwards is dropped.
     */
    private boolean running = true;

    DecodeHandler(ScanActivity activity, Hashtable<DecodeHintType, Object> hints) {
        this.activity = activity;
        multiFormatReader = new MultiFormatReader();
        // The hints are set once here, and decodeWithState reuses them for every frame.
        multiFormatReader.setHints(hints);
    }

    @Override
    public void handleMessage(Message message) {
        if (!running) {
            return;
        }
        switch (message.what) {
            case DECODE:
                decode((byte[]) message.obj, message.arg1, message.arg2);
                break;
            case QUIT:
                running = false;
                // myLooper is this handler's Looper because handleMessage runs on it, so quitting
                // stops the decode thread's loop.
                Looper.myLooper().quit();
                break;
        }
    }

    private void decode(byte[] data, int width, int height) {
        Result rawResult = null;
        try {
            // The crop is the whole frame (offsets 0,0, full width and height), not mirrored. The
            // first width*height bytes are read as luminance, so a 640x480 frame needs at least
            // 307200 bytes.
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0,
                    width, height, false);
            BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));
            // decodeWithState keeps the hints set in the constructor, instead of taking new ones
            // the way decode would.
            rawResult = multiFormatReader.decodeWithState(bitmap);
        } catch (ReaderException re) {
            // 这一帧没有码
        } finally {
            // Resetting after every attempt, whether it found a code or not, keeps the state of
            // one frame from carrying into the next.
            multiFormatReader.reset();
        }

        if (rawResult != null) {
            final String text = rawResult.getText();
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    activity.handleDecode(text);
                }
            });
        } else {
            // With no code found, asking for another preview frame is what keeps the scan loop
            // running.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    activity.requestPreviewFrame();
                }
            });
        }
    }
}
