/*
 * Names six status codes, each constant holding its code string "0" through "5" in value.
 */
package com.jaltabex.lxy.ai.bean

enum class GroupPhotoStatus(val value: String) {
    pending("0"),
    accepted("1"),
    generating("2"),

    success("3"),
    failed("4"),
    rejected("5");

    companion object {
        /**
         * Matches a code against each constant's value; any unmatched code, such as "7", yields
         * failed.
         */
        fun fromValue(status: String): GroupPhotoStatus {
            return when (status) {
                pending.value -> pending
                accepted.value -> accepted
                generating.value -> generating

                success.value -> success
                failed.value -> failed
                rejected.value -> rejected
                else -> failed
            }
        }
    }

}
