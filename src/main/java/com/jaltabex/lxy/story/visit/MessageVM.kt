/*
 * Gives a screen access to the stored story messages: reads return the DAO's Flow directly, while
 * clearing and deleting run as coroutines in viewModelScope and are cancelled when the ViewModel
 * is cleared.
 */
package com.jaltabex.lxy.story.visit

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.jaltabex.lxy.story.db.KxDatabase
import com.jaltabex.lxy.story.db.StoryMessage
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import unnamed.LogUtil

class MessageVM : ViewModel() {
    /**
     * Returns the Job so a caller can join it before relying on an empty table.
     */
    fun clearUnReadMessages(context: Context): Job {
        return viewModelScope.launch {
            LogUtil.i( "测试", "清空消息数据表内容")
            val storyMsgDao = KxDatabase.getDatabase(context).storyMsgDao()
            storyMsgDao.clearTable()

        }
    }
    fun deleteItemByMsgId(context: Context,msgId:String?) {
        viewModelScope.launch {
            val storyMsgDao = KxDatabase.getDatabase(context).storyMsgDao()
            storyMsgDao.deleteMsgById(msgId)
        }
    }

    fun fetchAllMessages(context: Context): Flow<List<StoryMessage>> {
        return KxDatabase.getDatabase(context).storyMsgDao().queryAllMsg()
    }
}
