/*
 * Sends share requests from a Weex page to WeChat, QQ, DingTalk, SMS, the clipboard, push or
 * QR-code flows, either directly by a type string or through a bottom popup of share choices.
 * shareByType compares ShareParam.type against fixed strings and either calls DoduoCommonUtil or
 * starts ShareDialogActivity for a result. showSharePopWindow wraps an Action for each channel in
 * a ReplyCommand and passes an ordered map of them to SharePopWindow. Every popup action records
 * its channel on the host through setShareType, most also fire a "jumpToShare" global event to the
 * Weex instance, and then they dismiss the shared popup. Most branches cast wxInstance.context to
 * WeexActivity, so they expect the instance to run inside that activity.
 */
package com.galbeto.fauna.doduo.util

import android.app.ProgressDialog
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import com.taobao.weex.WXSDKInstance
import com.galbeto.fauna.doduo.R
import com.galbeto.fauna.doduo.activity.WeexActivity
import com.galbeto.fauna.doduo.activity.share.ShareDialogActivity
import com.galbeto.fauna.doduo.api.CommonApi
import com.galbeto.fauna.doduo.api.base.Net
import com.galbeto.fauna.doduo.api.entity.Result
import com.galbeto.fauna.doduo.api.entity.ShareParam
import com.galbeto.fauna.doduo.api.util.SimpleSingleObserver
import com.galbeto.fauna.doduo.base.BaseActivity
import com.galbeto.fauna.doduo.config.Constants
import com.galbeto.fauna.doduo.widget.SharePopWindow
import com.galbeto.fauna.mvvmtool.command.ReplyCommand
import com.galbeto.fauna.util.AppUtil
import com.galbeto.fauna.util.Base64Util
import com.galbeto.fauna.util.MsgUtil
import io.reactivex.rxjava3.functions.Action

/**
 * Only one instance exists: the constructor is private and the object is built once inside Holder
 * and reached through instance.
 */
class ShareUtils private constructor() {

    companion object {
        /**
         * These type strings are compared with ShareParam.type, subType and shareItemList entries
         * by exact, case-sensitive equality, so the values sent by the page must match them
         * character for character.
         */
        const val WECHAT_FRIEND_TYPE = "wechat_friend"
        const val wechatMomentType = "wechat_moment"
        const val wechatTimelineScene = "WXSceneTimeline"
        const val doduoWechatFriendType = "doduo_wechat_friend"
        const val doduoWechatMomentType = "doduo_wechat_moment"
        const val dingTalkType = "dingtalk"
        const val qrCodeType = "qr_code"
        const val copyUrlType = "copy_url"
        const val sendSmsType = "send_sms"
        const val qqFriendType = "qq_friend"
        const val qzoneType = "qzone"
        const val pushType = "push"
        const val contactType = "contact"

        /**
         * Holder.shareUtils is created when Holder is first loaded, and lazy adds synchronized
         * first access on top of that.
         */
        val instance: ShareUtils by lazy { Holder.shareUtils }
    }

    /**
     * Assigned only in showSharePopWindow, which runs before any popup action can run. Because
     * there is one shared instance, each new popup replaces this reference, so actions always
     * dismiss the most recent window.
     */
    private lateinit var sharePopWindow: SharePopWindow
    private object Holder {
        val shareUtils = ShareUtils()
    }

