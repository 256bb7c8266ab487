/*
 * Binds incoming image-generation messages in the agent chat list. onBindViewHolder either runs
 * the base delegate's full bind or, for a payload bit equal to ACTIONS, refreshes only the
 * regenerate button. The holder's onBindData sizes the picture from the first media's dimensions
 * and loads it with rounded corners. It then switches the row between a generating state, with the
 * cover and shimmer shown and actions hidden, and a finished state with share, reward, download
 * and regenerate actions. When the local message changes, the holder rebinds and passes the
 * message id to onGenerating while generation is still running.
 */
package com.jaltabex.lxy.ai.agents.chat.multitype

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LifecycleCoroutineScope
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.jaltabex.lxy.ai.agents.R
import com.jaltabex.lxy.ai.agents.bean.AgentMessage
import com.jaltabex.lxy.ai.agents.bean.AgentMessage.ImageMessageReceiver
import com.jaltabex.lxy.ai.agents.bean.MESSAGE_STATUS_RECEIVE_GENERATING
import com.jaltabex.lxy.ai.agents.bean.MESSAGE_STATUS_RECEIVE_OR_SEND_SUCCESS
import com.jaltabex.lxy.ai.agents.chat.holder.AgentChatReceiverViewHolder
import com.jaltabex.lxy.ai.agents.chat.holder.IAgentsChatterItemClickListener
import com.jaltabex.lxy.ai.agents.databinding.ListItemAgentChatImgReceiverBinding
import com.jaltabex.lxy.ai.agents.db.LocalAgentMessage
import com.jaltabex.lxy.uikit.payload.Payload
import com.jaltabex.lxy.uikit.payload.isEmpty
import com.jaltabex.lxy.uikit.payload.merge
import com.jaltabex.lxy.uikit.widget.dp
import com.jaltabex.tk.kernel.core.appShared
import jp.wasabeef.glide.transformations.RoundedCornersTransformation
import kotlin.math.min
import unnamed.ImageLoader

