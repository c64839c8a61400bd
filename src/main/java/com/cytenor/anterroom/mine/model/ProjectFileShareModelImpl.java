/*
 * Forwards file and folder sharing queries to the RStorageService singleton and turns each
 * RServiceCallback event into a call on the caller's listener. Target-list requests decode the
 * JSON reply with Gson into an ArrayList of FileShareInfo, and share-path requests pass the raw
 * JSON string through. onServiceSuccess decodes and delivers at once. onAsyncSuccess instead packs
 * the status code and payload into a two-element array, and onMainSuccess casts its content back
 * to that payload type. The FolderInfo or FileShareInfo argument is never read here; it is only
 * echoed into the success call so the listener can match the reply to its item.
 */
package com.cytenor.anterroom.mine.model;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cytenor.anterroom.common.data.FileShareInfo;
import com.cytenor.anterroom.common.data.FolderInfo;
import com.cytenor.anterroom.common.service.RStorageService;
import com.cytenor.anterroom.mine.listener.GetShareListListener;
import com.cytenor.anterroom.mine.listener.GetSharePathListener;
import com.cytenor.anterroom.rcommon.RServiceCallback;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.json.JSONException;

/**
 * Declares no fields, so each request builds its own anonymous callback and Gson instances, and
 * calls share no state inside this class.
 */
public class ProjectFileShareModelImpl implements ProjectFileShareModel {
    /**
     * Requests the share targets for a file by projectId. The result reaches
     * listListener.GetShareListSuccess together with the unchanged folderInfo, which the anonymous
     * callback can capture because the parameter is final.
     */
    @Override
    public void getFileShareTargetList(String token, String userId, String companyId, String projectId, final FolderInfo folderInfo, final GetShareListListener listListener) {
        // If the RStorageService call throws UnsupportedEncodingException, the catch below only
        // prints it and this method calls no listener method, so the listener hears nothing from
        // that path.
        try {
            RStorageService.getInstance().getFileShareTargetList(token, userId, companyId, projectId, new RServiceCallback() {
                @Override
                public void onServiceStart() {
                    listListener.onStart();
                }

                @Override
                public void onServiceSuccess(String methodName, String jsonResult) throws JSONException, UnsupportedEncodingException {
                    // Logs the service method name and the full raw reply at error level under the
                    // fixed tag "TAG".
                    Log.e("TAG", "onServiceSuccess:后台方法： "+methodName+"----"+jsonResult );
                    // Starting from an empty list means a null reply reaches the listener as an
                    // empty list rather than null.
                    ArrayList<FileShareInfo> fileShareInfos =new ArrayList<>();
                    Gson gson=new Gson();
                    if (jsonResult!=null){
                        // The anonymous TypeToken subclass keeps the generic element type at
                        // runtime, so Gson builds FileShareInfo objects instead of generic maps.
                        // The JSON literal null still yields null despite the guard above.
                        fileShareInfos=gson.fromJson(jsonResult,new TypeToken<ArrayList<FileShareInfo>>(){}.getType());
                    }
                    // This is the same listener method that onMainSuccess uses, so the listener
                    // cannot tell which success route delivered the list.
                    listListener.GetShareListSuccess(fileShareInfos,folderInfo);
                }

                @Override
                public Object[] onAsyncSuccess(int statusCode, String jsonResult) throws JSONException, UnsupportedEncodingException {
                    // Decodes exactly as onServiceSuccess does, but returns the list instead of
                    // delivering it, and writes nothing to the log.
                    Gson gson=new Gson();
                    ArrayList<FileShareInfo> fileShareInfos=new ArrayList<>();
                    if (jsonResult!=null){
                        fileShareInfos= gson.fromJson(jsonResult,new TypeToken<ArrayList<FileShareInfo>>(){}.getType());
                    }
                    // Index 0 holds the status code autoboxed to Integer and index 1 holds the
                    // list; onMainSuccess expects its content argument to be this list.
                    return new Object[]{ statusCode, fileShareInfos };
                }

                @Override
                public void onMainSuccess(int statusCode, Object content) {
                    // This is an unchecked cast that assumes content is the list built in
                    // onAsyncSuccess. Any other type throws ClassCastException, and a wrong
                    // element type only fails later, when an element is read.
                    ArrayList<FileShareInfo> fileShareInfos= (ArrayList<FileShareInfo>) content;
                    // statusCode is not used; the list goes out with the same folderInfo as on the
                    // direct route.
                    listListener.GetShareListSuccess(fileShareInfos,folderInfo);
                }

                @Override
                public void onServiceError(String methodName, int errorCode, String errorInfo) {
                    // Only the error text is forwarded, and methodName and errorCode are dropped,
                    // so listeners cannot branch on the error code.
                    listListener.onError(errorInfo);
                }

                @Override
                public void onFinish() {
                    listListener.onFinish();
                }
            });
        } catch (UnsupportedEncodingException e) {
            // Printed only; no onError or onFinish follows from this catch.
            e.printStackTrace();
        }
    }

