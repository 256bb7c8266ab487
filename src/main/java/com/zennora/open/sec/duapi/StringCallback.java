package com.zennora.open.sec.duapi;

public interface StringCallback {
}
