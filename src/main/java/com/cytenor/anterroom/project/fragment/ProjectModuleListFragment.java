/*
 * Provides the shared behaviour of a project module list screen: a RecyclerView of modules loaded
 * through the abstract getModuleList, a header with creator, group and date filters, and a grid of
 * project cameras shown three per page. Filter choices live in fields, and each change calls
 * getModuleList(true,false); pull-down refresh and footer load call the same hook. Cameras load as
 * a chain: getDeviceList, getProjectCamerSuccess, getProjectCameraTokenSuccess or getToken with
 * tokenHandler, then loadChannelList and updateDevice. Like, comment and delete callbacks record
 * the target module and postClickType, which the presenter success callbacks read later, so a
 * second request started before the first returns overwrites that target.
 */
package com.cytenor.anterroom.project.fragment;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.TimePickerView;
import com.cytenor.anterroom.MyApplication;
import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.base.MyBaseFragment;
import com.cytenor.anterroom.common.data.BaseInfo;
import com.cytenor.anterroom.common.data.MemberInfo;
import com.cytenor.anterroom.common.data.ProjectInfo;
import com.cytenor.anterroom.common.data.SubProjectInfo;
import com.cytenor.anterroom.common.data.UserInfo;
import com.cytenor.anterroom.common.data.project.BaseProjectModuleInfo;
import com.cytenor.anterroom.common.data.project.ProjectCamera;
import com.cytenor.anterroom.common.data.project.ProjectCameraToken;
import com.cytenor.anterroom.common.data.project.ProjectModuleStateInfo;
import com.cytenor.anterroom.common.data.project.ProjectPostInfo;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.common.util.SharedPreferencesHelper;
import com.cytenor.anterroom.common.util.Utils;
import com.cytenor.anterroom.contacts.LayoutManager.DividerItemDecoration;
import com.cytenor.anterroom.contacts.activity.MapActivity;
import com.cytenor.anterroom.firstpage.adapter.FirstPageSelectionCreaterAdapter;
import com.cytenor.anterroom.firstpage.adapter.FirstPageSelectionReadAdapter;
import com.cytenor.anterroom.firstpage.presenter.CreaterPersonPresenter;
import com.cytenor.anterroom.firstpage.view.CreaterPersonsView;
import com.cytenor.anterroom.firstpage.widget.FirstPageSelectionDialog;
import com.cytenor.anterroom.lechange.business.Business;
import com.cytenor.anterroom.lechange.business.entity.ChannelInfo;
import com.cytenor.anterroom.lechange.mediaplay.MediaPlayActivity;
import com.cytenor.anterroom.lechange.presenter.ProjectCameraPresenter;
import com.cytenor.anterroom.lechange.view.ProjectCameraView;
import com.cytenor.anterroom.main.fragment.ProjectHomePageFragment;
import com.cytenor.anterroom.main.presenter.ProjectModuleStatePresenter;
import com.cytenor.anterroom.main.presenter.ReadReminderPresenter;
import com.cytenor.anterroom.main.view.ProjectModuleStateView;
import com.cytenor.anterroom.main.view.ReadReminderView;
import com.cytenor.anterroom.main.widget.BottomExpressionDialog;
import com.cytenor.anterroom.main.widget.MyPullToRefreshView;
import com.cytenor.anterroom.project.adapter.FirstPageSelectionProjectGroupAdapter;
import com.cytenor.anterroom.project.adapter.GvDevideAdapter;
import com.cytenor.anterroom.project.listener.ListLikeListener;
import com.cytenor.anterroom.project.listener.OnModuleStateListener;
import com.cytenor.anterroom.project.listener.SendMsgListener;
import com.cytenor.anterroom.project.presenter.ProjectPostPresenter;
import com.cytenor.anterroom.project.view.ProjectPostView;
import com.cytenor.anterroom.rcommon.RUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Abstract base class. Subclasses supply data loading, adapter updates and read tracking through
 * the abstract hooks below. The many interfaces let presenters, the pull-to-refresh view and list
 * item listeners all call back into this one object.
 */
public abstract class ProjectModuleListFragment extends MyBaseFragment implements ProjectCameraView,View.OnClickListener,MyPullToRefreshView.OnFooterLoadListener, ListLikeListener, SendMsgListener, ProjectPostView, ProjectModuleStateView, OnModuleStateListener,MyPullToRefreshView.OnHeaderRefreshListener,CreaterPersonsView,ReadReminderView {

    /**
     * Pull-to-refresh container. Its header refresh and footer load both end in getModuleList, and
     * hideProgressDialog finishes both animations.
     */
    public MyPullToRefreshView abPullToRefreshView;
    public android.widget.TextView mNoModuleTipText;

    public RecyclerView lv_Modules;
    /**
     * Chosen group filter; null means no group. After showProjectGroupDialog it may hold the
     * placeholder whose id is "-1", which setProjectId clears because no real group has that id.
     */
    public SubProjectInfo selectSubprojectInfo;
    /**
     * Set when this list is embedded in the home page. In that case setupView disables this view's
     * own pull refresh, progress handling is shared with the parent, and scrolling back to the top
     * re-enables the parent's pull refresh.
     */
    public ProjectHomePageFragment projectHomePageFragment;
    /**
     * Source type of the listed modules. Value 2 makes a project change reload the camera grid,
     * and the value is also written into the read-reminder condition.
     */
    public int SoucrceType = 0;
    public int startIndex = 0;
    public boolean needRefresh = false;

    /**
     * Filter chips are marked selected while a non-default value is active and show the default
     * label otherwise.
     */
    public RelativeLayout mSelectProjectGroupRlt;
    public TextView mSelectProjectGroupText;

    public RelativeLayout mSelectCreaterRlt;

    public GvDevideAdapter gvDevideAdapter;

    public GridView gv_device;
    /**
     * Camera grid page arrows; only updateDevice, lastPageDevice and nextPageDevice change their
     * visibility.
     */
    public ImageButton btn_right;
    public ImageButton btn_left;

    /**
     * Add entry in the header. Tapping it calls add(null), and it is visible only when the user is
     * in a client group of the project.
     */
    public RelativeLayout module_head_llt;
    public TextView mSelectCreaterText;
    public ImageView mEditModuleImage;
    public TextView mEditModuleText;

    private RelativeLayout mSelectModuleDateRlt;
    private TextView mSelectModuleDateText;

    /**
     * Header view holding the filters, the add entry and the camera grid; setupView inflates it
     * without a parent.
     */
    public RelativeLayout module_head;

    /**
     * Label of the chosen date option as shown in the date list. It stays empty until
     * showDateDialog defaults it to the first entry, and it is compared with R.string.custom to
     * allow the long-press month picker.
     */
    public String selectedDateItemString = "";

    /**
     * Range bounds formatted as yyyy-MM-dd by dateFormater. Both are emptied by date option 0 and
     * by a project change.
     */
    public String selectedStartDate="";
    public String selectedEndDate = "";
    /**
     * Shared formatter for every range bound set in this class.
     */
    SimpleDateFormat dateFormater = new SimpleDateFormat("yyyy-MM-dd");
    Calendar cal = Calendar.getInstance();
    /**
     * Module targeted by the last like, comment or delete action. sendMsgLisenter,
     * onCreatePostSuccess and onDeletePostSuccess all act on it.
     */
    private BaseProjectModuleInfo baseProjectModuleInfo;
    private BottomExpressionDialog bottomExpressionDialog;
    /**
     * Post being replied to. "-1" starts a new top-level comment, which is why onListPostListener
     * shows the edit_post prompt for it.
     */
    private String replyId="";
    /**
     * Kind of the pending post action. 1 is a like and 3 a thumb-down; any other value, such as
     * the 2 set for comments, goes to postInfos in onCreatePostSuccess.
     */
    private int postClickType = 1;
    /**
     * Comment that onDeletePostSuccess removes from postInfos when the delete call returns.
     */
    private ProjectPostInfo deletePostInfo;

