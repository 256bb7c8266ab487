package unnamed;

import android.view.Gravity;

/**
 * The look of the group-chat contact search bar's background (ChatContractInfoSearchView): a white
 * pill in the default mode (the search input alone), a rounded box in the selected mode (chosen
 * avatars beside the input). Radii are in dp, the text size in dip; the values are chosen.
 */
public class BackgroundStyle {

    /** The background lies centred across the list's height. */
    public static int getGravity() {
        return Gravity.CENTER_VERTICAL;
    }

    /** Opaque in both modes. */
    public static int getAlpha(boolean selectedMode) {
        return 255;
    }

    /** Half the 34dp height of the default bar, so its ends are round. */
    public static int getDefaultRadius() {
        return 17;
    }

    public static int getSelectedRadius() {
        return 12;
    }

    public static boolean isSameMode(boolean currentMode, boolean targetMode) {
        return currentMode == targetMode;
    }

    /** The search input is as high as the background behind it. */
    public static int toItemHeight(int backgroundHeight) {
        return backgroundHeight;
    }

    public static float getSearchTextSize() {
        return 15f;
    }

    /**
     * The search input's text starts after the last avatar as far as the first avatar stands from
     * the bar's edge (the spacer), but no farther than the lone input's padding.
     */
    public static int inputPaddingStart(int paddingStart, int spacerWidth) {
        return Math.min(paddingStart, spacerWidth);
    }
}
