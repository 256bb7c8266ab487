/*
 * Holds integer notification type numbers. Each _BASE value is one above a neighbour: message
 * detail is 1001 after no-detail's 1000, and moments detail is 6001 after 6000.
 */
package com.jaltabex.lxy.constant

object NotifyType {
    const val NOTIFY_TYPE_MESSAGE_SEND_FAILED = 999

    const val NOTIFY_TYPE_MESSAGE_NO_DETAIL = 1000
    const val NOTIFY_TYPE_MESSAGE_DETAIL_BASE = 1001

    const val NOTIFY_TYPE_FRIEND_REQUEST_BASE = 2001

    /**
     * This sits one above the permissions type 3000 declared last.
     */
    const val NOTIFY_TYPE_NEARBY_GREET_BASE = 3001

    const val NOTIFY_TYPE_PUSH_BASE = 4001

    const val NOTIFY_TYPE_PUSH_INFO = 5000

    const val NOTIFY_TYPE_MOMENTS_NO_DETAIL = 6000
    const val NOTIFY_TYPE_MOMENTS_DETAIL_BASE = 6001

    const val NOTIFY_TYPE_FRIEND_RECOMMEND_ID = 11001

    /**
     * 自动允许启动和后台运行的权限
     */
    const val NOTIFY_TYPE_ALLOW_BOOT_AND_BACKGROUND_PERMISSIONS = 3000

}
