/*
 * Holds at most one floating window: onStartCommand builds the video view, adds it to the window
 * manager and starts the player on it, and onDestroy stops the player, removes the view and clears
 * the shown flag. videoView also marks that a window exists, so a start that arrives while one is
 * shown is ignored. The setLiveWindowIsShowing flag mirrors this state for the rest of the app.
 */
package com.galbeto.fauna.broadcastlive.service;

import android.app.Service;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.galbeto.fauna.broadcastlive.LiveActivity;
import com.galbeto.fauna.broadcastlive.bean.LiveRoomInfo;
import com.galbeto.fauna.util.CommonSharedPreferenceManager;
import com.tencent.rtmp.TXLivePlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;

/**
 * Plays the live room (extra "liveRoomInfo", its rtmp stream) in a small floating window over
 * other apps, a third of "screenWidth" wide; a tap on it brings the live room back. Stopping the
 * service closes the window.
 */
public class SmallLiveService extends Service {
    private WindowManager windowManager;
    private TXCloudVideoView videoView;
    private TXLivePlayer livePlayer;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LiveRoomInfo liveRoomInfo = intent == null ? null : (LiveRoomInfo) intent.getSerializableExtra("liveRoomInfo");
        // A start without a room, or while a window already exists, changes nothing;
        // START_NOT_STICKY keeps the system from recreating the service after it is killed.
        if (liveRoomInfo == null || videoView != null) {
            return START_NOT_STICKY;
        }
        // A third of the passed screen width, falling back to this display's width; the height
        // keeps 9:16, so a 1080px screen gives a 360×640 window.
        int width = intent.getIntExtra("screenWidth", getResources().getDisplayMetrics().widthPixels) / 3;
        // Overlay windows use TYPE_APPLICATION_OVERLAY from API 26 on and TYPE_PHONE before;
        // FLAG_NOT_FOCUSABLE leaves key input with whatever is underneath.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(width, width * 16 / 9,
                Build.VERSION.SDK_INT >= 26 ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                        : WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.TOP | Gravity.END;
        videoView = new TXCloudVideoView(this);
        videoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent live = new Intent(SmallLiveService.this, LiveActivity.class);
                // A service has no task of its own, so NEW_TASK is required; REORDER_TO_FRONT
                // brings an existing live room forward instead of stacking another one.
                live.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(live);
            }
        });
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        windowManager.addView(videoView, params);
        livePlayer = new TXLivePlayer(this);
        livePlayer.setPlayerView(videoView);
        livePlayer.startPlay(liveRoomInfo.rtmpLiveUrl, 0);
        CommonSharedPreferenceManager.getInstance().setLiveWindowIsShowing(true);
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        // livePlayer and windowManager are set only together with videoView, so teardown runs only
        // when a window was added.
        if (videoView != null) {
            livePlayer.stopPlay(true);
            windowManager.removeView(videoView);
            videoView.onDestroy();
            videoView = null;
            CommonSharedPreferenceManager.getInstance().setLiveWindowIsShowing(false);
        }
        super.onDestroy();
    }
}
