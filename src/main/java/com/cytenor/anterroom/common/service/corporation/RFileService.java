/*
 * Uploads one or more local files with a JSON block of metadata to the uploadCorporationFile
 * action through the inherited execute, using multipart AbRequestParams instead of RJsonParams.
 * The token and user id come from the global logged-in user, not from the caller, so a user must
 * be stored in GlobalData before a call.
 */
package com.cytenor.anterroom.common.service.corporation;

import com.ab.http.AbRequestParams;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.rcommon.RServiceCallback;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RFileService extends RCompanyRootService {

    private static RFileService sInstance;

    public static RFileService getInstance() {
        if (sInstance == null) {
            sInstance = new RFileService();
        }
        return sInstance;
    }


    public void uploadCorporationFile(String companyId,int sourceType,String sourceId,String fileIds,String FileDateTimes,
                                       int ItemIndex,List<String> filePaths, RServiceCallback callback) throws UnsupportedEncodingException, JSONException {
        // Each path becomes a File part named uploadedFile plus its index, so three paths yield
        // uploadedFile0, uploadedFile1 and uploadedFile2; an empty list sends no file parts, and a
        // null list throws NullPointerException in the loop.
        AbRequestParams params=new AbRequestParams();
        int i=0;
        for (String filepath : filePaths) {
            params.put("uploadedFile"+i,new File(filepath));
            i++;
        }
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("Token", GlobalData.getInstace().user.getToken());
        jsonObject.put("UserId",GlobalData.getInstace().user.getId());//userId
        jsonObject.put("CompanyId",companyId);
        jsonObject.put("SourceType",sourceType);
        jsonObject.put("SourceId",sourceId);
        jsonObject.put("FileIds",fileIds);
        jsonObject.put("ItemIndex",ItemIndex);//itemIndex
        jsonObject.put("FileDateTimes",FileDateTimes);
        // All metadata is serialized into one string field, fileParams, next to the file parts;
        // keys here start with a capital letter, unlike the JSON services.
        params.put("fileParams",jsonObject.toString());
        execute("uploadCorporationFile",params,callback);
    }
}
