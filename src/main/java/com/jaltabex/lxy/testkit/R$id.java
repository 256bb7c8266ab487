/*
 * Groups static int identifiers in a class that cannot be instantiated. The fields are sorted by
 * name in character order, so btn006 precedes btn1 and btn10 precedes btn2. Their values rise
 * strictly in that same order, so no two are equal. The fields are not final, so any assignment to
 * one changes the value that every reader sees.
 */
package com.jaltabex.lxy.testkit;

public final class R$id {

    private R$id() {
    }

    public static int btn006 = 0x7f0a019a;

    public static int btn1 = 0x7f0a019b;

    public static int btn10 = 0x7f0a019c;

    public static int btn11 = 0x7f0a019d;

    public static int btn12 = 0x7f0a019e;

    public static int btn13 = 0x7f0a019f;

    public static int btn14 = 0x7f0a01a0;

    public static int btn15 = 0x7f0a01a1;

    public static int btn16 = 0x7f0a01a2;

    public static int btn17 = 0x7f0a01a3;

    public static int btn18 = 0x7f0a01a4;

    public static int btn2 = 0x7f0a01a5;

    public static int btn20 = 0x7f0a01a6;

    public static int btn22 = 0x7f0a01a7;

    public static int btn24 = 0x7f0a01a8;

    public static int btn3 = 0x7f0a01a9;

    /**
     * The value steps from 0x7f0a01a9 to 0x7f0a01ab here, so no field in this class holds
     * 0x7f0a01aa.
     */
    public static int btn5 = 0x7f0a01ab;

    public static int btn6 = 0x7f0a01ac;

    public static int btn7 = 0x7f0a01ad;

    public static int btn8 = 0x7f0a01ae;

    public static int btn9 = 0x7f0a01af;

    /**
     * Underscore sorts after digits, so the btn_ names follow btn9, and btnbottom follows them
     * because letters sort after underscore.
     */
    public static int btn_all_keys = 0x7f0a01c8;

    public static int btn_all_mmkv_file = 0x7f0a01c9;

    /**
     * This field skips 0x7f0a01ca after btn_all_mmkv_file's 0x7f0a01c9, so the values are not
     * contiguous.
     */
    public static int btn_async_task_replace = 0x7f0a01cb;

    public static int btn_badge = 0x7f0a01cf;

    public static int btn_compose_test = 0x7f0a01d7;

    public static int btn_get_boolean = 0x7f0a01df;

    public static int btn_get_int = 0x7f0a01e0;

    public static int btn_get_long = 0x7f0a01e1;

    public static int btn_get_string = 0x7f0a01e2;

    public static int btn_message_long_click_menu_test = 0x7f0a01ea;

    public static int btn_mmkv_test = 0x7f0a01eb;

    public static int btn_pwd_mode = 0x7f0a01fa;

    public static int btn_save_boolean = 0x7f0a0200;

    public static int btn_save_int = 0x7f0a0201;

    public static int btn_save_long = 0x7f0a0202;

    public static int btn_save_string = 0x7f0a0203;

    public static int btn_test_mode = 0x7f0a0208;

    public static int btnbottom = 0x7f0a020d;

    public static int build_layout = 0x7f0a0210;

    public static int container = 0x7f0a0384;

    public static int countrycode_input = 0x7f0a03bf;

    /**
     * et_mmkv_key, et_mmkv_scene and et_mmkv_value take three consecutive values, 0x7f0a048e to
     * 0x7f0a0490.
     */
    public static int et_mmkv_key = 0x7f0a048e;

    public static int et_mmkv_scene = 0x7f0a048f;

    public static int et_mmkv_value = 0x7f0a0490;

    public static int generic_inner = 0x7f0a057a;

    public static int generic_normal = 0x7f0a057b;

    /**
     * The value jumps from 0x7f0a057b to 0x7f0a0a1c, the widest gap between neighbours in the
     * class, while the ordering still holds.
     */
    public static int msgCountLayout = 0x7f0a0a1c;

    public static int parse_number = 0x7f0a0b77;

    public static int pb_async_task_replace = 0x7f0a0b7e;

    public static int phone_input = 0x7f0a0b98;

    public static int servertype = 0x7f0a0d52;

    public static int taichiconfig = 0x7f0a0e97;

    public static int test_crash = 0x7f0a0e9b;

    public static int test_oom_create_thread = 0x7f0a0e9c;

    public static int test_sign_up = 0x7f0a0e9d;

    public static int test_sync = 0x7f0a0e9e;

    public static int tjLayout = 0x7f0a0f19;

    public static int toolbar = 0x7f0a0f1d;

    public static int tv_build_time = 0x7f0a0fd2;

    public static int tv_channel = 0x7f0a0fdc;

    public static int tv_msg_count = 0x7f0a1057;

    public static int tv_version_code = 0x7f0a10d2;

    /**
     * Highest value in the class and last by name, as the ordering requires.
     */
    public static int version_layout = 0x7f0a113e;

}
