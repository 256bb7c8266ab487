package com.jaltabex.lxy.uikit.widget.horizontalgridpager;

import android.view.Gravity;

/**
 * Layout settings of a {@link HorizontalGridPager}: rows and columns per page, padding (dp),
 * spacing between items (dp), and the page indicator (dot images, gravity, bottom margin in dp).
 */
public class PageGridBuilder {

    int rows = 2;
    int columns = 4;
    int[] padding = {0, 0, 0, 0};
    int spacing;
    int scrollMode;
    int indicatorNormalRes;
    int indicatorFocusRes;
    int indicatorGravity = Gravity.CENTER;
    boolean showIndicator = true;
    int indicatorMarginBottom;

    private PageGridBuilder() {
    }

    public int getPageSize() {
        return rows * columns;
    }

    public static class Builder {
        private final PageGridBuilder target = new PageGridBuilder();

        public Builder setRowColumn(int rows, int columns) {
            target.rows = Math.max(1, rows);
            target.columns = Math.max(1, columns);
            return this;
        }

        public Builder setPadding(int left, int top, int right, int bottom) {
            target.padding = new int[]{left, top, right, bottom};
            return this;
        }

        /** Flags of how the pages scroll; kept with the settings. */
        public Builder setScrollMode(int mode) {
            target.scrollMode = mode;
            return this;
        }

        public Builder setIndicatorRes(int normalRes, int focusRes) {
            target.indicatorNormalRes = normalRes;
            target.indicatorFocusRes = focusRes;
            return this;
        }

        public Builder setIndicatorGravity(int gravity) {
            target.indicatorGravity = gravity;
            return this;
        }

        public Builder setShowIndicator(boolean show) {
            target.showIndicator = show;
            return this;
        }

        public Builder setIndicatorMarginBottom(int marginDp) {
            target.indicatorMarginBottom = marginDp;
            return this;
        }

        public Builder setSpacing(int spacingDp) {
            target.spacing = spacingDp;
            return this;
        }

        public PageGridBuilder build() {
            return target;
        }
    }
}
