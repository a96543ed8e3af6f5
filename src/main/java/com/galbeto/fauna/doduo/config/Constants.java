/*
 * Keeps the app's fixed values: server urls and hosts, broadcast actions and their permission,
 * push channel names, image url suffixes, directory names, page and extra keys, and request and
 * result codes. Most are static finals set during class initialization. The many small static
 * methods each return a field or a literal, and several names share one value, so editing a
 * literal inside a method leaves a field with the same text unchanged. Addresses pass through
 * server() and serverHost(), which read the property held in SERVER.
 */
package com.galbeto.fauna.doduo.config;

import android.app.Activity;
import android.util.DisplayMetrics;

import java.io.File;
import java.net.URI;

/**
 * App-wide constants. Kotlin reads the static fields ({@code Constants.x}) and static methods
 * ({@code Constants.getX()}, {@code Constants.x()}); Java also reaches the static getters through
 * {@link #INSTANCE}, {@link #Companion}, {@link #companion}, {@link #config} and {@link #imageConfig}.
 * <p>
 * Server addresses: when the system property {@code doduo.server} (e.g. {@code http://127.0.0.1:38080})
 * is set, it replaces the scheme, host and port of every address below once, when this class loads;
 * paths are kept. Host-only constants get its host.
 */
public class Constants {

    /**
     * All five names refer to one instance that holds no state, and a static member reached
     * through it is the same as one reached through the class. It is built before SERVER is read,
     * which does no harm because the constructor reads no static field.
     */
    public static final Constants INSTANCE = new Constants(), Companion = INSTANCE, companion = INSTANCE,
            config = INSTANCE, imageConfig = INSTANCE;

    /**
     * Static fields initialize in the order written, so SERVER must stay above every field that
     * calls server() or serverHost(). Moved below them, it would still be null there and every
     * address would keep its default.
     */
    private static final String SERVER = System.getProperty("doduo.server");

    /** url with scheme, host and port taken from doduo.server; a url without scheme gets none. */
    public static String server(String url) {
        // With the property unset or empty, the url comes back unchanged.
        if (SERVER == null || SERVER.isEmpty()) return url;
        int scheme = url.indexOf("://");
        // When url has a scheme, SERVER replaces everything before the path. Without one, SERVER's
        // own scheme is dropped so the result also has none; the + 3 skips the "://" separator.
        String target = scheme < 0 ? SERVER.substring(SERVER.indexOf("://") + 3) : SERVER;
        // path is the first slash after the host; if there is none, the result is target alone.
        // For example, devServiceAddress has no "://", so its first slash ends host[:port], and
        // SERVER's host[:port] is placed in front of the unchanged path.
        int path = url.indexOf('/', scheme < 0 ? 0 : scheme + 3);
        return target + (path < 0 ? "" : url.substring(path));
    }

    private static String serverHost(String host) {
        // Gives only SERVER's host, dropping scheme and port, for constants that hold a bare host.
        return SERVER == null || SERVER.isEmpty() ? host : URI.create(SERVER).getHost();
    }

    // 服务器地址
    public static final String onlineHost = serverHost("www.store.example");
    /**
     * When SERVER is set, every host constant here becomes the same SERVER host; otherwise
     * onlineHost and launaHost are equal and the others differ.
     */
    public static final String testHost = serverHost("test.store.example");
    /**
     * These are bare hosts without a scheme, the same strings as onlineHost and testHost.
     */
    public static final String onlineBaseWebUrl = onlineHost;
    public static final String testBaseWebUrl = testHost;
    public static final String launaHost = serverHost("www.store.example");
    public static final String launaSecondaryHost = serverHost("launa.store.example");
    public static final String onlineServerUrl = server("https://www.store.example/fauna/");
    public static final String testServerUrl = server("https://test.store.example/fauna/");
    public static final String onlineWebServerUrl = server("https://www.store.example/fauna/");
    public static final String onlinePrimaryUrl = server("https://www.store.example/launa/");
    public static final String testPrimaryUrl = server("https://test.store.example/launa/");
    public static final String onlineLaunaUrl = server("https://www.store.example/launa/");
    public static final String devLaunaUrl = server("http://test.store.example/launa/");
    /**
     * This is the same string as devLaunaUrl, so it already carries any doduo.server rewrite.
     */
    public static final String defaultFaunaBaseUrl = devLaunaUrl;
    public static final String refreshBaseUrl = server("https://www.store.example/fauna/privacy/agreement.html");
    /** Path after the host of onlineWebServerUrl (the QR login notice page). */
    public static final String serverPath = "qrloginserver/QRCodeLoginNotice";
    /** The fauna dev address as "host[:port]/path", without scheme. */
    private static final String devServiceAddress = server("test.store.example/fauna/");

