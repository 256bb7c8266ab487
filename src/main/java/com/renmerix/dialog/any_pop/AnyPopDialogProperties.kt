/*
 * Holds the settings for a pop-up dialog: back-press and outside-click dismissal, navigation bar
 * icon style, direction, background dimming, bar colors, animation length and secure-flag policy.
 * Equality and hashing use the same seven fields and leave out both colors, so two instances that
 * differ only in statusBarColor or navBarColor compare equal.
 */
package com.renmerix.dialog.any_pop

import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.window.SecureFlagPolicy

/**
 * Used as the default for durationMillis, so a dialog built without an explicit duration gets 250.
 */
const val defaultDuration = 250

@Immutable
class AnyPopDialogProperties(
    val dismissOnBackPress: Boolean = true,
    val dismissOnClickOutside: Boolean = true,
    val isAppearanceLightNavigationBars: Boolean = true,
    val direction: DirectionState,
    val backgroundDimEnabled: Boolean = true,
    val statusBarColor: Color = Color.Transparent,
    val navBarColor: Color = Color.Transparent,
    val durationMillis: Int = defaultDuration,
    val securePolicy: SecureFlagPolicy = SecureFlagPolicy.Inherit,
){
    /**
     * Compares field by field and returns false at the first mismatch; an identical reference
     * returns true at once.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AnyPopDialogProperties) return false
        if (dismissOnBackPress != other.dismissOnBackPress) return false
        if (isAppearanceLightNavigationBars != other.isAppearanceLightNavigationBars) return false
        if (dismissOnClickOutside != other.dismissOnClickOutside) return false
        if (direction != other.direction) return false
        if (backgroundDimEnabled != other.backgroundDimEnabled) return false
        if (durationMillis != other.durationMillis) return false
        if (securePolicy != other.securePolicy) return false

        return true
    }

    /**
     * Combines the same fields as equals with the usual multiply-by-31 step, so instances that are
     * equal always get the same hash.
     */
    override fun hashCode(): Int {
        var result = dismissOnBackPress.hashCode()
        result = 31 * result + dismissOnClickOutside.hashCode()
        result = 31 * result + isAppearanceLightNavigationBars.hashCode()
        result = 31 * result + direction.hashCode()
        result = 31 * result + backgroundDimEnabled.hashCode()
        result = 31 * result + durationMillis.hashCode()
        result = 31 * result + securePolicy.hashCode()
        return result
    }
}
