/*
 * Int identifiers for dimension resources, one static field per entry, in a holder class that is
 * never instantiated. Each value is an identifier, not a size: feed_dp_10 holds 2131165526, not
 * 10, so the actual measurement has to be looked up through that ID. Fields are listed in name
 * order, and the IDs rise with that order. The IDs have gaps, though, so no ID can be derived from
 * its neighbours.
 */
package com.jaltabex.lxy.imkit;

public final class R$dimen {

	/**
	 * The next listed ID is 2131165294, thirteen higher than this one, so consecutive fields need
	 * not have consecutive values.
	 */
	public static int add_panel_item_height = 2131165281;
	public static int chat_item_avatar_margin = 2131165294;
	public static int chat_item_avatar_size = 2131165295;
	public static int chat_item_margin_bottom = 2131165296;
	public static int chat_item_msg_padding_left_or_right = 2131165297;
	public static int chat_item_msg_padding_top_or_bottom = 2131165298;
	public static int chat_item_multi_choice_size = 2131165299;
	public static int chat_item_padding_left_or_right = 2131165300;
	public static int chat_item_portrait_margin_left_or_right = 2131165301;
	public static int conversation_text_size_main_text = 2131165320;
	public static int emoji_item_size = 2131165480;
	public static int expression_pager_indicator = 2131165516;
	public static int expression_setting_height = 2131165517;
	public static int ext_big_text_size = 2131165518;
	public static int ext_smail_text_size = 2131165521;
	public static int favorite_expression_item_size = 2131165525;
	public static int feed_dp_10 = 2131165526;
	public static int feed_dp_11 = 2131165527;
	public static int feed_dp_12 = 2131165528;
	public static int feed_dp_13 = 2131165529;
	public static int feed_dp_14 = 2131165530;
	public static int feed_dp_15 = 2131165531;
	public static int feed_dp_17 = 2131165532;
	/**
	 * Names sort character by character, so feed_dp_2 (2131165533) comes right after feed_dp_17
	 * (2131165532). The number inside a name therefore does not set the order of the IDs.
	 */
	public static int feed_dp_2 = 2131165533;
	public static int feed_dp_20 = 2131165534;
	public static int feed_dp_3 = 2131165535;
	public static int feed_dp_4 = 2131165536;
	public static int feed_dp_5 = 2131165537;
	public static int feed_dp_6 = 2131165538;
	public static int feed_dp_7 = 2131165539;
	public static int feed_dp_8 = 2131165540;
	public static int feed_dp_9 = 2131165541;
	public static int list_group_header_height = 2131165586;
	public static int list_item_card_height = 2131165587;
	public static int list_item_card_width = 2131165588;
	public static int list_item_common_width = 2131165589;
	public static int list_item_file_height = 2131165590;
	public static int list_item_group_init_chosen_list_gap = 2131165591;
	public static int list_item_group_init_chosen_list_vertical_gap = 2131165592;
	public static int list_item_group_init_chosen_width = 2131165593;
	public static int list_item_location_height = 2131165594;
	public static int list_item_location_width = 2131165595;
	public static int list_item_text_width = 2131165596;
	public static int list_item_video_height = 2131165597;
	public static int list_item_video_width = 2131165598;
	public static int lzhu_expression_item_image_size = 2131165602;
	/**
	 * Like every field here, this one is non-final, so it is not a compile-time constant and
	 * cannot be used as a switch case label.
	 */
	public static int pull_to_refresh_max = 2131166405;
	public static int pull_to_refresh_min = 2131166406;
	public static int richmsg_width = 2131166407;
	public static int search_edit_text_height = 2131166413;
	public static int settings_fragment_qrcode = 2131166415;
	public static int text_size_log_in = 2131166454;
	public static int text_size_log_in_button = 2131166455;
	public static int text_size_normal = 2131166457;
	public static int title_bar_button_text_size = 2131166468;
	public static int title_bar_title_text_size = 2131166470;
	public static int unread_small_dot = 2131166488;
	public static int wifipay_font_size_40_px = 2131166528;
	public static int wifipay_font_size_44_px = 2131166530;
	public static int wifipay_font_size_50_px = 2131166534;
	public static int wifipay_padding_20 = 2131166575;
	public static int wifipay_padding_20dp = 2131166576;
	/**
	 * The same character order holds here: wifipay_xxh_space_150px and wifipay_xxh_space_1px come
	 * before wifipay_xxh_space_20px, and wifipay_xxh_space_8px sorts after wifipay_xxh_space_81px.
	 */
	public static int wifipay_xxh_space_10px = 2131166619;
	public static int wifipay_xxh_space_150px = 2131166639;
	public static int wifipay_xxh_space_1px = 2131166650;
	public static int wifipay_xxh_space_20px = 2131166652;
	public static int wifipay_xxh_space_34px = 2131166674;
	public static int wifipay_xxh_space_36px = 2131166675;
	public static int wifipay_xxh_space_3px = 2131166679;
	public static int wifipay_xxh_space_40px = 2131166680;
	public static int wifipay_xxh_space_48px = 2131166687;
	public static int wifipay_xxh_space_70px = 2131166706;
	public static int wifipay_xxh_space_81px = 2131166713;
	public static int wifipay_xxh_space_8px = 2131166719;
	public static int wifipay_xxh_space_90px = 2131166721;

	/**
	 * Private and empty, so the class exists only to group these static fields, and nothing
	 * outside can create an instance.
	 */
	private R$dimen() {
	}
}
