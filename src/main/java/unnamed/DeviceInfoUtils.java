/*
 * Collects device facts: OS name and version, real screen size, time zone, language, total memory,
 * ABIs, CPU core count and peak frequency. OS detection reflects into a BuildEx class. The version
 * comes from a system property read through reflected SystemProperties, with a getprop shell
 * command as fallback. CPU data comes from sysfs files. Most methods catch failures and return "",
 * null, 0 or 1 instead of throwing.
 */
package unnamed;

import android.app.ActivityManager;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.TimeZone;

public class DeviceInfoUtils {

    /**
     * Joins the command's stdout lines with no separators, so multi-line output runs together. Any
     * failure is logged and yields null; error output is never read.
     */
    public static String execCommand(String command) {
        BufferedReader bufferedReader = null;
        InputStreamReader inputStreamReader = null;

        try {
            Process exec = Runtime.getRuntime().exec(command);
            inputStreamReader = new InputStreamReader(exec.getInputStream());
            bufferedReader = new BufferedReader(inputStreamReader);
            String line;
            StringBuilder result = new StringBuilder();
            while ((line = bufferedReader.readLine()) != null) {
                result.append(line);
            }

            return result.toString();
        } catch (Throwable throwable) {
            Log.d("DeviceInfoUtils", throwable.getMessage());
        } finally {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (Throwable throwable) {
                    Log.d("DeviceInfoUtils", throwable.getMessage());
                }
            }

            if (inputStreamReader != null) {
                try {
                    inputStreamReader.close();
                } catch (IOException e) {
                    Log.d("DeviceInfoUtils", e.getMessage());
                }
            }
        }

