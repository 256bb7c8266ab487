/*
 * Declares the encryption manager. It holds a cKey with its version and an optional app log key
 * and IV. Its AES and type-selected ciphers may return null. It also computes APK and string
 * digests and generates message and resource tokens.
 */
package com.jaltabex.lxy.encrypt

import com.jaltabex.lxy.core.IManager
import org.json.JSONObject

interface IEncrypt : IManager {

    /**
     * Raw key bytes, paired with the version string below.
     */
    val cKey: ByteArray

    val ckVersion: String

    /**
     * Log key and IV are nullable, so callers must handle their absence.
     */
    val appLogKey: String?

    val appLogIv: String?

    /**
     * ckey本地是否可用
     */
    fun skeyAvailable(): Boolean

    fun createCKey()

    /**
     * 使用aes加解密
     * @param data: 数据
     * @param isEncrypt： true加密，false解密
     */
    fun cipherWithAes(data: ByteArray, isEncrypt: Boolean): ByteArray?

    /**
     * 指定ckey，加解密数据
     */
    fun cipherWithType(data: ByteArray, type: Int, isFormal: Boolean): ByteArray?

    /**
     * 指定加密用的ckey，返回加密后的ckey
     */
    fun getEncryptedCKey(isFormal: Boolean): ByteArray?

    /**
     *返回app签名摘要信息
     */
    fun calculateApkHasKey(apkPath: String): String

    /**
     * 输入字符串，返回摘要值
     */
    fun digestString(src: String): String?

    /**
     * 生成消息加解密token，默认使用当前登陆者id
     */
    fun generateMessageToken(): String

    /**
     * 生成消息加解密token ，指定登陆uid
     *
     * @param uid 登陆用户id
     */
    fun generateMessageToken(uid: String): String

    /**
     * 资源token 生成
     */
    fun generateResToken(aCode: String): String

    /**
     * es传输token设置
     */
    fun setLxData(request: JSONObject)
}
