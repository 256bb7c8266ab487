// Stand-in for the YYEVA animation player (com.yy.yyeva), which no registry serves. Only the
// members the app calls; the player cannot decode EVA videos, so every play reports a failure.
package com.yy.yyeva;

/** Video layout of an EVA file; the stand-in never reads one. */
public class EvaAnimConfig {
    public int width;
    public int height;
    public int fps;
    public int totalFrames;
}
