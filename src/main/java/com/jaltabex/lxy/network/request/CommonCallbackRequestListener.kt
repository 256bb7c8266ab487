package com.jaltabex.lxy.network.request

import com.jaltabex.lxy.volley.BaseResponse
import com.jaltabex.lxy.volley.CommonCallback
import com.jaltabex.lxy.volley.Response
import unnamed.JsonErrorParser
import unnamed.JsonUtils2
import unnamed.RequestCallback
import java.lang.reflect.ParameterizedType
import org.json.JSONObject

class CommonCallbackRequestListener(
    private val callBack: CommonCallback<*>,
    private val parseData: Boolean
) : RequestCallback() {

    @Suppress("UNCHECKED_CAST")
    private fun deliverResponse(response: Response<Any>) {
        // Unchecked cast: the callback is assumed to take Response<Any>, so a mismatched generic
        // type only fails inside onResponse.
        callBack as CommonCallback<Response<Any>>
        callBack.onResponse(response)
    }

    override fun onFail(error: Exception) {
        // Failures still reach the callback, as a BaseResponse with code -1 and an empty string.
        deliverResponse(BaseResponse(-1, ""))
    }

    override fun onSuccess(oriData: JSONObject, response: JsonErrorParser) {
        try {
            // Only works for a subclass with a concrete type argument. Otherwise this cast throws
            // and the callback gets the failure response below.
            val parameterizedType = callBack.javaClass.genericSuperclass as ParameterizedType
            val actualTypeArguments = parameterizedType.actualTypeArguments
            if (actualTypeArguments.isEmpty()) {
                return
            }
            val valueType = actualTypeArguments[0]
            // If parsing yields null, the callback gets the failure response below.
            val kResponse = JsonUtils2.fromJson<Response<Any>>(
                oriData.toString(),
                valueType
            ) ?: throw IllegalStateException("response not parsed")
            // When the callback does not parse data itself, the inner type is parsed from the same JSON
            if (valueType is ParameterizedType && !parseData) {
                val valueTypeArguments = valueType.actualTypeArguments
                if (valueTypeArguments.isNotEmpty()) {
                    val innerValueType = valueTypeArguments[0]
                    // The inner value is parsed from the whole JSON, not from a nested field. It
                    // replaces data only when non-null.
                    val kValue = JsonUtils2.fromJson<Any>(oriData.toString(), innerValueType)
                    if (kValue != null) {
                        kResponse.data = kValue
                    }
                }
            }
            deliverResponse(kResponse)
        } catch (e: Exception) {
            e.printStackTrace()
            onFail(e)
        }
    }
}
