// Stand-in for CameraView's lisenter.JCameraLisenter, in this app's form with edit and album buttons (a
// replacement written from the app's callers): what the ShootJCameraView reports.
package com.cjt2325.cameralibrary.lisenter;

import android.graphics.Bitmap;

public interface JCameraLisenter {
    /** The user confirmed the picture taken. */
    void captureSuccess(Bitmap bitmap);

    /** A video was recorded to url. */
    void recordSuccess(String url);

    /** The user asked to edit the picture taken. */
    void editPicture(Bitmap bitmap);

    /** The user left the camera. */
    void quit();

    /** The user threw the picture taken away to shoot again. */
    void cancel();

    /** The album button. */
    void CircleImageClick();

    /** The button that switches to the other camera screen. */
    void shootSwitchClick();
}
