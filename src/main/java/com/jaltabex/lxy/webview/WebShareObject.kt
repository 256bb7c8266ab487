/*
 * Holds a web share's icon URL, title and description, each optional.
 */
package com.jaltabex.lxy.webview

data class WebShareObject(var iconUrl: String? = null, var title: String? = null, var desc: String? = null) {
}
