/*
 * Wraps the remote storage operations (personal, project, company and department folders and
 * files, upload and download preparation, and sharing) as one method each. Each request method
 * copies its arguments into a fresh RJsonParams under fixed key names, then passes that, an
 * operation name and the caller's RServiceCallback to the inherited execute, so replies come back
 * only through the callback. The constructor sets the endpoint prefix once through setmServerHost,
 * which derives it from the class's own simple name, and getInstance hands out a shared, lazily
 * created instance. No method keeps request state between calls. The checked
 * UnsupportedEncodingException is declared and passed through, never caught.
 */
package com.cytenor.anterroom.common.service;

import com.cytenor.anterroom.common.global.Constant;
import com.cytenor.anterroom.rcommon.RBaseService;
import com.cytenor.anterroom.rcommon.RJsonParams;
import com.cytenor.anterroom.rcommon.RServiceCallback;

import java.io.UnsupportedEncodingException;

import org.json.JSONObject;

public class RStorageService  extends RBaseService {

    /**
     * Shared instance: null until the first getInstance call, then reused by every later call.
     */
    private static RStorageService sInstance = null;
    public RStorageService()
    {
        // Runs before any request method can be called, so mServerHost is already set when execute
        // builds a call.
        setmServerHost();
    }

    /**
     * Creates the instance on the first call and returns the same one afterwards. The constructor
     * stays public, so code that calls new gets a separate instance, and each instance computes
     * the same host.
     */
    public static RStorageService getInstance() {
        if (sInstance == null) {
            sInstance = new RStorageService();
        }
        return sInstance;
    }

    @Override
    public void setmServerHost() {
        // getClass() returns the runtime class, so a subclass would get its own name here rather
        // than RStorageService.
        String name = this.getClass().getName();
        int pos = name.lastIndexOf('.');
        String className = "";
        // Keeps only the part after the last dot. Worked through:
        // com.cytenor.anterroom.common.service.RStorageService gives className RStorageService,
        // then StorageService, so the prefix becomes CLOUD_URL + "StorageService/".
        if (pos != -1) {
            className = name.substring(pos + 1);
        }

        // Service path is the simple class name without its leading "R"
        mServerHost = Constant.CLOUD_URL + className.substring(1) + "/";
    }

    /**
     * storageType is sent as a plain int with no range check; its meaning is left to the server.
     */
    public void getStorage(String token, String userId, int storageType, RServiceCallback callback) throws UnsupportedEncodingException {
        RJsonParams json = new RJsonParams();
        json.put("token", token);
        json.put("userId", userId);
        json.put("storageType", storageType);

        execute("getStorage", json, callback);
    }

    /**
     * Paged listing under parentId. offset, LimitCount, orderField and orderMode are passed
     * unchecked, and the parameter LimitCount goes out under the lower-case key limitCount.
     */
    public void getChildFolderAndFileList(String token, String userId, String storageId, String parentId, int orderField, int orderMode,  int offset, int LimitCount, RServiceCallback callback) throws UnsupportedEncodingException {
        RJsonParams json = new RJsonParams();
        json.put("token", token);
        json.put("userId", userId);
        json.put("storageId", storageId);
        json.put("parentId", parentId);
        json.put("orderField", orderField);
        json.put("orderMode", orderMode);
        json.put("offset", offset);
        json.put("limitCount", LimitCount);

        execute("getChildFolderAndFileList", json, callback);
    }

    /**
     * Uses the same paging and ordering keys as getChildFolderAndFileList, plus a conditions
     * string that is sent as given, with no quoting or wrapping.
     */
    public void getChildFolderList(String token, String userId, String storageId, String parentId, int orderField, int orderMode,String conditions, int offset, int LimitCount, RServiceCallback callback) throws UnsupportedEncodingException {
        RJsonParams json = new RJsonParams();
        json.put("token", token);
        json.put("userId", userId);
        json.put("storageId", storageId);
        json.put("parentId", parentId);
        json.put("orderField", orderField);
        json.put("orderMode", orderMode);
        json.put("conditions", conditions);
        json.put("offset", offset);
        json.put("limitCount", LimitCount);

        execute("getChildFolderList", json, callback);
    }

