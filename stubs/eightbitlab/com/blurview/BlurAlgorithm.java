// Stand-in for BlurView (com.github.Dimezis:BlurView 2.0.x, served only by JitPack). Only the
// members the app calls: a FrameLayout that draws a blurred copy of the root view behind itself.
package eightbitlab.com.blurview;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import androidx.annotation.NonNull;

public interface BlurAlgorithm {

    /** Blurs the bitmap (in place when canModifyBitmap()) and returns the result. */
    Bitmap blur(@NonNull Bitmap bitmap, float blurRadius);

    void destroy();

    boolean canModifyBitmap();

    @NonNull
    Bitmap.Config getSupportedBitmapConfig();

    /** How much smaller than the view the captured bitmap is. */
    float scaleFactor();

    /** Draws the blurred bitmap, already scaled to the captured size. */
    void render(@NonNull Canvas canvas, @NonNull Bitmap bitmap);
}
