package com.jaltabex.lxy.tbox

/**
 * Which page of the treasure box web app to open.
 */
enum class TBOX_BIZ {
    /** Open a found box. */
    PICK,
    /** Show a won coupon. */
    COUPON,
    /** The box home page with the usage tip. */
    TIP,
    /** The box home page on the user's package (won items). */
    PACKAGE
}
