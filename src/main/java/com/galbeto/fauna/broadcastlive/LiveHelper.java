/*
 * Holds process-wide live-room state in static fields, along with the string keys and action names
 * that live screens and their callers pass in Intents, Bundles and broadcasts. sessionKey,
 * broadcastPermission and liveStatus are set by callers and read back by plain getters. Nothing
 * here resets them, so each keeps its last value until it is set again. The image options are
 * built lazily on first use and then reused. It also wraps the Tencent TXLiveBase SDK for its
 * version string and licence, and starts an Activity from a class name string.
 */
package com.galbeto.fauna.broadcastlive;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.rtmp.TXLiveBase;
import com.galbeto.fauna.util.glide.GlideImageOptions;

/**
 * 常量
 */
public class LiveHelper {

    private static String sessionKey;

    /**
     * Built once by getImageOptions and shared by every image load that passes it, such as the
     * gift images in LiveGiftAdapter.
     */
    private static GlideImageOptions imageOptions;

    /**
     * Read by LiveCouponsPopAdapter: when it is null or empty, that adapter's broadcasts carry no
     * permission; otherwise only receivers holding this permission get them.
     */
    private static  String broadcastPermission;

    /**
     * Stored and returned as is, with no range check; it reads as int's default 0 until
     * setLiveStatus is first called.
     */
    private static int liveStatus;

    public static final String goodsTypeKey = "goodsType"; // Intent传递参数key

    public static final String liveGoodsShowTypeKey = "liveGoodsShowType"; // Intent传递参数key
    public static final String liveGoodsShowIdKey = "liveGoodsShowId"; // Intent传递参数key

    public static final String liveRoomIdKey = "liveRoomId"; // 直播间Id

    public static final String typeKey = "type"; // Intent传递参数key

    public static final String liveNetResultKey = "liveNetResultKey"; // 判断最外层（错误信息字段）

    public static final String liveNetResultErrorKey = "liveNetResultErrorKey"; // 判断最外层（错误信息字段）

    public static final String liveNetworkErrorKey = "liveNetworkErrorKey"; // 判断最外层（错误信息字段）

    public static final String goodsReplayUrlAction = "com.galbeto.fauna.goodsReplayUrlAction"; //商品回放url

    public static final String queryLiveGoodsAction = "queryLiveGoods";
    public static final String queryLiveGoodsNewAction = "queryLiveGoodsNew"; //拉取商品列表接口
    public static final String couponsListAction = "com.galbeto.fauna.couponsListAction";
    public static final String queryLiveCouponsAction = "queryLiveCoupons"; // 拉取领券列表接口
    public static final String couponShowAction = "com.galbeto.fauna.couponShowAction";
    public static final String setSmallLiveStatusAction = "setSmallLiveStatus";
    public static final String couponIdKey = "couponId";
    public static final String storeIdKey = "storeId";

    //直播间领券状态
    public static final String liveCouponsResultKey = "liveCouponsResult"; // 判断最外层（错误信息字段）

    public static final String queryLiveGoodsReplayUrlAction = "queryLiveGoodsReplayUrl"; // 拉取商品回放url
    public static final String goodsListAction = "com.galbeto.fauna.goodsListAction"; //商品列表
    public static final String goodsShowAction = "com.galbeto.fauna.goodsShowAction"; //商品讲解
    /**
     * Names with the com.galbeto.fauna prefix serve as broadcast Intent actions.
     * LiveCouponsPopAdapter sends requestNetworkAction with typeKey set to receiveCouponsType.
     */
    public static final String requestNetworkAction = "com.galbeto.fauna.requestNetworkAction"; //请求网络

    /**
     * Full class names meant for startActivityForResultByName, which resolves them within the
     * calling Activity's own package.
     */
    public static final String goodsDetailActivityName = "com.galbeto.fauna.activity.goods.GoodsDetailActivity";
    public static final String liveDiamondTopUpActivityName = "com.galbeto.fauna.activity.live.LiveDiamondTopUpActivity";
    public static final String liveCouponShowResultAction = "liveCouponShowResult";
    public static final String liveGoodsShowResultAction = "liveGoodsShowResult"; //商品讲解
    public static final String liveGoodsShowTypeResultAction = "liveGoodsShowTypeResult";

