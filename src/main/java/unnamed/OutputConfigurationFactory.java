/*
 * Builds a camera2 OutputConfiguration from a surface size and surface class, for a surface
 * supplied later.
 */
package unnamed;

import android.hardware.camera2.params.OutputConfiguration;
import android.util.Size;

public final class OutputConfigurationFactory {
    public static OutputConfiguration create(Size surfaceSize, Class klass) {
        return new OutputConfiguration(surfaceSize, klass);
    }
}
