package com.zennora.business.potocol.sdk.base.widget;

public class WfShakeView {
}
