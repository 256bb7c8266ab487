package com.jaltabex.lxy.initprofile.physicslayout

import org.jbox2d.dynamics.BodyType
import unnamed.ap3
import unnamed.gt0

/**
 * radius is declared in the body, not the constructor, so equals, hashCode, toString and copy
 * ignore it; -1 means not configured.
 */
data class PhysicsConfig(
    var shape: Shape = Shape.RECTANGLE,
    var fixtureDef: ap3 = createDefaultFixtureDef(),
    var bodyDef: gt0 = createDefaultBodyDef(),
    var collisionMargin: Float = 0f  // 碰撞边距
) {

    companion object {
        
        /**
         * Each call builds a new object, so configs made with the defaults never share one mutable
         * fixture or body definition.
         */
        fun createDefaultFixtureDef(): ap3 {
            return ap3().apply {
                c = 0.3f
                d = 0.2f
                e = 0.2f
            }
        }

        fun createDefaultBodyDef(): gt0 {
            return gt0().apply {
                a = BodyType.DYNAMIC
            }
        }
    }
    // 使用 internal 确保只在当前模块内部可见
    internal var radius: Float = -1f
}
