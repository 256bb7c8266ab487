/*
 * Replaces RecyclerView's edge glow with movement of the list content: subclasses shift each
 * visible child while the user pulls past an edge, and per-ViewHolder spring animations bring the
 * children back on release or after a fling hits the edge. The map is shared by every edge effect
 * this factory creates, so each holder's spring is built once, reused while its view stays
 * attached, and can be cancelled by the subclass pull code. Subclasses supply the axis, the pull
 * translation and the spring, which should animate the same view property the pull changes.
 */
package com.jaltabex.lxy.gallery.browser.effect

import android.graphics.Canvas
import android.view.View
import android.widget.EdgeEffect
import androidx.dynamicanimation.animation.SpringAnimation
import androidx.recyclerview.widget.RecyclerView

/**
 * RecyclerView 边缘拉动动效工厂基类
 *
 * 核心思路：
 * 1. 覆写 createEdgeEffect()，返回自定义 EdgeEffect
 * 2. 在 onPull 时直接对子 View 施加无动画的位移
 * 3. 在 onRelease / onAbsorb 时改用 SpringAnimation 做弹回过渡
 *
 * 注意：onPull 阶段【不使用动画】，直接设置位移，保证手指拉动时的实时响应。
 *       弹簧动画仅在 release 之后使用，模拟回弹效果。
 */
abstract class BaseEdgeEffectFactory : RecyclerView.EdgeEffectFactory() {

    /**
     * 拉动时的能量转换率，同时用于 onAbsorb 时换算弹簧动画的初速度。
     */
    val ratio = 0.3f

    /** 每个 ViewHolder 对应一个弹簧动画，用于 release 后的回弹效果 */
    val map = hashMapOf<RecyclerView.ViewHolder, SpringAnimation>()

    /**
     * Returns the holder's spring, creating it on first use; a holder whose view has left the
     * window is dropped from the map and gets null, so detached views are neither animated nor
     * kept.
     */
    internal fun getHolderAnimation(vh: RecyclerView.ViewHolder): SpringAnimation? {
        if (!vh.itemView.isAttachedToWindow) {
            map.remove(vh)
            return null
        }
        return map.getOrPut(vh) {
            createSpringAnimation(vh.itemView)
        }
    }

    /**
     * 创建回弹用的弹簧动画
     * 注意：这里要动画化的属性必须是 View 上真实存在的属性
     */
    abstract fun createSpringAnimation(itemView: View): SpringAnimation

    /**
     * 在拉动过程中对子 View 施加位移
     *
     * @param recyclerView 当前 RecyclerView
     * @param direct 方向系数：direction 与 currentDirection() 相同时为 1，否则为 -1
     * @param delta 拉动的增量距离
     */
    abstract fun applyPullEffect(recyclerView: RecyclerView, direct: Int, delta: Float)

    /** 与 createEdgeEffect 的 direction 比较，用于确定方向系数 */
    abstract fun currentDirection(): Int

    override fun createEdgeEffect(recyclerView: RecyclerView, direction: Int): EdgeEffect {
        return object : EdgeEffect(recyclerView.context) {

            /**
             * The direction passed in is one of RecyclerView's edge constants. With
             * currentDirection HORIZONTAL (0), the left edge (0) gives 1 and the right edge (2)
             * gives -1, so pulls at opposite edges move content opposite ways.
             */
            private val direct: Int
                get() = if (direction == currentDirection()) 1 else -1

            /**
             * 统一处理拉动效果（只做无动画位移）
             */
            private fun handlePull(delta: Float) {
                applyPullEffect(recyclerView, direct, delta)
            }

            /**
             * 隐藏默认边缘阴影，使用我们自己的内容位移作为反馈
             */
            override fun draw(canvas: Canvas): Boolean {
                // A zero size leaves the platform glow nothing to draw, while super still returns
                // whether more frames are needed.
                setSize(0, 0)
                return super.draw(canvas)
            }

            /**
             * 快速滑动后的回弹吸收（fling 撞到边界时被调用）
             * 此处启动弹簧动画完成回弹
             */
            override fun onAbsorb(velocity: Int) {
                super.onAbsorb(velocity)
                // Scales the fling velocity by ratio and signs it by edge: 2000 at the right edge
                // of a horizontal list gives 2000 * 0.3 * -1 = -600 as the spring's start
                // velocity.
                val startVelocity = velocity * ratio * direct
                for (i in 0 until recyclerView.childCount) {
                    val vh = recyclerView.getChildViewHolder(recyclerView.getChildAt(i))
                    getHolderAnimation(vh)?.setStartVelocity(startVelocity)?.start()
                }
            }

            /**
             * 手指按住边缘持续拉动时回调（带总位移）
             */
            override fun onPull(deltaDistance: Float, displacement: Float) {
                // The displacement argument is not used; only the delta reaches applyPullEffect.
                super.onPull(deltaDistance, displacement)
                handlePull(deltaDistance)
            }

            /**
             * 手指松开时的最终回弹
             */
            override fun onRelease() {
                super.onRelease()
                // finish() ends the platform effect at once, so the check passes and the springs
                // of attached children start returning them to rest.
                finish()
                if (isFinished) {
                    for (i in 0 until recyclerView.childCount) {
                        val vh = recyclerView.getChildViewHolder(recyclerView.getChildAt(i))
                        getHolderAnimation(vh)?.start()
                    }
                }
            }

            /**
             * 手指按住边缘持续拉动时回调
             */
            override fun onPull(deltaDistance: Float) {
                super.onPull(deltaDistance)
                handlePull(deltaDistance)
            }
        }
    }
}
