/*
 * Builds a text view whose background is a single GradientDrawable configured from XML attributes,
 * and recolors that same drawable while the view is pressed. The two constructors that take
 * attributes call initData, which reads each attribute once into fields, derives fill, stroke,
 * shape and corner settings, and sets the drawable as the background. onTouchEvent relies on those
 * saved color fields to switch the fill to touchColor on press and back on release or cancel.
 * getOrientation turns the integer orientation attribute into a GradientDrawable.Orientation
 * constant.
 */
package com.pridatec.mclibrary.views.shape;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.pridatec.mclibrary.R;

public class ShapeTextView extends AppCompatTextView {
    int solidColor;
    int stroke_Color;
    int gradientStartColor;
    int gradientEndColor;
    int gradientCenterColor;
    /**
     * Zero, the default when the attribute is missing, switches press feedback off, so a fully
     * transparent press color cannot be requested.
     */
    int touchColor;
    /**
     * Pixel value truncated to int; when nonzero it takes precedence over the four per-corner
     * radii below.
     */
    int cornesRadius;
    int topLeftRadius;
    int topRightRadius;
    int bottomLeftRadius;
    int bottomRightRadius;
    int stroke_Width;
    int strokeDashWidth;
    int strokeDashGap;
    int gradientAngle;
    int gradientRadius;
    boolean gradientUseLevel;
    int gradientType;
    /**
     * -1 when unset, meaning a solid fill from solidColor instead of the three-color gradient; 0
     * to 7 select an orientation through getOrientation.
     */
    int gradientOrientation;
    /**
     * -1 when unset, leaving the drawable's default shape.
     */
    int shapeType;
    /**
     * Built only in initData and modified in place later by onTouchEvent, so the color fields and
     * this drawable must stay in step.
     */
    GradientDrawable gradientDrawable;

