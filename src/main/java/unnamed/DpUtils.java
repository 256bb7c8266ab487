/*
 * Converts dp to pixels by system density, adding 0.5 before truncation: 10dp at density 1.5 gives
 * 15.
 */
package unnamed;

import android.content.res.Resources;

public final class DpUtils {

    public static int dpToPx(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
