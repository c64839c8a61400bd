package com.cytenor.anterroom.communicate.audio;

import android.media.AudioFormat;
import android.media.MediaRecorder;

import com.cytenor.anterroom.MyApplication;

import java.io.File;

/**
 * Where and how voice messages are recorded: 16 kHz mono 16-bit PCM from the microphone, the raw
 * samples in one file (sent as the message), and a WAV copy for playing a received message.
 */
public class AudioFileFunc {
    public static final int AUDIO_INPUT = MediaRecorder.AudioSource.MIC;
    public static final int AUDIO_SAMPLE_RATE = 16000;
    public static final int AUDIO_CHANNEL = AudioFormat.CHANNEL_IN_MONO;
    public static final int AUDIO_ENCODING = AudioFormat.ENCODING_PCM_16BIT;
    public static final int AUDIO_CHANNELS = 1;
    public static final int AUDIO_BITS = 16;

    private static final String AUDIO_RAW_FILENAME = "RawAudio.raw";
    private static final String AUDIO_WAV_FILENAME = "FinalAudio.wav";

    private static File getAudioDir() {
        MyApplication app = MyApplication.getInstance();
        File dir = app.getExternalCacheDir();
        if (dir == null) {
            dir = app.getCacheDir();
        }
        File audioDir = new File(dir, "audio");
        if (!audioDir.exists()) {
            audioDir.mkdirs();
        }
        return audioDir;
    }

    public static String getRawFilePath() {
        return new File(getAudioDir(), AUDIO_RAW_FILENAME).getAbsolutePath();
    }

    public static String getWavFilePath() {
        return new File(getAudioDir(), AUDIO_WAV_FILENAME).getAbsolutePath();
    }
}
