/*
 * Adapts a (T?) -> Unit lambda into a lifecycle Observer whose equality and hash follow that
 * lambda.
 */
package com.jaltabex.lxy.ai.agents.creator

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

class FunctionObserver<T>(private val function: (T?) -> Unit) : Observer<T>, FunctionAdapter {
    override fun onChanged(value: T) {
        function(value)
    }

    override fun equals(other: Any?): Boolean {
        // Equal to any Observer that is also a FunctionAdapter with the same delegate, so two
        // wrappers of one lambda match.
        return other is Observer<*> && other is FunctionAdapter && this.getFunctionDelegate() == other.getFunctionDelegate()
    }

    override fun hashCode(): Int = getFunctionDelegate().hashCode()

    override fun getFunctionDelegate(): Function<*> = function
}
