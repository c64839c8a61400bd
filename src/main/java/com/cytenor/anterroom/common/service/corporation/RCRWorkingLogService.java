/*
 * Builds JSON request parameters for news-update and work-log actions and passes each set, with
 * the caller's callback, to the inherited execute under a server action name. Each method fills a
 * fresh RJsonParams with token and userId first, then its own fields, so calls share no state
 * beyond the singleton. Filter and content objects go through unread under fixed keys such as
 * option, newsUpdate and post.
 */
package com.cytenor.anterroom.common.service.corporation;

import com.cytenor.anterroom.rcommon.RJsonParams;
import com.cytenor.anterroom.rcommon.RServiceCallback;

import java.io.UnsupportedEncodingException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RCRWorkingLogService extends RCompanyRootService {

    /**
     * Created on the first getInstance call and reused by every later call.
     */
    private static RCRWorkingLogService sInstance;

    public static RCRWorkingLogService getInstance() {
        if (sInstance == null) {
            sInstance = new RCRWorkingLogService();
        }
        return sInstance;
    }

    /**
     * 获取动态或日志列表
     * @param token
     * @param userId
     * @param appKind
     * @param sourceType
     * @param conditions
     * @param callback
     * @throws JSONException
     * @throws UnsupportedEncodingException
     */
    public void getNewsUpdateWithPostList(String token,String userId,int appKind,int sourceType,JSONObject conditions,RServiceCallback callback) throws JSONException, UnsupportedEncodingException {
        // The conditions object is sent under the key option, not conditions, so a server-side
        // filter must be read from option.
        RJsonParams params=new RJsonParams();
        params.put("token",token);
        params.put("userId",userId);
        params.put("appKind",appKind);
        params.put("sourceType",sourceType);
        params.put("option",conditions);
        execute("getNewsUpdateWithPostList",params,callback);
    }

    /**
     * Sends the item id with an option object, under the action name
     * getNewsUpdateWithDetailAndLog, to fetch one entry.
     */
    public void getNewsUpdateWithDetailAndLog(String token,String userId,String newsUpdateId,JSONObject conditions,RServiceCallback callback)throws  JSONException,UnsupportedEncodingException{
        RJsonParams params=new RJsonParams();
        params.put("token",token);
        params.put("userId",userId);
        params.put("newsUpdateId",newsUpdateId);
        params.put("option",conditions);
        execute("getNewsUpdateWithDetailAndLog",params,callback);
    }

    //获取数量
    public void getNewsUpdateCount(String token,String userId,int sourceType,JSONObject conditions,RServiceCallback callback)throws JSONException, UnsupportedEncodingException{
        RJsonParams params=new RJsonParams();
        params.put("token",token);
        params.put("userId",userId);
        // appKind is fixed at 3 here rather than taken from a parameter, unlike
        // getNewsUpdateWithPostList, so counts are always requested for that kind.
        params.put("appKind",3);
        params.put("sourceType",sourceType);
        params.put("option",conditions);
        execute("getNewsUpdateCount",params,callback);
    }

    /**
     * Posts to the action updateNewsUpdate_1 and sends more keys than the news-update service's
     * updateNewsUpdate, including updateAttachFiles and updateSignSourceInfo.
     */
    public void updateNewsUpdate(String token,String userId,int appKind,int sourceType,String dateType,JSONObject newsUpdate,JSONArray targetList,JSONArray addAttachFiles,JSONArray deleteFilesId,JSONArray addSignInfo,RServiceCallback callback)throws JSONException,UnsupportedEncodingException{
        RJsonParams params=new RJsonParams();
        params.put("token",token);
        params.put("userId",userId);
        params.put("appKind",appKind);
        params.put("sourceType",sourceType);
        params.put("newsUpdateId",dateType);
        params.put("newsUpdate",newsUpdate);
        params.put("targetList",targetList);
        params.put("newAttachFiles",addAttachFiles);
        // updateAttachFiles is always an empty array, so this method can add or delete attachments
        // but never send changes to existing ones.
        params.put("updateAttachFiles",new JSONArray());
        params.put("deleteAttachFileIdList",deleteFilesId);
        params.put("updateSignSourceInfo",addSignInfo);
        execute("updateNewsUpdate_1",params,callback);
    }

    public void addNewsUpdate(String token,String userId,int appKind,int souceType,JSONObject conditions,JSONArray targetList,JSONArray attachFiles,RServiceCallback callback)throws JSONException, UnsupportedEncodingException{
        RJsonParams params=new RJsonParams();
        params.put("token",token);
        params.put("userId",userId);
        params.put("appKind",appKind);
        params.put("sourceType",souceType);
        params.put("newsUpdate",conditions);
        params.put("targetList",targetList);
        // A null attachment list becomes an empty JSONArray, so the newAttachFiles key is always
        // present in the request.
        if(attachFiles!=null){
            params.put("newAttachFiles",attachFiles);
        }else{
            params.put("newAttachFiles",new JSONArray());
        }
        execute("addNewsUpdate",params,callback);
    }

    /**
     * The conditions object is the reply content and is sent under the key post.
     */
    public void addPost(String token,String userId,String newsUpdateId,JSONObject conditions,RServiceCallback callback)throws JSONException, UnsupportedEncodingException{
        RJsonParams params=new RJsonParams();
        params.put("token",token);
        params.put("userId",userId);
        params.put("newsUpdateId",newsUpdateId);
        params.put("post",conditions);
        execute("addPost",params,callback);
    }
}
