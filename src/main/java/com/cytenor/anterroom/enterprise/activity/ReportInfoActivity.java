/*
 * Shows one daily, weekly or monthly report by filling in the hook methods of
 * BaseCompanyModuleInfoActivity. setupView finds the views and relabels the section titles by the
 * report's source type, then hands off to the base setup. setupData shows the edit icon only to
 * the author while nobody has confirmed the report, formats the creation time, and renders the
 * memo. It then fills four sections parsed from the brief JSON with emoji and tappable web links.
 * Editing opens EditReportActivity for a result under the base class's EDIT_MODULEINFO code.
 */
package com.cytenor.anterroom.enterprise.activity;

import android.content.Intent;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.data.company.DepartmentInfo;
import com.cytenor.anterroom.common.data.company.DepartmentMemberInfo;
import com.cytenor.anterroom.common.global.Constant;
import com.cytenor.anterroom.common.global.ConstantDataBase;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.common.util.DateHelper;
import com.cytenor.anterroom.common.util.EmojiUtil;
import com.cytenor.anterroom.rcommon.RUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportInfoActivity extends BaseCompanyModuleInfoActivity {
    private ImageView edit_memo_info_image;
    private TextView tv_memoinfo_title;

    private RelativeLayout rlt_completed;
    private TextView tv_completed_name;
    private TextView tv_completed;

    private RelativeLayout rlt_summary;
    private TextView tv_summary_name;
    private TextView tv_summary;

    private RelativeLayout rlt_plan;
    private TextView tv_plan_name;
    private TextView tv_plan;

    private RelativeLayout rlt_needhelp;
    private TextView tv_needhelp_name;
    private TextView tv_needhelp;

    @Override
    public void setContentView() {
        // The findViewById lookups in setupView depend on this layout having been set first.
        setContentView(R.layout.activity_report_info);
    }

    @Override
    public void setupPresenter() {
        super.setupPresenter();
    }

    @Override
    public void setupIntent() {
        super.setupIntent();
    }

    @Override
    public void setupView() {
        edit_memo_info_image = (ImageView) findViewById(R.id.edit_memo_info_image);
        tv_memoinfo_title = (TextView) findViewById(R.id.tv_memoinfo_title);

        rlt_completed = (RelativeLayout) findViewById(R.id.rlt_completed);
        tv_completed_name = (TextView) findViewById(R.id.tv_completed_name);
        tv_completed = (TextView) findViewById(R.id.tv_completed);

        rlt_summary = (RelativeLayout) findViewById(R.id.rlt_summary);
        tv_summary_name = (TextView) findViewById(R.id.tv_summary_name);
        tv_summary = (TextView) findViewById(R.id.tv_summary);

        rlt_plan = (RelativeLayout) findViewById(R.id.rlt_plan);
        tv_plan_name = (TextView) findViewById(R.id.tv_plan_name);
        tv_plan = (TextView) findViewById(R.id.tv_plan);

        rlt_needhelp = (RelativeLayout) findViewById(R.id.rlt_needhelp);
        tv_needhelp_name = (TextView) findViewById(R.id.tv_needhelp_name);
        tv_needhelp = (TextView) findViewById(R.id.tv_needhelp);

        // 13: daily report, 14: weekly report, 15: monthly report
        if(baseCompanyModuleInfo.getSourceType() == Constant.COMPANY_SOURCETYPE_DAYPAPER){
            // The daily layout hides the plan row here, but setupData makes it visible again if
            // the brief holds a non-empty Plan.
            rlt_plan.setVisibility(View.GONE);
            tv_completed_name.setText(R.string.day_completed);
            tv_summary_name.setText(R.string.day_summary);
            tv_needhelp_name.setText(R.string.day_needhelp);
            tv_memoinfo_title.setText(R.string.daypaperinfo);
        }else if(baseCompanyModuleInfo.getSourceType() == Constant.COMPANY_SOURCETYPE_WEEKPAPER){
            tv_completed_name.setText(R.string.week_completed);
            tv_summary_name.setText(R.string.week_summary);
            tv_plan_name.setText(R.string.week_plan);
            tv_needhelp_name.setText(R.string.week_needhelp);
            tv_memoinfo_title.setText(R.string.weekpaperinfo);
        }else if(baseCompanyModuleInfo.getSourceType() == Constant.COMPANY_SOURCETYPE_MONTHPAPER){
            // Any other source type keeps the labels defined in the layout.
            tv_completed_name.setText(R.string.month_completed);
            tv_summary_name.setText(R.string.month_summary);
            tv_plan_name.setText(R.string.month_plan);
            tv_needhelp_name.setText(R.string.month_needhelp);
            tv_memoinfo_title.setText(R.string.monthpaperinfo);
        }
        super.setupView();
    }

    @Override
    public void setupClick() {
        super.setupClick();

        edit_memo_info_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Delegates to editCompanyModule, which this class overrides to open the report
                // editor.
                editCompanyModule();
            }
        });
    }

    @Override
    public void setupData() {
        super.setupData();
        // Both conditions are required: the current user must be the author, and no one may have
        // confirmed the report yet.
        if(baseCompanyModuleInfo.getAuthorUserId().equals(GlobalData.getInstace().user.getId()) && !baseCompanyModuleInfo.someOneComfirmed())
        {
            edit_memo_info_image.setVisibility(View.VISIBLE);
        }
        else
        {
            edit_memo_info_image.setVisibility(View.GONE);
        }

        // The ticket carries a millisecond timestamp after an "@Date@" marker. For example,
        // "@Date@12345000" gives 12345000 ms, which is divided to 12345 seconds for the date
        // formatter. An empty remainder leaves the time text untouched, and a non-numeric
        // remainder makes Long.parseLong throw.
        String time = baseCompanyModuleInfo.getTicket().replace("@Date@","");
        if(time.length() != 0)
        {
           memo_create_time.setText(DateHelper.GetNewMsgDateStringFormat(Long.parseLong(time)/1000,false));
        }

        if(!RUtils.isEmpty(baseCompanyModuleInfo.getMem()))
        {
            rlt_memo_content.setVisibility(View.VISIBLE);
            // The text is filtered, turned into emoji spans, and scanned for web URLs.
            // replaceUrlPan from the base class then processes the spans, and LinkMovementMethod
            // makes the links respond to taps.
            SpannableString spannableString = EmojiUtil.getInstace().getSpannableString(this, RUtils.filerEmpty(baseCompanyModuleInfo.getMem()),true);
            Linkify.addLinks(spannableString, Linkify.WEB_URLS);
            replaceUrlPan(spannableString);
            tv_memo_content.setText(spannableString);
            tv_memo_content.setLinksClickable(true);
            tv_memo_content.setMovementMethod(LinkMovementMethod.getInstance());
            rlt_memo_content.setVisibility(View.VISIBLE);
        }
        else
        {
            rlt_memo_content.setVisibility(View.GONE);
        }

        // The leading "@@" is stripped before parsing. If the JSON cannot be parsed, or a later read throws,
        // the remaining sections keep whatever visibility they already had.
        String brief = baseCompanyModuleInfo.getBrief().replaceFirst("^@@","");
        try {
            JSONObject briefJsonObject = new JSONObject(brief);
            // Each section appears only when its key exists and its value is non-empty by
            // RUtils.isEmpty. For example, {"Completed":"done","Plan":""} shows Completed and
            // hides Plan, Summary and NeedHelp.
            if(briefJsonObject.has("Completed") && !RUtils.isEmpty(briefJsonObject.getString("Completed")))
            {
                SpannableString spannableString = EmojiUtil.getInstace().getSpannableString(this, RUtils.filerEmpty(briefJsonObject.getString("Completed")),true);
                Linkify.addLinks(spannableString, Linkify.WEB_URLS);
                replaceUrlPan(spannableString);
                tv_completed.setText(spannableString);
                tv_completed.setLinksClickable(true);
                tv_completed.setMovementMethod(LinkMovementMethod.getInstance());
                rlt_completed.setVisibility(View.VISIBLE);
            }
            else
            {
                rlt_completed.setVisibility(View.GONE);
            }

            // Summary follows the same show-or-hide rule and rendering as Completed.
            if(briefJsonObject.has("Summary") && !RUtils.isEmpty(briefJsonObject.getString("Summary")))
            {
                SpannableString spannableString = EmojiUtil.getInstace().getSpannableString(this, RUtils.filerEmpty(briefJsonObject.getString("Summary")),true);
                Linkify.addLinks(spannableString, Linkify.WEB_URLS);
                replaceUrlPan(spannableString);
                tv_summary.setText(spannableString);
                tv_summary.setLinksClickable(true);
                tv_summary.setMovementMethod(LinkMovementMethod.getInstance());
                rlt_summary.setVisibility(View.VISIBLE);
            }
            else
            {
                rlt_summary.setVisibility(View.GONE);
            }

            // Because of this branch, a daily report still shows a plan row if its brief contains
            // Plan text.
            if(briefJsonObject.has("Plan") && !RUtils.isEmpty(briefJsonObject.getString("Plan")))
            {
                SpannableString spannableString = EmojiUtil.getInstace().getSpannableString(this, RUtils.filerEmpty(briefJsonObject.getString("Plan")),true);
                Linkify.addLinks(spannableString, Linkify.WEB_URLS);
                replaceUrlPan(spannableString);
                tv_plan.setText(spannableString);
                tv_plan.setLinksClickable(true);
                tv_plan.setMovementMethod(LinkMovementMethod.getInstance());
                rlt_plan.setVisibility(View.VISIBLE);
            }
            else
            {
                rlt_plan.setVisibility(View.GONE);
            }

            // NeedHelp is the last section. A parse failure or a throwing read skips it along with
            // any sections not yet reached.
            if(briefJsonObject.has("NeedHelp") && !RUtils.isEmpty(briefJsonObject.getString("NeedHelp")))
            {
                SpannableString spannableString = EmojiUtil.getInstace().getSpannableString(this, RUtils.filerEmpty(briefJsonObject.getString("NeedHelp")),true);
                Linkify.addLinks(spannableString, Linkify.WEB_URLS);
                replaceUrlPan(spannableString);
                tv_needhelp.setText(spannableString);
                tv_needhelp.setLinksClickable(true);
                tv_needhelp.setMovementMethod(LinkMovementMethod.getInstance());
                rlt_needhelp.setVisibility(View.VISIBLE);
            }
            else
            {
                rlt_needhelp.setVisibility(View.GONE);
            }
        } catch (JSONException e) {
            // The failure is only logged, and no message is shown to the user.
            e.printStackTrace();
        }
    }

    @Override
    public void editCompanyModule() {
        // The report's module id is passed under the COMPANY_SOURCETYPE_REPORT key, and the whole
        // module object under "company_signininfo".
        Intent intent = new Intent(this,EditReportActivity.class);
        intent.putExtra("CompanyId",companyInfo.getId());
        intent.putExtra(ConstantDataBase.COMPANY_SOURCETYPE_REPORT,baseCompanyModuleInfo.getModuleId());
        intent.putExtra("company_signininfo",baseCompanyModuleInfo);
        startActivityForResult(intent,EDIT_MODULEINFO);
    }

    @Override
    public void getMyDepartmentsAndMembersSuccess(ArrayList<DepartmentInfo> departmentInfos, ArrayList<DepartmentMemberInfo> departmentMemberInfos) {

    }
}
