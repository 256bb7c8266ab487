/*
 * Horizontal variant: a pull adds a share of the list width to the X translation of each shown
 * child, and release springs it back to 0. The moved view is the child with id
 * edge_effect_bounce_container when an item has one, else the item view. Both the pull and the
 * spring look it up the same way, so the spring undoes what the pull added.
 */
package com.jaltabex.lxy.gallery.browser.effect

import android.view.View
import android.view.ViewGroup
import androidx.dynamicanimation.animation.DynamicAnimation
import androidx.dynamicanimation.animation.SpringAnimation
import androidx.dynamicanimation.animation.SpringForce
import androidx.recyclerview.widget.RecyclerView
import com.jaltabex.lxy.gallary.R

/**
 * 水平方向边缘拉动效果
 *
 * 视觉效果：
 *   手指拉动时：子 View 水平方向平移
 */
class RecyclerViewHorizontalEdgeEffect : BaseEdgeEffectFactory() {

    override fun currentDirection() = RecyclerView.HORIZONTAL

    override fun applyPullEffect(recyclerView: RecyclerView, direct: Int, delta: Float) {
        // 水平位移：视图宽度乘以 delta、转换率、方向系数
        val translation = recyclerView.width * delta * ratio * direct
        // The delta is a fraction of the width. For example, width 1000 and delta 0.02 at the left
        // edge gives 1000 * 0.02 * 0.3 * 1 = 6 px for each shown child.
        for (i in 0 until recyclerView.childCount) {
            val vh = recyclerView.getChildViewHolder(recyclerView.getChildAt(i))
            // The item view is cast to ViewGroup, so item layouts must be ViewGroups.
            if (vh.itemView.isShown) {
                // 允许子 View 在越过边界时不被裁剪
                (vh.itemView as ViewGroup).clipChildren = false
                // 优先使用 ViewHolder 中的嵌套 container，没有的话回退到 itemView
                val targetView = vh.itemView.findViewById<View>(R.id.edge_effect_bounce_container) ?: vh.itemView
                // 手指拉动时，停止正在进行的松手回弹动画
                map[vh]?.cancel()
                // Pulls accumulate. A cancelled spring leaves the view at its current offset, and
                // the pull continues from there.
                targetView.translationX += translation
            }
        }
    }

    override fun createSpringAnimation(itemView: View): SpringAnimation {
        // 将弹簧动画绑定到嵌套的 container 上（如果存在），否则绑定到 itemView
        val target = itemView.findViewById<View>(R.id.edge_effect_bounce_container) ?: itemView
        // The spring settles at translationX 0 with low stiffness and a damping ratio below 1, so
        // it may slightly overshoot before resting.
        return SpringAnimation(target, DynamicAnimation.TRANSLATION_X)
            .setSpring(
                SpringForce()
                    .setFinalPosition(0f)
                    .setDampingRatio(0.8f)
                    .setStiffness(SpringForce.STIFFNESS_LOW)
            )
    }
}
