/*
 * Creates, updates and lists propose memos for a project, building a fresh RJsonParams per call
 * and passing it to the inherited execute on the project root service.
 */
package com.cytenor.anterroom.common.service.project;

import com.cytenor.anterroom.rcommon.RJsonParams;
import com.cytenor.anterroom.rcommon.RServiceCallback;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class RPJProjectProposeMemoService extends RProjectRootService {

    /**
     * Created on the first getInstance call and reused after; the private constructor leaves
     * getInstance as the only access.
     */
    private static RPJProjectProposeMemoService sInstance;

    private RPJProjectProposeMemoService() {
    }

    public static RPJProjectProposeMemoService getInstance() {
        if (sInstance == null) {
            sInstance = new RPJProjectProposeMemoService();
        }
        return sInstance;
    }

    public void updateProjectProposeMemo(String token,String userId,String projectId,JSONObject suite,RServiceCallback callback)throws JSONException, UnsupportedEncodingException{
        RJsonParams json=new RJsonParams();
        json.put("token",token);
        json.put("userId",userId);
        json.put("projectId",projectId);
        // The suite object is sent under the key row, and no memo id is sent, so the row must
        // identify what it updates.
        json.put("row",suite);
        execute("updateProjectProposeMemo",json,callback);
    }

    public void createProjectProposeMemo(String token,String userId,String projectId,int sourceType,String sourceId,JSONObject suite,RServiceCallback callback)throws JSONException, UnsupportedEncodingException{
        RJsonParams json=new RJsonParams();
        json.put("token",token);
        json.put("userId",userId);
        json.put("projectId",projectId);
        // sourceType and sourceId name the item the memo is created from, sent with the row.
        json.put("sourceType",sourceType);
        json.put("sourceId",sourceId);
        json.put("row",suite);
        execute("createProjectProposeMemo",json,callback);
    }

    public void getProjectProposeMemos(String token,String userId,String projectId,String conditions,RServiceCallback callback) throws JSONException, UnsupportedEncodingException {
        RJsonParams json=new RJsonParams();
        json.put("token",token);
        json.put("userId",userId);
        json.put("projectId",projectId);
        json.put("conditions",conditions);
        execute("getProjectProposeMemos",json,callback);
    }
}
