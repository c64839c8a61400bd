/*
 * Drives the storage screen: getting storage, listing folder contents, upload and download
 * preparation, creating folders, deleting and renaming. Each request forwards to a
 * StorageModelImpl with this presenter as the StoregeListener, and each callback forwards its
 * result to the StorageView. onStart and onFinish show and hide a progress dialog, and onError
 * shows a toast. Most methods take the token and userId from the caller, while the project and
 * department upload and folder-creation variants read them from GlobalData. This class does not
 * extend BasePresenter, so it keeps its own view reference.
 */
package com.cytenor.anterroom.mine.presenter;

import com.cytenor.anterroom.common.data.FolderInfo;
import com.cytenor.anterroom.common.data.StorageInfo;
import com.cytenor.anterroom.common.global.Constant;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.mine.listener.StoregeListener;
import com.cytenor.anterroom.mine.model.StorageModel;
import com.cytenor.anterroom.mine.model.StorageModelImpl;
import com.cytenor.anterroom.mine.view.StorageView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class StoragePresenter implements StoregeListener{
    private StorageView storageView;
    /**
     * The model is created in the constructor and shared by every request, and all results come
     * back to this same presenter.
     */
    private StorageModel storageModel;


    public StoragePresenter(StorageView storageView) {
        this.storageModel = new StorageModelImpl();
        this.storageView = storageView;
    }
    /*获取存储*/
    public void getStorage(String token, String userId, int storageType){
        storageModel.getStorage(token,userId,storageType,this);
    }
    /*获取存储中文件夹和文件集合*/
    public void getChildFolderAndFileList(String token, String userId, String Id, String folderId, int orderField, int orderMode, int offset, int LimitCount){
        // The sort field, sort mode, offset and limit are passed unchanged, so paging and ordering
        // depend entirely on the caller's values. The result arrives in onGetFolderListener.
        storageModel.getChildFolderAndFileList(token,userId,Id,folderId,orderField,orderMode,offset,LimitCount,this);
    }

    /*上传文件列表*/
    public void prepareUploadFileList(String token, String userId, String storageId, String folderId, JSONObject FileInfoList){
        storageModel.prepareUploadFileList(token,userId,storageId,folderId,FileInfoList,this);
    }

    public void prepareUploadProjectFileList(String storageId, String groupId, String projectId, String projectOwner, JSONObject FileInfoList){
        // Unlike prepareUploadFileList, this reads the token and user id from GlobalData, so the
        // global user must be set before the call.
        storageModel.prepareUploadProjectFileList(GlobalData.getInstace().user.getToken(),GlobalData.getInstace().user.getId(),storageId,groupId,projectId,projectOwner,FileInfoList,this);
    }

    /*下载文件列表*/
    public void prepareDownloadFileList(String token, String userId, List<FolderInfo> folderInfoList, JSONObject sFinishTime){
        // The whole FolderInfo list and the finish-time JSON go in one call. Each result comes
        // back through onPrepareDownloadListener with its own FolderInfo.
        storageModel.prepareDownloadFileList(token,userId,folderInfoList,sFinishTime,this);
    }
    /*删除文件*/
    public void deleteFile(String token, String userId,FolderInfo folderInfo){
        // Only items whose type equals Constant.Cloud_ItemType_Folder are deleted as folders. Any
        // other type is treated as a file, and both cases use the item's own storage id and id.
        if(folderInfo.getItemType() == Constant.Cloud_ItemType_Folder){//该文件为目录，删除目录
            storageModel.deleteFolder(token, userId,folderInfo.getStorageId(),folderInfo.getId(),this);
        }else {//删除文件
            storageModel.deleteFile(token, userId,folderInfo.getStorageId(),folderInfo.getId(),this);
        }
    }

    public void getProjectFolderAll(String token, String userId, String projectId, String groupId){
        storageModel.getProjectFolderAll(token,userId,projectId,groupId,this);
    }

    public void getProjectWritableFolderAll(String token, String userId, String projectId, String groupId){
        storageModel.getProjectWritableFolderAll(token,userId,projectId,groupId,this);
    }

    public void addFolder(String token, String userId, String storageId, String folderId, String folderName){
        storageModel.addFolder(token,userId,storageId,folderId,folderName,this);
    }

    public void addProjectFolder(String token, String userId, String storageId, String projectAndGroupId, String projectName, String projectOwner, String folderId, String folderName){
        storageModel.addProjectFolder(token,userId,storageId,projectAndGroupId,projectName,projectOwner,folderId,folderName,this);
    }

    /*重命名文件*/
    public void modifyFile(String token, String userId,FolderInfo folderInfo,String fileName){
        // Uses the same item-type split as deleteFile: folders are renamed with modifyFolder and
        // everything else with modifyFileName.
        if(folderInfo.getItemType() == Constant.Cloud_ItemType_Folder){
            storageModel.modifyFolder(token,userId,folderInfo.getStorageId(),folderInfo.getId(),fileName,this);
        }else {
            storageModel.modifyFileName( token,userId,folderInfo.getStorageId(),folderInfo.getId(),fileName,this);
        }
    }
    @Override
    public void onStart() {
        // Shows the dialog that onFinish hides, so a request that never calls onFinish leaves it
        // on screen.
        storageView.showProgressDialog();
    }

    @Override
    public void onFinish() {
        storageView.hideProgressDialog();
    }

    @Override
    public void onSuccess() {

    }

    @Override
    public void onError(String errorInfo) {
        storageView.showToast(errorInfo);
    }

    @Override
    public void onFail() {

    }

    @Override
    public void onGetFolderListener(ArrayList<FolderInfo> folderInfoArrayList) {
        storageView.onGetFolderSuccess(folderInfoArrayList);
    }

    @Override
    public void onUpLoadFileListener() {
        storageView.onUpLoadFileSuccess();

    }

    @Override
    public void onPrepareUploadListener() {
        storageView.onPrepareUploadSuccess();
    }

    @Override
    public void onPrepareDownloadListener(String accessKeyId, String secretKeyId, FolderInfo folderInfo) {
        // The access key id and secret key id are passed to the view together with the item they
        // belong to, and nothing is kept here.
        storageView.onPrepareDownload(accessKeyId,secretKeyId,folderInfo);
    }

    @Override
    public void onDeleteFileListener() {
        storageView.onDeleteFileSuccess();
    }

    @Override
    public void onGetStorage(StorageInfo storageInfo) {
        storageView.onGetStorageSuccess(storageInfo);
    }

    @Override
    public void onCreateFolderListener() {
        storageView.onCreateFolderSuccess();
    }

    @Override
    public void onModifyFolderListener(String newName) {
        // The new name is passed to the view so it can update the entry without reloading the
        // list.
        storageView.onModifyFolderSuccess(newName);
    }

    public void prepareUploadDepartmentFileList(String storageId, String groupId, JSONObject fileInfoList){
        // Department upload preparation reads the user from GlobalData and needs only a storage id
        // and group id, with no folder id.
        storageModel.prepareUploadDepartmentFileList(GlobalData.getInstace().user.getToken(),GlobalData.getInstace().user.getId(),storageId,groupId,fileInfoList,this);
    }

    public void addDepartmentFolder(String storageId, String groupId, String folderId, String folderName){
        // Like addProjectFolder, but scoped to a group and taking its credentials from GlobalData
        // instead of from the caller. Success is reported through onCreateFolderListener.
        storageModel.addDepartmentFolder(
                GlobalData.getInstace().user.getToken(),
                GlobalData.getInstace().user.getId(),
                storageId,
                groupId,
                folderId,
                folderName,
                this
        );
    }
}
