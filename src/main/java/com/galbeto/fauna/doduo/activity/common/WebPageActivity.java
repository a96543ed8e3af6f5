/*
 * Hosts a WebView page for the app, loading either a URL or an HTML string and linking it to
 * native code through a JavaScript interface registered as "Fauna" and a message bridge.
 * onFirstFocus sets up the WebView, builds the extra request headers and syncs cookies before the
 * first load. After that, FaunaWebViewClient routes navigations and bridge URLs and captures
 * cookies, while JavaScriptInterface methods called from page script read session and device data
 * or open shares, dialogs and other screens. Whether a host is trusted, as decided by
 * isTrustedUrl, controls JavaScript, the headers sent, the cookies injected and whether session
 * ids reach script. Login, logout and the refresh button all repeat the same three steps in order:
 * cookie sync, header build, then reload.
 */
package com.galbeto.fauna.doduo.activity.common;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.MimeTypeMap;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebBackForwardList;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import cmb.pb.util.CMBKeyboardFunc;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.galbeto.fauna.annotation.Extra;
import com.galbeto.fauna.dingtalk.DingTalkHelper;
import com.galbeto.fauna.doduo.R;
import com.galbeto.fauna.doduo.activity.WeexActivity;
import com.galbeto.fauna.doduo.activity.login.ChooseLoginTypeActivity;
import com.galbeto.fauna.doduo.api.base.Net;
import com.galbeto.fauna.doduo.api.entity.UserInfo;
import com.galbeto.fauna.doduo.api.entity.WebViewJSParam;
import com.galbeto.fauna.doduo.base.BaseActivity;
import com.galbeto.fauna.doduo.config.BuildInfo;
import com.galbeto.fauna.doduo.config.Constants;
import com.galbeto.fauna.doduo.config.SharedPreferencesManager;
import com.galbeto.fauna.doduo.databinding.WebLoadingLayoutBinding;
import com.galbeto.fauna.doduo.databinding.WebPageActivityBinding;
import com.galbeto.fauna.doduo.util.ActivityUtilKt;
import com.galbeto.fauna.doduo.util.DoduoCommonUtil;
import com.galbeto.fauna.doduo.util.ULog;
import com.galbeto.fauna.doduo.widget.SharePopWindow;
import com.galbeto.fauna.jsbridge.BridgeUtil;
import com.galbeto.fauna.jsbridge.FaunaJavaScriptInterface;
import com.galbeto.fauna.mvvmtool.command.ReplyCommand;
import com.galbeto.fauna.util.MsgUtil;
import com.galbeto.fauna.widget.Html5FilePicker;
import com.galbeto.flora.library.wechat.WeChatHelper;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Cookie;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class WebPageActivity extends BaseActivity {

    /**
     * Page to load. onFirstFocus URL-decodes it in place, and isTrustedUrl falls back to its host
     * when called with an empty argument, so it also decides trust for the headers and WebView
     * settings.
     */
    @Extra
    String webUrl;

    /**
     * HTML content, loaded only when webUrl is empty, with basePayUrl as its base URL.
     */
    @Extra
    String webHtml;

    @Extra
    String basePayUrl;

    /**
     * Toolbar title shown until a page finishes loading; when it is empty the app name is used
     * instead.
     */
    @Extra
    String titleStr;

    @Extra
    Long id;

    @Extra
    Boolean isInsure;

    @Extra
    Long orderId;

    @Extra
    Long partsOrderId;

    /**
     * Caller tag compared against fixed activity names: "PreparePayActivity" changes back
     * handling, and "EaseChatActivitiewMsg" stops page titles from replacing the toolbar title.
     */
    @Extra
    String from;

    /**
     * Read as a primitive in onFirstFocus to decide whether the toolbar's right-hand refresh
     * button is shown.
     */
    @Extra
    Boolean doNotShowRefresh;

    private WebPageActivityBinding binding;

    private WebLoadingLayoutBinding loadingBinding;

    /**
     * Frame animation taken from the loading layout's background in onFirstFocus and handed to the
     * chrome client.
     */
    private AnimationDrawable loadingAnimation;
    /**
     * Kept so the back key can first leave full-screen video through exitFullScreenIfShowing
     * before navigating back.
     */
    private FaunaWebChromeClient webChromeClient;
    /**
     * Created by showPayResultDialog and dismissed by jumpHandler once the delayed message
     * arrives.
     */
    private AlertDialog waitingDialog;

    private boolean coinTopUp;

    /**
     * 分享
     */
    private BroadcastReceiver wechatShareReceiver;
    private BroadcastReceiver dingtalkShareReceiver;
    private SharePopWindow sharePopWindow;

    /**
     * 单个文件选择的回调
     */
    private ValueCallback<Uri> filePathCallback;
    /**
     * 多个文件选择的回调
     */
    private ValueCallback<Uri[]> filePathCallbackArray;
    /**
     * Html5文件选择器
     */
    private Html5FilePicker filePicker;

    /**
     * Extra headers sent with loads of trusted URLs. buildHeaders fills it in place, so keys it
     * does not write again keep their earlier values.
     */
    private Map<String, String> headerMap = new HashMap<>();

    /**
     * Set in onPageStarted and read by the session-id methods of JavaScriptInterface, which
     * WebView calls on a thread other than the UI thread, hence volatile.
     */
    private volatile String currentPageUrl;

    private String sourceLabel;
    private String sourceName;

    private String sourceTitle;

    /**
     * Back handling shared by the toolbar's left button and the back key: a page opened from
     * PreparePayActivity returns RESULT_CANCELED at once, otherwise the WebView steps back through
     * its history and the activity finishes only when there is no history left.
     */
    private void handleBack() {
        if (TextUtils.equals("PreparePayActivity", from)) {
            setResult(RESULT_CANCELED);
            finish();
        } else {
            if (binding.webContent.canGoBack()) {
                WebBackForwardList backForwardList = binding.webContent.copyBackForwardList();
                backForwardList.getSize();
                binding.webContent.goBack();   // 后退
            } else {
                ActivityUtilKt.finishActivity(this, true);
            }
        }
    }

    /**
     * Opens the share popup. The two receivers are created once and registered each time the popup
     * opens, and they stay registered until onDestroy removes them.
     */
    private void showShareDialog(String shareUrl, String shareTitle, String shareContent, String sharePhotoUrl) {
        initWechatReceiver();
        initDingtalkReceiver();

        IntentFilter wechatShareIntentFilter = new IntentFilter();
        wechatShareIntentFilter.addAction(Constants.INSTANCE.getWechatShareResultAction());
        registerLocalReceiver(wechatShareReceiver, wechatShareIntentFilter);

        IntentFilter dingtalkShareIntentFilter = new IntentFilter();
        dingtalkShareIntentFilter.addAction(Constants.INSTANCE.getDingtalkShareResultAction());
        registerLocalReceiver(dingtalkShareReceiver, dingtalkShareIntentFilter);

        // The keys label the popup items, and each command runs one share method with the same
        // four values.
        Map<String, ReplyCommand<?>> itemCommands = new HashMap<>();
        ReplyCommand shareToFriendCommand = new ReplyCommand(() -> shareToWechatFriend(shareUrl, shareTitle, shareContent, sharePhotoUrl));
        ReplyCommand shareToMomentCommand = new ReplyCommand(() -> shareToWechatMoment(shareUrl, shareTitle, shareContent, sharePhotoUrl));
        ReplyCommand shareToDingtalkCommand = new ReplyCommand(() -> shareToDingtalk(shareUrl, shareTitle, shareContent, sharePhotoUrl));
        itemCommands.put("wechat_friend", shareToFriendCommand);
        itemCommands.put("wechat_moment", shareToMomentCommand);
        itemCommands.put("dingtalk", shareToDingtalkCommand);
        // Any popup already on screen is dismissed before the field is replaced, so the old window
        // is not left orphaned.
        if (sharePopWindow != null) {
            sharePopWindow.dismiss();
        }
        sharePopWindow = new SharePopWindow(this, itemCommands);
        sharePopWindow.showAtLocation((View) findViewById(R.id.container), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * Returns a MIME type for a resource URL, using fixed answers for script, font and SVG
     * extensions and MimeTypeMap for the rest, which may yield null.
     */
    private String getMimeType(String url){
        String type = null;
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        if(extension != null){
            switch (extension){
                case "js":
                    return "text/javascript";
                case "woff":
                    return "application/font-woff";
                case "woff2":
                    return "application/font-woff2";
                case "ttf":
                    return "application/x-font-ttf";
                case "eot":
                    return "application/vnd.ms-fontobject";
                case "svg":
                    return "image/svg+xml";
            }
            MimeTypeMap mime= MimeTypeMap.getSingleton();
            type = mime.getMimeTypeFromExtension(extension);
        }
        return type;
    }

    /**
     * Fetches .jpg resources itself with OkHttp and wraps them as a WebResourceResponse; returning
     * null tells the caller that no response was produced.
     */
    private WebResourceResponse loadImageResponse(String url){
        // Any URL without ".jpg" anywhere in it, for example a ".png", is left alone and gets
        // null.
        if(!url.contains(".jpg")){
            return null;
        }
       try {
           // The request runs synchronously on the calling thread, with a fixed referer header.
           Response response = new OkHttpClient().newCall(new Request.Builder().url(url.trim()).addHeader("referer","https://www.company.example").build()).execute();
           // The encoding comes from the response's content-encoding header, and "utf-8" is used
           // when that header is absent.
           return new WebResourceResponse(getMimeType(url), response.header("content-encoding","utf-8"), response.body().byteStream());
       }catch (Exception e){
           // A network or body failure also yields null, so the caller gets no response for that
           // resource.
           return null;
       }
    }

    /**
     * Hands one picked file, or null for a cancel, to whichever file chooser callbacks are
     * pending, then clears each one so a later pick cannot call it a second time.
     */
    private void deliverFileResult(Uri uri) {
        // The multi-file callback gets a one-element array for a pick and null for a cancel.
        if (filePathCallbackArray != null) {
            if (uri != null) {
                filePathCallbackArray.onReceiveValue(new Uri[]{uri});
            } else {
                filePathCallbackArray.onReceiveValue(null);
            }
            filePathCallbackArray = null;
        }
        if (filePathCallback != null) {
            filePathCallback.onReceiveValue(uri);
            filePathCallback = null;
        }
    }

    /**
     * Builds the receiver for DingTalk share results; the WeChat receiver below has the same logic
     * apart from the platform name and the extra key.
     */
    private void initDingtalkReceiver() {
        if (dingtalkShareReceiver == null) {
            dingtalkShareReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    WebViewJSParam webViewJSParam = new WebViewJSParam();
                    webViewJSParam.notiName = "shareResult";
                    Map<String, Object> ext = new HashMap<>();
                    ext.put("platform", "dingtalk");
                    if (intent != null) {
                        // -100 is the default used when the extra is missing. A missing extra, any
                        // nonzero value and a null intent all report "fail", and only 0 reports
                        // "success".
                        int shareResult = intent.getIntExtra("dingtalkShareResult", -100);
                        if (shareResult != -100) {
                            if (shareResult == 0) {
                                ext.put("result", "success");
                            } else {
                                ext.put("result", "fail");
                            }
                        } else {
                            ext.put("result", "fail");
                        }
                    } else {
                        ext.put("result", "fail");
                    }
                    webViewJSParam.ext = ext;
                    // Sends the result to the page as a "shareResult" notification, serialized
                    // with Gson, through the bridge handler; the callback only logs what was sent.
                    binding.webContent.callHandler(Constants.INSTANCE.getJsNotificationHandlerName(), new Gson().toJson(webViewJSParam),
                            data -> ULog.Companion.info(new Gson().toJson(webViewJSParam)));
                }
            };
        }
    }

    /**
     * Fills headerMap with device, OS, city, location and app-version headers, plus a cookie
     * header whose source depends on whether webUrl is trusted.
     */
    private void buildHeaders() {
        String deviceId = DoduoCommonUtil.getInstance().getOaidOrImei();
        // Example value: "Android|<brand>|<model>|<release>", built the same way as getOsVersion
        // in the JavaScript interface.
        String osVersion = "Android|" + Build.BRAND + "|" + Build.MODEL + "|" + Build.VERSION.RELEASE;
        String cityStation = SharedPreferencesManager.requireInstance().getChooseCityId();
        // City, district and street from preferences, joined as "<city>市,<district>,<street>".
        String locationSite = SharedPreferencesManager.requireInstance().getCity() + "市," + SharedPreferencesManager.requireInstance().getDistrict() + "," + SharedPreferencesManager.requireInstance().getStreet();
        // The device id is written only when it is available, so a null id leaves any earlier
        // value in place.
        if (deviceId != null) {
            headerMap.put("deviceId", deviceId);
        }
        headerMap.put("osVersion", osVersion);
        headerMap.put("cityStation", cityStation);
        headerMap.put("locationSite", locationSite);
        headerMap.put("appVersion", DoduoCommonUtil.getInstance().getAndroidVersionName());

        // Passing null makes isTrustedUrl check the host of webUrl.
        if (isTrustedUrl(null)) {//信任URL，直接从共享会话中获取cookies
            String halName;
            // The cookie store is picked by the current app name: "fauna" when that name is
            // "sqdd", otherwise "launa". syncCookies picks by host instead.
            if (TextUtils.equals(SharedPreferencesManager.requireInstance().getCurrentAppName(), "sqdd")) {
                halName = "fauna";
            } else {
                halName = "launa";
            }
            List<Cookie> cookies = Net.Companion.getCookies(halName);
            if (cookies != null) {
                // Cookies are joined with "; ", and each one carries its own domain and path. For
                // example, a=1 and b=2 on host h with path / give "a=1;domain=h;path=/;
                // b=2;domain=h;path=/".
                StringBuilder builder = new StringBuilder();
                for (Cookie cookie : cookies) {
                    if (builder.length() > 0) {
                        builder.append("; ");
                    }
                    builder.append(String.format(cookie.name() + "=%s", cookie.value()));
                    builder.append(String.format(";domain=%s", cookie.domain()));
                    builder.append(String.format(";path=%s", cookie.path()));
                }
                headerMap.put("cookie", builder.toString());
            }
        } else {//不信任URL，使用该URL自己保存的cookies
            // For an untrusted page only the cookies that onPageFinished saved for webUrl are
            // sent, and an empty string leaves any earlier cookie header unchanged.
            String cookie = Net.Companion.getCookieString(webUrl);
            if (!TextUtils.isEmpty(cookie)) {
                ULog.Companion.info("CookieManager.initHeaderMap: cookie set");
                headerMap.put("cookie", cookie);
            }
        }
    }

    /**
     * Configures the WebView before the first load; it is called from onFirstFocus ahead of any
     * loadUrl.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void configureWebSettings() {
        WebSettings settings = binding.webContent.getSettings();
        // JavaScript is turned on only when webUrl is trusted; otherwise the WebView keeps its
        // default setting.
        if (isTrustedUrl(null)) {
            settings.setJavaScriptEnabled(true); // 启用JS
        }
        settings.setLoadsImagesAutomatically(true);
        settings.setDomStorageEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setLoadWithOverviewMode(true);
        settings.setAllowFileAccess(true);
        settings.setAppCacheEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setUseWideViewPort(true);
        // Appends an app tag with the version name to the system user agent so pages can tell they
        // are inside this app.
        settings.setUserAgentString(settings.getUserAgentString() + " sqmall/" + BuildInfo.INSTANCE.getVersionName());
        settings.setPluginState(WebSettings.PluginState.ON);
        // A zoom of 100 keeps page text at the same size whatever font scale the system uses.
        settings.setTextZoom(100);
        //关闭密码保存提醒
        settings.setSavePassword(false);
    }

    /**
     * Same logic as initDingtalkReceiver, but it reads "wechatShareResult" and reports the
     * platform as "wechat".
     */
    private void initWechatReceiver() {
        if (wechatShareReceiver == null) {
            wechatShareReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    WebViewJSParam webViewJSParam = new WebViewJSParam();
                    webViewJSParam.notiName = "shareResult";
                    Map<String, Object> ext = new HashMap<>();
                    ext.put("platform", "wechat");
                    if (intent != null) {
                        int shareResult = intent.getIntExtra("wechatShareResult", -100);
                        if (shareResult != -100) {
                            if (shareResult == 0) {
                                ext.put("result", "success");
                            } else {
                                ext.put("result", "fail");
                            }
                        } else {
                            ext.put("result", "fail");
                        }
                    } else {
                        ext.put("result", "fail");
                    }
                    webViewJSParam.ext = ext;
                    binding.webContent.callHandler(Constants.INSTANCE.getJsNotificationHandlerName(), new Gson().toJson(webViewJSParam),
                            data -> ULog.Companion.info(new Gson().toJson(webViewJSParam)));
                }
            };
        }
    }

    /**
     * A URL is trusted when its host matches the server host or the base web url, ignoring case.
     * An empty argument falls back to webUrl.
     */
    private boolean isTrustedUrl(String targetUrl) {
        String urlHost = null;
        if (!TextUtils.isEmpty(targetUrl)) {
            Uri uri = Uri.parse(targetUrl);
            urlHost = uri.getHost();
        } else if (!TextUtils.isEmpty(webUrl)) {
            Uri uri = Uri.parse(webUrl);
            urlHost = uri.getHost();
        }
        // A null host also counts as trusted. That covers both URLs being empty and URLs with no
        // host part, so the page loaded from webHtml alone passes.
        return (urlHost == null
                || urlHost.equalsIgnoreCase(DoduoCommonUtil.getInstance().getServerHost())
                || urlHost.equalsIgnoreCase(DoduoCommonUtil.getInstance().getBaseWebUrl()));
    }

    /**
     * Called by the chrome client when video enters or leaves full screen.
     */
    private void setFullScreen(boolean fullScreen) {
        // The mask is only FLAG_FULLSCREEN, so for false the value is masked to zero. The
        // full-screen bit is cleared, and FLAG_FORCE_NOT_FULLSCREEN itself is never set.
        getWindow().setFlags(
                fullScreen ? WindowManager.LayoutParams.FLAG_FULLSCREEN : WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
        );
    }

    /**
     * Routes navigations and bridge URLs, injects the bridge script with its queued startup
     * messages after each page finishes loading, and carries cookies from untrusted pages over
     * into the Net cookie store.
     */
    private class FaunaWebViewClient extends WebViewClient {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Recorded before anything else so that script on the new page is checked against its
            // own host.
            currentPageUrl = url;
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // When the caller is not "EaseChatActivitiewMsg", the document title replaces the
            // toolbar title.
            if (TextUtils.isEmpty(from) || !TextUtils.equals("EaseChatActivitiewMsg", from)) {
                if (!TextUtils.isEmpty(view.getTitle()) && !view.getTitle().startsWith("http") && view.getTitle().length() < 10) {
                    getToolBar().setTitle(view.getTitle());
                } else {
                    getToolBar().setTitle(getResources().getString(R.string.app_name));
                }
            }

            // The bridge script is injected again on every finished page, because a new document
            // loses the previous one's script.
            if (binding.webContent != null && binding.webContent.bridgeJsFile != null) {
                BridgeUtil.loadLocalJs(view, binding.webContent.bridgeJsFile);
            }

            // Messages queued before the bridge existed are sent once, and the list is then set to
            // null so later page loads do not send them again.
            if (binding.webContent != null && binding.webContent.startupMessages != null) {
                for (com.galbeto.fauna.jsbridge.Message m : binding.webContent.startupMessages) {
                    binding.webContent.dispatchMessage(m);
                }
                binding.webContent.startupMessages = null;
            }

            // Cookies the WebView received for webUrl are copied into the Net store, and
            // buildHeaders reads them back for the next untrusted load.
            if (!isTrustedUrl(webUrl)) {
                String cookie = CookieManager.getInstance().getCookie(webUrl);
                if (!TextUtils.isEmpty(cookie)) {
                    ULog.Companion.info("CookieManager.addCookie: cookie saved");
                    Net.Companion.addCookie(webUrl, cookie);
                }
            }
        }

        /**
         * Every certificate error cancels the request, so a page with an invalid certificate does
         * not load.
         */
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            handler.cancel();
        }

        /**
         * 重要！！！
         * shouldOverrideUrlLoading
         * 处理页面跳转，页面回调等
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            ULog.Companion.errorWithTag("url=======" + url);

            // The CMBKeyboardFunc helper gets the first chance at the URL; when it handles it,
            // nothing else runs.
            CMBKeyboardFunc kbFunc = new CMBKeyboardFunc(WebPageActivity.this);
            if (kbFunc.HandleUrlCall(binding.webContent, url))
            {
                return true;
            } else {
                // The raw URL is kept for loading so its percent-encoding survives, while the
                // decoded copy is used only for the prefix checks.
                String rawUrl = url;
                try {
                    // If decoding fails, url keeps its raw value and the checks run on that.
                    url = URLDecoder.decode(url, "UTF-8");
                } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                    e.printStackTrace();
                }
                Uri uri = Uri.parse(url);
                if (url.startsWith("yy://return/")) {
                    binding.webContent.handleReturnData(url);
                } else if (url.startsWith("yy://")) {
                    binding.webContent.flushMessageQueue();
                } else {
                    // Only http and https URLs are loaded here, which keeps navigations inside
                    // this WebView.
                    if (url.startsWith("http://") || url.startsWith("https://")) {
                        // The extra headers, cookie included, go only to trusted hosts; any other
                        // host gets a plain load.
                        if (isTrustedUrl(rawUrl)) {
                            binding.webContent.loadUrl(rawUrl, headerMap);
                        } else {
                            binding.webContent.loadUrl(rawUrl);
                        }
                    } else {
                        // Any other scheme (tel:, intent: and so on) returns false, so the WebView
                        // decides what to do with it.
                        return false;
                    }
                }
                return true;
            }
        }
    }

    /**
     * When WeChat is installed, the page is first told that a share is starting. The share call
     * runs either way, and the popup that launched this command is then dismissed.
     */
    private void shareToWechatFriend(final String shareUrl, final String shareTitle, final String shareContent, final String sharePhotoUrl) throws Throwable {

        if (WeChatHelper.isWeChatInstalled()) {
            WebViewJSParam webViewJSParam = new WebViewJSParam();
            webViewJSParam.notiName = "jumpToShare";
            Map<String, Object> ext = new HashMap<>();
            ext.put("platform", "wechat");
            webViewJSParam.ext = ext;
            binding.webContent.callHandler(Constants.INSTANCE.getJsNotificationHandlerName(), new Gson().toJson(webViewJSParam),
                    data -> ULog.Companion.info(new Gson().toJson(webViewJSParam)));
        }

        // The last argument, 0, is the only difference from shareToWechatMoment, which passes 1.
        DoduoCommonUtil.getInstance().share(context, shareUrl, shareTitle, shareContent, sharePhotoUrl, 0);
        sharePopWindow.dismiss();
    }

    private void shareToWechatMoment(final String shareUrl, final String shareTitle, final String shareContent, final String sharePhotoUrl) throws Throwable {
        if (WeChatHelper.isWeChatInstalled()) {
            WebViewJSParam webViewJSParam = new WebViewJSParam();
            webViewJSParam.notiName = "jumpToShare";
            Map<String, Object> ext = new HashMap<>();
            ext.put("platform", "wechat");
            webViewJSParam.ext = ext;
            binding.webContent.callHandler(Constants.INSTANCE.getJsNotificationHandlerName(), new Gson().toJson(webViewJSParam),
                    data -> ULog.Companion.info(new Gson().toJson(webViewJSParam)));
        }

        DoduoCommonUtil.getInstance().share(context, shareUrl, shareTitle, shareContent, sharePhotoUrl, 1);
        sharePopWindow.dismiss();
    }

    /**
     * Follows the same steps as the WeChat methods, but checks for DingTalk and uses shareByType
     * with the "dingtalk" type.
     */
    private void shareToDingtalk(final String shareUrl, final String shareTitle, final String shareContent, final String sharePhotoUrl) throws Throwable {
        if (DingTalkHelper.isDingTalkInstalled()) {
            WebViewJSParam webViewJSParam = new WebViewJSParam();
            webViewJSParam.notiName = "jumpToShare";
            Map<String, Object> ext = new HashMap<>();
            ext.put("platform", "dingtalk");
            webViewJSParam.ext = ext;
            binding.webContent.callHandler(Constants.INSTANCE.getJsNotificationHandlerName(), new Gson().toJson(webViewJSParam),
                    data -> ULog.Companion.info(new Gson().toJson(webViewJSParam)));
        }

        DoduoCommonUtil.getInstance().shareByType(context, shareUrl, shareTitle, shareContent, sharePhotoUrl, -1, "dingtalk");
        sharePopWindow.dismiss();
    }

    /**
     * Runs when the picker dialog is dismissed and releases any pending file callbacks with null.
     */
    private void cancelFileChooser() {
        deliverFileResult(null);
    }

    /**
     * Shows a spinner dialog that cannot be cancelled, and posts jumpTo to jumpHandler 3000 ms
     * later, which then sets the result, may open the wallet page, and dismisses the dialog.
     */
    private void showPayResultDialog(String jumpTo) {
        waitingDialog = new AlertDialog.Builder(context).create();
        View view = View.inflate(context, R.layout.pay_result_waiting_layout, null);
        ImageView img = (ImageView) view.findViewById(R.id.img);
        Animation rotateAnimation = AnimationUtils.loadAnimation(context, R.anim.rotate_center_anim);
        LinearInterpolator lin = new LinearInterpolator();
        rotateAnimation.setInterpolator(lin);
        Timer timer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            }
        };
        timer.schedule(task, 3000);
        waitingDialog.setCancelable(false);
        waitingDialog.setView(view);
        waitingDialog.show();

        // what = 0 is the only case jumpHandler acts on besides the empty-jumpTo branch.
        Message message = new Message();
        message.what = 0;

        Bundle data = new Bundle();
        data.putString("jumpTo", jumpTo);
        message.setData(data);
        // The 3000 ms delay is how long the spinner stays up before jumpHandler runs.
        jumpHandler.sendMessageDelayed(message, 3000);
        img.startAnimation(rotateAnimation);
    }

    /**
     * Replaces the WebView's cookies with those from the Net store for trusted URLs, so the first
     * load already carries the native session. Untrusted URLs leave the WebView cookies untouched.
     */
    private void syncCookies(Context ctx, String url) {
        if (!isTrustedUrl(url)) {
            return;
        }

        try {
            CookieSyncManager.createInstance(ctx);
            CookieManager cookieManager = CookieManager.getInstance();
            // All existing WebView cookies are removed first, so cookies from a previous session
            // do not remain next to the new ones.
            cookieManager.removeAllCookie();
            cookieManager.setAcceptThirdPartyCookies(binding.webContent, true);
            String urlHost = null;
            if (!TextUtils.isEmpty(url)) {
                Uri uri = Uri.parse(url);
                urlHost = uri.getHost();
            }

            String halName;
            // The store is picked by host: "launa" only when the host equals the base web url, and
            // "fauna" for anything else, including an empty host.
            if (TextUtils.isEmpty(urlHost) || !DoduoCommonUtil.getInstance().getBaseWebUrl().equalsIgnoreCase(urlHost)) {
                halName = "fauna";
            } else {
                halName = "launa";
            }
            List<Cookie> cookies = Net.Companion.getCookies(halName);
            if (cookies != null) {
                // Each cookie is set with its own call, because setCookie takes a single cookie
                // string, with its domain and path attached.
                for (Cookie cookie : cookies) {
                    StringBuilder builder = new StringBuilder();
                    builder.append(String.format(cookie.name() + "=%s", cookie.value()));
                    builder.append(String.format(";domain=%s", cookie.domain()));
                    builder.append(String.format(";path=%s", cookie.path()));
                    cookieManager.setCookie(url, builder.toString());
                }
            }
            // Flushes the cookies to storage; any failure along the way is logged and the WebView
            // keeps whatever state it reached.
            CookieSyncManager.getInstance().sync();
        } catch (Exception e) {
            ULog.Companion.errorWithTag(e.getMessage());
        }
    }

    /**
     * Created while the activity is constructed on the main thread, so it handles messages on the
     * main looper and can touch the dialog.
     */
    private Handler jumpHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Bundle data = msg.getData();
            String jumpTo = data.getString("jumpTo");
            // Messages with no jumpTo only close the dialog; the bundle built in that branch is
            // not sent anywhere.
            if (!TextUtils.isEmpty(jumpTo)) {
                switch (msg.what) {
                    case 0:
                        setResult(RESULT_OK);
                        // Only "wallet" opens another screen, a Weex page whose pageId depends on
                        // the current app name. Other jumpTo values just set RESULT_OK and close
                        // the dialog.
                        switch (jumpTo) {
                            case "wallet":
                                Bundle b = new Bundle();
                                if (TextUtils.equals(SharedPreferencesManager.requireInstance().getCurrentAppName(), "sqdd")) {
                                    b.putString("pageId", "sqdd/manage/deposit/rechargeSuccess.weex.js");
                                } else {
                                    b.putString("pageId", "launa/manage/deposit/rechargeSuccess.weex.js");
                                }

                                ActivityUtilKt.startActivityTo(WebPageActivity.this, WeexActivity.class, b, false);
                                break;
                            default:
                                break;
                        }
                        waitingDialog.dismiss();
                        break;
                }
            } else {
                waitingDialog.dismiss();
                Bundle bundle = new Bundle();
                bundle.putString("titleStr", "订单支付成功");
                bundle.putBoolean("isBuyer", true);
            }

        }
    };

    /**
     * Resyncs cookies, rebuilds the headers, and reloads the current page so it sees the new
     * session. onLogout and the refresh button run the same three steps.
     */
    @Override
    protected void onLogin() {
        syncCookies(context, binding.webContent.getUrl());
        buildHeaders();
        binding.webContent.loadUrl(binding.webContent.getUrl(), headerMap);
    }

    /**
     * Entry for single-file uploads. A callback still waiting is first released with null, then
     * the picker opens and leaves any multi-file callback as it is.
     */
    public void openFileChooser(ValueCallback<Uri> uploadFile) {
        if (filePathCallback != null) {
            filePathCallback.onReceiveValue(null);
        }
        filePathCallback = uploadFile;
        openFilePicker(null);
    }

    /**
     * 选择文件
     */
    public void openFilePicker(ValueCallback<Uri[]> filePathCallbackArray) {
        // A null argument keeps the current multi-file callback rather than clearing it.
        if(filePathCallbackArray!=null) {
            this.filePathCallbackArray=filePathCallbackArray;
        }
        if(filePicker==null) {
            filePicker = new Html5FilePicker(this);
        }

        // Dismissing the picker hands null to any callback still waiting; callbacks already served
        // by deliverFileResult are null by then and are not called again.
        filePicker.setDismissListener(() -> cancelFileChooser());//选择对话框消失的监听

        filePicker.show();
    }

    /**
     * One-time setup once the window first has focus. Settings, headers and cookies are prepared
     * before anything is loaded, then the toolbar, bridge and clients are attached, and finally
     * webUrl or webHtml is loaded.
     */
    @Override
    protected void onFirstFocus() {
        loadingBinding.loadingAnimation.setBackgroundResource(R.drawable.web_loading_anim);
        loadingAnimation = (AnimationDrawable) loadingBinding.loadingAnimation.getBackground();
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        // Settings and headers must be ready before the first loadUrl below, because the first
        // request uses both.
        configureWebSettings();
        buildHeaders();
        // Cookies are synced only when there is a URL; the webHtml path skips this step.
        if (!TextUtils.isEmpty(webUrl)) {
            syncCookies(context, webUrl);
        }
        if (TextUtils.isEmpty(titleStr)) {
            getToolBar().setTitle(getResources().getString(R.string.app_name));
        } else {
            getToolBar().setTitle(titleStr);
        }

        if (from != null) {
            if(TextUtils.equals("RegisterActivity",from)) {
            } else if(TextUtils.equals("InstallmentApplyStepOneActivity",from)) {
            }
        }

        // Reads coinTopUp straight from the intent, but only when the page was opened from
        // PreparePayActivity.
        if (TextUtils.equals("PreparePayActivity", from)) {
            coinTopUp = getIntent().getBooleanExtra("coinTopUp", coinTopUp);
        }

        getToolBar().setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleBack();
            }
        });

        // The refresh button repeats the onLogin steps for whatever URL is showing at that moment.
        if(!doNotShowRefresh) {
            getToolBar().setRightLayoutVisibility(View.VISIBLE);
            getToolBar().setRightLayoutClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    syncCookies(context, binding.webContent.getUrl());
                    buildHeaders();
                    binding.webContent.loadUrl(binding.webContent.getUrl(), headerMap);
                }
            });
        } else {
            getToolBar().setRightLayoutVisibility(View.GONE);
        }

        binding.webContent.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        binding.webContent.requestFocus();
        binding.webContent.requestFocusFromTouch();
        // Page script reaches JavaScriptInterface as the global "Fauna".
        binding.webContent.addJavascriptInterface(new JavaScriptInterface(), "Fauna");
        binding.webContent.setWebViewClient(new FaunaWebViewClient());
        // The chrome client gets the video container, the loading views and the multi-file
        // callback value as it stands at this point.
        webChromeClient = new FaunaWebChromeClient(binding.container, binding.videoFullScreenContainer, this, loadingAnimation, loadingBinding.loadingAnimLayout, from, filePathCallbackArray);
        // Full-screen changes from the chrome client are applied through setFullScreen.
        webChromeClient.setFullScreenCallback((fullScreen) -> setFullScreen(fullScreen));
        binding.webContent.setWebChromeClient(webChromeClient);
        // webUrl is decoded in place before loading, so later trust checks and cookie lookups use
        // the decoded form; a decoding failure keeps the original.
        if (!TextUtils.isEmpty(webUrl)) {
            try {
                webUrl = URLDecoder.decode(webUrl, "UTF-8");
            } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                e.printStackTrace();
            }
            Uri uri = Uri.parse(webUrl);
            binding.webContent.loadUrl(webUrl, headerMap);
        } else if (!TextUtils.isEmpty(webHtml)) {
            // Without a URL, the HTML is loaded with basePayUrl as its base, so relative links
            // resolve against that address. When both are empty, nothing is loaded.
            binding.webContent.loadDataWithBaseURL(basePayUrl, webHtml, "text/html", "utf-8", "");
        }
        DoduoCommonUtil.getInstance().setStatusBarColor(this, null);
    }

    @Override
    protected void onLogout() {
        syncCookies(context, binding.webContent.getUrl());
        buildHeaders();
        binding.webContent.loadUrl(binding.webContent.getUrl(), headerMap);
    }

    @Override
    protected View getContentView() {
        // Every other method reaches its views through binding, so it must be assigned here;
        // loadingBinding comes from the included loading layout.
        binding = WebPageActivityBinding.inflate(inflater);
        loadingBinding = binding.webLoadingLayout;
        return binding.getRoot();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 4097、4098 为文件选择器的请求码
        if (requestCode == Constants.INSTANCE.getFinishWithResultRequestCode() && resultCode == RESULT_OK) {
            // A child that finished with the finish-with-result code passes RESULT_OK up and
            // closes this page too.
            setResult(RESULT_OK);
            finish();
        } else if (resultCode == RESULT_OK && filePicker != null
                && (requestCode == 4097
                || (requestCode == 4098))
        ) {
            // The picker turns the returned intent into a Uri, and deliverFileResult passes it to
            // the waiting WebView callback.
            filePicker.handleResult(requestCode, resultCode, data, new Html5FilePicker.MyUri() {
                @Override
                public void onUriPicked(Uri uri) {
                    deliverFileResult(uri);
                }
            });

        } else {
            // A cancelled or failed pick must still release the callback with null, then returns
            // without checking the finish code.
            if (resultCode != RESULT_OK && filePicker != null) {
                if (requestCode == 4097) {
                    deliverFileResult(null);
                    return;
                } else if (requestCode == 4098) {
                    deliverFileResult(null);
                    return;
                }
            }

            // Reached for other request codes; the finish request code closes this page whatever
            // the result code.
            if (requestCode == Constants.INSTANCE.getFinishRequestCode()) {
                finish();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) { // 表示按返回键时的操作
            // Back first leaves full-screen video when it is showing, and only otherwise navigates
            // back.
            if (webChromeClient != null && webChromeClient.exitFullScreenIfShowing()) {
                return true;
            }
            // The back key is always consumed here, so the default finish never runs.
            handleBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // The WebView is taken out of its parent before destroy, and it is destroyed only when it
        // still has a parent.
        if (binding.webContent != null) {
            ViewGroup viewGroup = (ViewGroup) binding.webContent.getParent();
            if (viewGroup != null) {
                viewGroup.removeView(binding.webContent);
                binding.webContent.removeAllViews();
                binding.webContent.destroy();
            }
        }
        super.onDestroy();

        // Receivers are unregistered after super.onDestroy and their fields cleared; each one is
        // set only if a share popup was opened.
        if (dingtalkShareReceiver != null) {
            unregisterLocalReceiver(dingtalkShareReceiver);
            dingtalkShareReceiver = null;
        }

        if (wechatShareReceiver != null) {
            unregisterLocalReceiver(wechatShareReceiver);
            wechatShareReceiver = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Methods page script calls on the "Fauna" object. WebView runs them on a background thread,
     * which is why the methods that change the UI hand their work to runOnUiThread.
     */
    public class JavaScriptInterface implements FaunaJavaScriptInterface {

        /**
         * 调用拨号
         *
         * @param mobile
         */
        @Override
        @JavascriptInterface
        public void call(String mobile) {
            // An empty number is ignored, and no dialer is started.
            if (TextUtils.isEmpty(mobile)) {
                return;
            }
            DoduoCommonUtil.getInstance().callPhone(activity, mobile);
        }

        /**
         * 复制字符串
         */
        @Override
        @JavascriptInterface
        public void copyText(String text) {
            DoduoCommonUtil.getInstance().copyToClipboard(WebPageActivity.this, text);
        }

        /**
         * 结束
         */
        @Override
        @JavascriptInterface
        public void finishCurrentView() {
            activity.finish();
        }

        /**
         * 获取选中城市ID
         *
         * @return 城市ID
         */
        @Override
        @JavascriptInterface
        public int getChooseCityId() {
            String city = SharedPreferencesManager.requireInstance().getChooseCityId();
            // The stored id is converted to a number, so "12" gives 12; an empty preference gives
            // 0.
            return !TextUtils.isEmpty(city) ? Integer.valueOf(city) : 0;
        }

        /**
         * 得到设备id
         */
        @Override
        @JavascriptInterface
        public String getDeviceId() {
            return DoduoCommonUtil.getInstance().getOaidOrImei();
        }

        /**
         * 获取系统
         */
        @Override
        @JavascriptInterface
        public String getOsVersion() {
            String osVersion = "Android|" + android.os.Build.BRAND + "|" + android.os.Build.MODEL + "|" + Build.VERSION.RELEASE;
            return osVersion;
        }

        @Override
        @JavascriptInterface
        public String getSessionId(String systemName) {
            // Returns "" unless the page now showing is trusted; when no page has started yet, the
            // check falls back to webUrl.
            if (!isTrustedUrl(currentPageUrl)) {
                return "";
            }
            return Net.Companion.getSessionId(systemName);
        }

        /**
         * 获取用户sessionId，各个系统独立
         */
        @Override
        @JavascriptInterface
        public String getSessionId() {
            if (!isTrustedUrl(currentPageUrl)) {
                return "";
            }
            // Defaults to the "fauna" session and switches to "launa" when webUrl's host equals
            // the base web url, which is the same host rule syncCookies uses.
            String sessionId = Net.Companion.getSessionId("fauna");
            if (!TextUtils.isEmpty(webUrl)) {
                Uri uri = Uri.parse(webUrl);
                String urlHost = uri.getHost();
                if (!TextUtils.isEmpty(urlHost) && DoduoCommonUtil.getInstance().getBaseWebUrl().equalsIgnoreCase(urlHost)) {
                    sessionId = Net.Companion.getSessionId("launa");
                }
            }

            return sessionId;
        }

        /**
         * 获取用户id
         */
        @Override
        @JavascriptInterface
        public int getUserId() {
            return SharedPreferencesManager.requireInstance().getUserId();
        }

        /**
         * 获取用户类型
         *
         * @return C/B/""(未登录)
         */
        @Override
        @JavascriptInterface
        public String getUserType() {
            // "" when no user info is stored; otherwise "B" only for buyer type "B", and every
            // other value, null included, gives "C".
            String type = "";
            UserInfo userInfo = SharedPreferencesManager.requireInstance().getAnyUserInfo();
            if (userInfo != null) {
                if ("B".equals(userInfo.getBuyerType())) {
                    type = "B";
                } else {
                    type = "C";
                }
            }

            return type;
        }

        /**
         * 获取版本信息
         */
        @Override
        @JavascriptInterface
        public String getVersion() {
            return BuildInfo.INSTANCE.getVersionName();
        }

        @JavascriptInterface
        public void openWXMiniProgram(String param) {
            Gson gson = new Gson();
            // The parameter is a JSON object of strings; both "userName" and "path" must be
            // non-empty or nothing is launched.
            Map<String, String> map = gson.fromJson(param, new TypeToken<Map<String, String>>() {
            }.getType());
            String userName = map.get("userName");
            String path = map.get("path");
            ULog.Companion.info("openWXMiniProgram, userName: " + userName + ";path: " + path);
            if (!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(path)) {
                WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                req.userName = userName;
                req.path = path;
                // Release builds pass 0 as the mini program type and other builds pass the preview
                // constant.
                if (BuildInfo.INSTANCE.isRelease()) {
                    req.miniprogramType = 0;// 可选打开 开发版，体验版和正式版
                } else {
                    req.miniprogramType = WXLaunchMiniProgram.Req.MINIPROGRAM_TYPE_PREVIEW;// 可选打开 开发版，体验版和正式版
                }
                WeChatHelper.launchMiniProgram(req, activity);
            }
        }

        /**
         * 隐藏刷新菜单
         */
        @Override
        @JavascriptInterface
        public void hideRefreshItem() {
            // Hides the refresh button and replaces its listener with one that does nothing, so
            // the hidden button cannot trigger a reload.
            activity.runOnUiThread(() -> {
                getToolBar().setRightLayoutVisibility(View.GONE);
                getToolBar().setRightLayoutClickListener(v -> {
                });
            });
        }

        /**
         * 隐藏标题
         */
        @JavascriptInterface
        public String hideTitleBar() {
            // Reports "success" or "fail" to the page depending on whether a toolbar exists.
            if (getToolBar() != null) {
                getToolBar().setVisibility(View.GONE);
                return "success";
            }
            return "fail";
        }

        /**
         * 判断用户在native端是否已登录
         *
         * @return true/false
         */
        @Override
        @JavascriptInterface
        public boolean isLogin() {
            if (SharedPreferencesManager.requireInstance().isLogin()) {
                return true;
            }
            return false;
        }

        @JavascriptInterface
        public String getHuaweiPushRegId() {
            return "";
        }

        @Override
        @JavascriptInterface
        public String getJPushRegId() {
            return "";
        }

        @JavascriptInterface
        public String getMiPushRegId() {
            return "";
        }

        @Override
        @JavascriptInterface
        public String getNativeInfo() {
            return null;
        }

        @Override
        @JavascriptInterface
        public String getSystem() {
            return "android";
        }

        @Override
        @JavascriptInterface
        public String getSystemName() {
            return null;
        }

        @JavascriptInterface
        public String getUPushRegId() {
            return "";
        }

        /**
         * 跳转到首页
         */
        @Override
        @JavascriptInterface
        public void jumpToMainView() {
            popToMainActivity();
        }

        /**
         * 跳转到官网
         */
        @Override
        @JavascriptInterface
        public void jumpToOfficialWebsite() {
            // Asks for confirmation with no cancel option, then opens the download site in an
            // external viewer and closes this page.
            MsgUtil.confirmWithoutCancel(context, "当前版本过低, 点击确定前往官网下载最新版本", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Uri uri = Uri.parse("http://www.company.example/dd");
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                    dialog.dismiss();
                    ActivityUtilKt.finishActivity(WebPageActivity.this, true);
                }
            });
        }

        @Override
        @JavascriptInterface
        public void jumpToOrderComplete(String jumpTo) {
            // The spinner dialog has to be built on the UI thread, so the call is posted there.
            activity.runOnUiThread(() -> showPayResultDialog(jumpTo));
        }

        /**
         * 通过Log输出日志
         *
         * @param log
         */
        @Override
        @JavascriptInterface
        public void log(String log) {
            // Empty messages are dropped; everything else is logged at error level with the tag.
            if (TextUtils.isEmpty(log)) {
                return;
            }
            ULog.Companion.errorWithTag(log);
        }

        @Override
        @JavascriptInterface
        public void login() {
            // Opens the login type chooser; the last argument is passed through to
            // startActivityTo.
            ActivityUtilKt.startActivityTo(WebPageActivity.this, ChooseLoginTypeActivity.class, null, true);
        }

        @Override
        @JavascriptInterface
        public void jumpToAnywhere(String code, String params) {

        }

        @Override
        @JavascriptInterface
        public void jumpToAnnualFeeResult(String jumpTo) {

        }

        @Override
        @JavascriptInterface
        public void jumpToCoupon() {

        }

        @Override
        @JavascriptInterface
        public void jumpToCredit() {

        }

        @Override
        @JavascriptInterface
        public void jumpToMyOrderList() {

        }

        @Override
        @JavascriptInterface
        public void jumpToPersonalCenter() {

        }

        @Override
        @JavascriptInterface
        public void jumpToStoreDetail(String storeId) {

        }

        /**
         * 滚动到顶部
         */
        @Override
        @JavascriptInterface
        public void scrollToTop() {
            // Jumps straight to the top, with no animation.
            if (binding.webContent != null) {
                binding.webContent.scrollTo(0, 0);
            }
        }

        /**
         * 屏幕旋转
         *
         * @param screenOrientation
         */
        @Override
        @JavascriptInterface
        public void setScreenOrientation(String screenOrientation) {
            // Only the exact strings "LANDSCAPE" and "PORTRAIT" have an effect, and only when they
            // differ from the orientation already requested; any other value is just logged.
            ULog.Companion.info("screenOrientation: " + screenOrientation);
            if (!TextUtils.isEmpty(screenOrientation)) {
                if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE && TextUtils.equals(screenOrientation, "LANDSCAPE")) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                } else if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT && TextUtils.equals(screenOrientation, "PORTRAIT")) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
            }
        }

        /**
         * 设置标题
         *
         * @param title
         */
        @Override
        @JavascriptInterface
        public void setTitle(final String title) {
            // An empty title leaves the toolbar as it is.
            if (!TextUtils.isEmpty(title)) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        getToolBar().setTitle(title);
                    }
                });
            }
        }

        /**
         * 分享
         *
         * @param shareTitle    分享标题
         * @param shareContent  分享内容
         * @param shareUrl      分享页地址
         * @param sharePhotoUrl 分享图片url
         */
        @Override
        @JavascriptInterface
        public void share(final String shareTitle, final String shareContent, final String shareUrl, final String sharePhotoUrl) {
            // The call is ignored only when both the title and the URL are empty; for example,
            // title "" with a URL still opens the popup.
            if ((TextUtils.isEmpty(shareTitle)) && TextUtils.isEmpty(shareUrl)) {
                return;
            }
            // The popup and receiver registration need the UI thread.
            activity.runOnUiThread(() -> showShareDialog(shareUrl, shareTitle, shareContent, sharePhotoUrl));
        }

        /**
         * 显示dialog关闭页面
         *
         * @param dialogStr
         */
        @Override
        @JavascriptInterface
        public void showDialogAndClose(final String dialogStr) {
            if (TextUtils.isEmpty(dialogStr)) {
                return;
            }
            // The dialog cannot be cancelled, so its only exit is the button, which closes the
            // dialog and finishes the activity.
            activity.runOnUiThread(() -> new AlertDialog.Builder(activity)
                    .setMessage(dialogStr)
                    .setCancelable(false)
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            activity.finish();
                        }
                    }).show());
        }

        @Override
        @JavascriptInterface
        public void showDialogJumpToPC(final String dialogStr) {

        }

        /**
         * 显示toast
         *
         * @param toastStr
         */
        @Override
        @JavascriptInterface
        public void showToast(String toastStr) {
            // Empty text shows no toast.
            if (TextUtils.isEmpty(toastStr)) {
                return;
            }
            showShortMessage(toastStr);
        }

        @Override
        @JavascriptInterface
        public void balanceActivityOrder(String param) {

        }

        @Override
        @JavascriptInterface
        public void balanceActivityOrder(String param1, String param2) {

        }

        @Override
        @JavascriptInterface
        @Deprecated
        public void balanceBulkOrder(String param, String url) {

        }

        @Override
        @JavascriptInterface
        @Deprecated
        public void balanceBulkOrder(String param, String url, String commonData) {

        }

        @Override
        @JavascriptInterface
        public void jumpToSpuDetail(String id, String from) {

        }

        @Override
        @JavascriptInterface
        public void jumpToSpuDetail(String id) {

        }

        @Override
        @JavascriptInterface
        public void viewActivityGoodsDetail(String id) {

        }

        @Override
        @JavascriptInterface
        public void viewActivityGoodsDetail(String id, String from) {

        }

        @Override
        @JavascriptInterface
        public void viewGoodsDetail(String id) {

        }

        @Override
        @JavascriptInterface
        public void viewGoodsDetail(String id, String from) {

        }

        @Override
        @JavascriptInterface
        public void jumpToTopicDetail(String topicId) {

        }

        @Override
        @JavascriptInterface
        public void jumpToActivity(String activityCode, String jumpWebUrl) {

        }

        @Override
        @JavascriptInterface
        public void openCameraByType(String scanOrUploadType) {

        }

        @Override
        @JavascriptInterface
        public void jumpToGgl() {

        }

        @Override
        @JavascriptInterface
        public void changeUrl(String url, String param) {

        }

        @Override
        @JavascriptInterface
        public void jumpToGallery(String gallery) {

        }

        @Override
        @JavascriptInterface
        public void startShake() {

        }

        @Override
        @JavascriptInterface
        public void stopShake() {

        }

        @Override
        @JavascriptInterface
        public void jumpToMap() {

        }

        @Override
        @JavascriptInterface
        public void jumpToSearch(String storeId) {

        }

        @Override
        @JavascriptInterface
        public void scan() {

        }

        @JavascriptInterface
        public void weex(String param) {
            Map<String, String> map = null;
            // Malformed JSON leaves map null, and then no Weex page is opened.
            try {
                Gson gson = new Gson();
                map = gson.fromJson(param, new TypeToken<Map<String, String>>() {
                }.getType());
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (map != null) {
                Bundle bundle = new Bundle();
                // "name" becomes the Weex pageId and "jsonParam" its initial parameters, each
                // added only when containsValidKey accepts it.
                if (DoduoCommonUtil.getInstance().containsValidKey(map, "name")) {
                    bundle.putString("pageId", map.get("name"));
                }
                if (DoduoCommonUtil.getInstance().containsValidKey(map, "jsonParam")) {
                    bundle.putString("initParams", map.get("jsonParam"));
                }
                // A parsed map always starts WeexActivity, even when neither key passed and the
                // bundle is empty.
                ActivityUtilKt.startActivityTo(WebPageActivity.this, WeexActivity.class, bundle, false);
            }

        }

        @Override
        @JavascriptInterface
        public void postData(Object object) {

        }

    }
}
