package com.zennora.business.potocol.sdk.base.ad.filiters;

public class FrequencyCapType {
}
