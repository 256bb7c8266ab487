/*
 * Holds resource IDs for styles, applied in XML or passed as a style argument when building a
 * view. ReadMoreTextView here shares its name with the R$styleable array but is a different
 * resource type, holding a single int where that class holds an int array.
 */
package com.jaltabex.lxy.moments;

public final class R$style {
    public static int LoadingProgressBar = 2132017556;
    public static int ProgressDialog = 2132017618;
    public static int ReadMoreTextView = 2132017620;
    public static int VideoLoadingProgressBar = 2132018071;
    public static int base_divider = 2132018466;
    public static int base_divider_top_20 = 2132018467;
    public static int moment_source_tag = 2132018496;
    public static int settings_item_layout = 2132018537;
    public static int settings_item_text = 2132018538;

    private R$style() {
    }
}
