package com.zennora.business.core.view;

public class InterceptClickView {
}
