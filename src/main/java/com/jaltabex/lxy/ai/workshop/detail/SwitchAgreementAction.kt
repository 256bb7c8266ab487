/*
 * Packages the view model's switchAgreement call, with its stored Context, as a no-argument
 * function for click callbacks.
 */
package com.jaltabex.lxy.ai.workshop.detail

import android.content.Context

class SwitchAgreementAction(
    private val viewModel: AiDetailVM,
    private val context: Context
) : () -> Unit {
    override fun invoke() {
        action()
    }

    private fun action() {
        viewModel.switchAgreement(context)
    }
}
