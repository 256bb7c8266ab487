/*
 * Stateless selection rules: the first play is the default, and the button state comes from the
 * selected play.
 */
package com.jaltabex.lxy.ai.cosplay

import com.jaltabex.lxy.api.generate.all.api.play.play.Play

internal object CosplayPlaySelectionHelper {

    fun getDefaultSelectedPlay(plays: List<Play>): Play? {
        return plays.firstOrNull()
    }

    /**
     * A null selection yields (false, 0); for example, a play with playPower 20 yields (true, 20).
     */
    fun buildButtonState(selectedPlay: Play?): Pair<Boolean, Int> {
        return if (selectedPlay == null) {
            false to 0
        } else {
            true to selectedPlay.playPower
        }
    }
}
