package com.jaltabex.lxy.stroll.share

import com.jaltabex.lxy.stroll.model.PostItem

/**
 * 分享底部面板加载动态数据后暴露的 UI 状态。
 */
data class ShareSheetUiState(
    val isLoading: Boolean = false,
    val isOwner: Boolean = false,
    val postItem: PostItem? = null,
    val errorMessage: String? = null,
)
