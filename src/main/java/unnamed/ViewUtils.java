package unnamed;

import android.view.View;

public class ViewUtils {

    /**
     * 一帧的时间
     */
    public static void postOnNextFrame(View v, Runnable r) {
        // 16 ms is about one frame at 60 Hz. This is a plain delay and is not tied to vsync.
        v.postDelayed(r, 16);
    }
}
