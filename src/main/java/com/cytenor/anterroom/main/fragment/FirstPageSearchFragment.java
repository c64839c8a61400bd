/*
 * Shows a searchable, paged list of blackboard items in a pull-to-refresh list, and opens a detail
 * screen for the item the user taps. The filters (read state, creator, project, date range) come
 * from the fragment arguments, and the keyword comes from search(). updateShareList turns these
 * filters into a JSON request for the presenter, or into a local storage query when local caching
 * is on and there is no network. onGetProjectBlackboardSuccess merges each returned page into the
 * shared projectBlackBoardInfos list, which the adapter renders. Tapping an item marks it read
 * locally, reports that state through a presenter and then launches the activity chosen by the
 * item's SourceType.
 */
package com.cytenor.anterroom.main.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ab.db.storage.AbStorageQuery;
import com.ab.util.AbAppUtil;
import com.ab.view.pullview.AbPullToRefreshView;
import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.base.MyBaseFragment;
import com.cytenor.anterroom.common.data.CompanyInfo;
import com.cytenor.anterroom.common.data.ProjectInfo;
import com.cytenor.anterroom.common.data.UserInfo;
import com.cytenor.anterroom.common.data.company.BaseCompanyModuleInfo;
import com.cytenor.anterroom.common.data.project.BaseProjectModuleInfo;
import com.cytenor.anterroom.common.data.project.InvitationListInfo;
import com.cytenor.anterroom.common.data.project.ProjectBlackBoardInfo;
import com.cytenor.anterroom.common.data.project.ProjectMemoInfo;
import com.cytenor.anterroom.common.data.project.ProjectModuleStateInfo;
import com.cytenor.anterroom.common.data.project.ProjectNoteInfo;
import com.cytenor.anterroom.common.data.project.ProjectPostInfo;
import com.cytenor.anterroom.common.data.project.ProjectScheduleInfo;
import com.cytenor.anterroom.common.data.project.ProjectSupervisionInfo;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.common.util.Utils;
import com.cytenor.anterroom.contacts.Listener.OnGetUserInfoListener;
import com.cytenor.anterroom.contacts.activity.FriendInfoActivity;
import com.cytenor.anterroom.enterprise.activity.NoticeInfoActivity;
import com.cytenor.anterroom.enterprise.presenter.CompanyPostPresenter;
import com.cytenor.anterroom.enterprise.view.CompanyPostView;
import com.cytenor.anterroom.firstpage.adapter.ProjectBlackBoardAdapter;
import com.cytenor.anterroom.firstpage.listener.BlackBoardAdapterListener;
import com.cytenor.anterroom.firstpage.presenter.ProjectBlackboardPresenter;
import com.cytenor.anterroom.firstpage.view.ProjectBlackboardView;
import com.cytenor.anterroom.main.activity.BlackBoardSearchActivity;
import com.cytenor.anterroom.main.presenter.GetUserInfoPresenter;
import com.cytenor.anterroom.main.presenter.ProjectModuleStatePresenter;
import com.cytenor.anterroom.main.view.MainView;
import com.cytenor.anterroom.main.view.ProjectModuleStateView;
import com.cytenor.anterroom.project.activity.EditNoteActivity;
import com.cytenor.anterroom.project.activity.EditScheduleActivity;
import com.cytenor.anterroom.project.activity.EditSupervisionActivity;
import com.cytenor.anterroom.project.activity.ProjectMemoInfoActivity;
import com.cytenor.anterroom.project.listener.OnModuleStateListener;
import com.cytenor.anterroom.rcommon.RUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the view for four presenters and as the adapter's callback target, so many interface
 * methods have no action here. Its host activity must be a BlackBoardSearchActivity, because
 * onGetProjectBlackboardSuccess casts getActivity() to that type.
 */
