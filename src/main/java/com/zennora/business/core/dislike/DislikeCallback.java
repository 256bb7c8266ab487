package com.zennora.business.core.dislike;

public interface DislikeCallback {
}
