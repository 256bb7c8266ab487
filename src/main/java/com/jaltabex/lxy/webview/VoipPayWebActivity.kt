/*
 * A transparent web activity that listens on the event bus from creation to destruction and closes
 * itself when told that the call task moves to the front.
 */
package com.jaltabex.lxy.webview

import android.os.Bundle
import com.jaltabex.lxy.eventbus.EventBusHelper
import com.jaltabex.lxy.voip.v2.event.VoipTaskToFrontEvent
import com.jaltabex.lxy.voip.v2.event.VoipV2EventMessage
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 通话支付页面：继承透明窗口 WebView，收到 MOVE_TASK_TO_FRONT 或
 * [VoipTaskToFrontEvent] 时关闭自身。
 */
class VoipPayWebActivity : TransparentLyWebActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBusHelper.getInstance().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBusHelper.getInstance().unregister(this)
        // This is posted after unregistering, so this instance does not receive its own
        // MOVE_TASK_TO_FRONT, but any other registered instance does and finishes.
        EventBusHelper.getInstance().post(VoipV2EventMessage.MOVE_TASK_TO_FRONT)
    }

    /**
     * Delivered on the main thread, so finish() runs there; other message values are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: VoipV2EventMessage) {
        when (event) {
            VoipV2EventMessage.MOVE_TASK_TO_FRONT -> finish()
            else -> Unit
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTaskToFrontEvent(event: VoipTaskToFrontEvent) {
        finish()
    }
}
