package com.cytenor.anterroom.main.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.finalteam.galleryfinal.FunctionConfig;
import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.PauseOnScrollListener;
import cn.finalteam.galleryfinal.model.PhotoInfo;
import cn.finalteam.toolsfinal.DeviceUtils;

import com.ab.view.sliding.AbSlidingPlayView;
import com.google.gson.Gson;
import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.base.MyBaseActivity;
import com.cytenor.anterroom.common.base.MyBaseFragment;
import com.cytenor.anterroom.common.data.CheckProjectDataInfo;
import com.cytenor.anterroom.common.data.ClientProjectInfo;
import com.cytenor.anterroom.common.data.CompanyInfo;
import com.cytenor.anterroom.common.data.DataStateInfo;
import com.cytenor.anterroom.common.data.Dictionary;
import com.cytenor.anterroom.common.data.FriendInfo;
import com.cytenor.anterroom.common.data.GroupInfo;
import com.cytenor.anterroom.common.data.MemberInfo;
import com.cytenor.anterroom.common.data.MessageInfo;
import com.cytenor.anterroom.common.data.NewMsgInfo;
import com.cytenor.anterroom.common.data.ProjectInfo;
import com.cytenor.anterroom.common.data.ProjectParams;
import com.cytenor.anterroom.common.data.ProjectRepairParams;
import com.cytenor.anterroom.common.data.SubProjectInfo;
import com.cytenor.anterroom.common.data.UserInfo;
import com.cytenor.anterroom.common.data.company.ContractInfo;
import com.cytenor.anterroom.common.data.company.PaymentPlanInfo;
import com.cytenor.anterroom.common.data.company.PlanNodeInfo;
import com.cytenor.anterroom.common.data.project.InvitationListInfo;
import com.cytenor.anterroom.common.data.project.ProjectCamera;
import com.cytenor.anterroom.common.data.project.ProjectCameraToken;
import com.cytenor.anterroom.common.data.project.ProjectMemoInfo;
import com.cytenor.anterroom.common.data.project.ProjectReminderCount;
import com.cytenor.anterroom.common.global.Constant;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.common.global.GlobalHelper;
import com.cytenor.anterroom.common.listener.OnDeleteGlobalGroupListener;
import com.cytenor.anterroom.common.listener.OnDeleteProjectListener;
import com.cytenor.anterroom.common.listener.OnGroupInfoChangeListener;
import com.cytenor.anterroom.common.listener.OnProjctChangeListener;
import com.cytenor.anterroom.common.service.RMessageService;
import com.cytenor.anterroom.common.util.SharedPreferencesHelper;
import com.cytenor.anterroom.common.util.Utils;
import com.cytenor.anterroom.contacts.View.BaseGroupInfoView;
import com.cytenor.anterroom.contacts.View.ModifyProjectView;
import com.cytenor.anterroom.contacts.activity.ClientProjectInfoActivity;
import com.cytenor.anterroom.contacts.activity.CompanyActivity;
import com.cytenor.anterroom.contacts.activity.CompanyInfoActivity;
import com.cytenor.anterroom.contacts.activity.FriendInfoActivity;
import com.cytenor.anterroom.contacts.activity.MapActivity;
import com.cytenor.anterroom.contacts.activity.NewMsgListActivity;
import com.cytenor.anterroom.contacts.activity.NoRegisterMemberActivity;
import com.cytenor.anterroom.contacts.activity.ProjectHomePageActivity;
import com.cytenor.anterroom.contacts.activity.ProjectInfoActivity;
import com.cytenor.anterroom.contacts.activity.ProjectMemberActivity;
import com.cytenor.anterroom.contacts.activity.ProjectStylePickerActivity;
import com.cytenor.anterroom.contacts.activity.SelectProjectMemberActivity;
import com.cytenor.anterroom.contacts.activity.TransferProjectActivity;
import com.cytenor.anterroom.contacts.presenter.ModifyProjectPresenter;
import com.cytenor.anterroom.contacts.presenter.RemoveProjectMemberPresenter;
import com.cytenor.anterroom.enterprise.activity.ManageCommonActivity;
import com.cytenor.anterroom.enterprise.presenter.ContractPresenter;
import com.cytenor.anterroom.enterprise.presenter.PlanProjectPresenter;
import com.cytenor.anterroom.enterprise.view.ContractView;
import com.cytenor.anterroom.enterprise.view.PlanProjectView;
import com.cytenor.anterroom.find.activity.WebActivity;
import com.cytenor.anterroom.firstpage.data.AppIndexImage;
import com.cytenor.anterroom.firstpage.data.AppLogoImage;
import com.cytenor.anterroom.firstpage.presenter.FirstPagePresenter;
import com.cytenor.anterroom.firstpage.view.FirstPageView;
import com.cytenor.anterroom.firstpage.widget.FirstPageSelectionLeftDialog;
import com.cytenor.anterroom.lechange.activity.DevicelistActivity;
import com.cytenor.anterroom.lechange.authtask.RemoveMemberAndAuthTask;
import com.cytenor.anterroom.lechange.business.Business;
import com.cytenor.anterroom.lechange.presenter.ProjectCameraPresenter;
import com.cytenor.anterroom.lechange.view.ProjectCameraView;
import com.cytenor.anterroom.main.activity.MainActivity;
import com.cytenor.anterroom.main.adapter.ProjectDialogNodeAdapter;
import com.cytenor.anterroom.main.adapter.ProjectImageBgViewPagerAdapter;
import com.cytenor.anterroom.main.adapter.ProjectSimpleFragmentPagerAdapter;
import com.cytenor.anterroom.main.presenter.GetCompanyInfoPresenter;
import com.cytenor.anterroom.main.presenter.ReadReminderPresenter;
import com.cytenor.anterroom.main.view.MainView;
import com.cytenor.anterroom.main.view.ReadReminderView;
import com.cytenor.anterroom.main.widget.MyPullToRefreshView;
import com.cytenor.anterroom.mine.fragment.ProjectFileFragment;
import com.cytenor.anterroom.project.activity.SelectMessageActivity;
import com.cytenor.anterroom.project.fragment.ProjectMemoFragment;
import com.cytenor.anterroom.project.fragment.ProjectModuleListFragment;
import com.cytenor.anterroom.project.fragment.ProjectScheduleFragment;
import com.cytenor.anterroom.project.fragment.ProjectSupervisionFragment;
import com.cytenor.anterroom.project.presenter.DataStatePresenter;
import com.cytenor.anterroom.project.presenter.GetMessageInfoPresenter;
import com.cytenor.anterroom.project.view.DataStateView;
import com.cytenor.anterroom.project.view.GetMessageInfoView;
import com.cytenor.anterroom.rcommon.RUtils;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 项目详情Fragment
 */
