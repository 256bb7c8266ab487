package unnamed;

import android.text.TextUtils;

import com.jaltabex.lxy.core.Global;

import java.io.File;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Where a picture downloaded for chat previews (expression faces) is kept: a file in the app's cache
 * folder "face_cache", named by the MD5 of its url. The file exists only once it was downloaded.
 */
public final class CacheFileLocator {

    private CacheFileLocator() {
    }

    /** The cache file of url, or null for an empty url. */
    public static File getCacheFile(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        File dir = new File(Global.getAppShared().getApplication().getCacheDir(), "face_cache");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, md5(url));
    }

    private static String md5(String s) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            return Integer.toHexString(s.hashCode());
        }
    }
}
