/*
 * Shows the play panel in the given FragmentManager and lifecycle, and passes the confirmed
 * content and aid back through onConfirmed.
 */
package com.jaltabex.lxy.ai

import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import com.jaltabex.lxy.core.IManager

// Cosplay中转接口
interface ICosplayManager : IManager {
    fun openPlayPanel(
        fragmentManager: FragmentManager,
        lifecycle: Lifecycle,
        aid: String,
        onConfirmed: (content: String, aid: String) -> Unit
    )
}
