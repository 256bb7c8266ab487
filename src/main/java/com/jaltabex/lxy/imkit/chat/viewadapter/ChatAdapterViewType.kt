/*
 * Assigns each chat message layout variant a fixed integer view type, which adapters return from
 * getItemViewType and getMinViewType. Most kinds come as a LEFT/RIGHT pair with consecutive
 * numbers. This lets an adapter name the lower one as its minimum with a count of two, as
 * StickerChatViewAdapter does with 40 and 41.
 */
package com.jaltabex.lxy.imkit.chat.viewadapter

/**
 * Description: 消息Adapter ViewType分配
 * 值不可随意修改
 */
enum class ChatAdapterViewType(val type:Int) {

    LEFT_TEXT(0),
    RIGHT_TEXT(1),
    LEFT_IMAGE(2),
    RIGHT_IMAGE(3),
    LEFT_AUDIO(4),
    RIGHT_AUDIO(5),
    LEFT_FILE(6),
    RIGHT_FILE(7),
    LEFT_LOCATION(8),
    RIGHT_LOCATION(9),
    LEFT_EXPRESSION(10),
    RIGHT_EXPRESSION(11),
    LEFT_NAME_CARD(12),
    RIGHT_NAME_CARD(13),
    LEFT_VIDEO(14),
    RIGHT_VIDEO(15),
    SYS_NOTIFICATION(16),
    LEFT_LINK(17),
    RIGHT_LINK(18),
    LEFT_RED_PACKET(19),
    RIGHT_RED_PACKET(20),
    LEFT_TRANSFER(21),
    RIGHT_TRANSFER(22),
    LEFT_MAGIC(23),
    RIGHT_MAGIC(24),
    LEFT_CIRCLE_GUIDE(25),
    LEFT_CIRCLE_NOTICE(26),
    RIGHT_CIRCLE_NOTICE(27),

    LEFT_VOUCHER_RED_PACKET(28),
    RIGHT_VOUCHER_RED_PACKET(29),

    LEFT_GREET_NEW_COMER(30),
    RIGHT_GREET_NEW_COMER(31),


    LEFT_BOX_GIFT(32),
    RIGHT_BOX_GIFT(33),
    LEFT_BOX_HELP(34),
    RIGHT_BOX_HELP(35),
    LEFT_BOX_COUPON(36),
    RIGHT_BOX_COUPON(37),

    LEFT_CHAT_GIFT(38),
    RIGHT_CHAT_GIFT(39),
    LEFT_STICKER(40),
    RIGHT_STICKER(41),
    BOX_CARD(42),

    AI_SUBSCRIBE(43),
    AI_WORK_SHOP_NEWBIE(44),
    AI_WORK_SHOP_RESULT(45),
    AI_WORK_SHOP_SIMPLE_CARD(46),

    AI_INTIMACY_MEMORIAL(47),
    AI_INTIMACY_STAR_GUARD_CARD(48),

    /**
     * AiBenPkgChatViewAdapter returns AI_BEN_PKG_CARD for its card and reports a view type count
     * of one.
     */
    AI_BEN_PKG_CARD(49),
    AI_BEN_PKG_CARD2(50),

    AI_GROUP_PHOTO_CARD_LEFT(51),
    AI_GROUP_PHOTO_CARD_RIGHT(52),
    AI_GROUP_PHOTO_NOTIFICATION(53),

    AI_TIP_RESULT(54),

    LEFT_STROLL(55),
    RIGHT_STROLL(56),

    AI_MIYOU_SPHERE_CARD(57),

    /**
     * The test-customer pair jumps to 128 and 129, so 58 through 127 are unassigned.
     */
    LEFT_TEST_CUSTOMER(128),
    RIGHT_TEST_CUSTOMER(129)

}
