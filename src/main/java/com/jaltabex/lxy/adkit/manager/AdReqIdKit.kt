/*
 * Builds ad request ids from four random characters followed by the current millis. For example,
 * characters "k3Z0" and millis 1234 give "k3Z01234".
 */
package com.jaltabex.lxy.adkit.manager

import com.jaltabex.tk.kernel.jvm.CurrentTime
import java.util.Random

/**
 *  描述 : 广告请求ID生成工具
 *
 */
class AdReqIdKit {

    companion object {

        //随机字符长度
        private const val RandomCharLength = 4

        /**
         *  描述 : 获取随机字符串
         *
         */
        private fun getRandomCharAndNum(): String {
            val random = Random()
            var str = ""
            repeat(RandomCharLength) {
                // Each position is a letter or a digit with equal chance. A letter is upper case
                // 'A'..'Z' (65 + 0..25) or lower case 'a'..'z' (97 + 0..25), each with equal
                // chance. A digit is appended as its decimal text.
                str += if (random.nextBoolean()) {
                    val upperStr = random.nextBoolean()
                    (if (upperStr) (65 + random.nextInt(26)) else (97 + random.nextInt(26))).toChar()
                } else {
                    random.nextInt(10)
                }
            }

            return str
        }

        /**
         *  描述 : 生成请求ID
         *
         */
        fun genReqId(): String {
            return getRandomCharAndNum() + CurrentTime.millis
        }
    }
}
