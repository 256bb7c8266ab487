/*
 * Turns the placement context for one item into an x, y placement.
 */
package com.jaltabex.lxy.initprofile.physicslayout

interface PhysicsPlacementStrategy {
    fun calculatePosition(context: PhysicsPlacementContext): PhysicsPlacement
}
