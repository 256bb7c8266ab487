package unnamed;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import java.io.Closeable;
import java.io.FileInputStream;
import java.io.InputStream;

public class BitmapDecodeUtils {
    public static void closeQuietly(@Nullable Closeable closeable) {
        // The instanceof test also rejects null, so null input does nothing. Errors from close are
        // ignored.
        if (closeable instanceof Closeable) {
            try {
                closeable.close();
            } catch (Exception unused) {
            }
        }
    }

    /**
     * Odd sizes are first rounded up to even. Example: 4000x3000 gives a ratio of 0.75 and a max
     * below 4990, so the result is 2.
     */
    public static int calculateSampleSize(int i, int i2) {
        if (i % 2 == 1) {
            i++;
        }
        if (i2 % 2 == 1) {
            i2++;
        }
        int max = Math.max(i, i2);
        float min = (float) Math.min(i, i2) / max;
        if (min <= 1.0f && min > 0.5625d) {
            if (max < 1664) {
                return 1;
            }
            if (max < 4990) {
                return 2;
            }
            // A max above 4990 and below 10240 gives 4. Otherwise the result is max/1280, for
            // example 12800 gives 10.
            return (max <= 4990 || max >= 10240) ? max / 1280 : 4;
        } else if (min <= 0.5625d && min > 0.5d) {
            int i4 = max / 1280;
            return i4 != 0 ? i4 : 1;
        } else {
            // This amounts to ceil(max * min / 1280). For 6000x1000 that is 6000 / 7680 = 0.78,
            // which rounds up to 1.
            return (int) Math.ceil(max / (1280.0d / min));
        }
    }

    /**
     * Reads only the bounds, so no pixels are allocated. The result stays {0, 0} when opening the
     * stream throws.
     */
    public static int[] getImageSize(Context context, String str) {
        int[] iArr = new int[2];
        InputStream inputStream = null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            if (isContentUri(str)) {
                inputStream = openUriStream(context, Uri.parse(str));
            } else if (isAssetPath(str)) {
                inputStream = context.getResources().getAssets().open(str.substring(22));
            } else {
                inputStream = new FileInputStream(stripFileScheme(str));
            }
            BitmapFactory.decodeStream(inputStream, null, options);
            iArr[0] = options.outWidth;
            iArr[1] = options.outHeight;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeQuietly(inputStream);
        }
        return iArr;
    }

    /**
     * Returns "" when the type cannot be read.
     */
    public static String getImageMimeType(Context context, String str) {
        String str2 = "";
        InputStream inputStream = null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            if (isContentUri(str)) {
                inputStream = openUriStream(context, Uri.parse(str));
            } else if (isAssetPath(str)) {
                inputStream = context.getResources().getAssets().open(str.substring(22));
            } else {
                inputStream = new FileInputStream(stripFileScheme(str));
            }
            BitmapFactory.decodeStream(inputStream, null, options);
            str2 = options.outMimeType;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeQuietly(inputStream);
        }
        // Drops the "image/" prefix of the mime type
        return TextUtils.isEmpty(str2) ? "" : str2.substring(6);
    }

    /**
     * Returns {MIN_VALUE, MIN_VALUE} for a 0x0 input. Example: 4000x3000 gives sample 2, so
     * 2000x1500x4 = 12,000,000 bytes, which is under the limit.
     */
    public static int[] calculateTargetSize(int i, int i2) {
        int[] iArr = {Integer.MIN_VALUE, Integer.MIN_VALUE};
        if (i != 0 || i2 != 0) {
            int calculateSampleSize = calculateSampleSize(i, i2);
            long maxMemory = getMaxMemory();
            boolean z = false;
            int i3 = Integer.MIN_VALUE;
            int i4 = Integer.MIN_VALUE;
            // Doubles the sample size until an ARGB_8888 bitmap fits in the memory limit
            while (!z) {
                int i5 = i / calculateSampleSize;
                iArr[0] = i5;
                int i6 = i2 / calculateSampleSize;
                iArr[1] = i6;
                if (i5 * i6 * 4 > maxMemory) {
                    calculateSampleSize *= 2;
                } else {
                    z = true;
                    i3 = i5;
                    i4 = i6;
                }
            }
            iArr[0] = i3;
            iArr[1] = i4;
        }
        return iArr;
    }

    public static long getMaxMemory() {
        long totalMemory = Runtime.getRuntime().totalMemory();
        // 104857600 is 100 * 1024 * 1024, a 100 MiB cap on the heap currently allocated.
        return totalMemory > 104857600 ? 104857600L : totalMemory;
    }

    /**
     * Returns null instead of throwing when the stream cannot be opened.
     */
    public static InputStream openUriStream(Context context, Uri uri) {
        try {
            return context.getContentResolver().openInputStream(uri);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static boolean isAssetPath(String str) {
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        return str.startsWith("file:///android_asset/");
    }

    public static boolean isContentUri(String str) {
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        return str.startsWith("content://");
    }

    public static boolean isFileUri(String str) {
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        return str.startsWith("file://");
    }

    public static boolean isHttpUrl(String str) {
        return !TextUtils.isEmpty(str) && (str.startsWith("http://") || str.startsWith("https://"));
    }

    public static String stripFileScheme(String str) {
        return isFileUri(str) ? str.replaceFirst("file://", "") : str;
    }
}
