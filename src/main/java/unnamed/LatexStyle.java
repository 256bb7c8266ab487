package unnamed;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.Px;

import ru.noties.jlatexmath.JLatexMathDrawable;

@SuppressWarnings("WeakerAccess")
public abstract class LatexStyle {

    /**
     * Horizontal and vertical sizes start at 0, so both fall back to defaultSize.
     */
    @NonNull
    public static LatexStyleBuilder create(@Px float defaultSize) {
        return new LatexStyleBuilder(defaultSize, 0f, 0f);
    }

    public LatexStyle() {
    }

    @Px
    public abstract float getHorizontalSize();

    @Px
    public abstract float getVerticalSize();

    @Nullable
    public abstract Background getBackground();

    @Nullable
    public abstract Foreground getForeground();

    @Nullable
    public abstract Background getInnerBackground();

    @Nullable
    public abstract Foreground getInnerForeground();

    public abstract boolean isCentered();

    @JLatexMathDrawable.Align
    public abstract int getAlign();

    @ColorInt
    public abstract int getTextColor();

    @ColorInt
    public abstract int getBackgroundColor();

    /**
     * Fields are mutable until build(), which copies the current values into an
     * ImmutableLatexStyle.
     */
    public static class LatexStyleBuilder {

        public final float defaultSize;
        public final float horizontalSize;
        public final float verticalSize;

        public boolean centered = true;
        @JLatexMathDrawable.Align
        public int align = 1;
        @ColorInt
        public int foregroundColor;
        @ColorInt
        public int textColor;
        @ColorInt
        public int backgroundColor;

        public LatexStyleBuilder(float defaultSize, float horizontalSize, float verticalSize) {
            this.defaultSize = defaultSize;
            this.horizontalSize = horizontalSize;
            this.verticalSize = verticalSize;
        }

        @NonNull
        public LatexStyle build() {
            return new ImmutableLatexStyle(this);
        }
    }

    public static class ImmutableLatexStyle extends LatexStyle {

        public final float defaultSize;
        public final float horizontalSize;
        public final float verticalSize;

        public final boolean centered;

        public int align;

        public final int foregroundColor;
        public final int backgroundColor;

        public final int textColor;

        public ImmutableLatexStyle(@NonNull LatexStyleBuilder builder) {
            super();

            this.defaultSize = builder.defaultSize;
            this.horizontalSize = builder.horizontalSize;
            this.verticalSize = builder.verticalSize;

            this.centered = builder.centered;

            this.align = builder.align;

            this.foregroundColor = builder.foregroundColor;
            this.backgroundColor = builder.backgroundColor;

            this.textColor = builder.textColor;
        }

        @Override
        public float getHorizontalSize() {
            // A size of 0 or less means unset. With horizontalSize 0 and defaultSize 48, this
            // returns 48.
            return horizontalSize > 0f
                    ? horizontalSize
                    : defaultSize;
        }

        @Override
        public float getVerticalSize() {
            return verticalSize > 0f
                    ? verticalSize
                    : defaultSize;
        }

        @Nullable
        @Override
        public Background getBackground() {
            // This style never supplies backgrounds or foregrounds; all four getters return null.
            return null;
        }

        @Nullable
        @Override
        public Foreground getForeground() {
            return null;
        }

        @Nullable
        @Override
        public Background getInnerBackground() {
            return null;
        }

        @Nullable
        @Override
        public Foreground getInnerForeground() {
            return null;
        }

        @Override
        public boolean isCentered() {
            return centered;
        }

        @JLatexMathDrawable.Align
        @Override
        public int getAlign() {
            return align;
        }

        @Override
        public int getTextColor() {
            // A color of 0 counts as unset and falls back to foregroundColor, so fully transparent
            // 0 can't be chosen explicitly. With textColor 0 and foregroundColor 0xFF000000, this
            // returns 0xFF000000.
            return textColor != 0
                    ? textColor
                    : foregroundColor;
        }

        @Override
        public int getBackgroundColor() {
            // A background of 0 stays 0 (transparent); it does not fall back to foregroundColor.
            return backgroundColor;
        }
    }

    /**
     * Marker types with no members.
     */
    public interface Background {}
    public static class Foreground {}
}
