package com.velvilor.core.net.cache;

import com.velvilor.core.appertizers.SPError;
import com.velvilor.core.appertizers.SPLog;
import com.velvilor.core.other.SPThreadPoolManager;
import com.velvilor.core.util.SPAsyncUtil;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.file.Files;

/**
 * Reads the cache file at cacheFilePath; extra (the request tag) is handed back to the callback.
 */
public class SPCacheCallImpl implements SPICacheCall {
    private final String mCacheFilePath;
    private final Object mExtra;

    public SPCacheCallImpl(String cacheFilePath, Object extra) {
        mCacheFilePath = cacheFilePath;
        mExtra = extra;
    }

    @Override
    public <T> void loadAsync(final SPGenericCacheCallback<T> callback) {
        if (callback == null) {
            return;
        }
        SPThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                T result = null;
                String failure = null;
                try {
                    File file = mCacheFilePath == null ? null : new File(mCacheFilePath);
                    if (file == null || !file.isFile()) {
                        failure = "no cache: " + mCacheFilePath;
                    } else {
                        // The cache is written with the platform charset (see the net utils).
                        String raw = new String(Files.readAllBytes(file.toPath()), Charset.defaultCharset());
                        result = callback.parseRawCache(raw);
                        if (result == null) {
                            failure = "bad cache: " + mCacheFilePath;
                        }
                    }
                } catch (Exception e) {
                    SPLog.w("NET", "Read cache failed(" + mCacheFilePath + ")" + e.getLocalizedMessage());
                    failure = e.getLocalizedMessage();
                }
                final T finalResult = result;
                final String finalFailure = failure;
                SPAsyncUtil.getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (finalResult != null) {
                            callback.onCache(finalResult, mExtra);
                        } else {
                            callback.onFail(new SPError("90005", finalFailure), mExtra);
                        }
                    }
                });
            }
        });
    }
}
