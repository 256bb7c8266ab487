/*
 * Builds a platform WindowInsetsAnimation, passing the type mask, interpolator and duration in
 * milliseconds straight through.
 */
package unnamed;

import android.view.WindowInsetsAnimation;
import android.view.animation.Interpolator;

public final class InsetsAnimationFactory {
    public static WindowInsetsAnimation create(
            int typeMask,
            Interpolator interpolator, long durationMillis)
    {
        return new WindowInsetsAnimation(typeMask, interpolator, durationMillis);
    }
}
