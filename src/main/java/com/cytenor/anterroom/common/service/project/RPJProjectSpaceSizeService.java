/*
 * Requests the storage space size of one project from the project root service, sending token,
 * userId and projectId to the inherited execute.
 */
package com.cytenor.anterroom.common.service.project;

import com.cytenor.anterroom.rcommon.RJsonParams;
import com.cytenor.anterroom.rcommon.RServiceCallback;

import java.io.UnsupportedEncodingException;

public class RPJProjectSpaceSizeService extends RProjectRootService {
    /**
     * Created on the first getInstance call and reused after; with no private constructor, new
     * instances can still be made directly.
     */
    private static RPJProjectSpaceSizeService sInstance;

    public static RPJProjectSpaceSizeService getInstance() {
        if (sInstance == null) {
            sInstance = new RPJProjectSpaceSizeService();
        }
        return sInstance;
    }

    /**
     * Declares only UnsupportedEncodingException, so the puts here throw no checked JSONException.
     */
    public void getSpaceSizeByProjectId(String token,String userId,String projectId,RServiceCallback callback) throws UnsupportedEncodingException {
        RJsonParams jsonParams=new RJsonParams();
        jsonParams.put("token",token);
        jsonParams.put("userId",userId);
        jsonParams.put("projectId",projectId);
        execute("getSpaceSizeByProjectId",jsonParams,callback);
    }
}
