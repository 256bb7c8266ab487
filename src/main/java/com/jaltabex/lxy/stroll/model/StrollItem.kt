package com.jaltabex.lxy.stroll.model

import androidx.annotation.Keep

/**
 * Being sealed, all subclasses live in this module, so a `when` over StrollItem can be exhaustive.
 */
@Keep
sealed class StrollItem {
    abstract val id: String
}
