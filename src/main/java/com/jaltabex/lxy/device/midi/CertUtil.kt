/*
 * Supplies certificate PEM text from three sources: a cached copy in the DEVICE scene of SPUtil, a
 * bundled asset file and a server request. loadLocalPem prefers the cache and falls back to the
 * asset. loadPemFromServer fetches through the app gateway inside ioGet and caches any non-null
 * result, so later local loads return the server copy. Failures come back as an empty string or
 * null instead of as exceptions.
 */
package com.jaltabex.lxy.device.midi

import android.content.Context
import android.util.Log
import com.jaltabex.lxy.api.generate.all.api.appcfg.appcfg.ApiOaidCertificateQuery
import com.jaltabex.lxy.api.userconfig.getOaidCertificateConfig
import com.jaltabex.lxy.core.getAppManager
import com.jaltabex.lxy.sp.SPUtil
import com.jaltabex.tk.kernel.core.ioGet
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader

object CertUtil {

    fun loadLocalPem(context: Context): String {
        var oaidCerPem = SPUtil.getString(SPUtil.SCENE.DEVICE, "key_oaid_cer_pem", "")
        // Covers both a missing key and a stored empty value; neither case rewrites the cache.
        if (oaidCerPem.isNullOrEmpty()) {
            oaidCerPem = loadPemFromAssetFile(context)
        }
        return oaidCerPem
    }

    suspend fun loadPemFromServer(): String? {
        val serverPem = requestCert()
        // A failed request returns null and leaves the earlier cached value in place.
        if (serverPem != null) {
            savePem(serverPem)
        }
        return serverPem
    }

    private fun loadPemFromAssetFile(context: Context): String {
        try {
            val inputStream = context.assets.open(ASSET_FILE_NAME_CERT)
            val br = BufferedReader(InputStreamReader(inputStream))
            var line: String?
            val sb = StringBuilder()
            br.use { reader ->
                while (reader.readLine().also { line = it } != null) {
                    // A '\n' is added after each line, so the result always ends with a newline
                    // even if the file does not.
                    sb.append(line).append('\n')
                }
            }
            return sb.toString()
        } catch (e: IOException) {
            // After an IOException the method returns "" instead of partial content.
            Log.e("CertUtil", "loadPemFromAssetFile failed")
        }
        return ""
    }

    private suspend fun requestCert(): String? = try {
        val gateway = getAppManager().network.gateway
        val api = getOaidCertificateConfig()
        ioGet {
            gateway.request(api, ApiOaidCertificateQuery.Response.Data::class)
        }.model.certificate
    } catch (e: Throwable) {
        null
    }

    private fun savePem(pem: String) {
        SPUtil.saveValue(SPUtil.SCENE.DEVICE, "key_oaid_cer_pem", pem)
    }

    const val ASSET_FILE_NAME_CERT = "com.valnora.mobile.cert.pem"
}
