/*
 * Binds people of several kinds behind the common UserInfo type to rows with a head image, a
 * display name and a check box. Which rows are ticked comes from comparing each row's user id with
 * the ids in a second list set through setSelectUserInfos. A tap on a row is not handled here but
 * passed as a position to the OnItemClickListener, which decides what the pick does.
 */
package com.cytenor.anterroom.contacts.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.data.MemberInfo;
import com.cytenor.anterroom.common.data.UserInfo;
import com.cytenor.anterroom.common.data.company.EmployeeInfo;
import com.cytenor.anterroom.common.data.company.ExternalContactInfo;
import com.cytenor.anterroom.rcommon.RUtils;

import java.util.ArrayList;

/**
 * People to pick one project member from (project members, employees or external contacts).
 * Those already chosen (setSelectUserInfos) show a ticked box; a tap on a row goes to the
 * OnItemClickListener with its position.
 */
public class SelectProjectMemberRvAdapter extends RecyclerView.Adapter<SelectProjectMemberRvAdapter.ViewHolder> {

    /**
     * Receives the adapter position of the tapped row; getItem turns it back into the person.
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    private LayoutInflater inflater;
    /**
     * Rows to show; the wildcard lets lists of any UserInfo subtype be passed without copying.
     */
    private ArrayList<? extends UserInfo> userInfos = new ArrayList<>();
    /**
     * People already chosen; only their user ids are compared, not the objects.
     */
    private ArrayList<? extends UserInfo> selectUserInfos = new ArrayList<>();
    private OnItemClickListener onItemClickListener;

    public SelectProjectMemberRvAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public void setUserInfos(ArrayList<? extends UserInfo> userInfos) {
        // A null list becomes an empty one, so the adapter shows no rows instead of throwing.
        this.userInfos = userInfos == null ? new ArrayList<UserInfo>() : userInfos;
    }

    public void setSelectUserInfos(ArrayList<? extends UserInfo> selectUserInfos) {
        // Null means nobody is chosen, so every box shows unticked.
        this.selectUserInfos = selectUserInfos == null ? new ArrayList<UserInfo>() : selectUserInfos;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public UserInfo getItem(int position) {
        return userInfos.get(position);
    }

    @Override
    public int getItemCount() {
        return userInfos.size();
    }

    /**
     * MemberInfo, EmployeeInfo and ExternalContactInfo give their getUserId; any other UserInfo
     * falls back to getId, so people of different kinds compare on the same id.
     */
    private static String userIdOf(UserInfo userInfo) {
        if (userInfo instanceof MemberInfo) {
            return ((MemberInfo) userInfo).getUserId();
        } else if (userInfo instanceof EmployeeInfo) {
            return ((EmployeeInfo) userInfo).getUserId();
        } else if (userInfo instanceof ExternalContactInfo) {
            return ((ExternalContactInfo) userInfo).getUserId();
        }
        return userInfo.getId();
    }

    /**
     * Employees and external contacts show getName; everyone else shows the remark name when it is
     * not empty, and the nickname otherwise.
     */
    private static String nameOf(UserInfo userInfo) {
        if (userInfo instanceof EmployeeInfo) {
            return ((EmployeeInfo) userInfo).getName();
        } else if (userInfo instanceof ExternalContactInfo) {
            return ((ExternalContactInfo) userInfo).getName();
        } else if (!RUtils.isEmpty(userInfo.getRemarkName())) {
            return userInfo.getRemarkName();
        }
        return userInfo.getNickName();
    }

    /**
     * Linear scan over the chosen list for each row. A row with a null id is never ticked. For
     * example, a MemberInfo with userId "u1" is ticked when the chosen list holds an EmployeeInfo
     * whose userId is also "u1".
     */
    private boolean isSelected(UserInfo userInfo) {
        String userId = userIdOf(userInfo);
        for (UserInfo selected : selectUserInfos) {
            if (userId != null && userId.equals(userIdOf(selected))) {
                return true;
            }
        }
        return false;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.select_user_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        UserInfo userInfo = getItem(position);
        RUtils.setSmallHead(holder.userHeader, userInfo.getFaceImage());
        holder.userName.setText(nameOf(userInfo));
        // The box cannot take taps, so its state comes only from isSelected and the whole row
        // receives the tap.
        holder.userCheckbox.setClickable(false);
        holder.userCheckbox.setChecked(isSelected(userInfo));
        // The position is fixed when the row is bound, so after the list changes the rows must be
        // rebound to report current positions.
        final int clicked = position;
        // A new listener is set on each bind and replaces the one a recycled row carried.
        holder.rltSelectMember.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener, taps are ignored.
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(clicked);
                }
            }
        });
    }

    /**
     * Looks up the four row views once when a row is inflated, so binding does not search the
     * layout again.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView userHeader;
        TextView userName;
        CheckBox userCheckbox;
        LinearLayout rltSelectMember;

        ViewHolder(View view) {
            super(view);
            userHeader = (ImageView) view.findViewById(R.id.user_header);
            userName = (TextView) view.findViewById(R.id.user_name);
            userCheckbox = (CheckBox) view.findViewById(R.id.user_checkbox);
            rltSelectMember = (LinearLayout) view.findViewById(R.id.rlt_select_member);
        }
    }
}
