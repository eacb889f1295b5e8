package com.daltelin.briefstore.enums;

/**
 * 缓存登录信息
 */
public enum LoginTag {
    LOGIN_INFO,      //登录的所有信息
    LOGIN_ACCOUNT,    //登录的账号
    USER_TOKEN,         //用户的token
    QR_USER_TEL,        //二维码登录的手机号（用于解锁）
    QR_USER_PASSWORD,   //二维码登录存储的密码（用于解锁）
    USER_ID //移动端创建空间接口的用户ID
}
