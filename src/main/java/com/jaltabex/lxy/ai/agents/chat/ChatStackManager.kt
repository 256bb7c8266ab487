/*
 * Enforces a single chat screen by holding weak references to chat activities. When one registers,
 * every older one that is still alive and not finishing is finished. Weak references let destroyed
 * activities be collected without being held here.
 */
package com.jaltabex.lxy.ai.agents.chat

import android.app.Activity
import java.lang.ref.WeakReference

/**
 * Chat 页面栈管理器
 * 实现 singleTask 行为：新 Activity 创建时自动关闭所有旧的 AgentChatterActivity
 */
object ChatStackManager {
    private val chatRefs = mutableListOf<WeakReference<Activity>>()

    fun onChatCreated(activity: Activity) {
        // Cleared and finishing references are dropped first, so only live chats are considered
        // for finishing.
        chatRefs.removeAll { it.get() == null || it.get()?.isFinishing == true }
        chatRefs.forEach {
            val chat = it.get()
            if (chat != null && chat != activity && !chat.isFinishing) {
                chat.finish()
            }
        }
        // The new activity is added last, so it is never finished by its own call.
        chatRefs.add(WeakReference(activity))
    }

    fun onChatDestroyed(activity: Activity) {
        chatRefs.removeAll { it.get() == null || it.get() == activity }
    }
}
