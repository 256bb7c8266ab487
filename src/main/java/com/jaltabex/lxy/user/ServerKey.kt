/*
 * Holds a server-issued AES key and IV as strings and lazily builds AES/CBC/PKCS5Padding ciphers
 * from them, one to encrypt and one to decrypt. Each cipher is built on first read and then
 * reused, so all callers share its state.
 */
package com.jaltabex.lxy.user

import androidx.annotation.Keep
import com.jaltabex.tk.kernel.jvm.Json
import com.jaltabex.tk.kernel.jvm.nullOr
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

@Keep
class ServerKey(val key: String? = null, val iv: String? = null) {

    val aesCipher by lazy {

        key.nullOr {
            //私钥，AES固定格式的key，长度可以为128位、192位或256位
            val plaintext = this.toByteArray()
            // The string's bytes must number 16, 24 or 32, else init throws.
            val key = SecretKeySpec(plaintext, "AES")

            //偏移
            val ivParameterSpec = IvParameterSpec(iv!!.toByteArray())

            //cipher加密
            val instance = Cipher.getInstance("AES/CBC/PKCS5Padding")
            instance.init(Cipher.ENCRYPT_MODE, key, ivParameterSpec)
            instance
        }

    }

    val aesDecipher by lazy {

        iv.nullOr {
            //私钥，AES固定格式的key，长度可以为128位、192位或256位
            val plaintext = key!!.toByteArray()
            val key = SecretKeySpec(plaintext, "AES")

            //偏移
            val ivParameterSpec = IvParameterSpec(this.toByteArray())

            //cipher解密
            val instance = Cipher.getInstance("AES/CBC/PKCS5Padding")
            // Decryption needs the same key and IV bytes that encrypted the data.
            instance.init(Cipher.DECRYPT_MODE, key, ivParameterSpec)
            instance
        }

    }

    override fun toString(): String {

        return "${ServerKey::class.simpleName}: ${Json.stringifyOrNull(this)}"
    }
}
