/*
 * Turns each storage action into a request on the RStorageService singleton and converts the JSON
 * reply into calls on the caller's listener. StoregeListener handles personal, project and
 * department storage, StorageShareListener handles sharing, and the company listeners handle
 * company storage. Each method builds an anonymous RServiceCallback. In that callback,
 * onServiceSuccess and the onAsyncSuccess/onMainSuccess pair generally reach the same listener
 * call, with onAsyncSuccess passing its parsed value to onMainSuccess inside an Object array. Some
 * methods chain: getStorage feeds getFolderList, and the three prepare-upload methods feed
 * uploadFile once or twice per returned row. The only shared state is the static per-listener
 * upload count that uploadFile raises and lowers, so a batch signals its completion once.
 */
package com.cytenor.anterroom.mine.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mcxtzhang.indexlib.suspension.ISuspensionInterface;
import com.cytenor.anterroom.MyApplication;
import com.cytenor.anterroom.common.data.BaseInfo;
import com.cytenor.anterroom.common.data.FileShareInfo;
import com.cytenor.anterroom.common.data.FolderInfo;
import com.cytenor.anterroom.common.data.StorageInfo;
import com.cytenor.anterroom.common.data.company.CompanyDepartmentFileInfo;
import com.cytenor.anterroom.common.data.company.CompanyFileInfo;
import com.cytenor.anterroom.common.service.RStorageService;
import com.cytenor.anterroom.common.service.RTUploadManagerService;
import com.cytenor.anterroom.enterprise.listener.CompanyDepartmentStorageListner;
import com.cytenor.anterroom.enterprise.listener.CompanyStorageListener;
import com.cytenor.anterroom.mine.listener.StorageShareListener;
import com.cytenor.anterroom.mine.listener.StoregeListener;
import com.cytenor.anterroom.rcommon.RServiceCallback;
import com.cytenor.anterroom.rcommon.RUtils;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 存储管理模块 数据处理层
 */
public class StorageModelImpl implements StorageModel{

    /**
     * Uploads still running, counted per listener and shared by every instance. Each uploadFile
     * call adds one and each finished upload takes one away. onUpLoadFileListener fires when the
     * count of that upload's listener gets back to zero, so batches with different listeners each
     * get their own completion call.
     */
    private static final Map<StoregeListener, Integer> mListenerCounts = new HashMap<>();

    /**
     * Adjusts and returns the listener's pending-upload count while holding the map's lock. The
     * lock matters because completions are posted from upload callbacks while further uploads may
     * still be registering. The map matches listeners through their equals and hashCode. Example:
     * three uploadFile calls with listener L raise the count 1, 2, 3. The completions lower it to
     * 2, 1, 0, and only the decrement that returns 0 leads to onUpLoadFileListener.
     */
    private static int countUpload(StoregeListener listener, int delta) {
        synchronized (mListenerCounts) {
            Integer current = mListenerCounts.get(listener);
            // A listener with no entry counts as zero, so a decrement for an unknown listener
            // yields -1 rather than failing.
            int count = (current == null ? 0 : current) + delta;
            // Any result of zero or below drops the entry, so the map never stores a non-positive
            // count and the next batch for the same listener starts from zero. A negative result
            // is still returned, and callers only act on exactly 0, so it triggers nothing.
            if (count <= 0) {
                mListenerCounts.remove(listener);
            } else {
                mListenerCounts.put(listener, count);
            }
            // The value is returned while the lock is still held, so the caller tests the count
            // its own change produced, not one already moved by a concurrent decrement.
            return count;
        }
    }

    /**
     * Loads the storage for minetype. Start and finish are not forwarded to the listener; a
     * failed request is reported through onError.
     */
    @Override
    public void getStorage(final String token, final String appcode, final int minetype, final StoregeListener storegeListener) {
        try {
            RStorageService.getInstance().getStorage(token, appcode, minetype, new RServiceCallback() {
                @Override
                public void onServiceStart() {

                }

                @Override
                public void onServiceSuccess(String methodname, String StringResult) throws JSONException, UnsupportedEncodingException {
                    Gson gson = new Gson();
                    Type type = new TypeToken<ArrayList<StorageInfo>>() {}.getType();
                    ArrayList<StorageInfo> items = gson.fromJson(StringResult, type);
                    // Only the first storage in the reply is used. A null or empty list ends the
                    // load silently: the listener gets neither a result nor onError.
                    if (items!=null&&items.size()>0){
                        // For any minetype other than 21, the result reaches the listener as
                        // onGetFolderListener, produced by getFolderList, rather than as
                        // onGetStorage. Example: first storage id s1 with minetype 3 builds the
                        // condition StorageId ='s1' and FolderType = 3, and the same id is also
                        // passed as the storage id.
                        if (minetype!=21){
                            getFolderList(token, appcode, items.get(0).getId(),"StorageId ='" + items.get(0).getId() + "' and FolderType = "+minetype , storegeListener);
                        }else{
                            // Only minetype 21 hands the StorageInfo itself to the listener, and
                            // no folder query follows.
                            storegeListener.onGetStorage(items.get(0));
                        }
                    }
                }

                // The array pairs statusCode with the parsed list. onMainSuccess casts its data back
                // to ArrayList<StorageInfo>, so the two must change together.
                @Override
                public Object[] onAsyncSuccess(final int statusCode, String StringResult) throws JSONException, UnsupportedEncodingException {
                    Gson gson = new Gson();
                    Type type = new TypeToken<ArrayList<StorageInfo>>() {}.getType();
                    ArrayList<StorageInfo> items = gson.fromJson(StringResult, type);

                    return new Object[]{statusCode,items};
                }

                @Override
                public void onMainSuccess(int statusCode, Object data) {
                    // Repeats the branch of onServiceSuccess on the list that onAsyncSuccess
                    // parsed, so both success routes end in the same listener call.
                    ArrayList<StorageInfo> items = (ArrayList<StorageInfo>) data;
                    if (items!=null&&items.size()>0){
                        if(minetype!=21){
                            getFolderList(token, appcode, items.get(0).getId(),"StorageId ='" + items.get(0).getId() + "' and FolderType = "+minetype , storegeListener);
                        }else{
                            storegeListener.onGetStorage(items.get(0));
                        }
                    }
                }

                @Override
                public void onServiceError(String methodname, int errcode, String errmsg) {
                    // This is the only failure the load reports. If the chained getFolderList
                    // request fails, nothing is forwarded, because that callback's onServiceError
                    // is empty.
                    storegeListener.onError(errmsg);
                }

                @Override
                public void onFinish() {

                }
            });
        } catch (UnsupportedEncodingException e) {
            // A failure to start the request is only printed. The listener hears nothing, so a
            // caller waiting for a callback gets none.
            e.printStackTrace();
        }
    }

