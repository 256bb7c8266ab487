package com.zennora.business.core.splash;

public class SplashParams {
}
