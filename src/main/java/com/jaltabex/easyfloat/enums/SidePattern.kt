package com.jaltabex.easyfloat.enums

/**
 * Where a dragged float settles when released. DEFAULT stays where it is dropped; RESULT_LEFT /
 * RESULT_RIGHT move it to that side; RESULT_HORIZONTAL to the nearer side.
 */
enum class SidePattern {
    DEFAULT,
    RESULT_LEFT,
    RESULT_RIGHT,
    RESULT_HORIZONTAL
}
