package com.zennora.business.potocol.sdk.base.ad.listener;

public interface WfFavoriteListener {
}