    /**
     * Dispatches on shareParam.type. A type that matches no branch does nothing. On the direct
     * WeChat branches, the last argument to share is 1 for the timeline and 0 for a friend.
     */
    fun shareByType(shareParam: ShareParam, wxInstance: WXSDKInstance) {
        // This timeline branch does not call setShareType and does not cast the context, unlike
        // the branches below it.
        if (TextUtils.equals(shareParam.type, wechatTimelineScene)) {
            DoduoCommonUtil.getInstance().share(
                    wxInstance.context,
                    shareParam.targetUrl,
                    shareParam.title,
                    shareParam.content,
                    shareParam.mainImgUrl,
                    1
            )
        } else if (TextUtils.equals(shareParam.type, doduoWechatFriendType)) {
            DoduoCommonUtil.getInstance().share(
                    wxInstance.context,
                    shareParam.targetUrl,
                    shareParam.title,
                    shareParam.content,
                    shareParam.mainImgUrl,
                    0
            )
        } else if (TextUtils.equals(shareParam.type, doduoWechatMomentType)) {
            (wxInstance.context as WeexActivity).setShareType("friend")
            // Moment sharing does not share directly. It opens ShareDialogActivity with
            // Constants.shareRequestCode, so the outcome returns to the WeexActivity's result
            // handling. Only this branch sets "jumpToDoduo" to true.
            val intent = Intent(wxInstance.context as WeexActivity, ShareDialogActivity::class.java)
            val bundle = Bundle()
            bundle.putSerializable("shareParam", shareParam)
            bundle.putString("type", "wechat")
            bundle.putBoolean("jumpToDoduo", true)
            intent.putExtras(bundle)
            (wxInstance.context as WeexActivity).startActivityForResult(intent, Constants.shareRequestCode)
        } else if (TextUtils.equals(shareParam.type, "wechat_friend")) {
            (wxInstance.context as WeexActivity).setShareType("friend")
            // Shares the same way as the doduo friend branch, but first records the "friend" share
            // type.
            DoduoCommonUtil.getInstance().share(
                    wxInstance.context,
                    shareParam.targetUrl,
                    shareParam.title,
                    shareParam.content,
                    shareParam.mainImgUrl,
                    0
            )
        } else if (TextUtils.equals(shareParam.type, "wechat_moment")) {
            (wxInstance.context as WeexActivity).setShareType("friend")
            // Same launch as the doduo moment branch, without the "jumpToDoduo" extra.
            val intent = Intent(wxInstance.context as WeexActivity, ShareDialogActivity::class.java)
            val bundle = Bundle()
            bundle.putSerializable("shareParam", shareParam)
            bundle.putString("type", "wechat")
            intent.putExtras(bundle)
            (wxInstance.context as WeexActivity).startActivityForResult(intent, Constants.shareRequestCode)
        } else if (TextUtils.equals(shareParam.type, qrCodeType)) {
            // The QR code is sent as a file from filePath, not as a link. A subType of
            // doduo_wechat_friend passes 0, and any other subType, including null, passes 1.
            if (TextUtils.equals(shareParam.subType, doduoWechatFriendType)) {
                DoduoCommonUtil.getInstance().shareFileToWechat(wxInstance.context,
                        shareParam.filePath,
                        shareParam.title,
                        shareParam.content,
                        0, null)
            } else {
                DoduoCommonUtil.getInstance().shareFileToWechat(wxInstance.context,
                        shareParam.filePath,
                        shareParam.title,
                        shareParam.content,
                        1, null)
            }
            (wxInstance.context as WeexActivity).setShareType("qr_code")
        } else if (TextUtils.equals(shareParam.type, copyUrlType)) {
            (wxInstance.context as WeexActivity).setShareType("copy_url")
            // joinShareText merges title, content and targetUrl into one text. The copy branch
            // puts it on the clipboard and shows a short confirmation.
            var content = DoduoCommonUtil.getInstance().joinShareText(
                    shareParam.title,
                    shareParam.content,
                    shareParam.targetUrl
            )
            DoduoCommonUtil.getInstance().copyToClipboard(wxInstance.context,
                    content)
            (wxInstance.context as WeexActivity).showShortMessage("复制成功！")
        } else if (TextUtils.equals(shareParam.type, sendSmsType)) {
            (wxInstance.context as WeexActivity).setShareType("send_sms")
            val content = DoduoCommonUtil.getInstance().joinShareText(shareParam.title, shareParam.content, shareParam.targetUrl)
            // Hands the same merged text to the SMS flow instead of the clipboard.
            DoduoCommonUtil.getInstance().sendSms(wxInstance.context,
                    content)
        }
    }

