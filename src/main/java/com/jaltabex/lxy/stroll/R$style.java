/*
 * Names two style identifiers as public static ints in a class that cannot be instantiated.
 */
package com.jaltabex.lxy.stroll;

public final class R$style {
    public static int StrollNewbieGuideTheme=2132017714;
    public static int VideoLoadingProgressBar=2132018071;
    private R$style() {
    }
}
