/*
 * Sealed set of question-and-answer steps: picking an age or options for a question id, or
 * finishing with a result.
 */
package com.jaltabex.lxy.mbti

import com.jaltabex.lxy.api.generate.all.api.kxai.mbti.MbtiOption
import com.jaltabex.lxy.api.generate.all.api.kxai.mbti.MbtiResult

sealed class MbtiQAAction {

    data class ChooseAge(val questionId: String) : MbtiQAAction()

    data class ChooseOption(val questionId: String, val options: List<MbtiOption>?) : MbtiQAAction()

    data class Finish(val result: MbtiResult) : MbtiQAAction()

}
