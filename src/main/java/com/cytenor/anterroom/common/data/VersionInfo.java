package com.cytenor.anterroom.common.data;

import java.util.ArrayList;
import java.util.Map;

/**
 * A released version of the app. VersionFeatures lists the intro pages of the version.
 */
public class VersionInfo {
    public String ProductVersion;
    public int IsForceUpdate;
    public String FileDownloadUrl;
    public String UpdateLog;
    public ArrayList<Map<String, Object>> VersionFeatures;
}
