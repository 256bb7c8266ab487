// Stand-in for BlurView (com.github.Dimezis:BlurView 2.0.x, served only by JitPack). Only the
// members the app calls: a FrameLayout that draws a blurred copy of the root view behind itself.
package eightbitlab.com.blurview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class BlurView extends FrameLayout implements BlurViewFacade {

    @Nullable
    private ViewGroup rootView;
    @Nullable
    private BlurAlgorithm algorithm;
    private float blurRadius = 16f;
    private int overlayColor;
    private boolean blurEnabled = true;
    private boolean autoUpdate = true;
    private boolean capturing;
    @Nullable
    private Bitmap captured;
    @Nullable
    private Bitmap blurred;
    @Nullable
    private Canvas captureCanvas;
    private final int[] rootLocation = new int[2];
    private final int[] ownLocation = new int[2];

    // Before each frame the blur is taken again for the draw that follows; asking for another
    // frame from here would draw frame after frame for good.
    private final ViewTreeObserver.OnPreDrawListener preDrawListener = () -> {
        if (autoUpdate) updateBlur();
        return true;
    };

    public BlurView(Context context) {
        super(context);
        setWillNotDraw(false);
    }

    public BlurView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    public BlurView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
    }

    /** Blurs what rootView draws behind this view, with the given algorithm. */
    public BlurViewFacade setupWith(@NonNull ViewGroup rootView, @NonNull BlurAlgorithm algorithm) {
        detachListener();
        if (this.algorithm != null && this.algorithm != algorithm) this.algorithm.destroy();
        this.rootView = rootView;
        this.algorithm = algorithm;
        captured = null;
        blurred = null;
        if (isAttachedToWindow()) attachListener();
        return this;
    }

    @Override
    public BlurViewFacade setBlurEnabled(boolean enabled) {
        blurEnabled = enabled;
        invalidate();
        return this;
    }

    @Override
    public BlurViewFacade setBlurAutoUpdate(boolean enabled) {
        autoUpdate = enabled;
        return this;
    }

    @Override
    public BlurViewFacade setBlurRadius(float radius) {
        blurRadius = radius;
        return this;
    }

    @Override
    public BlurViewFacade setOverlayColor(int overlayColor) {
        this.overlayColor = overlayColor;
        invalidate();
        return this;
    }

    private void updateBlur() {
        ViewGroup root = rootView;
        BlurAlgorithm blur = algorithm;
        if (root == null || blur == null || !blurEnabled || getWidth() == 0 || getHeight() == 0) return;
        float scale = blur.scaleFactor();
        int w = Math.max(1, (int) Math.ceil(getWidth() / scale));
        int h = Math.max(1, (int) Math.ceil(getHeight() / scale));
        if (captured == null || captured.getWidth() != w || captured.getHeight() != h) {
            captured = Bitmap.createBitmap(w, h, blur.getSupportedBitmapConfig());
            captureCanvas = new Canvas(captured);
        }
        root.getLocationOnScreen(rootLocation);
        getLocationOnScreen(ownLocation);
        Canvas canvas = captureCanvas;
        captured.eraseColor(Color.TRANSPARENT);
        canvas.save();
        canvas.scale(1f / scale, 1f / scale);
        canvas.translate(rootLocation[0] - ownLocation[0], rootLocation[1] - ownLocation[1]);
        capturing = true;
        try {
            root.draw(canvas);
        } finally {
            capturing = false;
            canvas.restore();
        }
        Bitmap source = blur.canModifyBitmap() ? captured : captured.copy(captured.getConfig(), true);
        blurred = blur.blur(source, blurRadius);
    }

    @Override
    public void draw(Canvas canvas) {
        // While the root is being captured this view draws nothing, so it does not blur itself.
        if (capturing) return;
        Bitmap bitmap = blurred;
        BlurAlgorithm blur = algorithm;
        if (blurEnabled && bitmap != null && blur != null) {
            canvas.save();
            float scale = blur.scaleFactor();
            canvas.scale(scale, scale);
            blur.render(canvas, bitmap);
            canvas.restore();
            if (overlayColor != 0) canvas.drawColor(overlayColor);
        }
        super.draw(canvas);
    }

    private void attachListener() {
        if (rootView != null) rootView.getViewTreeObserver().addOnPreDrawListener(preDrawListener);
    }

    private void detachListener() {
        if (rootView != null) rootView.getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attachListener();
    }

    @Override
    protected void onDetachedFromWindow() {
        detachListener();
        if (algorithm != null) algorithm.destroy();
        super.onDetachedFromWindow();
    }
}
