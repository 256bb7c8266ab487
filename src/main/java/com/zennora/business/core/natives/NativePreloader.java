package com.zennora.business.core.natives;

public class NativePreloader {
}
