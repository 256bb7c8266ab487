/*
 * Lists user account states, each with an Int code returned by toValue; NORMAL, with code 0, is
 * the only one.
 */
package com.jaltabex.lxy.user

import com.jaltabex.tk.kernel.annotation.FromValue
import com.jaltabex.tk.kernel.jvm.IValue

enum class USER_STATE(val value: Int) : IValue<Int> {

    NORMAL(0);


    companion object {

        @JvmStatic
        @FromValue
        fun From(value: Int): USER_STATE {

            return NORMAL
        }
    }

    override fun toValue(): Int {

        return this.value
    }
}
