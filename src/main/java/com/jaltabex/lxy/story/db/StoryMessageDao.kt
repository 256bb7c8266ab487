package com.jaltabex.lxy.story.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import kotlinx.coroutines.flow.Flow

@Dao
interface StoryMessageDao {

    /**
     * 存入多条消息
     * @param msgList
     */
    @Insert
    suspend fun insertMsg(msgList: List<StoryMessage>)

    /**
     * 消息入库
     * @param msg
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertMsg(msg: StoryMessage)

    /**
     * 查询所有的消息
     */
    @Query("select * from tb_story_message order by createTimestamp desc ")
    fun queryAllMsg(): Flow<List<StoryMessage>>

    /**
     * 查询所有的未读消息数量
     */
    @Query("select count(*) AS 'count of unReadMsg' from tb_story_message where hasRead == 0")
    fun queryAllUnReadMsgCount(): Flow<Int>

    @Query("select count(*) AS 'count of unReadMsg' from tb_story_message where hasRead == 0")
    suspend fun fetchAllUnReadMsgCount(): Int


    /**
     * 清除表里所有的数据
     */
    @Query("delete from tb_story_message")
    suspend fun clearTable()

    /**
     * 根据信息id删除消息
     */
    @Query("delete from tb_story_message where msgId == :id")
    suspend fun deleteMsgById(id: String?)

    /**
     * 更新所有的消息为已读状态
     */
    @Query("update tb_story_message set hasRead=1 where hasRead == 0")
    suspend fun updateAllToRead()

}
