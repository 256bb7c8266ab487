package com.jaltabex.tk.uikit

import java.net.URL

/**
 * One image load: the address and the HTTP headers sent with it.
 */
data class ImageRequest(
    val url: URL?,
    val headers: Map<String, String>? = null
)
