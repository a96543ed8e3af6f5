/*
 * Sends webpage and image shares to the DingTalk app through the DDShare SDK. A single static
 * IDDShareApi is built from appId, either up front by initApi or lazily by the first share call,
 * and every method then reuses it. Each share call first checks that the app is installed and that
 * its version supports the API. If either check fails it shows a toast and returns; otherwise it
 * wraps its payload in a DDMediaMessage inside a SendMessageToDD.Req and passes it to sendReq.
 */
package com.galbeto.fauna.dingtalk;

import android.content.Context;
import android.widget.Toast;

import com.android.dingtalk.share.ddsharemodule.DDShareApiFactory;
import com.android.dingtalk.share.ddsharemodule.IDDShareApi;
import com.android.dingtalk.share.ddsharemodule.message.DDImageMessage;
import com.android.dingtalk.share.ddsharemodule.message.DDMediaMessage;
import com.android.dingtalk.share.ddsharemodule.message.DDWebpageMessage;
import com.android.dingtalk.share.ddsharemodule.message.SendMessageToDD;

/**
 * 钉钉辅助
 */
public class DingTalkHelper {

    private static IDDShareApi api;
    private static Context appContext;

    /**
     * Read only when the api is first created, so changing it afterwards has no effect on later
     * shares.
     */
    public static String appId = "YOUR_DINGTALK_APP_ID";

    /**
     * Only the first call, while api is still null, stores the context and builds the api; later
     * calls change nothing, even with another context.
     */
    public static void initApi(Context mContext) {
        if (api == null) {
            appContext = mContext;
            api = DDShareApiFactory.createDDShareApi(mContext, appId, true);
        }
    }

    /**
     * Reports false until initApi or a share call has built the api, whatever is installed on the
     * device.
     */
    public static boolean isDingTalkInstalled() {
        return api != null && api.isDDAppInstalled();
    }


    public static void shareWebpage(Context mContext, String webpageUrl, String title, String content, String thumbUrl) {

        // Builds the api here when initApi was never called; appContext stays unset on this path.
        if (api == null) {
            api = DDShareApiFactory.createDDShareApi(mContext, appId, true);
        }

        if (!api.isDDAppInstalled()) {
            Toast.makeText(mContext, "您没有安装钉钉", Toast.LENGTH_SHORT).show();
            return;
        }

        if (!api.isDDSupportAPI()) {
            Toast.makeText(mContext, "您当前的钉钉版本不支持分享", Toast.LENGTH_SHORT).show();
            return;
        }


        //初始化一个DDWebpageMessage并填充网页链接地址
        DDWebpageMessage webPageMessage = new DDWebpageMessage();
        webPageMessage.mUrl = webpageUrl;

        //初始化一个DDMediaMessage并填充标题、内容、设置缩略图、添加webPageMessage对象
        DDMediaMessage mediaMessage = new DDMediaMessage();
        mediaMessage.mMediaObject = webPageMessage;
        mediaMessage.mTitle = title;
        mediaMessage.mContent = content;
        mediaMessage.mThumbUrl = thumbUrl;

        //构造一个Req
        SendMessageToDD.Req req = new SendMessageToDD.Req();
        req.mMediaMessage = mediaMessage;

        //调用api接口，发送数据到钉钉
        api.sendReq(req);

    }


    public static void shareImage(Context mContext, String title, String content, String filePath) {

        if (api == null) {
            api = DDShareApiFactory.createDDShareApi(mContext, appId, true);
        }

        if (!api.isDDAppInstalled()) {
            Toast.makeText(mContext, "您没有安装钉钉", Toast.LENGTH_SHORT).show();
            return;
        }

        if (!api.isDDSupportAPI()) {
            Toast.makeText(mContext, "您当前的钉钉版本不支持分享", Toast.LENGTH_SHORT).show();
            return;
        }


        //mImagePath为即将分享到钉钉的图片
        DDImageMessage imageMsg = new DDImageMessage();
        imageMsg.mImagePath = filePath;

        //创建多媒体消息用于发送
        DDMediaMessage mediaMessage = new DDMediaMessage();
        mediaMessage.mMediaObject = imageMsg;
        mediaMessage.mTitle = title;
        mediaMessage.mContent = content;
        mediaMessage.mMediaObject = imageMsg;

        //构造一个Req
        SendMessageToDD.Req req = new SendMessageToDD.Req();
        req.mMediaMessage = mediaMessage;

        //调用api接口，发送数据到钉钉
        api.sendReq(req);
    }


}
