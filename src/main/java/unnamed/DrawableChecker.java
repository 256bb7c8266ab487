/*
 * True only when the view has a drawable and that drawable reports itself ready.
 */
package unnamed;

import com.jaltabex.lxy.gallery.video.ScaleRelativeLayout;

public class DrawableChecker {
    public static boolean isDrawableReady(ScaleRelativeLayout view) {
        return view.getDrawable() != null && view.getDrawable().isReady();
    }
}
