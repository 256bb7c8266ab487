/*
 * Contract for activities that can opt out of screenshots.
 */
package com.jaltabex.tk.kernel.security

import android.view.Window

interface ISecurityActivity {
    fun getWindow(): Window
    var __zxcompat_denyscreenshot: Boolean
}
