/*
 * Turns a plain callback into a text-link listener that calls onLicenceClick on any link tap,
 * whatever the annotation.
 */
package com.jaltabex.lxy.ai.workshop.detail

import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.LinkInteractionListener

class LicenceLinkListener(
    private val onLicenceClick: () -> Unit
) : LinkInteractionListener {
    override fun onClick(link: LinkAnnotation) {
        onLicenceClick()
    }
}
