/*
 * Passes project memo requests from the view either to the server memo model or to the local memo
 * cache, and forwards each model callback to ProjectMemoView. Each request passes the presenter
 * itself as the listener, so results come back asynchronously through the overridden callbacks,
 * and each callback calls one matching view method. Some requests take the token and user id from
 * GlobalData's current user instead of parameters, so that user must be set before they run. The
 * calendar list and detail requests go to the server or the cache depending on network
 * availability, and the detail request first checks GlobalData.isSupportLocalCache.
 */
package com.cytenor.anterroom.project.presenter;

import com.ab.db.storage.AbStorageQuery;
import com.ab.util.AbAppUtil;
import com.cytenor.anterroom.MyApplication;
import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.data.SubProjectInfo;
import com.cytenor.anterroom.common.data.UserInfo;
import com.cytenor.anterroom.common.data.project.ProjectMemoInfo;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.common.util.Utils;
import com.cytenor.anterroom.project.listener.ProjectMemoListener;
import com.cytenor.anterroom.project.model.ProjectMemoModel;
import com.cytenor.anterroom.project.model.ProjectMemoModelImpl;
import com.cytenor.anterroom.project.view.ProjectMemoView;
import com.cytenor.anterroom.rcommon.RUtils;
import com.cytenor.anterroom.rcommon.db.model.project_cache.DbMemoModel;

import java.util.List;

import org.json.JSONObject;

public class ProjectMemoPresenter extends BasePresenter implements ProjectMemoListener {

    /**
     * Kept typed as ProjectMemoView for the success callbacks, even though the same object is also
     * handed to BasePresenter.
     */
    private ProjectMemoView projectMemoView;
    /**
     * Server-side memo operations; every remote request in this class goes through it.
     */
    private ProjectMemoModel projectMemoModel;
    /**
     * Local memo cache, used for offline reads and for inserting memos through insertLocalDb.
     */
    private DbMemoModel dbMemoModel;

    public ProjectMemoPresenter(ProjectMemoView view) {

        super(view);
        this.projectMemoView = view;
        projectMemoModel = new ProjectMemoModelImpl();
        dbMemoModel=new DbMemoModel();
    }
    /**
     * 插入本地DB
     */
    public void insertLocalDb(ProjectMemoInfo projectMemoInfo){
         // The presenter is passed as the listener, so it is notified through its own callbacks
         // once the insert finishes.
         dbMemoModel.insertInfo(projectMemoInfo,this);
    }


    /**
     * 添加新备忘
     * @param token
     * @param userId
     * @param projectId
     * @param row
     * @param suite
     */
    public void createMemo(String token, String userId, String projectId, JSONObject row, JSONObject suite) {

        projectMemoModel.createMemo(token, userId, projectId, row, suite, this);
    }

    /**
     * 获取备忘总行数
     * @param projectId
     * @param conditionType
     */
    public void getProjectMemoListCount(String projectId,String conditionType) {
        // The token and user id come from GlobalData's current user, so that user must not be null
        // when this is called.
        projectMemoModel.getProjectMemoListCount(GlobalData.getInstace().user.getToken(), GlobalData.getInstace().user.getId(),projectId,conditionType,this);
    }

    /**
     *获取备忘列表
     * @param token
     * @param userId
     * @param projectId
     * @param condition
     * @param txTodayString
     * @param limitRow
     */
    public void getProjectCalendarMemoList(String token, String userId, String projectId, String condition, String txTodayString, int limitRow) {
        // Online, the server is queried with the formatted condition. Offline, an equivalent query
        // runs against the cache. Unlike getProjectMemoInfo, this method does not check
        // isSupportLocalCache.
        if (AbAppUtil.isNetworkAvailable(MyApplication.getInstance())) {
            // The template takes three arguments in this order: day, day, limit. For example,
            // txTodayString "D" and limitRow 20 fill the placeholders with D, D, 20. If the
            // template has more placeholders than these three arguments, String.format throws
            // MissingFormatArgumentException.
            String conditionFinal = String.format(condition, txTodayString, txTodayString, limitRow);
            projectMemoModel.getProjectMemoList(token, userId, projectId, conditionFinal, this);
        } else {
            // The offline query ignores the condition template. It matches the project, sorts
            // newest first, takes the first limitRow rows, and restricts CreateDate to the given
            // day.
            AbStorageQuery abStorageQuery = new AbStorageQuery();
            abStorageQuery.equals("ProjectId", projectId);

            abStorageQuery.setOrderBy("CreateDate desc");
            abStorageQuery.setOffset(0);
            abStorageQuery.setLimit(limitRow);
            // txTodayString must be a date with no time part, so that appending these times gives
            // the first and last second of that day.
            String startTime = txTodayString + " 00:00:00";
            String endTime = txTodayString + " 23:59:59";
            // Both bounds are converted with Utils.dateTimeStringToSecondStringSS before
            // comparison, so the stored CreateDate is compared against the converted form, not the
            // raw text.
            abStorageQuery.greaterThanEqualTo("CreateDate", Utils.dateTimeStringToSecondStringSS(startTime));
            abStorageQuery.lessThanEqualTo("CreateDate", Utils.dateTimeStringToSecondStringSS(endTime));
            dbMemoModel.loadAllInfos(abStorageQuery,this);
        }
    }