    /**
     * Returns the rewritten form without a scheme: with doduo.server set, this is SERVER's
     * host[:port] followed by the original path.
     */
    public static String defaultDevServiceAddress() { return devServiceAddress; }

    /**
     * Returns a path only, starting with a slash, to be joined to a host or base url; server()
     * does not touch it.
     */
    public static String getContractPageUrl() { return "/fauna/wallet/toContractPage/auth"; }

    /** PC browser user agents, one is picked at random. */
    public static final String[] pcUserAgent = {
            "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/120.0.0.0 Safari/537.36",
            "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_15_7) AppleWebKit/605.1.15 (KHTML, like Gecko) Version/17.0 Safari/605.1.15"
    };

    // 广播
    public static final String broadcastPermission = "com.galbeto.fauna.doduo.BROADCAST";
    /** registerReceiver(receiver, filter, receiverFlags, null): the permission senders must hold. */
    public static final String receiverFlags = broadcastPermission;
    public static final String loginAction = "com.galbeto.fauna.doduo.LOGIN";
    public static final String logoutAction = "com.galbeto.fauna.doduo.LOGOUT";
    public static final String loginSuccessAction = "com.galbeto.fauna.doduo.LOGIN_SUCCESS";
    public static final String appBroadcastAction = "com.galbeto.fauna.doduo.APP_BROADCAST";
    public static final String REGISTER_SUCCESS_ACTION = "com.galbeto.fauna.doduo.REGISTER_SUCCESS";
    public static final String WECHAT_LOGIN_RESULT_ACTION = "com.galbeto.fauna.doduo.WECHAT_LOGIN_RESULT";
    /**
     * Both names hold one string, so a receiver registered under either one gets the same
     * broadcasts.
     */
    public static final String wechatLoginAction = WECHAT_LOGIN_RESULT_ACTION;
    public static final String WECHAT_PAY_RESULT_ACTION = "com.galbeto.fauna.doduo.WECHAT_PAY_RESULT";
    public static final String WECHAT_SHARE_RESULT_ACTION = "com.galbeto.fauna.doduo.WECHAT_SHARE_RESULT";
    public static final String dingTalkShareAction = "com.galbeto.fauna.doduo.DINGTALK_SHARE_RESULT";
    public static final String downloadResultAction = "com.galbeto.fauna.doduo.WEEX_DOWNLOAD_RESULT";

    public static String getBroadcastPermission() { return broadcastPermission; }
    public static String loginAction() { return loginAction; }
    /** Sent after a login or registration; the same action the activities' login receiver listens to. */
    public static String loginStateAction() { return loginAction; }
    /**
     * These four actions exist only as literals returned by methods, with no matching field.
     */
    public static String getShareAction() { return "com.galbeto.fauna.doduo.SHARE"; }
    public static String getWeexDownloadAction() { return downloadResultAction; }
    public static String getWechatShareResultAction() { return WECHAT_SHARE_RESULT_ACTION; }
    public static String getDingtalkShareResultAction() { return dingTalkShareAction; }
    public static String umengRegisterSuccessAction() { return "com.galbeto.fauna.doduo.UMENG_REGISTER_SUCCESS"; }
    public static String umengMessageAction() { return "com.galbeto.fauna.doduo.UMENG_MESSAGE"; }
    public static String umengClickAction() { return "com.galbeto.fauna.doduo.UMENG_CLICK"; }

