/*
 * Sizes circular bodies and carries existing physics bodies over to a new list of views. A body is
 * kept when its view is still present, matched through a map keyed by view.
 */
package com.jaltabex.lxy.initprofile.physicslayout

import android.view.View
import kotlin.math.max

fun calculateCircleRadius(viewWidth: Int, viewHeight: Int, configuredRadius: Float, collisionMargin: Float): Float {
    // 如果用户没有在 LayoutParams 中配置半径，则使用默认的半径
    val baseRadius = if (configuredRadius == -1f) {
        // -1 means no radius was set, so the larger half-dimension is used; a 100x60 view gives 50
        // before the margin.
        max(viewWidth / 2f, viewHeight / 2f)
    } else {
        configuredRadius  // 使用用户配置的 radius 值
    }
    return baseRadius + collisionMargin  // 使用碰撞检测边距加上基础半径
}

fun <BodyState> matchExistingPhysicsBodiesByView(
    existingViews: List<View>,
    existingBodies: List<BodyState>,
    currentViews: List<View>,
): List<BodyState> {
    // zip stops at the shorter list, and a view listed twice keeps its last body.
    val existingViewMap = existingViews.zip(existingBodies).toMap()
    // 未找到对应 view 时该位置为 null
    return currentViews.map { view ->
        existingViewMap[view] as BodyState
    }
}
