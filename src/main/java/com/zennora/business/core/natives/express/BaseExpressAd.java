package com.zennora.business.core.natives.express;

public interface BaseExpressAd {
}
