package com.jaltabex.media.photoview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.OverScroller;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import unnamed.ViewSize;

/**
 * ImageView that can be zoomed (pinch, double tap) and panned, with fling. The image is first fit
 * into the view as the scale type says; scale 1 is that fit. Taps report where on the image (0..1)
 * they landed, or that they fell outside it.
 */
public class PhotoView extends AppCompatImageView {

    public interface OnMatrixChangedListener {
        void onMatrixChanged(RectF rect);
    }

    public interface OnScaleChangedListener {
        void onScaleChange(float scaleFactor, float focusX, float focusY);
    }

    public interface OnPhotoTapListener {
        void onPhotoTap(ImageView view, float x, float y);
    }

    public interface OnOutsidePhotoTapListener {
        void onOutsidePhotoTap(ImageView view);
    }

    private static final float DEFAULT_MIN_SCALE = 1.0f;
    private static final float DEFAULT_MID_SCALE = 1.75f;
    private static final float DEFAULT_MAX_SCALE = 3.0f;
    private static final long ZOOM_DURATION = 200L;

    private float minScale = DEFAULT_MIN_SCALE;
    private float midScale = DEFAULT_MID_SCALE;
    private float maxScale = DEFAULT_MAX_SCALE;

    private final Matrix baseMatrix = new Matrix();
    private final Matrix suppMatrix = new Matrix();
    private final Matrix drawMatrix = new Matrix();
    private final RectF displayRect = new RectF();
    private final float[] matrixValues = new float[9];

    private ScaleType pendingScaleType = ScaleType.FIT_CENTER;
    private boolean zoomable = true;
    private boolean touchEnabled = true;
    private boolean doubleTapScaleEnabled = true;
    private String imageFilePath;

