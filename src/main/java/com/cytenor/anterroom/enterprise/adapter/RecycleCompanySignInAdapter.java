/*
 * Binds sign-in entries to RecyclerView rows, using a header scheme in which position 0 is type 0
 * only while mHeaderView is set and the count grows by one for it. Each row shows the item's
 * content, and a sign time and visit target read from a JSON brief. It also shows the author, the
 * avatar and the place name from geoName. Tapping the place sends the item to
 * showLocationListener, and tapping the avatar resolves the author through GlobalData. The base
 * class's setupModulePublic finishes every row.
 */
package com.cytenor.anterroom.enterprise.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.util.AbViewHolder;
import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.data.UserInfo;
import com.cytenor.anterroom.common.data.company.BaseCompanyModuleInfo;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.common.util.DateHelper;
import com.cytenor.anterroom.common.util.EmojiUtil;
import com.cytenor.anterroom.rcommon.RUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class RecycleCompanySignInAdapter extends RecycleCompanyModuleAdapter {

    public RecycleCompanySignInAdapter(Context context){
        this.context = context;
    }

    @Override
    public int getItemViewType(int position) {
        if (mHeaderView == null) {
            return 1;
        }
        if (position == 0) {
            return 0;
        }
        return 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null ;
        if (mHeaderView != null && viewType== 0) {
            holder = new HeaderViewHolder(mHeaderView);;
        } else {
            View itemView  = View.inflate(context, R.layout.company_sign_in_item, null);
            holder = new MyViewHolder(itemView);
        }
        return holder ;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        if (viewHolder instanceof MyViewHolder) {
            MyViewHolder holder = (MyViewHolder) viewHolder;

            final BaseCompanyModuleInfo baseCompanyModuleInfo = getItem(position);
            // The content is set even when it is empty; the visibility check below then hides the
            // view, so recycled rows never show stale content.
            holder.tv_item_content.setText(EmojiUtil.getInstace().getSpannableString(context, RUtils.subTitle(baseCompanyModuleInfo.getContent(),600),true));
            if(RUtils.isEmpty(baseCompanyModuleInfo.getContent())){
                holder.tv_item_content.setVisibility(View.GONE);
            }else{
                holder.tv_item_content.setVisibility(View.VISIBLE);
            }

            // replace strips every "@@" in the brief, not only a leading one, before the rest is
            // parsed as JSON.
            String brief = baseCompanyModuleInfo.getBrief().replace("@@", "");
            String time = baseCompanyModuleInfo.getTicket();
            // visitName stays empty unless the brief provides one, and an empty value hides the
            // visit line below.
            String visitName = "";

            // SignDate in the brief overrides the ticket time. If the brief is not valid JSON, the
            // error is only logged, so the ticket time and the empty visit name are used.
            try {
                JSONObject briefJsonObject = new JSONObject(brief);
                if(briefJsonObject.has("SignDate")){
                    time = briefJsonObject.getString("SignDate");
                }
                if(briefJsonObject.has("VisitName")){
                    visitName = briefJsonObject.getString("VisitName");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // With no visit target, the creator line is centred vertically so that it does not sit
            // off-centre next to the hidden visit line.
            if(RUtils.isEmpty(visitName)){
                holder.tv_item_visit_object.setVisibility(View.GONE);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.tv_item_creater.getLayoutParams();
                layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
                holder.tv_item_creater.setLayoutParams(layoutParams);
            }else{
                holder.tv_item_visit_object.setVisibility(View.VISIBLE);
                RUtils.setTextView(holder.tv_item_visit_object,"拜访对象：" + visitName);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.tv_item_creater.getLayoutParams();
                // Passing 0 removes the CENTER_VERTICAL rule again. Without this, a recycled row
                // that had been centred would stay centred above the visit line.
                layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, 0);
                holder.tv_item_creater.setLayoutParams(layoutParams);
            }

            // Same timestamp handling as in the report rows: the @Date@ marker is removed, the
            // number is parsed and divided by 1000, and a non-numeric value throws.
            time = time.replace("@Date@","");
            holder.tv_item_date.setText(DateHelper.GetNewMsgDateStringFormat(Long.parseLong(time)/1000,false));
            RUtils.setTextView(holder.tv_item_creater,RUtils.filerEmpty(baseCompanyModuleInfo.getAuthorUserName()));
            RUtils.setSmallHead(holder.img_head,baseCompanyModuleInfo.getAuthorFaceImage());

            String projectMemoInfoPosition = baseCompanyModuleInfo.getGeoName();
            if(!RUtils.isEmpty(projectMemoInfoPosition)){
                holder.rlt_item_location.setVisibility(View.VISIBLE);
                // RUtils.getSubString is applied to the place name with 16 before display.
                holder.tv_item_location.setText(RUtils.getSubString(projectMemoInfoPosition,16));
                holder.rlt_item_location.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The click reads the item again by the position captured at bind time,
                        // rather than using baseCompanyModuleInfo. Nothing happens when no
                        // location listener is set.
                        if(showLocationListener!=null)
                            showLocationListener.showLocation(getItem(position));
                    }
                });
            }else{
                holder.rlt_item_location.setVisibility(View.GONE);
            }

            holder.img_head.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String createPersonId = baseCompanyModuleInfo.getAuthorUserId();
                    UserInfo userInfo = GlobalData.getInstace().getUserFromAllByUserId(createPersonId);
                    onGetUserInfoListener.onItemClickGetUserInfo(userInfo,createPersonId);
                }
            });
            // Setup shared with the other module adapters runs last, after the sign-in fields are
            // set.
            setupModulePublic(holder, baseCompanyModuleInfo);
        }
    }

    @Override
    public int getItemCount() {
        return mHeaderView == null ? companyModuleInfos.size() :  companyModuleInfos.size() + 1;
    }

    /**
     * Holds the sign-in row's views, looked up once per holder. img_head comes from
     * MyCompanyModuleHolder.
     */
    public static class MyViewHolder extends MyCompanyModuleHolder {

        private TextView tv_item_visit_object;
        private TextView tv_item_date;
        private TextView tv_item_creater;
        private TextView tv_item_content ;
        private TextView tv_item_location;
        private RelativeLayout rlt_item_location;

        public MyViewHolder(View itemView) {
            super(itemView);
            this.tv_item_visit_object = (TextView) AbViewHolder.get(itemView,R.id.tv_item_visit_object);
            this.tv_item_date = (TextView) AbViewHolder.get(itemView,R.id.tv_item_date);
            this.tv_item_creater = (TextView) AbViewHolder.get(itemView,R.id.tv_item_creater);
            this.tv_item_content = (TextView) AbViewHolder.get(itemView,R.id.tv_item_content);
            this.tv_item_location = (TextView) AbViewHolder.get(itemView,R.id.tv_item_location);
            this.rlt_item_location = (RelativeLayout) AbViewHolder.get(itemView,R.id.rlt_item_location);

        }
    }
    public static class HeaderViewHolder extends RecyclerView.ViewHolder {
        public HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }
}
