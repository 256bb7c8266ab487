package jaltabex.lxy.encryt

import com.jaltabex.jni.Encrypt
import com.jaltabex.lxy.core.IAppManager
import com.jaltabex.lxy.encrypt.IEncrypt
import org.json.JSONObject

/**
 * The app's encryption over the native library (com.jaltabex.jni.Encrypt), which must be loaded
 * first (NativeLoader). The members without a native counterpart (message and resource tokens,
 * the string digest and the session AES cipher) are not in these sources; they throw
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

    override fun generateMessageToken(): String =
        throw UnsupportedOperationException("message token is not in these sources")

    override fun generateMessageToken(uid: String): String =
        throw UnsupportedOperationException("message token is not in these sources")

    override fun generateResToken(aCode: String): String =
        throw UnsupportedOperationException("resource token is not in these sources")
}
