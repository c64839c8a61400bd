/*
 * Uploads the head image at fileName and reports the outcome to the listener.
 */
package com.cytenor.anterroom.mine.model;

import com.cytenor.anterroom.mine.listener.OnUploadFaceImageListener;

public interface UploadFaceImageModel {
    void uploadFaceImage(String fileName, OnUploadFaceImageListener listener);
}
