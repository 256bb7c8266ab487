package com.jaltabex.lxy.stroll.share

/**
 * 分享底部面板的一次性事件。
 */
sealed class ShareSheetEvent {
    /** 需要展示二次确认对话框（删除时使用） */
    data object RequestDeleteConfirm : ShareSheetEvent()
    /**
     * 需要分发外部平台分享。
     * @param platform 目标频道
     * @param shareData 外部分享数据
     */
    data class ShareExternal(
        val platform: StrollShareChannelBottomSheet.SharePlatform,
        val shareData: StrollExternalShareData,
    ) : ShareSheetEvent()
    /**
     * 需要将动态转发到朋友圈
     */
    data class ShareToMoments(
        val imageUrl: String,
        val authorName: String,
        val sourceExt: String,
    ) : ShareSheetEvent()
    /** Toast 提示 */
    data class ShowToast(val message: String) : ShareSheetEvent()
    /**
     * 操作完成，关闭整个面板。
     * @param shareData 可选的外部分享数据
     */
    data class DismissSheet(
        val action: ShareAction,
        val shareData: StrollExternalShareData? = null,
    ) : ShareSheetEvent()
}
