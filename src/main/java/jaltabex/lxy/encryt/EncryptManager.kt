package jaltabex.lxy.encryt

import com.jaltabex.jni.Encrypt
import com.jaltabex.jni.Message
import com.jaltabex.lxy.core.IAppManager
import com.jaltabex.lxy.encrypt.IEncrypt
import com.jaltabex.tk.kernel.jvm.Codes
import com.jaltabex.tk.kernel.jvm.toHexString
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec
import org.json.JSONObject

/**
 * The app's encryption over the native library (com.jaltabex.jni.Encrypt), which must be loaded
 * first (NativeLoader). The message token is made from the session's key and iv that the library
 * holds (Message.getSecretKeys); its rule is not in these sources and was chosen here (see
 * generateMessageToken). The other members without a native counterpart (the resource token, the
 * string digest and the session AES cipher) are not in these sources; they throw
 * UnsupportedOperationException until they are supplied.
 */
class EncryptManager(override val owner: IAppManager) : IEncrypt {

    override fun onCreate() {
    }

    override val cKey: ByteArray
        get() = Encrypt.getCKey()

    override val ckVersion: String
        get() = Encrypt.getCkVersion()

    override val appLogKey: String?
        get() = Encrypt.getAppLogKey()

    override val appLogIv: String?
        get() = Encrypt.getAppLogIv()

    override fun skeyAvailable(): Boolean = Encrypt.skeyAvailable()

    override fun createCKey() {
        Encrypt.createCKey()
    }

    override fun cipherWithType(data: ByteArray, type: Int, isFormal: Boolean): ByteArray? =
        Encrypt.cipherWithType(data, type, isFormal)

    override fun getEncryptedCKey(isFormal: Boolean): ByteArray? = Encrypt.getEncryptedCKey(isFormal)

    override fun calculateApkHasKey(apkPath: String): String = Encrypt.calculateApkHasKey(apkPath)

    override fun setLxData(request: JSONObject) {
        Encrypt.setLxData(request)
    }

    override fun cipherWithAes(data: ByteArray, isEncrypt: Boolean): ByteArray? =
        throw UnsupportedOperationException("session AES cipher is not in these sources")

    override fun digestString(src: String): String? =
        throw UnsupportedOperationException("string digest is not in these sources")

    override fun generateMessageToken(): String = generateMessageToken(owner.user.uid)

    /**
     * "uid|millis" encrypted with the session's key and iv (AES/CBC/PKCS5), hex-coded: the rule
     * was chosen here. Without session keys the token has expired.
     */
    override fun generateMessageToken(uid: String): String {
        val keys = Message.getSecretKeys() ?: throw Codes.USER_TOKEN_EXPIRED()
        val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
        cipher.init(Cipher.ENCRYPT_MODE, SecretKeySpec(keys.first, "AES"), IvParameterSpec(keys.second))
        return cipher.doFinal("$uid|${System.currentTimeMillis()}".toByteArray()).toHexString()
    }

    override fun generateResToken(aCode: String): String =
        throw UnsupportedOperationException("resource token is not in these sources")
}
