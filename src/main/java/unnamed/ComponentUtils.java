/*
 * Looks up activities through the PackageManager, turning any lookup failure into null or false.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;

public class ComponentUtils {
    public static ComponentName resolveActivityComponent(Context context, Intent intent) {
        if (intent == null) {
            return null;
        }
        try {
            // MATCH_DEFAULT_ONLY limits the match to activities that accept CATEGORY_DEFAULT, as
            // implicit startActivity calls do.
            ResolveInfo resolveActivity = context.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
            if (resolveActivity != null) {
                // For an activity alias, targetActivity names the real activity, so that is used;
                // otherwise the activity's own name is used.
                return new ComponentName(resolveActivity.activityInfo.packageName, TextUtils.isEmpty(resolveActivity.activityInfo.targetActivity) ? resolveActivity.activityInfo.name : resolveActivity.activityInfo.targetActivity);
            }
        } catch (Exception unused) {
        }
        return null;
    }

    public static boolean isActivityInstalled(Context context, ComponentName componentName) {
        try {
            new Intent().setComponent(componentName);
            // A missing component makes getActivityInfo throw NameNotFoundException, which the
            // catch turns into false.
            context.getPackageManager().getActivityInfo(componentName, PackageManager.GET_META_DATA);
            return true;
        } catch (Exception unused) {
            return false;
        }
    }
}
