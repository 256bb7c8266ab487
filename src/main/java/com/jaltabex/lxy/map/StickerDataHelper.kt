package com.jaltabex.lxy.map

import android.database.Cursor
import android.os.Bundle
import androidx.core.content.contentValuesOf
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.loader.content.CursorLoader
import androidx.loader.content.Loader
import com.jaltabex.lxy.contact.bean.ContactInfoItem
import com.jaltabex.lxy.core.Global
import com.jaltabex.tk.kernel.compat.DestroyLoader
import com.jaltabex.tk.kernel.compat.ILoaderCallbacks
import com.jaltabex.tk.kernel.compat.InitLoader
import org.json.JSONObject
import com.jaltabex.lxy.im.provider.SocialProvider.Helper as AccountDatabaseHelper
import unnamed.DatabaseHelperFactory
import unnamed.DebugLog
import unnamed.MediaMessageTable
import unnamed.ChatUriBuilder

class StickerDataHelper(private val activity: MapFriendsActivity,private val fromUid:String){

    private  val FLAG_QUERY_STICKER_MSG = 1

    private val dbHelper: AccountDatabaseHelper =
        DatabaseHelperFactory.getHelper(Global.appManager.account.accountUid)

    private val stickerMsgChannel = MutableLiveData<Set<StickerMsgWithSender>>()


    private fun close() {
        dbHelper.close()
    }

    private fun querySenderName(uid: String?):String {
        val selection = "uid=? limit 1 "
        val selectionArgs = arrayOf(uid)
        val csr = dbHelper.writableDatabase.rawQuery(
            "select \"nick_name\" from tb_contacts where $selection",
            selectionArgs
        )
        var retValue = ""
        if (csr.moveToFirst()) {
            retValue = csr.getString(csr.getColumnIndex("nick_name"))
        }
        csr.close()
        return retValue
    }

    /**
     * 更新未读消息未已读
     */
     internal fun markStickerMsgRead(id: Long){
        val content = contentValuesOf(
            "read" to "1"
        )
        dbHelper.writableDatabase.update(
            "tb_messages",
            content,
            "_id=?",
            arrayOf(id.toString())
        )
    }

    private val queryStickerMsgCallback = object : ILoaderCallbacks<Cursor> {

        override fun onCreateLoader(id: Int, args: Bundle?): Loader<Cursor> {
            val selection =
                "dest" + "=? and " + "src" + "=? and " + "msg_type" + "=? and " + "type" + "=? and " + "date" + ">? and " + "read" + "=?"
            val selectionArgs = arrayOf(
                Global.appManager.user.uid,
                fromUid,
                "136",
                "1",
                (System.currentTimeMillis() - 3 * 24 * 3600 * 1000).toString(),
                "0"
            )
            val uri = ChatUriBuilder.buildUri(MediaMessageTable::class.java, ContactInfoItem())
            return CursorLoader(activity, uri, null, selection, selectionArgs, "date")
        }

        override fun onLoaderReset(loader: Loader<Cursor>) {
            DebugLog.debug("测试","重置loader ${loader.id}")
        }

        override fun onLoadFinished(loader: Loader<Cursor>, data: Cursor?) {
            if (data == null) return
            val set = mutableSetOf<StickerMsgWithSender>()
            while (data.moveToNext()) {
                val msg = StickerMsgWithSender.buildMsgFromCursor(data)
                msg?.let {
                    it.senderName = querySenderName(it.senderId)
                    set.add(it)
                }
            }
            stickerMsgChannel.postValue(set)
        }

    }

    data class StickerMsgWithSender(
        val _id:Long,
        val msgId:String?,
        val img:String?,
        val name:String?,
        var read:Int,
        val senderId:String?,
        var senderName:String? = null
    ){
        companion object{

            fun buildMsgFromCursor(cursor: Cursor): StickerMsgWithSender? {
                return try {
                    val extendString = cursor.getString(cursor.getColumnIndex("msg_extend"))
                    val exJO =  JSONObject(extendString)

                    //内层
                    val secondJO = exJO.getString("stickerImage")
                    val imgUrl = JSONObject(secondJO).getString("img")
                    val name = JSONObject(secondJO).getString("name")

                    val dataId = cursor.getLong(cursor.getColumnIndex("_id"))
                    val packetId = cursor.getString(cursor.getColumnIndex("packet_id"))
                    val isRead = cursor.getInt(cursor.getColumnIndex("read"))
                    val srcUid = cursor.getString(cursor.getColumnIndex("src"))

                    StickerMsgWithSender(dataId,packetId,imgUrl,name,isRead,srcUid)
                }catch (e:Throwable){
                    DebugLog.error("测试","转化json的构建贴纸 ${e.message}")
                    null
                }
            }
        }

    }

     fun observeChatData():LiveData<Set<StickerMsgWithSender>>{
        //加载消息数据
        activity.DestroyLoader<Cursor>(FLAG_QUERY_STICKER_MSG)
        activity.InitLoader(FLAG_QUERY_STICKER_MSG, null, queryStickerMsgCallback)

         //页面销毁时，关闭表操作
         activity.lifecycle.addObserver(object :LifecycleEventObserver{
            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                if (event == Lifecycle.Event.ON_DESTROY) {
                    close()
                }
            }
        })

         return stickerMsgChannel
    }




}
