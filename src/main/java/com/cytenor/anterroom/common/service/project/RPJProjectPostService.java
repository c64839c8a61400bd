/*
 * Creates and deletes posts on project items. Each method puts the token, the user and the project
 * into a fresh RJsonParams and adds either the post body or its id. It then calls the inherited
 * execute with the remote method name and the callback.
 */
package com.cytenor.anterroom.common.service.project;

import com.cytenor.anterroom.rcommon.RJsonParams;
import com.cytenor.anterroom.rcommon.RServiceCallback;

import java.io.UnsupportedEncodingException;

import org.json.JSONObject;

/**
 * Posts (comments, replies, thumbs) on project items.
 */
public class RPJProjectPostService extends RProjectRootService {

    private static RPJProjectPostService sInstance;

    /**
     * Builds the instance on the first call; later calls return that same object.
     */
    public static RPJProjectPostService getInstance() {
        if (sInstance == null) {
            sInstance = new RPJProjectPostService();
        }
        return sInstance;
    }

    /**
     * The post body is nested under "post", not under "row" as in the other project services.
     */
    public void createProjectPost(String token, String userId, String projectId, JSONObject post, RServiceCallback callback) throws UnsupportedEncodingException {
        RJsonParams json = new RJsonParams();
        json.put("token", token);
        json.put("userId", userId);
        json.put("projectId", projectId);
        json.put("post", post);
        execute("createProjectPost", json, callback);
    }

    /**
     * postId goes under "id", and it is the only key that names the post.
     */
    public void deleteProjectPost(String token, String userId, String projectId, String postId, RServiceCallback callback) throws UnsupportedEncodingException {
        RJsonParams json = new RJsonParams();
        json.put("token", token);
        json.put("userId", userId);
        json.put("projectId", projectId);
        json.put("id", postId);
        execute("deleteProjectPost", json, callback);
    }
}
