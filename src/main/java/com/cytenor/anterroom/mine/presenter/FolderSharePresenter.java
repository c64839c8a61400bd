/*
 * Connects a folder-share screen to the storage model. Each request method reads the current
 * user's token and id from GlobalData when it is called, adds the caller's arguments, and hands
 * the request to a StorageModelImpl with this presenter as the callback. The model answers through
 * the three listener methods, and each one passes its result straight to the view. GlobalData's
 * user has to be set before any request is made.
 */
package com.cytenor.anterroom.mine.presenter;

import com.cytenor.anterroom.common.data.FileShareInfo;
import com.cytenor.anterroom.common.data.FolderInfo;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.mine.listener.StorageShareListener;
import com.cytenor.anterroom.mine.model.StorageModel;
import com.cytenor.anterroom.mine.model.StorageModelImpl;
import com.cytenor.anterroom.mine.view.FolderShareView;
import com.cytenor.anterroom.project.presenter.BasePresenter;

import java.util.List;

import org.json.JSONObject;

/**
 * 文件共享界面逻辑处理
 */

public class FolderSharePresenter extends BasePresenter implements StorageShareListener {
    /**
     * Each presenter creates its own model in the constructor, and every request method uses it.
     */
    private StorageModel storageModel;
    /**
     * Kept here, as well as being passed to BasePresenter, so the listener callbacks can call the
     * share-specific view methods.
     */
    private FolderShareView storageView;

    public FolderSharePresenter(FolderShareView storageView) {
        super(storageView);
        this.storageModel=new StorageModelImpl();
        this.storageView=storageView;
    }
    /*获取文件共享信息*/
    @Override
    public void getFolderShareInfoListener(List<FileShareInfo> fileShareInfoInfoList) {
        // The list from the model reaches the view unchanged, with no filtering or copying here.
        storageView.getFolderShareInfoSuccess(fileShareInfoInfoList);
    }
    /*设置文件共享信息*/
    @Override
    public void setFolderShareInfoListener() {
        storageView.setFolderShareInfoSuccess();
    }

    @Override
    public void setDepartmentFolderShareInfoListener(FolderInfo folderInfo) {
        // Called after a department share has been set. It forwards the FolderInfo that the model
        // returns so the view can update that item.
        storageView.setDepartmentFolderShareInfoSuccess(folderInfo);
    }

    public void getFolderShareInfo(String storageId, String folderId){
        // The token and id are read at call time, so a change of user between requests is picked
        // up.
        storageModel.getFolderShareInfo(GlobalData.getInstace().user.getToken(),  GlobalData.getInstace().user.getId(),storageId,folderId,this);
    }

    /**
     * The share target type, target id and allowdown flag are passed through as given, with no
     * checking here.
     */
    public void setFolderShareInfoByUserId(String sharefolderId, String shareFileId, int shareTargetType, String shareTargetId, int allowdown){
        storageModel.setFolderShareInfoByUserId(GlobalData.getInstace().user.getToken(),  GlobalData.getInstace().user.getId(),sharefolderId,shareFileId,shareTargetType,shareTargetId,allowdown,this);
    }

    public void setFolderShareInfo(String storageId, String folderId, int shareType, JSONObject targetList){
        // The targetList JSON goes to the model as it is. Building it in the form the model
        // expects is up to the caller.
        storageModel.setFolderShareInfo(GlobalData.getInstace().user.getToken(),  GlobalData.getInstace().user.getId(),storageId,folderId,shareType,targetList,this);
    }

    public void setDepartmentFolderShareInfo(String storageId, String folderId, int allowdown, JSONObject targetList){
        // This is the department variant. It sends allowdown where setFolderShareInfo sends
        // shareType, and its result returns through setDepartmentFolderShareInfoListener.
        storageModel.setDepartmentFolderShareInfo(GlobalData.getInstace().user.getToken(),  GlobalData.getInstace().user.getId(),storageId,folderId,allowdown,targetList,this);
    }
}
