/*
 * Five static int identifiers share the back_door_ prefix and take consecutive values, 0x7f13014b
 * to 0x7f13014f, in name order; the private constructor prevents instances.
 */
package com.jaltabex.lxy.testkit;

public final class R$string {

    private R$string() {
    }

    public static int back_door_build_time = 0x7f13014b;

    public static int back_door_channel = 0x7f13014c;

    public static int back_door_pwd_mode = 0x7f13014d;

    public static int back_door_title = 0x7f13014e;

    public static int back_door_versioncode = 0x7f13014f;

}
