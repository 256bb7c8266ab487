/*
 * Function object that always returns a fixed alpha of 0.75.
 */
package com.jaltabex.lxy.ai.workshop.ui

private data object TemplatesToolbarAlpha : () -> Float {
    override fun invoke() = 0.75f
}
