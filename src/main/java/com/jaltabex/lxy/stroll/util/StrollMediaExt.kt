/*
 * Prefers the full image URL and falls back to thumbUrl when it is empty.
 */
package com.jaltabex.lxy.stroll.util

import com.jaltabex.lxy.api.generate.all.api.stroll.stroll.StrollMedia

val StrollMedia.displayImageUrl: String
    get() = imageUrl.ifEmpty { thumbUrl }
