package com.jaltabex.lxy.im

import android.app.Service
import android.content.Intent
import android.os.Binder
import android.os.IBinder
import com.jaltabex.lxy.core.appManager
import com.jaltabex.lxy.database.vo.MessageVo
import com.jaltabex.lxy.im.receiver.ai.AiIntimacyMsgReceiver
import com.jaltabex.tk.kernel.core.ioThread
import com.jaltabex.tk.kernel.jvm.Logger
import im.youni.iccs.client.PacketConnection
import im.youni.iccs.iprotobuf.domain.MessageProto
import unnamed.ChatItemIdResolver
import unnamed.MessageDbHelper
import unnamed.MessagingServiceProvider
import unnamed.ModuleRegistry
import unnamed.MsgReceiverRegistry

/**
 * The messaging service. The app's IM backend client is not available, so this is its local
 * replacement: a sent message is kept in the local outbox and written into the chat's message
 * table as sent, where the chat screens read it back. When the system property messaging.address
 * names a messaging server, the service connects to it as the signed-in user (PacketConnection):
 * each sent packet goes to the server (packets sent before the connection is up wait and go when
 * it is), and the packets the server delivers go to the IM layer's packet listener
 * (IImManager.createPacketListener). Incoming packets go to the command processors of the
 * registered modules or to the chat message receiver that takes them
 * (MsgReceiverRegistry.findReceiver).
 */
class MessagingService : Service(), IMessagingService {

    inner class LocalBinder : Binder() {
        val service: MessagingService
            get() = this@MessagingService
    }

    private val binder = LocalBinder()

    /** Sent packets in sending order: the local outbox. */
    private val outbox = ArrayList<MessageProto.Message>()

    /** The connection to the messaging server, and the sent packets it has not taken yet. */
    private var connection: PacketConnection? = null
    private var connecting = false
    private var destroyed = false
    private val unsent = ArrayList<MessageProto.Message>()

    override fun onCreate() {
        super.onCreate()
        MessagingServiceProvider.getInstance().setMessagingService(this)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val reason = intent?.getStringExtra("extra_reason")
        val resetSk = intent?.getBooleanExtra("extra_reset_sk", false) ?: false
        Logger.info(TAG, "start: reason=$reason resetSk=$resetSk")
        if (resetSk) {
            appManager.im.refreshServerKey()
        }
        connect()
        return START_STICKY
    }

    override fun onBind(intent: Intent?): IBinder = binder

    /** Connects to the messaging server as the signed-in user, once; then sends what waits. */
    private fun connect() {
        val address = System.getProperty(PacketConnection.PROPERTY) ?: return
        synchronized(outbox) {
            if (connecting || connection?.isOpen == true || !appManager.user.logined) return
            connecting = true
        }
        ioThread {
            val opened = runCatching {
                PacketConnection.open(address, ChatItemIdResolver.getSelfId(), appManager.im.createPacketListener())
            }.onFailure { Logger.info(TAG, "messaging server unreachable: $it") }.getOrNull()
            synchronized(outbox) {
                connecting = false
                if (destroyed) {
                    opened?.close()
                    return@ioThread
                }
                connection = opened ?: return@ioThread
                unsent.removeAll { opened.send(it) }
            }
        }
    }

    override fun onDestroy() {
        synchronized(outbox) {
            destroyed = true
            connection?.close()
        }
        MessagingServiceProvider.getInstance().clearMessagingService(this)
        super.onDestroy()
    }

    /**
     * Sends a message built by MessageVo's builders: its packet goes into the outbox and its row
     * into the chat's table, marked sent.
     */
    override fun sendMessage(messageVo: MessageVo) {
        ioThread {
            val packet = toPacket(messageVo)
            val sent = send(packet)
            messageVo.contactRelate = ChatItemIdResolver.getContactRelateFromAddress(messageVo.to)
            messageVo.status = if (sent) STATUS_SENT else STATUS_FAILED
            MessageDbHelper.insertMessage(messageVo)
        }
    }

    /**
     * Puts a packet into the outbox and sends it to the messaging server (or keeps it until the
     * connection is up); false for a packet without message id or receiver.
     */
    fun send(packet: MessageProto.Message): Boolean {
        if (packet.mid.isEmpty() || packet.to.isEmpty()) return false
        synchronized(outbox) {
            outbox.add(packet)
            if (connection?.send(packet) != true) unsent.add(packet)
        }
        return true
    }

    /** The packets sent to the chat of this contact relate, oldest first. */
    fun getSentPackets(contactRelate: String): List<MessageProto.Message> {
        synchronized(outbox) {
            return outbox.filter { ChatItemIdResolver.getContactRelateFromAddress(it.to) == contactRelate }
        }
    }

    /**
     * An incoming packet: call signalling for the call managers, story and moments notices for
     * their stores, a command for the modules' processors, else a chat message to store. A text or gift that carries an AI chat's new
     * intimacy has it applied first, whichever receiver stores it.
     */
    fun onPacketReceived(packet: MessageProto.Message) {
        // Call signalling goes to the call managers (57: the v1 calls, 59: the LiveKit calls).
        if (packet.type == KxPacket.MESSAGE_TYPE_BIZ_VOIP) return appManager.voip.v1.processVoipMessage(packet, false)
        if (packet.type == KxPacket.MESSAGE_TYPE_BIZ_VOIP2) return appManager.voip.v2.processVoipMessage(packet, false)
        // Story and moments notices go to their stores (105, 102).
        if (packet.type == KxPacket.MESSAGE_TYPE_STORY) return appManager.storyDB.processPushMessage(packet)
        if (packet.type == KxPacket.MESSAGE_TYPE_MOMENTS) return appManager.momentDB.processPushMessage(packet)
        if (ModuleRegistry.dispatch(packet)) return
        if (AiIntimacyMsgReceiver.isIntimacyMsg(packet)) AiIntimacyMsgReceiver.receiveIntimacyChangedMsg(packet)
        MsgReceiverRegistry.getInstance().findReceiver(packet)?.process(packet)
    }

    private fun toPacket(vo: MessageVo): MessageProto.Message {
        val builder = MessageProto.Message.newBuilder()
            .setMid(vo.mid ?: "")
            .setFrom(ChatItemIdResolver.getSelfId())
            .setTo(vo.to ?: "")
            .setBody(vo.text ?: "")
            .setType(vo.mimeType)
            .setSubType(vo.bizType)
            .setFlag(vo.sendFlag?.toIntOrNull() ?: 0)
            .setCreateTime(if (vo.time > 0) vo.time else System.currentTimeMillis())
        val extension = if (vo.bizExtension.isNullOrEmpty()) vo.extention
        else MessageVo.mergeJsonStrings(vo.extention, vo.bizExtension)
        builder.setExtension(extension ?: "")
        return builder.build()
    }

    companion object {
        private const val TAG = "MessagingService"

        /** MessageVo status values: 2 sent, 3 failed. */
        const val STATUS_SENT = 2
        const val STATUS_FAILED = 3
    }
}
