/*
 * Fetches the latest product file record and turns it into an update check result. The JSON reply
 * is parsed into a list of VersionInfo. The first entry's features and version are stored in
 * SharedPreferences, and its force flag, download URL, version and log go to the listener. The
 * callback has a direct path, onServiceSuccess, and a split path where onAsyncSuccess parses and
 * stores and onMainSuccess only reports; both report the same result.
 */
package com.cytenor.anterroom.main.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cytenor.anterroom.common.data.VersionInfo;
import com.cytenor.anterroom.common.service.RHJProductFileService;
import com.cytenor.anterroom.common.util.SharedPreferencesHelper;
import com.cytenor.anterroom.main.listener.OnCheckVersionListener;
import com.cytenor.anterroom.rcommon.RServiceCallback;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONException;

public class CheckVsersionModelImpl implements CheckVersionModel{
    @Override
    public void getLastProductFile(String productCode, int osType, int versionKind, final OnCheckVersionListener listener) {
        try {
            RHJProductFileService.getInstance().getLastProductFile(productCode, osType, versionKind, new RServiceCallback() {
                @Override
                public void onServiceStart() {
                    listener.onStart();
                }

                @Override
                public void onServiceSuccess(String serviceMethod, String result) throws JSONException, UnsupportedEncodingException {
                    // Turns an empty-string VersionFeatures into an empty array, e.g.
                    // "VersionFeatures":"" becomes "VersionFeatures":[], so the field parses as an
                    // empty array rather than a string.
                    result = result.replace("\"VersionFeatures\":\"\"", "\"VersionFeatures\":[]");
                    Gson gson = new Gson();
                    Type listType = new TypeToken<ArrayList<VersionInfo>>() {
                    }.getType();
                    ArrayList<VersionInfo> versionInfos = gson.fromJson(result, listType);

                    // A missing or empty list is reported as no update: force flag 0 and null URL,
                    // version and log.
                    if (versionInfos == null || versionInfos.size() == 0) {
                        listener.onCheckVersionSuccess(0, null, null, null);
                    } else {
                        // Only the first entry is used; any further entries are ignored.
                        VersionInfo versionInfo = versionInfos.get(0);
                        // 保存更新信息
                        SharedPreferencesHelper.getInstance().saveData("version_feartures", gson.toJson(versionInfo.VersionFeatures));
                        // A null version is stored as an empty string, so readers of new_version
                        // always get a string.
                        SharedPreferencesHelper.getInstance().saveData("new_version", versionInfo.ProductVersion == null ? "" : versionInfo.ProductVersion);
                        listener.onCheckVersionSuccess(versionInfo.IsForceUpdate, versionInfo.FileDownloadUrl, versionInfo.ProductVersion, versionInfo.UpdateLog);
                    }
                }

                @Override
                public Object[] onAsyncSuccess(int statusCode, String result) throws JSONException, UnsupportedEncodingException {
                    result = result.replace("\"VersionFeatures\":\"\"", "\"VersionFeatures\":[]");
                    Gson gson = new Gson();
                    Type listType = new TypeToken<ArrayList<VersionInfo>>(){}.getType();
                    ArrayList<VersionInfo> versionInfos = gson.fromJson(result, listType);

                    if (versionInfos == null || versionInfos.size() == 0) {
                    } else {
                        VersionInfo versionInfo = versionInfos.get(0);
                        // 保存更新信息
                        SharedPreferencesHelper.getInstance().saveData("version_feartures",gson.toJson(versionInfo.VersionFeatures));
                        SharedPreferencesHelper.getInstance().saveData("new_version", versionInfo.ProductVersion == null ? "" : versionInfo.ProductVersion);
                    }
                    // The parsed list, possibly null or empty, is returned next to the status
                    // code.
                    return new Object[]{statusCode, versionInfos};
                }

                @Override
                public void onMainSuccess(int statusCode, Object content) {
                    // The cast needs content to be an ArrayList of VersionInfo or null, as
                    // onAsyncSuccess returns.
                    ArrayList<VersionInfo> versionInfos = (ArrayList<VersionInfo>) content;
                    if (versionInfos == null || versionInfos.size() == 0) {
                        listener.onCheckVersionSuccess(0, null, null, null);
                    } else {
                        VersionInfo versionInfo = versionInfos.get(0);
                        listener.onCheckVersionSuccess(versionInfo.IsForceUpdate, versionInfo.FileDownloadUrl, versionInfo.ProductVersion, versionInfo.UpdateLog);
                    }
                }

                @Override
                public void onServiceError(String serviceMethod, int errorCode, String errorInfo) {
                    // Only this error path and the exception handlers below call
                    // listener.onFinish; the success paths and the empty onFinish callback do not.
                    listener.onError(errorInfo);
                    listener.onFinish();
                }

                @Override
                public void onFinish() {

                }
            });
        } catch (JSONException e) {
            listener.onFinish();
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            listener.onFinish();
            e.printStackTrace();
        }
    }
}
