/*
 * Implements IMomentDBManger by forwarding the read-marking, push-processing and readiness calls
 * to the shared MomentStore, passing the application from appShared to the calls that take it;
 * onCreate does nothing.
 */
package com.jaltabex.lxy.moments

import com.jaltabex.lxy.core.IAppManager
import com.jaltabex.tk.kernel.core.appShared

import im.youni.iccs.iprotobuf.domain.MessageProto

import unnamed.MomentStore

class MomentDBManager(override val owner: IAppManager) : IMomentDBManger {

    override fun onCreate() {
    }

    override fun setMomentMsgToRead() {
        MomentStore.store().markMsgRead(appShared.application)
    }

    override fun setMomentsPostToRead() {
        MomentStore.store().markPostsRead(appShared.application)
    }

    override fun processPushMessage(message: MessageProto.Message) {
        MomentStore.store().processPush(appShared.application, message)
    }

    override fun isInit(): Boolean {
        return MomentStore.isReady()
    }
}
