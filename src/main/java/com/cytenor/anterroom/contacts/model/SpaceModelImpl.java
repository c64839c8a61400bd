/*
 * Fetches rooms (spaces), their members and their browsing-log "fans" from remote services and
 * reports the results to listeners. Each request passes an RServiceCallback with two success
 * routes: onServiceSuccess handles the raw JSON in one step, while onAsyncSuccess parses it into
 * an Object[] of status code and payload and onMainSuccess then acts on its content. Results are
 * parsed with Gson and merged into the shared GlobalData singleton lists spaceInfos,
 * companySpaceInfos and myspaceInfos, and also written to local database models when
 * isSupportLocalCache is set. Several calls chain: addSpaceAttention reloads through
 * getUserAttentionSpaces, which along with getSpaceInfo ends in getSpaceMembers, and getSpaces
 * starts getSpaceFans for each space it loads.
 */
package com.cytenor.anterroom.contacts.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cytenor.anterroom.common.data.FansInfo;
import com.cytenor.anterroom.common.data.MemberInfo;
import com.cytenor.anterroom.common.data.SpaceInfo;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.common.listener.OnListener;
import com.cytenor.anterroom.common.service.RSpaceBrowsingLogService;
import com.cytenor.anterroom.common.service.RSpaceMemberService;
import com.cytenor.anterroom.common.service.RSpaceService;
import com.cytenor.anterroom.common.service.corporation.RCRSpaceAttentionMemberService;
import com.cytenor.anterroom.contacts.Listener.OnGetSpacesListener;
import com.cytenor.anterroom.contacts.Listener.SpaceInfoListener;
import com.cytenor.anterroom.rcommon.RDBAccessService;
import com.cytenor.anterroom.rcommon.RServiceCallback;
import com.cytenor.anterroom.rcommon.RUtils;
import com.cytenor.anterroom.rcommon.db.model.DbAttentionSpaceModel;
import com.cytenor.anterroom.rcommon.db.model.DbMemberModel;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Has no fields of its own, so every piece of state a public method changes lives in GlobalData or
 * in the local database models. A SpaceInfoListener is passed wherever an OnGetSpacesListener is
 * expected, so the language requires it to be assignable to that type.
 */
public class SpaceModelImpl implements SpaceModel{

    /**
     * Escapes a value for use between single quotes in a condition string. Each backslash is
     * doubled, then each single quote is doubled, so O'Neil becomes O''Neil and a\b becomes a\\b;
     * the quote then stays part of the literal instead of ending it. A null input returns null,
     * and the callers' string concatenation then puts the text null between the quotes.
     */
    private static String quoteLiteral(String value) {
        if (value == null) {
            return null;
        }
        return value.replace("\\", "\\\\").replace("'", "''");
    }

