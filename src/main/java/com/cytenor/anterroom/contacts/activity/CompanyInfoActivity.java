/*
 * Shows a company's name, logo and description, and lets the user either apply to join it or, when
 * opened with commit set to "commit", commit a project into the company under a department.
 * onCreate reads the company, the commit mode, the project id and a caller tag from the "bundle"
 * extra, checks membership against GlobalData, then builds the views. The department lookup sent
 * from setupPresent answers in getMyDepartmentsSuccess, which sets the main button's label;
 * onClick later reads that label to choose between committing directly and opening the department
 * picker. The presenter callbacks then update GlobalData, open the next screen and finish.
 * departmentId is shared by the department callback, the picker result and every commit request.
 */
package com.cytenor.anterroom.contacts.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.base.MyBaseActivity;
import com.cytenor.anterroom.common.data.CompanyInfo;
import com.cytenor.anterroom.common.data.ProjectInfo;
import com.cytenor.anterroom.common.data.company.DepartmentInfo;
import com.cytenor.anterroom.common.data.company.DepartmentMemberInfo;
import com.cytenor.anterroom.common.global.Constant;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.common.global.GlobalHelper;
import com.cytenor.anterroom.common.presenter.GetQRCodePresenter;
import com.cytenor.anterroom.common.view.GetQRCodeView;
import com.cytenor.anterroom.contacts.View.CommitProjectView;
import com.cytenor.anterroom.contacts.View.QuitCompanyView;
import com.cytenor.anterroom.contacts.presenter.CommitProjectPresent;
import com.cytenor.anterroom.contacts.presenter.QuitCompanyPresent;
import com.cytenor.anterroom.enterprise.activity.SelectReleaseDepartmentActivity;
import com.cytenor.anterroom.enterprise.presenter.GetDepartmentPresenter;
import com.cytenor.anterroom.enterprise.view.GetDepartmentView;
import com.cytenor.anterroom.find.activity.NewShareWhereActivity;
import com.cytenor.anterroom.main.widget.ActionSheetDialog;
import com.cytenor.anterroom.mine.activity.QrcodeActivity;
import com.cytenor.anterroom.rcommon.RUtils;
import com.cytenor.anterroom.rcommon.db.model.DbProjectModel;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class CompanyInfoActivity extends MyBaseActivity implements View.OnClickListener ,QuitCompanyView, GetQRCodeView, CommitProjectView, GetDepartmentView {

    private LinearLayout        mBackLlt;
    private ImageView           mCompanyMoreImg;
    private ImageView           mCompanyIconImg;
    private TextView            mCompanyNameText;
    private TextView            mCompanyDescriptionTitle;
    private TextView            mCompanyDescriptionText;
    private Button              mAddCompanyBtn;
    private RelativeLayout      mCompanyCardRlt;

    private QuitCompanyPresent quitCompanyPresent;
    private GetQRCodePresenter getQRCodePresenter;
    private CommitProjectPresent commitProjectPresent;
    private GetDepartmentPresenter getDepartmentPresenter;

    private CompanyInfo companyInfo;
    private ArrayList<DepartmentInfo> selectDepartment;

    /**
     * Set by InCompany(); setupData uses it to show either the join button or the more menu.
     */
    private boolean isInCompany = false;
    private String Desc = "";
    /**
     * Passed as the type argument of GetQRCodeKey when the company card is tapped.
     */
    private int getQRCodeType = 3;
    /**
     * Holds "commit" in project-commit mode; setupData, setupOnClick, onClick and
     * getMyDepartmentsSuccess all branch on it.
     */
    private String commit = "";
    private String projectId;
    /**
     * Caller tag; "projectInfoActivity" makes onCommitProjectSuccess return to ProjectInfoActivity
     * instead of ProjectHomePageActivity.
     */
    private String mHomePage = "";
    /**
     * Stays empty until the department list has exactly one entry or the picker returns one; sent
     * as DepartmentId in every commit row.
     */
    private String departmentId = "";

    /**
     * Request codes that onActivityResult uses to tell the join application apart from the
     * department picker.
     */
    private static final int APPLY_JOIN_COMPANY = 1;
    private static final int SELECT_DEPARTMENT = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_company_info);
        // All inputs are nested under the "bundle" extra; if it is absent, the calls below throw
        // NullPointerException.
        Bundle bundle = getIntent().getBundleExtra("bundle");
        companyInfo = (CompanyInfo)bundle.getSerializable("companyInfo");
        commit = bundle.getString("commit");
        commit = RUtils.filerEmpty(commit);
        projectId = bundle.getString("projectId");
        mHomePage = bundle.getString("activity");
        // A null or empty tag is replaced by "" so the equals check in onCommitProjectSuccess has
        // a non-null receiver.
        if (RUtils.isEmpty(mHomePage)){
            mHomePage = "";
        }
        setupPresent();
        // InCompany must run before setupData, because setupData reads isInCompany to pick which
        // controls to show.
        InCompany();
        setupView();
        setupData();
        setupOnClick();
    }

    private void setupPresent(){
        quitCompanyPresent = new QuitCompanyPresent(this);
        getQRCodePresenter       = new GetQRCodePresenter(this);
        commitProjectPresent = new CommitProjectPresent(this);

        getDepartmentPresenter = new GetDepartmentPresenter(this);
        // Starts the department lookup for this company with an empty second argument; the answer
        // arrives in getMyDepartmentsSuccess, which sets the button label in commit mode.
        getDepartmentPresenter.getMyDepartments(companyInfo.getId(),"");
    }
    private void setupView(){
        mBackLlt                  = (LinearLayout) findViewById(R.id.llt_back);
        mCompanyMoreImg           = (ImageView) findViewById(R.id.company_more_image);
        mCompanyIconImg           = (ImageView) findViewById(R.id.company_info_icon);
        mCompanyNameText          = (TextView) findViewById(R.id.company_info_name);
        mCompanyDescriptionTitle  = (TextView)findViewById(R.id.company_description_text);
        mCompanyDescriptionText   = (TextView) findViewById(R.id.company_info_description);
        mAddCompanyBtn            = (Button) findViewById(R.id.btn_add_company);
        mCompanyCardRlt           = (RelativeLayout) findViewById(R.id.company_card_rlt);

    }

    private void setupData(){
        mCompanyNameText.setText(companyInfo.getName());

        RUtils.setSmallHead(mCompanyIconImg,companyInfo.getLogo());

        // Members get the more menu (recommend, quit); non-members get the join button instead.
        if (isInCompany){
            mAddCompanyBtn.setVisibility(View.GONE);
            mCompanyMoreImg.setVisibility(View.VISIBLE);
        } else {
            mAddCompanyBtn.setVisibility(View.VISIBLE);
            mCompanyMoreImg.setVisibility(View.GONE);
        }
        // In commit mode a fixed tip in blue replaces the company description, and the description
        // title is hidden.
        if (commit.equals("commit")){
            mCompanyDescriptionText.setText(R.string.is_commit_proejct_tips);
            mCompanyDescriptionText.setTextColor(getResources().getColor(R.color.blue));
            mCompanyDescriptionTitle.setVisibility(View.GONE);
        } else {
            mCompanyDescriptionTitle.setVisibility(View.VISIBLE);
            mCompanyDescriptionText.setText(companyInfo.getDescription());
        }

    }
    /**
     * Linear scan of GlobalData's company list, matching on id; the result is both stored in
     * isInCompany and returned.
     */
    private boolean InCompany(){
        ArrayList<CompanyInfo>  companyInfos = GlobalData.getInstace().companyInfos;
        isInCompany = false;
        for (CompanyInfo info : companyInfos){
            if (info.getId().equals(companyInfo.getId())){
                isInCompany = true;
                break;
            }
        }
        return  isInCompany;
    }
    private void setupOnClick(){
        mCompanyMoreImg.setOnClickListener(this);
        mAddCompanyBtn.setOnClickListener(this);
        mCompanyCardRlt.setOnClickListener(this);
        mBackLlt.setOnClickListener(this);
        // Icon and name only respond in commit mode, where they open a read-only view of the same
        // company.
        if (commit.equals("commit")){
            mCompanyIconImg.setOnClickListener(this);
            mCompanyNameText.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.llt_back:
                setResult(RESULT_OK);
                finish();
                break;
            case R.id.company_more_image:
                showCompanyMenu();
                break;
            case R.id.company_info_icon:
                showCompanyInfo();
                break;
            case R.id.company_info_name:
                showCompanyInfo();
                break;
            case R.id.company_card_rlt:
                showCompanyCard();
                break;
            case R.id.btn_add_company:
                if (commit.equals("commit")){
                    // The label set in getMyDepartmentsSuccess decides the path: the
                    // commit_project_lib label commits at once with the known departmentId, and
                    // any other label opens the department picker first.
                    if(mAddCompanyBtn.getText().toString().equals(getString(R.string.commit_project_lib))){
                        isCommitProject();
                    }else{
                        selectDepartment(companyInfo.getId());
                    }
                } else {
                    // Outside commit mode the button always starts a join application.
                    sendVerifyJoinCompany();
                }
                break;
        }
    }

    /**
     * Sends the current selection to the picker, starting from an empty list the first time; the
     * choice comes back through onActivityResult under SELECT_DEPARTMENT.
     */
    private void selectDepartment(String companyId){
        Intent intent = new Intent(CompanyInfoActivity.this, SelectReleaseDepartmentActivity.class);
        intent.putExtra("companyId",companyId);
        intent.putExtra("type",1);
        if(selectDepartment==null){
            selectDepartment = new ArrayList<DepartmentInfo>();
        }
        intent.putExtra("select",selectDepartment);
        startActivityForResult(intent,SELECT_DEPARTMENT);
    }

    private void showCompanyInfo(){
        // Opens another instance of this screen with commit set to "message", so that instance
        // shows the description, ignores icon and name taps, and its button goes down the join
        // path.
        Intent intent = new Intent(CompanyInfoActivity.this,CompanyInfoActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("companyInfo",companyInfo);
        bundle.putString("commit","message");
        bundle.putString("projectId",projectId);
        bundle.putString("activity",mHomePage);
        intent.putExtra("bundle",bundle);
        startActivity(intent);
    }

    /**
     * Builds the commit row {ProjectId, DepartmentId, Remark: ""}; DepartmentId is "" when the
     * company reported no departments. Success is reported in onCommitProjectSuccess.
     */
    private void isCommitProject(){
        JSONObject row = new JSONObject();
        try {
            row.put("ProjectId",projectId);
            row.put("DepartmentId",departmentId);
            row.put("Remark","");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        commitProjectPresent.commitProject(companyInfo.getId(),row);
    }

    private void sendVerifyJoinCompany(){
        // Unlike showCompanyInfo, the extras go straight on the intent, not nested under "bundle";
        // ApplyType 5 is passed unchanged, and a RESULT_OK reply closes this screen.
        Intent intent = new Intent(CompanyInfoActivity.this, SendVerifyApplyActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("companyInfo", companyInfo);
        bundle.putBoolean("from_space", false);
        bundle.putInt("ApplyType", 5);
        intent.putExtras(bundle);
        startActivityForResult(intent, APPLY_JOIN_COMPANY);
    }

    private void showCompanyMenu(){
        // The sheet is built non-cancelable, but the setCancelable(true) and
        // setCanceledOnTouchOutside(true) calls before show() override that, so back and outside
        // taps dismiss it.
        ActionSheetDialog actionSheetDialog = new ActionSheetDialog(this).builder().setCancelable(false).setCanceledOnTouchOutside(false)
                .addSheetItem(getString(R.string.recommend_friend), ActionSheetDialog.SheetItemColor.Blue,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                Recommend_To_Friend();
                            }
                        })
                .addSheetItem(getString(R.string.quit_company), ActionSheetDialog.SheetItemColor.Blue,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                quitCompany();
                            }
                        });

        actionSheetDialog.setCancelable(true).setCanceledOnTouchOutside(true).show();
    }

    private void showCompanyCard(){
        // Only requests a key; the QR screen is opened once onGetKeySuccess receives it.
        getQRCodePresenter.GetQRCodeKey(getQRCodeType,companyInfo.getId());
    }

    private void quitCompany(){
        // The negative button has no listener and just dismisses; only the positive button sends
        // the quit request, answered in quitCompanySuccess.
        AlertDialog alertDialog = new AlertDialog.Builder(this,AlertDialog.THEME_HOLO_LIGHT)
                .setTitle(getString(R.string.warm_tips))
                .setMessage(getString(R.string.is_quit_company))
                .setNegativeButton(getString(R.string.cancel), null)
                .setPositiveButton(getString(R.string.comfirm), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        quitCompanyPresent.QuitCompany(companyInfo.getId(),companyInfo);
                    }
                }).setCancelable(true).create();
        alertDialog.show();
    }

    private void Recommend_To_Friend() {
        // getDesc must run first because it fills the Desc field that is sent below.
        getDesc();
        Intent intent = new Intent(this, NewShareWhereActivity.class);
        intent.putExtra("descJson",Desc);
        intent.putExtra("shareType", Constant.GROUP_TYPE.GROUP_TYPE_FRIEND);
        startActivity(intent);
    }

    /**
     * Builds {"Data": {Title, Url "", Abstract name, Image logo, kUserId}, "Code": 5} and stores
     * its string in Desc; kUserId carries the company id, not a user id.
     */
    private void getDesc(){
        JSONObject jsonObject = new JSONObject();
        JSONObject descJSONObject = new JSONObject();
        String kUserId = companyInfo.getId();
        try {
            jsonObject.put("Title", getString(R.string.company_card));
            jsonObject.put("Url", "");
            jsonObject.put("Abstract", companyInfo.getName());
            jsonObject.put("Image", companyInfo.getLogo());
            jsonObject.put("kUserId",kUserId);

            descJSONObject.put("Data", jsonObject);
            descJSONObject.put("Code", 5);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Desc = descJSONObject.toString();
    }

    /**
     * Looks the company up by id and removes that entry from GlobalData; if none is found, only
     * the group listeners are notified before the screen closes.
     */
    @Override
    public void quitCompanySuccess(CompanyInfo company) {
        CompanyInfo targetCompanyInfo = GlobalData.getInstace().getCompany(company.getId());
        if (targetCompanyInfo != null) {
            GlobalData.getInstace().companyInfos.remove(targetCompanyInfo);
        }

        GlobalHelper.getInstance().executeGroupChangeListener();
        finish();
    }

    @Override
    public void onGetKeySuccess(String key) {
        Intent intent = new Intent(this, QrcodeActivity.class);
        intent.putExtra("qrcode", Constant.ANTEROOM_APPDOWNLOAD_URL + "?key=" + key);
        intent.putExtra("title", getString(R.string.company_card));
        startActivity(intent);
    }

    /**
     * This screen only uses key lookups, so value results are ignored.
     */
    @Override
    public void onGetValueSuccess(int type, String value) {

    }

    /**
     * The projectId parameter shadows the field. When the project is cached, it is marked as
     * belonging to this company, and with local caching on the whole project list is written to
     * the database.
     */
    @Override
    public void onCommitProjectSuccess(String projectId) {
        ProjectInfo       projectInfo  = GlobalData.getInstace().getProject(projectId);
        if (projectInfo != null) {
            projectInfo.setCompanyId(companyInfo.getId());
            projectInfo.setCompanyName(companyInfo.getName());
            projectInfo.setIsCorporationProject(Constant.PROJECT_COMMIT_STATE_NUMBER);
            if (GlobalData.getInstace().isSupportLocalCache) {
                DbProjectModel projectModel = new DbProjectModel();
                projectModel.insertAllInfos(GlobalData.getInstace().projectInfos, null);
            }
        }
        Toast.makeText(abApplication, getString(R.string.commit_success), Toast.LENGTH_SHORT).show();
        Intent intent = null;
        // CLEAR_TOP returns to an existing instance of the target screen; the ProjectInfoActivity
        // path passes the cached object, which is null if the project was not found above.
        if(mHomePage.equals("projectInfoActivity")){
            intent = new Intent(this, ProjectInfoActivity.class);
            Bundle bd = new Bundle();
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            bd.putSerializable("group", projectInfo);
            bd.putBoolean("more",true);
            intent.putExtra("bd", bd);
        }else{
            intent = new Intent(this, ProjectHomePageActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("ProjectId",projectId);
        }
        startActivity(intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, leaving this screen open and its state
        // unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case APPLY_JOIN_COMPANY:
                    finish();
                    break;
                case SELECT_DEPARTMENT:
                    // Only the first selected department is used; a null intent or an empty
                    // selection would throw here.
                    Bundle bundle = data.getBundleExtra("bundle");
                    selectDepartment = (ArrayList<DepartmentInfo>) bundle.getSerializable("selectDepartment");
                    if (selectDepartment.get(0).getId().equals("-1")){
                        // The company itself was picked: commit with the department already known
                        JSONObject row = new JSONObject();
                        try {
                            row.put("ProjectId",projectId);
                            row.put("DepartmentId",departmentId);
                            row.put("Remark","");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        commitProjectPresent.commitProject(companyInfo.getId(),row);
                    } else {

                        // The chosen id replaces departmentId, so any later commit from this
                        // screen reuses it.
                        departmentId = selectDepartment.get(0).getId();
                        JSONObject row = new JSONObject();
                        try {
                            row.put("ProjectId",projectId);
                            row.put("DepartmentId",departmentId);
                            row.put("Remark","");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        commitProjectPresent.commitProject(companyInfo.getId(),row);

                    }
                    break;
            }
        }
    }

    /**
     * Full department lists are not used by this screen.
     */
    @Override
    public void getDepartmentsSuccess(ArrayList<DepartmentInfo> departmentInfos) {

    }

    /**
     * A null list changes nothing. Zero or one department allows a direct commit, and exactly one
     * also fixes departmentId. Two or more force the picker. Outside commit mode only departmentId
     * can change.
     */
    @Override
    public void getMyDepartmentsSuccess(ArrayList<DepartmentInfo> departmentInfos) {
        if (departmentInfos!=null){
            if (departmentInfos.size()==1 ||departmentInfos.size()==0){
                if (commit.equals("commit")){
                    // Commit mode hides the card and more menu so the relabelled button is the
                    // only action.
                    mCompanyCardRlt.setVisibility(View.GONE);
                    mCompanyMoreImg.setVisibility(View.GONE);
                    mAddCompanyBtn.setVisibility(View.VISIBLE);
                    mAddCompanyBtn.setText(R.string.commit_project_lib);
                }
                if (departmentInfos.size() ==1){
                    departmentId = departmentInfos.get(0).getId();
                }
            } else {
                if (commit.equals("commit")){
                    mCompanyCardRlt.setVisibility(View.GONE);
                    mCompanyMoreImg.setVisibility(View.GONE);
                    mAddCompanyBtn.setVisibility(View.VISIBLE);
                    mAddCompanyBtn.setText(R.string.select_department);
                }
            }
        }
    }

    /**
     * These GetDepartmentView callbacks carry member data this screen never asks for, so they stay
     * empty.
     */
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

    /**
     * Project-library creation is not triggered from this screen.
     */
    @Override
    public void onCreateProjectLibSuccess() {

    }


}
