package com.jaltabex.lxy.glide.wrapper.assist

/** Why an image load failed, with the error behind it when there is one. */
class FailReason(val type: FailType, val cause: Throwable?) {
    enum class FailType {
        IO_ERROR,
        DECODING_ERROR,
        NETWORK_DENIED,
        OUT_OF_MEMORY,
        UNKNOWN
    }
}
