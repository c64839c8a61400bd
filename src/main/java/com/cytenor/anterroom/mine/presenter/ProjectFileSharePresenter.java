/*
 * Presents share targets and share paths for files and folders. Each request method sends the
 * token, userId and its arguments to a ProjectFileShareModelImpl, with this presenter as both the
 * list listener and the path listener. File lists and company file lists both go to
 * onGetShareListSuccess, and folder lists and company folder lists both go to
 * onGetFolderShareListSuccess. Path results go to a user or group view method depending on the
 * share target type of the FileShareInfo passed in with the request. Errors appear as a toast, and
 * start, finish, success and fail are ignored.
 */
package com.cytenor.anterroom.mine.presenter;

import com.cytenor.anterroom.common.data.FileShareInfo;
import com.cytenor.anterroom.common.data.FolderInfo;
import com.cytenor.anterroom.common.global.Constant;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.mine.listener.GetShareListListener;
import com.cytenor.anterroom.mine.listener.GetSharePathListener;
import com.cytenor.anterroom.mine.model.ProjectFileShareModel;
import com.cytenor.anterroom.mine.model.ProjectFileShareModelImpl;
import com.cytenor.anterroom.mine.view.ProjectFileShareView;
import com.cytenor.anterroom.project.presenter.BasePresenter;

import java.util.ArrayList;

public class ProjectFileSharePresenter extends BasePresenter implements GetShareListListener, GetSharePathListener{

    private ProjectFileShareView projectFileShareView;
    private ProjectFileShareModel projectFileShareModel;
    /**
     * Field initializers run when the presenter is created, so GlobalData's user must already
     * exist then. This instance keeps using that token and id even if the global user changes
     * later.
     */
    private String token = GlobalData.getInstace().user.getToken();
    private String userId = GlobalData.getInstace().user.getId();

    public ProjectFileSharePresenter(ProjectFileShareView view) {
        super(view);
        this.projectFileShareView= view;
        this.projectFileShareModel=new ProjectFileShareModelImpl();
    }

    public void getFileShareTargetList(String storageId, String fileId,FolderInfo folderInfo){
        // The FolderInfo is passed through to the model and comes back in GetShareListSuccess,
        // which lets the view match the list to the item it asked about.
        projectFileShareModel.getFileShareTargetList(token,userId,storageId,fileId,folderInfo,this);
    }

    public void getFileSharePathByUserId(String storageId, String fileId, String userIds, String groupIds, FileShareInfo fileShareInfo){
        // The FileShareInfo is not read here. It comes back with the path and decides which view
        // method gets it.
        projectFileShareModel.getFileSharePathByUserId(token,userId,storageId,fileId,userIds,groupIds,fileShareInfo,this);
    }

    public void getFileSharePathByGroupId(String storageId, String fileId, String GroupIds, FileShareInfo fileShareInfo){
        // The group variant sends only group ids, while the by-user variant also takes userIds.
        projectFileShareModel.getFileSharePathByGroupId(token,userId,storageId,fileId,GroupIds,fileShareInfo,this);
    }

    public void getFolderShareTargetList(String storageId, String folderId,FolderInfo folderInfo){
        projectFileShareModel.getFolderShareTargetList(token,userId,storageId,folderId,folderInfo,this);
    }

    public void getFolderSharePathByUserId(String storageId, String folderId, String userIds, String groupIds, FileShareInfo fileShareInfo){
        projectFileShareModel.getFolderSharePathByUserId(token,userId,storageId,folderId,userIds,groupIds,fileShareInfo,this);
    }

    public void getFolderSharePathByGroupId(String storageId, String folderId, String GroupIds, FileShareInfo fileShareInfo){
        projectFileShareModel.getFolderSharePathByGroupId(token,userId,storageId,folderId,GroupIds,fileShareInfo,this);
    }

    public void getCompanyFileShareTargetList(String storageId, String fileId,FolderInfo folderInfo){
        // Company results come back through GetCompanyFileShareListSuccess, which the view handles
        // in the same way as an ordinary file share list.
        projectFileShareModel.getCompanyFileShareTargetList(token,userId,storageId,fileId,folderInfo,this);
    }

    public void getCompanyFolderShareTargetList(String storageId, String folderId,FolderInfo folderInfo){
        projectFileShareModel.getCompanyFolderShareTargetList(token,userId,storageId,folderId,folderInfo,this);
    }

    @Override
    public void GetShareListSuccess(ArrayList<FileShareInfo> fileShareInfoList, FolderInfo folderInfo) {
        projectFileShareView.onGetShareListSuccess(fileShareInfoList,folderInfo);
    }

    @Override
    public void GetFolderShareListSuccess(ArrayList<FileShareInfo> fileShareInfoList, FolderInfo folderInfo) {
        projectFileShareView.onGetFolderShareListSuccess(fileShareInfoList,folderInfo);
    }

    @Override
    public void GetCompanyFileShareListSuccess(ArrayList<FileShareInfo> fileShareInfoList, FolderInfo folderInfo) {
        // Deliberately goes to the same view method as GetShareListSuccess, so the view cannot
        // tell company lists from other file lists.
        projectFileShareView.onGetShareListSuccess(fileShareInfoList,folderInfo);
    }

    @Override
    public void GetCompanyFolderShareListSuccess(ArrayList<FileShareInfo> fileShareInfoList, FolderInfo folderInfo) {
        // Like the file case, company folder lists share onGetFolderShareListSuccess with ordinary
        // folder lists.
        projectFileShareView.onGetFolderShareListSuccess(fileShareInfoList,folderInfo);
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onFinish() {

    }

    @Override
    public void onSuccess() {

    }

    @Override
    public void onError(String errorInfo) {
        // This is the only failure callback that reaches the user. onFail does nothing.
        projectFileShareView.showToast(errorInfo);
    }

    @Override
    public void onFail() {

    }

    @Override
    public void onGetSharePathSuccess(String Path, FileShareInfo fileShareInfo) {
        // Only Constant.SHARE_TO_FRIEND goes to the user-path view method, and every other target
        // type falls through to the group method. The FileShareInfo must be non-null or this line
        // throws.
        if(fileShareInfo.getShareTargetType() == Constant.SHARE_TO_FRIEND){
            projectFileShareView.onGetFileShareUserPathSuccess(Path);
        }
        else{
            projectFileShareView.onGetFileShareGroupPathSuccess(Path);
        }
    }

    @Override
    public void onGetFolderSharePathSuccess(String Path, FileShareInfo fileShareInfo) {
        // Uses the same split as the file path, but calls the folder-specific view methods.
        if(fileShareInfo.getShareTargetType() == Constant.SHARE_TO_FRIEND){
            projectFileShareView.onGetFolderShareUserPathSuccess(Path);
        }
        else{
            projectFileShareView.onGetFolderShareGroupPathSuccess(Path);
        }
    }
}
