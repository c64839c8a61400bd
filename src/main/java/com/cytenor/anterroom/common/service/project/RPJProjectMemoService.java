/*
 * Sends project memo actions to the project root service through the inherited execute: create,
 * modify, delete, list, count, info, publish and marking as final text. Each method builds a fresh
 * RJsonParams, token, userId and projectId first, then its own fields. Some request keys differ
 * from the parameter names, so the key sent is what the server receives.
 */
package com.cytenor.anterroom.common.service.project;

import com.cytenor.anterroom.rcommon.RJsonParams;
import com.cytenor.anterroom.rcommon.RServiceCallback;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class RPJProjectMemoService extends RProjectRootService {

    /**
     * Created on the first getInstance call and reused after; the private constructor leaves
     * getInstance as the only access.
     */
    private static RPJProjectMemoService sInstance;

    private RPJProjectMemoService() {
    }

    public static RPJProjectMemoService getInstance() {
        if (sInstance == null) {
            sInstance = new RPJProjectMemoService();
        }
        return sInstance;
    }

    public void createProjectMemo(String token,String userId,String projectId,JSONObject row,JSONObject optional,RServiceCallback callback)throws JSONException, UnsupportedEncodingException {
        RJsonParams json=new RJsonParams();
        json.put("token",token);
        json.put("userId",userId);
        json.put("projectId",projectId);
        json.put("row",row);
        // The optional object is sent under the key suite, and the action name carries the _1
        // suffix.
        json.put("suite",optional);
        execute("createProjectMemo_1",json,callback);
    }

    public void modifyProjectMemo(String token,String userId,String projectId,String id,JSONObject row,JSONObject optional,RServiceCallback callback) throws JSONException, UnsupportedEncodingException {
        RJsonParams json=new RJsonParams();
        json.put("token",token);
        json.put("userId",userId);
        json.put("projectId",projectId);
        json.put("id",id);
        json.put("row",row);
        // Like createProjectMemo, optional goes under suite and the action is modifyProjectMemo_1.
        json.put("suite",optional);
        execute("modifyProjectMemo_1",json,callback);
    }

    public void deleteProjectMemo(String token,String userId,String projectId,String id,RServiceCallback callback)throws JSONException, UnsupportedEncodingException {
        RJsonParams json=new RJsonParams();
        json.put("token",token);
        json.put("userId",userId);
        json.put("projectId",projectId);
        json.put("id",id);
        execute("deleteProjectMemo",json,callback);
    }

    public void getProjectMemoList(String token,String userId,String projectId,String conditions,RServiceCallback callback) throws JSONException, UnsupportedEncodingException {
        RJsonParams json=new RJsonParams();
        json.put("token",token);
        json.put("userId",userId);
        json.put("projectId",projectId);
        json.put("conditions",conditions);
        execute("getProjectMemoList",json,callback);
    }

    public void getProjectMemoList_1(String token,String userId,String projectId,String conditions,JSONObject option,RServiceCallback callback) throws JSONException, UnsupportedEncodingException {
        RJsonParams json=new RJsonParams();
        json.put("token",token);
        json.put("userId",userId);
        json.put("projectId",projectId);
        json.put("conditions",conditions);
        // The option object is sent under the key params, next to the conditions string, to the
        // action getProjectMemoList_1.
        json.put("params",option);
        execute("getProjectMemoList_1",json,callback);
    }

    public void getProjectMemoInfo(String token,String userId,String projectId,String id,RServiceCallback callback) throws JSONException, UnsupportedEncodingException {
        RJsonParams json=new RJsonParams();
        json.put("token",token);
        json.put("userId",userId);
        json.put("projectId",projectId);
        json.put("id",id);
        execute("getProjectMemoInfo",json,callback);
    }

    /**
     * Declares only UnsupportedEncodingException, so the RJsonParams puts here throw no checked
     * JSONException.
     */
    public void publishProjectMemo(String token,String userId,String projectId,String id,RServiceCallback callback) throws UnsupportedEncodingException {
        RJsonParams json=new RJsonParams();
        json.put("token",token);
        json.put("userId",userId);
        json.put("projectId",projectId);
        json.put("id",id);
        execute("publishProjectMemo",json,callback);
    }

    public void getProjectMemoListCount(String token,String userId,String projectId,String conditions,RServiceCallback callback) throws  UnsupportedEncodingException{
        RJsonParams json=new RJsonParams();
        json.put("token",token);
        json.put("userId",userId);
        json.put("projectId",projectId);
        json.put("conditions",conditions);
        execute("getProjectMemoListCount",json,callback);
    }

    public void setProjectMemoToFinalTextAction(String token,String userId,String projectId,String ids,RServiceCallback callback)throws UnsupportedEncodingException{
        RJsonParams json=new RJsonParams();
        json.put("token",token);
        json.put("userId",userId);
        json.put("projectId",projectId);
        // The id list goes under the key conditions, and the action is setProjectMemoToFinalText,
        // without the Action suffix.
        json.put("conditions",ids);
        execute("setProjectMemoToFinalText",json,callback);
    }
}
