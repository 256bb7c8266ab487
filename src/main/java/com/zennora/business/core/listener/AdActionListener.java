package com.zennora.business.core.listener;

public interface AdActionListener {
}
