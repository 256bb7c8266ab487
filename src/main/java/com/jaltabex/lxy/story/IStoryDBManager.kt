/*
 * Declares a manager that takes pushed protobuf messages for story data.
 */
package com.jaltabex.lxy.story

import com.jaltabex.lxy.core.IManager
import im.youni.iccs.iprotobuf.domain.MessageProto

interface IStoryDBManager : IManager {
    fun processPushMessage(dbMessage: MessageProto.Message)
}
