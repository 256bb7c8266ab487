/*
 * Holds the client key with its version, raw key bytes and the td and ta values. It also provides
 * AES ciphers built from the raw key bytes.
 */
package com.jaltabex.lxy.permission

import com.jaltabex.tk.kernel.annotation.UnsupportSerial
import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec

@UnsupportSerial
class ClientKey(
    val key: String, val version: String, val rawkey: ByteArray, val td: String?, val ta: String?
) {

    @delegate:UnsupportSerial
    val aesCipher: Cipher by lazy {
        // With NoPadding the input must be a multiple of 16 bytes, and rawkey must be a valid AES
        // key length.
        Cipher.getInstance("AES/ECB/NoPadding").also {
            it.init(Cipher.ENCRYPT_MODE, SecretKeySpec(rawkey, "AES"))
        }
    }

    @delegate:UnsupportSerial
    val aesDecipher: Cipher by lazy {
        Cipher.getInstance("AES/ECB/NoPadding").also {
            it.init(Cipher.DECRYPT_MODE, SecretKeySpec(rawkey, "AES"))
        }
    }

    /**
     * Prints only the key string, so the raw bytes stay out of logs.
     */
    override fun toString(): String {
        return key
    }
}
