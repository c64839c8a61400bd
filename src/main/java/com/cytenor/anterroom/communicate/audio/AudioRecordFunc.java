/*
 * Captures microphone PCM into the raw file on a worker thread while reporting a 0..6 loudness
 * level to the handler, and builds 44-byte WAV headers for PCM bytes. startRecordAndFile opens the
 * AudioRecord, sets isRecord and starts the writer thread. The writer loops while isRecord holds.
 * stopRecordAndFile clears the flag, joins the writer, and only then releases the recorder through
 * close. Both recording methods synchronize on the single instance, so a start and a stop never
 * interleave.
 */
package com.cytenor.anterroom.communicate.audio;

import android.media.AudioRecord;
import android.os.Handler;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Records the microphone into AudioFileFunc.getRawFilePath() (raw PCM) on a background thread, and
 * tells the handler the loudness as a level 0..6 while recording. copyWaveFile writes PCM samples
 * as a playable WAV file.
 */
public class AudioRecordFunc {
    public static final int SUCCESS = 1000;
    public static final int E_NOSDCARD = 1001;
    public static final int E_STATE_RECODING = 1002;
    public static final int E_UNKOWN = 1003;

    private static AudioRecordFunc mInstance;

    private AudioRecord audioRecord;
    private int bufferSizeInBytes = 0;
    /**
     * Written by the caller's thread and read in the writer thread's loop; volatile makes the
     * cleared flag visible there.
     */
    private volatile boolean isRecord = false;
    private Handler handler;
    private Thread writer;

    private AudioRecordFunc() {
    }

