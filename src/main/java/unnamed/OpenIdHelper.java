/*
 * Finds the current Application by reflection on ActivityThread and asks OpenIdManager whether it
 * supports an ID on that context. getOaid reads an ID of the manager's configured type using the
 * application context.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import java.lang.reflect.Method;

public class OpenIdHelper {
    public static Method cachedMethod;

    public static final boolean isSupported() {
        Context context = null;
        try {
            // The reflected Method is kept in a static field after the first lookup, so later
            // calls only invoke it.
            if (cachedMethod == null) {
                Method declaredMethod = Class.forName("android.app.ActivityThread").getMethod("currentApplication", new Class[0]);
                cachedMethod = declaredMethod;
                declaredMethod.setAccessible(true);
            }
            context = (Context) cachedMethod.invoke(null, new Object[0]);
        } catch (Exception e) {
            Log.e("OpenIdHelper", "ActivityThread:currentApplication --> " + e.toString());
        }
        // A reflection failure or a null application both give false without asking the manager.
        if (context == null) {
            return false;
        }
        return OpenIdManager.getInstance().checkSupport(context, false);
    }

    public static String getOaid(Context context) {
        OpenIdManager manager = OpenIdManager.getInstance();
        return manager.getId(context.getApplicationContext(), manager.idType);
    }
}
