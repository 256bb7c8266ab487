package com.jaltabex.tk.uikit

/**
 * Signals of Image and ImageButton: CLICKED carries the View, TOUCHED the MotionEvent.
 */
enum class IMAGE_SIGNALS {
    CLICKED,
    TOUCHED
}
