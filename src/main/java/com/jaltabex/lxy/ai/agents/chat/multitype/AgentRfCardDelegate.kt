/*
 * Renders a chat message that carries a recommendation card: a text line plus one inflated row per
 * recommended user, each with an avatar, coloured tags and an action button. The delegate creates
 * view holders. A full bind rebuilds every row from the message's rfCardInfo, while a payload bind
 * with the button-state key only rebinds the buttons of rows that already exist, matched by index.
 * Button state comes from resolveButtonState for each uid, and row and button clicks are forwarded
 * to the listener. The first full bind of each non-empty message id calls onRecommendCardShow
 * once, tracked in a set kept by the delegate and shared by all its holders.
 */
package com.jaltabex.lxy.ai.agents.chat.multitype

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.helper.widget.Flow
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.lifecycle.LifecycleCoroutineScope
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.jaltabex.lxy.ai.agents.R
import com.jaltabex.lxy.ai.agents.bean.AgentMessage
import com.jaltabex.lxy.ai.agents.bean.RfRecommendUserInfo
import com.jaltabex.lxy.ai.agents.chat.holder.AgentsStableChatBindingViewHolder
import com.jaltabex.lxy.ai.agents.chat.holder.IAgentsChatterItemClickListener
import com.jaltabex.lxy.ai.agents.databinding.ListItemAgentChatRfCardReceiverBinding
import com.jaltabex.lxy.ai.agents.databinding.ListItemAgentChatRfCardRecommendBinding
import com.jaltabex.lxy.ai.agents.findfriend.AiFindFriendRecommendButtonState
import com.jaltabex.lxy.ai.agents.findfriend.AiFindFriendRfCardTagResolver
import com.jaltabex.lxy.contacts.widget.StatusButton
import com.jaltabex.tk.kernel.core.appShared
import unnamed.ImageLoader2
import com.jaltabex.lxy.contacts.R as contactsR
import com.jaltabex.lxy.glide.R as commR

/**
 * resolveButtonState is called for each row on every full bind and on every payload rebind.
 * onRecommendCardShow receives the message and its recommend list the first time a message id is
 * bound.
 */
