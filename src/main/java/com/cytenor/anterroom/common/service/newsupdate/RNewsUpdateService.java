/*
 * Sends add, update, reply and delete requests for news updates to a host path built from the
 * class name. The constructor sets mServerHost before any request, and every action method then
 * builds a fresh RJsonParams, token and userId first, and passes it to the inherited execute. The
 * singleton is the only shared state.
 */
package com.cytenor.anterroom.common.service.newsupdate;

import com.cytenor.anterroom.common.global.Constant;
import com.cytenor.anterroom.rcommon.RBaseService;
import com.cytenor.anterroom.rcommon.RJsonParams;
import com.cytenor.anterroom.rcommon.RServiceCallback;

import java.io.UnsupportedEncodingException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RNewsUpdateService extends RBaseService {

    /**
     * Created on the first getInstance call and reused by every later call.
     */
    private static RNewsUpdateService sInstance;

    public static RNewsUpdateService getInstance() {
        if (sInstance == null) {
            sInstance = new RNewsUpdateService();
        }
        return sInstance;
    }

    /**
     * The host is set here, at construction, so it is ready before the first execute.
     */
    public RNewsUpdateService() {
        setmServerHost();
    }

    @Override
    public void setmServerHost() {
        // getName returns the fully qualified name, so a subclass would get its own simple name in
        // the path.
        String className = this.getClass().getName();
        // 46 is the character code of '.', so this finds the last package separator.
        int lastIndex = className.lastIndexOf(46);
        String contentName = "";
        if (lastIndex != -1) {
            contentName = className.substring(lastIndex + 1);
        }
        // substring(1) drops the first letter of the simple name, so RNewsUpdateService gives
        // NEWSUPDATE_ROOT_PATH plus NewsUpdateService/.
        mServerHost = Constant.NEWSUPDATE_ROOT_PATH + contentName.substring(1) + "/";
    }

    /**
     * 添加一条日志或动态
     *
     * @param token
     * @param userId
     * @param appKind
     * @param sourceType
     * @param newsUpdate
     * @param targetList
     * @param newAttachFiles
     * @param callback
     * @throws JSONException
     * @throws UnsupportedEncodingException
     */
    public void addNewsUpdate(String token, String userId, int appKind, int sourceType, JSONObject newsUpdate, JSONArray targetList,
                              JSONArray newAttachFiles, RServiceCallback callback) throws JSONException, UnsupportedEncodingException {
        RJsonParams json = new RJsonParams();
        json.put("token", token);
        json.put("userId", userId);
        json.put("appKind", appKind);
        json.put("sourceType", sourceType);
        json.put("newsUpdate", newsUpdate);
        json.put("targetList", targetList);
        // A null attachment list becomes an empty JSONArray, so newAttachFiles is always sent.
        if (newAttachFiles != null) {
            json.put("newAttachFiles", newAttachFiles);
        } else {
            json.put("newAttachFiles", new JSONArray());
        }
        execute("addNewsUpdate", json, callback);
    }


    /**
     * Unlike addNewsUpdate, null arrays are passed as they are, with no empty-array fallback.
     */
    public void updateNewsUpdate(String token, String userId, int appKind, int sourceType, String newsUpdateId, JSONObject newsUpdate, JSONArray targetList,
                                 JSONArray newAttachFiles, JSONArray deleteAttachFileIdList, RServiceCallback callback) throws JSONException, UnsupportedEncodingException {
        RJsonParams json = new RJsonParams();
        json.put("token", token);
        json.put("userId", userId);
        json.put("appKind", appKind);
        json.put("sourceType", sourceType);
        json.put("newsUpdateId", newsUpdateId);
        json.put("newsUpdate", newsUpdate);
        json.put("targetList", targetList);
        json.put("newAttachFiles", newAttachFiles);
        json.put("deleteAttachFileIdList", deleteAttachFileIdList);
        execute("updateNewsUpdate", json, callback);
    }


    /**
     * Adds a reply to the news update named by newsUpdateId; the reply body goes under the key
     * post.
     */
    public void addPost(String token, String userId, String newsUpdateId, JSONObject post, RServiceCallback callback) throws JSONException, UnsupportedEncodingException {
        RJsonParams json = new RJsonParams();
        json.put("token", token);
        json.put("userId", userId);
        json.put("newsUpdateId", newsUpdateId);
        json.put("post", post);
        execute("addPost", json, callback);
    }

    /**
     * Deletes by postId alone, with no newsUpdateId, so the post id must identify the reply by
     * itself.
     */
    public void deletePost(String token, String userId, String postId, RServiceCallback callback) throws JSONException, UnsupportedEncodingException {
        RJsonParams json = new RJsonParams();
        json.put("token", token);
        json.put("userId", userId);
        json.put("postId", postId);
        execute("deletePost", json, callback);
    }

    public void deleteNewsUpdate(String token, String userId, String newsUpdateId, RServiceCallback callback) throws JSONException, UnsupportedEncodingException {
        RJsonParams json = new RJsonParams();
        json.put("token", token);
        json.put("userId", userId);
        json.put("newsUpdateId", newsUpdateId);
        execute("deleteNewsUpdate", json, callback);
    }

}