    public static final String liveGoodsShowAction = "liveGoodsShow";
    public static final String liveCouponShowAction = "liveCouponShow";
    public static final String liveCouponShowIdKey = "liveCouponShowId";


    //直播间传入商品Id
    public static final String spuIdKey = "spuId"; //商品spuId
    public static final String termIdKey = "termId"; // 档期Id
    public static final String liveGoodsResultKey = "liveGoodsResult"; // SDK直播间商品: 判断最外层（错误信息字段）

    public static final String liveRoomInfoKey = "liveRoomInfo"; // 直播间信息

    public static final String pushToGoodsDetailAction = "com.galbeto.fauna.pushToGoodsDetail"; //跳转商品详情
    public static final String errorMessageKey = "errorMessage"; //错误信息
    public static final String smallLiveStatusOnKey = "smallLiveStatusOn"; //小窗播放状态

    public static final String sqddSource = "SQDD";
    public static final String sqmallSource = "SQMALL";

    /*****************************打赏、金币充值相关**********************************/
    public static final String liveRewardAction="liveReward";
    public static final String queryRewardListAction="queryRewardList";
    public static final String rewardResultKey="rewardResult";
    public static final String receiveRewardResultAction="com.galbeto.fauna.receiveRewardResult";
    public static final String rewardListAction="com.galbeto.fauna.rewardList";
    public static final String rewardListResultKey="rewardListResult";
    public static final String queryCoinAccountAction="queryCoinAccount";
    public static final String coinAccountAction="com.galbeto.fauna.coinAccount";
    public static final String rewardErrorMsgKey="rewardErrorMsg";

    /*****************************禁言相关**********************************/
    public static final String queryIsForbidTalkName="queryIsForbidTalk";
    public static final String liveForbidUserIdKey="liveForbidUserId";
    public static final String liveForbidChatRoomIdKey="liveForbidChatRoomId";
    public static final String queryIsForbidTalkActionName="queryIsForbidTalkAction";

    public static final String mainTab="main";
    public static final String hotTab="hot";
    public static final String allTab="all";

    /**
     * The value put under typeKey in the requestNetworkAction broadcast when a coupon is claimed,
     * together with couponIdKey and storeIdKey.
     */
    public static final String receiveCouponsType = "receiveCoupons";

    public static final String liveAddCartAction = "liveGoodsAddCart"; //添加购物车
    public static final String floatingWindowDestroyAction = "liveFloatingWindowDestroyAction"; //小窗销毁


    public static void setLiveStatus(int status) {
        liveStatus = status;
    }

    public static int getLiveStatus() {
        return liveStatus;
    }

    public static void setSessionKey(String sessionKey) {
        LiveHelper.sessionKey = sessionKey;
    }

    public static void setBroadcastPermission(String permission) {
        broadcastPermission = permission;
    }

    /**
     * The first call builds the options and stores them in imageOptions; every later call returns
     * that same instance.
     */
    public static GlideImageOptions getImageOptions() {
        if (imageOptions == null) {
            imageOptions = new GlideImageOptions.Builder().showImageOnLoading(-1)
                    .showImageOnFail(-1).build();
        }
        return imageOptions;
    }

    public static String getSdkVersion() {
        return TXLiveBase.getSDKVersionStr();
    }

    public static String getSessionKey() {
        return sessionKey;
    }

    public static String getBroadcastPermission() {
        return broadcastPermission;
    }

    /**
     * Builds an explicit Intent from the context's package and className, so className must be a
     * fully qualified Activity name, e.g. goodsDetailActivityName. A null bundle adds no extras.
     * The result comes back to the context's onActivityResult under requestCode.
     */
    public static void startActivityForResultByName(Activity context, String className, Bundle bundle, int requestCode) {
        Intent intent = new Intent();
        intent.setClassName(context, className);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        context.startActivityForResult(intent, requestCode);
    }

    /**
     * 设置腾讯云SDK的licence
     *
     * @param enableDebugLog 是否打印sdk日志
     * @param context        application
     * @param url            SDK的licence url
     * @param key            SDK的licence key
     */
    public static void setLicence2(Context context, String url, String key, boolean enableDebugLog) {
        // Console logging is set first, and then the licence url and key go to the SDK singleton
        // with the given context.
        TXLiveBase.setConsoleEnabled(enableDebugLog);
        TXLiveBase.getInstance().setLicence(context, url, key);
    }

}
