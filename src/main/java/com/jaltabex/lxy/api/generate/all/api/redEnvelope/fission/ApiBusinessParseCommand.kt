/*
 * Describes the POST call to /tbox/business/command/parse.json, which sends a commandCode and gets
 * back optional data with an actionUrl and a bizAction.
 */
package com.jaltabex.lxy.api.generate.all.api.redEnvelope.fission

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD
import com.jaltabex.tk.kernel.jvm.Json

class ApiBusinessParseCommand {

  companion object {
    val PATH = "/tbox/business/command/parse.json"
    val METHOD = HTTP_METHOD.POST
  }

  class Request {
    @Keep var commandCode: String = ""
  }

  class Response {

    /**
     * This is null until set, so callers check it before reading actionUrl or bizAction.
     */
    @Keep var data: Data? = null

    open class Data {
      @Keep var actionUrl: String = ""
      @Keep var bizAction: String = ""

      override fun toString(): String {
        return "${Data::class.simpleName}: ${Json.stringifyOrNull(this)}"
      }
    }
  }
}
