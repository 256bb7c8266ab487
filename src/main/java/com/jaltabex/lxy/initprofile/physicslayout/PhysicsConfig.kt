/*
 * Holds the physics settings for each view: shape, JBox2D fixture and body definitions, and a
 * collision margin. The defaults give a dynamic body with friction 0.3, restitution 0.2 and
 * density 0.2.
 */
package com.jaltabex.lxy.initprofile.physicslayout

import org.jbox2d.dynamics.BodyType
import org.jbox2d.dynamics.BodyDef
import org.jbox2d.dynamics.FixtureDef

/**
 * radius is declared in the body, so equals, hashCode and copy ignore it; -1 marks it unset for
 * calculateCircleRadius.
 */
data class PhysicsConfig(
    var shape: Shape = Shape.RECTANGLE,
    var fixtureDef: FixtureDef = createDefaultFixtureDef(),
    var bodyDef: BodyDef = createDefaultBodyDef(),
    var collisionMargin: Float = 0f  // 碰撞边距
) {

    companion object {
        
        /**
         * Each config builds its own FixtureDef, so no two share one mutable default.
         */
        fun createDefaultFixtureDef(): FixtureDef {
            return FixtureDef().apply {
                friction = 0.3f
                restitution = 0.2f
                density = 0.2f
            }
        }

        fun createDefaultBodyDef(): BodyDef {
            return BodyDef().apply {
                type = BodyType.DYNAMIC
            }
        }
    }
    // 使用 internal 确保只在当前模块内部可见
    internal var radius: Float = -1f
}
