package com.zennora.business.potocol.sdk.splash;

public interface IAdRequestParam {
}
