/*
 * Binds one IArtworkItem to an AiArtworkItem view and later refreshes its like display. bindData
 * sets the poster ratio, texts and like icon, and loads the avatar and poster images through
 * Glide. updateLikeStatus and updateLikedNum then touch only the like parts. A likeState of 1
 * counts as liked, and any other value as not liked.
 */
package com.jaltabex.lxy.ai.agents.artwork.item

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.jaltabex.lxy.ai.agents.R

class ArtworkItemViewHolder(val view: AiArtworkItem) : RecyclerView.ViewHolder(view) {

    private fun cleanLikeAnimation(item: IArtworkItem) {
        // Stops and rewinds the Lottie animation and hides it, then shows the static icon again.
        view.likeAnimation?.apply {
            pauseAnimation()
            progress = 0f
            visibility = View.GONE
        }
        view.feedLikedIcon?.visibility = View.VISIBLE
    }

    private fun startLikeAnimation() {
        // INVISIBLE keeps the icon's space in the layout while the animation plays.
        view.feedLikedIcon?.visibility = View.INVISIBLE
        view.likeAnimation?.apply {
            visibility = View.VISIBLE
            setAnimation(R.raw.agent_artwork_item_like)
            progress = 0.0f
            // Plays from the start at twice normal speed.
            speed = 2.0f
            addAnimatorListener(object : AnimatorListenerAdapter() {
                // When playback ends, the animation hides and the static icon returns;
                // updateLikeStatus has already set it to the liked image.
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    visibility = View.GONE
                    view.feedLikedIcon?.visibility = View.VISIBLE
                }
            })
            playAnimation()
        }
    }

    fun bindData(item: IArtworkItem) {
        view.apply {
            // This triggers requestLayout, so the card is measured again with this item's ratio.
            setPosterRatio(item.imageRatio)
            nickname?.text = item.authorName
            feedLikedNum?.text = item.showLikeNum()
            feedLikedIcon?.setImageResource(
                if (item.likeState == 1) R.drawable.ic_ai_square_liked
                else R.drawable.ic_ai_square_no_like
            )
            avatar?.apply {
                // Glide is tied to the view, and both the placeholder and the error image are the
                // default portrait.
                Glide.with(this)
                    .load(item.authorHeadIcon)
                    .placeholder(com.jaltabex.lxy.glide.R.drawable.ic_default_portrait)
                    .error(com.jaltabex.lxy.glide.R.drawable.ic_default_portrait)
                    .into(this)
            }
            poster?.apply {
                Glide.with(this)
                    .load(item.thumbUrl)
                    .fitCenter()
                    .placeholder(R.drawable.bg_ai_square_poster)
                    .error(R.drawable.bg_ai_square_poster)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(this)
            }
        }
    }

    fun updateLikeStatus(item: IArtworkItem?) {
        item ?: return
        // Turning liked plays the animation, and turning unliked resets it, so an animation in
        // progress is stopped.
        if (item.likeState == 1) {
            view.feedLikedIcon?.setImageResource(R.drawable.ic_ai_square_liked)
            view.feedLikedNum?.text = item.showLikeNum()
            startLikeAnimation()
        } else {
            view.feedLikedIcon?.setImageResource(R.drawable.ic_ai_square_no_like)
            view.feedLikedNum?.text = item.showLikeNum()
            cleanLikeAnimation(item)
        }
    }

    /**
     * Refreshes only the count text and leaves the icon and animation as they are.
     */
    fun updateLikedNum(item: IArtworkItem?) {
        item ?: return
        view.feedLikedNum?.text = item.showLikeNum()
    }

}
