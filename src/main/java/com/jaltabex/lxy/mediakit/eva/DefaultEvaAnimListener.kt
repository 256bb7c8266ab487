/*
 * Base animation listener that logs failure, start, completion and destroy events under the
 * EvaAnimHelper tag and leaves render and restart callbacks empty. It is open so callers can
 * override single events, and is the default that playStatusObserver installs.
 */
package com.jaltabex.lxy.mediakit.eva

import com.yy.yyeva.EvaAnimConfig
import com.yy.yyeva.inter.IEvaAnimListener
import unnamed.Logger2

open class DefaultEvaAnimListener : IEvaAnimListener {
    override fun onFailed(errorType: Int, errorMsg: String?) {
        Logger2.error("EvaAnimHelper", "动效播放失败onFailed $errorType ,, $errorMsg")
    }

    override fun onVideoComplete(lastFrame: Boolean) {
        Logger2.info("EvaAnimHelper", "动效播放完成 onVideoComplete")
    }

    override fun onVideoConfigReady(config: EvaAnimConfig): Boolean {
        // Defers to the interface's default so config handling stays as the library defines it.
        return super.onVideoConfigReady(config)
    }

    override fun onVideoDestroy() {
        Logger2.info("EvaAnimHelper", "动效播放 销毁 onVideoDestroy")
    }

    override fun onVideoRender(frameIndex: Int, config: EvaAnimConfig?) {
    }

    override fun onVideoRestart() {
    }

    override fun onVideoStart(isRestart: Boolean) {
        Logger2.debug("EvaAnimHelper", "动效播放onVideoStart 开始" + "isRestart: $isRestart")
    }
}
