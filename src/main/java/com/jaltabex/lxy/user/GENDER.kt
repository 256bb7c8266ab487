/*
 * Maps integer sex codes to gender values and back, with any unrecognised code falling to UNKNOWN.
 */
package com.jaltabex.lxy.user

import com.jaltabex.tk.kernel.annotation.FromValue
import com.jaltabex.tk.kernel.jvm.IValue

import kotlin.jvm.JvmStatic

enum class GENDER(val value: Int) : IValue<Int> {

    /** 男 */
    MALE(0),

    /** 女 */
    FEMALE(1),

    /** 未知 */
    UNKNOWN(-1),
    ;

    override fun toValue(): Int {
        return value
    }

    companion object {
        @JvmStatic
        @FromValue
        fun FromSex(sex: Int): GENDER {
            // For example, 1 gives FEMALE, while -1, 2 or any other code gives UNKNOWN.
            return when (sex) {
                MALE.value -> MALE
                FEMALE.value -> FEMALE
                else -> UNKNOWN
            }
        }
    }
}
