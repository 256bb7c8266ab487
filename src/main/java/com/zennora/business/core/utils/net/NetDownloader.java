package com.zennora.business.core.utils.net;

public class NetDownloader {
}
