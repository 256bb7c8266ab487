package com.jaltabex.lxy.api.generate.all.api.redEnvelope.fission

import androidx.annotation.Keep
import com.jaltabex.tk.kernel.jvm.Json

// region 裂变红包


/** PlayToy 裂变红包 banner */
open class ActivityBanner {

  /**
   * Long, so large timestamp values fit without Int overflow; 0 when absent.
   */
  @Keep var bannerHideTs: Long = 0

  /** banner 是否展示 */
  @Keep var isShow: Boolean = false

  /** banner 地址 */
  @Keep var bannerUrl: String = ""

  /** 落地页地址 */
  @Keep var actionUrl: String = ""

  override fun toString(): String {
    return "${ActivityBanner::class.simpleName}: ${Json.stringifyOrNull(this)}"
  }
}