    public static synchronized AudioRecordFunc getInstance() {
        if (mInstance == null) {
            mInstance = new AudioRecordFunc();
        }
        return mInstance;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    /**
     * Starts recording; SUCCESS (1000), or an error code when already recording or the microphone
     * can't be opened.
     */
    public synchronized int startRecordAndFile() {
        if (isRecord) {
            return E_STATE_RECODING;
        }
        try {
            bufferSizeInBytes = AudioRecord.getMinBufferSize(AudioFileFunc.AUDIO_SAMPLE_RATE,
                    AudioFileFunc.AUDIO_CHANNEL, AudioFileFunc.AUDIO_ENCODING);
            if (bufferSizeInBytes <= 0) {
                // getMinBufferSize returns a negative error code for unsupported parameters. The
                // fallback is 16000 * 2 / 10 = 3200 bytes, which is 1600 16-bit samples or 0.1 s
                // of mono audio.
                bufferSizeInBytes = AudioFileFunc.AUDIO_SAMPLE_RATE * 2 / 10;
            }
            audioRecord = new AudioRecord(AudioFileFunc.AUDIO_INPUT, AudioFileFunc.AUDIO_SAMPLE_RATE,
                    AudioFileFunc.AUDIO_CHANNEL, AudioFileFunc.AUDIO_ENCODING, bufferSizeInBytes);
            // A recorder that could not be opened reports a state other than STATE_INITIALIZED
            // instead of throwing, so it is released and the error code is returned.
            if (audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
                close();
                return E_UNKOWN;
            }
            audioRecord.startRecording();
            if (audioRecord.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
                close();
                return E_UNKOWN;
            }
        } catch (RuntimeException e) {
            close();
            return E_UNKOWN;
        }
        // The flag is set only once the recorder is really recording, so the writer's loop starts
        // true. The thread reads through the final local rather than the field.
        isRecord = true;
        final AudioRecord record = audioRecord;
        writer = new Thread(new Runnable() {
            @Override
            public void run() {
                writeDataToFile(record);
            }
        });
        writer.start();
        return SUCCESS;
    }

    public synchronized void stopRecordAndFile() {
        // Clearing the flag ends the writer loop after its current read. Joining before close
        // means read never runs on a released recorder and the raw file is closed on return.
        isRecord = false;
        if (writer != null) {
            try {
                writer.join();
            } catch (InterruptedException e) {
                // Restores the interrupt status that catching InterruptedException clears.
                Thread.currentThread().interrupt();
            }
            writer = null;
        }
        close();
    }

    /**
     * stop is called only while recording, and the recorder is always released and nulled so the
     * next start builds a fresh one.
     */
    private void close() {
        if (audioRecord != null) {
            try {
                if (audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
                    audioRecord.stop();
                }
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
            audioRecord.release();
            audioRecord = null;
        }
    }

    private void writeDataToFile(AudioRecord record) {
        byte[] audiodata = new byte[bufferSizeInBytes];
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(AudioFileFunc.getRawFilePath());
            while (isRecord) {
                int readsize;
                try {
                    readsize = record.read(audiodata, 0, bufferSizeInBytes);
                } catch (RuntimeException e) {
                    break;
                }
                // Negative results are error codes and end the loop. A zero-length read just loops
                // again.
                if (readsize > 0) {
                    fos.write(audiodata, 0, readsize);
                    sendLevel(audiodata, readsize);
                } else if (readsize < 0) {
                    break;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /** The loudness of a buffer of 16-bit samples, as a mic image index 0..6. */
    private void sendLevel(byte[] data, int size) {
        // Fewer than two bytes hold no whole sample, and samples would be 0 in the division.
        if (handler == null || size < 2) {
            return;
        }
        long sum = 0;
        int samples = size / 2;
        for (int i = 0; i + 1 < size; i += 2) {
            // Little-endian 16-bit sample: the low byte is masked to avoid sign extension and the
            // high byte keeps its sign. For example, bytes 0x00, 0xFF give -256.
            short sample = (short) ((data[i] & 0xff) | (data[i + 1] << 8));
            sum += (long) sample * sample;
        }
        double rms = Math.sqrt((double) sum / samples);
        double db = rms > 1 ? 20 * Math.log10(rms) : 0;
        // Worked numbers: rms 1000 gives 60 dB and (60 - 30) / 8 = 3.75, truncated to 3. Full
        // scale 32767 gives about 90.3 dB, which becomes 7 and is clamped to 6. Silence gives 0
        // dB, which becomes -3 and is clamped to 0. The level is sent as the message's what.
        int level = (int) ((db - 30) / 8);
        handler.sendEmptyMessage(Math.max(0, Math.min(6, level)));
    }

    /**
     * Writes PCM samples (16 kHz, mono, 16 bit) to outFilename as a WAV file.
     */
    public void copyWaveFile(byte[] pcm, String outFilename) throws IOException {
        long sampleRate = AudioFileFunc.AUDIO_SAMPLE_RATE;
        int channels = AudioFileFunc.AUDIO_CHANNELS;
        // 16 bits * 16000 Hz * 1 channel / 8 = 32000 bytes per second.
        long byteRate = AudioFileFunc.AUDIO_BITS * sampleRate * channels / 8;
        long audioLen = pcm == null ? 0 : pcm.length;
        FileOutputStream out = new FileOutputStream(outFilename);
        try {
            // The RIFF size field counts everything after its first 8 bytes: the 36 remaining
            // header bytes plus the samples.
            out.write(waveHeader(audioLen, audioLen + 36, sampleRate, channels, byteRate));
            if (pcm != null) {
                out.write(pcm);
            }
        } finally {
            out.close();
        }
    }

    /**
     * Standard 44-byte PCM WAV header. It holds the RIFF chunk, a 16-byte fmt chunk with format
     * tag 1 (PCM), the channels, rate, byte rate, block align and bits, and then the data chunk
     * with the sample byte count. All numbers are little-endian.
     */
    private static byte[] waveHeader(long audioLen, long dataLen, long sampleRate, int channels, long byteRate) {
        byte[] h = new byte[44];
        writeString(h, 0, "RIFF");
        writeInt(h, 4, dataLen);
        writeString(h, 8, "WAVE");
        writeString(h, 12, "fmt ");
        writeInt(h, 16, 16);
        h[20] = 1;
        h[21] = 0;
        h[22] = (byte) channels;
        h[23] = 0;
        writeInt(h, 24, sampleRate);
        writeInt(h, 28, byteRate);
        // Block align is the bytes per frame: 1 * 16 / 8 = 2.
        h[32] = (byte) (channels * AudioFileFunc.AUDIO_BITS / 8);
        h[33] = 0;
        h[34] = (byte) AudioFileFunc.AUDIO_BITS;
        h[35] = 0;
        writeString(h, 36, "data");
        writeInt(h, 40, audioLen);
        return h;
    }

    private static void writeString(byte[] h, int at, String s) {
        for (int i = 0; i < s.length(); i++) {
            h[at + i] = (byte) s.charAt(i);
        }
    }

    /**
     * Writes the low 32 bits of v, least significant byte first.
     */
    private static void writeInt(byte[] h, int at, long v) {
        h[at] = (byte) (v & 0xff);
        h[at + 1] = (byte) ((v >> 8) & 0xff);
        h[at + 2] = (byte) ((v >> 16) & 0xff);
        h[at + 3] = (byte) ((v >> 24) & 0xff);
    }
}
