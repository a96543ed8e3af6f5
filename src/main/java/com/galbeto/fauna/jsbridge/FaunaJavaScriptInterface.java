/*
 * Declares the native operations that front-end JavaScript can call on the host app. They cover
 * page title, URL and closing; session, device, version, system and user queries; login and
 * scanning; navigation to native screens; toasts, logging, sharing, calling, camera and shake; and
 * order-settlement pages. Only the contract is declared here, so each implementation decides how
 * every call is carried out.
 */
package com.galbeto.fauna.jsbridge;

/**
 * 供给前端JS的接口类
 */

public interface FaunaJavaScriptInterface {
    /**
     * 设置当前页面标题
     *
     * @param title                    标题
     */
    void setTitle(final String title);

    /**
     * 更改当前页面的URL
     *
     * @param url                      URL
     * @param type                     类型
     */
    void changeUrl(String url, String type);

    /**
     * 退出当前页面
     */
    void finishCurrentView();

    /**
     * 返回手机SessionID
     *
     * @return 手机SessionID
     */
    String getSessionId();

    /**
     * Overload of getSessionId that takes a type string. How the type selects a session is left to
     * the implementation.
     */
    String getSessionId(String type);

    /**
     * 返回手机设备号
     *
     * @return 手机设备号
     */
    String getDeviceId();

    /**
     * 返回APP的当前版本号
     *
     * @return APP的当前版本号
     */
    String getVersion();

    /**
     * 返回客户端JPush reg_id信息
     *
     * @return String客户端reg_id
     */
    String getJPushRegId();

    /**
     * 返回Native的一些信息，JSON格式
     *
     * @return Native的一些信息，JSON格式
     */
    String getNativeInfo();

    /**
     * 返回当前系统的名称
     *
     * @return 当前系统的名称
     */
    String getSystem();

    /**
     * Declared alongside getSystem. The interface does not define how the two results differ.
     */
    String getSystemName();

    /**
     * 返回当前登陆用户的id
     *
     * @return 当前登陆用户的id
     */
    int getUserId();

    /**
     * 返回当前用户的类型
     *
     * @return 用户类型
     */
    String getUserType();

    /**
     * 返回当前是否已登录
     */
    boolean isLogin();

    /**
     * 跳转到登录界面/登录动作
     */
    void login();

    /**
     * 隐藏刷新项
     */
    void hideRefreshItem();

    /**
     * 扫码功能
     */
    void scan();

    /**
     * 获取当前选择的城市ID
     *
     * @return Int（cityId）
     */
    int getChooseCityId();

    void copyText(String value);

    /**
     * 获取Android系统的版本
     */
    String getOsVersion();

    void viewActivityGoodsDetail(String itemId);

    /**
     * Overload that passes an activity id along with the item id.
     */
    void viewActivityGoodsDetail(String itemId, String activityId);

    void viewGoodsDetail(String itemId);

    /**
     * Overload that passes a title along with the item id.
     */
    void viewGoodsDetail(String itemId, String title);

    void scrollToTop();

    void log(String logStr);

    void showToast(String str);

    /**
     * Takes an untyped Object, so an implementation has to check the runtime type of whatever the
     * page passes.
     */
    void postData(Object obj);

    void jumpToMainView();

    void jumpToCredit();

    void jumpToMap();

    void jumpToCoupon();

    void jumpToPersonalCenter();

    void jumpToMyOrderList();

    void jumpToOfficialWebsite();

    void jumpToGgl();

    void jumpToSearch(String keyword);

    void jumpToOrderComplete(String orderContinueUrl);

    /**
     * Despite the parameter name, the gallery data arrives as one String, so any list structure
     * must be carried inside that string.
     */
    void jumpToGallery(String arrayList);

    void jumpToStoreDetail(String extra);

    void jumpToTopicDetail(String extra);

    void jumpToActivity(String activityName,String activityJson);

    void jumpToAnnualFeeResult(String result);

    /**
     * Has the same parameters as jumpToActivity: an activity name plus a JSON-named string.
     */
    void jumpToAnywhere(String activityName,String activityJson);

    void jumpToSpuDetail(String extra);

    /**
     * Overload that adds a gender string to the extra data.
     */
    void jumpToSpuDetail(String extra, String gender);

    void setScreenOrientation(String extra);

    void startShake();

    void stopShake();

    void call(String extra);

    void share(String extra, final String title, final String content, final String image);

    /**
     * 根据类型打开相机
     * @param str 类型
     */
    void openCameraByType(String str);

    //结算完成之后的页面
    void balanceActivityOrder(String orderId);

    /**
     * Variant of balanceActivityOrder that also passes a prepay value.
     */
    void balanceActivityOrder(String orderId,String prepay);

    void balanceBulkOrder(String orderId, String bulkId);
    /**
     * Variant of balanceBulkOrder that also passes a prepay value.
     */
    void balanceBulkOrder(String orderId, String bulkId,String prepay);

    void showDialogAndClose(String string);

    void showDialogJumpToPC(String data);
}
