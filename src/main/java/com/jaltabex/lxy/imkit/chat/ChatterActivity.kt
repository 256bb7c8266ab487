package com.jaltabex.lxy.imkit.chat

import android.content.ContentValues
import android.database.ContentObserver
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import android.widget.Toast
import com.jaltabex.lxy.chat.bean.ChatItem
import com.jaltabex.lxy.contact.bean.ContactInfoItem
import com.jaltabex.lxy.core.appManager
import com.jaltabex.lxy.database.vo.MessageVo
import com.jaltabex.lxy.im.KxPacket
import com.jaltabex.lxy.uikit.activity.BaseActionBarActivity
import com.jaltabex.tk.kernel.core.ioThread
import com.jaltabex.tk.kernel.core.mainThread
import com.jaltabex.tk.kernel.jvm.CurrentTime
import unnamed.ChatItemIdResolver
import unnamed.ChatUriBuilder
import unnamed.ConversationIdFactory
import unnamed.DataProvider
import unnamed.ImageLoaderManager
import unnamed.MediaMessageTable
import unnamed.MessageQueryHelper
import unnamed.MessagingServiceProvider
import unnamed.PushExtras
import unnamed.ThreadListRefreshNotifier

/**
 * The chat screen with one contact or group ("chat_item"): the messages of the chat read from its
 * message table and kept current by observing it, and an input line that sends text through the
 * messaging service. Other extras: "chat_draft" fills the input, "thread_biz_type" the biz type of
 * a chat item without one.
 */
