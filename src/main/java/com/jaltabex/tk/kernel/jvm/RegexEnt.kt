/*
 * An Entangle holding a mutable string that is empty by default.
 */
package com.jaltabex.tk.kernel.jvm

class RegexEnt(value:String="") : Entangle<String>(value)