    /**
     * Unpaged variant: only storageId and conditions narrow the request, with no parentId, offset
     * or limit.
     */
    public void getFolderList(String token, String userId, String storageId, String conditions, RServiceCallback callback) throws UnsupportedEncodingException {
        RJsonParams json = new RJsonParams();
        json.put("token", token);
        json.put("userId", userId);
        json.put("storageId", storageId);
        json.put("conditions", conditions);

        execute("getFolderList", json, callback);
    }

    /**
     * entities is passed through as a JSONObject; this method neither reads nor checks it.
     * parentId names the target folder.
     */
    public void prepareUploadFileList(String token, String userId, String storageId, String parentId, JSONObject entities, RServiceCallback callback) throws UnsupportedEncodingException {
        RJsonParams json = new RJsonParams();
        json.put("token", token);
        json.put("userId", userId);
        json.put("storageId", storageId);
        json.put("parentId", parentId);
        json.put("entities", entities);

        execute("prepareUploadFileList", json, callback);
    }

    /**
     * Unlike the upload call there is no parentId, so the files are identified only through
     * entities.
     */
    public void prepareDownloadFileList(String token, String userId, String storageId, JSONObject entities, RServiceCallback callback) throws UnsupportedEncodingException {
        RJsonParams json = new RJsonParams();
        json.put("token", token);
        json.put("userId", userId);
        json.put("storageId", storageId);
        json.put("entities", entities);

        execute("prepareDownloadFileList", json, callback);
    }

    /**
     * Sends projectId, projectName and projectOwner in place of a parentId, alongside the same
     * entities object.
     */
    public void prepareUploadProjectFileList(String token, String userId, String storageId, String projectId, String projectName, String projectOwner,JSONObject entities, RServiceCallback callback) throws UnsupportedEncodingException {
        RJsonParams json = new RJsonParams();
        json.put("token", token);
        json.put("userId", userId);
        json.put("storageId", storageId);
        json.put("projectId", projectId);
        json.put("projectName", projectName);
        json.put("projectOwner", projectOwner);
        json.put("entities", entities);

        execute("prepareUploadProjectFileList", json, callback);
    }

    /**
     * The outcome of the delete, success or failure, arrives only through callback; nothing is
     * returned here.
     */
    public void deleteFolder(String token, String userId, String storageId, String folderId, RServiceCallback callback) throws UnsupportedEncodingException {
        RJsonParams json = new RJsonParams();
        json.put("token", token);
        json.put("userId", userId);
        json.put("storageId", storageId);
        json.put("folderId", folderId);

        execute("deleteFolder", json, callback);
    }

    /**
     * 仅删除文件（deleteFileOnly 接口）
     * @param token
     * @param userId
     * @param storageId
     * @param fileId
     * @param callback
     * @throws UnsupportedEncodingException
     */
    public void deleteFile(String token, String userId, String storageId, String fileId, RServiceCallback callback) throws UnsupportedEncodingException {
        RJsonParams json = new RJsonParams();
        json.put("token", token);
        json.put("userId", userId);
        json.put("storageId", storageId);
        json.put("fileId", fileId);

        execute("deleteFileOnly", json, callback);
    }

    /**
     * Keyed by projectId and groupIds rather than storageId. groupIds is a single String, put as
     * is.
     */
    public void getProjectFolderAll(String token, String userId, String projectId, String groupIds, RServiceCallback callback) throws UnsupportedEncodingException {
        RJsonParams json = new RJsonParams();
        json.put("token", token);
        json.put("userId", userId);
        json.put("projectId", projectId);
        json.put("groupIds", groupIds);

        execute("getProjectFolderAll", json, callback);
    }

    /**
     * folderName is sent unchecked, so empty or repeated names are not filtered on this side.
     */
    public void addFolder(String token, String userId, String storageId, String parentId, String folderName, RServiceCallback callback) throws UnsupportedEncodingException {
        RJsonParams json = new RJsonParams();
        json.put("token", token);
        json.put("userId", userId);
        json.put("storageId", storageId);
        json.put("parentId", parentId);
        json.put("folderName", folderName);

        execute("addFolder", json, callback);
    }

