/*
 * Holds two static int identifiers in a class whose private constructor prevents instances.
 */
package com.jaltabex.lxy.testkit;

public final class R$array {

    private R$array() {
    }

    public static int contacts_resources = 0x7f030000;

    public static int serverType = 0x7f03000a;

}
