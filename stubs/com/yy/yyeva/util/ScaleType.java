// Stand-in for the YYEVA animation player (com.yy.yyeva), which no registry serves. Only the
// members the app calls; the player cannot decode EVA videos, so every play reports a failure.
package com.yy.yyeva.util;

public enum ScaleType {
    FIT_XY, FIT_CENTER, CENTER_CROP
}
