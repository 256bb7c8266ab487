/*
 * Implements the app's notification interface as a thin delegate that holds no state beyond owner.
 * Message, contact-request, send-failure, cancel and settings calls go unchanged to the
 * PushManager singleton. Recommendation alerts go to ContactAlertNotifier, and the enabled check
 * and log upload go to DeferredInitializer. onCreate calls PushManager.setup(), and the other
 * calls reach PushManager through getInstance().
 */
package com.jaltabex.lxy.push

import android.app.Activity
import com.jaltabex.lxy.contact.bean.ContactAlertEntity
import com.jaltabex.lxy.contact.bean.ContactInfoItem
import com.jaltabex.lxy.core.IAppManager
import com.jaltabex.lxy.notification.INotificationManager
import unnamed.ContactAlertNotifier
import unnamed.DeferredInitializer

class NotificationManager(override val owner: IAppManager) : INotificationManager {

    override fun onCreate() {
        PushManager.setup()
    }

    override fun cancelNotification(type: Int) {
        PushManager.getInstance().cancelNotification(type)
    }

    override fun isNotificationEnable(): Boolean {
        // Only a status of exactly 1 counts as enabled, so any other value, including 0, returns
        // false.
        return DeferredInitializer.getNotificationStatus() == 1
    }

    override fun jumpNotificationSetting(activity: Activity) {
        PushManager.getInstance().jumpNotificationSetting(activity)
    }

    override fun notifyAddContactMessage(
        mid: String?,
        rid: String?,
        ext: String?,
        item: ContactInfoItem?,
        fromSync: Boolean,
    ) {
        PushManager.getInstance().notifyAddContactMessage(mid, rid, ext, item, fromSync)
    }

    override fun notifyNewMessage(
        packetFrom: String?,
        packetMid: String?,
        extension: String?,
        packetMimeType: Int,
        subtype: Int,
        body: String?,
        fromSync: Boolean,
    ) {
        PushManager.getInstance().notifyNewMessage(
            packetFrom, packetMid, extension, packetMimeType, subtype, body, fromSync
        )
    }

    override fun notifyNewMessageOnContactReady(relateContact: String?, bizType: Int) {
        PushManager.getInstance().notifyNewMessageOnContactReady(relateContact, bizType)
    }

    override fun notifyRecommendMessage(entity: ContactAlertEntity) {
        // Recommendation alerts skip PushManager and are posted through ContactAlertNotifier
        // instead.
        ContactAlertNotifier.getInstance().postAlert(entity)
    }

    override fun notifySendFailMessage(mid: String?, contactRelate: String?) {
        PushManager.getInstance().notifySendFailMessage(mid, contactRelate)
    }

    override fun uploadNotificationLog() {
        DeferredInitializer.uploadLog()
    }

}
