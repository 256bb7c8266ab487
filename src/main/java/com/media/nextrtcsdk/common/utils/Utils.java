package com.media.nextrtcsdk.common.utils;

import android.content.Context;

import com.media.nextrtcsdk.common.NRS_RTCParameters;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Small SDK helpers: log the calling stack, read a file from the app's files folder, and the
 * local time, UTC timestamp and time zone that go into SDK log records.
 */
public class Utils {

    private static final String TAG = "Utils";

    /**
     * Logs the stack of the calling thread (without this method's own frames), to trace who asked
     * for a media change.
     */
    public static void dumpStackTrace() {
        StackTraceElement[] trace = Thread.currentThread().getStackTrace();
        StringBuilder sb = new StringBuilder("stack:");
        // 0 is getStackTrace, 1 is this method
        for (int i = 2; i < trace.length; i++) {
            sb.append("\n    at ").append(trace[i]);
        }
        NRS_LogUtil.i(TAG, sb.toString());
    }

    /**
     * Text of the file with this name in the app's files folder, or null when there is no context,
     * no such file, or it cannot be read.
     */
    public static String readLocalFile(String name) {
        Context context = NRS_RTCParameters.getAppContext();
        if (context == null || name == null) {
            return null;
        }
        File file = new File(context.getFilesDir(), name);
        if (!file.isFile()) {
            return null;
        }
        try (InputStream in = new FileInputStream(file)) {
            byte[] data = new byte[(int) file.length()];
            int off = 0;
            while (off < data.length) {
                int n = in.read(data, off, data.length - off);
                if (n < 0) {
                    break;
                }
                off += n;
            }
            return new String(data, 0, off, StandardCharsets.UTF_8);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Local time now, as yyyy-MM-dd HH:mm:ss.SSS.
     */
    public static String getCurrentTime() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
    }

    /**
     * Milliseconds since the epoch (UTC).
     */
    public static long getUTCTimeStamp() {
        return System.currentTimeMillis();
    }

    /**
     * The device's time zone id, for example Asia/Shanghai.
     */
    public static String getTimeZone() {
        return TimeZone.getDefault().getID();
    }
}
