package com.jaltabex.tk.kernel.permission.swizzle

import android.content.ClipData

/**
 * Copy of a clip item holding its text, html, intent and uri, so reading it never goes back to
 * the clipboard.
 */
class SwClipData_Item(item: ClipData.Item) :
    ClipData.Item(item.text, item.htmlText, item.intent, item.uri)
