// Stand-in for Huawei HMS push (com.huawei.hms.push): a service that never receives anything.
package com.huawei.hms.push;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

public class HmsMessageService extends Service {
    public void onMessageReceived(RemoteMessage message) {}

    public void onNewToken(String token) {}

    public void onNewToken(String token, Bundle bundle) {}

    @Override
    public IBinder onBind(Intent intent) { return null; }
}
