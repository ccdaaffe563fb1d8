package com.netease.youhuiquan.document;

/**
 * A prize's detail in GetPrizeResponse and QureyPrizeDetailResponse; nothing reads its fields.
 */
public class PrizeDetail {
}
