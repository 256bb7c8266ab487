/*
 * Second version of the queryExposeCardGoods call, at its own PATH: Request adds promoteId to the
 * same three fields, and Data adds benPkgs, a flag, a counter, a state and two timestamps beside
 * packages.
 */
package com.jaltabex.lxy.api.generate.all.api.kxmbr.mbr

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD
import com.jaltabex.tk.kernel.jvm.Json

class ApiQueryExposeCardGoodsV2 {

 companion object {
  val PATH: String = "/kxmbr/v2/queryExposeCardGoods"
  val METHOD: HTTP_METHOD = HTTP_METHOD.POST
 }

 class Request {
  @Keep
  var categoryId: Int = 0

  @Keep
  var payPlatform: String = ""

  @Keep
  var aiId: String= ""

  @Keep
  var promoteId: String=""
 }

 class Response {
  open class Data {
   @Keep
   var packages: List<ExposeCard>? = null

   @Keep
   var benPkgs: List<ExposeCard>? = null

   @Keep
   var hasBenPkg: Int = 0

   @Keep
   var benPkgFreeRtc: Int = 0

   /**
    * The two timestamps are Long, while hasBenPkg, benPkgFreeRtc and state are Int; all five start
    * at 0.
    */
   @Keep
   var benPkgExpireTs: Long = 0

   @Keep
   var state: Int = 0

   @Keep
   var miyouExpireTs: Long = 0

   override fun toString(): String {
    return "${Data::class.simpleName}: ${Json.stringifyOrNull(this)}"
   }
  }

  @Keep
  var data: Data? = null
 }
}