class AgentRfCardDelegate(
    private val context: Context,
    private val scope: LifecycleCoroutineScope,
    listener: IAgentsChatterItemClickListener,
    private val resolveButtonState: (String) -> AiFindFriendRecommendButtonState,
    private val onRecommendCardShow: (
        data: AgentMessage.RfCardMessageReceiver,
        recommendList: List<RfRecommendUserInfo>,
    ) -> Unit,
) : AgentBaseMultiItemDelegate<AgentMessage.RfCardMessageReceiver, AgentRfCardDelegate.AgentRfCardVH>(
    11,
    listener,
) {

    private companion object {
        /**
         * Gap between tags in dp, converted to pixels with dp() before it is handed to the tag
         * resolver; at density 2.0 it becomes 8 px.
         */
        const val TAG_HORIZONTAL_GAP_DP = 4

    }

    /**
     * Message ids already passed to onRecommendCardShow. The set lives as long as the delegate, so
     * scrolling a message out of view and back does not report it again.
     */
    private val reportedRecommendCardMessageIds = mutableSetOf<String>()

    override fun onBindViewHolderPayloads(
        holder: AgentRfCardVH,
        position: Int,
        item: AgentMessage.RfCardMessageReceiver,
        payloads: List<Any>
    ): Boolean {
        // Only this payload key is handled here: rows are left in place and just their buttons are
        // refreshed. Returning false tells the caller the payloads were not handled.
        if(payloads.contains("payload_rf_recommend_button_state")) {
            holder.updateRecommendButtonStates(item)
            return true
        }
        return false
    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): AgentRfCardVH {
        val binding = ListItemAgentChatRfCardReceiverBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return AgentRfCardVH(binding)
    }

    inner class AgentRfCardVH(
        private val binding: ListItemAgentChatRfCardReceiverBinding,
    ) : AgentsStableChatBindingViewHolder<AgentMessage.RfCardMessageReceiver>(binding, scope) {

        override fun supportSelfUpdate(): Boolean {
            return false
        }

        fun updateRecommendButtonStates(data: AgentMessage.RfCardMessageReceiver) {
            // Matches rows to recommends by position, so it depends on onBindData having added the
            // rows in list order. If the list is longer than the number of rows, getChildAt
            // returns null and the extra entries are skipped.
            data.ext?.rfCardInfo?.recommends.orEmpty().forEachIndexed{ index, recommendUserInfo ->
                binding.llRecommendContainer.getChildAt(index)?.let { child ->
                    val recommendBinding =
                        ListItemAgentChatRfCardRecommendBinding.bind(child)
                    bindActionButton(
                        button = recommendBinding.btnAddFriend,
                        buttonState = resolveButtonState(recommendUserInfo.uid),
                        message = data,
                        recommendUser = recommendUserInfo,
                    )
                }
            }
        }

        override fun onBindData(data: AgentMessage.RfCardMessageReceiver, position: Int) {
            super.onBindData(data, position)
            val cardInfo = data.ext?.rfCardInfo
            binding.tvCardText.text = cardInfo?.text.orEmpty()
            // Holders are recycled, so rows from a previously bound message must be cleared before
            // new ones are added.
            binding.llRecommendContainer.removeAllViews()

            // With no recommend list, the card shows only its text; no rows are built and nothing
            // is reported.
            val recommends = cardInfo?.recommends ?: return
            // add returns false when the id is already present, so the callback fires only on the
            // first bind of each non-empty mid.
            if (data.mid.isNotEmpty() && reportedRecommendCardMessageIds.add(data.mid)) {
                onRecommendCardShow(data, recommends)
            }

            recommends.forEachIndexed { index, recommendUser ->
                val recommendBinding = ListItemAgentChatRfCardRecommendBinding.inflate(
                    LayoutInflater.from(binding.root.context),
                    binding.llRecommendContainer,
                    false,
                )
                bindRecommendRow(
                    message = data,
                    recommendUser = recommendUser,
                    rowBinding = recommendBinding,
                    isLast = index == recommends.lastIndex,
                )
                binding.llRecommendContainer.addView(recommendBinding.root)
            }
        }

        private fun bindRecommendRow(
            message: AgentMessage.RfCardMessageReceiver,
            recommendUser: RfRecommendUserInfo,
            rowBinding: ListItemAgentChatRfCardRecommendBinding,
            isLast: Boolean,
        ) {
            // A click on the row itself opens the recommended user, separate from the action
            // button's own click.
            rowBinding.root.setOnClickListener {
                listener?.onRfRecommendCardClick(message, recommendUser)
            }
            rowBinding.tvNickname.text = recommendUser.nickname
            // The avatar is loaded with the application context, cropped to fill and then to a
            // circle, and shows the default portrait until it loads.
            ImageLoader2.with(appShared.application).load(recommendUser.avatar)
                .transform(MultiTransformation(CenterCrop(), CircleCrop()))
                .placeholder(commR.drawable.ic_default_portrait)
                .into(rowBinding.ivAvatar)
            bindTags(rowBinding.tagContainer, rowBinding.tagsFlow, recommendUser.tags)
            bindActionButton(
                button = rowBinding.btnAddFriend,
                buttonState = resolveButtonState(recommendUser.uid),
                message = message,
                recommendUser = recommendUser,
            )
        }

        private fun bindActionButton(
            button: StatusButton,
            buttonState: AiFindFriendRecommendButtonState,
            message: AgentMessage.RfCardMessageReceiver,
            recommendUser: RfRecommendUserInfo,
        ) {
            // Each branch sets the enabled flag, the type and the click listener, so nothing from
            // a previous binding of the same recycled button carries over. ADD and SEND_MESSAGE
            // stay disabled when the uid is empty.
            when (buttonState) {
                AiFindFriendRecommendButtonState.ADD -> {
                    button.isEnabled = recommendUser.uid.isNotEmpty()
                    button.setType(1)
                    button.setOnClickListener {
                        listener?.onRfRecommendAddClick(message, recommendUser)
                    }
                }

                AiFindFriendRecommendButtonState.WAITING -> {
                    button.isEnabled = false
                    button.setType(6)
                    // The listener is cleared so a click handler left from an earlier ADD binding
                    // cannot fire while the request is waiting.
                    button.setOnClickListener(null)
                }

                AiFindFriendRecommendButtonState.SEND_MESSAGE -> {
                    button.isEnabled = recommendUser.uid.isNotEmpty()
                    button.setType(1)
                    button.setText(contactsR.string.send_message)
                    button.setOnClickListener {
                        listener?.onRfRecommendMessageClick(message, recommendUser)
                    }
                }
            }
        }

        private fun bindTags(tagContainer: ConstraintLayout, tagsFlow: Flow, tags: List<String>) {
            val tagHorizontalGapPx = dp(TAG_HORIZONTAL_GAP_DP)
            val candidateTags = AiFindFriendRfCardTagResolver.resolveCandidateTags(tags)
            val tagViewIds = mutableListOf<Int>()
            val tagViews = mutableListOf<TextView>()
            // Remove previously added tag views, keeping only the Flow helper.
            for (index in tagContainer.childCount - 1 downTo 0) {
                val child = tagContainer.getChildAt(index)
                if (child.id != tagsFlow.id) {
                    tagContainer.removeViewAt(index)
                }
            }
            // Hidden up front when there are no candidates; applyTagVisibility may hide it later
            // if none of the tags fit.
            tagContainer.isVisible = candidateTags.isNotEmpty()
            // Tags are styled by their position, cycling through three palettes: for example
            // indices 0, 3 and 6 are all pink.
            candidateTags.forEachIndexed { index, tag ->
                val tagView = TextView(context).apply {
                    id = View.generateViewId()
                    text = tag
                    textSize = 10f
                    background = context.getDrawable(resolveTagBackground(index))
                    setTextColor(context.getColor(resolveTagTextColor(index)))
                    setPadding(dp(5), 0, dp(5), 0)
                }
                tagContainer.addView(tagView)
                tagViewIds += tagView.id
                tagViews += tagView
            }
            // All tags are referenced at first so the Flow can lay them out and give them measured
            // widths before any are hidden.
            tagsFlow.referencedIds = tagViewIds.toIntArray()

            // Hides the tags that do not fit into the container width once it is measured.
            fun applyTagVisibility() {
                // Missing mask entries count as hidden. The Flow then references only the first
                // visibleCount ids, and the container is hidden if none are visible.
                val tagWidths = tagViews.map { textView -> textView.measuredWidth }
                val visibleMask = AiFindFriendRfCardTagResolver.resolveTagVisibilities(
                    tags = candidateTags,
                    tagWidths = tagWidths,
                    availableWidth = tagContainer.width,
                    horizontalGap = tagHorizontalGapPx,
                )
                tagViews.forEachIndexed { index, tagView ->
                    tagView.isVisible = visibleMask.getOrElse(index) { false }
                }
                val visibleCount = visibleMask.count { it }
                tagsFlow.referencedIds = tagViewIds.take(visibleCount).toIntArray()
                tagContainer.isVisible = visibleCount > 0
            }

            // Widths are valid only after a completed layout with nothing pending. Otherwise the
            // check waits for the next layout pass, and the listener removes itself so it runs
            // once per bind.
            if (tagContainer.isLaidOut && !tagContainer.isLayoutRequested) {
                applyTagVisibility()
            } else {
                tagContainer.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                    override fun onLayoutChange(
                        view: View,
                        left: Int,
                        top: Int,
                        right: Int,
                        bottom: Int,
                        oldLeft: Int,
                        oldTop: Int,
                        oldRight: Int,
                        oldBottom: Int,
                    ) {
                        view.removeOnLayoutChangeListener(this)
                        applyTagVisibility()
                    }
                })
            }
        }

        private fun resolveTagBackground(index: Int): Int {
            // Uses the same index % 3 cycle as resolveTagTextColor so each tag's background
            // matches its text colour; index 4 gives 1, which is blue.
            return when (index % 3) {
                0 -> R.drawable.bg_ai_find_friend_tag_pink
                1 -> R.drawable.bg_ai_find_friend_tag_blue
                else -> R.drawable.bg_ai_find_friend_tag_purple
            }
        }

        private fun resolveTagTextColor(index: Int): Int {
            return when (index % 3) {
                0 -> R.color.color_ai_find_friend_tag_pink
                1 -> R.color.color_ai_find_friend_tag_blue
                else -> R.color.color_ai_find_friend_tag_purple
            }
        }

        private fun dp(value: Int): Int {
            // The conversion truncates rather than rounds: 5 dp at density 1.5 gives 7.5, which
            // becomes 7 px.
            return (value * context.resources.displayMetrics.density).toInt()
        }
    }
}
