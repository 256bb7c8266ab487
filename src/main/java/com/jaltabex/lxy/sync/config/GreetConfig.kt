package com.jaltabex.lxy.sync.config

import org.json.JSONArray
import org.json.JSONObject

/**
 * Greeting texts from the "greetConfig" object of the synced configs: greetings ("greetMap"),
 * friend-request texts ("applys") and recommendation texts ("recommendMap"), each a list of
 * {reportType, word}.
 */
class GreetConfig(json: JSONObject?) : IGreetConfig {
    override val realNameDes: String? = json.str("realNameDes")
    override val realNameContent: String? = json.str("realNameContent")
    private val greetMap: List<Word>? = words(json?.optJSONArray("greetMap"))
    private val applys: List<Word>? = words(json?.optJSONArray("applys"))
    override val recommendMap: List<Word>? = words(json?.optJSONArray("recommendMap"))

    override fun getsGreetMap(): List<Word>? = greetMap

    override fun getsApplys(): List<Word>? = applys

    companion object {
        const val KEY = "greetConfig"

        private fun words(array: JSONArray?): List<Word>? {
            array ?: return null
            val list = ArrayList<Word>(array.length())
            for (i in 0 until array.length()) {
                val o = array.optJSONObject(i) ?: continue
                list.add(Word(o.optString("reportType"), o.optString("word")))
            }
            return list
        }
    }
}
