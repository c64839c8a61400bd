package com.cytenor.anterroom.firstpage.data;

import java.util.ArrayList;
import java.util.List;

/**
 * A system setting whose value is a list of images (SystemSettingService/getSystemSetting).
 */
public class AppIndexImages {
    public String AnteroomKey = "";
    public List<AppIndexImage> AnteroomValue = new ArrayList<AppIndexImage>();

    public List<AppIndexImage> getAnteroomValue() {
        return AnteroomValue;
    }
}
