package com.zennora.business.core.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

public class FileUtils {
    /**
     * Lower-case hex MD5 of a file's bytes; "" when it cannot be read.
     */
    public static String fileMd5(String path) {
        if (path == null) {
            return "";
        }
        try (InputStream in = new FileInputStream(path)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                digest.update(buffer, 0, n);
            }
            return HexUtils.toHex(digest.digest()).toLowerCase();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * True when the file exists and its MD5 equals md5 (case ignored).
     */
    public static boolean checkMd5(String path, String md5) {
        if (md5 == null) {
            return false;
        }
        String actual = fileMd5(path);
        return actual.length() > 0 && actual.equalsIgnoreCase(md5);
    }

    public static boolean deleteFile(String path) {
        if (path == null) {
            return false;
        }
        File file = new File(path);
        return file.exists() && file.delete();
    }

    /**
     * Size in bytes, 0 for a missing file.
     */
    public static long getFileSize(String path) {
        if (path == null) {
            return 0;
        }
        File file = new File(path);
        return file.exists() ? file.length() : 0;
    }
}
