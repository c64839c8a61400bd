/*
 * Loads a project's blackboard entries, either from the network model or from the local database
 * model. When the network model delivers a list, the list is written to the local database if
 * global caching is on, then passed to the view. This presenter is handed to both models as the
 * listener.
 */
package com.cytenor.anterroom.firstpage.presenter;

import com.ab.db.storage.AbStorageQuery;
import com.cytenor.anterroom.common.data.project.ProjectBlackBoardInfo;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.firstpage.listener.OnGetBlackBoardListener;
import com.cytenor.anterroom.firstpage.model.ProjectBlackboardModel;
import com.cytenor.anterroom.firstpage.model.ProjectBlackboardModelImpl;
import com.cytenor.anterroom.firstpage.view.ProjectBlackboardView;
import com.cytenor.anterroom.project.presenter.BasePresenter;
import com.cytenor.anterroom.rcommon.db.model.project_cache.DbBlackboardModel;

import java.util.ArrayList;

import org.json.JSONObject;

public class ProjectBlackboardPresenter extends BasePresenter implements OnGetBlackBoardListener{
	private ProjectBlackboardView projectBlackboardView;
	private ProjectBlackboardModel projectBlackboardModel;
	/**
	 * Used both to read the cached list in getlocalProjectBliackboardList and to write it in
	 * onGetBlackBoardListener.
	 */
	private DbBlackboardModel dbBlackboardModel;
	public ProjectBlackboardPresenter(ProjectBlackboardView view){
		super(view);
		projectBlackboardView = view;
		projectBlackboardModel = new ProjectBlackboardModelImpl();
		dbBlackboardModel = new DbBlackboardModel();
	}

	public void getProjectBlackboardList(String accessToken, String userId,String projectId,int appKind,JSONObject jsonObject){
		// Passing this routes the downloaded list into onGetBlackBoardListener.
		projectBlackboardModel.getProjectBlackboardList(accessToken,userId,projectId,appKind,jsonObject,this);
	}

	public void getlocalProjectBliackboardList(AbStorageQuery query){
		dbBlackboardModel.loadAllInfos(query,this);
	}

	@Override
	public void onGetBlackBoardListener(ArrayList<ProjectBlackBoardInfo> projectBlackBoardInfos) {
		// The cache is written only when the global flag is set; the view is updated in either
		// case, right after the insert call is issued.
		if(GlobalData.getInstace().isSupportLocalCache){
			dbBlackboardModel.insertAllInfos(projectBlackBoardInfos,this);
		}
		projectBlackboardView.onGetProjectBlackboardSuccess(projectBlackBoardInfos);
	}
}
