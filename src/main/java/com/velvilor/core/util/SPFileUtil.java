package com.velvilor.core.util;

import android.text.TextUtils;

import java.io.File;

public class SPFileUtil {
    public static boolean exists(String path) {
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }

    /**
     * The last path segment without its extension: "a/b/c.htm" gives "c".
     */
    public static String getFilenameWithoutExtByPath(String path) {
        if (path == null) {
            return null;
        }
        String name = path;
        int slash = Math.max(name.lastIndexOf('/'), name.lastIndexOf(File.separatorChar));
        if (slash >= 0) {
            name = name.substring(slash + 1);
        }
        int dot = name.lastIndexOf('.');
        return dot > 0 ? name.substring(0, dot) : name;
    }
}
