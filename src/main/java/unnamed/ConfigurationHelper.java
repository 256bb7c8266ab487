/*
 * Writes a color mode value directly into the given Configuration's colorMode field.
 */
package unnamed;

import android.content.res.Configuration;

public final class ConfigurationHelper {
    public static void setColorMode(Configuration config, int mode) {
        config.colorMode = mode;
    }
}
