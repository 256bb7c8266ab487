/*
 * An Android service that keeps a foreground notification up during a v2 call. Callers start it
 * with ACTION_START_FOREGROUND and boolean extras. onStartCommand turns those extras into a
 * calling notification whose target activity is the group video screen or the single-call screen.
 * When the service is destroyed, it leaves the foreground state and cancels that notification.
 */
package com.jaltabex.lxy.voip.v2

import android.app.Service
import android.content.Intent
import android.os.IBinder
import com.jaltabex.lxy.voip.IVoipManager
import com.jaltabex.lxy.voip.VoipNotification
import com.jaltabex.lxy.voip.group.VideoCallGroupActivity
import com.jaltabex.lxy.voip.v2.single.SingleAudioCallActivity
import com.jaltabex.tk.kernel.jvm.Logger

class VoipV2Service : Service() {
    companion object {
        const val ACTION_START_FOREGROUND = "voip.v2.action.foreground"
        const val EXTRA_IS_CALLER = "is_caller"
        const val EXTRA_IS_VOICE_CALL = "is_voice_call"
        const val EXTRA_IS_GROUP_CALL = "is_group_call"
    }

    /**
     * The service is only started, never bound.
     */
    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    override fun onDestroy() {
        super.onDestroy()
        stopForeground(true)
        VoipNotification.cancelNotificationCalling()
    }

    /**
     * A null intent or any other action does nothing. An error while building the notification is
     * logged rather than rethrown, so the default start result is still returned.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        try {
            if (intent != null && ACTION_START_FOREGROUND == intent.action) {
                // A missing extra reads as false, so an intent with no extras produces a
                // single-call notification for video.
                val isCaller = intent.getBooleanExtra(EXTRA_IS_CALLER, false)
                val isVoiceCall = intent.getBooleanExtra(EXTRA_IS_VOICE_CALL, false)
                val isGroupCall = intent.getBooleanExtra(EXTRA_IS_GROUP_CALL, false)
                startForeground(
                    80001,
                    VoipNotification.createNotificationCalling(
                        if (isVoiceCall) IVoipManager.VOIP_MEDIA_TYPE.AUDIO else IVoipManager.VOIP_MEDIA_TYPE.VIDEO,
                        isGroupCall,
                        if (isGroupCall) {
                            VideoCallGroupActivity::class.java
                        } else {
                            SingleAudioCallActivity::class.java
                        }
                    )
                )
            }
        } catch (e: Exception) {
            Logger.fatal(TAG, e)
        }
        return super.onStartCommand(intent, flags, startId)
    }
}
