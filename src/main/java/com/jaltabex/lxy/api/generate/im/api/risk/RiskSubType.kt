/*
 * Sub-type codes start at 1, so value is ordinal plus one.
 */
package com.jaltabex.lxy.api.generate.im.api.risk

enum class RiskSubType (val value:Int) {

    RISK(1),

    GROUP_RED_PACK(2),

    TEMP_SESSION(3),

}
