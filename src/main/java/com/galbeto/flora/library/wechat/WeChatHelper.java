/*
 * Wraps the WeChat open SDK in static methods for payment, login, sharing webpages and images, and
 * launching mini programs. initApi must run first, because it stores the IWXAPI instance and app
 * id in static fields that the sending methods read; calling them earlier dereferences a null api.
 * Each share builds a WXMediaMessage and attaches a thumbnail that compressThumbnail shrinks to
 * about 32 KB. It then wraps the message in a SendMessageToWX.Req tagged by buildTransactionId,
 * registers the app id and sends it. Image files pass through getShareFileUri first, so the WeChat
 * app can read them.
 */
package com.galbeto.flora.library.wechat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.content.FileProvider;

import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;

/**
 * 微信SDK
 */
public class WeChatHelper {
    private static Context appContext;
    /**
     * Shared by every send except launchMiniProgram; it stays null until initApi runs.
     */
    private static IWXAPI api;
    private static String appId;
    /**
     * Set by pay from the request, so it holds the app id of the last payment sent, which need not
     * equal appId.
     */
    public static String payAppId;


    public static void initApi(Context context, String wxAppId) {
        appContext = context;
        api = WXAPIFactory.createWXAPI(context, wxAppId);
        appId = wxAppId;
    }

    public static boolean isWeChatInstalled() {
        return api.isWXAppInstalled();
    }

    public static void openWeChat() {
        api.openWXApp();
    }


    /**
     * 微信支付
     */
    public static void pay(PayReq req) {
        payAppId = req.appId;
        // Registers the payment's own app id rather than appId; later shares and logins register
        // appId again before they send.
        api.registerApp(req.appId);
        api.sendReq(req);
    }

    /* -----------------------  分享 start  -----------------------*/

    /**
     * 图片转为 byte[]
     */
    public static byte[] bitmapToPngBytes(final Bitmap bmp, final boolean needRecycle) {
        ByteArrayOutputStream userIconBmpStm = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value of 100 has no effect on the output.
        bmp.compress(Bitmap.CompressFormat.PNG, 100, userIconBmpStm);
        if (needRecycle) {
            // The bytes are already in the stream, so recycling here is safe for the result, but
            // the caller must not touch bmp afterwards when needRecycle is true.
            bmp.recycle();
        }
        byte[] result = userIconBmpStm.toByteArray();
        try {
            userIconBmpStm.close();
        }catch (Exception e){
            e.printStackTrace();
        }
        return result;
    }

    private static String buildTransactionId(final String type) {
        // For "img" this gives "img" followed by the current milliseconds; a null type gives the
        // milliseconds alone. Two calls in the same millisecond get the same id.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) :
                (type + System.currentTimeMillis());
    }


