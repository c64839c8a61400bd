/*
 * Serves one of three project module kinds, chosen in the constructor by sourceType: 2 is
 * supervision, 6 is note, 10 is schedule. Each kind pairs a server model with a matching local
 * cache model. Requests pass the presenter as the listener. Results arrive in
 * onSuccess(serviceType, data), which dispatches by service code to the view, while onStart and
 * onFinish show and hide the progress dialog and onError shows a toast. Local reads first set the
 * service type on the cache model so that cache results reach the list branch (4) or the info
 * branch (6).
 */
package com.cytenor.anterroom.project.presenter;

import com.ab.db.storage.AbStorageQuery;
import com.ab.util.AbAppUtil;
import com.cytenor.anterroom.MyApplication;
import com.cytenor.anterroom.common.data.project.BaseProjectModuleInfo;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.project.listener.OnProjectModuleDataListener;
import com.cytenor.anterroom.project.model.ProjectModuleDataModel;
import com.cytenor.anterroom.project.model.ProjectNoteModelImpl;
import com.cytenor.anterroom.project.model.ProjectScheduleModelImpl;
import com.cytenor.anterroom.project.model.ProjectSupervisionModelImpl;
import com.cytenor.anterroom.project.view.ProjectModuleDataView;
import com.cytenor.anterroom.rcommon.db.model.project_cache.DbNoteModel;
import com.cytenor.anterroom.rcommon.db.model.project_cache.DbProjectModuleModel;
import com.cytenor.anterroom.rcommon.db.model.project_cache.DbSupervisionModel;
import com.cytenor.anterroom.rcommon.db.model.project_cache.DbTaskModel;

import java.util.List;

import org.json.JSONObject;

public class ProjectModuleDataPresenter implements OnProjectModuleDataListener {
    /**
     * Kept so that list results can tell the view which module kind they belong to.
     */
    private int sourceType;
    private ProjectModuleDataView dataView;
    private ProjectModuleDataModel dataModel;
    private DbProjectModuleModel dbProjectModuleModel;
    public ProjectModuleDataPresenter(ProjectModuleDataView viewLister, int sourceType) {
        dataView = viewLister;
        this.sourceType = sourceType;

        // 2: supervision, 6: note, 10: schedule
        switch (sourceType) {
            case 2:
                dataModel = new ProjectSupervisionModelImpl();
                dbProjectModuleModel=new DbSupervisionModel();
                break;
            case 6:
                dataModel = new ProjectNoteModelImpl();
                dbProjectModuleModel=new DbNoteModel();
                break;
            case 10:
                dataModel = new ProjectScheduleModelImpl();
                dbProjectModuleModel=new DbTaskModel();
                break;
            // Any other sourceType leaves both models null, and every later call that uses them
            // throws NullPointerException.
            default:
                break;
        }
    }

    /**
     * 插入本地DB
     */
    public void insertLocalDb(BaseProjectModuleInfo projectMemoInfo){
        // The presenter is the listener, so onInsertCacheDbListener is the expected completion
        // path.
        dbProjectModuleModel.insertInfo(projectMemoInfo,this);
    }
    /**
     * @param projectId
     * @param row
     * @param suite
     */
    public void create(String projectId, JSONObject row, JSONObject suite) {
        dataModel.createData(projectId,row,suite,this);
    }

    /**
     * 删除本地数据
     * @param id
     */
    public void deleteLocalDb(String id){
        // Cache deletions report through the presenter as listener. onDeleteCacheDbListener then
        // tells the view.
        dbProjectModuleModel.deleteInfo(id,this);
    }
    /**
     * 直接删除服务器数据
     */
    public void delete(String projectId, String id) {
        dataModel.deleteData(projectId, id, this);
    }

    /**
     * 改变状态
     * @param projectId
     * @param id
     * @param state
     */
    public void setState(String projectId,String id,int state){
        dataModel.setState(projectId, id, state, this);
    }

    /**
     * 根据id修改数据
     *
     * @param projectId
     * @param id
     * @param row
     * @param suite
     */
    public void modify(String projectId, String id, JSONObject row, JSONObject suite) {
        dataModel.modifyData(projectId, id, row, suite, this);
    }

