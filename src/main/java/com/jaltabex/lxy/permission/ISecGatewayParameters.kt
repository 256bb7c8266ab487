/*
 * Adds two nullable, mutable string fields to the gateway parameters.
 */
package com.jaltabex.lxy.permission

interface ISecGatewayParameters : IGatewayParameters {
	var td: String?
	var ta: String?
}