public class ProjectHomePageFragment extends MyBaseFragment implements BaseGroupInfoView,
        MyPullToRefreshView.OnHeaderRefreshListener,
        MyPullToRefreshView.OnFooterLoadListener,
        View.OnClickListener,
        ModifyProjectView,
        ProjectImageBgViewPagerAdapter.ImageBgClickListener,
        OnGroupInfoChangeListener,
        OnDeleteGlobalGroupListener,
        OnDeleteProjectListener, OnProjctChangeListener,View.OnLongClickListener, MainView, ReadReminderView ,ViewPager.OnPageChangeListener ,FirstPageView,GetMessageInfoView,DataStateView ,ProjectCameraView,PlanProjectView,ContractView{
    /**
     * Extra key under which onActivityResult reads the chosen FriendInfo for request code 11, the
     * result of the TransferProjectActivity screen opened by ToTransferProject.
     */
    public static final String selectAdmin = "select_admin";
    /**
     * The role codes 1 to 5 have two jobs: they pick the slot in setProjectMemeber, showMemberInfo
     * and makeProjectParams, and they are passed as the request code to startActivityForResult, so
     * onActivityResult and onModifyProjectSuccess can switch on them. They must stay distinct from
     * IMAGEBG (6), PROJECT_PICKER (10), the literal codes 11 and 13, and LOCATION_ADDRESS (100).
     */
    public static final int OWNER = 1;
    public static final int DESIGNER = 2;
    public static final int PROEJCT_MANAGER = 3;
    public static final int SUPERVISION = 4;
    public static final int CAPTION = 5;
    /**
     * Used as a modifyRequestCode value, never as a startActivityForResult code; the gallery
     * callback sets it so that onModifyProjectSuccess redraws the background after an upload.
     */
    public static final int IMAGEBG = 6;
    /**
     * Request code whose result switches the page to another project; onActivityResult reads the
     * new id from the "ProjectId" extra.
     */
    public static final int PROJECT_PICKER = 10;
    /**
     * OnTouchTitle only writes this while it is still the empty string, so it keeps the first
     * title reported and ignores later ones.
     */
    public String touch_title = "";
    /**
     * The layout is inflated without being attached to the container; setupView and
     * setupMemberView later reach their widgets through getView(), so they depend on this view
     * already existing.
     */
    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_project_home_page, container, false);
    }

    /**
     * Last banner entry reported through onTouchAppIndex; it stays null until the first report and
     * is not cleared when the project changes.
     */
    public AppIndexImage CurrentAppIndexImage = null;
    /**
     * Each resume saves the current project id under "ProjectId", which OnProjectChangeListener
     * reads back when it has to leave the empty state. It also restarts the carousel only when the
     * fragment is visible, adds the four GlobalHelper listeners that onDestroy removes, and
     * redraws the member panel, which may have changed while another screen was on top.
     */
    @Override
    public void onResume() {
        if (selectedProjectInfo != null) {
            SharedPreferencesHelper.getInstance().saveData("ProjectId", selectedProjectInfo.getId());//更新关注项目中
        }
        //首页上的图片播放
        if (isHidden()) {
            // A hidden fragment keeps its carousel stopped, so its pages do not keep cycling while
            // off screen.
            mAbSlidingPlayView.stopPlay();
        } else {
            // Stopping first means startPlay always begins from a stopped carousel, whatever state
            // the previous resume left it in.
            mAbSlidingPlayView.stopPlay();
            mAbSlidingPlayView.startPlay();
        }
        // These registrations let deletes, group edits and project-list changes made elsewhere
        // reach onDeleteProjectListener, onGroupInfoChangeListener, onDeleteGlobalGroupListener
        // and OnProjectChangeListener; setupView also registers the project-change listener before
        // the first resume.
        GlobalHelper.getInstance().registerDeleteProjectListener(this);
        GlobalHelper.getInstance().registerGroupInfoChangeListener(this);
        GlobalHelper.getInstance().registerDeleteGlobalGroupListener(this);
        GlobalHelper.getInstance().registerProjctChangeListener(this);
        //刷新成员
        setupMemberData();
        if (getActivity() instanceof MainActivity) {
            if(((MainActivity) getActivity()).mCurrentIndex==0){
            }
        }
        super.onResume();
    }

    //读取提醒方法
    private void setReminder(int SourceType) {
        // The condition is built by plain string concatenation. For example, projectId "p1" and
        // SourceType 2 give "ProjectId= 'p1' and SourceType = 2". A null projectId would appear as
        // the text null inside the quotes.
        readReminderPresenter.setReadingRemindersByConditions("ProjectId= '" + projectId + "' and SourceType = " + SourceType,1);
    }
    /**
     * Removes the four listeners added in onResume and setupView, so GlobalHelper stops calling
     * into this fragment after it is destroyed.
     */
    @Override
    public void onDestroy() {
        GlobalHelper.getInstance().unregisterDeleteProjectListener(this);
        GlobalHelper.getInstance().unregisterGroupInfoChangeListener(this);
        GlobalHelper.getInstance().unregisterDeleteGlobalGroupListener(this);
        GlobalHelper.getInstance().unregisterProjectChangeListener(this);
        super.onDestroy();
    }

    /**
     * Pairs with onResume: the carousel stops whenever the page leaves the screen and restarts on
     * the next resume.
     */
    @Override
    public void onStop() {
        mAbSlidingPlayView.stopPlay();
        super.onStop();
    }

    /**
     * 通过某一成员的状态判断用户是否在群项目中
     *
     * @param userid
     * @param groups
     * @return
     */
    public static boolean isInClientProjectGroup(String userid, ArrayList<? extends GroupInfo> groups) {
        // Membership is decided only by whether GlobalData finds a user with this id in the given
        // groups; the member's type or other state is not checked. The method is static and reads
        // no fragment state.
        boolean isin = false;
        UserInfo userInfo = GlobalData.getInstace().getUserFromGroupsByUserId(userid, groups);
        if (userInfo != null) {
            isin = true;
        }
        return isin;
    }
    private LinearLayout top_area;
    //合同
    private RelativeLayout rlt_project_contract;

    //项目状体
    private RelativeLayout rlt_project_state;
    /**
     * Its visibility also acts as a permission flag. setupData shows it only for privileged users,
     * and the state-row click opens the state picker only while it is visible.
     */
    private ImageView icon_project_state_go;
    private TextView project_state;
    //当前项目节点
    private ImageButton fab_node_select;

    // fragment相关
    private TabLayout tabLayout;
    /**
     * The current item indexes both fragments and tabTitles, so those two lists must keep the same
     * length and order as the adapter they were passed to.
     */
    public ViewPager fragmentViewPager;
    /**
     * tabTitles and fragments are parallel lists, where title i labels fragment i. setupFragment
     * and refresh always clear and refill them together, and neither is ever left empty after its
     * first fill.
     */
    private ArrayList<String> tabTitles = new ArrayList<String>();
    private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
    /**
     * An empty or null id drives setupFragment into the empty-project branch. The id is set from
     * the arguments, from the project picker, by setProjectIdRefresh and by updateProject, and the
     * listener methods compare incoming ids against it.
     */
    private String projectId;
    // 异步加载数据
    public MyPullToRefreshView mSwipeRefreshLayout;
    /**
     * Container into which setupMemberView inflates the role panel; the role rows and their head,
     * name and type views are all looked up inside that inflated panel rather than in the fragment
     * layout.
     */
    private FrameLayout flt_project_vip_role;
    //项目位置和规模
    private View rlt_project_location;
    private TextView tv_project_location;

    /**
     * setupData hides this row every time, though setupClick still wires its click to the commit
     * or company-info flow.
     */
    private RelativeLayout rlt_project_library;
    private TextView tv_project_library;
    /**
     * Shown only when the current user is the project's manager and the project has not been
     * committed to a company library, which is the same test commitProjectLibrary repeats before
     * it opens the commit screen.
     */
    private  ImageView mMoreCompanyImage;
    private LinearLayout llt_project_vip_module;
    private RelativeLayout rlt_project_more;
    private RelativeLayout rlt_project_owner;
    private LinearLayout llt_project_owner_call;
    private ImageView owner_head;
    private TextView owner_name;
    /**
     * Its visibility and click target are set again on every member redraw. setupMemberData shows
     * it for another user's phone, and setupOwnnerDataUnset shows it for the project's own phone.
     * The listeners dial through onClientPhoneImageListener.
     */
    private ImageView client_phone_image;
    private RelativeLayout rlt_project_designer;
    private ImageView designer_head;
    private TextView designer_name;
    private RelativeLayout rlt_project_manager;
    private ImageView project_manager_head;
    private TextView project_manager_name;
    private RelativeLayout rlt_project_caption;
    private ImageView caption_head;
    private TextView caption_name;
    private RelativeLayout rlt_project_supervision;
    private ImageView supervision_head;
    private TextView supervision_name;
    private TextView owner_member_type;
    private TextView designer_member_type;
    private TextView project_manager_member_type;
    private TextView supervision_type;
    private TextView caption_member_type;


    //项目背景图
    private AbSlidingPlayView mAbSlidingPlayView;
    /**
     * Latest banner list, replaced by either banner callback. setupBg shows only its first entry,
     * and the field is null until a callback arrives.
     */
    private List<AppIndexImage> appIndexImages;

    //活动和协清单列表
    public ProjectSupervisionFragment projectSupervisionFragment;
    //备忘录列表
    public ProjectMemoFragment projectMemoFragment;
    //工程调度列表
    public ProjectScheduleFragment projectScheduleFragment;
    //资料管理
    private ProjectFileFragment projectFileFragment;

    /**
     * Adapter for the module tabs. setupFragment and refresh give it tabTitles and fragments, and
     * refresh also calls notifyDataSetChanged so the pager sees a rebuilt list.
     */
    private ProjectSimpleFragmentPagerAdapter projectSimpleFragmentPagerAdapter;

    /**
     * Builds each carousel page from the project and an AppIndexImage, and reports page clicks
     * back through onImageBgClickListener.
     */
    private ProjectImageBgViewPagerAdapter projectImageBgViewPagerAdapter;

    /**
     * Empty-state hint. setupFragment shows the warning icon and the HTML click tip except on the
     * pass where firstIn is consumed.
     */
    private ImageView iv_firstpage_warn;
    private TextView tv_warn_tip;

    /**
     * Null means no project is shown. onClick, onLongClick, showMemberInfo and makeProjectParams
     * read it without a null check, so they need a project to be set. setupData, setupBg and
     * setupMemberData return early on null.
     */
    public ProjectInfo selectedProjectInfo;

    private int soucre_type;

    /**
     * Its scroll offset drives APPBAR_STATE and the refresh and load-more switches. In the empty
     * branch setupFragment hides it and removes the offset listener.
     */
    public AppBarLayout appBarLayout;
    private AppBarLayout.OnOffsetChangedListener onOffsetChangedListener;
    /**
     * Holds one of the three values below. Because the expanded value is 0, the same as the
     * initial value, the bar counts as expanded before the first offset callback arrives, and
     * onPageSelected treats it that way.
     */
    public int APPBAR_STATE = 0;
    public int APPBAR_STATE_EXPENDED = 0;//展开
    public int APPBAR_STATE_CLOSE = 3;//折叠  手抬起时
    public int APPBAR_STATE_EXPENDING = 2;//展开中

    /**
     * Each presenter gets this fragment as its callback target in setupPresenter and answers
     * through the matching View methods further down, so all of them must be created before
     * setupView calls any of them.
     */
    private RemoveProjectMemberPresenter removeProjectMemberPresenter;
    private ModifyProjectPresenter modifyProjectPresenter;
    private PlanProjectPresenter planProjectPresenter;
    public ContractPresenter contractPresenter ;
    private ProjectCameraPresenter projectCameraPresenter;
    /**
     * createFunctionConfig sets up this builder for a single-photo pick with camera and preview
     * enabled, then stores the result in functionConfig.
     */
    FunctionConfig.Builder functionConfigBuilder = new FunctionConfig.Builder();
    private FunctionConfig functionConfig;
    PauseOnScrollListener pauseOnScrollListener = null;
    private CoordinatorLayout coordinatorLayout;

    /**
     * Initial tab request read from the "index" argument: 0 selects memo, 1 supervision and 2
     * schedule. Any other value, or a module missing from the tabs, falls back to position 0.
     */
    private int index;
    private final int REQUEST_CODE_GALLERY = 1001;

    /**
     * Filled when a transfer is confirmed. fromMemberInofs holds every distinct member except the
     * current user, and toMemberInofs every distinct member except the new manager.
     */
    private List<MemberInfo> toMemberInofs;
    private List<MemberInfo> fromMemberInofs;
    private FriendInfo toManager;
    private LinearLayout llt_empty_project;
    /**
     * Starts false. When it is true, the empty-project branch of setupFragment shows a progress
     * dialog and a blank hint once, then sets it back to false so later passes show the tip.
     */
    private boolean firstIn = false;
    /**
     * onGroupInfoChangeListener sets this to false around its updateProject call and back to true
     * afterwards.
     */
    private boolean changeProject = true;
    /**
     * Written once per tab in setTabText, so when the loop ends it refers to the badge of the last
     * tab. The badge logic elsewhere looks each badge up through the tab's custom view instead.
     */
    private ImageView tabUnreadImage;
    private GetMessageInfoPresenter getMessageInfoPresenter;
    private  GetCompanyInfoPresenter getCompanyInfoPresenter;
    private ReadReminderPresenter readReminderPresenter;
    private FirstPagePresenter firstPagePresenter;
    private DataStatePresenter dataStatePresenter;

    /**
     * Every presenter receives this fragment as its view. setupView calls firstPagePresenter,
     * getMessageInfoPresenter, dataStatePresenter, planProjectPresenter and contractPresenter, so
     * this must run before setupView.
     */
    @Override
    protected void setupPresenter() {
        //本界面合同presenter
        contractPresenter = new ContractPresenter(this);
        //甘特图Presenter
        planProjectPresenter = new PlanProjectPresenter(this);
        //项目修改Presenter
        modifyProjectPresenter = new ModifyProjectPresenter(this);
        //成员
        removeProjectMemberPresenter = new RemoveProjectMemberPresenter(this);
        //获取公司信息
        getCompanyInfoPresenter = new GetCompanyInfoPresenter(this);
        //首页绘制的Presenter
        firstPagePresenter = new FirstPagePresenter(this);
        //读取提醒记录
        readReminderPresenter = new ReadReminderPresenter(this);
        //获取项目短信Presenter
        getMessageInfoPresenter = new GetMessageInfoPresenter(this);
        //乐橙的Presenter
        projectCameraPresenter = new ProjectCameraPresenter(this);
        //tab页未读数Presenter
        dataStatePresenter = new DataStatePresenter(this);
    }
    /**
     * The steps have a required order. Arguments are read first so projectId and
     * selectedProjectInfo exist. The node adapter gets planNodeInfos. The offset listener is built
     * before setupFragment, which attaches it. setupMemberView binds the role widgets before
     * setupFragment reaches setupData and setupMemberData, which write into them.
     */
    @Override
    protected void setupView() {
        // Registered here, before the first onResume, so project-list changes that arrive during
        // setup already reach OnProjectChangeListener.
        GlobalHelper.getInstance().registerProjctChangeListener(this);
        if (getArguments() != null) {
            index = getArguments().getInt("index");
            projectId = getArguments().getString("ProjectId");
            // Looked up in GlobalData. An unknown id leaves it null, and setupData, setupBg and
            // the message and brief-load steps below then skip their work.
            selectedProjectInfo = GlobalData.getInstace().getProject(projectId);
        }
        /**一个新的弹出框*/
        firstPageSelectionDialog = new FirstPageSelectionLeftDialog(getActivity(), R.style.FirstPagePopDilaogLeft);
        projectDialogNodeAdapter = new ProjectDialogNodeAdapter(getActivity());
        // The adapter is handed planNodeInfos here, and getPlanProjectOnSuccess later refills that
        // same list with clear and addAll rather than replacing it.
        projectDialogNodeAdapter.setMenus(planNodeInfos);

        rlt_project_contract = (RelativeLayout) getView().findViewById(R.id.rlt_project_contract);
        rlt_project_state = (RelativeLayout) getView().findViewById(R.id.rlt_project_state);
        icon_project_state_go = (ImageView) getView().findViewById(R.id.icon_project_state_go);
        project_state = (TextView) getView().findViewById(R.id.project_state);

        //设置合同、项目状态不可见。
        rlt_project_contract.setVisibility(View.GONE);
        rlt_project_state.setVisibility(View.GONE);

        fab_node_select = (ImageButton) getView().findViewById(R.id.fab_node_select);
        iv_firstpage_warn = (ImageView) getView().findViewById(R.id.iv_firstpage_warn);
        mSwipeRefreshLayout = (MyPullToRefreshView) getView().findViewById(R.id.swipe_layout);
        mSwipeRefreshLayout.setOnHeaderRefreshListener(this);
        mSwipeRefreshLayout.setOnFooterLoadListener(this);
        // Load-more is off for the outer layout because each module list handles its own paging;
        // the offset listener switches those lists on when the app bar collapses.
        mSwipeRefreshLayout.setLoadMoreEnable(false);
        fragmentViewPager = (ViewPager) getView().findViewById(R.id.view_pager);
        // With a limit of 3, pages up to three positions away stay alive. From page 0 of four
        // tabs, pages 1, 2 and 3 are all kept, so no module fragment is torn down while switching
        // tabs.
        fragmentViewPager.setOffscreenPageLimit(3);
        // The child fragment manager is used because the tab fragments are nested inside this
        // fragment and must follow its lifecycle.
        projectSimpleFragmentPagerAdapter = new ProjectSimpleFragmentPagerAdapter(getChildFragmentManager(), getActivity());

        coordinatorLayout = (CoordinatorLayout) getView().findViewById(R.id.coordinatorLayout);

        top_area = (LinearLayout) getView().findViewById(R.id.top_area);
        tabLayout = (TabLayout) getView().findViewById(R.id.toolbar_tab);
        // Fixed mode with fill gravity spreads the three or four tabs evenly across the width
        // instead of making them scroll.
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        appBarLayout = (AppBarLayout) getView().findViewById(R.id.app_bar_layout);

        mMoreCompanyImage = (ImageView) getView().findViewById(R.id.icon_more_library);

        projectImageBgViewPagerAdapter = new ProjectImageBgViewPagerAdapter(getContext());
        projectImageBgViewPagerAdapter.setImageBgClickListener(this);
        mAbSlidingPlayView = (AbSlidingPlayView) getView().findViewById(R.id.mAbSlidingPlayView);

        //设置自定义的点
        int pw = 15;
        //设置点的宽度
        mAbSlidingPlayView.setNavPointWidth(pw);
        mAbSlidingPlayView.initView(getActivity());
        mAbSlidingPlayView.setNavPageResources(R.drawable.play_seleted, R.drawable.play_unselected);

        mAbSlidingPlayView.setNavHorizontalGravity(Gravity.CENTER);//nav中的控件显示在中间位置

        tv_project_location = (TextView) getView().findViewById(R.id.project_location);
        llt_empty_project = (LinearLayout) getView().findViewById(R.id.llt_empty_project);
        tv_warn_tip = (TextView) getView().findViewById(R.id.tv_warn_tip);
        // Every page change goes to onPageSelected, which marks items read and decides whether the
        // outer pull-to-refresh may stay on.
        fragmentViewPager.setOnPageChangeListener(this);
        /**
         * appbar的监听方法
         */
        onOffsetChangedListener = new AppBarLayout.OnOffsetChangedListener()
        {
            // There are three states. An offset of 0 means expanded: pull-to-refresh on and child
            // load-more off. An absolute offset of at least the total scroll range means
            // collapsed: the reverse. Anything between turns both off. For a range of 300, an
            // offset of -120 is the middle state and -300 is collapsed. The contains checks are
            // needed because the platform-module string may leave modules out of fragments.
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset)
            {
                if (verticalOffset == 0)
                {
                    APPBAR_STATE = APPBAR_STATE_EXPENDED;
                    mSwipeRefreshLayout.setPullRefreshEnable(true);
                    if (fragments.contains(projectMemoFragment)) {
                        projectMemoFragment.setLoadMoreEnable(false);
                    }
                    if (fragments.contains(projectSupervisionFragment)) {
                        projectSupervisionFragment.setLoadMoreEnable(false);
                    }
                    // The schedule fragment exists only when ContainsAll_KHDJ is true, so this
                    // check keeps the code from touching a null field.
                    if(GlobalData.getInstace().user.ContainsAll_KHDJ()){
                        if (fragments.contains(projectScheduleFragment)) {
                            projectScheduleFragment.setLoadMoreEnable(false);
                        }
                    }
                    //展开状态
                } else if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange())
                {
                    // Only a fully collapsed bar hands scrolling to the lists, which can then page
                    // further; outer refresh is off so a pull at the list top does not reload the
                    // whole page.
                    APPBAR_STATE = APPBAR_STATE_CLOSE;
                    mSwipeRefreshLayout.setPullRefreshEnable(false);
                    if (fragments.contains(projectMemoFragment)) {
                        projectMemoFragment.setLoadMoreEnable(true);
                    }
                    if (fragments.contains(projectSupervisionFragment)) {
                        projectSupervisionFragment.setLoadMoreEnable(true);
                    }
                    if(GlobalData.getInstace().user.ContainsAll_KHDJ()){
                        if (fragments.contains(projectScheduleFragment)) {
                            projectScheduleFragment.setLoadMoreEnable(true);
                        }
                    }
                    //折叠状态
                } else
                {
                    // While partly scrolled, both refresh paths stay off so a gesture in
                    // mid-scroll does not start a reload.
                    APPBAR_STATE = APPBAR_STATE_EXPENDING;
                    mSwipeRefreshLayout.setPullRefreshEnable(false);
                    if (fragments.contains(projectMemoFragment)) {
                        projectMemoFragment.setLoadMoreEnable(false);
                    }
                    if (fragments.contains(projectSupervisionFragment)) {
                        projectSupervisionFragment.setLoadMoreEnable(false);
                    }
                    if(GlobalData.getInstace().user.ContainsAll_KHDJ()){
                        if (fragments.contains(projectScheduleFragment)) {
                            projectScheduleFragment.setLoadMoreEnable(false);
                        }
                    }
                    //中间状态
                }
            }
        };
        // Member views have to be bound before setupFragment, because its non-empty branch calls
        // setupData, which fills those views.
        setupMemberView();
        setupFragment();
        /**
         * 系统默认图片
         */
        if (getActivity() instanceof  MainActivity){
            // The toolbar default images are requested only under MainActivity;
            // onGetAppLogoImagesSuccess stores the result in GlobalData.appLogoImages.
            String where = " AnteroomKey='AnteroomToolbarImages'";
            firstPagePresenter.getAppLogoImages(where);
        }
        /**
         * 获取项目未读短信
         */
        if (selectedProjectInfo != null) {
            // Only ClientProjectInfo projects load message infos. getMessageInfoSuccess caches
            // them, and onClientMessageImageListener uses the cache to choose between a template
            // picker and a plain SMS.
            if (selectedProjectInfo instanceof ClientProjectInfo ) {
                //获取项目未读短信
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("ProjectId", selectedProjectInfo.getId());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                getMessageInfoPresenter.getmessageInfo(selectedProjectInfo.getId(),jsonObject);
            }
            // A briefly loaded project asks RMessageService for its full data. If that update
            // arrives through onGroupInfoChangeListener, the brief flag read there makes refresh
            // rebuild the tabs from the complete project.
            if (selectedProjectInfo.isBriefLoad()) {
                RMessageService.getInstance().updateSingleProject(selectedProjectInfo.getId());
            }
        }
        // Fires the per-project requests after the view is fully bound, since their callbacks
        // write into the carousel, tabs and node button.
        updateBanner();
    }

    /**
     * 更新项目Banner和未读数
     */
    public void updateBanner(){
        /**
         *获取首页Banner
         */
        JSONObject p = new JSONObject();
        // Without a project the request still goes out, carrying only the AppKind and BannerKind
        // values, so banners can load for an empty page too.
        try {
            if (selectedProjectInfo!= null) {
                p.put("ProjectId", selectedProjectInfo.getId());
            }
            p.put("AppKind", 3);
            p.put("BannerKind", 2);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Four independent requests start here, and their callbacks can return in any order:
        // banners go to onGetBannerByUseIdSuccess; unread states for source types 2, 10 and 1 go
        // to getDataStateOnSuccess; plan nodes from getPlanOnLine go to getPlanProjectOnSuccess;
        // and the contract count goes to getContractCountSuccess. The unread query uses the
        // projectId field, whereas the banner request uses selectedProjectInfo.
        firstPagePresenter.getBannersByUserId(p);

        /**
         * 获取tab页未读数
         */
        dataStatePresenter.getDataState("UserId='"+GlobalData.getInstace().user.getId()+"' and (SourceType=2 or SourceType=10 or SourceType=1) and SourceId='"+projectId+"' and State=0");

        /**
         * 查询项目节点列表
         */
        getPlanOnLine();

        /**
         * 获取项目合同数量
         */
        getContractCount();
    }

    //根据当前项目初始化各模块Fragment和Tab
    private void setupFragment() {
        // A non-empty id shows the project page. Otherwise the empty state is shown and the tab
        // fragments are left as they were, so switching back later reuses them.
        if (!RUtils.isEmpty(projectId)) {
            mSwipeRefreshLayout.setPullRefreshEnable(true);
            llt_empty_project.setVisibility(View.GONE);
            appBarLayout.setVisibility(View.VISIBLE);
            fragmentViewPager.setVisibility(View.VISIBLE);
            // One bundle is shared by every fragment created in this call, but it is only attached
            // when a fragment is first created; fragments that already exist get the new id
            // through setProjectId instead.
            Bundle bundle = new Bundle();
            bundle.putString("ProjectId", projectId);
            // Reusing each fragment keeps its adapter and list state across project switches; only
            // its project id changes.
            if (projectMemoFragment == null) {
                projectMemoFragment = new ProjectMemoFragment();
                projectMemoFragment.setArguments(bundle);
                projectMemoFragment.setProjectHomePageFragment(this);
            }else {
                projectMemoFragment.setProjectId(projectId);
            }
            if (projectSupervisionFragment == null) {
                projectSupervisionFragment = new ProjectSupervisionFragment();
                projectSupervisionFragment.setArguments(bundle);
                projectSupervisionFragment.setProjectHomePageFragment(this);
            }else {
                projectSupervisionFragment.setProjectId(projectId);
            }
            // Without ContainsAll_KHDJ the schedule fragment is never created and stays null, and
            // the tab code below never adds it to fragments.
            if(GlobalData.getInstace().user.ContainsAll_KHDJ()){
                if (projectScheduleFragment == null) {
                    projectScheduleFragment = new ProjectScheduleFragment();
                    projectScheduleFragment.setArguments(bundle);
                    projectScheduleFragment.setProjectHomePageFragment(this);
                }else {
                    projectScheduleFragment.setProjectId(projectId);
                }
            }
            // The file fragment is built like the list modules, but onHeaderRefresh refreshes it
            // with refreshList, while the other tabs are cast to ProjectModuleListFragment.
            if (projectFileFragment == null) {
                projectFileFragment = new ProjectFileFragment();
                projectFileFragment.setArguments(bundle);
                projectFileFragment.setProjectHomePageFragment(this);
            }else{
                projectFileFragment.setProjectId(projectId);
            }
            // Tabs are built only while fragments is empty, which happens only on the first call
            // that has a project, because the lists are never emptied later. Later project
            // switches rebuild tabs through refresh(true), and later calls here only update ids
            // and data.
            if (fragments.size() == 0) {
                if(GlobalData.getInstace().user.ContainsAll_KHDJ()){
                    // Default tab sets: memo, supervision, schedule and data management with
                    // ContainsAll_KHDJ, or memo, supervision and data management without it. They
                    // are used when the project names no modules.
                    tabTitles.clear();
                    tabTitles.add(getString(R.string.memo));
                    tabTitles.add(getString(R.string.supervision));
                    tabTitles.add(getString(R.string.schedule_title));
                    tabTitles.add(getString(R.string.data_manage));
                }else{
                    tabTitles.clear();
                    tabTitles.add(getString(R.string.memo));
                    tabTitles.add(getString(R.string.supervision));
                    tabTitles.add(getString(R.string.data_manage));
                }
                if(GlobalData.getInstace().user.ContainsAll_KHDJ()){
                    fragments.clear();
                    fragments.add(projectMemoFragment);
                    fragments.add(projectSupervisionFragment);
                    fragments.add(projectScheduleFragment);
                    fragments.add(projectFileFragment);
                }else{
                    fragments.clear();
                    fragments.add(projectMemoFragment);
                    fragments.add(projectSupervisionFragment);
                    fragments.add(projectFileFragment);
                }

                //按项目配置的模块生成Tab
                if (selectedProjectInfo != null && !RUtils.isEmpty(selectedProjectInfo.getPlatformModule())) {

                    // The module string overrides the defaults in its own order. "2;11;1" gives
                    // supervision, data management and memo. Entries RUtils.isNumber rejects, and
                    // unknown numbers, are skipped. "10" without permission adds nothing. If no
                    // entry matches, for example "10" alone without permission, the defaults stay.
                    String[] splits = selectedProjectInfo.getPlatformModule().split(";");
                    ArrayList<String> modules = new ArrayList<>();
                    ArrayList<Fragment> _fragments = new ArrayList<>();
                    for (String moduleType : splits) {
                        if(RUtils.isNumber(moduleType)){
                            if (Integer.parseInt(moduleType) == 1) {
                                modules.add(getString(R.string.memo));
                                _fragments.add(projectMemoFragment);
                            } else if (Integer.parseInt(moduleType) == 2) {
                                modules.add(getString(R.string.supervision));
                                _fragments.add(projectSupervisionFragment);
                            } else if (Integer.parseInt(moduleType) == 10 && (GlobalData.getInstace().user.ContainsAll_KHDJ())) {//具备权限时显示工程调度
                                modules.add(getString(R.string.schedule_title));
                                _fragments.add(projectScheduleFragment);
                            } else if (Integer.parseInt(moduleType) == 11) {
                                modules.add(getString(R.string.data_manage));
                                _fragments.add(projectFileFragment);
                            }
                        }
                    }
                    // The override applies only when at least one module matched, so an unusable
                    // module string can never leave the pager with no tabs.
                    if (modules.size() > 0) {
                        tabTitles.clear();
                        fragments.clear();
                        tabTitles.addAll(modules);
                        fragments.addAll(_fragments);
                    }
                }
                // The adapter needs both lists before setAdapter. setupWithViewPager recreates the
                // tabs from the adapter, so setTabText has to run afterwards to install the custom
                // tab views.
                projectSimpleFragmentPagerAdapter.setTabTitles(tabTitles);
                projectSimpleFragmentPagerAdapter.setFragments(fragments);
                fragmentViewPager.setAdapter(projectSimpleFragmentPagerAdapter);
                tabLayout.setupWithViewPager(fragmentViewPager);
                setTabText();
                // Maps the requested index onto wherever that module landed. With the order
                // supervision, memo, index 0 selects position 1. getModuldeIndex returns 0 for a
                // missing module, including a null schedule fragment, so the first tab is chosen.
                int rignthIndex = 0;
                if(index == 0){
                    rignthIndex = getModuldeIndex(projectMemoFragment);
                }
                if(index == 1){
                    rignthIndex = getModuldeIndex(projectSupervisionFragment);
                }
                if(index == 2){
                    rignthIndex = getModuldeIndex(projectScheduleFragment);
                }
                fragmentViewPager.setCurrentItem(rignthIndex);
            }
            // Attached only in the project branch and removed in the empty branch, so the child
            // load-more flags change only while tabs are on screen.
            appBarLayout.addOnOffsetChangedListener(onOffsetChangedListener);
            // Renders the header for the selected project; it returns at once when the id did not
            // resolve to a project.
            setupData();
        }else {
            // In the empty state the offset listener is removed and refresh is turned off, so the
            // hidden app bar cannot toggle the child lists.
            appBarLayout.removeOnOffsetChangedListener(onOffsetChangedListener);
            mSwipeRefreshLayout.setPullRefreshEnable(false);
            llt_empty_project.setVisibility(View.VISIBLE);
            // firstIn both picks the progress dialog and, in the block below, is consumed so that
            // only the first empty pass hides the hint.
            if(firstIn){
                showProgressDialog();
            }else{
                hideProgressDialog();
            }
            if(firstIn){
                firstIn = false;
                tv_warn_tip.setText("");
                iv_firstpage_warn.setVisibility(View.GONE);
            }else{
                tv_warn_tip.setText(Html.fromHtml(getString(R.string.homepage_click_tip)));
                iv_firstpage_warn.setVisibility(View.VISIBLE);
            }
            appBarLayout.setVisibility(View.GONE);
            fragmentViewPager.setVisibility(View.GONE);
        }
    }

    private TabLayout.OnTabSelectedListener tabSelectedListener;

    /**
     * Puts a tab_item custom view on each tab, titled from tabTitles at the same index, so the
     * adapter count must not exceed tabTitles' size. Only the tab at the pager's current item
     * starts blue. The previous selection listener is removed before the new one is added, so
     * repeated calls from setupFragment and refresh do not stack listeners.
     */
    private void setTabText(){
        int count  = projectSimpleFragmentPagerAdapter.getCount();
        for(int i = 0; i<count;i++){
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            View tabItem = LayoutInflater.from(getActivity()).inflate(R.layout.tab_item, null);
            tab.setCustomView(tabItem);
            // Overwritten on every pass; the badge views themselves stay reachable through each
            // tab's custom view, which is how the selection listener and getDataStateOnSuccess
            // find them.
            tabUnreadImage = (ImageView) tabItem.findViewById(R.id.tab_unread_image);

            if (i == fragmentViewPager.getCurrentItem()){
                View  customView = tab.getCustomView();
                if(customView != null){
                    TextView textView = (TextView) customView.findViewById(R.id.tab_text);
                    textView.setTextColor(getResources().getColor(R.color.common_blue));
                }
            }
            TextView textView = (TextView) tab.getCustomView().findViewById(R.id.tab_text);
            textView.setText(tabTitles.get(i));
        }
        // Without this removal, each refresh(true) would add another listener and one tap would
        // send the mark-read requests several times.
        if (tabSelectedListener != null) {
            tabLayout.removeOnTabSelectedListener(tabSelectedListener);
        }
        // Selecting a tab whose badge is visible hides it and marks that source type read on the
        // server. The tab is matched by its title text: supervision maps to 2, schedule to 10 and
        // memo to 1. The data management tab has no source type, so its badge is only hidden.
        tabSelectedListener = new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                View  customView = tab.getCustomView();
                if(customView != null){
                    TextView textView = (TextView) customView.findViewById(R.id.tab_text);
                    ImageView imageView = (ImageView) customView.findViewById(R.id.tab_unread_image);
                    //选中时进行判断，如果存在未读数的话那么就清零。
                    if (imageView.getVisibility() == View.VISIBLE) {
                        // Hiding the badge first means a second selection sees it gone and sends
                        // no second modifyDataState for the same tab.
                        imageView.setVisibility(View.GONE);
                        if (textView.getText().equals(getString(R.string.supervision))) {
                            if (!RUtils.isEmpty(projectId)) {
                                dataStatePresenter.modifyDataState(2,projectId);
                            }
                        }else if(textView.getText().equals(getString(R.string.schedule_title))){
                            if (!RUtils.isEmpty(projectId)) {
                                dataStatePresenter.modifyDataState(10,projectId);
                            }
                        }else if(textView.getText().equals(getString(R.string.memo))){
                            if (!RUtils.isEmpty(projectId)) {
                                dataStatePresenter.modifyDataState(1,projectId);
                            }
                        }
                    }
                    textView.setTextColor(getResources().getColor(R.color.common_blue));
                }
                // Keeps the pager on the tapped tab even though the custom views replace the
                // default tab content.
                fragmentViewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // Reverts the title colour; the badge is left as it is, so an unread marker stays
                // on a tab the user leaves.
                View  customView = tab.getCustomView();
                if(customView != null){
                    TextView textView = (TextView) customView.findViewById(R.id.tab_text);
                    textView.setTextColor(getResources().getColor(R.color.font_black));
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        };
        tabLayout.addOnTabSelectedListener(tabSelectedListener);
    }

    /**
     * 选择节点的弹出框
     */
    public void showNodeDialog(View view){
        // Passes the current node to the adapter before showing, so the list can mark it. The item
        // listener is created in setupClick, so setupClick must have run before the first tap on
        // the node button.
        projectDialogNodeAdapter.setSelectedPlanNodeInfo(selectedPlanNodeInfo);
        firstPageSelectionDialog.setDialogTitle(R.string.project_node_select).setAdapter(projectDialogNodeAdapter).setOnItemClick(onNodeItemClickListener).showPopupWindow(view);
    }

    // 得到下标位置
    public int getModuldeIndex(Fragment fragment) {
        // Compares references, not equals, and returns 0 when nothing matches, which cannot be
        // told apart from a match at position 0. A null argument also gives 0, because fragments
        // never holds null entries once built with a project.
        int index = 0;
        for(int i= 0;  i<fragments.size(); i++){
            if(fragment == fragments.get(i)){
                index = i;
                break;
            }
        }
        return index;
    }

    private ProjectDialogNodeAdapter projectDialogNodeAdapter;

    /**
     * Draws the project header: background, member panel, location, state name, state-edit icon
     * and company row. With no project it leaves every widget as it was.
     */
    private void setupData() {
        if (selectedProjectInfo == null) return;

        setupBg();
        setupMemberData();
        // The location is the city name with every ";" removed, followed by the address. City
        // "A;B;" and address "1 Road" give "AB1 Road". showMap builds the same string, and the
        // long-press copy reads this text back.
        tv_project_location.setText(selectedProjectInfo.getCityName().replace(";", "") + selectedProjectInfo.getAddress());
        String projectState = "";
        // The state name is the first dictionary entry whose value equals the project's state; if
        // none matches, the state text becomes empty.
        for (Dictionary dictionary : GlobalData.getInstace().projectStates) {
            if (selectedProjectInfo.getState() == dictionary.getValue()) {
                projectState = dictionary.getName();
                break;
            }
        }
        project_state.setText(projectState);
        ProjectParams projectParams = null;
        // Stored params carry an "@@" marker that is removed before Gson parses them, so "@@{...}"
        // becomes "{...}". Every "@@" is removed, including any inside values. Empty params leave
        // projectParams null, and the icon test below then falls back to member type alone.
        String params = RUtils.filerEmpty(selectedProjectInfo.getParams()).replace("@@", "");
        if(!params.isEmpty()){
            projectParams = new Gson().fromJson(params, ProjectParams.class);
        }
        //项目状态右侧的GO图标显影
        if(selectedProjectInfo.getMemberType()==Constant.MEMBERTYPE_CREATER||selectedProjectInfo.getMemberType()==Constant.MEMBERTYPE_DEPARTMENT||
                selectedProjectInfo.getMemberType()==Constant.MEMBERTYPE_ENTERPRISE||(projectParams != null &&
                ((GlobalData.getInstace().user.getId().equals(projectParams.Anteroom) || GlobalData.getInstace().user.getId().equals(projectParams.CustomerService))))){
            // The icon is shown to creators, department and enterprise members, and to the user
            // named in the params as Anteroom or CustomerService; the state-row click opens the
            // picker only while it is visible.
            icon_project_state_go.setVisibility(View.VISIBLE);
        }else{
            icon_project_state_go.setVisibility(View.INVISIBLE);
        }
        // The company row is hidden here every time, although its text is still filled below.
        rlt_project_library.setVisibility(View.GONE);
        // 0 marks a project not yet in a company library and shows the placeholder constant; any
        // other value shows the company name.
        if(selectedProjectInfo.getIsCorporationProject()==0){
            tv_project_library.setText(Constant.PROJECT_NO_COMMIT_STATE);
        }else{
            tv_project_library.setText(selectedProjectInfo.getCompanyName());
        }

        // Only the project's manager sees the submit arrow, and only while the project is
        // uncommitted; commitProjectLibrary repeats the same test before it opens the commit
        // screen.
        if (selectedProjectInfo.getManagerUserId().equals(GlobalData.getInstace().user.getId())&&selectedProjectInfo.getIsCorporationProject() == Constant.PROJECT_NO_COMMIT_STATE_NUMBER){
            //如果是项目的负责人，并且项目还没有提交对应的公司项目库，那么显示提交入口
            mMoreCompanyImage.setVisibility(View.VISIBLE);
        }else {
            mMoreCompanyImage.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Uses the project's CustomerRegistration value as the source type of the reminder-count
     * query.
     */
    public void updateNewMSG() {
        if (selectedProjectInfo != null) {
            updateNewMsgForType(selectedProjectInfo.getCustomerRegistration());
        }
    }

    /**
     * The query holds CustomerRegistration, Attention and State 0, plus ProjectId only when it is
     * non-empty. The returned count reaches MainActivity's badge through
     * getReadingReminderCountSuccess, so under any other host the count is dropped.
     */
    private void updateNewMsgForType(int SourceType){
        JSONObject jsonObject = new JSONObject();
        if (selectedProjectInfo != null) {
            try {
                if(!RUtils.isEmpty(projectId)){
                    jsonObject.put("ProjectId", projectId);
                }
                jsonObject.put("CustomerRegistration", SourceType);
                jsonObject.put("Attention", selectedProjectInfo.getAttention());
                jsonObject.put("State", 0);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            readReminderPresenter.getReadingReminderCount(jsonObject);
        }
    }

    /**
     * Replaces the carousel with a single page: the first loaded banner image if a list is
     * present, otherwise a page built from the project alone with a null image. The next banner
     * callback replaces this one page with the full list.
     */
    private void setupBg() {
        if (selectedProjectInfo == null) return;
        if (appIndexImages != null) {
            mAbSlidingPlayView.removeAllViews();
            FrameLayout frameLayout = (FrameLayout) View.inflate(getContext(), R.layout.project_home_page_image_bg_item, null);
            projectImageBgViewPagerAdapter.refreshView(frameLayout, selectedProjectInfo, appIndexImages.get(0),false);
            mAbSlidingPlayView.addView(frameLayout);
        }else{
            mAbSlidingPlayView.removeAllViews();
            FrameLayout frameLayout = (FrameLayout) View.inflate(getContext(), R.layout.project_home_page_image_bg_item, null);
            projectImageBgViewPagerAdapter.refreshView(frameLayout, selectedProjectInfo, null,false);
            mAbSlidingPlayView.addView(frameLayout);
        }
    }

    /**
     * Set to true only when setupMemberData resolves the owner among the project's members, and
     * reset to false by setupOwnnerDataUnset. The owner row uses this flag, while the other role
     * rows compare their name text against unSetting.
     */
    private boolean hasOwner = false;

    /**
     * Fills the owner slot when no owning member is resolved, in three cases. With a company id
     * whose company is cached, anyone sees the project's UserName and phone. With a company id
     * that is not cached, it shows unSetting. With no company id, only the project's manager sees
     * the name and phone, and everyone else sees unSetting.
     */
    private void setupOwnnerDataUnset() {
        hasOwner = false;
        owner_head.setImageResource(R.mipmap.gray_head);
        // Only company projects try the company cache; a company missing from GlobalData is
        // treated as no owner data at all.
        if (!RUtils.isEmpty(selectedProjectInfo.getCompanyId())) {
            CompanyInfo companyInfo = GlobalData.getInstace().getCompany(selectedProjectInfo.getCompanyId());
            if (companyInfo == null) {
                owner_name.setText(R.string.unSetting);
                client_phone_image.setVisibility(View.GONE);
            } else {
                if (!RUtils.isEmpty(selectedProjectInfo.getUserName())) {
                    RUtils.setTextView(owner_name, selectedProjectInfo.getUserName(),4);
                } else {
                    owner_name.setText(R.string.unSetting);
                }
                if (!RUtils.isEmpty(selectedProjectInfo.getPhone())) {
                    client_phone_image.setVisibility(View.VISIBLE);

                    // The listener reads selectedProjectInfo when it is clicked, not now, so after
                    // a project switch it dials the phone of whichever project is current.
                    client_phone_image.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            onClientPhoneImageListener(selectedProjectInfo.getPhone());
                        }
                    });
                } else {
                    client_phone_image.setVisibility(View.GONE);
                }
            }
        } else {
            // Without a company, the project's stored contact details are shown only to its
            // manager.
            if (GlobalData.getInstace().user.getId().equals(selectedProjectInfo.getManagerUserId())) {
                if (!RUtils.isEmpty(selectedProjectInfo.getUserName())) {
                    RUtils.setTextView(owner_name, selectedProjectInfo.getUserName(),4);
                } else {
                    owner_name.setText(R.string.unSetting);
                }
                if (!RUtils.isEmpty(selectedProjectInfo.getPhone())) {
                    client_phone_image.setVisibility(View.VISIBLE);
                    client_phone_image.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            onClientPhoneImageListener(selectedProjectInfo.getPhone());
                        }
                    });
                } else {
                    client_phone_image.setVisibility(View.GONE);
                }
            } else {
                owner_name.setText(R.string.unSetting);
                client_phone_image.setVisibility(View.GONE);
            }
        }
    }
    /**
     * Fills all five role slots from the user ids in the project params, resolved against the
     * project's members. An id that is empty or not among the members shows unSetting and a gray
     * head. Nothing runs without a project or with no sub-projects. The name text written here is
     * what onClick and onLongClick later test to decide between setting and showing a role.
     */
    private void setupMemberData(){
        if (selectedProjectInfo == null) return;
        if (selectedProjectInfo.subProjectInfos.size() == 0) return;
        // Same "@@" stripping as setupData. Empty params skip straight to the all-unset branch at
        // the end.
        String params = RUtils.filerEmpty(selectedProjectInfo.getParams()).replace("@@", "");
        ProjectParams projectParams = null;
        if(!params.isEmpty()){
            projectParams = new Gson().fromJson(params, ProjectParams.class);
        }
        if (projectParams != null) {
            if (!RUtils.isEmpty(projectParams.getOnwer())) {
                // An owner id that is no longer among the project's members resolves to null and
                // is handled as an unset owner.
                MemberInfo owner = GlobalData.getInstace().getUserFromGroupByUserId(projectParams.getOnwer(), selectedProjectInfo);
                if (owner != null) {
                    hasOwner = true;
                    // The phone icon starts hidden and is shown again below only when the owner is
                    // someone else and a number is found.
                    client_phone_image.setVisibility(View.GONE);
                    RUtils.setSmallHead(owner_head, owner.getFaceImage());
                    RUtils.setTextView(owner_name, owner.getRemarkName(), 4);
                    FriendInfo friendInfo = GlobalData.getInstace().getFriend(RUtils.filerEmpty(owner.getUserId()));
                    /**
                     * 如果是业主，并且不等于自己：都要显示小电话
                     */
                    if (!GlobalData.getInstace().user.getId().equals(owner.getUserId())) {
                        // Numbers are tried in order: the friend's registered mobile, then "Phone"
                        // in the friend's params, then "Phone" in the owner member's params. For
                        // example, a friend with an empty mobile and params holding Phone "123"
                        // dials "123". A registered mobile, when present, wins over both params
                        // numbers.
                        String phone = "";
                        String phoneRegister = "";//好友的注册手机号
                        //先去监测这是否为注册用户
                        if (friendInfo != null) {
                            phoneRegister = friendInfo.getMobilePhone();
                            if (!RUtils.isEmpty(friendInfo.getParams())) {
                                try {
                                    JSONObject param = new JSONObject(friendInfo.getParams().replace("@@", ""));
                                    if (param.has("Phone")) {
                                        phone = param.getString("Phone");
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        // The member's own params are read only when the friend params gave no
                        // phone; a parse failure leaves the number empty.
                        if (RUtils.isEmpty(phone) && !RUtils.isEmpty(owner.getParams())) {
                            try {
                                JSONObject param = new JSONObject(owner.getParams().replace("@@", ""));
                                if (param.has("Phone")) {
                                    phone = param.getString("Phone");
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        // With neither number the icon stays hidden; the two branches below show
                        // it only when one of them is present.
                        if (RUtils.isEmpty(phoneRegister) && RUtils.isEmpty(phone)) {
                            client_phone_image.setVisibility(View.GONE);
                        }
                        // The registered number wins over a params number when both exist. Each
                        // listener captures its number in a final local, so later changes to those
                        // variables do not affect it.
                        if(!RUtils.isEmpty(phoneRegister)){
                            //有注册电话
                            client_phone_image.setVisibility(View.VISIBLE);
                            final String finalMobilePhone = phoneRegister;
                            client_phone_image.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    onClientPhoneImageListener(finalMobilePhone);
                                }
                            });
                        }
                        else if (!RUtils.isEmpty(phone)) {
                            client_phone_image.setVisibility(View.VISIBLE);
                            final String finalparamPhone = phone;
                            client_phone_image.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    onClientPhoneImageListener(finalparamPhone);
                                }
                            });
                        }
                    } else {
                        client_phone_image.setVisibility(View.GONE);
                    }
                } else {
                    setupOwnnerDataUnset();
                }
            } else {
                setupOwnnerDataUnset();
            }
            // The designer slot takes its user id from the Anteroom field of the params.
            if (!RUtils.isEmpty(projectParams.getAnteroom())) {
                MemberInfo designer = GlobalData.getInstace().getUserFromGroupByUserId(projectParams.getAnteroom(), selectedProjectInfo);
                if (designer != null) {
                    RUtils.setSmallHead(designer_head, designer.getFaceImage());
                    RUtils.setTextView(designer_name, designer.getRemarkName(),4);
                } else {
                    designer_name.setText(R.string.unSetting);
                    designer_head.setImageResource(R.mipmap.gray_head);
                }
            } else {
                designer_name.setText(R.string.unSetting);
                designer_head.setImageResource(R.mipmap.gray_head);
            }
            // The project-manager slot is filled from the ProjectManager field.
            if (!RUtils.isEmpty(projectParams.getProjectManager())) {
                MemberInfo designer = GlobalData.getInstace().getUserFromGroupByUserId(projectParams.getProjectManager(), selectedProjectInfo);
                if (designer != null) {
                    RUtils.setSmallHead(project_manager_head, designer.getFaceImage());
                    RUtils.setTextView(project_manager_name, designer.getRemarkName(),4);
                } else {
                    project_manager_name.setText(R.string.unSetting);
                    project_manager_head.setImageResource(R.mipmap.gray_head);
                }
            } else {
                project_manager_name.setText(R.string.unSetting);
                project_manager_head.setImageResource(R.mipmap.gray_head);
            }
            // The CustomerService field fills the caption slot, which is the slot that CAPTION,
            // used as a role code, edits.
            if (!RUtils.isEmpty(projectParams.getCustomerService())) {
                MemberInfo designer = GlobalData.getInstace().getUserFromGroupByUserId(projectParams.getCustomerService(), selectedProjectInfo);
                if (designer != null) {
                    RUtils.setSmallHead(caption_head, designer.getFaceImage());
                    RUtils.setTextView(caption_name, designer.getRemarkName(),4);
                } else {
                    caption_name.setText(R.string.unSetting);
                    caption_head.setImageResource(R.mipmap.gray_head);
                }
            } else {
                caption_name.setText(R.string.unSetting);
                caption_head.setImageResource(R.mipmap.gray_head);
            }
            // The Supervision field fills the supervision slot.
            if (!RUtils.isEmpty(projectParams.getSupervision())) {
                MemberInfo designer = GlobalData.getInstace().getUserFromGroupByUserId(projectParams.getSupervision(), selectedProjectInfo);
                if (designer != null) {
                    RUtils.setSmallHead(supervision_head, designer.getFaceImage());
                    RUtils.setTextView(supervision_name, designer.getRemarkName(),4);
                } else {
                    supervision_name.setText(R.string.unSetting);
                    supervision_head.setImageResource(R.mipmap.gray_head);
                }
            } else {
                supervision_name.setText(R.string.unSetting);
                supervision_head.setImageResource(R.mipmap.gray_head);
            }
        }else{
            // Without params every slot is unset. setupOwnnerDataUnset may still show the
            // project's UserName for the owner, and it also resets hasOwner.
            owner_head.setImageResource(R.mipmap.gray_head);
            setupOwnnerDataUnset();
            designer_name.setText(R.string.unSetting);
            designer_head.setImageResource(R.mipmap.gray_head);
            project_manager_name.setText(R.string.unSetting);
            project_manager_head.setImageResource(R.mipmap.gray_head);
            caption_name.setText(R.string.unSetting);
            caption_head.setImageResource(R.mipmap.gray_head);
            supervision_name.setText(R.string.unSetting);
            supervision_head.setImageResource(R.mipmap.gray_head);
        }
    }

    /**
     * 切换项目时应该重新查询下对应的项目节点
     */
    public void getPlanOnLine(){
        // Every project switch resets the node filter to a placeholder with id "-1". The node
        // click listener compares ids against this node, so picking a real node always counts as a
        // change.
        selectedPlanNodeInfo = new PlanNodeInfo();
        selectedPlanNodeInfo.setId("-1");
        selectedPlanNodeInfo.setName("全部");


        if(selectedProjectInfo != null){
            // Nodes are requested sorted by LevelCode; the request is skipped when there is no
            // project, which leaves the previous planNodeInfos and button visibility in place.
            planProjectPresenter.getPlanProject(1,projectId,"order by p.LevelCode");
        }
    }

    /**
     * Asks for the number of contracts attached to this project. It runs only for projects that
     * have a company id, and the reply hides the contract row in every case.
     */
    public void getContractCount(){
        //切换项目时应该重新查询下对应的合同数量
        if (selectedProjectInfo != null&&!RUtils.isEmpty(selectedProjectInfo.getCompanyId())){
            // The condition is built by concatenation from the project id and a SourceType of 1,
            // and is scoped to the project's company.
            contractPresenter.getContractCount(selectedProjectInfo.getCompanyId()," c.SourceId = '"+selectedProjectInfo.getId()+"' and c.SourceType = 1");
        }
    }

    /**
     * Fills the same five slots from ProjectRepairParams with a different field mapping:
     * ProjectManager to the owner slot, Designer, Constructor to the project-manager slot,
     * Supervisor to supervision, and InvestmentSupervision to caption. Unlike setupMemberData, it
     * leaves hasOwner and the phone icon alone.
     */
    private void setupMemberData_repair() {
        if (selectedProjectInfo == null) return;
        if (selectedProjectInfo.subProjectInfos.size() == 0) return;
        String params = RUtils.filerEmpty(selectedProjectInfo.getParams()).replace("@@", "");
        ProjectRepairParams projectParams = null;
        if(!params.isEmpty()){
            projectParams = new Gson().fromJson(params, ProjectRepairParams.class);
        }
        if (projectParams != null) {
            if (!RUtils.isEmpty(projectParams.getProjectManager())) {
                MemberInfo owner = GlobalData.getInstace().getUserFromGroupByUserId(projectParams.getProjectManager(), selectedProjectInfo);
                if (owner != null) {
                    RUtils.setSmallHead(owner_head, owner.getFaceImage());
                    RUtils.setTextView(owner_name, owner.getRemarkName(),4);
                } else {
                    owner_name.setText(R.string.unSetting);
                    owner_head.setImageResource(R.mipmap.gray_head);
                }
            } else {
                owner_name.setText(R.string.unSetting);
                owner_head.setImageResource(R.mipmap.gray_head);
            }
            if (!RUtils.isEmpty(projectParams.getDesigner())) {
                MemberInfo designer = GlobalData.getInstace().getUserFromGroupByUserId(projectParams.getDesigner(), selectedProjectInfo);
                if (designer != null) {
                    RUtils.setSmallHead(designer_head, designer.getFaceImage());
                    RUtils.setTextView(designer_name, designer.getRemarkName(),4);
                } else {
                    designer_name.setText(R.string.unSetting);
                    designer_head.setImageResource(R.mipmap.gray_head);
                }
            } else {
                designer_name.setText(R.string.unSetting);
                designer_head.setImageResource(R.mipmap.gray_head);
            }
            if (!RUtils.isEmpty(projectParams.getConstructor())) {
                MemberInfo designer = GlobalData.getInstace().getUserFromGroupByUserId(projectParams.getConstructor(), selectedProjectInfo);
                if (designer != null) {
                    RUtils.setSmallHead(project_manager_head, designer.getFaceImage());
                    RUtils.setTextView(project_manager_name, designer.getRemarkName(),4);
                } else {
                    project_manager_name.setText(R.string.unSetting);
                    project_manager_head.setImageResource(R.mipmap.gray_head);
                }
            } else {
                project_manager_name.setText(R.string.unSetting);
                project_manager_head.setImageResource(R.mipmap.gray_head);
            }
            if (!RUtils.isEmpty(projectParams.getSupervisor())) {
                MemberInfo designer = GlobalData.getInstace().getUserFromGroupByUserId(projectParams.getSupervisor(), selectedProjectInfo);
                if (designer != null) {
                    RUtils.setSmallHead(supervision_head, designer.getFaceImage());
                    RUtils.setTextView(supervision_name, designer.getRemarkName(), 4);
                } else {
                    supervision_name.setText(R.string.unSetting);
                    supervision_head.setImageResource(R.mipmap.gray_head);
                }
            } else {
                supervision_name.setText(R.string.unSetting);
                supervision_head.setImageResource(R.mipmap.gray_head);
            }
            if (!RUtils.isEmpty(projectParams.getInvestmentSupervision())) {
                MemberInfo designer = GlobalData.getInstace().getUserFromGroupByUserId(projectParams.getInvestmentSupervision(), selectedProjectInfo);
                if (designer != null) {
                    RUtils.setSmallHead(caption_head, designer.getFaceImage());
                    RUtils.setTextView(caption_name, designer.getRemarkName(),4);
                } else {
                    caption_name.setText(R.string.unSetting);
                    caption_head.setImageResource(R.mipmap.gray_head);
                }
            } else {
                caption_name.setText(R.string.unSetting);
                caption_head.setImageResource(R.mipmap.gray_head);
            }
        }else{
            owner_name.setText(R.string.unSetting);
            owner_head.setImageResource(R.mipmap.gray_head);
            designer_name.setText(R.string.unSetting);
            designer_head.setImageResource(R.mipmap.gray_head);
            project_manager_name.setText(R.string.unSetting);
            project_manager_head.setImageResource(R.mipmap.gray_head);
            caption_name.setText(R.string.unSetting);
            caption_head.setImageResource(R.mipmap.gray_head);
            supervision_name.setText(R.string.unSetting);
            supervision_head.setImageResource(R.mipmap.gray_head);
        }
    }

    /**
     * Inflates the role panel into its frame and binds every role widget; until this runs, all the
     * member views are null and setupMemberData would fail.
     */
    private void setupMemberView() {

        flt_project_vip_role = (FrameLayout) getView().findViewById(R.id.flt_project_vip_role);
        // Inflated without a parent and then added, so lookups for the role rows go through
        // llt_project_vip_module rather than getView().
        llt_project_vip_module = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.llt_project_home_page_vip_role, null);
        flt_project_vip_role.addView(llt_project_vip_module);

        rlt_project_location = getView().findViewById(R.id.rlt_project_location);

        rlt_project_library = (RelativeLayout)getView().findViewById(R.id.rlt_project_library);
        tv_project_library = (TextView)getView().findViewById(R.id.project_library);

        rlt_project_more = (RelativeLayout) llt_project_vip_module.findViewById(R.id.rlt_project_more);

        rlt_project_owner = (RelativeLayout) llt_project_vip_module.findViewById(R.id.rlt_project_owner);

        llt_project_owner_call = (LinearLayout) llt_project_vip_module.findViewById(R.id.llt_project_owner_call);
        llt_project_owner_call.setClickable(true);
        llt_project_owner_call.setOnClickListener(this);

        owner_head = (ImageView) llt_project_vip_module.findViewById(R.id.owner_head);
        owner_name = (TextView) llt_project_vip_module.findViewById(R.id.owner_name);
        client_phone_image = (ImageView) llt_project_vip_module.findViewById(R.id.client_phone_image);

        rlt_project_designer = (RelativeLayout) llt_project_vip_module.findViewById(R.id.rlt_project_designer);
        designer_head = (ImageView) llt_project_vip_module.findViewById(R.id.designer_head);
        designer_name = (TextView) llt_project_vip_module.findViewById(R.id.designer_name);

        rlt_project_manager = (RelativeLayout) llt_project_vip_module.findViewById(R.id.rlt_project_manager);
        project_manager_head = (ImageView) llt_project_vip_module.findViewById(R.id.project_manager_head);
        project_manager_name = (TextView) llt_project_vip_module.findViewById(R.id.project_manager_name);

        rlt_project_caption = (RelativeLayout) llt_project_vip_module.findViewById(R.id.rlt_project_caption);
        caption_head = (ImageView) llt_project_vip_module.findViewById(R.id.caption_head);
        caption_name = (TextView) llt_project_vip_module.findViewById(R.id.caption_name);

        rlt_project_supervision = (RelativeLayout) llt_project_vip_module.findViewById(R.id.rlt_project_supervision);
        supervision_head = (ImageView) llt_project_vip_module.findViewById(R.id.supervision_head);
        supervision_name = (TextView) llt_project_vip_module.findViewById(R.id.supervision_name);

        owner_member_type = (TextView) llt_project_vip_module.findViewById(R.id.owner_member_type);
        designer_member_type = (TextView) llt_project_vip_module.findViewById(R.id.designer_member_type);
        project_manager_member_type = (TextView) llt_project_vip_module.findViewById(R.id.project_manager_member_type);
        supervision_type = (TextView) llt_project_vip_module.findViewById(R.id.supervision_type);
        caption_member_type = (TextView) llt_project_vip_module.findViewById(R.id.caption_member_type);

    }

    /**
     * Replaces only the project object. projectId, the tabs and the header keep their old values
     * until the caller triggers a refresh.
     */
    public void setupProjectInfo(ProjectInfo projectInfo) {
        this.selectedProjectInfo = projectInfo;
    }

    /**
     * Ends the header refresh animation. onHeaderRefresh does not call it, so whatever finishes
     * loading has to call it.
     */
    public void onHeaderRefreshFinish() {
        mSwipeRefreshLayout.onHeaderRefreshFinish();
    }

    /**
     * Lets child lists read the outer refresh switch, so they can restore it after their own
     * scrolling.
     */
    public boolean getPullRefreshEnable() {
        return mSwipeRefreshLayout.isEnablePullRefresh();
    }

    /**
     * Lets child lists switch outer pull-to-refresh, for example when their list reaches or leaves
     * the top.
     */
    public void setPullRefreshEnable(boolean enable) {
        mSwipeRefreshLayout.setPullRefreshEnable(enable);
    }

    /**
     * Enables or disables the app bar view.
     */
    public void setAppBarEnable(boolean enable) {
        appBarLayout.setEnabled(enable);
    }

    /**
     * Wires the header and role rows to onClick and onLongClick. It also creates
     * onNodeItemClickListener, which showNodeDialog needs, so this must run before the node button
     * can be tapped.
     */
    @Override
    public void setupClick() {
        rlt_project_contract.setOnClickListener(this);
        rlt_project_state.setOnClickListener(this);
        rlt_project_more.setOnClickListener(this);
        rlt_project_owner.setOnClickListener(this);
        rlt_project_designer.setOnClickListener(this);
        rlt_project_manager.setOnClickListener(this);
        rlt_project_caption.setOnClickListener(this);
        rlt_project_supervision.setOnClickListener(this);
        rlt_project_location.setOnClickListener(this);
        // Copies only non-blank location text. Returning true consumes the long press, so the map
        // does not also open on release.
        rlt_project_location.setOnLongClickListener(new View.OnLongClickListener(){

            @Override
            public boolean onLongClick(View view) {
                String copiedText = tv_project_location.getText().toString().trim();
                if (!RUtils.isEmpty(copiedText))
                    copyText(copiedText);
                return true;
            }
        });
        rlt_project_library.setOnClickListener(this);
        // Long presses on the five role rows go to onLongClick, which lets privileged users
        // replace someone already in a role.
        rlt_project_owner.setOnLongClickListener(this);
        rlt_project_designer.setOnLongClickListener(this);
        rlt_project_manager.setOnLongClickListener(this);
        rlt_project_caption.setOnLongClickListener(this);
        rlt_project_supervision.setOnLongClickListener(this);
        //切换节点
        fab_node_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showNodeDialog(view);
            }
        });

        // Lists reload only when the picked node has a different id from the current one, so
        // picking the same node just closes the dialog.
        onNodeItemClickListener = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //选中的节点变化时重新查询各模块列表
                if (!selectedPlanNodeInfo.getId().equals(projectDialogNodeAdapter.getItem(position).getId())){
                    // selectedPlanNodeInfo is public and is replaced before the reload. Only
                    // fragments that are ProjectModuleListFragment instances reload, each with
                    // getModuleList(true, false).
                    selectedPlanNodeInfo = projectDialogNodeAdapter.getItem(position);
                    for (Fragment fragment : fragments) {
                        if (fragment instanceof ProjectModuleListFragment) {
                            ((ProjectModuleListFragment) fragment).getModuleList(true, false);
                        }
                    }
                }
                firstPageSelectionDialog.dismiss();
            }
        };
    }
    /**
     * Puts the text on the clipboard as a plain clip with no label and confirms with a short
     * toast.
     */
    private void copyText(String copiedText) {
        ClipboardManager clipboardManager = (ClipboardManager)getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        clipboardManager.setPrimaryClip(ClipData.newPlainText(null, copiedText));
        Toast.makeText(getActivity(), R.string.address_copied, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onFile() {
    }

    /**
     * A pull first updates unread messages when the host is ProjectHomePageActivity, then redraws
     * the header, reruns the requests in updateBanner and asks RMessageService for the full
     * project. It then reloads every tab: the file tab through refreshList, every other tab as a
     * ProjectModuleListFragment, so every non-file tab must be that type. Supervision also reloads
     * its device list.
     */
    @Override
    public void onHeaderRefresh(final MyPullToRefreshView pullToRefreshView) {
        if (getActivity() instanceof MainActivity) {
            if(((MainActivity) getActivity()).mCurrentIndex==0){
            }
        } else if (getActivity() instanceof ProjectHomePageActivity) {//从其他页面进入时更新未读消息
            ((ProjectHomePageActivity) getActivity()).updateNewMSG();
        }
        // setupData draws from the cached project right away, and the updated project reaches the
        // page later through onGroupInfoChangeListener.
        setupData();
        updateBanner();

        //刷新当前项目数据
        if (selectedProjectInfo != null) {
            RMessageService.getInstance().updateSingleProject(selectedProjectInfo.getId());
        }

        // Walks fragments rather than the adapter, so only modules actually on the tabs are
        // reloaded.
        for (Fragment currentFragment : fragments) {
            if (currentFragment instanceof ProjectFileFragment) {
                projectFileFragment.refreshList();
            } else {
                ((ProjectModuleListFragment) currentFragment).getModuleList(true, false);
                if (currentFragment instanceof ProjectSupervisionFragment) {
                    ((ProjectSupervisionFragment) currentFragment).getDeviceList();
                }
            }
        }
    }

    /**
     * Outer load-more is disabled in setupView, so a footer load that does start is simply ended
     * at once.
     */
    @Override
    public void onFooterLoad(final MyPullToRefreshView pullToRefreshView) {
        pullToRefreshView.onFooterLoadFinish();
    }

    public List<ProjectInfo> getAttentionProject()
    {
        // Returns followed projects (Attention 1) with SignMode 0, in GlobalData order;
        // updateProject and OnProjectChangeListener take the first one as the fallback project.
        List<ProjectInfo> projectInfos = new ArrayList<>();
        for (ProjectInfo projectInfo : GlobalData.getInstace().projectInfos)
        {
            /**
             * 是否关注
             */
            if (projectInfo.getAttention() == 1 && projectInfo.getSignMode() == 0)
            {
                projectInfos.add(projectInfo);
            }
        }
        return projectInfos;
    }

    public List<ProjectInfo> getViewPagerProject()
    {
        // Always a one-element list, even when selectedProjectInfo is null, in which case the
        // element is null.
        List<ProjectInfo> projectInfos = new ArrayList<>();
        projectInfos.add(selectedProjectInfo);
        return projectInfos;
    }

    @Override
    public void onClick(View view) {
        // A user counts as privileged when they are the project's manager, or when their member
        // type in the sub-project with InnerCode "1" is at least MEMBERTYPE_MANAGER. onLongClick
        // and setProjectMemeber repeat this test. A project must be set here, since it is read
        // without a null check.
        boolean isCreater = GlobalData.getInstace().user.getId().equals(selectedProjectInfo.getManagerUserId());
        SubProjectInfo ownerProjectInfo = null;
        for (SubProjectInfo subProjectInfo : selectedProjectInfo.subProjectInfos) {
            if (subProjectInfo.getInnerCode().equals("1")) {
                ownerProjectInfo = subProjectInfo;
                break;
            }
        }
        MemberInfo memberInfo = GlobalData.getInstace().getUserFromGroupByUserId(GlobalData.getInstace().user.getId(), ownerProjectInfo);
        if (memberInfo != null) {
            if (memberInfo.getMemberType() >= Constant.MEMBERTYPE_MANAGER) {
                isCreater = true;
            }
        }
        // The role rows follow one rule. An unset slot opens the member picker for privileged
        // users and a tip for everyone else. A set slot opens that member's card.
        switch (view.getId()) {
            //跳转到选择状态
            case R.id.rlt_project_state:
                // The icon's visibility, decided in setupData, acts as the permission check. The
                // picker answers under request code 13, and onActivityResult then sends the new
                // state.
                if (icon_project_state_go.getVisibility() == View.VISIBLE) {
                    Intent intent = new Intent(getActivity(), ProjectStylePickerActivity.class);
                    Bundle bd = new Bundle();
                    bd.putString("keyname", "State");
                    bd.putString("State", selectedProjectInfo.getState() + "");
                    bd.putString("keydesc", getString(R.string.project_state));
                    intent.putExtra("bd", bd);
                    startActivityForResult(intent, 13);
                }
                break;
            case R.id.rlt_project_contract:
                //合同界面
                Intent intent_contract= new Intent(getActivity(), ManageCommonActivity.class);
                // The contract screen receives the company and project ids, plus fixed app, label
                // and select-type values that are passed through unchanged.
                intent_contract.putExtra("CompanyId", selectedProjectInfo.getCompanyId());
                intent_contract.putExtra("ProjectId", selectedProjectInfo.getId());
                intent_contract.putExtra("USER_APP_CODE","GD_HTTJ");
                intent_contract.putExtra("selectType",1);
                intent_contract.putExtra("Labels","合同登记");
                intent_contract.putExtra("LabelCode","T0095");
                startActivity(intent_contract);
                break;
            case R.id.rlt_project_location:
                /**
                 * 显示地址
                 */
                showMap();
                break;

            // The row either opens the commit flow or shows the company, depending on whether the
            // project has been committed to a library.
            case R.id.rlt_project_library:
                //未提交到公司库的项目进入提交流程，否则查看公司信息
                if (selectedProjectInfo.getIsCorporationProject() == Constant.PROJECT_NO_COMMIT_STATE_NUMBER) {
                    //项目开始提交
                    commitProjectLibrary(selectedProjectInfo.getId());
                } else {
                    showCompanyInfo(selectedProjectInfo.getCompanyId());
                }
                break;
            // The owner uses hasOwner instead of the name text, because setupOwnnerDataUnset can
            // show the project's UserName even when no owning member exists.
            case R.id.rlt_project_owner:
                if(!hasOwner&&isCreater){
                    setProjectMemeber(OWNER);
                }else if (!hasOwner&&!isCreater){
                    OnProjectMemeberTips(OWNER);
                }else{
                    showMemberInfo(OWNER);
                }
                break;
            // The whole owner call area acts as the owner row through performClick; the phone icon
            // inside it has its own dial listener, set in the member methods.
            case R.id.llt_project_owner_call:
                if(client_phone_image.getVisibility() == View.VISIBLE){

                }
                rlt_project_owner.performClick();
                break;
            case R.id.rlt_project_designer:
                // A role counts as unset when its name text equals the unSetting string written by
                // setupMemberData. For example, an empty Anteroom field leaves that text, so a
                // privileged user here opens the picker for DESIGNER.
                if (designer_name.getText().equals(getString(R.string.unSetting)) && isCreater) {
                    setProjectMemeber(DESIGNER);
                } else if (designer_name.getText().equals(getString(R.string.unSetting)) && !isCreater) {
                    OnProjectMemeberTips(DESIGNER);
                } else {
                    showMemberInfo(DESIGNER);
                }
                break;
            case R.id.rlt_project_manager:
                if (project_manager_name.getText().equals(getString(R.string.unSetting)) && isCreater) {
                    setProjectMemeber(PROEJCT_MANAGER);
                } else if (project_manager_name.getText().equals(getString(R.string.unSetting)) && !isCreater) {
                    OnProjectMemeberTips(PROEJCT_MANAGER);
                } else {
                    showMemberInfo(PROEJCT_MANAGER);
                }
                break;
            case R.id.rlt_project_caption:
                if (caption_name.getText().equals(getString(R.string.unSetting)) && isCreater) {
                    setProjectMemeber(CAPTION);
                } else if (caption_name.getText().equals(getString(R.string.unSetting)) && !isCreater) {
                    OnProjectMemeberTips(CAPTION);
                } else {
                    showMemberInfo(CAPTION);
                }
                break;
            case R.id.rlt_project_supervision:
                if (supervision_name.getText().equals(getString(R.string.unSetting)) && isCreater) {
                    setProjectMemeber(SUPERVISION);
                } else if (supervision_name.getText().equals(getString(R.string.unSetting)) && !isCreater) {
                    OnProjectMemeberTips(SUPERVISION);
                } else {
                    showMemberInfo(SUPERVISION);
                }
                break;
            // Opens the full member list of the current project.
            case R.id.rlt_project_more:
                Intent intent1 = new Intent(getActivity(), ProjectMemberActivity.class);
                intent1.putExtra("ProjectId", selectedProjectInfo.getId());
                startActivity(intent1);
                break;
            default:
                break;
        }
    }

    /**
     * 展示公司信息
     * @param companyId
     */
    private void showCompanyInfo(String companyId) {
        // A company cached in GlobalData opens at once; otherwise it is fetched by id, and
        // onGetCompanyInfoSuccess opens the same screen when the reply arrives.
        CompanyInfo companyInfo = GlobalData.getInstace().getCompany(companyId);
        if (companyInfo != null){
            getCompanyInfo(companyInfo);
        }else {
            //查询公司信息
            getCompanyInfoPresenter.getCompaniesByConditions(GlobalData.getInstace().user.getToken(), GlobalData.getInstace().user.getId(),"id='" + companyId + "'");
        }
    }

    /**
     * 跳转到提交公司库
     * @param projectId
     */
    public void commitProjectLibrary(String projectId){
        // Rechecks that the project is uncommitted and that the user is its manager; otherwise the
        // tap does nothing.
        if (selectedProjectInfo.getIsCorporationProject() == Constant.PROJECT_NO_COMMIT_STATE_NUMBER
                &&GlobalData.getInstace().user.getId().equals(selectedProjectInfo.getManagerUserId())){
            Intent intent = new Intent(getActivity(),CompanyActivity.class);
            intent.putExtra("commit","commit");
            intent.putExtra("projectId",projectId);
            intent.putExtra("activity","projectHomePageActivity");
            startActivity(intent);
        }
    }


    /**
     * Opens the card of the member holding the given role. It does nothing when the params are
     * empty or the role's user is not among the members. Only the branch whose role constant
     * matches can run.
     */
    private void showMemberInfo(int role) {
        ProjectParams projectParams = null;
        String params = RUtils.filerEmpty(selectedProjectInfo.getParams()).replace("@@", "");
        if(!params.isEmpty()){
            projectParams = new Gson().fromJson(params, ProjectParams.class);
        }
        // Each branch returns after opening a card, so at most one card opens per call.
        if (projectParams != null) {
            if (role == OWNER && !RUtils.isEmpty(projectParams.getOnwer())) {
                MemberInfo owner = GlobalData.getInstace().getUserFromGroupByUserId(projectParams.getOnwer(), selectedProjectInfo);
                if (owner != null) {
                    toMemberCard(owner);
                    return;
                }
            }
            if (role == DESIGNER && !RUtils.isEmpty(projectParams.getAnteroom())) {
                MemberInfo designer = GlobalData.getInstace().getUserFromGroupByUserId(projectParams.getAnteroom(), selectedProjectInfo);
                if (designer != null) {
                    toMemberCard(designer);
                    return;
                }
            }
            if ( role == PROEJCT_MANAGER && !RUtils.isEmpty(projectParams.getProjectManager())) {
                MemberInfo designer = GlobalData.getInstace().getUserFromGroupByUserId(projectParams.getProjectManager(), selectedProjectInfo);
                if (designer != null) {
                    toMemberCard(designer);
                    return;
                }
            }
            if ( role == SUPERVISION && !RUtils.isEmpty(projectParams.getSupervision())) {
                MemberInfo designer = GlobalData.getInstace().getUserFromGroupByUserId(projectParams.getSupervision(), selectedProjectInfo);
                if (designer != null) {
                    toMemberCard(designer);
                    return;
                }
            }
            if ( role == CAPTION && !RUtils.isEmpty(projectParams.getCustomerService())) {
                MemberInfo designer = GlobalData.getInstace().getUserFromGroupByUserId(projectParams.getCustomerService(), selectedProjectInfo);
                if (designer != null) {
                    toMemberCard(designer);
                    return;
                }
            }
        }
    }
    /**
     * Same flow as showMemberInfo, but using the ProjectRepairParams field mapping used by
     * setupMemberData_repair.
     */
    private void showMemberInfo_Repair(int role) {
        ProjectRepairParams projectParams = null;
        String params = RUtils.filerEmpty(selectedProjectInfo.getParams()).replace("@@", "");
        if(!params.isEmpty()){
            projectParams = new Gson().fromJson(params, ProjectRepairParams.class);
        }
        if (projectParams != null) {
            if (role == OWNER && !RUtils.isEmpty(projectParams.getProjectManager())) {
                MemberInfo owner = GlobalData.getInstace().getUserFromGroupByUserId(projectParams.getProjectManager(), selectedProjectInfo);
                if (owner != null) {
                    toMemberCard(owner);
                    return;
                }
            }
            if (role == DESIGNER && !RUtils.isEmpty(projectParams.getDesigner())) {
                MemberInfo designer = GlobalData.getInstace().getUserFromGroupByUserId(projectParams.getDesigner(), selectedProjectInfo);
                if (designer != null) {
                    toMemberCard(designer);
                    return;
                }
            }
            if ( role == PROEJCT_MANAGER && !RUtils.isEmpty(projectParams.getConstructor())) {
                MemberInfo designer = GlobalData.getInstace().getUserFromGroupByUserId(projectParams.getConstructor(), selectedProjectInfo);
                if (designer != null) {
                    toMemberCard(designer);
                    return;
                }
            }
            if ( role == SUPERVISION && !RUtils.isEmpty(projectParams.getSupervisor())) {
                MemberInfo designer = GlobalData.getInstace().getUserFromGroupByUserId(projectParams.getSupervisor(), selectedProjectInfo);
                if (designer != null) {
                    toMemberCard(designer);
                    return;
                }
            }
            if ( role == CAPTION && !RUtils.isEmpty(projectParams.getInvestmentSupervision())) {
                MemberInfo designer = GlobalData.getInstace().getUserFromGroupByUserId(projectParams.getInvestmentSupervision(), selectedProjectInfo);
                if (designer != null) {
                    toMemberCard(designer);
                    return;
                }
            }
        }
    }

    /**
     * 展示项目对应的地图
     */
    private void showMap(){
        // The address string matches the displayed location. The result comes back under
        // LOCATION_ADDRESS, which has no case in onActivityResult and so ends in the default
        // branch.
        Intent intent = new Intent(getActivity(), MapActivity.class);
        intent.putExtra("address",selectedProjectInfo.getCityName().replace(";","") + selectedProjectInfo.getAddress());
        startActivityForResult(intent, LOCATION_ADDRESS);
    }

    /**
     * Tells a non-privileged user to ask the manager to fill a role. The role label is put in
     * place of "@@" in the contact_manager string, and an unknown role leaves the label empty.
     */
    private void OnProjectMemeberTips(int role) {
        String memberType = "";
        if (role == OWNER) {
            memberType = getString(R.string.owner);
        }
        if (role == DESIGNER) {
            memberType = getString(R.string.designer);
        }
        if (role == PROEJCT_MANAGER) {
            memberType = getString(R.string.project_manager_member_type);
        }
        if (role == SUPERVISION) {
            memberType = getString(R.string.supervision_type);
        }
        if (role == CAPTION) {
            memberType = getString(R.string.customerservice_member_type);
        }
        // Every "@@" in the template is replaced with the same role name.
        String messageTip = getString(R.string.contact_manager).replace("@@", memberType);
        AlertDialog alertDialog = new AlertDialog.Builder(getActivity(), AlertDialog.THEME_HOLO_LIGHT)
                .setTitle(getString(R.string.warm_tips))
                .setMessage(messageTip)
                .setNeutralButton(R.string.alarm_know, null)
                .create();
        alertDialog.setCancelable(true);
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.show();
    }

    /**
     * Opens the member picker for one role. It needs at least one friend and at least one
     * sub-project, and shows a tip and stops otherwise. A missing project just returns. A filled
     * role shows the holder's card to non-privileged users, while privileged users get the holder
     * preselected. The role doubles as the request code for onActivityResult.
     */
    public void setProjectMemeber(int role) {
        if (GlobalData.getInstace().friendInfos.size() == 0) {
            OnProjectMemeberSelectTips(R.string.set_pm_no_friends);
            return;
        }
        if (selectedProjectInfo == null) {
            return;
        }
        if (selectedProjectInfo.subProjectInfos.size() == 0) {
            OnProjectMemeberSelectTips(R.string.set_pm_no_subprojectinfos);
            return;
        }
        // Same privilege test as onClick: the manager, or a member of type MEMBERTYPE_MANAGER or
        // above in the sub-project with InnerCode "1".
        boolean isCreater = GlobalData.getInstace().user.getId().equals(selectedProjectInfo.getManagerUserId());
        SubProjectInfo ownerProjectInfo = null;
        for (SubProjectInfo subProjectInfo : selectedProjectInfo.subProjectInfos) {
            if (subProjectInfo.getInnerCode().equals("1")) {
                ownerProjectInfo = subProjectInfo;
                break;
            }
        }
        MemberInfo memberInfo = GlobalData.getInstace().getUserFromGroupByUserId(GlobalData.getInstace().user.getId(), ownerProjectInfo);
        if (memberInfo != null) {
            if (memberInfo.getMemberType() >= Constant.MEMBERTYPE_MANAGER) {
                isCreater = true;
            }
        }
        // Holds at most one member, the current holder of the role, because each branch clears the
        // list before adding.
        List<MemberInfo> selectMemberInfos = new ArrayList<>();

        Gson gson = new Gson();
        String params = RUtils.filerEmpty(selectedProjectInfo.getParams()).replace("@@", "");
        ProjectParams projectParams = null;
        if(!params.isEmpty()){
            projectParams = gson.fromJson(params, ProjectParams.class);
        }
        // An empty role, or one whose holder has left the project, leaves the selection empty and
        // falls through to the picker.
        if (projectParams != null) {
            if (role == OWNER && !RUtils.isEmpty(projectParams.getOnwer())) {
                MemberInfo owner = GlobalData.getInstace().getUserFromGroupByUserId(projectParams.getOnwer(), selectedProjectInfo);
                if (owner != null) {
                    if (!isCreater) {
                        toMemberCard(owner);
                        return;
                    } else {
                        selectMemberInfos.clear();
                        selectMemberInfos.add(owner);
                    }
                }
            }
            if ( role == DESIGNER && !RUtils.isEmpty(projectParams.getAnteroom())) {
                MemberInfo designer = GlobalData.getInstace().getUserFromGroupByUserId(projectParams.getAnteroom(), selectedProjectInfo);
                if (designer != null) {
                    if (!isCreater) {
                        toMemberCard(designer);
                        return;
                    } else {
                        selectMemberInfos.clear();
                        selectMemberInfos.add(designer);
                    }
                }
            }
            if (role == PROEJCT_MANAGER && !RUtils.isEmpty(projectParams.getProjectManager())) {
                MemberInfo designer = GlobalData.getInstace().getUserFromGroupByUserId(projectParams.getProjectManager(), selectedProjectInfo);
                if (designer != null) {
                    if (!isCreater) {
                        toMemberCard(designer);
                        return;
                    } else {
                        selectMemberInfos.clear();
                        selectMemberInfos.add(designer);
                    }
                }
            }
            if (role == CAPTION && !RUtils.isEmpty(projectParams.getCustomerService())) {
                MemberInfo designer = GlobalData.getInstace().getUserFromGroupByUserId(projectParams.getCustomerService(), selectedProjectInfo);
                if (designer != null) {
                    if (!isCreater) {
                        toMemberCard(designer);
                        return;
                    } else {
                        selectMemberInfos.clear();
                        selectMemberInfos.add(designer);
                    }
                }
            }
            if ( role == SUPERVISION && !RUtils.isEmpty(projectParams.getSupervision())) {
                MemberInfo designer = GlobalData.getInstace().getUserFromGroupByUserId(projectParams.getSupervision(), selectedProjectInfo);
                if (designer != null) {
                    if (!isCreater) {
                        toMemberCard(designer);
                        return;
                    } else {
                        selectMemberInfos.clear();
                        selectMemberInfos.add(designer);
                    }
                }
            }
        } else if (!isCreater) {
            // Without params a non-privileged user gets no picker and no message.
            return;
        }

        // The candidates are all distinct project members. The picker's result comes back with
        // request code = role, which onActivityResult turns into a Params edit.
        Intent intent = new Intent(getActivity(), SelectProjectMemberActivity.class);
        intent.putExtra("selectedMembers", (Serializable) selectMemberInfos);
        intent.putExtra("all_permission_Members", (Serializable) getMembersByRole(role));
        intent.putExtra("projectInfo", selectedProjectInfo);
        startActivityForResult(intent, role);
    }
    /**
     * Repair-params version of setProjectMemeber: the same checks, privilege test and picker
     * launch, with the role fields read through the ProjectRepairParams mapping.
     */
    public void setProjectMemeber_Repair(int role) {
        if (GlobalData.getInstace().friendInfos.size() == 0) {
            OnProjectMemeberSelectTips(R.string.set_pm_no_friends);
            return;
        }
        if (selectedProjectInfo == null) {
            return;
        }
        if (selectedProjectInfo.subProjectInfos.size() == 0) {
            OnProjectMemeberSelectTips(R.string.set_pm_no_subprojectinfos);
            return;
        }
        boolean isCreater = GlobalData.getInstace().user.getId().equals(selectedProjectInfo.getManagerUserId());
        SubProjectInfo ownerProjectInfo = null;
        for (SubProjectInfo subProjectInfo : selectedProjectInfo.subProjectInfos) {
            if (subProjectInfo.getInnerCode().equals("1")) {
                ownerProjectInfo = subProjectInfo;
                break;
            }
        }
        MemberInfo memberInfo = GlobalData.getInstace().getUserFromGroupByUserId(GlobalData.getInstace().user.getId(), ownerProjectInfo);
        if (memberInfo != null) {
            if (memberInfo.getMemberType() >= Constant.MEMBERTYPE_MANAGER) {
                isCreater = true;
            }
        }
        List<MemberInfo> selectMemberInfos = new ArrayList<>();

        Gson gson = new Gson();
        String params = RUtils.filerEmpty(selectedProjectInfo.getParams()).replace("@@", "");
        ProjectRepairParams projectParams = null;
        if(!params.isEmpty()){
            projectParams = gson.fromJson(params, ProjectRepairParams.class);
        }
        if (projectParams != null) {
            if (role == OWNER && !RUtils.isEmpty(projectParams.getProjectManager())) {
                MemberInfo owner = GlobalData.getInstace().getUserFromGroupByUserId(projectParams.getProjectManager(), selectedProjectInfo);
                if (owner != null) {
                    if (!isCreater) {
                        toMemberCard(owner);
                        return;
                    } else {
                        selectMemberInfos.clear();
                        selectMemberInfos.add(owner);
                    }
                }
            }
            if ( role == DESIGNER && !RUtils.isEmpty(projectParams.getDesigner())) {
                MemberInfo designer = GlobalData.getInstace().getUserFromGroupByUserId(projectParams.getDesigner(), selectedProjectInfo);
                if (designer != null) {
                    if (!isCreater) {
                        toMemberCard(designer);
                        return;
                    } else {
                        selectMemberInfos.clear();
                        selectMemberInfos.add(designer);
                    }
                }
            }
            if (role == PROEJCT_MANAGER && !RUtils.isEmpty(projectParams.getConstructor())) {
                MemberInfo designer = GlobalData.getInstace().getUserFromGroupByUserId(projectParams.getConstructor(), selectedProjectInfo);
                if (designer != null) {
                    if (!isCreater) {
                        toMemberCard(designer);
                        return;
                    } else {
                        selectMemberInfos.clear();
                        selectMemberInfos.add(designer);
                    }
                }
            }
            if (role == SUPERVISION && !RUtils.isEmpty(projectParams.getSupervisor())) {
                MemberInfo designer = GlobalData.getInstace().getUserFromGroupByUserId(projectParams.getSupervisor(), selectedProjectInfo);
                if (designer != null) {
                    if (!isCreater) {
                        toMemberCard(designer);
                        return;
                    } else {
                        selectMemberInfos.clear();
                        selectMemberInfos.add(designer);
                    }
                }
            }
            if (role == CAPTION && !RUtils.isEmpty(projectParams.getInvestmentSupervision())) {
                MemberInfo designer = GlobalData.getInstace().getUserFromGroupByUserId(projectParams.getInvestmentSupervision(), selectedProjectInfo);
                if (designer != null) {
                    if (!isCreater) {
                        toMemberCard(designer);
                        return;
                    } else {
                        selectMemberInfos.clear();
                        selectMemberInfos.add(designer);
                    }
                }
            }
        } else if (!isCreater) {
            return;
        }

        Intent intent = new Intent(getActivity(), SelectProjectMemberActivity.class);
        intent.putExtra("selectedMembers", (Serializable) selectMemberInfos);
        intent.putExtra("all_permission_Members", (Serializable) getMembersByRole(role));
        intent.putExtra("projectInfo", selectedProjectInfo);
        startActivityForResult(intent, role);
    }

    /**
     * Shows a cancellable tip dialog holding the given string resource and one acknowledge button.
     */
    private void OnProjectMemeberSelectTips(int Res) {
        AlertDialog alertDialog = new AlertDialog.Builder(getActivity(), AlertDialog.THEME_HOLO_LIGHT)
                .setTitle(getString(R.string.warm_tips))
                .setMessage(Res)
                .setNeutralButton(R.string.alarm_know, null)
                .create();
        alertDialog.setCancelable(true);
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.show();
    }

    /**
     * Opens the project details screen for the current project.
     */
    public void moreInfo() {
        showMoreProjectInfo(getActivity(), selectedProjectInfo);
    }

    /**
     * Unregistered members open NoRegisterMemberActivity with the member, remark name and mobile
     * in a "bundle" extra. Everyone else opens FriendInfoActivity with the MemberInfo under
     * "friendInfo" in a "bd" extra.
     */
    public void toMemberCard(MemberInfo memberInfo) {
        if (memberInfo.getMemberType() == Constant.MEMBERTYPE_UNREGISTER) {
            Intent intent = new Intent(getActivity(), NoRegisterMemberActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("memberInfo", memberInfo);
            bundle.putString("remarkName", memberInfo.getRemarkName());
            bundle.putString("mobilePhone", memberInfo.getMobilePhone());
            intent.putExtra("bundle", bundle);
            startActivity(intent);
        } else {
            Intent intent = new Intent(getActivity(), FriendInfoActivity.class);
            Bundle bd = new Bundle();
            bd.putSerializable("friendInfo", memberInfo);
            intent.putExtra("bd", bd);
            startActivity(intent);
        }
    }

    /**
     * The role argument does not affect the result: every member of every sub-project is collected
     * once by user id, with the first occurrence kept. Sub-projects {u1, u2} and {u2, u3} give u1,
     * u2, u3.
     */
    public List<MemberInfo> getMembersByRole(int role) {
        List<MemberInfo> members = new ArrayList<>();
        for (SubProjectInfo subProjectInfo : selectedProjectInfo.subProjectInfos) {
                for (MemberInfo memberinfo : subProjectInfo.members) {
                    if (!IsContainMember(memberinfo.getUserId(), members)) {
                        members.add(memberinfo);
                    }
                }
        }
        return members;
    }

    /**
     * A linear scan comparing user ids with equals, so each listed member must have a non-null
     * user id.
     */
    public boolean IsContainMember(String userId, List<MemberInfo> members) {
        boolean found = false;
        for (MemberInfo memberInfo : members) {
            if (memberInfo.getUserId().equals(userId)) {
                found = true;
                break;
            }
        }
        return found;
    }

    /**
     * Only RESULT_OK results are handled. Role results turn the first selected friend into a
     * Params edit, the picker result switches project, 11 confirms a transfer and 13 sends a state
     * change. modifyRequestCode records which edit is in flight so that onModifyProjectSuccess can
     * apply it.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        getActivity();
        if (resultCode == Activity.RESULT_OK) {
            // Set before the switch, even for picker and transfer results that start no project
            // modification; onModifyProjectSuccess only acts on roles, IMAGEBG and 13.
            modifyRequestCode = requestCode;
            switch (requestCode) {
                case OWNER:
                case DESIGNER:
                case PROEJCT_MANAGER:
                case SUPERVISION:
                case CAPTION: {
                    // makeProjectParams reads only index 0, so the picker must return at least one
                    // selected friend.
                    List<FriendInfo> selectMembers = (List<FriendInfo>) data.getSerializableExtra("selectedMembers");
                    Gson gson = new Gson();
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("Id", selectedProjectInfo.getId());
                        // The "@@" marker is put back to match how params are stored. The same
                        // string is kept in modifyValue so that onModifyProjectSuccess can write
                        // it into the local project after the server accepts it.
                        modifyValue = "@@" + gson.toJson(makeProjectParams(requestCode, selectMembers));
                        jsonObject.put("Params", modifyValue);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    modifyProjectPresenter.modifyProject(selectedProjectInfo, jsonObject);
                    break;
                }
                //选择项目
                case PROJECT_PICKER: {
                    String newProjectId = data.getStringExtra("ProjectId");
                    // Picking the current project does nothing. A new id is saved so later
                    // sessions reopen it, and the tabs are rebuilt through refresh(true).
                    if (!newProjectId.equals(projectId)) {
                        projectId = newProjectId;
                        selectedProjectInfo = GlobalData.getInstace().getProject(projectId);
                        SharedPreferencesHelper.getInstance().saveData("ProjectId", selectedProjectInfo.getId());
                        refresh(true);
                        // Brief projects then ask for their full data, in the same way as
                        // setupView.
                        if (selectedProjectInfo.isBriefLoad()) {
                            RMessageService.getInstance().updateSingleProject(projectId);
                        }
                    }
                    break;
                }
                case 11: {
                    // Request 11 comes from ToTransferProject, and the chosen friend goes to the
                    // confirmation dialog in transferProject.
                    FriendInfo memberInfo = (FriendInfo) data.getSerializableExtra(selectAdmin);
                    transferProject(memberInfo);
                    break;
                }
                case 13: {
                    // modifyValue holds the picked state as a string; it is parsed here for the
                    // request and parsed again in onModifyProjectSuccess when it is applied
                    // locally.
                    modifyRequestCode = 13;
                    modifyValue = data.getStringExtra("State");
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("Id", selectedProjectInfo.getId());
                        // IsCreateLog is sent along with the new state.
                        jsonObject.put("State", Integer.parseInt(modifyValue));
                        jsonObject.put("IsCreateLog",true);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    modifyProjectPresenter.modifyProject(selectedProjectInfo, jsonObject);
                    break;
                }
                default:
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Starts from the stored params, or from empty ones, so the other roles are kept, then sets
     * only the requested role to the first selection's contact id. For example, params naming only
     * an owner plus a DESIGNER result keep the owner and add the designer. The result is returned
     * as Object for Gson serialisation.
     */
    public Object makeProjectParams(int requestCode, List<FriendInfo> selectMembers) {
        String params = RUtils.filerEmpty(selectedProjectInfo.getParams()).replace("@@", "");
        Gson gson = new Gson();
        ProjectParams projectParams = null;
        if(!params.isEmpty()){
            projectParams = gson.fromJson(params, ProjectParams.class);
        }else{
            projectParams = new ProjectParams();
        }
        if (requestCode == OWNER) {//业主

            projectParams.setOnwer(selectMembers.get(0).getContactId());
        }
        if ( requestCode == DESIGNER) {//设计师
            projectParams.setAnteroom(selectMembers.get(0).getContactId());
        }
        if (requestCode == PROEJCT_MANAGER) {//负责人
            projectParams.setProjectManager(selectMembers.get(0).getContactId());
        }
        if ( requestCode == SUPERVISION) {//监理
            projectParams.setSupervision(selectMembers.get(0).getContactId());
        }
        if (requestCode == CAPTION) {//客服
            projectParams.setCustomerService(selectMembers.get(0).getContactId());
        }
        return projectParams;
    }
    /**
     * Repair-params version of makeProjectParams: ProjectManager takes the owner role, Constructor
     * the project-manager role and InvestmentSupervision the caption role.
     */
    public Object makeProjectRepairParams(int requestCode, List<FriendInfo> selectMembers) {
        String params = RUtils.filerEmpty(selectedProjectInfo.getParams()).replace("@@", "");
        Gson gson = new Gson();
        ProjectRepairParams projectParams = null;
        if(!params.isEmpty()){
            projectParams = gson.fromJson(params, ProjectRepairParams.class);
        }else{
            projectParams = new ProjectRepairParams();
        }
        if (requestCode == OWNER) {//业主
            projectParams.setProjectManager(selectMembers.get(0).getContactId());
        }
        if ( requestCode == DESIGNER) {//设计师
            projectParams.setDesigner(selectMembers.get(0).getContactId());
        }
        if (requestCode == PROEJCT_MANAGER) {//负责人
            projectParams.setConstructor(selectMembers.get(0).getContactId());
        }
        if ( requestCode == SUPERVISION) {//监理
            projectParams.setSupervisor(selectMembers.get(0).getContactId());
        }
        if (requestCode == CAPTION) {//客服
            projectParams.setInvestmentSupervision(selectMembers.get(0).getContactId());
        }
        return projectParams;
    }
    /**
     * Context of the edit in flight, shared between the code that starts an edit and
     * onModifyProjectSuccess. A second edit started before the first reply arrives overwrites both
     * fields.
     */
    private int modifyRequestCode;
    private String modifyValue;

    /**
     * Asks for confirmation and, if confirmed, snapshots the member lists and then asks the server
     * to make the friend the project's super admin. The outcome arrives in
     * onModifyProjectSuperAdminSuccess or onModifyProjectSuperAdminFail.
     */
    public void transferProject(final FriendInfo memberInfo) {
        String message = getString(R.string.whether_transfer_project);
        // The friend's nickname fills the format placeholder in the confirmation text.
        message = String.format(message, memberInfo.getNickName());
        AlertDialog alertDialog = new AlertDialog.Builder(getActivity(), AlertDialog.THEME_HOLO_LIGHT).
                setTitle(R.string.warm_tips).
                setMessage(message).
                setNegativeButton(R.string.cancel, null).
                setPositiveButton(R.string.comfirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The snapshots are taken only on confirmation, so cancelling leaves
                        // toManager and both member lists from any earlier transfer untouched.
                        toManager = memberInfo;
                        fromMemberInofs = new ArrayList<>();
                        for (SubProjectInfo subProjectInfo : selectedProjectInfo.subProjectInfos) {
                            for (MemberInfo m : subProjectInfo.members) {
                                if (!m.getUserId().equals(GlobalData.getInstace().user.getId())) {
                                    if (!contains(fromMemberInofs, m)) {
                                        fromMemberInofs.add(m);
                                    }
                                }
                            }
                        }
                        // Excludes the new manager by contact id and removes duplicate user ids
                        // across sub-projects, using contains.
                        toMemberInofs = new ArrayList<>();
                        for (SubProjectInfo subProjectInfo : selectedProjectInfo.subProjectInfos) {
                            for (MemberInfo m : subProjectInfo.members) {
                                if (!toManager.getContactId().equals(m.getUserId())) {
                                    if (!contains(toMemberInofs, m)) {
                                        toMemberInofs.add(m);
                                    }
                                }
                            }
                        }
                        // The request carries only the project id and the new admin's contact id.
                        modifyProjectPresenter.modifyProjectSuperAdmin(selectedProjectInfo.getId(), memberInfo.getContactId());
                    }
                })
                .setCancelable(true).create();
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.show();
    }

    /**
     * Compares user ids in a linear scan; both lists and the member must have non-null user ids.
     */
    private boolean contains(List<MemberInfo> MemberInofs, MemberInfo m) {
        boolean found = false;
        for (MemberInfo memberInfo : MemberInofs) {
            if (m.getUserId().equals(memberInfo.getUserId())) {
                found = true;
                break;
            }
        }
        return found;
    }

    /**
     * 退出该群
     */
    public void quitGroup() {
        // After confirmation, the user leaves the project, and onQuitSuccess does the local
        // cleanup.
        AlertDialog alertDialog = new AlertDialog.Builder(getActivity(), AlertDialog.THEME_HOLO_LIGHT).
                setTitle(R.string.warm_tips).
                setMessage(R.string.whether_left_project).
                setNegativeButton(R.string.cancel, null).
                setPositiveButton(R.string.comfirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ArrayList<MemberInfo> memberInfos = new ArrayList<>();
                        // When the user is found among the project's members, that MemberInfo is
                        // sent as it is.
                        if (getMe() != null) {
                            memberInfos.add(getMe());
                            removeProjectMemberPresenter.quitGroup(selectedProjectInfo, memberInfos);
                        } else {
                            // When not found, a bare MemberInfo carrying only the user id is sent
                            // instead.
                            MemberInfo memberInfo = new MemberInfo();
                            memberInfo.setUserId(GlobalData.getInstace().user.getId());
                            memberInfos.add(memberInfo);
                            removeProjectMemberPresenter.quitGroup(selectedProjectInfo, memberInfos);
                        }
                    }
                }).setCancelable(true).create();
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.show();
    }

    /**
     * Looks up the current user among the selected project's members, and returns null when they
     * are not found.
     */
    public MemberInfo getMe() {
        MemberInfo memberInfo = GlobalData.getInstace().getUserFromGroupByUserId(GlobalData.getInstace().user.getId(), selectedProjectInfo);
        return memberInfo;
    }

    /**
     * Checks only the manager id, unlike onClick, which also counts MEMBERTYPE_MANAGER-level
     * members as privileged.
     */
    public boolean IsCreater() {
        return GlobalData.getInstace().user.getId().equals(selectedProjectInfo.getManagerUserId());
    }

    //切换到指定项目并刷新
    public void setProjectIdRefresh(String newProjectId) {
        // Switches project and rebuilds the tabs without saving the id to SharedPreferences,
        // unlike the picker path.
        projectId = newProjectId;
        selectedProjectInfo = GlobalData.getInstace().getProject(projectId);
        refresh(true);
    }

    /**
     * Always redraws the header. With changeProject it also rebuilds the tab lists by the same
     * rules as setupFragment, refreshes the adapter and tabs, and passes the id to every fragment
     * still in the list. It relies on setupFragment having already created the module fragments.
     * Finally it informs a ProjectHomePageActivity host and reruns updateBanner.
     */
    public void refresh(boolean changeProject) {
        setupData();
        if(changeProject){
            if(GlobalData.getInstace().user.ContainsAll_KHDJ()){
                tabTitles.clear();
                tabTitles.add(getString(R.string.memo));
                tabTitles.add(getString(R.string.supervision));
                tabTitles.add(getString(R.string.schedule_title));
                tabTitles.add(getString(R.string.data_manage));
            }else{
                tabTitles.clear();
                tabTitles.add(getString(R.string.memo));
                tabTitles.add(getString(R.string.supervision));
                tabTitles.add(getString(R.string.data_manage));
            }
            if(GlobalData.getInstace().user.ContainsAll_KHDJ()){
                fragments.clear();
                fragments.add(projectMemoFragment);
                fragments.add(projectSupervisionFragment);
                fragments.add(projectScheduleFragment);
                fragments.add(projectFileFragment);
            }else{
                fragments.clear();
                fragments.add(projectMemoFragment);
                fragments.add(projectSupervisionFragment);
                fragments.add(projectFileFragment);
            }
            // The platform-module override works as in setupFragment: matched modules replace the
            // defaults in their listed order, and a string with no match keeps the defaults.
            if (selectedProjectInfo != null && !RUtils.isEmpty(selectedProjectInfo.getPlatformModule())) {
                String[] splits = selectedProjectInfo.getPlatformModule().split(";");
                ArrayList<String> modules = new ArrayList<>();
                ArrayList<Fragment> _fragments = new ArrayList<>();
                for (String moduleType : splits) {
                    if (RUtils.isNumber(moduleType)) {
                        if (Integer.parseInt(moduleType) == 1) {
                            modules.add(getString(R.string.memo));
                            _fragments.add(projectMemoFragment);
                        } else if (Integer.parseInt(moduleType) == 2) {
                            modules.add(getString(R.string.supervision));
                            _fragments.add(projectSupervisionFragment);
                        } else if (Integer.parseInt(moduleType) == 10&&GlobalData.getInstace().user.ContainsAll_KHDJ()) {//具备权限时显示工程调度
                            modules.add(getString(R.string.schedule_title));
                            _fragments.add(projectScheduleFragment);
                        } else if (Integer.parseInt(moduleType) == 11) {
                            modules.add(getString(R.string.data_manage));
                            _fragments.add(projectFileFragment);
                        }
                    }
                }
                if (modules.size() > 0) {
                    tabTitles.clear();
                    fragments.clear();
                    tabTitles.addAll(modules);
                    fragments.addAll(_fragments);
                }
            }
            // Both lists are handed over again and the adapter is notified, so the pager drops
            // tabs that are gone and shows the new order.
            projectSimpleFragmentPagerAdapter.setTabTitles(tabTitles);
            projectSimpleFragmentPagerAdapter.setFragments(fragments);
            projectSimpleFragmentPagerAdapter.notifyDataSetChanged();
            // Rebinding recreates the tabs from the adapter, which discards the previous custom
            // views, so setTabText has to run again.
            tabLayout.setupWithViewPager(fragmentViewPager);
            setTabText();
            // Fragments left out of the new tab set keep their old project id until a later
            // refresh brings them back.
            if(fragments.contains(projectMemoFragment)){
                projectMemoFragment.setProjectId(projectId);
            }
            if(fragments.contains(projectSupervisionFragment)){
                projectSupervisionFragment.setProjectId(projectId);
            }
            if (GlobalData.getInstace().user.ContainsAll_KHDJ()) {
                if (fragments.contains(projectScheduleFragment)) {
                    projectScheduleFragment.setProjectId(projectId);
                }
            }
            if(fragments.contains(projectFileFragment)){
                projectFileFragment.setProjectId(projectId);
            }
        }
        // A ProjectHomePageActivity host is told about the switch, so its own views can follow the
        // selected project.
        if (getActivity() instanceof ProjectHomePageActivity) {
            ((ProjectHomePageActivity) getActivity()).updateProject(selectedProjectInfo);
        }
        // Banner, unread, node and contract requests run again for the newly selected project.
        updateBanner();
    }

    /**
     * 更改项目信息
     */
    @Override
    public void onModifyProjectSuccess() {
        // Applies the confirmed edit named by modifyRequestCode. Role edits store modifyValue,
        // still with its "@@" marker, as the project's params and redraw the members. IMAGEBG
        // redraws the background. 13 parses and stores the new state. Role and state edits also
        // ask RMessageService to reload the project.
        switch (modifyRequestCode) {
            case OWNER:
            case DESIGNER:
            case PROEJCT_MANAGER:
            case SUPERVISION:
            case CAPTION:
                // The stored value keeps the "@@" marker, which every reader strips before
                // parsing, so local and server params have the same format.
                selectedProjectInfo.setParams(modifyValue);
                setupMemberData();
                //重新请求给服务器当下修改的群组
                RMessageService.getInstance().updateSingleProject(selectedProjectInfo.getId());
                break;
            case IMAGEBG:
                setupBg();
                break;
            case 13:
                selectedProjectInfo.setState(Integer.parseInt(modifyValue));
                //重新请求给服务器当下修改的群组
                RMessageService.getInstance().updateSingleProject(selectedProjectInfo.getId());
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreateProjectSuccess() {

    }
    @Override
    public void onModifyProjectSuperAdminSuccess() {
        showToast(getString(R.string.transfer_project_success));
        // Reads the project back from GlobalData; if it is not there, selectedProjectInfo becomes
        // null.
        ProjectInfo projectInfo = GlobalData.getInstace().getProject(selectedProjectInfo.getId());
        selectedProjectInfo = projectInfo;
    }

    @Override
    public void onAddProjectMemberOfAdminSuccess() {
    }

    /**
     * Opens the transfer screen for the current project, and its result returns under request code
     * 11.
     */
    public void ToTransferProject() {
        Intent intent = new Intent(getActivity(), TransferProjectActivity.class);
        Bundle bd = new Bundle();
        bd.putSerializable("group", selectedProjectInfo);
        intent.putExtra("bd", bd);
        startActivityForResult(intent, 11);
    }

    @Override
    public void onCheckProjectDataSuccess(CheckProjectDataInfo checkProjectDataInfo,String projectId) {
    }
    @Override
    public void onRemoveProjectSuccess() {
    }

    @Override
    public void onModifyProjectSuperAdminFail(int errorCode) {
        // Only error code 1104 is handled: it opens the solution page and logs the code. Every
        // other failure code passes silently.
        if(errorCode == 1104){
            String url = Constant.ANTEROOM_SOLUTION_URL;
            Intent intent= new Intent(getActivity(), WebActivity.class);
            Uri uri = Uri.parse(url);
            intent.setData(uri);
            startActivity(intent);
            Log.e("TAG", "onModifyProjectSuperAdminFail: 转让失败"+errorCode );
        }
    }

    @Override
    public void onImageBgLongClicklistener() {
    }

    /**
     * A page with no banner or Action 0 opens project details: ClientProjectInfoActivity for
     * client projects, with the id when one is set, otherwise ProjectInfoActivity. Action 2 with a
     * non-empty URL opens the web page. Other actions do nothing here.
     */
    @Override
    public void onImageBgClickListener(ProjectInfo projectInfo,AppIndexImage appIndexImage) {
        if (appIndexImage == null || appIndexImage.Action ==0){
            if (projectInfo instanceof ClientProjectInfo) {
                Intent intent = new Intent(getActivity(), ClientProjectInfoActivity.class);
                //客户项目需要把项目ID传给详情页
                if(!RUtils.isEmpty(projectId)){
                    intent.putExtra("projectId", projectId);
                }
                startActivity(intent);
            } else {
                showMoreProjectInfo(getActivity(), selectedProjectInfo);
            }
        }else{
            if (appIndexImage.Action == 2 && !RUtils.isEmpty(appIndexImage.getUrl())){
                Intent intent= new Intent(getActivity(), WebActivity.class);
                Uri uri = Uri.parse(appIndexImage.getUrl());
                intent.setData(uri);
                startActivity(intent);
            }if (appIndexImage.Action == 3){

            }
        }
    }

    @Override
    public void onProjectNameClickListener() {
        showMoreProjectInfo(getContext(), selectedProjectInfo);
    }

    /**
     * Uses the project that is passed in, which hides the field of the same name;
     * onProjectNameClickListener and the banner click both pass the current project.
     */
    public void showMoreProjectInfo(Context context, ProjectInfo selectedProjectInfo) {
        Intent intent = new Intent(context, ProjectInfoActivity.class);
        Bundle bd = new Bundle();
        bd.putSerializable("group", selectedProjectInfo);
        bd.putBoolean("more", true);
        intent.putExtra("bd", bd);
        startActivity(intent);
    }

    @Override
    public void onProjectCompanyNameListener(String companyId) {
        showCompanyInfo(companyId);
    }

    /**
     * Dialing goes through DeviceUtils, passing the host activity and the number.
     */
    @Override
    public void onClientPhoneImageListener(String phone) {
        DeviceUtils.callDial(getActivity(), phone);
    }

    /**
     * Cache of message templates for the project. It is refilled by getMessageInfoSuccess and, in
     * setupView, requested only for client projects.
     */
    private ArrayList<MessageInfo> messageInfoArrayList = new ArrayList<>();
    @Override
    public void onClientMessageImageListener(String phone) {
        // A null or empty phone becomes "". With cached templates, SelectMessageActivity opens
        // with that phone. Without them, a blank SMS goes straight to the number.
        if (RUtils.isEmpty(phone)){
            phone = "";
        }
        if(messageInfoArrayList.size()!=0){
            Intent intent = new Intent(getActivity(),SelectMessageActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("messageInfos", messageInfoArrayList);
            bundle.putString("phone",phone);
            intent.putExtra("bundle",bundle);
            startActivity(intent);
        }else if(messageInfoArrayList.size()==0){
            DeviceUtils.sendSms(getActivity(), phone, "");
        }
    }
    /**
     * 触摸标题
     * @param title
     */
    @Override
    public void OnTouchTitle(String title) {
        // Only the first title is kept; later touches cannot overwrite touch_title until something
        // else resets it to "".
        if ( "".equals(touch_title)){
            touch_title = title ;
        }
    }

    @Override
    public void onTouchAppIndex(AppIndexImage appIndexImage) {
       // Records the last touched banner entry and does nothing else.
       CurrentAppIndexImage = appIndexImage ;
    }

    /**
     * Limits the gallery to one selected photo, with camera capture and preview enabled.
     */
    private void createFunctionConfig() {
        functionConfigBuilder.setMutiSelectMaxSize(1)
                .setEnableCamera(true)
                .setEnablePreview(true);
        functionConfig = functionConfigBuilder.build();
    }

    /**
     * For each picked photo, when the app photo folder is available (CreateFileToSDCard returns
     * 1), the photo is saved as a JPG copy under PHOTO_ROOT and that copy is uploaded. Otherwise
     * the original path is uploaded. IMAGEBG is recorded before each upload so the success
     * callback redraws the background.
     */
    private GalleryFinal.OnHanlderResultCallback mOnHanlderResultCallback = new GalleryFinal.OnHanlderResultCallback() {
        @Override
        public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
            if (resultList != null) {
                for (PhotoInfo photoInfo : resultList) {
                    String path = photoInfo.getPhotoPath();
                    // A return value other than 1 skips the copy and uploads the original file
                    // untouched.
                    if (RUtils.CreateFileToSDCard("anterroom/photo/") == 1) {
                        String newPath = MyBaseActivity.PHOTO_ROOT + RUtils.getFileName(path) + "." + RUtils.getFileExt(path);
                        RUtils.saveImageToJPG(new File(photoInfo.getPhotoPath()), new File(newPath), false);
                        path = newPath;
                    }
                    modifyRequestCode = IMAGEBG;
                    modifyProjectPresenter.uploadProjectBackgroundImage(selectedProjectInfo,path);
                }
            }
        }

        @Override
        public void onHanlderFailure(int requestCode, String errorMsg) {
            // The gallery's error text is shown as it is, in a short toast.
            Toast.makeText(getContext(), errorMsg, Toast.LENGTH_SHORT).show();
        }
    };

    @Override
    public void onDeleteGlobalGroupListener(String groupId) {
        // Only the project on screen matters. Under MainActivity the page moves to another
        // followed project, and under any other host the host closes.
        if (projectId.equals(groupId)) {
            //当项目被删除的时候，直接更新项目列表
            if (getActivity() instanceof MainActivity) {
                updateProject();
            } else {
                getActivity().finish();
            }
        }
    }

    /**
     * With no followed projects the page is cleared to the empty state. Otherwise the first
     * followed project becomes current, is saved, and the tabs are rebuilt.
     */
    public void updateProject(){
        if (getAttentionProject().size() == 0){
            selectedProjectInfo = null;
            projectId = "";
            setupFragment();
        }else {
            selectedProjectInfo = getAttentionProject().get(0);
            projectId = selectedProjectInfo.getId();
            //更新项目ID
            SharedPreferencesHelper.getInstance().saveData("ProjectId", selectedProjectInfo.getId());
            refresh(true);
        }
    }

    @Override
    public void onGroupInfoChangeListener(String groupId) {
        // The brief flag is read from the old object before it is replaced. refresh then rebuilds
        // the tabs only when the project had been loaded briefly, meaning its full data has just
        // arrived.
        if (groupId.equals(projectId)) {
            boolean isbrife = false;
            if (selectedProjectInfo != null) {
                isbrife = selectedProjectInfo.isBriefLoad();
            }
            // A null lookup means the user was removed or the project was deleted; in that case
            // MainActivity moves to another project and any other host closes.
            ProjectInfo groupInfo = GlobalData.getInstace().getProject(groupId);
            selectedProjectInfo = groupInfo;
            if (groupInfo == null) {
                //被移除或这群项目被删除执行下面的方法
                if (getActivity() instanceof MainActivity) {
                    // changeProject is false only while updateProject runs on this path.
                    changeProject = false;
                    updateProject();
                    changeProject = true;
                }else{
                    getActivity().finish();
                }
            } else {
                refresh(isbrife);
            }
        }
    }

    @Override
    public void onDeleteProjectListener(String projectId) {
        // The parameter hides the field, so the comparison explicitly uses this.projectId.
        if (projectId.equals(this.projectId)) {
            if (getActivity() instanceof MainActivity) {
                updateProject();
            } else {
                getActivity().finish();
            }
        }
    }

    @Override
    public void OnProjectChangeListener() {
        // With no followed projects the page empties. Otherwise it acts only when the empty state
        // is showing: it restores the saved "ProjectId", falls back to the first followed project,
        // saves the choice and builds the page. A page that already shows a project is left alone.
        if (getAttentionProject().size() == 0){
            selectedProjectInfo = null;
            projectId = "";
            setupFragment();
        }else if(llt_empty_project.getVisibility() == View.VISIBLE){
            String id = (String) SharedPreferencesHelper.getInstance().getData("ProjectId", "");
            if (!RUtils.isEmpty(id)){
                selectedProjectInfo = GlobalData.getInstace().getProject(id);
            }
            // The fallback covers a saved id that is missing or no longer resolves to a project.
            if (selectedProjectInfo == null && getAttentionProject().size() >0){
                selectedProjectInfo = getAttentionProject().get(0);
            }
            // At this point at least one followed project exists, so selectedProjectInfo has been
            // set by one of the two lookups above.
            projectId = selectedProjectInfo.getId();
            SharedPreferencesHelper.getInstance().saveData("ProjectId", selectedProjectInfo.getId());//更新关注项目中
            setupFragment();
        }
    }

    @Override
    public void onAddMemberSuccess(GroupInfo groupInfo) {

    }

    @Override
    public void onDeleteGroupSuccess() {

    }

    @Override
    public void onRemoveMemberSuccess() {
    }

    @Override
    public void onQuitSuccess(GroupInfo groupInfo) {
        // The quitting user's own MemberInfo, the project id and the manager's member go to
        // RemoveMemberAndAuthTask, and managerLogin starts it.
        ArrayList<MemberInfo> memberInfos = new ArrayList<>();
        memberInfos.add(getMe());
        MemberInfo manager = GlobalData.getInstace().getUserFromGroupByUserId(((ProjectInfo) groupInfo).getManagerUserId(), groupInfo);
        RemoveMemberAndAuthTask removeMemberAndAuthTask = new RemoveMemberAndAuthTask();
        removeMemberAndAuthTask.setProjectId(groupInfo.getId());
        removeMemberAndAuthTask.setMemberInfos(memberInfos);
        removeMemberAndAuthTask.setManager(manager);
        removeMemberAndAuthTask.managerLogin();
        /**
         * 更新项目列表
         */
        GroupInfo groupInfo1 = GlobalData.getInstace().getProject(groupInfo.getId());
        // The project is removed from the global list before the broadcasts, so listeners that
        // look it up no longer find it.
        if (groupInfo1 != null) {
            GlobalData.getInstace().projectInfos.remove(groupInfo1);
        }
        if (groupInfo != null) {
            // If this fragment is registered, these broadcasts reach its own
            // onDeleteProjectListener and onDeleteGlobalGroupListener too, which switch project or
            // close the host before the explicit step below runs.
            GlobalHelper.getInstance().executeDeleteProjectListener(groupInfo.getId());
            GlobalHelper.getInstance().executeDeleteGlobalGroupListener(groupInfo.getId());
        }
        GlobalHelper.getInstance().executeProjectChangeListener();
        // The same move-or-close rule as the deletion listeners: MainActivity moves to the next
        // followed project, and other hosts finish.
        if (getActivity() instanceof  MainActivity) {
            updateProject();
        } else {
            getActivity().finish();
        }
    }

    @Override
    public boolean onLongClick(View view) {
        // Same privilege test as onClick. Non-privileged users get false, so the long press is not
        // consumed.
        boolean isCreater = GlobalData.getInstace().user.getId().equals(selectedProjectInfo.getManagerUserId());
        SubProjectInfo ownerProjectInfo = null;
        for (SubProjectInfo subProjectInfo : selectedProjectInfo.subProjectInfos) {
            if (subProjectInfo.getInnerCode().equals("1")) {
                ownerProjectInfo = subProjectInfo;
                break;
            }
        }
        MemberInfo memberInfo = GlobalData.getInstace().getUserFromGroupByUserId(GlobalData.getInstace().user.getId(), ownerProjectInfo);
        if (memberInfo != null) {
            if (memberInfo.getMemberType() >= Constant.MEMBERTYPE_MANAGER) {
                isCreater = true;
            }
        }
        // Privileged users can long-press a filled role to reopen the picker with its current
        // holder preselected. Long-pressing an unset role returns true and does nothing, since a
        // plain click already sets it.
        if (isCreater) {
            switch (view.getId()) {
                case R.id.rlt_project_owner:
                    if (hasOwner) {
                        setProjectMemeber(OWNER);
                    } else {
                        return true;
                    }
                    break;
                case R.id.rlt_project_designer:
                    if (!designer_name.getText().equals(getString(R.string.unSetting))) {
                        setProjectMemeber(DESIGNER);
                    } else {
                        return true;
                    }
                    break;
                case R.id.rlt_project_manager:
                    if (!project_manager_name.getText().equals(getString(R.string.unSetting))) {
                        setProjectMemeber(PROEJCT_MANAGER);
                    } else {
                        return true;
                    }
                    break;
                case R.id.rlt_project_caption:
                    if (!caption_name.getText().equals(getString(R.string.unSetting))) {
                        setProjectMemeber(CAPTION);
                    } else {
                        return true;
                    }
                    break;
                case R.id.rlt_project_supervision:
                    if (!supervision_name.getText().equals(getString(R.string.unSetting))) {
                        setProjectMemeber(SUPERVISION);
                    } else {
                        return true;
                    }
                    break;
                default:
                    break;
            }
        }
        // False leaves the long press unconsumed for every case that did not return earlier.
        return false;
    }

    //未读消息列表
    public void showNewMSGList() {
        // Opens the unread-message list for this project, with "mainActivity" passed as the
        // homePage extra.
        Intent intent = new Intent(getActivity(), NewMsgListActivity.class);
        intent.putExtra("projectId",projectId);
        intent.putExtra("homePage", "mainActivity");
        startActivity(intent);
    }

    //MainView 回调
    @Override
    public void onGetUserInfoSuccess(UserInfo userInfo) {
    }

    @Override
    public void onGetCompanyInfoSuccess(CompanyInfo companyInfo) {
        // The fetched company opens the same company screen as a cached one.
        getCompanyInfo(companyInfo);
    }

    /**
     * 跳转到对应的公司详情页
     * @param companyInfo
     */
    private void getCompanyInfo(CompanyInfo companyInfo) {
        // Opens the company screen with the company, the current project id, and the "message" and
        // projectHomePageActivity extras for the commit flow.
        Intent intent = new Intent(getContext(), CompanyInfoActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("companyInfo", companyInfo);
        bundle.putString("commit","message");
        bundle.putString("projectId",projectId) ;
        bundle.putString("activity","projectHomePageActivity");
        intent.putExtra("bundle", bundle);
        startActivity(intent);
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
    public void getReadingReminderCountSuccess(int count,String faceImage) {
        // The count and face image are forwarded only to a MainActivity host; under other hosts
        // the reply is dropped.
        if (getActivity() instanceof  MainActivity) {
            ((MainActivity)getActivity()).updateNoticenum(count,faceImage);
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
    public void getReadReminderCountByProjectSuccess(ArrayList<ProjectReminderCount> projectReminderCounts) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        //根据当前页面的列表位置和AppBar状态决定是否允许下拉刷新
        Fragment currentFragment= fragments.get(position);
        if(currentFragment instanceof ProjectFileFragment){
            // Pull-to-refresh is kept on only when the new page's list is at its top and the app
            // bar is fully expanded. The file tab is checked through its own field, and the others
            // through ProjectModuleListFragment.
            if (projectFileFragment != null && projectFileFragment.isListTop() && APPBAR_STATE == APPBAR_STATE_EXPENDED){
                mSwipeRefreshLayout.setPullRefreshEnable(true);
            }else {
                mSwipeRefreshLayout.setPullRefreshEnable(false);
            }
        }else {
            //设置第一条条目已读
            if (currentFragment != null) {
                ((ProjectModuleListFragment) currentFragment).setFirstPositionRead();
            }
            // Module tabs also mark their first item read before this check, so every non-file tab
            // must be a ProjectModuleListFragment.
            if (currentFragment != null && ((ProjectModuleListFragment) currentFragment).isListTop() && APPBAR_STATE == APPBAR_STATE_EXPENDED) {
                mSwipeRefreshLayout.setPullRefreshEnable(true);
            } else {
                mSwipeRefreshLayout.setPullRefreshEnable(false);
            }
        }

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onGetAppLogoImagesSuccess(List<AppLogoImage> appLogoImages) {
        /**
         * 保存系统默认logo
         */
        GlobalData.getInstace().appLogoImages = appLogoImages;
    }

    @Override
    public void onGetAppIndexImagesSuccess(List<AppIndexImage> appIndexImages) {
        // The list is always stored. The carousel gets one page per image only while a project is
        // shown, and without a project the pages are left as they were.
        this.appIndexImages = appIndexImages;
        /**
         * 在这个方法中设置图片的轮询效果
         */
        if ( selectedProjectInfo != null){
            // The old pages are removed first, so repeated replies replace the carousel instead of
            // adding to it.
            mAbSlidingPlayView.removeAllViews();
            for (AppIndexImage appIndexImage : appIndexImages) {
                FrameLayout frameLayout = (FrameLayout) View.inflate(getContext(), R.layout.project_home_page_image_bg_item, null);
                projectImageBgViewPagerAdapter.refreshView(frameLayout, selectedProjectInfo, appIndexImage,false);
                mAbSlidingPlayView.addView(frameLayout);
            }
        }
    }

    //did not use this result
    @Override
    public void onGetRecommendBackSuccess(List<AppIndexImage> appIndexImages) {
    }

    /**
     * Banner 获取
     * @param appIndexImages
     */
    @Override
    public void onGetBannerByUseIdSuccess(ArrayList<AppIndexImage> appIndexImages) {
        this.appIndexImages = appIndexImages;
        // The host is cast to MyBaseActivity, and a destroyed host skips the rebuild. An empty
        // list leaves the carousel with no pages, even though the list is stored.
        if ( selectedProjectInfo != null&& !((MyBaseActivity)getActivity()).isDestroyed()){
            /**
             * 我们设置的头部图片,每次更新的时候清理已经存在的对象，重新
             */
            mAbSlidingPlayView.removeAllViews();
            // One page per banner, built in list order; setupBg later shows only the first of
            // these entries.
            for (AppIndexImage appIndexImage : appIndexImages) {
                FrameLayout frameLayout = (FrameLayout) View.inflate(getContext(), R.layout.project_home_page_image_bg_item, null);
                mAbSlidingPlayView.addView(frameLayout);
                projectImageBgViewPagerAdapter.refreshView(frameLayout, selectedProjectInfo, appIndexImage,false);
            }
        }
    }

    public Fragment getCurrentFragment(){
        // Indexes fragments with the pager's current item, so it needs the tabs to have been built
        // by setupFragment.
        return fragments.get(fragmentViewPager.getCurrentItem());
    }

    @Override
    public void getMessageInfoSuccess(ArrayList<MessageInfo> messageInfos) {
        // Replaces the cached templates completely rather than adding to them.
        messageInfoArrayList.clear();
        messageInfoArrayList.addAll(messageInfos);
    }

    /**
     * 地图页请求码
     */
    private static final int LOCATION_ADDRESS = 100;

    /**
     * 乐橙登录与绑定回调
     */
    private Handler tokenHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // msg.what 0 carries a new manager token in msg.obj: it is cached in Business, saved
            // through the presenter with today's date, and the device list opens. 1 starts binding
            // the user's mobile without SMS, which continues in bindHandler. Any other value shows
            // msg.obj as a toast.
            hideProgressDialog();
            if (msg.what == 0) {
                Business.getInstance().setManagerToken((String) msg.obj);
                projectCameraPresenter.setProjectCameraManager(GlobalData.getInstace().user.getId(), (String) msg.obj, Utils.getSaveCurrentDate());
                Intent mIntent = new Intent(getActivity(), DevicelistActivity.class);
                mIntent.putExtra("ProjectId", selectedProjectInfo.getId());
                startActivity(mIntent);
            } else if (1 == msg.what) {
                showProgressDialog();
                Business.getInstance().userBindNoSms(GlobalData.getInstace().user.getMobilePhone(), bindHandler);
            } else {
                String result = (String) msg.obj;
                showToast(result);
            }
        }
    };

    private Handler bindHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // A successful bind goes straight back to login with tokenHandler, so the new token
            // arrives in the handler above. A failed bind shows msg.obj as text.
            hideProgressDialog();
            if (msg.what == 0) {
                showProgressDialog();
                Business.getInstance().userlogin(GlobalData.getInstace().user.getMobilePhone(), tokenHandler);
            } else {
                String result = (String) msg.obj;
                showToast(result);
            }
        }
    };

    /**
     * 获取摄像头管理Token，已有则直接进入设备列表
     */
    public void getDeviceToken(){
        // A token already cached in Business opens the device list at once. Otherwise the stored
        // token is fetched for the current user and checked in getProjectCameraTokenSuccess.
        if (RUtils.isEmpty(Business.getInstance().getManagerToken())){
            projectCameraPresenter.getProjectCameraManagerByConditions(GlobalData.getInstace().user.getId(),"");
        }else{
            Intent mIntent = new Intent(getActivity(),DevicelistActivity.class);
            mIntent.putExtra("ProjectId", selectedProjectInfo.getId());
            startActivity(mIntent);
        }
    }

    /**
     * 项目摄像头相关
     * @param projectCameras
     */
    @Override
    public void getProjectCamerSuccess(List<ProjectCamera> projectCameras) {

    }

    @Override
    public void getProjectCameraTokenSuccess(List<ProjectCameraToken> projectCameraTokens) {
        // With no stored token the creation time stays 0, so the age check below fails and a fresh
        // login starts.
        long tokenCreateDate = 0;
        String token = "";
        if(projectCameraTokens != null && projectCameraTokens.size()>0) {
            tokenCreateDate = Utils.secondStringToLong(projectCameraTokens.get(0).getManagerTokenDate());
            token = projectCameraTokens.get(0).getManagerToken();
        }
        // 48 × 60 × 60 × 1000 = 172,800,000 ms. A token created 47 hours ago is 169,200,000 ms
        // old, which is under the limit, so it is reused. At 49 hours it is not, so a new login
        // runs.
        if (System.currentTimeMillis() - tokenCreateDate < 48*60*60 * 1000L) {
            //Token有效期为48小时
            Business.getInstance().setManagerToken(token);
            //进入摄像头列表
            Intent mIntent = new Intent(getActivity(),DevicelistActivity.class);
            mIntent.putExtra("ProjectId", selectedProjectInfo.getId());
            startActivity(mIntent);
        } else {
            //已过期需要去创建token
            Business.getInstance().userlogin(GlobalData.getInstace().user.getMobilePhone(), tokenHandler);
        }

    }
    /**
     * 添加项目管理员
     */
    @Override
    public void addManagerShareSuccess() {

    }

    /**
     * 首页tab未读
     * @param dataStateInfos
     */
    @Override
    public void getDataStateOnSuccess(ArrayList<DataStateInfo> dataStateInfos) {
        /**
         * 对存在未读的非当前Tab显示小红点，并将当前Tab的未读清零
         */
        if (dataStateInfos != null && dataStateInfos.size()>0){
            // Each unread entry of type 2, 10 or 1 shows the badge on the tab titled supervision,
            // schedule or memo, unless that tab is the current one. Tabs are matched by getText
            // against the same strings used for the titles.
            int size = dataStateInfos.size();
            for(int i = 0; i<size; i++){
                if(dataStateInfos.get(i).getSourceType()==2){
                    int count  = projectSimpleFragmentPagerAdapter.getCount();
                    for(int j = 0; j<count;j++){
                        View  customView = tabLayout.getTabAt(j).getCustomView();
                        if(customView != null&&tabLayout.getTabAt(j).getText().equals(getString(R.string.supervision))&&!tabLayout.getTabAt(fragmentViewPager.getCurrentItem()).getText().equals(getString(R.string.supervision))){
                            customView.findViewById(R.id.tab_unread_image).setVisibility(View.VISIBLE);
                        }
                    }
                }else if(dataStateInfos.get(i).getSourceType()==10){
                    int count  = projectSimpleFragmentPagerAdapter.getCount();
                    for(int j = 0; j<count;j++){
                        View  customView = tabLayout.getTabAt(j).getCustomView();
                        if(customView != null&&tabLayout.getTabAt(j).getText().equals(getString(R.string.schedule_title))&&!tabLayout.getTabAt(fragmentViewPager.getCurrentItem()).getText().equals(getString(R.string.schedule_title))){
                            customView.findViewById(R.id.tab_unread_image).setVisibility(View.VISIBLE);
                        }
                    }
                }else if(dataStateInfos.get(i).getSourceType()==1){
                    int count  = projectSimpleFragmentPagerAdapter.getCount();
                    for(int j = 0; j<count;j++){
                        View  customView = tabLayout.getTabAt(j).getCustomView();
                        if(customView != null&&tabLayout.getTabAt(j).getText().equals(getString(R.string.memo))&&!tabLayout.getTabAt(fragmentViewPager.getCurrentItem()).getText().equals(getString(R.string.memo))){
                            customView.findViewById(R.id.tab_unread_image).setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
            // The current tab's type is then marked read on the server, since the user is already
            // looking at it. A null or empty reply skips both steps.
            if(tabLayout.getTabAt(fragmentViewPager.getCurrentItem()).getText().equals(getString(R.string.schedule_title))){
                dataStatePresenter.modifyDataState(10,projectId);
            }else  if(tabLayout.getTabAt(fragmentViewPager.getCurrentItem()).getText().equals(getString(R.string.supervision))){
                dataStatePresenter.modifyDataState(2,projectId);
            }else if(tabLayout.getTabAt(fragmentViewPager.getCurrentItem()).getText().equals(getString(R.string.memo))) {
                dataStatePresenter.modifyDataState(1,projectId);
            }
        }
    }

    /**
     * 更改未读后操作
     */
    @Override
    public void onModifyStateSuccess() {
    }

    //一个是存放查询数据，一个是存放当前选中的节点
    public ArrayList<PlanNodeInfo> planNodeInfos = new ArrayList<>();
    /**
     * Node filter shared with the tab lists. getPlanOnLine resets it to the "-1" placeholder on
     * every project switch, and node picks replace it.
     */
    public PlanNodeInfo selectedPlanNodeInfo = null;
    private AdapterView.OnItemClickListener onNodeItemClickListener;
    @Override
    public void getPlanProjectOnSuccess(ArrayList<PlanNodeInfo> planNodeInfos) {
        // Refilled in place, so the list object given to projectDialogNodeAdapter in setupView is
        // the one that receives the new nodes.
        this.planNodeInfos.clear();
        this.planNodeInfos.addAll(planNodeInfos);
        // With no nodes the picker button is hidden, so the dialog cannot open on an empty list.
        if(this.planNodeInfos .size() == 0){
            //隐藏右侧按钮
            fab_node_select.setVisibility(View.GONE);
        }else{
            fab_node_select.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void getPaymentPlanOnSuccess(ArrayList<PaymentPlanInfo> paymentPlanInfos) {
        
    }

    @Override
    public void getContractListOnSuccess(ArrayList<ProjectMemoInfo> projectMemoInfos) {
        
    }

    @Override
    public void getDefinedDictionarySuccess(ArrayList<Dictionary> dictionaries) {
        
    }

    @Override
    public void onCreateContractSuccess() {
        
    }

    @Override
    public void onUpDateContractSuccess() {
        
    }

    @Override
    public void auditContractSuccess() {
        
    }

    @Override
    public void getContractInfoSuccess(ContractInfo contractInfo) {
        
    }

    @Override
    public void getContractCountSuccess(int count) {
        // The row is hidden whatever the count, matching setupView, so the count is not used for
        // display.
        rlt_project_contract.setVisibility(View.GONE);
    }

    /**
     * Created once in setupView. showNodeDialog fills it each time, and the node click listener
     * closes it.
     */
    private FirstPageSelectionLeftDialog firstPageSelectionDialog;
}
