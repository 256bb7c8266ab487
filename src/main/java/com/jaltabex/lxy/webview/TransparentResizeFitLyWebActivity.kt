/*
 * Adds a resize-fit step after the transparent activity's creation, and swallows any Throwable
 * from it so that creation still completes.
 */
package com.jaltabex.lxy.webview

import android.os.Bundle
import unnamed.ResizeFitHelper

class TransparentResizeFitLyWebActivity : TransparentLyWebActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        try {
            ResizeFitHelper.fit(this)
        } catch (e: Throwable) {

        }
    }
}