        return null;
    }

    /**
     * Gives null when the OS check fails. Otherwise it gives the property, or, if that is empty,
     * the shell getprop output, which may itself be empty or null.
     */
    public static String getHarmonyVersion() {
        if (isHarmonyOs()) {
            String s = getSystemProperty("hw_sc.build.platform.version", "");
            if (TextUtils.isEmpty(s)) {
                return execCommand("getprop hw_sc.build.platform.version");
            }
            return s;
        }

        return null;
    }

    /**
     * getOsBrand is static, so the receiver passed to invoke is ignored. A missing class or method
     * throws, which gives false; a brand equal to "harmony" in any letter case gives true.
     */
    public static boolean isHarmonyOs() {
        try {
            Class<?> clz = Class.forName("com.huawei.system.BuildEx");
            Object invoke = clz.getMethod("getOsBrand").invoke(clz);
            if (invoke == null) {
                return false;
            }

            return "harmony".equalsIgnoreCase(invoke.toString());
        } catch (Throwable throwable) {
            Log.d("HasHarmonyOS", throwable.getMessage());
            return false;
        }
    }

    /**
     * Calls SystemProperties.get(String) by reflection; an empty value or any failure keeps
     * defaultValue.
     */
    public static String getSystemProperty(String propName, String defaultValue) {
        String property = defaultValue;
        try {
            Class<?> clz = Class.forName("android.os.SystemProperties");
            Method method = clz.getDeclaredMethod("get", String.class);
            String value = (String) method.invoke(clz, propName);
            if (!TextUtils.isEmpty(value)) {
                property = value;
            }
        } catch (Throwable throwable) {
            Log.d("DeviceInfoUtils", throwable.getMessage());
        }
        return property;
    }

    /**
     * The result is width*height, for example "1080*2340", or "" if a lookup throws.
     */
    public static String getScreenSize(Context context) {
        String screenSize = "";
        try {
            int screenWidth = getScreenDimension(context, "width");
            int screenHeight = getScreenDimension(context, "height");
            screenSize = screenWidth + "*" + screenHeight;
        } catch (Exception e) {
        }
        return screenSize;
    }

    /**
     * At rotations 0 and 2, x is the width; at 1 and 3, x and y swap, so values stay in the
     * natural orientation. A 2340x1080 real size at rotation 1 reports width 1080 and height 2340.
     * The DisplayMetrics fallback is not swapped, and null resources leave both values at 0. Any
     * str other than "width" returns the height.
     */
    public static int getScreenDimension(Context context, String str) {
        int width = 0;
        int height = 0;
        try {
            Display defaultDisplay = ((WindowManager)
                    context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            int rotation = defaultDisplay.getRotation();
            Point point = new Point();
            defaultDisplay.getRealSize(point);
            int x = point.x;
            int y = point.y;
            width = pickLandscapeValue(rotation, x, y);
            height = pickPortraitValue(rotation, x, y);
        } catch (Exception e) {
            if (context.getResources() != null) {
                DisplayMetrics metrics = context.getResources().getDisplayMetrics();
                width = metrics.widthPixels;
                height = metrics.heightPixels;
            }
        }
        if ("width".equals(str)) {
            return width;
        }
        return height;
    }

    public static int pickPortraitValue(int rotation, int i, int j) {
        if (rotation == 0 || rotation == 2) {
            return j;
        }
        return i;
    }

    public static int pickLandscapeValue(int rotation, int i, int j) {
        if (rotation == 0 || rotation == 2) {
            return i;
        }
        return j;
    }

    public static String getTimeZoneInfo() {
        try {
            TimeZone timeZone = TimeZone.getDefault();
            // Style 0 is TimeZone.SHORT, standard time only; a short name "ABC" and ID "Area/City"
            // give "abc area/city".
            return (timeZone.getDisplayName(false, 0) + " " + timeZone.getID()).trim().toLowerCase();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String getSystemLanguage() {
        // Reads the system-wide configuration, not the app's, and returns the first locale's
        // language code; getLocales needs API level 24.
        return Resources.getSystem().getConfiguration().getLocales().get(0).getLanguage();
    }

    /**
     * Any non-empty version gives "HarmonyOS", else "Android"; null only if the lookup throws.
     */
    public static String getOsName() {
        String res = null;
        try {
            String harmonyVersion = getHarmonyVersion();
            if (TextUtils.isEmpty(harmonyVersion)) {
                res = "Android";
            } else {
                res = "HarmonyOS";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }

    public static String getOsVersion() {
        String res = null;
        try {
            String harmonyVersion = getHarmonyVersion();
            if (TextUtils.isEmpty(harmonyVersion)) {
                res = Build.VERSION.RELEASE;
            } else {
                res = harmonyVersion;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }

    /**
     * "activity" is the value of Context.ACTIVITY_SERVICE; totalMem is returned in bytes as a
     * decimal string.
     */
    public static String getTotalMemory(Context context) {
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        ((ActivityManager) context.getSystemService("activity")).getMemoryInfo(memoryInfo);
        return memoryInfo.totalMem + "";
    }

    /**
     * Joins with commas, drops the trailing comma and lowercases, for example
     * "arm64-v8a,armeabi-v7a". An empty array makes substring throw, and the catch leaves "".
     */
    public static String getSupportedAbis() {
        String abis = "";
        try {
            String[] supportedAbis = Build.SUPPORTED_ABIS;
            int count = supportedAbis.length;
            for (int i = 0; i < count; ++i) {
                abis = abis + supportedAbis[i] + ",";
            }

            if (abis != null) {
                abis = abis.substring(0, abis.length() - 1).trim().toLowerCase();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return abis;
    }

    /**
     * Reads each core's cpuinfo_max_freq and parses its leading ASCII digits (48 to 57), so
     * "2841600\n" gives 2841600 in kHz, and keeps the largest. Missing files and unparsable text
     * are skipped; any other exception returns 0 even after some cores were read.
     */
    public static int getMaxCpuFrequency() {
        int result = 0;
        try {
            int maxFrequency = 0;
            for (int cpu = 0; cpu < DeviceInfoUtils.getCpuCoreCount(); ++cpu) {
                String path = "/sys/devices/system/cpu/cpu" + cpu + "/cpufreq/cpuinfo_max_freq";
                File file = new File(path);
                if (file.exists()) {
                    byte[] buffer = new byte[128];
                    FileInputStream stream = new FileInputStream(file);
                    try {
                        stream.read(buffer);
                        int digits = 0;
                        while (buffer[digits] >= 48 && buffer[digits] <= 57 && digits < 128) {
                            ++digits;
                        }

                        int frequency = Integer.parseInt(new String(buffer, 0, digits));
                        if (frequency > maxFrequency) {
                            maxFrequency = frequency;
                        }
                    } catch (NumberFormatException ignored) {
                    } finally {
                        stream.close();
                    }
                }
            }

            result = maxFrequency;
        } catch (Exception ignored) {
        }

        return result;
    }

    /**
     * Counts entries that match cpuDirFilter; a denied or null listing reports 1.
     */
    public static int getCpuCoreCount() {
        try {
            return new File("/sys/devices/system/cpu/").listFiles(cpuDirFilter).length;
        } catch (SecurityException e) {
            return 1;
        } catch (NullPointerException e) {
            return 1;
        }
    }

    public static final FileFilter cpuDirFilter = pathname -> isCpuDirectory(pathname);

    /**
     * Accepts "cpu" followed only by digits, such as cpu0 or cpu12, and rejects cpufreq or
     * cpuidle; a bare "cpu" also passes because the loop never runs.
     */
    public static boolean isCpuDirectory(File pathname) {
        String path = pathname.getName();
        if (path.startsWith("cpu")) {
            for (int i = 3; i < path.length(); i++) {
                if (path.charAt(i) < '0' || path.charAt(i) > '9') return false;
            }
            return true;
        }
        return false;
    }

}
