/*
 * Describes the POST call at PATH that takes one AI uid and one benefit id. It returns that
 * album's benefits as BenPkgBenefit entries and its resources as BenPkgAlbumRes entries.
 */
package com.jaltabex.lxy.api.generate.all.api.kxai.benefitPkg

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD
import com.jaltabex.tk.kernel.jvm.Json

class ApiAiBenPkgResList {

	companion object {
		val PATH = "/kxai/benpkg/album/res/list"
		val METHOD = HTTP_METHOD.POST
	}
	
	class Response {
		
		@Keep
		var data: Data? = null

		open class Data {

			/**
			 * 权益列表
			 */
			@Keep
			var benefitList: List<BenPkgBenefit>? = null
			
			/**
			 * 资源列表
			 */
			@Keep
			var resList: List<BenPkgAlbumRes>? = null

			override fun toString(): String {
				return Data::class.simpleName + ": " + Json.stringifyOrNull(this)
			}
		}
	}
	
	/**
	 * The field comments give benId here the same label as BenPkgAlbum.benId.
	 */
	class Request {
		
		/**
		 * AI_UID
		 */
		@Keep
		var aid = ""
		
		/**
		 * 权益包权益ID
		 */
		@Keep
		var benId = ""
	}
}