class AgentImgReceiverDelegate(
    private val context: Context,
    private val scope: LifecycleCoroutineScope,
    listener: IAgentsChatterItemClickListener,
    private val onGenerating: (msgId: String) -> Unit,
    private val onSubTypeChanged: (index: Long, newSubStatus: Int) -> Unit
) : AgentBaseMultiItemDelegate<ImageMessageReceiver, AgentImgReceiverDelegate.AgentImgReceiverVH>(
    6,
    listener
) {
    override fun onCreateViewHolder(
        context: Context,
        parent: ViewGroup,
        viewType: Int
    ): AgentImgReceiverVH {
        val inflater = LayoutInflater.from(context)
        val binding = ListItemAgentChatImgReceiverBinding.inflate(inflater, parent, false)
        // Each holder forwards its sub-status changes, with the message index, straight to the
        // delegate's onSubTypeChanged.
        return AgentImgReceiverVH(binding) { index, sub ->
            onSubTypeChanged.invoke(index, sub)
        }
    }

    override fun onBindViewHolder(
        holder: AgentImgReceiverVH,
        position: Int,
        item: ImageMessageReceiver,
        payloads: List<Any>
    ) {
        holder.updateData(item)
        val finalPayload = Payload.merge(payloads)
        // An empty merged payload is a plain bind: it refreshes only the regenerate button when
        // ACTIONS is 0, and otherwise runs the base full bind.
        if (finalPayload.isEmpty()) {
            if (AgentMessage.ACTIONS == 0) holder.updateRegenAction()
            else super.onBindViewHolder(holder, position, item)
        } else {
            // walk the set bits of the payload, lowest first
            var values = finalPayload.values
            while (values != 0) {
                // (values - 1) and values clears the lowest set bit, so values - rest is that bit
                // alone; for 0b0110, rest is 0b0100 and the bit handled is 0b0010. Every bit other
                // than ACTIONS runs a full base bind, so a payload with several such bits binds
                // the row more than once.
                val rest = (values - 1) and values
                if (values - rest == AgentMessage.ACTIONS) holder.updateRegenAction()
                else super.onBindViewHolder(holder, position, item)
                values = rest
            }
        }
    }

    inner class AgentImgReceiverVH(
        private val binding: ListItemAgentChatImgReceiverBinding,
        onSubTypeChanged: (index: Long, newSubStatus: Int) -> Unit
    ) : AgentChatReceiverViewHolder<ImageMessageReceiver>(binding, scope, onSubTypeChanged) {
        @SuppressLint("NotifyDataSetChanged")
        override fun onLocalMessageChanged(msg: LocalAgentMessage) {
            super.onLocalMessageChanged(msg)
            // The base handler runs first, then the row rebinds from the holder's current message
            // at its adapter position.
            onBindData(message, bindingAdapterPosition)
            // This is called on every change while generating, so the same id can be reported many
            // times.
            if (message.status == MESSAGE_STATUS_RECEIVE_GENERATING) {
                onGenerating(message.mid)
            }
        }

        fun updateRegenAction() {
            // Any other status or a lack of regen support hides the button and removes its
            // listener, so a recycled row keeps no stale handler.
            val showRegen = message.supportRegenAction && message.status == MESSAGE_STATUS_RECEIVE_OR_SEND_SUCCESS
            binding.regenerate.visibility = if (showRegen) View.VISIBLE else View.GONE
            if (showRegen) binding.regenerate.setOnClickListener { listener?.onRegenerateClick(message) } 
            else binding.regenerate.setOnClickListener(null)
        }

        /** Id of the message this row showed at its previous bind. */
        private var boundId: Long? = null

        override fun onBindData(data: ImageMessageReceiver, position: Int) {
            super.onBindData(data, position)
            // Compared before boundId is overwritten, so it tells whether this row showed the same
            // message at its previous bind.
            val sameMessage = boundId == data.id
            boundId = data.id
            
            data.ext?.medias?.firstOrNull()?.apply {
                val lp = binding.msgPic.layoutParams
                // The width is fixed at 180dp and the height follows the aspect ratio, capped at
                // 320dp: a 1000×2000 image gives 360dp, which is capped to 320dp. If either side
                // is not positive, the layout params stay as an earlier bind left them.
                if(height > 0 && width > 0) {
                    lp.width = 180.dp
                    lp.height = min((320 as Number).dp, lp.width * height / width)
                }
                binding.msgPic.layoutParams = lp
                // The placeholder reads the cover's visibility before the status branch below sets
                // it for this bind, so a message whose generation just ended keeps the generating
                // background while its image loads; a row reused for another message does not.
                if (!displayUrl.isNullOrEmpty()) ImageLoader.with(appShared.application).load(displayUrl)
                    .placeholder(
                        if (sameMessage && binding.imgGenCover.visibility == View.VISIBLE) R.drawable.ic_agent_gen_bg
                        else R.drawable.bg_ai_agent_receiver
                    )
                    .transform(MultiTransformation(CenterCrop(), RoundedCornersTransformation((10 as Number).dp, 0)))
                    .into(binding.msgPic)
            }
            // While generating, the picture is INVISIBLE rather than GONE, so it keeps its sized
            // space under the cover.
            if (data.status == MESSAGE_STATUS_RECEIVE_GENERATING) {
                updateRegenAction()
                binding.imgGenCover.visibility = View.VISIBLE
                binding.imgGenShimmer.startAnimation()
                binding.share.visibility = View.GONE
                binding.reward.visibility = View.GONE
                binding.download.visibility = View.GONE
                binding.regenerate.visibility = View.GONE
                binding.msgPic.visibility = View.INVISIBLE
                binding.msgPic.setOnClickListener(null)
            } else {
                updateRegenAction()
                binding.imgGenCover.visibility = View.GONE
                binding.imgGenShimmer.stopAnimation()
                binding.share.visibility = if (data.shareEnable) View.VISIBLE else View.GONE
                // These listeners read the first media's url when clicked, not at bind time, and
                // do nothing if it has no url.
                binding.share.setOnClickListener {
                    data.ext?.medias?.firstOrNull()?.url?.let { url -> listener?.onShareToMoment(data, url) }
                }
                binding.reward.visibility = View.VISIBLE
                binding.reward.setOnClickListener {
                    data.ext?.medias?.firstOrNull()?.url?.let { url -> listener?.onShareToChat(data, url)}
                }
                binding.download.visibility = View.VISIBLE
                binding.download.setOnClickListener {
                    data.ext?.medias?.firstOrNull()?.url?.let { url -> listener?.onDownloadImg(url)}
                }
                binding.msgPic.visibility = View.VISIBLE
                // With no first media, the lambda returns early and the click is ignored.
                binding.msgPic.setOnClickListener { listener?.onImageClick(binding.msgPic, data, data.ext?.medias?.firstOrNull() ?: return@setOnClickListener) }
            }
            itemView.setOnClickListener { listener?.onItemClick(data) }
            itemView.setOnLongClickListener {
                // Without a listener, the long press returns false and is not consumed.
                listener?.onItemLongClick(itemView, data) ?: false
            }
        }
    }
}
