/*
 * Reacts to share-sheet outcomes by closing the detail screen: deletion goes through the
 * activity's delete-result path, while a dislike posts an event carrying the post id and finishes
 * with result code 100 and a disliked flag.
 */
package com.jaltabex.lxy.stroll.detail

import android.content.Intent
import com.jaltabex.lxy.eventbus.EventBusHelper
import com.jaltabex.lxy.stroll.event.StrollPostDislikedEvent
import com.jaltabex.lxy.stroll.model.PostItem
import com.jaltabex.lxy.stroll.share.StrollShareBottomSheet

class ShareActionListener(private val activity: PostDetailActivity) : StrollShareBottomSheet.OnShareActionListener {
    override fun onDeleteSuccess(postItem: PostItem) {
        activity.finishWithDeleteResult()
    }

    override fun onDislikeSuccess(postItem: PostItem) {
        EventBusHelper.getInstance().post(StrollPostDislikedEvent(postItem.id))
        val resultIntent = Intent().apply { putExtra("extra_is_disliked", true) }
        activity.setResult(100, resultIntent)
        activity.finish()
    }
}
