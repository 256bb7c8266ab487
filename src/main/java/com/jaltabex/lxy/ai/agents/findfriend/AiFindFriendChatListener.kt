/*
 * Routes the chat list's item callbacks to the owning AiFindFriendFragment, its chatVM and its
 * inputVM, and keeps no state of its own: everything is read through the fragment reference at
 * call time. The image actions (download, share to moment, share to chat) first log a monitor
 * event and then pass a delegate to ImageDownloader.save. Sends and retries go through
 * sendMessageByScroll, tagged with a MESSAGE_FROM value. Methods that call requireActivity or
 * requireContext throw IllegalStateException if the fragment is no longer attached.
 */
package com.jaltabex.lxy.ai.agents.findfriend

import android.content.Context
import android.os.Bundle
import android.view.View

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope

import com.jaltabex.lxy.ai.agents.artwork.browser.AgentArtworkImageFragment
import com.jaltabex.lxy.ai.agents.bean.AgentMessage
import com.jaltabex.lxy.ai.agents.bean.AgentQuickCate
import com.jaltabex.lxy.ai.agents.bean.Media
import com.jaltabex.lxy.ai.agents.bean.RfRecommendUserInfo
import com.jaltabex.lxy.ai.agents.chat.MESSAGE_FROM
import com.jaltabex.lxy.ai.agents.chat.browser.AgentChatMediaBrowserOverlayFragment
import com.jaltabex.lxy.ai.agents.chat.holder.IAgentsChatterItemClickListener
import com.jaltabex.lxy.core.appManager
import com.jaltabex.lxy.gallery.MediaBrowser
import com.jaltabex.lxy.gallery.browser.overlay.SimpleMediaOverlayFragment
import com.jaltabex.lxy.gallery.image.ImageDownloader
import com.jaltabex.lxy.monitor.EventId
import com.jaltabex.lxy.monitor.EventReportType
import com.jaltabex.lxy.uikit.R
import com.jaltabex.lxy.uikit.widget.menu.LongClickMenuItem
import com.jaltabex.lxy.uikit.widget.menu.MessageLongClickMenuHelper

import kotlinx.coroutines.launch

internal class AiFindFriendChatListener(private val fragment: AiFindFriendFragment) : IAgentsChatterItemClickListener {

    override fun onItemClick(data: AgentMessage) {
        fragment.chatVM.itemClick(data)
    }

    /**
     * Reports the long press as not handled. Text copying has its own callback, onTextCopy, below.
     */
    override fun onItemLongClick(itemView: View, data: AgentMessage): Boolean {
        return false
    }

    override fun onItemRetry(data: AgentMessage) {
        // Re-sends the same AgentMessage object instead of a new string, tagged FROM_RETRY.
        fragment.sendMessageByScroll(data, from = MESSAGE_FROM.FROM_RETRY)
    }

    override fun onLinkClick(url: String) {
        fragment.chatVM.handleUrl(fragment.requireActivity(), url)
    }

    override fun onSendMessage(msg: String) {
        // Logged before the send. When agentsInfo is null, convId goes into the map as a null
        // value.
        appManager.monitor.event.onEvent(EventId.KX_AI_CREAT_SUCCESS_CLICK, EventReportType.CLICK,
            mapOf("type" to "button", "convId" to fragment.agentsInfo?.conversationId))
        fragment.sendMessageByScroll(
            msg, from = MESSAGE_FROM.FROM_BOTTON
        )
    }

    override fun onPromptCateClick(cate: AgentQuickCate) {
        fragment.inputVM.selectCate(cate)
    }

    override fun onTextCopy(anchor: View, data: AgentMessage): Boolean {
        // The menu offers only COPY. The trailing lambda does nothing, and returning true marks
        // the gesture as consumed.
        MessageLongClickMenuHelper.showMessageLongClickMenu(
            fragment.requireContext(),
            anchor,
            data.isSend,
            listOf(LongClickMenuItem.COPY),
            TextCopyListener(fragment, data),
            {})
        return true
    }

    override fun onAgentInfoClick(data: AgentMessage) {
        fragment.chatVM.jumpToInfo(fragment.requireActivity())
    }