    /**
     * Asks for the share path of fileId toward the single user shareUserId, and passes detail to
     * the service unchanged. The reply is not decoded, so onGetSharePathSuccess receives the raw
     * JSON text plus the caller's fileShareInfo.
     */
    @Override
    public void getFileSharePathByUserId(String token, String userId, String companyId, String fileId, String shareUserId, String detail, final FileShareInfo fileShareInfo, final GetSharePathListener sharePathListener) {
        try {
            RStorageService.getInstance().getFileSharePathByUserId(token, userId, companyId, fileId, shareUserId, detail, new RServiceCallback() {
                @Override
                public void onServiceStart() {
                    sharePathListener.onStart();
                }

                @Override
                public void onServiceSuccess(String methodName, String jsonResult) throws JSONException, UnsupportedEncodingException {
                    Log.e("TAG", "onServiceSuccess: 后台方法："+methodName+"---"+jsonResult);
                    // jsonResult is passed as it is, including null, because this route does no
                    // parsing or null check.
                    sharePathListener.onGetSharePathSuccess(jsonResult,fileShareInfo);
                }

                @Override
                public Object[] onAsyncSuccess(int statusCode, String jsonResult) throws JSONException, UnsupportedEncodingException {
                    // No decoding is needed, so the raw string sits at index 1 next to the boxed
                    // status code.
                    return new Object[]{ statusCode, jsonResult };
                }

                @Override
                public void onMainSuccess(int statusCode, Object content) {
                    // This assumes content is the string returned by onAsyncSuccess; any other type
                    // throws ClassCastException.
                    String s= (String) content;
                    // The status code is dropped; only the string and the echoed fileShareInfo
                    // reach the listener.
                    sharePathListener.onGetSharePathSuccess(s,fileShareInfo);
                }

                @Override
                public void onServiceError(String methodName, int errorCode, String errorInfo) {
                    // As in the other callbacks here, errorCode and methodName are discarded.
                    sharePathListener.onError(errorInfo);
                }

                @Override
                public void onFinish() {
                    sharePathListener.onFinish();
                }
            });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Group counterpart of getFileSharePathByUserId. It takes shareUserGroupId instead of
     * shareUserId and has no detail argument, and it reports through the same
     * onGetSharePathSuccess, so the listener receives group and user results through one method.
     */
    @Override
    public void getFileSharePathByGroupId(String token, String userId, String companyId, String fileId, String shareUserGroupId, final FileShareInfo fileShareInfo, final GetSharePathListener sharePathListener) {
        try {
            RStorageService.getInstance().getFileSharePathByGroupId(token, userId, companyId, fileId, shareUserGroupId, new RServiceCallback() {
                @Override
                public void onServiceStart() {
                    sharePathListener.onStart();
                }

                @Override
                public void onServiceSuccess(String methodName, String jsonResult) throws JSONException, UnsupportedEncodingException {
                    Log.e("TAG", "onServiceSuccess: 后台方法："+methodName+"---"+jsonResult);
                    // jsonResult reaches the listener unparsed and possibly null.
                    sharePathListener.onGetSharePathSuccess(jsonResult,fileShareInfo);
                }

                @Override
                public Object[] onAsyncSuccess(int statusCode, String jsonResult) throws JSONException, UnsupportedEncodingException {
                    return new Object[]{ statusCode, jsonResult };
                }

                @Override
                public void onMainSuccess(int statusCode, Object content) {
                    String s= (String) content;
                    // statusCode is unused here, as in the user-based variant.
                    sharePathListener.onGetSharePathSuccess(s,fileShareInfo);
                }

                @Override
                public void onServiceError(String methodName, int errorCode, String errorInfo) {
                    sharePathListener.onError(errorInfo);
                }

                @Override
                public void onFinish() {
                    sharePathListener.onFinish();
                }
            });
        } catch (UnsupportedEncodingException e) {
            // Printed only; the listener gets no callback from this path.
            e.printStackTrace();
        }
    }

    /**
     * Folder version of getFileShareTargetList, with the same projectId query and the same Gson
     * decoding. Results go to GetFolderShareListSuccess instead, so one GetShareListListener can
     * tell file and folder target lists apart.
     */
    @Override
    public void getFolderShareTargetList(String token, String userId, String companyId, String projectId, final FolderInfo folderInfo, final GetShareListListener listListener) {
        try {
            RStorageService.getInstance().getFolderShareTargetList(token, userId, companyId, projectId, new RServiceCallback() {
                @Override
                public void onServiceStart() {
                    listListener.onStart();
                }

                @Override
                public void onServiceSuccess(String methodName, String jsonResult) throws JSONException, UnsupportedEncodingException {
                    Log.e("TAG", "onServiceSuccess:后台方法： "+methodName+"----"+jsonResult );
                    ArrayList<FileShareInfo> fileShareInfos =new ArrayList<>();
                    Gson gson=new Gson();
                    if (jsonResult!=null){
                        fileShareInfos=gson.fromJson(jsonResult,new TypeToken<ArrayList<FileShareInfo>>(){}.getType());
                    }
                    // Uses the folder-specific success method, whereas the file variant above uses
                    // GetShareListSuccess.
                    listListener.GetFolderShareListSuccess(fileShareInfos,folderInfo);
                }

                @Override
                public Object[] onAsyncSuccess(int statusCode, String jsonResult) throws JSONException, UnsupportedEncodingException {
                    Gson gson=new Gson();
                    ArrayList<FileShareInfo> fileShareInfos=new ArrayList<>();
                    if (jsonResult!=null){
                        fileShareInfos= gson.fromJson(jsonResult,new TypeToken<ArrayList<FileShareInfo>>(){}.getType());
                    }
                    // Uses the same two-element layout as every other onAsyncSuccess in this
                    // class: the boxed status code, then the payload.
                    return new Object[]{ statusCode, fileShareInfos };
                }

                @Override
                public void onMainSuccess(int statusCode, Object content) {
                    ArrayList<FileShareInfo> fileShareInfos= (ArrayList<FileShareInfo>) content;
                    // The cast list is delivered with the original folderInfo; statusCode is
                    // ignored.
                    listListener.GetFolderShareListSuccess(fileShareInfos,folderInfo);
                }

                @Override
                public void onServiceError(String methodName, int errorCode, String errorInfo) {
                    listListener.onError(errorInfo);
                }

                @Override
                public void onFinish() {
                    listListener.onFinish();
                }
            });
        } catch (UnsupportedEncodingException e) {
            // Printed only; no listener method runs for this failure.
            e.printStackTrace();
        }
    }

    /**
     * Folder share path toward one user, mirroring getFileSharePathByUserId with folderId in place
     * of fileId. Results go to onGetFolderSharePathSuccess rather than onGetSharePathSuccess.
     */
    @Override
    public void getFolderSharePathByUserId(String token, String userId, String companyId, String folderId, String shareUserId, String detail, final FileShareInfo fileShareInfo, final GetSharePathListener sharePathListener) {
        try {
            RStorageService.getInstance().getFolderSharePathByUserId(token, userId, companyId, folderId, shareUserId, detail, new RServiceCallback() {
                @Override
                public void onServiceStart() {
                    sharePathListener.onStart();
                }

                @Override
                public void onServiceSuccess(String methodName, String jsonResult) throws JSONException, UnsupportedEncodingException {
                    Log.e("TAG", "onServiceSuccess: 后台方法："+methodName+"---"+jsonResult);
                    // The raw reply is forwarded unparsed, and null passes through unchanged.
                    sharePathListener.onGetFolderSharePathSuccess(jsonResult,fileShareInfo);
                }

                @Override
                public Object[] onAsyncSuccess(int statusCode, String jsonResult) throws JSONException, UnsupportedEncodingException {
                    // Packs the raw string unchanged at index 1 for onMainSuccess.
                    return new Object[]{ statusCode, jsonResult };
                }

                @Override
                public void onMainSuccess(int statusCode, Object content) {
                    // The cast assumes content is the string from onAsyncSuccess.
                    sharePathListener.onGetFolderSharePathSuccess((String) content,fileShareInfo);
                }

                @Override
                public void onServiceError(String methodName, int errorCode, String errorInfo) {
                    sharePathListener.onError(errorInfo);
                }

                @Override
                public void onFinish() {
                    sharePathListener.onFinish();
                }
            });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Group variant for folders. It takes shareUserGroupId, has no detail argument, and reports
     * through onGetFolderSharePathSuccess like the user-based folder variant.
     */
    @Override
    public void getFolderSharePathByGroupId(String token, String userId, String companyId, String folderId, String shareUserGroupId, final FileShareInfo fileShareInfo, final GetSharePathListener sharePathListener) {
        try {
            RStorageService.getInstance().getFolderSharePathByGroupId(token, userId, companyId, folderId, shareUserGroupId, new RServiceCallback() {
                @Override
                public void onServiceStart() {
                    sharePathListener.onStart();
                }

                @Override
                public void onServiceSuccess(String methodName, String jsonResult) throws JSONException, UnsupportedEncodingException {
                    Log.e("TAG", "onServiceSuccess: 后台方法："+methodName+"---"+jsonResult);
                    sharePathListener.onGetFolderSharePathSuccess(jsonResult,fileShareInfo);
                }

                @Override
                public Object[] onAsyncSuccess(int statusCode, String jsonResult) throws JSONException, UnsupportedEncodingException {
                    return new Object[]{ statusCode, jsonResult };
                }

                @Override
                public void onMainSuccess(int statusCode, Object content) {
                    // Casts content to String as the user-based folder variant does; statusCode is
                    // unused.
                    sharePathListener.onGetFolderSharePathSuccess((String) content,fileShareInfo);
                }

                @Override
                public void onServiceError(String methodName, int errorCode, String errorInfo) {
                    sharePathListener.onError(errorInfo);
                }

                @Override
                public void onFinish() {
                    sharePathListener.onFinish();
                }
            });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Company-scope target list. It passes fileId where the project variants pass projectId, and
     * delivers through GetCompanyFileShareListSuccess. Unlike the project variants, neither
     * success route logs the reply.
     */
    @Override
    public void getCompanyFileShareTargetList(String token, String userId, String companyId, String fileId, final FolderInfo folderInfo, final GetShareListListener listListener) {
        try {
            RStorageService.getInstance().getCompanyFileShareTargetList(token, userId, companyId, fileId, new RServiceCallback() {
                @Override
                public void onServiceStart() {
                    listListener.onStart();
                }

                @Override
                public void onServiceSuccess(String methodName, String jsonResult) throws JSONException, UnsupportedEncodingException {
                    // Decoding matches the other list routes: a null reply becomes an empty list,
                    // and anything else is Gson's result for the ArrayList of FileShareInfo type.
                    Gson gson=new Gson();
                    ArrayList<FileShareInfo> fileShareInfos=new ArrayList<>();
                    if (jsonResult!=null){
                        fileShareInfos=gson.fromJson(jsonResult,new TypeToken<ArrayList<FileShareInfo>>(){}.getType());

                    }
                    // Delivered through the company-file success method with the echoed
                    // folderInfo.
                    listListener.GetCompanyFileShareListSuccess(fileShareInfos,folderInfo);
                }

                @Override
                public Object[] onAsyncSuccess(int statusCode, String jsonResult) throws JSONException, UnsupportedEncodingException {
                    Gson gson=new Gson();
                    ArrayList<FileShareInfo> fileShareInfos=new ArrayList<>();
                    if (jsonResult!=null){
                        fileShareInfos=gson.fromJson(jsonResult,new TypeToken<ArrayList<FileShareInfo>>(){}.getType());

                    }
                    // Boxed status code at index 0 and the decoded list at index 1.
                    return new Object[]{statusCode, fileShareInfos};
                }

                @Override
                public void onMainSuccess(int statusCode, Object content) {
                    ArrayList<FileShareInfo> fileShareInfos= (ArrayList<FileShareInfo>) content;
                    listListener.GetCompanyFileShareListSuccess(fileShareInfos,folderInfo);
                }

                @Override
                public void onServiceError(String methodName, int errorCode, String errorInfo) {
                    // Only errorInfo reaches the listener.
                    listListener.onError(errorInfo);
                }

                @Override
                public void onFinish() {
                    listListener.onFinish();
                }
            });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Company-scope folder target list. Its fourth parameter, named fileId, is forwarded as it is
     * to getCompanyFolderShareTargetList, and results go to GetCompanyFolderShareListSuccess.
     */
    @Override
    public void getCompanyFolderShareTargetList(String token, String userId, String companyId, String fileId, final FolderInfo folderInfo, final GetShareListListener listListener) {
        try {
            RStorageService.getInstance().getCompanyFolderShareTargetList(token, userId, companyId, fileId, new RServiceCallback() {
                @Override
                public void onServiceStart() {
                    listListener.onStart();
                }

                @Override
                public void onServiceSuccess(String methodName, String jsonResult) throws JSONException, UnsupportedEncodingException {
                    Gson gson=new Gson();
                    ArrayList<FileShareInfo> fileShareInfos=new ArrayList<>();
                    if (jsonResult!=null){
                        fileShareInfos=gson.fromJson(jsonResult,new TypeToken<ArrayList<FileShareInfo>>(){}.getType());

                    }
                    // A null reply arrives as an empty list, as on every list route here.
                    listListener.GetCompanyFolderShareListSuccess(fileShareInfos,folderInfo);
                }

                @Override
                public Object[] onAsyncSuccess(int statusCode, String jsonResult) throws JSONException, UnsupportedEncodingException {
                    Gson gson=new Gson();
                    ArrayList<FileShareInfo> fileShareInfos=new ArrayList<>();
                    if (jsonResult!=null){
                        fileShareInfos=gson.fromJson(jsonResult,new TypeToken<ArrayList<FileShareInfo>>(){}.getType());

                    }
                    return new Object[]{statusCode, fileShareInfos};
                }

                @Override
                public void onMainSuccess(int statusCode, Object content) {
                    // This is an unchecked cast of the list built in onAsyncSuccess; a non-list content
                    // throws ClassCastException.
                    listListener.GetCompanyFolderShareListSuccess((ArrayList<FileShareInfo>) content,folderInfo);
                }

                @Override
                public void onServiceError(String methodName, int errorCode, String errorInfo) {
                    // errorCode and methodName are dropped, as elsewhere in this class.
                    listListener.onError(errorInfo);
                }

                @Override
                public void onFinish() {
                    listListener.onFinish();
                }
            });
        } catch (UnsupportedEncodingException e) {
            // Printed only; the listener receives no callback for this failure.
            e.printStackTrace();
        }
    }
}
