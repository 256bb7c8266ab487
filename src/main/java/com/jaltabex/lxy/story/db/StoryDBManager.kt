/*
 * Turns story push messages into locally stored notification rows. Each push is parsed on an IO
 * coroutine, and its subtype picks a comment, like or follow writer. Each writer builds a
 * StoryMessage from the parsed extension and inserts it through the shared DAO. A missing
 * extension or missing section is skipped without any row being written.
 */
package com.jaltabex.lxy.story.db

import com.jaltabex.lxy.core.IAppManager
import com.jaltabex.lxy.story.IStoryDBManager
import com.jaltabex.tk.kernel.core.getAppShared

import im.youni.iccs.iprotobuf.domain.MessageProto

import unnamed.JsonUtils2
import unnamed.LogUtil

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class StoryDBManager(override val owner: IAppManager) : IStoryDBManager {

    /**
     * The DAO is resolved when the manager is constructed, so the database is opened then and
     * every later insert reuses this one instance.
     */
    val dao: StoryMessageDao = KxDatabase.getDatabase(getAppShared().application).storyMsgDao()

    override fun onCreate() {
    }

    override fun processPushMessage(message: MessageProto.Message) {
        // Any exception from JSON conversion or an insert is only logged here, so a malformed push
        // is dropped instead of propagating.
        val handle: CoroutineExceptionHandler = CoroutineExceptionHandler { _, th ->
            LogUtil.i("测试", "story消息插入异常\uD83E\uDD23 ${th.message}")
        }
        // Each push gets its own new scope that is not cancelled with anything else, so inserts
        // from separate pushes run independently and may finish in any order.
        CoroutineScope(Dispatchers.IO).launch(handle) {

            // The writers accept a nullable extension, and each returns early on null, so a failed
            // conversion writes nothing.
            val ext = JsonUtils2.convert(message.extension, StoryMsgExt::class.java)

            // Subtypes 1 and 3 share one writer but keep their own value as msgType, so stored
            // rows still tell them apart; subtypes outside 1 to 4 are ignored.
            when (message.subType) {
                //评论
                1 -> {

                    insertCommentMsg(message.subType, message.mid, message.createTime, ext)
                }
                //评论
                3 -> {

                    insertCommentMsg(message.subType, message.mid, message.createTime, ext)
                }
                //点赞
                2 -> {

                     insertLikeMsg(message.mid, message.createTime, ext)
                }
                //关注
                4 -> {

                    insertFollowMsg(message.mid, message.createTime, ext)
                }
                else -> {
                }
            }

        }
    }

    /**
     * The push mid becomes msgId, and the story id is stored as text.
     */
    private suspend fun insertCommentMsg(
        subType: Int,
        mid: String,
        createTime: Long,
        ext: StoryMsgExt?
    ) {

        if (ext == null) {
            return
        }

        val cmt = ext.comment ?: return

        // The thumbnail comes from the first media entry; a moment without media has none.
        val msg = StoryMessage(
            msgId = mid,
            msgType = subType,
            content = cmt.content,
            0,
            contentUid = cmt.fromUid,
            userAvatarUrl = cmt.fromProfile?.headIconUrl,
            userNickName = cmt.fromProfile?.nickname,
            storyId = cmt.storyId.toString(),
            storyUid = cmt.storyUid,
            storyPicUrl = ext.story?.mediaList?.firstOrNull()?.thumbUrl,
            createTimestamp = createTime,
        )

        dao.insertMsg(msg)


        LogUtil.debug("测试", "insertCommentMsg 插入评论消息 类型 ：$subType ，，" +
                " picUrl：${ ext.story?.mediaList?.firstOrNull()?.thumbUrl} \n ${cmt}")
    }


    /**
     * msgType is fixed to 4, and no story id, owner or picture is passed, so those fields take the
     * constructor defaults.
     */
    private suspend fun insertFollowMsg(mid: String, createTime: Long, ext: StoryMsgExt?) {

        if (ext == null) {
            return
        }

        val follow = ext.follow ?: return

        // The follow's own create time is stored, not the push message's
        val msg = StoryMessage(
            msgId = mid,
            msgType = 4,
            content = follow.tips,
            0,
            contentUid = follow.uid,
            userAvatarUrl = follow.userProfile?.headIconUrl,
            userNickName = follow.userProfile?.nickname,
            createTimestamp = follow.createTime,
        )

        dao.insertMsg(msg)


        LogUtil.debug("测试", "insertFollowMsg 插入关注\uD83D\uDC40消息，" +
                " picUrl：${ ext.story?.mediaList?.firstOrNull()?.thumbUrl} \n ${follow}")
    }



    /**
     * A like row has empty content and uses the push create time, unlike a follow row, which uses
     * the follow's own time.
     */
    private suspend fun insertLikeMsg(mid: String, createTime: Long, ext: StoryMsgExt?) {

        if (ext == null) {
            return
        }

        val like = ext.like ?: return

        val msg = StoryMessage(
            msgId = mid,
            msgType = 2,
            content = "",
            0,
            contentUid = like.uid,
            userAvatarUrl = like.fromProfile?.headIconUrl,
            userNickName = like.fromProfile?.nickname,
            storyId = like.storyId.toString(),
            storyUid = like.storyUid,
            storyPicUrl = ext.story?.mediaList?.firstOrNull()?.thumbUrl,
            createTimestamp = createTime,
        )

        dao.insertMsg(msg)


        LogUtil.debug("测试", "insertLikeMsg 插入点赞\uD83D\uDC4D消息，" +
                " picUrl：${ ext.story?.mediaList?.firstOrNull()?.thumbUrl} \n ${like}")
    }


}
