/*
 * Kinds of notification guide; each selects the dialog's title, content text and reported event
 * ids.
 */
package com.jaltabex.lxy.permission.threadnotifyguide

enum class PermissionGuideType {
    PERMISSION_GUIDE_CHAT,
    PERMISSION_GUIDE_APPLY,
    PERMISSION_GUIDE_AGENT,
}