    /**
     * getBroadcastPermission here returns the same broadcastPermission as the outer getter.
     */
    public static class PushActions {
        public static String getBroadcastPermission() { return broadcastPermission; }
        public static String getUpdateHome() { return "com.galbeto.fauna.doduo.UPDATE_HOME"; }
    }

    // 推送通道
    public static final String umengPushType = "umeng";
    public static final String mipushType = "mipush";
    public static final String huaweiPushType = "huawei";

    public static String getUmengPushType() { return umengPushType; }
    public static String getMipushType() { return mipushType; }
    public static String getHuaweiPushType() { return huaweiPushType; }

    // 图片后缀（图片服务的缩略图参数）
    public static final String imageSuffix = "!/fw/750";
    public static final String defaultImageSuffix = "!/fw/300";
    public static final String altImageSuffix = "!/fw/500";
    public static final String shareImageSuffix = "!/fw/200";

    public static String getImageSuffix() { return imageSuffix; }
    public static String imageUrlSuffix() { return imageSuffix; }
    public static String getImageUrlSuffix() { return imageSuffix; }

    // 目录
    public static final String cacheDirName = "doduo";
    /** Inside the app's cache directory (java.io.tmpdir is the cache directory in an app process). */
    public static final String cachePath = new File(System.getProperty("java.io.tmpdir"), cacheDirName).getPath();
    /** Shared by every activity: each one fills it from its display in onCreate. */
    public static final DisplayMetrics displayMetrics = new DisplayMetrics();

    public static DisplayMetrics getDisplayMetrics() { return displayMetrics; }
    /**
     * These return their own literal rather than cacheDirName, so changing cacheDirName leaves
     * them as they are.
     */
    public static String getSqDir() { return "doduo"; }
    public static String getPictureDirName() { return "doduo"; }

    // 页面与参数名
    public static String getWebPageId() { return "webPage"; }
    public static String getJsNotificationHandlerName() { return "nativeNotification"; }
    public static String getPageFromWalletTopUp() { return "walletTopUp"; }
    /** Multipart part name prefix: the file name follows, giving a file part with that name. */
    public static String getUploadFileKeyPrefix() { return "file\"; filename=\""; }
    public static String getUploadImageKeyPrefix() { return "file\"; filename=\""; }
    public static final String shareActionKey = "shareAction";
    public static final String shareActionSingleImage = "singleImage";
    public static final String shareActionMultiImage = "multiImage";
    public static final String shareActionText = "text";
    public static final String shareActionPublish = "publish";
    /** MessageCodeVerifyActivity reads the page it came from as @Extra pageFrom. */
    public static final String fromPageKey = "pageFrom", extraFromKey = fromPageKey, verifyTypeKey = fromPageKey;
    /**
     * These are the values stored under pageFrom. Because fromPageKey, extraFromKey and
     * verifyTypeKey are one key, the source page and the verify type travel as the same extra.
     */
    public static final String fromVerifyCodeLogin = "login", verifyTypeRegister = "register";
    public static final String fromFindPassword = "findPassword";

    public static String loginPageFrom() { return fromVerifyCodeLogin; }
    public static String registerPageFrom() { return verifyTypeRegister; }

