package unnamed;

import android.view.View;

/** Sets one visibility on several views; null views are skipped. */
public final class VisibilityUtils {

    private VisibilityUtils() {
    }

    public static void setVisibility(int visibility, View... views) {
        if (views == null) {
            return;
        }
        for (View view : views) {
            if (view != null && view.getVisibility() != visibility) {
                view.setVisibility(visibility);
            }
        }
    }
}
