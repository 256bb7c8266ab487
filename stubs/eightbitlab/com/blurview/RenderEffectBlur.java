// Stand-in for BlurView (com.github.Dimezis:BlurView 2.0.x, served only by JitPack). Only the
// members the app calls: a FrameLayout that draws a blurred copy of the root view behind itself.
package eightbitlab.com.blurview;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RenderEffect;
import android.graphics.RenderNode;
import android.graphics.Shader;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

/** Blurs at draw time with a RenderEffect (API 31+); blur() only records the radius. */
@RequiresApi(31)
public class RenderEffectBlur implements BlurAlgorithm {

    private final RenderNode node = new RenderNode("BlurViewNode");
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private float lastRadius = -1f;
    private int width;
    private int height;

    @Override
    public Bitmap blur(@NonNull Bitmap bitmap, float blurRadius) {
        if (blurRadius != lastRadius) {
            lastRadius = blurRadius;
            node.setRenderEffect(blurRadius > 0f
                    ? RenderEffect.createBlurEffect(blurRadius, blurRadius, Shader.TileMode.MIRROR)
                    : null);
        }
        if (bitmap.getWidth() != width || bitmap.getHeight() != height) {
            width = bitmap.getWidth();
            height = bitmap.getHeight();
            node.setPosition(0, 0, width, height);
        }
        Canvas recording = node.beginRecording();
        recording.drawBitmap(bitmap, 0f, 0f, paint);
        node.endRecording();
        return bitmap;
    }

    @Override
    public void destroy() {
        node.discardDisplayList();
    }

    @Override
    public boolean canModifyBitmap() {
        return true;
    }

    @NonNull
    @Override
    public Bitmap.Config getSupportedBitmapConfig() {
        return Bitmap.Config.ARGB_8888;
    }

    @Override
    public float scaleFactor() {
        return 4f;
    }

    @Override
    public void render(@NonNull Canvas canvas, @NonNull Bitmap bitmap) {
        if (canvas.isHardwareAccelerated()) {
            canvas.drawRenderNode(node);
        } else {
            canvas.drawBitmap(bitmap, 0f, 0f, paint);
        }
    }
}
