package unnamed;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Finding and launching the browsers installed on the device.
 */
public class BrowserUtils {

    private static final String[] DOWNLOAD_SUFFIXES = {".apk", ".zip", ".rar", ".7z", ".exe", ".dmg", ".ipa"};

    /** Whether the url is an http(s) link that some installed app can open. */
    public static boolean canHandleUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String lower = url.toLowerCase(Locale.ROOT);
        return lower.startsWith("http://") || lower.startsWith("https://");
    }

    /** Whether the url's path names a file to download rather than a page. */
    public static boolean isDownloadUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String path = Uri.parse(url).getPath();
        if (path == null) {
            return false;
        }
        String lower = path.toLowerCase(Locale.ROOT);
        for (String suffix : DOWNLOAD_SUFFIXES) {
            if (lower.endsWith(suffix)) {
                return true;
            }
        }
        return false;
    }

    /** The installed apps that open http links, this app left out. */
    public static List<BrowserInfo> queryBrowsers(Context context) {
        PackageManager pm = context.getPackageManager();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://"));
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        List<ResolveInfo> infos = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        List<BrowserInfo> result = new ArrayList<>();
        for (ResolveInfo info : infos) {
            if (info.activityInfo == null || context.getPackageName().equals(info.activityInfo.packageName)) {
                continue;
            }
            result.add(new BrowserInfo(info.activityInfo.packageName, info.activityInfo.name,
                    info.loadLabel(pm), info.loadIcon(pm)));
        }
        return result;
    }

    public static boolean isBrowserAvailable(Context context, String packageName, String className) {
        if (TextUtils.isEmpty(packageName) || TextUtils.isEmpty(className)) {
            return false;
        }
        for (BrowserInfo info : queryBrowsers(context)) {
            if (packageName.equals(info.getPackageName()) && className.equals(info.getClassName())) {
                return true;
            }
        }
        return false;
    }

    public static void openWithBrowser(Context context, String url, String packageName, String className) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (!TextUtils.isEmpty(packageName) && !TextUtils.isEmpty(className)) {
            intent.setComponent(new ComponentName(packageName, className));
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            intent.setComponent(null);
            try {
                context.startActivity(intent);
            } catch (Exception ignored) {
            }
        }
    }

    /** Shows the browser picker for url and returns it. */
    public static BrowserSelectDialog showBrowserDialog(Activity activity, String url,
                                                        BrowserSelectDialog.OnBrowserClickListener listener) {
        BrowserSelectDialog dialog = new BrowserSelectDialog(activity, listener);
        dialog.show();
        return dialog;
    }
}
