package unnamed;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Process;

import com.jaltabex.lxy.core.Global;
import com.jaltabex.lxy.core.IAppManager;
import com.jaltabex.lxy.permission.AHttpClient;
import com.jaltabex.lxy.user.MyUserInfo;

import java.io.FileInputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * Which process the code runs in (the app runs parts in separate processes), file uris for
 * local paths, and the common query parameters of the app's request urls.
 */
public final class ProcessUtils {
    private static volatile String currentProcessName;

    private ProcessUtils() {
    }

    // ---- common url parameters (UrlConfig forwards here) ------------------------------------

    /** True when the url already carries a "token" query parameter. */
    public static boolean isContainToken(String url) {
        if (url == null || url.isEmpty()) {
            return false;
        }
        return url.contains("?token=") || url.contains("&token=");
    }

    /** The url with "token=<token>" appended; a null url stays null, a null token adds nothing. */
    public static String urlAppendToken(String url, String token) throws UnsupportedEncodingException {
        if (url == null || token == null) {
            return url;
        }
        return appendParam(url, "token", token);
    }

    /** A resource url (image, file) with the user's uid and a new requestId. */
    public static String resUrlAppendUidAndRequestId(String url) {
        try {
            IAppManager app = Global.getAppManager();
            String result = url;
            if (app.getUser().getLogined()) {
                result = appendParam(result, "uid", app.getUser().getUid());
            }
            return appendParam(result, "requestId", AHttpClient.Companion.GenerateRequestId());
        } catch (UnsupportedEncodingException e) {
            return url;
        }
    }

    /**
     * The url with the common parameters of the current user: uid, sessionId and exid when logged
     * in, then requestId, deviceId and traceId.
     */
    public static String urlAppendCommonInfo(String url) throws UnsupportedEncodingException {
        IAppManager app = Global.getAppManager();
        if (app.getUser().getLogined()) {
            MyUserInfo info = app.getUser().getCurrent().getInfo();
            return urlAppendCommonInfo(url, app.getUser().getUid(), info.getSessionId());
        }
        return appendDeviceParams(url);
    }

    /** As urlAppendCommonInfo(url), with the given uid and sessionId. */
    public static String urlAppendCommonInfo(String url, String uid, String sid) throws UnsupportedEncodingException {
        IAppManager app = Global.getAppManager();
        String result = appendParam(url, "uid", uid);
        result = appendParam(result, "sessionId", sid);
        if (app.getUser().getLogined()) {
            result = appendParam(result, "exid", app.getUser().getExid());
        }
        return appendDeviceParams(result);
    }

    private static String appendDeviceParams(String url) throws UnsupportedEncodingException {
        IAppManager app = Global.getAppManager();
        String result = appendParam(url, "requestId", AHttpClient.Companion.GenerateRequestId());
        result = appendParam(result, "deviceId", app.getDeviceInfo().getDeviceId());
        return appendParam(result, "traceId", app.getMonitor().getDailyActive().getTraceId());
    }

    private static String appendParam(String url, String name, String value) throws UnsupportedEncodingException {
        if (value == null) {
            return url;
        }
        String sep = url.indexOf('?') >= 0 ? (url.endsWith("?") || url.endsWith("&") ? "" : "&") : "?";
        return url + sep + name + "=" + URLEncoder.encode(value, "UTF-8");
    }

    /** The name of this process: the package name for the main process, "pkg:name" for others. */
    public static String getCurrentProcessName(Context context) {
        String name = currentProcessName;
        if (name != null) {
            return name;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            name = Application.getProcessName();
        }
        if (name == null || name.isEmpty()) {
            name = readCmdline();
        }
        if ((name == null || name.isEmpty()) && context != null) {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
            if (processes != null) {
                int pid = Process.myPid();
                for (ActivityManager.RunningAppProcessInfo info : processes) {
                    if (info.pid == pid) {
                        name = info.processName;
                        break;
                    }
                }
            }
        }
        if (name != null && !name.isEmpty()) {
            currentProcessName = name;
        }
        return name;
    }

