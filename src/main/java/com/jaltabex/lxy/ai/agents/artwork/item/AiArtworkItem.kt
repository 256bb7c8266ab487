/*
 * Inflates an artwork card and positions its children by hand. A poster sits on top, and its
 * height follows a width-to-height ratio. A bottom card sits below the poster, and a text label is
 * pinned inside the poster's bottom-right corner. onMeasure works out every child size and caches
 * it in fields, and onLayout only places children from those cached values, so it depends on a
 * measure pass having run first. setPosterRatio supplies the ratio and asks for a new layout.
 */
package com.jaltabex.lxy.ai.agents.artwork.item

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.airbnb.lottie.LottieAnimationView
import com.arc.fast.view.rounded.RoundedImageView
import com.jaltabex.lxy.ai.agents.R
import com.jaltabex.lxy.uikit.widget.KxAvatarView
import com.jaltabex.lxy.uikit.widget.dp

class AiArtworkItem@JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ViewGroup(context, attrs, defStyleAttr) {

    /**
     * Each child lookup runs once, on first access, against the views inflated in init, and stays
     * null if the layout has no view with that id.
     */
    val poster: RoundedImageView? by lazy { findViewById<RoundedImageView>(R.id.poster) }
    private val cardBottom: ConstraintLayout? by lazy { findViewById<ConstraintLayout>(R.id.card_bottom) }
    val sameStyleText: TextView? by lazy { findViewById<TextView>(R.id.text_same) }
    val feedLikedCard: ConstraintLayout? by lazy { findViewById<ConstraintLayout>(R.id.feed_liked_card) }
    val avatar: KxAvatarView? by lazy { findViewById<KxAvatarView>(R.id.avatar) }
    val nickname: AppCompatTextView? by lazy { findViewById<AppCompatTextView>(R.id.nickname) }
    val feedLikedNum: AppCompatTextView? by lazy { findViewById<AppCompatTextView>(R.id.feed_liked_num) }
    val feedLikedIcon: AppCompatImageView? by lazy { findViewById<AppCompatImageView>(R.id.feed_liked_icon) }
    val likeAnimation: LottieAnimationView? by lazy { findViewById<LottieAnimationView>(R.id.like_animation) }

    /**
     * Poster width divided by height, set through setPosterRatio and read in onMeasure.
     */
    private var posterRatio = 0f // w : h

    /**
     * Sizes cached by onMeasure for onLayout to place children with.
     */
    private var viewWidth = 0
    private var viewHeight = 0
    private var posterWidth = 0
    private var posterHeight = 0
    private var cardBottomWidth = 0
    private var cardBottomHeight = 0
    private var sameStyleWidth = 0
    private var sameStyleHeight = 0

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_item_ai_artwork, this)
        setBackgroundResource(R.drawable.bg_ai_square_item)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        poster?.layout(0, 0, posterWidth, posterHeight)
        // The bottom card spans from the poster's bottom edge down to viewHeight, so it also takes
        // the extra 8dp added in onMeasure.
        cardBottom?.layout(0, posterHeight, cardBottomWidth, viewHeight)
        // The label's right and bottom edges sit 5dp inside the poster's bottom-right corner, and
        // its size is the one fixed in onMeasure.
        sameStyleText?.layout(
            posterWidth - sameStyleWidth - 5.dp,
            (posterHeight - sameStyleHeight - 5.dp),
            posterWidth - 5.dp,
            posterHeight - 5.dp
        )
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        viewWidth = MeasureSpec.getSize(widthMeasureSpec)

        // The first pass finds the card's natural height at the full view width, and the result is
        // then fixed for the second measure.
        cardBottom?.measure(
            MeasureSpec.makeMeasureSpec(viewWidth, MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(-1, MeasureSpec.UNSPECIFIED)
        )

        cardBottomWidth = cardBottom?.measuredWidth ?: 0
        cardBottomHeight = cardBottom?.measuredHeight ?: 0
        cardBottom?.measure(
            MeasureSpec.makeMeasureSpec(cardBottomWidth, MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(cardBottomHeight, MeasureSpec.UNSPECIFIED)
        )

        posterWidth = viewWidth
        // Height comes from the ratio: for a width of 360px and a ratio of 0.75, the poster is
        // 480px tall.
        posterHeight = (posterWidth / posterRatio).toInt()
        poster?.measure(
            MeasureSpec.makeMeasureSpec(posterWidth, MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(posterHeight, MeasureSpec.UNSPECIFIED)
        )

        // The label is measured unbounded first to get its natural size, then measured again at
        // exactly that size.
        sameStyleText?.measure(
            MeasureSpec.makeMeasureSpec(-1, MeasureSpec.UNSPECIFIED),
            MeasureSpec.makeMeasureSpec(-1, MeasureSpec.UNSPECIFIED)
        )

        sameStyleWidth = sameStyleText?.measuredWidth ?: 0
        sameStyleHeight = sameStyleText?.measuredHeight ?: 0

        sameStyleText?.measure(
            MeasureSpec.makeMeasureSpec(sameStyleWidth, MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(sameStyleHeight, MeasureSpec.EXACTLY)
        )

        // Total height is the poster, the bottom card and 8dp more.
        viewHeight = posterHeight + cardBottomHeight + 8.dp

        setMeasuredDimension(viewWidth, viewHeight)
    }

    /**
     * requestLayout runs measure and layout again, so the poster height follows the new ratio.
     */
    fun setPosterRatio(ratio: Float) {
        this.posterRatio = ratio
        requestLayout()
    }

}
