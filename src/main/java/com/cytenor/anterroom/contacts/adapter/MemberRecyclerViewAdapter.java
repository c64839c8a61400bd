/*
 * Lists friends as checkable rows in a RecyclerView, with an optional header view at position 0
 * that shifts every friend one place down. Each row shows a head image, the remark name or else
 * the nickname, and a letter label that is visible only where the first letter changes from the
 * row above. The row is tagged FIRST_LETTER, HAS_STICKY_LETTER or NONE_STICKY_LETTER, and its
 * content description is set to that letter. A checkbox on each row reports user changes to the
 * SelectAddMemberListener with the adapter position and then redraws the list. When a sub-project
 * is set, friends already in it are shown checked and locked; the others take their checked state
 * from selectFriendList.
 */
package com.cytenor.anterroom.contacts.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.data.FriendInfo;
import com.cytenor.anterroom.common.data.MemberInfo;
import com.cytenor.anterroom.common.data.SubProjectInfo;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.contacts.Listener.SelectAddMemberListener;
import com.cytenor.anterroom.rcommon.RUtils;
import com.tencent.open.utils.Util;

import java.util.ArrayList;

public class MemberRecyclerViewAdapter extends RecyclerView.Adapter<MemberRecyclerViewAdapter.ViewHolder>{

    private LayoutInflater inflater;
    public static final int TYPE_HEADER = 0;
    public static final int TYPE_NORMAL = 1;
    /**
     * These values are stored as the item view tag to record how each row's letter label was
     * decided.
     */
    public static final int FIRST_LETTER = 100;
    public static final int HAS_STICKY_LETTER = 101;
    public static final int NONE_STICKY_LETTER = 102;
    // HeaderView，如果设置了HeaderView，会默认占用第一个位置
    private View mHeaderView;
    /**
     * When set, membership in this sub-project decides which rows are locked as already checked.
     */
    private SubProjectInfo subProjectInfo;
    private ArrayList<FriendInfo> friendInfos;
    private SelectAddMemberListener selectAddMemberListener;
    /**
     * Read by equality in onBindViewHolder, so it must be set before rows are bound; the adapter
     * only reads it.
     */
    private ArrayList<FriendInfo> selectFriendList;

    private Context context;

    public MemberRecyclerViewAdapter(Context context){
        inflater = LayoutInflater.from(context);
        this.context = context;
    }

    public void setSelectAddMemberListener(SelectAddMemberListener selectAddMemberListener) {
        this.selectAddMemberListener = selectAddMemberListener;
    }
    public SubProjectInfo getSubProjectInfo() {
        return subProjectInfo;
    }

    public void setSubProjectInfo(SubProjectInfo subProjectInfo) {
        this.subProjectInfo = subProjectInfo;
    }

    public void setHeaderView(View headerView) {
        mHeaderView = headerView;
        // Announces the new first row; from then on friend indexes are offset by one.
        notifyItemInserted(0);
    }

    public void setFriendInfos(ArrayList<FriendInfo> friendInfos) {
        this.friendInfos = friendInfos;
    }

    public void setSelectFriendList(ArrayList<FriendInfo> selectFriendList) {
        this.selectFriendList = selectFriendList;
    }

    @Override
    public int getItemCount() {
        // friendInfos must be set before the list is laid out; a header adds one to the count.
        return mHeaderView == null ? friendInfos.size() : friendInfos.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return (mHeaderView != null && position == 0) ? TYPE_HEADER : TYPE_NORMAL;
    }

