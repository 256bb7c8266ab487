package com.zenneria.faceid_lib;

/**
 * Integer IDs of style resources, applied to activities through setTheme.
 */
public final class R$style {
    public static int AppBaseTheme = 2132017178;
    public static int AppTheme = 2132017179;

    private R$style() {
    }
}
