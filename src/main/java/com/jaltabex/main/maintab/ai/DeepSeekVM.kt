/*
 * Loads preset questions for the AI tab and publishes them through LiveData, along with a loading
 * flag. The fetch runs in viewModelScope, with the network call itself on the IO helper. It posts
 * the server's question list when that list has entries. Otherwise it builds up to three entries
 * from the locally configured deepSeekConfig questions.
 */
package com.jaltabex.main.maintab.ai

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.jaltabex.lxy.api.ai.apiAiPreQuestionList
import com.jaltabex.lxy.api.generate.all.api.kxai.ds.ApiAiPreQuestionList
import com.jaltabex.lxy.api.generate.all.api.kxai.ds.DsPreQ
import com.jaltabex.lxy.core.getAppManager
import com.jaltabex.tk.kernel.core.ioGet

import kotlinx.coroutines.launch

class DeepSeekVM : ViewModel() {

    val lifeQuestionList = MutableLiveData<List<DsPreQ>>()

    val lifeLoading = MutableLiveData<Boolean>()


    fun getAiPreQuestionList() {
        viewModelScope.launch {
            // Any exception from the request or the fallback is caught here, so no list is posted
            // on failure, but the loading flag below is still cleared.
            runCatching {
                lifeLoading.value = true
                // Posted as well, so an observer resumed later in this same pass still shows the
                // spinner.
                lifeLoading.postValue(true)
                val result = ioGet {
                    getAppManager().network.gateway.request(
                        apiAiPreQuestionList(),
                        ApiAiPreQuestionList.Response.Data::class
                    )
                }
                val data = result.model
                if (!data.questions.isNullOrEmpty()) {
                    lifeQuestionList.postValue(data.questions)
                } else {
                    //兜底
                    val defaultQuestionList = mutableListOf<DsPreQ>()
                    val config = getAppManager().config.dhidConfig.config.deepSeekConfig

                    if (config != null) {
                        // With five configured questions, three random ones are used; with two,
                        // both are used. A null config or list leaves the list empty, and that
                        // empty list is still posted.
                        config.questionList?.shuffled()?.take(3)?.forEach { jsonObject ->
                            val q = DsPreQ().also {
                                it.qtype = 2
                                it.question = jsonObject
                                it.uiQuestion = jsonObject
                                it.mode = "query"
                            }
                            defaultQuestionList.add(q)
                        }
                    }
                    lifeQuestionList.postValue(defaultQuestionList)
                }
                data
            }
            lifeLoading.postValue(false)
        }
    }
}
