/*
 * Shows a full-screen Compose playback of the PlayAnimationData passed in the launching intent,
 * opening and closing with no transition animation. The launcher starts it at once if the caller's
 * lifecycle is resumed. Otherwise it waits for the next ON_RESUME and then unregisters that
 * one-shot observer. Back presses and the screen's own finish callback both close it the same way.
 */
package com.jaltabex.lxy.imkit.chat.play

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.addCallback
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.ui.Modifier
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.jaltabex.lxy.ai.bean.PlayAnimationData
import com.jaltabex.lxy.uikit.activity.BaseActionBarActivity

class ChatPlayActivity : BaseActionBarActivity() {

    companion object {
        /**
         * Extra key shared by the writes in launchActivity and the read in onCreate, so both sides
         * must use this constant.
         */
        private const val INTENT_KEY_PLAY_DATA = "intent_key_play_data"

        /**
         * 启动聊天播放动画页面
         * 使用 addObserver 将后续操作封装在回调中，在生命周期到达指定状态时执行
         */
        fun launchActivity(context: Context, lifecycle: Lifecycle, gift: PlayAnimationData?) {
            when (lifecycle.currentState) {
                Lifecycle.State.RESUMED -> {
                    Intent(context, ChatPlayActivity::class.java).also {
                        it.putExtra(INTENT_KEY_PLAY_DATA, gift)
                        context.startActivity(it)
                    }
                }

                else -> {
                    lifecycle.addObserver(object : LifecycleEventObserver {
                        override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                            when (event) {
                                Lifecycle.Event.ON_RESUME -> {
                                    Intent(context, ChatPlayActivity::class.java).also {
                                        it.putExtra(INTENT_KEY_PLAY_DATA, gift)
                                        context.startActivity(it)
                                    }
                                    // Removing itself makes the deferred launch fire once; without
                                    // it, every later resume of the caller would start another
                                    // copy of this page.
                                    source.lifecycle.removeObserver(this)
                                }

                                else -> {
                                    // 忽略其他事件
                                }
                            }
                        }
                    })
                }
            }

        }
    }

    private val pageId = 1414

    private fun noAnimationFinish() {
        finish()
        // Passing zero for both animations suppresses the exit transition; it is called after
        // finish() so the override applies to this close.
        overridePendingTransition(0, 0)
    }

    override fun getPageId(): Int {
        return pageId
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // 禁用启动动画
        overridePendingTransition(0, 0)

        setContent {
            // If the extra is absent or null, as when launchActivity receives a null gift, error()
            // throws IllegalStateException during creation instead of rendering the screen.
            PlayScreen(
                modifier = Modifier.fillMaxSize(),
                data = intent.getParcelableExtra<PlayAnimationData>(
                    INTENT_KEY_PLAY_DATA
                ) ?: error("播放数据不能为null"),
                onFinish = { noAnimationFinish() }
            )
        }

        // 返回时无动画关闭页面
        onBackPressedDispatcher.addCallback {
            // This callback takes over back handling, so the page closes through the same
            // no-animation path as onFinish.
            noAnimationFinish()
        }
    }
}
