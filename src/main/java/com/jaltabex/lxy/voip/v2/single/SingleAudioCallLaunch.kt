/*
 * Builds the intent that opens the single audio call screen and starts it from the given context.
 * For the BOB call name, it also posts a ringing notification that carries the same intent.
 */
package com.jaltabex.lxy.voip.v2.single

import android.content.Context
import android.content.Intent

import com.jaltabex.lxy.voip.IVoipManager
import com.jaltabex.lxy.voip.VoipNotification
import com.jaltabex.lxy.voip.VoipV2UserExtension
import com.jaltabex.lxy.voip.v2.option.RoomOptionManager
import unnamed.IntentUtils


internal fun launchSingleAudioCall(
    context: Context,
    callName: IVoipManager.VOIP_CALL_NAME,
    mediaType: IVoipManager.VOIP_MEDIA_TYPE,
    bizType: IVoipManager.VOIP_BIZ_TYPE,
    roomId: String?,
    roomUrl: String?,
    roomToken: String?,
    toId: String,
    memberList: ArrayList<VoipV2UserExtension>) {

    RoomOptionManager.init()
    val intent = Intent(context, SingleAudioCallActivity::class.java)
    // NEW_TASK lets the activity be started from a context that is not an activity.
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    // Room id, url and token are added only when non-null and non-empty, so the activity sees a
    // missing extra rather than an empty string.
    roomId?.let {
        if (it.isNotEmpty()) {
            intent.putExtra("extra_room_id", it)
        }
    }
    roomUrl?.let {
        if (it.isNotEmpty()) {
            intent.putExtra("extra_room_url", it)
        }
    }
    roomToken?.let {
        if (it.isNotEmpty()) {
            intent.putExtra("extra_room_token", it)
        }
    }
    intent.putExtra("extra_to_id", toId)
    // Enum arguments are passed as their value fields, not as the enums themselves.
    intent.putExtra("extra_biz_type", bizType.value)
    intent.putExtra("extra_my_name", callName.value)
    intent.putExtra("extra_call_type", mediaType.value)
    intent.putParcelableArrayListExtra("extra_user_list", memberList)

    IntentUtils.prepareIntent(intent)
    context.startActivity(intent)

    if (callName == IVoipManager.VOIP_CALL_NAME.BOB) {
        VoipNotification.setNotificationRinging(callName, mediaType, bizType == IVoipManager.VOIP_BIZ_TYPE.GROUP, intent)
    }
}
