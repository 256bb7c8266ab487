package unnamed;

import android.content.Context;
import android.widget.Toast;

/**
 * Builds plain toasts on the application context; callers call show() on the result.
 */
public class ToastUtils {

    public static Toast makeText(Context context, CharSequence text, int duration) {
        return Toast.makeText(context.getApplicationContext(), text == null ? "" : text, duration);
    }

    public static Toast makeText(Context context, int resId, int duration) {
        return makeTextRes(context, resId, duration);
    }

    public static Toast makeTextRes(Context context, int resId, int duration) {
        Context app = context.getApplicationContext();
        return Toast.makeText(app, app.getResources().getText(resId), duration);
    }
}
