/*
 * Int identifiers for color resources, kept as non-final static fields in a holder class that
 * cannot be instantiated.
 */
package com.jaltabex.lxy.imkit;

public final class R$color {

	public static int selector_group_chat_init_confirm_text = 2131100767;
	public static int selector_group_chat_init_toolbar_action_text = 2131100768;
	public static int selector_text_color = 2131100769;
	public static int text_color_btn_able = 2131100804;
	public static int text_color_btn_reply = 2131100807;
	public static int text_color_thread_new_tab = 2131100811;
	public static int toolbar_btn_text_color_btn = 2131100816;

	/**
	 * Blocks instantiation, so only the static fields are of use.
	 */
	private R$color() {
	}
}
