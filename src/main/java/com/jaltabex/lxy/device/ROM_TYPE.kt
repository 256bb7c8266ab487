package com.jaltabex.lxy.device

/**
 * value is the constant's name without the ROM_ prefix, e.g. ROM_MIUI gives "MIUI".
 */
enum class ROM_TYPE(val value: String) {
    ROM_UNKNOWN("UNKNOWN"), //未知
    ROM_MIUI("MIUI"), //小米ROM
    ROM_EMUI("EMUI"), //华为ROM
    ROM_OPPO("OPPO"), //OPPOROM
    ROM_VIVO("VIVO"), //VIVOROM
    ROM_SMARTISAN("SMARTISAN"), //锤子ROM
    ROM_QIKU("QIKU"), //360奇酷ROM
    ROM_FLYME("FLYME"), //魅族flyme ROM,
    ROM_ONEPLUS("ONEPLUS") //一加
}
