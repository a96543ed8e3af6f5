package com.galbeto.fauna.doduo.weex

/**
 * The name() of each constant is its exact spelling, lower case included. Renaming a constant
 * changes that string.
 */
enum class WeexEventNameEnum {
    // 获取原生底层基本信息
    getNativeInfo,
    // 登陆
    login,
    // 刷新当前 Weex 页面
    reload,
    // 登出
    logout,
    // 清除缓存
    clearCache,
    // Weex 页面间跳转规划
    pushVC,
    // 返回上一个 Weex 页面
    popVC,
    // 扫一扫
    scan,
    // 设置 Weex 开发环境
    setDebugEnv,
    // 获取 Weex 开发环境
    getDebugEnv,
    // 分享
    share,
    // 支付
    pay,
    // 打钱
    annualFee,
    // 打电话
    call,
    // 检测是否需要摇一摇功能
    startShake,
    // 取消摇一摇功能
    stopShake,
    // 获取经纬度,省市区信息
    getGeoInfo,
    // 图片选择
    selectImage,
    // base64编码文件读取
    encodeImageWithBase64,
    // 联系客服
    chat,
    setPageStart,
    backToPageStart,
    //禁用物理返回键
    disablePhysicalBack,
    //返回主页
    backToMain,
    //设置城市站点
    setCityStation,
    //获取定位城市站点
    getLocateCityStation,
    //更新用户信息
    updateUserInfo,
    //更新launaUserInfo
    updateLaunaUserInfo,
    //推荐更新状态栏颜色与图标
    updateStatusBarColor,
    //分享增强
    sharePlus,
    //分享到WX
    shareV2,
    //消息点击
    clickMessage,
    //绑定微信
    bindWeChat,
    //保存page为长图
    saveView,
    // 设置代理用户信息
    setProxyUser,
    // 代理用户登出
    proxyUserLogout,
    // 根据VIN码查询车辆信息
    getCarInfoByVIN,
    // 按零件名查询零件部件信息
    queryByPartName,
    // 初始化车零件 Weex 页面
    initCarPartDrawView,
    // 查询车零件部件信息
    queryMorePartBySelected,
    // 上传日志
    uploadLog,
    // 切换为商城内容 App
    switchContentApp,
    // 使用车架号解析车辆基本信息
    parseVin,
    // 只变更 jSessionId
    updateJSession,
    //设置屏幕方向
    setScreenOrientation,
    //应用内下载,并安装新版apk
    updateApp,
    // 小程序刷新
    appRefresh,
    // 是否已安装其他 App
    canOpenApp,
    // 拉起其他 App
    openApp,
    // 页面跳转增强
    pushVCPlus,
    // 返回页面增强
    popVCPlus,
    //消费返回事件
    handleBackPressed,
    // 设置键盘模式
    setSoftInputMode,
    // 设置水印
    setBackgroundWatermark,
    //设置超时时间
    netTimeoutDefinition,
    //加入直播间
    joinLiveRoom,
    //退出直播间
    quitLiveRoom,
    // 获取直播间人数
    getLiveRoomMemberCount,
    // 发送文本信息到直播间
    sendLiveRoomMessage,
    // 选视频
    selectVideo,
    // 显示悬浮窗
    showFloatWidget,
    // 关闭悬浮窗
    removeFloatWidget,
    // 更新首页推荐
    updatePersonalRecommend,
    // 更新广告个性化推荐
    updateAdPersonalRecommend,
    // 原生打开定位
    openLocation,
    // 开启新手引导
    startGuide,
    // 重置新手引导
    resetGuide,
    // 是否可启动新手引导
    canStartGuide,
    // 关闭新手引导
    closeGuide,
    // 新手引导对应部件显示提示
    showGuideHint,
    // 通知是否启用
    areNotificationEnabled,
    // 跳转至系统通知设置页面
    jumpToNotificationSetting,
    // 文本朗读
    speak,
    // 打开微信小程序
    openWXMiniProgram,
    // 保持唤醒状态
    setScreenAutolockDisabled,
    // 播放 RM 响铃
    playRmRing
}
