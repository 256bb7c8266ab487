/*
 * Lets a tapped text link call the view model's switchAgreement with the stored Context. Which
 * link was tapped is ignored.
 */
package com.jaltabex.lxy.ai.workshop.detail

import android.content.Context
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.LinkInteractionListener

class AgreementLinkListener(
    private val viewModel: AiDetailVM,
    private val context: Context
) : LinkInteractionListener {
    override fun onClick(link: LinkAnnotation) {
        viewModel.switchAgreement(context)
    }
}
