/*
 * Fills each row of a project list with one ProjectInfo, choosing which labels, amounts, dates,
 * badges and buttons appear from the userAppCode string and the type flag, both set once for the
 * whole adapter. getView first fills the fields every row shares. A switch on userAppCode then
 * overwrites or extends those texts, and a second switch adds group header labels for the SG_JDYS
 * and SK_CK codes by scanning the whole list through getPositionForState and getSectionCount. Taps
 * on the row, its action button, its bottom buttons and its warning icon go to an optional
 * OnItemClickListener, together with the row position. The caller must supply the list with
 * setProjectInfos and set the code and type before the adapter is attached to a list view, because
 * getCount and getView read them directly.
 */
package com.cytenor.anterroom.enterprise.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.util.AbViewHolder;
import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.data.ProjectInfo;
import com.cytenor.anterroom.common.util.Utils;
import com.cytenor.anterroom.rcommon.RUtils;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Holds one list and one configuration. Every row is drawn with the same userAppCode and type, so
 * changing either affects all rows on the next redraw.
 */
public class PlanProjectAdapter extends BaseAdapter {
    /**
     * Backing list, held by reference from setProjectInfos. getCount, getItem and getView all
     * index into it, so it must be set before the first layout pass.
     */
    private ArrayList<ProjectInfo> projectInfos;
    private Context context;
    private OnItemClickListener onItemClickListener;
    /**
     * Compared only against 0. Zero selects the first branch of each code's if/else, and any other
     * value selects the second branch.
     */
    private int type;//0：要做得
    /**
     * Written by the SG_JDYS and SG_JGYS branches for each type 0 row they draw. After a pass it
     * holds the value from the last such row drawn.
     */
    private int delayDays;
    /**
     * Selects the branch in both switches in getView and in the group helpers. It starts as an
     * empty string and must not be set to null: getView calls equals on it and switches on it, and
     * a switch on a null String throws NullPointerException. A code not listed in a switch leaves
     * only the shared fields filled.
     */
    private String userAppCode = "";


    /**
     * Only stores the context. getView uses it to inflate rows and read colors, and passes it to
     * RUtils.dip2px. The list, code, type and listener all come through setters.
     */
    public PlanProjectAdapter(Context context){
        this.context = context;
    }

    public int getType() {
        return type;
    }

    /**
     * Takes effect on the next getView call; the setter does not trigger a redraw itself.
     */
    public void setType(int type) {
        this.type = type;
    }

    public String getUserAppCode() {
        return userAppCode;
    }

    /**
     * Neither checks for null nor triggers a redraw; the field comment explains why null must not
     * be passed.
     */
    public void setUserAppCode(String userAppCode) {
        this.userAppCode = userAppCode;
    }

    /**
     * May be left unset. Every click handler checks the listener for null and then does nothing.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener=onItemClickListener;
    }

    /**
     * Replaces the list reference without calling notifyDataSetChanged. A list view already
     * showing this adapter redraws only when the caller asks for it.
     */
    public void setProjectInfos(ArrayList<ProjectInfo> projectInfos) {
        this.projectInfos = projectInfos;
    }

    @Override
    public int getCount() {
        // Requires setProjectInfos to have been called first, since the size is read straight from
        // the field.
        return projectInfos.size();
    }

    @Override
    public ProjectInfo getItem(int position) {
        return projectInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the row position as the id, so an item's id changes whenever items before it are
        // added or removed.
        return position;
    }

