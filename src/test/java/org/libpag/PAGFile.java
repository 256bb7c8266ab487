// Test-only stand-in for libpag's PAGFile (com.tencent.tav:libpag 4.3.68); see PAGAnimator. No file
// decodes without the native decoder, so a PAG view given a path shows nothing.
package org.libpag;

import android.content.res.AssetManager;

public class PAGFile extends PAGComposition {

    private PAGFile(long nativeContext) {
        super(nativeContext);
    }

    public static PAGFile Load(String path) {
        return null;
    }

    public static PAGFile Load(AssetManager manager, String path) {
        return null;
    }
}
