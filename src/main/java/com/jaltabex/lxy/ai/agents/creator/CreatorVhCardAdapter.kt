/*
 * Renders a list of card items in a RecyclerView. Each row shows an avatar, optional text fields,
 * generated tag chips and a voice sample that can be played in place. Submitted lists are diffed
 * by item id first and then by item equality, so only changed rows are rebound. Each holder keeps
 * its own active flag, pulsing animation and player. Every path that ends playback calls
 * stopVoice, which resets all three together: a second tap, end of stream, a pause, an error, a
 * rebind or the row detaching from the window.
 */
package com.jaltabex.lxy.ai.agents.creator

import android.animation.ObjectAnimator
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.helper.widget.Flow
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.media3.common.MediaItem
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.jaltabex.lxy.ai.agents.R
import com.jaltabex.lxy.ai.agents.bean.VhCardVoiceUiState
import com.jaltabex.lxy.ai.agents.bean.createVhCardVoiceUiState
import com.jaltabex.lxy.ai.agents.creator.data.CreatorVhCardItem
import com.jaltabex.lxy.uikit.widget.getDp
import com.jaltabex.tk.kernel.core.getAppShared
import com.jaltabex.tk.kernel.jvm.Logger
import unnamed.ImageLoader2

/**
 * The delete callback is handed to every holder, and each holder calls it with the item from its
 * latest bind.
 */
