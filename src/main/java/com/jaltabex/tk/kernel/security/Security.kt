/*
 * Marks an activity's window secure during creation when that activity asks to deny screenshots.
 */
package com.jaltabex.tk.kernel.security

import android.os.Bundle
import android.view.WindowManager

internal fun OnCreateSecurity(act: ISecurityActivity, bundle: Bundle?) {
    if (act.__zxcompat_denyscreenshot) {
        // FLAG_SECURE keeps the window's content out of screenshots and non-secure displays.
        act.getWindow().setFlags(
            WindowManager.LayoutParams.FLAG_SECURE,
            WindowManager.LayoutParams.FLAG_SECURE
        )
    }
}
