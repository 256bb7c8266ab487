/*
 * Marker for any gateway-level parameter set.
 */
package com.jaltabex.lxy.permission

interface IGatewayParameters
