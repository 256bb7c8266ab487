/*
 * Same shape as ApiQueryMbrInfo and its V2, differing only in the v3 PATH, so a change to MbrInfo
 * affects all three calls.
 */
package com.jaltabex.lxy.api.generate.all.api.kxmbr.mbr

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD

class ApiQueryMbrInfoV3 {

 companion object {
  val PATH: String = "/kxmbr/v3/queryMbrInfo"
  val METHOD: HTTP_METHOD = HTTP_METHOD.POST
 }

 class Request {
  @Keep
  var sourceType: Int = 0
 }

 class Response {
  @Keep
  var data: MbrInfo? = null
 }

}
