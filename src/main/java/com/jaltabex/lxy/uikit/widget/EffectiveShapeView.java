package com.jaltabex.lxy.uikit.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatImageView;

import com.jaltabex.lxy.uikit.R;

/**
 * ImageView clipped to a shape with an optional border: a plain rectangle, a circle, a regular
 * polygon (sides) or a rectangle with rounded corners (radius_x / radius_y, or
 * setDegreeForRoundRectangle, in px). decorations_src is drawn over the whole view.
 */
public class EffectiveShapeView extends AppCompatImageView {

    public static final int SHAPE_RECTANGLE = 0;
    public static final int SHAPE_CIRCLE = 1;
    public static final int SHAPE_POLYGON = 2;
    public static final int SHAPE_ROUND_RECTANGLE = 3;

    private int shapeType = SHAPE_RECTANGLE;
    private float radiusX;
    private float radiusY;
    private int sides = 6;
    private float borderWidth;
    private int borderColor = 0;
    private Drawable decoration;

    private final Path clipPath = new Path();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    public EffectiveShapeView(Context context) {
        this(context, null);
    }

    public EffectiveShapeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EffectiveShapeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.EffectiveShapeView, defStyleAttr, 0);
            shapeType = a.getInt(R.styleable.EffectiveShapeView_esv_shape_view, SHAPE_RECTANGLE);
            radiusX = a.getDimension(R.styleable.EffectiveShapeView_radius_x, 0f);
            radiusY = a.getDimension(R.styleable.EffectiveShapeView_radius_y, 0f);
            float radiusXDp = a.getFloat(R.styleable.EffectiveShapeView_radius_x_dp, 0f);
            float radiusYDp = a.getFloat(R.styleable.EffectiveShapeView_radius_y_dp, 0f);
            if (radiusXDp > 0) {
                radiusX = dp(radiusXDp);
            }
            if (radiusYDp > 0) {
                radiusY = dp(radiusYDp);
            }
            sides = Math.max(3, a.getInt(R.styleable.EffectiveShapeView_sides, sides));
            borderWidth = a.getDimension(R.styleable.EffectiveShapeView_border_width, 0f);
            decoration = a.getDrawable(R.styleable.EffectiveShapeView_decorations_src);
            a.recycle();
        }
        borderPaint.setStyle(Paint.Style.STROKE);
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /** One of the SHAPE_ constants. */
    public void changeShapeType(int type) {
        shapeType = type;
        invalidate();
    }

    /** Corner radii of the rounded rectangle, in px. */
    public void setDegreeForRoundRectangle(int radiusX, int radiusY) {
        this.radiusX = radiusX;
        this.radiusY = radiusY;
        invalidate();
    }

    public void setBorderColor(int color) {
        borderColor = color;
        invalidate();
    }

    public void setBorderWidth(float width) {
        borderWidth = width;
        invalidate();
    }

    public void setBorderWidth(int width) {
        setBorderWidth((float) width);
    }

    private void buildPath(float inset) {
        clipPath.reset();
        rect.set(inset, inset, getWidth() - inset, getHeight() - inset);
        switch (shapeType) {
            case SHAPE_CIRCLE: {
                float r = Math.min(rect.width(), rect.height()) / 2f;
                clipPath.addCircle(rect.centerX(), rect.centerY(), r, Path.Direction.CW);
                break;
            }
            case SHAPE_POLYGON: {
                float r = Math.min(rect.width(), rect.height()) / 2f;
                for (int i = 0; i < sides; i++) {
                    double angle = -Math.PI / 2 + 2 * Math.PI * i / sides;
                    float x = rect.centerX() + (float) (r * Math.cos(angle));
                    float y = rect.centerY() + (float) (r * Math.sin(angle));
                    if (i == 0) {
                        clipPath.moveTo(x, y);
                    } else {
                        clipPath.lineTo(x, y);
                    }
                }
                clipPath.close();
                break;
            }
            case SHAPE_ROUND_RECTANGLE:
            case SHAPE_RECTANGLE:
            default:
                // A plain rectangle has radius 0 unless the attributes give one.
                clipPath.addRoundRect(rect, radiusX, radiusY, Path.Direction.CW);
                break;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (getWidth() == 0 || getHeight() == 0) {
            return;
        }
        buildPath(0f);
        int save = canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
        if (borderWidth > 0 && borderColor != 0) {
            borderPaint.setColor(borderColor);
            borderPaint.setStrokeWidth(borderWidth);
            buildPath(borderWidth / 2f);
            canvas.drawPath(clipPath, borderPaint);
        }
        if (decoration != null) {
            decoration.setBounds(0, 0, getWidth(), getHeight());
            decoration.draw(canvas);
        }
    }
}
