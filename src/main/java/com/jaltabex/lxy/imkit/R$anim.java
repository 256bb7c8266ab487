/*
 * Int identifiers for animation resources, held as static fields in a class that cannot be
 * instantiated.
 */
package com.jaltabex.lxy.imkit;

public final class R$anim {

	public static int anim_interpolator_cycle = 2130771989;
	public static int anim_rock_window = 2130771992;
	public static int anim_shake = 2130771993;
	public static int anim_shake_window = 2130771994;
	public static int redpacket_dialog_in = 2130772090;

	private R$anim() {
	}
}
