/*
 * Shows a month calendar in a ViewPager and, beneath it, the schedule of one selected day for one
 * selected member. onCreate builds the three recycled CalendarView pages, the member list and the
 * schedule fragment, creates the presenter, loads data and then wires the clicks. Every change of
 * day, month page, member or returned edit goes through setupData. setupData asks the presenter
 * for the event dots of the visible grid's date range and refreshes the fragment for the selected
 * day. The presenter answers through onGetProjectDotListSuccess, which puts the dots on whichever
 * page is current at that moment.
 */
package com.cytenor.anterroom.project.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.TimePickerView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.base.MyBaseActivity;
import com.cytenor.anterroom.common.data.FriendInfo;
import com.cytenor.anterroom.common.data.ProjectInfo;
import com.cytenor.anterroom.common.data.UserInfo;
import com.cytenor.anterroom.common.data.project.ProjectScheduleInfo;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.common.util.Utils;
import com.cytenor.anterroom.firstpage.adapter.FirstPageSelectionCreaterAdapter;
import com.cytenor.anterroom.firstpage.widget.FirstPageSelectionDialog;
import com.cytenor.anterroom.mine.widget.MinePopMenu;
import com.cytenor.anterroom.mine.widget.MinePopWindow;
import com.cytenor.anterroom.project.calendar.adapter.TopViewPagerAdapter;
import com.cytenor.anterroom.project.calendar.utils.DateBean;
import com.cytenor.anterroom.project.calendar.utils.OtherUtils;
import com.cytenor.anterroom.project.calendar.view.CalendarView;
import com.cytenor.anterroom.project.calendar.view.ContainerLayout;
import com.cytenor.anterroom.project.fragment.ProjectScheduleFragment;
import com.cytenor.anterroom.project.presenter.ProjectClalendarPresenter;
import com.cytenor.anterroom.project.view.ProjectClalendarView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class ProjectCalendarActivity extends MyBaseActivity implements View.OnClickListener, ProjectClalendarView {

    private ImageView edit_memo_info_image;
    public TextView selected_project_member_text;
    public RelativeLayout selected_project_schedule_member;

    public ImageView iv_last_month,iv_next_month,calendar_today;

    /**
     * The member choices: entry 0 is the current user under the "me" label, followed by one entry
     * per friend keyed by contact id.
     */
    public ArrayList<UserInfo> memberUserInfos;
    public FirstPageSelectionDialog firstPageSelectionDialog;
    public FirstPageSelectionCreaterAdapter firstPageSelectionMemberAdapter;
    public ProjectScheduleFragment projectMemoFragment;

    /**
     * The member whose schedule is shown; it starts as the "me" entry, and its id is sent with
     * every dot and schedule request.
     */
    public UserInfo memberPerson;

    AdapterView.OnItemClickListener onSelectMemberItemClickListener;
    ProjectClalendarPresenter projectClalendarPresenter;

    private int[] local_app_desc;
    private int[] local_app_imgRes;

    private TopViewPagerAdapter adapter;
    private ContainerLayout container;
    private TextView txToday;
    /**
     * The selected day as formatted by OtherUtils.formatDate; it is the fragment's day, the time
     * picker's start value and the PlanDate prefix for new schedules.
     */
    private String txTodayString="";
    private ViewPager vpCalender;
    /**
     * The day last picked or highlighted; it is null until the first click or page change, which
     * keeps the "today" button hidden in setupData().
     */
    private DateBean ShowDateBean;
    /**
     * Always holds exactly three CalendarViews, and page i of the pager uses entry i % 3.
     */
    private List<View> calenderViews = new ArrayList<View>();
    /**
     * Pager page that shows the current month; pages below and above it step back and forward a
     * month each. Because 6000 % 3 == 0, this page uses view 0.
     */
    private int INIT_PAGER_INDEX = 6000;
    private Handler handler = new Handler();

    private ArrayList<MinePopMenu> minePopMenus;
    /**
     * A day that the next onPageSelected should highlight instead of today; it is cleared after
     * that one use.
     */
    private DateBean TargetDateBean;
    private MinePopWindow add_PopWindow;
    private AdapterView.OnItemClickListener add_itemClickListener;

    private ProjectInfo selectedProjectInfo;



    private int[] local_app_desc_company = {
            R.string.today,
            R.string.change_project};
    private int[] local_app_imgRes_company = {
            R.drawable.project_calendar,
            R.mipmap.project_icon
    };

    private int[] local_app_desc_owner = {
            R.string.today,
            R.string.change_project};
    private int[] local_app_imgRes_owner = {
            R.drawable.project_calendar,
            R.mipmap.project_icon
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initCalendar must run first because setupData reads vpCalender and calenderViews, and
        // setupClick reads txToday. setupView and setupPresenter must also run before setupData,
        // which needs memberPerson, the fragment and the presenter.
        setContentView(R.layout.activity_calendar_scrollview);
        Log.d("ContainerLayout","开始初始化");
        initCalendar();
        setupView();
        setupPresenter();
        setupData();
        setupClick();

    }

    public DateBean getTargetDateBean() {
        return TargetDateBean;
    }

    public void setTargetDateBean(DateBean targetDateBean) {
        TargetDateBean = targetDateBean;
    }

    private void setupView(){
        edit_memo_info_image = (ImageView)findViewById(R.id.edit_memo_info_image);
        selected_project_member_text = (TextView)findViewById(R.id.selected_project_member_text);
        selected_project_schedule_member = (RelativeLayout)findViewById(R.id.selected_project_schedule_member);
        iv_last_month = (ImageView)findViewById(R.id.last_month);
        iv_next_month = (ImageView)findViewById(R.id.next_month);
        calendar_today = (ImageView)findViewById(R.id.calendar_today);

        //member
        memberUserInfos = new ArrayList<>();
        firstPageSelectionDialog = new FirstPageSelectionDialog(this,R.style.FirstPagePopDilaog);
        firstPageSelectionMemberAdapter = new FirstPageSelectionCreaterAdapter(this);
        UserInfo userInfo = new UserInfo();
        userInfo.setRemarkName(getString(R.string.me));
        userInfo.setId(GlobalData.getInstace().user.getId());
        memberUserInfos.add(userInfo);
        memberPerson = userInfo;
        for(FriendInfo friendInfo : GlobalData.getInstace().friendInfos){
            UserInfo userInfo1 = new UserInfo();
            userInfo1.setRemarkName(friendInfo.getRemarkName());
            userInfo1.setId(friendInfo.getContactId());
            memberUserInfos.add(userInfo1);
        }

        minePopMenus = new ArrayList<MinePopMenu>();
        // The owner arrays hold the same entries, and this code uses only the company pair; index
        // i of both arrays describes the same menu row.
        local_app_desc = local_app_desc_company;
        local_app_imgRes = local_app_imgRes_company;
        for (int i = 0; i < local_app_desc.length; i++) {
            MinePopMenu minePopMenu = new MinePopMenu();
            minePopMenu.setIcon_resid(local_app_imgRes[i]);
            minePopMenu.setText_resid(local_app_desc[i]);
            minePopMenus.add(minePopMenu);
        }


        projectMemoFragment = new ProjectScheduleFragment();
        Bundle bundle = new Bundle();
        // "-1" is the same placeholder project id that setupData sends when no project is
        // selected.
        bundle.putString("ProjectId","-1");
        projectMemoFragment.setArguments(bundle);
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container,projectMemoFragment).commit();
    }

    /**
     * Returns a new list of the global projects that have attention 1 and sign mode 0; the list is
     * empty when none match.
     */
    public List<ProjectInfo> getAttentionProject(){
        List<ProjectInfo> list = new ArrayList<>();
        for(ProjectInfo projectInfo : GlobalData.getInstace().projectInfos){
            if(projectInfo.getAttention() ==1 && projectInfo.getSignMode()==0){
                list.add(projectInfo);
            }
        }
        return list;
    }

    private void setupPresenter(){
        projectClalendarPresenter = new ProjectClalendarPresenter(this);
    }

    private void setupData(){
        // The "today" button is shown only when a day other than today is selected.
        if(ShowDateBean != null) {
            if (ShowDateBean.isCurrentDay()) {
                calendar_today.setVisibility(View.GONE);
            } else {
                calendar_today.setVisibility(View.VISIBLE);
            }
        }else {
            calendar_today.setVisibility(View.GONE);
        }
        setupData(true);
    }

    public void setupData(boolean forceReset){
        String projectId = "-1";
        if(selectedProjectInfo != null){
            projectId = selectedProjectInfo.getId();
        }

        if(forceReset) {
            // The date range comes from the first and last cells of the visible grid, so dots are
            // requested for every cell it draws. The fragment, by contrast, gets the single
            // selected day as both its start and its end. When forceReset is false, nothing is
            // requested.
            CalendarView calendarView = (CalendarView) calenderViews.get(vpCalender.getCurrentItem() % 3);
            DateBean[] dateBeans = calendarView.getCalendarAdapter().getDateBeans();
            projectClalendarPresenter.getProjectDotList(projectId, Utils.secondToDate(dateBeans[0].getDate().getTime())
                    , Utils.secondToDate(dateBeans[dateBeans.length - 1].getDate().getTime()), memberPerson.getId());
            projectMemoFragment.refreshCalendarSchedule(projectId, txTodayString, txTodayString, memberPerson.getId());
        }
    }

    private void setupClick(){
        edit_memo_info_image.setOnClickListener(this);
        selected_project_schedule_member.setOnClickListener(this);
        iv_last_month.setOnClickListener(this);
        iv_next_month.setOnClickListener(this);
        calendar_today.setOnClickListener(this);
        txToday.setOnClickListener(this);

        add_itemClickListener = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(ProjectCalendarActivity.this, ProjectScheduleActivity.class);
                startActivity(intent);
            }
        };


        onSelectMemberItemClickListener = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Friend entries are compared by contact id and all others by id. Picking the
                // member who is already shown only closes the dialog and does not reload.
                UserInfo userInfo = firstPageSelectionMemberAdapter.getItem(position);
                String oldMemberId = "";
                if(memberPerson !=null){
                    if(memberPerson instanceof FriendInfo){
                        oldMemberId = ((FriendInfo)memberPerson).getContactId();
                    }else {
                        oldMemberId = memberPerson.getId();
                    }
                }

                String newMemberId;
                if(userInfo instanceof FriendInfo){
                    newMemberId = ((FriendInfo)userInfo).getContactId();
                }else {
                    newMemberId = userInfo.getId();
                }

                if(newMemberId.equals(oldMemberId)){
                    firstPageSelectionDialog.dismiss();
                }else {
                    memberPerson = userInfo;
                    updateProjectScheduleForMember(memberPerson.getId());
                    firstPageSelectionDialog.dismiss();
                    setupData();

                }
            }
        };
    }

    private void updateProjectScheduleForMember(String memberId){
        // An empty id or the user's own id shows the "me" label with the row unselected. Any other
        // id shows that member's remark name and marks the row selected.
        if(memberId.equals("") || memberId.equals(GlobalData.getInstace().user.getId())){
            selected_project_member_text.setText(R.string.me);
            selected_project_schedule_member.setSelected(false);
        }else {
            selected_project_member_text.setText(memberPerson.getRemarkName());
            selected_project_schedule_member.setSelected(true);
        }
    }

    @Override
    protected void onResume(){
        super.onResume();
    }

    private void initCalendar() {
        container = (ContainerLayout)findViewById(R.id.container);
        txToday = (TextView) findViewById(R.id.tx_today);
        vpCalender = (ViewPager) findViewById(R.id.vp_calender);

        Calendar calendar = Calendar.getInstance();
        // The selected day starts as today, and the header shows only its month.
        txTodayString = OtherUtils.formatDate(calendar.getTime());
        txToday.setText(OtherUtils.formatMonth(calendar.getTime()));
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        for (int i = 0; i < 3; i++) {
            CalendarView calendarView = new CalendarView(this, i, year, month);
            calendarView.setOnCalendarClickListener(new OnMyCalendarClickerListener());
            if(i==0){
                // View 0 is the current-month page. Its selected cell divided by 7 gives the row
                // the container keeps in view, so cell 17 gives row 2.
                container.setRowNum(calendarView.getFirstDataPosition()/ 7);
            }
            calenderViews.add(calendarView);
        }

        adapter = new TopViewPagerAdapter(this, calenderViews, INIT_PAGER_INDEX,calendar);
        vpCalender.setAdapter(adapter);
        vpCalender.setCurrentItem(INIT_PAGER_INDEX);
        vpCalender.addOnPageChangeListener(new OnMyViewPageChangeListener());

    }

    private void initEventDays(CalendarView calendarView, List<Map> dotList) {
        calendarView.setEventDays(dotList);
    }

    @Override
    public void back(View view) {
        finish();
    }

    public void add(View v) {
    }

    @Override
    public void showProgressDialog() {

    }

    @Override
    public void hideProgressDialog() {

    }

    class OnMyCalendarClickerListener implements CalendarView.OnCalendarClickListener{

        @Override
        public void onCalendarClick(int position, DateBean dateBean) {
            txTodayString = OtherUtils.formatDate(dateBean.getDate());
            txToday.setText(OtherUtils.formatMonth(dateBean.getDate()));
            ShowDateBean = dateBean;
            setupData();
        }
    }



    private boolean adapterJump = false;
    class OnMyViewPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int i, float v, int i1) {

        }

        @Override
        public void onPageSelected(int i) {

            // Chooses the cell to highlight on the new page. With no target, it takes the first
            // month-type-0 cell that is today. Failing that, it takes the first month-type-0 cell;
            // the loop keeps scanning, so today still wins if it comes later. With a target, it
            // takes the cell whose year, month and day match the target.
            final CalendarView calendarView = (CalendarView) calenderViews.get(i % 3);
            int firstDayPosition = -1;
            for (int j = 0; j < calendarView.getCalendarAdapter().getDateBeans().length; j++) {
                DateBean TodayBean = calendarView.getCalendarAdapter().getDateBeans()[j];
                if(getTargetDateBean() == null && TodayBean.isCurrentDay() && TodayBean.getMonthType() == 0){
                    firstDayPosition = j;
                    break;
                }else if(getTargetDateBean() != null){
                    Calendar calCurrent = Calendar.getInstance();
                    calCurrent.setTime(TodayBean.getDate());
                    int year = calCurrent.get(Calendar.YEAR);
                    int dayTodeay = calCurrent.get(Calendar.DAY_OF_MONTH);
                    int monthToday = calCurrent.get(Calendar.MONTH);
                    calCurrent.setTime(getTargetDateBean().getDate());
                    int datyTarget = calCurrent.get(Calendar.DAY_OF_MONTH);
                    int monthTarget = calCurrent.get(Calendar.MONTH);
                    int yearTarget = calCurrent.get(Calendar.YEAR);
                    if(year == yearTarget && dayTodeay == datyTarget && monthToday == monthTarget){
                        firstDayPosition = j;
                        break;
                    }

                }else if(TodayBean.getMonthType() == 0 && firstDayPosition == -1){
                    firstDayPosition = j;
                }

            }
            // The target is cleared so that later swipes fall back to the today rule. If no cell
            // matched, firstDayPosition stays -1, and -1 / 7 gives row 0.
            setTargetDateBean(null);

            container.setRowNum(firstDayPosition/7);
            calendarView.initFirstDayPosition(firstDayPosition);
            ShowDateBean = calendarView.getCalendarAdapter().getDateBeans()[calendarView.getFirstDataPosition()];
            txTodayString = calendarView.getCurrentDay();
            txToday.setText(calendarView.getCurrentMonth());
            showProgressDialog();
            // adapterJump is set only before long jumps, by the today button or the time picker.
            // The adapter is then refreshed once and the flag is cleared.
            if(adapterJump){
                adapter.notifyDataSetChanged();
                adapterJump = false;
            }
            setupData();
        }

        @Override
        public void onPageScrollStateChanged(int i) {
            // State 0 is ViewPager's idle state, reached once a swipe has settled.
            if(i == 0){
                if(container.isHeadScrooled ()){//是否折叠状态
                    container.headCollapse();
                }
            }
        }
    }

    public void addSchedule(View view){
        Intent intent = new Intent(this, EditScheduleActivity.class);
        intent.putExtra("projectshowtype",1);
        // PlanDate is the selected day followed by the current time of day. Request code 10110 is
        // matched in onActivityResult to reload after a save.
        intent.putExtra("PlanDate",txTodayString+ Utils.getCurrentTimeForSchdeule(" HH:mm"));
        startActivityForResult(intent,10110);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.last_month:
            {
                vpCalender.setCurrentItem(vpCalender.getCurrentItem()-1);
                break;
            }
            case R.id.next_month:
            {
                vpCalender.setCurrentItem(vpCalender.getCurrentItem()+1);
                break;
            }
            case R.id.calendar_today:
            {
                // On the current-month page, today is highlighted in place. Otherwise the pager
                // jumps to INIT_PAGER_INDEX, and onPageSelected highlights today there because no
                // target is set.
                if (vpCalender.getCurrentItem() == INIT_PAGER_INDEX) {
                    final CalendarView calendarView = (CalendarView) calenderViews.get(vpCalender.getCurrentItem() % 3);
                    DateBean TodayBean = null;
                    for (int j = 0; j < calendarView.getCalendarAdapter().getDateBeans().length; j++) {
                        TodayBean = calendarView.getCalendarAdapter().getDateBeans()[j];
                        if (TodayBean.isCurrentDay()) {
                            ShowDateBean = TodayBean;
                            calendarView.getCalendarAdapter().setFirstDatePosition(j);
                            break;
                        }
                    }
                    calendarView.getCalendarAdapter().notifyDataSetChanged();

                    txTodayString = OtherUtils.formatDate(ShowDateBean.getDate());
                    txToday.setText(OtherUtils.formatMonth(ShowDateBean.getDate()));

                    setupData();
                } else {
                    adapterJump = true;
                    vpCalender.setCurrentItem(INIT_PAGER_INDEX);
                }
                break;
            }
            case R.id.edit_memo_info_image:
                addSchedule(v);
                break;
            case R.id.tx_today:
            {
                selectTimePicker();
                break;
            }
            case R.id.selected_project_schedule_member:
                showMemberDialog(v);
                break;
            default:{
                break;
            }
        }
    }

    private void selectTimePicker() {
        hideMsgIputKeyboard();
        TimePickerView timePickerView = new TimePickerView(this, TimePickerView.Type.YEAR_MONTH);
        // Allowed years run from 1970 to a thousand years past the current one, and the picker
        // opens on the selected day's month.
        timePickerView.setRange(1970, Calendar.getInstance().get(Calendar.YEAR) + 1000);
        Date targetDate = Utils.getDateFromStringYMD(txTodayString);
        timePickerView.setTime(targetDate);
        timePickerView.setCyclic(false);
        timePickerView.setCancelable(true);
        timePickerView.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                Calendar bef = Calendar.getInstance();
                Calendar aft = Calendar.getInstance();
                bef.setTime(date);
                // Turns the month difference into a page offset. If the current month index is 2
                // and month 10 of the previous year is picked, then result = -8 and month = 12.
                // That gives page 6000 + 8 - 12 = 5996, four months back.
                int result = aft.get(Calendar.MONTH) - bef.get(Calendar.MONTH);
                int month = (aft.get(Calendar.YEAR) - bef.get(Calendar.YEAR)) * 12;

                adapterJump = true;
                vpCalender.setCurrentItem(INIT_PAGER_INDEX - result - month);
            }
        });
        timePickerView.show();
    }

    public void showMemberDialog(View view) {
        firstPageSelectionMemberAdapter.setUserInfos(memberUserInfos);
        // Falls back to the first entry, which is the "me" entry, so the dialog always has a
        // selection to mark.
        if(memberPerson == null){
            memberPerson = firstPageSelectionMemberAdapter.getItem(0);
        }

        firstPageSelectionMemberAdapter.setSelectUserInfo(memberPerson);
        firstPageSelectionDialog.setDialogTitle(R.string.member)
                .setAdapter(firstPageSelectionMemberAdapter)
                .setOnItemClick(onSelectMemberItemClickListener)
                .showPopupWindow(view);
    }

    @Override
    public void onGetProjectDotListSuccess(String body){

        CalendarView calendarView = (CalendarView) calenderViews.get(vpCalender.getCurrentItem()%3);
        Gson gson = new Gson();
        // The body is read as a JSON array of objects, each becoming a Map, and the dots are
        // applied to the view that is current when the response arrives.
        List<Map> dotMaps = gson.fromJson(body,new TypeToken<List<Map>>(){}.getType());
        initEventDays(calendarView, dotMaps);
    }

    @Override
    public void onGetProjectScheduleSuccess(List<ProjectScheduleInfo> scheduleInfos){

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from addSchedule (request 10110) reloads; a cancelled edit
        // changes nothing.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 10110:
                {
                    setupData();
                    break;
                }
                default:
                    break;
            }
        }
    }
}
