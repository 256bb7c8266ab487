package com.zennora.business.potocol.sdk;

public interface IRequestParam {
}
