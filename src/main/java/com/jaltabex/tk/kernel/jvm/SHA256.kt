/*
 * Computes SHA-256 digests; files no longer than BUFFER_SIZE are read whole, and longer ones are
 * streamed through one reused buffer of that size.
 */
package com.jaltabex.tk.kernel.jvm

import java.io.File
import java.io.FileInputStream
import java.security.MessageDigest
import kotlin.io.use

class SHA256 {
	companion object{
		fun digest(raw: ByteArray): ByteArray = MessageDigest.getInstance("SHA-256").digest(raw)
		fun digest(file:File):ByteArray{
			if(file.length() <= BUFFER_SIZE) return digest(file.readBytes())
			val stream = FileInputStream(file)
			val instance = MessageDigest.getInstance("SHA-256")
			val buffer = ByteArray(BUFFER_SIZE)
			stream.use {
				var read = stream.read(buffer)
				while (-1 != read){
					// Only the first read bytes of the buffer hold data from this pass.
					instance.update(buffer,0,read)
					read = stream.read(buffer)
				}
			}
			return instance.digest()
		}
	}

}
