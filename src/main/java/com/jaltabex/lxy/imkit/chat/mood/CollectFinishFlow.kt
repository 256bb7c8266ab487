package com.jaltabex.lxy.imkit.chat.mood

// collectFinishFlow 收集 finishFlag，为 true 时执行返回（需在协程中调用）
suspend fun collectFinishFlow(viewmodel: MoodEditVM, onBack: () -> Unit) {
    // Suspends while collecting, so the caller's coroutine decides how long onBack can fire.
    viewmodel.finishFlag.collect(OnBackCollector(onBack))
}
