/*
 * A five-star rating view that measures to a default star size and spacing, then scales the stars
 * to the space it actually gets. Each star is drawn as an empty star path, with the filled colour
 * clipped to the fraction of the current value that falls on that star, so fractional values show
 * partial stars. Touching sets a whole number of stars from the touch x position, using the same
 * size and spacing as drawing.
 */
package com.pridatec.mclibrary.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.pridatec.mclibrary.R;
import com.pridatec.mclibrary.utils.currency.Utils;

/**
 * 五角星评分：点击第n颗星即为n星
 */
public class RatingBar extends View {

    private static final int STAR_NUM = 5;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path starPath = new Path();
    /**
     * Used only for measuring; the drawn size comes from getDrawSize.
     */
    private final int starSize;//默认星星大小
    /**
     * Gap between adjacent stars, used in measuring, drawing and touch mapping alike.
     */
    private final int starSpace;//星星间距
    private final int fillColor;
    private final int emptyColor;
    /**
     * Always within 0..5 through setStar and may be fractional; touch sets only whole values 1..5.
     */
    private float star;//当前星数

    public RatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        starSize = Utils.dp2Px(context, 20);
        starSpace = Utils.dp2Px(context, 6);
        fillColor = ContextCompat.getColor(context, R.color.golden);
        emptyColor = ContextCompat.getColor(context, R.color.gray_b1b1b1);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The wanted size is five stars plus four gaps: 5×20dp+4×6dp = 124dp wide by 20dp high,
        // plus padding. resolveSize then applies the parent's limits.
        int width = starSize * STAR_NUM + starSpace * (STAR_NUM - 1) + getPaddingLeft() + getPaddingRight();
        int height = starSize + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    /**
     * 实际绘制的星星大小，随控件大小缩放
     */
    private float getDrawSize() {
        float byHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        // The star size is limited by whichever is tighter: the content height, or the content
        // width after the gaps, divided by five.
        float byWidth = (getWidth() - getPaddingLeft() - getPaddingRight() - starSpace * (STAR_NUM - 1)) / (float) STAR_NUM;
        return Math.max(0, Math.min(byHeight, byWidth));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = getDrawSize();
        if (size <= 0) {
            return;
        }
        buildStarPath(size);
        // Centres the row of stars vertically within the content area when the height is larger
        // than the star size.
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size) / 2;
        for (int i = 0; i < STAR_NUM; i++) {
            float left = getPaddingLeft() + i * (size + starSpace);
            // Each star is saved and restored so that its translation and clip do not carry over
            // to the next star.
            int save = canvas.save();
            canvas.translate(left, top);
            paint.setColor(emptyColor);
            canvas.drawPath(starPath, paint);
            // 填充部分（支持半星等小数）
            float fraction = Math.min(1f, Math.max(0f, star - i));
            if (fraction > 0) {
                canvas.clipRect(0, 0, size * fraction, size);
                paint.setColor(fillColor);
                canvas.drawPath(starPath, paint);
            }
            canvas.restoreToCount(save);
        }
    }

    private void buildStarPath(float size) {
        starPath.reset();
        float c = size / 2;
        float outer = size / 2;
        // The inner vertices sit at 40% of the outer radius, which sets how deep the notches
        // between points are.
        float inner = outer * 0.4f;
        for (int k = 0; k < 10; k++) {
            // Ten vertices, 36° apart, starting straight up at -90°. Even k values take the outer
            // radius (the points) and odd k values the inner one.
            double angle = Math.toRadians(-90 + k * 36);
            float r = k % 2 == 0 ? outer : inner;
            float x = c + (float) (r * Math.cos(angle));
            float y = c + (float) (r * Math.sin(angle));
            if (k == 0) {
                starPath.moveTo(x, y);
            } else {
                starPath.lineTo(x, y);
            }
        }
        starPath.close();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                float size = getDrawSize();
                // The index of the cell touched, plus 1. With padding 0, size 60 and space 18,
                // x=100 gives (int)(100/78)+1 = 2. Negative or far x values are clamped by the
                // next line.
                int count = (int) ((event.getX() - getPaddingLeft()) / (size + starSpace)) + 1;
                setStar(Math.max(1, Math.min(STAR_NUM, count)));
                // The rating is already updated during down and move; only the lift counts as a
                // click.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    performClick();
                }
                return true;
        }
        return super.onTouchEvent(event);
    }

    public void setStar(float star) {
        this.star = Math.max(0, Math.min(STAR_NUM, star));
        invalidate();
    }

    public float getRatingCount() {
        return star;
    }
}
