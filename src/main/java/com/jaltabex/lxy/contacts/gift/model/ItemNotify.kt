/*
 * Pairs a gift with an extras Bundle. shakeMe sets the shake flag in place and returns the same
 * instance, and isShake reads that flag, defaulting to false.
 */
package com.jaltabex.lxy.contacts.gift.model

import android.os.Bundle
import androidx.core.os.bundleOf

data class ItemNotify(
    val gift: GiftItem,
    val ext: Bundle = bundleOf(),
) {

    companion object {
        private const val EXTRA_SHAKE = "extra_shake"

        fun ItemNotify.isShake(): Boolean {
            return this.ext.getBoolean(EXTRA_SHAKE, false)
        }

        fun ItemNotify.shakeMe(): ItemNotify {
            return this.also {
                it.ext.putBoolean(EXTRA_SHAKE, true)
            }
        }
    }
}
