/*
 * Exposes an optional sharing fragment; by default, setting a SharingInlinePlayerFragment is
 * ignored unless overridden.
 */
package com.jaltabex.lxy.player.imp

import androidx.fragment.app.Fragment
import com.jaltabex.lxy.player.share.SharingInlinePlayerFragment

interface ISharingPlayerHolder {

    val sharingFragment: Fragment?

    fun setSharingFragment(fragment: SharingInlinePlayerFragment) = Unit

}
