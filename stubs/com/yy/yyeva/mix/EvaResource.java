// Stand-in for the YYEVA animation player (com.yy.yyeva), which no registry serves. Only the
// members the app calls; the player cannot decode EVA videos, so every play reports a failure.
package com.yy.yyeva.mix;

import android.graphics.Bitmap;
import android.graphics.Typeface;

import androidx.annotation.Nullable;

/** One image or text slot of an EVA video, named by its tag. */
public class EvaResource {
    private String tag = "";
    @Nullable
    private Bitmap bitmap;
    private String text = "";
    private int fontSize;
    @Nullable
    private Typeface typeFace;

    public EvaResource(String tag) {
        this.tag = tag;
    }

    public String getTag() { return tag; }

    public void setTag(String tag) { this.tag = tag; }

    @Nullable
    public Bitmap getBitmap() { return bitmap; }

    public void setBitmap(@Nullable Bitmap bitmap) { this.bitmap = bitmap; }

    public String getText() { return text; }

    public void setText(String text) { this.text = text; }

    public int getFontSize() { return fontSize; }

    public void setFontSize(int fontSize) { this.fontSize = fontSize; }

    @Nullable
    public Typeface getTypeFace() { return typeFace; }

    public void setTypeFace(@Nullable Typeface typeFace) { this.typeFace = typeFace; }
}
