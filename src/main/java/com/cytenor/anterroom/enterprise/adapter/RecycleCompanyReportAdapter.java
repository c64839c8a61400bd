/*
 * Binds report entries to RecyclerView rows, with an optional header row at position 0 whenever
 * the base class holds mHeaderView. getItemViewType marks that header as type 0 and every other
 * row as type 1. onCreateViewHolder wraps the header view or inflates a report row, and
 * onBindViewHolder fills report rows only. Each row's labels switch between the day, week and
 * month string resources according to the item's source type. Its four sections come from a JSON
 * brief, while the remark, date, author line and avatar come straight from the item, and the base
 * class's setupModulePublic finishes the row.
 */
package com.cytenor.anterroom.enterprise.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ab.util.AbViewHolder;
import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.data.UserInfo;
import com.cytenor.anterroom.common.data.company.BaseCompanyModuleInfo;
import com.cytenor.anterroom.common.global.Constant;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.common.util.DateHelper;
import com.cytenor.anterroom.common.util.EmojiUtil;
import com.cytenor.anterroom.rcommon.RUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class RecycleCompanyReportAdapter extends RecycleCompanyModuleAdapter {

    public RecycleCompanyReportAdapter(Context context){
        this.context = context;
    }

    /**
     * Position 0 is the header only while a header view is set. Without one, every position,
     * including 0, is a normal row of type 1.
     */
    @Override
    public int getItemViewType(int position) {
        if (mHeaderView == null) {
            return 1;
        }
        if (position == 0 && mHeaderView !=null) {
            return 0;
        }
        return 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null ;
        if (mHeaderView != null && viewType== 0) {
            // The holder wraps the shared mHeaderView instead of inflating a layout, so the header
            // shows whatever its owner put into that view.
            holder = new HeaderViewHolder(mHeaderView);;
        } else {
            // The row is inflated without a parent, so the root's layout_ attributes are not
            // resolved against the RecyclerView.
            View itemView  = View.inflate(context, R.layout.company_report_item, null);
            holder = new MyViewHolder(itemView);
        }

        return  holder ;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        // Header holders get nothing bound here, because their content belongs to mHeaderView.
        if (viewHolder instanceof MyViewHolder) {
            MyViewHolder holder = (MyViewHolder) viewHolder;

            final BaseCompanyModuleInfo baseCompanyModuleInfo = getItem(position);
            // The day_paper title is the default, so a source type matching none of the three
            // constants is titled as a daily report.
            String ListTitle  = context.getString(R.string.day_paper);
            if(baseCompanyModuleInfo.getSourceType() ==Constant.COMPANY_SOURCETYPE_DAYPAPER ){
                ListTitle  = context.getString(R.string.day_paper);
            }else if(baseCompanyModuleInfo.getSourceType() ==Constant.COMPANY_SOURCETYPE_WEEKPAPER ){
                ListTitle  = context.getString(R.string.week_paper);
            }else if(baseCompanyModuleInfo.getSourceType() ==Constant.COMPANY_SOURCETYPE_MONTHPAPER ){
                ListTitle  = context.getString(R.string.month_paper);
            }
            // The labels start as the daily wording, except that the plan label starts as
            // week_plan. Daily rows hide the plan container anyway.
            String completed_name = context.getString(R.string.day_completed)+ ": ";
            String summary_name = context.getString(R.string.day_summary)+ ": ";
            String plan_name = context.getString(R.string.week_plan)+ ": ";
            String needhelp_name = context.getString(R.string.day_needhelp)+ ": ";

            if(baseCompanyModuleInfo.getSourceType() ==Constant.COMPANY_SOURCETYPE_DAYPAPER ){
                // Daily reports hide the plan container, while weekly and monthly reports show it.
                // tv_plan inside it is still shown or hidden separately, by content.
                holder.rlt_plan.setVisibility(View.GONE);
                completed_name = context.getString(R.string.day_completed)+ ": ";
                summary_name = context.getString(R.string.day_summary)+ ": ";
                needhelp_name = context.getString(R.string.day_needhelp)+ ": ";
            }else if(baseCompanyModuleInfo.getSourceType() ==Constant.COMPANY_SOURCETYPE_WEEKPAPER ){
                holder.rlt_plan.setVisibility(View.VISIBLE);
                completed_name = context.getString(R.string.week_completed)+ ": ";
                summary_name = context.getString(R.string.week_summary)+ ": ";
                plan_name = context.getString(R.string.week_plan)+ ": ";
                needhelp_name = context.getString(R.string.week_needhelp)+ ": ";
            }else if(baseCompanyModuleInfo.getSourceType() ==Constant.COMPANY_SOURCETYPE_MONTHPAPER ){
                holder.rlt_plan.setVisibility(View.VISIBLE);
                completed_name = context.getString(R.string.month_completed)+ ": ";
                summary_name = context.getString(R.string.month_summary)+ ": ";
                plan_name = context.getString(R.string.month_plan)+ ": ";
                needhelp_name = context.getString(R.string.month_needhelp)+ ": ";
            }

            // The brief is JSON text after a leading "@@" marker that is removed before parsing. A null
            // brief throws here.
            String brief = baseCompanyModuleInfo.getBrief().replaceFirst("^@@", "");
            // The ticket holds the row's timestamp and is formatted further down.
            String time = baseCompanyModuleInfo.getTicket();

            try {
                JSONObject briefJsonObject = new JSONObject(brief);
                // A section is shown only when its key exists and its string is not empty per
                // RUtils.isEmpty. Otherwise its view is GONE, which also hides whatever a recycled
                // row showed before.
                if(briefJsonObject.has("Completed") && !RUtils.isEmpty(briefJsonObject.getString("Completed"))) {

                    // setText replaces any earlier text with the grey label first. The append
                    // below then adds the body after that label, instead of stacking onto text
                    // left from a previous binding.
                    holder.tv_completed.setText(Html.fromHtml("<font color='#AAAAAA'>" + completed_name + "</font>"));
                    // The body goes through RUtils.subTitle with 600 and then through EmojiUtil's
                    // spannable conversion. It is wrapped in a builder so that a size span can be
                    // attached.
                    SpannableStringBuilder ssb = new SpannableStringBuilder(EmojiUtil.getInstace().getSpannableString(context, RUtils.subTitle(briefJsonObject.getString("Completed"),600),true));
                    // The 14sp size is converted to pixels for this context and applies only to
                    // the body. The grey label keeps the TextView's own text size.
                    AbsoluteSizeSpan ass = new AbsoluteSizeSpan(RUtils.sp2px(context, 14));
                    // SPAN_EXCLUSIVE_EXCLUSIVE means text inserted later at either edge of the
                    // body does not take the 14sp size.
                    ssb.setSpan(ass, 0, ssb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    holder.tv_completed.append(ssb);
                    holder.tv_completed.setVisibility(View.VISIBLE);
                } else{
                    holder.tv_completed.setVisibility(View.GONE);
                }

                if(briefJsonObject.has("Summary") && !RUtils.isEmpty(briefJsonObject.getString("Summary"))) {
                    holder.tv_summary.setText(Html.fromHtml("<font color='#AAAAAA'>" + summary_name + "</font>"));
                    SpannableStringBuilder ssb = new SpannableStringBuilder(EmojiUtil.getInstace().getSpannableString(context, RUtils.subTitle(briefJsonObject.getString("Summary"),600),true));
                    AbsoluteSizeSpan ass = new AbsoluteSizeSpan(RUtils.sp2px(context, 14));
                    ssb.setSpan(ass, 0, ssb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    holder.tv_summary.append(ssb);
                    holder.tv_summary.setVisibility(View.VISIBLE);
                } else{
                    holder.tv_summary.setVisibility(View.GONE);
                }

                // Plan is bound whenever it is present, even for daily reports. For those reports
                // it stays invisible because rlt_plan was hidden above.
                if(briefJsonObject.has("Plan") && !RUtils.isEmpty(briefJsonObject.getString("Plan"))) {
                    holder.tv_plan.setText(Html.fromHtml("<font color='#AAAAAA'>" + plan_name + "</font>"));
                    SpannableStringBuilder ssb = new SpannableStringBuilder(EmojiUtil.getInstace().getSpannableString(context, RUtils.subTitle(briefJsonObject.getString("Plan"),600),true));
                    AbsoluteSizeSpan ass = new AbsoluteSizeSpan(RUtils.sp2px(context, 14));
                    ssb.setSpan(ass, 0, ssb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    holder.tv_plan.append(ssb);
                    holder.tv_plan.setVisibility(View.VISIBLE);
                } else{
                    holder.tv_plan.setVisibility(View.GONE);
                }

                if(briefJsonObject.has("NeedHelp") && !RUtils.isEmpty(briefJsonObject.getString("NeedHelp"))) {
                    holder.tv_needhelp.setText(Html.fromHtml("<font color='#AAAAAA'>" + needhelp_name + "</font>"));
                    SpannableStringBuilder ssb = new SpannableStringBuilder(EmojiUtil.getInstace().getSpannableString(context, RUtils.subTitle(briefJsonObject.getString("NeedHelp"),600),true));
                    AbsoluteSizeSpan ass = new AbsoluteSizeSpan(RUtils.sp2px(context, 14));
                    ssb.setSpan(ass, 0, ssb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    holder.tv_needhelp.append(ssb);
                    holder.tv_needhelp.setVisibility(View.VISIBLE);
                } else{
                    holder.tv_needhelp.setVisibility(View.GONE);
                }
            } catch (JSONException e) {
                // If the brief is not valid JSON, the four sections are hidden.
                e.printStackTrace();
                holder.tv_completed.setVisibility(View.GONE);
                holder.tv_summary.setVisibility(View.GONE);
                holder.tv_plan.setVisibility(View.GONE);
                holder.tv_needhelp.setVisibility(View.GONE);
            }

            //备注

            if(!RUtils.isEmpty(baseCompanyModuleInfo.getMem())){
                // The remark uses the same grey-label-plus-14sp-body pattern and is shown only
                // when mem is not empty.
                holder.tv_item_content.setVisibility(View.VISIBLE);
                holder.tv_item_content.setText(Html.fromHtml("<font color='#AAAAAA'>" + context.getString(R.string.remark)+": </font>"));
                SpannableStringBuilder ssb = new SpannableStringBuilder(EmojiUtil.getInstace().getSpannableString(context, RUtils.subTitle(baseCompanyModuleInfo.getMem(),600),true));
                AbsoluteSizeSpan ass = new AbsoluteSizeSpan(RUtils.sp2px(context, 14));
                ssb.setSpan(ass, 0, ssb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.tv_item_content.append(ssb);
            }else{
                holder.tv_item_content.setVisibility(View.GONE);
            }

            // The ticket carries an @Date@ marker around a number. With the marker removed, the
            // number is parsed and divided by 1000, so "@Date@1500000000123" becomes 1500000000
            // before formatting. A non-numeric remainder makes parseLong throw
            // NumberFormatException.
            time = time.replace("@Date@","");
            holder.tv_item_date.setText(DateHelper.GetNewMsgDateStringFormat(Long.parseLong(time)/1000,false));
            // The author line is the author's name, passed through RUtils.filerEmpty, followed by
            // "的" and the report title chosen above.
            RUtils.setTextView(holder.tv_item_creater,RUtils.filerEmpty(baseCompanyModuleInfo.getAuthorUserName())+"的"+ListTitle);
            RUtils.setSmallHead(holder.img_head,baseCompanyModuleInfo.getAuthorFaceImage());


            // Tapping the avatar looks up the author in GlobalData by user id, then hands both the
            // found UserInfo and the raw id to onGetUserInfoListener.
            holder.img_head.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String createPersonId = baseCompanyModuleInfo.getAuthorUserId();
                    UserInfo userInfo = GlobalData.getInstace().getUserFromAllByUserId(createPersonId);
                    onGetUserInfoListener.onItemClickGetUserInfo(userInfo,createPersonId);
                }
            });
            // Setup shared with the other module adapters runs last, after all report-specific
            // fields are set.
            setupModulePublic(holder, baseCompanyModuleInfo);
        }
    }

    @Override
    public int getItemCount() {
        // Reserves one extra slot for the header when one is set, so a list of 5 items reports 6
        // rows.
        return mHeaderView == null ? companyModuleInfos.size() :  companyModuleInfos.size() + 1;
    }

    /**
     * Looks up the report row's views once per holder. The img_head used during binding comes from
     * MyCompanyModuleHolder.
     */
    public static class MyViewHolder extends MyCompanyModuleHolder {

        private TextView tv_item_date;
        private TextView tv_item_creater;
        private TextView tv_item_content ;

        private TextView tv_completed,tv_summary,tv_plan,tv_needhelp;
        /**
         * Container around the plan section. It is toggled by report type, while tv_plan is
         * toggled by content.
         */
        private LinearLayout rlt_plan;

        public MyViewHolder(View itemView) {
            super(itemView);
            this.tv_item_date = (TextView) AbViewHolder.get(itemView,R.id.tv_item_date);
            this.tv_item_creater = (TextView) AbViewHolder.get(itemView,R.id.tv_item_creater);
            this.tv_item_content = (TextView) AbViewHolder.get(itemView,R.id.tv_item_content);

            this.tv_completed = (TextView) AbViewHolder.get(itemView,R.id.tv_completed);
            this.tv_summary = (TextView) AbViewHolder.get(itemView,R.id.tv_summary);
            this.rlt_plan = (LinearLayout) AbViewHolder.get(itemView,R.id.rlt_plan);
            this.tv_plan = (TextView) AbViewHolder.get(itemView,R.id.tv_plan);
            this.tv_needhelp = (TextView) AbViewHolder.get(itemView,R.id.tv_needhelp);
        }
    }
    public static class HeaderViewHolder extends RecyclerView.ViewHolder {
        public HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }
}
