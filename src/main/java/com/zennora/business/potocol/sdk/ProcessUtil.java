package com.zennora.business.potocol.sdk;

public class ProcessUtil {
}