    /**
     * 获取个人关注的室友圈列表
     * @param token
     * @param userId
     * @param type
     * @param spaceId
     * @param listener
     */
    @Override
    public void getUserAttentionSpaces(String token, String userId, final int type, String  spaceId, final OnGetSpacesListener listener) {
        // Limits the query to the one space asked about; spaceId 12 gives sam.SpaceId='12'
        // followed by a space. The type argument goes to the service separately and is not part of
        // this string.
        String conditions = "sam.SpaceId='"+quoteLiteral(spaceId)+"' ";
        try {
            // Only exceptions thrown while the request is being set up reach the catch blocks
            // below; failures reported by the service arrive through onServiceError instead.
            RCRSpaceAttentionMemberService.getInstance().getUserAttentionSpaces(token, userId, type, conditions, new RServiceCallback() {
                @Override
                public void onServiceStart() {
                    // The caller's listener gets the start and finish events of this request, so a
                    // chained call (as from addSpaceAttention) produces a second onStart/onFinish
                    // pair.
                    listener.onStart();
                }

                @Override
                public void onServiceSuccess(String serviceMethod, String result) throws JSONException, UnsupportedEncodingException {
                    Gson gson = new Gson();
                    Type listType = new TypeToken<ArrayList<SpaceInfo>>(){}.getType();
                    ArrayList<SpaceInfo> spaceInfos = gson.fromJson(result, listType);
                    // Only the first parsed entry is used. An empty list ends the request with no
                    // success and no error callback. This route does no sourceType check and no
                    // attention-space cache write, unlike onMainSuccess below.
                    if (spaceInfos.size() > 0){
                        SpaceInfo spaceInfo = spaceInfos.get(0);
                        // A space not yet held in GlobalData is added before its members are
                        // fetched. getSpaceMembers later fills members on this same object, so the
                        // stored entry gains them too. A space already held is reported at once,
                        // and its members are not fetched again.
                        if (GlobalData.getInstace().getSpaceBySpaceId(spaceInfo.getSpaceId()) == null){
                            GlobalData.getInstace().spaceInfos.add(spaceInfo);
                            getSpaceMembers(spaceInfo,listener);
                        }
                        else {
                            listener.onGetSpacesSuccess(spaceInfo);
                        }
                    }
                }

                @Override
                public Object[] onAsyncSuccess(int statusCode, String result) throws JSONException, UnsupportedEncodingException {
                    Gson gson = new Gson();
                    Type listType = new TypeToken<ArrayList<SpaceInfo>>(){}.getType();
                    ArrayList<SpaceInfo> spaceInfos = gson.fromJson(result, listType);
                    return new Object[]{statusCode,spaceInfos};
                }

                @Override
                public void onMainSuccess(int statusCode, Object content) {
                    // The content is the list that onAsyncSuccess placed second in its array.
                    ArrayList<SpaceInfo> spaceInfos = (ArrayList<SpaceInfo>)content;
                    if (spaceInfos.size() > 0){
                        SpaceInfo spaceInfo = spaceInfos.get(0);
                        // With sourceType 1 the space joins spaceInfos and its members are loaded
                        // before the listener hears of it. With 2 it joins companySpaceInfos and
                        // is reported at once without members. Any other value reports nothing,
                        // though the cache write below still runs.
                        if (spaceInfo.getSourceType() == 1){
                            if (GlobalData.getInstace().getSpaceBySpaceId(spaceInfo.getSpaceId()) == null){
                                GlobalData.getInstace().spaceInfos.add(spaceInfo);
                                getSpaceMembers(spaceInfo,listener);
                            }
                            else {
                                listener.onGetSpacesSuccess(spaceInfo);
                            }
                        }
                        else if (spaceInfo.getSourceType() == 2){
                            ArrayList<SpaceInfo> companySpaceInfos = (ArrayList<SpaceInfo>) content;
                            // The company list is checked by id, so a space that is already
                            // present is not added twice. Both branches report the same spaceInfo.
                            if (GlobalData.getInstace().getCompanySpaceBySpaceId(companySpaceInfos.get(0).getSpaceId()) == null){
                                GlobalData.getInstace().companySpaceInfos.add(companySpaceInfos.get(0));
                                listener.onGetSpacesSuccess(spaceInfo);
                            }
                            else {
                                listener.onGetSpacesSuccess(spaceInfo);
                            }
                        }

                        // The whole parsed list is cached for either source type. The write starts
                        // right after getSpaceMembers has been started, so it does not wait for
                        // the members request to finish.
                        if (GlobalData.getInstace().isSupportLocalCache){
                            DbAttentionSpaceModel dbAttentionSpaceModel = new DbAttentionSpaceModel();
                            dbAttentionSpaceModel.insertAllInfos(spaceInfos,listener);
                        }
                    }
                }

                @Override
                public void onServiceError(String serviceMethod, int errorCode, String errorInfo) {
                    // Only the error text is forwarded; errorCode is dropped.
                    listener.onError(errorInfo);
                }

                @Override
                public void onFinish() {
                    listener.onFinish();
                }
            });
        } catch (JSONException e) {
            listener.onError(e.getMessage());
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            listener.onError(e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * 获取室友圈的所有成员
     * @param spaceInfo
     * @param onListener
     */
    @Override
    public void getSpaceMembers(final SpaceInfo spaceInfo, final OnGetSpacesListener onListener) {
        try {
            // Uses SpaceId when present and otherwise falls back to Id, so a SpaceInfo that only
            // carries Id still gets its members fetched.
            String spaceId = spaceInfo.getSpaceId();
            if (RUtils.isEmpty(spaceId)){
                spaceId = spaceInfo.getId();
            }
            // onStart and onFinish are not forwarded from this request, so the listener sees only
            // the lifecycle of whatever request chained here, plus a success or an error from this
            // one.
            RSpaceMemberService.getInstance().getSpaceMembers(spaceId, "", new RServiceCallback() {
                @Override
                public void onServiceStart() {

                }

                @Override
                public void onServiceSuccess(String serviceMethod, String result) throws JSONException, UnsupportedEncodingException {
                    if (spaceInfo != null){
                        Gson gson = new Gson();
                        Type listType = new TypeToken<ArrayList<MemberInfo>>(){}.getType();
                        // Members are assigned in place on the passed SpaceInfo, replacing any
                        // earlier list, so a copy held in GlobalData sees the new members.
                        spaceInfo.members = gson.fromJson(result, listType);
                        // The listener is notified before the member rows are written to the local
                        // cache.
                        onListener.onGetSpacesSuccess(spaceInfo);
                        if (GlobalData.getInstace().isSupportLocalCache){
                            DbMemberModel dbMemberModel = new DbMemberModel();
                            dbMemberModel.insertAllInfos(spaceInfo.members, onListener);
                        }
                    }
                }

                @Override
                public Object[] onAsyncSuccess(int statusCode, String result) throws JSONException, UnsupportedEncodingException {
                    if (spaceInfo != null) {
                        Gson gson = new Gson();
                        Type listType = new TypeToken<ArrayList<MemberInfo>>() {
                        }.getType();
                        // Members are filled on the captured spaceInfo here, so the empty string
                        // returned as the payload is never read; onMainSuccess uses spaceInfo
                        // directly.
                        spaceInfo.members = gson.fromJson(result, listType);
                    }
                    return new Object[]{statusCode,""};
                }

                @Override
                public void onMainSuccess(int statusCode, Object content) {
                    if (spaceInfo != null){
                        // Runs after onAsyncSuccess has set members. If the async step left
                        // members unset, the listener still receives the space, with whatever
                        // members it had before.
                        onListener.onGetSpacesSuccess(spaceInfo);
                        if (GlobalData.getInstace().isSupportLocalCache){
                            DbMemberModel dbMemberModel = new DbMemberModel();
                            dbMemberModel.insertAllInfos(spaceInfo.members,onListener);
                        }
                    }
                }

                @Override
                public void onServiceError(String serviceMethod, int errorCode, String errorInfo) {
                    // A members failure reaches the listener as an error even when the space
                    // itself was already found and stored in GlobalData by the caller.
                    onListener.onError(errorInfo);
                }

                @Override
                public void onFinish() {

                }
            });
        }catch (JSONException e){
            // Setup failures are printed first and then reported, the reverse order of the other
            // methods; the listener sees the same message either way.
            e.printStackTrace();
            onListener.onError(e.getMessage());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            onListener.onError(e.getMessage());
        }
    }

    /**
     * 通过室友圈id获取室友圈信息
     * @param spaceId
     * @param onListener
     */
    @Override
    public void getSpaceInfo(String spaceId,final SpaceInfoListener onListener) {
        // Matches on the s alias, so id 7 gives s.Id='7'. At most one row is expected, and only
        // the first one is used below.
        String conditions = "s.Id='"+quoteLiteral(spaceId)+"'";
        try {
            RSpaceService.getInstance().getSpaces(conditions, new RServiceCallback() {
                @Override
                public void onServiceStart() {
                    onListener.onStart();
                }

                @Override
                public void onServiceSuccess(String serviceMethod, String result) throws JSONException, UnsupportedEncodingException {
                    Gson gson = new Gson();
                    Type listType = new TypeToken<ArrayList<SpaceInfo>>(){}.getType();
                    ArrayList<SpaceInfo> spaceInfos = gson.fromJson(result, listType);
                    if (spaceInfos.size() > 0){
                        SpaceInfo spaceInfo = spaceInfos.get(0);
                        // Unlike getUserAttentionSpaces, this route does not store the space in
                        // GlobalData. The result reaches the listener through onGetSpacesSuccess
                        // only after its members are loaded.
                        getSpaceMembers(spaceInfo,onListener);
                    }
                }

                @Override
                public Object[] onAsyncSuccess(int statusCode, String result) throws JSONException, UnsupportedEncodingException {
                    Gson gson = new Gson();
                    Type listType = new TypeToken<ArrayList<SpaceInfo>>(){}.getType();
                    ArrayList<SpaceInfo> spaceInfos = gson.fromJson(result, listType);
                    return new Object[]{statusCode,spaceInfos};
                }

                @Override
                public void onMainSuccess(int statusCode, Object content) {
                    ArrayList<SpaceInfo> spaceInfos = (ArrayList<SpaceInfo>)content;
                    if (spaceInfos.size() > 0){
                        SpaceInfo spaceInfo = spaceInfos.get(0);
                        // An empty result list fires no success callback; the listener then gets
                        // only onFinish.
                        getSpaceMembers(spaceInfo,onListener);
                    }
                }

                @Override
                public void onServiceError(String serviceMethod, int errorCode, String errorInfo) {
                    onListener.onError(errorInfo);
                }

                @Override
                public void onFinish() {
                    onListener.onFinish();
                }
            });
        } catch (JSONException e) {
            onListener.onError(e.getMessage());
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            onListener.onError(e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * 通过conditions查询约定条件下的室友圈
     * @param conditions
     * @param onListener
     */
    @Override
    public void getSpaceInfoByConditions(String conditions, final SpaceInfoListener onListener) {
        // The conditions text goes to the service unchanged and no quoting is applied here, so a
        // caller that embeds a value must escape quotes itself.
        try {
            RSpaceService.getInstance().getSpaces(conditions, new RServiceCallback() {
                @Override
                public void onServiceStart() {
                    onListener.onStart();
                }

                @Override
                public void onServiceSuccess(String serviceMethod, String result) throws JSONException, UnsupportedEncodingException {
                    Gson gson = new Gson();
                    Type listType = new TypeToken<ArrayList<SpaceInfo>>(){}.getType();
                    ArrayList<SpaceInfo> spaceInfos = gson.fromJson(result, listType);
                    // This route skips the callback when nothing matched.
                    if (spaceInfos.size() > 0){
                        onListener.getSpacesInfoByConditionsSuccess(spaceInfos);
                    }
                }

                @Override
                public Object[] onAsyncSuccess(int statusCode, String result) throws JSONException, UnsupportedEncodingException {
                    Gson gson = new Gson();
                    Type listType = new TypeToken<ArrayList<SpaceInfo>>(){}.getType();
                    ArrayList<SpaceInfo> spaceInfos = gson.fromJson(result, listType);
                    return new Object[]{statusCode,spaceInfos};
                }

                @Override
                public void onMainSuccess(int statusCode, Object content) {
                    ArrayList<SpaceInfo> spaceInfos = (ArrayList<SpaceInfo>) content;
                    // This route forwards the list even when it is empty, so listeners must accept
                    // an empty list here.
                    onListener.getSpacesInfoByConditionsSuccess(spaceInfos);
                }

                @Override
                public void onServiceError(String serviceMethod, int errorCode, String errorInfo) {
                    onListener.onError(errorInfo);
                }

                @Override
                public void onFinish() {
                    onListener.onFinish();
                }
            });
        } catch (JSONException e) {
            onListener.onError(e.getMessage());
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            onListener.onError(e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * 添加关注
     * @param token
     * @param userId
     * @param sourceType
     * @param spaceId
     * @param onListener
     */
    @Override
    public void addSpaceAttention(final String token, final String userId, final int sourceType, final String spaceId, final SpaceInfoListener onListener) {
        try {
            // The attention row carries just the two keys SourceType and SpaceId; token and userId
            // are passed to the service separately.
            JSONObject row = new JSONObject();
            row.put("SourceType", sourceType);
            row.put("SpaceId",spaceId);

            RCRSpaceAttentionMemberService.getInstance().addSpaceAttention(token, userId, row, new RServiceCallback() {
                @Override
                public void onServiceStart() {
                    onListener.onStart();
                }

                @Override
                public void onServiceSuccess(String serviceMethod, String result) throws JSONException, UnsupportedEncodingException {
                    // After a successful add, the space is reloaded through getUserAttentionSpaces
                    // with sourceType as its type. That call stores the space in GlobalData, loads
                    // members for sourceType 1, and reports through onGetSpacesSuccess rather than
                    // an add-specific callback.
                    getUserAttentionSpaces(token,userId,sourceType,spaceId,onListener);
                }

                @Override
                public Object[] onAsyncSuccess(int statusCode, String result) throws JSONException, UnsupportedEncodingException {
                    // The raw result is returned only to fill the array; onMainSuccess does not
                    // read it.
                    return new Object[]{statusCode,result};
                }

                @Override
                public void onMainSuccess(int statusCode, Object content) {
                    // Both success routes start the same reload, and it needs only the captured
                    // arguments.
                    getUserAttentionSpaces(token,userId,sourceType,spaceId,onListener);
                }

                @Override
                public void onServiceError(String serviceMethod, int errorCode, String errorInfo) {
                    onListener.onError(errorInfo);
                }

                @Override
                public void onFinish() {
                    onListener.onFinish();
                }
            });
        }
        catch (JSONException e) {
            onListener.onError(e.getMessage());
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            onListener.onError(e.getMessage());
            e.printStackTrace();
        }
    }

    @Override
    public void removeSpaceAttention(String token, String userId, final int sourceType, final String spaceId, final SpaceInfoListener onListener) {
        try {
            RCRSpaceAttentionMemberService.getInstance().removeSpaceAttention(token, userId, sourceType, spaceId, new RServiceCallback() {
                @Override
                public void onServiceStart() {
                    onListener.onStart();

                }

                @Override
                public void onServiceSuccess(String serviceMethod, String result) throws JSONException, UnsupportedEncodingException {
                    // This route looks the space up only in spaceInfos, whatever the sourceType.
                    // If it is not found, spaceInfo is null, ArrayList.remove(null) changes
                    // nothing, and the listener receives null.
                    SpaceInfo spaceInfo = GlobalData.getInstace().getSpaceBySpaceId(spaceId);
                    GlobalData.getInstace().spaceInfos.remove(spaceInfo);
                    if (GlobalData.getInstace().isSupportLocalCache){
                    }

                    onListener.removeSpaceAttentionSuccess(spaceInfo);
                }

                @Override
                public Object[] onAsyncSuccess(int statusCode, String result) throws JSONException, UnsupportedEncodingException {
                    // the removed space is handed on, since it can no longer be looked up afterwards
                    SpaceInfo removedSpaceInfo = null;
                    // The lookup must run before the removal, because after remove the space can
                    // no longer be found by id. A sourceType other than 1 or 2 leaves
                    // removedSpaceInfo null and removes nothing from memory.
                    if (sourceType == 1){
                        SpaceInfo spaceInfo = GlobalData.getInstace().getSpaceBySpaceId(spaceId);
                        GlobalData.getInstace().spaceInfos.remove(spaceInfo);
                        removedSpaceInfo = spaceInfo;
                    }
                    else if (sourceType == 2){
                        SpaceInfo companySpaceInfo = GlobalData.getInstace().getCompanySpaceBySpaceId(spaceId);
                        GlobalData.getInstace().companySpaceInfos.remove(companySpaceInfo);
                        removedSpaceInfo = companySpaceInfo;
                    }

                    // Local rows for the space are deleted by spaceId for both source types,
                    // inside the async step rather than on the main route.
                    if (GlobalData.getInstace().isSupportLocalCache){
                        //删除本地数据库room表中的数据
                        RDBAccessService.getInstance().getSpaceInsideDao().deleteBySpaceId(spaceId);
                    }

                    return new Object[]{statusCode,removedSpaceInfo};
                }

                @Override
                public void onMainSuccess(int statusCode, Object content) {
                    // Only source types 1 and 2 produce a success callback; for any other value
                    // the listener gets just onFinish.
                    if (sourceType == 1){
                        SpaceInfo spaceInfo = (SpaceInfo) content;
                        onListener.removeSpaceAttentionSuccess(spaceInfo);
                    }
                    else if (sourceType == 2){
                        SpaceInfo companySpaceInfo = (SpaceInfo) content;
                        onListener.removeSpaceAttentionSuccess(companySpaceInfo);
                    }
                }

                @Override
                public void onServiceError(String serviceMethod, int errorCode, String errorInfo) {
                    onListener.onError(errorInfo);
                }

                @Override
                public void onFinish() {
                    onListener.onFinish();
                }
            });
        } catch (JSONException e) {
            onListener.onError(e.getMessage());
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            onListener.onError(e.getMessage());
            e.printStackTrace();
        }
    }

    @Override
    public void getSpaces(final OnListener onListener) {
        // An empty condition string asks for every space of the current user. GlobalData.user must
        // be set before the call, because its token and id are read here.
        String conditions = "";
        try {
            RSpaceService.getInstance().getMemberSpaces(GlobalData.getInstace().user.getToken(), GlobalData.getInstace().user.getId(), conditions, new RServiceCallback() {
                @Override
                public void onServiceStart() {

                }

                @Override
                public void onServiceSuccess(String serviceMethod, String result) throws JSONException, UnsupportedEncodingException {
                    Gson gson = new Gson();
                    Type listType = new TypeToken<ArrayList<SpaceInfo>>(){}.getType();
                    // Replaces myspaceInfos wholesale, so any earlier entries are dropped even if
                    // a space appears in both the old and the new result.
                    GlobalData.getInstace().myspaceInfos = gson.fromJson(result, listType);
                    if(GlobalData.getInstace().myspaceInfos != null){
                        // Requests the first page of fans for each space, with startIndex 0 and
                        // size 10, which becomes limit 0,10. Each request calls onSuccess again
                        // when it succeeds, so with three spaces onSuccess can fire up to four
                        // times: once below and once per fans response.
                        for(int i = 0; i < GlobalData.getInstace().myspaceInfos.size(); i ++){
                            getSpaceFans(GlobalData.getInstace().user.getToken(), GlobalData.getInstace().user.getId(),
                                    GlobalData.getInstace().myspaceInfos.get(i),"",0,10,onListener);
                        }
                    }
                    onListener.onSuccess();
                }

                @Override
                public Object[] onAsyncSuccess(int statusCode, String result) throws JSONException, UnsupportedEncodingException {
                    Gson gson = new Gson();
                    Type listType = new TypeToken<ArrayList<SpaceInfo>>(){}.getType();
                    // Parsing happens in the async step, and onMainSuccess only reads the field
                    // set here; the payload string is not used.
                    GlobalData.getInstace().myspaceInfos = gson.fromJson(result, listType);
                    return new Object[]{statusCode,""};
                }

                @Override
                public void onMainSuccess(int statusCode, Object content) {
                    // The null check covers a result that Gson parses to null; in that case
                    // onSuccess is still called once with no fans requests.
                    if(GlobalData.getInstace().myspaceInfos != null){
                        for(int i = 0; i < GlobalData.getInstace().myspaceInfos.size(); i ++){
                            getSpaceFans(GlobalData.getInstace().user.getToken(), GlobalData.getInstace().user.getId(),
                                    GlobalData.getInstace().myspaceInfos.get(i),"",0,10,onListener);
                        }
                    }
                    onListener.onSuccess();
                }

                @Override
                public void onServiceError(String serviceMethod, int errorCode, String errorInfo) {
                    // A failure of the space list is reported once; any fans requests that were
                    // never started report nothing.
                    onListener.onError(errorInfo);
                }

                @Override
                public void onFinish() {

                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
            onListener.onError(e.getMessage());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            onListener.onError(e.getMessage());
        }
    }

    @Override
    public void getSpaceFans(String token, String userId, final SpaceInfo spaceInfo, String userConditions, int startIndex, int size, final OnListener onListener) {
        // Keeps browsing types 1 and 4 only, newest first, one page at a time. For example,
        // startIndex 20 and size 10 give limit 20,10, which skips 20 rows and returns the next 10.
        String conditions = "(browsingtype = 1 or browsingtype =4) order by createdate desc limit "+startIndex+","+size;
        try {
            // The query is keyed by spaceInfo.getId(), not by SpaceId, so the SpaceInfo must carry
            // Id.
            RSpaceBrowsingLogService.getInstance().getSpaceBrowsingLogs(token, userId, spaceInfo.getId(), "", conditions, new RServiceCallback() {
                @Override
                public void onServiceStart() {

                }

                @Override
                public void onServiceSuccess(String serviceMethod, String result) throws JSONException, UnsupportedEncodingException {
                    Gson gson = new Gson();
                    Type listType = new TypeToken<ArrayList<FansInfo>>(){}.getType();
                    ArrayList<FansInfo> list = gson.fromJson(result, listType);
                    // Success is signalled through onSuccess only; nothing from the response is
                    // passed to the listener.
                    onListener.onSuccess();
                }

                @Override
                public Object[] onAsyncSuccess(int statusCode, String result) throws JSONException, UnsupportedEncodingException {
                    Gson gson = new Gson();
                    Type listType = new TypeToken<ArrayList<FansInfo>>(){}.getType();
                    ArrayList<FansInfo> list = gson.fromJson(result, listType);
                    return new Object[]{statusCode,""};
                }

                @Override
                public void onMainSuccess(int statusCode, Object content) {
                    onListener.onSuccess();
                }

                @Override
                public void onServiceError(String serviceMethod, int errorCode, String errorInfo) {
                    // An error from any single space's request reaches the shared listener, so in
                    // getSpaces one failing space produces an onError next to the other spaces'
                    // onSuccess calls.
                    onListener.onError(errorInfo);
                }

                @Override
                public void onFinish() {

                }
            });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void getAllSpaceFans(String token, String userId, final SpaceInfo spaceInfo, String userConditions, int startIndex, int size, final OnListener onListener) {
        // Same paging as getSpaceFans but without the browsing-type filter, so every log type is
        // counted; the condition starts with a space, so the service receives it beginning with
        // order by.
        String conditions = " order by createdate desc limit "+startIndex+","+size;
        try {
            // The request is also keyed by spaceInfo.getId(), with the same empty-string argument
            // as getSpaceFans.
            RSpaceBrowsingLogService.getInstance().getSpaceBrowsingLogs(token, userId, spaceInfo.getId(), "", conditions, new RServiceCallback() {
                @Override
                public void onServiceStart() {

                }

                @Override
                public void onServiceSuccess(String serviceMethod, String result) throws JSONException, UnsupportedEncodingException {
                    Gson gson = new Gson();
                    Type listType = new TypeToken<ArrayList<FansInfo>>(){}.getType();
                    ArrayList<FansInfo> list = gson.fromJson(result, listType);
                    onListener.onSuccess();
                }

                @Override
                public Object[] onAsyncSuccess(int statusCode, String result) throws JSONException, UnsupportedEncodingException {
                    Gson gson = new Gson();
                    Type listType = new TypeToken<ArrayList<FansInfo>>(){}.getType();
                    ArrayList<FansInfo> list = gson.fromJson(result, listType);
                    return new Object[]{statusCode,""};
                }

                @Override
                public void onMainSuccess(int statusCode, Object content) {
                    // As in getSpaceFans, both success routes end in a single onSuccess call per
                    // request.
                    onListener.onSuccess();
                }

                @Override
                public void onServiceError(String serviceMethod, int errorCode, String errorInfo) {
                    onListener.onError(errorInfo);
                }

                @Override
                public void onFinish() {

                }
            });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setSpaceBrowsingLog(String spaceId, JSONObject row, OnListener onListener) {
        try {
            RSpaceBrowsingLogService.getInstance().setSpaceBrowsingLog(spaceId, row, new RServiceCallback() {
                @Override
                public void onServiceStart() {

                }

                @Override
                public void onServiceSuccess(String serviceMethod, String result) throws JSONException, UnsupportedEncodingException {

                }

                @Override
                public Object[] onAsyncSuccess(int statusCode, String result) throws JSONException, UnsupportedEncodingException {
                    // The async step returns only the status code with an empty payload, and the
                    // main-route callback ignores it.
                    return new Object[]{statusCode,""};
                }

                @Override
                public void onMainSuccess(int statusCode, Object content) {

                }

                @Override
                public void onServiceError(String serviceMethod, int errorCode, String errorInfo) {

                }

                @Override
                public void onFinish() {

                }
            });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }
}
