/*
 * Drives a once-per-second countdown for the view model: each tick passes on the remaining
 * milliseconds, and on finish the reward tip is set to two empty strings.
 */
package com.jaltabex.main.maintab.discover2

internal class DiscoverCountDownTimer(
    millisecondsLeft: Long,
    private val vm: DiscoverVM2,
    invertOption: Boolean
) : DiscoverVM2.ServiceTimeStateCountDownTimer(invertOption, millisecondsLeft, 1000) {
    override fun onTick(millisUntilFinished: Long) {
        vm.updateTimerDisplay(millisUntilFinished)
    }

    override fun onFinish() {
        vm.updateRewardTip("", "")
    }

}