class ChatterActivity : BaseActionBarActivity(), DataProvider, ChatterAdapter.ChatItemListener,
    ChatterAdapter.ChatItemLinkListener {

    private var chatItem: ChatItem? = null
    private var contactRelate: String? = null
    private lateinit var listView: ListView
    private lateinit var input: EditText
    private lateinit var progress: View
    private lateinit var effectLayer: FrameLayout
    private var adapter: ChatterAdapter? = null

    /** Senders of the shown messages by uid. */
    private val contactMap = HashMap<String, ContactInfoItem>()

    private val mainHandler = Handler(Looper.getMainLooper())

    private val observer = object : ContentObserver(mainHandler) {
        override fun onChange(selfChange: Boolean) {
            loadMessages()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (isFinishing) return
        val item = intent.getParcelableExtra<ChatItem>("chat_item")
        if (item == null) {
            finish()
            return
        }
        chatItem = item
        contactRelate = appManager.domain.getContactRelate(item)
        setContentView(buildContentView())
        initToolbar(item.chatName, true)
        intent.getStringExtra("chat_draft")?.let { input.setText(it) }

        adapter = ChatterAdapter(this, item, this)
        listView.adapter = adapter
        contentResolver.registerContentObserver(tableUri(), true, observer)
        loadMessages()
    }

    override fun onDestroy() {
        contentResolver.unregisterContentObserver(observer)
        super.onDestroy()
    }

    private fun tableUri() = ChatUriBuilder.buildUri(MediaMessageTable::class.java, contactRelate)

    private fun buildContentView(): View {
        val root = LinearLayout(this)
        root.orientation = LinearLayout.VERTICAL

        val content = FrameLayout(this)
        listView = ListView(this)
        listView.transcriptMode = ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL
        listView.isStackFromBottom = true
        listView.divider = null
        content.addView(listView, FrameLayout.LayoutParams(MATCH, MATCH))
        effectLayer = FrameLayout(this)
        effectLayer.visibility = View.GONE
        content.addView(effectLayer, FrameLayout.LayoutParams(MATCH, MATCH))
        progress = android.widget.ProgressBar(this)
        progress.visibility = View.GONE
        content.addView(progress, FrameLayout.LayoutParams(WRAP, WRAP, Gravity.CENTER))
        root.addView(content, LinearLayout.LayoutParams(MATCH, 0, 1f))

        val bar = LinearLayout(this)
        bar.orientation = LinearLayout.HORIZONTAL
        input = EditText(this)
        input.imeOptions = EditorInfo.IME_ACTION_SEND
        input.setSingleLine(false)
        input.maxLines = 4
        bar.addView(input, LinearLayout.LayoutParams(0, WRAP, 1f))
        val send = Button(this)
        send.setText(android.R.string.ok)
        send.setOnClickListener { sendText() }
        bar.addView(send, LinearLayout.LayoutParams(WRAP, WRAP))
        root.addView(bar, LinearLayout.LayoutParams(MATCH, WRAP))
        return root
    }

    /** Reads the chat's messages, oldest first, off the main thread. */
    private fun loadMessages() {
        val relate = contactRelate ?: return
        ioThread {
            val list = ArrayList<MessageVo>()
            contentResolver.query(tableUri(), null, "contact_relate=?", arrayOf(relate), "date ASC")
                ?.use { cursor ->
                    while (cursor.moveToNext()) {
                        list.add(MessageQueryHelper.readMessage(cursor))
                    }
                }
            list.forEach { rememberSender(it) }
            // The shown chat is read: its unread count on the messages tab goes to 0.
            if (list.any { !it.isSend && !it.isRead }) {
                chatItem?.let { ThreadListRefreshNotifier.notifyRefresh(it, 0) }
            }
            mainThread {
                if (!isFinishing) adapter?.setMessages(list)
            }
        }
    }

    private fun rememberSender(vo: MessageVo) {
        if (vo.isSend) return
        val uid = ChatItemIdResolver.getSenderIdFromMsgSrc(vo.from) ?: return
        if (contactMap.containsKey(uid)) return
        appManager.contact.getContactFromCache(uid)?.let { synchronized(contactMap) { contactMap[uid] = it } }
    }

    private fun sendText() {
        val text = input.text.toString()
        if (text.isBlank()) return
        val item = chatItem ?: return
        val service = MessagingServiceProvider.getInstance().messagingService
        if (service == null) {
            appManager.im.initMessagingService("chat_send")
            Toast.makeText(this, "消息服务未启动，请稍后重试", Toast.LENGTH_SHORT).show()
            return
        }
        val vo = MessageVo()
        vo.mid = ConversationIdFactory.create()
        vo.from = appManager.user.uid
        vo.to = ChatItemIdResolver.resolve(item)
        vo.contactRelate = contactRelate
        vo.mimeType = KxPacket.MESSAGE_TYPE_TEXT
        vo.text = text
        vo.isSend = true
        vo.isRead = true
        vo.status = MessageVo.STATUS_SENDING
        vo.sendFlag = "0"
        vo.time = CurrentTime.millis
        vo.bizType = intent.getIntExtra("thread_biz_type", item.chatBizType)
        service.sendMessage(vo)
        input.setText("")
    }

    /** The uid-keyed senders of the shown messages (group members who wrote in this chat). */
    fun getContactMap(): Map<String, ContactInfoItem> = synchronized(contactMap) { HashMap(contactMap) }

    /** Shows a magic emoji over the chat for a few seconds: its picture and its words. */
    fun showMagicEffect(url: String?, words: String?, magicType: Int) {
        if (url.isNullOrEmpty() && words.isNullOrEmpty()) return
        effectLayer.removeAllViews()
        val box = LinearLayout(this)
        box.orientation = LinearLayout.VERTICAL
        box.gravity = Gravity.CENTER
        if (!url.isNullOrEmpty()) {
            val image = ImageView(this)
            ImageLoaderManager.getInstance().displayImage(url, image)
            box.addView(image, LinearLayout.LayoutParams(WRAP, WRAP))
        }
        if (!words.isNullOrEmpty()) {
            val tv = TextView(this)
            tv.text = words
            tv.gravity = Gravity.CENTER
            box.addView(tv, LinearLayout.LayoutParams(WRAP, WRAP))
        }
        effectLayer.addView(box, FrameLayout.LayoutParams(MATCH, MATCH, Gravity.CENTER))
        effectLayer.visibility = View.VISIBLE
        mainHandler.removeCallbacksAndMessages(EFFECT_TOKEN)
        mainHandler.postAtTime({
            effectLayer.removeAllViews()
            effectLayer.visibility = View.GONE
        }, EFFECT_TOKEN, android.os.SystemClock.uptimeMillis() + EFFECT_DURATION_MS)
    }

    // DataProvider

    override fun getItemListener(): ChatterAdapter.ChatItemListener = this

    override fun getLongClickHandler(): ChatterAdapter.ChatItemListener = this

    override fun getLinkListener(): ChatterAdapter.ChatItemLinkListener = this

    override fun getContactInfo(from: String?, isSend: Boolean): ContactInfoItem? {
        if (isSend) return appManager.contact.getSelfContactItemInfo()
        val uid = ChatItemIdResolver.getSenderIdFromMsgSrc(from) ?: return null
        return synchronized(contactMap) { contactMap[uid] } ?: appManager.contact.getContactFromCache(uid)
    }

    override fun getProgress(): DataProvider.ProgressHandler = object : DataProvider.ProgressHandler {
        override fun showProgress() {
            progress.visibility = View.VISIBLE
        }

        override fun hideProgress() {
            progress.visibility = View.GONE
        }
    }

    // ChatItemListener: a long press copies the message text, a double tap shows it in full, a link
    // opens.

    override fun onMessageLongPress(message: MessageVo?, extra: Any?, view: View?) {
        val text = message?.text ?: return
        val clipboard = getSystemService(CLIPBOARD_SERVICE) as android.content.ClipboardManager
        clipboard.setPrimaryClip(android.content.ClipData.newPlainText("message", text))
        Toast.makeText(this, "已复制", Toast.LENGTH_SHORT).show()
    }

    override fun onMessageDoubleTap(message: MessageVo?) {
        val text = message?.text ?: return
        android.app.AlertDialog.Builder(this).setMessage(text).setPositiveButton(android.R.string.ok, null).show()
    }

    /** A link in a message's text: opened by the app that handles its uri (browser, dialer, mail). */
    override fun onUrlClicked(type: Int, text: String?, uri: android.net.Uri?, isSend: Boolean, contactInfoItem: ContactInfoItem?) {
        val target = uri ?: return
        runCatching {
            startActivity(android.content.Intent(android.content.Intent.ACTION_VIEW, target))
        }
    }

    // ChatItemLinkListener

    override fun onLinkShow(url: String?) {}

    override fun onLinkClick(url: String?, linkType: Int?, params: ContentValues?, property: PushExtras?) {
        if (url.isNullOrEmpty()) return
        runCatching {
            startActivity(android.content.Intent(android.content.Intent.ACTION_VIEW, android.net.Uri.parse(url)))
        }
    }

    companion object {
        private const val MATCH = ViewGroup.LayoutParams.MATCH_PARENT
        private const val WRAP = ViewGroup.LayoutParams.WRAP_CONTENT
        private const val EFFECT_DURATION_MS = 3000L
        private val EFFECT_TOKEN = Any()

        /** The expression panel page last shown, kept across chat screens. */
        @JvmField
        var expressionPageIndex = 0
    }
}
