/*
 * Glide bitmap transformation that redraws an image with rounded corners. The radius is given in
 * dp, 4 by default, and converted to pixels once, at construction. transform ignores the requested
 * output size and returns a bitmap the size of the input, taken from the BitmapPool or newly
 * created. Equality, the hash code and the disk cache key all derive from the pixel radius, so
 * transforms with the same radius share cached results.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.jaltabex.lxy.core.Global;

import java.security.MessageDigest;

public class RoundCornerTransform extends BitmapTransformation {

    public float cornerRadius = 0;

    public RoundCornerTransform() {
        this(4);
    }

    public RoundCornerTransform(int dp) {
        cornerRadius = DensityUtil.dp2px(Global.getAppShared().getApplication(), dp);
    }

    @Override
    public Bitmap transform(BitmapPool pool, Bitmap toTransform, int arg2, int arg3) {
        return roundBitmap(pool, toTransform);
    }

    @Override
    public void updateDiskCacheKey(MessageDigest digest) {
        // Putting the radius in the key gives each radius its own disk-cache entry; it agrees with
        // equals and hashCode, which also use only the radius.
        digest.update(("com.jaltabex.glide.transform.RoundTransform_" + cornerRadius).getBytes());
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof RoundCornerTransform) {
            RoundCornerTransform that = (RoundCornerTransform) o;
            return this.cornerRadius == that.cornerRadius;
        }
        return false;
    }

    @Override
    public int hashCode() {
        return ("com.jaltabex.glide.transform.RoundTransform_" + cornerRadius).hashCode();
    }

    public final Bitmap roundBitmap(BitmapPool pool, Bitmap bitmap) {
        // A null input returns null without touching the pool.
        if (null == bitmap) {
            return null;
        }

        // The pool is asked for an ARGB_8888 bitmap of the source size, which keeps transparent
        // corners possible; a null result falls back to a new bitmap.
        Bitmap poolBitmap = pool.get(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        if (null == poolBitmap) {
            poolBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        }

        // modify canvas
        Canvas canvas = new Canvas(poolBitmap);
        Paint paint = new Paint();
        // With CLAMP tiling and the shader anchored at the origin, the source is painted pixel for
        // pixel, and drawRoundRect over the full bounds leaves the four corners unpainted;
        // anti-aliasing smooths the curves.
        BitmapShader shader = new BitmapShader(bitmap, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP);
        paint.setShader(shader);
        paint.setAntiAlias(true);

        RectF rect = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);

        return poolBitmap;
    }
}
