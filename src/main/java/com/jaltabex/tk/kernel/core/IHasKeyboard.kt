/*
 * Marks a type that may offer an IKeyboard, which is null when it has none.
 */
package com.jaltabex.tk.kernel.core



interface IHasKeyboard {
    val keyboard: IKeyboard?
}
