package com.daltelin.briefstore.enums;

/**
 * 品牌TAG
 */
public enum BrandTag {
    BRAND_LIST //展示全部品牌
}
