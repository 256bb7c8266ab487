/*
 * Creates a Typeface.Builder for a font file inside the app's assets; this constructor needs API
 * level 26.
 */
package unnamed;

import android.content.res.AssetManager;
import android.graphics.Typeface;

public final class TypefaceBuilders {

    public static Typeface.Builder createTypefaceBuilder(AssetManager assets, String path) {
        return new Typeface.Builder(assets, path);
    }
}
