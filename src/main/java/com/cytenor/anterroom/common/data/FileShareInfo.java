/*
 * Describes one share target, with its type, id, mode, name, face image and TXUserId, and sorts
 * targets by ShareTargetType from highest to lowest. It implements Serializable directly rather
 * than through BaseInfo.
 */
package com.cytenor.anterroom.common.data;

import java.io.Serializable;

public class FileShareInfo implements Serializable,Comparable<FileShareInfo> {

    private int ShareTargetType;
    /**
     * ShareTargetId starts empty and ShareMode starts at 0, while the name and image fields start
     * null.
     */
    private String ShareTargetId ="";
    private int ShareMode =0;
    private String Name;
    private String FaceImage;
    private String TXUserId;

    public int getShareTargetType() {
        return ShareTargetType;
    }

    public void setShareTargetType(int shareTargetType) {
        ShareTargetType = shareTargetType;
    }

    public String getShareTargetId() {
        return ShareTargetId;
    }

    public void setShareTargetId(String shareTargetId) {
        ShareTargetId = shareTargetId;
    }

    public int getShareMode() {
        return ShareMode;
    }

    public void setShareMode(int shareMode) {
        ShareMode = shareMode;
    }

    @Override
    public int compareTo(FileShareInfo another) {
        // Sorts descending: types 2 and 1 give −1, which places 2 first. Equal types give 0
        // whatever the ids, so a stable sort keeps their input order.
        return  getShareTargetType()>another.getShareTargetType() ?-1 : (getShareTargetType()==another.getShareTargetType() ? 0 : 1);
    }

    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public String getFaceImage() {
        return FaceImage;
    }

    public void setFaceImage(String FaceImage) {
        this.FaceImage = FaceImage;
    }

    public String getTXUserId() {
        return TXUserId;
    }

    public void setTXUserId(String TXUserId) {
        this.TXUserId = TXUserId;
    }
}