    /**
     * 获取表格备忘列表
     * @param token
     * @param userId
     * @param projectId
     * @param conditions
     * @param offset
     * @param limit
     */
    public void getProjectMemoList(String token, String userId, String projectId, String conditions,int offset,int limit) {
        // The template is filled with offset first and limit second. For example, offset 20 and
        // limit 10 put 20 in the first placeholder and 10 in the second.
        String conditionsFinal=String.format(conditions,offset,limit);
        projectMemoModel.getProjectMemoList(token, userId, projectId, conditionsFinal, this);
    }

    /**
     * @param projectId
     */
    public void getProjectMemoList_1(String token, String userId, String projectId, String conditions,
                                     JSONObject jsonObject,int offset,int limit) {
        // The offset and limit are applied the same way as in getProjectMemoList; jsonObject is
        // passed on unchanged.
        conditions=String.format(conditions,offset,limit);
        projectMemoModel.getProjectMemoList_1(token, userId, projectId, conditions,jsonObject, this);
    }

    /**
     * 执行备忘默认提醒
     *
     * @param row
     */
    public void execMemoDefaultNotify(JSONObject row) {

        // As with the count request, the credentials come from GlobalData's current user.
        projectMemoModel.execMemoDefaultNotify(GlobalData.getInstace().user.getToken(), GlobalData.getInstace().user.getId(), row, this);

    }

    /**
     * 获取本地数据库备忘列表
     * @param projectId
     */
    public void getLocalProjectMemoList(String projectId,UserInfo createPerson,SubProjectInfo projectGroup,String statDate,String endDate,int offset,int limit){
        // Each filter is optional. A value of "-1" means no filter for the project, creator or
        // group, and a null creator or group is also skipped. projectId itself must not be null,
        // because equals is called on it.
        AbStorageQuery abStorageQuery=new AbStorageQuery();
        //多加一个判断支持项目查询
        if (!projectId.equals("-1")){
            abStorageQuery.equals("ProjectId",projectId);
        }
        if (createPerson!=null&&!createPerson.getId().equals("-1")){
            abStorageQuery.equals("CreatePersonId",createPerson.getId());
        }
        if (projectGroup!=null&&!projectGroup.getId().equals("-1")){
            abStorageQuery.equals("ProjectGroupId",projectGroup.getId());
        }
        // A date range is applied only when both dates are non-empty and statDate is not the
        // localized "all" string. endDate is never compared with that string.
        if (!RUtils.isEmpty(statDate)&&!RUtils.isEmpty(endDate)){
            if (!statDate.equals(MyApplication.getInstance().getString(R.string.all))){
                String startTime = statDate + " 00:00:00";
                String endTime = endDate + " 23:59:59";
                abStorageQuery.greaterThanEqualTo("CreateDate", Utils.dateTimeStringToSecondStringSS(startTime));
                abStorageQuery.lessThanEqualTo("CreateDate", Utils.dateTimeStringToSecondStringSS(endTime));
            }
        }

        abStorageQuery.setOrderBy("CreateDate desc");
        // offset and limit page through the newest-first ordering, so consecutive pages use offset
        // 0, limit, 2×limit, and so on.
        abStorageQuery.setOffset(offset);
        abStorageQuery.setLimit(limit);
        dbMemoModel.loadAllInfos(abStorageQuery,this);
    }
    /**
     * 获取备忘详细信息
     *
     * @param token
     * @param userId
     * @param projectId
     * @param id
     */
    public void getProjectMemoInfo(String token, String userId, String projectId, String id) {
        // When local caching is unsupported, the server is always used, even without a network.
        // The network check only matters when caching is on.
        if (!GlobalData.getInstace().isSupportLocalCache){
            projectMemoModel.getProjectMemoInfo(token, userId, projectId, id, this);
        }else {
            if (AbAppUtil.isNetworkAvailable(MyApplication.getInstance())) {//调用webservice
                projectMemoModel.getProjectMemoInfo(token, userId, projectId, id, this);
            } else {//调用本地缓存
                getLocalProjectMemoInfo(projectId, id);
            }
        }
    }
    /**
     * 获取本地项目备忘信息
     * @param projectId
     * @param id
     */
    public void getLocalProjectMemoInfo(String projectId,String id){
        AbStorageQuery abStorageQuery=new AbStorageQuery();
        // Both conditions must match, so this finds at most the rows with this Id within this
        // project.
        abStorageQuery.equals("ProjectId",projectId);
        abStorageQuery.equals("Id",id);
        dbMemoModel.loadAllInfos(abStorageQuery,this);
    }
    /**
     * 删除项目备忘
     *
     * @param token
     * @param userId
     * @param projectId
     * @param id
     */
    public void deleteProjectMemo(String token, String userId, String projectId, String id) {
        projectMemoModel.deleteProjectMemo(token, userId, projectId, id, this);
    }

