package com.jaltabex.tk.uikit

import java.net.URL

/**
 * Where an image view loads its image from: the address and the HTTP headers sent with it.
 */
interface ImageRequestSpec {
    var url: URL?
    var headers: Map<String, String>?
}
