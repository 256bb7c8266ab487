/*
 * Extends the brief response with the decoded model of type TRspn.
 */
package com.jaltabex.lxy.permission

interface IHttpResponse<TRspn : Any> : IHttpResponseBrief {
	val model: TRspn
}
