package com.jaltabex.lxy.imkit.chat.forward

import android.content.Intent
import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.ListView
import android.widget.Toast
import com.jaltabex.lxy.chat.bean.ChatItem
import com.jaltabex.lxy.contact.bean.ContactInfoItem
import com.jaltabex.lxy.core.appManager
import com.jaltabex.lxy.database.vo.MessageVo
import com.jaltabex.lxy.im.IMessagingService
import com.jaltabex.lxy.uikit.activity.BaseActionBarActivity
import com.jaltabex.tk.kernel.jvm.Logger
import unnamed.ChatItemIdResolver
import unnamed.ConversationIdFactory
import unnamed.MessagingServiceProvider

/**
 * Sends something to a chat the user picks from the contacts: a forwarded message ("message_vo")
 * or a shared link (ACTION_SEND with EXTRA_SUBJECT, EXTRA_TEXT, EXTRA_SHORTCUT_ICON and
 * "key_url"). Other share kinds (pictures, contact cards, story and stroll media) cannot be sent
 * from here yet and say so.
 */
class SendMessageActivity : BaseActionBarActivity() {

    private val targets = ArrayList<ContactInfoItem>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (isFinishing) return
        targets.addAll(appManager.contact.getContactListForDisplay().filter { !it.isSelf && it.isUidAvailable() })
        val list = ListView(this)
        list.adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1, targets.map { it.getNameForShow() })
        list.setOnItemClickListener { _, _, position, _ ->
            targets.getOrNull(position)?.let { sendTo(it) }
        }
        setContentView(list)
        initToolbar("选择聊天", true)
    }

    override fun onStart() {
        super.onStart()
        bindMessagingService()
    }

    override fun onStop() {
        unBindMessagingService()
        super.onStop()
    }

    /** The bound messaging service, else the running one; throws when it is not running. */
    private fun service(): IMessagingService =
        messagingServiceInterface ?: MessagingServiceProvider.getInstance().messagingService
            ?: throw IllegalStateException("messaging service not running")

    /** Runs a send step; a failure is logged under tag and reported to the user. */
    fun sendSafely(tag: String, block: () -> Unit) {
        try {
            block()
        } catch (e: Exception) {
            Logger.info("SendMessageActivity", "$tag failed: $e")
            runOnUiThread { Toast.makeText(this, "发送失败", Toast.LENGTH_SHORT).show() }
        }
    }

    /** Logs a shared link sent to a chat. */
    fun logLink(item: ChatItem, message: MessageVo) {
        Logger.info("SendMessageActivity", "link sent to ${item.chatId}: ${message.mid}")
    }

    private fun sendTo(item: ChatItem) {
        val to = ChatItemIdResolver.resolve(item)
        val forwarded = intent.getParcelableExtra<MessageVo>("message_vo")
        val vo: MessageVo? = when {
            forwarded != null -> forwarded.clone().apply {
                mid = ConversationIdFactory.create()
                from = appManager.user.uid
                this.to = to
                contactRelate = to
                isSend = true
                isRead = true
                status = MessageVo.STATUS_SENDING
                time = System.currentTimeMillis()
            }
            Intent.ACTION_SEND == intent.action && !intent.getStringExtra("key_url").isNullOrEmpty() ->
                MessageVo.buildLinkMessage(
                    ConversationIdFactory.create(), to,
                    intent.getStringExtra(Intent.EXTRA_SUBJECT),
                    intent.getStringExtra(Intent.EXTRA_TEXT),
                    intent.getStringExtra("key_url"),
                    intent.getStringExtra(Intent.EXTRA_SHORTCUT_ICON),
                    null, 0
                )
            else -> null
        }
        if (vo == null) {
            Toast.makeText(this, "暂不支持发送此内容", Toast.LENGTH_SHORT).show()
            return
        }
        var sent = false
        sendSafely("send") {
            service().sendMessage(vo)
            sent = true
        }
        if (sent) {
            Toast.makeText(this, "已发送", Toast.LENGTH_SHORT).show()
            finish()
        }
    }
}
