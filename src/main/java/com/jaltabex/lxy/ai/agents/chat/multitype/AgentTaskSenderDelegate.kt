/*
 * Shows task messages sent by the user, each with an optional thumbnail of its first image, its
 * text and a sending animation. The holder gives its loading dots and status icon to the sender
 * base holder, which calls updateStatus. Binding loads the picture, sets the text and sends taps,
 * long presses and image clicks to the shared listener. updateStatus runs the agent animation only
 * while the first message of a group is still sending.
 */
package com.jaltabex.lxy.ai.agents.chat.multitype

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.LifecycleCoroutineScope
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.jaltabex.lxy.ai.agents.bean.AgentMessage
import com.jaltabex.lxy.ai.agents.bean.MESSAGE_STATUS_SEND_LOADING
import com.jaltabex.lxy.ai.agents.chat.holder.AgentChatSenderViewHolder
import com.jaltabex.lxy.ai.agents.chat.holder.IAgentsChatterItemClickListener
import com.jaltabex.lxy.ai.agents.databinding.ListItemAgentChatTaskBinding
import com.jaltabex.lxy.uikit.widget.DotLoadingView
import com.jaltabex.lxy.uikit.widget.getDp
import com.jaltabex.tk.kernel.core.getAppShared
import jp.wasabeef.glide.transformations.RoundedCornersTransformation
import unnamed.ImageLoader2

class AgentTaskSenderDelegate(
    private val context: Context,
    private val scope: LifecycleCoroutineScope,
    listener: IAgentsChatterItemClickListener
) : AgentBaseMultiItemDelegate<AgentMessage.TaskMessageSender, AgentTaskSenderDelegate.AgentTaskRequestVH>(
    8, listener
) {

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): AgentTaskRequestVH {
        return AgentTaskRequestVH(ListItemAgentChatTaskBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    inner class AgentTaskRequestVH(val binding: ListItemAgentChatTaskBinding) : AgentChatSenderViewHolder<AgentMessage.TaskMessageSender>(
        binding, scope
    ) {
        override fun loadingView(): DotLoadingView {
            return binding.loading
        }

        override fun statusView(): AppCompatImageView {
            return binding.status
        }

        override fun onBindData(data: AgentMessage.TaskMessageSender, position: Int) {
            super.onBindData(data, position)
            val imgList = data.ext.imgList
            // Only the first image is loaded, using its thumbnail URL, center-cropped with 6dp
            // rounded corners.
            if(imgList != null && !imgList.isNullOrEmpty()) {
                val img = imgList.getOrNull(0)
                if (img != null) {
                    ImageLoader2.with(getAppShared().application).load(img.displayThumbUrl)
                        .transform(MultiTransformation(CenterCrop(), RoundedCornersTransformation(getDp(6), 0)))
                        .into(binding.msgPic)
                }
            }
            // Visibility is set on every bind, so a recycled row hides the picture when the list
            // is null or empty.
            binding.msgPic.visibility = if(imgList.isNullOrEmpty()) View.GONE else View.VISIBLE
            binding.msgContent.text = data.text
            binding.msgContent.setOnLongClickListener {
                // Returning false when there is no listener leaves the long press unconsumed.
                listener?.onTextCopy(binding.msgContent, data) ?: false
            }
            binding.msgPic.setOnClickListener {
                // The image list is read again when the click happens, and the first image is
                // passed to the listener together with the message.
                data.ext.imgList?.firstOrNull()?.let {
                    listener?.onImageClick(binding.msgPic, data, it)
                }
            }
            itemView.setOnClickListener {
                listener?.onItemClick(data)
            }
            itemView.setOnLongClickListener {
                listener?.onItemLongClick(itemView, data) ?: false
            }
        }

        override fun updateStatus(status: Int) {
            super.updateStatus(status)
            // Any status other than sending, or a message that is not first in position, stops the
            // animation. This keeps recycled rows from animating.
            if (status == MESSAGE_STATUS_SEND_LOADING && message.firstPosition) {
                binding.aiAgentAnim.startAnimation()
            } else {
                binding.aiAgentAnim.stopAnimation()
            }
        }
    }
}
