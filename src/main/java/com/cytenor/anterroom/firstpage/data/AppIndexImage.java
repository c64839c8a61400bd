package com.cytenor.anterroom.firstpage.data;

import com.cytenor.anterroom.common.data.BaseInfo;

/**
 * A banner or carousel image. Image is a path under the image (or cloud) server, which the views
 * prefix. Action tells what a tap does: 0 nothing, 2 opens Url in the web view.
 */
public class AppIndexImage extends BaseInfo {
    public String Image = "";
    public String Title = "";
    public String Url = "";
    public int Action = 0;

    public String getImage() {
        return Image;
    }

    public void setImage(String image) {
        Image = image;
    }

    public String getTitle() {
        return Title;
    }

    public String getUrl() {
        return Url;
    }

    public int getAction() {
        return Action;
    }
}
