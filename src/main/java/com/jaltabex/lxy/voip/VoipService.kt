/*
 * Started service that moves itself to the foreground with the calling notification when it
 * receives ACTION_START_FOREGROUND. Its start intent's extras choose the media type and the
 * activity to open. It returns no binder, so it can only be started, and on destroy it removes the
 * calling notification.
 */
package com.jaltabex.lxy.voip

import android.app.Service
import android.content.Intent
import android.os.IBinder

import com.jaltabex.lxy.voip.group.VideoCallGroupActivity
import com.jaltabex.lxy.voip.single.VideoCallSingleActivity
import com.jaltabex.tk.kernel.jvm.Logger

class VoipService : Service() {

    companion object {
        const val ACTION_START_FOREGROUND = "voip.action.foreground"
        const val EXTRA_IS_CALLER = "is_caller"
        const val EXTRA_IS_VOICE_CALL = "is_voice_call"
        const val EXTRA_IS_GROUP_CALL = "is_group_call"
    }

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    override fun onDestroy() {
        super.onDestroy()
        // stopForeground(true) removes the foreground notification. The explicit cancel also
        // clears one posted through setNotificationCalling.
        stopForeground(true)
        VoipNotification.cancelNotificationCalling()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        try {
            if (intent != null) {
                if (ACTION_START_FOREGROUND == intent.action) {
                    // Missing extras default to false, which means a single video call whose
                    // notification opens VideoCallSingleActivity.
                    val isCaller = intent.getBooleanExtra(EXTRA_IS_CALLER, false)
                    val isVoiceCall = intent.getBooleanExtra(EXTRA_IS_VOICE_CALL, false)
                    val groupCall = intent.getBooleanExtra(EXTRA_IS_GROUP_CALL, false)

                    // Uses the calling ID, so a later setNotificationCalling or
                    // cancelNotificationCalling acts on this same entry.
                    startForeground(
                        VoipNotification.VIDEO_CALL_NOTIFICATION_CALLING,
                        VoipNotification.createNotificationCalling(
                            if (isVoiceCall) IVoipManager.VOIP_MEDIA_TYPE.AUDIO else IVoipManager.VOIP_MEDIA_TYPE.VIDEO,
                            groupCall,
                            if (groupCall) VideoCallGroupActivity::class.java else VideoCallSingleActivity::class.java
                        )
                    )
                }
            }
        } catch (e: Exception) {
            // TAG here is the package-level "voip" constant. Any failure is logged and not
            // rethrown, so the service stays started but not in the foreground.
            Logger.fatal(TAG, e)
        }

        // Uses the Service default result, so the system may restart the service with a null
        // intent, which the null check above handles.
        return super.onStartCommand(intent, flags, startId)
    }
}
