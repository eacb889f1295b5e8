package com.daltelin.briefstore.enums;

/**
 * 下载标记
 */

public enum DownTag {

    AUTOMATE, //是否自动上传下载
    VERSION_CODE, //检查更新版本
    SHARE_TXT, //分享txt

    MENU_ITEM, //设置底部导航TAB
    MINE_CARD, //我的名片

    NEW_ZONE, //还原造物空间最新ID

    CASE_UP_DATE, //案例上传时间
    CASE_UP_TYPE, //案例更新类型
    CASE_IS, //案例首次下载
    CASE_IMG_UP_DATE, //案例图片更新
    CASE_IMG_TYPE, //案例图片类型
    CASE_IMG_IS, //案例图片首次下载
    CASE_TYPE_ID, //案例分类ID
    CASE_TYPE_WORK_ID, //案例分类子类ID(案例图片空间分类)
    CASE_ATTR, //空间属性，底部tab或owntag_cate.ch
    CASE_SEARCH, //搜索的属性输入索引
    EV_CASE_DATA, //刷新案例

    PRODUCT_UP_DATE, //模板上传时间
    PRODUCT_UP_TYPE, //模板更新类型
    PRODUCT_IS, //模板首次下载
    PRODUCT_IMG_UP_DATE, //模板图片更新
    PRODUCT_IMG_TYPE, //模板图片类型
    PRODUCT_IMG_IS, //模板图片首次下载
    PRODUCT_ATTR, //模板属性，底部tab或owntag_intelligent.ch
    PRODUCT_TYPE, //模板分类(图还是模板)
    PRODUCT_SEARCH, //模板搜索的属性输入索引
    PRODUCT_WEB_3D, //模板3D域名
    EV_PRODUCT_DATA, //刷新模板

    TEMPLATE_UP_DATE, //搭配模板上传时间
    TEMPLATE_IMG_UP_DATE, //搭配模板图片更新
    TEMPLATE_IMG_TYPE, //搭配模板图片类型
    TEMPLATE_IMG_IS, //搭配模板图片首次下载
    TEMPLATE_COLLOCATE_RECORD, //正在搭配的模板
    TEMPLATE_TYPE, //模板分类

    WITNESS_LIST, //见证作品分类
    CALCULATOR_SPECIAL, //私有算法CEL文本
    CALCULATOR_PUBLIC, //公共算法CEL文本
    CALCULATOR_ADD_RECORD, //添加算法公式显示的目录

    RECORD_NAME, //正在录的视频名字
    RECORD_PATH, //正在录的视频地址
    RECORD_OVER //缓存录相结束标识
}
