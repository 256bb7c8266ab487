/*
 * Interface for the manager that posts notifications for new, recommended, failed-send and
 * add-contact messages. It also checks whether notifications are enabled, opens the settings page
 * and uploads a notification log.
 */
package com.jaltabex.lxy.notification

import android.app.Activity
import com.jaltabex.lxy.contact.bean.ContactAlertEntity
import com.jaltabex.lxy.contact.bean.ContactInfoItem
import com.jaltabex.lxy.core.IManager

public interface INotificationManager: IManager {

	/**
	 * These codes are the values cancelNotification takes: 0 for add-contact, 1 for message and 2
	 * for moments.
	 */
	companion object {
		public const val CANCEL_TYPE_ADD_CONTACT = 0

		public const val CANCEL_TYPE_MESSAGE = 1

		public const val CANCEL_TYPE_MOMENTS = 2
	}

	public fun isNotificationEnable(): Boolean

	/**
	 * 跳转到通知设置页面
	 */
	public fun jumpNotificationSetting(activity: Activity)

	/**
	 * fromSync marks a packet that came from sync rather than one received directly, as on
	 * notifyAddContactMessage.
	 */
	public fun notifyNewMessage(packetFrom: String?, packetMid: String?, extension: String?, packetMimeType: Int, subtype: Int, body: String?, fromSync: Boolean)

	public fun notifyRecommendMessage(entity: ContactAlertEntity)

	public fun notifySendFailMessage(mid: String?, contactRelate: String?)

	public fun notifyNewMessageOnContactReady(relateContact: String?, bizType: Int)

	public fun uploadNotificationLog()

	/**
	 * 通知新联系人消息
	 * @param ext extension
	 * @param fromSync receive packet or sync packet
	 */
	public fun notifyAddContactMessage(mid: String?, rid: String?, ext: String?, item: ContactInfoItem?, fromSync: Boolean)

	/**
	 * type is one of the CANCEL_TYPE constants above.
	 */
	public fun cancelNotification(type: Int)
}
