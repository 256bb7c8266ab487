/*
 * Implements ICosplayManager for the given IAppManager owner; onCreate does nothing, and
 * openPlayPanel forwards every argument to CosplayPlayPanel.show, passing the confirm callback by
 * name.
 */
package com.jaltabex.lxy.ai.cosplay

import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import com.jaltabex.lxy.ai.ICosplayManager
import com.jaltabex.lxy.core.IAppManager

internal class CosplayManager(override val owner: IAppManager) : ICosplayManager {

    override fun onCreate() {
    }

    override fun openPlayPanel(
        fragmentManager: FragmentManager,
        lifecycle: Lifecycle,
        aid: String,
        onConfirmed: (selectedId: String, selectedImageUrl: String) -> Unit
    ) {
        CosplayPlayPanel.show(fragmentManager, lifecycle, aid, onConfirmed = onConfirmed)
    }
}
