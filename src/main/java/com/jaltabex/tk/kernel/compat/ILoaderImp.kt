/*
 * Exposes the skip flag that LoaderImps sets on every registered loader wrapper.
 */
package com.jaltabex.tk.kernel.compat

interface ILoaderImp {
    var skip: Boolean
}