    /**
     * 修改项目备忘
     *
     * @param token
     * @param userId
     * @param projectId
     * @param id
     * @param row
     * @param suite
     */
    public void modifyProjectMemo(String token, String userId, String projectId, String id, JSONObject row, JSONObject suite) {
        projectMemoModel.modifyProjectMemo(token, userId, projectId, id, row, suite, this);
    }

    /**
     * 发布项目备忘
     *
     * @param token
     * @param userId
     * @param projectId
     * @param id
     */
    public void publishProjectMemo(String token, String userId, String projectId, String id) {
        projectMemoModel.publishProjectMemo(token, userId, projectId, id, this);
    }

    /**
     * @param info
     */
    @Override
    public void onCreateMemoLisntener(ProjectMemoInfo info) {

        // Each callback below forwards its result to the view without checks or transformation.
        projectMemoView.onCreateMemoSuccess(info);
    }

    /**
     * @param infos
     */
    @Override
    public void onGetProjectMemoListLisntener(List<ProjectMemoInfo> infos) {

        projectMemoView.onGetProjectMemoListSuccess(infos);
    }

    /**
     * @param info
     */
    @Override
    public void onGetProjectMemoInfoLisntener(ProjectMemoInfo info) {

        projectMemoView.onGetProjectMemoInfoSuccess(info);
    }

    @Override
    public void onDeleteProjectMemoListener() {

        projectMemoView.onDeleteProjectMemoSuccess();
    }

    /**
     * @param info
     */
    @Override
    public void onModifyProjectMemoListener(ProjectMemoInfo info) {

        projectMemoView.onModifyProjectMemoSuccess(info);
    }

    /**
     * @param info
     */
    @Override
    public void onPublishProjectMemoListener(ProjectMemoInfo info) {

        projectMemoView.onPublishProjectMemoSuccess(info);
    }

    /**
     * @param count
     */
    @Override
    public void onGetProjectMemoCountListener(int count) {
        projectMemoView.onGetProjectMemoCountSuccess(count);
    }

    /**
     * 备忘完成
     * @param projectId
     * @param conditions
     */
    public void setProjectMemoToFinalTextAction(String projectId,String conditions){
        // Unlike the list requests, conditions is passed to the model without formatting.
        projectMemoModel.setProjectMemoToFinalTextAction(GlobalData.getInstace().user.getToken(),
                GlobalData.getInstace().user.getId(),projectId,conditions,this);
    }

    @Override
    public void onInsertCacheDbListener() {
         projectMemoView.onInsertCacheDbSuccess();
    }

    /**
     * 执行提醒任务返回
     */
    @Override
    public void execMemoDefaultNotifyListener() {
        projectMemoView.execMemoDefaultNotifySuccess();
    }
}