    /**
     * Project form of addFolder: the same storageId, parentId and folderName keys plus the three
     * project fields that prepareUploadProjectFileList also sends.
     */
    public void addProjectFolder(String token, String userId, String storageId,String projectId, String projectName, String projectOwner, String parentId, String folderName, RServiceCallback callback) throws UnsupportedEncodingException {
        RJsonParams json = new RJsonParams();
        json.put("token", token);
        json.put("userId", userId);
        json.put("storageId", storageId);
        json.put("projectId", projectId);
        json.put("projectName", projectName);
        json.put("projectOwner", projectOwner);
        json.put("parentId", parentId);
        json.put("folderName", folderName);

        execute("addProjectFolder", json, callback);
    }

    /**
     * Renames folderId to folderName; modifyFileName below is the file counterpart, keyed by
     * fileId and fileName.
     */
    public void modifyFolder(String token, String userId, String storageId, String folderId, String folderName, RServiceCallback callback) throws UnsupportedEncodingException {
        RJsonParams json = new RJsonParams();
        json.put("token", token);
        json.put("userId", userId);
        json.put("storageId", storageId);
        json.put("folderId", folderId);
        json.put("folderName", folderName);

        execute("modifyFolder", json, callback);
    }

    public void modifyFileName(String token, String userId, String storageId, String fileId, String fileName, RServiceCallback callback) throws UnsupportedEncodingException {
        RJsonParams json = new RJsonParams();
        json.put("token", token);
        json.put("userId", userId);
        json.put("storageId", storageId);
        json.put("fileId", fileId);
        json.put("fileName", fileName);

        execute("modifyFileName", json, callback);
    }

    /**
     * Sends the same four keys that the two getFileSharePath methods below extend with a target
     * user or group.
     */
    public void getFileShareTargetList(String token,String userId,String storageId,String fileId,RServiceCallback callback) throws UnsupportedEncodingException
    {
        RJsonParams jsonParams = new RJsonParams();
        jsonParams.put("token",token);
        jsonParams.put("userId",userId);
        jsonParams.put("storageId",storageId);
        jsonParams.put("fileId",fileId);
        execute("getFileShareTargetList",jsonParams,callback);
    }

    public void getFileSharePathByUserId(String token,String userId,String storageId,String fileId, String targetUserId,String targetUserGroupIds,RServiceCallback callback) throws UnsupportedEncodingException
    {
        RJsonParams jsonParams = new RJsonParams();
        jsonParams.put("token",token);
        jsonParams.put("userId",userId);
        jsonParams.put("storageId",storageId);
        jsonParams.put("fileId",fileId);
        jsonParams.put("targetUserId",targetUserId);
        jsonParams.put("targetUserGroupIds",targetUserGroupIds);
        execute("getFileSharePathByUserId",jsonParams,callback);
    }

