/*
 * Integer IDs of custom view attributes, used when reading styled attributes.
 */
package com.zenneria.faceid_lib;

public final class R$attr {
    public static int prefer = 2130969819;
    public static int ratio = 2130969851;

    private R$attr() {
    }
}
