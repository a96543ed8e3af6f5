/*
 * Sets up the push SDK: initPush always pre-initializes and, outside the main process, also runs
 * full initialization through initUmeng. initUmeng chooses an init mode by device brand, and only
 * for brands outside the listed ones passes the message secret and configures the push agent. The
 * agent's handlers send notification clicks to PushUtils.openPushPage using the message's custom
 * field, build each shown notification from a custom layout, and save the registration token in
 * SharedPreferencesManager. switchPushStatus later turns delivery on or off through the same agent
 * singleton.
 */
package com.galbeto.fauna.doduo.push;

import android.app.Notification;
import android.app.NotificationChannel;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.text.TextUtils;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.google.gson.Gson;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.commonsdk.utils.UMUtils;
import com.umeng.message.IUmengCallback;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;
import com.galbeto.fauna.doduo.R;
import com.galbeto.fauna.doduo.config.BuildInfo;
import com.galbeto.fauna.doduo.config.SharedPreferencesManager;
import com.galbeto.fauna.doduo.util.ULog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class UPushUtils {

    /**
     * The key and channel go to both preInit and init; the secret goes only to the init path used
     * for brands outside the list.
     */
    private static String appKey = "YOUR_UMENG_APP_KEY";
    private static String channel = "sqddUmengChannel";
    private static String messageSecret = "YOUR_UMENG_MESSAGE_SECRET";

    public static void initUmeng(Context mContext) {
        UMConfigure.setLogEnabled(BuildInfo.isDebug());
        // Xiaomi, Redmi and Huawei devices are initialized without the push secret and push agent
        if (isBrandMatch("xiaomi") || isBrandMatch("redmi") || isBrandMatch("huawei")) {
            UMConfigure.init(mContext, appKey, channel, UMConfigure.DEVICE_TYPE_PHONE, null);
        } else {
            // Only this path registers the device, and setupPushAgent runs after init has received
            // the secret; listed brands get no handlers, no registration and no stored token from
            // this class.
            UMConfigure.init(mContext, appKey, channel, UMConfigure.DEVICE_TYPE_PHONE, messageSecret);
            setupPushAgent(mContext);
        }
    }

    /**
     * Sets the click handler and the message handler on the agent singleton, then calls register,
     * whose callback stores the token on success.
     */
    private static void setupPushAgent(Context mContext) {
        PushAgent mPushAgent = PushAgent.getInstance(mContext);
        mPushAgent.setNotificationPlaySound(1);
        mPushAgent.setDisplayNotificationNumber(0);
        mPushAgent.setNotificationClickHandler(new UmengNotificationClickHandler() {
            @Override
            public void dealWithCustomAction(Context context, UMessage msg) {
                ULog.Companion.wtf("doduo-umeng.dealWithCustomAction: " + new Gson().toJson(msg));
                // The custom field is used as the page link; a null or empty value leaves the
                // click unhandled here.
                String pushUrl = msg.custom;
                if (TextUtils.isEmpty(pushUrl)) {
                    return;
                }

                PushUtils.openPushPage(context, pushUrl);
            }
        });

        mPushAgent.setMessageHandler(new UmengMessageHandler() {
            @Override
            public Notification getNotification(Context context, UMessage msg) {
                ULog.Companion.wtf("doduo-umeng.getNotification: " + msg.custom);
                // Every message shown goes through buildNotification instead of the SDK's default
                // layout.
                return buildNotification(context, msg);
            }
        });

        mPushAgent.register(new IUmengRegisterCallback() {

            @Override
            public void onSuccess(String deviceToken) {
                ULog.Companion.wtf("doduo-umeng devide token: " + deviceToken);
                // The token is saved in preferences; onFailure saves nothing and only logs both
                // error strings.
                SharedPreferencesManager.requireInstance().setUmengPushRegistrationId(deviceToken);
            }

            @Override
            public void onFailure(String s, String s1) {
                ULog.Companion.errorWithTag("doduo-umeng push register fail: s, " + s + "; s1, " + s1);
            }
        });
    }

    /**
     * Lowercases Build.BRAND with the default locale and compares it exactly with the argument,
     * which must already be lowercase: BRAND "Redmi" becomes "redmi" and matches
     * isBrandMatch("redmi") but not isBrandMatch("Redmi"). An empty argument or empty device brand
     * returns false.
     */
    private static boolean isBrandMatch(String brand) {
        String deviceBrand = android.os.Build.BRAND;
        deviceBrand = deviceBrand.toLowerCase(Locale.getDefault());
        return !(TextUtils.isEmpty(brand) || TextUtils.isEmpty(deviceBrand)) && TextUtils.equals(brand, deviceBrand);
    }

    public static boolean isMainProcess(Context context) {
        // initPush uses this check to decide whether full init runs at once.
        return UMUtils.isMainProgress(context);
    }

    /**
     * Pre-initializes the SDK; outside the main process the SDK is fully initialized right away.
     */
    public static void initPush(Context mContext) {
        // preInit always runs; in the main process this method stops here, so full init needs a
        // separate initUmeng call.
        UMConfigure.preInit(mContext, appKey, channel);
        if (!isMainProcess(mContext)) {
            initUmeng(mContext);
        }
    }

    /**
     * Fills the custom layout with title, text, the default large icon and the build-time clock.
     * The channel id comes from a string resource and is used both for the builder and for the
     * channel created on Android 8+, where a notification is posted only to an existing channel.
     */
    private static Notification buildNotification(Context context, UMessage msg) {
        String channelId = context.getString(R.string.umeng_push_notification_channel_id);
        RemoteViews remoteView = new RemoteViews(context.getPackageName(), R.layout.upush_notification_view);
        remoteView.setTextViewText(R.id.notification_title, msg.title);
        remoteView.setTextViewText(R.id.notification_text, msg.text);
        remoteView.setImageViewBitmap(R.id.notification_large_icon, BitmapFactory.decodeResource(context.getResources(), R.drawable.umeng_push_notification_default_large_icon));
        // The 24-hour pattern gives for example 14:05; the time is when the notification is built,
        // not when the message was sent.
        remoteView.setTextViewText(R.id.time, new SimpleDateFormat("HH:mm", Locale.CHINA).format(new Date()));

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, channelId)
                .setAutoCancel(true)
                .setSmallIcon(R.drawable.umeng_push_notification_default_small_icon)
                .setTicker(msg.ticker)
                .setCustomContentView(remoteView);
        // This runs for every notification; creating a channel whose id already exists keeps its
        // first importance, and a null manager just skips creation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            android.app.NotificationManager notificationManager = (android.app.NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(new NotificationChannel(channelId, "doduo push channel", android.app.NotificationManager.IMPORTANCE_HIGH));
            }
        }

        return mBuilder.build();
    }

    /**
     * open chooses enable or disable; both callbacks only log, so the caller gets no result and
     * nothing is persisted here.
     */
    public static void switchPushStatus(Context context, boolean open) {
        PushAgent mPushAgent = PushAgent.getInstance(context);
        if (open) {
            mPushAgent.enable(new IUmengCallback() {
                @Override
                public void onSuccess() {
                    ULog.Companion.wtf("switchPushStatus enable push success");
                }

                @Override
                public void onFailure(String s, String s1) {
                    ULog.Companion.wtf("switchPushStatus enable push fail, s: " + s + "; s1: " + s1);
                }
            });
        } else {
            mPushAgent.disable(new IUmengCallback() {
                @Override
                public void onSuccess() {
                    ULog.Companion.wtf("switchPushStatus disable push success");
                }

                @Override
                public void onFailure(java.lang.String s, java.lang.String s1) {
                    ULog.Companion.wtf("switchPushStatus disable push fail, s: " + s + "; s1: " + s1);
                }
            });
        }
    }
}
