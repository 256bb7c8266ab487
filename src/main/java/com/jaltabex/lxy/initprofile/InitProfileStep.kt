/*
 * Ordered init-profile steps where only NICKNAME cannot be skipped; fromIndex returns null for
 * indices outside 0 to 3.
 */
package com.jaltabex.lxy.initprofile

enum class InitProfileStep(val index: Int, val title: String, val isSkippable: Boolean) {
    NICKNAME(0, "昵称", false),
    GENDER(1, "性别", true),
    AVATAR(2, "头像", true),
    TAGS(3, "标签", true);

    companion object {
        fun fromIndex(index: Int): InitProfileStep? = values().firstOrNull { it.index == index }
    }
}
