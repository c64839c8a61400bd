package com.cytenor.anterroom.common.service;

import com.ab.http.AbRequestParams;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.rcommon.RBaseService;
import com.cytenor.anterroom.rcommon.RServiceCallback;

import java.io.File;
import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * File uploads of the common service (the company root has its own corporation.RFileService).
 * Files go as a multipart request, with the caller's token and id in the JSON field fileParams.
 */
public class RFileService extends RBaseService {

    private static RFileService sInstance;

    public static RFileService getInstance() {
        if (sInstance == null) {
            sInstance = new RFileService();
        }
        return sInstance;
    }

    /**
     * Uploads the image at fileName as the current user's head image. The reply carries the
     * stored image's address.
     */
    public void uploadFaceImage(String fileName, RServiceCallback callback) throws UnsupportedEncodingException, JSONException {
        AbRequestParams params = new AbRequestParams();
        params.put("uploadedFile0", new File(fileName));
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("Token", GlobalData.getInstace().user.getToken());
        jsonObject.put("UserId", GlobalData.getInstace().user.getId());
        params.put("fileParams", jsonObject.toString());
        // The multipart execute uses mServerHost as it stands, so it is rebuilt here in case the
        // root changed since this singleton was made.
        setmServerHost();
        execute("uploadFaceImage", params, callback);
    }
}
