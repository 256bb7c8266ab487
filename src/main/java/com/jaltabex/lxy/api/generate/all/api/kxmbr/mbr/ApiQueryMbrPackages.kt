/*
 * POST call at PATH with an empty Request; Response wraps an optional Data whose list of
 * MbrPackage may be null.
 */
package com.jaltabex.lxy.api.generate.all.api.kxmbr.mbr

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD
import com.jaltabex.tk.kernel.jvm.Json

class ApiQueryMbrPackages {

 companion object {
  val PATH: String = "/kxmbr/queryPackages"
  val METHOD: HTTP_METHOD = HTTP_METHOD.POST
 }

 class Request {
 }

 class Response {
  open class Data {
   @Keep
   var packages: List<MbrPackage>? = null
   override fun toString(): String {
    // Prints "Data: " then the Json.stringifyOrNull text, even when called on a subclass.
    return "${Data::class.simpleName}: ${Json.stringifyOrNull(this)}"
   }
  }

  @Keep
  var data: Data? = null
 }

}