    /**
     * Draws one row. Rows are recycled, so each branch must set every view whose text or
     * visibility it relies on; views a branch leaves untouched keep whatever an earlier row put
     * there. Listeners are attached again on every call so that each one captures this row's
     * position.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ProjectInfo projectInfo=projectInfos.get(position);
        // Inflates with attachToRoot false so the list view, not the inflater, adds the row to the
        // parent. A recycled convertView is reused as it is.
        if(convertView==null)
            convertView= LayoutInflater.from(context).inflate(R.layout.plan_project_item,parent,false);
        // Child views are looked up through AbViewHolder for every row, new or recycled, so every
        // id below must exist in the row layout.
        final TextView letter = AbViewHolder.get(convertView,R.id.letter);
        TextView tv_plan_proejct_name=AbViewHolder.get(convertView,R.id.text_plan_project_name);
        TextView tv_project_noticenum=AbViewHolder.get(convertView,R.id.tv_project_noticenum);
        TextView tv_project_plan_day=AbViewHolder.get(convertView,R.id.text_plan_project_day);
        TextView text_plan_project_address=AbViewHolder.get(convertView,R.id.text_plan_project_address);
        TextView text_plan_project_money=AbViewHolder.get(convertView,R.id.text_plan_project_money);
        TextView tv_set_plan=AbViewHolder.get(convertView,R.id.item_set_plan_text);
        RelativeLayout rlt_plan_project_address=AbViewHolder.get(convertView,R.id.rlt_plan_project_address);
        RelativeLayout rlt_plan_project=AbViewHolder.get(convertView,R.id.rlt_plan_project);
        RelativeLayout rlt_plan_project_day=AbViewHolder.get(convertView,R.id.rlt_plan_project_day);
        RelativeLayout rlt_project_plan_pay=AbViewHolder.get(convertView,R.id.rlt_project_plan_pay);
        ImageView project_icon=AbViewHolder.get(convertView,R.id.project_icon);
        View dashLine=AbViewHolder.get(convertView,R.id.dashline);
        LinearLayout llt_bottom=AbViewHolder.get(convertView,R.id.llt_bottom);
        TextView bottom_left_button=AbViewHolder.get(convertView,R.id.bottom_left_button);
        TextView bottom_right_button=AbViewHolder.get(convertView,R.id.bottom_right_button);
        ImageView imageView=AbViewHolder.get(convertView, R.id.image_warn);

        // Owner face image and project name are filled for every code before the code-specific
        // switch below.
        RUtils.setSmallHead(project_icon, projectInfo.getOnwerUserFaceImage());
        RUtils.setTextView(tv_plan_proejct_name, projectInfo.getName());
        // Starts empty. Several branches below reuse it for their own date text.
        String dateDp = "";
        // Contract period and dates are shown when the code is SG_PG, or when it is SG_PJH with
        // type 0. Every other case starts from the planned construction period and dates, even
        // codes whose branch below replaces this text.
        if((getType() == 0 && userAppCode.equals("SG_PJH")) || userAppCode.equals("SG_PG")){
            tv_project_plan_day.setText("合同工期："+ projectInfo.getContractPeriod()+"天 \n");
            //判断是否同年
            if(Utils.isCurrentYear(RUtils.filerEmpty(projectInfo.getContractStartDate())) && Utils.isCurrentYear(RUtils.filerEmpty(projectInfo.getContractHouseDate()))){
                // When both dates fall in the current year they use Utils.GetStringFormatShortYMD,
                // otherwise Utils.secondToDate. The two parts are joined with "~" and appended
                // after the period text, which ends in a newline, so the range sits on its own
                // line.
                dateDp = Utils.GetStringFormatShortYMD(RUtils.filerEmpty(projectInfo.getContractStartDate())) + "~" + Utils.GetStringFormatShortYMD(RUtils.filerEmpty(projectInfo.getContractHouseDate()));
            }else {
                dateDp = Utils.secondToDate(RUtils.filerEmpty(projectInfo.getContractStartDate())) + "~" + Utils.secondToDate(RUtils.filerEmpty(projectInfo.getContractHouseDate()));
            }
        }else {
            tv_project_plan_day.setText("施工工期："+ projectInfo.getPlanPeriod()+"天\n");
            //判断是否同年
            if(Utils.isCurrentYear(RUtils.filerEmpty(projectInfo.getPlanStartDate())) && Utils.isCurrentYear(RUtils.filerEmpty(projectInfo.getPlanEndDate()))){
                dateDp = Utils.GetStringFormatShortYMD(RUtils.filerEmpty(projectInfo.getPlanStartDate())) + "~" + Utils.GetStringFormatShortYMD(RUtils.filerEmpty(projectInfo.getPlanEndDate()));
            }else {
                dateDp = Utils.secondToDate(RUtils.filerEmpty(projectInfo.getPlanStartDate())) + "~" + Utils.secondToDate(RUtils.filerEmpty(projectInfo.getPlanEndDate()));
            }
        }
        // When both formatted dates come back empty, the joined text is just "~". That lone
        // separator is not appended.
        if(!dateDp.equals("~")) tv_project_plan_day.append(dateDp);

        // Each case below overwrites some of the texts set above and sets its own visibility for
        // the optional views.
        switch (userAppCode){
            // Replaces the period text with the contact name, and puts phone and source on two
            // lines of the address text.
            case "XMZL_YWFP":
                tv_set_plan.setText(R.string.fenpei);
                tv_project_plan_day.setText("联系人："+projectInfo.getUserName());
                text_plan_project_address.setVisibility(View.VISIBLE);
                text_plan_project_address.setText("联系电话："+projectInfo.getPhone()+"\n");
                text_plan_project_address.append("来源："+projectInfo.getProjectSource());
                break;
            // Return-visit rows show the visit count on the action button and the latest visit
            // date in the address line.
            case "XMZL_HF"://回访
                // A count of 0 shows the register label. Any other count is shown as a number; for
                // example, 3 gives "回访3次".
                if(projectInfo.getHFCount() == 0){
                    tv_set_plan.setText("登记回访");
                }else {
                    tv_set_plan.setText("回访" + projectInfo.getHFCount() + "次");
                }
                // The warning icon is shown only for 1 to 9999 warning days. A value of 0, a
                // negative value, or 10000 and above hides it. INVISIBLE is used, so the icon
                // keeps its place in the layout.
                if(projectInfo.getHFWarningDays() > 0 && projectInfo.getHFWarningDays() < 10000){
                    imageView.setVisibility(View.VISIBLE);
                }else {
                    imageView.setVisibility(View.INVISIBLE);
                }
                // An empty designer name is replaced with the placeholder "无" before it is passed
                // to RUtils.getSubString with 15.
                String designerName = projectInfo.getDesignerName();
                if(RUtils.isEmpty(designerName)){
                    designerName = "无";
                }
                tv_project_plan_day.setText("设计师： " + RUtils.getSubString(RUtils.filerEmpty(designerName),15) + " ");
                // The memo date is formatted first, and the placeholder "无" is used when the
                // formatted text is empty.
                String nearTime = Utils.secondToDate(RUtils.filerEmpty(projectInfo.getMemoDate()));
                if(RUtils.isEmpty(nearTime)){
                    nearTime = "无";
                }
                text_plan_project_address.setText("最近回访时间：" + nearTime);
                rlt_project_plan_pay.setVisibility(View.GONE);
                break;
            // Change rows show an unread-message badge, the change count after the project name,
            // and the change total below the planned dates.
            case "SG_BG":

                //未读消息
                int count = projectInfo.getUnReadCount();
                // Hidden first so a recycled row never keeps the badge of an earlier project that
                // had unread messages.
                tv_project_noticenum.setVisibility(View.GONE);
                if(count > 0){
                    tv_project_noticenum.setVisibility(View.VISIBLE);
                    // Counts above 99 are capped in the text. For example, 150 shows "99+" while 7
                    // shows "7".
                    if(count > 99){
                        tv_project_noticenum.setText("99+");
                    }else {
                        tv_project_noticenum.setText(count + "");
                    }
                }

                // No changes yet shows the create label; one or more shows the view label. The
                // same count is then appended to the project name in brackets, for example "(2)".
                if(projectInfo.getChangeCount()==0)
                    tv_set_plan.setText(R.string.change);
                else tv_set_plan.setText(R.string.look_change);
                if(projectInfo.getChangeCount() >0)
                    tv_plan_proejct_name.append("("+projectInfo.getChangeCount()+")");
                // Rebuilds the planned period and date range from scratch, using the shared
                // block's plan-date logic with a trailing space after the day count.
                tv_project_plan_day.setText("施工工期："+projectInfo.getPlanPeriod()+"天 \n");

                //判断是否同年
                if(Utils.isCurrentYear(RUtils.filerEmpty(projectInfo.getPlanStartDate())) && Utils.isCurrentYear(RUtils.filerEmpty(projectInfo.getPlanEndDate()))){
                    dateDp = Utils.GetStringFormatShortYMD(RUtils.filerEmpty(projectInfo.getPlanStartDate())) + "~" + Utils.GetStringFormatShortYMD(RUtils.filerEmpty(projectInfo.getPlanEndDate()));
                }else {
                    dateDp = Utils.secondToDate(RUtils.filerEmpty(projectInfo.getPlanStartDate())) + "~" + Utils.secondToDate(RUtils.filerEmpty(projectInfo.getPlanEndDate()));
                }
                if(!dateDp.equals("~")) tv_project_plan_day.append(dateDp);
                text_plan_project_address.setVisibility(View.VISIBLE);
                // Turns the double total into plain text without exponent notation or trailing
                // zeros. For example, 1.0E7 becomes "10000000", which has no point and is kept as
                // is. A total of 3000.0 goes from "3000.0" to "3000." to "3000".
                String changedTotal = String.valueOf(projectInfo.getChangeTotal());
                BigDecimal bigDecimalChangedTotal = new BigDecimal(changedTotal);
                changedTotal = bigDecimalChangedTotal.toPlainString(); //不用科学技术法显示
                // Only strings with a point after the first character are trimmed, so the zeros of
                // a whole number such as "3000" are left alone.
                if(changedTotal.indexOf(".") > 0){ //如果有小数点
                    changedTotal = changedTotal.replaceAll("0+?$","");//去掉多余的0
                    changedTotal = changedTotal.replaceAll("[.]$","");//如最后一位是.则去掉
                }
                text_plan_project_address.setText("变更：" + projectInfo.getChangeCount() + "项" + " 合计" + changedTotal + "元");

                break;
            // Dispatch rows list the designer for type 0 and the project manager otherwise, with
            // "未指定" when the name is empty.
            case "SG_PG"://派工
                text_plan_project_address.setVisibility(View.VISIBLE);
                // Cleared before appending so text from a recycled row is not kept.
                text_plan_project_address.setText("");
                if(getType() == 0){
                    tv_set_plan.setText(R.string.dispatch);
                    if(RUtils.filerEmpty(projectInfo.getDesignerName()).length() != 0){
                        text_plan_project_address.append("设计师：" + RUtils.getSubString(projectInfo.getDesignerName(),15) + " ");
                    }else {
                        text_plan_project_address.append("设计师：未指定 ");
                    }
                }else {
                    tv_set_plan.setText(R.string.dispatch_message);
                    if(RUtils.filerEmpty(projectInfo.getPMName()).length() != 0){
                        text_plan_project_address.append("项目经理：" + RUtils.getSubString(projectInfo.getPMName(),15));
                    }else{
                        text_plan_project_address.append("项目经理：未指定 ");
                    }
                }
                break;
            // Hides the whole address block. Type only picks the action button label.
            case "SG_PJH"://派交底会
                if(getType() == 0)
                    tv_set_plan.setText(R.string.plan);
                else tv_set_plan.setText(R.string.watch_plan);
                rlt_plan_project_address.setVisibility(View.GONE);
                break;
            // Site-inspection rows show the unread badge, the node name with its planned end date,
            // and the project manager.
            case "SG_GDXJ"://工地巡检
                //未读消息
                int countXJ = projectInfo.getUnReadCount();
                // Same reset-then-show badge rule as SG_BG, capped at "99+".
                tv_project_noticenum.setVisibility(View.GONE);
                if(countXJ > 0){
                    tv_project_noticenum.setVisibility(View.VISIBLE);
                    if(countXJ > 99){
                        tv_project_noticenum.setText("99+");
                    }else {
                        tv_project_noticenum.setText(countXJ + "");
                    }
                }


                tv_set_plan.setText(R.string.site_inspection_records);
                // The node name replaces the period text, and the planned end date goes on the
                // next line.
                tv_project_plan_day.setText(projectInfo.getNodeName() +"\n");
                //判断是否同年
                if(Utils.isCurrentYear(RUtils.filerEmpty(projectInfo.getNodePlanEndDate()))){
                    dateDp = Utils.GetStringFormatShortYMD(RUtils.filerEmpty(projectInfo.getNodePlanEndDate()));
                }else {
                    dateDp = Utils.secondToDate(RUtils.filerEmpty(projectInfo.getNodePlanEndDate())) ;
                }
                // Appended even when the formatted date is empty, which leaves only the node name
                // line.
                tv_project_plan_day.append(dateDp);
                text_plan_project_address.setVisibility(View.VISIBLE);
                text_plan_project_address.setText("");
                if(RUtils.filerEmpty(projectInfo.getPMName()).length() != 0){
                    text_plan_project_address.append("项目经理：" + RUtils.getSubString(projectInfo.getPMName(),15));
                }else{
                    text_plan_project_address.append("项目经理：未指定");
                }

                break;
            // Start-notice rows: type picks the button label, and the address line shows the
            // project manager or "未指定".
            case "SG_KG"://开工通知

                if(getType() == 0)
                    tv_set_plan.setText(R.string.feedback);
                else tv_set_plan.setText(R.string.start_work_case);
                text_plan_project_address.setVisibility(View.VISIBLE);
                text_plan_project_address.setText("");
                if(RUtils.filerEmpty(projectInfo.getPMName()).length() != 0){
                    text_plan_project_address.append("项目经理：" + RUtils.getSubString(projectInfo.getPMName(),15));
                }else{
                    text_plan_project_address.append("项目经理：未指定");
                }
                break;
            // Acceptance rows show the node's planned finish date and, for type 0, the overdue
            // note.
            case "SG_JDYS"://阶段验收

                if(getType() == 0)
                    tv_set_plan.setText("验收");
                else tv_set_plan.setText(R.string.acceptance_note);
                tv_project_plan_day.setText(projectInfo.getNodeName() + "\n");
                //判断是否同年
                if(Utils.isCurrentYear(RUtils.filerEmpty(projectInfo.getNodePlanEndDate()))){
                    dateDp = Utils.GetStringFormatShortYMD(RUtils.filerEmpty(projectInfo.getNodePlanEndDate()));
                }else {
                    dateDp = Utils.secondToDate(RUtils.filerEmpty(projectInfo.getNodePlanEndDate()));
                }
                if (!dateDp.equals("~"))
                    tv_project_plan_day.append(dateDp+"完成");
                if(getType() == 0){
                    String date = projectInfo.getNodePlanEndDate();
                    // A positive result from Utils.getDayCountBetween, called with the planned end
                    // date and the current date, is shown as a red delay note. Zero or a negative
                    // result adds nothing. For example, 4 appends " 延期4天" after the date.
                    delayDays = Utils.getDayCountBetween(date, Utils.getSaveCurrentDate());
                    if(delayDays > 0){
                        String appendString = " 延期" + delayDays + "天" ;
                        SpannableStringBuilder builder = new SpannableStringBuilder(appendString);
                        ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.RED);
                        // The span covers the whole note, from 0 to its length, so only the
                        // appended part turns red and the date before it keeps the normal color.
                        builder.setSpan(redSpan, 0, appendString.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                        tv_project_plan_day.append(builder);
                    }
                }
                text_plan_project_address.setVisibility(View.VISIBLE);
                text_plan_project_address.setText("");
                if(RUtils.filerEmpty(projectInfo.getPMName()).length() != 0){
                    text_plan_project_address.append("项目经理：" + RUtils.getSubString(projectInfo.getPMName(),15));
                }else{
                    text_plan_project_address.append("项目经理：未指定");
                }

                break;
            // Completion rows clear the period text, rebuild it from the node's planned end date,
            // and add the same overdue note as SG_JDYS for type 0.
            case "SG_JGYS"://竣工验收

                if(getType() == 0)
                    tv_set_plan.setText(R.string.acceptance_note);
                else tv_set_plan.setText(R.string.acceptance_note);
                tv_project_plan_day.setText("");
                //判断是否同年
                if(Utils.isCurrentYear(RUtils.filerEmpty(projectInfo.getNodePlanEndDate()))){
                    dateDp = Utils.GetStringFormatShortYMD(RUtils.filerEmpty(projectInfo.getNodePlanEndDate()));
                }else {
                    dateDp = Utils.secondToDate(RUtils.filerEmpty(projectInfo.getNodePlanEndDate()));
                }
                if (!dateDp.equals("~"))
                    tv_project_plan_day.append(dateDp+"完成");
                if(getType() == 0){
                    String date = projectInfo.getNodePlanEndDate();
                    delayDays = Utils.getDayCountBetween(date, Utils.getSaveCurrentDate());
                    if(delayDays > 0){
                        String appendString = " 延期" + delayDays + "天" ;
                        SpannableStringBuilder builder = new SpannableStringBuilder(appendString);
                        ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.RED);
                        builder.setSpan(redSpan, 0, appendString.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                        tv_project_plan_day.append(builder);
                    }
                }

                text_plan_project_address.setVisibility(View.VISIBLE);
                text_plan_project_address.setText("");
                if(RUtils.filerEmpty(projectInfo.getPMName()).length() != 0){
                    text_plan_project_address.append("项目经理：" + RUtils.getSubString(projectInfo.getPMName(),15));
                }else{
                    text_plan_project_address.append("项目经理：未指定");
                }

                break;
            // Deposit rows use the memo date as the deposit date. A value of "0", or an empty
            // value, after removing the "@Date@" marker means no deposit is recorded.
            case "GD_DJ"://收订金
                String nextMemoDate=projectInfo.getMemoDate();
                String time=nextMemoDate.replace("@Date@", "");
                // For example, "@Date@0" becomes "0" and shows the collect label with the day and
                // address blocks hidden. With a date, both blocks are shown again, which a
                // recycled row needs, along with the deposit amount.
                if (time.equals("0")||RUtils.isEmpty(time)){
                    tv_set_plan.setText("收订金");
                    rlt_plan_project_address.setVisibility(View.GONE);
                    rlt_plan_project_day.setVisibility(View.GONE);
                }else {
                    tv_set_plan.setText("修改订金");
                    tv_project_plan_day.setText(Utils.secondToDate(RUtils.filerEmpty(projectInfo.getMemoDate())));

                    text_plan_project_address.setText("已收订金： "+projectInfo.getEarnest()+"(元)");
                    rlt_plan_project_address.setVisibility(View.VISIBLE);
                    rlt_plan_project_day.setVisibility(View.VISIBLE);
                }
                // The money block is hidden for deposit rows in both cases.
                rlt_project_plan_pay.setVisibility(View.GONE);
                break;
            // Contract summary rows: type 0 hides the address line and offers registering a
            // contract. Other types show the formatted contract total and the signed count.
            case "GD_HTTJ"://合同汇总
                tv_project_plan_day.setText("设计师："+ RUtils.filerEmpty(projectInfo.getDesignerName()));
                if(getType() == 0){
                    text_plan_project_address.setVisibility(View.GONE);
                    tv_set_plan.setText("登记合同");
                }else {
                    text_plan_project_address.setVisibility(View.VISIBLE);
                    text_plan_project_address.setText("合同总金额："+ RUtils.getDoubleString(projectInfo.getContractTotal()) +"元");
                    tv_set_plan.setText("已签" + projectInfo.getContractCount() + "份合同");
                }
                break;
            // Type 0 swaps the single action button for the two-button bottom bar and hides the
            // dash line. Other types restore the dash line and single button and hide the bar, so
            // a row always ends in one of the two layouts.
            case "GD_HTSHTJ"://合同审核
                if(getType() == 0){
                    dashLine.setVisibility(View.GONE);
                    tv_set_plan.setVisibility(View.GONE);
                    llt_bottom.setVisibility(View.VISIBLE);
                    tv_project_plan_day.setText("设计师：" + RUtils.filerEmpty(projectInfo.getDesignerName()));
                    if(projectInfo.getContractCount() == 0){
                        bottom_left_button.setText("提交详细方案");
                    }else {
                        bottom_left_button.setText("详细方案" + projectInfo.getContractCount()+ "个");

                    }
                    bottom_right_button.setText("定稿");
                    text_plan_project_address.setVisibility(View.GONE);
                    text_plan_project_address.setText("方案金额：" + RUtils.getDoubleString(projectInfo.getContractTotal()) + "元");

                }else {
                    dashLine.setVisibility(View.VISIBLE);
                    tv_set_plan.setVisibility(View.VISIBLE);
                    llt_bottom.setVisibility(View.GONE);
                    tv_project_plan_day.setText("设计师：" + RUtils.filerEmpty(projectInfo.getDesignerName()));
                    tv_set_plan.setText("详细方案" + projectInfo.getContractCount() + "个");
                    text_plan_project_address.setVisibility(View.VISIBLE);
                    text_plan_project_address.setText("方案金额：" + RUtils.getDoubleString(projectInfo.getContractTotal()) + "元");

                }


                break;


            // Order rows: type 0 shows city and address, with semicolons removed from the city
            // name, and offers assigning a designer. Other types show the designer and the
            // dispatch time.
            case "GD_PD"://派单
                if(getType() == 0){
                    tv_project_plan_day.setText(RUtils.filerEmpty(projectInfo.getCityName()).replace(";","")+projectInfo.getAddress());
                    text_plan_project_address.setVisibility(View.GONE);
                    tv_set_plan.setText("指派设计师");
                }else {
                    tv_project_plan_day.setText("设计师："+ RUtils.filerEmpty(projectInfo.getDesignerName()));
                    text_plan_project_address.setVisibility(View.VISIBLE);
                    text_plan_project_address.setText("派单时间：" + Utils.secondToDateTime(projectInfo.getMemoDate()));
                    tv_set_plan.setText("修改设计师");
                }
                break;
            // Uses the same two-layout switch as GD_HTSHTJ, with the FA count on the button or the
            // left bottom button.
            case "GD_FA"://推送方案
                if(getType() == 0){
                    dashLine.setVisibility(View.GONE);
                    tv_set_plan.setVisibility(View.GONE);
                    llt_bottom.setVisibility(View.VISIBLE);
                    tv_project_plan_day.setText("设计师：" + RUtils.filerEmpty(projectInfo.getDesignerName()));
                    if(projectInfo.getFACount() == 0){
                        bottom_left_button.setText("登记方案");
                    }else {
                        bottom_left_button.setText("沟通" + projectInfo.getFACount() + "次");
                    }
                    bottom_right_button.setText("定稿");
                }else {
                    dashLine.setVisibility(View.VISIBLE);
                    tv_set_plan.setVisibility(View.VISIBLE);
                    llt_bottom.setVisibility(View.GONE);
                    tv_project_plan_day.setText("设计师：" + RUtils.filerEmpty(projectInfo.getDesignerName()));
                    text_plan_project_address.setVisibility(View.VISIBLE);
                    tv_set_plan.setText("沟通" + projectInfo.getFACount() + "次");
                }
                // The address line is shown for both types and holds the appointment time set
                // below.
                text_plan_project_address.setVisibility(View.VISIBLE);

                // The last next-memo date is tried first, then the LF last next-memo date, and "无"
                // is used when both format to empty text.
                String nextMemoDateFA=Utils.secondToDate(projectInfo.getLastNextMemoDate());
                if (RUtils.isEmpty(nextMemoDateFA)){
                    nextMemoDateFA=Utils.secondToDate(projectInfo.getLFLastNextMemoDate());
                }
                if (RUtils.isEmpty(nextMemoDateFA)){
                    nextMemoDateFA="无";
                }
                text_plan_project_address.setText("预约沟通时间："+nextMemoDateFA);

                // Same 1 to 9999 warning-day range as the return-visit icon.
                if(projectInfo.getFAWarningDays() > 0 && projectInfo.getFAWarningDays() < 10000){
                    imageView.setVisibility(View.VISIBLE);
                }else {
                    imageView.setVisibility(View.INVISIBLE);
                }
                break;
            // Measure-room rows: type 0 flags appointments due by the end of today and may show
            // the warning icon. Other types hide both.
            case "GD_LF"://量房
                if(getType() == 0){
                    //时间判断
                    String todayTime = Utils.dateTimeStringToSecondString(Utils.secondToDate(System.currentTimeMillis())+" 23:59");
                    todayTime = todayTime.replace("@Date@", "");
                    Long dateToday = Long.parseLong(todayTime);
                    // An empty appointment date leaves appointTime at 0, which compares as due
                    // against any non-negative value for today.
                    Long appointTime = 0l;
                    if(!RUtils.isEmpty(projectInfo.getHouseAmountAppointmentDate()))
                        appointTime = Long.parseLong(RUtils.filerEmpty(projectInfo.getHouseAmountAppointmentDate()).replace("@Date@", ""));

                    // An appointment at or before today's 23:59 shows the badge view as an empty
                    // dot instead of a count.
                    if(appointTime <= dateToday){
                        tv_project_noticenum.setText("");
                        tv_project_noticenum.setVisibility(View.VISIBLE);
                        tv_project_noticenum.setHeight(RUtils.dip2px(context,1));
                        tv_project_noticenum.setWidth(RUtils.dip2px(context,1));
                        // The cast requires the badge's parent to use FrameLayout params. The 30
                        // by 30 size set through them is in pixels.
                        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) tv_project_noticenum.getLayoutParams();
                        lp.width = 30;
                        lp.height = 30;
                        tv_project_noticenum.setLayoutParams(lp);
                    }else {
                        tv_project_noticenum.setVisibility(View.GONE);
                    }

                    if(projectInfo.getLFWarningDays() > 0 && projectInfo.getLFWarningDays() < 10000){
                        imageView.setVisibility(View.VISIBLE);
                    }else {
                        imageView.setVisibility(View.INVISIBLE);
                    }

                    tv_set_plan.setText(R.string.feedback);
                    // Type 0 shows the appointment time. The other branch shows the actual
                    // measuring time instead.
                    tv_project_plan_day.setText("设计师："+ RUtils.filerEmpty(projectInfo.getDesignerName())+"\n量房时间："+Utils.secondToDateTime(RUtils.filerEmpty(projectInfo.getHouseAmountAppointmentDate())));
                }else {
                    // Other types hide both the due badge and the warning icon so they are never
                    // carried over from an earlier row.
                    tv_project_noticenum.setVisibility(View.GONE);
                    imageView.setVisibility(View.INVISIBLE);

                    tv_set_plan.setText("量房反馈");
                    tv_project_plan_day.setText("设计师："+ RUtils.filerEmpty(projectInfo.getDesignerName())+"\n量房时间："+ Utils.secondToDateTime(RUtils.filerEmpty(projectInfo.getHouseAmountDate())));
                }
                text_plan_project_address.setVisibility(View.VISIBLE);
                text_plan_project_address.setText(RUtils.filerEmpty(projectInfo.getCityName()).replace(";","")+projectInfo.getAddress());
                break;
            // Contract rows show the audit count inside the two-line action button at 14sp, and
            // the formatted contract total in the money block.
            case "GD_HT"://合同
                if(getType() == 0)
                    tv_set_plan.setText("合同审核\n（"+projectInfo.getAuditCount()+"）");
                else tv_set_plan.setText("已审"+projectInfo.getAuditCount()+"份\n合同");
                tv_set_plan.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
                tv_project_plan_day.setText("设计师："+ RUtils.filerEmpty(projectInfo.getDesignerName()));
                // Formatted the same way as the SG_BG change total: 2500.0 becomes "2500", and
                // 2500.75 stays "2500.75".
                double total = projectInfo.getContractTotal();
                String money = String.valueOf(total);
                BigDecimal bigDecimal = new BigDecimal(money);
                money = bigDecimal.toPlainString() ; //不用科学技术法显示
                if(money.indexOf(".") > 0){ //如果有小数点
                    money = money.replaceAll("0+?$","");//去掉多余的0
                    money = money.replaceAll("[.]$","");//如最后一位是.则去掉
                }
                rlt_project_plan_pay.setVisibility(View.VISIBLE);
                text_plan_project_money.setText("合同总金额：" + money + "元");

                // The address block is hidden for contract rows.
                rlt_plan_project_address.setVisibility(View.GONE);

                break;
            // Payment-audit rows show the unaudited total for type 0 and the audited total
            // otherwise, each without trailing zeros, and show the audit count in the button.
            case "SK_DKSH"://到款审核
                double amount;
                if(getType() == 0)
                    amount = projectInfo.getUnAuditTotal();
                else amount = projectInfo.getAuditTotal();
                String moneyDKSH = String.valueOf(amount);
                BigDecimal bigDecimalDKSH = new BigDecimal(moneyDKSH);
                moneyDKSH = bigDecimalDKSH.toPlainString() ; //不用科学技术法显示
                if(moneyDKSH.indexOf(".") > 0){ //如果有小数点
                    moneyDKSH = moneyDKSH.replaceAll("0+?$","");//去掉多余的0
                    moneyDKSH = moneyDKSH.replaceAll("[.]$","");//如最后一位是.则去掉
                }
                if(getType() == 0){
                    tv_set_plan.setText("到款确认\n（"+projectInfo.getAuditCount()+")");
                    tv_project_plan_day.setText("未审核" + moneyDKSH + "元");
                }else {
                    tv_set_plan.setText("查看记录\n（"+projectInfo.getAuditCount()+")");
                    tv_project_plan_day.setText("已审核" + moneyDKSH + "元");
                }
                rlt_plan_project_address.setVisibility(View.GONE);
                break;
            // Collection rows split on payment plan type 1, 2 or 3, each with its own button label
            // and address color. Any other type leaves that label and text as an earlier row set
            // them.
            case "SK_CK"://催款
                rlt_project_plan_pay.setVisibility(View.VISIBLE);
                // Type 1 turns red when days is positive and shows it as a delay. Otherwise it
                // shows a countdown of the absolute value; for example, -5 days shows 5.
                if(projectInfo.getPlanPaymentType() == 1){
                    tv_set_plan.setText("付款提醒");
                    if(projectInfo.getDays() > 0){
                        text_plan_project_address.setTextColor(context.getResources().getColor(R.color.red_e73a3d));
                        text_plan_project_address.setText(projectInfo.getPaymentPlanName() + "延期：" + projectInfo.getDays() + "天");
                    }else {
                        text_plan_project_address.setTextColor(context.getResources().getColor(R.color.font_center_gray));
                        text_plan_project_address.setText(projectInfo.getPaymentPlanName() + "倒计时：" + Math.abs(projectInfo.getDays()) + "天" );
                    }

                }else if(projectInfo.getPlanPaymentType() == 2){
                    // Type 2 stays gray and splits on the sign of days. Positive shows days since
                    // completion, negative shows early completion by the absolute value, and zero
                    // shows just the completed label.
                    text_plan_project_address.setTextColor(context.getResources().getColor(R.color.font_center_gray));
                    if(projectInfo.getDays() > 0)
                        text_plan_project_address.setText(projectInfo.getPaymentPlanName() + "已完工：" + projectInfo.getDays() + "天" );
                    else if(projectInfo.getDays() < 0)
                        text_plan_project_address.setText(projectInfo.getPaymentPlanName() + "提前完工" + Math.abs(projectInfo.getDays()) +"天" );
                    else text_plan_project_address.setText(projectInfo.getPaymentPlanName() + "已完工" );
                    tv_set_plan.setText("付款通知" );

                }else if(projectInfo.getPlanPaymentType() == 3){
                    // Type 3 is always red and shows the day count only when it is positive.
                    text_plan_project_address.setTextColor(context.getResources().getColor(R.color.red_e73a3d));
                    if(projectInfo.getDays() > 0)
                        text_plan_project_address.setText(projectInfo.getPaymentPlanName() + "已完工:" + projectInfo.getDays() + "天");
                    else  text_plan_project_address.setText(projectInfo.getPaymentPlanName() + "已完工") ;
                    tv_set_plan.setText("催款通知" );
                }

                // The memo text is followed by the payment proportion as a percentage, for example
                // "付款:30%".
                tv_project_plan_day.setText(projectInfo.getMem()
                        + "   " + "付款:" + projectInfo.getProportion() + "%");

                // Receivable and received totals are formatted separately without trailing zeros
                // and shown together in the money line.
                double allMoney = projectInfo.getActualTotal();
                String allMoneyDP = String.valueOf(allMoney);
                BigDecimal bigDecimalAll = new BigDecimal(allMoneyDP);
                allMoneyDP = bigDecimalAll.toPlainString() ; //不用科学技术法显示
                if(allMoneyDP.indexOf(".") > 0){ //如果有小数点
                    allMoneyDP = allMoneyDP.replaceAll("0+?$","");//去掉多余的0
                    allMoneyDP = allMoneyDP.replaceAll("[.]$","");//如最后一位是.则去掉
                }
                double reveiveMoney = projectInfo.getReceivedTotal();

                String reveiveMoneyDP = String.valueOf(reveiveMoney);
                BigDecimal bigDecimalreveive = new BigDecimal(reveiveMoneyDP);
                reveiveMoneyDP = bigDecimalreveive.toPlainString() ; //不用科学技术法显示
                if(reveiveMoneyDP.indexOf(".") > 0){ //如果有小数点
                    reveiveMoneyDP = reveiveMoneyDP.replaceAll("0+?$","");//去掉多余的0
                    reveiveMoneyDP = reveiveMoneyDP.replaceAll("[.]$","");//如最后一位是.则去掉
                }
                text_plan_project_money.setText("应收：" + allMoneyDP + "元/" + "到款:"+ reveiveMoneyDP + "元") ;

                break;
            // Entry rows hide the money block and show the contract total, the receivable and the
            // amount received.
            case "SK_LK"://录款
                rlt_project_plan_pay.setVisibility(View.GONE);
                tv_set_plan.setText("录款");
                double collectionMoney = projectInfo.getActualTotal();
                // A receivable of exactly 0 falls back to the contract total.
                if(collectionMoney == 0){
                    collectionMoney = projectInfo.getContractTotal();
                }
                String collectionMoneyDP = String.valueOf(collectionMoney);
                BigDecimal bigDecimalcollection = new BigDecimal(collectionMoneyDP);
                collectionMoneyDP = bigDecimalcollection.toPlainString() ; //不用科学技术法显示
                if(collectionMoneyDP.indexOf(".") > 0){ //如果有小数点
                    collectionMoneyDP = collectionMoneyDP.replaceAll("0+?$","");//去掉多余的0
                    collectionMoneyDP = collectionMoneyDP.replaceAll("[.]$","");//如最后一位是.则去掉
                }

                double receiveMoney = projectInfo.getReceivedTotal();
                // Unlike the other amounts, the received total is first rounded to two decimals
                // with the default HALF_EVEN rounding. ROOT symbols keep the separator a point, so
                // the BigDecimal parse below can read it.
                DecimalFormat df = new DecimalFormat("#.00", DecimalFormatSymbols.getInstance(Locale.ROOT));

                String reveiveMoneyDPLK = String.valueOf(df.format(receiveMoney));

                // For example, 1500 formats as "1500.00" and then loses its zeros and point to
                // give "1500". A total of 0 formats as ".00", which BigDecimal reads as 0.00 and
                // the trimming turns into "0".
                BigDecimal bigDecimalreveiveLK = new BigDecimal(reveiveMoneyDPLK);
                reveiveMoneyDPLK = bigDecimalreveiveLK.toPlainString() ; //不用科学技术法显示
                if(reveiveMoneyDPLK.indexOf(".") > 0){ //如果有小数点
                    reveiveMoneyDPLK = reveiveMoneyDPLK.replaceAll("0+?$","");//去掉多余的0
                    reveiveMoneyDPLK = reveiveMoneyDPLK.replaceAll("[.]$","");//如最后一位是.则去掉
                }

                // The contract total goes through the same trimming before it is shown in the
                // period line.
                double contractTotal = projectInfo.getContractTotal();
                String contractTotalDP = String.valueOf(contractTotal);
                BigDecimal bigDecimalTotal = new BigDecimal(contractTotalDP);
                contractTotalDP = bigDecimalTotal.toPlainString() ; //不用科学技术法显示
                if(contractTotalDP.indexOf(".") > 0){ //如果有小数点
                    contractTotalDP = contractTotalDP.replaceAll("0+?$","");//去掉多余的0
                    contractTotalDP = contractTotalDP.replaceAll("[.]$","");//如最后一位是.则去掉
                }
                tv_project_plan_day.setText("合同：" + contractTotalDP + "元") ;
                text_plan_project_address.setText("应收：" + collectionMoneyDP + "元" + "      已收:"+ reveiveMoneyDPLK + "元");
                break;
        }
        // Adds a group header above the first row of each group, only for the two codes listed
        // here. The count in brackets comes from scanning the whole list.
        switch (userAppCode){
            case "SG_JDYS":

                // Only the first row with this row's state shows the header, so rows of one state
                // must be adjacent to sit under it. For example, states 1, 1, 3, 2 give "待验收(2)"
                // on row 0 and "验收不通过(1)" on row 2, with no header on rows 1 and 3.
                if(position == getPositionForState(projectInfo.getNodePlanState())){
                    letter.setVisibility(View.VISIBLE);
                    // A state other than 1 or 3 keeps this "#" label.
                    letter.setText("#");
                    if(projectInfo.getNodePlanState() == 3){
                        letter.setText("验收不通过");
                    }else if(projectInfo.getNodePlanState() == 1) {
                        letter.setText("待验收");
                    }
                    letter.append("(" + getSectionCount(projectInfo.getNodePlanState()) + ")");
                }
                else letter.setVisibility(View.GONE);

                //已通过不让显示哦
                if(projectInfo.getNodePlanState() == 2){
                    // State 2 rows never show a header, even when they are the first of their
                    // group.
                    letter.setVisibility(View.GONE);
                }

                break;
            case "SK_CK":
                // Same header rule by payment plan type. Types 1, 2 and 3 get their own labels and
                // any other type shows "#", each followed by the group size.
                if(position == getPositionForState(projectInfo.getPlanPaymentType())){
                    letter.setVisibility(View.VISIBLE);
                    letter.setText("#");
                    if(projectInfo.getPlanPaymentType() == 1){
                        letter.setText("待提醒");
                    }else if(projectInfo.getPlanPaymentType() == 2) {
                        letter.setText("待付款");
                    }
                    else if(projectInfo.getPlanPaymentType() == 3) {
                        letter.setText("待催款");
                    }
                    letter.append("(" + getSectionCount(projectInfo.getPlanPaymentType()) + ")");
                }
                else letter.setVisibility(View.GONE);
                break;
        }

        //整个item的监听
        rlt_plan_project.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap anywhere on the row reports the position to onShowProjectInfo. The handler
                // is replaced on every bind, so a recycled row reports its current position.
                if (onItemClickListener!=null)
                    onItemClickListener.onShowProjectInfo(position);
            }
        });

        // The single action button reports to setProjectPlan, the same callback as the left bottom
        // button, so both layouts of GD_HTSHTJ and GD_FA lead to one handler.
        tv_set_plan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener!=null)
                    onItemClickListener.setProjectPlan(position);
            }
        });

        bottom_left_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener!=null)
                    onItemClickListener.setProjectPlan(position);
            }
        });

        // Only the right bottom button reports to bottomRightButtonOnclick.
        bottom_right_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener!=null)
                    onItemClickListener.bottomRightButtonOnclick(position);
            }
        });

        // A tap on the warning icon reports the position to showWarn.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener!=null)
                    onItemClickListener.showWarn(position);
            }
        });

        //返回
        return convertView;
    }

    /**
     * 得到该分组第一行的位置
     * @param section
     * @return
     */
    public int getPositionForState(int section) {

        // Returns the index of the first item whose group value equals section. It reads
        // NodePlanState for SG_JDYS, PlanPaymentType for SK_CK and LFGroup for GD_LF; with any
        // other code nothing matches.
        for (int i = 0; i < getCount(); i++) {
            switch (userAppCode){
                case "SG_JDYS":
                    if(getItem(i).getNodePlanState() == section)
                        return i ;
                    break;
                case "SK_CK":
                    if(getItem(i).getPlanPaymentType() == section)
                        return i ;
                    break;
                case "GD_LF":
                    if(getItem(i).getLFGroup() == section)
                        return i ;
                    break;
            }


        }

        // Returns -1 when nothing matches or the list is empty, which never equals a row position
        // in getView.
        return -1;
    }

