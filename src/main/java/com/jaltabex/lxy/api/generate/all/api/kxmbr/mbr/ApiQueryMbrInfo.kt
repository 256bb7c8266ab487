/*
 * POST call at PATH: Request sends only sourceType, and Response reads an optional MbrInfo
 * directly as data, with no wrapper class.
 */
package com.jaltabex.lxy.api.generate.all.api.kxmbr.mbr

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD

class ApiQueryMbrInfo {

 companion object {
  val PATH: String = "/kxmbr/queryMbrInfo"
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
