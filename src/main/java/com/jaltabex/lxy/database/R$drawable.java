/*
 * Holds named int constants as public static fields in the shape of an Android resource class,
 * with a private constructor that blocks instantiation; the fields are not final.
 */
package com.jaltabex.lxy.database;

public final class R$drawable {
    public static int dice_1 = 2131231539;
    public static int dice_2 = 2131231540;
    public static int dice_3 = 2131231541;
    public static int dice_4 = 2131231542;
    public static int dice_5 = 2131231543;
    public static int dice_6 = 2131231544;
    public static int jsb_b = 2131232790;
    public static int jsb_j = 2131232791;
    public static int jsb_s = 2131232792;

    private R$drawable() {
    }
}
