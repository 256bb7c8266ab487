package com.zennora.business.core.natives.express;

public class NativeExpressWrapper {
}
