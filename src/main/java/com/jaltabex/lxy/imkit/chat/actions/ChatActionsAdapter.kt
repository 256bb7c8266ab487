/*
 * Shows ChatAction items in a RecyclerView and reports taps through the onAction callback.
 * ListAdapter diffs each new list with ChatAction's identity and content checks, so a row is
 * rebound only when its shown fields change. Each holder takes one of two paths: a cosplay path
 * using local drawables, or a default path that loads a remote icon with Glide. A partial update
 * carrying an EXTRA_ANIMATE Bundle payload shakes the row without rebinding it.
 */
package com.jaltabex.lxy.imkit.chat.actions

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.jaltabex.lxy.imkit.R
import com.jaltabex.lxy.imkit.databinding.ItemLayoutChatActionBinding
import com.jaltabex.lxy.uikit.widget.getDp

class ChatActionsAdapter(
    private val onAction: (ChatAction) -> Unit,
) : ListAdapter<ChatAction, ChatActionsAdapter.ChatActionViewHolder>(DIFF_CALLBACK) {
    companion object {
        /**
         * Boolean key in a Bundle payload; when true, the partial bind plays the shake animation
         * instead of rebinding.
         */
        const val EXTRA_ANIMATE = "extra_animate"
        private const val DEFAULT_TITLE_COLOR = 0xFF292929.toInt()
        /**
         * Identity is type plus reportId, so gifts with different ids are separate rows; content
         * also compares title, icon and cosplay state, so a change in those rebinds the same row.
         */
        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<ChatAction>() {
            override fun areItemsTheSame(oldItem: ChatAction, newItem: ChatAction): Boolean {
                return oldItem.hasSameIdentityAs(newItem)
            }

            override fun areContentsTheSame(oldItem: ChatAction, newItem: ChatAction): Boolean {
                return oldItem.hasSameContentAs(newItem)
            }
        }
    }

    inner class ChatActionViewHolder(
        private val binding: ItemLayoutChatActionBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        /**
         * Both branches set the background, text color and icon visibility, because reused holders
         * would otherwise keep the previous item's look.
         */
        fun bind(action: ChatAction) {
            if (action.type == ChatActionType.COSPLAY) {
                bindCosplayAction(action)
            } else {
                binding.root.setBackgroundResource(R.drawable.bg_item_chat_action)
                binding.title.setTextColor(DEFAULT_TITLE_COLOR)
                // An empty icon URL shows the placeholder and starts no load.
                if (action.icon.isEmpty()) {
                    binding.placeholder.visibility = View.VISIBLE
                    binding.icon.visibility = View.GONE
                } else {
                    binding.placeholder.visibility = View.GONE
                    binding.icon.visibility = View.VISIBLE
                    Glide.with(binding.icon)
                        .load(action.icon)
                        .override(28.getDp())
                        .into(binding.icon)
                }
            }

            binding.title.text = action.title

            // Set again on each bind, so a tap passes the action shown now and not one from an
            // earlier bind.
            binding.root.setOnClickListener {
                onAction(action)
            }
        }

        private fun bindCosplayAction(action: ChatAction) {
            val isStart = action.cosplayState == ChatCosplayState.START

            binding.placeholder.visibility = View.GONE
            binding.icon.visibility = View.VISIBLE

            // Cancels any Glide load still pending for this reused view, so it cannot replace the
            // local drawable set next.
            Glide.with(binding.icon).clear(binding.icon)
            binding.icon.setImageResource(
                if (isStart) R.drawable.ic_chat_action_cosplay_start
                else R.drawable.ic_chat_action_cosplay_stop
            )

            binding.root.setBackgroundResource(
                if (isStart) R.drawable.bg_item_chat_action_cosplay_start
                else R.drawable.bg_item_chat_action_cosplay_stop
            )

            binding.title.setTextColor(DEFAULT_TITLE_COLOR)
        }

        private fun shake(view: View) {
            view.startAnimation(
                AnimationUtils.loadAnimation(view.context, R.anim.anim_shake)
            )
        }

        /**
         * Plays the anim_shake view animation on the whole row.
         */
        fun startAnimation() {
            shake(binding.root)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChatActionViewHolder {
        val binding = ItemLayoutChatActionBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return ChatActionViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ChatActionViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    override fun onBindViewHolder(holder: ChatActionViewHolder, position: Int, payloads: List<Any>) {
        // No payload means a full bind; the base implementation forwards to the two-argument
        // onBindViewHolder.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads)
        } else {
            // Only the first payload is read. A non-Bundle payload or a missing key leaves animate
            // false, and this branch never rebinds.
            val extras = payloads[0] as? Bundle
            val animate = extras?.getBoolean(EXTRA_ANIMATE) == true
            if (animate) {
                holder.startAnimation()
            }
        }
    }
}
