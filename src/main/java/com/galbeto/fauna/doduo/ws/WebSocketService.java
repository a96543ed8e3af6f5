/*
 * Keeps one WebSocket connection for the logged-in user alive from an Android service and hands
 * incoming text frames to the chat utility. onStartCommand drops any old client and builds a new
 * one from the stored URL prefix plus the user id. It then connects that client on a background
 * thread. A self-reposting heartbeat on the service's Handler checks the connection every ten
 * seconds, reconnecting a closed client or rebuilding a missing one. Close and error callbacks
 * restart that ten-second wait unless disconnect or onDestroy has set the stop flags, and bound
 * components reach the instance through the binder.
 */
package com.galbeto.fauna.doduo.ws;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;

import com.galbeto.fauna.doduo.config.SharedPreferencesManager;
import com.galbeto.fauna.doduo.util.DoDuoChatUtils;
import com.galbeto.fauna.doduo.util.ULog;

import java.net.URI;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocket;

import org.java_websocket.handshake.ServerHandshake;

/**
 * WebSocket服务类
 */
public class WebSocketService extends Service {
    /**
     * Replaced on each connect() and set to null by disconnect(); the heartbeat and sendMessage
     * both read it.
     */
    public DoduoWebSocketClient client;
    private DoduoWebSocketClientBinder binder = new DoduoWebSocketClientBinder();
    private boolean isDestroyed = false;
    /**
     * Set by disconnect() and cleared only in onStartCommand; the close and error callbacks read
     * it on the client's own thread, hence volatile.
     */
    private volatile boolean isDisconnected = false;
    /**
     * Built with the no-argument constructor while the service is constructed, so posted heartbeat
     * checks run on that thread's looper.
     */
    private Handler handler = new Handler();
    /**
     * Serves both as the heartbeat period and as the wait before the first check after a start,
     * close or error.
     */
    private static final long HEARTBEAT_INTERVAL_MS = 10000L;
    private static final long RECONNECT_DELAY_MS = 10000L;
    private static final int NOTIFICATION_ID = 1011;

