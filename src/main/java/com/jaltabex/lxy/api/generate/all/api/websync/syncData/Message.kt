package com.jaltabex.lxy.api.generate.all.api.websync.syncData

import androidx.annotation.Keep
import com.jaltabex.tk.kernel.jvm.Json

/**
 * Field descriptions.
 *
 * @property from String     自己
 * @property to String       对端
 * @property mid String      消息ID
 * @property type Int        消息类型
 * @property subType Int        消息子类型
 * @property body String     消息体
 * @property createTime Long 创建时间
 * @property version Long    消息版本
 * @property status Int      消息状态
 * @property syncKey String  同步key
 * @property media Media
 * */
open class Message {
    @Keep
    var from: String = ""      //自己

    @Keep
    var to: String = ""        //对端

    @Keep
    var mid: String = ""       //消息ID

    @Keep
    var type: Int = 0          //消息类型

    @Keep
    var subType: Int = 0       //消息子类型

    @Keep
    var body: String = ""      //消息体

    @Keep
    var createTime: Long = 0   //创建时间

    @Keep
    var version: Long = 0      //消息版本

    @Keep
    var status: Int = 0        //消息状态

    @Keep
    var syncKey: String = ""   //同步key

    /**
     * Null when no media is attached, so check it before reading url or size.
     */
    @Keep
    var media: Media? = null

    open class Media {
        @Keep
        var url = ""

        @Keep
        var thumbUrl = ""

        @Keep
        var playLength = 0

        @Keep
        var size = 0

        override fun toString() = "${Media::class.simpleName}: ${Json.stringifyOrNull(this)}"
    }

    /**
     * Uses Message::class rather than this::class, so subclasses still print as "Message".
     */
    override fun toString() = "${Message::class.simpleName}: ${Json.stringifyOrNull(this)}"
}
