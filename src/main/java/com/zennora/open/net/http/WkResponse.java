package com.zennora.open.net.http;

public class WkResponse<T> {
}
