package unnamed;

import android.content.Context;
import android.content.res.Resources;

import com.jaltabex.lxy.core.Global;

/**
 * dp to px conversion and screen metrics. Conversions round to the nearest pixel.
 */
public class DensityUtil {

    public static int dp2px(Context context, float dp) {
        float density = resources(context).getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    public static int dp2px(Context context, int dp) {
        return dp2px(context, (float) dp);
    }

    public static int dip2px(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int dip2px(Context context, int dp) {
        return dp2px(context, (float) dp);
    }

    public static int px2dp(Context context, float px) {
        float density = resources(context).getDisplayMetrics().density;
        return (int) (px / density + 0.5f);
    }

    /** Width of the screen in pixels, from the application's resources. */
    public static int getScreenWidth() {
        return resources(null).getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return resources(null).getDisplayMetrics().heightPixels;
    }

    /** Height of the status bar in pixels, or 0 when the system does not say. */
    public static int getStatusBarHeight(Context context) {
        Resources res = resources(context);
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    private static Resources resources(Context context) {
        if (context != null) {
            return context.getResources();
        }
        return Global.getAppShared().getApplication().getResources();
    }
}
