/*
 * Wraps the platform WindowInsets.Builder constructor, seeding the builder with the given insets.
 */
package unnamed;

import android.view.WindowInsets;

public final class InsetsBuilders {
    public static WindowInsets.Builder newInsetsBuilder(WindowInsets oldByName){
        return new WindowInsets.Builder(oldByName);
    }
}
