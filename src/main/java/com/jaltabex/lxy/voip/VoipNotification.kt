/*
 * Builds and posts the call notifications on the app context's NotificationManager, using three
 * fixed IDs: calling, ringing and missing. Both builders first make sure the high-importance
 * channel exists. Both then clear all three IDs before returning, so posting a ringing or calling
 * notification removes whichever call notification was showing. The calling notification is also
 * given to VoipService for startForeground under the calling ID. The cancel methods remove one ID
 * or all of them.
 */
package com.jaltabex.lxy.voip

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Build
import android.util.Log

import androidx.core.app.NotificationCompat

import com.media.nextrtcsdk.R
import com.jaltabex.lxy.uikit.R as UikitR
import com.media.nextrtcsdk.R as VoipR
import com.jaltabex.lxy.voip.group.VideoCallGroupActivity
import com.jaltabex.lxy.voip.single.VideoCallSingleActivity
import com.jaltabex.tk.kernel.core.getAppShared
import com.jaltabex.tk.kernel.core.getApplicationContext

object VoipNotification {
    private val TAG = VoipNotification::class.java.simpleName

    /**
     * Channel ID that both builders use. It is returned even below Android O, so
     * NotificationCompat can always be given it.
     */
    const val VOIP_CHANNEL = "VOIP_NOTIFICATION_CHANNEL"

    /**
     * Notification IDs. They must stay distinct, because notify and cancel find entries by ID
     * alone.
     */
    const val VIDEO_CALL_NOTIFICATION_CALLING = 80001
    const val VIDEO_CALL_NOTIFICATION_MISSING = 80002
    const val VIDEO_CALL_NOTIFICATION_RINGING = 80003

