/*
 * Callback for a view's offset change, given in pixels and fraction.
 */
package unnamed;

import android.view.View;

public interface ViewOffsetListener {
    void onOffsetChanged(View view, float offPixels, float offFract);
}
