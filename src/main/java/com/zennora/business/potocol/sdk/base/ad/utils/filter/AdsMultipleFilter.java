package com.zennora.business.potocol.sdk.base.ad.utils.filter;

public class AdsMultipleFilter {
}
