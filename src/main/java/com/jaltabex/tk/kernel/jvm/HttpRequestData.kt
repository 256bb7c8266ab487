/*
 * Carries a URL, which must be set before it is read, and an empty, read-only header map.
 */
package com.jaltabex.tk.kernel.jvm

import java.net.URL

class HttpRequestData {
	lateinit var url: URL
	val headers: Map<String,String> = emptyMap()
}
