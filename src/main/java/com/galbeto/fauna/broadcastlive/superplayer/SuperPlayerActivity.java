/*
 * Builds its layout in code: a black frame with a centred VideoView and a title bar laid over its
 * top. Playback begins once the media is prepared, after a seek to the offset, and the player is
 * stopped when the activity is destroyed.
 */
package com.galbeto.fauna.broadcastlive.superplayer;

import android.app.Activity;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

/**
 * Plays a replay video (extra "rtmpUrl") from "timeOffset" seconds on, under the title
 * "titleText"; the title bar closes the page.
 */
public class SuperPlayerActivity extends Activity {
    private VideoView videoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        videoView = new VideoView(this);
        root.addView(videoView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        TextView title = new TextView(this);
        title.setText(getIntent().getStringExtra("titleText"));
        title.setTextColor(Color.WHITE);
        // Padding is in raw pixels, not dp.
        title.setPadding(32, 32, 32, 32);
        title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        root.addView(title, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP));
        setContentView(root);

        // timeOffset is in seconds and seekTo takes milliseconds, so 90 becomes 90000; a missing
        // extra starts at 0.
        final int offsetMs = getIntent().getIntExtra("timeOffset", 0) * 1000;
        videoView.setMediaController(new MediaController(this));
        // Seeking and starting wait until the media is prepared; the listener is set before
        // setVideoPath, which begins that preparation, so it is in place when preparation
        // completes.
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                videoView.seekTo(offsetMs);
                videoView.start();
            }
        });
        videoView.setVideoPath(getIntent().getStringExtra("rtmpUrl"));
    }

    @Override
    protected void onDestroy() {
        // Releases the media player held by the VideoView.
        videoView.stopPlayback();
        super.onDestroy();
    }
}
