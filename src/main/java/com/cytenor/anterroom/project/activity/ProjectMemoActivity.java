/*
 * Lists a project's memos page by page, filtered by creator, project group and date, and reloads
 * after a memo is written or signed. It fills hooks of ProjectModuleListActivity and uses that
 * class's shared state: startIndex, the selected filters, the pull-to-refresh view and
 * createrPersonPresenter. getModuleList turns the filters into a condition string and sends it
 * through ProjectMemoPresenter. The reply lands in onGetProjectMemoListSuccess, which replaces the
 * list when startIndex is 0 and appends to it otherwise. Sign and cancel taps from the adapter go
 * through ProjectSignPresenter, and their success callbacks reload the first page; getModuleList
 * reads projectMemoInfos, so it must not run before setupView creates that list.
 */
package com.cytenor.anterroom.project.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.data.BaseInfo;
import com.cytenor.anterroom.common.data.CompanyInfo;
import com.cytenor.anterroom.common.data.ProjectInfo;
import com.cytenor.anterroom.common.data.UserInfo;
import com.cytenor.anterroom.common.data.project.InvitationListInfo;
import com.cytenor.anterroom.common.data.project.ProjectMemoInfo;
import com.cytenor.anterroom.common.data.project.ProjectModuleStateInfo;
import com.cytenor.anterroom.common.data.project.ProjectSignInfo;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.contacts.Listener.OnGetUserInfoListener;
import com.cytenor.anterroom.contacts.activity.FriendInfoActivity;
import com.cytenor.anterroom.main.presenter.GetUserInfoPresenter;
import com.cytenor.anterroom.main.view.MainView;
import com.cytenor.anterroom.mine.widget.MinePopMenu;
import com.cytenor.anterroom.mine.widget.MinePopWindow;
import com.cytenor.anterroom.project.adapter.ProjectMemoAdapter;
import com.cytenor.anterroom.project.listener.ListSignListener;
import com.cytenor.anterroom.project.presenter.ProjectMemoPresenter;
import com.cytenor.anterroom.project.presenter.ProjectSignPresenter;
import com.cytenor.anterroom.project.view.ProjectMemoView;
import com.cytenor.anterroom.project.view.ProjectSignView;
import com.cytenor.anterroom.rcommon.RUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ProjectMemoActivity extends ProjectModuleListActivity implements ProjectMemoView
        , ListSignListener, ProjectSignView
        , OnGetUserInfoListener, MainView
{
    private LinearLayout mBack;
    private TextView mNoProjectMemoText;
    private ListView lv_memos;
    private ProjectMemoAdapter projectMemoAdapter;

    private  MinePopWindow          add_PopWindow;
    private ArrayList<MinePopMenu> minePopMenus;
    private AdapterView.OnItemClickListener add_itemClickListener;

    GetUserInfoPresenter getUserInfoPresenter;

    ProjectMemoPresenter projectMemoPresenter;
    ProjectSignPresenter projectSignPresenter;

    /**
     * This is the tail of every condition: it drops state 99 and orders newest first. Its two %d
     * are never filled here; startIndex and refreshSize are passed to the presenter beside it.
     */
    private String memoCondition = "pm.State<>99 order by pm.CreateDate desc limit %d , %d";

    /**
     * This is the request code for EditMemoActivity; a RESULT_OK reply carrying it makes
     * onActivityResult reload the list.
     */
    public static final int REFRESH_LIST = 10101;

    List<ProjectMemoInfo> projectMemoInfos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_project_memo);
    }

    public void setupPresenter()
    {
        super.setupPresenter();
        projectMemoPresenter = new ProjectMemoPresenter(this);
        projectSignPresenter = new ProjectSignPresenter(this);
        getUserInfoPresenter = new GetUserInfoPresenter(this);
    }

    @Override
    public void getModuleList(boolean isRefresh, boolean isNext)
    {
        // By default the next page starts after what is loaded: with 20 memos shown, a next-page
        // call asks for rows from index 20, 10 at a time.
        startIndex = projectMemoInfos.size();
        int refreshSize = 10;
        if(isRefresh)
        {
            // A refresh asks for as many rows as are shown now, at least 10, so the list keeps its
            // length.
            refreshSize =  getRefreshSie();
        }

        if(!isNext)
        {
            // A start of 0 also makes onGetProjectMemoListSuccess clear the list:
            // getModuleList(true, false) with 23 memos shown asks for rows 0 to 22.
            startIndex =  0;
        }
        String  projectId = "-1";

        if(selectedProjectInfo != null)
        {
            projectId = selectedProjectInfo.getId();
        }
        String condition= "";

        // Each fragment ends in "and", so any mix of them chains onto memoCondition, which begins
        // with a full clause.
        String create_temp = "pm.CreatePersonId = '%s' and ";
        String group_temp= " pm.ProjectGroupId = '%s' and ";
        String date_temp = "pm.State<>99  and pm.CreateDate between '%s 00:00:00' and '%s 23:59:59' and ";

        // The id "-1" is the "All" entry built in onGetCreaterPersonsSuccess, so it adds no
        // filter.
        if(createPerson != null && !createPerson.getId().equals("-1"))
        {
            create_temp = String.format(create_temp, createPerson.getId());
            condition = condition + create_temp;
        }
        if(selectSubprojectInfo != null && !selectSubprojectInfo.getId().equals("-1"))
        {
            group_temp = String.format(group_temp, selectSubprojectInfo.getId());
            condition = condition + group_temp;
        }
        // The date filter applies only when both dates are set and the start is not the "all"
        // text; it spans whole days, from 00:00:00 on the start date to 23:59:59 on the end date.
        if(!RUtils.isEmpty(selectedStartDate) && !RUtils.isEmpty(selectedEndDate)
                && !selectedStartDate.equals(getString(R.string.all)))
        {
            date_temp = String.format(date_temp, selectedStartDate, selectedEndDate);

            condition = condition + date_temp;

        }

        // With only a creator chosen, the condition sent is "pm.CreatePersonId = '<id>' and "
        // followed by memoCondition.
        projectMemoPresenter.getProjectMemoList(GlobalData.getInstace().user.getToken()
                , GlobalData.getInstace().user.getId(), projectId
                , condition+memoCondition, startIndex, refreshSize);
    }

    @Override
    public void setupView()
    {
        super.setupView();
        lv_memos = (ListView) findViewById(R.id.lv_memos);
        mEditModuleImage.setImageResource(R.mipmap.edit_memo);
        mEditModuleText.setText(R.string.write_memo);
        lv_memos.addHeaderView(module_head);
        mNoProjectMemoText = (TextView)findViewById(R.id.no_project_memo_text);
        mBack = (LinearLayout)findViewById(R.id.llt_back);

        projectMemoAdapter = new ProjectMemoAdapter(this);
        // The adapter holds this same list, and onGetProjectMemoListSuccess changes it in place,
        // so notifyDataSetChanged shows each reply.
        projectMemoInfos = new ArrayList<>();
        projectMemoAdapter.setProjectInfo(selectedProjectInfo);
        projectMemoAdapter.setProjectMemoInfo(projectMemoInfos);
        projectMemoAdapter.setListSignListener(this);
        projectMemoAdapter.setOnGetUserInfoListener(this);
        projectMemoAdapter.setLikeListener(this);
        projectMemoAdapter.setOnModuleStateListener(this);
        lv_memos.setAdapter(projectMemoAdapter);

        String  projectId = "-1";

        if(selectedProjectInfo != null)
        {
            projectId = selectedProjectInfo.getId();
        }
        // This loads the creators for the filter; the reply arrives in onGetCreaterPersonsSuccess.
        createrPersonPresenter.getCreatePersonOfProjectBlackborad(projectId, 2);
    }

    @Override
    public void setupData()
    {
        // The single menu entry sits at position 0, which add_itemClickListener maps to opening
        // EditMemoActivity.
        minePopMenus = new ArrayList<>();
        MinePopMenu minePopMenu;
        minePopMenu = new MinePopMenu();
        minePopMenu.setIcon_resid(R.mipmap.edit_memo);
        minePopMenu.setText_resid(R.string.write_memo);
        minePopMenus.add(minePopMenu);

        super.setupData();
    }

    @Override
    public void setupClick()
    {
        super.setupClick();
        mBack.setOnClickListener(this);
        // The popup closes before the switch; position 0 opens the editor without the "way" extra
        // that add sets.
        add_itemClickListener = new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                add_PopWindow.dismiss();
                switch (position) {
                    case 0:
                        Intent intent =new Intent(ProjectMemoActivity.this, EditMemoActivity.class);
                        startActivityForResult(intent,REFRESH_LIST);
                        break;
                }
            }
        };
    }

    public void add(View view)
    {
        Intent intent = new Intent(this, EditMemoActivity.class);
        // The editor opens in create mode; a RESULT_OK reply with REFRESH_LIST reloads the list.
        intent.putExtra("way", "create");
        startActivityForResult(intent, REFRESH_LIST);
    }

    public void back(View view)
    {
        finish();
    }

    @Override
    public void onCreateMemoSuccess(ProjectMemoInfo projectMemoInfo) {

    }

    @Override
    public void onGetProjectMemoListSuccess(List<ProjectMemoInfo> projectMemoInfos)
    {
        // This keeps a reply from failing if it arrives before setupView has created the list.
        if(this.projectMemoInfos == null)
        {
            this.projectMemoInfos = new ArrayList<>();
        }
        // A start of 0 marks a first page or a refresh, so old rows are dropped; a later page is
        // appended.
        if(startIndex == 0)
        {
            this.projectMemoInfos.clear();
        }
        this.projectMemoInfos.addAll(projectMemoInfos);

        projectMemoAdapter.notifyDataSetChanged();
        // An empty result shows the placeholder text and turns off pull-to-refresh; any rows turn
        // it back on.
        if(this.projectMemoInfos.size() == 0)
        {
            mNoProjectMemoText.setVisibility(View.VISIBLE);
            abPullToRefreshView.setPullRefreshEnable(false);
        }
        else
        {
            abPullToRefreshView.setPullRefreshEnable(true);
            mNoProjectMemoText.setVisibility(View.GONE);
        }

        // Both the header and the footer loading indicators are stopped, whichever one started the
        // load.
        abPullToRefreshView.onHeaderRefreshFinish();
        abPullToRefreshView.onFooterLoadFinish();
    }

    @Override
    public void onGetProjectMemoInfoSuccess(ProjectMemoInfo projectMemoInfo) {

    }

    @Override
    public void onDeleteProjectMemoSuccess() {

    }

    @Override
    public void onModifyProjectMemoSuccess(ProjectMemoInfo projectMemoInfo) {

    }

    @Override
    public void onPublishProjectMemoSuccess(ProjectMemoInfo projectMemoInfo)
    {

    }

    @Override
    public void onGetProjectMemoCountSuccess(int memoCount) {

    }

    @Override
    public void onInsertCacheDbSuccess() {

    }

    @Override
    public void execMemoDefaultNotifySuccess() {

    }

    @Override
    public void onClick(View v) {
        // Back closes the screen, the header row opens the editor, and each filter row opens the
        // matching base-class dialog.
        switch (v.getId())
        {
            case R.id.llt_back:
                finish();
                break;
            case R.id.module_head_llt:
                add(null);
                break;
            case R.id.selected_project_creater_rlt:
                showCreaterDialog(v);
                break;
            case R.id.selected_project_group_rlt:
                showProjectGroupDialog(v);
                break;
            case R.id.selected_project_date_rlt:
                showDateDialog(v);
                break;
            default:
                break;
        }

    }

    @Override
    public void onListSignListener(BaseInfo baseInfo)
    {
        // The sign payload ties the current user to this memo: SourceType 1, the memo id as
        // SourceId and an empty SignContent.
        JSONObject jsonObject = new JSONObject();
        ProjectMemoInfo memoInfo = (ProjectMemoInfo) baseInfo;
        try
        {
            jsonObject.put("ProjectId", memoInfo.getProjectId());
            jsonObject.put("SourceType", 1);
            jsonObject.put("SourceId", memoInfo.getId());
            jsonObject.put("UserId", GlobalData.getInstace().user.getId());
            jsonObject.put("SignContent", "");
            projectSignPresenter.createSingleProjectSign(GlobalData.getInstace().user.getToken()
                    , GlobalData.getInstace().user.getId(), memoInfo.getProjectId(), jsonObject);
        }
        catch (JSONException e) {
            // If building the JSON fails, the error is only logged and no request is sent.
            e.printStackTrace();
        }
    }

    @Override
    public void onListCancelSignListener(BaseInfo baseInfo)
    {
        ProjectMemoInfo memoInfo = (ProjectMemoInfo) baseInfo;
        // Cancel names the memo's SignId rather than the memo id.
        projectSignPresenter.cancelProjectSign(GlobalData.getInstace().user.getToken(), GlobalData.getInstace().user.getId(), memoInfo.getProjectId(), memoInfo.getSignId());
    }

    @Override
    public void onCreateProjectSignSuccess(ProjectSignInfo projectSignInfo)
    {
        showToast(getString(R.string.confirm_success));
        // Reloading from 0 at the current length shows the new sign state without shortening the
        // list.
        getModuleList(true, false);

    }

    @Override
    public int getRefreshSie() {
        // This never returns fewer than 10: with 4 memos it returns 10, with 27 it returns 27.
        int size = projectMemoInfos.size();
        if (size < 10 )
        {
            size = 10;
        }
        return size;
    }

    @Override
    public void onSaveProjectSignEntitiesSuccess()
    {

    }

    /**
     * 确认信息列表 取消监听函数
     */
    @Override
    public void onCancelProjectSignSuccess()
    {
        showToast(getString(R.string.cancel_success));
        getModuleList(true, false);
    }

    @Override
    public void onSetProjectSignRemindSuccess()
    {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful editor return counts: needRefresh is set before refreshModuleList, and
        // the creator list is reloaded too.
        if(resultCode == RESULT_OK)
        {
            switch (requestCode)
            {
                case REFRESH_LIST:
                    needRefresh = true;
                    refreshModuleList();
                    createrPersonPresenter.getCreatePersonOfProjectBlackborad(selectedProjectInfo != null ? selectedProjectInfo.getId() : "-1",2);
                    break;
            }
        }

        // super runs for every result, so base-class handling still happens.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onGetProjectModuleStateSuccess(ArrayList<ProjectModuleStateInfo> moduleStateInfos) {

    }

    @Override
    public void onModifyProjectModuleStateSuccess() {

    }

    @Override
    public void onGetCreaterPersonsSuccess(ArrayList<UserInfo> userInfos) {
        // The creator list is rebuilt with "All" (id "-1") first, the entry getModuleList treats
        // as no filter; a null reply leaves only that entry.
        createrUserInfos.clear();
        UserInfo userInfo = new UserInfo();
        userInfo.setRemarkName(getString(R.string.all));
        userInfo.setId("-1");
        createrUserInfos.add(userInfo);
        if(userInfos != null)
        {
            createrUserInfos.addAll(userInfos);
        }

    }

    @Override
    public void onItemClickGetUserInfo(UserInfo userInfo, String userId)
    {
        // With no user data yet, the user is fetched by id, and onGetUserInfoSuccess then opens
        // the same FriendInfoActivity page.
        if(userInfo == null)
        {
            getUserInfoPresenter.getUserInfo(GlobalData.getInstace().user.getToken(), userId);
        }
        else
        {
            Intent intent = new Intent(this, FriendInfoActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("friendInfo", userInfo);
            intent.putExtra("bd", bundle);
            startActivity(intent);
        }
    }

    @Override
    public void onGetUserInfoSuccess(UserInfo userInfo) {
        // The profile goes inside a Bundle stored under "bd", keyed "friendInfo".
        Intent intent = new Intent(this, FriendInfoActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("friendInfo", userInfo);
        intent.putExtra("bd", bundle);
        startActivity(intent);
    }

    @Override
    public void onGetCompanyInfoSuccess(CompanyInfo companyInfo) {

    }

    @Override
    public void onGetProjectInfoSuccess(ProjectInfo projectInfo) {

    }

    @Override
    public void onGetInvitationListSuccess(ArrayList<InvitationListInfo> invitationListInfos) {

    }

    @Override
    public void onSetInvitationStateSuccess(String projectId) {

    }

    @Override
    public void GetProjectInfoSuccess() {

    }

    @Override
    public void GetCompanyInfoError() {

    }
}
