/*
 * Drives pinch zoom, drag, fling, double tap and tap handling for the drawable of a
 * ScaleRelativeLayout by combining two matrices: baseMatrix fits the drawable to the view
 * according to scaleType, shapeScaleType, the crop and stretch flags and the autoFit limits, and
 * suppMatrix holds the user's zoom, pan and rotation on top of it. onTouch passes events to a
 * DragScaleDetector, whose callbacks in gestureListener scale or translate suppMatrix, and to a
 * GestureDetectorCompat for taps. After each change, centerImage shifts suppMatrix so the image
 * stays centered or aligned to an edge, and the resulting rectangle is pushed to the layout and to
 * the rect listeners. Layout changes record the view size and rebuild baseMatrix, which then
 * resets and rebuilds suppMatrix through updateCropMatrix. Zoom animations and flings run as
 * Runnables that repost themselves each frame, while an enclosing ViewPager2's input and the
 * shared-element enter transition control paging and when isLayoutReady becomes true.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.transition.Transition;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.ImageView;
import android.widget.OverScroller;

import androidx.annotation.NonNull;
import androidx.core.view.GestureDetectorCompat;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.viewpager2.widget.ViewPager2;

import com.jaltabex.lxy.gallery.video.ScaleDrawable;
import com.jaltabex.lxy.gallery.video.ScaleRelativeLayout;
import com.jaltabex.lxy.mediakit.photoview.R;
import com.jaltabex.media.photoview.ShapeScaleType;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * 负责处理ScaleRelativeLayout中图片的缩放和平移动作。
 */

public class PhotoZoomer implements View.OnTouchListener, View.OnLayoutChangeListener {

    public final ScaleRelativeLayout hostLayout; // 绑定的图片控件
    /**
     * ZoomAnimator.getProgress passes the linear time fraction through this before it mixes the
     * start and target scales.
     */
    public Interpolator interpolator = new AccelerateDecelerateInterpolator();  // 动画插补器
    /**
     * Time over which ZoomAnimator's raw progress goes from 0 to 1; getProgress divides elapsed
     * milliseconds by it.
     */
    public int zoomDurationMs = 200; // 缩放动画持续时间
    // 是否自定义了最大缩放级别
    public boolean isCustomScale = false;
    /**
     * Lower bound accepted by zoomTo and the scale that onTouch animates back to when a gesture
     * ends below it; the autoFit paths can reset it to 1.
     */
    public float minScale = 1.0f; // 最小缩放级别
    /**
     * Double-tap target (capped at maxScale) and the scale that onTouch snaps back to when a
     * gesture ends above it; the autoFit paths may overwrite it with a view-to-drawable ratio.
     */
    public float mediumScale = 2.0f; // 中等缩放级别
    /**
     * Pinch zoom-in steps are only applied while getScale is below this value; when isCustomScale
     * is false, the autoFit paths set it to 1.5 times mediumScale.
     */
    public float maxScale = 3.0f; // 最大缩放级别

    /**
     * 是否允许拖拽
     */
    public boolean isDragEnabled = true;
    /**
     * Passed to rotateBy on every updateCropMatrix, and in updateBaseMatrix a value whose integer
     * part modulo 180 is non-zero swaps the drawable's width and height before fitting.
     */
    public float rotation; // 旋转角度
    /**
     * Recomputed on each onTouch; true only when the detector was neither scaling nor dragging
     * before or after the event, and it makes setLinearLimits keep the parent from intercepting.
     */
    public boolean isIdle = false; // 是否处于空闲状态
    public GestureDetectorCompat gestureDetector; // 手势检测器
    /**
     * Stays null when the host is in edit mode, which onTouch checks before using it.
     */
    public DragScaleDetector dragScaleDetector; // 拖动、缩放手势检测器

    // 平移和缩放矩阵
    public final Matrix baseMatrix = new Matrix(); // 基础矩阵
    /**
     * Scratch matrix rebuilt by getDrawMatrix as baseMatrix followed by suppMatrix; callers get
     * this shared instance back.
     */
    public final Matrix drawMatrix = new Matrix(); // drawMatrix（主要用于平移、缩放手势获取缩放矩阵）
    /**
     * User transform (zoom, pan, rotation) applied after baseMatrix; getScale reads its values and
     * updateCropMatrix resets it whenever baseMatrix is rebuilt.
     */
    public final Matrix suppMatrix = new Matrix(); // 叠加矩阵
    /**
     * Every scale and translate applied to suppMatrix is applied here as well, so the two stay in
     * step for those steps.
     */
    public final Matrix displayMatrix = new Matrix(); // 显示的矩阵
    /**
     * getMatrixRect writes into and returns this one instance, so a returned rectangle is
     * overwritten by the next getMatrixRect call.
     */
    public final RectF tempRect = new RectF(); // 临时矩形
    /**
     * Shared buffer for getMatrixValues and getMatrixValue; an array returned from getMatrixValues
     * changes when either is called again.
     */
    public final float[] matrixValues = new float[9];

    // 监听器
    public final List<RectListener> rectListeners = new ArrayList<>();


    /**
     * When false, onTouch returns false at once and no detector sees the event.
     */
    public boolean isTouchEnabled = true; // 是否启用触摸
    /**
     * onTouch sets this true on every event and the shown code does not set it back, so after the
     * first touch centerImage uses its plain centering branch instead of the FIT_CENTER and
     * shape-type branch.
     */
    public boolean isTouching;  // 表示是否正在触摸

    // 记录ImageView当前显示的矩形区域宽高(可能由于缩放导致图片超出显示区域)
    public float originalWidth;
    /**
     * originalWidth and originalHeight serve as the base size against which the captured display
     * size is measured in the stretch, crop and centering interpolations.
     */
    public float originalHeight;
    /**
     * Recorded from the layout bounds in onLayoutChange, and widened in updateBaseMatrix's stretch
     * path to the larger of itself and the current content width.
     */
    public float displayWidth;
    /**
     * Recorded together with displayWidth, but in the stretch path it can become displayWidth
     * times the drawable's height-to-width ratio when the image counts as oversized.
     */
    public float displayHeight;
    /**
     * Copy of displayHeight taken at capture time; it keeps the view's height when displayHeight
     * is later replaced by an oversized image height.
     */
    public float viewHeight;

    /**
     * Set by the orientation callback; the next bounds change in onLayoutChange clears
     * displayWidth so the new size is always recorded, and the flag is then reset.
     */
    public boolean needsLayoutReset = false; // 是否需要重置布局

    // 当前ImageView的缩放类型（如FIT_CENTER等）
    public ImageView.ScaleType scaleType = ImageView.ScaleType.FIT_CENTER;

    // 自定义的缩放后的类型
    public ShapeScaleType shapeScaleType = ShapeScaleType.FIT_CENTER;

    // 记录上一次的缩放中心坐标
    public float lastFocusX;
    /**
     * lastFocusX and lastFocusY hold the focus of the latest applied pinch step, which onTouch
     * uses as the center when it animates back down to mediumScale.
     */
    public float lastFocusY;

    // 监听器
    public RectListener rectListener;
    public View.OnClickListener clickListener;
    public View.OnLongClickListener longClickListener;
    public MatrixChangedListener matrixChangedListener;
    /**
     * Receives the tap position as fractions of the displayed image rectangle rather than in
     * pixels.
     */
    public PhotoTapListener photoTapListener; // 图片单击监听器
    public OutsidePhotoTapListener outsideTapListener; // 图片外部点击监听器
    public ViewTapListener viewTapListener; // 视图单击监听器
    public ScaleChangeListener scaleChangeListener; // 缩放变化监听器

    //资源是否大于最大限制
    public boolean isOversized;
    // 是否根据图片尺寸自动调整缩放级别
    public boolean autoFit = true;

    // 平移处理
    public FlingRunnable flinger;

    // 裁剪处理
    public boolean isCropShape = false;
    // 是否跳过裁剪与拉伸处理
    public boolean isFixedScale = false;
    // 是否强制按ImageView尺寸拉伸
    public boolean stretchToFit;
    // 自动裁剪模式下，图片宽高比与原始宽高比之比的阈值，用于选择裁剪方式
    public float cropAspectThreshold;
    // 记录初次裁剪前的缩放比例和偏移量，用于恢复
    public float savedScaleX, savedScaleY, savedTransX, savedTransY;
    // 记录裁剪前的基准图片大小，用于恢复初次裁剪前的大小以及确定裁剪位置
    public float cropBaseWidth, cropBaseHeight;
    // 缩放倍数
    public float cropScale = 1.0f;
    // 拉伸前的图片显示区域
    public RectF cropRect;
    /**
     * bitmapWidth and bitmapHeight feed the CENTER and CENTER_INSIDE crop scales in
     * updateBaseMatrix; if either is 0, those paths fall back to a factor of 1.
     */
    public int bitmapWidth;
    public int bitmapHeight;
    // 图片高度超出视图容器的比例阈值
    public float overflowRatio = 1.0f;
    // 是否在视图容器布局渲染后开始渲染基础矩阵
    public boolean isLayoutReady;


    // 方向监听
    public final OrientationHelper.OnOrientationChangedListener orientationListener = new OrientationHelper.OnOrientationChangedListener() {
        @Override
        public void onOrientationChanged() {
            // Only marks the state; the new size is taken in the next onLayoutChange whose bounds
            // differ.
            needsLayoutReset = true;
        }
    };
    /**
     * Built in the constructor with the application context; startOrientationTracking and
     * stopOrientationTracking check it for null.
     */
    public OrientationHelper orientationHelper; // 方向检测器

