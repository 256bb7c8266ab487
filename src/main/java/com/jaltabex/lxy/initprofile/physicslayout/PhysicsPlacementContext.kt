package com.jaltabex.lxy.initprofile.physicslayout

/**
 * 物体放置上下文
 */
data class PhysicsPlacementContext(
    /** 父容器宽度 */
    val parentWidth: Float,
    /** 父容器高度 */
    val parentHeight: Float,
    /** 物体宽度 */
    val childWidth: Float,
    /** 物体高度 */
    val childHeight: Float,
    /** 总物体数量 */
    val itemCount: Int,
    /** 当前物体序号 */
    val position: Int
)
