/*
 * Maps integer role codes to roles and back through IValue.
 */
package com.jaltabex.lxy.user

import com.jaltabex.tk.kernel.annotation.FromValue
import com.jaltabex.tk.kernel.jvm.IValue
import kotlin.jvm.JvmStatic

enum class ROLE_TYPE(val value: Int) : IValue<Int> {
    UKNOWN(-1),
    OWNER(1),
    ADMIN(2),
    MEMBER(3);

    override fun toValue(): Int {
        return this.value
    }

    companion object {
        @FromValue
        @JvmStatic
        fun From(v: Int): ROLE_TYPE {
            // Codes other than 1, 2 or 3, for example 0 or -1, give UKNOWN, while From(2) gives
            // ADMIN.
            return when (v) {
                OWNER.value -> OWNER
                ADMIN.value -> ADMIN
                MEMBER.value -> MEMBER
                else -> UKNOWN
            }
        }
    }
}