    private static String readCmdline() {
        try (FileInputStream in = new FileInputStream("/proc/self/cmdline")) {
            byte[] buf = new byte[256];
            int len = in.read(buf);
            if (len <= 0) {
                return null;
            }
            int end = 0;
            while (end < len && buf[end] != 0) {
                end++;
            }
            return new String(buf, 0, end, StandardCharsets.UTF_8).trim();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * True while the app's main process has a visible activity (process importance foreground),
     * whichever of the app's processes asks.
     */
    public static boolean isForeground(Application application) {
        if (application == null) {
            return false;
        }
        ActivityManager am = (ActivityManager) application.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        String packageName = application.getPackageName();
        for (ActivityManager.RunningAppProcessInfo info : processes) {
            if (packageName.equals(info.processName)) {
                return info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return false;
    }

    /** True in the main process, whose name is the package name. */
    public static boolean isMainProcess(Context context) {
        if (context == null) {
            return false;
        }
        String name = getCurrentProcessName(context);
        return name != null && name.equals(context.getPackageName());
    }

    /** The url an image view loads: see ImageUrlUtils.resolveUrl. */
    public static String getImageUrl(String url) {
        return ImageUrlUtils.resolveUrl(url);
    }

    /** A "file://" uri for a local path; an existing uri is returned as it is. */
    public static String toFileUri(String path) {
        if (path == null || path.isEmpty() || path.contains("://")) {
            return path;
        }
        return "file://" + path;
    }

    /**
     * True for a location fix that can be used: present, with latitude and longitude inside their
     * ranges and not both 0 (what a location client reports when it has no fix).
     */
    public static boolean isValidLocation(com.jaltabex.lxy.location.LocationEx location) {
        if (location == null) {
            return false;
        }
        double lat = location.getLatitude();
        double lng = location.getLongitude();
        if (Double.isNaN(lat) || Double.isNaN(lng) || (lat == 0d && lng == 0d)) {
            return false;
        }
        return lat >= -90d && lat <= 90d && lng >= -180d && lng <= 180d;
    }

    /**
     * url with params added to its query (a value already there under the same name is kept
     * beside the new one); null or empty url is returned as it is.
     */
    public static String appendParams(String url, java.util.Map<String, String> params) {
        if (url == null || url.isEmpty() || params == null || params.isEmpty()) {
            return url;
        }
        android.net.Uri.Builder builder = android.net.Uri.parse(url).buildUpon();
        for (java.util.Map.Entry<String, String> e : params.entrySet()) {
            builder.appendQueryParameter(e.getKey(), e.getValue());
        }
        return builder.build().toString();
    }

    /** True when path names an existing, non-empty file. */
    public static boolean isValidFile(String path) {
        if (path == null || path.isEmpty()) {
            return false;
        }
        java.io.File file = new java.io.File(path);
        return file.isFile() && file.length() > 0;
    }

    /**
     * Whether back on the main screen may take the default handling. From Android 12 the system
     * itself moves a root launcher task to the back instead of finishing it; older versions would
     * finish the activity, so callers move the task to the back themselves there.
     */
    public static boolean shouldFinishOnBack() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.S;
    }

    /** True for a non-empty path naming a readable local file (a picked photo, for example). */
    public static boolean isValidPath(String path) {
        if (path == null || path.isEmpty()) {
            return false;
        }
        java.io.File file = new java.io.File(path);
        return file.isFile() && file.canRead();
    }
    /** An HTTP connection to url, not yet connected, for the caller to configure. */
    public static java.net.HttpURLConnection createConnection(java.net.URL url) throws java.io.IOException {
        return (java.net.HttpURLConnection) url.openConnection();
    }

    /** Marks intent to check, on back, that the main tab is there (need_check_maintab_exist). */
    public static android.content.Intent markCheckMainTab(android.content.Intent intent) {
        return intent.putExtra("need_check_maintab_exist", true);
    }

    /** number formatted for display by the platform's rules for China; null stays null. */
    public static String formatPhoneNumber(String number) {
        if (number == null) {
            return null;
        }
        String formatted = android.telephony.PhoneNumberUtils.formatNumber(number, "CN");
        return formatted != null ? formatted : number;
    }
}
