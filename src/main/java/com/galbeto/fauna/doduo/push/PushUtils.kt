/*
 * Registers and unregisters this app for push by device brand: Xiaomi or Redmi devices use the Mi
 * Push SDK, Huawei devices fetch or delete an HMS token on a background thread, and every other
 * brand goes to UPushUtils. Any regId or token obtained is written to SharedPreferencesManager,
 * which is the only way results reach other code. openPushPage turns a JSON push payload into a
 * PushInfo, fills in defaults, builds the extras Bundle and then picks MainActivity,
 * WebPageActivity or WeexActivity from the resulting name. Two small helpers check whether
 * notifications are allowed and open this app's system settings screen.
 */
package com.galbeto.fauna.doduo.push

import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.provider.Settings
import android.text.TextUtils
import androidx.core.app.NotificationManagerCompat
import com.google.gson.Gson
import com.huawei.hms.aaid.HmsInstanceId
import com.huawei.hms.common.ApiException
import com.xiaomi.channel.commonutils.logger.LoggerInterface
import com.xiaomi.mipush.sdk.Logger
import com.xiaomi.mipush.sdk.MiPushClient
import com.galbeto.fauna.doduo.R
import com.galbeto.fauna.doduo.activity.MainActivity
import com.galbeto.fauna.doduo.activity.WeexActivity
import com.galbeto.fauna.doduo.activity.common.WebPageActivity
import com.galbeto.fauna.doduo.api.entity.PushInfo
import com.galbeto.fauna.doduo.config.Constants
import com.galbeto.fauna.doduo.config.SharedPreferencesManager
import com.galbeto.fauna.doduo.util.DoduoCommonUtil
import com.galbeto.fauna.doduo.util.ULog

class PushUtils {