    /**
     * 得到该分组的行数
     * @param section
     * @return
     */
    public int getSectionCount(int section) {
        // Counts items whose group value equals section, using the same per-code field as
        // getPositionForState; other codes give 0.
        int itemNum = 0;
        // Walks the whole list, so each header row drawn costs one full scan.
        for (int i = 0; i < getCount(); i++) {
            switch (userAppCode){
                case "SG_JDYS":
                    if(getItem(i).getNodePlanState() == section)
                        itemNum++ ;
                    break;
                case "SK_CK":
                    if(getItem(i).getPlanPaymentType() == section)
                        itemNum++ ;
                    break;
                case "GD_LF":
                    if(getItem(i).getLFGroup() == section)
                        itemNum++ ;
                    break;
            }
        }

        return itemNum;
    }

    /**
     * Callbacks for taps inside a row, each given the row's index in the adapter list.
     */
    public interface OnItemClickListener{
        /**
         * Called from both the single action button and the left bottom button.
         */
        void setProjectPlan(int position);
        /**
         * Called from the right bottom button of the two-button bar.
         */
        void bottomRightButtonOnclick(int position);
        /**
         * Called when the row body is tapped.
         */
        void onShowProjectInfo(int position);
        /**
         * Called when the warning icon is tapped.
         */
        void showWarn(int position);
    }
}
