/*
 * Reads an image's size and mime type from a content URI, an asset path or a file path without
 * decoding pixels, and picks a sample size and target size that keep the bitmap under a memory
 * cap. getImageSize and getImageMimeType open the source the same way and close it through
 * closeQuietly. calculateTargetSize starts from calculateSampleSize and doubles the sample size
 * until the scaled bitmap fits getMaxMemory.
 */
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
    /**
     * The instanceof test also rejects null, so null is a no-op; any exception from close is
     * swallowed.
     */
    public static void closeQuietly(@Nullable Closeable closeable) {
        if (closeable instanceof Closeable) {
            try {
                closeable.close();
            } catch (Exception unused) {
            }
        }
    }

    /**
     * Odd sides are rounded up to even, then the case is chosen by the short side over the long
     * side. 3000x4000 gives 0.75 with max 4000, below 4990, so 2. Ratios in (0.5, 0.5625] use
     * max/1280, at least 1. Narrower images use ceil(max/(1280/ratio)): 2000x8000 gives 8000/5120
     * ≈ 1.56, so 2.
     */
    public static int calculateSampleSize(int width, int height) {
        if (width % 2 == 1) {
            width++;
        }
        if (height % 2 == 1) {
            height++;
        }
        int max = Math.max(width, height);
        float min = (float) Math.min(width, height) / max;
        if (min <= 1.0f && min > 0.5625d) {
            if (max < 1664) {
                return 1;
            }
            if (max < 4990) {
                return 2;
            }
            // Here max is at least 4990: exactly 4990 gives 3, values up to 10239 give 4, and
            // 10240 or more give max/1280, so 12800 gives 10.
            return (max <= 4990 || max >= 10240) ? max / 1280 : 4;
        } else if (min <= 0.5625d && min > 0.5d) {
            int sampleSize = max / 1280;
            return sampleSize != 0 ? sampleSize : 1;
        } else {
            return (int) Math.ceil(max / (1280.0d / min));
        }
    }

    public static int[] getImageSize(Context context, String path) {
        int[] size = new int[2];
        InputStream inputStream = null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            if (isContentUri(path)) {
                inputStream = openUriStream(context, Uri.parse(path));
            } else if (isAssetPath(path)) {
                inputStream = context.getResources().getAssets().open(path.substring(22));
            } else {
                inputStream = new FileInputStream(stripFileScheme(path));
            }
            BitmapFactory.decodeStream(inputStream, null, options);
            size[0] = options.outWidth;
            size[1] = options.outHeight;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeQuietly(inputStream);
        }
        // On any failure both entries stay 0.
        return size;
    }

    public static String getImageMimeType(Context context, String path) {
        String mimeType = "";
        InputStream inputStream = null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            if (isContentUri(path)) {
                inputStream = openUriStream(context, Uri.parse(path));
            } else if (isAssetPath(path)) {
                inputStream = context.getResources().getAssets().open(path.substring(22));
            } else {
                inputStream = new FileInputStream(stripFileScheme(path));
            }
            BitmapFactory.decodeStream(inputStream, null, options);
            // outMimeType can be null when the stream cannot be decoded; the empty check below
            // then returns an empty string.
            mimeType = options.outMimeType;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeQuietly(inputStream);
        }
        // Drops the "image/" prefix of the mime type
        return TextUtils.isEmpty(mimeType) ? "" : mimeType.substring(6);
    }

    public static int[] calculateTargetSize(int width, int height) {
        // When both sides are 0 the loop is skipped and both entries stay Integer.MIN_VALUE.
        int[] targetSize = {Integer.MIN_VALUE, Integer.MIN_VALUE};
        if (width != 0 || height != 0) {
            int sampleSize = calculateSampleSize(width, height);
            long maxMemory = getMaxMemory();
            boolean fitsInMemory = false;
            int targetWidth = Integer.MIN_VALUE;
            int targetHeight = Integer.MIN_VALUE;
            // Doubles the sample size until an ARGB_8888 bitmap fits in the memory limit
            while (!fitsInMemory) {
                int scaledWidth = width / sampleSize;
                targetSize[0] = scaledWidth;
                int scaledHeight = height / sampleSize;
                targetSize[1] = scaledHeight;
                // Four bytes per pixel: 4000x3000 at sample size 2 needs 2000*1500*4 = 12,000,000
                // bytes, under the cap, so the loop ends at once.
                if (scaledWidth * scaledHeight * 4 > maxMemory) {
                    sampleSize *= 2;
                } else {
                    fitsInMemory = true;
                    targetWidth = scaledWidth;
                    targetHeight = scaledHeight;
                }
            }
            targetSize[0] = targetWidth;
            targetSize[1] = targetHeight;
        }
        return targetSize;
    }

    public static long getMaxMemory() {
        long totalMemory = Runtime.getRuntime().totalMemory();
        // Caps at 104857600 bytes (100 MiB); below that it uses the heap the runtime currently
        // holds, not its maximum.
        return totalMemory > 104857600 ? 104857600L : totalMemory;
    }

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