    /**
     *获取列表
     */
    public void getList(String projectId,String condition){
        dataModel.getListData(projectId,condition,this);
    }
    /**
     * 获取本地DB列表
     * @param abStorageQuery
     */
    public void getLocalList( AbStorageQuery abStorageQuery){
        // Setting code 4 before loading routes the cache rows into the list branch of onSuccess.
        // The code stays set on the shared cache model until another local read changes it.
        dbProjectModuleModel.setServiceType(4);
        dbProjectModuleModel.loadAllInfos(abStorageQuery,this);
    }
    /**
     *获取详细信息
     */
    public void getInfo(String projectId,String id){
        if (!GlobalData.getInstace().isSupportLocalCache){
            dataModel.getInfo(projectId,id,this);
        }else {

            if (AbAppUtil.isNetworkAvailable(MyApplication.getInstance())){//调用webservice
                dataModel.getInfo(projectId,id,this);
            }else{//调用本地缓存
                getLocalInfo(projectId,id);
            }
        }

    }
    /**
     * 获取本地详细信息
     * @param projectId
     * @param id
     */
    public void getLocalInfo(String projectId,String id){
        // Code 6 makes the cached row reach the same info branch of onSuccess that server detail
        // results use.
        dbProjectModuleModel.setServiceType(6);
        AbStorageQuery abStorageQuery=new AbStorageQuery();
        abStorageQuery.equals("ProjectId",projectId);
        abStorageQuery.equals("Id",id);
        dbProjectModuleModel.loadAllInfos(abStorageQuery,this);
    }

    /**
     * The untyped onSuccess and onFail do nothing here; outcomes are handled through the typed
     * callbacks.
     */
    @Override
    public void onSuccess() {

    }

    // 1: create, 2: modify, 4: list, 6: info (from the server or the local cache), 7: set state
    @Override
    public void onSuccess(int serviceType, List<?> arydata) {
        switch (serviceType) {
            case 1:
                // A create result is read as the first element of the list. An empty list produces
                // a failure toast and no success callback.
                if (arydata.size() > 0) {
                    dataView.onCreateSuccess((BaseProjectModuleInfo) arydata.get(0));
                } else {
                    dataView.showToast("创建数据失败");
                }
                break;
            case 6:
                if (arydata.size()>0){
                    dataView.onGetInfoSuccess((BaseProjectModuleInfo) arydata.get(0));
                }else {
                    dataView.showToast("获取数据失败");
                    // The view still gets an info callback with null after the toast, so
                    // onGetInfoSuccess must accept null.
                    dataView.onGetInfoSuccess(null);
                }

                break;
            case 4:
                // The list, including an empty one, is passed on as-is, together with the module
                // kind.
                dataView.onGetListSuccess(this.sourceType, arydata);
                break;
            case 2:
                if (arydata.size() > 0) {
                    dataView.onModifySuccess(2, (BaseProjectModuleInfo) arydata.get(0));
                } else {
                    dataView.showToast("修改数据失败");
                }
                break;

            case 7:
                // Modify and set-state both reach onModifySuccess. The view tells them apart by
                // the code (2 or 7), and a state change carries no item. Codes not listed here are
                // ignored.
                dataView.onModifySuccess(7, null);
                break;
            default:
                break;
        }
    }

    @Override
    public void onDeleteSuccess(int serviceType, String SourceId) {
        // The service code and the deleted item's id are forwarded unchanged.
        dataView.onDeleteSuccess(serviceType,SourceId);
    }

    @Override
    public void onFail() {

    }

    @Override
    public void onInsertCacheDbListener() {
       dataView.onInsertCacheDbSuccess();
    }

    @Override
    public void onDeleteCacheDbListener() {
        dataView.onDeleteCacheDbSuccess();
    }

    @Override
    public void onStart() {
        dataView.showProgressDialog();
    }

    @Override
    public void onFinish() {
        dataView.hideProgressDialog();
    }

    @Override
    public void onError(String errorInfo) {
        dataView.showToast(errorInfo);
    }
}
