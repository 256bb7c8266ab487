package com.jaltabex.lxy.imkit.circle.ui

import android.os.Bundle
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import com.jaltabex.lxy.core.appManager
import com.jaltabex.lxy.uikit.activity.BaseActionBarActivity
import unnamed.CircleDetailExtras

/**
 * The page of a group the user may join (CircleDetailExtras.KEY_ROOM_ID): joining asks the server
 * with the page's source ("key_apply_group_source") and opens the group's chat once the user is
 * in; a group that needs approval says the request was sent.
 */
class CircleDetailActivity : BaseActionBarActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (isFinishing) return
        val roomId = intent.getStringExtra(CircleDetailExtras.KEY_ROOM_ID)
        if (roomId.isNullOrEmpty()) {
            finish()
            return
        }
        val source = intent.getIntExtra("key_apply_group_source", 0)
        val root = LinearLayout(this)
        root.orientation = LinearLayout.VERTICAL
        val title = TextView(this)
        title.text = "群号：$roomId"
        root.addView(title)
        val join = Button(this)
        join.text = "申请加入"
        root.addView(join, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        setContentView(root)
        initToolbar("群聊", true)

        join.setOnClickListener {
            join.isEnabled = false
            appManager.chat.applyJoinToCircle(roomId, source) { ok, chatItem ->
                runOnUiThread {
                    join.isEnabled = true
                    if (isFinishing) return@runOnUiThread
                    when {
                        ok && chatItem != null -> {
                            appManager.chat.startChat(this, chatItem)
                            finish()
                        }
                        ok -> Toast.makeText(this, "已发送入群申请", Toast.LENGTH_SHORT).show()
                        else -> Toast.makeText(this, "申请失败，请稍后重试", Toast.LENGTH_SHORT).show()
                    }
                }
            }
        }
    }
}
