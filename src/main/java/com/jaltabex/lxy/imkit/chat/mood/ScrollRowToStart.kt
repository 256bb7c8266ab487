package com.jaltabex.lxy.imkit.chat.mood

import androidx.compose.foundation.lazy.LazyListState

// scrollRowToStart 滚动最近心情行到起始位置
suspend fun scrollRowToStart(rowState: LazyListState) { rowState.scrollToItem(0) }