    /**
     * 压缩缩略图，使其小于 32k
     */
    private static byte[] compressThumbnail(Bitmap bmp) {
        long startTime = System.currentTimeMillis();
        ByteArrayOutputStream userIconBmpStm = new ByteArrayOutputStream();
        // This PNG is only used to measure size for the scale factor below; PNG ignores the
        // quality value.
        bmp.compress(Bitmap.CompressFormat.PNG, 85, userIconBmpStm);
        // Byte size grows roughly with pixel area, so each side is scaled by the square root of
        // the size ratio. For example, a 128 KB PNG gives sqrt(32/128) = 0.5, which halves each
        // side and quarters the area. If the image is already under 32 KB, q is capped at 1 and the
        // bitmap keeps its size.
        float q = Math.min(1f, (float) Math.sqrt((float) 32 * 1024 / userIconBmpStm.toByteArray().length));
        Matrix matrix = new Matrix();
        matrix.setScale(q, q);
        // The matrix produces a new scaled bitmap; the bitmap passed in is not recycled here.
        bmp = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true);
        userIconBmpStm.reset();
        bmp.compress(Bitmap.CompressFormat.JPEG, 85, userIconBmpStm);
        // Each pass shrinks both sides to 90%, so the area drops to about 81%; a 40 KB JPEG falls
        // to roughly 32.4 KB, still too big, and one more pass brings it to about 26 KB.
        while (userIconBmpStm.toByteArray().length > 32 * 1024) {
            matrix.setScale(0.9f, 0.9f);
            bmp = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true);
            userIconBmpStm.reset();
            bmp.compress(Bitmap.CompressFormat.JPEG, 85, userIconBmpStm);
        }
        Log.e("time", "" + (System.currentTimeMillis() - startTime));
        return userIconBmpStm.toByteArray();
    }

    /**
     * 分享 web 网页
     * 缩略图由传入的 Bitmap 压缩而来
     */
    public static void shareWebpage(String webpageUrl, String title, String description, int scene, Bitmap thumbnail) {
        WXWebpageObject localWXWebpageObject = new WXWebpageObject();
        localWXWebpageObject.webpageUrl = webpageUrl;

        WXMediaMessage localWXMediaMessage = new WXMediaMessage(localWXWebpageObject);

        // Text of 500 characters or more is cut to its first 500, and description to 1000; both
        // must be non-null or length() throws.
        localWXMediaMessage.title = (title.length() >= 500) ? title.substring(0, 500) : title;

        localWXMediaMessage.description = (description.length() >= 1000) ? description.substring(0, 1000) : description;

        byte[] thumb = compressThumbnail(thumbnail);

        // The loop may stop at exactly 32768 bytes, which fails this strict check, so the message
        // is then sent without a thumbnail.
        if (thumb.length < 32 * 1024)
            localWXMediaMessage.thumbData = thumb;

        SendMessageToWX.Req localReq = new SendMessageToWX.Req();
        localReq.transaction = buildTransactionId("webpage");
        localReq.message = localWXMediaMessage;
        localReq.scene = scene;
        api.registerApp(appId);
        api.sendReq(localReq);
    }

    private static Uri getShareFileUri(File file, Context context) {
        Uri shareFileUri = null;
        if (file == null) {
            return shareFileUri;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                // The authority is the package name plus ".fileprovider"; if no provider matches
                // it, the exception is logged and null is returned.
                shareFileUri = (androidx.core.content.FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file));
            } catch (Exception e) {
                Log.e("fileProvider-err", e.getMessage());
            }
        } else {
            shareFileUri = Uri.fromFile(file);
        }

        if (shareFileUri != null) {
            // Lets the com.tencent.mm package open the content URI, which it could not read
            // otherwise.
            context.grantUriPermission("com.tencent.mm", shareFileUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }

        return shareFileUri;
    }

    /**
     * 分享 图片
     * 此接口分享的图片来源本地路径
     */
    public static void shareImageFile(Context context, String title, String description, int scene, String filePath) {
        // The decoded bitmap only feeds the thumbnail; if decoding fails, nothing is sent and the
        // caller gets no signal.
        Bitmap img = BitmapFactory.decodeFile(filePath);
        if (img == null)
            return;
        Uri uri = getShareFileUri(new File(filePath), context);
        if (uri == null)
            return;

        WXImageObject localWXImageObject = new WXImageObject();
        // WeChat receives the URI string instead of the raw path, so it reads the file through the
        // granted permission.
        localWXImageObject.setImagePath(uri.toString());

        WXMediaMessage localWXMediaMessage = new WXMediaMessage(localWXImageObject);

        localWXMediaMessage.title = (title.length() >= 500) ? title.substring(0, 500) : title;

        localWXMediaMessage.description = (description.length() >= 1000) ? description.substring(0, 1000) : description;

        // The image is forced to 150×150 whatever its aspect ratio, so non-square images are
        // stretched before compression.
        byte[] thumb = compressThumbnail(Bitmap.createScaledBitmap(
                img,
                150, 150, true));


        // Freed once the thumbnail bytes exist, since the full image is no longer needed.
        img.recycle();

        if (thumb.length < 32 * 1024)
            localWXMediaMessage.thumbData = thumb;

        SendMessageToWX.Req localReq = new SendMessageToWX.Req();
        localReq.transaction = buildTransactionId("img");
        localReq.message = localWXMediaMessage;
        localReq.scene = scene;
        api.registerApp(appId);
        api.sendReq(localReq);
    }

    /**
     * 分享 图片
     * 此接口直接使用本地文件路径，不经过 FileProvider
     */
    @Deprecated
    public static void shareLocalImage(String title, String description, int scene, String filePath) {
        Bitmap img = BitmapFactory.decodeFile(filePath);

        WXImageObject localWXImageObject = new WXImageObject();
        // The raw filesystem path is handed over directly, with no FileProvider URI and no
        // permission grant.
        localWXImageObject.setImagePath(filePath);

        WXMediaMessage localWXMediaMessage = new WXMediaMessage(localWXImageObject);

        localWXMediaMessage.title = (title.length() >= 500) ? title.substring(0, 500) : title;

        localWXMediaMessage.description = (description.length() >= 1000) ? description.substring(0, 1000) : description;

        byte[] thumb = compressThumbnail(Bitmap.createScaledBitmap(
                img,
                150, 150, true));


        img.recycle();

        if (thumb.length < 32 * 1024)
            localWXMediaMessage.thumbData = thumb;

        SendMessageToWX.Req localReq = new SendMessageToWX.Req();
        localReq.transaction = buildTransactionId("img");
        localReq.message = localWXMediaMessage;
        localReq.scene = scene;
        api.registerApp(appId);
        api.sendReq(localReq);
    }


    /* -----------------------  分享 end  -----------------------*/

    public static void loginWeChat() {
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "doduo_wechat_login";
        // As with the shares, appId is registered again right before sending.
        api.registerApp(appId);
        api.sendReq(req);
    }

    /* -----------------------  小程序 start  -----------------------*/
    public static void launchMiniProgram(WXLaunchMiniProgram.Req req, Activity activity) {
        // 非法判断。。
        if (TextUtils.isEmpty(appId))
            return;

        if (null == req) return;
        // 用新建的 IWXAPI 发送请求
        IWXAPI newApi = WXAPIFactory.createWXAPI(activity, appId);
        newApi.sendReq(req);
    }

    /* -----------------------  小程序 end  -----------------------*/
}