    /**
     * The parameter targetUserGroupId goes out under the key targetGroupId, unlike the by-user
     * call, which uses targetUserGroupIds.
     */
    public void getFileSharePathByGroupId(String token,String userId,String storageId,String fileId, String targetUserGroupId,RServiceCallback callback) throws UnsupportedEncodingException
    {
        RJsonParams jsonParams = new RJsonParams();
        jsonParams.put("token",token);
        jsonParams.put("userId",userId);
        jsonParams.put("storageId",storageId);
        jsonParams.put("fileId",fileId);
        jsonParams.put("targetGroupId",targetUserGroupId);
        execute("getFileSharePathByGroupId",jsonParams,callback);
    }
    /**
     * 项目可写目录获取
     * @param token
     * @param userId
     * @param projectId
     * @param groupIds
     * @param callback
     * @throws UnsupportedEncodingException
     */
    public void getProjectWritableFolderAll(String token, String userId, String projectId, String groupIds, RServiceCallback callback) throws UnsupportedEncodingException {
        RJsonParams json = new RJsonParams();
        json.put("token", token);
        json.put("userId", userId);
        json.put("projectId", projectId);
        json.put("groupIds", groupIds);

        execute("getProjectWritableFolderAll", json, callback);
    }
    /***
     * 获取目录共享接口
     * */
    public void getFolderShareInfo(String token,String userId, String storageId,String folderId,RServiceCallback callback)throws UnsupportedEncodingException{
        RJsonParams params = new RJsonParams();
        params.put("token",token);
        params.put("userId",userId);
        params.put("storageId",storageId);
        params.put("folderId",folderId);
        execute("getFolderShareInfo",params,callback);
    }
    /***
     * 设置为某个人或群组共享或取消共享
     * */
    public void setFolderShareInfoByUserId(String token,String userId,String storageId,String folderId,int targetType,String targetId,int shareMode,RServiceCallback callback)throws UnsupportedEncodingException{
        RJsonParams params = new RJsonParams();
        params.put("token",token);
        params.put("userId",userId);
        params.put("storageId",storageId);
        params.put("folderId",folderId);
        params.put("targetType",targetType);
        params.put("targetId",targetId);
        params.put("shareMode",shareMode);
        execute("setFolderShareInfoByUserId",params,callback);
    }
    /***
     * 设置目录共享信息
     * */
    public void setFolderShareInfo(String token,String userId,String storageId,String folderId,int shareState,JSONObject entities,RServiceCallback callback)throws  UnsupportedEncodingException{
        RJsonParams params = new RJsonParams();
        params.put("token",token);
        params.put("userId",userId);
        params.put("storageId",storageId);
        params.put("folderId",folderId);
        params.put("shareState",shareState);
        params.put("entities",entities);
        execute("setFolderShareInfo",params,callback);
    }
    /***
     * 设置部门目录的共享信息
     * */
    public void setDepartmentFolderShareInfo(String token,String userId,String storageId,String departmentId,int shareState,JSONObject entities,RServiceCallback callback)throws UnsupportedEncodingException{
        RJsonParams params = new RJsonParams();
        params.put("token",token);
        params.put("userId",userId);
        params.put("storageId",storageId);
        params.put("departmentId",departmentId);
        params.put("shareState",shareState);
        params.put("entities",entities);
        execute("setDepartmentFolderShareInfo",params,callback);
    }
    /**
     * Folder counterparts of the file share-target and share-path calls above, with folderId in
     * place of fileId.
     */
    public void getFolderShareTargetList(String token,String userId,String storageId,String folderId,RServiceCallback callback) throws UnsupportedEncodingException
    {
        RJsonParams jsonParams = new RJsonParams();
        jsonParams.put("token",token);
        jsonParams.put("userId",userId);
        jsonParams.put("storageId",storageId);
        jsonParams.put("folderId",folderId);
        execute("getFolderShareTargetList",jsonParams,callback);
    }
    public void getFolderSharePathByUserId(String token,String userId,String storageId,String folderId, String targetUserId,String targetUserGroupIds,RServiceCallback callback) throws UnsupportedEncodingException
    {
        RJsonParams jsonParams = new RJsonParams();
        jsonParams.put("token",token);
        jsonParams.put("userId",userId);
        jsonParams.put("storageId",storageId);
        jsonParams.put("folderId",folderId);
        jsonParams.put("targetUserId",targetUserId);
        jsonParams.put("targetUserGroupIds",targetUserGroupIds);
        execute("getFolderSharePathByUserId",jsonParams,callback);
    }

    public void getFolderSharePathByGroupId(String token,String userId,String storageId,String folderId, String targetUserGroupId,RServiceCallback callback) throws UnsupportedEncodingException
    {
        RJsonParams jsonParams = new RJsonParams();
        jsonParams.put("token",token);
        jsonParams.put("userId",userId);
        jsonParams.put("storageId",storageId);
        jsonParams.put("folderId",folderId);
        // As with files, the group parameter is sent under the key targetGroupId.
        jsonParams.put("targetGroupId",targetUserGroupId);
        execute("getFolderSharePathByGroupId",jsonParams,callback);
    }

    /**
     * 获取公司(组织机构)的storageId
     * @param token
     * @param userId
     * @param companyId
     * @param callback
     * @throws UnsupportedEncodingException
     */
    public void getCompanyStorage(String token,String userId,String companyId,RServiceCallback callback) throws UnsupportedEncodingException
    {
        // No storageId here: the company is named only by companyId, which getCompanyFolderAll and
        // the company share-target calls also take.
        RJsonParams jsonParams = new RJsonParams();
        jsonParams.put("token",token);
        jsonParams.put("userId",userId);
        jsonParams.put("companyId",companyId);
        execute("getCompanyStorage",jsonParams,callback);
    }

