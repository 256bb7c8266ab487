/*
 * Holds one play entry of the kind ApiPlayList returns, with its ids, name, description, image,
 * text command and power value.
 */
package com.jaltabex.lxy.api.generate.all.api.play.play

import androidx.annotation.Keep
import com.jaltabex.tk.kernel.jvm.Json

// region PlayToy 游玩

open class Play {

  @Keep var playPower: Int = 0

  @Keep var playId: String = ""
  @Keep var aid: String = ""
  @Keep var playName: String = ""
  /** 游玩介绍 */
  @Keep var playDesc: String = ""
  @Keep var playImg: String = ""
  /** 文字口令 */
  @Keep var playCommand: String = ""

  /**
   * Puts the class name in front of the Json.stringifyOrNull output.
   */
  override fun toString(): String {
    return "${Play::class.simpleName}: ${Json.stringifyOrNull(this)}"
  }
}