public class FirstPageSearchFragment extends MyBaseFragment implements ProjectModuleStateView, ProjectBlackboardView, View.OnClickListener
        , AbPullToRefreshView.OnHeaderRefreshListener, AbPullToRefreshView.OnFooterLoadListener, BlackBoardAdapterListener, OnModuleStateListener,
        OnGetUserInfoListener, MainView, CompanyPostView {


    /**
     * List index that lv_shares scrolls to after each reload: 0 after a refresh or a new search,
     * the old last index after a footer load, and the tapped item's index after opening a detail
     * screen.
     */
    public int  oldPostion        = 0;
    /**
     * Read filter from the arguments: 1 asks for read items, 2 for unread items, and any other
     * value applies no read filter.
     */
    public int  readIndex         = 0;
    /**
     * "-1" or empty means no creator filter, in both the remote and local queries.
     */
    public String CreatePersonId  = "-1";
    public String projectId       = "-1";
    public String keyword         = "";

    private CompanyPostPresenter companyPostPresenter;

    private ProjectModuleStatePresenter projectModuleStatePresenter;
    private ProjectBlackboardPresenter  projectBlackboardPresenter;
    private GetUserInfoPresenter        getUserInfoPresenter;

    /**
     * Limit1 is the page index and Limit2 is the page size. After each result, Limit1 is
     * recomputed from the list size, so the next footer load asks for the page that holds the
     * first missing item.
     */
    private int Limit1 = 0;
    private int Limit2 = 10;

    /**
     * Day strings from the arguments. Only when both are non-empty is the range applied, widened
     * to cover each day from 00:00:00 to 23:59:59.
     */
    private String selectedStartDate = "";
    private String selectedEndDate = "";

    AbPullToRefreshView pull_to_refreshview;
    ListView lv_shares;

    ProjectBlackBoardAdapter projectBlackBoardAdapter;
    List<ProjectBlackBoardInfo> projectBlackBoardInfos;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_firstpage, container, false);
    }

    @Override
    protected void setupPresenter() {
        projectModuleStatePresenter = new ProjectModuleStatePresenter(this);
        projectBlackboardPresenter = new ProjectBlackboardPresenter(this);
        getUserInfoPresenter = new GetUserInfoPresenter(this);
        companyPostPresenter = new CompanyPostPresenter(this);
    }

    /**
     * Needs non-null arguments, because the bundle is read without a check. The adapter is given
     * the same list instance that the result callback later clears and refills in place, so
     * notifyDataSetChanged is enough to redraw it.
     */
    @Override
    protected void setupView() {
        Bundle bundle = getArguments();
        readIndex = bundle.getInt("readIndex");
        CreatePersonId = bundle.getString("CreatePersonId");
        projectId = bundle.getString("projectId");

        selectedStartDate = bundle.getString("selectedStartDate");
        selectedEndDate = bundle.getString("selectedEndDate");

        pull_to_refreshview = (AbPullToRefreshView)getView().findViewById(R.id.pull_to_refreshview);
        pull_to_refreshview.setOnFooterLoadListener(this);
        pull_to_refreshview.setOnHeaderRefreshListener(this);
        lv_shares = (ListView)getView().findViewById(R.id.lv_shares);

        projectBlackBoardAdapter = new ProjectBlackBoardAdapter(getActivity());
        projectBlackBoardAdapter.setBlackBoardAdapterListener(this);
        projectBlackBoardInfos = new ArrayList<ProjectBlackBoardInfo>();
        projectBlackBoardAdapter.setProjectBlackBoardInfos(projectBlackBoardInfos);
        projectBlackBoardAdapter.setOnModuleStateListener(this);
        projectBlackBoardAdapter.setOnGetUserInfoListener(this);
        lv_shares.setAdapter(projectBlackBoardAdapter);
    }

    @Override
    public void setupClick() {
        // Looks up the tapped row by position in the shared list. This position matches the list
        // index only because lv_shares has no header views added here.
        lv_shares.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onClickBlackBoardItemListener(projectBlackBoardInfos.get(position));
            }
        });
    }

    /**
     * Shows the base class dialog only when neither the header view nor the footer view reports
     * state 2.
     */
    @Override
    public void showProgressDialog() {
        if(pull_to_refreshview.getHeaderView().getState()!= 2
                && pull_to_refreshview.getFooterView().getState() != 2 )
            super.showProgressDialog();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onFile() {

    }

    @Override
    public void onClick(View v) {

    }

    /**
     * The parameters shadow the fields of the same names. Callers pass the fields, so the request
     * uses the current page index and size. Example: Limit1 = 2 and Limit2 = 10 send Limit1 2 and
     * Limit2 10 to the server, and offline they give an offset of 20 with a limit of 10.
     */
    private void updateShareList(int Limit1, int Limit2){
        JSONObject jsonObject = new JSONObject();
        try {
            // Remote filter: readIndex 1 sends Unread false, readIndex 2 sends Unread true, and
            // any other value leaves the key out.
            if(readIndex == 1){
                jsonObject.put("Unread",false);
            }else if(readIndex == 2){
                jsonObject.put("Unread",true);
            }
            jsonObject.put("Limit1",Limit1);
            jsonObject.put("Limit2",Limit2);
            if(!RUtils.isEmpty(CreatePersonId)&&!CreatePersonId.equals("-1"))
                jsonObject.put("CreatePersonId",CreatePersonId);
            if(!RUtils.isEmpty(keyword))
                jsonObject.put("KeyWord",keyword);
            if(!RUtils.isEmpty(selectedStartDate)&&!RUtils.isEmpty(selectedEndDate)){
                jsonObject.put("BeginDate",selectedStartDate + " 00:00:00");
                jsonObject.put("EndDate",selectedEndDate + " 23:59:59");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Without local cache support, the request always goes to the presenter, even when there
        // is no network. The fixed 3 is passed unchanged to getProjectBlackboardList.
        if(!GlobalData.getInstace().isSupportLocalCache){

            projectBlackboardPresenter.getProjectBlackboardList(GlobalData.getInstace().user.getToken(),
                    GlobalData.getInstace().user.getId(), projectId, 3, jsonObject);
        }else {
            if(AbAppUtil.isNetworkAvailable(getActivity())){
                projectBlackboardPresenter.getProjectBlackboardList(GlobalData.getInstace().user.getToken(),
                        GlobalData.getInstace().user.getId(), projectId, 3, jsonObject);
            }else {
                // Offline path: rebuilds the same filters as storage conditions. A project filter
                // applies here only when projectId is not "-1", while the remote call always
                // passes projectId.
                AbStorageQuery abStorageQuery = new AbStorageQuery();

                if(!projectId.equals("-1"))
                    abStorageQuery.equals("ProjectId",projectId);
                if(!RUtils.isEmpty(CreatePersonId)&&!CreatePersonId.equals("-1"))
                    abStorageQuery.equals("CreatePersonId",CreatePersonId);

                // In the stored rows, IsRead 1 matches readIndex 1 and IsRead 0 matches readIndex
                // 2, which mirrors the Unread flag sent remotely.
                if(readIndex == 1){
                    abStorageQuery.equals("IsRead",1);
                }else if(readIndex == 2){
                    abStorageQuery.equals("IsRead",0);
                }

                if(!RUtils.isEmpty(selectedStartDate)&&!RUtils.isEmpty(selectedEndDate)){
                    String beginTime = (selectedStartDate + " 00:00:00");
                    String endTime = (selectedEndDate + " 23:59:59");
                    // Stored CreateDate values are compared with the converted range bounds, so
                    // both ends of the range are inclusive.
                    abStorageQuery.greaterThanEqualTo("CreateDate",Utils.dateTimeStringToSecondStringSS(beginTime));
                    abStorageQuery.lessThanEqualTo("CreateDate",Utils.dateTimeStringToSecondStringSS(endTime));
                }

                // The keyword may appear in either the title or the Mem field, so a second query
                // on Mem is attached to the main query with or().
                if(!RUtils.isEmpty(keyword)){
                    abStorageQuery.like("Title",keyword);
                    AbStorageQuery storageQuery = new AbStorageQuery();
                    storageQuery.like("Mem",keyword);
                    abStorageQuery.or(storageQuery);
                }

                // The offset is the page index times the page size, so page 3 of 10 skips 30 rows.
                abStorageQuery.setLimit(Limit2);
                abStorageQuery.setOffset(Limit1*Limit2);
                projectBlackboardPresenter.getlocalProjectBliackboardList(abStorageQuery);
            }
        }

    }


    /**
     * Only defers to the base class; results from the detail screens opened in toModuleInfo get no
     * handling here.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        getActivity();
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Resets to the first page and the top row. The result callback then sees Limit1 == 0 and
     * replaces the whole list.
     */
    @Override
    public void onHeaderRefresh(AbPullToRefreshView abPullToRefreshView) {
        Limit1=0;
        oldPostion = 0;
        updateShareList(Limit1, Limit2);
    }

    /**
     * Keeps Limit1 as the result callback last set it, so the request repeats the last partial
     * page or asks for the next full one. oldPostion keeps the view at the old end of the list.
     */
    @Override
    public void onFooterLoad(AbPullToRefreshView abPullToRefreshView) {
        oldPostion = projectBlackBoardInfos.size() -1;
        updateShareList(Limit1, Limit2);
    }

    /**
     * Starts a new search from page 0, keeping all other filters. The keyword stays in effect for
     * later refreshes and footer loads.
     */
    public void search(String key){
        keyword = key;
        Limit1 = 0;
        oldPostion = 0;
        updateShareList(Limit1, Limit2);
    }

    /**
     * Merge rule: page 0 replaces the list. For a later page, the rows of the partial last page
     * are removed before the new page is appended, because that page was fetched again. Example:
     * with 25 rows, Limit1 = 2 and count = 5, so rows 20 to 24 are dropped, the returned page
     * takes their place, and Limit1 becomes the new size divided by 10.
     */
    @Override
    public void onGetProjectBlackboardSuccess(ArrayList<ProjectBlackBoardInfo> projectBlackBoardInfos) {
        if(Limit1 == 0){
            this.projectBlackBoardInfos.clear();
        }else {
            oldPostion = this.projectBlackBoardInfos.size() -1;
            int count = this.projectBlackBoardInfos.size() % Limit2;
            List<ProjectBlackBoardInfo> clearProjectBlackBoardInfos = new ArrayList<ProjectBlackBoardInfo>();
            clearProjectBlackBoardInfos.addAll(this.projectBlackBoardInfos.subList(Limit1*Limit2,Limit1*Limit2+count));
            if(this.projectBlackBoardInfos.size()>10)
                this.projectBlackBoardInfos.removeAll(clearProjectBlackBoardInfos);
        }

        this.projectBlackBoardInfos.addAll(projectBlackBoardInfos);
        // Integer division, so 30 rows give page 3 and 29 rows give page 2. A short last page is
        // therefore asked for again on the next footer load.
        Limit1 = this.projectBlackBoardInfos.size() / Limit2;
        projectBlackBoardAdapter.notifyDataSetChanged();
        // Clamps the restore position when the list shrank. For an empty list this gives -1.
        if(oldPostion >= this.projectBlackBoardInfos.size())
            oldPostion = this.projectBlackBoardInfos.size() - 1;
        lv_shares.setSelection(oldPostion);
        // Ends both pull animations whichever gesture started the load, then shows or hides the
        // host's counter view depending on whether any rows remain.
        pull_to_refreshview.onHeaderRefreshFinish();
        pull_to_refreshview.onFooterLoadFinish();
        if(this.projectBlackBoardInfos.size() == 0)
            ((BlackBoardSearchActivity)getActivity()).setConterVisible(false);
        else
            ((BlackBoardSearchActivity)getActivity()).setConterVisible(true);
    }

    @Override
    public void onClickBlackBoardItemListener(ProjectBlackBoardInfo projectBlackBoardInfo) {
        modifyItemState(projectBlackBoardInfo,false);
        toModuleInfo(projectBlackBoardInfo);
    }

    /**
     * islink false means the item itself was opened: an unread item is flipped to read locally and
     * redrawn at once. In both cases the state change is then sent through
     * OnModuleStateModifyListener.
     */
    public void modifyItemState(BaseProjectModuleInfo blackBoardInfo, boolean islink){
        if(!islink){
            if(blackBoardInfo.getIsRead() == 0){
                blackBoardInfo.setIsRead(1);
                projectBlackBoardAdapter.notifyDataSetChanged();
            }
        }
        OnModuleStateModifyListener(blackBoardInfo, islink);
    }

    /**
     * Also ends both pull animations, so a pull gesture does not stay stuck when a request
     * finishes.
     */
    @Override
    public void hideProgressDialog() {
        super.hideProgressDialog();
        pull_to_refreshview.onFooterLoadFinish();
        pull_to_refreshview.onHeaderRefreshFinish();
    }



    /**
     * Records the tapped item's index to restore later; indexOf gives -1 if the item is not in the
     * list. Every launch carries projectshowtype 5.
     */
    public void toModuleInfo(ProjectBlackBoardInfo projectBlackBoardInfo){
        oldPostion = projectBlackBoardInfos.indexOf(projectBlackBoardInfo);
        Intent intent = new Intent();
        Class<?> mClass;
        intent.putExtra("projectshowtype", 5);
        // SourceType 1 opens the memo screen. Only its memo alone also passes the item's LinkType.
        if(projectBlackBoardInfo.getSourceType() == 1){
            mClass = ProjectMemoInfoActivity.class;
            intent.setClass(getActivity(), mClass);
            ProjectMemoInfo info = new ProjectMemoInfo();
            info.setId(projectBlackBoardInfo.getSourceId());
            info.setProjectId(projectBlackBoardInfo.getProjectId());
            info.setProjectGroupId(projectBlackBoardInfo.getProjectGroupId());
            info.setLinkType(projectBlackBoardInfo.getLinkType());
            intent.putExtra("memoinfo",info);
            startActivityForResult(intent,10101);
        }else if(projectBlackBoardInfo.getSourceType() == 6){
            mClass = EditNoteActivity.class;
            intent.setClass(getActivity(), mClass);
            ProjectNoteInfo info = new ProjectNoteInfo();
            info.setId(projectBlackBoardInfo.getSourceId());
            info.setProjectId(projectBlackBoardInfo.getProjectId());
            info.setProjectGroupId(projectBlackBoardInfo.getProjectGroupId());
            intent.putExtra("noteinfo",info);
            startActivityForResult(intent,10105);
        }else if(projectBlackBoardInfo.getSourceType() == 10){
            mClass = EditScheduleActivity.class;
            intent.setClass(getActivity(), mClass);
            ProjectScheduleInfo info = new ProjectScheduleInfo();
            info.setId(projectBlackBoardInfo.getSourceId());
            info.setProjectId(projectBlackBoardInfo.getProjectId());
            info.setProjectGroupId(projectBlackBoardInfo.getProjectGroupId());
            intent.putExtra("scheduleinfo",info);
            startActivityForResult(intent,10110);
        } else if(projectBlackBoardInfo.getSourceType() == 2 ){
            mClass = EditSupervisionActivity.class;
            intent.setClass(getActivity(), mClass);
            ProjectSupervisionInfo info = new ProjectSupervisionInfo();
            info.setId(projectBlackBoardInfo.getSourceId());
            info.setProjectId(projectBlackBoardInfo.getProjectId());
            info.setProjectGroupId(projectBlackBoardInfo.getProjectGroupId());
            intent.putExtra("supervisioninfo",info);
            startActivityForResult(intent,10102);
        } else if(projectBlackBoardInfo.getSourceType() == 16){
            mClass = NoticeInfoActivity.class;
            intent.setClass(getActivity(), mClass);
            BaseCompanyModuleInfo info = new BaseCompanyModuleInfo();
            info.setId(projectBlackBoardInfo.getSourceId());
            info.setAuthorUserId(projectBlackBoardInfo.getCreatePersonId());
            info.setTicket(projectBlackBoardInfo.getCreateDate());
            info.setTitle(projectBlackBoardInfo.getTitle());
            info.setMem(projectBlackBoardInfo.getMem());
            intent.putExtra("company_signininfo",info);
            intent.putExtra("CompanyId",projectBlackBoardInfo.getProjectId());
            startActivity(intent);
        }
    }

    /**
     * Type 16 items are reported through the company post presenter with OperationType 4. All
     * other types send one row with State 1 for the current user.
     */
    @Override
    public void OnModuleStateModifyListener(BaseProjectModuleInfo baseProjectModuleInfo, boolean islink) {
        if(baseProjectModuleInfo.getSourceType() != 16) {

            JSONObject jsonObject = new JSONObject();
            JSONObject entities = new JSONObject();
            JSONArray Rows = new JSONArray();
            String sid;
            int sType;
            // islink selects the item's link id and type instead of its own source id and type.
            // The same pair names the row and is also passed to createDataState.
            if (islink) {
                sid = baseProjectModuleInfo.getLinkId();
                sType = baseProjectModuleInfo.getLinkType();
            } else {
                sid = baseProjectModuleInfo.getSourceId();
                sType = baseProjectModuleInfo.getSourceType();
            }
            try {
                jsonObject.put("UserId", GlobalData.getInstace().user.getId());
                jsonObject.put("SourceId", sid);
                jsonObject.put("SourceType", sType);
                jsonObject.put("State", 1);
                jsonObject.put("ProjectId", baseProjectModuleInfo.getProjectId());
                Rows.put(jsonObject);
                entities.put("Rows", Rows);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            projectModuleStatePresenter.createDataState(sType, sid, entities);
        }else {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("OperationType",4);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            companyPostPresenter.addPost(baseProjectModuleInfo.getSourceId(),jsonObject);
        }
    }

    /**
     * These view callbacks need no action in this screen, so they are left empty.
     */
    @Override
    public void onGetProjectModuleStateSuccess(ArrayList<ProjectModuleStateInfo> projectModuleStateInfos) {

    }

    @Override
    public void onModifyProjectModuleStateSuccess() {

    }

    /**
     * A null userInfo means the adapter has no cached profile, so it is fetched by userId first.
     * onGetUserInfoSuccess then opens the same friend screen, with the user inside a Bundle under
     * "bd".
     */
    @Override
    public void onItemClickGetUserInfo(UserInfo userInfo, String userId) {
        if(userInfo == null)
            getUserInfoPresenter.getUserInfo(GlobalData.getInstace().user.getToken(),userId);
        else {
            Intent intent = new Intent(getActivity(),FriendInfoActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("friendInfo",userInfo);
            intent.putExtra("bd",bundle);
            startActivity(intent);
        }
    }

    @Override
    public void onGetUserInfoSuccess(UserInfo userInfo) {
        Intent intent = new Intent(getActivity(),FriendInfoActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("friendInfo",userInfo);
        intent.putExtra("bd",bundle);
        startActivity(intent);
    }

    /**
     * These callbacks belong to the main and company post view interfaces; this search screen
     * takes no action on them.
     */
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
    public void GetProjectInfoSuccess() {

    }

    @Override
    public void GetCompanyInfoError() {

    }

    @Override
    public void addCompanyPosSuccess(ProjectPostInfo projectPostInfo) {

    }

    @Override
    public void delCompanyPostSuccess() {

    }

    @Override
    public void onSetInvitationStateSuccess(String unionId) {

    }
}
