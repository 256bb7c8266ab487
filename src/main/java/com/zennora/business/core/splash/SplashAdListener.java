package com.zennora.business.core.splash;

public interface SplashAdListener {
}
