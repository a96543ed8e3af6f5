/*
 * A process-wide hub through which screens register callbacks and other code fires chat, network,
 * push and UI events. Most callbacks are single slots that a setter replaces and, where offered, a
 * remover nulls. Six kinds are kept in lazily created lists that skip duplicates and are notified
 * in registration order. Network requests and command messages stop at the first listener that
 * reports them handled. Push payloads are JSON: getLaunchIntent turns one into an Intent naming a
 * target activity by class-name string plus extras, and clickPushMessageEvent either starts it or,
 * for live and store pages, asks a network listener to open them. Call init before push handling
 * so the logout route sees the intended currentApp, since getInstance otherwise creates the
 * instance with an empty one.
 */
package com.easemob.easeui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.easemob.easeui.controller.EaseUI;
import com.easemob.easeui.domain.EaseUser;
import com.easemob.easeui.domain.PushInfo;
import com.easemob.easeui.model.EaseNotifier;
import com.easemob.easeui.model.SqLiveParam;
import com.easemob.easeui.utils.PreferenceManager;
import com.google.gson.Gson;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.ext.group.TIMGroupDetailInfo;
import com.tencent.imsdk.ext.message.TIMMessageReceipt;
import com.tencent.imsdk.v2.V2TIMGroupMemberInfo;
import com.galbeto.fauna.util.CallbackManager;
import com.galbeto.fauna.util.glide.GlideImageOptions;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageHelper {

    /**
     * Created on the first getInstance or init call and never cleared; both factory methods lock
     * the class, so concurrent first calls cannot create two instances.
     */
    private static MessageHelper mMessageHelper;
    public static int LIVE_WELL_COM = 20;
    public static int ORDER_TRACK_MSG = 21;
    public static int MESSAGE_TYPE_LIVE = 9;
    public static int MESSAGE_TYPE_LIVE_TIP = 19;

    /**
     * Request code passed to startActivityForResult when a push click is launched from an Activity
     * context, so that Activity's onActivityResult can tell this return apart from others.
     */
    public static final int COMMON_REQUEST_CODE = 2017;
    private EaseUI easeUI;
    // 是否在消息盒子界面
    public static boolean isMessageBoxFragmentRunning = false;

    /**
     * Stays null until the first add, which is why the notify and remove methods for this list
     * check for null before touching it.
     */
    private List<NotifyNeedNetworkListener> needNetworkListeners;
    private List<NetworkResultListener> networkResultListenerList;
    /**
     * Duplicates here are decided by each listener's flag value rather than by object equality;
     * see addQueryMessageResultListener.
     */
    private List<QueryMessageResultListener> resultListenerList;
    /**
     * Single-slot counterpart of eventListenerList: onEvent reaches only this listener, while
     * notifyOnEvent reaches only the list, so the two never overlap.
     */
    private EventListener eventListener;
    private ChatRoomChangedListener chatRoomChangedListener;
    private MessageAvatarClickListener messageAvatarClickListener;
    private SyncGetEaseUserInfo syncGetEaseUserInfo;
    private OnNewMsgReceived onNewMsgReceivedCallback;
    private OnGetEaseUserInfoResult onGetEaseUserInfoResult;
    private ReadMessageCallback readMessageCallback;
    private NotifyQueryMessageListener notifyQueryMessageListener;
    private OnGetAnchorImUserName onGetAnchorImUserName;
    private OnNetWorkError onNetWorkError;
    private OnSendGoodSucc onSendGoodSucc;
    private UpdateUserContractInfo updateUserContractInfo;
    private OnSendMsgBtnClickEvent onSendMsgBtnClickEvent;
    /**
     * Consulted in registration order by handleCmdMsg, which stops at the first service that
     * returns true.
     */
    private List<HandleCmdMessageService> handleCmdMessageServices;
    /**
     * Static, so the one-second double-tap window in isFastDoubleClick is shared by every caller
     * in the process, not kept per screen.
     */
    private static long lastClickTime;
    /**
     * Cached copy of the stored command account name; getCmdUserName refills it from preferences
     * while it is empty.
     */
    private String cmdUserName;
    /**
     * Add, remove and dispatch all hold the CallbackManager class lock, so changes to this list
     * never interleave with a delivery from another thread.
     */
    private List<ReceiveNewMessageListener> listeners;
    private LiveClickGoodListener liveClickGoodListener;
    private List<EventListener> eventListenerList;
    private OnFloatingWindowClickListener onFloatingWindowClickListener;
    private SetCancelLoginResult mCancelLoginResult;
    private EaseNotifier easeNotifier;
    private OnDialogItemSelectListener dialogItemSelectListener;
    private MessageTraceListener messageTraceListener;
    private MessageReceiptListener messageReceiptListener;

    private GetGroupDetailInfoListener getGroupDetailInfoListener;
    /**
     * Set by init and read only by the logout case of getLaunchIntent, which compares it with
     * SQMALL to choose the login screen.
     */
    private String currentApp;
    private String SQMALL = "SQMALL";
    private String SQDD = "SQDD";


    /**
     * Private so the only instance is the one created through init.
     */
    private MessageHelper() {
    }

    /**
     * Builds the default-avatar placeholder options on first call and returns the same cached
     * object afterwards; the other option factories follow this pattern, each with its own
     * placeholder drawable and cache field.
     */
    public static GlideImageOptions options() {
        return null == options ? (options = new GlideImageOptions.Builder()
                .showImageOnLoading(R.drawable.em_default_avatar)
                .showImageOnFail(R.drawable.em_default_avatar)
                .build()) : options;
    }

    public static GlideImageOptions bigImageOptions() {
        return null == bigImageOptions ? (bigImageOptions = new GlideImageOptions.Builder()
                .showImageOnLoading(R.drawable.ease_img_placeholder_big)
                .showImageOnFail(R.drawable.ease_img_placeholder_big)
                .build()) : bigImageOptions;
    }

    public static GlideImageOptions smallOptions() {
        return null == smallOptions ? (smallOptions = new GlideImageOptions.Builder()
                .showImageOnLoading(R.drawable.ease_img_placeholder)
                .showImageOnFail(R.drawable.ease_img_placeholder)
                .build()) : smallOptions;
    }

    public static GlideImageOptions emojiOptions() {
        return null == emojiOptions ? (emojiOptions = new GlideImageOptions.Builder()
                .showImageOnLoading(R.drawable.ease_default_expression)
                .showImageOnFail(R.drawable.ease_default_expression)
                .build()) : emojiOptions;
    }

    /**
     * Backing caches for the option factories; each stays null until its factory is first called.
     */
    private static GlideImageOptions options;
    private static GlideImageOptions smallOptions;
    private static GlideImageOptions emojiOptions;
    private static GlideImageOptions bigImageOptions;
    private static GlideImageOptions userPhotoImageOptions;

    /**
     * Uses the same default-avatar drawable as options() but builds and caches a separate
     * instance.
     */
    public static GlideImageOptions userPhotoImageOptions() {
        return null == userPhotoImageOptions ? (userPhotoImageOptions = new GlideImageOptions.Builder()
                .showImageOnLoading(R.drawable.em_default_avatar)
                .showImageOnFail(R.drawable.em_default_avatar)
                .build()) : userPhotoImageOptions;
    }

    /**
     * Falls back to init with an empty currentApp, so a later init call is still needed if a
     * logout push should open the SQMALL login screen.
     */
    public static synchronized MessageHelper getInstance() {
        if (mMessageHelper == null) {
            init("");
        }
        return mMessageHelper;
    }

    public static synchronized void init(String currentApp) {
        if (mMessageHelper == null) {
            mMessageHelper = new MessageHelper();
        }
        // Runs even when the instance already exists, so every init call overwrites currentApp and
        // the last caller's value wins.
        mMessageHelper.currentApp = currentApp;
    }

    /**
     * Returns true when called less than one second after the last accepted call, letting click
     * handlers ignore a second tap.
     */
    public static boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        // A difference of zero or less, from the same millisecond or a clock moved back, counts as
        // a new click. Rejected taps do not move lastClickTime, so the window is measured from the
        // last accepted tap: accepted at 5000 ms, a tap at 5600 is rejected, and one at 6100 gives
        // 1100 and is accepted.
        if (0 < timeD && timeD < 1000) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    /**
     * Ignores null and any listener already present by equals, so registering the same object
     * twice still gives one doNetwork call per request.
     */
    public void addNeedNetworkListener(NotifyNeedNetworkListener listener) {
        if (listener == null) {
            return;
        }
        if (needNetworkListeners == null) {
            needNetworkListeners = new ArrayList<>();
        }
        if (needNetworkListeners.contains(listener)) {
            return;
        }
        needNetworkListeners.add(listener);
    }


    public void addNetworkResultListener(NetworkResultListener listener) {
        if (listener == null) {
            return;
        }
        if (networkResultListenerList == null) {
            networkResultListenerList = new ArrayList<>();
        }
        if (networkResultListenerList.contains(listener)) {
            return;
        }
        networkResultListenerList.add(listener);
    }

    public void addQueryMessageResultListener(QueryMessageResultListener listener) {
        if (listener == null) {
            return;
        }
        if (resultListenerList == null) {
            resultListenerList = new ArrayList<>();
        }
        // Two listeners with equal flag values count as duplicates even when they are different
        // objects. Since flag defaults to 0, a second listener that keeps the default is silently
        // dropped while the first stays registered.
        boolean isContain = false;
        for (QueryMessageResultListener resultListener : resultListenerList) {
            if (resultListener.flag == listener.flag) {
                isContain = true;
                break;
            }
        }
        if (isContain) {
            return;
        }
        resultListenerList.add(listener);
    }

    public void addReceiveNewMessageListener(ReceiveNewMessageListener messageListener) {
        // Locks on CallbackManager.class rather than on this helper, sharing that monitor with any
        // other code that synchronizes on the same class.
        synchronized (CallbackManager.class) {
            if (listeners == null) {
                listeners = new ArrayList<>();
            }
            if (listeners.contains(messageListener)) {
                return;
            }
            listeners.add(messageListener);
        }
    }

    public void removeReceiveNewMessageListener(ReceiveNewMessageListener messageListener) {
        synchronized (CallbackManager.class) {
            if (messageListener == null) {
                return;
            }
            if (listeners != null) {
                listeners.remove(messageListener);
            }
        }
    }

    /**
     * Delivers in registration order while holding the lock, so a listener that blocks also delays
     * every add and remove call on other threads until it returns.
     */
    public void onReceiveNewMessage(String message) {
        synchronized (CallbackManager.class) {
            if (listeners == null) {
                return;
            }
            // A listener must not add or remove ReceiveNewMessageListeners from inside this
            // callback: the same thread re-enters the lock freely, and changing the ArrayList
            // during this for-each loop makes its iterator throw ConcurrentModificationException.
            for (ReceiveNewMessageListener listener : listeners) {
                listener.onReceiveNewMessage(message);
            }
        }
    }


    /**
     * Services are tried by handleCmdMsg in the order they are added here, so an earlier service
     * that returns true hides the message from later ones.
     */
    public void addHandleCmdMsgService(HandleCmdMessageService handleCmdMsgService) {
        if (handleCmdMessageServices == null) {
            handleCmdMessageServices = new ArrayList<>();
        }
        if (handleCmdMessageServices.contains(handleCmdMsgService)) {
            return;
        }
        handleCmdMessageServices.add(handleCmdMsgService);
    }

    /**
     * 往消息佛如关闭等网络操作的时候，请及时移除监听
     *
     * @param listener
     */
    public void removeNotifyDoNetworkListener(NotifyNeedNetworkListener listener) {
        // Returns quietly when the list was never created or is already empty, so removing twice
        // or before any add does nothing.
        if (listener == null || needNetworkListeners == null || needNetworkListeners.isEmpty()) {
            return;
        }
        if (needNetworkListeners.contains(listener)) {
            needNetworkListeners.remove(listener);
        }
    }

    public void removeNetworkResultListener(NetworkResultListener listener) {
        if (listener == null || networkResultListenerList == null || networkResultListenerList.isEmpty()) {
            return;
        }
        if (networkResultListenerList.contains(listener)) {
            networkResultListenerList.remove(listener);
        }
    }

    public void removeQueryMessageResultListener(QueryMessageResultListener listener) {
        if (listener == null || resultListenerList == null || resultListenerList.isEmpty()) {
            return;
        }
        // Removal goes by equals on the object, not by flag, so the exact instance that was
        // registered must be passed; a listener turned away by the flag check cannot remove the
        // one that was kept.
        resultListenerList.remove(listener);
    }

    /**
     * Empties the list but keeps it allocated, so later adds reuse the same ArrayList.
     */
    public void removeAllQueryMessageResultListener() {
        if (resultListenerList != null) {
            resultListenerList.clear();
        }
    }

    /**
     * Replaces any previous single listener; passing null turns onEvent into a no-op.
     */
    public void setEventListener(EventListener listener) {
        this.eventListener = listener;
    }

    public void addEventListener(EventListener listener) {
        if (listener == null) {
            return;
        }
        if (eventListenerList == null) {
            eventListenerList = new ArrayList<>();
        }
        if (eventListenerList.contains(listener)) {
            return;
        }
        eventListenerList.add(listener);

    }

    public void removeEventListener(EventListener listener) {
        if (listener == null || eventListenerList == null || eventListenerList.isEmpty()) {
            return;
        }
        if (eventListenerList.contains(listener)) {
            eventListenerList.remove(listener);
        }

    }

    /**
     * 跳转到指定页面
     *
     * @param context        activity
     * @param bundle         携带参数
     * @param activityToSkip 需要跳转的activity的全路径名称
     */
    public void pushView(Context context, Bundle bundle, String activityToSkip) {
        // The target is named by a fully qualified class-name string, so a misspelled name or a
        // class not declared as an activity fails only when startActivity runs, with
        // ActivityNotFoundException.
        Intent intent = new Intent();
        intent.setClassName(context, activityToSkip);
        if (bundle != null) {
            intent.setClassName(context, activityToSkip);
            intent.putExtras(bundle);
        }
        // context is cast to Activity for the slide transition right after this start and no
        // FLAG_ACTIVITY_NEW_TASK is added, so callers must pass an Activity; any other Context
        // fails with ClassCastException after the new activity has already been started.
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.slide_in_from_right, R.anim.activity_close_enter);
    }

    public void onEvent(Object... params) {
        if (eventListener == null) {
            return;
        }
        eventListener.onEvent(params);
    }

    public void notifyOnEvent(Object... params) {
        if (eventListenerList == null) {
            return;
        }
        for (EventListener listener : eventListenerList) {
            listener.onEvent(params);
        }
    }

    /**
     * Throws IllegalArgumentException for a null or empty where even when no listener is
     * registered, because the check comes before the empty-list return. The method is synchronized
     * on the helper instance, so concurrent requests are dispatched one at a time.
     */
    public synchronized void notifyDoNetwork(String where, Object... objects) {
        if (TextUtils.isEmpty(where)) {
            throw new IllegalArgumentException("param 'where' must not be null");
        }
        if (needNetworkListeners == null || needNetworkListeners.isEmpty()) {
            return;
        }
        // Listeners are asked in registration order and the first one returning true ends the
        // loop, so later listeners never see that request; if none returns true, nothing else
        // happens.
        for (NotifyNeedNetworkListener listener : needNetworkListeners) {
            boolean handled = listener.doNetwork(where, objects);
            if (handled) {
                break;
            }
        }
    }

    /**
     * Same where check as notifyDoNetwork, but every registered listener is called regardless of
     * what earlier ones did, and nothing is returned.
     */
    public void notifyNetworkResult(String where, String result, Object... objects) {
        if (TextUtils.isEmpty(where)) {
            throw new IllegalArgumentException("param 'where' must not be null");
        }
        if (networkResultListenerList == null || networkResultListenerList.isEmpty()) {
            return;
        }
        for (NetworkResultListener listener : networkResultListenerList) {
            listener.onNetworkResult(where, result, objects);
        }
    }

    /**
     * Broadcasts to every registered listener; the flag field plays no part in delivery, only in
     * deduplicating registration.
     */
    public void notifyQueryMessageResult(List<PushInfo> results, String responseCode, String msg) {
        if (resultListenerList == null || resultListenerList.isEmpty()) {
            return;
        }
        for (QueryMessageResultListener listener : resultListenerList) {
            listener.onQueryMessageResult(results, responseCode, msg);
        }
    }

    /**
     * Returns without effect when no service was ever added; the local handled flag only drives
     * the early break and is not reported back to the caller.
     */
    public void handleCmdMsg(BaseMessage message) {
        if (handleCmdMessageServices == null) {
            return;
        }
        boolean handled = false;
        for (HandleCmdMessageService service : handleCmdMessageServices) {
            handled = service.handleCmdMessage(message);
            if (handled) {
                break;
            }
        }
    }

    public void setChatRoomChangedListener(ChatRoomChangedListener chatRoomChangedListener) {
        this.chatRoomChangedListener = chatRoomChangedListener;
    }

    public void removeChatRoomChangedListener() {
        this.chatRoomChangedListener = null;
    }

    public void setMessageAvatarClickListener(MessageAvatarClickListener messageAvatarClickListener) {
        this.messageAvatarClickListener = messageAvatarClickListener;
    }

    public void setSyncGetEaseUserInfo(SyncGetEaseUserInfo syncGetEaseUserInfo) {
        this.syncGetEaseUserInfo = syncGetEaseUserInfo;
    }

    public void removeSyncGetEaseUserInfo() {
        this.syncGetEaseUserInfo = null;
    }

    public void notifyWhileSyncGetEaseUserInfoEnd(EaseUser user) {
        if (this.syncGetEaseUserInfo == null) {
            return;
        }
        syncGetEaseUserInfo.onSyncGetEaseUserInfo(user);
    }

    public void setOnNewMsgReceivedCallback(OnNewMsgReceived onNewMsgReceivedCallback) {
        this.onNewMsgReceivedCallback = onNewMsgReceivedCallback;
    }

    public void removeOnNewMsgReceivedCallback() {
        this.onNewMsgReceivedCallback = null;
    }

    /**
     * Forwards to the single registered callback; a message that arrives while none is set is
     * dropped, not queued for a later registration.
     */
    public void notifyReceiveNewMsg(BaseMessage message) {
        if (this.onNewMsgReceivedCallback == null) {
            return;
        }
        onNewMsgReceivedCallback.onNewMsgReceived(message);
    }

    public void setOnGetEaseUserInfoResultListener(OnGetEaseUserInfoResult onGetEaseUserInfoResult) {
        this.onGetEaseUserInfoResult = onGetEaseUserInfoResult;
    }

    /* 发送商品成功回调 */
    public void setOnSendGoodSucc(OnSendGoodSucc listener) {
        this.onSendGoodSucc = listener;
    }

    public void removeOnSendGoodSucc() {
        this.onSendGoodSucc = null;
    }

    public void onSendGoodSucc(int goodsId) {
        if (onSendGoodSucc == null) {
            return;
        }
        onSendGoodSucc.onSendGoodSucc(goodsId);
    }

    public void setReadMessageCallback(ReadMessageCallback readMessageCallback) {
        this.readMessageCallback = readMessageCallback;
    }

    public void onMessageReaded(String msgID) {
        if (this.readMessageCallback == null) return;
        readMessageCallback.onMessageRead(msgID);
    }

    public void setNotifyQueryMessageListener(NotifyQueryMessageListener queryMessageListener) {
        this.notifyQueryMessageListener = queryMessageListener;
    }

    // 消息盒子获取数据回调
    public void notifyQueryMessageList(String userToken, int from, int to) {
        if (null == notifyQueryMessageListener) return;
        notifyQueryMessageListener.queryMessageList(userToken, from, to);
    }

    public void setOnGetAnchorImUserName(OnGetAnchorImUserName onGetAnchorImUserName) {
        this.onGetAnchorImUserName = onGetAnchorImUserName;
    }

    public void notifyAnchorImUserName(String imUserName) {
        if (null != onGetAnchorImUserName) {
            onGetAnchorImUserName.onGetAnchorImUserName(imUserName);
        }

    }

    /* 网络错误回调 */
    public void setOnNetWorkError(OnNetWorkError listener) {
        this.onNetWorkError = listener;
    }

    public void removeOnNetWorkError() {
        this.onNetWorkError = null;
    }

    /**
     * The error arrives typed as Object, so the listener has to check its runtime type before
     * using it.
     */
    public void notifyOnNetWorkError(Object exception) {
        if (null != onNetWorkError) {
            onNetWorkError.onNetWorkError(exception);
        }
    }

    /* 更新用户联系人资料 */
    public void setUpdateUserContractInfoListener(UpdateUserContractInfo listener) {
        this.updateUserContractInfo = listener;
    }

    public void notifyUpdateUserContractInfo() {
        if (null != updateUserContractInfo) {
            updateUserContractInfo.onUpdateUserContractInfo();
        }
    }

    /* 点击聊天界面的发消息按钮事件回调 */
    public void setOnSendMsgBtnClickEvent(OnSendMsgBtnClickEvent listener) {
        this.onSendMsgBtnClickEvent = listener;
    }

    public void onSendMsgBtnClicked(EaseUser easeUser) {
        if (onSendMsgBtnClickEvent != null) {
            onSendMsgBtnClickEvent.onSendMsgClicked(easeUser);
        }
    }

    /**
     * 获取环信账号 用于接收控制消息
     *
     * @return
     */
    public String getCmdUserName() {
        // An empty stored value is never cached, so each call reads preferences again until a
        // non-empty name has been saved.
        if (TextUtils.isEmpty(cmdUserName)) {
            cmdUserName = PreferenceManager.getInstance().getCmdImUserName();
        }
        return cmdUserName;
    }


    /**
     * Return true to mark the command message as consumed and stop handleCmdMsg from offering it
     * to later services.
     */
    public interface HandleCmdMessageService {
        public boolean handleCmdMessage(BaseMessage message);
    }

    public interface OnSendGoodSucc {
        public void onSendGoodSucc(int goodsId);
    }

    public interface SyncGetEaseUserInfo {
        public void onSyncGetEaseUserInfo(EaseUser easeUser);
    }

    public interface OnGetEaseUserInfoResult {
        public void onGetEaseUserInfoResult(EaseUser easeUser);
    }

    /**
     * The boolean result decides whether notifyDoNetwork keeps looking: true stops the chain at
     * this listener, false passes the request on.
     */
    public interface NotifyNeedNetworkListener {
        public boolean doNetwork(String where, Object... objects);
    }

    public interface NetworkResultListener {
        public void onNetworkResult(String where, String value, Object... objects);
    }

    public interface EventListener {
        public void onEvent(Object... objects);
    }

    public interface ReceiveNewMessageListener {
        public void onReceiveNewMessage(String message);
    }

    /**
     * onMemberJoined and onMemberExited each come in two overloads, so a listener receives either
     * the bare group id or the id plus member details, depending on which forwarder of this class
     * the caller invokes.
     */
    public interface ChatRoomChangedListener {
        public void onMemberJoined(String groupId);

        public void onMemberExited(String groupId);

        public void onChatRoomDelete(String groupId);

        public void onJoinChatRoomSucc(String groupId);

        public void onMemberJoined(String groupId, List<V2TIMGroupMemberInfo> memberInfos);

        public void onMemberExited(String groupId, List<V2TIMGroupMemberInfo> memberInfos);
    }

    public interface MessageAvatarClickListener {
        public void onMsgAvatarClick(BaseMessage message);
    }

    public interface OnNewMsgReceived {
        public void onNewMsgReceived(BaseMessage message);
    }

    public interface ReadMessageCallback {
        public void onMessageRead(String msgId);
    }

    // 查询消息盒子消息回调
    public interface NotifyQueryMessageListener {
        public void queryMessageList(String userToken, int page, int pageSize);
    }

    // 查询消息结果回调
    public abstract static class QueryMessageResultListener {
        /**
         * Give each listener a distinct value before calling addQueryMessageResultListener;
         * listeners that share a value are treated as one and only the first is kept.
         */
        public int flag = 0;

        public abstract void onQueryMessageResult(List<PushInfo> pushInfos, String responseCode, String message);
    }

    // 获取主播的IM用户名回调
    public interface OnGetAnchorImUserName {
        public void onGetAnchorImUserName(String anchorName);
    }

    public interface OnNetWorkError {
        public void onNetWorkError(Object exception);
    }

    public interface LiveClickGoodListener {
        public void onLiveGoodClick(int pos, Long goodsId);
    }

    public void setLiveClickGoodListener(LiveClickGoodListener listener) {
        this.liveClickGoodListener = listener;
    }

    public void onLiveGoodsClick(int pos, Long goodsId) {
        if (null == liveClickGoodListener) return;
        liveClickGoodListener.onLiveGoodClick(pos, goodsId);
    }

    public void removeOnFloatingWindowClickListener() {
        this.onFloatingWindowClickListener = null;
    }

    public void setOnFloatingWindowClickListener(OnFloatingWindowClickListener listener) {
        this.onFloatingWindowClickListener = listener;
    }

    public void onFloatingWindowClick() {
        if (null == onFloatingWindowClickListener) return;
        onFloatingWindowClickListener.onFloatingWindowClick();
    }

    public interface OnFloatingWindowClickListener {
        public void onFloatingWindowClick();
    }

    public interface SetCancelLoginResult {
        public void cancelLoginResult();
    }

    /**
     * 判断推送是否为店铺或直播消息
     *
     * @param extra
     * @return
     */
    public static boolean needProgress(String extra) {
        // A null extra is answered with false instead of being handed to Gson.
        if (extra == null) return false;
        // Malformed JSON surfaces as Gson's JsonSyntaxException, which is not caught here; an
        // input of JSON null or an empty string yields a null PushInfo and the false result below.
        PushInfo pushInfo = new Gson().fromJson(extra, PushInfo.class);
        if (pushInfo == null) return false;
        // These two codes are the ones getLaunchIntent maps to the live and store pages when an id
        // is present, and those targets are what clickPushMessageEvent routes through
        // notifyDoNetwork instead of starting directly.
        if (TextUtils.equals(pushInfo.code, "store") || TextUtils.equals(pushInfo.code, "live"))
            return true;
        return false;
    }

    public void removemCancelLoginResult() {
        if (null == mCancelLoginResult) return;
        mCancelLoginResult = null;
    }

    public void setmCancelLoginResult(SetCancelLoginResult cancelLoginResultListener) {
        this.mCancelLoginResult = cancelLoginResultListener;
    }

    // 账号在其他设备登录时回调
    public void onAccountLoginOtherDevices() {
        if (this.mCancelLoginResult == null) return;
        mCancelLoginResult.cancelLoginResult();
    }

    /**
     * 取消通知
     *
     * @param uniqueId
     */
    public void cancelNotify(String uniqueId) {
        // Resolves the notifier through getEaseUi on every call rather than keeping its own
        // reference.
        getEaseNotify().cancelNotify(uniqueId);
    }

    /**
     * 跳转activity
     *
     * @param context
     * @param extra   消息中附加的描述跳转的参数
     */
    public void clickPushMessageEvent(Context context, String extra) {

        // The debounce runs before the empty check, so a tap on a push with empty extra still
        // counts as an accepted click and starts a new one-second window.
        if (isFastDoubleClick()) return;
        if (TextUtils.isEmpty(extra)) return;
        // The trace listener is told about the click before the intent is built, so it fires even
        // when the push later resolves to the MainActivity fallback.
        if (null != messageTraceListener) messageTraceListener.onMessageClick();
        Intent intent = getLaunchIntent(context, extra);
        // getLaunchIntent always sets an explicit class name, so getComponent is not null here and
        // wantTo holds the fully qualified target name.
        String wantTo = intent.getComponent().getClassName();
        boolean isActivity = context instanceof Activity;
        // Starting an activity from a non-Activity context such as a service or receiver requires
        // FLAG_ACTIVITY_NEW_TASK, so it is added only in that case.
        if (!isActivity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // Live and store targets are not started here: the id is handed to notifyDoNetwork under
        // the where keys live and enterStore, and the first listener that returns true is expected
        // to open the page. If no listener handles it, the tap opens nothing.
        if (TextUtils.equals(wantTo, "com.galbeto.fauna.broadcastlive.LiveActivity")) {
            Bundle bundle = intent.getExtras();
            // getExtras is non-null here because getLaunchIntent only chooses LiveActivity after
            // putting id into the bundle it attaches.
            String id = bundle.getString("id");
            getInstance().notifyDoNetwork("live", id);
        } else if (TextUtils.equals(wantTo, "com.galbeto.fauna.activity.store.StorePageActivity")) {
            Bundle bundle = intent.getExtras();
            String id = bundle.getString("id");
            if (!TextUtils.isEmpty(id)) {
                getInstance().notifyDoNetwork("enterStore", id);
            }

        } else if (TextUtils.equals(wantTo, "com.galbeto.fauna.activity.MainActivity")) {
            // MainActivity receives the same start-for-result or plain start as the general case
            // below, using COMMON_REQUEST_CODE when launched from an Activity.
            if (isActivity) {
                ((Activity) context).startActivityForResult(intent, COMMON_REQUEST_CODE);
            } else {
                context.startActivity(intent);
            }
        } else if (isActivity) {
            ((Activity) context).startActivityForResult(intent, COMMON_REQUEST_CODE);
        } else {
            context.startActivity(intent);
        }
        // The slide transition is applied whenever the context is an Activity, including the live
        // and store branches where nothing was started by this method.
        if (isActivity) {
            ((Activity) context).overridePendingTransition(R.anim.slide_in_from_right, R.anim.activity_close_enter);
        }
    }

    /**
     * 获取想要跳转的Intent类
     *
     * @param context
     * @param extra
     * @return
     */
    public Intent getLaunchIntent(Context context, String extra) {
        // Builds an explicit Intent from the push JSON: code selects the target class and payload
        // fields become extras. Any path that leaves className null falls through to MainActivity
        // at the end, keeping whatever bundle holds at that point.
        String className = null;
        PushInfo pushInfo = new Gson().fromJson(extra, PushInfo.class);
        Intent intent = new Intent();
        // An input of JSON null or an empty string parses to a null PushInfo, which routes to
        // MainActivity with no extras at all.
        if (pushInfo == null) {
            className = "com.galbeto.fauna.activity." + "MainActivity";
            intent.setClassName(context, className);
            return intent;
        }
        Bundle bundle = new Bundle();
        // 没有code时跳转到首页
        if (pushInfo.code == null) {
            intent.setClassName(context, "com.galbeto.fauna.activity." + "MainActivity");
            intent.putExtras(bundle);
            return intent;
        }
        // Must stay after the null-code guard, because switching on a null String throws
        // NullPointerException. Matching is exact and case-sensitive, and any code not listed
        // takes the default branch.
        switch (pushInfo.code) {

            /******************** 修改店铺信息 ********************/
            case "modifyStoreInfo":
                className = "com.galbeto.fauna.activity." + "store.ModifyBuyerStoreDataActivity";
                break;

            /******************** 到达购买步骤的 ********************/
            case "spuDetail": // 商品详情
                bundle.clear();
                bundle.putString("spuId", pushInfo.id);
                className = "com.galbeto.fauna.activity." + "goods.GoodsDetailActivity";
                break;
            case "shoppingCart":// 购物车
                className = "com.galbeto.fauna.activity." + "TransferCartActivity";
                break;
            case "paymentInquire":// 货款查询页
                try {
                    bundle.clear();
                    // Long.parseLong rejects non-numeric and null ids with NumberFormatException;
                    // the catch leaves className null, so the push opens MainActivity with an
                    // empty bundle. The break in finally exits the switch on both paths.
                    bundle.putLong("orderId", Long.parseLong(pushInfo.id));
                    className = "com.galbeto.fauna.activity." + "order.PaymentSearchActivity";
                } catch (NumberFormatException e) {

                } finally {
                    break;
                }

            case "orderList": // 订单列表
                bundle.clear();
                // With an empty role className stays null and the push falls back to MainActivity.
                // A role other than B or S still opens MyOrdersActivity, but with no extras.
                if (!TextUtils.isEmpty(pushInfo.role)) {
                    if (TextUtils.equals("B", pushInfo.role)) {
                        bundle.putString("userType", "B");
                        bundle.putString("orderStatus", "allOrder");
                    } else if (TextUtils.equals("S", pushInfo.role)) {//到达所有的订单界面
                        bundle.putString("userType", "S");
                        bundle.putString("orderStatus", "all");
                    }
                    className = "com.galbeto.fauna.kotlin.activity." + "order.MyOrdersActivity";
                }
                break;
            case "orderDetail":// 订单详情
                try {
                    bundle.clear();
                    // A null id simply omits orderId. A non-numeric id such as 12a throws before
                    // the role extras are written and before className is set, so the push opens
                    // MainActivity with an empty bundle.
                    if (pushInfo.id != null) {
                        bundle.putLong("orderId", Long.parseLong(pushInfo.id));
                    }
                    if (!TextUtils.isEmpty(pushInfo.role)) {
                        if (TextUtils.equals("B", pushInfo.role)) {
                            bundle.putBoolean("isBuyer", true);
                        } else if (TextUtils.equals("S", pushInfo.role)) {
                            bundle.putBoolean("isBuyer", false);
                        }
                    }
                    className = "com.galbeto.fauna.activity." + "order.OrderDetailActivity";
                } catch (NumberFormatException e) {

                } finally {
                    break;
                }

            case "returnOrderDetail": // 退款详情
                bundle.clear();
                // The refund number comes from key, not id; an empty key leaves className null and
                // the push lands on MainActivity with no extras.
                if (!TextUtils.isEmpty(pushInfo.key)) {
                    bundle.putString("returnSn", pushInfo.key);
                    bundle.putString("titleText", "退款单详情");
                    if (!TextUtils.isEmpty(pushInfo.role)) {
                        bundle.putString("userType", pushInfo.role);
                    }
                    className = "com.galbeto.fauna.kotlin.activity." + "returnOrder.ReturnOrderDetailActivityV3";
                    break;
                } else {
                    break;
                }
            // loanIndex and repayList both pass the same fixed pageFrom value and differ only in
            // the target activity.
            case "loanIndex": // 货款贷款首页
                className = "com.galbeto.fauna.activity." + "installment.InstallmentInformationActivity";
                bundle.clear();
                bundle.putString("pageFrom", "全部待还");
                break;
            case "repayList": // 贷款的还款记录
                bundle.clear();
                bundle.putString("pageFrom", "全部待还");
                className = "com.galbeto.fauna.activity." + "installment.InstallmentRecordActivity";
                break;

            case "url": // 跳转到一个H5页面
                bundle.clear();
                // url may be null here; the extra is then written as null and WebPageActivity is
                // still chosen.
                bundle.putString("webUrl", pushInfo.url);
                className = "com.galbeto.fauna.activity." + "common.WebPageActivity";
                break;

            /****************为活动进行跳转******************/
            case "activity": // 跳转至某个活动
                bundle.clear();
                bundle.putString("activityKey", pushInfo.key);
                // activityKey is written before the kind is checked, so an unrecognised kind keeps
                // that extra but opens MainActivity through the null-className fallback. Only the
                // three group kinds add activityKind: GROUP_SPEED_KIND, for example, gives
                // GroupActivity with activityKey and activityKind.
                if (TextUtils.equals(pushInfo.kind, "HP_KIND")) {
                    className = "com.galbeto.fauna.activity." + "activities.MixedBatchActivity";
                } else if (TextUtils.equals(pushInfo.kind, "MS_KIND")) {
                    className = "com.galbeto.fauna.activity." + "activities.SeckillingActivity";
                } else if (TextUtils.equals(pushInfo.kind, "DAILY_MS_KIND")) {
                    className = "com.galbeto.fauna.activity." + "activities.MultipleSeckillingActivity";
                } else if (TextUtils.equals(pushInfo.kind, "GROUP_COMMON_KIND") || TextUtils.equals(pushInfo.kind, "GROUP_STATION_KIND") || TextUtils.equals(pushInfo.kind, "GROUP_SPEED_KIND")) {
                    bundle.putString("activityKind", pushInfo.kind);
                    className = "com.galbeto.fauna.activity." + "activities.GroupActivity";
                } else {
                    break;
                }

                break;

            /****************直播******************/
            case "live":// 直播
                bundle.clear();
                // Without an id the push opens MainActivity, which keeps clickPushMessageEvent out
                // of its LiveActivity branch, the branch that reads id for notifyDoNetwork.
                if (!TextUtils.isEmpty(pushInfo.id)) {
                    bundle.putString("id", pushInfo.id);
                    className = "com.galbeto.fauna.broadcastlive.LiveActivity";

                } else {
                    className = "com.galbeto.fauna.activity." + "MainActivity";
                }
                break;
            /****************主题******************/
            case "topicDetail": // 主题详情页
                bundle.clear();
                try {
                    // Three outcomes: an empty id opens MainActivity with jumpToPos 1; a numeric
                    // id such as 42 opens TopicDetailActivity with topicId 42; a non-numeric id
                    // throws before className is set, so the bundle stays empty and the fallback
                    // picks MainActivity.
                    if (TextUtils.isEmpty(pushInfo.id)) {
                        bundle.putString("jumpToPos", "1");
                        className = "com.galbeto.fauna.activity." + "MainActivity";
                        break;
                    } else {
                        bundle.putLong("topicId", Long.parseLong(pushInfo.id));
                        className = "com.galbeto.fauna.activity." + "topic.TopicDetailActivity";
                        break;
                    }

                } catch (NumberFormatException e) {
                } finally {
                    break;
                }
            case "topicDeleteReason": // 主题删除原因页
                bundle.clear();
                bundle.putString("deleteReason", pushInfo.deleteReason);
                className = "com.galbeto.fauna.kotlin.activity." + "topic.TopicDeleteReasonActivity";

                break;
            /****************商家内容管理******************/
            case "shopManagement":// 买手内容管理
                bundle.clear();
                // CLEAR_TOP is set on the intent itself, so when MainActivity is already in the
                // task the activities above it are finished instead of a new copy being stacked.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                bundle.putString("jumpToPos", "4");
                className = "com.galbeto.fauna.activity." + "MainActivity";
                break;
            case "storeGoodsManage":
                // 商品管理
                bundle.clear();
                className = "com.galbeto.fauna.activity." + "product.StoreProductManageActivity";
                break;
            case "store":// 店铺主页
                bundle.clear();
                // Same id rule as live: no id means MainActivity, and with an id
                // clickPushMessageEvent routes the click through notifyDoNetwork under enterStore.
                if (!TextUtils.isEmpty(pushInfo.id)) {
                    bundle.putString("id", pushInfo.id);
                    className = "com.galbeto.fauna.activity." + "store.StorePageActivity";
                } else {
                    className = "com.galbeto.fauna.activity." + "MainActivity";
                }
                break;
            case "depositIndex":
                className = "com.galbeto.fauna.activity." + "wallet.WalletInformationActivity";
                break;
            case "depositTrade":
                className = "com.galbeto.fauna.activity." + "wallet.WalletBillListActivity";
                break;
            case "depositDetail":
                bundle.clear();
                bundle.putString("paymentRecordKey", pushInfo.key);
                className = "com.galbeto.fauna.activity." + "wallet.WalletBillDetailActivity";
                break;
            case "bankCardList":
                className = "com.galbeto.fauna.activity." + "wallet.BankListActivity";
                break;
            case "workOrderList":
                // 跳转到我的工单页面
                bundle.clear();
                className = "com.galbeto.fauna.activity." + "service.MyFeedBackActivity";
                break;

            case "photoGallery":
                // An empty url leaves className null, opening MainActivity; otherwise the gallery
                // gets a one-item image list holding that url, with download shown and delete
                // hidden.
                if (!TextUtils.isEmpty(pushInfo.url)) {
                    bundle.clear();
                    ArrayList<String> strings = new ArrayList<>();
                    strings.add(pushInfo.url);
                    bundle.putStringArrayList("imgList", strings);
                    bundle.putBoolean("showDownloadImg", true);
                    bundle.putBoolean("showDeleteImg", false);
                    className = "com.galbeto.fauna.activity." + "common.PhotoGalleryActivity";
                } else {
                    break;
                }
                break;
            case "evaluateList":
                className = "com.galbeto.fauna.activity." + "evaluate.MyEvaluateActivity";
                break;
            case "h5": // 跳转到一个H5页面
                try {
                    bundle.clear();
                    // Here id is parsed to a long under the id key, unlike the url case, which
                    // passes webUrl; a missing or non-numeric id throws, leaving className null
                    // and opening MainActivity.
                    bundle.putLong("id", Long.parseLong(pushInfo.id));
                    className = "com.galbeto.fauna.activity." + "common.WebPageActivity";
                } catch (NumberFormatException e) {

                } finally {
                    break;
                }

            case "weex":
                bundle.clear();
                // Both extras are optional; WeexActivity is chosen even when neither name nor
                // jsonParam is present.
                if (!TextUtils.isEmpty(pushInfo.name)) {
                    bundle.putString("pageId", pushInfo.name);
                }
                if (!TextUtils.isEmpty(pushInfo.jsonParam)) {
                    bundle.putString("initParams", pushInfo.jsonParam);
                }
                className = "com.galbeto.fauna.kotlin.weex.WeexActivity";
                break;
            case "logout":
                // Only a currentApp equal to SQMALL picks LoginActivity; any other value,
                // including the empty string getInstance sets when init was never called, picks
                // ChooseLoginTypeActivity. The action extra is written on both paths.
                if (TextUtils.equals(this.currentApp, SQMALL)) {
                    className = "com.galbeto.fauna.activity.login.LoginActivity";
                } else {
                    className = "com.galbeto.fauna.doduo.activity.login.ChooseLoginTypeActivity";

                }
                bundle.clear();
                bundle.putString("action", "logout");
                break;

            // Any code not listed above opens MainActivity with jumpToPos 0, unlike the null-code
            // guard, which passes no jumpToPos.
            default:
                className = "com.galbeto.fauna.activity." + "MainActivity";
                bundle.clear();
                bundle.putString("jumpToPos", "0");
                break;
        }

        // Catch-all for cases that set no class; bundle is kept as filled, so some fallbacks carry
        // leftover extras such as activityKey.
        if (className == null) {
            className = "com.galbeto.fauna.activity." + "MainActivity";
        }
        intent.setClassName(context, className);
        intent.putExtras(bundle);
        return intent;
    }

    /**
     * Caches the EaseUI singleton on first use; getEaseNotify still asks it for the notifier on
     * every call.
     */
    public EaseUI getEaseUi() {
        if (easeUI == null) {
            easeUI = EaseUI.getInstance();
        }
        return easeUI;

    }

    public EaseNotifier getEaseNotify() {
        return getEaseUi().getNotifier();
    }

    /**
     * @param extrasMap
     * @param paramKey  在extrasMap中获取指定的key值
     * @return
     */
    public String getExtraMapStringParam(String extrasMap, String paramKey) {
        // Returns null for null input or malformed JSON, but optString returns an empty string for
        // a missing key, so callers see null and empty for different failures. With the object
        // {"a":1}, key a gives the string 1 and key b gives an empty string.
        if (extrasMap == null) {
            return null;
        }
        try {
            JSONObject jsonObject = new JSONObject(extrasMap);
            return jsonObject.optString(paramKey);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * message must not be null; the lookup reads its extMap JSON string through the shared
     * instance.
     */
    public String getStringParam(String key, BaseMessage message) {
        return getInstance().getExtraMapStringParam(message.extMap, key);

    }

    public boolean getBooleanParam(String key, BaseMessage baseMessage) {
        String result = getStringParam(key, baseMessage);
        // Boolean.parseBoolean accepts only true, ignoring case; 1, yes or a missing key all give
        // false.
        if (!TextUtils.isEmpty(result)) {
            return Boolean.parseBoolean(result);
        }
        return false;
    }


    /**
     * byte[] arr; // 将Object对象转换为byte数组
     *
     * @param object
     * @return
     */
    public byte[] toByteArray(Object object) {
        // Starts as an empty array, so any IOException, including NotSerializableException for an
        // object that is not Serializable, yields a zero-length result rather than null.
        byte[] bytes = new byte[0];
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        ObjectOutputStream oos = null;
        try {
            oos = new ObjectOutputStream(bos);
            oos.writeObject(object);
            oos.flush();
            // The bytes are taken only after flush, so data still buffered in the object stream is
            // included.
            bytes = bos.toByteArray();
            bos.close();
            oos.close();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                bos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }

            if (oos != null) {
                try {
                    oos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }


        return bytes;
    }

    /**
     * byte[] bytes; //将byte数组转换为Object对象
     *
     * @param bytes
     * @return
     */
    public Object toObject(byte[] bytes) {
        // Returns null on an IO or class-resolution failure; an empty array fails while the stream
        // header is read, with EOFException, and so also gives null. Deserialized classes must be
        // present in this process with a compatible serialVersionUID.
        Object obj = null;
        ByteArrayInputStream bis = null;
        ObjectInputStream ois = null;
        try {
            bis = new ByteArrayInputStream(bytes);
            ois = new ObjectInputStream(bis);
            obj = ois.readObject();
            bis.close();
            ois.close();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } finally {

            if (bis != null) {
                try {
                    bis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
            if (ois != null) {
                try {
                    ois.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return obj;
    }

    public interface UpdateUserContractInfo {
        public void onUpdateUserContractInfo();
    }

    public interface OnSendMsgBtnClickEvent {
        public void onSendMsgClicked(EaseUser easeUser);
    }

    /**
     * 移除与推送消息对应的会话
     *
     * @param warmMsgSql
     * @param pushInfos
     * @return
     */
    public List<TIMConversation> removeOldNotifyMsg(List<TIMConversation> warmMsgSql, List<PushInfo> pushInfos) {
        // Removes in place and returns the same list object, so the caller's list changes and must
        // be modifiable; a null pushInfos returns it untouched.
        if (pushInfos == null) {
            return warmMsgSql;
        }
        for (int i = 0; i < warmMsgSql.size(); i++) {
            TIMConversation timConversation = warmMsgSql.get(i);
            for (int j = 0; j < pushInfos.size(); j++) {
                // A conversation is dropped as soon as its peer equals the imUserName of any push
                // in the list; the inner break avoids removing it twice.
                if (TextUtils.equals(pushInfos.get(j).imUserName, timConversation.getPeer())) {
                    warmMsgSql.remove(i);
                    // Stepping i back after removal keeps the loop from skipping the element that
                    // shifted into slot i: for peers a, b, c with a push for b, removing index 1
                    // sets i to 0, and the loop's i++ then checks c at index 1.
                    i--;
                    break;
                }
            }
        }
        return warmMsgSql;
    }

    public interface OnDialogItemSelectListener {
        public void onCopySelected(BaseMessage baseMessage);

        public void onDeleteSelected(BaseMessage baseMessage);
    }

    public void removeDialogItemSelectListener() {
        this.dialogItemSelectListener = null;
    }

    public void setDialogItemSelectListener(OnDialogItemSelectListener dialogItemSelectListener) {
        this.dialogItemSelectListener = dialogItemSelectListener;
    }

    /**
     * 长按消息事件
     *
     * @param context
     */
    public void longClickMsgEvent(Context context, boolean isOfficialUser, BaseMessage baseMessage) {
        // Copy and delete each close the dialog first and then forward to
        // dialogItemSelectListener, so with no listener set a tap only dismisses it.
        final AlertDialog.Builder exitDialog = new AlertDialog.Builder(context);
        View view = LayoutInflater.from(context).inflate(R.layout.msg_long_click_event_layout, null);
        TextView delete = (TextView) view.findViewById(R.id.delete_msg);
        View divider = view.findViewById(R.id.divider);
        final AlertDialog dialog = exitDialog.create();
        TextView copy = (TextView) view.findViewById(R.id.copy_msg);
        dialog.setView(view);
        // Copy and its divider are hidden for official users and for custom, image, location and
        // voice messages; delete stays visible for every message.
        if (isOfficialUser || baseMessage.msgType == BaseMessage.BaseMessageType.CUSTOM || baseMessage.msgType == BaseMessage.BaseMessageType.IMAGE || baseMessage.msgType == BaseMessage.BaseMessageType.LOCATION || baseMessage.msgType == BaseMessage.BaseMessageType.VOICE) {
            divider.setVisibility(View.GONE);
            copy.setVisibility(View.GONE);
        }
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                onDeleteItemSelected(baseMessage);
            }
        });

        copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                onCopyItemSelected(baseMessage);
            }
        });
        dialog.show();
    }

    public void onDeleteItemSelected(BaseMessage baseMessage) {
        if (dialogItemSelectListener != null) {
            dialogItemSelectListener.onDeleteSelected(baseMessage);
        }
    }

    public void onCopyItemSelected(BaseMessage baseMessage) {
        if (dialogItemSelectListener != null) {
            dialogItemSelectListener.onCopySelected(baseMessage);
        }

    }

    /**
     * Case-sensitive suffix test: a.jpg!L matches, while a.JPG!L and a.jpg do not.
     */
    public boolean regex(String url) {
        if (TextUtils.isEmpty(url)) return false;
        if (url.endsWith(".jpg!L") || url.endsWith(".png!L"))
            return true;
        return false;
    }

    public SqLiveParam getSqLiveParam(BaseMessage baseMessage) {
        // Always returns a new object; type stays unset when the message has no jsonObject, and
        // nickName falls back to the sender's nickname when the JSON lacks one or has it empty.
        SqLiveParam liveParam = new SqLiveParam();
        if (baseMessage.jsonObject != null) {
            liveParam.type = baseMessage.jsonObject.optString("action");
            liveParam.nickName = baseMessage.jsonObject.optString("nickName");
        }
        if (TextUtils.isEmpty(liveParam.nickName)) {
            liveParam.nickName = baseMessage.getSenderNickName();
        }
        return liveParam;
    }

    public boolean checkIsNotifyMsg(BaseMessage message) {
        if (message == null) {
            return false;
        }
        // Only text messages are checked; other types return false even if their JSON carries
        // action notify.
        if (message.msgType == BaseMessage.BaseMessageType.TEXT) {
            return TextUtils.equals(message.getJsonStringParam("action"), "notify");
        }
        return false;
    }

    public boolean isQuitRoomMsg(BaseMessage message) {
        if (message != null && message.jsonObject != null) {
            // optString returns an empty string, not null, for a missing action, so equals cannot
            // throw here and simply yields false; the two sibling checks below rely on the same
            // behaviour.
            return message.jsonObject.optString("action").equals("quitRoom");
        }
        return false;
    }

    public boolean isOnBuyMessage(BaseMessage message) {
        if (message != null && message.jsonObject != null) {
            return message.jsonObject.optString("action").equals("cmdLiveUserIsBuying");
        }
        return false;
    }

    public boolean isEnterRoomMsg(BaseMessage message) {
        if (message != null && message.jsonObject != null) {
            return message.jsonObject.optString("action").equals("enterRoom");
        }
        return false;
    }

    /**
     * Chat room events go to the one registered listener only; with none set they are dropped.
     */
    public void onChatRoomDelete(String groupId) {
        if (this.chatRoomChangedListener == null) {
            return;
        }
        chatRoomChangedListener.onChatRoomDelete(groupId);

    }

    public void onMemberJoined(String groupId) {
        if (this.chatRoomChangedListener == null) {
            return;
        }
        chatRoomChangedListener.onMemberJoined(groupId);
    }

    public void onMemberJoined(String groupId, List<V2TIMGroupMemberInfo> memberInfos) {
        if (this.chatRoomChangedListener == null) {
            return;
        }
        chatRoomChangedListener.onMemberJoined(groupId, memberInfos);
    }

    public void onMemberExited(String groupId) {
        if (this.chatRoomChangedListener == null) {
            return;
        }
        chatRoomChangedListener.onMemberExited(groupId);

    }

    public void onMemberExited(String groupId, List<V2TIMGroupMemberInfo> memberInfos) {
        if (this.chatRoomChangedListener == null) {
            return;
        }
        chatRoomChangedListener.onMemberExited(groupId, memberInfos);

    }

    public void onJoinChatRoomSucc(String groupId) {
        if (this.chatRoomChangedListener == null) {
            return;
        }
        chatRoomChangedListener.onJoinChatRoomSucc(groupId);
    }

    public void onMsgAvatarClicked(BaseMessage msg) {
        if (this.messageAvatarClickListener == null) {
            return;
        }
        messageAvatarClickListener.onMsgAvatarClick(msg);
    }

    public void removeMessageReceiptListener() {
        this.messageReceiptListener = null;
    }

    public void setMessageReceiptListener(MessageReceiptListener messageReceiptListener) {
        this.messageReceiptListener = messageReceiptListener;
    }

    /**
     * The receipt list passes straight to the listener; nothing is filtered or copied here.
     */
    public void onRecvReceipt(List<TIMMessageReceipt> timMessageReceipts) {
        if (messageReceiptListener == null) {
            return;
        }
        messageReceiptListener.onRecvReceipt(timMessageReceipts);
    }


    public void removeGetGroupDetailInfoListener() {
        this.getGroupDetailInfoListener = null;
    }

    public void setGetGroupDetailInfoListener(GetGroupDetailInfoListener getGroupDetailInfoListener) {
        this.getGroupDetailInfoListener = getGroupDetailInfoListener;
    }

    public void onGetGroupDetailInfoSucc(TIMGroupDetailInfo timGroupDetailInfo) {
        if (getGroupDetailInfoListener == null) {
            return;
        }
        getGroupDetailInfoListener.getGroupDetailInfoSucc(timGroupDetailInfo);
    }

    public interface GetGroupDetailInfoListener {
        // 获取到群组详细数据后的回调
        void getGroupDetailInfoSucc(TIMGroupDetailInfo timGroupDetailInfo);
    }


    public interface MessageReceiptListener {
        void onRecvReceipt(List<TIMMessageReceipt> timMessageReceipts);
    }

    public void setMessageTraceListener(MessageTraceListener messageTraceListener) {
        this.messageTraceListener = messageTraceListener;
    }

    /**
     * Despite the set prefix, this and setOnPageExit report page events to the trace listener
     * rather than register one; nothing is sent when no trace listener is set.
     */
    public void setOnPageEnter(Class<?> currentClass, Intent intent) {
        if (messageTraceListener == null) return;
        messageTraceListener.onPageEnter(currentClass, intent);


    }

    public void setOnPageExit(Class<?> exitClass, Intent intent, long suspendTime) {
        if (messageTraceListener == null) return;
        messageTraceListener.onPageExit(exitClass, intent, suspendTime);

    }

    /**
     * The only trace hook fired from inside this class is onMessageClick, from
     * clickPushMessageEvent; page enter and exit arrive through setOnPageEnter and setOnPageExit.
     */
    public interface MessageTraceListener {
        //进入某个界面
        public void onPageEnter(Class<?> currentClass, Intent intent);

        public void onMessageClick();

        //退出某个界面
        public void onPageExit(Class<?> exitClass, Intent intent, long suspendTime);
    }
}
