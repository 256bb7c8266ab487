/*
 * POST call at PATH: sends a scene number and reads an optional ExposeCardBanner straight from
 * data, with no Data wrapper.
 */
package com.jaltabex.lxy.api.generate.all.api.kxmbr.mbr

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD

class ApiQueryExposeCards {

 companion object {
  val PATH: String = "/kxmbr/queryExposeCards"
  val METHOD: HTTP_METHOD = HTTP_METHOD.POST
 }

 class Request {
  @Keep
  var scene: Int = 0
 }

 class Response {
  @Keep
  var data: ExposeCardBanner? = null
 }

}
