package unnamed;

import android.app.NotificationManager;
import android.content.Context;
import android.webkit.CookieManager;

import com.jaltabex.lxy.core.Global;

/**
 * Removes what the logged-out account leaves outside its own database: web cookies (web pages keep
 * their login in cookies) and the notifications still shown for it.
 */
public final class LogoutDataCleaner {

    private LogoutDataCleaner() {
    }

    public static void clear() {
        try {
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.removeAllCookies(null);
            cookieManager.flush();
        } catch (Throwable e) {
            // WebView may be missing or updating; cookies then stay until the next logout.
            e.printStackTrace();
        }
        try {
            NotificationManager nm = (NotificationManager) Global.getAppShared().getApplication()
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            if (nm != null) {
                nm.cancelAll();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
