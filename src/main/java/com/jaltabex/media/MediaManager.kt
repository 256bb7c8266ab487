package com.jaltabex.media

import com.jaltabex.lxy.core.IAppManager
import com.jaltabex.lxy.im.MsgSaveType
import com.jaltabex.lxy.media.IMediaManager
import unnamed.VoicePlayStatus

class MediaManager(override val owner: IAppManager) : IMediaManager {
    override fun onCreate() {}

    /**
     * Passes all arguments, nulls included, unchanged to the shared AudioDownloader instance.
     */
    override fun downloadAudioFileByMessageId(mid: String?, contactRelate: String?, isNormal: Boolean) {
        AudioDownloader.getInstance().downloadAudioFileByMessageId(mid, contactRelate, isNormal)
    }

    /**
     * No local proxy server runs in this build (videos are cached by media3's Cache, see
     * MediaCache), so the player opens the url itself.
     */
    override fun getCacheProxyUrl(url: String): String = url

    override fun resetAudioPlayStatus(type: MsgSaveType?, index: Int) {
        VoicePlayStatus.resetPlaying(type, index);
    }
}
