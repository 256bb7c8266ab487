package com.jaltabex.lxy.webview

/**
 * File-level, so every activity here shares one flag; each onCreate and disableBack2Main
 * overwrites it.
 */
internal var mNeedBackToMain = false
