// Stand-in for the YYEVA animation player (com.yy.yyeva), which no registry serves. Only the
// members the app calls; the player cannot decode EVA videos, so every play reports a failure.
package com.yy.yyeva.mix;

public class EvaSrc {
    public enum FitType {
        FIT_XY, CENTER_FULL, CENTER_CROP
    }
}
