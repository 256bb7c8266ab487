/*
 * Describes the POST /tbox/fission/banner call, which sends a request with no fields and gets back
 * optional data holding a list of ActivityBanner entries.
 */
package com.jaltabex.lxy.api.generate.all.api.redEnvelope.fission

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD
import com.jaltabex.tk.kernel.jvm.Json

/** PlayToy 获取裂变红包 activity banner */
class ApiFissionBanner {

  companion object {
    val PATH = "/tbox/fission/banner"
    val METHOD = HTTP_METHOD.POST
  }

  class Request {
  }

  class Response {

    /**
     * This is null until set, like the banners list inside it.
     */
    @Keep var data: Data? = null

    open class Data {
      /** banner 信息 */
      @Keep var banners: List<ActivityBanner>? = null

      override fun toString(): String {
        return "${Data::class.simpleName}: ${Json.stringifyOrNull(this)}"
      }
    }
  }
}
