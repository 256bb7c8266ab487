/*
 * Holds one static int resource identifier for a string entry, and its private constructor
 * prevents creating instances.
 */
package com.jaltabex.lxy.appkit;

public final class R$string {
    public static int string_auth_dns_provider = 2131954220;
    private R$string() {
    }
}
