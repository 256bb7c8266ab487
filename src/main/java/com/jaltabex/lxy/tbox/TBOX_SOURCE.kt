package com.jaltabex.lxy.tbox

/**
 * Where a box was opened from, sent to the box page as "source".
 */
enum class TBOX_SOURCE(val value: Int) {
    /** A box card in the people-you-may-know list. */
    MAYKNOWN_PICK(1),
    /** A box card in the nearby people list. */
    NEARBY_PICK(2)
}
