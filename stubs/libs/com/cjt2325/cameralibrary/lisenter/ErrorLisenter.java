// Stand-in for CameraView's lisenter.ErrorLisenter (a replacement written from the app's callers).
package com.cjt2325.cameralibrary.lisenter;

public interface ErrorLisenter {
    /** The camera cannot be opened. */
    void onError();

    /** Recording sound is not permitted. */
    void AudioPermissionError();
}
