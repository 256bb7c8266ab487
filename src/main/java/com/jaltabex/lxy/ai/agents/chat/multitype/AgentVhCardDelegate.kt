/*
 * Binds an agent chat message carrying a virtual-human card into a list row: profile text, avatar,
 * tags, price tag, voice sample and a create button. The delegate inflates the row binding and
 * wraps it in an inner holder. That holder's onBindData fills the views from the card and
 * delegates to the tag, price and voice helpers. Voice playback state (active flag, pulsing icon
 * animator, ExoPlayer) lives per holder. startVoice sets that state up; stopVoice tears all of it
 * down and is called on rebind, on completion, on errors and on a second tap.
 */
package com.jaltabex.lxy.ai.agents.chat.multitype

import android.content.Context
import android.animation.ObjectAnimator
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.media3.common.MediaItem
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.jaltabex.lxy.ai.agents.R
import com.jaltabex.lxy.ai.agents.bean.AgentMessage
import com.jaltabex.lxy.ai.agents.bean.VhCardPriceUiState
import com.jaltabex.lxy.ai.agents.bean.VhCardVoiceUiState
import com.jaltabex.lxy.ai.agents.bean.createVhCardPriceUiState
import com.jaltabex.lxy.ai.agents.bean.createVhCardVoiceUiState
import com.jaltabex.lxy.ai.agents.chat.holder.AgentsStableChatBindingViewHolder
import com.jaltabex.lxy.ai.agents.chat.holder.IAgentsChatterItemClickListener
import com.jaltabex.lxy.ai.agents.databinding.ListItemAgentChatVhCardReceiverBinding
import com.jaltabex.lxy.uikit.widget.getDp
import com.jaltabex.tk.kernel.core.appShared
import com.jaltabex.tk.kernel.jvm.Logger
import unnamed.ImageLoader2

/**
 * The listener is handed to the base delegate and is also read by the holder's create button. The
 * holder is inner so it can reach scope, listener and the outer context.
 */
