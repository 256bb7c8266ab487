/*
 * Routes clicks on chat items in the agent creator screen to the owning AgentCreatorFragment and
 * its inputVM and chatVM. Regenerate, share and download first report a monitor event tagged with
 * the agent id and then hand off the work. Image actions go through ImageDownloader.save with a
 * delegate for the saved image, and regeneration runs in the fragment's lifecycle scope. Image
 * taps open MediaBrowser, set up differently for sent and received messages. The only state the
 * listener holds is the fragment reference.
 */
package com.jaltabex.lxy.ai.agents.creator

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

class AgentCreatorChatClickListener(
    private val fragment: AgentCreatorFragment
) : IAgentsChatterItemClickListener {

    override fun onRegenerateClick(data: AgentMessage) {
        appManager.monitor.event.onEvent(
            EventId.KX_AITOOLS_CREATIVE_REGENBTN_CLICK,
            EventReportType.CLICK,
            mapOf("agent_id" to fragment.inputVM.agentId)
        )
        // Launching in the fragment's lifecycleScope cancels the regeneration if the fragment's
        // lifecycle is destroyed first.
        fragment.lifecycleScope.launch {
            fragment.regenerateAskGroup(data)
        }
    }

    override fun onShareToMoment(data: AgentMessage, originUrl: String) {
        appManager.monitor.event.onClick(
            EventId.KX_AITOOLS_CREATIVE_SHAREFEEDBTN_CLICK,
            mapOf("agent_id" to fragment.inputVM.agentId)
        )
        // The image is first saved to a local file; the share opens only once the save succeeds,
        // so a failed save opens nothing.
        ImageDownloader.save(fragment.requireActivity() as AppCompatActivity, ShareToMomentDelegate(originUrl, fragment, data))
    }

    override fun onShareToChat(data: AgentMessage, originUrl: String) {
        appManager.monitor.event.onEvent(
            EventId.KX_AITOOLS_CREATIVE_SENDBTN_CLICK,
            EventReportType.CLICK,
            mapOf("agent_id" to fragment.inputVM.agentId)
        )
        // The host activity must be an AppCompatActivity, or the cast throws before anything is
        // saved.
        ImageDownloader.save(fragment.requireActivity() as AppCompatActivity, ShareToChatDelegate(fragment, originUrl))
    }

    override fun onDownloadImg(originUrl: String) {
        appManager.monitor.event.onEvent(
            EventId.KX_AITOOLS_CREATIVE_DOWNLOADBTN_CLICK,
            EventReportType.CLICK,
            mapOf("agent_id" to fragment.inputVM.agentId)
        )
        ImageDownloader.save(fragment.requireActivity() as AppCompatActivity, DownloadImgDelegate(fragment, originUrl))
    }

    /**
     * The three Rf recommend callbacks only call the interface's default implementations, so their
     * behaviour is whatever IAgentsChatterItemClickListener defines.
     */
    override fun onRfRecommendMessageClick(
        receiver: AgentMessage.RfCardMessageReceiver,
        info: RfRecommendUserInfo
    ) {
        super.onRfRecommendMessageClick(receiver, info)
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

    override fun onPromptCateClick(cate: AgentQuickCate) {
        fragment.inputVM.selectCate(cate)
    }

    override fun onSendMessage(msg: String) {
        // The conversation id comes from agentsInfo and is reported as null while agentsInfo is
        // null.
        appManager.monitor.event.onEvent(
            EventId.KX_AI_CREAT_SUCCESS_CLICK,
            EventReportType.CLICK,
            mapOf("type" to "button", "convId" to fragment.agentsInfo?.conversationId)
        )
        fragment.sendMessageByScroll(msg, from = MESSAGE_FROM.FROM_BOTTON)
    }

    override fun onLinkClick(url: String) {
        fragment.chatVM.handleUrl((fragment.requireActivity()), url)
    }

    override fun onItemClick(data: AgentMessage)= fragment.chatVM.itemClick(data)

    override fun onItemLongClick(itemView: View, data: AgentMessage): Boolean {
        // Returns false, so this listener never claims the long press. The copy menu is shown
        // through onTextCopy instead.
        return false
    }

    override fun onImageClick(cover: View, data: AgentMessage, media: Media) {
        MediaBrowser.with(fragment.requireActivity() as AppCompatActivity)
            .roundedRadius(10f)
            .bindCoverTracker(ImageClickCoverTracker(cover))
            .overlayClazz(
                if (data.isSend) SimpleMediaOverlayFragment::class.java
                else AgentChatMediaBrowserOverlayFragment::class.java
            )
            .imagePageClazz(AgentArtworkImageFragment::class.java)
            .extras(Bundle().apply {
                // Extras are filled only for received messages, so a sent message opens with an
                // empty Bundle.
                if (!data.isSend) {
                    putString(
                        "extra_agent_id",
                        data.agentId
                    )
                    putString(
                        "extra_agent_name",
                        fragment.chatVM.liveAgentInfo.value?.agentName
                    )
                    // The ask id, image URL and conversation id that the overlay needs for sharing
                    // are added only when the message allows sharing.
                    if(data.shareEnable){
                        putString(
                            "extra_agent_ask_id",
                            data.askId
                        )
                        putString(
                            "extra_agent_share_url",
                            media.url
                        )
                        putString(
                            "extra_agent_conversion_id",
                            data.conversationId
                        )
                    }
                }
            })
            .media(MediaModelHolder(media))
            .watermark(if (data.isSend) 0 else R.drawable.ic_ai_water_mark)
            .downloadWatermark(if (data.isSend) 0 else R.drawable.ic_ai_water_mark_download)
            .open()
    }

    override fun onTextCopy(anchor: View, data: AgentMessage): Boolean {
        // The menu offers COPY as its only item, and TextCopyClickListener handles the choice. The
        // trailing empty lambda means the last callback does nothing.
        MessageLongClickMenuHelper.showMessageLongClickMenu(
            fragment.requireContext(),
            anchor,
            data.isSend,
            listOf(LongClickMenuItem.COPY),
            TextCopyClickListener(fragment, data),
            {})
        // Returns true to report that the long press was handled.
        return true
    }

    override fun onAgentInfoClick(data: AgentMessage) {
        fragment.chatVM.jumpToInfo((fragment.requireActivity()))
    }

    override fun onItemRetry(data: AgentMessage) {
        // A retry resends the same message object, not its text, tagged as coming from a retry.
        fragment.sendMessageByScroll(data, from = MESSAGE_FROM.FROM_RETRY)
    }

}
