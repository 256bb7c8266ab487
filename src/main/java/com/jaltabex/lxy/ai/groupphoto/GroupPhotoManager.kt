/*
 * Connects the app-level group photo interface to its screens. open starts GroupPhotoActivity for
 * a group, and openSendPanel shows the send panel for a target uid.
 */
package com.jaltabex.lxy.ai.groupphoto

import android.content.Context
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import com.jaltabex.lxy.ai.IGroupPhotoManager
import com.jaltabex.lxy.core.IAppManager

class GroupPhotoManager(
    override val owner: IAppManager,
) : IGroupPhotoManager {
    override fun onCreate() {

    }

    override fun open(context: Context, groupId: String) {
        GroupPhotoActivity.launch(context, groupId)
    }

    override fun openSendPanel(
        fragmentManager: FragmentManager,
        lifecycle: Lifecycle,
        toUid: String,
    ) {
        GroupPhotoSendPanel.show(fragmentManager, lifecycle, toUid)
    }
}