    private final GestureDetector gestureDetector;
    private final ScaleGestureDetector scaleDetector;
    private final OverScroller scroller;
    private GestureDetector.OnDoubleTapListener doubleTapListener;
    private OnMatrixChangedListener matrixChangeListener;
    private OnScaleChangedListener scaleChangeListener;
    private OnPhotoTapListener photoTapListener;
    private OnOutsidePhotoTapListener outsidePhotoTapListener;
    private View.OnLongClickListener longClickListener;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhotoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        super.setScaleType(ScaleType.MATRIX);
        scroller = new OverScroller(context);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float factor = detector.getScaleFactor();
                if (Float.isNaN(factor) || Float.isInfinite(factor)) {
                    return false;
                }
                float current = getScale();
                if ((current < maxScale || factor < 1f) && (current > minScale || factor > 1f)) {
                    float target = Math.max(minScale * 0.75f, Math.min(maxScale, current * factor));
                    float applied = target / current;
                    suppMatrix.postScale(applied, applied, detector.getFocusX(), detector.getFocusY());
                    if (scaleChangeListener != null) {
                        scaleChangeListener.onScaleChange(applied, detector.getFocusX(), detector.getFocusY());
                    }
                    applyMatrix(true);
                }
                return true;
            }

            @Override
            public void onScaleEnd(ScaleGestureDetector detector) {
                if (getScale() < minScale) {
                    RectF rect = getDisplayRect();
                    if (rect != null) {
                        animateScale(minScale, rect.centerX(), rect.centerY());
                    }
                }
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                scroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (scaleDetector.isInProgress()) {
                    return false;
                }
                suppMatrix.postTranslate(-distanceX, -distanceY);
                applyMatrix(true);
                // Let a parent (e.g. a pager) take the gesture once the image edge is reached.
                RectF rect = getDisplayRect();
                ViewParent parent = getParent();
                if (parent != null && rect != null) {
                    boolean atLeft = rect.left >= -1 && distanceX < 0;
                    boolean atRight = rect.right <= getWidth() + 1 && distanceX > 0;
                    if ((atLeft || atRight) && Math.abs(distanceX) > Math.abs(distanceY)) {
                        parent.requestDisallowInterceptTouchEvent(false);
                    }
                }
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                RectF rect = getDisplayRect();
                if (rect == null) {
                    return false;
                }
                int startX = Math.round(-rect.left);
                int startY = Math.round(-rect.top);
                int maxX = Math.max(0, Math.round(rect.width() - getWidth()));
                int maxY = Math.max(0, Math.round(rect.height() - getHeight()));
                if (maxX == 0 && maxY == 0) {
                    return false;
                }
                scroller.fling(startX, startY, Math.round(-velocityX), Math.round(-velocityY), 0, maxX, 0, maxY);
                postOnAnimation(flingRunnable);
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                if (longClickListener != null) {
                    longClickListener.onLongClick(PhotoView.this);
                }
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (doubleTapListener != null && doubleTapListener.onSingleTapConfirmed(e)) {
                    return true;
                }
                RectF rect = getDisplayRect();
                if (rect != null && rect.contains(e.getX(), e.getY())) {
                    if (photoTapListener != null) {
                        photoTapListener.onPhotoTap(PhotoView.this,
                                (e.getX() - rect.left) / rect.width(), (e.getY() - rect.top) / rect.height());
                        return true;
                    }
                } else if (outsidePhotoTapListener != null) {
                    outsidePhotoTapListener.onOutsidePhotoTap(PhotoView.this);
                    return true;
                }
                return performClick();
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (doubleTapListener != null) {
                    return doubleTapListener.onDoubleTap(e);
                }
                if (!doubleTapScaleEnabled || !zoomable) {
                    return false;
                }
                float scale = getScale();
                float target;
                if (scale < midScale) {
                    target = midScale;
                } else if (scale < maxScale) {
                    target = maxScale;
                } else {
                    target = minScale;
                }
                animateScale(target, e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onDoubleTapEvent(MotionEvent e) {
                return doubleTapListener != null && doubleTapListener.onDoubleTapEvent(e);
            }
        });
    }

    private final Runnable flingRunnable = new Runnable() {
        @Override
        public void run() {
            if (scroller.isFinished()) {
                return;
            }
            RectF rect = getDisplayRect();
            if (rect != null && scroller.computeScrollOffset()) {
                suppMatrix.postTranslate(-rect.left - scroller.getCurrX(), -rect.top - scroller.getCurrY());
                applyMatrix(true);
                postOnAnimation(this);
            }
        }
    };

    // ------------------------------------------------------------------ scale settings

    public float getMinimumScale() {
        return minScale;
    }

    public void setMinimumScale(float scale) {
        minScale = scale;
    }

    public float getMediumScale() {
        return midScale;
    }

    public void setMediumScale(float scale) {
        midScale = scale;
    }

    public float getMaximumScale() {
        return maxScale;
    }

    public void setMaximumScale(float scale) {
        maxScale = scale;
    }

    /** Zoom relative to the fitted image (1 = fitted). */
    public float getScale() {
        suppMatrix.getValues(matrixValues);
        float scaleX = matrixValues[Matrix.MSCALE_X];
        float skewY = matrixValues[Matrix.MSKEW_Y];
        return (float) Math.sqrt(scaleX * scaleX + skewY * skewY);
    }

    public void setScale(float scale) {
        float current = getScale();
        if (current <= 0f) {
            return;
        }
        float factor = scale / current;
        suppMatrix.postScale(factor, factor, getWidth() / 2f, getHeight() / 2f);
        applyMatrix(true);
    }

    /** Whether the image is zoomed away from its fitted size. */
    public boolean isScaled() {
        return Math.abs(getScale() - minScale) > 0.01f;
    }

    public boolean isZoomable() {
        return zoomable;
    }

    /** When turned off the image goes back to its fitted size and gestures only tap. */
    public void setZoomable(boolean zoomable) {
        this.zoomable = zoomable;
        if (!zoomable) {
            resetMatrix();
        }
    }

    public void enableTouch() {
        touchEnabled = true;
    }

    public void disableTouch() {
        touchEnabled = false;
    }

    public void enableDoubleTapScale() {
        doubleTapScaleEnabled = true;
    }

    public void disableDoubleTapScale() {
        doubleTapScaleEnabled = false;
    }

    public void setEnableDoubleClickScale(boolean enable) {
        doubleTapScaleEnabled = enable;
    }

    // ------------------------------------------------------------------ listeners

    /** Replaces the built-in double-tap zoom and single-tap handling with this listener. */
    public void setOnDoubleTapListener(GestureDetector.OnDoubleTapListener listener) {
        doubleTapListener = listener;
    }

    public void setOnMatrixChangeListener(OnMatrixChangedListener listener) {
        matrixChangeListener = listener;
    }

    public void setOnScaleChangeListener(OnScaleChangedListener listener) {
        scaleChangeListener = listener;
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        photoTapListener = listener;
    }

    public void setOnOutsidePhotoTapListener(OnOutsidePhotoTapListener listener) {
        outsidePhotoTapListener = listener;
    }

    @Override
    public void setOnLongClickListener(@Nullable OnLongClickListener l) {
        longClickListener = l;
    }

    // ------------------------------------------------------------------ image

    /**
     * Shows the image file decoded at the view's resolution (so a large file zooms sharply up to
     * the view size times the maximum scale) in place of the current drawable.
     */
    public void setImageFilePath(String path) {
        imageFilePath = path;
        if (path == null || path.isEmpty()) {
            return;
        }
        if (getWidth() == 0 || getHeight() == 0) {
            post(() -> decodeFile(path));
        } else {
            decodeFile(path);
        }
    }

    private void decodeFile(String path) {
        if (!path.equals(imageFilePath)) {
            return;
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            return;
        }
        int reqW = Math.max(1, (int) (getWidth() * maxScale));
        int reqH = Math.max(1, (int) (getHeight() * maxScale));
        int sample = 1;
        while (bounds.outWidth / (sample * 2) >= reqW && bounds.outHeight / (sample * 2) >= reqH) {
            sample *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap != null) {
            setImageDrawable(new BitmapDrawable(getResources(), bitmap));
        }
    }

    @Override
    public void setImageDrawable(@Nullable Drawable drawable) {
        super.setImageDrawable(drawable);
        resetMatrix();
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        resetMatrix();
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        resetMatrix();
    }

    @Override
    public void setScaleType(ScaleType scaleType) {
        if (scaleType == ScaleType.MATRIX) {
            return;
        }
        pendingScaleType = scaleType;
        resetMatrix();
    }

    @Override
    public ScaleType getScaleType() {
        return pendingScaleType;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        resetMatrix();
    }

    /** Where the image is drawn, in view coordinates; null without an image. */
    @Nullable
    public RectF getDisplayRect() {
        Drawable d = getDrawable();
        if (d == null || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
            return null;
        }
        displayRect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        getDrawMatrix().mapRect(displayRect);
        return new RectF(displayRect);
    }

    private Matrix getDrawMatrix() {
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(suppMatrix);
        return drawMatrix;
    }

    private void resetMatrix() {
        if (suppMatrix == null) {
            return;
        }
        suppMatrix.reset();
        updateBaseMatrix();
        applyMatrix(false);
    }

    private void updateBaseMatrix() {
        baseMatrix.reset();
        Drawable d = getDrawable();
        float viewW = getWidth() - getPaddingLeft() - getPaddingRight();
        float viewH = getHeight() - getPaddingTop() - getPaddingBottom();
        if (d == null || viewW <= 0 || viewH <= 0) {
            return;
        }
        float dw = d.getIntrinsicWidth();
        float dh = d.getIntrinsicHeight();
        if (dw <= 0 || dh <= 0) {
            return;
        }
        float ws = viewW / dw;
        float hs = viewH / dh;
        switch (pendingScaleType) {
            case CENTER:
                baseMatrix.postTranslate((viewW - dw) / 2f, (viewH - dh) / 2f);
                break;
            case CENTER_CROP: {
                float s = Math.max(ws, hs);
                baseMatrix.postScale(s, s);
                baseMatrix.postTranslate((viewW - dw * s) / 2f, (viewH - dh * s) / 2f);
                break;
            }
            case CENTER_INSIDE: {
                float s = Math.min(1f, Math.min(ws, hs));
                baseMatrix.postScale(s, s);
                baseMatrix.postTranslate((viewW - dw * s) / 2f, (viewH - dh * s) / 2f);
                break;
            }
            default: {
                RectF src = new RectF(0, 0, dw, dh);
                RectF dst = new RectF(0, 0, viewW, viewH);
                Matrix.ScaleToFit fit;
                switch (pendingScaleType) {
                    case FIT_START:
                        fit = Matrix.ScaleToFit.START;
                        break;
                    case FIT_END:
                        fit = Matrix.ScaleToFit.END;
                        break;
                    case FIT_XY:
                        fit = Matrix.ScaleToFit.FILL;
                        break;
                    default:
                        fit = Matrix.ScaleToFit.CENTER;
                }
                baseMatrix.setRectToRect(src, dst, fit);
                break;
            }
        }
        baseMatrix.postTranslate(getPaddingLeft(), getPaddingTop());
    }

    /** Keeps the image inside the view (centred when smaller) and draws it. */
    private void applyMatrix(boolean notify) {
        RectF rect = getDisplayRect();
        if (rect != null) {
            float dx = 0;
            float dy = 0;
            int w = getWidth();
            int h = getHeight();
            if (rect.height() <= h) {
                dy = (h - rect.height()) / 2f - rect.top;
            } else if (rect.top > 0) {
                dy = -rect.top;
            } else if (rect.bottom < h) {
                dy = h - rect.bottom;
            }
            if (rect.width() <= w) {
                dx = (w - rect.width()) / 2f - rect.left;
            } else if (rect.left > 0) {
                dx = -rect.left;
            } else if (rect.right < w) {
                dx = w - rect.right;
            }
            suppMatrix.postTranslate(dx, dy);
        }
        setImageMatrix(getDrawMatrix());
        if (notify && matrixChangeListener != null) {
            RectF display = getDisplayRect();
            if (display != null) {
                matrixChangeListener.onMatrixChanged(display);
            }
        }
    }

    private void animateScale(final float target, final float focusX, final float focusY) {
        final float start = getScale();
        final long startTime = System.currentTimeMillis();
        postOnAnimation(new Runnable() {
            @Override
            public void run() {
                float t = Math.min(1f, (System.currentTimeMillis() - startTime) / (float) ZOOM_DURATION);
                float interpolated = t * t * (3 - 2 * t);
                float scale = start + (target - start) * interpolated;
                float factor = scale / getScale();
                suppMatrix.postScale(factor, factor, focusX, focusY);
                if (scaleChangeListener != null) {
                    scaleChangeListener.onScaleChange(factor, focusX, focusY);
                }
                applyMatrix(true);
                if (t < 1f) {
                    postOnAnimation(this);
                }
            }
        });
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchEnabled) {
            return false;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN && getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(zoomable && isScaled());
        }
        boolean handled = false;
        if (zoomable) {
            handled = scaleDetector.onTouchEvent(event);
        }
        handled |= gestureDetector.onTouchEvent(event);
        return handled || super.onTouchEvent(event);
    }

    /**
     * Scale type for an image of imageWidth x imageHeight shown in a preview cell of the given
     * size: images close to the cell's shape fill it (CENTER_CROP); much longer or wider ones are
     * shown whole (FIT_CENTER).
     */
    public static ImageView.ScaleType getSquarePhotoViewScaleType(ViewSize size, int imageWidth, int imageHeight) {
        if (size == null || size.getWidth() <= 0 || size.getHeight() <= 0 || imageWidth <= 0 || imageHeight <= 0) {
            return ImageView.ScaleType.CENTER_CROP;
        }
        float viewRatio = size.getWidth() / (float) size.getHeight();
        float imageRatio = imageWidth / (float) imageHeight;
        float difference = Math.max(viewRatio, imageRatio) / Math.min(viewRatio, imageRatio);
        return difference > 2f ? ImageView.ScaleType.FIT_CENTER : ImageView.ScaleType.CENTER_CROP;
    }
}
