/*
 * Compares dotted version strings segment by segment, throwing a RuntimeException if either is
 * null.
 */
package com.media.nextrtcsdk.common;

public class VersionCompare {
    /**
     * 左大于右，返回正数
     * 左小于右，返回负数
     * 相等返回0
     */
    public static int compareAppVersion(String currV, String thatV) {
        if (currV == null || thatV == null) {
            throw new RuntimeException("版本号不能为空");
        }

        String[] currs = currV.split("\\.");
        String[] thats = thatV.split("\\.");
        int length = Math.min(currs.length, thats.length);
        int result = 0;
        for (int i = 0; i < length; i++) {
            // Segments are compared by length first, then as text, so digit-only parts order
            // numerically: 1.10 against 1.9 gives 1 from the length step.
            result = currs[i].length() - thats[i].length();
            if (result != 0) {
                break;
            }
            result = currs[i].compareTo(thats[i]);
            if (result != 0) {
                break;
            }
        }

        // When all shared segments are equal, the segment count decides: 1.2 against 1.2.0 gives
        // -1.
        return result == 0 ? currs.length - thats.length : result;
    }
}