    /**
     * Loads one page of the folder destFileId, with offset and limitCount selecting the page, and
     * orderField and orderMode passed through unchecked. The listener receives a list whose index
     * 0 is a built entry for destFileId itself, carrying storageid and the reply's ShareMode,
     * followed by the children in server order.
     */
    @Override
    public void getChildFolderAndFileList(String token, String appcode, final String storageid, final String destFileId, int orderField,
                                          int orderMode, int offset, int limitCount, final StoregeListener storegeListener) {
        try {
            RStorageService.getInstance().getChildFolderAndFileList(token, appcode, storageid, destFileId, orderField, orderMode, offset, limitCount, new RServiceCallback() {
                @Override
                public void onServiceStart() {
                    // onStart and onFinish are forwarded here, unlike getStorage, so callers see
                    // this load begin and end.
                    storegeListener.onStart();
                }

                @Override
                public void onServiceSuccess(String methodname, String StringResult) throws JSONException, UnsupportedEncodingException {
                    // The reply must hold both Rows and ShareMode. getString and getInt throw
                    // JSONException when either is missing, and then no list reaches the listener
                    // from this route.
                    JSONObject jsonData = new JSONObject(StringResult);
                    String Rows = jsonData.getString("Rows");
                    int shareMode =jsonData.getInt("ShareMode");
                    Gson gson = new Gson();
                    Type type = new TypeToken<ArrayList<FolderInfo>>() {}.getType();
                    ArrayList<FolderInfo> items = gson.fromJson(Rows, type);
                    // The header entry goes first in both branches, so the list handed on is never
                    // empty. Example: two children give [header, child1, child2]. No children, or
                    // a null parse from Gson, give just [header].
                    if (items!=null&&items.size()>0){
                        FolderInfo folderInfo = new FolderInfo();
                        folderInfo.setId(destFileId);
                        folderInfo.setStorageId(storageid);
                        folderInfo.setShareMode(shareMode);
                        items.add(0,folderInfo);
                    }else{
                        items = new ArrayList<>();
                        FolderInfo folderInfo = new FolderInfo();
                        folderInfo.setId(destFileId);
                        folderInfo.setStorageId(storageid);
                        folderInfo.setShareMode(shareMode);
                        items.add(folderInfo);
                    }
                    // Because of the header, the listener receives the current folder's share mode
                    // even when the folder has no children.
                    storegeListener.onGetFolderListener(items);
                }

                @Override
                public Object[] onAsyncSuccess(int statusCode, String StringResult) throws JSONException, UnsupportedEncodingException {
                    // Builds the same header-first list as onServiceSuccess, so onMainSuccess only
                    // has to cast it and pass it on unchanged.
                    JSONObject jsonData = new JSONObject(StringResult);
                    String Rows = jsonData.getString("Rows");
                    int shareMode =jsonData.getInt("ShareMode");
                    Gson gson = new Gson();
                    Type type = new TypeToken<ArrayList<FolderInfo>>() {}.getType();
                    ArrayList<FolderInfo> items = gson.fromJson(Rows, type);
                    if (items!=null&&items.size()>0){
                        FolderInfo folderInfo = new FolderInfo();
                        folderInfo.setId(destFileId);
                        folderInfo.setStorageId(storageid);
                        folderInfo.setShareMode(shareMode);
                        items.add(0,folderInfo);
                    }else{
                        items = new ArrayList<>();
                        FolderInfo folderInfo = new FolderInfo();
                        folderInfo.setId(destFileId);
                        folderInfo.setStorageId(storageid);
                        folderInfo.setShareMode(shareMode);
                        items.add(folderInfo);
                    }
                    return new Object[]{statusCode,items};
                }

                @Override
                public void onMainSuccess(int statusCode, Object data) {
                    // The cast holds only while onAsyncSuccess returns an ArrayList of FolderInfo
                    // as the second element of its array.
                    ArrayList<FolderInfo> items = (ArrayList<FolderInfo>) data;
                    storegeListener.onGetFolderListener(items);
                }

                @Override
                public void onServiceError(String methodname, int errcode, String errmsg) {
                    storegeListener.onError(errmsg);
                }

                @Override
                public void onFinish() {
                    storegeListener.onFinish();
                }
            });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Lists the subfolders of folderInfo that match conditions. Unlike getChildFolderAndFileList,
     * it appends the caller's own folderInfo object at the end of the list rather than at the
     * front.
     */
    @Override
    public void getChildFolderList(String token, String appcode, final String storageid, final FolderInfo folderInfo, int orderField, int orderMode,
                                   String conditions, int offset, int limitCount, final StoregeListener storegeListener) {
        try {
            // Only the id of folderInfo goes to the service. The whole object is kept so it can be
            // appended to the result.
            RStorageService.getInstance().getChildFolderList(token, appcode, storageid, folderInfo.getId(), orderField, orderMode, conditions, offset, limitCount, new RServiceCallback() {
                @Override
                public void onServiceStart() {

                }

                @Override
                public void onServiceSuccess(String methodname, String StringResult) throws JSONException, UnsupportedEncodingException {
                    Gson gson = new Gson();
                    Type type = new TypeToken<ArrayList<FolderInfo>>() {}.getType();
                    ArrayList<FolderInfo> items = gson.fromJson(StringResult, type);
                    // A null or empty reply produces no listener call at all, so callers must not
                    // rely on getting a result for an empty folder.
                    if (items!=null&&items.size()>0){
                        // The instance the caller passed is the one added, so changes the listener
                        // makes to the last entry also change the caller's object.
                        items.add(folderInfo);
                        storegeListener.onGetFolderListener(items);
                    }
                }

                @Override
                public Object[] onAsyncSuccess(int statusCode, String StringResult) throws JSONException, UnsupportedEncodingException {
                    Gson gson = new Gson();
                    Type type = new TypeToken<ArrayList<FolderInfo>>() {}.getType();
                    ArrayList<FolderInfo> items = gson.fromJson(StringResult, type);
                    // Nothing is appended at this step. onMainSuccess does the appending, so
                    // adding folderInfo here as well would place it in the list twice.
                    return new Object[]{statusCode,items};
                }

                @Override
                public void onMainSuccess(int statusCode, Object data) {
                    ArrayList<FolderInfo> items = (ArrayList<FolderInfo>) data;
                    if (items!=null&&items.size()>0){
                        items.add(folderInfo);
                        storegeListener.onGetFolderListener(items);
                    }
                }

                // Errors are dropped because this method is empty: a failed listing produces no
                // callback of any kind, not even onError.
                @Override
                public void onServiceError(String methodname, int errcode, String errmsg) {

                }

                @Override
                public void onFinish() {

                }
            });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs a folder query with a server-side condition string, such as the one getStorage builds,
     * and passes the parsed list on unchanged. No start, finish or error reaches the listener from
     * this method.
     */
    @Override
    public void getFolderList(String token, String appcode, String strorageid,String contidions, final StoregeListener storegeListener) {
        try {
            RStorageService.getInstance().getFolderList(token, appcode, strorageid,contidions, new RServiceCallback() {
                @Override
                public void onServiceStart() {

                }

                @Override
                public void onServiceSuccess(String methodname, String StringResult) throws JSONException, UnsupportedEncodingException {
                    Gson gson = new Gson();
                    Type type = new TypeToken<ArrayList<FolderInfo>>() {}.getType();
                    ArrayList<FolderInfo> items = gson.fromJson(StringResult, type);
                    // The list goes out as parsed, without the header entry that the other loaders
                    // add. It is null when Gson is given an empty reply.
                    storegeListener.onGetFolderListener(items);
                }

                @Override
                public Object[] onAsyncSuccess(int statusCode, String StringResult) throws JSONException, UnsupportedEncodingException {
                    Gson gson = new Gson();
                    Type type = new TypeToken<ArrayList<FolderInfo>>() {}.getType();
                    ArrayList<FolderInfo> items = gson.fromJson(StringResult, type);
                    return new Object[]{statusCode,items};
                }

                @Override
                public void onMainSuccess(int statusCode, Object data) {
                    ArrayList<FolderInfo> items = (ArrayList<FolderInfo>) data;
                    // Same pass-through as onServiceSuccess for the list that onAsyncSuccess
                    // parsed.
                    storegeListener.onGetFolderListener(items);
                }

                @Override
                public void onServiceError(String methodname, int errcode, String errmsg) {

                }

                @Override
                public void onFinish() {

                }
            });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks the server to register the files in entities under destFileId, then uploads every row
     * it returns. The response must contain Bucket, Sign, PreviewSign, PreviewBucket and Rows, or
     * parsing throws before any upload starts. If Rows is empty nothing is uploaded and
     * onUpLoadFileListener is called at once.
     */
    @Override
    public void prepareUploadFileList(String token, String appcode, final String StorageId, String destFileId, JSONObject entities, final StoregeListener storegeListener) {
        try {
            RStorageService.getInstance().prepareUploadFileList(token, appcode, StorageId, destFileId,entities, new RServiceCallback() {
                @Override
                public void onServiceStart() {
                    // onStart fires once for the preparation request. The individual uploads
                    // started later raise no onStart of their own.
                    storegeListener.onStart();
                }

                @Override
                public void onServiceSuccess(String methodname, String StringResult) throws JSONException, UnsupportedEncodingException {
                    JSONObject jsonObject = new JSONObject(StringResult);
                    String Bucket = jsonObject.getString("Bucket");
                    String sign = jsonObject.getString("Sign");
                    String PreviewSign = jsonObject.getString("PreviewSign");
                    String PreviewBucket = jsonObject.getString("PreviewBucket");
                    String Rows = jsonObject.getString("Rows");
                    // Rows is read as text and re-parsed into a JSONArray, one element per file
                    // the server accepted.
                    JSONArray service_jsonArray = new JSONArray(Rows);
                    // This early call covers only the empty case. When there are rows, completion
                    // comes later from uploadFile, once the listener's count drains.
                    if (service_jsonArray.length() == 0){
                        storegeListener.onUpLoadFileListener();
                    }
                    for (int i = 0 ;i<service_jsonArray.length();i++){
                        // Each row must also carry srcFilePath, FilePath, FolderId and
                        // FilePreview. A missing key throws JSONException out of onServiceSuccess
                        // after the earlier rows' uploads have already started.
                        String srcPath = ((JSONObject) service_jsonArray.get(i)).getString("srcFilePath");
                        String descFile = ((JSONObject) service_jsonArray.get(i)).getString("FilePath");
                        String FolderId = ((JSONObject) service_jsonArray.get(i)).getString("FolderId");
                        String FilePreview = ((JSONObject) service_jsonArray.get(i)).getString("FilePreview");
                        // A row gets a preview upload only when RUtils.isEmpty rejects its
                        // FilePreview. Example: FilePreview p/a.jpg becomes /p/a.jpg. The
                        // thumbnail made from srcPath is sent there with the preview sign and
                        // bucket, and the source file then goes to FilePath with the main pair.
                        if (!RUtils.isEmpty(FilePreview)){
                            if(!FilePreview.startsWith("/")){
                                FilePreview = "/" + FilePreview;
                            }
                            uploadFile(StorageId,FolderId,PreviewSign,PreviewBucket, RUtils.makeThumb_ka(srcPath),FilePreview,null,storegeListener);
                        }
                        // Each row adds one or two uploads to the listener's count. Example: row A
                        // with a preview and row B without one start three uploads, and
                        // onUpLoadFileListener fires when the last of those three ends.
                        uploadFile(StorageId,FolderId,sign,Bucket,srcPath,descFile,null,storegeListener);
                    }
                }

                @Override
                public Object[] onAsyncSuccess(int statusCode, String StringResult) throws JSONException, UnsupportedEncodingException {
                    // Passes the raw reply on unparsed, so all parsing and every upload for this
                    // route happen in onMainSuccess.
                    return new Object[]{statusCode,StringResult};
                }

                @Override
                public void onMainSuccess(int statusCode, Object data) {
                    try {
                        // Same parse and uploads as onServiceSuccess, but the empty check comes
                        // after the loop, and a JSONException is caught and printed instead of
                        // being thrown.
                        JSONObject jsonObject = new JSONObject((String)data);
                        String Bucket = jsonObject.getString("Bucket");
                        String sign = jsonObject.getString("Sign");
                        String PreviewSign = jsonObject.getString("PreviewSign");
                        String PreviewBucket = jsonObject.getString("PreviewBucket");
                        String Rows = jsonObject.getString("Rows");
                        JSONArray service_jsonArray = new JSONArray(Rows);
                        for (int i = 0 ;i<service_jsonArray.length();i++){
                            String srcPath = ((JSONObject) service_jsonArray.get(i)).getString("srcFilePath");
                            String descFile = ((JSONObject) service_jsonArray.get(i)).getString("FilePath");
                            String FolderId = ((JSONObject) service_jsonArray.get(i)).getString("FolderId");
                            String FilePreview = ((JSONObject) service_jsonArray.get(i)).getString("FilePreview");
                            if (!RUtils.isEmpty(FilePreview)){
                                if(!FilePreview.startsWith("/")){
                                    FilePreview = "/" + FilePreview;
                                }
                                uploadFile(StorageId,FolderId,PreviewSign,PreviewBucket,RUtils.makeThumb_ka(srcPath),FilePreview,null,storegeListener);
                            }
                            uploadFile(StorageId,FolderId,sign,Bucket,srcPath,descFile,null,storegeListener);
                        }
                        // With zero rows the loop does nothing, so checking after it here, or
                        // before it in onServiceSuccess, gives the same single
                        // onUpLoadFileListener call.
                        if (service_jsonArray.length() == 0){
                            storegeListener.onUpLoadFileListener();
                        }
                    } catch (JSONException e) {
                        // A parse error stops the loop part-way without onError. Uploads already
                        // started still count down and can complete the batch on their own.
                        e.printStackTrace();
                    }
                }

                @Override
                public void onServiceError(String methodname, int errcode, String errmsg) {
                    // Only a failure of the preparation request reaches onError. Once uploads are
                    // under way, uploadFile treats a failed transfer as finished.
                    storegeListener.onError(errmsg);
                }

                // onFinish is not forwarded for uploads. The end of the batch is signalled only by
                // onUpLoadFileListener, once the listener's upload count drains.
                @Override
                public void onFinish() {

                }
            });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts one upload of srcPath to descFile, using the given sign and bucket. The result is
     * reported only as part of the whole batch, through its listener's count; no per-file success or error
     * reaches the listener.
     */
    @Override
    public void uploadFile(final String storageid, final String folderId, String sign, String bucket, final String srcPath, String descFile,
                           String bizAttr, final StoregeListener storegeListener) {
        // The count rises before the transfer starts, so any completion always finds the entry and
        // can bring it to zero. The count is per listener, not per batch. If two prepare calls
        // share a listener and their uploads overlap, onUpLoadFileListener fires once, when both
        // batches are done.
        countUpload(storegeListener, 1);
        // bizAttr arrives as null from each prepare method in this class. sign and bucket come
        // from the preparation reply, as either the main pair or the preview pair.
        RTUploadManagerService.getInstance().uploadFile(sign, bucket, srcPath, descFile, bizAttr, new RServiceCallback() {
            @Override
            public void onServiceStart() {

            }

            @Override
            public void onServiceSuccess(String methodname, String StringResult) throws JSONException, UnsupportedEncodingException {

                // The decrement and any completion call run as a Runnable posted to
                // MyApplication's globalHandler, so onUpLoadFileListener is invoked from that
                // handler.
                MyApplication.getInstance().globalHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (countUpload(storegeListener, -1) == 0){
                            storegeListener.onUpLoadFileListener();
                        }
                    }
                });

            }

            @Override
            public Object[] onAsyncSuccess(int statusCode, String StringResult) throws JSONException, UnsupportedEncodingException {

                // The reply is passed through unused, since completion needs only the fact that
                // the upload ended.
                return new Object[]{statusCode,StringResult};
            }

            @Override
            public void onMainSuccess(int statusCode, Object data) {
                // Same completion step as onServiceSuccess, reached through the onMainSuccess
                // route.
                MyApplication.getInstance().globalHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (countUpload(storegeListener, -1) == 0){
                            storegeListener.onUpLoadFileListener();
                        }
                    }
                });
            }

            @Override
            public void onServiceError(String methodname, int errcode, String errmsg) {
                // A failure lowers the count exactly as a success does. Without this decrement the
                // count would stay above zero and onUpLoadFileListener would never fire for the
                // batch.
                MyApplication.getInstance().globalHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (countUpload(storegeListener, -1) == 0){
                            storegeListener.onUpLoadFileListener();
                        }
                    }
                });
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * Same flow as prepareUploadFileList, but the files are registered against a project, given by
     * ProjectId, ProjectName and ProjectOwner, instead of a destination folder. The row keys, the
     * preview rule and the completion counting are identical.
     */
    @Override
    public void prepareUploadProjectFileList(String token, String appcode, final String StorageId, String ProjectId, String ProjectName, String ProjectOwner, JSONObject entities, final StoregeListener storegeListener) {
        try {
            RStorageService.getInstance().prepareUploadProjectFileList(token, appcode, StorageId, ProjectId, ProjectName, ProjectOwner,entities, new RServiceCallback() {
                @Override
                public void onServiceStart() {
                    // onStart fires for the preparation request only, as in prepareUploadFileList.
                    storegeListener.onStart();
                }

                @Override
                public void onServiceSuccess(String methodname, String StringResult) throws JSONException, UnsupportedEncodingException {
                    JSONObject jsonObject = new JSONObject(StringResult);
                    String Bucket = jsonObject.getString("Bucket");
                    String sign = jsonObject.getString("Sign");
                    String PreviewSign = jsonObject.getString("PreviewSign");
                    String PreviewBucket = jsonObject.getString("PreviewBucket");
                    String Rows = jsonObject.getString("Rows");
                    JSONArray service_jsonArray = new JSONArray(Rows);
                    if (service_jsonArray.length() == 0){
                        // For an empty reply, completion fires straight away, independent of the
                        // shared upload count, which this path never touches.
                        storegeListener.onUpLoadFileListener();
                    }
                    for (int i = 0 ;i<service_jsonArray.length();i++){
                        String srcPath = ((JSONObject) service_jsonArray.get(i)).getString("srcFilePath");
                        String descFile = ((JSONObject) service_jsonArray.get(i)).getString("FilePath");
                        String FolderId = ((JSONObject) service_jsonArray.get(i)).getString("FolderId");
                        String FilePreview = ((JSONObject) service_jsonArray.get(i)).getString("FilePreview");
                        if (!RUtils.isEmpty(FilePreview)){
                            if(!FilePreview.startsWith("/")){
                                FilePreview = "/" + FilePreview;
                            }
                            // Project rows take the same two-upload path when they carry a
                            // preview, and they add to the same per-listener count as any other
                            // batch using this listener.
                            uploadFile(StorageId,FolderId,PreviewSign,PreviewBucket,RUtils.makeThumb_ka(srcPath),FilePreview,null,storegeListener);
                        }
                        uploadFile(StorageId,FolderId,sign,Bucket,srcPath,descFile,null,storegeListener);
                    }
                }

                @Override
                public Object[] onAsyncSuccess(int statusCode, String StringResult) throws JSONException, UnsupportedEncodingException {
                    return new Object[]{statusCode,StringResult};
                }

                @Override
                public void onMainSuccess(int statusCode, Object data) {
                    // Parses the raw string that onAsyncSuccess passed on. A malformed reply is
                    // printed here rather than thrown, so it produces neither onError nor
                    // onUpLoadFileListener.
                    try {
                        JSONObject jsonObject = new JSONObject((String)data);
                        String Bucket = jsonObject.getString("Bucket");
                        String sign = jsonObject.getString("Sign");
                        String PreviewSign = jsonObject.getString("PreviewSign");
                        String PreviewBucket = jsonObject.getString("PreviewBucket");
                        String Rows = jsonObject.getString("Rows");
                        JSONArray service_jsonArray = new JSONArray(Rows);
                        for (int i = 0 ;i<service_jsonArray.length();i++){
                            String srcPath = ((JSONObject) service_jsonArray.get(i)).getString("srcFilePath");
                            String descFile = ((JSONObject) service_jsonArray.get(i)).getString("FilePath");
                            String FolderId = ((JSONObject) service_jsonArray.get(i)).getString("FolderId");
                            String FilePreview = ((JSONObject) service_jsonArray.get(i)).getString("FilePreview");
                            if (!RUtils.isEmpty(FilePreview)){
                                if(!FilePreview.startsWith("/")){
                                    FilePreview = "/" + FilePreview;
                                }
                                uploadFile(StorageId,FolderId,PreviewSign,PreviewBucket,RUtils.makeThumb_ka(srcPath),FilePreview,null,storegeListener);
                            }
                            uploadFile(StorageId,FolderId,sign,Bucket,srcPath,descFile,null,storegeListener);
                        }
                        // As in prepareUploadFileList, this empty check after the loop fires
                        // completion only when the server returned no rows.
                        if (service_jsonArray.length() == 0){
                            storegeListener.onUpLoadFileListener();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onServiceError(String methodname, int errcode, String errmsg) {
                    // Only the preparation failure reaches onError. Upload failures are absorbed
                    // into the listener's count.
                    storegeListener.onError(errmsg);
                }

                @Override
                public void onFinish() {

                }
            });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks for download details for the selected items and calls onPrepareDownloadListener once
     * per reply row whose Id matches a selected item. Each call passes the shared Sign, that row's
     * FilePath and the matched FolderInfo.
     */
    @Override
    public void prepareDownloadFileList(final String token, final String appcode, final List<FolderInfo> selectFoldeItems, final JSONObject entities, final StoregeListener storegeListener) {
        try {
            // The storage id comes from the first selected item only. selectFoldeItems must
            // therefore be non-empty, since get(0) throws otherwise, and the request names that
            // one storage for every item.
            RStorageService.getInstance().prepareDownloadFileList(token, appcode, selectFoldeItems.get(0).getStorageId(), entities, new RServiceCallback() {
                @Override
                public void onServiceStart() {
                    storegeListener.onStart();
                }

                @Override
                public void onServiceSuccess(String methodname, String StringResult) throws JSONException, UnsupportedEncodingException {
                    JSONObject jsonObject = new JSONObject(StringResult);
                    // Sign and Rows are both required. A missing key throws JSONException, which
                    // propagates out of onServiceSuccess before any download call.
                    String sign = jsonObject.getString("Sign");
                    String Rows = jsonObject.getString("Rows");
                    JSONArray service_jsonArray = new JSONArray(Rows);
                    entities.getJSONArray("Rows");
                    for (int i = 0 ;i<service_jsonArray.length();i++){
                        String id = ((JSONObject) service_jsonArray.get(i)).getString("Id");
                        String filePath = ((JSONObject) service_jsonArray.get(i)).getString("FilePath");
                        // Matching is a linear scan that stops at the first selected item with the
                        // same id, and reply rows with no match are skipped silently. Example:
                        // selections a and b with reply rows b and c give one call, for b.
                        for (FolderInfo folderInfo : selectFoldeItems){
                            if (folderInfo.getId().equals(id)){
                                // The same Sign from the reply is passed with every file in this
                                // reply.
                                storegeListener.onPrepareDownloadListener(sign,filePath,folderInfo);
                                break;
                            }
                        }
                    }

                }

                @Override
                public Object[] onAsyncSuccess(int statusCode, String StringResult) throws JSONException, UnsupportedEncodingException {
                    return new Object[]{statusCode,StringResult};
                }

                @Override
                public void onMainSuccess(int statusCode, Object data) {
                    try {
                        // Same matching as onServiceSuccess on the raw string from onAsyncSuccess.
                        // A malformed reply is printed here instead of thrown, so no download call
                        // follows.
                        JSONObject jsonObject = new JSONObject((String)data);
                        String sign = jsonObject.getString("Sign");
                        String Rows = jsonObject.getString("Rows");
                        JSONArray service_jsonArray = new JSONArray(Rows);
                        entities.getJSONArray("Rows");
                        for (int i = 0 ;i<service_jsonArray.length();i++){
                            String id = ((JSONObject) service_jsonArray.get(i)).getString("Id");
                            String filePath = ((JSONObject) service_jsonArray.get(i)).getString("FilePath");
                            for (FolderInfo folderInfo : selectFoldeItems){
                                if (folderInfo.getId().equals(id)){
                                    storegeListener.onPrepareDownloadListener(sign,filePath,folderInfo);
                                    break;
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onServiceError(String methodname, int errcode, String errmsg) {
                    storegeListener.onError(errmsg);
                }

                @Override
                public void onFinish() {
                    storegeListener.onFinish();
                }
            });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes a folder and reports success through onDeleteFileListener, the same callback
     * deleteFile uses. The reply body is never read.
     */
    @Override
    public void deleteFolder(String token, String appcode, String strorageid, String folderId, final StoregeListener storegeListener) {
        try {
            RStorageService.getInstance().deleteFolder(token, appcode, strorageid, folderId, new RServiceCallback() {
                @Override
                public void onServiceStart() {
                    storegeListener.onStart();
                }

                @Override
                public void onServiceSuccess(String methodname, String StringResult) throws JSONException, UnsupportedEncodingException {
                    // Because nothing from the reply is read, any successful response counts as a
                    // deletion.
                    storegeListener.onDeleteFileListener();
                }

                @Override
                public Object[] onAsyncSuccess(int statusCode, String StringResult) throws JSONException, UnsupportedEncodingException {
                    // The raw reply is carried along, but onMainSuccess does not read it.
                    return new Object[]{statusCode,StringResult};
                }

                @Override
                public void onMainSuccess(int statusCode, Object data) {
                    storegeListener.onDeleteFileListener();
                }

                @Override
                public void onServiceError(String methodname, int errcode, String errmsg) {
                    storegeListener.onError(errmsg);
                }

                @Override
                public void onFinish() {
                    storegeListener.onFinish();
                }
            });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes the node nodeId and reports success through onDeleteFileListener without passing on
     * anything from the reply.
     */
    @Override
    public void deleteFile(String token, String appcode, String strorageid, String nodeId, final StoregeListener storegeListener) {
        try {
            RStorageService.getInstance().deleteFile(token, appcode, strorageid, nodeId, new RServiceCallback() {
                @Override
                public void onServiceStart() {
                    storegeListener.onStart();
                }

                @Override
                public void onServiceSuccess(String methodname, String StringResult) throws JSONException, UnsupportedEncodingException {
                    if (storegeListener!=null){
                        storegeListener.onDeleteFileListener();
                    }

                }

                @Override
                public Object[] onAsyncSuccess(int statusCode, String StringResult) throws JSONException, UnsupportedEncodingException {
                    // An empty string stands in for the reply, since onMainSuccess ignores its
                    // data.
                    return new Object[]{statusCode,""};
                }

                @Override
                public void onMainSuccess(int statusCode, Object data) {
                    if (storegeListener!=null){
                        storegeListener.onDeleteFileListener();
                    }
                }

                @Override
                public void onServiceError(String methodname, int errcode, String errmsg) {
                    storegeListener.onError(errmsg);

                }

                @Override
                public void onFinish() {
                    storegeListener.onFinish();
                }
            });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads every folder of a project, or of groupId within it, as a header-first list like the
     * one getChildFolderAndFileList builds. The difference is that the header's Id and StorageId
     * come from the reply itself rather than from the caller.
     */
    @Override
    public void getProjectFolderAll(String token, String appcode, String projectId, String groupId, final StoregeListener storegeListener) {
        try {
            RStorageService.getInstance().getProjectFolderAll(token, appcode, projectId, groupId,new RServiceCallback() {
                @Override
                public void onServiceStart() {
                    storegeListener.onStart();
                }

                @Override
                public void onServiceSuccess(String methodname, String StringResult) throws JSONException, UnsupportedEncodingException {
                    // Rows and ShareMode are required and throw JSONException when missing. Id and
                    // StorageId are optional and stay empty strings when the reply lacks them.
                    JSONObject jsonData = new JSONObject(StringResult);
                    String Rows = jsonData.getString("Rows");
                    int shareMode =jsonData.getInt("ShareMode");
                    String id="";
                    if (jsonData.has("Id")){
                        id = jsonData.getString("Id");
                    }
                    String storageId = "";
                    if (jsonData.has("StorageId")){
                        storageId = jsonData.getString("StorageId");
                    }
                    Gson gson = new Gson();
                    Type type = new TypeToken<ArrayList<FolderInfo>>() {}.getType();
                    ArrayList<FolderInfo> items = gson.fromJson(Rows, type);
                    // Example: a reply with one row f1, ShareMode 1 and Id p1 but no StorageId
                    // gives [header p1 with an empty storage id and share mode 1, f1]. An empty or
                    // null Rows gives just the header.
                    if (items!=null&&items.size()>0){
                        FolderInfo folderInfo = new FolderInfo();
                        folderInfo.setId(id);
                        folderInfo.setStorageId(storageId);
                        folderInfo.setShareMode(shareMode);
                        items.add(0,folderInfo);
                    }else{
                        items = new ArrayList<>();
                        FolderInfo folderInfo = new FolderInfo();
                        folderInfo.setId(id);
                        folderInfo.setStorageId(storageId);
                        folderInfo.setShareMode(shareMode);
                        items.add(folderInfo);
                    }
                    storegeListener.onGetFolderListener(items);
                }

                @Override
                public Object[] onAsyncSuccess(int statusCode, String StringResult) throws JSONException, UnsupportedEncodingException {
                    // Builds the identical list, so onMainSuccess only has to forward it.
                    JSONObject jsonData = new JSONObject(StringResult);
                    String Rows = jsonData.getString("Rows");
                    int shareMode =jsonData.getInt("ShareMode");
                    String id="";
                    if (jsonData.has("Id")){
                        id = jsonData.getString("Id");
                    }
                    String storageId = "";
                    if (jsonData.has("StorageId")){
                        storageId = jsonData.getString("StorageId");
                    }
                    Gson gson = new Gson();
                    Type type = new TypeToken<ArrayList<FolderInfo>>() {}.getType();
                    ArrayList<FolderInfo> items = gson.fromJson(Rows, type);
                    if (items!=null&&items.size()>0){
                        FolderInfo folderInfo = new FolderInfo();
                        folderInfo.setId(id);
                        folderInfo.setStorageId(storageId);
                        folderInfo.setShareMode(shareMode);
                        items.add(0,folderInfo);
                    }else{
                        items = new ArrayList<>();
                        FolderInfo folderInfo = new FolderInfo();
                        folderInfo.setId(id);
                        folderInfo.setStorageId(storageId);
                        folderInfo.setShareMode(shareMode);
                        items.add(folderInfo);
                    }
                    return new Object[]{statusCode,items};
                }

                @Override
                public void onMainSuccess(int statusCode, Object data) {
                    // The cast depends on onAsyncSuccess returning an ArrayList of FolderInfo as
                    // the second element of its array.
                    storegeListener.onGetFolderListener((ArrayList<FolderInfo>) data);
                }

                @Override
                public void onServiceError(String methodname, int errcode, String errmsg) {
                    storegeListener.onError(errmsg);
                }

                @Override
                public void onFinish() {
                    storegeListener.onFinish();
                }
            });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same parse and header-first list as getProjectFolderAll, run against
     * RStorageService.getProjectWritableFolderAll, so the two results reach onGetFolderListener in
     * the same shape.
     */
    @Override
    public void getProjectWritableFolderAll(String token, String appcode, String projectId, String groupId, final StoregeListener storegeListener) {
        try {
            RStorageService.getInstance().getProjectWritableFolderAll(token, appcode, projectId, groupId,new RServiceCallback() {
                @Override
                public void onServiceStart() {
                    storegeListener.onStart();
                }

                @Override
                public void onServiceSuccess(String methodname, String StringResult) throws JSONException, UnsupportedEncodingException {
                    // Required and optional keys match getProjectFolderAll: a missing Rows or
                    // ShareMode throws, and a missing Id or StorageId leaves that field an empty
                    // string.
                    JSONObject jsonData = new JSONObject(StringResult);
                    String Rows = jsonData.getString("Rows");
                    int shareMode =jsonData.getInt("ShareMode");
                    String id="";
                    if (jsonData.has("Id")){
                        id = jsonData.getString("Id");
                    }
                    String storageId = "";
                    if (jsonData.has("StorageId")){
                        storageId = jsonData.getString("StorageId");
                    }
                    Gson gson = new Gson();
                    Type type = new TypeToken<ArrayList<FolderInfo>>() {}.getType();
                    ArrayList<FolderInfo> items = gson.fromJson(Rows, type);
                    if (items!=null&&items.size()>0){
                        FolderInfo folderInfo = new FolderInfo();
                        folderInfo.setId(id);
                        folderInfo.setStorageId(storageId);
                        folderInfo.setShareMode(shareMode);
                        items.add(0,folderInfo);
                    }else{
                        items = new ArrayList<>();
                        FolderInfo folderInfo = new FolderInfo();
                        folderInfo.setId(id);
                        folderInfo.setStorageId(storageId);
                        folderInfo.setShareMode(shareMode);
                        items.add(folderInfo);
                    }
                    storegeListener.onGetFolderListener(items);
                }

                @Override
                public Object[] onAsyncSuccess(int statusCode, String StringResult) throws JSONException, UnsupportedEncodingException {
                    // Same construction as onServiceSuccess for the onMainSuccess route. The two
                    // copies must change together or the two routes would hand the listener
                    // different lists.
                    JSONObject jsonData = new JSONObject(StringResult);
                    String Rows = jsonData.getString("Rows");
                    int shareMode =jsonData.getInt("ShareMode");
                    String id="";
                    if (jsonData.has("Id")){
                        id = jsonData.getString("Id");
                    }
                    String storageId = "";
                    if (jsonData.has("StorageId")){
                        storageId = jsonData.getString("StorageId");
                    }
                    Gson gson = new Gson();
                    Type type = new TypeToken<ArrayList<FolderInfo>>() {}.getType();
                    ArrayList<FolderInfo> items = gson.fromJson(Rows, type);
                    if (items!=null&&items.size()>0){
                        FolderInfo folderInfo = new FolderInfo();
                        folderInfo.setId(id);
                        folderInfo.setStorageId(storageId);
                        folderInfo.setShareMode(shareMode);
                        items.add(0,folderInfo);
                    }else{
                        items = new ArrayList<>();
                        FolderInfo folderInfo = new FolderInfo();
                        folderInfo.setId(id);
                        folderInfo.setStorageId(storageId);
                        folderInfo.setShareMode(shareMode);
                        items.add(folderInfo);
                    }
                    return new Object[]{statusCode,items};
                }

                @Override
                public void onMainSuccess(int statusCode, Object data) {
                    // Forwards the list from onAsyncSuccess with a cast only.
                    storegeListener.onGetFolderListener((ArrayList<FolderInfo>) data);
                }

                @Override
                public void onServiceError(String methodname, int errcode, String errmsg) {
                    storegeListener.onError(errmsg);
                }

                @Override
                public void onFinish() {
                    storegeListener.onFinish();
                }
            });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates folderName under parentId and reports success through onCreateFolderListener.
     * Nothing from the reply is passed on, so callers get no id for the new folder from this call.
     */
    @Override
    public void addFolder(String token, String appcode, String strorageid, String parentId, String folderName, final StoregeListener storegeListener) {
        try {
            RStorageService.getInstance().addFolder(token, appcode, strorageid, parentId, folderName, new RServiceCallback() {
                @Override
                public void onServiceStart() {
                    storegeListener.onStart();
                }

                @Override
                public void onServiceSuccess(String methodname, String StringResult) throws JSONException, UnsupportedEncodingException {
                    storegeListener.onCreateFolderListener();
                }

                @Override
                public Object[] onAsyncSuccess(int statusCode, String StringResult) throws JSONException, UnsupportedEncodingException {
                    // An empty string is returned as data because onMainSuccess ignores it.
                    return new Object[]{statusCode,""};
                }

                @Override
                public void onMainSuccess(int statusCode, Object data) {
                    storegeListener.onCreateFolderListener();
                }

                @Override
                public void onServiceError(String methodname, int errcode, String errmsg) {
                    storegeListener.onError(errmsg);
                }

                @Override
                public void onFinish() {
                    storegeListener.onFinish();
                }
            });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as addFolder, but the folder is tied to a project through ProjectId, ProjectName and
     * ProjectOwner. The reply is likewise discarded.
     */
    @Override
    public void addProjectFolder(String token, String appcode, String strorageid, String ProjectId, String ProjectName, String ProjectOwner, String parentId, String folderName, final StoregeListener storegeListener) {
        try {
            RStorageService.getInstance().addProjectFolder(token, appcode, strorageid, ProjectId, ProjectName, ProjectOwner,parentId, folderName, new RServiceCallback() {
                @Override
                public void onServiceStart() {
                    storegeListener.onStart();
                }

                @Override
                public void onServiceSuccess(String methodname, String StringResult) throws JSONException, UnsupportedEncodingException {
                    storegeListener.onCreateFolderListener();
                }

                @Override
                public Object[] onAsyncSuccess(int statusCode, String StringResult) throws JSONException, UnsupportedEncodingException {
                    return new Object[]{statusCode,""};
                }

                @Override
                public void onMainSuccess(int statusCode, Object data) {
                    storegeListener.onCreateFolderListener();
                }

                @Override
                public void onServiceError(String methodname, int errcode, String errmsg) {
                    storegeListener.onError(errmsg);
                }

                @Override
                public void onFinish() {
                    storegeListener.onFinish();
                }
            });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Renames a folder and reports the name from the reply when it parses. When the reply parses
     * to null, as Gson does for an empty body, it falls back to the requested folderName.
     */
    @Override
    public void modifyFolder(String token, String appcode, String storageId, String folderId, final String folderName, final StoregeListener storegeListener) {
        try {
            RStorageService.getInstance().modifyFolder(token, appcode, storageId, folderId, folderName, new RServiceCallback() {
                @Override
                public void onServiceStart() {
                    storegeListener.onStart();
                }

                @Override
                public void onServiceSuccess(String methodname, String StringResult) throws JSONException, UnsupportedEncodingException {
                    Gson gson = new Gson();
                    // Example: a request for Docs whose reply parses to a FolderInfo with folder
                    // name Docs2 reports Docs2, while an empty reply reports Docs.
                    FolderInfo folderInfo  = gson.fromJson(StringResult, FolderInfo.class);
                    if (folderInfo!=null){
                        storegeListener.onModifyFolderListener(folderInfo.getFolderName());
                    }else{
                        storegeListener.onModifyFolderListener(folderName);
                    }

                }

                @Override
                public Object[] onAsyncSuccess(int statusCode, String StringResult) throws JSONException, UnsupportedEncodingException {
                    Gson gson = new Gson();
                    // Parses here so onMainSuccess only has to check for null and pick the name.
                    FolderInfo folderInfo = gson.fromJson(StringResult, FolderInfo.class);
                    return new Object[]{statusCode,folderInfo};
                }

                @Override
                public void onMainSuccess(int statusCode, Object data) {
                    FolderInfo folderInfo = (FolderInfo) data;
                    if (folderInfo!=null){
                        storegeListener.onModifyFolderListener(folderInfo.getFolderName());
                    }else{
                        storegeListener.onModifyFolderListener(folderName);
                    }
                }

                @Override
                public void onServiceError(String methodname, int errcode, String errmsg) {
                    storegeListener.onError(errmsg);
                }

                @Override
                public void onFinish() {
                    storegeListener.onFinish();
                }
            });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Renames a file. It reads getFileName rather than getFolderName from the reply but still
     * reports through onModifyFolderListener. The folderName parameter holds the requested file
     * name and serves as the fallback.
     */
    @Override
    public void modifyFileName(String token, String appcode, String storageId, String fileId, final String folderName, final StoregeListener storegeListener) {
        try {
            RStorageService.getInstance().modifyFileName(token, appcode, storageId, fileId, folderName, new RServiceCallback() {
                @Override
                public void onServiceStart() {
                    storegeListener.onStart();
                }

                @Override
                public void onServiceSuccess(String methodname, String StringResult) throws JSONException, UnsupportedEncodingException {
                    Gson gson = new Gson();
                    FolderInfo folderInfo  = gson.fromJson(StringResult, FolderInfo.class);
                    if (folderInfo!=null){
                        // Example: a request for report.txt whose reply parses with file name
                        // report2.txt reports report2.txt, while an empty body reports report.txt.
                        storegeListener.onModifyFolderListener(folderInfo.getFileName());
                    }else{
                        storegeListener.onModifyFolderListener(folderName);
                    }

                }

                @Override
                public Object[] onAsyncSuccess(int statusCode, String StringResult) throws JSONException, UnsupportedEncodingException {
                    Gson gson = new Gson();
                    FolderInfo folderInfo = gson.fromJson(StringResult, FolderInfo.class);
                    return new Object[]{statusCode,folderInfo};
                }

                @Override
                public void onMainSuccess(int statusCode, Object data) {
                    FolderInfo folderInfo = (FolderInfo) data;
                    if (folderInfo!=null){
                        storegeListener.onModifyFolderListener(folderInfo.getFileName());
                    }else{
                        storegeListener.onModifyFolderListener(folderName);
                    }
                }

                @Override
                public void onServiceError(String methodname, int errcode, String errmsg) {
                    storegeListener.onError(errmsg);
                }

                @Override
                public void onFinish() {
                    storegeListener.onFinish();
                }
            });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the share entries of a folder and forwards the parsed FileShareInfo list without
     * filtering.
     */
    @Override
    public void getFolderShareInfo(String token, String appcode, String strorageId, String folderId, final StorageShareListener storageShareListener) {
        try {
            RStorageService.getInstance().getFolderShareInfo(token, appcode,strorageId, folderId, new RServiceCallback() {
                @Override
                public void onServiceStart() {
                    storageShareListener.onStart();
                }

                @Override
                public void onServiceSuccess(String methodname, String StringResult) throws JSONException, UnsupportedEncodingException {
                    Gson gson = new Gson();
                    Type type = new TypeToken<ArrayList<FileShareInfo>>() {}.getType();
                    ArrayList<FileShareInfo> items = gson.fromJson(StringResult, type);
                    // A reply of [] gives an empty list, and an empty body gives null, which is
                    // passed on as is.
                    storageShareListener.getFolderShareInfoListener(items);
                }

                @Override
                public Object[] onAsyncSuccess(int statusCode, String StringResult) throws JSONException, UnsupportedEncodingException {
                    Gson gson = new Gson();
                    Type type = new TypeToken<ArrayList<FileShareInfo>>() {}.getType();
                    ArrayList<FileShareInfo> items = gson.fromJson(StringResult, type);
                    return new Object[]{statusCode,items};
                }

                @Override
                public void onMainSuccess(int statusCode, Object data) {
                    // onAsyncSuccess produced an ArrayList, which is passed on here typed as List.
                    storageShareListener.getFolderShareInfoListener((List<FileShareInfo>) data);
                }

                @Override
                public void onServiceError(String methodname, int errcode, String errmsg) {
                    storageShareListener.onError(errmsg);
                }

                @Override
                public void onFinish() {
                    storageShareListener.onFinish();
                }
            });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes ShareType, targetId and ShareMode to the service unchanged and reports success
     * without data. myUserId and myAppCode fill the positions that the other service calls use for
     * token and appcode.
     */
    @Override
    public void setFolderShareInfoByUserId(String myUserId, String myAppCode, String stroageId, String folderId, int ShareType, String targetId, int ShareMode, final StorageShareListener storageShareListener) {
        try {
            RStorageService.getInstance().setFolderShareInfoByUserId(myUserId, myAppCode, stroageId, folderId,ShareType, targetId,ShareMode, new RServiceCallback() {
                @Override
                public void onServiceStart() {
                    storageShareListener.onStart();
                }

                @Override
                public void onServiceSuccess(String methodname, String StringResult) throws JSONException, UnsupportedEncodingException {
                    storageShareListener.setFolderShareInfoListener();
                }

                @Override
                public Object[] onAsyncSuccess(int statusCode, String StringResult) throws JSONException, UnsupportedEncodingException {
                    // An empty string stands in for the reply, because setFolderShareInfoListener
                    // takes no argument.
                    return new Object[]{statusCode,""};
                }

                @Override
                public void onMainSuccess(int statusCode, Object data) {
                    storageShareListener.setFolderShareInfoListener();
                }

                @Override
                public void onServiceError(String methodname, int errcode, String errmsg) {
                    storageShareListener.onError(errmsg);
                }

                @Override
                public void onFinish() {
                    storageShareListener.onFinish();
                }
            });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads a company's storage as a single StorageInfo rather than a list. Only the
     * onAsyncSuccess/onMainSuccess route reaches the listener: onServiceSuccess is empty, and
     * start and finish are not forwarded.
     */
    @Override
    public void getCompanyStorage(String token, String appcode, String companyId, final CompanyStorageListener storegeListener) {
        try {
            RStorageService.getInstance().getCompanyStorage(token, appcode, companyId,new RServiceCallback() {
                @Override
                public void onServiceStart() {

                }

                @Override
                public void onServiceSuccess(String methodname, String StringResult) throws JSONException, UnsupportedEncodingException {

                }

                @Override
                public Object[] onAsyncSuccess(int statusCode, String StringResult) throws JSONException, UnsupportedEncodingException {
                    Gson gson = new Gson();
                    // The reply is parsed to one object. An empty reply yields null, which
                    // onMainSuccess passes to onGetStorage as is.
                    StorageInfo storageInfo = gson.fromJson(StringResult, StorageInfo.class);
                    return new Object[]{statusCode,storageInfo};
                }

                @Override
                public void onMainSuccess(int statusCode, Object data) {
                    StorageInfo storageInfo = (StorageInfo) data;
                    storegeListener.onGetStorage(storageInfo);

                }

                // Errors are dropped as well, so a failed load leaves the listener without any
                // callback.
                @Override
                public void onServiceError(String methodname, int errcode, String errmsg) {

                }

                @Override
                public void onFinish() {

                }
            });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads a company's top level as one list of ISuspensionInterface items: departments first in
     * server order, then files in their natural sort order. The result arrives only through the
     * onAsyncSuccess/onMainSuccess route, because onServiceSuccess is empty.
     */
    @Override
    public void getCompanyFolderAll(String token, String appcode, String companyId, final CompanyStorageListener storegeListener) {
        try {
            RStorageService.getInstance().getCompanyFolderAll(token, appcode, companyId,new RServiceCallback() {
                @Override
                public void onServiceStart() {
                    // Start and finish are forwarded here, although getCompanyStorage forwards
                    // neither.
                    storegeListener.onStart();
                }

                @Override
                public void onServiceSuccess(String methodname, String StringResult) throws JSONException, UnsupportedEncodingException {

                }

                @Override
                public Object[] onAsyncSuccess(int statusCode, String StringResult) throws JSONException, UnsupportedEncodingException {
                    JSONObject jsonData = new JSONObject(StringResult);
                    // Rows is required. StorageId is optional and defaults to an empty string.
                    String rows = jsonData.getString("Rows");
                    String storageId = "";
                    if (jsonData.has("StorageId")){
                        storageId = jsonData.getString("StorageId");
                    }

                    JSONArray jsonArray = new JSONArray(rows);
                    JSONArray departmentJsonArray = new JSONArray();
                    JSONArray fileJsonArray = new JSONArray();
                    // Rows with ItemType 3 are departments. Every other value counts as a file,
                    // including a missing ItemType, which optInt reads as 0. Example: rows [f2
                    // type 1, d1 type 3, f1 type 2] split into [d1] and [f2, f1].
                    for (int i = 0; i < jsonArray.length() ; i++){
                        if (jsonArray.optJSONObject(i).optInt("ItemType")==3){
                            //部门
                            departmentJsonArray.put(jsonArray.optJSONObject(i));
                        }else{
                            fileJsonArray.put(jsonArray.optJSONObject(i));
                        }
                    }

                    Gson gson = new Gson();
                    Type type = new TypeToken<ArrayList<CompanyDepartmentFileInfo>>() {}.getType();
                    ArrayList<CompanyDepartmentFileInfo> departmentFileInfos = gson.fromJson(departmentJsonArray.toString(), type);
                    // Each department gets the reply's top-level StorageId, or an empty string
                    // when it is absent, replacing whatever Gson set from the row.
                    for (CompanyDepartmentFileInfo companyDepartmentFileInfo : departmentFileInfos){
                        companyDepartmentFileInfo.setStorageId(storageId);
                    }
                    type = new TypeToken<ArrayList<CompanyFileInfo>>() {}.getType();
                    ArrayList<CompanyFileInfo> fileInfos = gson.fromJson(fileJsonArray.toString(), type);
                    // Collections.sort orders files by CompanyFileInfo's compareTo, while
                    // departments are left unsorted in server order. Continuing the example, the
                    // final list is d1 followed by f2 and f1 in compareTo order.
                    Collections.sort(fileInfos);
                    // The two typed lists are merged under their shared interface, so a single
                    // listener call carries both kinds, departments ahead of files.
                    ArrayList<ISuspensionInterface> iSuspensionInterfaces = new ArrayList<>();
                    iSuspensionInterfaces.addAll(departmentFileInfos);
                    iSuspensionInterfaces.addAll(fileInfos);

                    return new Object[]{statusCode,iSuspensionInterfaces};
                }

                @Override
                public void onMainSuccess(int statusCode, Object data) {
                    // The cast matches the ArrayList of ISuspensionInterface returned second from
                    // onAsyncSuccess.
                    storegeListener.onGetFolderListener((ArrayList<ISuspensionInterface>) data);
                }

                @Override
                public void onServiceError(String methodname, int errcode, String errmsg) {
                    storegeListener.onError(errmsg);
                }

                @Override
                public void onFinish() {
                    storegeListener.onFinish();
                }
            });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads a department's children as a BaseInfo list headed by a FolderInfo for the department
     * itself, then its sub-departments, then its files, all in server order. The list reaches the
     * listener only through the onAsyncSuccess/onMainSuccess route.
     */
    @Override
    public void getDepartmentChildList(String token, String appcode, String companyId, String departmentId, final CompanyDepartmentStorageListner storegeListener) {
        try {
            RStorageService.getInstance().getDepartmentChildList(token, appcode,companyId,departmentId,new RServiceCallback() {
                @Override
                public void onServiceStart() {
                    storegeListener.onStart();
                }

                @Override
                public void onServiceSuccess(String methodname, String StringResult) throws JSONException, UnsupportedEncodingException {

                }

                @Override
                public Object[] onAsyncSuccess(int statusCode, String StringResult) throws JSONException, UnsupportedEncodingException {
                    // Only Rows is required. ShareMode and ItemType default to 0, and Id and
                    // StorageId to an empty string, when missing, so the header is built for any
                    // reply that has Rows.
                    JSONObject jsonData = new JSONObject(StringResult);
                    String rows = jsonData.getString("Rows");
                    int shareMode = 0;
                    if (jsonData.has("ShareMode")){
                        shareMode = jsonData.getInt("ShareMode");
                    }
                    String id = "";
                    if (jsonData.has("Id")){
                        id = jsonData.getString("Id");
                    }
                    String stroageId = "";
                    if (jsonData.has("StorageId")){
                        stroageId = jsonData.getString("StorageId");
                    }
                    int itemType = 0 ;
                    if (jsonData.has("ItemType")){
                        itemType = jsonData.getInt("ItemType");
                    }
                    // Unlike the headers built in the project loaders, this one also carries
                    // ItemType from the reply.
                    FolderInfo folderInfo = new FolderInfo();
                    folderInfo.setId(id);
                    folderInfo.setStorageId(stroageId);
                    folderInfo.setShareMode(shareMode);
                    folderInfo.setItemType(itemType);

                    JSONArray jsonArray = new JSONArray(rows);
                    JSONArray departmentJsonArray = new JSONArray();
                    JSONArray fileJsonArray = new JSONArray();
                    for (int i = 0; i < jsonArray.length() ; i++){
                        // Same split rule as getCompanyFolderAll: ItemType 3 marks a department,
                        // and any other value, or none, marks a file.
                        if (jsonArray.optJSONObject(i).optInt("ItemType")==3){
                            //部门
                            departmentJsonArray.put(jsonArray.optJSONObject(i));
                        }else{
                            fileJsonArray.put(jsonArray.optJSONObject(i));
                        }
                    }

                    Gson gson = new Gson();
                    Type type = new TypeToken<ArrayList<CompanyDepartmentFileInfo>>() {}.getType();
                    ArrayList<CompanyDepartmentFileInfo> departmentFileInfos = gson.fromJson(departmentJsonArray.toString(), type);
                    type = new TypeToken<ArrayList<CompanyFileInfo>>() {}.getType();
                    ArrayList<CompanyFileInfo> fileInfos = gson.fromJson(fileJsonArray.toString(), type);
                    // Here departments get no stamped storage id and files keep server order. The
                    // header is added first so it sits at index 0. Example: rows [f1 type 1, d1
                    // type 3] give [header, d1, f1].
                    ArrayList<BaseInfo> iSuspensionInterfaces = new ArrayList<>();
                    iSuspensionInterfaces.add(folderInfo);
                    iSuspensionInterfaces.addAll(departmentFileInfos);
                    iSuspensionInterfaces.addAll(fileInfos);

                    return new Object[]{statusCode,iSuspensionInterfaces};
                }

                @Override
                public void onMainSuccess(int statusCode, Object data) {
                    // The cast matches the ArrayList of BaseInfo built in onAsyncSuccess.
                    storegeListener.onGetDepartmentFolderListener((ArrayList<BaseInfo>) data);
                }

                @Override
                public void onServiceError(String methodname, int errcode, String errmsg) {
                    storegeListener.onError(errmsg);
                }

                @Override
                public void onFinish() {
                    storegeListener.onFinish();
                }
            });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates folderName under parentId inside departmentId's area of the storage. Like addFolder,
     * it reports success with no data from the reply.
     */
    @Override
    public void addDepartmentFolder(String token, String appcode, String strorageid,String departmentId, String parentId, String folderName, final StoregeListener storegeListener) {
        try {
            RStorageService.getInstance().addDepartmentFolder(token, appcode, strorageid,departmentId, parentId, folderName, new RServiceCallback() {
                @Override
                public void onServiceStart() {
                    storegeListener.onStart();
                }

                @Override
                public void onServiceSuccess(String methodname, String StringResult) throws JSONException, UnsupportedEncodingException {
                    storegeListener.onCreateFolderListener();
                }

                @Override
                public Object[] onAsyncSuccess(int statusCode, String StringResult) throws JSONException, UnsupportedEncodingException {
                    return new Object[]{statusCode,""};
                }

                @Override
                public void onMainSuccess(int statusCode, Object data) {
                    storegeListener.onCreateFolderListener();
                }

                @Override
                public void onServiceError(String methodname, int errcode, String errmsg) {
                    storegeListener.onError(errmsg);
                }

                @Override
                public void onFinish() {
                    storegeListener.onFinish();
                }
            });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same two-step upload as prepareUploadFileList, registered against departmentId instead of a
     * destination folder. Completion comes only from the listener's upload count, or at once when
     * Rows is empty.
     */
    @Override
    public void prepareUploadDepartmentFileList(String token, String appcode, final String StorageId,final String departmentId, JSONObject entities, final StoregeListener storegeListener) {
        try {
            RStorageService.getInstance().prepareUploadDepartmentFileList(token, appcode, StorageId, departmentId,entities, new RServiceCallback() {
                @Override
                public void onServiceStart() {
                    storegeListener.onStart();
                }

                @Override
                public void onServiceSuccess(String methodname, String StringResult) throws JSONException, UnsupportedEncodingException {
                    JSONObject jsonObject = new JSONObject(StringResult);
                    String Bucket = jsonObject.getString("Bucket");
                    String sign = jsonObject.getString("Sign");
                    String PreviewSign = jsonObject.getString("PreviewSign");
                    String PreviewBucket = jsonObject.getString("PreviewBucket");
                    String Rows = jsonObject.getString("Rows");
                    JSONArray service_jsonArray = new JSONArray(Rows);
                    // For an empty reply, completion fires straight away, since no upload will
                    // ever decrement the count.
                    if (service_jsonArray.length() == 0){
                        storegeListener.onUpLoadFileListener();
                    }
                    for (int i = 0 ;i<service_jsonArray.length();i++){
                        String srcPath = ((JSONObject) service_jsonArray.get(i)).getString("srcFilePath");
                        String descFile = ((JSONObject) service_jsonArray.get(i)).getString("FilePath");
                        String FolderId = ((JSONObject) service_jsonArray.get(i)).getString("FolderId");
                        String FilePreview = ((JSONObject) service_jsonArray.get(i)).getString("FilePreview");
                        if (!RUtils.isEmpty(FilePreview)){
                            if(!FilePreview.startsWith("/")){
                                FilePreview = "/" + FilePreview;
                            }
                            // Department rows follow the same preview rule: a non-empty
                            // FilePreview gains a leading slash if it lacks one and receives the
                            // thumbnail made from srcPath.
                            uploadFile(StorageId,FolderId,PreviewSign,PreviewBucket, RUtils.makeThumb_ka(srcPath),FilePreview,null,storegeListener);
                        }
                        uploadFile(StorageId,FolderId,sign,Bucket,srcPath,descFile,null,storegeListener);
                    }
                }

                @Override
                public Object[] onAsyncSuccess(int statusCode, String StringResult) throws JSONException, UnsupportedEncodingException {
                    return new Object[]{statusCode,StringResult};
                }

                @Override
                public void onMainSuccess(int statusCode, Object data) {
                    try {
                        // Parses the raw string passed on by onAsyncSuccess. A malformed reply is
                        // printed and ends the callback without onError.
                        JSONObject jsonObject = new JSONObject((String)data);
                        String Bucket = jsonObject.getString("Bucket");
                        String sign = jsonObject.getString("Sign");
                        String PreviewSign = jsonObject.getString("PreviewSign");
                        String PreviewBucket = jsonObject.getString("PreviewBucket");
                        String Rows = jsonObject.getString("Rows");
                        JSONArray service_jsonArray = new JSONArray(Rows);
                        for (int i = 0 ;i<service_jsonArray.length();i++){
                            String srcPath = ((JSONObject) service_jsonArray.get(i)).getString("srcFilePath");
                            String descFile = ((JSONObject) service_jsonArray.get(i)).getString("FilePath");
                            String FolderId = ((JSONObject) service_jsonArray.get(i)).getString("FolderId");
                            String FilePreview = ((JSONObject) service_jsonArray.get(i)).getString("FilePreview");
                            if (!RUtils.isEmpty(FilePreview)){
                                if(!FilePreview.startsWith("/")){
                                    FilePreview = "/" + FilePreview;
                                }
                                uploadFile(StorageId,FolderId,PreviewSign,PreviewBucket,RUtils.makeThumb_ka(srcPath),FilePreview,null,storegeListener);
                            }
                            uploadFile(StorageId,FolderId,sign,Bucket,srcPath,descFile,null,storegeListener);
                        }
                        if (service_jsonArray.length() == 0){
                            storegeListener.onUpLoadFileListener();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onServiceError(String methodname, int errcode, String errmsg) {
                    // Only a failure of the preparation request reaches onError here.
                    storegeListener.onError(errmsg);
                }

                @Override
                public void onFinish() {

                }
            });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets a folder's shareMode together with the entries in entities in one request. The reply is
     * ignored, and success is reported through setFolderShareInfoListener.
     */
    @Override
    public void setFolderShareInfo(String token, String appcode, String strorageId, String folderId, int shareMode, JSONObject entities,final StorageShareListener storageShareListener) {
        try {
            RStorageService.getInstance().setFolderShareInfo(token, appcode,strorageId, folderId, shareMode,entities, new RServiceCallback() {
                @Override
                public void onServiceStart() {
                    storageShareListener.onStart();
                }

                @Override
                public void onServiceSuccess(String methodname, String StringResult) throws JSONException, UnsupportedEncodingException {
                    storageShareListener.setFolderShareInfoListener();
                }

                @Override
                public Object[] onAsyncSuccess(int statusCode, String StringResult) throws JSONException, UnsupportedEncodingException {
                    // An empty string stands in for the reply, since the success callback takes no
                    // data.
                    return new Object[]{statusCode,""};
                }

                @Override
                public void onMainSuccess(int statusCode, Object data) {
                    storageShareListener.setFolderShareInfoListener();
                }

                @Override
                public void onServiceError(String methodname, int errcode, String errmsg) {
                    storageShareListener.onError(errmsg);
                }

                @Override
                public void onFinish() {
                    storageShareListener.onFinish();
                }
            });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets a department folder's share settings, and its two success routes differ.
     * onServiceSuccess calls setFolderShareInfoListener with nothing. The
     * onAsyncSuccess/onMainSuccess route instead parses the reply into a FolderInfo and calls
     * setDepartmentFolderShareInfoListener with it.
     */
    @Override
    public void setDepartmentFolderShareInfo(String token, String appcode, String strorageId, String deparetmentId, int shareMode, JSONObject entities,final StorageShareListener storageShareListener) {
        try {
            RStorageService.getInstance().setDepartmentFolderShareInfo(token, appcode,strorageId, deparetmentId, shareMode,entities, new RServiceCallback() {
                @Override
                public void onServiceStart() {
                    storageShareListener.onStart();
                }

                @Override
                public void onServiceSuccess(String methodname, String StringResult) throws JSONException, UnsupportedEncodingException {
                    storageShareListener.setFolderShareInfoListener();
                }

                @Override
                public Object[] onAsyncSuccess(int statusCode, String StringResult) throws JSONException, UnsupportedEncodingException {
                    Gson gson = new Gson();
                    // An empty reply parses to null, which is passed to
                    // setDepartmentFolderShareInfoListener unchanged.
                    FolderInfo folderInfo = gson.fromJson(StringResult, FolderInfo.class);
                    return new Object[]{statusCode,folderInfo};
                }

                @Override
                public void onMainSuccess(int statusCode, Object data) {
                    // The cast matches the FolderInfo returned second from onAsyncSuccess. Callers
                    // of this listener method must accept null.
                    storageShareListener.setDepartmentFolderShareInfoListener((FolderInfo)data);
                }

                @Override
                public void onServiceError(String methodname, int errcode, String errmsg) {
                    storageShareListener.onError(errmsg);
                }

                @Override
                public void onFinish() {
                    storageShareListener.onFinish();
                }
            });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }
}
