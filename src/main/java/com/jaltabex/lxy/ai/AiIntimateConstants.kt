/*
 * Three string constants kept in one object so callers share identical keys.
 */
package com.jaltabex.lxy.ai

object AiIntimateConstants {
    const val INIT_PAGE_HONEY = "init_page_honey"
    const val INIT_PAGE_ALBUM = "init_page_album"
    const val INIT_PAGE_MEMORIAL = "init_page_memorial"
}
