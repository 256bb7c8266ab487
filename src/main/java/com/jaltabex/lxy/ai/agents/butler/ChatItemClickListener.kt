/*
 * Routes taps from the agent chat list to the owning AgentFragment. Simple actions go straight to
 * its chatVM or inputVM. Download and share actions first log a monitor event tagged with
 * inputVM.agentId, then hand ImageDownloader a delegate that holds the fragment and the image URL.
 * Handlers read the fragment at call time, so they are only valid while it is attached, because
 * requireActivity and requireContext throw otherwise.
 */
package com.jaltabex.lxy.ai.agents.butler

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.jaltabex.lxy.ai.agents.artwork.browser.AgentArtworkImageFragment
import com.jaltabex.lxy.ai.agents.bean.AgentMessage
import com.jaltabex.lxy.ai.agents.bean.AgentQuickCate
import com.jaltabex.lxy.ai.agents.bean.Media
import com.jaltabex.lxy.ai.agents.bean.RfRecommendUserInfo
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

/**
 * 聊天消息列表点击事件监听器
 */
class ChatItemClickListener(private val fragment: AgentFragment) : IAgentsChatterItemClickListener {

    override fun onAgentInfoClick(data: AgentMessage) {
        fragment.chatVM.jumpToInfo(activity = fragment.requireActivity())
    }

    override fun onPromptCateClick(cate: AgentQuickCate) {
        fragment.inputVM.selectCate(cate)
    }

    /**
     * The download click is logged before saving, and the save itself runs through
     * OnDownloadImgDelegate, which receives the fragment and originUrl.
     */
    override fun onDownloadImg(originUrl: String) {
        appManager.monitor.event.onEvent(
            EventId.KX_AITOOLS_CREATIVE_DOWNLOADBTN_CLICK,
            EventReportType.CLICK,
            mapOf(
                "agent_id" to fragment.inputVM.agentId,
            )
        )
        // The host activity must be an AppCompatActivity or this cast throws ClassCastException;
        // the share handlers and onImageClick depend on the same cast.
        ImageDownloader.save(
            fragment.requireActivity() as AppCompatActivity,
            OnDownloadImgDelegate(fragment, originUrl)
        )
    }

    /**
     * Follows the same event-then-save pattern as onDownloadImg, but data is not passed to
     * OnShareToChatDelegate, only the URL.
     */
    override fun onShareToChat(data: AgentMessage, originUrl: String) {
        appManager.monitor.event.onEvent(
            EventId.KX_AITOOLS_CREATIVE_SENDBTN_CLICK,
            EventReportType.CLICK,
            mapOf(
                "agent_id" to fragment.inputVM.agentId,
            )
        )
        ImageDownloader.save(
            fragment.requireActivity() as AppCompatActivity,
            OnShareToChatDelegate(fragment, originUrl)
        )
    }

    /**
     * Unlike the chat share, this delegate also receives the message, and the event is sent
     * through onClick rather than onEvent with CLICK.
     */
    override fun onShareToMoment(data: AgentMessage, originUrl: String) {
        appManager.monitor.event.onClick(
            EventId.KX_AITOOLS_CREATIVE_SHAREFEEDBTN_CLICK,
            mapOf(
                "agent_id" to fragment.inputVM.agentId,
            )
        )
        ImageDownloader.save(
            fragment.requireActivity() as AppCompatActivity,
            OnShareToMomentDelegate(originUrl, fragment, data)
        )
    }

    override fun onLinkClick(url: String) {
        fragment.chatVM.handleUrl(activity = fragment.requireActivity(), url)
    }

    /**
     * Delegates to the interface's default implementation; the three RfRecommend handlers below do
     * the same.
     */
    override fun onSendMessage(source: String) {
        super.onSendMessage(source)
    }

