/*
 * Holds one image entry whose public fields can be read directly or through the matching getters
 * and setters, each starting from the inline default shown. Only getImage changes its value: it
 * returns Constant.ANTEROOM_IMAGE_URL followed by the stored Image text, while every other
 * accessor passes its value through unchanged.
 */
package com.cytenor.anterroom.firstpage.data;

import com.cytenor.anterroom.common.data.BaseInfo;
import com.cytenor.anterroom.common.global.Constant;

public class AppLogoImage extends BaseInfo {
    /**
     * Stored without the prefix; with the default empty string, getImage returns just
     * Constant.ANTEROOM_IMAGE_URL.
     */
    public String Image = "";
    public String Title = "";
    public int Action = 1;
    public String Cmd = "";
    public int ImageRes;
    public boolean isLocal = false;
    public boolean hasPoint = false;
    public int sourceType = -1;

    public String Code = "";

    public String getCode() {
        return Code;
    }

    public void setCode(String code) {
        Code = code;
    }

    public boolean isHasPoint() {
        return hasPoint;
    }

    public void setHasPoint(boolean hasPoint) {
        this.hasPoint = hasPoint;
    }

    public int getSourceType() {
        return sourceType;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    public boolean isLocal() {
        return isLocal;
    }

    public void setLocal(boolean local) {
        isLocal = local;
    }

    public int getImageRes() {
        return ImageRes;
    }

    public void setImageRes(int imageRes) {
        ImageRes = imageRes;
    }

    public String getImage() {
        // The prefix is joined on each call and never written back, so after setImage("a.png") the
        // field holds "a.png" and getImage returns the prefix followed by "a.png".
        return Constant.ANTEROOM_IMAGE_URL + Image;
    }

    public void setImage(String image) {
        Image = image;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public int getAction() {
        return Action;
    }

    public void setAction(int action) {
        Action = action;
    }

    public String getCmd() {
        return Cmd;
    }

    public void setCmd(String cmd) {
        Cmd = cmd;
    }
}