    /**
     * 运行在子线程
     * 通常，这里有两种做法：
     * 1、针对指定的域名验证证书
     * 2、信任所有证书，这种做法只在开发期间使用
     * 当然，这里我使用的第一种方式来验证证书
     */
    private void connectAndVerify(final DoduoWebSocketClient webSocketClient) {
        // connectBlocking() waits for the handshake, so it runs off the calling thread, and the
        // hostname check needs the connected socket; failures are only printed.
        new Thread() {
            @Override
            public void run() {
                try {
                    webSocketClient.connectBlocking();
                    verifyHostName(webSocketClient);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    private void verifyHostName(DoduoWebSocketClient webSocketClient) {
        //在Android 7.0及以上这里会自动进行和指定域名的证书验证
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N){//低于7.0
            try {
                HostnameVerifier hostnameVerifier = HttpsURLConnection.getDefaultHostnameVerifier();
                SSLSession sslSession = ((SSLSocket) webSocketClient.getSocket()).getSession();
                boolean result = hostnameVerifier.verify(SharedPreferencesManager.requireInstance().getWsHostName(), sslSession);
                if (result) {
                    ULog.Companion.debug("self verify ssl success");
                } else {
                    ULog.Companion.errorWithTag("verify ssl fail, excepted demoshop, found: " + sslSession.getPeerPrincipal());
                    throw new SSLHandshakeException("Expected demoshop, found " + sslSession.getPeerPrincipal());
                }
            } catch (SSLHandshakeException e) {
                ULog.Companion.errorWithTag("self verify ssl error: " + e.getMessage());
                webSocketClient.close();
            } catch (Exception e){
                ULog.Companion.errorWithTag(e.getMessage());
            }
        }
    }

    private void connect(){
        String url = SharedPreferencesManager.requireInstance().getWsPrefix();
        // With no prefix or no logged-in user (id 0) no client is created, so the next heartbeat
        // sees null and calls connect() again.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        int userId = SharedPreferencesManager.requireInstance().getUserId();
        if (userId == 0){
            ULog.Companion.debug("用户未登录");
            return;
        }
        // The id is appended as is, so a prefix ending in /ws/ with user 42 gives /ws/42.
        url = url  + userId;
        ULog.Companion.debug("ws url: " + url);
        URI uri = URI.create(url);
        client = new DoduoWebSocketClient(uri) {
            @Override
            public void onOpen(ServerHandshake handShakeData) {
                ULog.Companion.debug("WebSocket 连接成功");
            }

            @Override
            public void onMessage(String message) {
                ULog.Companion.debug(" WebSocketService收到的消息：" + message);
                // Each text frame is passed unchanged to the chat utility, on the client's thread.
                DoDuoChatUtils.Companion.getInstance().handleWsMessage(message);
            }

            @Override
            public void onClose(int code, String reason, boolean remote) {
                ULog.Companion.errorWithTag("onClose() 连接断开 reason：" + reason + "; code: " + code + "; remote: " + remote);
                // Replaces any pending check with one ten seconds from now, unless the closure
                // came from disconnect() or onDestroy().
                if (isDestroyed || isDisconnected) return;
                handler.removeCallbacks(heartbeatRunnable);
                handler.postDelayed(heartbeatRunnable, HEARTBEAT_INTERVAL_MS);
            }

            @Override
            public void onError(Exception ex) {
                ULog.Companion.errorWithTag("onError() 连接出错：" + ex.getMessage());
                if (isDestroyed || isDisconnected) return;
                handler.removeCallbacks(heartbeatRunnable);
                handler.postDelayed(heartbeatRunnable, HEARTBEAT_INTERVAL_MS);
            }
        };
        connectAndVerify(client);
    }


    /**
     * 开启重连
     */
    private void reconnect() {
        // Cancels the pending check; when called from the heartbeat, run() reposts itself right
        // after, so the loop continues.
        handler.removeCallbacks(heartbeatRunnable);
        // The thread keeps the client current at this moment even if disconnect() nulls the field
        // meanwhile.
        final DoduoWebSocketClient webSocketClient = client;
        new Thread() {
            @Override
            public void run() {
                try {
                    ULog.Companion.errorWithTag("开启重连");
                    webSocketClient.reconnectBlocking();
                    verifyHostName(webSocketClient);
                } catch (Exception e) {
                    e.printStackTrace();
                    ULog.Companion.errorWithTag("reconnect error :" + e.getMessage());
                }
            }
        }.start();
    }

    /**
     * 断开连接
     */
    public void disconnect() {
        // Set before close() so the resulting onClose callback does not restart the heartbeat.
        isDisconnected = true;
        // A null token removes every pending runnable on this handler, including the heartbeat
        // loop.
        handler.removeCallbacksAndMessages(null);
        try {
            if (null != client) {
                client.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Cleared even when close() throws, so the next connect() starts from a new client.
            client = null;
        }
    }

    /**
     * 定时器，定时检测当前连接状态，若已关闭则开启重连，若client为空则重新初始化连接
     */
    private Runnable heartbeatRunnable = new Runnable() {
        @Override
        public void run() {
            if (client != null) {
                // A client neither closed nor open, such as one still connecting or closing, is
                // only logged.
                if (client.isClosed()) {
                    reconnect();
                    ULog.Companion.errorWithTag("心跳包检测WebSocket连接状态：已关闭");
                } else if (client.isOpen()) {
                    ULog.Companion.debug("心跳包检测WebSocket连接状态：已连接");
                } else {
                    ULog.Companion.errorWithTag("心跳包检测WebSocket连接状态：已断开");
                }
            } else {
                // Rebuilds from the current preferences, so a user who logged in since the last
                // check gets connected.
                connect();
                ULog.Companion.errorWithTag("心跳包检测WebSocket连接状态：client已为空，重新初始化连接");
            }
            // Reposts itself every time; only the removeCallbacks calls stop the loop.
            handler.postDelayed(this, HEARTBEAT_INTERVAL_MS);
        }
    };

    public void sendMessage(String msg) {
        // Messages are dropped while no client exists; exceptions from send, such as on a socket
        // that is not open, are only printed.
        if (null != client) {
            ULog.Companion.debug("发送的消息：" + msg);
            try {
                client.send(msg);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        ULog.Companion.debug("WebSocketService onBind");
        return binder;
    }


    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        ULog.Companion.errorWithTag("Service onDestroy");
        isDestroyed = true;
        // isDestroyed is set first so no callback reschedules work during teardown.
        disconnect();
        super.onDestroy();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        ULog.Companion.errorWithTag("Service onUnbind");
        return super.onUnbind(intent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Dropping the old client and all pending checks first means repeated start commands leave
        // one client and one heartbeat loop.
        disconnect();
        isDisconnected = false;
        connect();
        handler.postDelayed(heartbeatRunnable, HEARTBEAT_INTERVAL_MS);
        // Asks the system to recreate the service after it is killed, which runs this method
        // again.
        return START_STICKY;
    }



    public class DoduoWebSocketClientBinder extends Binder {
        /**
         * Returns the running instance so components in the same process can call sendMessage or
         * disconnect directly.
         */
        public WebSocketService getService() {
            return WebSocketService.this;
        }
    }

    public static class GrayInnerService extends Service{

        @Override
        public int onStartCommand(Intent intent, int flags, int startId) {
            // Enters the foreground with an empty notification, then leaves it removing that
            // notification and stops itself.
            startForeground(NOTIFICATION_ID, new Notification());
            stopForeground(true);
            stopSelf();
            return super.onStartCommand(intent, flags, startId);
        }

        @Override
        public IBinder onBind(Intent intent) {
            return null;
        }
    }
}
