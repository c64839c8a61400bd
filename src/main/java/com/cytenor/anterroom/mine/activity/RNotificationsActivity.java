/*
 * Shows the user's notification log as a pull-to-load list and, when an entry is tapped, opens the
 * screen that matches its source type. onCreate creates three presenters, binds the shared list
 * notifyMessageLogInfos to the adapter and requests the first page. Each pull-down on the header
 * requests the next older page, using the current list size as the offset. Pages arrive in
 * getNofityMessageLogOnSuccess and failures in onFile. A tap goes through onItemClick, which
 * parses the entry's JSON params, sends a state update in OnModuleStateModifyListener, and then
 * navigates either in toModuleInfo or directly.
 */
package com.cytenor.anterroom.mine.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.ab.view.pullview.AbPullToRefreshView;
import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.base.MyBaseActivity;
import com.cytenor.anterroom.common.data.company.BaseCompanyModuleInfo;
import com.cytenor.anterroom.common.data.company.NotifyMessageLogInfo;
import com.cytenor.anterroom.common.data.project.BaseProjectModuleInfo;
import com.cytenor.anterroom.common.data.project.ProjectMemoInfo;
import com.cytenor.anterroom.common.data.project.ProjectModuleStateInfo;
import com.cytenor.anterroom.common.data.project.ProjectPostInfo;
import com.cytenor.anterroom.common.data.project.ProjectScheduleInfo;
import com.cytenor.anterroom.common.data.project.ProjectSupervisionInfo;
import com.cytenor.anterroom.common.global.Constant;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.contacts.activity.ProjectHomePageActivity;
import com.cytenor.anterroom.contacts.activity.VerifyApplyActivity;
import com.cytenor.anterroom.enterprise.activity.NoticeInfoActivity;
import com.cytenor.anterroom.enterprise.activity.ReportInfoActivity;
import com.cytenor.anterroom.enterprise.activity.SignInInfoActivity;
import com.cytenor.anterroom.enterprise.presenter.CompanyPostPresenter;
import com.cytenor.anterroom.enterprise.presenter.GetNotifyMessageLogPresenter;
import com.cytenor.anterroom.enterprise.view.CompanyPostView;
import com.cytenor.anterroom.enterprise.view.GetNotifyMessageLogView;
import com.cytenor.anterroom.find.activity.WebActivity;
import com.cytenor.anterroom.main.presenter.ProjectModuleStatePresenter;
import com.cytenor.anterroom.main.view.ProjectModuleStateView;
import com.cytenor.anterroom.mine.adapter.RNotificationAdapter;
import com.cytenor.anterroom.project.activity.EditScheduleActivity;
import com.cytenor.anterroom.project.activity.EditSupervisionActivity;
import com.cytenor.anterroom.project.activity.ProjectMemoInfoActivity;
import com.cytenor.anterroom.rcommon.RUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RNotificationsActivity extends MyBaseActivity implements GetNotifyMessageLogView, AbPullToRefreshView.OnHeaderRefreshListener, RNotificationAdapter.OnItemClick,ProjectModuleStateView,CompanyPostView{

    private ListView lv_notifications;
    private AbPullToRefreshView pull_to_refreshview;
    /**
     * Same list instance the adapter renders, so changing it and calling notifyDataSetChanged
     * updates the screen; its size is also the offset of the next page request.
     */
    private List<NotifyMessageLogInfo> notifyMessageLogInfos;
    private RNotificationAdapter rNotificationAdapter;
    private GetNotifyMessageLogPresenter getNotifyMessageLogPresenter;
    private Intent intent;
    private ProjectModuleStatePresenter projectModuleStatePresenter;
    private CompanyPostPresenter companyPostPresenter;
    private int startIndex = 0;

    /**
     * Query fragment that leaves out source types 102 and 1 and sorts newest first;
     * getNofityMessageList fills the two %d with the offset and LOADROW.
     */
    private String conditions = "  sl.sourceType!=102  and sl.sourceType!=1  order by sl.CreateDate desc limit %d , %d";  //全量条件
    private int LOADROW = 20;  //每页条数


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rnotifications);
        // Presenters must exist before setupView runs, because setupView already issues the first
        // request.
        setupPresenter();
        setupView();
        setupClick();
    }

    private void setupPresenter() {
        getNotifyMessageLogPresenter = new GetNotifyMessageLogPresenter(this);
        projectModuleStatePresenter = new ProjectModuleStatePresenter(this);
        companyPostPresenter = new CompanyPostPresenter(this);
    }

    private void setupView(){
        pull_to_refreshview = (AbPullToRefreshView) findViewById(R.id.pull_to_refreshview);
        // Load-more at the bottom is off; older pages come only through the header refresh.
        pull_to_refreshview.setLoadMoreEnable(false);
        notifyMessageLogInfos = new ArrayList<>();
        lv_notifications = (ListView)findViewById(R.id.lv_notifications);
        rNotificationAdapter = new RNotificationAdapter(this);
        rNotificationAdapter.setNotifications(notifyMessageLogInfos);
        rNotificationAdapter.setOnItemClick(this);
        lv_notifications.setAdapter(rNotificationAdapter);
        // The list is still empty here, so the first request uses offset 0, e.g. "limit 0 , 20".
        getNofityMessageList();
    }

    private void setupClick(){
        pull_to_refreshview.setOnHeaderRefreshListener(this);
    }

    @Override
    public void getNofityMessageLogOnSuccess(List<NotifyMessageLogInfo> notifyMessageLogInfos) {
        int length = notifyMessageLogInfos.size();
        int thisLength = this.notifyMessageLogInfos.size();
        // The spinner is stopped before merging, so it also ends when the page is empty.
        pull_to_refreshview.onHeaderRefreshFinish();
        Collections.reverse(this.notifyMessageLogInfos);

        this.notifyMessageLogInfos.addAll(notifyMessageLogInfos);
        Collections.reverse(this.notifyMessageLogInfos);
        rNotificationAdapter.notifyDataSetChanged();
        lv_notifications.setVisibility(View.VISIBLE);
        lv_notifications.setAdapter(rNotificationAdapter);
        // Selecting index length-1 puts the view on the newest of the rows just added, directly
        // above what was shown before; e.g. a page of 20 selects row 19. An empty page leaves the
        // selection alone.
        if (length > 0) {
            lv_notifications.setSelection(length - 1);
        }
    }

    @Override
    public void onHeaderRefresh(AbPullToRefreshView alistviewHeanRepair) {
        getNofityMessageList();
    }

    @Override
    public void onFile() {
        // Without this the header spinner would stay visible after a failed request.
        pull_to_refreshview.onHeaderRefreshFinish();
        super.onFile();
    }

    public void getNofityMessageList(){
        // The offset is taken from what is already loaded; e.g. after two full pages it sends
        // "limit 40 , 20".
        startIndex = notifyMessageLogInfos.size();
        getNotifyMessageLogPresenter.getNotifyMessageLog(String.format(conditions, startIndex, LOADROW));

    }

    @Override
    public void onItemClick(NotifyMessageLogInfo notifyMessageLogInfo) {
        // Markers "@@" are removed and the remainder is parsed as a JSON object; keys that are
        // missing leave their variable empty. A parse error is only logged and leaves every id
        // empty, so the project and company cases below then do nothing.
        String param = notifyMessageLogInfo.getParams().replace("@@","");
        String projectId = "";
        String companyId = "";
        String Url = "";
        try {
            if(param.length() > 0) {
                JSONObject jsonObjectParam = new JSONObject(param);
                String name = "";
                if(jsonObjectParam.has("Title")) {
                    name = jsonObjectParam.getString("Title");
                }
                if(jsonObjectParam.has("ProjectId")) {
                    projectId = jsonObjectParam.getString("ProjectId");
                }
                if(jsonObjectParam.has("CompanyId")) {
                    companyId = jsonObjectParam.getString("CompanyId");
                }
                if(jsonObjectParam.has("Url")) {
                    Url = jsonObjectParam.getString("Url");
                }
            }
        }catch (JSONException e){
            e.printStackTrace();
        }

        // Project types need a project id and company types need a company id. 101 opens
        // WebActivity with Url as its data, 103 and 104 open VerifyApplyActivity without extras,
        // and 106 opens the project home page. Any other type is ignored.
        switch (notifyMessageLogInfo.getSourceType()){
            case Constant.PROJECT_SOURCETYPE_MEMO://备忘
            case Constant.PROJECT_SOURCETYPE_SUPERVISION://监理
            case Constant.PROJECT_SOURCETYPE_SCHEDULE://进度
                // Both the state update and the navigation are skipped when the params carried no
                // ProjectId.
                if(!RUtils.isEmpty(projectId)) {
                    BaseProjectModuleInfo baseProjectModuleInfo = new BaseProjectModuleInfo();
                    baseProjectModuleInfo.setSourceType(notifyMessageLogInfo.getSourceType());
                    baseProjectModuleInfo.setSourceId(notifyMessageLogInfo.getSourceId());
                    baseProjectModuleInfo.setProjectId(projectId);
                    OnModuleStateModifyListener(baseProjectModuleInfo);
                    toModuleInfo(baseProjectModuleInfo);
                }
                break;
            case Constant.COMPANY_SOURCETYPE_SIGN_IN://企业签到
            case Constant.COMPANY_SOURCETYPE_DAYPAPER://企业日报
            case Constant.COMPANY_SOURCETYPE_WEEKPAPER://企业周报
            case Constant.COMPANY_SOURCETYPE_MONTHPAPER://企业月报
            case Constant.COMPANY_SOURCETYPE_NOTIFICATION://企业通知

                if(!RUtils.isEmpty(companyId)) {
                    BaseProjectModuleInfo baseProjectModuleInfo = new BaseProjectModuleInfo();
                    baseProjectModuleInfo.setSourceType(notifyMessageLogInfo.getSourceType());
                    baseProjectModuleInfo.setSourceId(notifyMessageLogInfo.getSourceId());
                    // The company id goes into the projectId field; toModuleInfo reads it back as
                    // the CompanyId extra.
                    baseProjectModuleInfo.setProjectId(companyId);
                    // Id is set as well because the company branch of OnModuleStateModifyListener
                    // posts against getId().
                    baseProjectModuleInfo.setId(notifyMessageLogInfo.getSourceId());
                    OnModuleStateModifyListener(baseProjectModuleInfo);
                    toModuleInfo(baseProjectModuleInfo);
                }
                break;
            case 101://网页
                intent = new Intent(this, WebActivity.class);
                Uri content_url = Uri.parse(Url);
                intent.setData(content_url);
                startActivity(intent);
                break;
            case 103://邀请企业
            case 104://邀请项目组
                intent = new Intent(this, VerifyApplyActivity.class);
                startActivity(intent);
                break;
            case 106://项目邀请审核
                if(!RUtils.isEmpty(projectId)) {
                    intent = new Intent(this, ProjectHomePageActivity.class);
                    intent.putExtra("ProjectId", projectId);
                    startActivity(intent);
                }
                break;
            default:
                break;
        }
    }

    public void OnModuleStateModifyListener(BaseProjectModuleInfo baseProjectModuleInfo){
        // Notification and day, week and month reports go to companyPostPresenter.addPost with
        // OperationType 4. Everything else goes to createDataState, including company sign-in,
        // whose ProjectId then holds the company id.
        if(baseProjectModuleInfo.getSourceType() == Constant.COMPANY_SOURCETYPE_NOTIFICATION || baseProjectModuleInfo.getSourceType() == Constant.COMPANY_SOURCETYPE_DAYPAPER ||
                baseProjectModuleInfo.getSourceType() == Constant.COMPANY_SOURCETYPE_MONTHPAPER || baseProjectModuleInfo.getSourceType() == Constant.COMPANY_SOURCETYPE_WEEKPAPER ){
            JSONObject jsonObject = new JSONObject();

            try {
                jsonObject.put("OperationType",4);
            }catch (JSONException e){
                e.printStackTrace();
            }

            companyPostPresenter.addPost(baseProjectModuleInfo.getId(),jsonObject);
        }else {
            JSONObject jsonObjectRequest = new JSONObject();
            JSONObject jsonObjectId = new JSONObject();
            JSONArray jsonArray = new JSONArray();
            String sourceId = baseProjectModuleInfo.getSourceId();
            int sourceType = baseProjectModuleInfo.getSourceType();

            try {
                // Reads the logged-in user from GlobalData, so this branch needs a user to be set.
                jsonObjectId.put("UserId", GlobalData.getInstace().user.getId());
                jsonObjectId.put("SourceId",sourceId);
                jsonObjectId.put("SourceType",sourceType);
                jsonObjectId.put("State",1);
                jsonObjectId.put("ProjectId", baseProjectModuleInfo.getProjectId());
                // Rows always holds exactly one entry, for this source id and type, with State 1.
                jsonArray.put(jsonObjectId);
                jsonObjectRequest.put("Rows",jsonArray);
            }catch (JSONException e){
                e.printStackTrace();
            }


            // A JSONException is only logged, and the request is still sent with the fields put
            // before the failure.
            projectModuleStatePresenter.createDataState(sourceType,sourceId,jsonObjectRequest);
        }
    }

    /**
     * Every intent carries projectshowtype 5; the source type picks the target screen and the
     * extra key. onItemClick sets only source type, source id, project id and id, so the other
     * fields copied here come from whatever the object holds by default.
     */
    public void toModuleInfo(BaseProjectModuleInfo blackBoardInfo){
        Intent intent = new Intent();
        intent.putExtra("projectshowtype", 5);
        if(blackBoardInfo.getSourceType()== Constant.PROJECT_SOURCETYPE_MEMO){
            intent.setClass(this, ProjectMemoInfoActivity.class);
            ProjectMemoInfo memoInfo = new ProjectMemoInfo();
            memoInfo.setId(blackBoardInfo.getSourceId());
            memoInfo.setProjectId(blackBoardInfo.getProjectId());
            memoInfo.setProjectGroupId(blackBoardInfo.getProjectGroupId());
            // Only the memo branch also passes the link type.
            memoInfo.setLinkType(blackBoardInfo.getLinkType());
            intent.putExtra("memoinfo",memoInfo);
            startActivity(intent);

        }else if (blackBoardInfo.getSourceType()==Constant.PROJECT_SOURCETYPE_SCHEDULE){
            intent.setClass(this, EditScheduleActivity.class);
            ProjectScheduleInfo memoInfo = new ProjectScheduleInfo();
            memoInfo.setId(blackBoardInfo.getSourceId());
            memoInfo.setProjectId(blackBoardInfo.getProjectId());
            memoInfo.setProjectGroupId(blackBoardInfo.getProjectGroupId());
            intent.putExtra("scheduleinfo", memoInfo);
            startActivity(intent);

        }else if (blackBoardInfo.getSourceType()==Constant.PROJECT_SOURCETYPE_SUPERVISION){


            intent.setClass(this, EditSupervisionActivity.class);
            ProjectSupervisionInfo memoInfo = new ProjectSupervisionInfo();
            memoInfo.setId(blackBoardInfo.getSourceId());
            memoInfo.setProjectId(blackBoardInfo.getProjectId());
            memoInfo.setProjectGroupId(blackBoardInfo.getProjectGroupId());
            intent.putExtra("supervisioninfo", memoInfo);
            startActivity(intent);
        }else if(blackBoardInfo.getSourceType() == Constant.COMPANY_SOURCETYPE_NOTIFICATION){
            intent.setClass(this, NoticeInfoActivity.class);
            BaseCompanyModuleInfo memoInfo = new BaseCompanyModuleInfo();
            memoInfo.setId(blackBoardInfo.getSourceId());
            memoInfo.setAuthorUserId(blackBoardInfo.getCreatePersonId());
            memoInfo.setTicket(blackBoardInfo.getCreateDate());
            memoInfo.setTitle(blackBoardInfo.getTitle());
            memoInfo.setMem(blackBoardInfo.getMem());
            intent.putExtra("company_signininfo", memoInfo);
            // The CompanyId extra is read from projectId, where onItemClick stored the company id.
            intent.putExtra("CompanyId",blackBoardInfo.getProjectId());
            startActivity(intent);
        }else if(blackBoardInfo.getSourceType() == Constant.COMPANY_SOURCETYPE_SIGN_IN){
            intent.setClass(this, SignInInfoActivity.class);
            BaseCompanyModuleInfo memoInfo = new BaseCompanyModuleInfo();
            memoInfo.setId(blackBoardInfo.getSourceId());
            memoInfo.setAuthorUserId(blackBoardInfo.getCreatePersonId());
            memoInfo.setTicket(blackBoardInfo.getCreateDate());
            memoInfo.setTitle(blackBoardInfo.getTitle());
            memoInfo.setMem(blackBoardInfo.getMem());
            intent.putExtra("company_signininfo", memoInfo);
            intent.putExtra("CompanyId",blackBoardInfo.getProjectId());
            startActivity(intent);
        }else if(blackBoardInfo.getSourceType() == Constant.COMPANY_SOURCETYPE_DAYPAPER || blackBoardInfo.getSourceType() == Constant.COMPANY_SOURCETYPE_MONTHPAPER || blackBoardInfo.getSourceType() == Constant.COMPANY_SOURCETYPE_WEEKPAPER){
            intent.setClass(this, ReportInfoActivity.class);
            BaseCompanyModuleInfo memoInfo = new BaseCompanyModuleInfo();
            memoInfo.setId(blackBoardInfo.getSourceId());
            memoInfo.setAuthorUserId(blackBoardInfo.getCreatePersonId());
            memoInfo.setTicket(blackBoardInfo.getCreateDate());
            memoInfo.setTitle(blackBoardInfo.getTitle());
            memoInfo.setMem(blackBoardInfo.getMem());
            intent.putExtra("company_signininfo", memoInfo);
            intent.putExtra("CompanyId",blackBoardInfo.getProjectId());
            startActivity(intent);
        }
    }

    /**
     * These presenter callbacks do nothing, so the outcome of the state update and post requests
     * is ignored and navigation never waits for them.
     */
    @Override
    public void onGetProjectModuleStateSuccess(ArrayList<ProjectModuleStateInfo> projectModuleStateInfos) {

    }

    @Override
    public void onModifyProjectModuleStateSuccess() {

    }

    @Override
    public void addCompanyPosSuccess(ProjectPostInfo projectPostInfo) {

    }

    @Override
    public void delCompanyPostSuccess() {

    }
}
