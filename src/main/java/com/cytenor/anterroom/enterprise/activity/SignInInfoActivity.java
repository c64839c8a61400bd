/*
 * Shows the details of one sign-in record on top of the shared company module info screen. It
 * fills in the memo text, sign-in time, visited party and location. The base class supplies the
 * record and the common views. These overrides add the visit and location views, a click listener
 * on the location row, and the sign-in specific formatting in setupData.
 */
package com.cytenor.anterroom.enterprise.activity;

import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.data.company.DepartmentInfo;
import com.cytenor.anterroom.common.data.company.DepartmentMemberInfo;
import com.cytenor.anterroom.common.util.DateHelper;
import com.cytenor.anterroom.common.util.EmojiUtil;
import com.cytenor.anterroom.rcommon.RUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class SignInInfoActivity extends BaseCompanyModuleInfoActivity {

    private TextView tv_visit_object;
    private TextView tv_memo_location;
    private RelativeLayout memo_location_rlt;
    @Override
    public void setContentView() {
        setContentView(R.layout.activity_sign_in_info);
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
        // These three views belong to this screen only. setupClick registers memo_location_rlt,
        // which stays null until this lookup runs.
        tv_visit_object = (TextView) findViewById(R.id.tv_visit_object);
        tv_memo_location = (TextView) findViewById(R.id.tv_memo_location);
        memo_location_rlt = (RelativeLayout) findViewById(R.id.memo_location_rlt);
        super.setupView();
    }

    @Override
    public void setupClick() {
        super.setupClick();
        // Clicks on the location row go to this activity's own click handler.
        memo_location_rlt.setOnClickListener(this);
    }

    @Override
    public void setupData() {
        super.setupData();

        // With no content the memo area is hidden. Otherwise the text gets emoji spans, web URLs
        // become link spans, and replaceUrlPan processes the result before it is displayed.
        if(RUtils.isEmpty(baseCompanyModuleInfo.getContent())){
            rlt_memo_content.setVisibility(View.GONE);
        }else{
            rlt_memo_content.setVisibility(View.VISIBLE);
            SpannableString spannableString = EmojiUtil.getInstace().getSpannableString(this, baseCompanyModuleInfo.getContent(), true);
            Linkify.addLinks(spannableString, Linkify.WEB_URLS);

            replaceUrlPan(spannableString);
            tv_memo_content.setText(spannableString);
            tv_memo_content.setLinksClickable(true);
            // LinkMovementMethod makes the link spans respond to taps. Without it the links would
            // render but not react.
            tv_memo_content.setMovementMethod(LinkMovementMethod.getInstance());
        }
        // The edit button stays visible when there is content or at least one attached file.
        if(RUtils.isEmpty(baseCompanyModuleInfo.getContent()) && baseCompanyModuleInfo.fileInfos.size() == 0){
            btn_edit.setVisibility(View.GONE);
        }else{
            btn_edit.setVisibility(View.VISIBLE);
        }
        // The brief holds a JSON object with the sign-in date and the visited party
        String brief = baseCompanyModuleInfo.getBrief().replace("@@","");
        // The ticket is the fallback time when the brief has no SignDate or is not valid JSON.
        // visitName stays empty unless VisitName is present.
        String time = baseCompanyModuleInfo.getTicket();
        String visitName = "";
        try {
            JSONObject briefJsonObject = new JSONObject(brief);
            if(briefJsonObject.has("SignDate"))
                time = briefJsonObject.getString("SignDate");
            if(briefJsonObject.has("VisitName"))
                visitName = briefJsonObject.getString("VisitName");
        } catch (JSONException e) {
            // A parse failure is only logged, and time and visitName keep their defaults.
            e.printStackTrace();
        }
        // Once the @Date@ marker is removed, the time must be a decimal millisecond count, which
        // is divided by 1000 before formatting. For example, 12345000 becomes 12345. An empty time
        // leaves the time view as it was.
        time = time.replace("@Date@","");
        if(!time.equals("")){
            memo_create_time.setText(DateHelper.GetNewMsgDateStringFormat(Long.parseLong(time)/1000, false));
        }

        // Without a visited party the visit tag is hidden, and both the creator and the time are
        // anchored to the right of the avatar icon.
        if(RUtils.isEmpty(visitName)){
            tv_visit_object.setVisibility(View.GONE);
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)memo_creater.getLayoutParams();
            lp.addRule(RelativeLayout.RIGHT_OF, memo_info_head_icon.getId());
            memo_creater.setLayoutParams(lp);
            RelativeLayout.LayoutParams lp2 = (RelativeLayout.LayoutParams)memo_create_time.getLayoutParams();
            lp2.addRule(RelativeLayout.RIGHT_OF, memo_info_head_icon.getId());
            memo_create_time.setLayoutParams(lp2);
        }else{
            tv_visit_object.setVisibility(View.VISIBLE);
            RUtils.setTextView(tv_visit_object, "拜访对象：" + visitName);
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)memo_creater.getLayoutParams();
            // addRule with 0 removes the CENTER_VERTICAL rule from the creator, and the time is
            // then placed to the right of the visit tag.
            lp.addRule(RelativeLayout.CENTER_VERTICAL, 0);
            memo_creater.setLayoutParams(lp);
            RelativeLayout.LayoutParams lp2 = (RelativeLayout.LayoutParams)memo_create_time.getLayoutParams();
            lp2.addRule(RelativeLayout.RIGHT_OF, tv_visit_object.getId());
            memo_create_time.setLayoutParams(lp2);
        }
        String projectMemoInfoPosition = baseCompanyModuleInfo.getGeoName();
        // The location row is shown only when a geo name exists. Its text is the name passed
        // through RUtils.getSubString with 16.
        if(!RUtils.isEmpty(projectMemoInfoPosition)){
            memo_location_rlt.setVisibility(View.VISIBLE);
            tv_memo_location.setText(RUtils.getSubString(projectMemoInfoPosition, 16));
        }else{
            memo_location_rlt.setVisibility(View.GONE);
        }
    }

    /**
     * Editing, a completed delete and department results all trigger nothing on this screen.
     */
    @Override
    public void editCompanyModule() {

    }

    @Override
    public void deleteCompanyModulesSuccess() {

    }

    @Override
    public void getMyDepartmentsAndMembersSuccess(ArrayList<DepartmentInfo> departmentInfos, ArrayList<DepartmentMemberInfo> departmentMemberInfos) {

    }
}
