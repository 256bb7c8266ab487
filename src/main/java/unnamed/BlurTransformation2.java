package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.renderscript.RSRuntimeException;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

import java.security.MessageDigest;

import jp.wasabeef.glide.transformations.BitmapTransformation;
import jp.wasabeef.glide.transformations.internal.FastBlur;
import jp.wasabeef.glide.transformations.internal.RSBlur;

public class BlurTransformation2 extends BitmapTransformation {
    private static final int DEFAULT_RADIUS = 25;
    private static final int DEFAULT_SAMPLING = 1;
    /**
     * Part of the disk cache key, along with radius and sampling. Changing any of them invalidates
     * cached blurred bitmaps.
     */
    private static final String VERSION = "jp.wasabeef.glide.transformations.BlurTransformation.1";
    public final int radius;
    public final int sampling;

    @Override
    public Bitmap transform(@NonNull Context context, @NonNull BitmapPool bitmapPool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        int width = toTransform.getWidth();
        int height = toTransform.getHeight();
        // Downscales before blurring. With sampling 4, a 400x300 source becomes 100x75. Sampling
        // must not be zero. outWidth and outHeight are ignored.
        Bitmap bitmap = bitmapPool.get(width / this.sampling, height / this.sampling, Bitmap.Config.ARGB_8888);
        bitmap.setDensity(toTransform.getDensity());
        Canvas canvas = new Canvas(bitmap);
        canvas.scale(1.0f / this.sampling, 1.0f / this.sampling);
        Paint paint = new Paint();
        // 2 is Paint.FILTER_BITMAP_FLAG, which gives smoothed scaling during the downscale draw.
        paint.setFlags(2);
        canvas.drawBitmap(toTransform, 0.0f, 0.0f, paint);
        try {
            // If RenderScript throws, the blur falls back to the Java implementation on the same
            // bitmap.
            return RSBlur.blur(context, bitmap, this.radius);
        } catch (RSRuntimeException unused) {
            return FastBlur.blur(bitmap, this.radius, true);
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof BlurTransformation2) {
            BlurTransformation2 blurTransformation2 = (BlurTransformation2) obj;
            return blurTransformation2.radius == this.radius && blurTransformation2.sampling == this.sampling;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Like equals, this depends only on radius and sampling. Keep both in step with
        // updateDiskCacheKey.
        return 737513610 + (this.radius * 1000) + (this.sampling * 10);
    }

    public String toString() {
        return "BlurTransformation(radius=" + this.radius + ", sampling=" + this.sampling + ")";
    }

    public BlurTransformation2() {
        this(DEFAULT_RADIUS, DEFAULT_SAMPLING);
    }

    public BlurTransformation2(int radius, int sampling) {
        this.radius = radius;
        this.sampling = sampling;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update((VERSION + this.radius + this.sampling).getBytes(Key.CHARSET));
    }
}
