/*
 * Converts Serializable objects to and from Java serialization bytes; DeSerial can reread with
 * CompatibleInputStream when the standard read throws InvalidClassException.
 */
package com.jaltabex.tk.kernel.jvm

import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.InvalidClassException
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.io.Serializable

fun <T : Serializable> DeSerial(bytes: ByteArray, ignoreSUID: Boolean = true): T {
	val stream = ByteArrayInputStream(bytes)
	return try {
		// The cast to T is unchecked under erasure, so a wrong type fails later at the caller.
		ObjectInputStream(stream).readObject() as T
	} catch (e: InvalidClassException) {
		// Read again from the start with a stream that tolerates class version mismatches
		if (ignoreSUID) {
			// reset rewinds to position 0, since no mark was set.
			stream.reset()
			CompatibleInputStream(stream).readObject() as T
		} else throw e
	}
}
fun Serial(obj: Serializable): ByteArray {
	val byteStream = ByteArrayOutputStream()
	val objectStream = ObjectOutputStream(byteStream)
	objectStream.writeObject(obj)
	objectStream.flush()
	objectStream.close()
	return byteStream.toByteArray()
}
