/*
 * Lists the attribute IDs read for AutoRatioImageView; each index field gives that attribute's
 * position in the array.
 */
package com.zenneria.faceid_lib;

public final class R$styleable {
    public static int[] AutoRatioImageView = {2130969819, 2130969851};
    public static int AutoRatioImageView_prefer = 0;
    public static int AutoRatioImageView_ratio = 1;

    private R$styleable() {
    }
}
