package com.jaltabex.compose.ui

/** Colour scheme of a [KxTextButton]: the primary colour or black. */
enum class KxButtonStyle {
    PRIMARY,
    BLACK
}
