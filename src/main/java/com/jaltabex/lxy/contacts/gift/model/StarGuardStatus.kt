/*
 * Holds a star-guard status code with a guardian level and image, answers whether the guard is not
 * yet open or in intimacy mode, and maps the code to a reporting string.
 */
package com.jaltabex.lxy.contacts.gift.model

data class StarGuardStatus(
    val status: Int = 0,
    val guardianLevel: Int = -1,
    val guardianBaseImg: String = "",
) {

    companion object {
        private const val STAR_GUARD_NOT_OPEN = 1
        private const val STAR_GUARD_ACTIVE = 2
        private const val STAR_GUARD_INACTIVE = 3

        /**
         * Level defaults to 0 here but to -1 in the constructor; isAiIntimacyMode treats both the
         * same, since it needs a level above zero.
         */
        fun fromResponse(status: Int, guardianLevel: Int = 0, guardianBaseImg: String = ""): StarGuardStatus {

            return StarGuardStatus(
                status = status,
                guardianLevel = guardianLevel,
                guardianBaseImg = guardianBaseImg,
            )
        }
    }

    /**
     * 是否是AI虚拟人，并且使用亲密度模式
     * @return true: 是
     */
    val isAiIntimacyMode: Boolean
        get() {
            // Needs both parts: level 3 with an empty image still gives false.
            return guardianLevel > 0 && guardianBaseImg.isNotEmpty()
        }

    fun notOpen(): Boolean {
        return status == STAR_GUARD_NOT_OPEN
    }


    val reportStatusValue: String
        get() = when(status) {
            STAR_GUARD_NOT_OPEN -> "notmember"
            STAR_GUARD_ACTIVE -> "member"
            STAR_GUARD_INACTIVE -> "expired"
            else -> ""
        }
}
