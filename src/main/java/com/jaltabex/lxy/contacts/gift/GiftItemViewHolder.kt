/*
 * Binds one gift cell and switches it between a normal look and a selected look. bindData loads
 * the same icon into both the normal image and the selected image, then fills the texts. It then
 * calls setSelect and, last, updateTag, so for a bound item the tag rule decides the tag's final
 * visibility. setSelect either swaps the two images at once or runs mItemSelectAnimator. That
 * animator is a short pulse that scales the container up to 39/36 and back. The scale-out listener
 * does the image swap when it ends.
 */
package com.jaltabex.lxy.contacts.gift

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.graphics.Color
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import androidx.recyclerview.widget.RecyclerView
import com.jaltabex.lxy.contacts.R
import com.jaltabex.lxy.contacts.databinding.LayoutGiftItemBinding
import com.jaltabex.lxy.contacts.gift.model.GiftItem
import unnamed.ImageLoader

class GiftItemViewHolder(
    internal val binding: LayoutGiftItemBinding
) : RecyclerView.ViewHolder(binding.root) {

    /**
     * Scales the container from 1 to 39/36 (about 1.083) on both axes. At the start the normal
     * image shows; at the end the selected image replaces it.
     */
    private val mItemScaleOut by lazy {
        AnimatorSet().apply {
            playTogether(
                ObjectAnimator.ofFloat(
                    binding.giftContainer, View.SCALE_X,
                    1f, (39f / 36f).toFloat()
                ),
                ObjectAnimator.ofFloat(
                    binding.giftContainer, View.SCALE_Y,
                    1f, (39f / 36f).toFloat()
                )
            )
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator) {
                }

                override fun onAnimationEnd(animation: Animator) {
                    binding.giftImageSelect.visibility = View.VISIBLE
                    binding.giftImageNormal.visibility = View.INVISIBLE
                }

                override fun onAnimationCancel(animation: Animator) {
                }

                override fun onAnimationStart(animation: Animator) {
                    binding.giftImageSelect.visibility = View.INVISIBLE
                    binding.giftImageNormal.visibility = View.VISIBLE
                }

            })
        }
    }

    /**
     * Reverse of mItemScaleOut, back to scale 1. It has no listener, so the images keep the state
     * the scale-out left.
     */
    private val mItemScaleIn by lazy {
        AnimatorSet().apply {
            playTogether(
                ObjectAnimator.ofFloat(
                    binding.giftContainer, View.SCALE_X,
                    (39f / 36f).toFloat(), 1f
                ),
                ObjectAnimator.ofFloat(
                    binding.giftContainer, View.SCALE_Y,
                    (39f / 36f).toFloat(), 1f
                )
            )
        }
    }

    /**
     * Runs the scale-out and then the scale-in. AnimatorSet applies the 100 ms duration and the
     * interpolator to each child, so the whole pulse takes about 200 ms.
     */
    private val mItemSelectAnimator by lazy {
        AnimatorSet().apply {
            playSequentially(mItemScaleOut, mItemScaleIn)
            interpolator = AccelerateDecelerateInterpolator()
            duration = 100
        }
    }

    /**
     * Shows the tag only when its type differs from this tab's tag type. For example, tab 2 with
     * tag type 2 hides the tag, while tag type 3 shows it.
     */
    private fun updateTag(gift: GiftItem, tabTagType: Int) {
        // 如果Tag和Tab一致，隐藏Tag
        binding.giftTag.visibility = if (gift.tag.type != tabTagType) {
            View.VISIBLE
        } else {
            View.GONE
        }

        // Text and background are set only for a visible tag.
        if (binding.giftTag.visibility == View.VISIBLE) {
            with(binding.giftTag) {
                text = gift.tag.name
                setBackgroundResource(gift.tag.bg)
            }
        }
    }

    @SuppressLint("SetTextI18n")
    fun bindData(tabTagType: Int, gift: SelectDataBinder<GiftItem>) {
        val placeholderId = R.drawable.layer_ic_gift_item_default
        ImageLoader.with(itemView.context).load(gift.original.icon)
            .placeholder(placeholderId)
            .error(placeholderId)
            .into(binding.giftImageNormal)
        ImageLoader.with(itemView.context).load(gift.original.icon)
            .placeholder(placeholderId)
            .error(placeholderId)
            .into(binding.giftImageSelect)
        binding.giftTitle.text = gift.original.name
        // Both power labels get the same text; setSelect decides which one is visible.
        binding.giftPower.text = "${gift.original.power} 算力"
        binding.giftFocusPower.text = "${gift.original.power} 算力"

        setSelect(gift.isSelected)

        updateTag(gift.original, tabTagType)
    }

    /**
     * When selected, this hides the tag, the title and the normal power. It shows the send button
     * and the focused power, swaps the images (animated or at once) and sets the focus background.
     * When unselected, it reverses all of that.
     */
    fun setSelect(isSelected: Boolean, withAnimation: Boolean = false) {
        with(binding.giftTag) {
            visibility = if (isSelected) View.GONE else View.VISIBLE
        }
        binding.giftTitle.visibility = if (isSelected) View.INVISIBLE else View.VISIBLE
        binding.giftPower.visibility = if (isSelected) View.INVISIBLE else View.VISIBLE
        with(binding.sendGift) {
            visibility = if (isSelected) View.VISIBLE else View.GONE
        }
        binding.giftFocusPower.visibility = if (isSelected) View.VISIBLE else View.GONE
        if (isSelected) {
            if (withAnimation) {
                mItemSelectAnimator.start()
            } else {
                binding.giftImageSelect.visibility = View.VISIBLE
                binding.giftImageNormal.visibility = View.INVISIBLE
            }

            binding.giftContainer.setBackgroundResource(R.drawable.bg_gift_item_focus)
        } else {
            // cancel() ends any running scale-out, whose end listener shows the selected image.
            // The visibility lines below must stay after the cancel so they restore the normal
            // image. The scale reset undoes a pulse that was cut off midway.
            mItemSelectAnimator.cancel()
            binding.giftContainer.scaleX = 1f
            binding.giftContainer.scaleY = 1f
            binding.giftImageSelect.visibility = View.INVISIBLE
            binding.giftImageNormal.visibility = View.VISIBLE
            binding.giftContainer.setBackgroundColor(Color.TRANSPARENT)
        }
    }
}
