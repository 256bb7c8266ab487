package com.jaltabex.tk.kernel.core

/**
 * Soft keyboard adjustment modes of a window.
 */
enum class SOFT_INPUT_MODE {
	SOFT_INPUT_ADJUST_UNSPECIFIED,
	SOFT_INPUT_ADJUST_RESIZE,
	SOFT_INPUT_ADJUST_PAN,
	SOFT_INPUT_ADJUST_NOTHING
}
