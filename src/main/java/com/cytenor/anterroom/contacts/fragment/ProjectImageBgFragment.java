/*
 * Shows the projects from the global project cache whose attention equals Constant.PROJECT_SHOW
 * and whose sign mode is 0, checks the row whose id came in as the "ProjectId" argument, and on a
 * tap returns that row's project id to the host activity as an OK result and finishes it. A
 * pull-down refresh asks GetProjectsPresenter to reload projects. getProjectsOnSuccess then
 * rebuilds the list, fires a group-info change for every cached project and stops both pull
 * indicators. The fragment registers for project changes in onResume and unregisters in onDestroy,
 * and each change reruns the same filter and selection.
 */
package com.cytenor.anterroom.contacts.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ab.view.pullview.AbPullToRefreshView;
import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.base.MyBaseFragment;
import com.cytenor.anterroom.common.data.ProjectInfo;
import com.cytenor.anterroom.common.global.Constant;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.common.global.GlobalHelper;
import com.cytenor.anterroom.common.listener.OnProjctChangeListener;
import com.cytenor.anterroom.common.presenter.GetProjectsPresenter;
import com.cytenor.anterroom.common.view.GetProjectsView;
import com.cytenor.anterroom.contacts.adapter.ProjectImageBgAdapter;
import com.cytenor.anterroom.rcommon.RUtils;

import java.util.ArrayList;
import java.util.List;

public class ProjectImageBgFragment extends MyBaseFragment implements OnProjctChangeListener, GetProjectsView, AbPullToRefreshView.OnHeaderRefreshListener, AbPullToRefreshView.OnFooterLoadListener {
    private ListView listView;
    private ProjectImageBgAdapter projectImageBgAdapter;

    private AbPullToRefreshView pull_to_refreshview;
    private List<ProjectInfo> projectInfos;
    private GetProjectsPresenter getProjectsPresenter;
    /**
     * Id of the row to check. It stays "" when there are no arguments, but bundle.getString gives
     * null when the bundle lacks the "ProjectId" key.
     */
    private String selectProjectId="";
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_project_imagebg,container,false);
        return view;
    }

    @Override
    public void onDestroy() {
        unregisterProjectChangeListener();
        super.onDestroy();
    }

    @Override
    public void onResume() {
        registerProjectChangeListener();
        super.onResume();
    }

    @Override
    protected void setupPresenter() {
        getProjectsPresenter=new GetProjectsPresenter(this);
    }

    /**
     * Looks views up through getView(), so it only works after onCreateView has returned the
     * inflated layout.
     */
    @Override
    protected void setupView() {
        Bundle bundle = getArguments();
        if(bundle != null){
            selectProjectId = bundle.getString("ProjectId");
        }
        pull_to_refreshview = (AbPullToRefreshView) getView().findViewById(R.id.pull_to_refreshview);
        listView= (ListView) getView().findViewById(R.id.attention_projects);
        projectImageBgAdapter=new ProjectImageBgAdapter(getContext());
        // projectInfos must be filled here, before it is given to the adapter and before the
        // checked-row search below reads its size.
        getAttentionProject();
        projectImageBgAdapter.setProjectInfos(projectInfos);
        listView.setAdapter(projectImageBgAdapter);
        pull_to_refreshview.setOnHeaderRefreshListener(this);
        pull_to_refreshview.setOnFooterLoadListener(this);
        // Only the first row with a matching id is checked, and then the method returns; with no
        // match no row is checked. Example: ids A, B, C with selectProjectId B check position 1.
        if(!RUtils.isEmpty(selectProjectId)){
            for (int i = 0;i < projectInfos.size();i++){
                if(projectInfos.get(i).getId().equals(selectProjectId)){
                    listView.setItemChecked(i,true);
                    return;
                }
            }

        }
    }
    @Override
    public void setupClick() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // The result uses the same "ProjectId" key that setupView reads from the
                // arguments.
                intent.putExtra("ProjectId",projectImageBgAdapter.getItem(position).getId());
                getActivity().setResult(Activity.RESULT_OK,intent);
                getActivity().finish();
            }
        });
    }

    @Override
    public void onFile() {

    }

    /**
     * Also stops both pull indicators, so any path that only hides the progress dialog still ends
     * a running refresh.
     */
    @Override
    public void hideProgressDialog() {
        super.hideProgressDialog();
        pull_to_refreshview.onFooterLoadFinish();
        pull_to_refreshview.onHeaderRefreshFinish();
    }

    /**
     * There is no paging: a footer pull ends at once without loading anything.
     */
    @Override
    public void onFooterLoad(AbPullToRefreshView abPullToRefreshView) {
        abPullToRefreshView.onFooterLoadFinish();
    }

    @Override
    public void onHeaderRefresh(AbPullToRefreshView abPullToRefreshView) {
        getProjectsPresenter.getProjects();
    }

    /**
     * Refills the same list object in place, so the instance handed to the adapter in setupView is
     * never replaced. Example: cached projects (PROJECT_SHOW, sign 0), (PROJECT_SHOW, sign 1) and
     * (another attention, sign 0) leave only the first.
     */
    public void getAttentionProject(){
        if(projectInfos==null){
            projectInfos=new ArrayList<>();
        }
        projectInfos.clear();
        for(ProjectInfo projectInfo:GlobalData.getInstace().projectInfos){
            if(projectInfo.getAttention()==Constant.PROJECT_SHOW&&projectInfo.getSignMode()==0) {
                projectInfos.add(projectInfo);
            }
        }
    }
    public void registerProjectChangeListener(){
        GlobalHelper.getInstance().registerProjctChangeListener(this);
    }

    /**
     * 注销工作圈信息改变信息
     */
    public void unregisterProjectChangeListener(){
        GlobalHelper.getInstance().unregisterProjectChangeListener(this);
    }

    /**
     * 执行工作圈信息改变事件
     */
    public void executeProjectChangeListener(){
        GlobalHelper.getInstance().executeProjectChangeListener();
    }
    /**
     * Refreshes this fragment directly first, then broadcasts a group-info change for each cached
     * project id.
     */
    @Override
    public void getProjectsOnSuccess() {
        OnProjectChangeListener();
        for(ProjectInfo projectInfos:GlobalData.getInstace().projectInfos){
            GlobalHelper.getInstance().executeGroupInfoChangeListener(projectInfos.getId());
        }
        pull_to_refreshview.onHeaderRefreshFinish();
        pull_to_refreshview.onFooterLoadFinish();;
    }

    @Override
    public void getProjectsForClientOnSuccess() {
    }
    /**
     * Runs for global project changes and from getProjectsOnSuccess. The list is refilled and the
     * adapter notified before the checked row is searched for again.
     */
    @Override
    public void OnProjectChangeListener() {
        getAttentionProject();
        projectImageBgAdapter.notifyDataSetChanged();
        if(!RUtils.isEmpty(selectProjectId)){
            for (int i = 0;i < projectInfos.size();i++){
                if(projectInfos.get(i).getId().equals(selectProjectId)){
                    listView.setItemChecked(i,true);
                    return;
                }
            }

        }
    }
}
