package com.jaltabex.lxy.stroll.share

/**
 * 分享底部面板中可触发的操作类型。
 */
enum class ShareAction {
    /**
     * Deleting first asks for confirmation through ShareSheetEvent.RequestDeleteConfirm.
     */
    DELETE,           // 删除
    DISLIKE,          // 不感兴趣
    REPORT,           // 举报
    COPY_LINK,        // 复制链接
    SHARE_CHAT,       // 分享到聊天
}