    // 拖动、缩放与投掷手势回调
    public final JointConfigurator gestureListener = new JointConfigurator() {

        /**
         * 缩放回调
         *
         * @param z  未使用
         * @param s  缩放系数
         * @param x1 缩放中心x坐标
         * @param y1 缩放中心y坐标
         */
        @Override
        public void setMotorEnabled(boolean z, float s, float x1, float y1) {
            // 如果当前缩放比例小于最大缩放比例，或者缩放系数小于1（进行缩小），则执行缩放操作
            if (getScale() < maxScale || s < 1.0f) {
                // 记录上一次的缩放中心坐标
                lastFocusX = x1;
                // Kept so that onTouch can animate back to mediumScale around the point the
                // fingers last pinched.
                lastFocusY = y1;

                // The listener gets the incremental factor s of this step, not the resulting
                // absolute scale, and a zoom-in step is applied whole while the current scale is
                // below maxScale, so at 2.9 with maxScale 3 a factor of 1.2 gives about 3.48.
                if (scaleChangeListener != null) {
                    scaleChangeListener.onScaleChange(s, x1, y1);
                }
                // 更新缩放矩阵
                suppMatrix.postScale(s, s, x1, y1);

                // Scaling both matrices about (x1, y1) keeps that screen point fixed;
                // updateDisplayMatrix then re-centers or snaps to edges and notifies listeners.
                displayMatrix.postScale(s, s, x1, y1);

                // 应用变换
                updateDisplayMatrix();
            }
        }

        @Override
        public void setAngularLimits(float f, float f2, float f3, float f4) { //fling

            // Each fling replaces flinger; ACTION_DOWN in onTouch cancels whichever FlingRunnable
            // is current through cancelFling.
            flinger = new FlingRunnable(hostLayout.getContext()); // 创建一个新的 FlingRunnable 对象
            int contentWidth = getContentWidth(hostLayout); // 获取内容宽度
            int contentHeight = getContentHeight(hostLayout); // 获取内容高度
            // Only f3 and f4 are used here, truncated to int as velocities; f and f2 are ignored
            // for a fling.
            flinger.fling(contentWidth, contentHeight, (int) f3,
                    (int) f4); // 调用 FlingRunnable 对象的 fling 方法，传入内容宽度、高度和速度
            // Posting runs the first step after the current event; FlingRunnable.run then reposts
            // itself per animation frame until the scroller finishes.
            hostLayout.post(flinger); // 将 FlingRunnable 对象发布到主线程中执行


        }

        @Override
        public void setLinearLimits(float f, float f2, float f3, float f4) { //滑动
            ViewParent parent = hostLayout.getParent(); // 获取父视图
            // During a pinch the pan is skipped and the parent is kept from intercepting, so a
            // pager cannot take over the two-finger gesture.
            if (dragScaleDetector.isScaling()) { // 如果正在进行缩放操作
                if (parent != null) {
                    parent.requestDisallowInterceptTouchEvent(true); // 请求父视图不拦截触摸事件
                }
                return; // 结束方法
            }
            // f and f2 are the pan distances; centerImage inside updateDisplayMatrix then pulls
            // the image back if the pan opened a gap at an edge.
            suppMatrix.postTranslate(f, f2);
            displayMatrix.postTranslate(f, f2);
            updateDisplayMatrix();
            // Read after the edge correction, so the bounds below describe where the image
            // actually rests.
            RectF matrixRect = getMatrixRect(getDrawMatrix()); // 获取当前绘制矩阵对应的矩形区域

            // In these states the parent is always told not to intercept, so it never takes over a
            // drag while zoom handling is active or the rectangle is unknown.
            if (!isDragEnabled || dragScaleDetector.isScaling() || isIdle || matrixRect == null) { // 如果禁用拖动、正在进行缩放操作、空闲状态或者无效的矩形区域
                if (parent != null) {
                    parent.requestDisallowInterceptTouchEvent(true);  // 请求父视图不拦截触摸事件
                }
                return; // 结束方法
            }
            int contentWidth = getContentWidth(hostLayout); // 获取内容宽度
            int contentHeight = getContentHeight(hostLayout); // 获取内容高度
            if (parent != null) { // 如果有父视图
                // f3 and f4 only decide the main direction; when they are equal, neither flag is
                // set and no edge case below can match.
                boolean mostlyHorizontal = Math.abs(f3) > Math.abs(f4); // 判断水平移动是否大于垂直移动
                boolean mostlyVertical = Math.abs(f4) > Math.abs(f3);  // 判断垂直移动是否大于水平移动
                // Example: content width 1080, image right edge at 1080.05 (within 0.1) and f3 =
                // -30 with |f4| smaller gives true, because the image is already at its right edge
                // and the finger moves left.
                boolean pushingPastRight =
                        (Math.abs(matrixRect.right - ((float) contentWidth)) < 0.1d || matrixRect.right < ((float) contentWidth)) && mostlyHorizontal && f3 < 0.0f; // 判断是否在右边界或者快要越过右边界，并且向左滑动
                boolean pushingPastLeft = (Math.abs(matrixRect.left) < 0.1d || matrixRect.left > 0.0f) && mostlyHorizontal && f3 > 0.0f; // 判断是否在左边界或者快要越过左边界，并且向右滑动
                boolean pushingPastBottom =
                        (Math.abs(matrixRect.bottom - ((float) contentHeight)) < 0.1d || matrixRect.bottom < ((float) contentHeight)) && mostlyVertical && f4 < 0.0f; // 判断是否在下边界或者快要越过下边界，并且向上滑动
                boolean pushingPastTop = (Math.abs(matrixRect.top) < 0.1d || matrixRect.top > 0.0f) && mostlyVertical && f4 > 0.0f; // 判断是否在上边界或者快要越过上边界，并且向下滑动
                boolean disallowIntercept; // 是否请求父视图不拦截触摸事件
                // When the image is at an edge and the drag pushes further that way, the parent
                // may intercept, which lets an enclosing pager turn the page; otherwise the drag
                // stays with the image.
                if (pushingPastRight || pushingPastLeft || pushingPastBottom || pushingPastTop) { // 如果在左右上下边界之一，并且向相应方向滑动
                    disallowIntercept = false; // 请求父视图不拦截触摸事件为false
                } else {
                    disallowIntercept = true; // 请求父视图不拦截触摸事件为true
                }
                parent.requestDisallowInterceptTouchEvent(disallowIntercept);  // 请求父视图或者其他视图不拦截触摸事件
            }
        }

    };

    /**
     * 绑定到指定的ScaleRelativeLayout，并处理其缩放和平移手势。
     *
     * @param imageView 要绑定的ScaleRelativeLayout
     */
    public PhotoZoomer(ScaleRelativeLayout imageView) {
        // The constructor registers touch, layout and attach listeners before the edit-mode check,
        // so these stay in place even when the detectors are never created.
        this.hostLayout = imageView;
        imageView.setOnTouchListener(this); // 设置触摸事件监听器
        imageView.addOnLayoutChangeListener(this);
        // On each attach, the ViewPager2 ancestor is looked up again when none is known or the
        // known one is detached, and its page callback is registered at most once through a view
        // tag.
        imageView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (viewPager == null || !viewPager.isAttachedToWindow()) {
                    viewPager = findViewPager(v);
                    registerPageListener();
                }
            }


            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
        // In edit mode, the detectors, the transition setup and orientation tracking are all
        // skipped, and onTouch's null checks cover the missing detectors.
        if (imageView.isInEditMode()) {
            return;
        }

        // 处理共享过渡动画
        setupSharedTransition();

