/*
 * ClientKey encryption pads the data up to a whole block, using the pad length as the value of
 * every pad byte, so decrypt can read that length back from the last byte.
 */
package com.jaltabex.lxy.network.security

import com.jaltabex.lxy.permission.ClientKey

/**
 * 用客户端AES密钥解密，并按末字节去掉填充
 */
fun ClientKey.decrypt(data: ByteArray): ByteArray {
	val raw = aesDecipher.doFinal(data)
	val count = raw.last()
	return raw.copyOf(raw.size - count)
}
/**
 * 按块大小填充后用客户端AES密钥加密
 */
fun ClientKey.encrypt(data:ByteArray): ByteArray {
	val size = aesCipher.blockSize
	// If the data already fills whole blocks, a full extra block is added: with a 16-byte block,
	// 32 bytes of data get 16 pad bytes.
	val count =size - data.size.mod(size)
	val waste = count.toByte()
	val ret = ByteArray(data.size + count)
	ret.fill(waste, data.size)
	data.copyInto(ret)
	val b = aesCipher.doFinal(ret)
	return b
}
