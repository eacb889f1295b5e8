package com.daltelin.briefstore.enums;

/**
 * 软件配置SP存储
 */
public enum  SPTag {
    SHOP_ADDRESS //预设好的门店地址
}
