/*
 * Shows a filterable list of projects taken from the shared GlobalData caches: every cached
 * project when location is "project", otherwise only projects whose attention is set to shown. The
 * displayed list, projectInfos, is rebuilt from the caches and then narrowed in place by a chain
 * of filters. One chain is manager, then state, then start date; the other is type, then state,
 * then read state. Each step reads and rewrites the same list the adapter draws. A single shared
 * selection dialog serves all five filters by swapping its adapter and item listener, and each
 * listener stores its choice in fields before rerunning a chain. Presenter results come back
 * through view callbacks: a refresh triggers the project-change handler, which reapplies the
 * filters, and reminder counts feed both the adapter and the main activity badge.
 */
package com.cytenor.anterroom.contacts.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.view.pullview.AbPullToRefreshView;
import com.bigkoo.pickerview.TimePickerView;
import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.base.MyBaseActivity;
import com.cytenor.anterroom.common.base.MyBaseFragment;
import com.cytenor.anterroom.common.data.CheckProjectDataInfo;
import com.cytenor.anterroom.common.data.ClientProjectInfo;
import com.cytenor.anterroom.common.data.CompanyInfo;
import com.cytenor.anterroom.common.data.Dictionary;
import com.cytenor.anterroom.common.data.GroupInfo;
import com.cytenor.anterroom.common.data.NewMsgInfo;
import com.cytenor.anterroom.common.data.ProjectInfo;
import com.cytenor.anterroom.common.data.SubProjectInfo;
import com.cytenor.anterroom.common.data.UserInfo;
import com.cytenor.anterroom.common.data.project.InvitationListInfo;
import com.cytenor.anterroom.common.data.project.ProjectManagerUserInfo;
import com.cytenor.anterroom.common.data.project.ProjectReminderCount;
import com.cytenor.anterroom.common.global.Constant;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.common.global.GlobalHelper;
import com.cytenor.anterroom.common.global.UserProfileManager;
import com.cytenor.anterroom.common.listener.OnProjctChangeListener;
import com.cytenor.anterroom.common.presenter.GetProjectsPresenter;
import com.cytenor.anterroom.common.util.CommonHelper;
import com.cytenor.anterroom.common.util.SharedPreferencesHelper;
import com.cytenor.anterroom.common.util.Utils;
import com.cytenor.anterroom.common.view.GetProjectsView;
import com.cytenor.anterroom.communicate.activity.ChatNewActivity;
import com.cytenor.anterroom.contacts.Listener.ProjectExpandListener;
import com.cytenor.anterroom.contacts.View.ModifyProjectView;
import com.cytenor.anterroom.contacts.View.ProjectView;
import com.cytenor.anterroom.contacts.activity.CreateProjectActivity;
import com.cytenor.anterroom.contacts.activity.FriendInfoActivity;
import com.cytenor.anterroom.contacts.activity.ProjectHomePageActivity;
import com.cytenor.anterroom.contacts.activity.ProjectSearchActivity;
import com.cytenor.anterroom.contacts.adapter.ProjectExpandableAdapter;
import com.cytenor.anterroom.contacts.adapter.SelectCreaterAdapter;
import com.cytenor.anterroom.contacts.adapter.SelectProjectStateAdapter;
import com.cytenor.anterroom.contacts.adapter.SelectRegisterTypeAdapter;
import com.cytenor.anterroom.contacts.presenter.GetManagerUserOfProjectPresenter;
import com.cytenor.anterroom.contacts.presenter.ModifyAttentionPresenter;
import com.cytenor.anterroom.contacts.presenter.ModifyProjectPresenter;
import com.cytenor.anterroom.contacts.presenter.ModifyProjectTopPresenter;
import com.cytenor.anterroom.firstpage.adapter.FirstPageSelectionReadAdapter;
import com.cytenor.anterroom.firstpage.widget.FirstPageSelectionDialog;
import com.cytenor.anterroom.main.activity.MainActivity;
import com.cytenor.anterroom.main.presenter.GetUserInfoPresenter;
import com.cytenor.anterroom.main.presenter.ReadReminderPresenter;
import com.cytenor.anterroom.main.view.MainView;
import com.cytenor.anterroom.main.view.ReadReminderView;
import com.cytenor.anterroom.main.widget.ActionSheetDialog;
import com.cytenor.anterroom.rcommon.RUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ProjectFragment extends MyBaseFragment implements GetProjectsView,
        ProjectExpandListener, ProjectView,
        OnProjctChangeListener,
        AbPullToRefreshView.OnHeaderRefreshListener,
        AbPullToRefreshView.OnFooterLoadListener,
        View.OnClickListener, ReadReminderView,
        ProjectExpandableAdapter.OnSetTextManagerListener,
        MainView,
        ModifyProjectView{

    /**
     * Floating section title over the list, filled by updateFirstTitle from the first visible row;
     * it starts hidden.
     */
    private TextView tv_letter;
    /**
     * Read in setupView and OnProjectChangeListener, so it must be set before setupView runs. When
     * true, the filter header is added to the list and global changes reapply the filters. When
     * false, the list starts from a text search and pull-to-refresh is disabled.
     */
    public boolean isAddHeader;
    private ListView myExpandableListView;
    private AbPullToRefreshView pull_to_refreshview;
    private FrameLayout project_fl_search;
    private LinearLayout project_head_llt;
    private ProjectExpandableAdapter projectExpandableAdapter;
    /**
     * The filters clear and refill this same object instead of assigning a new list, so the
     * reference handed to the adapter in setupView keeps showing the filtered contents.
     */
    public ArrayList<ProjectInfo> projectInfos;
    /**
     * Source list for the text search in searchProjects(String); setupView creates it empty when
     * nothing was supplied.
     */
    public ArrayList<ProjectInfo> selectedProjectInfos;
    /**
     * Request code for ProjectSearchActivity, started from the search box in onClick.
     */
    private static final int PROJECT_SEARCH = 10;
    /**
     * "project" shows every cached project; any other value restricts lists to shown projects and
     * adds the "pms.Attention = 1" condition to the manager query.
     */
    public String location = "project";
    private GetProjectsPresenter getProjectsPresenter;
    /**
     * Label of the chosen start-date entry; the date listener compares against it to tell a
     * repeated pick from a new one.
     */
    public String selectedDateString = "";
    /**
     * Registration type that getAllProject and checkAttentionProjects match against
     * getCustomerRegistration; it is also sent as CustomerRegistration in the reminder queries.
     */
    public int selectedType = 10;

    private RelativeLayout mSelectProjectCreaterRlt;
    private TextView mSelectProjectCreaterText;
    private RelativeLayout mSelectProjectStateRlt;
    private TextView mSelectProjectStateText;
    private RelativeLayout mSelectedProjectStartDateRlt;
    private TextView mSelectProjectStartDateText;
    private RelativeLayout mSelectProjectTypeRlt;
    private TextView mSelectProjectTypeText;
    private RelativeLayout mSelectProjectReadRlt;
    private TextView mSelectProjectReadText;
    private RelativeLayout mCreateProjectLlt;

    /**
     * Produces the yyyy-MM-dd range bounds in getSearchDate; the date filters later add times to
     * these strings before parsing.
     */
    SimpleDateFormat dateFormater = new SimpleDateFormat("yyyy-MM-dd");
    private TextView tv_attention;
    /**
     * Set to true only for the span of executeProjectChangeListener inside the attention and hide
     * callbacks, and back to false afterwards.
     */
    private boolean isProjctChange = false;

    private ModifyAttentionPresenter modifyAttentionPresenter;
    private ModifyProjectTopPresenter modifyProjectTopPresenter;
    private ReadReminderPresenter readReminderPresenter;
    private ModifyProjectPresenter modifyProjectPresenter;
    private GetManagerUserOfProjectPresenter getManagerUserOfProjectPresenter;

    private SelectCreaterAdapter selectCreaterAdapter;
    private SelectProjectStateAdapter selectProjectStateAdapter;
    private SelectRegisterTypeAdapter selectRegisterTypeAdapter;
    private FirstPageSelectionReadAdapter firstPageSelectionReadAdapter;
    private FirstPageSelectionReadAdapter firstPageSelectionDateAdapter;

    AdapterView.OnItemClickListener onCreaterItemClickListener;
    AdapterView.OnItemClickListener onProjectReadItemClickListener;
    AdapterView.OnItemClickListener onProjectStateItemClickListener;
    AdapterView.OnItemClickListener onProjectTypeItemClickListener;
    AdapterView.OnItemClickListener onStartDateItemClickListener;

    /**
     * Project whose show/hide request is pending; setProjectState stores it so the success
     * callbacks know which entry to update.
     */
    private ProjectInfo projectInfo;

    /**
     * One dialog shared by all five filters; each show method sets its title, adapter and item
     * listener before show, so the listener always matches the adapter shown.
     */
    private FirstPageSelectionDialog firstPageSelectionDialog;

    /**
     * Dictionary value of the last state item picked, used only to mark the current choice in the
     * state dialog; the actual filter value lives in value.
     */
    private int selectState = -1;

    /**
     * Maps each TextView waiting for a manager name to the user id it asked for; entries are
     * removed once filled.
     */
    private HashMap<TextView, String> managerTexts = new HashMap<>();

    /**
     * Nickname of the chosen manager; it starts as the localized "all" text so the manager dialog
     * marks its first entry, and it is saved to preferences under "Creater".
     */
    private String seletCreater = "";
    private GetUserInfoPresenter getUserInfoPresenter;

    /**
     * State filter used by searchProjects(int) and searchProjectsByState; -1 means no state
     * filter.
     */
    private int value = -1;

    /**
     * Manager filter; "-1" means no filter and matches the id of the "all" entry built in
     * getSelectedProjectManagerUser.
     */
    private String managerId = "-1";

    /**
     * Managers returned by the server; the manager dialog lists only those who manage at least one
     * project that passes the state and date filters.
     */
    private ArrayList<ProjectManagerUserInfo> projectManagerUserInfos = new ArrayList<ProjectManagerUserInfo>();

    /**
     * Labels for the start-date dialog; their positions map to ranges in getSearchDate, and
     * position 10 opens the month picker.
     */
    private ArrayList<String> dateList = new ArrayList<>();

    /**
     * Range bounds as yyyy-MM-dd strings; when either bound is empty, the date filters do nothing.
     */
    private String selectedStartDate = "";
    private String selectedEndDate = "";
    private TimePickerView timePickerView;

    /**
     * Labels of the read filter in the order all, read, unread; both matching and marking are done
     * by text, not by position.
     */
    private ArrayList<String> readStrings = new ArrayList<>();
    /**
     * Starts empty, which matches none of the three labels until a read choice is made.
     */
    private String selectedReadString = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_project, container, false);
    }

    @Override
    public void onDestroy() {
        unregisterProjectChangeListener();
        super.onDestroy();
    }

    @Override
    public void onResume() {
        registerProjectChangeListener();
        if (getActivity() instanceof MainActivity){
            updateNewMSGView();
        }

        super.onResume();
    }

    @Override
    protected void setupPresenter() {
        getUserInfoPresenter = new GetUserInfoPresenter(this);
        modifyAttentionPresenter = new ModifyAttentionPresenter(this);
        getProjectsPresenter = new GetProjectsPresenter(this);
        modifyProjectTopPresenter = new ModifyProjectTopPresenter(this);
        readReminderPresenter = new ReadReminderPresenter(this);
        modifyProjectPresenter = new ModifyProjectPresenter(this);
        getManagerUserOfProjectPresenter = new GetManagerUserOfProjectPresenter(this);
    }

    /**
     * Asks for the managers of either all projects or only shown ones; the reply arrives in
     * onGetManagerUserOfProjectSuccess.
     */
    public void getManagerUserOfProject(){
        String conditions = "";
        if (!location.equals("project")){
            conditions = "pms.Attention = 1";
        }
        getManagerUserOfProjectPresenter.getManagerUserOfProject(conditions);
    }

    @Override
    protected void setupView() {
        tv_letter = (TextView) getView().findViewById(R.id.letter);
        tv_letter.setVisibility(View.GONE);

        // Month-only picker, used when the date dialog's position 10 is chosen.
        timePickerView = new TimePickerView(getActivity(), TimePickerView.Type.YEAR_MONTH);

        dateList.clear();
        dateList.addAll(RUtils.getDateList(getContext()));

        readStrings.clear();
        readStrings.add(getString(R.string.all));
        readStrings.add(getString(R.string.readed));
        readStrings.add(getString(R.string.unread));

        // Keeps a list that was supplied before setup and creates an empty one only when none
        // exists, so the text search never iterates null.
        if (selectedProjectInfos == null){
            selectedProjectInfos = new ArrayList<>();
        }

        firstPageSelectionDialog = new FirstPageSelectionDialog(getActivity(),R.style.FirstPagePopDilaog);

        pull_to_refreshview = (AbPullToRefreshView) getView().findViewById(R.id.pull_to_refreshview);
        project_fl_search = (FrameLayout) getView().findViewById(R.id.project_fl_search);

        // The header is inflated with no parent and attached to the list only when isAddHeader is
        // true. Its child views are still bound here because setupClick sets listeners on them
        // either way.
        project_head_llt = (LinearLayout) (LayoutInflater.from(getActivity()).inflate(R.layout.project_head, null));
        mSelectProjectCreaterRlt = (RelativeLayout) project_head_llt.findViewById(R.id.selected_project_creater_rlt);
        mSelectProjectCreaterText = (TextView) project_head_llt.findViewById(R.id.selected_project_creater_text);
        mSelectProjectStateRlt = (RelativeLayout) project_head_llt.findViewById(R.id.selected_project_state_rlt);
        mSelectProjectStateText = (TextView) project_head_llt.findViewById(R.id.select_project_state_text);
        mSelectedProjectStartDateRlt = (RelativeLayout) project_head_llt.findViewById(R.id.selected_project_start_date_rlt);
        mSelectProjectStartDateText = (TextView) project_head_llt.findViewById(R.id.select_project_start_date_text);
        mSelectProjectTypeRlt = (RelativeLayout) project_head_llt.findViewById(R.id.selected_project_type_rlt);
        mSelectProjectTypeText = (TextView) project_head_llt.findViewById(R.id.select_project_type_text);
        mSelectProjectReadRlt = (RelativeLayout) project_head_llt.findViewById(R.id.rlt_selected_condition_read);
        mSelectProjectReadText = (TextView) project_head_llt.findViewById(R.id.tv_condition_read);

        // The type filter is always applied through selectedType, so its header entry starts
        // selected.
        mSelectProjectTypeRlt.setSelected(true);

        mCreateProjectLlt = (RelativeLayout) project_head_llt.findViewById(R.id.create_project_rlt);

        myExpandableListView = (ListView) getView().findViewById(R.id.attention_projects);

        if (isAddHeader) {
            myExpandableListView.addHeaderView(project_head_llt);
        }
        projectExpandableAdapter = new ProjectExpandableAdapter(getActivity());
        projectExpandableAdapter.location = location;
        // Builds the first list for the current type: every matching project, or only shown ones
        // outside "project" mode.
        if (location.equals("project")) {
            getAllProject();
            projectExpandableAdapter.setProjectInfos(projectInfos);
        } else {
            getAttentionProject();
            projectExpandableAdapter.setProjectInfos(projectInfos);
        }
        myExpandableListView.setHorizontalScrollBarEnabled(false);
        projectExpandableAdapter.setProjectExpandListener(this);
        projectExpandableAdapter.setOnSetTextManagerListener(this);
        myExpandableListView.setAdapter(projectExpandableAdapter);

        // Without a header the list is reset by a text search with the literal text null, which
        // keeps only entries of selectedProjectInfos whose name, address, owner or city contains
        // it. Pull refresh is switched off.
        if (!isAddHeader){
            searchProjects("null");
            pull_to_refreshview.setPullRefreshEnable(false);
        }

        pull_to_refreshview.setLoadMoreEnable(false);
        // Matches the label of the "all" entry in the manager dialog, so that entry is marked
        // until a manager is chosen.
        seletCreater = getString(R.string.all);

        // The create-project entry is hidden, although setupClick still sets its listener.
        mCreateProjectLlt.setVisibility(View.GONE);
        updateNewMSGView();
    }

    @Override
    public void hideProgressDialog() {
        super.hideProgressDialog();
        if(pull_to_refreshview != null){
            pull_to_refreshview.onFooterLoadFinish();
            pull_to_refreshview.onHeaderRefreshFinish();
        }
    }

    @Override
    public void setupClick() {
        pull_to_refreshview.setOnHeaderRefreshListener(this);
        pull_to_refreshview.setOnFooterLoadListener(this);
        project_fl_search.setOnClickListener(this);

        mSelectProjectCreaterRlt.setOnClickListener(this);
        mSelectProjectStateRlt.setOnClickListener(this);
        mSelectedProjectStartDateRlt.setOnClickListener(this);
        mSelectProjectTypeRlt.setOnClickListener(this);
        mSelectProjectReadRlt.setOnClickListener(this);
        mCreateProjectLlt.setOnClickListener(this);

        myExpandableListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {

            }

            // Recomputes the floating section title on every scroll callback.
            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {
                updateFirstTitle();
            }
        });

        // Manager pick. Position 0 is the "all" entry with id "-1", which clears the label and
        // selection mark. Afterwards the list is rebuilt from the cache for the current type and
        // narrowed by manager, state and date in that order. The read filter is not part of this
        // chain.
        onCreaterItemClickListener = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                seletCreater = selectCreaterAdapter.getItem(position).getNickName();

                if (position != 0){
                    mSelectProjectCreaterText.setText(seletCreater);
                    mSelectProjectCreaterRlt.setSelected(true);
                }else {
                    mSelectProjectCreaterText.setText(R.string.manager);
                    mSelectProjectCreaterRlt.setSelected(false);
                }

                // Saves the nickname, or the "all" text, under the "Creater" key.
                SharedPreferencesHelper.getInstance().saveData("Creater", seletCreater);

                managerId = selectCreaterAdapter.getItem(position).getManagerUserId();

                searchProjectsToCreater(managerId);
                searchProjects(value);
                searchProjectsToStartDate(selectedStartDate, selectedEndDate);

                firstPageSelectionDialog.dismiss();
            }
        };

        // State pick. Adapter position 0 is an extra "all" entry, so real states are offset by
        // one: position 3 reads projectStates.get(2).getValue() into value, while position 0
        // leaves value at -1 so searchProjects(int) keeps every state.
        onProjectStateItemClickListener = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                value = -1;
                Dictionary stateDictionary = selectProjectStateAdapter.getItem(position);
                selectState = stateDictionary.getValue();
                if (position != 0) {
                    value = GlobalData.getInstace().projectStates.get(position - 1).getValue();

                    mSelectProjectStateText.setText(stateDictionary.getName());
                    mSelectProjectStateRlt.setSelected(true);
                } else {
                    mSelectProjectStateText.setText(getString(R.string.project_state));
                    mSelectProjectStateRlt.setSelected(false);
                }

                // Saves the picked dictionary value, not value, under the "State" key.
                SharedPreferencesHelper.getInstance().saveData("State", selectState);

                // Reruns the manager chain so the new state is applied to a freshly rebuilt list
                // instead of narrowing an already narrowed one.
                searchProjectsToCreater(managerId);
                searchProjects(value);
                searchProjectsToStartDate(selectedStartDate, selectedEndDate);

                firstPageSelectionDialog.dismiss();
            }
        };

        // Date pick. A new label, or the picker entry at position 10, saves the label selected
        // before this click under the user's id plus "_date" and then sets the range through
        // getSearchDate.
        onStartDateItemClickListener = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String date = firstPageSelectionDateAdapter.getItem(position);

                if (!date.equals(selectedDateString) || position == 10){

                    String userId = GlobalData.getInstace().user.getId();
                    SharedPreferencesHelper.getInstance().saveData(userId + "_date", selectedDateString);
                    getSearchDate(position);

                    // For position 10, the range, label and filtering are set later in the picker
                    // callback, so nothing else happens here.
                    if (position != 10) {
                        selectedDateString = date;
                        if (selectedDateString.equals(getString(R.string.all))){
                            mSelectProjectStartDateText.setText(R.string.project_start_date);
                            mSelectedProjectStartDateRlt.setSelected(false);
                        }else {
                            mSelectProjectStartDateText.setText(selectedDateString);
                            mSelectedProjectStartDateRlt.setSelected(true);
                        }

                        searchProjectsToCreater(managerId);
                        searchProjects(value);
                        searchProjectsToStartDate(selectedStartDate, selectedEndDate);
                    }

                    firstPageSelectionDialog.dismiss();
                }else{
                    selectedDateString = date;
                    firstPageSelectionDialog.dismiss();
                }
            }
        };

        // Type pick. getSearchProjectFromType rebuilds for the new type and reloads reminder
        // counts for it, then the state and read filters narrow the result. The manager and date
        // filters are not reapplied in this chain.
        onProjectTypeItemClickListener = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Dictionary stateDictionary = selectRegisterTypeAdapter.getItem(position);
                selectedType = stateDictionary.getValue();
                getSearchProjectFromType();
                searchProjects(value);
                searchProjectsToReadState();
                mSelectProjectTypeText.setText(stateDictionary.getName());
                mSelectProjectTypeRlt.setSelected(true);

                firstPageSelectionDialog.dismiss();
            }
        };

        // Read pick. Choosing the current label only closes the dialog; otherwise the label is
        // updated and the type, state and read chain is rerun.
        onProjectReadItemClickListener = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String readString = firstPageSelectionReadAdapter.getItem(position);
                if (readString.equals(selectedReadString)){
                    selectedReadString = readString;
                }else{
                    selectedReadString = readString;

                    if (selectedReadString.equals(getString(R.string.all))){
                        mSelectProjectReadText.setText(R.string.read);
                        mSelectProjectReadRlt.setSelected(false);
                    }else{
                        mSelectProjectReadText.setText(selectedReadString);
                        mSelectProjectReadRlt.setSelected(true);
                    }

                    getSearchProjectFromType();
                    searchProjects(value);
                    searchProjectsToReadState();
                }
                firstPageSelectionDialog.dismiss();
            }
        };
    }

    private ProjectInfo currentLetterProject;

    /**
     * Title for the first visible row. With a header, list position 0 is the header, so data index
     * is position minus one; for example, first visible position 3 reads projectInfos.get(2), and
     * position 0 hides the title. Pinned rows (isTop above zero) show the top label with the count
     * of all pinned projects. Other rows show the state name plus the adapter's section count.
     */
    public void updateFirstTitle() {
        int position = myExpandableListView.getFirstVisiblePosition();

        ProjectInfo projectInfo = null;
        if (projectInfos.size() == 0) {
            tv_letter.setVisibility(View.GONE);
        } else {
            if (myExpandableListView.getHeaderViewsCount() > 0){
                if (position != 0){
                    projectInfo = projectInfos.get(position - 1);
                    tv_letter.setVisibility(View.VISIBLE);
                }else {
                    tv_letter.setVisibility(View.GONE);
                }
            }else{
                tv_letter.setVisibility(View.VISIBLE);
                projectInfo = projectInfos.get(position);
            }

            if (projectInfo != null){
                if (projectInfo.getIsTop() <= 0) {
                    int section = projectInfo.getState();

                    if (currentLetterProject != null && currentLetterProject.getState() == section && currentLetterProject.getIsTop() == 0){
                        currentLetterProject = projectInfo;
                    }

                    // "#" stays when no entry of projectStates has the row's state value.
                    tv_letter.setText("#");
                    for (Dictionary dictionary : GlobalData.getInstace().projectStates) {
                        if (dictionary.getValue() == section) {
                            tv_letter.setText(dictionary.getName());
                            break;
                        }
                    }
                    tv_letter.append("(" + projectExpandableAdapter.getSectionCount(section) + ")");
                } else {
                    if (currentLetterProject != null && currentLetterProject.getIsTop() > 0){
                        currentLetterProject = projectInfo;
                    }

                    tv_letter.setText(R.string.group_top);
                    int topNum = 0;
                    for (ProjectInfo projectInfo1 : projectInfos) {
                        if (projectInfo1.getIsTop() > 0) {
                            topNum++;
                        }
                    }
                    tv_letter.append("(" + topNum + ")");
                }
            }
            // Whatever the branch, currentLetterProject ends up holding the row just examined, or
            // null when the header is first.
            currentLetterProject = projectInfo;
        }
    }

    /**
     * Rebuilds the list for the current selectedType, hands it to the adapter and reloads reminder
     * counts for that type.
     */
    private void getSearchProjectFromType(){
        if (location.equals("project")) {
            getAllProject();
            projectExpandableAdapter.setProjectInfos(projectInfos);
        } else {
            getAttentionProject();
            projectExpandableAdapter.setProjectInfos(projectInfos);
        }
        projectExpandableAdapter.notifyDataSetChanged();
        updateNewMSGView();
    }

    public void updateNewMSGView(){
        updateNewMsgForType(selectedType);
    }

    /**
     * Sends two queries with the same attention, type and state fields. The first also carries
     * ProjectId "-1" and returns one total through getReadingReminderCountSuccess. The second
     * returns counts per project through getReadReminderCountByProjectSuccess.
     */
    private void updateNewMsgForType(int type){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("ProjectId", "-1");
            jsonObject.put("Attention",Constant.PROJECT_SHOW);
            jsonObject.put("CustomerRegistration", type);
            jsonObject.put("State", 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JSONObject json = new JSONObject();
        try {
            json.put("Attention",Constant.PROJECT_SHOW);
            json.put("CustomerRegistration", type);
            json.put("State", 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        readReminderPresenter.getReadingReminderCount(jsonObject);
        readReminderPresenter.getReadReminderCountGroupByProject(json);
    }

    /**
     * Keeps projects whose start time falls in the range, bounds included. The bounds widen to the
     * whole first and last day by appending 00:00:00 and 23:59:59. The list is cleared only after
     * both bounds parse, so a ParseException leaves it as it was. The parameters are local copies,
     * so the appended times do not reach the fields.
     */
    private void searchProjectsToStartDate(String selectedStartDate, String selectedEndDate){
        ArrayList<ProjectInfo> list = new ArrayList<ProjectInfo>();
        if (projectInfos == null){
            projectInfos = new ArrayList<>();
        }
        list.addAll(projectInfos);

        SimpleDateFormat CurrentTime=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long beginTime;
        long endTime;

        if (!RUtils.isEmpty(selectedStartDate) && !RUtils.isEmpty(selectedEndDate) && !selectedStartDate.equals(getString(R.string.all))){
            selectedStartDate = selectedStartDate + " 00:00:00";
            selectedEndDate = selectedEndDate + " 23:59:59";
            try {
                beginTime = CurrentTime.parse(selectedStartDate).getTime();
                endTime = CurrentTime.parse(selectedEndDate).getTime();
                int size = list.size();
                projectInfos.clear();
                for (int i = 0; i < size; i ++){
                    // The start date is stored with an @Date@ marker; the digits left after
                    // removing it are compared directly with the millisecond values from getTime.
                    String startDateString = list.get(i).getStartDate();
                    startDateString =  startDateString.replace("@Date@", "");
                    long startDate = Long.parseLong(startDateString);
                    if (beginTime <= startDate && startDate <= endTime){
                        projectInfos.add(list.get(i));
                    }

                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        projectExpandableAdapter.notifyDataSetChanged();
    }

    /**
     * Maps a date-dialog position to selectedStartDate and selectedEndDate. 0 clears both, 1 is
     * today, 2 is the current Monday to Sunday week, and 3 is the current month. Positions 4 to 9
     * are the whole month one to six months back, and 10 opens the month picker.
     */
    private void getSearchDate(int position) {
        Calendar cal = Calendar.getInstance();
        switch (position) {
            case 0:
                selectedStartDate = "";
                selectedEndDate = "";
                break;
            case 1:
                selectedStartDate = Utils.getCurrentDate();
                selectedEndDate = Utils.getCurrentDate();
                break;
            case 2:
                int dayWeek = cal.get(Calendar.DAY_OF_WEEK);
                // On a Sunday (DAY_OF_WEEK 1) the date steps back to Saturday first, so the week
                // chosen is the one that ends on that Sunday.
                if (1 == dayWeek) {
                    cal.add(Calendar.DAY_OF_MONTH, -1);
                }
                cal.setFirstDayOfWeek(Calendar.MONDAY);
                int day = cal.get(Calendar.DAY_OF_WEEK);
                // DAY_OF_WEEK numbers do not change with setFirstDayOfWeek, so this subtracts
                // plain constants. On a Wednesday (4) it adds 2 - 4 = -2 days to reach Monday. On
                // a Sunday moved to Saturday (7) it adds -5. Sunday is then six days later.
                cal.add(Calendar.DATE, cal.getFirstDayOfWeek() - day);
                selectedStartDate = dateFormater.format(cal.getTime());
                cal.add(Calendar.DATE, 6);
                selectedEndDate = dateFormater.format(cal.getTime());
                break;
            case 3:
                cal.set(Calendar.DATE, 1);
                Date start = cal.getTime();
                selectedStartDate = dateFormater.format(cal.getTime());
                cal.set(Calendar.DATE, cal.getActualMaximum(Calendar.DATE));
                selectedEndDate = dateFormater.format(cal.getTime());
                break;
            case 4:
                // Calendar clamps the day when the earlier month is shorter, so the month is
                // already correct before the day is set to 1.
                cal.add(Calendar.MONTH, -1);
                cal.set(Calendar.DATE, 1);
                selectedStartDate = dateFormater.format(cal.getTime());
                cal.set(Calendar.DATE, cal.getActualMaximum(Calendar.DATE));
                selectedEndDate = dateFormater.format(cal.getTime());
                break;
            case 5:
                cal.add(Calendar.MONTH, -2);
                cal.set(Calendar.DATE, 1);
                selectedStartDate = dateFormater.format(cal.getTime());
                cal.set(Calendar.DATE, cal.getActualMaximum(Calendar.DATE));
                selectedEndDate = dateFormater.format(cal.getTime());
                break;
            case 6:
                cal.add(Calendar.MONTH, -3);
                cal.set(Calendar.DATE, 1);
                selectedStartDate = dateFormater.format(cal.getTime());
                cal.set(Calendar.DATE, cal.getActualMaximum(Calendar.DATE));
                selectedEndDate = dateFormater.format(cal.getTime());
                break;
            case 7:
                cal.add(Calendar.MONTH, -4);
                cal.set(Calendar.DATE, 1);
                selectedStartDate = dateFormater.format(cal.getTime());
                cal.set(Calendar.DATE, cal.getActualMaximum(Calendar.DATE));
                selectedEndDate = dateFormater.format(cal.getTime());
                break;
            case 8:
                cal.add(Calendar.MONTH, -5);
                cal.set(Calendar.DATE, 1);
                selectedStartDate = dateFormater.format(cal.getTime());
                cal.set(Calendar.DATE, cal.getActualMaximum(Calendar.DATE));
                selectedEndDate = dateFormater.format(cal.getTime());
                break;
            case 9:
                cal.add(Calendar.MONTH, -6);
                cal.set(Calendar.DATE, 1);
                selectedStartDate = dateFormater.format(cal.getTime());
                cal.set(Calendar.DATE, cal.getActualMaximum(Calendar.DATE));
                selectedEndDate = dateFormater.format(cal.getTime());
                break;
            case 10:
                timePickerView.setTime(new Date());
                timePickerView.setCyclic(false);
                timePickerView.setCancelable(true);
                // The picker runs asynchronously. The range is set here and not when getSearchDate
                // returns, so this callback reapplies the manager, state and date filters itself.
                // The chosen month spans its first to its last day.
                timePickerView.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date) {
                        // The picked month spans its first day to its last, where getActualMaximum
                        // gives 28 to 31 depending on the month.
                        cal.setTime(date);
                        cal.set(Calendar.DATE, 1);
                        selectedStartDate = dateFormater.format(cal.getTime());
                        cal.set(Calendar.DATE, cal.getActualMaximum(Calendar.DATE));
                        selectedEndDate = dateFormater.format(cal.getTime());

                        // The header shows the text of the picker entry at adapter position 10,
                        // not the picked month.
                        String item = firstPageSelectionDateAdapter.getItem(10);
                        selectedDateString = item;

                        if (selectedDateString.equals(getString(R.string.all))){
                            mSelectProjectStartDateText.setText(R.string.date);
                            mSelectedProjectStartDateRlt.setSelected(false);
                        }else {
                            mSelectProjectStartDateText.setText(selectedDateString);
                            mSelectedProjectStartDateRlt.setSelected(true);
                        }

                        searchProjectsToCreater(managerId);
                        searchProjects(value);
                        searchProjectsToStartDate(selectedStartDate, selectedEndDate);
                    }
                });
                timePickerView.show();

                break;
        }
    }

    /**
     * Keeps projects by reminder state: "unread" keeps projects with an entry in the adapter's
     * reminder counts, "read" keeps those without. "all" leaves the list untouched. With no counts
     * loaded, "unread" leaves the list empty and "read" keeps everything.
     */
    private void searchProjectsToReadState(){
        ArrayList<ProjectInfo> list = new ArrayList<ProjectInfo>();
        list.addAll(projectInfos);
        if (!getString(R.string.all).equals(selectedReadString)){
            projectInfos.clear();
            ArrayList<ProjectReminderCount> reminderCounts = projectExpandableAdapter.getReminderCounts();
            if (reminderCounts.size() == 0){
                if (getString(R.string.unread).equals(selectedReadString)){

                }else if (getString(R.string.readed).equals(selectedReadString)){
                    projectInfos.addAll(list);
                }
            }else{
                for (ProjectInfo projectInfo : list) {
                    // a project is unread when any reminder count belongs to it
                    boolean hasReminder = false;
                    for (ProjectReminderCount reminderCount : reminderCounts) {
                        if (reminderCount.getProjectId().equals(projectInfo.getId())){
                            hasReminder = true;
                            break;
                        }
                    }
                    if (getString(R.string.unread).equals(selectedReadString)) {
                        if (hasReminder){
                            projectInfos.add(projectInfo);
                        }
                    }else if (getString(R.string.readed).equals(selectedReadString)){
                        if (!hasReminder){
                            projectInfos.add(projectInfo);
                        }
                    }
                }
            }
        }

        projectExpandableAdapter.notifyDataSetChanged();
    }

    /**
     * Starts each manager chain by rebuilding the list from the cache, then keeps only projects
     * managed by managerId unless it is "-1". It does not notify the adapter; the calls that
     * follow in the chain do.
     */
    private void searchProjectsToCreater(String managerId){
        ArrayList<ProjectInfo> list = new ArrayList<ProjectInfo>();
        if (location.equals("project")) {
            getAllProject();
        } else {
            getAttentionProject();
        }

        if (!managerId.equals("-1")) {

            list.addAll(projectInfos);
            projectInfos.clear();
            for (ProjectInfo projectInfo : list) {

                if (projectInfo.getManagerUserId().equals(managerId)){
                    projectInfos.add(projectInfo);
                }
            }
        }
    }

    /**
     * With true, keeps only projects created by the current user; with false, removes those
     * projects. It works on the displayed list in place.
     */
    private void getCreateProject(boolean isMeCreater) {
        ArrayList<ProjectInfo> list = new ArrayList<ProjectInfo>();
        if (isMeCreater) {
            for (ProjectInfo info : projectInfos) {
                if (!info.getCreatePersonId().equals(GlobalData.getInstace().user.getId())) {
                    list.add(info);
                }
            }
            projectInfos.removeAll(list);
        } else {
            for (ProjectInfo info : projectInfos) {
                if (info.getCreatePersonId().equals(GlobalData.getInstace().user.getId())) {
                    list.add(info);
                }
            }
            projectInfos.removeAll(list);
        }
        projectExpandableAdapter.notifyDataSetChanged();
    }

    @Override
    public boolean onOperatorListener(final View v, final ProjectInfo projectInfo) {
        onSelectProjectFunction(v, projectInfo);
        return true;
    }

    /**
     * Builds an action sheet with a pin toggle and a show/hide toggle, each labelled for the
     * opposite of the project's current state. A delete item is added only when the project
     * reports it can be removed.
     */
    private void onSelectProjectFunction(final View v, final ProjectInfo projectInfo){
        String message = "";
        if (projectInfo.getAttention() == Constant.PROJECT_HIDE) {
            message = getString(R.string.show);
        } else {
            message = getString(R.string.hide);
        }
        String s = "";

        if (projectInfo.getIsTop() == 0) {
            s = getString(R.string.project_top);
        } else {
            s = getString(R.string.project_no_top);
        }

        ActionSheetDialog actionSheetDialog = new ActionSheetDialog(getActivity()).builder()
                .addSheetItem(s, ActionSheetDialog.SheetItemColor.Blue,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                setProjectTop(v, projectInfo);
                            }
                        })
                .addSheetItem(message, ActionSheetDialog.SheetItemColor.Blue,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                setProjectState(v, projectInfo);
                            }
                        });

        if (projectInfo.getCanRemoveProject() == Constant.PROJECT_CAN_REMOVE){
            actionSheetDialog.addSheetItem(getString(R.string.delete_project), ActionSheetDialog.SheetItemColor.Blue,
                    new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            deleteProjectInfo(projectInfo);
                        }
                    });
        }

        actionSheetDialog.setCancelable(true)
                .setCanceledOnTouchOutside(true);
        actionSheetDialog.show();
    }

    /**
     * Asks for confirmation before the removal request; success arrives in onRemoveProjectSuccess.
     */
    private void deleteProjectInfo(final ProjectInfo projectInfo){
        new AlertDialog.Builder(getActivity()).setTitle(R.string.warm_tips)
                .setMessage(R.string.delect_project_tips)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.comfirm, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface di, int i) {
                        modifyProjectPresenter.removeProject(projectInfo.getId());
                    }
                }).setCancelable(false).create().show();
    }

    /**
     * Requests the opposite attention state for the project. The project and its view are stored
     * first so the success callbacks can update them. Token and user id default to empty strings
     * when the profile lacks them.
     */
    private void setProjectState(final View v, final ProjectInfo projectInfo) {
        this.projectInfo = projectInfo;
        String token = (String) UserProfileManager.getInstance().getData("Token", "");
        String userId = (String) UserProfileManager.getInstance().getData("Id", "");
        int i = 0;
        if (projectInfo.getAttention() == Constant.PROJECT_HIDE) {
            i = Constant.PROJECT_SHOW;
        } else {
            i = Constant.PROJECT_HIDE;
        }
        tv_attention = (TextView) v;
        modifyAttentionPresenter.setProjectAttention(token, userId, projectInfo.getId(), i);
    }

    /**
     * Pinning sends one more than the isTop of the first project in the global cache, for example
     * 3 becomes 4; unpinning sends 0. Pinning reads get(0), so the cache must hold at least one
     * project.
     */
    private void setProjectTop(final View v, final ProjectInfo info) {
        int isTop = 0;
        if (info.getIsTop() == 0) {
            isTop = GlobalData.getInstace().projectInfos.get(0).getIsTop() + 1;
        }
        modifyProjectTopPresenter.onModifyProejectTop(info.getId(), info.getAttention(), isTop);
    }

    @Override
    public boolean onChildClickListener(SubProjectInfo subProjectInfo) {
        Intent intent = new Intent(getActivity(), ChatNewActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("chatType", ChatNewActivity.CHATTYPE_GROUP);
        intent.putExtra("groupID", subProjectInfo.getTXGroupId());
        intent.putExtra("groupName", subProjectInfo.getName());
        startActivity(intent);
        return false;
    }

    @Override
    public boolean onOpenListener(int groupPositon) {
        return false;
    }

    @Override
    public boolean onCloseListener(int groupPositon) {
        return false;
    }

    /**
     * Hides the message keyboard through the host activity, which must be a MyBaseActivity, before
     * opening the project home page.
     */
    @Override
    public boolean onGroupClickListener(GroupInfo projectInfo) {
        ((MyBaseActivity) getActivity()).hideMsgIputKeyboard();
        Intent intent = new Intent(getActivity(), ProjectHomePageActivity.class);
        intent.putExtra("ProjectId", projectInfo.getId());
        startActivity(intent);
        return false;
    }

    @Override
    public boolean onChildClickListener(UserInfo memberInfo) {
        Intent intent = new Intent(getActivity(), FriendInfoActivity.class);

        Bundle bd = new Bundle();
        bd.putSerializable("friendInfo", memberInfo);
        intent.putExtra("bd", bd);

        startActivity(intent);
        return false;
    }

    /**
     * Fills the list with regular and client projects of the selected type, then sorts it by
     * ProjectInfo's own ordering.
     */
    public void getAllProject() {
        if (projectInfos == null) {
            projectInfos = new ArrayList<>();
        }

        projectInfos.clear();
        for (ProjectInfo projectInfo : GlobalData.getInstace().projectInfos){
            if (projectInfo.getCustomerRegistration() == selectedType){
                projectInfos.add(projectInfo);
            }
        }

        for (ClientProjectInfo clientProjectInfo : GlobalData.getInstace().clientProjectInfos){
            if (clientProjectInfo.getCustomerRegistration() == selectedType){
                projectInfos.add(clientProjectInfo);
            }
        }

        Collections.sort(projectInfos);
    }

    /**
     * Same as getAllProject but limited to shown projects; see checkAttentionProjects for the
     * conditions.
     */
    public void getAttentionProject() {
        if (projectInfos == null) {
            projectInfos = new ArrayList<>();
        }

        projectInfos.clear();
        checkAttentionProjects();
        Collections.sort(projectInfos);
    }

    /**
     * Regular projects must also have sign mode 0; client projects only need to be shown and of
     * the selected type.
     */
    private void checkAttentionProjects() {
        for (ProjectInfo projectInfo : GlobalData.getInstace().projectInfos) {
            if (projectInfo.getAttention() == Constant.PROJECT_SHOW && projectInfo.getCustomerRegistration() == selectedType && projectInfo.getSignMode() == 0) {
                projectInfos.add(projectInfo);
            }
        }
        for (ProjectInfo projectInfo : GlobalData.getInstace().clientProjectInfos) {
            if (projectInfo.getAttention() == Constant.PROJECT_SHOW && projectInfo.getCustomerRegistration() == selectedType) {
                projectInfos.add(projectInfo);
            }
        }
    }

    /**
     * Text search over selectedProjectInfos by name, address, owner or city, using case-sensitive
     * contains. An empty string leaves the list cleared.
     */
    public void searchProjects(String s) {
        if (projectInfos == null) {
            projectInfos = new ArrayList<>();
        }
        projectInfos.clear();
        if(!RUtils.isEmpty(s)) {
            for (ProjectInfo projectInfo : selectedProjectInfos) {
                if (projectInfo.getName().contains(s)
                        || projectInfo.getAddress().contains(s)
                        || projectInfo.getOwner().contains(s)
                        || projectInfo.getCityName().contains(s)) {
                    projectInfos.add(projectInfo);
                }
            }
        }
        projectExpandableAdapter.notifyDataSetChanged();
    }

    /**
     * Returns a new list and leaves projectInfos alone; only regular projects are scanned, and
     * outside "project" mode only shown ones. -1 skips the state check.
     */
    public ArrayList<ProjectInfo> searchProjectsByState(int value){
        ArrayList<ProjectInfo> list = new ArrayList<>();
        for (ProjectInfo projectInfo : GlobalData.getInstace().projectInfos) {
            if (value != -1) {
                if (projectInfo.getState() != value) {
                    continue;
                }
            }

            if (location.equals("project")) {
                list.add(projectInfo);
            } else {
                if (projectInfo.getAttention() == Constant.PROJECT_SHOW) {
                    list.add(projectInfo);
                }
            }
        }
        return list;
    }

    /**
     * Date filter over a given list that returns a new list; without a usable range it returns a
     * copy of the whole input. Used only to decide which managers the manager dialog offers.
     */
    public ArrayList<ProjectInfo> searProjectsByStartDate(ArrayList<ProjectInfo> projectInfos) {
        ArrayList<ProjectInfo> list = new ArrayList<ProjectInfo>();
        SimpleDateFormat CurrentTime=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long beginTime;
        long endTime;

        if (!RUtils.isEmpty(selectedStartDate) && !RUtils.isEmpty(selectedEndDate) && !selectedStartDate.equals(getString(R.string.all))){
              selectedStartDate = selectedStartDate + " 00:00:00";
              selectedEndDate = selectedEndDate + " 23:59:59";
            try {
                beginTime = CurrentTime.parse(selectedStartDate).getTime();
                endTime = CurrentTime.parse(selectedEndDate).getTime();
                int size = projectInfos.size();
                for (int i = 0; i < size; i ++){
                    String startDateString = projectInfos.get(i).getStartDate();
                    startDateString =  startDateString.replace("@Date@", "");
                    long startDate = Long.parseLong(startDateString);
                    if (beginTime <= startDate && startDate <= endTime){
                        list.add(projectInfos.get(i));
                    }
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }else {
            list.addAll(projectInfos);
        }

        return list;
    }

    /**
     * Narrows the current list to one state; with -1 the list is kept as it is and the adapter is
     * still notified.
     */
    public void searchProjects(int value) {
        ArrayList<ProjectInfo> list = new ArrayList<ProjectInfo>();
        if (projectInfos == null) {
            projectInfos = new ArrayList<>();
        }
        list.addAll(projectInfos);

        if (value != -1) {
            projectInfos.clear();
            for (ProjectInfo projectInfo : list) {
                if (projectInfo.getState() == value) {
                    projectInfos.add(projectInfo);
                }
            }
        }

        projectExpandableAdapter.notifyDataSetChanged();
    }

    /**
     * Rebuilds the list from the cache for the current type and mode, dropping the manager, state,
     * date and read narrowing.
     */
    public void resetProjects() {
        if (location.equals("project")) {
            getAllProject();
        } else {
            getAttentionProject();
        }
        projectExpandableAdapter.notifyDataSetChanged();
    }

    @Override
    public void onAttentionProjectSuccess() {
        isProjctChange = true;
        projectInfo.setAttention(Constant.PROJECT_SHOW);
        projectExpandableAdapter.notifyDataSetChanged();
        executeProjectChangeListener();
        isProjctChange = false;
    }

    @Override
    public void onHideProjectSuccess() {
        isProjctChange = true;
        projectInfo.setAttention(Constant.PROJECT_HIDE);

        if (location.equals("project")) {
            projectExpandableAdapter.notifyDataSetChanged();
        } else {
            getAttentionProject();
            projectExpandableAdapter.notifyDataSetChanged();
        }

        executeProjectChangeListener();
        isProjctChange = false;
    }

    @Override
    public void onModifyProjectTopSuccess(ProjectInfo projectInfo) {
        if (projectInfo.getIsTop() == 0) {
            Toast.makeText(getActivity(), getString(R.string.cancel_top), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(getActivity(), getString(R.string.top_success), Toast.LENGTH_SHORT).show();
        }

        Collections.sort(projectExpandableAdapter.projectInfos);
        projectExpandableAdapter.notifyDataSetChanged();
    }

    @Override
    public void onGetManagerUserOfProjectSuccess(ArrayList<ProjectManagerUserInfo> projectManagerUserInfos) {
        this.projectManagerUserInfos.clear();
        this.projectManagerUserInfos.addAll(projectManagerUserInfos);
        resetSelectManager();
    }

    /**
     * If the chosen manager manages none of the displayed projects, the filter returns to "-1" and
     * the header label resets. For example, a manager whose only project was just hidden is
     * dropped this way.
     */
    public void resetSelectManager(){
        if (!managerId.equals("-1")){
            boolean find = false;
            for (ProjectInfo projectInfo : projectInfos) {
                if (projectInfo.getManagerUserId().equals(managerId)){
                    find = true;
                    break;
                }
            }

            if (!find){
                managerId = "-1";

                seletCreater = getString(R.string.all);
                mSelectProjectCreaterText.setText(R.string.manager);
                mSelectProjectCreaterRlt.setSelected(false);
            }
        }
    }

    @Override
    public void showToast(String msg) {
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
        pull_to_refreshview.onHeaderRefreshFinish();
    }

    @Override
    public void getProjectsOnSuccess() {

        OnProjectChangeListener();
        for (ProjectInfo projectInfos : GlobalData.getInstace().projectInfos) {
            GlobalHelper.getInstance().executeGroupInfoChangeListener(projectInfos.getId());
        }

        pull_to_refreshview.onHeaderRefreshFinish();
        pull_to_refreshview.onFooterLoadFinish();
    }

    @Override
    public void getProjectsForClientOnSuccess() {
        OnProjectChangeListener();
        for (ClientProjectInfo projectInfos : GlobalData.getInstace().clientProjectInfos) {
            GlobalHelper.getInstance().executeGroupInfoChangeListener(projectInfos.getId());
        }

        pull_to_refreshview.onHeaderRefreshFinish();
        pull_to_refreshview.onFooterLoadFinish();
    }

    @Override
    public void onFile() {
        pull_to_refreshview.onHeaderRefreshFinish();
        pull_to_refreshview.onFooterLoadFinish();
    }

    public void registerProjectChangeListener() {
        GlobalHelper.getInstance().registerProjctChangeListener(this);
    }

    public void unregisterProjectChangeListener() {
        GlobalHelper.getInstance().unregisterProjectChangeListener(this);
    }

    public void executeProjectChangeListener() {
        GlobalHelper.getInstance().executeProjectChangeListener();
    }

    @Override
    public void OnProjectChangeListener() {

        if (isAddHeader) {
            if (location.equals("project")) {
                getAllProject();
                resetSelectManager();
                searchProjectsToCreater(managerId);
                searchProjects(value);
                searchProjectsToStartDate(selectedStartDate, selectedEndDate);
                Collections.sort(projectInfos);
                projectExpandableAdapter.notifyDataSetChanged();
            } else {
                getAttentionProject();
                resetSelectManager();
                searchProjectsToCreater(managerId);
                searchProjects(value);
                searchProjectsToStartDate(selectedStartDate, selectedEndDate);
                Collections.sort(projectInfos);
                projectExpandableAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onHeaderRefresh(AbPullToRefreshView abPullToRefreshView) {
        JSONObject object = new JSONObject();
        try {
            object.put("OrderBy", "pl.CreateDate DESC");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        getProjectsPresenter.getProjectsAndGroupsAndMembers();
        updateNewMSGView();
    }

    /**
     * Needs setupView to have bound the refresh view first.
     */
    public void setPull_to_refreshEnable(Boolean enable) {
        pull_to_refreshview.setPullRefreshEnable(enable.booleanValue());
    }

    @Override
    public void onFooterLoad(AbPullToRefreshView abPullToRefreshView) {
        abPullToRefreshView.onFooterLoadFinish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rlt_selected_condition_read:
                showProjectRead();
                break;
            case R.id.project_fl_search:
                // the search screen looks through the projects this list shows
                GlobalData.getInstace().selectProjectInfo.clear();
                GlobalData.getInstace().selectProjectInfo.addAll(projectInfos);
                Intent intent = new Intent(getActivity(), ProjectSearchActivity.class);
                intent.putExtra("search", "project");
                // The result comes back with request code PROJECT_SEARCH.
                startActivityForResult(intent, PROJECT_SEARCH);
                break;
            case R.id.selected_project_creater_rlt:
                showCreaterDialog();
                break;
            case R.id.selected_project_type_rlt:
                showProjectTypeDialog();
                break;
            case R.id.selected_project_state_rlt:
                showProjectState();
                break;
            case R.id.selected_project_start_date_rlt:
                showProjectStartDateDialog();
                break;

            case R.id.create_project_rlt:
                createProject();
                break;
        }
    }

    /**
     * A new adapter each time marks the current selectedType among the registration types in the
     * global cache.
     */
    private void showProjectTypeDialog() {
        selectRegisterTypeAdapter = new SelectRegisterTypeAdapter(getActivity(), GlobalData.getInstace().registerClientTypes);
        selectRegisterTypeAdapter.setSelectState(selectedType);
        firstPageSelectionDialog
                .setDialogTitle(R.string.type)
                .setAdapter(selectRegisterTypeAdapter)
                .setOnItemClick(onProjectTypeItemClickListener)
                .show();
    }

    /**
     * Without a network connection only a toast is shown; otherwise the create screen opens.
     */
    private void createProject(){
        if (!CommonHelper.GetNetWorkStatus(getContext())){
            Toast.makeText(getContext(), R.string.no_network_no_operation, Toast.LENGTH_SHORT).show();
        }else{
            Intent intent = new Intent(getContext(), CreateProjectActivity.class);
            getContext().startActivity(intent);
        }
    }

    private void showProjectStartDateDialog() {
        firstPageSelectionDateAdapter = new FirstPageSelectionReadAdapter(getContext());
        firstPageSelectionDateAdapter.setReadList(dateList);

        // A null label falls back to the first entry so the adapter always has one marked.
        if (selectedDateString == null) {
            selectedDateString = firstPageSelectionDateAdapter.getItem(0);
        }

        firstPageSelectionDateAdapter.setSelectReadString(selectedDateString);
        firstPageSelectionDialog
                .setDialogTitle(R.string.project_start_date)
                .setAdapter(firstPageSelectionDateAdapter)
                .setOnItemClick(onStartDateItemClickListener)
                .show();
    }

    /**
     * Marks the last picked dictionary value among the cached project states.
     */
    private void showProjectState() {
        selectProjectStateAdapter = new SelectProjectStateAdapter(getActivity(), GlobalData.getInstace().projectStates);
        selectProjectStateAdapter.setSelectState(selectState);
        firstPageSelectionDialog
                .setDialogTitle(R.string.project_state)
                .setAdapter(selectProjectStateAdapter)
                .setOnItemClick(onProjectStateItemClickListener)
                .show();
    }

    /**
     * Marks the current read label among the three read labels.
     */
    private void showProjectRead(){
        firstPageSelectionReadAdapter = new FirstPageSelectionReadAdapter(getActivity());
        firstPageSelectionReadAdapter.setReadList(readStrings);
        firstPageSelectionReadAdapter.setSelectReadString(selectedReadString);
        firstPageSelectionDialog
                .setDialogTitle(R.string.read)
                .setAdapter(firstPageSelectionReadAdapter)
                .setOnItemClick(onProjectReadItemClickListener)
                .show();
    }

    private void showCreaterDialog() {
        selectCreaterAdapter = new SelectCreaterAdapter(getActivity(), getSelectedProjectManagerUser());
        selectCreaterAdapter.setSelectCreater(seletCreater);
        firstPageSelectionDialog
                .setDialogTitle(R.string.manager)
                .setAdapter(selectCreaterAdapter)
                .setOnItemClick(onCreaterItemClickListener)
                .show();
    }

    /**
     * Builds the manager dialog's entries. An "all" entry with id "-1" comes first, followed by
     * each stored manager who manages at least one regular project that passes the state and date
     * filters. The break adds each manager once, however many projects match. Type and read
     * filters play no part here.
     */
    private ArrayList<ProjectManagerUserInfo> getSelectedProjectManagerUser(){
        ArrayList<ProjectInfo> stateProjectInfos = searchProjectsByState(value);
        ArrayList<ProjectInfo> projectsByStartDate = searProjectsByStartDate(stateProjectInfos);

        ArrayList<ProjectManagerUserInfo> projectManagerUserInfos = new ArrayList<>();
        ProjectManagerUserInfo allProjectInfo = new ProjectManagerUserInfo();
        allProjectInfo.setManagerUserId("-1");
        allProjectInfo.setNickName(getString(R.string.all));
        projectManagerUserInfos.add(allProjectInfo);

        for (ProjectManagerUserInfo projectManagerUserInfo : this.projectManagerUserInfos) {
            for (ProjectInfo projectInfo : projectsByStartDate) {
                if (projectInfo.getManagerUserId().equals(projectManagerUserInfo.getManagerUserId())){
                    projectManagerUserInfos.add(projectManagerUserInfo);
                    break;
                }
            }
        }

        return projectManagerUserInfos;
    }

    @Override
    public void getReadingReminderCountSuccess(int count, String faceImage) {
        if (getActivity() instanceof MainActivity){
            if (selectedType == 20){ //客户
                ((MainActivity) getActivity()).updateNoticenumForClient(count, faceImage);
            }else {
                ((MainActivity) getActivity()).updateNoticenum(count, faceImage);
            }
        }
    }

    @Override
    public void getReadingReminderListSuccess(ArrayList<NewMsgInfo> newMsgInfos) {

    }

    @Override
    public void setReadingRemindersSuccess() {

    }

    @Override
    public void setReadingRemindersByConditionsSuccess() {

    }

    @Override
    public void getReadReminderCountByProjectSuccess(ArrayList<ProjectReminderCount> reminderCounts) {
        projectExpandableAdapter.setReminderCounts(reminderCounts);
        projectExpandableAdapter.notifyDataSetChanged();
    }

    /**
     * Each passed view is remembered with the user id it asks for. onGetUserInfoSuccess writes the
     * remark name into every view still waiting for that user.
     */
    @Override
    public void setTextManager(TextView textView, String id) {
        // Putting the same view again replaces its earlier id, so only the latest request can fill
        // it.
        managerTexts.put(textView, id);
        getUserInfoPresenter.getUserInfo(GlobalData.getInstace().user.getToken(), id);
    }

    @Override
    public void onGetUserInfoSuccess(UserInfo userInfo) {
        // Iterates over a copy of the keys because removing from the map while walking its live
        // key set would throw ConcurrentModificationException. Every view waiting for the returned
        // id gets the remark name.
        for (TextView textView : new ArrayList<>(managerTexts.keySet())) {
            if (managerTexts.get(textView).equals(userInfo.getId())) {
                textView.setText(userInfo.getRemarkName());
                managerTexts.remove(textView);
            }
        }
    }

    @Override
    public void onGetCompanyInfoSuccess(CompanyInfo companyInfo) {

    }

    @Override
    public void onGetProjectInfoSuccess(ProjectInfo projectInfo) {

    }

    @Override
    public void onGetInvitationListSuccess(ArrayList<InvitationListInfo> invitationList) {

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

    @Override
    public void onModifyProjectSuccess() {

    }

    @Override
    public void onCreateProjectSuccess() {

    }

    @Override
    public void onModifyProjectSuperAdminSuccess() {

    }

    @Override
    public void onModifyProjectSuperAdminFail(int errorCode) {

    }

    @Override
    public void onAddProjectMemberOfAdminSuccess() {

    }

    @Override
    public void onCheckProjectDataSuccess(CheckProjectDataInfo checkProjectDataInfo, final String projectId) {
        String data = "";
        if (checkProjectDataInfo.getProjectMemo() == 1){
            data = data + getString(R.string.memo);
        }

        if (checkProjectDataInfo.getProjectSupervistion() == 1){
            data = data + getString(R.string.supervision);
        }

        if (checkProjectDataInfo.getProjectStorage() == 1){
            data = data + getString(R.string.data_manage);
        }

        new AlertDialog.Builder(getActivity()).setTitle(R.string.warm_tips)
                .setMessage(data+"")
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface di, int i) {

                    }
                })
                .setPositiveButton(R.string.comfirm, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface di, int i) {
                        modifyProjectPresenter.removeProject(projectId);
                    }
                })
                .setCancelable(false).create().show();
    }

    @Override
    public void onRemoveProjectSuccess() {
        Toast.makeText(getActivity(), R.string.delete_success, Toast.LENGTH_SHORT).show();
        Collections.sort(projectExpandableAdapter.projectInfos);
        projectExpandableAdapter.notifyDataSetChanged();
        updateFirstTitle();
        executeProjectChangeListener();
    }
}
