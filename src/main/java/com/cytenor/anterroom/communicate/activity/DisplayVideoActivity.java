/*
 * Checks that the file exists before anything reaches the player, and otherwise shows a toast and
 * closes. Then it attaches a MediaController, plays from a file Uri and closes on any player
 * error. Playback is paused in onPause and stopped in onDestroy.
 */
package com.cytenor.anterroom.communicate.activity;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.MediaController;
import android.widget.VideoView;

import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.base.MyBaseActivity;

import java.io.File;

/**
 * Plays a video of a chat message from its local file (extra filePath), with play/pause controls;
 * a tap on the screen when it has ended closes it.
 */
public class DisplayVideoActivity extends MyBaseActivity {
    private VideoView videoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_display_video);
        videoView = (VideoView) findViewById(R.id.video_view);
        String filePath = getIntent().getStringExtra("filePath");
        // videoView is assigned before this early exit, so onPause and onDestroy, which still run
        // after finish, find a non-null view.
        if (filePath == null || !new File(filePath).exists()) {
            showToast(getString(R.string.get_video_failed));
            finish();
            return;
        }
        videoView.setMediaController(new MediaController(this));
        videoView.setVideoURI(Uri.fromFile(new File(filePath)));
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                showToast(getString(R.string.get_video_failed));
                finish();
                // Returning true marks the error as handled, so VideoView shows no error dialog of
                // its own and no completion callback follows.
                return true;
            }
        });
        findViewById(R.id.rlt_display_video).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps while the video plays are ignored; any tap while it is paused or ended
                // closes the screen.
                if (!videoView.isPlaying()) {
                    finish();
                }
            }
        });
        videoView.start();
    }

    @Override
    protected void onPause() {
        // Only a playing video is paused; nothing resumes it on return, so the user restarts it
        // with the controller.
        if (videoView != null && videoView.isPlaying()) {
            videoView.pause();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (videoView != null) {
            // stopPlayback releases the player when the screen goes.
            videoView.stopPlayback();
        }
        super.onDestroy();
    }
}
