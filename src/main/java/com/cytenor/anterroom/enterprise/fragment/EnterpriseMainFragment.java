/*
 * Runs the enterprise workbench screen. It picks the current company, asks the presenters for that
 * company's app groups, departments and pending counts, and shows the groups in a list whose item
 * taps open matching screens. The chosen company id is kept in SharedPreferences under
 * "CompanyId". setupView, onCompanyChangeListener and onActivityResult all resolve companyInfo
 * from that id; if it matches no company, they fall back to the first company in GlobalData and
 * save its id. Groups arrive in getCompanyAppGroupSuccess, which then requests counts.
 * getCompanyUserAppCountSuccess attaches those counts to the apps and reports their sum to
 * MainActivity.
 */
package com.cytenor.anterroom.enterprise.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.base.MyBaseFragment;
import com.cytenor.anterroom.common.data.CompanyInfo;
import com.cytenor.anterroom.common.data.company.CompanyAppGroup;
import com.cytenor.anterroom.common.data.company.DepartmentInfo;
import com.cytenor.anterroom.common.data.company.DepartmentMemberInfo;
import com.cytenor.anterroom.common.data.company.UserAppCountInfo;
import com.cytenor.anterroom.common.data.company.UserAppInfo;
import com.cytenor.anterroom.common.global.Constant;
import com.cytenor.anterroom.common.global.ConstantDataBase;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.common.global.GlobalHelper;
import com.cytenor.anterroom.common.listener.OnCompanyChangeListener;
import com.cytenor.anterroom.common.util.SharedPreferencesHelper;
import com.cytenor.anterroom.contacts.activity.CompanyActivity;
import com.cytenor.anterroom.enterprise.activity.CompanyDepartmentFileActivity;
import com.cytenor.anterroom.enterprise.activity.CompanyStructureActivity;
import com.cytenor.anterroom.enterprise.activity.ExternalContactsActivity;
import com.cytenor.anterroom.enterprise.activity.NoticeListActivity;
import com.cytenor.anterroom.enterprise.activity.PlanProjectActivity;
import com.cytenor.anterroom.enterprise.activity.ReportListActivity;
import com.cytenor.anterroom.enterprise.activity.SignInActivity;
import com.cytenor.anterroom.enterprise.adapter.AppGroupAdapter;
import com.cytenor.anterroom.enterprise.presenter.GetDepartmentPresenter;
import com.cytenor.anterroom.enterprise.presenter.GetUserAppsPresenter;
import com.cytenor.anterroom.enterprise.view.GetDepartmentView;
import com.cytenor.anterroom.enterprise.view.GetUserAppsView;
import com.cytenor.anterroom.find.activity.WebActivity;
import com.cytenor.anterroom.main.activity.MainActivity;
import com.cytenor.anterroom.project.activity.ProjectCalendarActivity;
import com.cytenor.anterroom.rcommon.RUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Acts as the view for both presenters and as the adapter's item listener, so presenter callbacks
 * and list taps all run on this one object, with companyInfo as the state they share.
 */
public class EnterpriseMainFragment extends MyBaseFragment implements View.OnClickListener, GetUserAppsView, GetDepartmentView, OnCompanyChangeListener ,AppGroupAdapter.OnItemClickListener{
    private LinearLayout work_empty_tip;
    private ListView lv_app_group;
    /**
     * Created once in setupView and handed to the adapter; later updates clear and refill this
     * same list object, so the adapter always reads the current contents.
     */
    private List<CompanyAppGroup> companyAppGroups;
    private AppGroupAdapter appGroupAdapter;
    /**
     * The selected company, or null when GlobalData holds no companies; most requests and
     * navigation read its id.
     */
    private CompanyInfo companyInfo;
    private boolean visitAuthory = false;  //是否有访问权限