    /**
     * Current project id. setupView replaces the argument value with the id of the project
     * actually resolved, and read reminders and creator lookups send this value unchanged.
     */
    private String projectId;


    // 筛选
    public FirstPageSelectionDialog firstPageSelectionDialog;

    /**
     * Resolved project. getSubProjectInfos, getDeviceList and loadChannelList dereference it
     * without a null check.
     */
    public ProjectInfo selectedProjectInfo;

    // 创建人
    public ArrayList <UserInfo> createrUserInfos;
    /**
     * Chosen creator; null means none. showCreaterDialog may set it to the "-1" placeholder that
     * stands for all creators.
     */
    public  UserInfo createPerson;
    public FirstPageSelectionCreaterAdapter firstPageSelectionCreaterAdapter;
    public CreaterPersonPresenter createrPersonPresenter;

    // 分组
    public FirstPageSelectionProjectGroupAdapter firstPageSelectionProjectGroupAdapter;
    /**
     * Group list for the group dialog. getSubProjectInfos rebuilds it each time, with a "-1"
     * placeholder first.
     */
    public  ArrayList <SubProjectInfo> subProjectInfos;

    // 日期
    private FirstPageSelectionReadAdapter firstPageSelectionDateAdapter;
    /**
     * Date option labels from RUtils.getDateList. getSearchDate treats positions 0 to 10 as fixed
     * ranges, and position 10 is the custom month picker.
     */
    private ArrayList<String> dateList = new ArrayList<String>();

    public ProjectModuleStatePresenter projectModuleStatePresenter;
    private ReadReminderPresenter readReminderPresenter;
    public static final int LOADROW = 10;
    public static boolean needRefreshDevice = false;
    /**
     * 1-based page of the camera grid. updateDevice resets it to 1, and each arrow button moves it
     * by one.
     */
    public int devicePage = 0;

    /**
     * Every channel that matched a project camera, in camera order.
     */
    public List<ChannelInfo> allChannelInfos = new ArrayList<>();
    /**
     * The visible page, with at most three entries. setupView hands this same list object to
     * gvDevideAdapter, so it is cleared and refilled in place before notifyDataSetChanged.
     */
    public List<ChannelInfo> channelInfos = new ArrayList<>();
    /**
     * Cameras of the current project as returned by the presenter. loadChannelList matches
     * channels against their device codes.
     */
    private List<ProjectCamera> mProjectCameras = new ArrayList<>();
    private ProjectCameraPresenter projectCameraPresenter;

