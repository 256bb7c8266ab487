/*
 * Immutable set of style values (edge size, stroke color and width, fill, ripple and pressed
 * colors) built through a fluent Builder. createBuilder starts from dp-based defaults, createStyle
 * builds those directly, and toBuilder copies an existing style into a new Builder so it can be
 * changed.
 */
package unnamed;

import android.content.Context;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Px;

public class StyleConfig {

    public static class Builder {
        public int edgeSize;
        public int strokeColor;
        public int strokeWidth = -1;
        public int fillColor;
        public int rippleColor;
        public int pressedColor;

        @NonNull
        public Builder setStrokeColor(@ColorInt int strokeColor) {
            this.strokeColor = strokeColor;
            return this;
        }

        @NonNull
        public Builder setStrokeWidth(@Px int strokeWidth) {
            this.strokeWidth = strokeWidth;
            return this;
        }

        @NonNull
        public Builder setEdgeSize(@Px int edgeSize) {
            this.edgeSize = edgeSize;
            return this;
        }

        @NonNull
        public Builder setRippleColor(@ColorInt int rippleColor) {
            this.rippleColor = rippleColor;
            return this;
        }

        @NonNull
        public Builder setPressedColor(@ColorInt int pressedColor) {
            this.pressedColor = pressedColor;
            return this;
        }

        @NonNull
        public Builder setFillFolor(@ColorInt int fillColor) {
            this.fillColor = fillColor;
            return this;
        }

        @NonNull
        public StyleConfig build() {
            return new StyleConfig(this);
        }
    }

    public final int edgeSize;
    public final int strokeColor;
    public final int strokeWidth;
    public final int fillColor;
    public final int rippleColor;
    public final int pressedColor;

    /**
     * The values are copied as primitives, so later changes to the Builder do not affect this
     * style.
     */
    public StyleConfig(@NonNull Builder builder) {
        edgeSize = builder.edgeSize;
        strokeColor = builder.strokeColor;
        strokeWidth = builder.strokeWidth;
        fillColor = builder.fillColor;
        rippleColor = builder.rippleColor;
        pressedColor = builder.pressedColor;
    }

    /**
     * Create default style builder
     */
    @NonNull
    public static Builder createBuilder(@NonNull Context context) {
        // Only edge size (4 dp) and stroke width (1 dp) get defaults here; every color stays 0.
        ResourceDimens dimensions = ResourceDimens.get(context);
        return newBuilder()
                .setEdgeSize(dimensions.dpToPx(4))
                .setStrokeWidth(dimensions.dpToPx(1));
    }

    /**
     * Create default style
     */
    @NonNull
    public static StyleConfig createStyle(@NonNull Context context) {
        return createBuilder(context).build();
    }

    /**
     * Create a builder for style
     */
    @NonNull
    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * Create a builder for style
     * copy configuration attribute from this attributes
     */
    @NonNull
    public Builder toBuilder() {
        // Copies all six fields, so calling build() on the result gives an equal style.
        return new Builder()
                .setEdgeSize(edgeSize)
                .setStrokeColor(strokeColor)
                .setStrokeWidth(strokeWidth)
                .setFillFolor(fillColor)
                .setRippleColor(rippleColor)
                .setPressedColor(pressedColor);
    }
}
