/*
 * Renders a rounded card that gives swipe feedback in two ways: a short Y-axis tilt bounce, and
 * two stamp views whose opacity and size track swipe progress. The binding is attached in
 * onFinishInflate, so every method is a no-op or returns 0 before then. updateStamp is meant for
 * repeated calls during a swipe, resetStamps hides both stamps, and isAnimating keeps bounces from
 * overlapping.
 */
package com.jaltabex.lxy.contacts.tinder.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.OvershootInterpolator
import androidx.cardview.widget.CardView
import com.yuyakaido.android.cardstackview.Direction
import com.jaltabex.lxy.contacts.databinding.ItemTinderCardBinding
import kotlin.jvm.JvmOverloads
import kotlin.ranges.coerceIn

/**
 * 卡片视图组件
 *
 * 特点：
 * 1. Y轴旋转反馈动画（向左5度表示不喜欢，向右5度表示喜欢）
 * 2. 滑动过程中盖章透明度和缩放随滑动比例变化
 */
class TinderCardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : CardView(context, attrs, defStyleAttr) {

    private var binding: ItemTinderCardBinding? = null
    private var isAnimating = false


    companion object {
        private const val ANIMATION_DURATION = 150L
        private const val ROTATION_ANGLE = 5f
    }


    init {
        // 设置卡片样式
        radius = resources.displayMetrics.density * 18
        // Radius is 18 dp in pixels, e.g. 54 px at density 3; zero elevation means the card casts
        // no shadow.
        cardElevation = resources.displayMetrics.density * 0
        useCompatPadding = false

        // 禁用裁剪
        clipChildren = false
        // Lets children draw beyond their own bounds and into the padding.
        clipToPadding = false
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // Before this line binding is null, which every method tolerates through safe calls.
        binding = ItemTinderCardBinding.bind(this)
        // 禁用ViewPager2的用户输入
        binding?.p?.setUserInputEnabled(false)
    }

    /**
     * 触发弹跳动画（向左5度或向右5度）
     * @param goLeft true表示不喜欢（向左），false表示喜欢（向右）
     */
    fun playBounceAnimation(goLeft: Boolean) {
        // Calls made during a bounce are dropped, not queued. The camera distance set below scales
        // with width, e.g. 3000 for a 300 px card, which flattens the perspective of the tilt.
        if (isAnimating) return
        isAnimating = true

        // 设置相机距离，减小Y轴旋转的透视变形
        cameraDistance = width * 10f

        // 计算旋转角度：向左为负5度，向右为正5度
        val rotationAngle = if (goLeft) -ROTATION_ANGLE else ROTATION_ANGLE

        // 轻微向滑动方向旋转
        animate()
            .rotationY(rotationAngle) // Y轴旋转
            .setDuration(ANIMATION_DURATION)
            .setInterpolator(AccelerateInterpolator()) // 轻微加速
            .setListener(object : AnimatorListenerAdapter() {
                // Runs the return leg only after the tilt ends, so the two 150 ms legs play in
                // sequence.
                override fun onAnimationEnd(animation: Animator) {
                    // 旋转回到0度（带轻微回弹）
                    animate()
                        .rotationY(0f)
                        .setDuration(ANIMATION_DURATION)
                        .setInterpolator(OvershootInterpolator(2f)) // 轻微回弹
                        .setListener(object : AnimatorListenerAdapter() {
                            // Replaces the outer listener on the shared animator, so the tilt
                            // handler does not run again and loop the bounce; this is the only
                            // place isAnimating is cleared.
                            override fun onAnimationEnd(animation: Animator) {
                                isAnimating = false
                            }
                        })
                        .start()
                }
            })
            .start()
    }

    /**
     * 重置盖章视图
     */
    fun resetStamps(animate: Boolean = true) {
        val likeStamp = binding?.m
        val dislikeStamp = binding?.l

        // Both paths leave each stamp at alpha 0, scale 0.8 and INVISIBLE, the state updateStamp
        // grows from; the animated path gets there over 200 ms.
        if (animate) {
            // 淡出动画
            likeStamp?.animate()
                ?.alpha(0f)
                ?.scaleX(0.8f)
                ?.scaleY(0.8f)
                ?.setDuration(200)
                ?.withEndAction { likeStamp.visibility = View.INVISIBLE }
                ?.start()

            dislikeStamp?.animate()
                ?.alpha(0f)
                ?.scaleX(0.8f)
                ?.scaleY(0.8f)
                ?.setDuration(200)
                ?.withEndAction { dislikeStamp.visibility = View.INVISIBLE }
                ?.start()
        } else {
            // 立即重置
            likeStamp?.apply {
                alpha = 0f
                scaleX = 0.8f
                scaleY = 0.8f
                visibility = View.INVISIBLE
            }

            dislikeStamp?.apply {
                alpha = 0f
                scaleX = 0.8f
                scaleY = 0.8f
                visibility = View.INVISIBLE
            }
        }

    }

    /**
     * 更新盖章效果
     * @param direction 释放方向
     * @param ratio 进度比例 (0.0-1.0)
     */
    fun updateStamp(direction: Direction, ratio: Float) {
        // Ratio 1.4 becomes 1 (alpha 1, scale 1.0); -0.2 becomes 0 (stamp hidden).
        val clampedRatio = ratio.coerceIn(0f, 1f)

        val likeStamp = binding?.m
        val dislikeStamp = binding?.l

        // Any other Direction calls resetStamps() with its default animate = true, so the stamps
        // fade out rather than vanish.
        when (direction) {
            // Scale grows linearly from 0.8 to 1.0, so ratio 0.5 gives alpha 0.5 and scale 0.9.
            // Hiding the opposite stamp keeps only one visible if the direction flips mid-swipe.
            Direction.Right -> { // 喜欢：显示喜欢盖章
                likeStamp?.apply {
                    alpha = clampedRatio
                    scaleX = 0.8f + 0.2f * clampedRatio
                    scaleY = 0.8f + 0.2f * clampedRatio
                    // 只在需要显示时才设置为VISIBLE
                    visibility = if (clampedRatio > 0) View.VISIBLE else View.INVISIBLE
                }

                // 隐藏不喜欢盖章
                dislikeStamp?.apply {
                    alpha = 0f
                    visibility = View.INVISIBLE
                }
            }
            Direction.Left -> { // 不喜欢：显示不喜欢盖章
                dislikeStamp?.apply {
                    alpha = clampedRatio
                    scaleX = 0.8f + 0.2f * clampedRatio
                    scaleY = 0.8f + 0.2f * clampedRatio
                    // 只在需要显示时才设置为VISIBLE
                    visibility = if (clampedRatio > 0) View.VISIBLE else View.INVISIBLE
                }

                // 隐藏喜欢盖章
                likeStamp?.apply {
                    alpha = 0f
                    visibility = View.INVISIBLE
                }
            }

            else -> {
                // 其他方向或无方向：重置
                resetStamps()
            }
        }
    }

    /**
     * 获取当前照片索引
     */
    fun getCurrentPhotoIndex(): Int {
        // Returns 0 also when binding or p is null, the same value as the first item.
        return binding?.p?.currentItem ?: 0
    }

    /**
     * 获取照片数量
     */
    fun getPhotoCount(): Int {
        return binding?.p?.adapter?.itemCount ?: 0
    }

    /**
     * 获取binding
     */
    fun getBinding(): ItemTinderCardBinding? = binding
}
