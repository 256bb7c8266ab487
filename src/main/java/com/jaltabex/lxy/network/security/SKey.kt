/*
 * ServerKey uses its ciphers as they are, with no padding added here, and throws
 * USER_TOKEN_EXPIRED when the needed cipher is null.
 */
package com.jaltabex.lxy.network.security

import com.jaltabex.lxy.user.ServerKey
import com.jaltabex.tk.kernel.jvm.Codes

fun ServerKey.decrypt(data: ByteArray): ByteArray {
	val cipher = aesDecipher ?: throw Codes.USER_TOKEN_EXPIRED()
	return cipher.doFinal(data)
}

/**
 * Only encrypt is synchronized, so two encrypt calls never run at the same time.
 */
@Synchronized
fun ServerKey.encrypt(data:ByteArray): ByteArray {
	val cipher = aesCipher ?: throw Codes.USER_TOKEN_EXPIRED()
	return cipher.doFinal(data)
}