    /**
     * All nine commands are built up front, but only the chosen ones go into the map. The
     * LinkedHashMap keeps insertion order: the order of shareItemList when it is given, otherwise
     * the default order below.
     */
    fun showSharePopWindow(shareParam: ShareParam, wxInstance: WXSDKInstance) {
        val shareItemCommandMap = LinkedHashMap<String, ReplyCommand<*>>()
        // The URL is passed along unchanged from targetUrl.
        val desensitizationUrl = shareParam.targetUrl

        val wechatSessionCommand = ReplyCommand<Any>(wechatSessionAction(
                wxInstance, desensitizationUrl, shareParam.title, shareParam.content, shareParam.mainImgUrl, shareParam.imgList, this
        ))
        // Unlike the other popup actions, this one fires no "jumpToShare" event. It opens
        // ShareDialogActivity with a slide animation and then dismisses the popup.
        val wechatMomentCommand = ReplyCommand<Any>(Action {
            (wxInstance.context as WeexActivity).setShareType("friend")
            val intent = Intent(wxInstance.context as WeexActivity, ShareDialogActivity::class.java)
            val bundle = Bundle()
            bundle.putSerializable("shareParam", shareParam)
            bundle.putString("type", "wechat")
            intent.putExtras(bundle)
            (wxInstance.context as WeexActivity).startActivityForResult(intent, Constants.shareRequestCode)
            (wxInstance.context as WeexActivity).overridePendingTransition(R.anim.slide_in_right, R.anim.activity_close_enter)
            sharePopWindow.dismiss()
        })
        val dingTalkCommand = ReplyCommand<Any>(dingTalkAction(wxInstance, desensitizationUrl, shareParam.title, shareParam.content, shareParam.mainImgUrl, this))
        // Order: record the type, notify the page, close the popup, then start the QR download,
        // which runs asynchronously.
        val qrCodeCommand = ReplyCommand<Any>(Action {
            (wxInstance.context as WeexActivity).setShareType("qr_code")
            val result = HashMap<String, Any>()
            result["platform"] = qrCodeType
            result["type"] = qrCodeType
            wxInstance.fireGlobalEventCallback("jumpToShare", result)
            sharePopWindow.dismiss()
            downLoadQRCode(shareParam, wxInstance.context as WeexActivity)
        })
        val copyUrlCommand = ReplyCommand<Any>(copyUrlAction(wxInstance, shareParam.title, shareParam.content, desensitizationUrl, this))
        val qqFriendCommand = ReplyCommand<Any>(qqFriendAction(wxInstance, shareParam.title, shareParam.content, desensitizationUrl, shareParam.mainImgUrl, this))
        // QZone goes through ShareDialogActivity with type "qq". The event is fired after the
        // activity is launched, and the popup is dismissed last.
        val qzoneCommand = ReplyCommand<Any>(Action {
            (wxInstance.context as WeexActivity).setShareType(qzoneType)
            val result = HashMap<String, Any>()
            result["platform"] = "qq"
            result["type"] = qzoneType
            val intent = Intent(wxInstance.context as WeexActivity, ShareDialogActivity::class.java)
            val bundle = Bundle()
            bundle.putSerializable("shareParam", shareParam)
            bundle.putString("type", "qq")
            intent.putExtras(bundle)
            (wxInstance.context as WeexActivity).startActivityForResult(intent, Constants.shareRequestCode)
            (wxInstance.context as WeexActivity).overridePendingTransition(R.anim.slide_in_right, R.anim.activity_close_enter)
            wxInstance.fireGlobalEventCallback("jumpToShare", result)
            sharePopWindow.dismiss()
        })
        val contactCommand = ReplyCommand<Any>(sendSmsAction(wxInstance, shareParam.title, shareParam.content, desensitizationUrl, this))

        val pushCommand = ReplyCommand<Any>(pushAction(wxInstance, shareParam, this))

        // Entries that match no case are ignored. A repeated entry writes the same key again, so
        // it appears once at its first position. For example, ["copy_url", "qr_code", "copy_url"]
        // gives two items, copyUrl then qrCode.
        if (DoduoCommonUtil.getInstance().isNotEmptyList(shareParam.shareItemList)) {
            for (item in shareParam!!.shareItemList) {
                when (item) {
                    copyUrlType -> shareItemCommandMap[SharePopWindow.copyUrl] = copyUrlCommand
                    qrCodeType -> shareItemCommandMap[SharePopWindow.qrCode] = qrCodeCommand
                    wechatMomentType -> shareItemCommandMap[SharePopWindow.wechatMoment] = wechatMomentCommand
                    qqFriendType -> shareItemCommandMap[SharePopWindow.qqFriend] = qqFriendCommand
                    "dingTalk" -> shareItemCommandMap[SharePopWindow.dingtalk] = dingTalkCommand
                    qzoneType -> shareItemCommandMap[SharePopWindow.qzone] = qzoneCommand
                    pushType -> shareItemCommandMap[SharePopWindow.push] = pushCommand
                    contactType -> shareItemCommandMap[SharePopWindow.sms] = contactCommand
                    WECHAT_FRIEND_TYPE -> shareItemCommandMap[SharePopWindow.wechatFriend] = wechatSessionCommand
                }
            }
        } else {
            // When isNotEmptyList reports false, all nine channels are shown in this fixed order.
            shareItemCommandMap[SharePopWindow.wechatFriend] = wechatSessionCommand
            shareItemCommandMap[SharePopWindow.wechatMoment] = wechatMomentCommand
            shareItemCommandMap[SharePopWindow.qrCode] = qrCodeCommand
            shareItemCommandMap[SharePopWindow.copyUrl] = copyUrlCommand
            shareItemCommandMap[SharePopWindow.qqFriend] = qqFriendCommand
            shareItemCommandMap[SharePopWindow.qzone] = qzoneCommand
            shareItemCommandMap[SharePopWindow.sms] = contactCommand
            shareItemCommandMap[SharePopWindow.push] = pushCommand
            shareItemCommandMap[SharePopWindow.dingtalk] = dingTalkCommand
        }

        // A new window is built on every call and replaces the field, which the actions read only
        // when they are clicked. The context must be both a BaseActivity, for construction, and a
        // WeexActivity, for rootLayout.
        sharePopWindow = SharePopWindow(wxInstance.context as BaseActivity, shareItemCommandMap)
        sharePopWindow.showAtLocation((wxInstance.context as WeexActivity).rootLayout, Gravity.BOTTOM, 0, 0)
    }

