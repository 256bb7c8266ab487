/*
 * Names a tab type to refresh, with shared instances for two types.
 */
package com.jaltabex.lxy.contacts.gift.model

/**
 * 通知tab更新内容
 */
data class TabNotify(
    val type: Int,
    /**
     * true: 强制刷新
     */
    var forceUpdate: Boolean = false
) {
    companion object {
        val STAR_GUARD = TabNotify(2)

        val SPECIAL_FRIEND = TabNotify(-1)

        /**
         * Sets the flag on the receiver itself, so on a shared instance it stays true for every
         * holder.
         */
        fun TabNotify.forceUpdate(): TabNotify {
            forceUpdate = true
            return this
        }
    }
}