    override fun onRegenerateClick(data: AgentMessage) {
        appManager.monitor.event.onEvent(
            EventId.KX_AITOOLS_CREATIVE_REGENBTN_CLICK,
            EventReportType.CLICK,
            mapOf(
                "agent_id" to fragment.inputVM.agentId,
            )
        )
        // Runs in the fragment's lifecycleScope, so the regeneration is cancelled once that
        // lifecycle is destroyed.
        fragment.lifecycleScope.launch {
            // Resolves to the two-argument overload that takes the fragment, not this override, so
            // there is no recursion.
            onRegenerateClick(data, fragment)
        }
    }

    override fun onItemRetry(data: AgentMessage) {
        fragment.sendMessageByScroll(data)
    }

    override fun onRfRecommendAddClick(
        receiver: AgentMessage.RfCardMessageReceiver,
        info: RfRecommendUserInfo
    ) {
        super.onRfRecommendAddClick(receiver, info)
    }

    override fun onRfRecommendCardClick(
        receiver: AgentMessage.RfCardMessageReceiver,
        info: RfRecommendUserInfo
    ) {
        super.onRfRecommendCardClick(receiver, info)
    }

    override fun onRfRecommendMessageClick(
        receiver: AgentMessage.RfCardMessageReceiver,
        info: RfRecommendUserInfo
    ) {
        super.onRfRecommendMessageClick(receiver, info)
    }

    override fun onImageClick(
        cover: View,
        data: AgentMessage,
        media: Media
    ) {
        // A sent message opens with SimpleMediaOverlayFragment and a received one with
        // AgentChatMediaBrowserOverlayFragment; both use AgentArtworkImageFragment pages and a
        // 10.0 corner radius.
        val sharing = MediaBrowser.with(
            activity = fragment.requireActivity() as AppCompatActivity
        ).roundedRadius(10.0F)
            .bindCoverTracker(
                tracker = OnImageClickCover(
                    cover = cover
                )
            ).overlayClazz(
                clazz = if (data.isSend) SimpleMediaOverlayFragment::class.java else
                    AgentChatMediaBrowserOverlayFragment::class.java
            ).imagePageClazz(
                clazz = AgentArtworkImageFragment::class.java
            )

        val extras = Bundle()
        // Extras are filled only for received messages, so for a sent message the bundle stays
        // empty.
        if (!data.isSend) {
            extras.putString("extra_agent_id", data.agentId)
            extras.putString(
                "extra_agent_name",
                fragment.chatVM.liveAgentInfo.value?.agentName
            )
            // Share data is added only when the message allows sharing, so a received message with
            // shareEnable false carries just the agent id and name.
            if (data.shareEnable) {
                extras.putString("extra_agent_ask_id", data.askId)
                extras.putString("extra_agent_share_url", media.url)
                extras.putString("extra_agent_conversion_id", data.conversationId)
            }
        }
        // Watermarks follow the same split: a received message gets ic_ai_water_mark for viewing
        // and ic_ai_water_mark_download for saving, while a sent one passes 0 for both.
        sharing.extras(extras = extras)
            .media(OnImageClickMedia(media))
            .watermark(
                if (data.isSend) 0
                else R.drawable.ic_ai_water_mark
            )
            .downloadWatermark(
                if (!data.isSend) R.drawable.ic_ai_water_mark_download
                else 0
            ).open()
    }

    override fun onItemLongClick(itemView: View, data: AgentMessage): Boolean {
        // Returning false reports the long press as not handled here.
        return false
    }

    override fun onItemClick(data: AgentMessage) {
        fragment.chatVM.itemClick(data = data)
    }

    override fun onTextCopy(anchor: View, data: AgentMessage): Boolean {
        // Shows a menu whose only entry is COPY, anchored to the tapped view and styled by send
        // direction; OnTextCopyListener is given the message to act on.
        MessageLongClickMenuHelper.showMessageLongClickMenu(
            context = fragment.requireContext(),
            itemView = anchor,
            isSend = data.isSend,
            menuItems = listOf(LongClickMenuItem.COPY),
            onItemClickListener = OnTextCopyListener(fragment, data),
            onDismissListener = {

            },
        )
        return true
    }
}