    companion object {

        private val xiaomiAppId: String = "YOUR_XIAOMI_APP_ID"
        private val xiaomiAppKey: String = "YOUR_XIAOMI_APP_KEY"

        private val huaweiAppId: String = "YOUR_HUAWEI_APP_ID"
        /**
         * The same app id and scope pair is passed to both getToken and deleteToken, so disabling
         * removes the token that enabling fetched.
         */
        private val huaweiScope: String = "HCM"


        @JvmStatic
        fun isNotificationEnabled(mContext: Context): Boolean{
            val notificationManagerCompat = NotificationManagerCompat.from(mContext)
            // Returns false when the user has turned off notifications for this app in system
            // settings.
            return notificationManagerCompat.areNotificationsEnabled()
        }

        @JvmStatic
        fun openAppSettings(mContext: Context) {
            val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
            // The "package" URI with this app's package name opens the details screen of this app.
            // FLAG_ACTIVITY_NEW_TASK lets the call work with a non-Activity context.
            intent.data = Uri.fromParts("package", mContext.packageName, null)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            mContext.startActivity(intent)
        }

        @JvmStatic
        fun initHuaweiPush(context: Context) {
            // getToken blocks, so it runs on a new thread. The caller gets no result back; the
            // token only lands in SharedPreferences.
            Thread(Runnable { fetchHuaweiToken(context) }).start()
        }
        @JvmStatic
        fun switchPushStatus(context: Context, enable: Boolean) {
            // Brands are checked in order, so a device that matches "xiaomi" or "redmi" never
            // reaches the huawei branch. Any other brand, including an unknown one, falls to
            // UPushUtils.
            when {
                DoduoCommonUtil.getInstance().isBrand("xiaomi")
                        || DoduoCommonUtil.getInstance().isBrand("redmi") -> {
                    switchMiPushStatus(context, enable)
                }
                DoduoCommonUtil.getInstance().isBrand("huawei") -> {
                    switchHuaweiPushStatus(context, enable)
                }
                else -> {
                    UPushUtils.switchPushStatus(context, enable)
                }
            }
        }

        private fun switchHuaweiPushStatus(context: Context, enable: Boolean) {
            if (enable) {
                initHuaweiPush(context)
            } else {
                // deleteToken is also a blocking call, so it gets its own thread just like the
                // fetch.
                Thread(Runnable { deleteHuaweiToken(context) }).start()
            }
        }

        private fun switchMiPushStatus(context: Context, enable: Boolean) {
            if (enable) {
                // Enabling does nothing outside the main process, while disabling below
                // unregisters from any process.
                if (isMainProcess(context)) {
                    MiPushClient.registerPush(context, xiaomiAppId, xiaomiAppKey)
                    ULog.wtf("switchMiPushStatus, enable")
                    var regId = MiPushClient.getRegId(context)
                    ULog.wtf("switchMiPushStatus, regId = ${regId}")
                    // Handler() binds to the calling thread's Looper, so this path must run on a
                    // thread that has one, such as the main thread. Only one retry is made.
                    if (regId == null) {
                        // regId 尚未生成时，1 秒后重新获取
                        Handler().postDelayed(Runnable { fetchMiPushRegId(regId, context) }, 1000)
                    } else {
                        ULog.wtf("switchMiPushStatus, mi push regId: ${regId}")
                        SharedPreferencesManager.requireInstance().setMipushRegistrationId(regId)
                    }
                }
            } else {
                MiPushClient.unregisterPush(context)
                ULog.wtf("switchMiPushStatus, disable")
            }
        }

        @JvmStatic
        fun initMiPush(context: Context) {
            // Registration happens only in the main process, but the logger below is installed in
            // every process that calls this.
            if (isMainProcess(context)) {
                MiPushClient.registerPush(context, xiaomiAppId, xiaomiAppKey)
            }
            // Only the log overload that takes a throwable is forwarded, to ULog.errorWithTag.
            // setTag and the plain log overload discard their input.
            Logger.setLogger(context, object : LoggerInterface {
                override fun setTag(tag: String?) {
                }

                override fun log(content: String?, throwable: Throwable?) {
                    ULog.errorWithTag(content)
                }

                override fun log(content: String?) {
                }
            })
        }

        private fun fetchHuaweiToken(context: Context) {
            try {
                var token = HmsInstanceId.getInstance(context).getToken(huaweiAppId, huaweiScope)
                ULog.wtf("「huawei push」 initHuaweiPush: $token")
                // A null token stores nothing. A token that arrives later through
                // HuaweiMessageService.onNewToken is written to the same key.
                if (token != null) {
                    SharedPreferencesManager.requireInstance().setHuaweiPushRegistrationId(token)
                }
            } catch (e: ApiException) {
                ULog.errorWithTag("「huawei push」get token error: ${e.message}")
            }
        }

        /**
         * The regId argument is not used. Only a fresh getRegId result is stored, and null is
         * skipped.
         */
        private fun fetchMiPushRegId(regId: String?, context: Context) {
            // If the regId is still null after the delay, nothing is stored until push is enabled
            // again.
            val freshRegId = MiPushClient.getRegId(context)
            if (freshRegId != null) {
                SharedPreferencesManager.requireInstance().setMipushRegistrationId(freshRegId)
            }
            ULog.wtf("switchMiPushStatus, regId = ${freshRegId}")
        }

        private fun deleteHuaweiToken(context: Context) {
            try {
                HmsInstanceId.getInstance(context).deleteToken(huaweiAppId, huaweiScope)
            } catch (e: ApiException) {
                ULog.errorWithTag("「huawei push」delete token error: ${e.message}")
            }

        }

        /**
         * Returns true only when a running process has this pid and is named exactly as the
         * package, which is the default name of the main process. A process named
         * "<package>:remote" does not match, so the result is false.
         */
        private fun isMainProcess(context: Context): Boolean {
            val am: ActivityManager? = (context.getSystemService(Context.ACTIVITY_SERVICE)) as ActivityManager?
            if (am == null) {
                return false
            }
            val processInfo = am.runningAppProcesses
            var packageName = context.packageName
            val pid = android.os.Process.myPid()
            for (info in processInfo) {
                if (info.pid == pid && packageName == info.processName) {
                    return true
                }
            }
            return false
        }

        /**
         * A clicked push message opens the page its payload names.
         */
        @JvmStatic
        fun handlePushMessage(context: Context, message: String) {
            openPushPage(context, message)
        }

        @JvmStatic
        fun openPushPage(context: Context, extra: String) {
            // An empty payload parses to null, and the next block then turns it into a home-page
            // target.
            var pushInfo: PushInfo? = Gson().fromJson(extra, PushInfo::class.java)

            //跳转页面
            var intent = Intent();
            //信息为空时，跳转主页
            if (pushInfo == null) {
                pushInfo = PushInfo()
                pushInfo.code = "weex"
                pushInfo.name = SharedPreferencesManager.requireInstance().getHomePagePath()
            }
            //默认跳weex页
            if (pushInfo.code == null) {
                pushInfo.code = "weex"
            }
            //跳转路径为空时，默认跳转主页
            if (pushInfo.name == null) {
                pushInfo.name = SharedPreferencesManager.requireInstance().getHomePagePath()
            }

            var bundle = Bundle()
            // Only the code decides the bundle contents. For example, code "url" with a non-empty
            // url sets name to the web page id and puts webUrl, so WebPageActivity opens. An
            // unknown code such as "x" with name "orders" puts the home path as pageId but still
            // opens WeexActivity, because the activity is chosen by name.
            when (pushInfo.code) {
                "weex" -> {
                    if (!TextUtils.isEmpty(pushInfo.name)) {
                        bundle.putString("pageId", pushInfo.name);
                    }
                    if (!TextUtils.isEmpty(pushInfo.jsonParam)) {
                        bundle.putString("initParams", pushInfo.jsonParam);
                    }
                }
                "url" -> {
                    if (!TextUtils.isEmpty(pushInfo.url)) {
                        pushInfo.name = Constants.getWebPageId();
                        bundle.putString("webUrl", pushInfo.url)
                    }
                }
                else -> {
                    bundle.putString("pageId", SharedPreferencesManager.requireInstance().getHomePagePath());
                }
            }

            // Each branch compares against a value read at run time, and the first match wins. So
            // a name equal to both the home path and the web page id opens MainActivity.
            when (pushInfo.name) {
                //跳转主页
                SharedPreferencesManager.requireInstance().getHomePagePath() -> {
                    intent.setClass(context, MainActivity::class.java);
                }

                //跳转网页
                Constants.getWebPageId() -> {
                    intent.setClass(context, WebPageActivity::class.java);
                }
                //跳转weex页
                else -> {
                    intent.setClass(context, WeexActivity::class.java);
                }
            }
            // NEW_TASK is required when context is not an Activity, for example when the call
            // comes from MiMessageReceiver.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK;
            intent.putExtras(bundle)
            context.startActivity(intent)

            // The slide transition applies only when the caller is an Activity; other contexts
            // start the page with the default animation.
            if (context is Activity) {
                context.overridePendingTransition(R.anim.slide_in_right, R.anim.activity_close_enter)
            }

        }




    }
}