    override fun onImageClick(
        cover: View, data: AgentMessage, media: Media
    ) {
        // The cast throws ClassCastException if the host activity is not an AppCompatActivity.
        // Images in messages the user sent open with the plain overlay and watermark 0, so no
        // watermark is drawn. Agent replies get the agent overlay, agent extras and the AI
        // watermarks for both viewing and download.
        MediaBrowser.with(fragment.requireActivity() as AppCompatActivity).roundedRadius(10f)
            .bindCoverTracker(CoverTracker(cover))
            .overlayClazz(if (data.isSend) SimpleMediaOverlayFragment::class.java else AgentChatMediaBrowserOverlayFragment::class.java)
            .imagePageClazz(AgentArtworkImageFragment::class.java).extras(Bundle().apply {
                // Agent extras are only added for received messages. The agent name is the current
                // value of liveAgentInfo, which can still be null.
                if (!data.isSend) {
                    this.putString("extra_agent_id", data.agentId)
                    this.putString(
                        "extra_agent_name",
                        (fragment.chatVM.liveAgentInfo.value)?.agentName
                    )
                    // 仅可分享的图才传分享信息
                    if (data.shareEnable) {
                        this.putString("extra_agent_ask_id", data.askId)
                        this.putString("extra_agent_share_url", media.url)
                        this.putString("extra_agent_conversion_id", data.conversationId)
                    }
                }
            }).media(MediaItemHolder(media))
            .watermark(if (data.isSend) 0 else R.drawable.ic_ai_water_mark)
            .downloadWatermark(if (data.isSend) 0 else R.drawable.ic_ai_water_mark_download)
            .open()
    }

    /**
     * The event carries inputVM.agentId. The actual save work is done by the DownloadImgDelegate
     * built from the fragment and the original URL.
     */
    override fun onDownloadImg(originUrl: String) {
        appManager.monitor.event.onEvent(
            EventId.KX_AITOOLS_CREATIVE_DOWNLOADBTN_CLICK,
            EventReportType.CLICK,
            mapOf("agent_id" to fragment.inputVM.agentId)
        )
        ImageDownloader.save(
            fragment.requireActivity() as AppCompatActivity, DownloadImgDelegate(
                fragment, originUrl
            )
        )
    }

    /**
     * This event is reported through onClick, not onEvent with EventReportType.CLICK as the
     * sibling handlers use.
     */
    override fun onShareToMoment(data: AgentMessage, originUrl: String) {
        appManager.monitor.event.onClick(
            EventId.KX_AITOOLS_CREATIVE_SHAREFEEDBTN_CLICK, mapOf("agent_id" to fragment.inputVM.agentId)
        )
        ImageDownloader.save(
            fragment.requireActivity() as AppCompatActivity, ShareToMomentDelegate(
                originUrl, fragment, data
            )
        )
    }

    override fun onRegenerateClick(data: AgentMessage) {
        appManager.monitor.event.onEvent(
            EventId.KX_AITOOLS_CREATIVE_REGENBTN_CLICK, EventReportType.CLICK, mapOf("agent_id" to fragment.inputVM.agentId)
        )
        // regenerateClick is a suspend function. Launching it in the fragment's lifecycleScope
        // ties it to the fragment's lifecycle, so it is cancelled when the fragment is destroyed.
        fragment.lifecycleScope.launch {
            regenerateClick(data, fragment)
        }
    }

    override fun onShareToChat(data: AgentMessage, originUrl: String) {
        appManager.monitor.event.onEvent(
            EventId.KX_AITOOLS_CREATIVE_SENDBTN_CLICK, EventReportType.CLICK, mapOf("agent_id" to fragment.inputVM.agentId)
        )
        ImageDownloader.save(
            fragment.requireActivity() as AppCompatActivity, ShareToChatDelegate(
                fragment, originUrl
            )
        )
    }

    /**
     * Of the three recommendation-card handlers, only the add click also passes the card message.
     * The other two forward just the user.
     */
    override fun onRfRecommendCardClick(
        data: AgentMessage.RfCardMessageReceiver,
        recommendUser: RfRecommendUserInfo
    ) {
        fragment.executeRfRecommendCardClick(recommendUser)
    }

    override fun onRfRecommendMessageClick(
        data: AgentMessage.RfCardMessageReceiver,
        recommendUser: RfRecommendUserInfo
    ) {
        fragment.executeRfRecommendMessageClick(recommendUser)
    }

    override fun onRfRecommendAddClick(
        data: AgentMessage.RfCardMessageReceiver,
        recommendUser: RfRecommendUserInfo
    ) {
        fragment.executeRfRecommendAddClick(data, recommendUser)
    }
}