class AgentVhCardDelegate(
    private val context: Context,
    private val scope: LifecycleCoroutineScope,
    listener: IAgentsChatterItemClickListener
) : AgentBaseMultiItemDelegate<AgentMessage.VhCardMessageReceiver, AgentVhCardDelegate.AgentVhCardVH>(
    10,
    listener
) {

    companion object {
        /**
         * Sent through listener.onSendMessage when the card's create button is tapped, as if the
         * user had typed it.
         */
        const val VH_CARD_CREATE_PROMPT = "确认并创建AI虚拟人"
    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): AgentVhCardVH {
        val binding = ListItemAgentChatVhCardReceiverBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        return AgentVhCardVH(binding)
    }

    /**
     * Each holder owns its own player and animator, so playback on one row does not touch another
     * row's state.
     */
    inner class AgentVhCardVH(private val binding: ListItemAgentChatVhCardReceiverBinding) : AgentsStableChatBindingViewHolder<AgentMessage.VhCardMessageReceiver>(binding, scope) {

        /**
         * True from startVoice until stopVoice. The play button toggles on it, and the player
         * listener only stops when it is still true.
         */
        var isVoiceActive = false

        private var voiceAnimator: ObjectAnimator? = null
        private var exoPlayer: ExoPlayer? = null

        override fun supportSelfUpdate() = false

        /**
         * If ext or vhCardInfo is null nothing is rebound, so a recycled row keeps the views of
         * the previous card.
         */
        override fun onBindData(data: AgentMessage.VhCardMessageReceiver, position: Int) {
            super.onBindData(data, position)
            data.ext?.vhCardInfo?.let { card ->
                binding.apply {
                    nicknameText.text = card.nickname
                    genderText.text = card.gender
                    cityText.text = card.cityName
                    // Null and empty birthdays both show as an empty string rather than null text.
                    birthdayText.text = if (card.birthday.isNullOrEmpty()) "" else card.birthday
                    descriptionText.text = card.characterSetting
                    bindVoice(createVhCardVoiceUiState(card.voice))
                    // The grey span runs over indices 0 to 5, exactly the five-character label
                    // prefix. The signature after it keeps the default colour, and a null
                    // signature leaves only the label.
                    signatureText.text = SpannableString("个性签名：${card.signature ?: ""}")
                        .apply {
                            setSpan(
                                ForegroundColorSpan(ContextCompat.getColor(this@AgentVhCardDelegate.context, R.color.color_grey_999999)),
                                0, 5,
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                            )
                        }

                    // Loads with the application context rather than the view's. The avatar is
                    // center-cropped and then circle-cropped, showing the placeholder until
                    // loaded.
                    ImageLoader2.with(appShared.application)
                        .load(card.avatar)
                        .transform(MultiTransformation(CenterCrop(), CircleCrop()))
                        .placeholder(R.drawable.bg_creator_badge)
                        .into(avatarImage)

                    setupTags(card.tags ?: emptyList())
                    bindPriceTag(createVhCardPriceUiState(card.freeUseCount, card.price))

                    // Reassigned on every bind, so the click never holds a stale card.
                    createButton.setOnClickListener {
                        listener?.onSendMessage(VH_CARD_CREATE_PROMPT)
                    }
                }
            }
        }

        /**
         * Background, icon and padding are all set in both branches, so a recycled row cannot keep
         * the other state's look.
         */
        private fun bindPriceTag(priceState: VhCardPriceUiState) {
            binding.apply {
                createPriceTagText.text = priceState.labelText
                if (priceState.isFree) {
                    createPriceTagLayout.setBackgroundResource(R.drawable.bg_vh_card_price_free_tag)
                    createPriceIcon.setImageResource(R.drawable.ic_ai_gent_chat_power_logo_free)
                    // The free tag gets 8dp right padding against 6dp for the paid tag; the other
                    // sides match.
                    createPriceTagLayout.setPadding(6.getDp(), 2.getDp(), 8.getDp(), 2.getDp())
                } else {
                    createPriceTagLayout.setBackgroundResource(R.drawable.bg_vh_card_price_power_tag)
                    createPriceIcon.setImageResource(R.drawable.ic_ai_gent_chat_power_logo_free)
                    createPriceTagLayout.setPadding(6.getDp(), 2.getDp(), 6.getDp(), 2.getDp())
                }
            }
        }

        /**
         * clVoice is never hidden. Without voice info it collapses to 1dp height, and its children
         * go GONE instead.
         */
        private fun bindVoice(voiceState: VhCardVoiceUiState) {
            binding.apply {
                clVoice.visibility = View.VISIBLE
                // For example, hasVoiceInfo true gives 52dp and false gives 1dp, converted through
                // getDp.
                val voiceHeight = if (voiceState.hasVoiceInfo) 52.getDp() else 1.getDp()
                val voiceLayoutParams = clVoice.layoutParams
                voiceLayoutParams.height = voiceHeight
                clVoice.layoutParams = voiceLayoutParams

                voiceText.visibility = if (voiceState.hasVoiceInfo) View.VISIBLE else View.GONE
                voicePlayLayout.visibility = if (voiceState.hasVoiceInfo) View.VISIBLE else View.GONE
                dividerVoiceBottom.visibility = if (voiceState.hasVoiceInfo) View.VISIBLE else View.GONE

                // The no-voice path still stops playback and clears text and the click listener,
                // so a reused row cannot play the previous card's audio.
                if (!voiceState.hasVoiceInfo) {
                    stopVoice()
                    voiceText.text = ""
                    voiceDurationText.text = ""
                    voicePlayLayout.setOnClickListener(null)
                    return@apply
                }

                // Stops any playback left from an earlier bind before wiring the new URL into the
                // click handler.
                stopVoice()
                voiceText.text = voiceState.descriptionText
                voiceDurationText.text = voiceState.durationText
                // A null URL disables the row and dims it to 40% alpha. The click handler also
                // returns early on null, so a tap can never start playback.
                voicePlayLayout.isEnabled = voiceState.voiceUrl != null
                voicePlayLayout.alpha = if (voiceState.voiceUrl != null) 1f else 0.4f
                voicePlayLayout.setOnClickListener {
                    val url = voiceState.voiceUrl ?: return@setOnClickListener
                    if (isVoiceActive) {
                        stopVoice()
                    } else {
                        startVoice(url)
                    }
                }
            }
        }

        /**
         * Rebuilds the tag views from scratch on each bind and points the Flow helper at the new
         * ids.
         */
        private fun setupTags(tags: List<String>) {
            binding.apply {
                // 清除所有标签
                val flow = tagsFlow
                val firstViewId = flow.id
                // Walks children from last to first, so removing one does not shift the indices
                // still to be visited. Only the child whose id matches the Flow survives.
                for (i in binding.tagContainer.childCount - 1 downTo 0) {
                    val child = binding.tagContainer.getChildAt(i)
                    if (child.id != firstViewId) {
                        binding.tagContainer.removeViewAt(i)
                    }
                }

                // An empty list hides the container only after the old tags are removed, so
                // nothing stale reappears later.
                if (tags.isEmpty()) {
                    tagContainer.visibility = View.GONE
                    return
                }

                tagContainer.visibility = View.VISIBLE

                val flowRefs = ArrayList<Int>()
                tags.forEachIndexed { index, tag ->
                    val tagView = TextView(root.context).apply {
                        // ids are derived from the container id so the flow can reference them
                        id = R.id.tagContainer + index + 1
                        text = tag
                        setTextColor(root.context.getColor(R.color.color_grey_999999))
                        textSize = 11f
                        background = root.context.getDrawable(R.drawable.bg_vh_card_tag)
                        setPadding(5.getDp(), 0, 5.getDp(), 0)
                    }
                    tagContainer.addView(
                        tagView,
                        ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, 16.getDp())
                    )
                    flowRefs.add(tagView.id)
                }

                // Replaces the Flow's references wholesale. With three tags, for example, they are
                // tagContainer+1, +2 and +3.
                flow.referencedIds = flowRefs.toIntArray()
            }
        }

        /**
         * Sets the active flag and starts the pulse before building the player, so the UI reacts
         * at once. Any failure then goes through stopVoice, which resets all of it.
         */
        private fun startVoice(url: String) {
            isVoiceActive = true
            startVoiceAnimation()

            // A new player is built for every start, because stopVoice always releases and nulls
            // the previous one.
            try {
                Logger.debug("Playing voice: $url")

                exoPlayer = ExoPlayer.Builder(binding.root.context)
                    .build()
                    .apply {
                        setMediaItem(MediaItem.fromUri(url))
                        addListener(playerListener)
                        playWhenReady = true
                        prepare()
                    }
            } catch (e: Exception) {
                Logger.debug("Failed to play voice: ${e.message}")
                stopVoice()
            }
        }

        /**
         * All three callbacks end in stopVoice: the end of the media, playback stopping while
         * still marked active, and any player error.
         */
        private val playerListener = object : Player.Listener {
            override fun onPlaybackStateChanged(playbackState: Int) {
                if (playbackState == Player.STATE_ENDED) {
                    stopVoice()
                    Logger.debug("Voice playback completed")
                }
            }

            override fun onIsPlayingChanged(isPlaying: Boolean) {
                // The isVoiceActive check ignores the initial not-playing state and any reports
                // after stopVoice has already run.
                if (!isPlaying && isVoiceActive) {
                    stopVoice()
                }
            }

            override fun onPlayerError(error: PlaybackException) {
                Logger.debug("ExoPlayer error: ${error.message}")
                stopVoice()
            }
        }

        /**
         * The listener is removed before stop() and release(), so state changes caused by stopping
         * never reach playerListener and call stopVoice again.
         */
        private fun releaseExoPlayer() {
            exoPlayer?.let {
                it.removeListener(playerListener)
                it.stop()
                it.release()
            }
            exoPlayer = null
        }

        private fun startVoiceAnimation() {
            // Cancels any running pulse first, so two animators never fight over the icon alpha.
            voiceAnimator?.cancel()
            // Fades the play icon between full and 30% alpha every 500 ms, reversing forever until
            // cancelled.
            voiceAnimator = ObjectAnimator.ofFloat(binding.voicePlayIcon, "alpha", 1f, 0.3f).apply {
                duration = 500
                repeatCount = ObjectAnimator.INFINITE
                repeatMode = ObjectAnimator.REVERSE
                start()
            }
        }

        /**
         * Public so code outside the holder can also halt playback. It clears the flag first, then
         * the animation, then the player.
         */
        fun stopVoice() {
            isVoiceActive = false
            stopVoiceAnimation()
            releaseExoPlayer()
        }

        private fun stopVoiceAnimation() {
            voiceAnimator?.cancel()
            voiceAnimator = null
            // cancel() can leave the icon part-faded, so alpha is forced back to fully opaque.
            binding.voicePlayIcon.alpha = 1f
        }
    }
}