    /**
     * 根据公司Id获取公司文件目录
     * @param token
     * @param userId
     * @param companyId
     * @param callback
     * @throws UnsupportedEncodingException
     */
    public void getCompanyFolderAll(String token,String userId,String companyId,RServiceCallback callback) throws UnsupportedEncodingException
    {
        RJsonParams jsonParams = new RJsonParams();
        jsonParams.put("token",token);
        jsonParams.put("userId",userId);
        jsonParams.put("companyId",companyId);
        execute("getCompanyFolderAll",jsonParams,callback);
    }

    /**
     * 获取公司文件夹目录下的子目录列表
     * @param token
     * @param userId
     * @param companyId
     * @param departmentId
     * @param callback
     * @throws UnsupportedEncodingException
     */
    public void getDepartmentChildList(String token,String userId,String companyId,String departmentId,RServiceCallback callback) throws UnsupportedEncodingException
    {
        // Both companyId and departmentId are sent, so the department is looked up within the
        // given company.
        RJsonParams jsonParams = new RJsonParams();
        jsonParams.put("token",token);
        jsonParams.put("userId",userId);
        jsonParams.put("companyId",companyId);
        jsonParams.put("departmentId",departmentId);
        execute("getDepartmentChildList",jsonParams,callback);
    }

    /**
     * 添加部门文件夹
     * @param token
     * @param userId
     * @param storageId
     * @param departmentId
     * @param parentId 父目录ID
     * @param folderName
     * @param callback
     * @throws UnsupportedEncodingException
     */
    public void addDepartmentFolder(String token,String userId,String storageId,String departmentId,String parentId,String folderName,RServiceCallback callback) throws UnsupportedEncodingException
    {
        // departmentId and parentId are sent separately: one names the department, the other the
        // folder under which folderName is created.
        RJsonParams jsonParams = new RJsonParams();
        jsonParams.put("token",token);
        jsonParams.put("userId",userId);
        jsonParams.put("storageId",storageId);
        jsonParams.put("departmentId",departmentId);
        jsonParams.put("parentId",parentId);
        jsonParams.put("folderName",folderName);
        execute("addDepartmentFolder",jsonParams,callback);
    }

    /**
     * 准备上传部门下的文件
     * @param token
     * @param userId
     * @param storageId
     * @param departmentId
     * @param entities
     * @param callback
     * @throws UnsupportedEncodingException
     */
    public void prepareUploadDepartmentFileList(String token, String userId, String storageId, String departmentId,JSONObject entities,RServiceCallback callback)throws  UnsupportedEncodingException
    {
        // Unlike prepareUploadFileList there is no parentId; departmentId alone marks where the
        // entities go.
        RJsonParams json=new RJsonParams();
        json.put("token", token);
        json.put("userId", userId);
        json.put("storageId",storageId);
        json.put("departmentId",departmentId);
        json.put("entities", entities);
        execute("prepareUploadDepartmentFileList", json, callback);
    }

    /**
     * 获取可分享公司文件的对象
     * @param token
     * @param userId
     * @param companyId
     * @param fileId
     * @param callback
     * @throws UnsupportedEncodingException
     */
    public void getCompanyFileShareTargetList(String token,String userId,String companyId,String fileId,RServiceCallback callback) throws UnsupportedEncodingException
    {
        // Uses companyId where the storage-level share-target calls use storageId; the folder
        // variant below differs only in sending folderId.
        RJsonParams jsonParams = new RJsonParams();
        jsonParams.put("token",token);
        jsonParams.put("userId",userId);
        jsonParams.put("companyId",companyId);
        jsonParams.put("fileId",fileId);
        execute("getCompanyFileShareTargetList",jsonParams,callback);
    }

    /**
     * 获取可分享公司文件夹的对象
     * @param token
     * @param userId
     * @param companyId
     * @param folderId
     * @param callback
     * @throws UnsupportedEncodingException
     */
    public void getCompanyFolderShareTargetList(String token,String userId,String companyId,String folderId,RServiceCallback callback) throws UnsupportedEncodingException
    {
        RJsonParams jsonParams = new RJsonParams();
        jsonParams.put("token",token);
        jsonParams.put("userId",userId);
        jsonParams.put("companyId",companyId);
        jsonParams.put("folderId",folderId);
        execute("getCompanyFolderShareTargetList",jsonParams,callback);
    }





}
