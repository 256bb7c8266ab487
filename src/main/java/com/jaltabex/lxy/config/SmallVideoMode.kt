/*
 * Defines three video-feed modes with fixed integer codes, plus a lookup from a code back to its
 * mode.
 */
package com.jaltabex.lxy.config

enum class SmallVideoMode(val value: Int) {
    /**只看关注*/
    ATTENTION(0),
    /**不看关注*/
    NOT_ACCESS(1),
    /**关注和推荐都看*/
    ALL(2);

    companion object {
        /**
         * Codes 0 and 1 map to their own constants, and any other code, such as 2 or -1, falls
         * back to ALL.
         */
        fun valueOf(value: Int): SmallVideoMode {
            return when(value) {
                ATTENTION.value -> ATTENTION
                NOT_ACCESS.value -> NOT_ACCESS
                else -> ALL
            }
        }
    }
}
