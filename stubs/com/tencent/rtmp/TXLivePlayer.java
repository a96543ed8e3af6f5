// Stand-in for the Tencent LiteAV live player SDK (com.tencent.rtmp): renders nothing; it only keeps
// its settings and whether it is playing.
package com.tencent.rtmp;

import android.content.Context;
import com.tencent.rtmp.ui.TXCloudVideoView;

public class TXLivePlayer {
    private TXCloudVideoView view;
    private ITXLivePlayListener listener;
    private TXLivePlayConfig config;
    private boolean playing, mute;

    public TXLivePlayer(Context context) {}

    public void setPlayerView(TXCloudVideoView view) { this.view = view; }

    public void setPlayListener(ITXLivePlayListener listener) { this.listener = listener; }

    public void enableHardwareDecode(boolean enable) {}

    public void setRenderRotation(int rotation) {}

    public void setRenderMode(int mode) {}

    public void setConfig(TXLivePlayConfig config) { this.config = config; }

    /**
     * Returns 0 for any URL, where the SDK gives a negative code for a bad one.
     */
    public int startPlay(String url, int type) {
        playing = true;
        return 0;
    }

    public int stopPlay(boolean clearLastFrame) {
        playing = false;
        return 0;
    }

    public void pause() { playing = false; }

    public void resume() { playing = true; }

    public boolean isPlaying() { return playing; }

    public void setMute(boolean mute) { this.mute = mute; }
}
