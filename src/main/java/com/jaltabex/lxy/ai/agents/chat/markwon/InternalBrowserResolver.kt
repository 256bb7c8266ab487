package com.jaltabex.lxy.ai.agents.chat.markwon

import android.view.View
import io.noties.markwon.LinkResolver

/**
 * Link resolver that hands every link to [openLink].
 */
class InternalBrowserResolver(private val openLink: (String) -> Unit) : LinkResolver {

    // ---- internal ----

    private fun launchURL(url: String) {
        openLink(url)
    }

    // ---- overrides ----
    override fun resolve(view: View, link: String) {
        // The view is ignored, and every link goes to openLink whatever its scheme.
        launchURL(link)
    }
}