    /**
     * Year-month picker shared by the custom date option and the long press on the date filter.
     * Each use replaces its select listener.
     */
    private TimePickerView timePickerView;
    /**
     * Receives the login result from getToken. On what 0 the token in obj is stored in Business,
     * used to list channels, and sent to the presenter with the current date; other codes change
     * nothing.
     */
    private Handler tokenHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if(msg.what == 0){
                Business.getInstance().setManagerToken( (String)msg.obj);
                loadChannelList((String)msg.obj);
                projectCameraPresenter.setProjectCameraManager(GlobalData.getInstace().user.getId(), (String)msg.obj, Utils.getSaveCurrentDate());
            }else {
                if(1==msg.what){
                }else{
                    final String error = (String) msg.obj;
                }

            }
        }
    };
    /**
     * On what 0 this requests a new token through getToken; any other result only reads the error
     * text.
     */
    private Handler bindHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if(msg.what == 0){
                getToken();
            }else {
                final String error = (String) msg.obj;
            }
        }
    };

    /**
     * Switches to another project and keeps the filters consistent with it. A different id resets
     * the creator, group and date filters, reloads cameras when SoucrceType is 2, and marks a
     * refresh. For the same id, only filters that no longer exist in the project are dropped. The
     * local needRefresh shadows the field of that name. When the lookup returns null, only
     * projectId and selectedProjectInfo change and nothing reloads.
     */
    public void setProjectId(String projectId)
    {
        String oldPrjectId = this.projectId;
        this.projectId = projectId;

        selectedProjectInfo = GlobalData.getInstace().getProject(projectId);

        boolean needRefresh = false;
        if(selectedProjectInfo != null)
        {
            if(!RUtils.filerEmpty(oldPrjectId).equals(projectId))//新旧项目有变化
            {
                if(SoucrceType == 2)
                    getDeviceList();
                createPerson = null;
                mSelectCreaterRlt.setSelected(false);
                mSelectCreaterText.setText(R.string.project_creater);
                selectSubprojectInfo = null;
                mSelectProjectGroupRlt.setSelected(false);
                mSelectProjectGroupText.setText(R.string.project_group);
                selectedStartDate = "";
                selectedEndDate = "";
                mSelectModuleDateRlt.setSelected(false);
                mSelectModuleDateText.setText(R.string.date);

                needRefresh = true;
            }

            // A creator is kept only if some member of some group in the project has their id. The
            // "-1" all-creators placeholder never matches a member, so it is cleared here and, for
            // an unchanged project, forces a refresh.
            if(createPerson != null)
            {
                boolean find = false;
                for(SubProjectInfo subProjectInfo : selectedProjectInfo.subProjectInfos)
                {
                    for(MemberInfo memberInfo : subProjectInfo.members)
                    {
                        if(memberInfo.getUserId().equals(createPerson.getId()))
                        {
                            find = true;
                            break;
                        }
                    }
                    if(find)
                        break;
                }
                if(!find)
                {
                    createPerson = null;
                    mSelectCreaterRlt.setSelected(false);
                    mSelectCreaterText.setText(R.string.project_creater);
                    needRefresh = true;
                }
            }
            else
            {
                createPerson = null;
                mSelectCreaterRlt.setSelected(false);
                mSelectCreaterText.setText(R.string.project_creater);
            }

            // Same check for the group filter. A stored group whose id is no longer in
            // selectedProjectInfo.subProjectInfos, or the "-1" placeholder, is cleared and
            // triggers a refresh.
            if(selectSubprojectInfo != null)
            {
                boolean find = false;
                for(SubProjectInfo subProjectInfo : selectedProjectInfo.subProjectInfos)
                {
                    if(subProjectInfo.getId().equals(selectSubprojectInfo.getId()))
                    {
                        find = true;
                        break;
                    }
                }
                if(!find)
                {
                    selectSubprojectInfo = null;
                    mSelectProjectGroupRlt.setSelected(false);
                    mSelectProjectGroupText.setText(R.string.project_group);
                    needRefresh = true;
                }
            }
            else
            {
                selectSubprojectInfo = null;
                mSelectProjectGroupRlt.setSelected(false);
                mSelectProjectGroupText.setText(R.string.project_group);
            }

            // The add entry is shown only when the current user belongs to a client group of this
            // project, the same rule setupView applies.
            if(selectedProjectInfo != null){
                boolean isInGroup = ProjectHomePageFragment.isInClientProjectGroup(GlobalData.getInstace().user.getId(),selectedProjectInfo.subProjectInfos);
                if(isInGroup){
                    module_head_llt.setVisibility(View.VISIBLE);
                }
                else{
                    module_head_llt.setVisibility(View.GONE);
                }
            }

        }

        // refreshModuleList also reloads the creator list, which a new project needs.
        if(needRefresh)
            refreshModuleList();
    }

    public void setProjectHomePageFragment(ProjectHomePageFragment projectHomePageFragment)
    {
        this.projectHomePageFragment = projectHomePageFragment;
    }

    /**
     * Each presenter reports back to this fragment through the view interfaces it implements.
     * setupData, refreshModuleList and the click handlers use most of them without null checks, so
     * this must run before those.
     */
    @Override
    protected void setupPresenter() {
        projectPostPresenter = new ProjectPostPresenter(this);
        projectModuleStatePresenter = new ProjectModuleStatePresenter(this);
        createrPersonPresenter = new CreaterPersonPresenter(this);
        readReminderPresenter = new ReadReminderPresenter(this);
        projectCameraPresenter = new ProjectCameraPresenter(this);
    }

    /**
     * Builds the views and the filter data. The project comes from the ProjectId argument, falling
     * back to the first global project when that id is unknown, and projectId is then overwritten
     * with the resolved id so later requests use it. This uses getView(), so the fragment view
     * must already exist.
     */
    @Override
    protected void setupView() {
        timePickerView = new TimePickerView(getActivity(), TimePickerView.Type.YEAR_MONTH);

        if(getArguments() != null)
            projectId = getArguments().getString("ProjectId");

        selectedProjectInfo = GlobalData.getInstace().getProject(projectId);
        if(selectedProjectInfo == null && GlobalData.getInstace().projectInfos.size() >0)
        {
            selectedProjectInfo = GlobalData.getInstace().projectInfos.get(0);
        }
        if(selectedProjectInfo!= null)
        {
            projectId = selectedProjectInfo.getId();
        }

        abPullToRefreshView = (MyPullToRefreshView)getView().findViewById(R.id.pull_to_refreshview);
        if(projectHomePageFragment != null)
        {
            // When embedded, the parent page owns the pull-down gesture.
            abPullToRefreshView.setPullRefreshEnable(false);
        }
        lv_Modules = (RecyclerView) getView().findViewById(R.id.lv_modules);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        lv_Modules.addItemDecoration(new DividerItemDecoration(getResources().getDrawable(R.drawable.linearlayout_diver)));
        lv_Modules.setLayoutManager(layoutManager);


        // The header is inflated without a parent, so its widgets are looked up in module_head.
        // The list, refresh view and empty-state text come from the fragment view.
        module_head = (RelativeLayout) LayoutInflater.from(getActivity()).inflate(R.layout.project_memo_list_head, null);
        btn_left = (android.widget.ImageButton) module_head.findViewById(R.id.left_button);
        btn_right = (android.widget.ImageButton) module_head.findViewById(R.id.right_button);

        gv_device = (GridView)module_head.findViewById(R.id.gv_devices);
        gvDevideAdapter = new GvDevideAdapter(getActivity());
        gvDevideAdapter.setChannelInfos(channelInfos);
        gv_device.setAdapter(gvDevideAdapter);

        mNoModuleTipText = (android.widget.TextView) getView().findViewById(R.id.no_project_memo_text);
        module_head_llt = (RelativeLayout)module_head.findViewById(R.id.module_head_llt);
        mEditModuleImage = (android.widget.ImageView)module_head.findViewById(R.id.edit_module_image);
        mEditModuleText = (TextView)module_head.findViewById(R.id.edit_module_text);

        mSelectCreaterRlt = (RelativeLayout) module_head.findViewById(R.id.selected_project_creater_rlt);
        mSelectProjectGroupRlt = (RelativeLayout) module_head.findViewById(R.id.selected_project_group_rlt);
        mSelectModuleDateRlt = (RelativeLayout) module_head.findViewById(R.id.selected_project_date_rlt);

        mSelectCreaterText = (android.widget.TextView) module_head.findViewById(R.id.selected_project_creater_text);
        mSelectProjectGroupText = (TextView) module_head.findViewById(R.id.select_project_group_text);
        mSelectModuleDateText = (android.widget.TextView) module_head.findViewById(R.id.selected_project_date_text);

        subProjectInfos = new ArrayList<SubProjectInfo>();

        createrUserInfos = new ArrayList<UserInfo>();

        firstPageSelectionDialog = new FirstPageSelectionDialog(getActivity(), R.style.FirstPagePopDilaog);

        firstPageSelectionCreaterAdapter = new FirstPageSelectionCreaterAdapter(getActivity());

        firstPageSelectionProjectGroupAdapter = new FirstPageSelectionProjectGroupAdapter(getActivity());

        // Placeholder "All" creator with id "-1". The click listener and
        // updateProjectMemoForCreater treat this id as no filter.
        UserInfo userInfo = new UserInfo();
        userInfo.setRemarkName(getString(R.string.all));
        userInfo.setId("-1");
        createrUserInfos.add(userInfo);

        // Cleared before adding so that running setupView again does not duplicate the options.
        dateList.clear();
        dateList.addAll(RUtils.getDateList(getActivity()));

        firstPageSelectionDateAdapter = new FirstPageSelectionReadAdapter(getActivity());
        firstPageSelectionDateAdapter.setReadList(dateList);

        if(selectedProjectInfo != null){
            boolean isInGroup = ProjectHomePageFragment.isInClientProjectGroup(GlobalData.getInstace().user.getId(),selectedProjectInfo.subProjectInfos);
            if(isInGroup){
                module_head_llt.setVisibility(View.VISIBLE);
            }
            else{
                module_head_llt.setVisibility(View.GONE);
            }
        }
    }

    /**
     * This ends this view's footer load and header refresh; when embedded, it also ends the
     * parent's header refresh and closes the parent's dialog.
     */
    @Override
    public void hideProgressDialog()
    {
        super.hideProgressDialog();
        if(projectHomePageFragment != null)
        {
            projectHomePageFragment.onHeaderRefreshFinish();
            projectHomePageFragment.hideProgressDialog();
        }
        if(abPullToRefreshView != null)
        {
            abPullToRefreshView.onFooterLoadFinish();
            abPullToRefreshView.onHeaderRefreshFinish();
        }
    }

    /**
     * Syncs with the project id saved in SharedPreferences under "ProjectId". An empty saved value
     * and a null current project both map to "allproject". For example, nothing saved while no
     * project is selected gives equal ids and no reload; otherwise projectChange runs after
     * selectedProjectInfo is replaced.
     */
    public void updateSelectedProject()
    {
        String id = (String) SharedPreferencesHelper.getInstance().getData("ProjectId", "");
        if(RUtils.isEmpty(id))
            id = "allproject";

        String oldId = "allproject";

        if(selectedProjectInfo == null)
            oldId = "allproject";
        else
            oldId = selectedProjectInfo.getId();

        selectedProjectInfo = GlobalData.getInstace().getProject(id);

        if(!oldId.equals(id))
        {
            projectChange();
        }
    }

    /**
     * Reloads with both flags false, whereas refreshModuleList passes clear true.
     */
    public void projectChange()
    {
        getModuleList(false,false);
    }

    /**
     * Called with null when the header's add entry is tapped.
     */
    protected abstract void add(View view);

    /**
     * Initial load: the module list with both flags false, plus the creator list for the creator
     * filter, which arrives in onGetCreaterPersonsSuccess.
     */
    public void setupData() {
        getModuleList(false,false);
        createrPersonPresenter.getCreatePersonOfProjectBlackborad(projectId, 2);
    }

    /**
     * Full reload: sets the global firstPageNeedFresh flag, then clears and reloads the list and
     * the creator list, but only when a project is resolved.
     */
    public void refreshModuleList()
    {
        GlobalData.getInstace().firstPageNeedFresh = true;
        if(selectedProjectInfo != null) {
            getModuleList(true,false);
            createrPersonPresenter.getCreatePersonOfProjectBlackborad(projectId, 2);
        }
    }

    /**
     * Filter changes, header refresh and project resets call this with clear true. Footer load
     * passes isLoadMore true, and setupData and projectChange pass both false.
     */
    public abstract void getModuleList(boolean clear, boolean isLoadMore);

    /**
     * Called after a like, thumb-down or comment is added to or removed from
     * baseProjectModuleInfo, so the list reflects the changed module.
     */
    protected abstract void refreshAdapter();

    /**
     * Receives the first and last visible adapter positions each time the scroll state changes.
     */
    public abstract void updateReadState(int firstItemPosition, int lastVisibleItem);

    /**
     * Called before the state request is sent in OnModuleStateModifyListener, so the local item
     * changes without waiting for the server.
     */
    public abstract void changeLocalReadState(BaseProjectModuleInfo baseProjectModuleInfo);

    public abstract int getRefreshSie();

    /**
     * Wires the camera grid, the filter dialogs, the refresh view and list scrolling. It needs
     * setupView to have found all these views first.
     */
    @Override
    public void setupClick() {

        gv_device.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
              // Only online channels open the player; tapping an offline one does nothing.
              ChannelInfo c =  gvDevideAdapter.getItem(position);
              if(c.getState() == ChannelInfo.ChannelState.Online){
                  android.content.Intent intent = new android.content.Intent(getActivity(),com.cytenor.anterroom.lechange.mediaplay.MediaPlayActivity.class);
                  intent.putExtra("channelInfo",c);
                  startActivity(intent);
              }
            }
        });

        btn_right.setOnClickListener(this);
        btn_left.setOnClickListener(this);

        onSelectCreaterItemClickListener = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                UserInfo userInfo = firstPageSelectionCreaterAdapter.getItem(position);
                // Picking the entry already in effect, or "All" while no creator is set, only
                // closes the dialog. Any other pick stores the user and reloads with clear true.
                if((createPerson == null && userInfo.getId().equals("-1"))
                        || (createPerson != null && userInfo.getId().equals(createPerson.getId())))
                {
                    firstPageSelectionDialog.dismiss();
                }
                else
                {
                    createPerson = userInfo;
                    updateProjectMemoForCreater(createPerson.getId());
                    firstPageSelectionDialog.dismiss();
                }
            }
        };

        onSelectProjectGroupItemClickListener = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SubProjectInfo subProjectInfo = firstPageSelectionProjectGroupAdapter.getItem(position);
                // Same rule as the creator list, keyed on the group id and the "-1" placeholder.
                if((selectSubprojectInfo == null && subProjectInfo.getId().equals("-1") )
                        || (selectSubprojectInfo != null && subProjectInfo.getId().equals(selectSubprojectInfo.getId())))
                {
                    firstPageSelectionDialog.dismiss();
                }
                else
                {
                    selectSubprojectInfo = subProjectInfo;
                    updateProjectMemoForGroup(selectSubprojectInfo.getId());
                    firstPageSelectionDialog.dismiss();
                }
            }
        };

        onDateItemClickListener = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String date =  firstPageSelectionDateAdapter.getItem(position);
                // A repeat pick of the current option only closes the dialog. Position 10 is the
                // exception and always reopens the month picker.
                if(date.equals(selectedDateItemString)   && position!= 10)
                {
                    selectedDateItemString = date;
                    firstPageSelectionDialog.dismiss();
                }
                else
                {
                    // For position 10, the label and reload wait for the picker callback in
                    // getSearchDate, so the dialog closes while the picker opens. Other positions
                    // set the range, label and reload right away.
                    getSearchDate(position);
                    if(position!=10) {
                        selectedDateItemString = date;
                        updateProjectMemoForDate();
                    }
                    firstPageSelectionDialog.dismiss();
                }
            }
        };

        module_head_llt.setOnClickListener(this);

        mSelectCreaterRlt.setOnClickListener(this);
        mSelectProjectGroupRlt.setOnClickListener(this);
        mSelectModuleDateRlt.setOnClickListener(this);

        // Local calendar captured by the long-press picker callback, separate from the field of
        // the same name.
        Calendar cal = Calendar.getInstance();
        mSelectModuleDateRlt.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
               // Active only while the custom option is selected. The callback takes the picked
               // date as the start and the last day of that month as the end (a pick in a 30-day
               // month ends on day 30), then reloads while keeping the custom label.
               if(selectedDateItemString.equals(getString(R.string.custom))){
                   timePickerView.setTime(new Date());
                   timePickerView.setCyclic(false);
                   timePickerView.setCancelable(true);
                   timePickerView.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
                       @Override
                       public void onTimeSelect(Date date) {

                           cal.setTime(date);
                           selectedStartDate =  dateFormater.format(cal.getTime());
                           cal.set(Calendar.DAY_OF_MONTH, cal.getActualMaximum(Calendar.DAY_OF_MONTH));
                           selectedEndDate =dateFormater.format(cal.getTime());
                           updateProjectMemoForDate();
                       }
                   });
                   timePickerView.show();

               }


                return true;
            }
        });

        abPullToRefreshView.setOnFooterLoadListener(this);
        abPullToRefreshView.setOnHeaderRefreshListener(this);

        lv_Modules.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

                super.onScrollStateChanged(recyclerView, newState);
                // Each scroll state change reports the visible range for read tracking. When
                // embedded, with the parent's APPBAR_STATE at 0 and this list at its top, the
                // parent's pull refresh is re-enabled.
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (layoutManager instanceof LinearLayoutManager) {
                    LinearLayoutManager linearManager = (LinearLayoutManager) layoutManager;
                    int lastItemPosition = linearManager.findLastVisibleItemPosition();
                    int firstItemPosition = linearManager.findFirstVisibleItemPosition();
                    updateReadState(firstItemPosition, lastItemPosition);
                    if (newState == RecyclerView.SCROLL_STATE_IDLE && (lastItemPosition+1) == lv_Modules.getAdapter().getItemCount()) {
                    }
                    if (projectHomePageFragment != null && projectHomePageFragment.APPBAR_STATE == 0){
                        if(isListTop()){
                           projectHomePageFragment.setPullRefreshEnable(true);
                        }
                    }

                }
            }
        });
    }

    /**
     * Marks reminders read only when the parent page is currently showing this fragment.
     */
    public void setFirstPositionRead()
    {
        if(projectHomePageFragment != null && projectHomePageFragment.getCurrentFragment() == this)
        {
            setReadingReminders();
        }
    }

    /**
     * Sends a condition string built from projectId and SoucrceType; for example, id p1 and type 2
     * give "ProjectId= 'p1' and SourceType = 2".
     */
    public void setReadingReminders()
    {
        if(readReminderPresenter != null)
        {
            readReminderPresenter.setReadingRemindersByConditions("ProjectId= '"+projectId+"' and SourceType = " + SoucrceType, 1);
        }
    }

    /**
     * Returns true when no list exists yet, or when the first item is visible with its top at y 0.
     * On an empty list findFirstVisibleItemPosition returns RecyclerView.NO_POSITION (-1), so the
     * check fails before getChildAt(0) is read.
     */
    public boolean isListTop() {
        boolean flag = true;
        if (lv_Modules != null) {
            flag = false;
            RecyclerView.LayoutManager layoutManager = lv_Modules.getLayoutManager();
            if (layoutManager instanceof LinearLayoutManager) {
                LinearLayoutManager linearManager = (LinearLayoutManager) layoutManager;
                int firstItemPosition = linearManager.findFirstVisibleItemPosition();
                if(firstItemPosition == 0 && lv_Modules.getChildAt(0).getY() == 0)
                    flag = true;
            }
        }
        return flag;
    }

    AdapterView.OnItemClickListener onDateItemClickListener;


    /**
     * Turns a date list position into selectedStartDate and selectedEndDate, both as yyyy-MM-dd.
     * Positions outside 0 to 10 leave both values unchanged.
     */
    private void getSearchDate(int position) {
        Calendar cal =Calendar.getInstance();

        switch (position){
            case 0:
                selectedStartDate = "";
                selectedEndDate = "";
                break;
            case 1://今天
                selectedStartDate = Utils.getCurrentDate();
                selectedEndDate = Utils.getCurrentDate();
                break;
            case 2://本周


                // Current week, Monday to Sunday. A Sunday (DAY_OF_WEEK 1) first moves back one
                // day so it ends the running week instead of starting the next. The date then
                // shifts by MONDAY minus the weekday: a Wednesday (4) shifts by -2 to Monday, and
                // a Sunday becomes Saturday (7) and shifts by -5 to Monday. Adding 6 then reaches
                // the Sunday.
                int dayWeek = cal.get(Calendar.DAY_OF_WEEK);//获得当前日期是一个星期的第几天
                if (1 == dayWeek) {
                    cal.add(Calendar.DAY_OF_MONTH, -1);
                }
                cal.setFirstDayOfWeek(Calendar.MONDAY);//设置一个星期的第一天，按中国的习惯一个星期的第一天是星期一
                int day = cal.get(Calendar.DAY_OF_WEEK);//获得当前日期是一个星期的第几天
                cal.add(Calendar.DATE, cal.getFirstDayOfWeek() - day);

                selectedStartDate = dateFormater.format(cal.getTime());
                cal.add(Calendar.DATE, 6);

                selectedEndDate =dateFormater.format(cal.getTime());
                Log.e("TAG", "getSearchDate: --本周："+ selectedStartDate+"---"+ selectedEndDate);
                break;
            case 3://本月

                // Current month from day 1 to getActualMaximum, so the end is day 28, 29, 30 or
                // 31, depending on the month.
                cal.set(Calendar.DAY_OF_MONTH, 1);
                cal.getTime();
                selectedStartDate = dateFormater.format(cal.getTime());

                cal.set(Calendar.DAY_OF_MONTH, cal.getActualMaximum(Calendar.DAY_OF_MONTH));
                selectedEndDate =dateFormater.format(cal.getTime());

                break;
            // Cases 4 to 9 each select one whole month, 1 to 6 months back; case 5, for example,
            // subtracts 2 months and spans that month from day 1 to its last day. Day 1 is set
            // after the month shift, so shifting from day 31 into a shorter month makes no
            // difference.
            case 4:// 上月
                cal.add(Calendar.MONTH, -1);
                cal.set(Calendar.DAY_OF_MONTH, 1);
                selectedStartDate = dateFormater.format(cal.getTime());

                cal.set(Calendar.DAY_OF_MONTH, cal.getActualMaximum(Calendar.DAY_OF_MONTH));
                selectedEndDate =dateFormater.format(cal.getTime());
                break;
            case 5:// 前2月
                cal.add(Calendar.MONTH, -2);
                cal.set(Calendar.DAY_OF_MONTH, 1);
                selectedStartDate = dateFormater.format(cal.getTime());

                cal.set(Calendar.DAY_OF_MONTH, cal.getActualMaximum(Calendar.DAY_OF_MONTH));
                selectedEndDate =dateFormater.format(cal.getTime());
                break;
            case 6:// 前3月
                cal.add(Calendar.MONTH, -3);
                cal.set(Calendar.DAY_OF_MONTH, 1);
                selectedStartDate = dateFormater.format(cal.getTime());

                cal.set(Calendar.DAY_OF_MONTH, cal.getActualMaximum(Calendar.DAY_OF_MONTH));
                selectedEndDate =dateFormater.format(cal.getTime());
                break;
            case 7:// 前4月
                cal.add(Calendar.MONTH, -4);
                cal.set(Calendar.DAY_OF_MONTH, 1);
                selectedStartDate = dateFormater.format(cal.getTime());

                cal.set(Calendar.DAY_OF_MONTH, cal.getActualMaximum(Calendar.DAY_OF_MONTH));
                selectedEndDate =dateFormater.format(cal.getTime());
                Log.e("TAG", "getSearchDate: --9月："+ selectedStartDate+"---"+ selectedEndDate);
                break;
            case 8:// 前5月
                cal.add(Calendar.MONTH, -5);
                cal.set(Calendar.DAY_OF_MONTH, 1);
                selectedStartDate = dateFormater.format(cal.getTime());

                cal.set(Calendar.DAY_OF_MONTH, cal.getActualMaximum(Calendar.DAY_OF_MONTH));
                selectedEndDate =dateFormater.format(cal.getTime());
                Log.e("TAG", "getSearchDate: --8月："+ selectedStartDate+"---"+ selectedEndDate);
                break;

            case 9:// 前6月
                cal.add(Calendar.MONTH, -6);
                cal.set(Calendar.DAY_OF_MONTH, 1);
                selectedStartDate = dateFormater.format(cal.getTime());

                cal.set(Calendar.DAY_OF_MONTH, cal.getActualMaximum(Calendar.DAY_OF_MONTH));
                selectedEndDate =dateFormater.format(cal.getTime());
                Log.e("TAG", "getSearchDate: --7月："+ selectedStartDate+"---"+ selectedEndDate);
                break;

            case 10://自定义
                // Custom range from the picker callback: the start is the picked date and the end
                // is the last day of its month. The callback then takes the label from list
                // position 10 and reloads.
                timePickerView.setTime(new Date());
                timePickerView.setCyclic(false);
                timePickerView.setCancelable(true);
                timePickerView.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date) {
                        cal.setTime(date);
                        selectedStartDate =  dateFormater.format(cal.getTime());
                        cal.set(Calendar.DAY_OF_MONTH, cal.getActualMaximum(Calendar.DAY_OF_MONTH));
                        selectedEndDate =dateFormater.format(cal.getTime());

                        String item = firstPageSelectionDateAdapter.getItem(10);
                        selectedDateItemString = item;
                        updateProjectMemoForDate();
                    }
                });
                timePickerView.show();
                break;
        }
    }

    /**
     * The date chip goes back to the default label and unselected only when the chosen label
     * equals R.string.all. Any other label is displayed and the chip is marked selected. Either
     * way the list reloads with clear true.
     */
    private void updateProjectMemoForDate()
    {
        if(selectedDateItemString.equals(getString(R.string.all)))
        {
            mSelectModuleDateText.setText(R.string.date);
            mSelectModuleDateRlt.setSelected(false);
        }
        else
        {
            mSelectModuleDateText.setText(selectedDateItemString);
            mSelectModuleDateRlt.setSelected(true);
        }

        getModuleList(true,false);
    }

    /**
     * An empty or "-1" id resets the group chip. Otherwise the chip shows selectSubprojectInfo's
     * name, so that field must already hold the chosen group.
     */
    private void updateProjectMemoForGroup(String subProjectId)
    {
        if(subProjectId.equals("") || subProjectId.equals("-1"))
        {
            mSelectProjectGroupText.setText(R.string.project_group);
            mSelectProjectGroupRlt.setSelected(false);
        }
        else
        {
            mSelectProjectGroupText.setText(selectSubprojectInfo.getName());
            mSelectProjectGroupRlt.setSelected(true);
        }

        getModuleList(true,false);
    }

    /**
     * An empty or "-1" id resets the creator chip. Otherwise the chip shows createPerson's remark
     * name, which the caller sets first.
     */
    private void updateProjectMemoForCreater(String createrId)
    {
        if(createrId.equals("") || createrId.equals("-1"))
        {
            mSelectCreaterText.setText(R.string.creater);
            mSelectCreaterRlt.setSelected(false);
        }
        else
        {
            mSelectCreaterText.setText(createPerson.getRemarkName());
            mSelectCreaterRlt.setSelected(true);
        }

        getModuleList(true,false);
    }

    // 显示日期筛选框
    public void showDateDialog(View v)
    {
        // With nothing chosen yet, the first option becomes current so the adapter can mark it.
        if(RUtils.isEmpty(selectedDateItemString))
        {
            selectedDateItemString = firstPageSelectionDateAdapter.getItem(0);
        }
        firstPageSelectionDateAdapter.setSelectReadString(selectedDateItemString);
        firstPageSelectionDialog.setDialogTitle(R.string.date).setAdapter(firstPageSelectionDateAdapter).setOnItemClick(onDateItemClickListener).showPopupWindow(v);
    }

    // 显示分组筛选框
    public void showProjectGroupDialog(View v)
    {
        // Rebuilt on every open so the list follows the current project; this needs
        // selectedProjectInfo to be non-null.
        getSubProjectInfos();
        firstPageSelectionProjectGroupAdapter.setSubProjectInfos(subProjectInfos);
        // With no group chosen, the adapter's first entry becomes the selection so it can be
        // marked; setProjectId later clears it if it is the placeholder.
        if(selectSubprojectInfo == null)
            selectSubprojectInfo = firstPageSelectionProjectGroupAdapter.getItem(0);
        firstPageSelectionProjectGroupAdapter.setSelectSubProjectInfo(selectSubprojectInfo);
        firstPageSelectionDialog.setAdapter(firstPageSelectionProjectGroupAdapter).setDialogTitle(R.string.project_group).setOnItemClick(onSelectProjectGroupItemClickListener).showPopupWindow(v);
    }

    // 显示创建人筛选框
    public void showCreaterDialog(View v)
    {
        // createrUserInfos holds only the "All" placeholder until onGetCreaterPersonsSuccess fills
        // it.
        firstPageSelectionCreaterAdapter.setUserInfos(createrUserInfos);
        if(createPerson == null)
            createPerson = firstPageSelectionCreaterAdapter.getItem(0);
        firstPageSelectionCreaterAdapter.setSelectUserInfo(createPerson);
        firstPageSelectionDialog.setDialogTitle(R.string.creater).setAdapter(firstPageSelectionCreaterAdapter).setOnItemClick(onSelectCreaterItemClickListener).showPopupWindow(v);
    }

    AdapterView.OnItemClickListener onSelectCreaterItemClickListener;

    AdapterView.OnItemClickListener onSelectProjectGroupItemClickListener;

    /**
     * Rebuilds subProjectInfos as the "-1" "All" entry followed by the project's groups; a null
     * group list leaves just the placeholder.
     */
    public void getSubProjectInfos()
    {
        subProjectInfos.clear();
        SubProjectInfo subProjectInfo = new SubProjectInfo();
        subProjectInfo.setName(getString(R.string.all));
        subProjectInfo.setId("-1");
        subProjectInfos.add(subProjectInfo);
        ArrayList<SubProjectInfo> infos = selectedProjectInfo.subProjectInfos;
        if(infos != null)
        {
            subProjectInfos.addAll(infos);
        }
    }

    @Override
    public void showProgressDialog() {
        // The base dialog is skipped while the parent's header view or this view's footer reports
        // state 2. mSwipeRefreshLayout is read only when a parent is set.
        if(projectHomePageFragment != null && projectHomePageFragment.mSwipeRefreshLayout.getHeaderView().getState() == 2)
        {

        }
        else
        {
            if(abPullToRefreshView.getFooterView().getState() == 2)
            {

            }
            else
            {
                super.showProgressDialog();
            }
        }
    }



    /**
     * Empties both channel lists and redraws at once so the previous project's cameras disappear.
     * It then asks for the project's cameras only when canUseLeChengCamera allows it, and
     * getProjectCamerSuccess continues the chain. A resolved project is required.
     */
    public void getDeviceList(){
        allChannelInfos.clear();
        channelInfos.clear();
        updateDevice();

        if(selectedProjectInfo.canUseLeChengCamera()) {
            projectCameraPresenter.getProjectCameraByConditions(GlobalData.getInstace().user.getId(), projectId, "");
        }
    }

    /**
     * Fetches channels with the given token. A user who is not the project's manager gets the
     * devices authorised to them; the manager gets the full channel list. For each project camera
     * in order, the first channel with the same device code is kept, renamed to the camera's name
     * and tagged with the project and camera ids; for example, cameras A and B against channels B
     * and C keep only B. A failed or empty response leaves the list empty, since it was cleared
     * first.
     */
    public void loadChannelList(String token) {
        allChannelInfos.clear();
        if(!GlobalData.getInstace().user.getId().equals(selectedProjectInfo.getManagerUserId())){
            Business.getInstance().getBeAuthDeviceList(token, new Handler(){
                @Override
                public void handleMessage(Message msg) {
                    Business.RetObject retObject = (Business.RetObject)msg.obj;
                    List<ChannelInfo> cs = null;

                    if(msg.what == 0 && retObject.resp != null){
                        cs = (List<ChannelInfo>)retObject.resp;
                        allChannelInfos.clear();
                        for (ProjectCamera projectCamera : mProjectCameras){
                            for (ChannelInfo c : cs){
                                if(projectCamera.getDeviceCode().equals(c.getDeviceCode())) {
                                    c.setCameraId(projectCamera.getId());
                                    c.setProjectId(projectId);
                                    c.setDeviceName(projectCamera.getName());
                                    c.setName(projectCamera.getName());
                                    allChannelInfos.add(c);
                                    break;
                                }
                            }

                        }
                        if(allChannelInfos != null && allChannelInfos.size() > 0){
                            updateDevice();
                        }
                        else{
                            updateDevice();
                        }
                    }else{
                        updateDevice();
                    }
                }
            });
        }else{
            // Same matching and redraw for the manager's channel list.
            Business.getInstance().getChannelList(token, new Handler(){
                @Override
                public void handleMessage(Message msg) {
                    Business.RetObject retObject = (Business.RetObject)msg.obj;
                    List<ChannelInfo> cs = null;

                    if(msg.what == 0 && retObject.resp != null){
                        cs = (List<ChannelInfo>)retObject.resp;
                        allChannelInfos.clear();
                        for (ProjectCamera projectCamera : mProjectCameras){
                            for (ChannelInfo c : cs){
                                if(projectCamera.getDeviceCode().equals(c.getDeviceCode())) {
                                    c.setCameraId(projectCamera.getId());
                                    c.setProjectId(projectId);
                                    c.setDeviceName(projectCamera.getName());
                                    c.setName(projectCamera.getName());
                                    allChannelInfos.add(c);
                                    break;
                                }
                            }

                        }

                        if(allChannelInfos != null && allChannelInfos.size() > 0){
                            updateDevice();
                        }
                        else{
                            updateDevice();
                        }
                    }else{
                        updateDevice();
                    }
                }
            });
        }
    }

    /**
     * Logs in with the user's mobile phone; tokenHandler receives the token and continues with
     * loadChannelList.
     */
    public void getToken(){
        Business.getInstance().userlogin(GlobalData.getInstace().user.getMobilePhone(), tokenHandler);
    }

    @Override
    public void onFile() {

    }

    /**
     * Routes header clicks: the add entry calls add(null), the three filter chips open their
     * dialogs, and the arrows page the camera grid.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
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
            case R.id.left_button:
                lastPageDevice();
                break;
            case R.id.right_button:
                nextPageDevice();
                break;
        }
    }

    /**
     * Shows the first page of up to three channels. With 7 channels, page 1 shows items 0 to 2,
     * with the left arrow hidden and the right arrow shown; with 3 or fewer channels both arrows
     * hide. The grid is hidden when empty and uses one column for a single channel and three
     * otherwise.
     */
    public void updateDevice(){
        devicePage = 1;
        channelInfos.clear();
        if(allChannelInfos.size() <= 3){
            btn_left.setVisibility(android.view.View.GONE);
            btn_right.setVisibility(android.view.View.GONE);
            channelInfos.addAll(allChannelInfos);
        }
        else{
            channelInfos.addAll(allChannelInfos.subList(0,3));
            btn_left.setVisibility(android.view.View.GONE);
            btn_right.setVisibility(android.view.View.VISIBLE);
        }

        if(allChannelInfos.size() == 0){
            gv_device.setVisibility(android.view.View.GONE);
        }else{
            gv_device.setVisibility(android.view.View.VISIBLE);
        }
        if(channelInfos.size() <=1){
            gv_device.setNumColumns(1);
        }else{
            gv_device.setNumColumns(3);
        }

        gvDevideAdapter.notifyDataSetChanged();
    }

    /**
     * Steps back one page; page p shows items (p-1)*3 up to p*3 or up to the end. With 7 channels,
     * going from page 2 to page 1 shows items 0 to 2 and hides the left arrow. Hiding the arrows
     * at each end keeps devicePage between 1 and the last page, so the sublist bounds stay valid.
     */
    public void lastPageDevice(){
        devicePage--;
        channelInfos.clear();
        if(devicePage == 1){
            btn_left.setVisibility(android.view.View.GONE);
        }else{
            btn_left.setVisibility(android.view.View.VISIBLE);
        }
        if(devicePage * 3 >= allChannelInfos.size()){
            btn_right.setVisibility(android.view.View.GONE);
        }else{
            btn_right.setVisibility(android.view.View.VISIBLE);
        }
        if(devicePage * 3 >= allChannelInfos.size()){
            channelInfos.addAll(allChannelInfos.subList((devicePage -1) * 3,allChannelInfos.size()));
        }else{
            channelInfos.addAll(allChannelInfos.subList((devicePage -1) * 3,devicePage * 3));
        }
        if(channelInfos.size() <=1){
            gv_device.setNumColumns(1);
        }else{
            gv_device.setNumColumns(3);
        }

        gvDevideAdapter.notifyDataSetChanged();
    }

    /**
     * Steps forward one page with the same bounds. With 7 channels, page 2 shows items 3 to 5 (6 <
     * 7, so the right arrow stays), and page 3 shows only item 6 (9 >= 7, so the right arrow
     * hides).
     */
    public void nextPageDevice(){
        devicePage++;
        channelInfos.clear();
        if(devicePage == 1){
            btn_left.setVisibility(android.view.View.GONE);
        }else{
            btn_left.setVisibility(android.view.View.VISIBLE);
        }
        if(devicePage * 3 >= allChannelInfos.size()){
            btn_right.setVisibility(android.view.View.GONE);
        }else{
            btn_right.setVisibility(android.view.View.VISIBLE);
        }
        if(devicePage * 3 >= allChannelInfos.size()){
            channelInfos.addAll(allChannelInfos.subList((devicePage -1) * 3,allChannelInfos.size()));
        }else{
            channelInfos.addAll(allChannelInfos.subList((devicePage -1) * 3,devicePage * 3));
        }
        if(channelInfos.size() <=1){
            gv_device.setNumColumns(1);
        }else{
            gv_device.setNumColumns(3);
        }

        gvDevideAdapter.notifyDataSetChanged();
    }

    @Override
    public void onFooterLoad(MyPullToRefreshView abPullToRefreshView) {
        getModuleList(false, true);
    }

    @Override
    public void onHeaderRefresh(MyPullToRefreshView abPullToRefreshView) {

        getModuleList(true,false);
    }

    @Override
    public void onGetProjectModuleStateSuccess(ArrayList<ProjectModuleStateInfo> projectModuleStateInfos) {

    }

    @Override
    public void onModifyProjectModuleStateSuccess() {

    }

    /**
     * Records the module and action type for onCreatePostSuccess, then sends the like unless
     * isLocalCacheUnSubmit() is true.
     */
    @Override
    public void onListLikeListener(BaseInfo baseInfo,int postType) {
        postClickType = postType;
        baseProjectModuleInfo = (BaseProjectModuleInfo)baseInfo;
        if(!baseProjectModuleInfo.isLocalCacheUnSubmit())
            projectPostPresenter.createLike(baseProjectModuleInfo,postClickType);
    }

    /**
     * Type 1 removes the module's thumb post, and any other type removes its thumb-down post.
     * onDeletePostSuccess then uses the same postClickType to update the local lists.
     */
    @Override
    public void onListCancelLikeListener(BaseInfo baseInfo,int postType) {
        postClickType = postType;
        baseProjectModuleInfo = (BaseProjectModuleInfo)baseInfo;
        if(!baseProjectModuleInfo.isLocalCacheUnSubmit())
        {
            if(postClickType == 1)
            {
                projectPostPresenter.deletePost(baseProjectModuleInfo.getProjectId(), baseProjectModuleInfo.getThumbId());
            }
            else
            {
                projectPostPresenter.deletePost(baseProjectModuleInfo.getProjectId(), baseProjectModuleInfo.getThumbDownId());
            }
        }
    }

    /**
     * Prepares a comment. A replyId of "-1" opens the input with the edit_post prompt; any other
     * id uses edit_reply plus the target's name. The message arrives later in sendMsgLisenter.
     */
    @Override
    public void onListPostListener(BaseInfo baseInfo,String postId,String replyName) {
        postClickType = 2;
        baseProjectModuleInfo = (BaseProjectModuleInfo)baseInfo;
        if(!baseProjectModuleInfo.isLocalCacheUnSubmit())
        {
            replyId = postId;
            if(replyId.equals("-1"))
                showInputPostView(getString(R.string.edit_post));
            else
                showInputPostView(getString(R.string.edit_reply)+replyName+"：");
        }
    }

    /**
     * Stores the comment so that onDeletePostSuccess can remove that same object from postInfos.
     */
    @Override
    public void onListDeletePostListener(BaseInfo baseInfo,ProjectPostInfo postInfo)
    {
        postClickType = 2;
        baseProjectModuleInfo = (BaseProjectModuleInfo)baseInfo;
        deletePostInfo = postInfo;
        if(!baseProjectModuleInfo.isLocalCacheUnSubmit())
            projectPostPresenter.deletePost(postInfo.getProjectId(), postInfo.getId());
    }

    /**
     * Updates the local item first, then sends one row {UserId, SourceId, SourceType, State 1,
     * ProjectId} inside a "Rows" array. With isLink, the linked item's id and type replace the
     * module's own. A JSONException is only printed, and the request is still sent.
     */
    @Override
    public void OnModuleStateModifyListener(BaseProjectModuleInfo baseProjectModuleInfo,boolean isLink) {

        changeLocalReadState(baseProjectModuleInfo);

        JSONObject jsonObject = new JSONObject();
        JSONObject entities = new JSONObject();
        JSONArray Rows = new JSONArray();

        int sourceType;
        String sourceId;
        if(isLink)
        {
            sourceId = baseProjectModuleInfo.getLinkId();
            sourceType = baseProjectModuleInfo.getLinkType();
        }
        else
        {
            sourceId = baseProjectModuleInfo.getId();
            sourceType = baseProjectModuleInfo.getSourceType();
        }

        try{
            jsonObject.put("UserId", GlobalData.getInstace().user.getId());
            jsonObject.put("SourceId",sourceId);
            jsonObject.put("SourceType",sourceType);
            jsonObject.put("State",1);
            jsonObject.put("ProjectId",baseProjectModuleInfo.getProjectId());

            Rows.put(jsonObject);
            entities.put("Rows",Rows);
        }catch (JSONException e)
        {
            e.printStackTrace();
        }

        projectModuleStatePresenter.createDataState(sourceType,sourceId,entities);
    }

    ProjectPostPresenter projectPostPresenter;
    /**
     * Uses the baseProjectModuleInfo and replyId left by onListPostListener, so that call must
     * come first.
     */
    @Override
    public void sendMsgLisenter(String msg) {
        projectPostPresenter.createPost(baseProjectModuleInfo,replyId,msg);
    }

    /**
     * Applies the new post by postClickType. Type 1 stores it as the user's thumb and adds it to
     * thumbInfos, type 3 does the same for thumb-downs, and other types append it to postInfos.
     * The input dialog is closed if open.
     */
    @Override
    public void onCreatePostSuccess(ProjectPostInfo postInfo) {
        if(postClickType == 1)
        {
            baseProjectModuleInfo.setThumbId(postInfo.getId());
            baseProjectModuleInfo.thumbInfos.add(postInfo);

        }
        else if(postClickType == 3)
        {
            baseProjectModuleInfo.setThumbDownId(postInfo.getId());
            baseProjectModuleInfo.thumbDownInfos.add(postInfo);
        }
        else
        {
            baseProjectModuleInfo.postInfos.add(postInfo);
        }

        if(bottomExpressionDialog != null && bottomExpressionDialog.isShowing())
            bottomExpressionDialog.dismiss();

        refreshAdapter();
    }

    /**
     * Undoes the matching local entry. For types 1 and 3, the post whose id equals the stored
     * thumb or thumb-down id is removed and that id cleared; for comments, deletePostInfo is
     * removed. The break right after remove stops the for-each over a list it just changed, which
     * could otherwise throw ConcurrentModificationException.
     */
    @Override
    public void onDeletePostSuccess() {
        if(postClickType == 1)
        {
            for (ProjectPostInfo projectPostInfo : baseProjectModuleInfo.thumbInfos)
            {
                if(projectPostInfo.getId().equals(baseProjectModuleInfo.getThumbId()))
                {
                    baseProjectModuleInfo.thumbInfos.remove(projectPostInfo);
                    break;
                }
            }
            baseProjectModuleInfo.setThumbId("");
        }
        else if(postClickType == 3)
        {
            for (ProjectPostInfo projectPostInfo : baseProjectModuleInfo.thumbDownInfos)
            {
                if(projectPostInfo.getId().equals(baseProjectModuleInfo.getThumbDownId()))
                {
                    baseProjectModuleInfo.thumbDownInfos.remove(projectPostInfo);
                    break;
                }
            }
            baseProjectModuleInfo.setThumbDownId("");
        }
        else
        {
           baseProjectModuleInfo.postInfos.remove(deletePostInfo);
        }
        refreshAdapter();
    }

    public void hideInputPostView(){
    }

    /**
     * Creates a fresh input dialog each time and, 201 ms after showing it, fills its input with
     * the prompt text. This fragment receives the send through SendMsgListener.
     */
    public void showInputPostView(final String content){
        bottomExpressionDialog = new BottomExpressionDialog(getActivity(),R.style.BottomExpressionDilaog).setSendMsgListener(this);
        bottomExpressionDialog.showPopupWindow(null);
        MyApplication.getInstance().globalHandler.postDelayed(new Runnable() {
            @Override
            public void run() {

                bottomExpressionDialog.showInputPostView(content);
            }
        }, 201);
    }

    public void setLoadMoreEnable(boolean flag)
    {
        abPullToRefreshView.setLoadMoreEnable(flag);
    }

    /**
     * Rebuilds the creator list with the "All" placeholder first; a null result leaves only the
     * placeholder. The current createPerson is not rechecked here.
     */
    @Override
    public void onGetCreaterPersonsSuccess(ArrayList<UserInfo> userInfos)
    {
        createrUserInfos.clear();
        UserInfo userInfo = new UserInfo();
        userInfo.setRemarkName(getString(R.string.all));
        userInfo.setId("-1");
        createrUserInfos.add(userInfo);

        if(userInfos !=null)
            createrUserInfos.addAll(userInfos);
    }

    /**
     * Opens the map for a module's position. Every "@@" is removed from the position params before
     * JSON parsing. Coordinates are passed only when both LocationLongitude and LocationLatitude
     * were read, so a parse error or a missing key sends the address alone.
     */
    public void showLocation(BaseProjectModuleInfo baseProjectModuleInfo)
    {
        String longitude = "";
        String latitude = "";
        String position = baseProjectModuleInfo.getPosition();
        String positionParams = baseProjectModuleInfo.getPositionParams().replace("@@","");
        try {
            JSONObject jsonObject = new JSONObject(positionParams);
            longitude =jsonObject.getString("LocationLongitude");
            latitude = jsonObject.getString("LocationLatitude");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        android.content.Intent intent = new android.content.Intent(getActivity(),MapActivity.class);
        intent.putExtra("address",position);
        if(!RUtils.isEmpty(longitude) && !RUtils.isEmpty(latitude))
        {
            intent.putExtra("longitude",longitude);
            intent.putExtra("latitude",latitude);
        }
        startActivity(intent);

    }

    /**
     * Stores the project's cameras and asks for the manager token only when there is at least one
     * camera. With none, the grid stays as getDeviceList emptied it.
     */
    @Override
    public void getProjectCamerSuccess(List<ProjectCamera> projectCameras) {
        mProjectCameras = projectCameras;
        if(mProjectCameras != null && mProjectCameras.size() >0){
            projectCameraPresenter.getProjectCameraManagerByConditions(GlobalData.getInstace().user.getId(),"");
        }
    }

    /**
     * Uses the first stored token. With no stored token, tokenCreateDate stays 0, so the age
     * equals the full current epoch time and a new login runs through getToken; an age under
     * 172800000 ms reuses the stored token directly.
     */
    @Override
    public void getProjectCameraTokenSuccess(List<ProjectCameraToken> projectCameraTokens) {
        long tokenCreateDate = 0;
        String token = "";
        if(projectCameraTokens != null && projectCameraTokens.size()>0){
            tokenCreateDate= Utils.secondStringToLong(projectCameraTokens.get(0).getManagerTokenDate());
            token = projectCameraTokens.get(0).getManagerToken();
        }
        // a stored token younger than two days is reused
        if(System.currentTimeMillis() - tokenCreateDate < 172800000){
            Business.getInstance().setManagerToken(token);
            loadChannelList(token);
        }else{
            getToken();
        }
    }

    @Override
    public void addManagerShareSuccess() {

    }

}
