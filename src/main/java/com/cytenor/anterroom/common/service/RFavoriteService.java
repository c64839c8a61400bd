/*
 * Sets and deletes favorites through the inherited execute, with results delivered to the caller's
 * callback. A single lazily built instance is shared through getInstance.
 */
package com.cytenor.anterroom.common.service;

import com.cytenor.anterroom.rcommon.RBaseService;
import com.cytenor.anterroom.rcommon.RJsonParams;
import com.cytenor.anterroom.rcommon.RServiceCallback;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class RFavoriteService extends RBaseService {

    private static RFavoriteService sInstance;

    private RFavoriteService() {
    }

    public static RFavoriteService getInstance() {
        if (sInstance == null) {
            sInstance = new RFavoriteService();
        }
        return sInstance;
    }

    /**
     * The whole row object is sent under "row".
     */
    public void setFavorite(String token,String userId,JSONObject row, RServiceCallback callback) throws JSONException, UnsupportedEncodingException {
        RJsonParams jsonParams = new RJsonParams();
        jsonParams.put("token", token);
        jsonParams.put("userId", userId);
        jsonParams.put("row",row);
        execute("setFavorite", jsonParams, callback);
    }

    /**
     * Only SourceType and SourceId are read from row, and they are sent under lowercase keys;
     * other fields of row are not sent. JSONObject.getInt and getString throw JSONException when a
     * key is missing or cannot be converted, and then no request is executed. For example, a row
     * of {"SourceType":2,"SourceId":"a1"} sends sourceType 2 and sourceId "a1".
     */
    public void deleteFavorite(String token,String userId,JSONObject row, RServiceCallback callback) throws JSONException, UnsupportedEncodingException {
        int SourceType = row.getInt("SourceType");
        String SourceId = row.getString("SourceId");
        RJsonParams jsonParams = new RJsonParams();
        jsonParams.put("token", token);
        jsonParams.put("userId", userId);
        jsonParams.put("sourceType",SourceType);
        jsonParams.put("sourceId",SourceId);
        execute("deleteFavorite", jsonParams, callback);
    }

}
