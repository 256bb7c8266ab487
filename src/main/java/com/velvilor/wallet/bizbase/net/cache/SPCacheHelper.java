package com.velvilor.wallet.bizbase.net.cache;

import android.content.Context;

import com.velvilor.core.other.SPContextProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

/**
 * Files of cached wallet responses, one file per cache identity, under the app's cache dir.
 */
public class SPCacheHelper {
    private static final String CACHE_DIR = "sp_net_cache";
    /** Cached responses older than this are removed by clearExpiredCacheFiles. */
    private static final long CACHE_EXPIRE_MILLIS = TimeUnit.DAYS.toMillis(7);

    private static File getCacheDir() {
        Context context = SPContextProvider.getInstance().getApplication();
        File dir = new File(context.getCacheDir(), CACHE_DIR);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    public static String getCacheFilePath(String cacheIdentity) {
        return new File(getCacheDir(), cacheIdentity).getAbsolutePath();
    }

    /**
     * Writes the response body through a temp file, so a reader never sees half a file.
     */
    public static boolean saveCacheResponse(String cacheIdentity, byte[] data) throws IOException {
        if (cacheIdentity == null || data == null) {
            return false;
        }
        File target = new File(getCacheFilePath(cacheIdentity));
        File temp = new File(target.getAbsolutePath() + ".tmp");
        try (FileOutputStream out = new FileOutputStream(temp)) {
            out.write(data);
            out.flush();
        }
        if (target.exists() && !target.delete()) {
            temp.delete();
            return false;
        }
        return temp.renameTo(target);
    }

    public static void clearExpiredCacheFiles() {
        File[] files = getCacheDir().listFiles();
        if (files == null) {
            return;
        }
        long now = System.currentTimeMillis();
        for (File file : files) {
            if (file.isFile() && now - file.lastModified() > CACHE_EXPIRE_MILLIS) {
                file.delete();
            }
        }
    }
}
