/*
 * Routes chat item events to the hosting AgentChatterActivity: its chat and input view models, its
 * resend path, the image browser and the image downloader. Regenerate, download and share handlers
 * first report a click event tagged with inputVM's agent id, then act. Each save passes
 * ImageDownloader a delegate built from the activity and the original URL, and that delegate type
 * decides what follows the save.
 */
package com.jaltabex.lxy.ai.agents.chat

import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.jaltabex.lxy.ai.agents.artwork.browser.AgentArtworkImageFragment
import com.jaltabex.lxy.ai.agents.bean.AgentInfo
import com.jaltabex.lxy.ai.agents.bean.AgentMessage
import com.jaltabex.lxy.ai.agents.bean.AgentQuickCate
import com.jaltabex.lxy.ai.agents.bean.Media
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
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ChatterItemClickListener(
    private val ctx: AgentChatterActivity
) :
    IAgentsChatterItemClickListener {
    override fun onAgentInfoClick(data: AgentMessage) {
        ctx.chatVM.jumpToInfo(ctx)
    }

    /**
     * Reports the click before launching, so the event is sent even if the regeneration coroutine
     * is later cancelled.
     */
    override fun onRegenerateClick(data: AgentMessage) {
        appManager.monitor.event.onEvent(
            EventId.KX_AITOOLS_CREATIVE_REGENBTN_CLICK,
            EventReportType.CLICK,
            mapOf("agent_id" to ctx.inputVM.agentId)
        )
        // Resends the stored ask group on lifecycleScope, so it is cancelled with the activity.
        ctx.lifecycleScope.launch(Dispatchers.IO) {
            regenerateMessages(ctx, data)
        }
    }

    override fun onItemRetry(data: AgentMessage) {
        ctx.sendMessageByScroll(data)
    }

    /**
     * Shows a menu holding only the copy item, whose click goes to TextCopyClickListener with this
     * message; returning true marks the long press as handled.
     */
    override fun onTextCopy(anchor: View, data: AgentMessage): Boolean {
        val menuItems = listOf(LongClickMenuItem.COPY)
        MessageLongClickMenuHelper.showMessageLongClickMenu(
            context = ctx,
            itemView = anchor,
            isSend = data.isSend,
            menuItems = menuItems,
            onItemClickListener = TextCopyClickListener(ctx, data),
            onDismissListener = {
            }
        )
        return true
    }

    /**
     * Opens a single-image browser whose setup depends on who sent the message: sent messages get
     * the simple overlay and no watermark, while agent replies get the agent overlay, watermarks
     * and extras for sharing.
     */
    override fun onImageClick(cover: View, data: AgentMessage, media: Media) {
        MediaBrowser.with(ctx)
            .roundedRadius(10f)
            .bindCoverTracker(SingleCoverTracker(cover))
            .overlayClazz(if (data.isSend) SimpleMediaOverlayFragment::class.java else AgentChatMediaBrowserOverlayFragment::class.java)
            .imagePageClazz(AgentArtworkImageFragment::class.java)
            .extras(Bundle().also {
                // Extras are filled only for agent replies; the ask id, share URL and conversation
                // id are added only when the message allows sharing, so the overlay gets no share
                // data otherwise.
                if (!data.isSend) {
                    it.putString("extra_agent_id", data.agentId)
                    // The name is null when liveAgentInfo holds nothing or holds a value that is
                    // not an AgentInfo.
                    it.putString("extra_agent_name", (ctx.chatVM.liveAgentInfo.value as? AgentInfo)?.agentName)
                    if (data.shareEnable) {
                        it.putString("extra_agent_ask_id", data.askId)
                        it.putString("extra_agent_share_url", media.url)
                        it.putString("extra_agent_conversion_id", data.conversationId)
                    }
                }
            })
            .media(MediaHolder(media))
            .watermark(if (data.isSend) 0 else R.drawable.ic_ai_water_mark)
            .downloadWatermark(if (data.isSend) 0 else R.drawable.ic_ai_water_mark_download)
            .open()
    }

    override fun onPromptCateClick(cate: AgentQuickCate) {
        ctx.inputVM.selectCate(cate)
    }

    override fun onLinkClick(url: String) {
        ctx.chatVM.handleUrl(ctx, url)
    }

    override fun onDownloadImg(originUrl: String) {
        appManager.monitor.event.onEvent(
            EventId.KX_AITOOLS_CREATIVE_DOWNLOADBTN_CLICK,
            EventReportType.CLICK,
            mapOf("agent_id" to ctx.inputVM.agentId)
        )
        ImageDownloader.save(ctx, SaveImageDelegate(ctx, originUrl))
    }

    override fun onShareToMoment(data: AgentMessage, originUrl: String) {
        // Reported through onClick rather than onEvent with a CLICK type, unlike the other share
        // and download handlers.
        appManager.monitor.event.onClick(
            EventId.KX_AITOOLS_CREATIVE_SHAREFEEDBTN_CLICK,
            mapOf("agent_id" to ctx.inputVM.agentId)
        )
        ImageDownloader.save(ctx, ShareToMomentDelegate(originUrl, ctx, data))
    }

    override fun onItemClick(data: AgentMessage) {
        ctx.chatVM.itemClick(data)
    }

    /**
     * Returning false leaves the long press unconsumed, so this listener does not treat it as
     * handled.
     */
    override fun onItemLongClick(itemView: View, data: AgentMessage): Boolean {
        return false
    }

    override fun onShareToChat(data: AgentMessage, originUrl: String) {
        appManager.monitor.event.onEvent(
            EventId.KX_AITOOLS_CREATIVE_SENDBTN_CLICK,
            EventReportType.CLICK,
            mapOf("agent_id" to ctx.inputVM.agentId)
        )
        ImageDownloader.save(ctx, ShareToChatDelegate(ctx, originUrl))
    }
}
