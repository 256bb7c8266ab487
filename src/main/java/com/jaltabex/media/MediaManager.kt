package com.jaltabex.media

import com.jaltabex.lxy.core.IAppManager
import com.jaltabex.lxy.im.MsgSaveType
import com.jaltabex.lxy.media.IMediaManager
import unnamed.tc0

class MediaManager(override val owner: IAppManager) : IMediaManager {
    override fun onCreate() {}

    /**
     * Passes all arguments, nulls included, unchanged to the shared AudioDownloader instance.
     */
    override fun downloadAudioFileByMessageId(mid: String?, contactRelate: String?, isNormal: Boolean) {
        AudioDownloader.getInstance().downloadAudioFileByMessageId(mid, contactRelate, isNormal)
    }

    override fun resetAudioPlayStatus(type: MsgSaveType?, index: Int) {
        tc0.m0(type, index);
    }
}
