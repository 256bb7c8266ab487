package com.zennora.business.shell.impl.net;

public class OkHttpProxy {
}
