/*
 * An ImageView that keeps the image fitted and centred, and layers the user's pinch zoom,
 * double-tap zoom and drag on top. The view's own size and the drawable give a base fit matrix.
 * Each gesture edits a second matrix, then checkBounds shifts that matrix so the image stays
 * centred or leaves no gap. applyMatrix multiplies the two matrices and sets the result as the
 * image matrix. Zoom is measured on the second matrix alone, so 1 means fitted, and it is kept
 * between 1 and 4.
 */
package com.pridatec.mclibrary.views;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewParent;

/**
 * 可缩放图片：双指缩放、双击放大/还原、放大后拖动，单击触发点击事件
 */
public class PinchImageView extends AppCompatImageView {

    private static final float MAX_SCALE = 4f;
    private static final float DOUBLE_TAP_SCALE = 2f;

    /**
     * Rebuilt by resetMatrix whenever the drawable or the view size changes; the gestures never
     * touch it.
     */
    private final Matrix baseMatrix = new Matrix();//适应控件居中显示
    /**
     * Its scale is what getScale reports, so it is relative to the fitted size.
     */
    private final Matrix suppMatrix = new Matrix();//用户缩放、拖动
    /**
     * Scratch matrix, shared by checkBounds and applyMatrix, that holds base followed by user.
     */
    private final Matrix drawMatrix = new Matrix();
    private final RectF rect = new RectF();
    /**
     * Reused buffer for getScale, so reading the scale allocates nothing.
     */
    private final float[] values = new float[9];
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;

    public PinchImageView(Context context) {
        this(context, null);
    }

    public PinchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float scale = getScale();
                // Clamps the wanted scale, not the step. For example, scale 3.5 with a detector
                // factor of 1.5 gives 5.25, which clamps to 4, so zoom gets 4/3.5 ≈ 1.14.
                float target = Math.max(1f, Math.min(MAX_SCALE, scale * detector.getScaleFactor()));
                zoom(target / scale, detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Panning only happens when zoomed in and not mid-pinch; otherwise the scroll is
                // ignored.
                if (getScale() <= 1f || scaleDetector.isInProgress()) {
                    return false;
                }
                // The scroll distances are the previous position minus the current one, so they
                // are negated to move the image with the finger.
                suppMatrix.postTranslate(-distanceX, -distanceY);
                checkBounds();
                applyMatrix();
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                float scale = getScale();
                // Toggles between fitted and 2×. At scale 1 the factor is 2; at scale 3 it is 1/3,
                // and checkBounds then re-centres the image.
                float target = scale > 1f ? 1f : DOUBLE_TAP_SCALE;
                zoom(target / scale, e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // Uses the confirmed single tap, so the first tap of a double tap does not fire
                // the click listener.
                return performClick();
            }
        });
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // A new image drops any zoom or pan and is fitted again.
        resetMatrix();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The fit depends on the content size, so it is recomputed on every size change.
        resetMatrix();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Both detectors see every event so that a pinch and a tap or drag can be recognised
        // within the same gesture stream.
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        // 放大或双指操作时不让父控件（如ViewPager）拦截
        ViewParent parent = getParent();
        if (parent != null) {
            // Re-evaluated on every event. When fitted and using one finger, the parent can take
            // the swipe; when zoomed or using two fingers, it cannot.
            parent.requestDisallowInterceptTouchEvent(getScale() > 1f || event.getPointerCount() > 1);
        }
        // Always consumes the event so that the view keeps receiving the rest of the gesture.
        return true;
    }

    private float getScale() {
        // Only the X scale is read; postScale is always called with equal X and Y factors, so this
        // X scale is the zoom.
        suppMatrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    private void zoom(float factor, float focusX, float focusY) {
        suppMatrix.postScale(factor, factor, focusX, focusY);
        checkBounds();
        applyMatrix();
    }

    private int getContentWidth() {
        return getWidth() - getPaddingLeft() - getPaddingRight();
    }

    private int getContentHeight() {
        return getHeight() - getPaddingTop() - getPaddingBottom();
    }

    private void resetMatrix() {
        // 父类构造时可能已设置图片，此时字段还未初始化
        if (suppMatrix == null) {
            return;
        }
        suppMatrix.reset();
        baseMatrix.reset();
        Drawable drawable = getDrawable();
        // When the image or the view has no size yet, the base stays identity and the next size or
        // drawable change fits it.
        if (drawable != null && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0
                && getContentWidth() > 0 && getContentHeight() > 0) {
            baseMatrix.setRectToRect(new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()),
                    new RectF(0, 0, getContentWidth(), getContentHeight()), Matrix.ScaleToFit.CENTER);
        }
        applyMatrix();
    }

    /**
     * 图片小于控件时居中，大于控件时不留空白
     */
    private void checkBounds() {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return;
        }
        // Maps the drawable's bounds through the current combined matrix to get where the image is
        // drawn now.
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(suppMatrix);
        rect.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        drawMatrix.mapRect(rect);
        float dx = getOffset(rect.left, rect.right, getContentWidth());
        float dy = getOffset(rect.top, rect.bottom, getContentHeight());
        // The correction is added to the user matrix, so it persists through later gestures.
        suppMatrix.postTranslate(dx, dy);
    }

    /**
     * Returns the shift for one axis. For example, with viewSize 1000 and the image at 200..700,
     * the image is smaller, so the result is 250-200=50, which centres it at 250..750. At
     * 100..1300 it is larger with a gap at the start, so the result is -100. At -500..700 the gap
     * is at the end, so the result is 300.
     */
    private float getOffset(float start, float end, int viewSize) {
        float size = end - start;
        if (size <= viewSize) {
            return (viewSize - size) / 2 - start;
        } else if (start > 0) {
            return -start;
        } else if (end < viewSize) {
            return viewSize - end;
        }
        return 0;
    }

    private void applyMatrix() {
        // Base comes first and then user, so user zoom focus points are in view coordinates.
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(suppMatrix);
        setImageMatrix(drawMatrix);
    }
}
