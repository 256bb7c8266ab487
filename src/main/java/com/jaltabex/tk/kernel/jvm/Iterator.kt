/*
 * Drains the iterator's remaining elements, in order, into a new ArrayList.
 */
package com.jaltabex.tk.kernel.jvm

fun <T> Iterator<T>.toList():List<T> {
	val rt = arrayListOf<T>()
	while (hasNext()) rt.add(next())
	return rt
}
