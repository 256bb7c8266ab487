/*
 * POST call at PATH: Request carries categoryId, payPlatform and aiId, and Response wraps an
 * optional Data with a nullable packages list.
 */
package com.jaltabex.lxy.api.generate.all.api.kxmbr.mbr

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD
import com.jaltabex.tk.kernel.jvm.Json

class ApiQueryExposeCardGoods {

 companion object {
  val PATH: String = "/kxmbr/queryExposeCardGoods"
  val METHOD: HTTP_METHOD = HTTP_METHOD.POST
 }

 class Request {
  @Keep
  var categoryId: Int = 0

  @Keep
  var payPlatform: String = ""

  @Keep
  var aiId: String= ""
 }

 class Response {
  open class Data {
   @Keep
   var packages: List<ExposeCard>? = null
   override fun toString(): String {
    // Data::class is fixed, so a subclass still prints as "Data: " plus the Json.stringifyOrNull
    // text.
    return "${Data::class.simpleName}: ${Json.stringifyOrNull(this)}"
   }
  }

  @Keep
  var data: Data? = null
 }

}