        // Reset before the first baseMatrix build, so updateCropMatrix applies no rotation until a
        // caller changes this field.
        rotation = 0f;
        // Scale, fling and drag results come back through gestureListener, which edits suppMatrix
        // directly.
        dragScaleDetector = new DragScaleDetector(imageView.getContext(), gestureListener);
        gestureDetector = new GestureDetectorCompat(imageView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public void onLongPress(MotionEvent e) {
                if (longClickListener != null) {
                    longClickListener.onLongClick(hostLayout);
                }
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Returning false leaves flings to dragScaleDetector, whose setAngularLimits
                // callback starts FlingRunnable.
                return false;
            }

            @Override
            public boolean onDoubleTap(MotionEvent ev) {
                try {
                    // Example with mediumScale 2 and maxScale 3: at scale 1 the target is 2 and
                    // the view zooms in; at 2 or above it zooms back to minScale.
                    float scale = getScale();
                    float x = ev.getX();
                    float y = ev.getY();
                    // Double tap toggles: below mediumScale (capped at maxScale) goes to that
                    // scale, anything else goes to minScale.
                    float target = Math.min(getMediumScale(), maxScale);
                    // zoomTo throws when the target lies outside minScale to maxScale; only
                    // ArrayIndexOutOfBoundsException is caught below.
                    if (scale < target) {
                        zoomTo(target, x, y, true);
                    } else {
                        zoomTo(getMinScale(), x, y, true);
                    }
                } catch (ArrayIndexOutOfBoundsException e) {
                    // 检测到的超屏幕坐标不能用于计算。
                }
                // The double tap is always reported as handled, even when an exception was caught.
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (clickListener != null) {
                    clickListener.onClick(hostLayout);
                }
                // getDisplayRect runs centerImage first, so the tap is tested against the
                // corrected position.
                RectF displayRect = getDisplayRect();
                float x = e.getX();
                float y = e.getY();
                if (viewTapListener != null) {
                    viewTapListener.onViewTap(hostLayout, x, y);
                }
                if (null != displayRect) {
                    if (displayRect.contains(x, y)) {
                        // Example: rectangle left 100, width 800, tap at x 500 gives 0.5; the
                        // height fraction is found the same way from top and height.
                        float width = (x - displayRect.left) / displayRect.width();
                        float height = (y - displayRect.top) / displayRect.height();
                        if (photoTapListener != null) {
                            photoTapListener.onPhotoTap(hostLayout, width, height);
                        }
                        return true;
                    }
                    // The outside-tap callback fires only when a display rectangle exists; with no
                    // drawable neither photo listener is called.
                    if (outsideTapListener != null) {
                        outsideTapListener.onOutsidePhotoTap(hostLayout);
                    }
                }
                return false;
            }
        });
        // The application context is used here, whereas the rest of the constructor uses the
        // view's own context.
        orientationHelper = new OrientationHelper(imageView.getContext().getApplicationContext());
        startOrientationTracking();

    }

    // 添加一个监听器，用于接收缩放过程中的矩形尺寸。
    public void addRectListener(RectListener rectListener) {
        // No duplicate check: a listener added twice is called twice per notification.
        rectListeners.add(rectListener);
    }

    /**
     * Forces the scroller to finish so a pending run returns at once, and clears flinger so a
     * later call does nothing.
     */
    public final void cancelFling() {
        if (null != flinger) {
            flinger.cancel();
            flinger = null;
        }
    }

    // 更新并应用显示矩阵。
    public final void updateDisplayMatrix() {
        // centerImage returns false only when there is no drawable, and then listeners are not
        // notified.
        if (centerImage()) {
            notifyRectListeners(getDrawMatrix());
        }
    }


    // 校正平移，使图片在视图中居中或贴边
    public final boolean centerImage() {
        // centerImage works out one x and one y shift from the current draw rectangle and applies
        // them to suppMatrix, so calling it again on a settled image adds a zero shift; it runs
        // after every pan, scale, fling step and rebuild.
        float totalWidth;
        float totalLength;
        RectF matrixRect = getMatrixRect(getDrawMatrix()); // 获取当前绘制矩阵对应的矩形区域
        if (null == matrixRect) { // 如果无效的矩形区域
            return false; // 结束方法,返回false
        }
        float currentXTranslation = 0f; // 计算当前x方向的平移量
        float currentYTranslation = 0f; // 计算当前y方向的平移量

        int displayWidthWithPadding = getContentWidth(hostLayout); // 获取去除内边距的显示宽度
        int displayHeightWithPadding = getContentHeight(hostLayout); //获取去除内边距的显示高度
        float currentHeight = matrixRect.height();  // 获取当前矩形区域的高度
        float currentWidth1 = matrixRect.width(); // 获取当前矩形区域的宽度
        // The shape-type branch is used only before any touch, outside crop mode, and with
        // FIT_CENTER; every other state falls to the simple alignment in the else branch.
        if (!isCropShape && !isTouching && scaleType == ImageView.ScaleType.FIT_CENTER) { // 如果不是裁剪状态且未触摸过，并且当前缩放类型为适应中心
            // Relative sizes of the base image against the recorded display width and height pick
            // which axis drives the interpolation factor v.
            float originalPhotoWidth = originalWidth / displayWidth;
            float originalPhotoHeight = originalHeight / viewHeight;
            float v;
            if (originalPhotoWidth < originalPhotoHeight || isOversized) {
                // v is how far the content has grown from the base size toward the recorded
                // display size; for example content 900, originalWidth 600, displayWidth 1200
                // gives (900-600)/(1200-600) = 0.5.
                v = (displayWidthWithPadding - originalWidth) / (displayWidth - originalWidth);
            } else {
                v = (displayHeightWithPadding - originalHeight) / (viewHeight - originalHeight);
            }
            float aspectRatio = currentHeight / currentWidth1;
            // totalWidth and totalLength fit the current image's aspect into displayWidth by
            // displayHeight; for example a 1000 by 2000 area and an aspect of 1.5 give 1000 by
            // 1500.
            if (displayHeight / displayWidth > aspectRatio) {
                // 如果imageview的宽高比大于图像的宽高比
                // 图像高度限制
                totalWidth = displayWidth;
                totalLength = displayWidth * aspectRatio;
            } else {
                totalLength = displayHeight;
                totalWidth = displayHeight / aspectRatio;
            }
            // When the image is no taller than the content, FIT_START and FIT_END move it from
            // centered toward the edge offset by v times half the spare height; any other type
            // centers it exactly.
            if (currentHeight <= displayHeightWithPadding) {
                if (ShapeScaleType.FIT_START == shapeScaleType) {
                    currentYTranslation = (displayHeight - totalLength) / 2f * v - matrixRect.top; // 如果当前矩形区域的高度小于等于显示高度，则根据上、中、下位置计算当前y方向的平移量
                } else if (ShapeScaleType.FIT_END == shapeScaleType) {
                    currentYTranslation = -v * (displayHeight - totalLength) / 2f + displayHeightWithPadding - currentHeight - matrixRect.top;
                } else {
                    currentYTranslation = (displayHeightWithPadding - currentHeight) / 2f - matrixRect.top;
                }
            } else if (matrixRect.top > 0.0f) {
                // A taller image is only pulled up or down to close a gap at the top or bottom and
                // is otherwise left where the user panned it.
                currentYTranslation = -matrixRect.top;
            } else if (matrixRect.bottom < displayHeightWithPadding) {
                currentYTranslation = displayHeightWithPadding - matrixRect.bottom;
            }
            if (currentWidth1 <= displayWidthWithPadding) {
                if (ShapeScaleType.FIT_START == shapeScaleType) {
                    currentXTranslation = -matrixRect.left + ((displayWidth - totalWidth) / 2f) * v;
                } else if (ShapeScaleType.FIT_END == shapeScaleType) {
                    currentXTranslation = displayWidthWithPadding - currentWidth1 - matrixRect.left - (displayWidth - totalWidth) / 2f * v;
                } else {
                    currentXTranslation = (displayWidthWithPadding - currentWidth1) / 2f - matrixRect.left;
                }
            } else if (matrixRect.left > 0.0f) {
                currentXTranslation = -matrixRect.left;
            } else if (matrixRect.right < displayWidthWithPadding) {
                currentXTranslation = displayWidthWithPadding - matrixRect.right;
            }
        } else {
            // Plain alignment: a smaller image sits at the start, end or center according to
            // scaleType, and a larger one only has edge gaps closed; for example content 1000,
            // height 600, top 100 gives a center shift of 200-100 = 100.
            if (currentHeight <= displayHeightWithPadding) {
                switch (scaleType) {
                    case FIT_START:
                        currentYTranslation = -matrixRect.top;
                        break;
                    case FIT_END:
                        currentYTranslation = (displayHeightWithPadding - currentHeight) - matrixRect.top;
                        break;
                    default:
                        currentYTranslation = ((displayHeightWithPadding - currentHeight) / 2) - matrixRect.top;
                        break;
                }
            } else {
                if (matrixRect.top > 0.0f) {
                    currentYTranslation = -matrixRect.top;
                } else if (matrixRect.bottom < displayHeightWithPadding) {
                    currentYTranslation = displayHeightWithPadding - matrixRect.bottom;
                }

            }
            if (currentWidth1 <= displayWidthWithPadding) {
                switch (scaleType) {
                    case FIT_START:
                        currentXTranslation = -matrixRect.left;
                        break;
                    case FIT_END:
                        currentXTranslation = (displayWidthWithPadding - currentWidth1) - matrixRect.left;
                        break;
                    default:
                        currentXTranslation = ((displayWidthWithPadding - currentWidth1) / 2) - matrixRect.left;
                        break;
                }
            } else {
                if (matrixRect.left > 0.0f) {
                    currentXTranslation = -matrixRect.left;
                } else if (matrixRect.right < displayWidthWithPadding) {
                    currentXTranslation = displayWidthWithPadding - matrixRect.right;
                }
            }
        }
        // The shift goes after all earlier steps on both matrices, so it moves the image in screen
        // pixels whatever the current scale.
        suppMatrix.postTranslate(currentXTranslation, currentYTranslation);
        displayMatrix.postTranslate(currentXTranslation, currentYTranslation);
        return true;
    }

    /**
     * 已完成共享元素进入动画的页面集合
     */
    public static HashSet<String> sharedTransitionActivities = new HashSet<>();

    /**
     * Decides when isLayoutReady turns true: at once when there is no shared-element enter
     * transition or this activity's key is already recorded, otherwise once the transition ends;
     * in the FragmentActivity branch it also waits until the host is attached.
     */
    public final void setupSharedTransition() { // 设置共享过渡动画
        // The cast requires the host's context to be an Activity; any other context throws
        // ClassCastException here.
        Activity activity = (Activity) hostLayout.getContext(); // 获取上下文中的活动对象
        if (activity instanceof FragmentActivity) {
            // The activity's toString serves as the key in the static set, so all PhotoZoomer
            // instances in one activity share one entry.
            String key = activity.toString(); // 以活动的字符串表示作为键
            Transition sharedElementEnterTransition = activity.getWindow().getSharedElementEnterTransition(); // 获取共享过渡动画
            final FragmentActivity fragmentActivity = (FragmentActivity) activity;

            // Removing the key on ON_DESTROY keeps the static set from holding entries for
            // finished activities; the observer also unregisters itself.
            fragmentActivity.getLifecycle().addObserver(new LifecycleEventObserver() { // 添加生命周期事件观察者
                @Override
                public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
                    // 事件为ON_DESTROY
                    if (event == Lifecycle.Event.ON_DESTROY) {
                        sharedTransitionActivities.remove(key); // 从共享过渡动画集合中移除键
                        source.getLifecycle().removeObserver(this);  // 从生命周期事件观察者中移除观察者
                    }

                }
            });

            if (null != sharedElementEnterTransition) {
                // Once one instance has seen the enter transition end, later instances in the same
                // activity skip waiting for it.
                if (sharedTransitionActivities.contains(key)) {
                    markLayoutReadyWhenAttached();
                } else {
                    sharedElementEnterTransition.addListener(new TransitionListenerAdapter() {
                        @Override
                        public void onTransitionEnd(Transition transition) {
                            sharedTransitionActivities.add(key);
                            markLayoutReadyWhenAttached();
                        }
                    });
                }
            } else {
                markLayoutReadyWhenAttached(); // 标记容器布局已经准备好
            }
        } else {
            // Without a FragmentActivity there is no lifecycle observer, so the key is not removed
            // on destroy, and readiness is set without waiting for attachment.
            String key = activity.toString();
            Transition sharedElementEnterTransition = activity.getWindow().getSharedElementEnterTransition();
            if (null != sharedElementEnterTransition) {
                if (sharedTransitionActivities.contains(key)) {
                    isLayoutReady = true;
                } else {
                    sharedElementEnterTransition.addListener(new TransitionListenerAdapter() {
                        @Override
                        public void onTransitionEnd(Transition transition) {
                            sharedTransitionActivities.add(key);
                            isLayoutReady = true;
                        }
                    });
                }
            } else {
                isLayoutReady = true;
            }
        }
    }

    /**
     * Empty base listener so the anonymous listeners above only override onTransitionEnd; a
     * cancelled transition removes the listener, so that onTransitionEnd is then not reached
     * through it.
     */
    public static class TransitionListenerAdapter implements Transition.TransitionListener {
        @Override
        public void onTransitionStart(Transition transition) {
        }

        @Override
        public void onTransitionEnd(Transition transition) {
        }

        @Override
        public void onTransitionCancel(Transition transition) {
            // 被取消时，安全移除监听器
            transition.removeListener(this);
        }

        @Override
        public void onTransitionPause(Transition transition) {
        }

        @Override
        public void onTransitionResume(Transition transition) {
        }
    }

    /**
     * 页面水平滑动时，禁止ViewPager2手势，滑动完后恢复
     */
    public ViewPager2 viewPager; // ViewPager2 的实例，用于管理页面滑动

    /**
     * 向上查找父级中的ViewPager2
     */
    public final ViewPager2 findViewPager(View view) {
        // Walks up parent by parent until a direct ViewPager2 parent is found; it returns null at
        // the root or when the chain passes a parent that is not a View.
        if (null != view) {
            ViewParent parent = view.getParent();
            if (parent instanceof ViewPager2) {
                return (ViewPager2) parent;
            } else if (parent instanceof View) {
                return findViewPager((View) parent);
            }
        }
        return null;

    }

    /**
     * 获取ImageView在缩放水平/垂直滚动后可见的矩形。
     *
     * @return 可见的矩形。
     */
    public RectF getDisplayRect() {
        // Has a side effect: centerImage shifts suppMatrix before the rectangle is read, and the
        // returned object is the shared tempRect.
        centerImage();
        return getMatrixRect(getDrawMatrix());
    }

    // 根据矩阵获取绘制的矩形区域
    public final RectF getMatrixRect(Matrix matrix) {
        // Maps the drawable's intrinsic bounds through the given matrix; with no drawable the
        // result is null, which callers treat as "nothing to position".
        ScaleDrawable drawable = hostLayout.getDrawable();
        if (drawable != null) {
            tempRect.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            matrix.mapRect(tempRect);
            return tempRect;
        }
        return null;
    }

    // 获取绘制矩阵
    public final Matrix getDrawMatrix() {
        // Order matters: baseMatrix is applied first and suppMatrix after it, so user zoom and pan
        // act in view coordinates on the already fitted image.
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(suppMatrix);
        return drawMatrix;
    }

    // 获取内容视图的高度（减去内边距）
    public final int getContentHeight(ScaleRelativeLayout view) {
        // Height minus top and bottom padding; no floor at zero is applied.
        return view.getHeight() - view.getPaddingTop() - view.getPaddingBottom();
    }

    // 获取内容视图的宽度（减去内边距）
    public final int getContentWidth(ScaleRelativeLayout view) {
        // Uses start and end padding through PaddingHelper rather than left and right.
        return view.getWidth() - PaddingHelper.getPaddingStart(view) - PaddingHelper.getPaddingEnd(view);
    }

    /**
     * 获取suppMatrix矩阵的9个值
     *
     * @return 返回9个浮点数的数组
     */
    public float[] getMatrixValues() { // 获取矩阵的值
        // Returns the shared matrixValues buffer, so a caller that keeps it should copy it before
        // calling getScale or getMatrixValue.
        suppMatrix.getValues(matrixValues); // 获取suppMatrix的9个值
        return matrixValues; // 返回矩阵值数组
    }

    /**
     * 获取中等缩放级别。
     *
     * @return 返回中等缩放级别。
     */
    public float getMediumScale() {
        return mediumScale;
    }

    /**
     * 获取最小缩放级别。
     *
     * @return 返回最小缩放级别。
     */
    public float getMinScale() {
        return minScale;
    }

    /**
     * 获取当前缩放级别。
     *
     * @return 当前缩放级别。
     */
    public float getScale() {
        // Uses the scale-x and skew-y entries so rotation does not change the result: a scale of 2
        // gives sqrt(4+0) = 2, and the same scale turned 90 degrees gives sqrt(0+4) = 2.
        return (float) Math.sqrt((float) Math.pow(getMatrixValue(suppMatrix, Matrix.MSCALE_X), 2.0D)
                + (float) Math.pow(getMatrixValue(suppMatrix, Matrix.MSKEW_Y), 2.0D));
    }

    // 获取矩阵的值
    public final float getMatrixValue(Matrix matrix, int whichValue) {
        // Overwrites matrixValues on every call.
        matrix.getValues(matrixValues);
        return matrixValues[whichValue];
    }

    /**
     * 开始跟踪设备的方向。
     */
    public void startOrientationTracking() {
        // Disables first and then enables with orientationListener, whose callback only sets
        // needsLayoutReset.
        if (orientationHelper != null) {
            orientationHelper.disable();
            orientationHelper.enable(orientationListener);
        }
    }

    // 注册ViewPager2的页面监听器
    public final void registerPageListener() {
        // A tag on the ViewPager2 records that an unlocker callback is registered, so several
        // PhotoZoomer instances in one pager add only one.
        View view = viewPager;
        if (view == null) return;

        // A missing or false tag means no callback has been registered yet on this pager.
        Boolean userInput = (Boolean) view.getTag(R.id.media_photoview_viewPager2_userInput);
        if (userInput == null || !userInput) {
            viewPager.registerOnPageChangeCallback(new PagerInputUnlocker(viewPager));
            viewPager.setTag(R.id.media_photoview_viewPager2_userInput, true);
        }
    }

    /**
     * 内部类，用于在 ViewPager2 页面切换时强制解锁输入。
     */
    public static class PagerInputUnlocker extends ViewPager2.OnPageChangeCallback {
        public WeakReference<ViewPager2> pagerRef; // 使用弱引用避免内存泄漏

        public PagerInputUnlocker(ViewPager2 viewPager) {
            this.pagerRef = new WeakReference<>(viewPager);
        }

        // 确保输入被启用
        public final void enablePagerInput() {
            // The pager may already be cleared from the reference, in which case nothing is done.
            ViewPager2 pager = pagerRef.get();
            if (pager != null && !pager.isUserInputEnabled()) {
                pager.setUserInputEnabled(true);
            }
        }

        @Override
        public void onPageSelected(int position) {
            // Page selection re-enables pager input, undoing a disable from ACTION_POINTER_DOWN
            // whose matching up event never reached this class.
            super.onPageSelected(position);
            // 每次页面切换时解锁输入，确保输入可用性
            enablePagerInput();
        }


    }

    /**
     * 移除矩形监听器。
     *
     * @param rectListener 要移除的监听器。
     */
    public void removeRectListener(RectListener rectListener) {
        // Removes only the first matching entry if a listener was added more than once.
        rectListeners.remove(rectListener);
    }

    /**
     * 更新裁剪矩阵。
     */
    public final void updateCropMatrix() {
        // Rebuilds suppMatrix after each baseMatrix change: in crop mode it scales the saved zoom
        // and pan by how far the view has grown from the crop base size, otherwise it resets
        // suppMatrix, and then it applies rotation and re-centers.
        ShapeScaleType newShapeScaleType = null;
        ScaleDrawable drawable = hostLayout.getDrawable();
        if (drawable != null) {
            ShapeScaleType currentType = shapeScaleType;
            if (currentType == ShapeScaleType.AUTO_START_CENTER_CROP || currentType == ShapeScaleType.AUTO_END_CENTER_CROP) {
                int intrinsicWidth = drawable.getIntrinsicWidth();
                int intrinsicHeight = drawable.getIntrinsicHeight();
                // Compares the drawable's height-to-width ratio with the base one; for example
                // 1000 by 3000 against 1000 by 1000 gives 3, which with a threshold of 2 picks
                // START_CROP or END_CROP.
                float aspectRatio = (intrinsicHeight * 1f / intrinsicWidth) / (originalHeight / originalWidth);
                // 根据图像宽高比设置缩放类型
                if (aspectRatio >= cropAspectThreshold) {
                    newShapeScaleType = (currentType == ShapeScaleType.AUTO_START_CENTER_CROP) ? ShapeScaleType.START_CROP : ShapeScaleType.END_CROP;
                } else {
                    newShapeScaleType = ShapeScaleType.CENTER_CROP;
                }
            }
        }
        // 重置变换矩阵并应用裁剪
        if (isCropShape && (shapeScaleType == ShapeScaleType.START_CROP || shapeScaleType == ShapeScaleType.END_CROP || newShapeScaleType != null)) {
            // Only START_CROP, END_CROP or an AUTO type resolved above restores a saved transform;
            // other shape types in crop mode get a plain reset.
            float contentWidth = getContentWidth(hostLayout);
            float contentHeight = getContentHeight(hostLayout);
            float scaleFactor;
            // The same axis choice as centerImage: width drives the factor when the base is
            // relatively narrower or the image is oversized.
            if (cropBaseWidth / displayWidth < cropBaseHeight / viewHeight || isOversized) {
                scaleFactor = (contentWidth - cropBaseWidth) / (displayWidth - cropBaseWidth);
            } else {
                scaleFactor = (contentHeight - cropBaseHeight) / (viewHeight - cropBaseHeight);
            }
            // Clamping at 0 means a view smaller than the crop base gives the identity instead of
            // a reversed transform.
            float clampedScaleFactor = Math.max(0f, scaleFactor);
            // Example: content 800, crop base 400, displayWidth 1200 gives a factor of 0.5, so a
            // saved scale of 3 becomes 2 and a saved shift of 100 becomes 50.
            float mappedScaleX = (savedScaleX - 1f) * clampedScaleFactor + 1f;
            float mappedScaleY = (savedScaleY - 1f) * clampedScaleFactor + 1f;
            float mappedTransX = savedTransX * clampedScaleFactor;
            float mappedTransY = savedTransY * clampedScaleFactor;
            // The saved values are replayed as scale then translate, which drops any skew or
            // rotation that suppMatrix held.
            suppMatrix.reset();
            suppMatrix.postScale(mappedScaleX, mappedScaleY);
            suppMatrix.postTranslate(mappedTransX, mappedTransY);
        } else {
            // Outside crop mode every baseMatrix rebuild discards the user's zoom and pan.
            suppMatrix.reset();
        }

        // 绘制矩阵，应用旋转
        rotateBy(rotation);

        // rotateBy has already re-centered and notified; this notifies again with the same draw
        // matrix before the final centerImage.
        notifyRectListeners(getDrawMatrix());
        centerImage();
    }

    // 确保容器布局在共享过渡动画结束后标记准备完毕
    public final void markLayoutReadyWhenAttached() {
        // When the host is detached, a one-shot listener sets the flag on the next attach and
        // removes itself on either attach or detach, so a detach first means the flag is never set
        // through it.
        if (hostLayout.isAttachedToWindow()) {
            isLayoutReady = true;
        } else {
            hostLayout.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    hostLayout.removeOnAttachStateChangeListener(this);
                    isLayoutReady = true; // 容器布局时标记为准备好
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    hostLayout.removeOnAttachStateChangeListener(this);
                }
            });
        }
    }

    /**
     * 通知矩形监听器矩阵发生变化。
     *
     * @param matrix 当前绘制矩阵。
     */
    public final void notifyRectListeners(Matrix matrix) {
        // No drawable means no rectangle, so neither the layout nor any listener is updated.
        RectF matrixRect = getMatrixRect(matrix);
        if (null == matrixRect) {
            return;
        }
        // The layout and every listener receive the shared tempRect itself, which the next
        // getMatrixRect call overwrites.
        hostLayout.setImageRectF(matrixRect); // 更新ImageView的矩形

        // 通知特殊请求的监听器
        List<RectListener> listeners = new ArrayList<>();
        // The single rectListener is called first, then the list in insertion order; iterating
        // over a copy lets a listener add or remove listeners from inside onRect.
        if (rectListener != null) {
            listeners.add(rectListener);
        }
        if (!rectListeners.isEmpty()) {
            listeners.addAll(rectListeners);
        }
        if (!listeners.isEmpty()) {
            for (RectListener listener : listeners) {
                listener.onRect(matrixRect);
            }
        }

    }

    /**
     * 设置矩阵变化监听器。
     *
     * @param matrixChangedListener 矩阵变化监听器实例。
     */
    public void setMatrixChangedListener(MatrixChangedListener matrixChangedListener) {
        this.matrixChangedListener = matrixChangedListener;
    }

    /**
     * 设置点击监听器。
     *
     * @param clickListener 点击监听器实例。
     */
    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * 设置长按监听器。
     *
     * @param longClickListener 长按监听器实例。
     */
    public void setLongClickListener(View.OnLongClickListener longClickListener) {
        this.longClickListener = longClickListener;
    }


    /**
     * 设置缩放变化监听器。
     *
     * @param scaleChangeListener 缩放变化监听器。
     */
    public void setScaleChangeListener(ScaleChangeListener scaleChangeListener) {
        this.scaleChangeListener = scaleChangeListener;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Only a real change of bounds triggers a rebuild; needsLayoutReset is cleared after every
        // call either way.
        if (left != oldLeft ||
                top != oldTop ||
                right != oldRight ||
                bottom != oldBottom) {
            if (needsLayoutReset) {
                // Zeroing displayWidth forces the capture below even when isLayoutReady is false.
                displayWidth = 0; // 重置显示宽度
            }
            // Example: first layout 0,0 to 1080,1920 with displayWidth 0 records 1080 by 1920;
            // later size changes are only recorded once isLayoutReady is true, and a zero-width
            // layout is never recorded.
            if (right > left && (displayWidth == 0 || isLayoutReady)) {
                displayWidth = right - left;
                displayHeight = bottom - top;
                viewHeight = displayHeight;
            }
            // The base matrix is rebuilt from the current content size even when the recorded
            // display size was left unchanged.
            updateBaseMatrix(hostLayout.getDrawable());  // 更新基础矩阵
        }
        needsLayoutReset = false; // 重置标志
    }

    /**
     * 根据当前Drawable重新计算基础矩阵。
     */
    public void refreshImage() {
        // Lets callers rebuild after the drawable or one of the scale settings changes without
        // waiting for a layout change.
        updateBaseMatrix(hostLayout.getDrawable());  // 更新基础矩阵
    }

    /**
     * 根据当前ImageView资源计算基础矩阵。
     *
     * @param drawable ImageView显示的Drawable
     */
    public final void updateBaseMatrix(ScaleDrawable drawable) {
        // With no drawable neither matrix is touched and no listener is called.
        if (null == drawable) {
            return;
        }
        // Content size without padding is the target area for every fit below.
        float viewWidth1 = getContentWidth(hostLayout); // 获取视图宽度（减去内边距）
        float viewHeight1 = getContentHeight(hostLayout); // 获取视图高度（减去内边距）


        float displayWidth1 = drawable.getIntrinsicWidth(); // 获取Drawable的原始宽度
        float displayHeight1 = drawable.getIntrinsicHeight(); // 获取Drawable的原始高度
        baseMatrix.reset(); // 重置基础矩阵
        // componentWidth and componentHeight are the scales at which the drawable exactly fills
        // the content width or height.
        float componentWidth = viewWidth1 / displayWidth1; // 计算宽度缩放比例
        float componentHeight = viewHeight1 / displayHeight1; // 计算高度缩放比例
        // Despite its name, widthScale is the drawable's height divided by its width; widthScale2
        // divides it by the base image's height-to-width ratio.
        float widthScale = 1f * displayHeight1 / displayWidth1; // 计算宽高比
        float imageViewWidthScale = originalHeight / originalWidth;  // 计算imageView的宽高比
        float widthScale2 = widthScale / imageViewWidthScale;
        ShapeScaleType tempShapeScaleType = null;
        if (shapeScaleType == ShapeScaleType.AUTO_START_CENTER_CROP || shapeScaleType == ShapeScaleType.AUTO_END_CENTER_CROP) {

            // 图片的宽高比相对超出阈值时按起止位置裁剪，否则居中裁剪
            if (widthScale2 >= cropAspectThreshold) {
                // The same AUTO resolution as in updateCropMatrix, used here only to choose
                // translations and rectangles; shapeScaleType itself is left unchanged.
                tempShapeScaleType = shapeScaleType == ShapeScaleType.AUTO_START_CENTER_CROP ? ShapeScaleType.START_CROP : ShapeScaleType.END_CROP;
            } else {
                tempShapeScaleType = ShapeScaleType.CENTER_CROP;
            }
        }

        // CENTER keeps the drawable at natural size and centers it, except in crop mode, where it
        // is scaled by bitmap width over drawable width and divided by cropScale.
        if (scaleType == ImageView.ScaleType.CENTER) {
            if (isCropShape) {
                // flag is 1 when bitmap dimensions are unknown, which falls back to a scale of 1.
                int flag = bitmapWidth == 0 || bitmapHeight == 0 ? 1 : 0;
                // Example: bitmapWidth 2000, drawable width 1000 and cropScale 2 give 2 times 0.5
                // = 1.
                float scale = flag != 0 ? 1.0f : (float) bitmapWidth * 1.0f / displayWidth1;
                scale = scale * (1.0f / this.cropScale);
                baseMatrix.postScale(scale, scale);
                baseMatrix.postTranslate((viewWidth1 - (displayWidth1 * scale)) / 2.0f, (viewHeight1 - (displayHeight1 * scale)) / 2.0f);
            } else {
                baseMatrix.postTranslate((viewWidth1 - displayWidth1) / 2f, (viewHeight1 - displayHeight1) / 2f);
            }
        } else if (scaleType == ImageView.ScaleType.MATRIX && isCropShape) {
            // MATRIX in crop mode always covers the content; START_CROP keeps the top-left corner,
            // END_CROP aligns the bottom-right, CENTER_CROP centers, and other shape types get no
            // translation.
            float scale = Math.max(componentWidth, componentHeight);
            baseMatrix.postScale(scale, scale);
            if (shapeScaleType == ShapeScaleType.START_CROP || tempShapeScaleType == ShapeScaleType.START_CROP) {
                // A zero translate keeps the scaled image pinned at the top-left corner.
                baseMatrix.postTranslate(0.0f, 0.0f);
            } else if (shapeScaleType == ShapeScaleType.END_CROP || tempShapeScaleType == ShapeScaleType.END_CROP) {
                baseMatrix.postTranslate(viewWidth1 - (displayWidth1 * scale), viewHeight1 - (displayHeight1 * scale));
            } else if (tempShapeScaleType == ShapeScaleType.CENTER_CROP) {
                baseMatrix.postTranslate((viewWidth1 - (displayWidth1 * scale)) / 2.0f, (viewHeight1 - (displayHeight1 * scale)) / 2.0f);
            }
        } else if (scaleType == ImageView.ScaleType.CENTER_CROP) {
            // Covers the content with the larger fill scale and centers it, cropping the overflow
            // on one axis.
            float scale = Math.max(componentWidth, componentHeight);
            baseMatrix.postScale(scale, scale);
            baseMatrix.postTranslate((viewWidth1 - (displayWidth1 * scale)) / 2.0f, (viewHeight1 - (displayHeight1 * scale)) / 2.0f);
        } else if (scaleType == ImageView.ScaleType.CENTER_INSIDE) {
            float scale2;
            // In crop mode with known bitmap sizes, scale2 corrects for the difference between
            // bitmap and drawable sizes, each capped at 1 against the base size.
            if (isCropShape && bitmapWidth != 0 && bitmapHeight != 0) {
                float bitmapScale = Math.min(1.0f, Math.min(originalWidth / bitmapWidth, originalHeight / bitmapHeight));
                float drawableScale = Math.min(1.0f, Math.min(originalWidth / displayWidth1, originalHeight /
                        displayHeight1));
                scale2 = bitmapWidth * bitmapScale / (drawableScale * displayWidth1);
            } else {
                scale2 = 1.0f;
            }
            // Example: content 1080 by 1920, drawable 2160 by 1440 give 0.5 and about 1.33, so
            // scale 0.5 and the image is moved down (1920-720)/2 = 600.
            float scale = Math.min(1.0f, Math.min(componentWidth * scale2, componentHeight * scale2));
            baseMatrix.postScale(scale, scale);
            baseMatrix.postTranslate((viewWidth1 - (displayWidth1 * scale)) / 2.0f, (viewHeight1 - (displayHeight1 * scale)) / 2.0f);
        } else {
            // The remaining scale types are fitted with setRectToRect from the drawable rectangle
            // to mapRect, and the branches below only choose mapRect and may update the scale
            // limits.
            float scale3 = Math.max(componentWidth, componentHeight);
            RectF rectF = new RectF(0.0f, 0.0f, displayWidth1, displayHeight1);
            RectF mapRect;
            // Crop mode, unless isFixedScale, fits into the content area, or into a full-width
            // strip as tall as the drawable's aspect demands when the image is oversized and
            // cropped.
            if (!isFixedScale && isCropShape) {
                // 裁剪状态：超长图片按裁剪方式显示时按宽度铺满
                if (isOversized && (shapeScaleType == ShapeScaleType.START_CROP || shapeScaleType == ShapeScaleType.END_CROP
                        || tempShapeScaleType == ShapeScaleType.START_CROP || tempShapeScaleType == ShapeScaleType.END_CROP
                        || tempShapeScaleType == ShapeScaleType.CENTER_CROP)) {
                    // Height equals content width times the drawable's height-to-width ratio, so
                    // the image fills the width and runs past the bottom.
                    mapRect = new RectF(0.0f, 0.0f, viewWidth1, widthScale * viewWidth1);
                } else {
                    mapRect = new RectF(0.0f, 0.0f, viewWidth1, viewHeight1);
                }
                // 记录裁剪前的缩放比例、偏移量以及基准大小
                savedScaleX = getMatrixValue(suppMatrix, Matrix.MSCALE_X);
                // These come from suppMatrix before updateCropMatrix resets it, so the user's zoom
                // and pan can be scaled back in afterwards.
                savedScaleY = getMatrixValue(suppMatrix, Matrix.MSCALE_Y);
                savedTransX = getMatrixValue(suppMatrix, Matrix.MTRANS_X);
                savedTransY = getMatrixValue(suppMatrix, Matrix.MTRANS_Y);
                // Base size of the crop divided by cropScale; updateCropMatrix measures growth
                // from here.
                cropBaseWidth = originalWidth / cropScale;
                cropBaseHeight = originalHeight / cropScale;
            } else if (!isFixedScale && stretchToFit) {
                // 拉伸状态：先确定拉伸前后的显示区域
                if (scaleType == ImageView.ScaleType.FIT_CENTER && (displayWidth > 0.0f || cropRect == null)) {
                    // The start and end rectangles are worked out only for FIT_CENTER, and only
                    // while a display width is known or no cropRect exists yet.
                    float maxWidth = Math.max(displayWidth, viewWidth1);
                    float maxHeight = Math.max(viewHeight, viewHeight1);
                    float originalRatio = originalHeight / originalWidth;
                    // CENTER_CROP starting rectangle: the drawable's aspect stretched over the
                    // base box and centered; for example base 1000 by 1000 and ratio 2 give top
                    // -500 and bottom 1500.
                    if (shapeScaleType == ShapeScaleType.CENTER_CROP || tempShapeScaleType == ShapeScaleType.CENTER_CROP) {
                        if (widthScale > originalRatio) {
                            float scaledHeight = originalWidth * widthScale;
                            float offset = (scaledHeight - originalHeight) / 2.0f;
                            cropRect = new RectF(0.0f, -offset, originalWidth, scaledHeight - offset);
                        } else {
                            float scaledWidth = originalHeight / widthScale;
                            float offset = (scaledWidth - originalWidth) / 2.0f;
                            cropRect = new RectF(-offset, 0.0f, scaledWidth - offset, originalHeight);
                        }
                    } else if (shapeScaleType == ShapeScaleType.START_CROP || tempShapeScaleType == ShapeScaleType.START_CROP) {
                        if (widthScale > originalRatio) {
                            // START_CROP keeps the top-left corner at 0,0 and lets the extra
                            // length run down or right.
                            cropRect = new RectF(0.0f, 0.0f, originalWidth, originalWidth * widthScale);
                        } else {
                            cropRect = new RectF(0.0f, 0.0f, originalHeight / widthScale, originalHeight);
                        }
                    } else if (shapeScaleType == ShapeScaleType.END_CROP || tempShapeScaleType == ShapeScaleType.END_CROP) {
                        if (widthScale > originalRatio) {
                            float scaledHeight = originalWidth * widthScale;
                            float offset = (scaledHeight - originalHeight) / 2.0f;
                            // END_CROP doubles the centered offset so the extra length sits
                            // entirely before the start and the far edge meets the base box.
                            cropRect = new RectF(0.0f, -offset * 2.0f, originalWidth, scaledHeight - offset * 2.0f);
                        } else {
                            float scaledWidth = originalHeight / widthScale;
                            float offset = (scaledWidth - originalWidth) / 2.0f;
                            cropRect = new RectF(-offset * 2.0f, 0.0f, scaledWidth - offset * 2.0f, originalHeight);
                        }
                    } else if (shapeScaleType == ShapeScaleType.CENTER_INSIDE) {
                        // When the drawable is smaller than the base box on both axes it is
                        // centered at natural size; otherwise the whole box is used.
                        if (displayWidth1 < originalWidth && displayHeight1 < originalHeight) {
                            float offsetX = (originalWidth - displayWidth1) / 2.0f;
                            float offsetY = (originalHeight - displayHeight1) / 2.0f;
                            cropRect = new RectF(offsetX, offsetY, displayWidth1 + offsetX, displayHeight1 + offsetY);
                        } else {
                            cropRect = new RectF(0.0f, 0.0f, originalWidth, originalHeight);
                        }
                    } else if (shapeScaleType == ShapeScaleType.CENTER) {
                        cropRect = new RectF(0.0f, 0.0f, displayWidth1, displayHeight1);
                    } else {
                        cropRect = new RectF(0.0f, 0.0f, originalWidth, originalHeight);
                    }
                    // maxFitScale covers the larger of the recorded and current sizes; beyond
                    // overflowRatio times their longer side the image is treated as oversized.
                    float maxFitScale = Math.max(maxWidth / displayWidth1, maxHeight / displayHeight1);
                    if (autoFit) {
                        if (maxFitScale * displayHeight1 > overflowRatio * Math.max(maxWidth, maxHeight)) {
                            displayWidth = maxWidth;
                            // An oversized image is shown at full width with a height from its own
                            // aspect, which displayHeight records for centerImage.
                            displayHeight = maxWidth * widthScale;
                            isOversized = true;
                        } else {
                            if (widthScale > 1.0f) {
                                // Very tall images (twice the height when covering) get a medium
                                // scale that makes them fill the width on double tap; very wide
                                // images below get the mirrored ratio.
                                if (scale3 * displayHeight1 > maxHeight * 2.0f) {
                                    minScale = 1.0f;
                                    mediumScale = (componentWidth / componentHeight);
                                    if (!isCustomScale) {
                                        maxScale = mediumScale * 1.5f;
                                    }
                                }
                            } else if (scale3 * displayWidth1 > maxWidth * 2.0f) {
                                minScale = 1.0f;
                                mediumScale = (componentHeight / componentWidth);
                                if (!isCustomScale) {
                                    maxScale = mediumScale * 1.5f;
                                }
                            }
                            // The recorded display size grows to the larger of the recorded and
                            // current sizes, so it never shrinks in this path.
                            displayWidth = maxWidth;
                            displayHeight = maxHeight;
                        }
                    } else {
                        displayWidth = maxWidth;
                        displayHeight = maxHeight;
                    }
                }
                // 按当前视图尺寸在拉伸前后的显示区域之间插值
                if (scaleType == ImageView.ScaleType.FIT_CENTER && cropRect != null && originalWidth != 0.0f && originalHeight != 0.0f) {
                    float progress;
                    // progress is how far the view has grown from the base size toward the display
                    // size; for example content 900, originalWidth 600, displayWidth 1200 give
                    // 0.5.
                    if (originalWidth / displayWidth < originalHeight / viewHeight || isOversized) {
                        progress = (viewWidth1 - originalWidth) / (displayWidth - originalWidth);
                    } else {
                        progress = (viewHeight1 - originalHeight) / (viewHeight - originalHeight);
                    }
                    float cropWidth = cropRect.width();
                    float cropHeight = cropRect.height();
                    // Interpolates from the starting cropRect to the full display size; with a
                    // cropRect width of 600 and progress 0.5 the target width is 900.
                    float targetWidth = cropWidth + (displayWidth - cropWidth) * progress;
                    float targetHeight = cropHeight + (displayHeight - cropHeight) * progress;
                    float offsetX = (targetWidth - viewWidth1) / 2.0f;
                    float offsetY = (targetHeight - viewHeight1) / 2.0f;
                    if (isOversized) {
                        // For oversized images the vertical offset fades to 0 as progress reaches
                        // 1, so the image top aligns with the view top.
                        offsetY -= progress * offsetY;
                    }
                    // FIT_XY shrinks mapRect from the content size toward the aspect-fitted
                    // display size as progress grows, or grows its height toward displayHeight
                    // when oversized.
                    if (shapeScaleType == ShapeScaleType.FIT_XY) {
                        float fitHeight;
                        float fitWidth;
                        if (displayHeight / displayWidth > widthScale) {
                            fitHeight = widthScale * displayWidth;
                            fitWidth = displayWidth;
                        } else {
                            fitWidth = displayHeight / widthScale;
                            fitHeight = displayHeight;
                        }
                        float mapHeight = isOversized ? viewHeight1 + progress * (displayHeight - viewHeight1)
                                : viewHeight1 - progress * displayHeight * (1.0f - fitHeight / displayHeight);
                        mapRect = new RectF(0.0f, 0.0f, viewWidth1 - displayWidth * progress * (1.0f - fitWidth / displayWidth), mapHeight);
                    } else if (shapeScaleType != ShapeScaleType.START_CROP && tempShapeScaleType != ShapeScaleType.START_CROP) {
                        // Centered target for most shape types, the doubled offset for END_CROP,
                        // and the top-left anchor in the else branch for START_CROP.
                        mapRect = shapeScaleType != ShapeScaleType.END_CROP && tempShapeScaleType != ShapeScaleType.END_CROP
                                ? new RectF(-offsetX, -offsetY, targetWidth - offsetX, targetHeight - offsetY)
                                : new RectF(-offsetX * 2.0f, -offsetY * 2.0f, targetWidth - offsetX * 2.0f,
                                targetHeight - offsetY * 2.0f);
                    } else {
                        mapRect = new RectF(0.0f, 0.0f, targetWidth, targetHeight);
                    }
                } else {
                    // Without a cropRect or a base size, the stretch path falls back to the plain
                    // content area.
                    mapRect = new RectF(0.0f, 0.0f, viewWidth1, viewHeight1);
                }
            } else if (autoFit) {
                // Same overflow test as checkImageOverflow; for example drawable 1000 by 4000,
                // view 1000 by 2000 and overflowRatio 1 give 4000 > 2000, so mapRect becomes 1000
                // by 4000.
                float ratio = displayHeight1 * scale3;
                float viewThreshold = Math.max(viewWidth1, viewHeight1) * overflowRatio;
                if (ratio > viewThreshold) {
                    // An oversized image keeps its aspect at full view width instead of fitting
                    // inside the view.
                    mapRect = new RectF(0.0f, 0.0f, viewWidth1, viewWidth1 * widthScale);
                    isOversized = true;
                } else {
                    if (widthScale > 1.0f) {
                        // With overflowRatio 3, a 1000 by 1500 drawable in a 1000 by 600 view is
                        // not oversized, but 1500 > 1200, so mediumScale = 1/0.4 = 2.5 and
                        // maxScale becomes 3.75 unless it is custom.
                        if (ratio > viewHeight1 * 2) {
                            minScale = 1.0f;
                            mediumScale = (componentWidth / componentHeight);
                            if (!isCustomScale) {
                                maxScale = mediumScale * 1.5f;
                            }
                        }
                    } else if (scale3 * displayWidth1 > 2 * viewWidth1) {
                        minScale = 1.0f;
                        mediumScale = (componentHeight / componentWidth);
                        if (!isCustomScale) {
                            maxScale = mediumScale * 1.5f;
                        }
                    }
                    mapRect = new RectF(0.0f, 0.0f, viewWidth1, viewHeight1);
                }
            } else {
                mapRect = new RectF(0.0f, 0.0f, viewWidth1, viewHeight1);
            }
            // Only the integer part counts: 90 and 270 give 90, 180 gives 0, and -90 gives -90,
            // which is also non-zero.
            int rotation1 = ((int) rotation) % 180;
            if ((rotation1 != 0)) {
                // A quarter-turned image is fitted with its width and height swapped, because
                // suppMatrix rotates it after the fit.
                rectF = new RectF(0.0f, 0.0f, displayHeight1, displayWidth1);
            }
            // Only the FIT_* scale types set baseMatrix here; any other type leaves it as the
            // identity from reset.
            switch (scaleType) {
                case FIT_CENTER:
                    if (shapeScaleType == ShapeScaleType.FIT_XY && (this.originalWidth != 0.0f &&
                            this.originalHeight != 0.0f)) {
                        // FIT_XY stretches with FILL while the content is still smaller than the
                        // recorded display size, and switches to an aspect-keeping CENTER fit once
                        // it is not.
                        if (viewWidth1 < this.displayWidth || viewHeight1 < this.displayHeight) {
                            baseMatrix.setRectToRect(rectF, mapRect, Matrix.ScaleToFit.FILL);
                        } else {
                            baseMatrix.setRectToRect(rectF, mapRect, Matrix.ScaleToFit.CENTER);
                        }
                    } else {
                        baseMatrix.setRectToRect(rectF, mapRect, Matrix.ScaleToFit.CENTER);
                    }
                    break;
                case FIT_START:
                    baseMatrix.setRectToRect(rectF, mapRect, Matrix.ScaleToFit.START);
                    break;
                case FIT_END:
                    baseMatrix.setRectToRect(rectF, mapRect, Matrix.ScaleToFit.END);
                    break;
                case FIT_XY:
                    baseMatrix.setRectToRect(rectF, mapRect, Matrix.ScaleToFit.FILL);
                    break;
                default:
                    break;
            }
        }

        // Always followed by updateCropMatrix, so every rebuild also resets or replays suppMatrix
        // and notifies rect listeners.
        updateCropMatrix();
        // The matrix listener is not told about rebuilds in crop mode.
        if (matrixChangedListener != null && !isCropShape) {
            matrixChangedListener.onMatrixChanged();
        }
    }

    /**
     * 检查资源是否超出上限
     */
    public void checkImageOverflow() {
        // Runs the same overflow and medium-scale checks as updateBaseMatrix's autoFit branch
        // without touching any matrix, and only ever sets isOversized to true.
        ScaleDrawable drawable = hostLayout.getDrawable();
        if (null == drawable) {
            return;
        }
        float contentWidth = getContentWidth(hostLayout);
        float contentHeight = getContentHeight(hostLayout);
        float intrinsicWidth = drawable.getIntrinsicWidth();
        float intrinsicHeight = drawable.getIntrinsicHeight();
        float componentWidth = contentWidth / intrinsicWidth;
        float componentHeight = contentHeight / intrinsicHeight;
        float widthScale = 1f * intrinsicHeight / intrinsicWidth;
        float maxDisplayScale = Math.max(componentWidth, componentHeight);

        if (autoFit) {
            // Example: drawable 500 by 2000, content 1000 by 1600 give a covering scale of 2, so
            // 4000 > 1600 and the image is oversized.
            float ratio = intrinsicHeight * maxDisplayScale;
            float viewThreshold = Math.max(contentWidth, contentHeight) * overflowRatio;
            if (ratio > viewThreshold) {
                isOversized = true;
            } else {
                if (widthScale > 1.0f) {
                    if (ratio > contentHeight * 2) {
                        minScale = 1.0f;
                        mediumScale = (componentWidth / componentHeight);
                        if (!isCustomScale) {
                            maxScale = mediumScale * 1.5f;
                        }
                    }
                } else if (maxDisplayScale * intrinsicWidth > 2 * contentWidth) {
                    minScale = 1.0f;
                    mediumScale = (componentHeight / componentWidth);
                    if (!isCustomScale) {
                        maxScale = mediumScale * 1.5f;
                    }
                }
            }
        }
    }


    /**
     * 执行缩放动画。
     */
    public class ZoomAnimator implements Runnable {
        /**
         * ZoomAnimator is posted once and then reposts itself each animation frame until the
         * interpolated progress reaches 1.
         */
        public final float targetScale; // 目标缩放级别
        public final float focusX; // 缩放中心的X坐标
        public final float focusY; // 缩放中心的Y坐标
        public final long startTime; // 动画开始时间
        public final float startScale; // 动画开始时的缩放级别

        /**
         * startTime is taken at construction, so any delay before the first run shortens the
         * animation that remains visible.
         */
        public ZoomAnimator(float startScale, float targetScale, float focusX, float focusY) {
            this.focusX = focusX; // 初始化缩放中心的X坐标
            this.focusY = focusY; // 初始化缩放中心的Y坐标
            startTime = System.currentTimeMillis(); // 记录动画开始时间
            this.startScale = startScale; // 记录动画开始时的缩放级别
            this.targetScale = targetScale; // 记录目标缩放级别
        }

        // 计算当前的缩放插值进度
        public final float getProgress() {
            // Clamped at 1 so the final frame lands on the target; for example 100 ms into 200 ms
            // gives 0.5 before interpolation.
            float progress = Math.min(1f, (System.currentTimeMillis() - startTime) * 1f / zoomDurationMs);
            return interpolator.getInterpolation(progress);
        }

        @Override
        public void run() {
            float result;
            float progress = getProgress();
            float scale = startScale + (targetScale - startScale) * progress;
            // The callback expects a relative factor: target 1.5 with current 1.2 gives 1.25.
            result = (scale / getScale());
            // Going through the pinch callback means its maxScale guard, the scale listener and
            // re-centering all apply to animated zooms too.
            gestureListener.setMotorEnabled(false, result, focusX, focusY);
            // No repost on the frame where progress reaches 1, which ends the animation.
            if (progress < 1f) { // 动画未完成，继续执行
                ViewCompat.postOnAnimation(hostLayout, this);
            }
        }
    }

    // 处理投掷手势的内部类
    public class FlingRunnable implements Runnable {

        /**
         * Fling positions are kept as the negated image offset, so scroller coordinates grow as
         * the image moves left or up.
         */
        public final OverScroller scroller;
        public int lastX;
        public int lastY;

        public FlingRunnable(Context context) {
            scroller = new OverScroller(context);
        }

        // 取消投掷动画
        public void cancel() {
            // A finished scroller makes the next run return without reposting.
            scroller.forceFinished(true); // Forcefully finish the scroller
        }

        // 启动投掷动画
        public void fling(int viewWidth, int viewHeight, int velocityX, int velocityY) {
            // getDisplayRect re-centers first, so bounds start from a settled position.
            RectF rect = getDisplayRect(); // 获取显示矩形
            if (rect == null) {
                return;
            }

            // Example: rectangle left -100, width 1500 and view 1000 give startX 100 with range 0
            // to 500; an image no wider than the view is locked at startX.
            int startX = Math.round(-rect.left);
            int minX, maxX, minY, maxY;

            if (viewWidth < rect.width()) {
                maxX = Math.round(rect.width() - viewWidth);
                minX = 0;
            } else {
                // Equal bounds lock that axis so the fling only moves the other.
                minX = maxX = startX;
            }

            int startY = Math.round(-rect.top);
            if (viewHeight < rect.height()) {
                maxY = Math.round(rect.height() - viewHeight);
                minY = 0;
            } else {
                minY = maxY = startY;
            }

            lastX = startX; // 更新最后X坐标
            lastY = startY; // 更新最后Y坐标

            // 启动滚动器
            if (startX != maxX || startY != maxY) {
                // The scroller is not started when both start values equal their maximums, and run
                // then returns at once.
                scroller.fling(startX, startY, velocityX, velocityY, minX, maxX, minY, maxY, 0, 0);
            }
        }

        @Override
        public void run() {
            // Lets a cancelled or finished fling stop without touching the matrices.
            if (scroller.isFinished()) {
                return; // Nothing to do if the scroller is finished
            }

            if (scroller.computeScrollOffset()) { // 计算新的滚动进度
                int newX = scroller.getCurrX();
                int newY = scroller.getCurrY();
                // Scroller values are negated offsets, so the change is applied as last minus new;
                // centerImage then clamps any overshoot at the edges.
                suppMatrix.postTranslate(lastX - newX, lastY - newY); // 更新suppMatrix矩阵
                displayMatrix.postTranslate(lastX - newX, lastY - newY);
                updateDisplayMatrix(); // 更新显示矩阵
                lastX = newX; // 更新最后X坐标
                lastY = newY; // 更新最后Y坐标
                // Reposted only while computeScrollOffset reports motion.
                ViewCompat.postOnAnimation(hostLayout, this); // 继续在下一个动画帧中执行此方法
            }
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent ev) {
        // Order per event: pager input and snap-back by action, then dragScaleDetector, then
        // gestureDetector, so taps are seen after pinch and drag.
        boolean handled = false;
        // Set before the enable check, so even an ignored touch switches centerImage to its plain
        // branch.
        isTouching = true;

        // 检查是否启用触摸或可绘制是否准备就绪
        if (!isTouchEnabled || !DrawableChecker.isDrawableReady((ScaleRelativeLayout) v)) {
            // DrawableChecker decides whether the host has a usable drawable; without one the
            // event is not consumed.
            return false;
        }

        // 处理不同类型的触摸事件
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A new gesture starts with paging allowed, and the parent is told not to
                // intercept until setLinearLimits decides otherwise.
                setPagerInputEnabled(true); // 启用ViewPager输入
                ViewParent parent = v.getParent();
                if (parent != null) {
                    parent.requestDisallowInterceptTouchEvent(true); // 禁止父视图拦截触摸事件
                }
                // Stops any running fling so the finger takes over where the image is.
                cancelFling(); // 取消可能的快速滑动手势
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // When the gesture ends, paging is re-enabled and the scale snaps back into range.
                setPagerInputEnabled(true); // 启用ViewPager输入
                // 处理缩放逻辑
                if (getScale() < minScale) {
                    // Below minScale, the animation returns to minScale around the image center,
                    // for example from 0.8 to 1.
                    RectF rect = getDisplayRect(); // 获取显示矩形
                    if (null != rect) {
                        handled = true;
                        // The start scale is read when the animator is built; posting runs it
                        // after this event.
                        v.post(new ZoomAnimator(getScale(), minScale, rect.centerX(), rect.centerY()));
                    }
                } else if (getScale() > mediumScale) {
                    RectF rect = getDisplayRect();
                    if (null != rect) {
                        handled = true;
                        // Above mediumScale, the animation returns to mediumScale around the last
                        // pinch focus, for example from 2.5 to 2.
                        v.post(new ZoomAnimator(getScale(), mediumScale, lastFocusX, lastFocusY));
                    }
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // A second finger disables paging so the pager cannot take a pinch.
                setPagerInputEnabled(false); // 禁用ViewPager输入
                break;
        }

        // 处理拖动和缩放事件
        if (dragScaleDetector != null) {
            // Flags read before and after the event, so isIdle is false if either side of this
            // event involved scaling or dragging.
            boolean wasScaling = dragScaleDetector.isScaling(); // 是否正在缩放
            boolean wasDragging = dragScaleDetector.isDragging(); // 是否正在拖动

            // This value replaces any handled flag set by the snap-back branch above.
            handled = dragScaleDetector.onTouchEvent(ev);

            boolean notScaling = !wasScaling && !dragScaleDetector.isScaling();
            boolean notDragging = !wasDragging && !dragScaleDetector.isDragging();
            isIdle = notScaling && notDragging;
        }

        // 处理其他手势事件
        if (gestureDetector != null && gestureDetector.onTouchEvent(ev)) {
            // A consumed tap, double tap or long-press event also marks the touch as handled.
            handled = true;
        }

        return handled;
    }

    /**
     * 设置ViewPager是否启用输入。
     *
     * @param enabled 如果为true，则启用ViewPager输入；如果为false，则禁用ViewPager输入。
     */
    public final void setPagerInputEnabled(boolean enabled) {
        // Only calls into the pager when the state actually changes.
        if (viewPager != null && viewPager.isUserInputEnabled() != enabled) {
            viewPager.setUserInputEnabled(enabled);
        }
    }

    /**
     * 设置suppMatrix矩阵的9个值。
     *
     * @param matrixValues 要设置的矩阵值数组
     */
    public void setSuppMatrixValues(float[] matrixValues) { // 设置矩阵的值
        // The nine values replace the whole user transform, and updateDisplayMatrix may shift it
        // at once to keep it centered or at an edge.
        suppMatrix.setValues(matrixValues); // 将传入的矩阵值设置为suppMatrix
        displayMatrix.setValues(matrixValues);
        updateDisplayMatrix(); // 应用变换
    }

    /**
     * 停止对设备方向的跟踪。
     */
    public void stopOrientationTracking() {
        // Only disables the helper; startOrientationTracking turns it back on.
        if (orientationHelper != null) {
            orientationHelper.disable(); // 停止方向跟踪
        }
    }

    /**
     * 根据当前的矩阵进行旋转操作。
     *
     * @param degrees 旋转的角度（以度为单位）
     */
    public void rotateBy(float degrees) {
        // 应用旋转角度，取360度的余数
        suppMatrix.postRotate(degrees % 360);
        // The rotation is about the origin after any existing transform; updateDisplayMatrix then
        // moves the rotated image back into place and notifies listeners.
        updateDisplayMatrix();
    }

    /**
     * 缩放到指定的比例级别。
     *
     * @param scale 缩放比例
     * @param focusX 缩放的中心点X坐标
     * @param focusY 缩放的中心点Y坐标
     * @param animate 是否使用动画效果
     */

    public void zoomTo(float scale, float focusX, float focusY, boolean animate) {
        // Outside [minScale, maxScale] this throws.
        if (scale < minScale || scale > maxScale) {
            // The bounds are the current minScale and maxScale, which the autoFit paths may have
            // changed.
            throw new IllegalArgumentException("Scale must be within the range of minScale and maxScale");
        }

        if (!animate) {
            // setScale replaces suppMatrix outright, so existing pan and rotation are dropped; the
            // result is then re-centered.
            suppMatrix.setScale(scale, scale, focusX, focusY); // 设置缩放变换
            displayMatrix.setScale(scale, scale, focusX, focusY);
            updateDisplayMatrix(); // 应用变换
        } else {
            // The animation starts from the current scale and works through relative steps, so pan
            // and rotation are kept.
            hostLayout.post(new ZoomAnimator(getScale(), scale, focusX, focusY)); // 执行缩放动画
        }
    }
}
