/*
 * Process-wide foreground flag, initially true; its callback logs foreground or background by
 * value.
 */
package com.jaltabex.tk.kernel.core

import com.jaltabex.tk.kernel.jvm.Logger
import com.jaltabex.tk.kernel.jvm.Property

object ProcessingEnv {
	var IS_FOREGROUNDING = Property(true) {
		if(this.value) {
			Logger.info("切换到前台")
		}
		else {
			Logger.info("切换到后台")
		}
	}
}
