/*
 * Builds multipart upload requests for project files. Each local path becomes a file part, and the
 * current user's token and id are packed with the caller's identifiers into one JSON string sent
 * as the fileParams part. Both upload methods hand the assembled parameters to the inherited
 * execute under the same uploadfile action, and any result comes back only through the callback.
 * User data is read from the global session at call time, so the global user must already be set.
 */
package com.cytenor.anterroom.common.service.project;

import com.ab.http.AbRequestParams;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.rcommon.RServiceCallback;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RPJUploadService extends RProjectRootService
{
    /**
     * Lazily created shared instance returned by getInstance, built by passing an empty host
     * string to the parent constructor.
     */
    private static RPJUploadService instance;

    public RPJUploadService(String mServerHost)
    {
        super(mServerHost);
    }

    public static RPJUploadService getInstance()
    {
        if(instance == null)
        {
            instance = new RPJUploadService("");
        }
        return instance;
    }


    /*
     * uploadfile
     * 上传的文件以 uploadedFile0、uploadedFile1... 提交
     * fileParams 为Json字符串: Token、UserId、ProjectId、SourceType、SourceId、FileIds、ItemIndex、FileDateTimes
     * */
    public void uploadFiles(String projectId, int SourceType, String SourceId, String FileIds,String FileDateTimes, int ItemIndex, List<String> filepaths, RServiceCallback callback) throws UnsupportedEncodingException, JSONException {
        AbRequestParams params = new AbRequestParams();

        // Parts are named by their position in the list, so the first path is sent as
        // uploadedFile0 and the second as uploadedFile1. An empty list sends no file parts but
        // still sends fileParams.
        int i = 0;
        for (String filepath : filepaths) {
            params.put("uploadedFile" + i, new File(filepath));
            i++;
        }

        //本服务接收
        JSONObject jsonObject =  new JSONObject();
        jsonObject.put("Token", GlobalData.getInstace().user.getToken());
        jsonObject.put("UserId", GlobalData.getInstace().user.getId());
        jsonObject.put("ProjectId", projectId);
        jsonObject.put("SourceType", SourceType);
        jsonObject.put("SourceId", SourceId);
        jsonObject.put("FileIds", FileIds );
        jsonObject.put("ItemIndex", ItemIndex );
        jsonObject.put("FileDateTimes", FileDateTimes );

        // The metadata travels as one serialized JSON text field, not as separate form fields.
        params.put("fileParams", jsonObject.toString());

        execute("uploadfile", params, callback);
    }

    public void uploadProjectBackgroundImage(String projectId,String filePath, RServiceCallback callback) throws UnsupportedEncodingException, JSONException {
        AbRequestParams params = new AbRequestParams();

        // Only one file is sent, under the same first-part name that uploadFiles uses, with just
        // token, user id and project id as metadata.
        params.put("uploadedFile0", new File(filePath));

        //本服务接收
        JSONObject jsonObject =  new JSONObject();
        jsonObject.put("Token", GlobalData.getInstace().user.getToken());
        jsonObject.put("UserId", GlobalData.getInstace().user.getId());
        jsonObject.put("ProjectId", projectId);

        params.put("fileParams", jsonObject.toString());

        execute("uploadfile", params, callback);
    }
}
