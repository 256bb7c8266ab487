/*
 * Appends to the list or set stored under a key, first creating an empty one when the key is
 * missing.
 */
package com.jaltabex.tk.kernel.jvm

fun <K,V> MutableMap<K, MutableList<V>>.add(key:K,v:V)	{
	val o = get(key) ?: ArrayList<V>().apply{this@add.put(key,this)}
	o.add(v)
}

/**
 * Both overloads erase to the same JVM signature, so this one needs a distinct name.
 */
@JvmName("cf359b6e-8fd2-11ec-a7d8-0bc4360ee021")
fun <K,V> MutableMap<K, MutableSet<V>>.add(key:K,v:V)	{
	val o = get(key) ?: LinkedHashSet<V>().apply{this@add.put(key,this)}
	o.add(v)
}
