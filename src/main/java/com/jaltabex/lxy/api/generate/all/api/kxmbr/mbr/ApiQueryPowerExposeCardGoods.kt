/*
 * POST call at PATH: Request sends only payPlatform, and Response wraps an optional Data carrying
 * currentPower and a nullable list of ExposeCardPower.
 */
package com.jaltabex.lxy.api.generate.all.api.kxmbr.mbr

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD
import com.jaltabex.tk.kernel.jvm.Json

class ApiQueryPowerExposeCardGoods {

 companion object {
  val PATH: String = "/kxmbr/power/queryExposeCardGoods"
  val METHOD: HTTP_METHOD = HTTP_METHOD.POST
 }

 class Request {
  @Keep
  var payPlatform: String = ""
 }

 class Response {
  open class Data {
   @Keep
   var currentPower: Int = 0

   /**
    * Uses ExposeCardPower, not the ExposeCard type of the other goods calls.
    */
   @Keep
   var packages: List<ExposeCardPower>? = null
   override fun toString(): String {
    return "${Data::class.simpleName}: ${Json.stringifyOrNull(this)}"
   }
  }

  @Keep
  var data: Data? = null
 }

}
