package unnamed;

import android.view.animation.AnimationUtils;
import android.content.Context;
import android.view.View;

public class ViewUtils {

    /**
     * 一帧的时间
     */
    public static void postOnNextFrame(View v, Runnable r) {
        // 16 ms is about one frame at 60 Hz. This is a plain delay and is not tied to vsync.
        v.postDelayed(r, 16);
    }

    /** Density-independent pixels to whole pixels, rounded. */
    public static int dpToPx(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /** Sets the same visibility on every given view; null views are skipped. */
    public static void setVisibility(int visibility, View... views) {
        if (views == null) {
            return;
        }
        for (View view : views) {
            if (view != null) {
                view.setVisibility(visibility);
            }
        }
    }

    /** Loads the animation resource and starts it on the view. */
    public static void startAnimation(View view, int animRes) {
        view.startAnimation(AnimationUtils.loadAnimation(view.getContext(), animRes));
    }
}
