/*
 * Loads projects with their sub-projects into GlobalData and bulk-inserts projects. The full load
 * reads every project row, replaces GlobalData.projectInfos, then starts one sub-project query per
 * project. A one-element int array shared by all those callbacks counts the queries still running,
 * so the listener gets one final call for the whole batch. The public single-project load passes
 * no counter, so it fills that project's list but never calls onSuccess, only onError.
 */
package com.cytenor.anterroom.rcommon.db.model;

import com.ab.db.storage.AbSqliteStorage;
import com.ab.db.storage.AbSqliteStorageListener;
import com.ab.db.storage.AbStorageQuery;
import com.cytenor.anterroom.MyApplication;
import com.cytenor.anterroom.common.data.ProjectInfo;
import com.cytenor.anterroom.common.data.SubProjectInfo;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.common.listener.OnListener;
import com.cytenor.anterroom.rcommon.RDBAccessService;

import java.util.ArrayList;
import java.util.List;

public class DbProjectModel {
    /**
     * 加载数据库里面全部的项目
     */
    public void loadAllInfos(final OnListener listener){
        // An empty query returns every project row.
        AbSqliteStorage.getInstance(MyApplication.getInstance()).findData(new AbStorageQuery(),
                RDBAccessService.getInstance().getProjectInsideDao(),new AbSqliteStorageListener.AbDataSelectListener() {
                    @Override
                    public void onSuccess(List data) {
                        if(data!=null){
                            final ArrayList<ProjectInfo> projectInfos = (ArrayList<ProjectInfo>) data;
                            GlobalData.getInstace().projectInfos.clear();
                            GlobalData.getInstace().projectInfos.addAll(projectInfos);
                            // The counter starts at the number of projects. With three projects,
                            // each finished sub-query lowers it 3→2→1→0, and only the callback
                            // that reaches 0 calls onSuccess. An array is used because the
                            // anonymous callbacks need a shared value they can change.
                            final int[] pending = {GlobalData.getInstace().projectInfos.size()};
                            for(final ProjectInfo projectInfo: GlobalData.getInstace().projectInfos){
                                AbStorageQuery abStorageQuery = new AbStorageQuery();
                                // Each sub-project query matches rows whose ProjectId equals this
                                // project's Id.
                                abStorageQuery.equals("ProjectId",projectInfo.getId());
                                loadAllInfos(abStorageQuery, projectInfo,listener,pending);
                            }
                            // With zero projects the counter is 0 and no query starts, so control
                            // falls through to onSuccess right away. Otherwise the last sub-query
                            // callback reports.
                            if(pending[0]>0) return;
                        }
                        // With sub-project queries, success is reported only after the last of
                        // them finishes; the first failing sub-query reports onError instead.
                        listener.onSuccess();
                    }

                    @Override
                    public void onFailure(int errorCode, String strMsg) {
                        listener.onError(strMsg);
                    }
                });
    }

    /**
     * 加载全部的子项目
     * @param listener
     */
    public void loadAllInfos(AbStorageQuery abStorageQuery, final ProjectInfo groupInfo, final OnListener listener){
        // Passing a null counter turns off batch counting, so this path calls the listener only on
        // failure.
        loadAllInfos(abStorageQuery, groupInfo, listener, null);
    }

    /**
     * Shared by both load paths. pending is null for a single query, or the array shared by a
     * batch started from the full load.
     */
    private void loadAllInfos(AbStorageQuery abStorageQuery, final ProjectInfo groupInfo, final OnListener listener, final int[] pending){
        AbSqliteStorage.getInstance(MyApplication.getInstance()).findData(abStorageQuery,
                RDBAccessService.getInstance().getSubProjectInsideDao(),new AbSqliteStorageListener.AbDataSelectListener() {
                    @Override
                    public void onSuccess(List data) {
                        if(data!=null){
                            ArrayList<SubProjectInfo> subProjectInfos = (ArrayList<SubProjectInfo>) data;
                            // A null project still lets the query run and count toward pending;
                            // only its rows are dropped.
                            if(groupInfo!=null) {
                                // Clear before addAll so a reload replaces sub-projects instead of
                                // appending. Success is reported once the last counted query finishes.
                                groupInfo.subProjectInfos.clear();
                                groupInfo.subProjectInfos.addAll(subProjectInfos);
                            }

                        }
                        // The pending[0]>0 test stops a success that arrives after a failure,
                        // which set the counter to 0, from going below 0 or reporting success.
                        if(pending!=null && pending[0]>0 && --pending[0]==0) listener.onSuccess();
                    }

                    @Override
                    public void onFailure(int errorCode, String strMsg) {
                        if(pending!=null){
                            // Once the counter is 0, whether after an earlier failure or after
                            // every query succeeded, later failures are ignored. The listener
                            // therefore gets at most one final call per batch.
                            if(pending[0]<=0) return;
                            pending[0]=0;
                        }
                        listener.onError(strMsg);
                    }
                });
    }

    /**
     * 插入所有项目数据
     * @param unSaveInfos
     * @param listener
     */
    public void insertAllInfos(final List<ProjectInfo> unSaveInfos, final OnListener listener){
        // Projects are inserted as given, with no U_Id stamping. The listener may be null because
        // failure checks it first.
        AbSqliteStorage.getInstance(MyApplication.getInstance()).insertData(unSaveInfos,
                RDBAccessService.getInstance().getProjectInsideDao(), new AbSqliteStorageListener.AbDataInsertListListener() {
                    @Override
                    public void onSuccess(long[] unSaveInfosId) {

                    }

                    @Override
                    public void onFailure(int errorCode, String strMsg) {
                        if(listener!=null)
                            listener.onError(strMsg);
                    }
                });
    }
}
