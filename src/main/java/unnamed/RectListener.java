/*
 * Callback that receives a RectF through onRect.
 */
package unnamed;

import android.graphics.RectF;

public interface RectListener {
    void onRect(RectF rectF);
}
