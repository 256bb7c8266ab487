/*
 * Applies a PaintStyle to text paint both when text is measured and when it is drawn; only drawing
 * also sets the paint's background color from the style.
 */
package unnamed;

import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

import androidx.annotation.NonNull;

public class PaintStyleSpan extends MetricAffectingSpan {
    public final PaintStyle style;

    public PaintStyleSpan(@NonNull PaintStyle style) {
        this.style = style;
    }

    public final void applyStyle(TextPaint textPaint) {
        style.applyTextStyle(textPaint);
    }

    @Override
    public void updateMeasureState(TextPaint textPaint) {
        applyStyle(textPaint);
    }

    @Override
    public void updateDrawState(TextPaint textPaint) {
        applyStyle(textPaint);
        // Measurement never touches bgColor; only drawing sets it here.
        textPaint.bgColor = style.getBackgroundColor(textPaint);
    }
}
