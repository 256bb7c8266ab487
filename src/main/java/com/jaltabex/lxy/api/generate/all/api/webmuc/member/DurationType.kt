/*
 * Maps each mute duration option to the Int code it carries, from -1 for OK through 5 for DAY_30.
 */
package com.jaltabex.lxy.api.generate.all.api.webmuc.member

/**
 * 禁言时长
 */
enum class DurationType(val value: Int) {

    /**
     * 取消
     */
    OK(-1),

    DEFAULT(0),

    /**
     * 10分钟
     */
    MINUTE_10(1),

    /**
     * 1小时
     */
    HOUR_1(2),

    /**
     * 12小时
     */
    HOUR_12(3),

    /**
     * 1天
     */
    DAY_1(4),

    /**
     * 30天
     */
    DAY_30(5)
}
