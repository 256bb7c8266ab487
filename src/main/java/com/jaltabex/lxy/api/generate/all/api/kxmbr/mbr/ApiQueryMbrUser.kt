/*
 * POST call at PATH that sends an outTradeNo and returns an optional Data with expireTime and
 * vipType.
 */
package com.jaltabex.lxy.api.generate.all.api.kxmbr.mbr

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD
import com.jaltabex.tk.kernel.jvm.Json

class ApiQueryMbrUser {

 companion object {
  val PATH: String = "/kxmbr/queryMbrUser"
  val METHOD: HTTP_METHOD = HTTP_METHOD.POST
 }

 class Request {
  @Keep
  var outTradeNo: String = ""
 }

 class Response {
  open class Data {
   /**
    * expireTime is a Long and vipType an Int; both start at 0.
    */
   @Keep
   var expireTime: Long = 0

   @Keep
   var vipType: Int = 0
   override fun toString(): String {
    return "${Data::class.simpleName}: ${Json.stringifyOrNull(this)}"
   }
  }

  @Keep
  var data: Data? = null
 }

}
