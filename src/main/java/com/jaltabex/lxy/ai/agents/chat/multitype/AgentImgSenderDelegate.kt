/*
 * Binds image messages the user sent in the agent chat list. The holder hands its loading and
 * status views to the base sender holder, which binds the shared state in super.onBindData. This
 * code then fits the picture into a 152dp box by its aspect ratio, loads it with center crop and
 * 10dp rounded corners, and passes item, long and image clicks to the listener.
 */
package com.jaltabex.lxy.ai.agents.chat.multitype

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LifecycleCoroutineScope
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.jaltabex.lxy.ai.agents.bean.AgentMessage.ImageMessageSender
import com.jaltabex.lxy.ai.agents.chat.holder.AgentChatSenderViewHolder
import com.jaltabex.lxy.ai.agents.chat.holder.IAgentsChatterItemClickListener
import com.jaltabex.lxy.ai.agents.databinding.ListItemAgentChatImgSenderBinding
import com.jaltabex.lxy.uikit.widget.dp
import com.jaltabex.tk.kernel.core.appShared
import jp.wasabeef.glide.transformations.RoundedCornersTransformation
import unnamed.ImageLoader

class AgentImgSenderDelegate(
    private val context: Context,
    private val scope: LifecycleCoroutineScope,
    listener: IAgentsChatterItemClickListener
) : AgentBaseMultiItemDelegate<ImageMessageSender, AgentImgSenderDelegate.AgentImageSenderVH>(
    5,
    listener
) {
    override fun onCreateViewHolder(
        context: Context,
        parent: ViewGroup,
        viewType: Int
    ): AgentImageSenderVH {
        val inflater = LayoutInflater.from(context)
        val binding = ListItemAgentChatImgSenderBinding.inflate(inflater, parent, false)
        return AgentImageSenderVH(binding)
    }

    inner class AgentImageSenderVH(
        private val binding: ListItemAgentChatImgSenderBinding
    ) : AgentChatSenderViewHolder<ImageMessageSender>(binding, scope) {

        override fun loadingView(): View = binding.loading

        override fun statusView(): View = binding.status

        override fun onBindData(data: ImageMessageSender, position: Int) {
            super.onBindData(data, position)
            data.ext.media?.apply {
                if(height > 0 && width > 0) {
                    val lp = binding.msgPic.layoutParams
                    // The longer side becomes 152dp and the shorter is scaled by integer division:
                    // 400×800 gives 76dp wide by 152dp high. A square image takes the else branch
                    // and gets 152dp on both sides. If either side is not positive, the layout
                    // params stay as an earlier bind left them.
                    val maxSize = 152.dp
                    if (height > width) {
                        lp.height = maxSize
                        lp.width = maxSize * width / height
                    } else {
                        lp.width = maxSize
                        lp.height = maxSize * height / width
                    }
                    binding.msgPic.layoutParams = lp
                }
                ImageLoader.with(appShared.application).load(displayUrl).transform(MultiTransformation(CenterCrop(), RoundedCornersTransformation((10 as Number).dp, 0))).into(binding.msgPic)
            }
            itemView.setOnClickListener { listener?.onItemClick(data) }
            // Without a listener, this returns false and leaves the long press unconsumed.
            itemView.setOnLongClickListener { listener?.onItemLongClick(itemView, data) ?: false }
            // The media is read at click time, so a message without media ignores the click.
            binding.msgPic.setOnClickListener {
                listener?.onImageClick(binding.msgPic, data, data.ext.media ?: return@setOnClickListener) // 点击这个，展示展开大图
            }
        }
    }
}
