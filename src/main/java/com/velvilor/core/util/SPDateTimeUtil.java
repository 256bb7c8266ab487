package com.velvilor.core.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class SPDateTimeUtil {
    public static String formatToYMDHMS(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(millis));
    }
}
