// Stand-in for Umeng push (com.umeng.message): no push service; it keeps the app's settings and
// handlers, never registers and has no device token.
package com.umeng.message;

import android.content.Context;

public class PushAgent {
    private static PushAgent instance;
    private int playSound, displayNumber;
    private UmengNotificationClickHandler clickHandler;
    private UmengMessageHandler messageHandler;

    private PushAgent() {}

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) instance = new PushAgent();
        return instance;
    }

    public void setNotificationPlaySound(int mode) { playSound = mode; }

    public void setDisplayNotificationNumber(int number) { displayNumber = number; }

    public void setNotificationClickHandler(UmengNotificationClickHandler handler) { clickHandler = handler; }

    public void setMessageHandler(UmengMessageHandler handler) { messageHandler = handler; }

    /**
     * The callback is never called here; Umeng's register reports onSuccess or onFailure.
     */
    public void register(IUmengRegisterCallback callback) {}

    public void enable(IUmengCallback callback) {}

    public void disable(IUmengCallback callback) {}

    public void onAppStart() {}

    public String getRegistrationId() { return ""; }
}
