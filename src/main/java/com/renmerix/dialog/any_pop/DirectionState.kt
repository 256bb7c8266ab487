package com.renmerix.dialog.any_pop

/**
 * The screen edge the dialog slides in from and sits against; NONE centres it and fades it in.
 */
enum class DirectionState {
    TOP,
    LEFT,
    RIGHT,
    BOTTOM,
    NONE
}
