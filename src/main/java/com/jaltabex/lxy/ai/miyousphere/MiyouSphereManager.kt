/*
 * Tracks a per-AI marker in chat preferences for the newest sphere item and opens the sphere
 * pages. receiveNew stores the latest benId and posts AiMiyouSphereNewEvent, setRead blanks it,
 * and hasNew and isNew read it back. Each key is the user-scoped "key_ai_miyou_sphere_new" from
 * IntentUtils.appendUid with the AI uid appended, so markers are kept per user and per AI.
 */
package com.jaltabex.lxy.ai.miyousphere

import android.content.Context
import com.jaltabex.lxy.ai.IAiMiyouSphereManager
import com.jaltabex.lxy.core.IAppManager
import com.jaltabex.lxy.eventbus.AiMiyouSphereNewEvent
import com.jaltabex.lxy.eventbus.EventBusHelper
import com.jaltabex.lxy.sp.SPUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import unnamed.IntentUtils

class MiyouSphereManager(override val owner: IAppManager) : IAiMiyouSphereManager {

    override fun onCreate() {
    }

    override fun receiveNew(aiuid: String, benId: String) {
        // Both steps run on an IO coroutine in a fresh scope, in order: the marker is saved before
        // the event is posted.
        CoroutineScope(Dispatchers.IO).launch {
            SPUtil.saveValue(
                SPUtil.SCENE.CHAT,
                IntentUtils.appendUid("key_ai_miyou_sphere_new") + aiuid,
                benId
            )
            EventBusHelper.getInstance().post(
                AiMiyouSphereNewEvent(aiuid, benId)
            )
        }
    }

    override fun setRead(aiuid: String) {
        CoroutineScope(Dispatchers.IO).launch {
            // Writing an empty string, not removing the key, is what hasNew reads as no new item.
            SPUtil.saveValue(
                SPUtil.SCENE.CHAT,
                IntentUtils.appendUid("key_ai_miyou_sphere_new") + aiuid,
                ""
            )
        }
    }

    override fun hasNew(aiuid: String): Boolean {
        // Reads on the caller's thread, while the writes above run in launched coroutines.
        return SPUtil.getString(
            SPUtil.SCENE.CHAT,
            IntentUtils.appendUid("key_ai_miyou_sphere_new") + aiuid,
            ""
        ).isNotEmpty()
    }

    override fun isNew(aiuid: String, benId: String): Boolean {
        // True only on an exact match with the stored benId; after setRead it is false for any
        // non-empty benId.
        return SPUtil.getString(
            SPUtil.SCENE.CHAT,
            IntentUtils.appendUid("key_ai_miyou_sphere_new") + aiuid,
            ""
        ) == benId
    }

    override fun openMainPage(context: Context, aiUid: String, source: String) {
        // Opening the main page counts as reading, so the marker is cleared first.
        setRead(aiUid)
        MiyouSphereActivity.launch(context, aiUid, source)
    }

    override fun openAlbum(
        context: Context,
        aiUid: String,
        benId: String,
        albumTitle: String,
        isUnlocked: Boolean,
        source: String
    ) {
        // The final flag tells the album page whether it was opened from the sphere main page.
        MiyouSphereAlbumActivity.launch(
            context,
            aiUid,
            benId,
            albumTitle,
            isUnlocked,
            source,
            context is MiyouSphereActivity
        )
    }

    override fun openVideo(
        context: Context,
        aiUid: String,
        benId: String,
        albumTitle: String,
        isUnlocked: Boolean,
        source: String
    ) {
        // Passes the same main-page flag as openAlbum does.
        MiyouSphereVideoActivity.launch(
            context,
            aiUid,
            benId,
            albumTitle,
            isUnlocked,
            source,
            context is MiyouSphereActivity
        )
    }
}
