package com.velvilor.imageloader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.LruCache;

import com.velvilor.core.appertizers.SPLog;
import com.velvilor.core.other.SPThreadPoolManager;
import com.velvilor.imageloader.gif.SPGifImageView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Loads images by url on a pool thread and keeps them in a memory cache. A result is a Bitmap, or
 * the raw byte[] of a GIF; null when the image cannot be loaded. Callbacks run on the main thread.
 */
public class SPEasyImageLoader {

    public interface IImageCallback {
        void onImageResponse(Object image);
    }

    private static final int TIMEOUT_MS = 15000;
    private static volatile SPEasyImageLoader sInstance;

    /** Entries are Bitmap or GIF byte[], sized in KB; at most an eighth of the heap. */
    private final LruCache<String, Object> mCache = new LruCache<String, Object>(
            (int) (Runtime.getRuntime().maxMemory() / 1024 / 8)) {
        @Override
        protected int sizeOf(String key, Object value) {
            if (value instanceof Bitmap) {
                return Math.max(1, ((Bitmap) value).getByteCount() / 1024);
            }
            return Math.max(1, ((byte[]) value).length / 1024);
        }
    };
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    public static SPEasyImageLoader getInstance() {
        if (sInstance == null) {
            synchronized (SPEasyImageLoader.class) {
                if (sInstance == null) {
                    sInstance = new SPEasyImageLoader();
                }
            }
        }
        return sInstance;
    }

    /**
     * Loads url and hands the image (or null) to callback.
     */
    public void getImage(final String url, final IImageCallback callback) {
        if (TextUtils.isEmpty(url)) {
            deliver(callback, null);
            return;
        }
        Object cached = mCache.get(url);
        if (cached != null) {
            deliver(callback, cached);
            return;
        }
        SPThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                Object image = load(url);
                if (image != null) {
                    mCache.put(url, image);
                }
                deliver(callback, image);
            }
        });
    }

    /**
     * Loads url into view: a GIF plays in the view, a bitmap is left to the callback to set (it
     * may size the view first). reqWidth and reqHeight above 0 scale a bitmap down to about that
     * size; 0 keeps it as it is.
     */
    public void bindImageToView(final String url, final SPGifImageView view, final int reqWidth, final int reqHeight,
                                final IImageCallback callback) {
        getImage(url, new IImageCallback() {
            @Override
            public void onImageResponse(Object image) {
                Object result = image;
                if (image instanceof byte[]) {
                    if (view != null) {
                        view.setGifBytes((byte[]) image);
                    }
                } else if (image instanceof Bitmap && reqWidth > 0 && reqHeight > 0) {
                    Bitmap bitmap = (Bitmap) image;
                    if (bitmap.getWidth() > reqWidth || bitmap.getHeight() > reqHeight) {
                        float scale = Math.min(reqWidth / (float) bitmap.getWidth(), reqHeight / (float) bitmap.getHeight());
                        result = Bitmap.createScaledBitmap(bitmap, Math.max(1, (int) (bitmap.getWidth() * scale)),
                                Math.max(1, (int) (bitmap.getHeight() * scale)), true);
                    }
                }
                if (callback != null) {
                    callback.onImageResponse(result);
                }
            }
        });
    }

    private void deliver(final IImageCallback callback, final Object image) {
        if (callback == null) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            callback.onImageResponse(image);
        } else {
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onImageResponse(image);
                }
            });
        }
    }

    private static Object load(String url) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(TIMEOUT_MS);
            conn.setReadTimeout(TIMEOUT_MS);
            conn.setInstanceFollowRedirects(true);
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            byte[] data;
            try (InputStream in = conn.getInputStream(); ByteArrayOutputStream out = new ByteArrayOutputStream()) {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                }
                data = out.toByteArray();
            }
            if (isGif(data)) {
                return data;
            }
            return BitmapFactory.decodeByteArray(data, 0, data.length);
        } catch (Exception e) {
            SPLog.w("IMAGE", "load failed: " + url + " " + e.getLocalizedMessage());
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private static boolean isGif(byte[] data) {
        return data != null && data.length > 6 && data[0] == 'G' && data[1] == 'I' && data[2] == 'F' && data[3] == '8';
    }
}
