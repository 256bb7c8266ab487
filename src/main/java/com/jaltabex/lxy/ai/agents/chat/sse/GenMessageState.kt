/*
 * Sealed set of states that a message generation stream reports: connecting, generating, stopping,
 * ending, a ban, an error or a payment block.
 */
package com.jaltabex.lxy.ai.agents.chat.sse

sealed class GenMessageState {

    object Connecting : GenMessageState()
    object Connected : GenMessageState()

    /**
     * 已上交生成请求, 等待sse返回
     */
    object Generating : GenMessageState()

    /**
     * 生成遇到付费问题
     */
    data class PaymentRequest(val unblocker: IUnblockable) : GenMessageState()

    /**
     * 生成被封禁结束
     */
    data class BANNED(val exception: Throwable? = null) : GenMessageState()

    /**
     * 暂停sse
     */
    object STOP : GenMessageState()
    object End : GenMessageState()

    /**
     * Both Error and BANNED default their exception to null.
     */
    data class Error(val exception: Throwable? = null) : GenMessageState()
}
