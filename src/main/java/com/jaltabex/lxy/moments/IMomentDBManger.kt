/*
 * Manager contract for moment message and post read state, push message handling and an
 * initialisation check.
 */
package com.jaltabex.lxy.moments

import com.jaltabex.lxy.core.IManager

import im.youni.iccs.iprotobuf.domain.MessageProto

interface IMomentDBManger: IManager {
    fun setMomentMsgToRead()
    fun setMomentsPostToRead()

    fun processPushMessage(message: MessageProto.Message)
    fun isInit(): Boolean

}
