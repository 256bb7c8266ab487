/*
 * Callbacks that chat rows raise for taps, long presses, retries, links, images, sharing,
 * regenerating, prompt categories and recommendation cards. The sender holder calls onItemRetry
 * from its error status view.
 */
package com.jaltabex.lxy.ai.agents.chat.holder

import android.view.View
import com.jaltabex.lxy.ai.agents.bean.AgentMessage
import com.jaltabex.lxy.ai.agents.bean.AgentQuickCate
import com.jaltabex.lxy.ai.agents.bean.Media
import com.jaltabex.lxy.ai.agents.bean.RfRecommendUserInfo

interface IAgentsChatterItemClickListener {

    fun onAgentInfoClick(data: AgentMessage)

    fun onItemClick(data: AgentMessage)

    fun onItemRetry(data: AgentMessage)

    fun onLinkClick(url: String)

    fun onDownloadImg(originUrl: String)

    fun onShareToChat(data: AgentMessage, originUrl: String)

    fun onShareToMoment(data: AgentMessage, originUrl: String)

    fun onImageClick(cover: View, data: AgentMessage, media: Media)

    /**
     * Has an empty default body, so implementers may leave it out.
     */
    fun onSendMessage(msg: String) {

    }
    fun onRegenerateClick(data: AgentMessage)

    /**
     * Unlike the other actions, this and onItemLongClick return a Boolean to the caller.
     */
    fun onTextCopy(anchor: View, data: AgentMessage): Boolean

    fun onItemLongClick(itemView: View, data: AgentMessage): Boolean

    fun onPromptCateClick(cate: AgentQuickCate)

    /**
     * The three recommendation-card callbacks default to empty bodies and only receive card
     * messages.
     */
    fun onRfRecommendMessageClick(data: AgentMessage.RfCardMessageReceiver, recommendUser: RfRecommendUserInfo) {

    }
    fun onRfRecommendCardClick(data: AgentMessage.RfCardMessageReceiver, recommendUser: RfRecommendUserInfo) {

    }
    fun onRfRecommendAddClick(data: AgentMessage.RfCardMessageReceiver, recommendUser: RfRecommendUserInfo) {

    }
}