    // 选图预览（SelectPhotosLargeActivity 的参数）
    public static String getPICKED_PATHS() { return "pickedPaths"; }
    public static String getCURRENT_POSITION() { return "currentPosition"; }
    public static String getREMAINING_SELECT_COUNT() { return "remainingCount"; }
    public static String getMAX_SELECT_COUNT() { return "maxCount"; }
    /**
     * Both alias groups below return the same four keys as the upper-case getters above, so a
     * sender and a receiver may use different names. getExtraPickedImages is a separate key,
     * pickedImages.
     */
    public static String getPickedImagesKey() { return getPICKED_PATHS(); }
    public static String getCurrentPositionKey() { return getCURRENT_POSITION(); }
    public static String getRemainingCountKey() { return getREMAINING_SELECT_COUNT(); }
    public static String getMaxCountKey() { return getMAX_SELECT_COUNT(); }
    public static String getExtraPickedPaths() { return getPICKED_PATHS(); }
    public static String getExtraPosition() { return getCURRENT_POSITION(); }
    public static String getExtraRemainCount() { return getREMAINING_SELECT_COUNT(); }
    public static String getExtraMaxCount() { return getMAX_SELECT_COUNT(); }
    public static String getExtraPickedImages() { return "pickedImages"; }

    // 请求码与结果码
    public static int resultOk() { return Activity.RESULT_OK; }
    public static int getResultCodeSuccess() { return Activity.RESULT_OK; }
    public static final int loginResultCode = Activity.RESULT_OK;
    public static final int resultCodeRegisterSuccess = Activity.RESULT_OK, resultCodeRegisterComplete = Activity.RESULT_OK;
    public static final int resultCodePasswordReset = Activity.RESULT_OK, resultCodeFindPasswordDone = Activity.RESULT_OK;
    /** The verify page was left without a result: the image code was used, so a new one is needed. */
    public static final int resultCodeRefreshVerifyCode = Activity.RESULT_CANCELED;
    public static final int requestCodeMessageCodeVerify = 301, messageCodeVerifyRequestCode = 301;
    public static final int REGISTER_TO_MAIN_REQUEST_CODE = 302;
    public static final int requestCode = 401;
    public static final int shareRequestCode = 402;
    public static final int scanRequestCode = 403;
    public static final int goodsGalleryRequestCode = 404;
    public static final int REQUEST_CODE_PICK_VIDEO = 405, pickVideoRequestCode = 405;
    /**
     * 104 lies inside the wallet block's 101 to 105 range, and its three getters below return this
     * field.
     */
    public static final int selectPhotosRequestCode = 104;

    /**
     * These continue the 401 to 405 numbering up to 411 with no repeats; 406 and 407 are named as
     * result codes but sit in the same range.
     */
    public static int getAddCartResultCode() { return 406; }
    public static int getBuyNowResultCode() { return 407; }
    public static int getRequestCodePhoto() { return 408; }
    public static int getRequestCodeWeex() { return 409; }
    public static int getFinishRequestCode() { return 410; }
    public static int getFinishWithResultRequestCode() { return 411; }

    // 钱包：添加银行卡的各步用同一个请求码，结果沿各步返回到银行卡列表
    public static int getAddCardRequestCode() { return 101; }
    public static int getRequestCodeBankCard() { return 101; }
    public static int getVerifyInfoRequestCode() { return 101; }
    /**
     * As with 101 above, there are two names for 102 and two for 103.
     */
    public static int getBankCardRequestCode() { return 102; }
    public static int getSelectBankRequestCode() { return 102; }
    public static int getChooseRegionRequestCode() { return 103; }
    public static int getSelectRegionRequestCode() { return 103; }
    public static int getSelectPhotosRequestCode() { return selectPhotosRequestCode; }
    public static int getPickPhotoRequestCode() { return selectPhotosRequestCode; }
    public static int getRequestCodeSelectPhoto() { return selectPhotosRequestCode; }
    public static int getWalletRequestCode() { return 105; }
    /**
     * 201 has three names. Values 201 to 205 never equal RESULT_OK or RESULT_CANCELED, so they
     * cannot be mistaken for them.
     */
    public static int getBackResultCode() { return 201; }
    public static int getAddCardResultCode() { return 201; }
    public static int getResultCodeBankCardChanged() { return 201; }
    public static int getCloseResultCode() { return 202; }
    public static int getPayFinishResultCode() { return 203; }
    public static int getTopUpSuccessResultCode() { return 204; }
    public static int getWalletResultCode() { return 205; }
}