    private GetUserAppsPresenter getUserAppsPresenter;
    private GetDepartmentPresenter getDepartmentPresenter;
    private ImageView company_icon_more;
    private RelativeLayout rlt_company_name;
    private TextView tv_company_name;
    /**
     * Request code for the company picker; onActivityResult acts only on results carrying this
     * code.
     */
    public static final  int REQUEST_COMPANY = 1;
    private TextView tv_company_common_app;
    private View tv_company_common_app_line;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_enterprise_main,container,false);
    }

    @Override
    public void onFile() {

    }

    @Override
    protected void setupPresenter() {
        // Both presenters take this fragment as their view, so their results come back through the
        // callback methods below.
        getUserAppsPresenter = new GetUserAppsPresenter(this);
        getDepartmentPresenter = new GetDepartmentPresenter(this);
    }

    @Override
    protected void setupView() {
        // Needs the layout inflated in onCreateView, since getView() returns null before that view
        // exists.
        work_empty_tip = (LinearLayout)getView().findViewById(R.id.work_empty_tip);
        lv_app_group = (ListView)getView().findViewById(R.id.lv_app_group);
        appGroupAdapter = new AppGroupAdapter(getActivity());
        companyAppGroups = new ArrayList<>();
        // The adapter is given the list object itself, so clearing and refilling companyAppGroups
        // changes what it shows once notifyDataSetChanged is called.
        appGroupAdapter.setCompanyAppGroups(companyAppGroups);
        appGroupAdapter.setOnItemClickListener(this);
        lv_app_group.setAdapter(appGroupAdapter);
        company_icon_more = (ImageView)getView().findViewById(R.id.icon_more);
        rlt_company_name = (RelativeLayout)getView().findViewById(R.id.rlt_company_name);
        tv_company_name = (TextView)getView().findViewById(R.id.tv_company_name);

        String companyId = (String) SharedPreferencesHelper.getInstance().getData("CompanyId", "");
        companyInfo = GlobalData.getInstace().getCompany(companyId);  //id不为空时，获取相应的companyinfo对象，否则，为null
        if (companyInfo == null && GlobalData.getInstace().companyInfos.size() > 0) {

            companyInfo = GlobalData.getInstace().companyInfos.get(0);  //会更新此时的CompanyId为companyinfo的Id
            if (companyInfo != null)
                SharedPreferencesHelper.getInstance().saveData("CompanyId", companyInfo.getId());
        }
        // With a company, apps and departments are requested and the empty tip is hidden; with
        // none, the tip is shown and nothing is requested, so the list stays empty.
        if (companyInfo != null) {
            setCompanyName();
            getUserAppsPresenter.getCompanieAppsOfDeviceTypeString(companyInfo.getId(), "");
            // The second argument is an ordering clause, so departments come back sorted by
            // ItemIndex ascending.
            getDepartmentPresenter.getDepartments(companyInfo.getId(), " order by d.ItemIndex Asc");
            work_empty_tip.setVisibility(View.GONE);
        } else
            work_empty_tip.setVisibility(View.VISIBLE);

        // The more icon shows only when there are at least two companies to switch between;
        // onClick and changeCompany use the same count test to decide whether to open the picker.
        if (GlobalData.getInstace().companyInfos.size() < 2) {
            company_icon_more.setVisibility(View.GONE);
        } else {
            company_icon_more.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Clears the title when no company is selected, so the name of a removed company does not stay
     * on screen.
     */
    public void setCompanyName() {
        if (companyInfo != null)
            tv_company_name.setText(companyInfo.getName());
        else
            tv_company_name.setText("");
    }

    @Override
    public void setupClick() {
        // Only the company name row is wired here; app taps arrive through the adapter's item
        // listener set in setupView.
        rlt_company_name.setOnClickListener(this);
    }

    private void getExternalContacts() {
        // Opens the external contacts list for the current company id.
        Intent intent = new Intent(getContext(), ExternalContactsActivity.class);
        intent.putExtra("companyId",companyInfo.getId());
        startActivity(intent);
    }

    /**
     * 跳转到公司的通讯录
     */
    public void getCompanyContacts(){
        // Opens the structure screen at its root: the company id is passed as companyId, parentId
        // and departmentId alike, with type 0.
        Intent intent = new Intent(getContext(), CompanyStructureActivity.class);
        intent.putExtra("companyId",companyInfo.getId());
        intent.putExtra("parentId", companyInfo.getId());
        intent.putExtra("departmentId", companyInfo.getId());
        intent.putExtra("type", 0);
        startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Counts are requested again on each resume, so badges can change after the user returns
        // from an app screen.
        if(companyInfo != null)
            getUserAppsPresenter.getProjectLibRemindCount(companyInfo.getId(), new JSONObject());
        // Paired with the unregister call in onDestroy, so company changes still reach this
        // fragment while it is paused.
        GlobalHelper.getInstance().registerCompanyChangeListener(this);
        // Finishes each activity collected in CompanyStructureActivity's static list and then
        // empties it, so structure screens left open are closed when this fragment resumes.
        if(CompanyStructureActivity.activityArrayList.size() > 0 && CompanyStructureActivity.activityArrayList != null){
            for(Activity activity : CompanyStructureActivity.activityArrayList){
                activity.finish();
            }
            CompanyStructureActivity.activityArrayList.clear();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When the fragment is shown again after being hidden, the list is redrawn so that counts
        // attached while it was hidden appear.
        if(!hidden){
            if(appGroupAdapter != null)
                appGroupAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroy() {
        // Unregistering before super.onDestroy stops GlobalHelper from calling
        // onCompanyChangeListener on a destroyed fragment whose views are gone.
        GlobalHelper.getInstance().unregisterCompanyChangeListener(this);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rlt_company_name:
                // Opens the picker in select mode with the current id; with only one company the
                // tap does nothing.
                if (GlobalData.getInstace().companyInfos.size() > 1) {
                    Intent intent = new Intent(getActivity(), CompanyActivity.class);
                    intent.putExtra("commit", "select");
                    intent.putExtra("companyId", companyInfo.getId());
                    intent.putExtra("has_unset", false);
                    startActivityForResult(intent, REQUEST_COMPANY);    // 1表示公司
                }
                break;
        }
    }

    /**
     * Same picker launch as the name-row click, callable from outside this class, and it leaves
     * out the companyId extra when no company is selected.
     */
    public void changeCompany(){
        if (GlobalData.getInstace().companyInfos.size() > 1) {
            Intent intent = new Intent(getActivity(), CompanyActivity.class);
            intent.putExtra("commit", "select");
            if(companyInfo != null)
                intent.putExtra("companyId", companyInfo.getId());
            intent.putExtra("has_unset", false);
            startActivityForResult(intent, REQUEST_COMPANY);    // 1表示公司
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored and the current company stays selected.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_COMPANY:
                    // The picker returns a CompanyInfo inside the "bundle" extra. Only its id is
                    // used; the fragment then holds the object GlobalData returns for that id.
                    Bundle bundle = data.getBundleExtra("bundle");
                    CompanyInfo selectedCompany = (CompanyInfo) bundle.getSerializable("companyInfo");
                    companyInfo = GlobalData.getInstace().getCompany(selectedCompany.getId());
                    if (companyInfo != null)
                        SharedPreferencesHelper.getInstance().saveData("CompanyId", companyInfo.getId());
                    // Departments and apps are requested again for the new company; the app
                    // callback in turn requests the counts.
                    getDepartmentPresenter.getDepartments(companyInfo.getId(), " order by d.ItemIndex Asc");
                    getUserAppsPresenter.getCompanieAppsOfDeviceTypeString(companyInfo.getId(), "");
                    // Updates both this fragment's title and the host's; the cast that follows
                    // requires the host to be MainActivity.
                    setCompanyName();
                    ((MainActivity)getActivity()).setCompanyTitleName();
                    break;
            }
        }
    }


    /**
     * Left empty: this screen fills its list from the grouped-apps callback instead.
     */
    @Override
    public void getUserAppsOnSuccess(ArrayList<UserAppInfo> userAppInfos) {

    }

    @Override
    public void getCompanyAppGroupSuccess(ArrayList<CompanyAppGroup> appGroups) {

        // Unless the user passes ContainsAll_KHDJ, the "RC" app is taken out of its group before
        // display. Removal happens after the inner loop ends, so no list is changed while it is
        // being iterated. Every group that holds "RC" has it removed.
        if(!GlobalData.getInstace().user.ContainsAll_KHDJ()){
            CompanyAppGroup targetCompanyAppGroup = null;
            UserAppInfo targetUserAppInfo = null;
            for(CompanyAppGroup companyAppGroup:appGroups){
                for(UserAppInfo userAppInfo:companyAppGroup.getRApp()){
                    if(userAppInfo.getCode().equals("RC")){
                        targetUserAppInfo = userAppInfo;
                        targetCompanyAppGroup = companyAppGroup;
                        break;
                    }
                }
                // Example: with groups A=[RC, RB] and B=[QD], the scan finds RC in A and removes
                // it, leaving A=[RB] and B=[QD].
                if(targetCompanyAppGroup != null && targetUserAppInfo != null)
                    targetCompanyAppGroup.getRApp().remove(targetUserAppInfo);
            }
        }
        // Clear plus addAll keeps the adapter's list object; assigning a new list here would leave
        // the adapter showing the old one.
        companyAppGroups.clear();
        companyAppGroups.addAll(appGroups);
        // Attach the counts MainActivity already holds, so badges appear before the fresh count
        // request below returns. When the fragment is detached or the host is not MainActivity, no
        // cached counts are attached.
        List<UserAppCountInfo> userAppCountInfos = getActivity() instanceof MainActivity ? ((MainActivity)getActivity()).userAppCountInfos : null;
        if(userAppCountInfos != null){
            for(CompanyAppGroup companyAppGroup : companyAppGroups){
                for(UserAppInfo userAppInfo : companyAppGroup.getRApp()){
                    for(UserAppCountInfo userAppCountInfo : userAppCountInfos){
                        // Apps are matched to counts by code; the first count with an equal code
                        // is attached and the rest are skipped.
                        if(userAppInfo.getCode().equals(userAppCountInfo.getCode())){
                            userAppInfo.setUserAppCountInfo(userAppCountInfo);
                            break;
                        }
                    }
                }
            }
        }

        appGroupAdapter.notifyDataSetChanged();

        // Counts are requested only after the groups are in place, because
        // getCompanyUserAppCountSuccess attaches counts only to apps already in companyAppGroups.
        if (companyInfo != null)
            getUserAppsPresenter.getProjectLibRemindCount(companyInfo.getId(), new JSONObject());
    }


    @Override
    public void getCompanyUserAppCountSuccess(List<UserAppCountInfo> userAppCountInfos) {
        // Sums UntreatedCount over the displayed apps that have a matching count. Example: apps RB
        // and QD with counts RB=3, QD=2 and TZGG=5, where TZGG is in no group, give 5.
        int count = 0;
        for(CompanyAppGroup companyAppGroup : companyAppGroups){
            for(UserAppInfo userAppInfo : companyAppGroup.getRApp()){
                for(UserAppCountInfo userAppCountInfo : userAppCountInfos){
                    // An app with no matching count keeps what it already had, such as a count
                    // attached earlier from MainActivity's cache.
                    if(userAppInfo.getCode().equals(userAppCountInfo.getCode())){
                        userAppInfo.setUserAppCountInfo(userAppCountInfo);
                        count += userAppCountInfo.getUntreatedCount();
                        break;
                    }
                }
            }
        }
        appGroupAdapter.notifyDataSetChanged();
        // The total goes to the host only when it is MainActivity, so a detached fragment, whose
        // getActivity() is null, skips it.
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).setEnterpriseMainFragmentUnreadCount(count);
        }
    }



    /**
     * The department callbacks here are empty: the department requests are made, but their results
     * are not used on this screen.
     */
    @Override
    public void getDepartmentsSuccess(ArrayList<DepartmentInfo> departmentInfos) {

    }

    @Override
    public void getMyDepartmentsSuccess(ArrayList<DepartmentInfo> departmentInfos) {

    }

    @Override
    public void getMyDepartmentsAndMembersSuccess(ArrayList<DepartmentInfo> departmentInfos, ArrayList<DepartmentMemberInfo> departmentMemberInfos) {

    }

    @Override
    public void getDepartmentMembersSuccess(ArrayList<DepartmentMemberInfo> departmentMemberInfos) {

    }

    @Override
    public void getDepartmentMembersAndMembersSuccess(ArrayList<DepartmentMemberInfo> departmentMemberInfos) {

    }

    @Override
    public void getDepartmentAndMembersSuccess(ArrayList<DepartmentMemberInfo> departmentMemberInfos, ArrayList<DepartmentInfo> departmentInfos) {

    }


    @Override
    public void onCompanyChangeListener() {
        // Re-resolves the company only when none is selected or GlobalData no longer holds the
        // selected one, as after a removal; otherwise the current selection is kept and just
        // reloaded.
        if (companyInfo == null || GlobalData.getInstace().getCompany(companyInfo.getId()) == null) {   // 删除公司的判断
            String companyId = (String) SharedPreferencesHelper.getInstance().getData("CompanyId", "");
            companyInfo = GlobalData.getInstace().getCompany(companyId);  //id不为空时，获取相应的companyinfo对象，否则，为null
            if (companyInfo == null && GlobalData.getInstace().companyInfos.size() > 0) {
                companyInfo = GlobalData.getInstace().companyInfos.get(0);  //会更新此时的CompanyId为companyinfo的Id
                if (companyInfo != null)
                    SharedPreferencesHelper.getInstance().saveData("CompanyId", companyInfo.getId());
            }
        }

        // Apps and departments are reloaded on every change notice for the selected company.
        if (companyInfo != null) {
            getUserAppsPresenter.getCompanieAppsOfDeviceTypeString(companyInfo.getId(), "");
            getDepartmentPresenter.getDepartments(companyInfo.getId(), " order by d.ItemIndex Asc");
        }

        if (GlobalData.getInstace().companyInfos.size() < 2) {
            company_icon_more.setVisibility(View.GONE);
        } else {
            company_icon_more.setVisibility(View.VISIBLE);
        }

        // With no company left, the old groups are cleared so apps of a removed company stop
        // showing.
        if (companyInfo == null) {
            companyAppGroups.clear();
            appGroupAdapter.notifyDataSetChanged();
            work_empty_tip.setVisibility(View.VISIBLE);
        } else
            work_empty_tip.setVisibility(View.GONE);
        setCompanyName();
    }


    @Override
    public void onItemClickListener(UserAppInfo userAppInfo) {
        // A non-empty mobile URL takes precedence over the code switch: the item opens in
        // WebActivity with the company id appended. Example: "a/b" becomes "a/b?companyId=7" and
        // "a/b?x=1" becomes "a/b?x=1&companyId=7".
        String weburl = userAppInfo.getMobileAppURL();
        if (!RUtils.isEmpty(userAppInfo.MobileAppURL)) {
            if (weburl.contains("?")) {
                weburl = weburl + "&companyId=" + companyInfo.getId();
            } else {
                weburl = weburl + "?companyId=" + companyInfo.getId();
            }
            Intent intent = new Intent(getActivity(), WebActivity.class);
            Uri uri = Uri.parse(weburl);
            intent.setData(uri);
            intent.putExtra("sample", true);
            startActivity(intent);
        }else{
            // Without a URL, the app code picks a native screen; codes not listed show an
            // under-construction toast.
            switch (userAppInfo.getCode()){
                case "GSTXL":
                    //企业通讯录
                    getCompanyContacts();
                    break;
                case "WBLXR":
                    //外部联系人
                    getExternalContacts();
                    break;
                case "WDGL":
                    //企业文件
                    Intent i_file = new Intent(getActivity(), CompanyDepartmentFileActivity.class);
                    i_file.putExtra("CompanyId", companyInfo.getId());
                    startActivity(i_file);
                    break;
                // Sign-in opens only when a company is selected, and the visitAuthory flag is
                // passed along as it stands.
                case "QD":
                    if (companyInfo != null) {
                        Intent intent = new Intent(getActivity(), SignInActivity.class);
                        intent.putExtra("CompanyId", companyInfo.getId());
                        intent.putExtra("visitAuthory", visitAuthory);
                        startActivity(intent);
                    }
                    break;
                // RB, YB and ZB share ReportListActivity and differ only in the report source type
                // extra, using the day, month and week paper constants.
                case "RB":
                    Intent intent = new Intent(getActivity(), ReportListActivity.class);
                    intent.putExtra("CompanyId", companyInfo.getId());
                    intent.putExtra(ConstantDataBase.COMPANY_SOURCETYPE_REPORT, Constant.COMPANY_SOURCETYPE_DAYPAPER);
                    startActivity(intent);
                    break;
                case "YB":
                    Intent intent_com = new Intent(getActivity(), ReportListActivity.class);
                    intent_com.putExtra("CompanyId", companyInfo.getId());
                    intent_com.putExtra(ConstantDataBase.COMPANY_SOURCETYPE_REPORT, Constant.COMPANY_SOURCETYPE_MONTHPAPER);
                    startActivity(intent_com);
                    break;
                case "ZB":
                    Intent intent_plan = new Intent(getActivity(), ReportListActivity.class);
                    intent_plan.putExtra("CompanyId", companyInfo.getId());
                    intent_plan.putExtra(ConstantDataBase.COMPANY_SOURCETYPE_REPORT, Constant.COMPANY_SOURCETYPE_WEEKPAPER);
                    startActivity(intent_plan);
                    break;
                case "TZGG":
                    Intent i_notice = new Intent(getActivity(), NoticeListActivity.class);
                    i_notice.putExtra("CompanyId", companyInfo.getId());
                    startActivity(i_notice);
                    break;
                // The calendar opens without a company id; this is the same code that
                // getCompanyAppGroupSuccess removes for users who fail ContainsAll_KHDJ.
                case "RC":
                    Intent intent1 = new Intent(getActivity(), ProjectCalendarActivity.class);
                    startActivity(intent1);
                    break;
                // All these codes open PlanProjectActivity, which receives the company id and the
                // tapped code as USER_APP_CODE.
                case "XMZL_YWFP":
                case "XMZL_HF":
                case "GD_DJ":
                case "GD_HT":
                case "SG_PJH":
                case "SG_PG":
                case "SG_KG":
                case "SG_BG":
                case "GD_LF":
                case "SG_JDYS":
                case "SG_JGYS":
                case "SG_GDXJ":
                case "SK_CK":
                case "GD_PD":
                case "SK_LK":
                case "GD_FA":
                case "SK_DKSH":
                case "GD_HTTJ":
                case "GD_HTSHTJ":
                    Intent intent3 = new Intent(getActivity(), PlanProjectActivity.class);
                    intent3.putExtra("CompanyId", companyInfo.getId());
                    intent3.putExtra("USER_APP_CODE",userAppInfo.getCode());
                    startActivity(intent3);
                    break;
                default:
                    showToast("正在建设中，敬请期待...");
            }
        }
    }
}
