/*
 * Gateway parameters for APIs that send no gateway fields.
 */
package com.jaltabex.lxy.permission

class EmptyParameters : IGatewayParameters