    /**
     * Each factory receives shareUtils and reads sharePopWindow only inside the Action body. That
     * is why creating the actions before the window is assigned still dismisses the right window
     * on click.
     */
    private fun sendSmsAction(wxInstance: WXSDKInstance,
                              title: String,
                              content: String,
                              desensitizationUrl: String,
                              shareUtils: ShareUtils): Action {
        // Records send_sms, sends the merged title, content and URL through SMS, notifies the
        // page, then closes the popup.
        return Action {
            (wxInstance.context as WeexActivity).setShareType(sendSmsType)
            val result = HashMap<String, Any>()
            result["platform"] = "send_sms"
            result["type"] = sendSmsType
            val text = DoduoCommonUtil.getInstance().joinShareText(title, content, desensitizationUrl)
            DoduoCommonUtil.getInstance().sendSms(wxInstance.context, text)
            wxInstance.fireGlobalEventCallback("jumpToShare", result)
            shareUtils.sharePopWindow.dismiss()
        }
    }

    /**
     * Notifies the page before opening the push dialog with the full ShareParam, then closes the
     * popup.
     */
    private fun pushAction(wxInstance: WXSDKInstance, shareParam: ShareParam, shareUtils: ShareUtils): Action {
        return Action {
            (wxInstance.context as WeexActivity).setShareType(pushType)
            val result = HashMap<String, Any>()
            result["platform"] = pushType
            result["type"] = pushType
            wxInstance.fireGlobalEventCallback("jumpToShare", result)
            DoduoCommonUtil.getInstance().showPushDialog(wxInstance.context as WeexActivity, shareParam)
            shareUtils.sharePopWindow.dismiss()
        }
    }

    /**
     * Passes -1 in the position where the WeChat actions pass 0, plus dingTalkType, so
     * DoduoCommonUtil.shareByType can pick DingTalk.
     */
    private fun dingTalkAction(wxInstance: WXSDKInstance,
                               desensitizationUrl: String,
                               title: String,
                               content: String,
                               imageUrl: String,
                               shareUtils: ShareUtils): Action {
        // Unlike the SMS and copy actions, this one notifies the page before the share call is
        // made.
        return Action {
            (wxInstance.context as WeexActivity).setShareType(dingTalkType)
            val result = HashMap<String, Any>()
            result["platform"] = dingTalkType
            result["type"] = dingTalkType
            wxInstance.fireGlobalEventCallback("jumpToShare", result)
            DoduoCommonUtil.getInstance().shareByType(wxInstance.context, desensitizationUrl, title, content, imageUrl, -1, dingTalkType)
            shareUtils.sharePopWindow.dismiss()
        }
    }

    /**
     * Records the type "session" and reports platform "wechat". The share call passes 0, the same
     * value as the direct friend branches.
     */
    private fun wechatSessionAction(wxInstance: WXSDKInstance,
                                    desensitizationUrl: String,
                                    title: String,
                                    content: String,
                                    imageUrl: String,
                                    imageUrlList: List<String>?,
                                    shareUtils: ShareUtils): Action {
        // imageUrl is passed to share; imageUrlList does not appear in the body.
        return Action {
            (wxInstance.context as WeexActivity).setShareType("session")
            val result = HashMap<String, Any>()
            result["platform"] = "wechat"
            result["type"] = "session"
            wxInstance.fireGlobalEventCallback("jumpToShare", result)
            DoduoCommonUtil.getInstance().share(wxInstance.context, desensitizationUrl, title, content, imageUrl, 0)
            shareUtils.sharePopWindow.dismiss()
        }
    }