    public ShapeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initData(context, attrs);
    }

    public ShapeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initData(context, attrs);
    }

    /**
     * initData is not called here, so gradientDrawable stays null; touchColor also stays 0, which
     * keeps onTouchEvent away from the drawable.
     */
    public ShapeTextView(Context context) {
        super(context);
    }


    /**
     * Every attribute is read before the drawable is created, and the TypedArray is recycled only
     * after the last read.
     */
    private void initData(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ShapeTextView);
        solidColor = typedArray.getColor(R.styleable.ShapeTextView_solidColor, 0x00000000);
        stroke_Color = typedArray.getColor(R.styleable.ShapeTextView_stroke_Color, 0x00000000);
        gradientStartColor = typedArray.getColor(R.styleable.ShapeTextView_gradientStartColor, 0x00000000);
        gradientEndColor = typedArray.getColor(R.styleable.ShapeTextView_gradientEndColor, 0x00000000);
        gradientCenterColor = typedArray.getColor(R.styleable.ShapeTextView_gradientCenterColor, 0x00000000);
        touchColor = typedArray.getColor(R.styleable.ShapeTextView_touchSolidColor, 0x00000000);


        // getDimension returns pixels as a float and the cast truncates, e.g. 7.5px becomes 7.
        cornesRadius = (int) typedArray.getDimension(R.styleable.ShapeTextView_cornesRadius, 0);
        topLeftRadius = (int) typedArray.getDimension(R.styleable.ShapeTextView_topLeftRadius, 0);
        topRightRadius = (int) typedArray.getDimension(R.styleable.ShapeTextView_topRightRadius, 0);
        bottomLeftRadius = (int) typedArray.getDimension(R.styleable.ShapeTextView_bottomLeftRadius, 0);
        bottomRightRadius = (int) typedArray.getDimension(R.styleable.ShapeTextView_bottomRightRadius, 0);


        stroke_Width = (int) typedArray.getDimension(R.styleable.ShapeTextView_stroke_Width, 0);
        strokeDashWidth = (int) typedArray.getDimension(R.styleable.ShapeTextView_strokeDashWidth, 0);
        strokeDashGap = (int) typedArray.getDimension(R.styleable.ShapeTextView_strokeDashGap, 0);
        gradientAngle = (int) typedArray.getDimension(R.styleable.ShapeTextView_gradientAngle, 0);
        gradientRadius = (int) typedArray.getDimension(R.styleable.ShapeTextView_gradientRadius, 0);
        gradientUseLevel = typedArray.getBoolean(R.styleable.ShapeTextView_gradientUseLevel, false);
        // -1 signals an unset attribute, letting later steps skip the setter and keep the
        // drawable's default.
        gradientType = typedArray.getInt(R.styleable.ShapeTextView_gradientType, -1);
        gradientOrientation = typedArray.getInt(R.styleable.ShapeTextView_gradientOrientation, -1);

        shapeType = typedArray.getInt(R.styleable.ShapeTextView_shapeType, -1);

        gradientDrawable = new GradientDrawable();
        // A dash width of 0 draws an unbroken stroke instead of dashes.
        gradientDrawable.setStroke(stroke_Width,stroke_Color,strokeDashWidth,strokeDashGap);

        if (gradientOrientation != -1){
            gradientDrawable.setOrientation(getOrientation(gradientOrientation));

            // Ordered start, center, end, so the center color always sits in the middle, even at
            // its transparent default.
            gradientDrawable.setColors(new int[]{gradientStartColor,gradientCenterColor,gradientEndColor});
        }else {
            gradientDrawable.setColor(solidColor);
        }

        if (shapeType != -1)
            gradientDrawable.setShape(shapeType);
        // An unset shapeType (-1) also passes, so corners apply to the default shape; only an
        // explicit oval skips them.
        if (shapeType != GradientDrawable.OVAL){
            // setCornerRadii reads x and y pairs for top-left, top-right, bottom-right,
            // bottom-left, e.g. topRightRadius 4 with the rest 0 gives {0,0,4,4,0,0,0,0}.
            if (cornesRadius!=0)
                gradientDrawable.setCornerRadius(cornesRadius);
            else
                gradientDrawable.setCornerRadii(new float[]{topLeftRadius,topLeftRadius,topRightRadius,topRightRadius,bottomRightRadius,bottomRightRadius,bottomLeftRadius,bottomLeftRadius});
        }

        // setUseLevel is called only when the attribute is true; otherwise the default stays.
        if (gradientUseLevel)
            gradientDrawable.setUseLevel(gradientUseLevel);
        if (gradientType!=-1)
            gradientDrawable.setGradientType(gradientType);


        // Called in every case, so an unset radius passes 0.
        gradientDrawable.setGradientRadius(gradientRadius);

        setBackground(gradientDrawable);
        // Gives the TypedArray back to the system's pool; it must not be read afterwards.
        typedArray.recycle();

    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Press feedback mutates the same drawable: down fills with touchColor, up or cancel
        // restores the gradient colors, or solidColor when no orientation is set.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Only when a press color exists; this solid fill overwrites any gradient colors, so
            // release must restore them.
            if (touchColor != 0) {
                gradientDrawable.setColor(touchColor);
                setBackground(gradientDrawable);
                postInvalidate();
            }

        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            // Restores the look initData built, following the same gradient-or-solid branch chosen
            // by gradientOrientation.
            if (touchColor != 0) {
                if (gradientOrientation != -1)
                    gradientDrawable.setColors(new int[]{gradientStartColor,gradientCenterColor,gradientEndColor});
                else
                    gradientDrawable.setColor(solidColor);
                setBackground(gradientDrawable);
            }

        }
        // The base class keeps handling clicks and decides the return value, so press coloring
        // never consumes events on its own.
        return super.onTouchEvent(event);
    }


    /**
     * Converts attribute values 0 to 7 into the eight orientations; any other value leaves result
     * null.
     */
    private GradientDrawable.Orientation getOrientation(int orientation) {
        GradientDrawable.Orientation result = null;
        switch (orientation) {
            case 0:
                result = GradientDrawable.Orientation.BL_TR;
                break;
            case 1:
                result = GradientDrawable.Orientation.BOTTOM_TOP;
                break;
            case 2:
                result = GradientDrawable.Orientation.BR_TL;
                break;
            case 3:
                result = GradientDrawable.Orientation.LEFT_RIGHT;
                break;
            case 4:
                result = GradientDrawable.Orientation.RIGHT_LEFT;
                break;
            case 5:
                result = GradientDrawable.Orientation.TL_BR;
                break;
            case 6:
                result = GradientDrawable.Orientation.TOP_BOTTOM;
                break;
            case 7:
                result = GradientDrawable.Orientation.TR_BL;
                break;
        }
        return result;
    }




}
