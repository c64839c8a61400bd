/*
 * Holds one menu entry as public fields mirrored by getters and setters. The only derived value is
 * getImage, which prefixes the stored Image with Constant.SPACE_IMAGE_URL on every call, while
 * setImage keeps the raw value.
 */
package com.cytenor.anterroom.common.container;

import com.cytenor.anterroom.common.global.Constant;

public class Menu {
    public String Title;
    public String Image;
    public int Action;
    public int Id;
    public MenuParams Params;
    /**
     * Starts false, and nothing in this class changes it except setLocal.
     */
    public boolean local = false;
    public int ResId;

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getImage() {
        // Code that reads the public Image field directly gets the value without this prefix.
        return Constant.SPACE_IMAGE_URL + Image;
    }

    public void setImage(String image) {
        Image = image;
    }

    public int getAction() {
        return Action;
    }

    public void setAction(int action) {
        Action = action;
    }

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public MenuParams getParams() {
        return Params;
    }

    public void setParams(MenuParams params) {
        Params = params;
    }

    public boolean isLocal() {
        return local;
    }

    public void setLocal(boolean local) {
        this.local = local;
    }

    public int getResId() {
        return ResId;
    }

    public void setResId(int resId) {
        ResId = resId;
    }
}
