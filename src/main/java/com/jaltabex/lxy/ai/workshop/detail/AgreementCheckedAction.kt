package com.jaltabex.lxy.ai.workshop.detail

/**
 * The work to run once the AI agreement is confirmed, as a () -> Unit that
 * AiDetailVM.actionWithAiAgreementCheck takes: it runs at once when the agreement is already
 * confirmed, or after the user confirms it in the agreement dialog.
 */
class AgreementCheckedAction(
    private val action: () -> Unit
) : () -> Unit {
    override fun invoke() {
        action()
    }
}
