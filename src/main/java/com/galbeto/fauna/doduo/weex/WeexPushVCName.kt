package com.galbeto.fauna.doduo.weex

/**
 * Targets for page navigation. The name() of each constant is its exact spelling, so renaming a
 * constant changes that string.
 */
enum class WeexPushVCName {
    // 跳转到地图
    map,
    // 打开其他的框架 Activity
    activity,
    // 打开Wallet
    wallet,
    //打开地图
    addressMap,
    //打开聊天面板
    chat,
    //打开会话列表
    conversationList,
    //打开门店地图
    storeNavigate,
    // 打开 url, 去除原生控件
    openUrl,
    // 用于浏览图片
    browseImages,
    browseImagesV2,
    // 打开 H5页面
    browser,

    // 直播端
    // 到待开播界面
    livePusher,
    // 直播间  我开播了的界面
    livePlayer,
    // 拉流
    liveRoom
}
