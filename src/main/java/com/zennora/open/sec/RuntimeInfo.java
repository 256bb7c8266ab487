package com.zennora.open.sec;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.media.AudioManager;
import android.os.Environment;
import android.os.StatFs;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import org.json.JSONObject;

/**
 * Collects boot and runtime readings into JSON under tag "r". Failed readings appear as -998, or
 * false for the boolean ones. Null values are dropped by putOpt.
 */
public final class RuntimeInfo implements Tagable {
    /**
     * Returns null for an empty file and "-998" when reading throws, so the two cases stay
     * distinct in the output.
     */
    private static String bootIdFromFile()
    {
        try {
            String non = SysFileUtil.Read("/proc/sys/kernel/random/boot_id");
            return TextUtils.isEmpty(non) ? null : non.trim();
        } catch (Throwable _throw) {
            return "-998";
        }
    }
    /**
     * Reads the same boot id through a shell "cat" and stores it as a separate field. Only the
     * first line is read, and the process is never waited on.
     */
    private static String bootIdFromShell()
    {
    Process process = null;
    BufferedReader reader = null;
    try {
        process = Runtime.getRuntime().exec("cat /proc/sys/kernel/random/boot_id");
        reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
        String line = reader.readLine();
        return TextUtils.isEmpty(line) ? null : line.trim();
    } catch (Throwable _throw) {
        return "-998";
    } finally {
        if (reader != null) {
            try { reader.close(); } catch (Throwable ignored) { }
        }
        if (process != null) {
            process.destroy();
        }
    }
    }

    /**
     * Uses element 1 of FsStat.Get(). A null array gives -998.
     */
    private static int fdFromStat() {
        try {
            int info[] = FsStat.Get();
            return info != null ? info[1] : -998;
        } catch (Throwable _throw) {
            return -998;
        }
    }
    /**
     * Current wall-clock time minus uptime gives the boot instant: 1,000,000 ms now minus 400,000
     * ms uptime gives 600,000. The value shifts if the wall clock is changed.
     */
    private static long bootTimeMillis()
    {
        try {
            return System.currentTimeMillis() - SystemClock.elapsedRealtime();
        } catch (Throwable _throw) {
            return -998L;
        }
    }
    private static long availableMemory(Context context)
    {
        try {
            ActivityManager am = (ActivityManager)context.getSystemService("activity");
            android.app.ActivityManager.MemoryInfo info = new android.app.ActivityManager.MemoryInfo();
            am.getMemoryInfo(info);
            return info.availMem;
        } catch (Throwable _throw) {
            return -998L;
        }
    }
    /**
     * Returns -1 when storage is not "mounted" and -998 on any failure, including a null files
     * dir. The block count is widened to long before multiplying so large volumes do not overflow
     * int.
     */
    private static long externalFreeBytes()
    {
        try {
            String state = Environment.getExternalStorageState();
            StatFs fs = new StatFs(com.jaltabex.lxy.core.Global.getAppShared().getApplication().getExternalFilesDir(null).getPath());
            long freeByte = -1;
            if (state.equals("mounted")) {
                int blockSize = fs.getBlockSize();
                int availableBlock = fs.getAvailableBlocks();
                freeByte = (long) availableBlock * blockSize;
            }
            return freeByte;
        } catch (Throwable throwable) {
            return -998L;
        }
    }
    private static boolean wiredHeadsetOn(Context context)
    {
        try {
            return ((AudioManager)context.getSystemService("audio")).isWiredHeadsetOn();
        } catch (Throwable th) {
            return false;
        }
    }
    private static int screenBrightness(Context context)
    {
        try {
            return Settings.System.getInt(context.getContentResolver(), "screen_brightness");
        } catch (Throwable _throw) {
            return -998;
        }
    }
    private static boolean hasUsbHost(Context context)
    {
        try {
            PackageManager pm = context.getPackageManager();
            return pm != null && pm.hasSystemFeature("android.hardware.usb.host");
        } catch (Throwable _throw) {
            return false;
        }
    }
    private static float fontScale()
    {
        try {
            Configuration config = Resources.getSystem().getConfiguration();
            return config.fontScale;
        } catch (Throwable _throw) {
            return -998F;
        }
    }

    public final String onr() {
        String info = null;
        try {
            JSONObject runtimeInfo  = new JSONObject();
            runtimeInfo.putOpt("bt",bootTimeMillis());
            runtimeInfo.putOpt("btid",bootIdFromFile());
            runtimeInfo.putOpt("btid2",bootIdFromShell());
            try {
                String s = WKSec.s();
                // Only non-empty values are trimmed. Null or "" pass through, and putOpt then
                // omits a null. Any failure in WKSec.s() leaves "btid3" out.
                runtimeInfo.putOpt("btid3", (TextUtils.isEmpty(s) ? s: s.trim()));
            } catch (Throwable th) {

            }
            runtimeInfo.putOpt("aTs",SystemClock.elapsedRealtime());
            runtimeInfo.putOpt("fd",fdFromStat());
            runtimeInfo.putOpt("fsd",externalFreeBytes());
            runtimeInfo.putOpt("font",fontScale());
            runtimeInfo.putOpt("so", Global.LIBWKSEC_LOADED);
            Context context = Global.context;
            // Readings that need a context are left out entirely when Global.context is null.
            if(context!=null){
                runtimeInfo.putOpt("fmem",availableMemory(context));
                runtimeInfo.putOpt("otg",hasUsbHost(context));
                runtimeInfo.putOpt("hs",wiredHeadsetOn(context));
                runtimeInfo.putOpt("br",screenBrightness(context));
            }
            info = runtimeInfo.toString();
        } catch (Throwable ignored) {

        }
        // Null if building the JSON throws.
        return info;

    }

    public final String getTag()
    {
        return "r";
    }
}
