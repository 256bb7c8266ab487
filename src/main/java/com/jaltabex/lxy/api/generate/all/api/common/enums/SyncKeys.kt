/*
 * Maps each sync category to a fixed Int code, numbered 1 through 11 in declaration order.
 */
package com.jaltabex.lxy.api.generate.all.api.common.enums

enum class SyncKeys(val value: Int) {
    PROFILE(1),
    FRIEND(2),
    MESSAGE(3),
    ROOM(4),
    RED_DOT(5),
    FEED_SETTING(6),
    FEED_TIMELINE(7),
    SERVICE_ID(8),
    CONFIGS(9),
    MINI_APP(10),
    REDPACKAGE_TIPS(11)
}