class CreatorVhCardAdapter(private val onDeleteClick: (CreatorVhCardItem) -> Unit) :
    ListAdapter<CreatorVhCardItem, CreatorVhCardAdapter.ViewHolder>(DiffCallback()) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_creator_vh_card, parent, false)
        return ViewHolder(view, onDeleteClick)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    /**
     * Rows count as the same card when their ids match. Their content counts as unchanged only
     * when the items compare equal with equals.
     */
    class DiffCallback : DiffUtil.ItemCallback<CreatorVhCardItem>() {
        override fun areItemsTheSame(oldItem: CreatorVhCardItem, newItem: CreatorVhCardItem): Boolean {
            return oldItem.id == newItem.id
        }

        override fun areContentsTheSame(oldItem: CreatorVhCardItem, newItem: CreatorVhCardItem): Boolean {
            return oldItem == newItem
        }
    }

    /**
     * One holder is reused across many items. All per-item state is overwritten in bind, and any
     * playback left over from the previous item is stopped there.
     */
    class ViewHolder(
        itemView: View,
        private val onDeleteClick: (CreatorVhCardItem) -> Unit,
    ) : RecyclerView.ViewHolder(itemView) {

        private val ivDelete: ImageView = itemView.findViewById(R.id.delete)
        private val ivAvatar: ImageView = itemView.findViewById(R.id.iv_vh_avatar)
        private val tvNickname: TextView = itemView.findViewById(R.id.tv_vh_nickname)
        private val tvGender: TextView = itemView.findViewById(R.id.tv_vh_gender)
        private val tvCity: TextView = itemView.findViewById(R.id.tv_vh_city)
        private val tvBirthday: TextView = itemView.findViewById(R.id.tv_vh_birthday)
        private val tvSignature: TextView = itemView.findViewById(R.id.tv_vh_signature)
        private val tvVoice: TextView = itemView.findViewById(R.id.tv_vh_voice)
        private val tvVoiceDuration: TextView = itemView.findViewById(R.id.tv_vh_voice_duration)
        private val tvCharacterSetting: TextView = itemView.findViewById(R.id.tv_vh_character_setting)
        private val tagContainer: ConstraintLayout = itemView.findViewById(R.id.tagContainer)
        private val tagsFlow: Flow = itemView.findViewById(R.id.tagsFlow)
        private val llVoicePlay: View = itemView.findViewById(R.id.llVoicePlay)
        private val clVoice: View = itemView.findViewById(R.id.clVoice)
        private val ivVoicePlay: ImageView = itemView.findViewById(R.id.ivVoicePlay)
        private val dividerVoiceBottom: View = itemView.findViewById(R.id.dividerVoiceBottom)

        /**
         * When true, a tap on the play control stops playback instead of starting it. Only
         * playVoice sets it, and stopVoice clears it.
         */
        private var isVoiceActive = false
        private var voiceAnimator: ObjectAnimator? = null
        /**
         * A new player is built for each play and released on stop, so this is null whenever the
         * row is idle.
         */
        private var exoPlayer: ExoPlayer? = null

        /**
         * Detaching stops playback, so audio and the pulsing icon do not continue for a row
         * scrolled off screen or removed.
         */
        init {
            itemView.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                override fun onViewAttachedToWindow(v: View) {}

                override fun onViewDetachedFromWindow(v: View) {
                    stopVoice()
                }
            })
        }

        fun bind(item: CreatorVhCardItem) {
            val cardInfo = item.cardInfo
            val context = itemView.context

            // The listener is replaced on every bind so that a recycled row deletes the item it
            // currently shows, not an earlier one.
            ivDelete.setOnClickListener { onDeleteClick(item) }

            ImageLoader2.with(getAppShared().application)
                .load(cardInfo.avatar)
                .transform(MultiTransformation(CenterCrop(), CircleCrop()))
                .placeholder(R.drawable.bg_creator_badge)
                .into(ivAvatar)

            // A null or empty nickname falls back to a fixed placeholder name.
            tvNickname.text = cardInfo.nickname?.takeIf { it.isNotEmpty() } ?: "未命名"
            // Null is treated as empty, which hides the view. This also keeps a recycled row from
            // showing the previous item's text.
            val genderText = cardInfo.gender ?: ""
            tvGender.text = genderText
            tvGender.visibility = if (genderText.isNotEmpty()) View.VISIBLE else View.GONE

            val cityText = cardInfo.cityName ?: ""
            tvCity.text = cityText
            tvCity.visibility = if (cityText.isNotEmpty()) View.VISIBLE else View.GONE

            val birthdayText = cardInfo.birthday ?: ""
            tvBirthday.text = birthdayText
            tvBirthday.visibility = if (birthdayText.isNotEmpty()) View.VISIBLE else View.GONE

            // A null tag list is treated as empty, which hides the tag container.
            setupTags(context, cardInfo.tags ?: emptyList())

            val signature = cardInfo.signature
            if (!signature.isNullOrEmpty()) {
                tvSignature.visibility = View.VISIBLE
                tvSignature.text = "个性签名：$signature"
            } else {
                tvSignature.visibility = View.GONE
            }

            val voiceState = createVhCardVoiceUiState(cardInfo.voice)
            bindVoice(voiceState)

            val charSetting = cardInfo.characterSetting
            if (!charSetting.isNullOrEmpty()) {
                tvCharacterSetting.visibility = View.VISIBLE
                tvCharacterSetting.text = charSetting
            } else {
                tvCharacterSetting.visibility = View.GONE
            }
        }

        private fun bindVoice(voiceState: VhCardVoiceUiState) {
            // Without voice info the voice area is not hidden. It collapses to a 1dp strip,
            // 1.getDp() instead of 52.getDp().
            val voiceHeight = if (voiceState.hasVoiceInfo) 52.getDp() else 1.getDp()
            clVoice.visibility = View.VISIBLE
            val lp = clVoice.layoutParams
            lp.height = voiceHeight
            clVoice.layoutParams = lp
            tvVoice.visibility = if (voiceState.hasVoiceInfo) View.VISIBLE else View.GONE
            llVoicePlay.visibility = if (voiceState.hasVoiceInfo) View.VISIBLE else View.GONE
            dividerVoiceBottom.visibility = if (voiceState.hasVoiceInfo) View.VISIBLE else View.GONE
            // Stopping before rebinding keeps a holder that was recycled mid-playback from playing
            // or pulsing for the previous item.
            stopVoice()
            if (!voiceState.hasVoiceInfo) {
                tvVoice.text = ""
                tvVoiceDuration.text = ""
                llVoicePlay.setOnClickListener(null)
                return
            }

            tvVoice.text = voiceState.descriptionText
            tvVoiceDuration.text = voiceState.durationText

            // When there is a description but no URL, the control is shown disabled at 0.4 alpha,
            // and the click handler below also returns early.
            llVoicePlay.isEnabled = voiceState.voiceUrl != null
            llVoicePlay.alpha = if (voiceState.voiceUrl != null) 1f else 0.4f

            // Each tap toggles playback based on isVoiceActive.
            llVoicePlay.setOnClickListener {
                val rawUrl = voiceState.voiceUrl ?: return@setOnClickListener
                if (isVoiceActive) {
                    stopVoice()
                } else {
                    playVoice(rawUrl)
                }
            }
        }

        /**
         * The flag and animation are set before the player is built, so a failure while building
         * falls through to stopVoice and resets both.
         */
        private fun playVoice(voiceUrl: String) {
            isVoiceActive = true
            startVoiceAnimation()
            try {
                Logger.debug("Playing voice: $voiceUrl")
                // Adding the listener before prepare means no state change is missed. Because
                // playWhenReady is true, playback starts as soon as preparation finishes.
                exoPlayer = ExoPlayer.Builder(itemView.context).build().apply {
                    // 设置播放源
                    setMediaItem(MediaItem.fromUri(voiceUrl))
                    // 添加状态监听
                    addListener(playerListener)
                    // 准备播放
                    playWhenReady = true
                    prepare()
                }
            } catch (e: Exception) {
                Logger.debug("Failed to play voice: ${e.message}")
                stopVoice()
            }
        }

        /**
         * The listener is removed before stop and release so that it does not react to the state
         * changes those calls cause.
         */
        private fun releaseExoPlayer() {
            exoPlayer?.apply {
                removeListener(playerListener)
                stop()
                release()
            }
            exoPlayer = null
        }

        // 播放监听器
        private val playerListener = object : Player.Listener {

            // Only STATE_ENDED is acted on. All other states are ignored here.
            override fun onPlaybackStateChanged(playbackState: Int) {
                when (playbackState) {
                    Player.STATE_ENDED -> {
                        stopVoice()
                        Logger.debug("Voice playback completed")
                    }

                }
            }

            // This also fires when the stream ends or the player pauses. The isVoiceActive check
            // stops the player only once, even if STATE_ENDED has already done so.
            override fun onIsPlayingChanged(isPlaying: Boolean) {
                if (!isPlaying) {
                    if (isVoiceActive) {
                        stopVoice()
                    }
                }
            }

            // On any playback error the row returns to its idle state.
            override fun onPlayerError(error: PlaybackException) {
                Logger.debug("ExoPlayer error: ${error.message}")
                stopVoice()
            }
        }

        /**
         * Rebuilds the tag chips from scratch on every bind. It first removes every child except
         * the Flow helper, then adds one sized TextView per tag and makes the Flow reference
         * exactly those views.
         */
        private fun setupTags(context: Context, tags: List<String>) {
            val addedViewIds = mutableListOf<Int>()
            // Removal walks from the last child down, so removing a child never shifts the index
            // of a child not yet visited.
            for (i in (tagContainer.childCount - 1) downTo 0) {
                val child = tagContainer.getChildAt(i)
                if (child.id != tagsFlow.id) {
                    tagContainer.removeViewAt(i)
                }
            }

            // The container is cleared before this check, so an item with no tags leaves no stale
            // chips behind.
            if (tags.isEmpty()) {
                tagContainer.visibility = View.GONE
                return
            }

            tagContainer.visibility = View.VISIBLE
            tags.forEach { tag ->
                val tagView = TextView(context).apply {
                    // Flow lays out children by id, so each chip needs its own generated id.
                    id = View.generateViewId()
                    text = tag
                    setTextColor(context.getColor(R.color.color_grey_999999))
                    textSize = 11f
                    background = context.getDrawable(R.drawable.bg_vh_card_tag)
                    setPadding(5.getDp(), 0, 5.getDp(), 0)
                }
                tagContainer.addView(
                    tagView,
                    ConstraintLayout.LayoutParams(
                        ConstraintLayout.LayoutParams.WRAP_CONTENT,
                        16.getDp()
                    )
                )
                addedViewIds.add(tagView.id)
            }

            // The whole id array is replaced, so chips removed above are no longer referenced by
            // the Flow.
            tagsFlow.referencedIds = addedViewIds.toIntArray()
        }

        /**
         * Any running animator is cancelled first, so only one animator drives the icon. The
         * icon's alpha goes from 1 to 0.3 over 500 ms and back, repeating until cancelled.
         */
        private fun startVoiceAnimation() {
            voiceAnimator?.cancel()
            voiceAnimator = ObjectAnimator.ofFloat(ivVoicePlay, "alpha", 1f, 0.3f).apply {
                duration = 500
                repeatCount = ObjectAnimator.INFINITE
                repeatMode = ObjectAnimator.REVERSE
                start()
            }
        }

        /**
         * Calling this while idle only resets the icon alpha, because the animator and player are
         * already null.
         */
        private fun stopVoice() {
            isVoiceActive = false
            stopVoiceAnimation()
            releaseExoPlayer()
        }

        /**
         * Cancelling leaves the icon at whatever alpha the animation had reached, for example 0.6,
         * so it is set back to fully opaque.
         */
        private fun stopVoiceAnimation() {
            voiceAnimator?.cancel()
            voiceAnimator = null
            ivVoicePlay.alpha = 1f
        }
    }
}
