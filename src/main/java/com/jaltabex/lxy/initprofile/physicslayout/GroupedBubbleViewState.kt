/*
 * Pairs two flags, selection and particle display, as one immutable value.
 */
package com.jaltabex.lxy.initprofile.physicslayout

data class GroupedBubbleViewState(
    val isSelected: Boolean,
    val showParticles: Boolean
)
