/*
 * Shows one company notice, with its title, body, creation time and release range, on top of
 * BaseCompanyModuleInfoActivity, which supplies baseCompanyModuleInfo, companyInfo, the time and
 * content views, and the callbacks overridden here. setupData fills the screen from
 * baseCompanyModuleInfo and makes web links in the title and body tappable. Editing opens
 * EditNoticeActivity for a result, and it is offered only to the author before anyone has
 * confirmed. After a post is added or deleted, or the module is deleted, GlobalData's
 * firstPageNeedFresh flag is set so the first page is marked for refresh.
 */
package com.cytenor.anterroom.enterprise.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.data.CommonSelectInfo;
import com.cytenor.anterroom.common.data.company.BaseCompanyModuleInfo;
import com.cytenor.anterroom.common.data.company.DepartmentInfo;
import com.cytenor.anterroom.common.data.company.DepartmentMemberInfo;
import com.cytenor.anterroom.common.data.project.ProjectPostInfo;
import com.cytenor.anterroom.common.global.ConstantDataBase;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.common.util.DateHelper;
import com.cytenor.anterroom.common.util.EmojiUtil;
import com.cytenor.anterroom.rcommon.RUtils;

import java.util.ArrayList;

public class NoticeInfoActivity extends BaseCompanyModuleInfoActivity {
    @BindView(R.id.tv_memo_title)
    TextView tvMemoTitle;
    @BindView(R.id.tv_memo_no_browses)
    TextView tvMemoNoBrowses;
    @BindView(R.id.rlt_edit_memo_no_browselist)
    RelativeLayout rltEditMemoNoBrowselist;
    @BindView(R.id.edit_memo_info_image)
    ImageView editMemoInfoImage;
    @BindView(R.id.select_department_text)
    TextView select_department_text;

    private ArrayList<CommonSelectInfo> releaseRangs = new ArrayList<>();
    private ArrayList<DepartmentMemberInfo> departmentMemberInfos = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void setContentView() {
        // Binding right after inflating gives the @BindView fields their views from this layout.
        setContentView(R.layout.activity_notice_info);
        ButterKnife.bind(this);
    }

    @Override
    public void setupData() {
        // The base setup runs first; everything after it reads baseCompanyModuleInfo.
        super.setupData();
        // The edit icon shows only when the current user is the author and someOneComfirmed is
        // false; in every other case it is hidden.
        if (baseCompanyModuleInfo.getAuthorUserId().equals(GlobalData.getInstace().user.getId())
                && !baseCompanyModuleInfo.someOneComfirmed()) {

            editMemoInfoImage.setVisibility(View.VISIBLE);
        } else editMemoInfoImage.setVisibility(View.GONE);

        // The ticket carries a millisecond value behind an "@Date@" marker. After the marker is
        // removed, the value is divided by 1000 for the formatter, so "@Date@5000" becomes 5. An
        // empty result leaves the time view unchanged.
        String time = baseCompanyModuleInfo.getTicket().replace("@Date@", "");
        if (!time.equals(""))
            memo_create_time.setText(DateHelper.GetNewMsgDateStringFormat(Long.parseLong(time) / 1000, false));

        //在TextView显示之前生成SpannableString，利用Linkify.addLinks()方法识别链接
        SpannableString ss = EmojiUtil.getInstace().getSpannableString(this, RUtils.filerEmpty(baseCompanyModuleInfo.getTitle()), true);
        // replaceUrlPan works on the URL spans that Linkify has just added, so it has to run after
        // addLinks.
        Linkify.addLinks(ss, Linkify.WEB_URLS);
        replaceUrlPan(ss);
        tvMemoTitle.setText(ss);
        tvMemoTitle.setLinksClickable(true);//不设置则不可点击
        // Without LinkMovementMethod the link spans are drawn but do not react to taps.
        tvMemoTitle.setMovementMethod(LinkMovementMethod.getInstance());

        // The body goes through the same emoji, link and span steps as the title.
        SpannableString spannableString = EmojiUtil.getInstace().getSpannableString(this, RUtils.filerEmpty(baseCompanyModuleInfo.getMem()), true);
        Linkify.addLinks(spannableString, Linkify.WEB_URLS);
        replaceUrlPan(spannableString);
        tv_memo_content.setText(spannableString);
        tv_memo_content.setLinksClickable(true);//不设置则不可点击
        tv_memo_content.setMovementMethod(LinkMovementMethod.getInstance());

        updateRealseRangeTextView();

    }

    @Override
    public void getSignleCompanyModuleSuccess(BaseCompanyModuleInfo companyModuleInfo) {
        super.getSignleCompanyModuleSuccess(companyModuleInfo);
    }

    public void updateRealseRangeTextView() {
        select_department_text.setText(baseCompanyModuleInfo.getReleaseRangeInfo());
    }

    /**
     * 未浏览名单
     */
    private void showNoBrowseList() {
    }

    @Override
    public void editCompanyModule() {
        // Started for a result with EDIT_MODULEINFO as the request code, passing the company id,
        // the module id and the whole notice object.
        Intent intent = new Intent(this, EditNoticeActivity.class);
        intent.putExtra("CompanyId", companyInfo.getId());
        intent.putExtra(ConstantDataBase.COMPANY_SOURCETYPE_REPORT, baseCompanyModuleInfo.getModuleId());
        intent.putExtra("company_signininfo", baseCompanyModuleInfo);
        startActivityForResult(intent, EDIT_MODULEINFO);
    }

    @OnClick({R.id.rlt_edit_memo_no_browselist, R.id.edit_memo_info_image})
    public void onViewClicked(View view) {
        // A single handler serves both bound views, so the branch is chosen by view id.
        switch (view.getId()) {
            case R.id.rlt_edit_memo_no_browselist:
                showNoBrowseList();
                break;
            case R.id.edit_memo_info_image:
                editCompanyModule();
                break;
        }
    }

    @Override
    public void addCompanyPosSuccess(ProjectPostInfo postInfo) {
        super.addCompanyPosSuccess(postInfo);
        // Set after the base handler has run.
        GlobalData.getInstace().firstPageNeedFresh = true;
    }

    @Override
    public void delCompanyPostSuccess() {
        super.delCompanyPostSuccess();
        GlobalData.getInstace().firstPageNeedFresh = true;
    }

    @Override
    public void deleteCompanyModulesSuccess() {
        super.deleteCompanyModulesSuccess();
        GlobalData.getInstace().firstPageNeedFresh = true;
    }

    @Override
    public void getMyDepartmentsAndMembersSuccess(ArrayList<DepartmentInfo> departmentInfos, ArrayList<DepartmentMemberInfo> departmentMemberInfos) {

    }

    @Override
    public void getDepartmentMembersAndMembersSuccess(ArrayList<DepartmentMemberInfo> departmentMemberInfos) {
        super.getDepartmentMembersAndMembersSuccess(departmentMemberInfos);


    }
}
