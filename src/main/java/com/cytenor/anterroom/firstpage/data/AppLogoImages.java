package com.cytenor.anterroom.firstpage.data;

import java.util.ArrayList;
import java.util.List;

/**
 * A system setting whose value is the list of tool-bar logos (SystemSettingService/getSystemSetting).
 */
public class AppLogoImages {
    public String AnteroomKey = "";
    public List<AppLogoImage> AnteroomValue = new ArrayList<AppLogoImage>();

    public List<AppLogoImage> getAnteroomValue() {
        return AnteroomValue;
    }
}