    public FriendInfo getItem(int position) {
       if(mHeaderView==null){
           return friendInfos.get(position);
       }
       else {
           // Positions past the header are offset by one: with a header, position 1 is
           // friendInfos.get(0).
           if (position>0){
               return friendInfos.get(position-1);
           }
           else if (position == 0){
               return friendInfos.get(position);
           }
       }
       return null;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (mHeaderView != null && viewType == TYPE_HEADER) {
            return new ViewHolder(mHeaderView);
        }
        View view = inflater.inflate(R.layout.add_member_item,parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        // Header rows carry no friend data and are left untouched.
        if(getItemViewType(position)==TYPE_HEADER||getItemCount()==0)return;

        final FriendInfo friendInfo = getItem(position);
        RUtils.setSmallHead(holder.headImage, friendInfo.getFaceImage());
        String nickName = friendInfo.getNickName();
        String remarkName = friendInfo.getRemarkName();

        // The remark name wins over the nickname; when both are empty the text is cleared, so a
        // recycled row does not keep an old name.
        if (!Util.isEmpty(remarkName))
            holder.nameText.setText(remarkName);
        else if (!Util.isEmpty(nickName))
            holder.nameText.setText(nickName);
        else holder.nameText.setText("");


        // The label starts hidden and is then shown or hidden by comparing with the row above.
        // Example with no header and letters A, A, B: position 0 shows A as FIRST_LETTER, position
        // 1 matches and hides its label as NONE_STICKY_LETTER, and position 2 differs and shows B
        // as HAS_STICKY_LETTER.
        holder.letterText.setVisibility(View.GONE);
        holder.letterText.setText(getItem(position).getFirstLetter());
        //当前第一个字母为新字母，设置显示和contentContent
        if (position == (mHeaderView == null ? 0 : 1)) {
            holder.letterText.setVisibility(View.VISIBLE);
            holder.itemView.setTag(FIRST_LETTER);
            //当前item第一个字母不等于前一item字母，设置显示和contentContent
        } else if (!TextUtils.equals(friendInfo.getFirstLetter(), getItem(position - 1).getFirstLetter())) {
            holder.letterText.setVisibility(View.VISIBLE);
            holder.itemView.setTag(HAS_STICKY_LETTER);
        } else {
            holder.letterText.setVisibility(View.GONE);
            holder.itemView.setTag(NONE_STICKY_LETTER);
        }
        // Set on every bound row, including rows whose label is hidden, so each row carries its
        // letter.
        holder.itemView.setContentDescription(friendInfo.getFirstLetter());

        //只有checkbox可用时才响应选中变化
        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // The enabled check lets binding code change the checked state silently by
                // disabling the box first; a locked member row stays disabled and never reports.
                if(holder.checkBox.isEnabled())
                {
                    if (selectAddMemberListener!=null) {
                        // The position passed includes the header offset, so with a header the
                        // first friend reports 1.
                        selectAddMemberListener.SelectAddMemberListener(position);
                        notifyDataSetChanged();
                    }
                }
            }
        });
        //点击整行时转为点击checkbox
        holder.rlt_select_member.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(holder.checkBox.isEnabled()){
                    // performClick toggles the box, which runs the listener above; taps on locked
                    // rows are ignored.
                    holder.checkBox.performClick();
                }
            }
        });
        if(subProjectInfo!=null)
        {
            // Example: a friend already in the sub-project gets a disabled, checked box, so
            // neither the box nor a row tap can change it.
            MemberInfo memberInfo = GlobalData.getInstace().getUserFromGroupByUserId(friendInfo.getContactId(), subProjectInfo);
            if(memberInfo!=null)
            {
                holder.checkBox.setEnabled(false);
                holder.checkBox.setChecked(true);
            }
            else
            {
                // Disabling the box around setChecked(false) keeps the listener from reporting
                // this reset before the box is made usable again.
                holder.checkBox.setEnabled(false);
                holder.checkBox.setChecked(false);
                holder.checkBox.setEnabled(true);
            }
        }
        // Skipped for locked rows, so selectFriendList does not overwrite their forced checked
        // state.
        if(holder.checkBox.isEnabled())
        {
            //临时禁用，避免代码设置选中状态时触发监听
            holder.checkBox.setEnabled(false);
            // contains uses FriendInfo equality; a friend not in the list is shown unchecked,
            // which clears any state left by a recycled row.
            if(selectFriendList.contains(friendInfo))
            {
                holder.checkBox.setChecked(true);
            }
            else
            {
                holder.checkBox.setChecked(false);
            }
            holder.checkBox.setEnabled(true);
        }
    }


    /**
     * Also built around the header view, where these lookups may return null; onBindViewHolder
     * returns before it uses them for the header.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder{
        ImageView headImage;
        TextView nameText;
        CheckBox checkBox;
        TextView letterText;
        RelativeLayout rlt_select_member;

        public ViewHolder(View itemView) {
            super(itemView);
            headImage= (ImageView) itemView.findViewById(R.id.member_head);
            nameText= (TextView) itemView.findViewById(R.id.member_name);
            checkBox= (CheckBox) itemView.findViewById(R.id.member_checkbox);
            rlt_select_member = (RelativeLayout)itemView.findViewById(R.id.rlt_select_member);
            letterText= (TextView) itemView.findViewById(R.id.letter);
        }
    }
}