    /**
     * The toast uses a cast to BaseActivity, while setShareType still needs WeexActivity.
     */
    private fun copyUrlAction(wxInstance: WXSDKInstance,
                              title: String,
                              content: String,
                              desensitizationUrl: String,
                              shareUtils: ShareUtils): Action {
        // Copies first, shows the toast, then notifies the page and closes the popup.
        return Action {
            (wxInstance.context as WeexActivity).setShareType(copyUrlType)
            val result = java.util.HashMap<String, Any>()
            result["platform"] = copyUrlType
            result["type"] = copyUrlType
            val text = DoduoCommonUtil.getInstance().joinShareText(title, content, desensitizationUrl)
            DoduoCommonUtil.getInstance().copyToClipboard(wxInstance.context, text)
            (wxInstance.context as BaseActivity).showShortMessage("复制成功！")
            wxInstance.fireGlobalEventCallback("jumpToShare", result)
            shareUtils.sharePopWindow.dismiss()
        }
    }

    /**
     * Records the type "qq" and reports type qq_friend. The activity's uiListener must be non-null
     * at click time, because !! throws otherwise.
     */
    private fun qqFriendAction(wxInstance: WXSDKInstance,
                               title: String,
                               content: String,
                               desensitizationUrl: String,
                               imageUrl: String,
                               shareUtils: ShareUtils): Action {
        // The QQ share receives the WeexActivity as its host and the same uiListener as its
        // callback.
        return Action {
            (wxInstance.context as WeexActivity).setShareType("qq")
            val result = java.util.HashMap<String, Any>()
            result["platform"] = "qq"
            result["type"] = qqFriendType
            DoduoCommonUtil.getInstance().shareWebPageToQQ(wxInstance.context as WeexActivity, title, content, desensitizationUrl, imageUrl, (wxInstance.context as WeexActivity).uiListener!!)
            wxInstance.fireGlobalEventCallback("jumpToShare", result)
            shareUtils.sharePopWindow.dismiss()
        }
    }

    /**
     * Fetches a QR image for the product from the server, shows it in a dialog, and uses the
     * activity's progress dialog while the request is running.
     */
    private fun downLoadQRCode(shareParam: ShareParam, activity: WeexActivity) {
        // A null or empty spuId stops here with a message, and no request is made.
        if (TextUtils.isEmpty(shareParam.spuId)) {
            MsgUtil.showShortMessage(activity, "spuId不能为空")
            return
        }
        // One progress dialog is kept on the activity and reused. Its message is reset and it is
        // shown again on each call.
        if (activity.progressDialog == null) {
            activity.progressDialog = ProgressDialog.show(activity, "", "正在生成二维码，请稍等", false, false)
        }
        activity.progressDialog!!.setMessage("正在生成二维码，请稍等")
        activity.progressDialog!!.show()
        // A new CommonApi service is created on every call.
        val commonApi: CommonApi = Net.createService(CommonApi::class.java, true, "fauna")

        // spuId is converted with toLong, which throws NumberFormatException before any request if
        // it is not a decimal number.
        Net.subscribeSimpleSingle(
                commonApi.getDuduQrCode(null, null, shareParam.spuId.toLong()),
                object : SimpleSingleObserver<Result<String>>() {
                    // Runs after the request completes. The progress dialog is closed in both the
                    // success branch and the failure branch.
                    override fun onResult(result: Result<String>) {
                        super.onResult(result)
                        if (result.success) {
                            // result.data holds Base64 text of the image bytes. It is decoded to
                            // bytes, then to a Bitmap for the QR dialog.
                            val bm = AppUtil.Bytes2Bitmap(Base64Util.decodeBASE64(result.data.toString()))
                            DoduoCommonUtil.getInstance().showQrCodeDialog(activity, shareParam, bm)
                        } else {
                            // A server-side failure shows the server's errorMsg rather than the
                            // generic network message.
                            MsgUtil.showShortMessage(activity, result.errorMsg)
                        }
                        if (activity.progressDialog != null) {
                            activity.progressDialog!!.dismiss()
                        }
                    }

                    // On a transport failure, closes the progress dialog and shows the generic
                    // network error string instead of a server message.
                    override fun onError(e: Throwable) {
                        if (activity.progressDialog != null) {
                            activity.progressDialog!!.dismiss()
                        }
                        MsgUtil.showShortMessage(activity, activity.resources.getString(R.string.network_error_string))
                    }
                }
        )
    }
}
