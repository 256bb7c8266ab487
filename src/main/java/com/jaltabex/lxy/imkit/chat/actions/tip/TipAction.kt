/*
 * Holds one tip option's id, name, icon, power cost and extra bundle, each defaulting to empty or
 * zero.
 */
package com.jaltabex.lxy.imkit.chat.actions.tip

import android.os.Bundle
import androidx.core.os.bundleOf

data class TipAction(
    val id: String = "",
    val name: String = "",
    val iconUrl: String = "",
    val costPower: Int = 0,
    val extras: Bundle = bundleOf(),
) {

    /**
     * Returns id unchanged, so reports carry the tip's own id.
     */
    val reportId: String
        get() = id

    companion object {
        const val REPORT_TYPE_TIP = "-30000"
    }
}
