package com.cytenor.anterroom.main.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.db.storage.AbStorageQuery;
import com.ab.image.AbImageLoader;
import com.ab.util.AbAppUtil;
import com.ab.view.pullview.AbPullToRefreshView;
import com.ab.view.sliding.AbSlidingPlayView;
import com.bigkoo.pickerview.TimePickerView;
import com.cytenor.anterroom.MyApplication;
import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.base.MyBaseFragment;
import com.cytenor.anterroom.common.data.CompanyInfo;
import com.cytenor.anterroom.common.data.NewMsgInfo;
import com.cytenor.anterroom.common.data.ProjectInfo;
import com.cytenor.anterroom.common.data.UserInfo;
import com.cytenor.anterroom.common.data.company.BaseCompanyModuleInfo;
import com.cytenor.anterroom.common.data.project.BaseProjectModuleInfo;
import com.cytenor.anterroom.common.data.project.InvitationListInfo;
import com.cytenor.anterroom.common.data.project.ProjectBlackBoardInfo;
import com.cytenor.anterroom.common.data.project.ProjectMemoInfo;
import com.cytenor.anterroom.common.data.project.ProjectModuleStateInfo;
import com.cytenor.anterroom.common.data.project.ProjectNoteInfo;
import com.cytenor.anterroom.common.data.project.ProjectPhaseInfo;
import com.cytenor.anterroom.common.data.project.ProjectPostInfo;
import com.cytenor.anterroom.common.data.project.ProjectReminderCount;
import com.cytenor.anterroom.common.data.project.ProjectScheduleInfo;
import com.cytenor.anterroom.common.data.project.ProjectSupervisionInfo;
import com.cytenor.anterroom.common.global.Constant;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.common.global.GlobalHelper;
import com.cytenor.anterroom.common.listener.OnProjctChangeListener;
import com.cytenor.anterroom.common.presenter.GetProjectsPresenter;
import com.cytenor.anterroom.common.util.SharedPreferencesHelper;
import com.cytenor.anterroom.common.util.Utils;
import com.cytenor.anterroom.common.view.GetProjectsView;
import com.cytenor.anterroom.contacts.Listener.OnGetUserInfoListener;
import com.cytenor.anterroom.contacts.activity.FriendInfoActivity;
import com.cytenor.anterroom.contacts.activity.NewMsgListActivity;
import com.cytenor.anterroom.enterprise.activity.NoticeInfoActivity;
import com.cytenor.anterroom.enterprise.presenter.CompanyPostPresenter;
import com.cytenor.anterroom.enterprise.view.CompanyPostView;
import com.cytenor.anterroom.find.activity.WebActivity;
import com.cytenor.anterroom.firstpage.adapter.FirstPageSelectionCreaterAdapter;
import com.cytenor.anterroom.firstpage.adapter.FirstPageSelectionProjectAdapter;
import com.cytenor.anterroom.firstpage.adapter.FirstPageSelectionReadAdapter;
import com.cytenor.anterroom.firstpage.adapter.ProjectBlackBoardAdapter;
import com.cytenor.anterroom.firstpage.data.AppIndexImage;
import com.cytenor.anterroom.firstpage.data.AppLogoImage;
import com.cytenor.anterroom.firstpage.listener.BlackBoardAdapterListener;
import com.cytenor.anterroom.firstpage.presenter.FirstPagePresenter;
import com.cytenor.anterroom.firstpage.presenter.ProjectBlackboardPresenter;
import com.cytenor.anterroom.firstpage.view.CreaterPersonsView;
import com.cytenor.anterroom.firstpage.view.FirstPageView;
import com.cytenor.anterroom.firstpage.view.ProjectBlackboardView;
import com.cytenor.anterroom.firstpage.widget.FirstPageSelectionDialog;
import com.cytenor.anterroom.main.activity.BaseLoginActivity;
import com.cytenor.anterroom.main.activity.BlackBoardSearchActivity;
import com.cytenor.anterroom.main.activity.MainActivity;
import com.cytenor.anterroom.main.presenter.GetUserInfoPresenter;
import com.cytenor.anterroom.main.presenter.ProjectModuleStatePresenter;
import com.cytenor.anterroom.main.presenter.ReadReminderPresenter;
import com.cytenor.anterroom.main.view.MainView;
import com.cytenor.anterroom.main.view.ProjectModuleStateView;
import com.cytenor.anterroom.main.view.ReadReminderView;
import com.cytenor.anterroom.project.activity.EditNoteActivity;
import com.cytenor.anterroom.project.activity.EditScheduleActivity;
import com.cytenor.anterroom.project.activity.EditSupervisionActivity;
import com.cytenor.anterroom.project.activity.ProjectCalendarActivity;
import com.cytenor.anterroom.project.activity.ProjectMemoInfoActivity;
import com.cytenor.anterroom.project.activity.ProjectSupervisionActivity;
import com.cytenor.anterroom.project.activity.ProjectSupervisionPhaseTreeActivity;
import com.cytenor.anterroom.project.listener.OnModuleStateListener;
import com.cytenor.anterroom.project.view.StageView;
import com.cytenor.anterroom.rcommon.RUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FirstPageFragment extends MyBaseFragment implements CreaterPersonsView, FirstPageView,
        ProjectBlackboardView, View.OnClickListener, StageView, ProjectModuleStateView, AbPullToRefreshView.OnHeaderRefreshListener, AbPullToRefreshView.OnFooterLoadListener, BlackBoardAdapterListener,
        OnModuleStateListener, OnProjctChangeListener, OnGetUserInfoListener, MainView, ReadReminderView,CompanyPostView,
        GetProjectsView {
    static final int PROJECT_PICKER = 1;

    private AbSlidingPlayView abSlidingPlayView;

    private TextView tv_selected_date;
    private TextView tv_selected_creater;
    private TextView tv_selected_project_name;
    private TextView tv_conditionRead;

    private HorizontalScrollView hsv_selectons;
    private RelativeLayout rlt_selected_date;
    private RelativeLayout rlt_selected_creater;
    private RelativeLayout rlt_selected_project;
    private RelativeLayout rlt_selected_conditionRead;

    AbPullToRefreshView pull_to_refreshview;
    ListView lv_shares;

    private FirstPageSelectionDialog firstPageSelectionDialog;

    public FirstPageSelectionReadAdapter firstPageSelectionReadAdapter;
    public FirstPageSelectionCreaterAdapter firstPageSelectionCreaterAdapter;
    public FirstPageSelectionProjectAdapter firstPageSelectionProjectAdapter;
    private FirstPageSelectionReadAdapter firstPageSelectionDateAdapter;

    private LinearLayout llt_empty_project;
    private LinearLayout llt_have_project;
    private LinearLayout mBlackBroadNewMSGLlt;
    private TimePickerView timePickerView;

    private TextView tv_warn_tip;
    private TextView mBlackBroadNewMSGText;
    private TextView tv_empty_share_list_tip;
    private TextView mBlackBorardText;
    private TextView tv_schedule;
    private ImageView mBlackBroadNewMSGImage;


    public String selectedReadString = "";
    public String selectedDateString = "";
    public ArrayList readStrings = new ArrayList();
    /**
     * While true, the next list response replaces the rows instead of being appended to them.
     */
    public boolean needRefreshShare = false;
    public UserInfo createPerson;
    /**
     * Data row to scroll back to after a reload.
     */
    public int oldPostion = 0;
    public ProjectInfo selectedProjectInfo;
    public List<UserInfo> createrPersons;
    SimpleDateFormat dateFormater = new SimpleDateFormat("yyyy-MM-dd");

    ProjectBlackBoardAdapter projectBlackBoardAdapter;
    List<ProjectBlackBoardInfo> projectBlackBoardInfos;
    private ProjectModuleStatePresenter projectModuleStatePresenter;
    private ProjectBlackboardPresenter projectBlackboardPresenter;
    private FirstPagePresenter firstPagePresenter;
    private ReadReminderPresenter readReminderPresenter;
    private GetUserInfoPresenter getUserInfoPresenter;
    private GetProjectsPresenter getProjectsPresenter;


    private int blackBoardPositon;

    /**
     * Limit1 is the next page index and Limit2 the page size of 10.
     */
    private int Limit1 = 0;
    private int Limit2 = 10;

    private boolean firstIn = false;

    private ArrayList<String> dateList = new ArrayList();

    private Class<?> toolsFordardActivity;
    LinearLayout llt_head_firstpager;

    List<AppIndexImage> appIndexImages;
    List<AppLogoImage> appLogoImages;

    public AppIndexImage CurrentAppIndexImage = null;
    private CompanyPostPresenter companyPostPresenter;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_firstpage, container,
                false);
    }

    @Override
    protected void setupPresenter() {
        firstPagePresenter = new FirstPagePresenter(this);
        projectModuleStatePresenter = new ProjectModuleStatePresenter(this);
        projectBlackboardPresenter = new ProjectBlackboardPresenter(this);
        getUserInfoPresenter = new GetUserInfoPresenter(this);
        readReminderPresenter = new ReadReminderPresenter(this);
        companyPostPresenter = new CompanyPostPresenter(this);
        getProjectsPresenter = new GetProjectsPresenter(this);
    }

    @Override
    protected void setupView() {
        GlobalHelper.getInstance().registerProjctChangeListener(this);
        timePickerView = new TimePickerView(getActivity(), TimePickerView.Type.YEAR_MONTH);
        dateList.clear();
        dateList.addAll(RUtils.getDateList(getActivity()));
        // The order All, Read, Unread is relied on by index in updateShareList and
        // queryBlackBoard.
        readStrings.clear();
        readStrings.add(getString(R.string.all));
        readStrings.add(getString(R.string.readed));
        readStrings.add(getString(R.string.unread));

        firstPageSelectionCreaterAdapter = new FirstPageSelectionCreaterAdapter(getActivity());

        // Creator choices always begin with an All entry whose id "-1" means no creator filter.
        createrPersons = new ArrayList<>();
        UserInfo userInfo = new UserInfo();
        userInfo.setRemarkName(getString(R.string.all));
        userInfo.setId("-1");
        createrPersons.add(userInfo);
        firstPageSelectionReadAdapter = new FirstPageSelectionReadAdapter(getActivity());
        firstPageSelectionReadAdapter.setReadList(readStrings);
        firstPageSelectionDateAdapter = new FirstPageSelectionReadAdapter(getActivity());
        firstPageSelectionDateAdapter.setReadList(dateList);
        firstPageSelectionProjectAdapter = new FirstPageSelectionProjectAdapter(getActivity());
        llt_head_firstpager = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.firstpager_head,null);
        hsv_selectons = (HorizontalScrollView)llt_head_firstpager.findViewById(R.id.hsv_selectons);
        mBlackBorardText = (TextView) llt_head_firstpager.findViewById(R.id.tv_small_blackboard);
        tv_schedule= (TextView) llt_head_firstpager.findViewById(R.id.tv_schedule);
        if (GlobalData.getInstace().user.ContainsAll_KHDJ()){
            tv_schedule.setVisibility(View.VISIBLE);
        } else {
            tv_schedule.setVisibility(View.GONE);
        }
        pull_to_refreshview = (AbPullToRefreshView) getView().findViewById(R.id.pull_to_refreshview);
        lv_shares = (ListView) getView().findViewById(R.id.lv_shares);
        // The header is added before setAdapter, which older Android versions require for ListView
        // headers.
        lv_shares.addHeaderView(llt_head_firstpager);

        projectBlackBoardAdapter = new ProjectBlackBoardAdapter(getActivity());
        projectBlackBoardAdapter.setBlackBoardAdapterListener(this);
        projectBlackBoardAdapter.setOnGetUserInfoListener(this);
        projectBlackBoardInfos = new ArrayList<>();
        projectBlackBoardAdapter.setProjectBlackBoardInfos(projectBlackBoardInfos);
        projectBlackBoardAdapter.setOnModuleStateListener(this);
        lv_shares.setAdapter(projectBlackBoardAdapter);
        rlt_selected_date = (RelativeLayout) llt_head_firstpager.findViewById(R.id.rlt_selected_date);
        rlt_selected_creater = (RelativeLayout) llt_head_firstpager.findViewById(R.id.rlt_selected_creater);
        rlt_selected_project = (RelativeLayout) llt_head_firstpager.findViewById(R.id.rlt_selected_project);
        rlt_selected_conditionRead = (RelativeLayout) llt_head_firstpager.findViewById(R.id.rlt_selected_condition_read);
        tv_selected_date = (TextView) llt_head_firstpager.findViewById(R.id.tv_selected_date);
        tv_selected_creater = (TextView) llt_head_firstpager.findViewById(R.id.tv_selected_creater);
        tv_selected_project_name = (TextView) llt_head_firstpager.findViewById(R.id.tv_selected_project_name);
        tv_conditionRead = (TextView) llt_head_firstpager.findViewById(R.id.tv_condition_read);
        tv_empty_share_list_tip = (TextView) llt_head_firstpager.findViewById(R.id.tv_empty_share_list_tip);
        firstPageSelectionDialog = new FirstPageSelectionDialog(getActivity(), R.style.FirstPagePopDilaog);

        llt_empty_project = (LinearLayout) llt_head_firstpager.findViewById(R.id.llt_empty_project);
        llt_have_project = (LinearLayout) llt_head_firstpager.findViewById(R.id.llt_have_project);
        tv_warn_tip = (TextView) llt_head_firstpager.findViewById(R.id.tv_warn_tip);
        //black_board_new_message_llt
        mBlackBroadNewMSGLlt = (LinearLayout) llt_head_firstpager.findViewById(R.id.black_board_new_message_llt);
        mBlackBroadNewMSGImage = (ImageView) llt_head_firstpager.findViewById(R.id.black_board_new_message_image);
        mBlackBroadNewMSGText = (TextView) llt_head_firstpager.findViewById(R.id.black_board_new_message_text);

        // These calls read the header views and the list adapter, so they must run after all the
        // lookups above. setupSmallBlackBoardSelect also triggers the first list load.
        updateNewMSGView();
        updateProjectView();
        setupSmallBlackBoardSelect();

        abSlidingPlayView = (AbSlidingPlayView)getView().findViewById(R.id.mAbSlidingPlayView);
        abSlidingPlayView.setNavPointWidth(15);
        abSlidingPlayView.initView(getActivity());
        abSlidingPlayView.setNavPageResources(R.drawable.play_seleted,R.drawable.play_unselected);
        abSlidingPlayView.setNavHorizontalGravity(Gravity.CENTER);

        if (appLogoImages == null){
            appLogoImages = new ArrayList<>();
        }

        firstPagePresenter.getAppLogoImages(" AnteroomKey='AnteroomToolbarImages'");
        updateBanner();
    }


    private void updateBanner() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("AppKind",3);
            jsonObject.put("BannerKind",1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        firstPagePresenter.getBannersByUserId(jsonObject);
    }

    public void updateNewMSGView() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("ProjectId", "-1");
            jsonObject.put("Attention", 1);
            jsonObject.put("State", 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        readReminderPresenter.getReadingReminderCount(jsonObject);
    }


    /**
     * With no projects the filters and pull gestures are disabled. While firstIn is set, a
     * progress dialog is shown in place of the empty-project hint.
     */
    public void updateProjectView() {

        if (GlobalData.getInstace().projectInfos == null || GlobalData.getInstace().projectInfos.size() == 0) {
            if (firstIn ) {
                showProgressDialog();
                llt_empty_project.setVisibility(View.GONE);
            }
            else {
                llt_empty_project.setVisibility(View.VISIBLE);
            }
            hsv_selectons.setVisibility(View.GONE);
            tv_schedule.setVisibility(View.GONE);
            tv_empty_share_list_tip.setVisibility(View.GONE);
            pull_to_refreshview.setPullRefreshEnable(false);
            pull_to_refreshview.setLoadMoreEnable(false);
            if (firstIn){
                tv_warn_tip.setText("");
            }else {
                tv_warn_tip.setText(Html.fromHtml(getString(R.string.homepage_click_tip)));
            }

        } else {
            llt_empty_project.setVisibility(View.GONE);
            if (GlobalData.getInstace().user.ContainsAll_KHDJ()){
                tv_schedule.setVisibility(View.VISIBLE);
            } else {
                tv_schedule.setVisibility(View.GONE);
            }
            hsv_selectons.setVisibility(View.VISIBLE);
            // With projects, pull to refresh and load more are switched back on.
            pull_to_refreshview.setPullRefreshEnable(true);
            pull_to_refreshview.setLoadMoreEnable(true);
        }
    }

    AdapterView.OnItemClickListener onReadItemClickListener;
    AdapterView.OnItemClickListener onProjectItemClickListener;
    AdapterView.OnItemClickListener onCreaterItemClickListener;
    AdapterView.OnItemClickListener onDateItemClickListener;
    @Override
    public void setupClick() {
        onReadItemClickListener = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String readString = firstPageSelectionReadAdapter.getItem(position);
                // Read filter is saved per user as the displayed text.
                if (readString.equals(selectedReadString)) {
                    selectedReadString = readString;
                    firstPageSelectionDialog.dismiss();
                } else {
                    needRefreshShare = true;
                    selectedReadString = readString;
                    String userId = GlobalData.getInstace().user.getId();
                    SharedPreferencesHelper.getInstance().saveData(userId + "_read", selectedReadString);
                    updateSmallBlackBoardSelect();
                    firstPageSelectionDialog.dismiss();
                }
            }
        };

        onProjectItemClickListener = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ProjectInfo projectInfo = firstPageSelectionProjectAdapter.getItem(position);

                // A null selection and the "-1" All entry count as the same choice, so re-picking
                // All does not refresh.
                if ((selectedProjectInfo == null && projectInfo.getId().equals("-1")) || (selectedProjectInfo != null && projectInfo.getId().equals(selectedProjectInfo.getId()))) {
                    firstPageSelectionDialog.dismiss();
                } else {
                    needRefreshShare = true;
                    selectedProjectInfo = projectInfo;
                    // Changing the project also clears the creator filter.
                    createPerson = null;
                    String userId = GlobalData.getInstace().user.getId();
                    // Saved per user id and restored by setupSmallBlackBoardSelect.
                    SharedPreferencesHelper.getInstance().saveData(userId + "_ProjectId", selectedProjectInfo == null ? "" : selectedProjectInfo.getId());
                    updateSmallBlackBoardSelect();
                    firstPageSelectionDialog.dismiss();
                }
            }
        };

        onCreaterItemClickListener = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                UserInfo userInfo = firstPageSelectionCreaterAdapter.getItem(position);

                // Same null/"-1" equivalence as the project filter.
                if ((createPerson == null && userInfo.getId().equals("-1")) || (createPerson != null && userInfo.getId().equals(createPerson.getId()))) {
                    firstPageSelectionDialog.dismiss();
                } else {
                    needRefreshShare = true;
                    createPerson = userInfo;
                    updateSmallBlackBoardSelect();
                    firstPageSelectionDialog.dismiss();
                }
            }
        };

        onDateItemClickListener = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                String date = firstPageSelectionDateAdapter.getItem(position);

                // Tapping the current entry just closes the dialog, except position 10, which
                // always reopens the month picker.
                if (date.equals(selectedDateString) && position != 10) {
                    selectedDateString = date;
                    firstPageSelectionDialog.dismiss();
                } else {
                    needRefreshShare = true;
                    String userId = GlobalData.getInstace().user.getId();
                    SharedPreferencesHelper.getInstance().saveData(userId + "_date", selectedDateString);
                    getSearchDate(position);
                    // For position 10 the label is left unchanged until the picker's callback sets
                    // it.
                    if (position != 10) {
                        selectedDateString = date;
                        updateSmallBlackBoardSelect();
                    }
                    firstPageSelectionDialog.dismiss();
                }
            }
        };
        tv_schedule.setOnClickListener(this);
        mBlackBorardText.setOnClickListener(this);
        pull_to_refreshview.setOnHeaderRefreshListener(this);
        pull_to_refreshview.setOnFooterLoadListener(this);
        rlt_selected_project.setOnClickListener(this);
        rlt_selected_conditionRead.setOnClickListener(this);
        rlt_selected_creater.setOnClickListener(this);
        rlt_selected_date.setOnClickListener(this);
        mBlackBroadNewMSGLlt.setOnClickListener(this);
        final Calendar cal = Calendar.getInstance();
        rlt_selected_date.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Long-press only acts while the date filter shows the custom entry. It reopens
                // the month picker to change the month.
                if (selectedDateString.equals(getString(R.string.custom))) {

                    timePickerView.setTime(new Date());
                    timePickerView.setCyclic(false);
                    timePickerView.setCancelable(true);

                    timePickerView.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {

                        @Override
                        public void onTimeSelect(Date date) {
                            // cal is shared with the whole setupClick scope. Each pick overwrites
                            // its time, so an earlier pick leaves nothing behind.
                            cal.setTime(date);
                            selectedStartDate = dateFormater.format(cal.getTime());
                            cal.set(Calendar.DAY_OF_MONTH, cal.getActualMaximum(Calendar.DAY_OF_MONTH));
                            selectedEndDate = dateFormater.format(cal.getTime());
                            // Set here because no item click preceded this pick.
                            needRefreshShare = true;
                            updateSmallBlackBoardSelect();
                        }
                    });
                    timePickerView.show();
                }
                return true;
            }
        });
        lv_shares.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position 0 is the list header
                if (position < 1 || position > projectBlackBoardInfos.size()) {
                    return;
                }
                onClickBlackBoardItemListener(projectBlackBoardInfos.get(position - 1));
            }
        });
    }

    private String selectedStartDate = "";
    private String selectedEndDate = "";

    private void getSearchDate(int position) {
        final Calendar cal = Calendar.getInstance();
        switch (position) {
            // Positions index dateList. Position 0 clears both bounds, which removes the date
            // filter in updateShareList.
            case 0:
                selectedStartDate = "";
                selectedEndDate = "";
                break;
            case 1:
                selectedStartDate = Utils.getCurrentDate();
                selectedEndDate = Utils.getCurrentDate();
                break;
            // Finds this week as Monday to Sunday. Sunday is moved back one day first, so it
            // counts as the end of the current week and not the start of the next.
            case 2: {
                int dayWeek = cal.get(Calendar.DAY_OF_WEEK);//获得当前的星期几(周日是第一天)
                if (1 == dayWeek) {
                    cal.add(Calendar.DAY_OF_MONTH, -1);
                } //把时间后退一天
                cal.setFirstDayOfWeek(Calendar.MONDAY);  //设置周一为第一天
                int day = cal.get(Calendar.DAY_OF_WEEK); //获得当前的星期几（日和周一前后调换）
                // Example: a Wednesday has DAY_OF_WEEK 4, so 2 - 4 = -2 lands on Monday. A Sunday,
                // moved to Saturday (7), gets 2 - 7 = -5, which is also Monday. Adding 6 then
                // gives Sunday.
                cal.add(Calendar.DATE, cal.getFirstDayOfWeek() - day);//根据日历的规则，给当前日期减去星期几与一个星期第一天的差值
                selectedStartDate = dateFormater.format(cal.getTime());  //这就是当前星期的第一天的日期
                cal.add(Calendar.DATE, 6);
                selectedEndDate = dateFormater.format(cal.getTime()); //这就是当前星期的最后一天的日期
                Log.e("TAG", "getSearchDate: --本周：" + selectedStartDate + "---" + selectedEndDate);
            }
            break;
            case 3: {
                // getActualMaximum gives the real month length, from 28 to 31.
                cal.set(Calendar.DATE, 1);
                cal.getTime();
                selectedStartDate = dateFormater.format(cal.getTime());
                cal.set(Calendar.DATE, cal.getActualMaximum(Calendar.DATE));
                selectedEndDate = dateFormater.format(cal.getTime());
                Log.e("TAG", "getSearchDate: --本月：" + selectedStartDate + "---" + selectedEndDate);
            }
            break;
            // Cases 4 to 9 go back 1 to 6 months. Stepping the month can clamp the day, for
            // example the 31st becoming the 30th, but the day is then reset to 1, so the range is
            // always the first to the last day of that month.
            case 4: {
                cal.add(Calendar.MONTH, -1);
                cal.set(Calendar.DATE, 1);
                selectedStartDate = dateFormater.format(cal.getTime());
                cal.set(Calendar.DATE, cal.getActualMaximum(Calendar.DATE));
                selectedEndDate = dateFormater.format(cal.getTime());
                Log.e("TAG", "getSearchDate: --12月：" + selectedStartDate + "---" + selectedEndDate);
            }
            break;
            case 5: {
                cal.add(Calendar.MONTH, -2);
                cal.set(Calendar.DATE, 1);
                selectedStartDate = dateFormater.format(cal.getTime());
                cal.set(Calendar.DATE, cal.getActualMaximum(Calendar.DATE));
                selectedEndDate = dateFormater.format(cal.getTime());
                Log.e("TAG", "getSearchDate: --11月：" + selectedStartDate + "---" + selectedEndDate);
            }
            break;
            case 6: {
                cal.add(Calendar.MONTH, -3);
                cal.set(Calendar.DATE, 1);
                selectedStartDate = dateFormater.format(cal.getTime());
                cal.set(Calendar.DATE, cal.getActualMaximum(Calendar.DATE));
                selectedEndDate = dateFormater.format(cal.getTime());
                Log.e("TAG", "getSearchDate: --10月：" + selectedStartDate + "---" + selectedEndDate);
            }
            break;
            case 7: {
                cal.add(Calendar.MONTH, -4);
                cal.set(Calendar.DATE, 1);
                selectedStartDate = dateFormater.format(cal.getTime());
                cal.set(Calendar.DATE, cal.getActualMaximum(Calendar.DATE));
                selectedEndDate = dateFormater.format(cal.getTime());
                Log.e("TAG", "getSearchDate: --9月：" + selectedStartDate + "---" + selectedEndDate);
            }
            break;
            case 8: {
                cal.add(Calendar.MONTH, -5);
                cal.set(Calendar.DATE, 1);
                selectedStartDate = dateFormater.format(cal.getTime());
                cal.set(Calendar.DATE, cal.getActualMaximum(Calendar.DATE));
                selectedEndDate = dateFormater.format(cal.getTime());
                Log.e("TAG", "getSearchDate: --8月：" + selectedStartDate + "---" + selectedEndDate);
            }
            break;
            case 9: {
                cal.add(Calendar.MONTH, -6);
                cal.set(Calendar.DATE, 1);
                selectedStartDate = dateFormater.format(cal.getTime());
                cal.set(Calendar.DATE, cal.getActualMaximum(Calendar.DATE));
                selectedEndDate = dateFormater.format(cal.getTime());
                Log.e("TAG", "getSearchDate: --7月：" + selectedStartDate + "---" + selectedEndDate);
            }
            break;
            // Position 10 only opens the month picker. The bounds and the label change when a
            // month is chosen, not when the item is tapped.
            case 10:
                timePickerView.setTime(new Date());
                timePickerView.setCyclic(false);
                timePickerView.setCancelable(true);

                timePickerView.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {

                    @Override
                    public void onTimeSelect(Date date) {
                        cal.setTime(date);
                        selectedStartDate = dateFormater.format(cal.getTime());
                        // The range ends on the last day of the chosen month.
                        cal.set(Calendar.DAY_OF_MONTH, cal.getActualMaximum(Calendar.DAY_OF_MONTH));
                        selectedEndDate = dateFormater.format(cal.getTime());
                        String dateString = firstPageSelectionDateAdapter.getItem(10);
                        selectedDateString = dateString;
                        updateSmallBlackBoardSelect();
                    }
                });
                timePickerView.show();
                break;
        }
    }

    @Override
    public void showProgressDialog() {
        // no dialog while the header or footer is loading (state 2)
        if (pull_to_refreshview.getHeaderView().getState() != 2 && pull_to_refreshview.getFooterView().getState() != 2
                ) {
            super.showProgressDialog();
        }
    }

    @Override
    public void hideProgressDialog() {
        super.hideProgressDialog();
        // Also ends any header or footer spinner. The null check covers calls made before
        // setupView assigns the view.
        if (pull_to_refreshview != null) {
            pull_to_refreshview.onFooterLoadFinish();
            pull_to_refreshview.onHeaderRefreshFinish();
        }
    }

    @Override
    public void onResume() {
        //导航图的滑动
        if (!isHidden()) {
            // Autoplay is stopped and started again on every visible resume. It is stopped while
            // hidden and in onStop.
            abSlidingPlayView.stopPlay();
            abSlidingPlayView.startPlay();
            if (!firstIn) {
                updateProjectView();
            }
            updateNewMSGView();
            // Global flags are consumed here and cleared so each one causes a single refresh.
            if (GlobalData.getInstace().videoNeedFresh) {
                if (projectBlackBoardAdapter != null) {
                    projectBlackBoardAdapter.notifyDataSetChanged();
                }
                GlobalData.getInstace().videoNeedFresh = false;
            }
            if (GlobalData.getInstace().firstPageNeedFresh) {
                if (selectedProjectInfo != null)
                    selectedProjectInfo.getId();
                // Reloads as many rows as are currently shown, keeping the scroll depth.
                updateShareList(projectBlackBoardInfos.size());
                GlobalData.getInstace().firstPageNeedFresh = false;
            }
        } else {
            abSlidingPlayView.stopPlay();
        }
        projectBlackBoardAdapter.notifyDataSetChanged();
        GlobalHelper.getInstance().registerProjctChangeListener(this);
        super.onResume();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {

        //导航图的滑动
        if (!isHidden()) {
            abSlidingPlayView.stopPlay();
            abSlidingPlayView.startPlay();
            if (!firstIn) {
                updateProjectView();
            }
            if (GlobalData.getInstace().firstPageNeedFresh) {
                if (selectedProjectInfo != null)
                    selectedProjectInfo.getId();
                updateShareList(projectBlackBoardInfos.size());
                GlobalData.getInstace().firstPageNeedFresh = false;
            }
        } else {
            abSlidingPlayView.stopPlay();
        }

        super.onHiddenChanged(hidden);
    }

    @Override
    public void onStop() {
        abSlidingPlayView.stopPlay();
        super.onStop();
    }

    /**
     * Opens the search screen with the current filters. An unmatched read text maps to index 0,
     * and "-1" stands for all projects or creators.
     */
    public void queryBlackBoard() {
        int readIndex = 0;
        readIndex = readStrings.indexOf(selectedReadString);
        if (readIndex == -1) {
            readIndex = 0;
        }

        String CreatePersonId = "-1";
        if (createPerson != null) {
            if (!createPerson.getId().equals("-1")) {
                CreatePersonId = createPerson.getId();
            }
        }

        String projectId = "";
        if (selectedProjectInfo == null)
            projectId = "-1";
        else
            projectId = selectedProjectInfo.getId();
        Intent intent = new Intent(getActivity(), BlackBoardSearchActivity.class);
        intent.putExtra("readIndex", readIndex);
        intent.putExtra("CreatePersonId", CreatePersonId);
        intent.putExtra("projectId", projectId);
        intent.putExtra("selectedStartDate", selectedStartDate);
        intent.putExtra("selectedEndDate", selectedEndDate);
        startActivity(intent);
    }

    @Override
    public void onDestroy() {
        // Pairs with the registrations in setupView and onResume.
        GlobalHelper.getInstance().unregisterProjectChangeListener(this);
        super.onDestroy();
    }


    @Override
    public void onGetAppLogoImagesSuccess(List<AppLogoImage> appLogoImages) {

        if (this.appLogoImages == null)
            this.appLogoImages = new ArrayList<>();
        // The local list grows with every result, while the global copy holds only the latest
        // list.
        this.appLogoImages.addAll(appLogoImages);
        GlobalData.getInstace().appLogoImages = appLogoImages;
    }

    @Override
    public void onGetAppIndexImagesSuccess(List<AppIndexImage> appIndexImages) {
        this.appIndexImages = appIndexImages;
        abSlidingPlayView.removeAllViews();
        for (AppIndexImage appIndexImage : appIndexImages) {
            View mPlayView = LayoutInflater.from(getActivity()).inflate(R.layout.firstpage_app_index, null);
            ImageView mPlayImage = (ImageView) mPlayView.findViewById(R.id.mPlayImage);
            AbImageLoader.getInstance(MyApplication.getInstance()).display(mPlayImage, Constant.ANTEROOM_IMAGE_URL + appIndexImage.getImage());
            abSlidingPlayView.addView(mPlayView);
            mPlayView.setOnClickListener(null);
        }
    }

    @Override
    public void onGetRecommendBackSuccess(List<AppIndexImage> appIndexImages) {

    }

    @Override
    public void onGetBannerByUseIdSuccess(ArrayList<AppIndexImage> appIndexImages) {

        // Each result replaces all banner pages.
        this.appIndexImages = appIndexImages;
        abSlidingPlayView.removeAllViews();
        for (final AppIndexImage appIndexImage : appIndexImages) {
            View mPlayView = LayoutInflater.from(getActivity()).inflate(R.layout.firstpage_app_index, null);
            ImageView mPlayImage = (ImageView) mPlayView.findViewById(R.id.mPlayImage);
            // Image paths containing these segments load from ANTEROOM_CLOUD_URL; all others load
            // from ANTEROOM_IMAGE_URL.
            if (appIndexImage.getImage().contains("corporationbanner") || appIndexImage.getImage().contains("corporation/basis")){
                AbImageLoader.getInstance(MyApplication.getInstance()).display(mPlayImage, Constant.ANTEROOM_CLOUD_URL + appIndexImage.getImage());
            } else {
                AbImageLoader.getInstance(MyApplication.getInstance()).display(mPlayImage, Constant.ANTEROOM_IMAGE_URL + appIndexImage.getImage());
            }
            abSlidingPlayView.addView(mPlayView);

            // Records which banner was last pressed. It returns false so the touch still reaches
            // the pager.
            mPlayImage.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            CurrentAppIndexImage = appIndexImage;
                            break;
                    }
                    return false;
                }
            });
        }

        // A press and release within 50 px on both axes counts as a tap on the banner recorded at
        // ACTION_DOWN. Larger moves are swipes and open nothing.
        abSlidingPlayView.getViewPager().setOnTouchListener(new View.OnTouchListener() {

            float startX, startY, endX, endY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        //获取当前第一个手指的坐标
                        startX = (int) event.getX();
                        startY = (int) event.getY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        break;

                    case MotionEvent.ACTION_UP:
                        endX = (int) event.getX();
                        endY = (int) event.getY();
                        if ( (Math.abs(endX - startX) < 50 && Math.abs(endY - startY) < 50)) {
                            try {
                                // Only banners whose Action is 2 and whose URL is non-empty open
                                // WebActivity.
                                if (CurrentAppIndexImage != null && CurrentAppIndexImage.Action == 2 && !RUtils.isEmpty(CurrentAppIndexImage.getUrl())) {

                                            Intent intent = new Intent(getActivity(), WebActivity.class);
                                            Uri uri = Uri.parse(CurrentAppIndexImage.getUrl());
                                            intent.setData(uri);
                                            startActivity(intent);

                                }
                            } catch (Exception ex) {

                            }
                        }
                        break;
                }
                // Returns false so the pager still receives the events and swiping keeps working.
                return false;
            }
        });
    }

    @Override
    public void onFile() {

    }

    /**
     * Request codes for opening items from the list. No result handling for them is shown here.
     */
    static final int CREATE_MEMO = 10101;
    static final int CREATE_SUPERVISION = 10102;
    static final int CREATE_SCHEDULE = 10110;
    static final int CREATE_NOTE = 10105;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_schedule:
                onSchedule();
                break;
            case R.id.rlt_selected_project:
                List<ProjectInfo> projectInfos = getAttentionProject();
                // getAttentionProject returns a new list, so sorting and inserting here leave
                // GlobalData.projectInfos unchanged.
                Collections.sort(projectInfos);
                ProjectInfo allProjectInfo = new ProjectInfo();
                allProjectInfo.setId("-1");
                allProjectInfo.setName(getString(R.string.all));
                // All is inserted after sorting so it stays first.
                projectInfos.add(0, allProjectInfo);
                firstPageSelectionProjectAdapter.setProjectInfoArrayList(projectInfos);
                // With nothing selected the All entry becomes the selection. From then on the
                // project is non-null with id "-1", which every query treats like null.
                if (selectedProjectInfo == null) {
                    selectedProjectInfo = firstPageSelectionProjectAdapter.getItem(0);
                }
                firstPageSelectionProjectAdapter.setSelectProjectInfo(selectedProjectInfo);
                firstPageSelectionDialog.setDialogTitle(R.string.project).setAdapter(firstPageSelectionProjectAdapter).setOnItemClick(onProjectItemClickListener).showPopupWindow(v);
                break;
            case R.id.rlt_selected_condition_read:
                firstPageSelectionReadAdapter.setSelectReadString(selectedReadString);
                firstPageSelectionDialog.setDialogTitle(R.string.read).setAdapter(firstPageSelectionReadAdapter).setOnItemClick(onReadItemClickListener).showPopupWindow(v);
                break;
            case R.id.tv_small_blackboard:
                OnBlackTips();
                break;
            case R.id.rlt_selected_creater:
                firstPageSelectionCreaterAdapter.setUserInfos(createrPersons);
                if (createPerson == null) {
                    // createrPersons always starts with the All entry, so item 0 is that entry.
                    createPerson = firstPageSelectionCreaterAdapter.getItem(0);
                }
                firstPageSelectionCreaterAdapter.setSelectUserInfo(createPerson);
                firstPageSelectionDialog.setDialogTitle(R.string.creater).setAdapter(firstPageSelectionCreaterAdapter).setOnItemClick(onCreaterItemClickListener).showPopupWindow(v);
                break;
            case R.id.rlt_selected_date:
                if (selectedDateString == null) {
                    selectedDateString = firstPageSelectionDateAdapter.getItem(0);
                }
                firstPageSelectionDateAdapter.setSelectReadString(selectedDateString);
                firstPageSelectionDialog.setDialogTitle(R.string.date).setAdapter(firstPageSelectionDateAdapter).setOnItemClick(onDateItemClickListener).showPopupWindow(v);
                break;
            case R.id.black_board_new_message_llt:
                showNewMsgList();
                break;
        }
    }

    private void onSchedule() {
        Intent intent = new Intent(getActivity(), ProjectCalendarActivity.class);
        startActivity(intent);
    }

    private void showNewMsgList() {
        Intent intent = new Intent(getActivity(), NewMsgListActivity.class);
        intent.putExtra("projectId", "");
        intent.putExtra("homePage", "blackBroadActivity");
        startActivity(intent);
    }

    private void OnBlackTips() {
        String messageTip = getString(R.string.black_board_tip);
        AlertDialog alertdialog = new AlertDialog.Builder(getActivity(), AlertDialog.THEME_HOLO_LIGHT)
                .setTitle(getString(R.string.warm_tips))
                .setMessage(messageTip)
                .setNeutralButton(R.string.alarm_know, null)
                .create();
        alertdialog.setCancelable(true);
        alertdialog.setCanceledOnTouchOutside(true);
        alertdialog.show();
    }

    private String dateConditions = " pbb.State<>99  and pbb.SortDate between '%s 00:00:00' and '%s 23:59:59'order by pbb.SortDate desc limit %d";

    /**
     * The parameters shadow the Limit1 and Limit2 fields, so callers decide the paging. Only the
     * offline query turns them into a row offset.
     */
    private void updateShareList(int Limit1, int Limit2) {
        JSONObject jsonObject = new JSONObject();
        try {

            // readStrings is ordered All, Read, Unread. Read sends Unread false, Unread sends
            // true, and All sends no read filter.
            if (readStrings.get(1).equals(selectedReadString)) {
                jsonObject.put("Unread", false);
            } else if (readStrings.get(2).equals(selectedReadString)) {
                jsonObject.put("Unread", true);
            }
            jsonObject.put("Limit1", Limit1);
            jsonObject.put("Limit2", Limit2);
            // A date filter is applied only when both ends are set. The bounds cover whole days,
            // from 00:00:00 on the start to 23:59:59 on the end.
            if (!RUtils.isEmpty(selectedStartDate) && !RUtils.isEmpty(selectedEndDate)) {
                jsonObject.put("BeginDate", selectedStartDate + " 00:00:00");
                jsonObject.put("EndDate", selectedEndDate + " 23:59:59");
            }
            // A null creator and the "-1" All entry both mean no creator filter.
            if (createPerson != null) {
                if (!createPerson.getId().equals("-1"))
                    jsonObject.put("CreatePersonId", createPerson.getId());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String projectId = "";
        if (selectedProjectInfo == null)
            projectId = "-1";
        else
            projectId = selectedProjectInfo.getId();

        // The server is used unless local cache is supported and the network is down. Only that
        // case reads the local store.
        if (!GlobalData.getInstace().isSupportLocalCache) {
            projectBlackboardPresenter.getProjectBlackboardList(GlobalData.getInstace().user.getToken(), GlobalData.getInstace().user.getId(), projectId, 3, jsonObject);
        } else if (AbAppUtil.isNetworkAvailable(getActivity())) {
            projectBlackboardPresenter.getProjectBlackboardList(GlobalData.getInstace().user.getToken(), GlobalData.getInstace().user.getId(), projectId, 3, jsonObject);
        } else {
            AbStorageQuery abStorageQuery = new AbStorageQuery();
            if (!projectId.equals("-1")) {
                abStorageQuery.equals("ProjectId", projectId);
            }
            if (createPerson != null) {
                if (!createPerson.getId().equals("-1"))
                    abStorageQuery.equals("CreatePersonId", createPerson.getId());
            }
            if (readStrings.get(1).equals(selectedReadString)) {
                abStorageQuery.equals("IsRead", 1);
            } else if (readStrings.get(2).equals(selectedReadString)) {
                abStorageQuery.equals("IsRead", 0);
            }
            if (!RUtils.isEmpty(selectedStartDate) && !RUtils.isEmpty(selectedEndDate)) {
                String startTime = selectedStartDate + " 00:00:00";
                String endTime = selectedEndDate + " 23:59:59";
                abStorageQuery.greaterThanEqualTo("CreateDate", Utils.dateTimeStringToSecondStringSS(startTime));
                abStorageQuery.lessThanEqualTo("CreateDate", Utils.dateTimeStringToSecondStringSS(endTime));
            }
            abStorageQuery.setLimit(Limit2);
            // Limit1 is a page index, so the row offset is Limit1 * Limit2. For example, page 2 of
            // 10 skips 20 rows.
            abStorageQuery.setOffset(Limit1 * Limit2);
            projectBlackboardPresenter.getlocalProjectBliackboardList(abStorageQuery);
        }
    }

    /**
     * Restores the project and read filters saved for this user id. The date filter is not read
     * back and only defaults to All when empty.
     */
    private void setupSmallBlackBoardSelect() {
        String userId = GlobalData.getInstace().user.getId();
        String projectId = (String) SharedPreferencesHelper.getInstance().getData(userId + "_ProjectId", "");

        selectedProjectInfo = GlobalData.getInstace().getProject(projectId);

        selectedReadString = (String) SharedPreferencesHelper.getInstance().getData(userId + "_read", "");
        if (RUtils.isEmpty(selectedReadString)) {
            selectedReadString = getString(R.string.all);
        }

        if (RUtils.isEmpty(selectedDateString)) {
            selectedDateString = getString(R.string.all);
        }
        // Forces the first list load when the labels are updated.
        needRefreshShare = true;
        if (selectedProjectInfo == null) {
        }
        updateSmallBlackBoardSelect();
    }


    private void updateSmallBlackBoardSelect() {

        // The project name is cut with RUtils.getSubString(…, 12) to fit the filter bar.
        if (selectedProjectInfo == null || selectedProjectInfo.getId().equals("-1")) {
            tv_selected_project_name.setText(R.string.project);
            rlt_selected_project.setSelected(false);
        } else {
            tv_selected_project_name.setText(RUtils.getSubString(selectedProjectInfo.getName(), 12));
            rlt_selected_project.setSelected(true);
        }

        if (selectedReadString.equals(getString(R.string.all))) {
            tv_conditionRead.setText(R.string.read);
            rlt_selected_conditionRead.setSelected(false);
        } else {
            tv_conditionRead.setText(selectedReadString);
            rlt_selected_conditionRead.setSelected(true);
        }

        if (createPerson == null || createPerson.getId().equals("-1")) {
            tv_selected_creater.setText(R.string.creater);
            rlt_selected_creater.setSelected(false);
        } else {
            tv_selected_creater.setText(createPerson.getRemarkName());
            rlt_selected_creater.setSelected(true);
        }

        if (selectedDateString.equals(getString(R.string.all))) {
            tv_selected_date.setText(R.string.date);
            rlt_selected_date.setSelected(false);
        } else {
            tv_selected_date.setText(selectedDateString);
            rlt_selected_date.setSelected(true);
        }

        // Every filter change funnels through here. Limit1 is reset to 0 so the response replaces
        // the list instead of being appended to it.
        if (needRefreshShare) {
            needRefreshShare = false;
            Limit1 = 0;
            oldPostion = 0;
            // No request is sent while there are no projects or while BaseLoginActivity.isConflict
            // is set.
            if (GlobalData.getInstace().projectInfos.size() > 0 && !BaseLoginActivity.isConflict) {
                updateShareList(Limit1, Limit2);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // On RESULT_OK, data is expected to carry ProjectId. Of the request codes here, only
        // PROJECT_PICKER is acted on.
        if (resultCode == Activity.RESULT_OK) {
            String projectId = "";
            switch (requestCode) {
                case PROJECT_PICKER:
                    projectId = data.getStringExtra("ProjectId");
                    // The filter is changed and saved only when a different project was picked.
                    // The id is forwarded to toolsFordardActivity either way.
                    if (selectedProjectInfo == null || !selectedProjectInfo.getId().equals(projectId)) {
                        selectedProjectInfo = GlobalData.getInstace().getProject(projectId);
                        String userId = GlobalData.getInstace().user.getId();
                        SharedPreferencesHelper.getInstance().saveData(userId + "_ProjectId", selectedProjectInfo == null ? "" : selectedProjectInfo.getId());
                        needRefreshShare = true;
                        updateSmallBlackBoardSelect();
                    }

                    Intent intent = new Intent(getActivity(), toolsFordardActivity);
                    intent.putExtra("ProjectId", projectId);
                    startActivity(intent);
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Reloads from the top with at least as many rows as are shown now, so the list keeps its
     * depth. Example: 37 rows loaded requests offset 0 with limit 37, while 4 rows requests 10.
     * needRefreshShare makes the response replace the list even though the Limit1 field is not
     * reset here.
     */
    public void updateShareList(int size) {
        needRefreshShare = true;
        updateShareList(0, size <= Limit2 ? Limit2 : size);
    }


    @Override
    public void onGetStagesSuccess(List<ProjectPhaseInfo> projectPhaseInfos) {
        if (projectPhaseInfos != null && projectPhaseInfos.size() > 0) {
            Intent intent = new Intent(getActivity(), ProjectSupervisionPhaseTreeActivity.class);
            startActivity(intent);
        } else {
            Intent intent = new Intent(getActivity(), ProjectSupervisionActivity.class);
            startActivity(intent);
        }
    }

    @Override
    public void onGetProjectModuleStateSuccess(ArrayList<ProjectModuleStateInfo> projectModuleStateInfos) {

    }

    @Override
    public void onModifyProjectModuleStateSuccess() {
    }


    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getActivity().getWindow().setAttributes(lp);
    }

    //listview 的头部刷新部分开始

    @Override
    public void onHeaderRefresh(AbPullToRefreshView abPullToRefreshView) {
        // A pull from the top resets to page 0, so the response replaces the list. It also reloads
        // the message count and banners.
        Limit1 = 0;
        oldPostion = 0;
        updateShareList(Limit1, Limit2);
        updateNewMSGView();
        updateBanner();
        if (selectedProjectInfo != null)
            selectedProjectInfo.getId();
    }

    @Override
    public void onFooterLoad(AbPullToRefreshView abPullToRefreshView) {
        // Keeps the last loaded row in view after the next page is appended.
        oldPostion = projectBlackBoardInfos.size() - 1;
        updateShareList(Limit1, Limit2);
    }

    @Override
    public void onGetProjectBlackboardSuccess(ArrayList<ProjectBlackBoardInfo> projectBlackBoardInfoArrayList) {


        // When this is a footer load (Limit1 > 0) and not a forced refresh, the trailing partial
        // page is dropped and then re-added from the response. This works because Limit1 was set
        // to size / Limit2 by the previous success, so the partial page is requested again.
        // Example: 25 rows with Limit2 10 gives Limit1 2 and count 5. subList(20, 25) is removed
        // and the fresh page 2 is appended. With exactly 20 rows, count is 0, nothing is removed
        // and the next page is simply appended.
        if (Limit1 != 0 && !needRefreshShare) {
            oldPostion = projectBlackBoardInfos.size() - 1;
            int count = projectBlackBoardInfos.size() % Limit2;
            List<ProjectBlackBoardInfo> clearProjectBlackBoardInfos = new ArrayList<>();
            clearProjectBlackBoardInfos.addAll(projectBlackBoardInfos.subList(Limit1 * Limit2, Limit1 * Limit2 + count));
            if (projectBlackBoardInfos.size() > 10) {
                projectBlackBoardInfos.removeAll(clearProjectBlackBoardInfos);
            }
        } else {
            // A forced refresh or a first-page load always replaces the whole list.
            projectBlackBoardInfos.clear();
        }

        needRefreshShare = false;
        projectBlackBoardInfos.addAll(projectBlackBoardInfoArrayList);

        if (projectBlackBoardInfos.size() == 0) {
            tv_empty_share_list_tip.setVisibility(View.VISIBLE);
        } else {
            tv_empty_share_list_tip.setVisibility(View.GONE);
        }
        if (projectChange){
            updateProjectView();
            projectChange = false;
        }

        Limit1 =  projectBlackBoardInfos.size() / Limit2;
        projectBlackBoardAdapter.notifyDataSetChanged();
        // A shorter reload can leave the saved row past the end, so it is clamped to the last row.
        // It becomes -1 when the list is empty.
        if (oldPostion >= projectBlackBoardInfos.size()) {
            oldPostion = projectBlackBoardInfos.size() - 1;
        }
        lv_shares.setSelection(oldPostion);
        pull_to_refreshview.onHeaderRefreshFinish();
        pull_to_refreshview.onFooterLoadFinish();
    }

    //listview 的头部刷新部分结束
    public void modifyItemState(BaseProjectModuleInfo baseProjectModuleInfo, boolean isLink) {
        // Marks the item read only once. After IsRead becomes 1, repeat taps neither bump
        // ReadCount nor report again. Link clicks never change local state here.
        if (isLink == false && baseProjectModuleInfo.getIsRead() == 0) {
            baseProjectModuleInfo.setIsRead(1);
            baseProjectModuleInfo.setReadCount(baseProjectModuleInfo.getReadCount() + 1);
            projectBlackBoardAdapter.notifyDataSetChanged();
            OnModuleStateModifyListener(baseProjectModuleInfo, isLink);
        }
    }

    @Override
    public void onClickBlackBoardItemListener(ProjectBlackBoardInfo projectBlackBoardInfo) {
        // Unread items need the network, since opening them marks them read. Items already read
        // can open offline.
        if (AbAppUtil.isNetworkAvailable(getActivity())) {
            modifyItemState(projectBlackBoardInfo, false);
            toModuleInfo(projectBlackBoardInfo);
        } else if (projectBlackBoardInfo.getIsRead() == 0) {
            showToast(getString(R.string.net_tip));
        } else {
            toModuleInfo(projectBlackBoardInfo);
        }
    }


    public void toModuleInfo(ProjectBlackBoardInfo projectBlackBoardInfo) {
        // Stored so the list returns to this row after the next reload.
        oldPostion = projectBlackBoardInfos.indexOf(projectBlackBoardInfo);
        Intent intent = new Intent();
        intent.putExtra("projectshowtype", 5);
        // source types: 1 memo, 6 note, 10 schedule, 2 supervision, 16 company notice
        if (projectBlackBoardInfo.getSourceType() == 1) {
            intent.setClass(getActivity(), ProjectMemoInfoActivity.class);
            ProjectMemoInfo memoInfo = new ProjectMemoInfo();
            memoInfo.setId(projectBlackBoardInfo.getSourceId());
            memoInfo.setProjectId(projectBlackBoardInfo.getProjectId());
            memoInfo.setProjectGroupId(projectBlackBoardInfo.getProjectGroupId());
            memoInfo.setLinkType(projectBlackBoardInfo.getLinkType());
            intent.putExtra("memoinfo", memoInfo);
            startActivityForResult(intent, CREATE_MEMO);
        } else if (projectBlackBoardInfo.getSourceType() == 6) {
            intent.setClass(getActivity(), EditNoteActivity.class);
            ProjectNoteInfo memoInfo = new ProjectNoteInfo();
            memoInfo.setId(projectBlackBoardInfo.getSourceId());
            memoInfo.setProjectId(projectBlackBoardInfo.getProjectId());
            memoInfo.setProjectGroupId(projectBlackBoardInfo.getProjectGroupId());
            intent.putExtra("noteinfo", memoInfo);
            startActivityForResult(intent, CREATE_NOTE);
        } else if (projectBlackBoardInfo.getSourceType() == 10) {
            intent.setClass(getActivity(), EditScheduleActivity.class);
            ProjectScheduleInfo memoInfo = new ProjectScheduleInfo();
            memoInfo.setId(projectBlackBoardInfo.getSourceId());
            memoInfo.setProjectId(projectBlackBoardInfo.getProjectId());
            memoInfo.setProjectGroupId(projectBlackBoardInfo.getProjectGroupId());
            intent.putExtra("scheduleinfo", memoInfo);
            startActivityForResult(intent, CREATE_SCHEDULE);
        } else if (projectBlackBoardInfo.getSourceType() == 2) {
            intent.setClass(getActivity(), EditSupervisionActivity.class);
            ProjectSupervisionInfo memoInfo = new ProjectSupervisionInfo();
            memoInfo.setId(projectBlackBoardInfo.getSourceId());
            memoInfo.setProjectId(projectBlackBoardInfo.getProjectId());
            memoInfo.setProjectGroupId(projectBlackBoardInfo.getProjectGroupId());
            intent.putExtra("supervisioninfo", memoInfo);
            startActivityForResult(intent, CREATE_SUPERVISION);
        } else if (projectBlackBoardInfo.getSourceType() == 16) {
            intent.setClass(getActivity(), NoticeInfoActivity.class);
            BaseCompanyModuleInfo memoInfo = new BaseCompanyModuleInfo();
            memoInfo.setId(projectBlackBoardInfo.getSourceId());
            memoInfo.setAuthorUserId(projectBlackBoardInfo.getCreatePersonId());
            memoInfo.setTicket(projectBlackBoardInfo.getCreateDate());
            memoInfo.setTitle(projectBlackBoardInfo.getTitle());
            memoInfo.setMem(projectBlackBoardInfo.getMem());
            intent.putExtra("company_signininfo", memoInfo);
            intent.putExtra("CompanyId", projectBlackBoardInfo.getProjectId());
            startActivity(intent);
        }
    }

    @Override
    public void OnModuleStateModifyListener(BaseProjectModuleInfo baseProjectModuleInfo, boolean isLink) {
        if (baseProjectModuleInfo.getSourceType() != 16){
            JSONObject jsonObject = new JSONObject();
            JSONObject entities = new JSONObject();
            JSONArray Rows = new JSONArray();
            String sourceId;
            int sourceType;
            // A link click reports the linked item's id and type instead of the item's own.
            if (isLink) {
                sourceId = baseProjectModuleInfo.getLinkId();
                sourceType = baseProjectModuleInfo.getLinkType();
            } else {
                sourceId = baseProjectModuleInfo.getSourceId();
                sourceType = baseProjectModuleInfo.getSourceType();
            }

            try {
                jsonObject.put("UserId", GlobalData.getInstace().user.getId());
                jsonObject.put("SourceId", sourceId);
                jsonObject.put("SourceType", sourceType);
                jsonObject.put("State", 1);
                jsonObject.put("ProjectId",baseProjectModuleInfo.getProjectId());
                // Sent as a Rows array with a single entry.
                Rows.put(jsonObject);
                entities.put("Rows", Rows);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            projectModuleStatePresenter.createDataState(sourceType,sourceId, entities);
        }else {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("OperationType", 4);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            companyPostPresenter.addPost(baseProjectModuleInfo.getSourceId(),jsonObject);
        }

    }

    /**
     * Returns false for an empty list.
     */
    public boolean containString(ArrayList<String> Strings, String target) {
        for (String string : Strings) {
            if (string.equals(target)) {
                return true;
            }
        }
        return false;
    }


    private boolean projectChange = false;

    @Override
    public void OnProjectChangeListener() {
        if (selectedProjectInfo != null)
            selectedProjectInfo.getId();
        // Consumed in onGetProjectBlackboardSuccess, which refreshes the empty or has-projects
        // layout once the list arrives.
        projectChange = true;
        // On the first project change this runs the filter setup and the first list load once.
        if (firstIn) {
            firstIn = false;
            setupSmallBlackBoardSelect();
        }
    }


    public List<ProjectInfo> getAttentionProject() {
        List<ProjectInfo> projectInfos = new ArrayList();
        for (ProjectInfo projectInfo : GlobalData.getInstace().projectInfos) {
            // Only projects with Attention 1 and SignMode 0 appear in the project filter.
            if (projectInfo.getAttention() == 1 && projectInfo.getSignMode() == 0) {
                projectInfos.add(projectInfo);
            }
        }
        return projectInfos;
    }

    @Override
    public void onGetCreaterPersonsSuccess(ArrayList<UserInfo> createPersons) {
        // The list is rebuilt with the All entry (id "-1") first. A null result leaves only that
        // entry.
        createrPersons.clear();
        UserInfo userInfo = new UserInfo();
        userInfo.setRemarkName(getString(R.string.all));
        userInfo.setId("-1");
        createrPersons.add(userInfo);
        if (createPersons != null) {
            createrPersons.addAll(createPersons);
        }
    }

    @Override
    public void onItemClickGetUserInfo(UserInfo userInfo,String userId) {
        if (userInfo == null) {
            getUserInfoPresenter.getUserInfo(GlobalData.getInstace().user.getToken(), userId);
        } else {
            Intent intent = new Intent(getActivity(), FriendInfoActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("friendInfo", userInfo);
            intent.putExtra("bd", bundle);
            startActivity(intent);
        }
    }


    @Override
    public void onGetUserInfoSuccess(UserInfo userInfo) {

        Intent intent = new Intent(getActivity(), FriendInfoActivity.class);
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

    @Override
    public void getReadingReminderCountSuccess(int count,String faceImage) {
        // A count of zero hides the whole new-message row. Counts above 99 show as "99+".
        if (count > 0) {
            mBlackBroadNewMSGLlt.setVisibility(View.VISIBLE);
            mBlackBroadNewMSGText.setVisibility(View.VISIBLE);
            mBlackBroadNewMSGImage.setVisibility(View.VISIBLE);
            // 加载照片
            RUtils.setSmallHead(mBlackBroadNewMSGImage,Constant.ANTEROOM_CLOUD_URL + faceImage);
            if (count <= 99){
                mBlackBroadNewMSGText.setText(count + getString(R.string.more_new_msg));
            }else {
                mBlackBroadNewMSGText.setText("99+" + getString(R.string.more_new_msg));
            }
        }else{
            mBlackBroadNewMSGLlt.setVisibility(View.GONE);
        }

        // The host must be MainActivity. Which badge is updated depends on
        // projectFragment.selectedType.
        if (((MainActivity)getActivity()).projectFragment.selectedType == 10){
            ((MainActivity)getActivity()).updateNoticenum(count,faceImage);
        }else {
            ((MainActivity)getActivity()).updateNoticenumForProject(count,faceImage);
        }
    }

    @Override
    public void getReadingReminderListSuccess(ArrayList<NewMsgInfo> newMsgInfos) {

    }

    @Override
    public void setReadingRemindersSuccess() {
        // Opens the new-message list, then hides the row because its messages are now read.
        showNewMsgList();
        mBlackBroadNewMSGLlt.setVisibility(View.GONE);
    }

    @Override
    public void setReadingRemindersByConditionsSuccess() {

    }

    @Override
    public void getReadReminderCountByProjectSuccess(ArrayList<ProjectReminderCount> projectReminderCounts) {

    }

    @Override
    public void addCompanyPosSuccess(ProjectPostInfo projectPostInfo) {

    }

    @Override
    public void delCompanyPostSuccess() {

    }

    @Override
    public void getProjectsOnSuccess() {

    }

    @Override
    public void getProjectsForClientOnSuccess() {

    }
}
