// Stand-in for the YYEVA animation player (com.yy.yyeva), which no registry serves. Only the
// members the app calls; the player cannot decode EVA videos, so every play reports a failure.
package com.yy.yyeva.util;

import java.io.File;

/** A downloaded EVA video: the file that holds it. */
public class EvaVideoEntity {
    public File mCacheDir;

    public EvaVideoEntity(File cacheDir) {
        this.mCacheDir = cacheDir;
    }
}
