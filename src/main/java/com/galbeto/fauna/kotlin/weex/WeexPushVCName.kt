/*
 * Lists fixed target names with no fields or behaviour, so each constant carries only its name and
 * its ordinal, and the ordinal shifts if entries are reordered.
 */
package com.galbeto.fauna.kotlin.weex

enum class WeexPushVCName {
    balanceActivityOrder,
    balanceOrder,
    spuDetail,
    personalCenter,
    shopManagement,
    orderList,
    map,
    ggl,
    coupon,
    activity,
    search,
    topicDetail,
    storeDetail,
    orderDetail,
    webView,
    jumpWithMessage,
    jumpWithPageParam,
    annualInvoice,
    jumpToNativeJoin,   //weex页进入加入页面
    modifyStoreInfo,    //门店重新提价资质
    shoppingCart        //点击购物车跳转的个人中心页面
}
