/*
 * Adapts routeClick to a no-argument onClick callback by calling it directly.
 */
package com.jaltabex.lxy.ai.workshop.screen

internal class RouteClickAction(private val routeClick: () -> Unit) : () -> kotlin.Unit {
    override fun invoke() {
        routeClick()
    }
}
