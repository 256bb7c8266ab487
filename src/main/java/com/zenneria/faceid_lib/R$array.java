/*
 * Integer IDs of array resources, passed to Android resource lookups.
 */
package com.zenneria.faceid_lib;

public final class R$array {
    public static int detect_result = 2130903042;
    public static int detect_type = 2130903043;

    private R$array() {
    }
}
