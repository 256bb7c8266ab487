/*
 * Avatar origin with its reported integer; integers that match no entry map back to UNKNOWN.
 */
package com.jaltabex.lxy.initprofile

enum class InitProfileAvatarSource(val reportValue: Int) {
    UNKNOWN(-1),
    AI(0),
    USER_UPLOAD(1);

    companion object {
        fun fromReportValue(value: Int): InitProfileAvatarSource {
            return values().firstOrNull { it.reportValue == value } ?: UNKNOWN
        }
    }
}
