package com.cytenor.anterroom.communicate.activity;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;

import com.cytenor.anterroom.common.base.MyBaseActivity;

/**
 * Base of the call screens: plays the ring (a sample loaded into soundPool as outgoing) on the
 * speaker, in a loop, and releases it when the screen goes.
 */
public class CallActivity extends MyBaseActivity {
    protected AudioManager audioManager;
    protected SoundPool soundPool;
    protected int outgoing;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
    }

    /**
     * Starts the loaded ring sample looping; the stream id to stop it with, or 0 when nothing
     * could be played.
     */
    protected int playMakeCallSounds() {
        if (soundPool == null) {
            return 0;
        }
        if (audioManager != null) {
            audioManager.setMode(AudioManager.MODE_RINGTONE);
            audioManager.setSpeakerphoneOn(true);
        }
        return soundPool.play(outgoing, 0.3f, 0.3f, 1, -1, 1);
    }

    @Override
    protected void onDestroy() {
        if (soundPool != null) {
            soundPool.release();
            soundPool = null;
        }
        if (audioManager != null) {
            audioManager.setMode(AudioManager.MODE_NORMAL);
            audioManager.setSpeakerphoneOn(false);
        }
        super.onDestroy();
    }
}
