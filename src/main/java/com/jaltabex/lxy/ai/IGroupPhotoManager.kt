/*
 * Group photo contract: open by groupId from a Context, or show the send panel for toUid in a
 * FragmentManager and Lifecycle.
 */
package com.jaltabex.lxy.ai

import android.content.Context
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import com.jaltabex.lxy.core.IManager

interface IGroupPhotoManager : IManager {
    fun open(context: Context, groupId: String)
    fun openSendPanel(fragmentManager: FragmentManager, lifecycle: Lifecycle, toUid: String)
}
