/*
 * Binds the agent-introduction item of the chat list: the delegate inflates the prompt layout, and
 * its inner holder fills it from a PromptMessage. The holder shows a header with icon, name, use
 * count and creator only when data.header is set, and a guide card when agentInfo carries a
 * prompt. It then picks one of two prompt modes: an upload button in pic mode, or a row of
 * category tags in cate mode. Clicks go to the listener held by the base delegate, and because
 * holders are reused, each bind sets visibility again and rebuilds the tags.
 */
package com.jaltabex.lxy.ai.agents.chat.multitype

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.LifecycleCoroutineScope
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.jaltabex.lxy.ai.agents.R
import com.jaltabex.lxy.ai.agents.bean.AgentMessage
import com.jaltabex.lxy.ai.agents.chat.holder.AgentsStableChatBindingViewHolder
import com.jaltabex.lxy.ai.agents.chat.holder.IAgentsChatterItemClickListener
import com.jaltabex.lxy.ai.agents.databinding.ListItemAgentChatPromptBinding
import com.jaltabex.lxy.uikit.widget.dp
import com.jaltabex.tk.kernel.core.getAppShared
import com.jaltabex.tk.kernel.core.getApplicationContext
import jp.wasabeef.glide.transformations.RoundedCornersTransformation
import unnamed.ImageLoader2

/**
 * @Description 智能体引导交互
 */
class AgentPromptDelegate(
    private val scope: LifecycleCoroutineScope,
    listener: IAgentsChatterItemClickListener
) : AgentBaseMultiItemDelegate<AgentMessage.PromptMessage, AgentPromptDelegate.AgentPromptVH>(
    7,
    listener
) {

    /**
     * The row is inflated without attaching to parent, so the list attaches it when the holder is
     * used.
     */
    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): AgentPromptVH {
        return AgentPromptVH(
            ListItemAgentChatPromptBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false)
        )
    }

    /**
     * An inner class, so it reads the delegate's scope and listener directly.
     */
    inner class AgentPromptVH(
        private val binding: ListItemAgentChatPromptBinding
    ) : AgentsStableChatBindingViewHolder<AgentMessage.PromptMessage>(binding, scope) {

        override fun supportSelfUpdate(): Boolean = false

        override fun onBindData(data: AgentMessage.PromptMessage, position: Int) {
            super.onBindData(data, position)
            // With no agentInfo the header, card and prompt views are hidden and the long click is
            // cleared.
            val agentInfo = data.agentInfo ?: run {
                binding.agentInfoContainer.visibility = View.GONE
                binding.cardContainer.visibility = View.GONE
                binding.promptContainer.visibility = View.GONE
                itemView.setOnLongClickListener(null)
                return
            }
            // Visibility is set on every bind because a reused holder may still show the header of
            // an earlier message.
            binding.agentInfoContainer.visibility = if (data.header) View.VISIBLE else View.GONE
            if (data.header) {
                // The icon is center-cropped first, then given 9dp rounded corners.
                ImageLoader2.requestManager(getApplicationContext(getAppShared()))
                    .load(agentInfo.iconUrl)
                    .transform(MultiTransformation(
                        CenterCrop(),
                        RoundedCornersTransformation(9.dp, 0)
                    ))
                    .into(binding.agentIcon)
                binding.agentName.text = agentInfo.agentName
                binding.agentUseCount.text = agentInfo.showUseCountStr
                binding.agentAuthor.text = agentInfo.showCreateName
                binding.agentInfoContainer.setOnClickListener {
                    listener?.onAgentInfoClick(data)
                }
            }

            // The card is shown only when a prompt exists, but its image and intro text are still
            // loaded either way.
            binding.cardContainer.visibility = if (agentInfo.prompt != null) View.VISIBLE else View.GONE
            ImageLoader2.requestManager(getApplicationContext(getAppShared()))
                .load(agentInfo.guideUrl)
                .centerCrop()
                .into(binding.cardImage)
            binding.cardTip.text = agentInfo.intro
            // Returns the listener's result, or false when there is no listener, so the long press
            // is not consumed.
            itemView.setOnLongClickListener {
                listener?.onItemLongClick(itemView, data) ?: false
            }

            val prompt = agentInfo.prompt ?: return
            if (prompt.picMode()) {
                binding.promptContainer.visibility = View.VISIBLE
                binding.btnUpload.visibility = View.VISIBLE
                binding.tagsConstraint.visibility = View.GONE
                binding.tvBtnText.text = prompt.promptBtnText()
                // The price view appears only for a positive free-use count; a count of 0 hides
                // it.
                binding.tvPrice.visibility = if (prompt.freeUseCount > 0) View.VISIBLE else View.GONE
                binding.btnUpload.setOnClickListener {
                    listener?.onItemClick(data)
                }
                // The card and the upload button both send the same onItemClick.
                binding.card.setOnClickListener {
                    listener?.onItemClick(data)
                }
            } else if (prompt.cateMode()) {
                binding.promptContainer.visibility = View.VISIBLE
                binding.btnUpload.visibility = View.GONE
                binding.tagsConstraint.visibility = View.VISIBLE
                // Tags from an earlier bind are removed first, so the constraint is back to its
                // single starting child and the tags are rebuilt for this message.
                while (binding.tagsConstraint.childCount > 1) {
                    val old = binding.tagsConstraint.getChildAt(0)
                    // Each tag is dropped from the Flow's references before it leaves the
                    // constraint, so the Flow never points at a removed view.
                    binding.tagsFlow.removeView(old)
                    binding.tagsConstraint.removeViewAt(0)
                }
                // After the loop the count is 1 whenever the layout started with at least one
                // child.
                if (binding.tagsConstraint.childCount == 1) {
                    val cateList = prompt.quickCateList ?: mutableListOf()
                    val ids = mutableListOf<Int>()
                    val inflater = LayoutInflater.from(itemView.context)
                    cateList.forEach { cate->
                        val view = inflater.inflate(R.layout.list_item_agent_tag_list, null, false) as TextView
                        view.text = cate.title
                        val id = View.generateViewId()
                        view.id = id
                        view.setOnClickListener {
                            listener?.onPromptCateClick(cate)
                        }
                        // Inserting at ids.size puts tags in list order ahead of the starting
                        // child; for example, the third tag goes to index 2, and the starting
                        // child stays last.
                        binding.tagsConstraint.addView(view, ids.size)
                        binding.tagsFlow.addView(view)
                        ids.add(id)
                    }
                    // The Flow lays out exactly the ids built here; an empty category list gives
                    // an empty array and no tags.
                    binding.tagsFlow.referencedIds = ids.toIntArray()
                }
            } else {
                // A prompt in neither mode hides the whole prompt area.
                binding.promptContainer.visibility = View.GONE
            }
        }
    }
}