    /**
     * Creates the channel only on Android O and later. Once a channel exists, Android keeps its
     * importance, sound and vibration, so a later call with the same ID cannot change them; only
     * the name and description are updated.
     */
    fun createVoipNotificationChannel(): String {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val manager = getAppShared().getApplicationContext().getSystemService(
                Context.NOTIFICATION_SERVICE
            ) as NotificationManager

            val name = getAppShared().getApplicationContext().getString(UikitR.string.string_notify_channel_video_name)
            val description = getAppShared().getApplicationContext().getString(UikitR.string.string_notify_channel_des)

            val imp = NotificationManager.IMPORTANCE_HIGH
            val mChannel = NotificationChannel(VOIP_CHANNEL, name, imp)
            mChannel.description = description
            mChannel.enableLights(true)
            // A null sound keeps the channel silent. Vibration is enabled below, and each
            // notification also asks for DEFAULT_VIBRATE.
            mChannel.setSound(null, null)
            mChannel.enableVibration(true)
            mChannel.lockscreenVisibility = Notification.VISIBILITY_PUBLIC
            manager.createNotificationChannel(mChannel)
        }
        return VOIP_CHANNEL

    }

    /**
     * 页面挂在后台提示
     */

    fun createNotificationCalling(callType: IVoipManager.VOIP_MEDIA_TYPE, isGroup: Boolean,
                                  launcherActivity: Class<*>): Notification {
        // Clears the ringing, missing and any earlier calling entry before the new one is built.
        // The caller posts the result under the calling ID.
        cancelNotificationCall()

        val builder = NotificationCompat.Builder(getAppShared().getApplicationContext(), createVoipNotificationChannel())
        builder.setLargeIcon(
            BitmapFactory.decodeResource(
                getAppShared().getApplicationContext().resources,
                UikitR.drawable.ic_launcher
            )
        )
        builder.setSmallIcon(VoipR.drawable.lxy_voip_minisize_window_icon)
        builder.setContentTitle(getAppShared().getApplicationContext().resources.getString(VoipR.string.app_name))

        // Any media type other than VIDEO gets the voice text.
        if (callType==IVoipManager.VOIP_MEDIA_TYPE.VIDEO){
            builder.setContentText(
                getAppShared().getApplicationContext().resources.getString(R.string.notification_min_video))
        } else{
            builder.setContentText(
                getAppShared().getApplicationContext().resources.getString(R.string.notification_min_voice))
        }

        builder.setWhen(System.currentTimeMillis())
        // Ongoing stops the user from swiping it away, and auto-cancel removes it when tapped.
        builder.setAutoCancel(true)
        builder.setOngoing(true)
        builder.setDefaults(Notification.DEFAULT_VIBRATE)

        val intent = Intent(
            getAppShared().getApplicationContext(),
            launcherActivity
        )

        // A PendingIntent for an activity starts it outside any existing activity, so
        // FLAG_ACTIVITY_NEW_TASK is required.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        val pendingIntent =
            PendingIntent.getActivity(
                getAppShared().getApplicationContext(),
                0,
                intent,
                PendingIntent.FLAG_IMMUTABLE
            )

        builder.setContentIntent(pendingIntent)
        return builder.build()
    }

    /**
     * Group calls take precedence: isGroup=true with VIDEO still gets the group text. Only single
     * calls choose between the video and audio text.
     */
    private fun createNotificationRinging(callType: IVoipManager.VOIP_MEDIA_TYPE, isGroup: Boolean, intent: Intent?): Notification {
        val describe: String = if (isGroup)
            getAppShared().getApplicationContext().resources.getString(VoipR.string.notification_title_ringing_group)
        else if (callType == IVoipManager.VOIP_MEDIA_TYPE.VIDEO)
            getAppShared().getApplicationContext().resources.getString(VoipR.string.notification_title_ringing_video)
        else
            getAppShared().getApplicationContext().resources.getString(VoipR.string.notification_title_ringing_audio)
        return createNotificationRingingNormal(describe, isGroup, intent)
    }

    private fun createNotificationRingingNormal(describe: String, isGroup: Boolean, intent: Intent?): Notification {
        // Same clearing as the calling builder, so a ringing notification replaces any calling or
        // missing one.
        cancelNotificationCall()

        val builder = NotificationCompat.Builder(getAppShared().getApplicationContext(),
            createVoipNotificationChannel()
        )
        builder.setLargeIcon(
            BitmapFactory.decodeResource(
                getAppShared().getApplicationContext().resources,
                UikitR.drawable.ic_launcher
            )
        )
        builder.setSmallIcon(VoipR.drawable.lxy_voip_minisize_window_icon)
        builder.setContentTitle(getAppShared().getApplicationContext().resources.getString(VoipR.string.app_name))
        builder.setContentText(describe)

        builder.setWhen(System.currentTimeMillis())
        builder.setAutoCancel(true)
        builder.setOngoing(true)
        builder.setDefaults(Notification.DEFAULT_VIBRATE)

        var intentTemp = intent
        // With no intent from the caller, it opens the group or single call activity. A supplied
        // intent is used as is, with no flags added.
        if (null == intentTemp) {
            intentTemp = Intent(
                getAppShared().getApplicationContext(),
                if (isGroup)
                    VideoCallGroupActivity::class.java
                else
                    VideoCallSingleActivity::class.java
            )
            intentTemp.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }

        // FLAG_UPDATE_CURRENT makes a matching PendingIntent with request code 0 take this
        // intent's extras instead of keeping the old ones.
        val pendingIntent = PendingIntent.getActivity(
            getAppShared().getApplicationContext(),
            0,
            intentTemp,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        builder.setContentIntent(pendingIntent)
        return builder.build()
    }
    /**
     * Posts under the ringing ID. The text depends only on isGroup and callType.
     */
    fun setNotificationRinging(callName: IVoipManager.VOIP_CALL_NAME, callType: IVoipManager.VOIP_MEDIA_TYPE, isGroup: Boolean, intent: Intent?) {
        Log.i(TAG, "setNotificationRinging")
        val manager =
            getAppShared().getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        manager.notify(VIDEO_CALL_NOTIFICATION_RINGING, createNotificationRinging(callType, isGroup, intent))
    }

    /**
     * Posts under the calling ID, the same ID VoipService uses for startForeground, so either path
     * replaces the other's entry.
     */
    fun setNotificationCalling(callType: IVoipManager.VOIP_MEDIA_TYPE, isGroup: Boolean, callActivity: Class<*>) {
        Log.i(TAG, "setNotificationCalling")
        val manager =
            getAppShared().getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        manager.notify(
            VIDEO_CALL_NOTIFICATION_CALLING,
            createNotificationCalling(callType, isGroup, callActivity)
        )
    }

    /**
     * Removes all three call notifications. Cancelling an ID with nothing posted does nothing.
     */
    fun cancelNotificationCall() {
        val mNotificationManager =
            getAppShared().getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        mNotificationManager.cancel(VIDEO_CALL_NOTIFICATION_MISSING)
        mNotificationManager.cancel(VIDEO_CALL_NOTIFICATION_RINGING)
        mNotificationManager.cancel(VIDEO_CALL_NOTIFICATION_CALLING)
    }

    /**
     * Removes only the calling entry; VoipService calls this from onDestroy.
     */
    fun cancelNotificationCalling() {
        val mNotificationManager =
            getAppShared().getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        mNotificationManager.cancel(VIDEO_CALL_NOTIFICATION_CALLING)
    }

    /**
     * Removes only the ringing entry, leaving the calling and missing entries in place.
     */
    fun cancelNotificationRinging() {
        val mNotificationManager =
            getAppShared().getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        mNotificationManager.cancel(VIDEO_CALL_NOTIFICATION_RINGING)
    }
}
