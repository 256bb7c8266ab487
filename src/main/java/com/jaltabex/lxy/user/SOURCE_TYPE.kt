/*
 * Lists the origins a user id can have, each with an Int code that toValue hands to the IValue
 * contract.
 */
package com.jaltabex.lxy.user

import com.jaltabex.tk.kernel.annotation.FromValue
import com.jaltabex.tk.kernel.jvm.IValue

enum class SOURCE_TYPE(val value: Int) : IValue<Int> {

    NORMAL(0),
    PHONE(1);


    companion object {

        @JvmStatic
        @FromValue
        fun From(value: Int): SOURCE_TYPE {

            return NORMAL
        }
    }

    override fun toValue(): Int {

        return this.value
    }
}
