/*
 * Lists company notices, with an optional header at position 0. Data rows inflate
 * company_notice_item and bind the title, content, date, author name and avatar, then hand the
 * shared controls to setupModulePublic. The header row wraps the one mHeaderView instance
 * unchanged and binds nothing.
 */
package com.cytenor.anterroom.enterprise.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ab.util.AbViewHolder;
import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.data.UserInfo;
import com.cytenor.anterroom.common.data.company.BaseCompanyModuleInfo;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.common.util.DateHelper;
import com.cytenor.anterroom.common.util.EmojiUtil;
import com.cytenor.anterroom.rcommon.RUtils;

public class RecycleCompanyNoticeAdapter extends RecycleCompanyModuleAdapter {

    public RecycleCompanyNoticeAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemViewType(int position) {
        // Without a header, every row is normal; with one, only position 0 is the header.
        if(mHeaderView == null) {
            return TYPE_NORMAL;
        }

        if(position == 0 && mHeaderView != null) {
            return TYPE_HEADER;
        }

        return TYPE_NORMAL;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if(mHeaderView != null && viewType == TYPE_HEADER) {
            holder = new HeaderViewHolder(mHeaderView);
        } else {
            // Inflated with a null parent, so layout parameters on the layout's root element are
            // not applied.
            View itemView = View.inflate(context, R.layout.company_notice_item, null);

            holder = new MyViewHolder(itemView);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        // Header holders fail this check, so nothing is bound for them.
        if(viewHolder instanceof MyViewHolder) {
            MyViewHolder holder = (MyViewHolder) viewHolder;
            final BaseCompanyModuleInfo baseCompanyModuleInfo = getItem(position);
            // Title and content are each cut with RUtils.subTitle at 600 and then turned into
            // emoji spans; the two calls differ only in their final flag.
            holder.tv_item_title.setText(EmojiUtil.getInstace().getSpannableString(context, RUtils.subTitle(baseCompanyModuleInfo.getTitle(), 600), false));
            holder.tv_item_content.setText(EmojiUtil.getInstace().getSpannableString(context, RUtils.subTitle(baseCompanyModuleInfo.getMem(),600), true));

            // After the "@Date@" marker is removed, the rest is parsed as milliseconds and divided
            // by 1000, so "12000" becomes 12. Non-numeric text makes Long.parseLong throw
            // NumberFormatException.
            String time = baseCompanyModuleInfo.getTicket().replace("@Date@", "");
            holder.tv_item_date.setText(DateHelper.GetNewMsgDateStringFormat(Long.parseLong(time) / 1000, false));
            RUtils.setTextView(holder.tv_item_creater, RUtils.filerEmpty(baseCompanyModuleInfo.getAuthorUserName()));
            RUtils.setSmallHead(holder.img_head, baseCompanyModuleInfo.getAuthorFaceImage());
            holder.img_head.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String createPersonId = baseCompanyModuleInfo.getAuthorUserId();
                    // Looks the author up in the global user list and passes both the result and
                    // the raw id on. onGetUserInfoListener is called without a null check, so it
                    // has to be set before an avatar is tapped.
                    UserInfo userInfo = GlobalData.getInstace().getUserFromAllByUserId(createPersonId);
                    RecycleCompanyNoticeAdapter.this.onGetUserInfoListener.onItemClickGetUserInfo(userInfo, createPersonId);
                }
            });

            // Shared controls are bound last, after the notice-specific fields.
            setupModulePublic(holder, baseCompanyModuleInfo);
        }
    }

    @Override
    public int getItemCount() {
        // Adds one row for the header, matching the offset used in getItem.
        return mHeaderView == null ? companyModuleInfos.size() : companyModuleInfos.size() + 1;
    }

    /**
     * Adds the notice text views to the shared holder, looking each one up once by id when the
     * holder is created.
     */
    public static class MyViewHolder extends MyCompanyModuleHolder {
        private TextView tv_item_title;
        private TextView tv_item_date;
        private TextView tv_item_creater;
        private TextView tv_item_content;

        public MyViewHolder(View itemView) {
            super(itemView);

            tv_item_title = (TextView) AbViewHolder.get(itemView, R.id.tv_item_title);
            tv_item_date = (TextView) AbViewHolder.get(itemView, R.id.tv_item_date);
            tv_item_creater = (TextView) AbViewHolder.get(itemView, R.id.tv_item_creater);
            tv_item_content = (TextView) AbViewHolder.get(itemView, R.id.tv_item_content);
        }
    }

    public static class HeaderViewHolder extends RecyclerView.ViewHolder {
        public HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }


}
