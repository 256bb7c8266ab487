/*
 * Forwards each tick's remaining milliseconds to the view model's timer display and, on finish,
 * clears the reward tip with empty strings.
 */
package com.jaltabex.main.maintab.discover

/**
 * 服务时间状态倒计时器
 */
class DiscoverCountDownTimer(
    endTS: Long,
    private val vm: DiscoverVM,
    isAgentMode: Boolean
) : DiscoverVM.ServiceTimeStateCountDownTimer(isAgentMode, endTS, 1_000) {
    override fun onFinish() {
        vm.updateRewardTip("", "")
    }

    override fun onTick(millisUntilFinished: Long) {
        vm.updateTimerDisplay(millisUntilFinished)
    }
}
