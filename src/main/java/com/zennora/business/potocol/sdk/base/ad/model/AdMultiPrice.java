package com.zennora.business.potocol.sdk.base.ad.model;

public class AdMultiPrice {
}
