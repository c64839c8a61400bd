/*
 * Holds the list given to setUserInfos and shows each user with a display name, a small head
 * picture and a letter header. It also serves as a SectionIndexer over a fixed 27-letter string,
 * grouping users by letterOf. A letter header appears wherever a row's letter differs from the row
 * above, so headers appear once per letter only in a list sorted by letter. A tap reports the row
 * position, and the caller turns it into a user with getItem.
 */
package com.cytenor.anterroom.communicate.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.ab.util.AbViewHolder;
import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.data.MemberInfo;
import com.cytenor.anterroom.common.data.UserInfo;
import com.cytenor.anterroom.common.data.company.EmployeeInfo;
import com.cytenor.anterroom.rcommon.RUtils;

import java.util.ArrayList;

/**
 * Group or department members to pick one from (e.g. to mention in a chat), indexed by their first
 * letter ("A".."Z", "#"). A tap goes to the SelectMemberItemListener with the row's position.
 */
public class SelectMemberAdapter extends BaseAdapter implements SectionIndexer {

    public interface SelectMemberItemListener {
        void selectMember(int position);
    }

    /**
     * A character's index here is its section number; '#' is last, at index 26.
     */
    private static final String SECTIONS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ#";

    private Context context;
    private ArrayList<UserInfo> userInfos = new ArrayList<>();
    private SelectMemberItemListener selectMemberItemListener;

    public SelectMemberAdapter(Context context) {
        this.context = context;
    }

    public void setUserInfos(ArrayList<UserInfo> userInfos) {
        // A null list becomes an empty one. Any other list is kept as given, so later changes by
        // the caller show once the adapter is told the data changed.
        this.userInfos = userInfos == null ? new ArrayList<UserInfo>() : userInfos;
    }

    public void setSelectMemberItemListener(SelectMemberItemListener selectMemberItemListener) {
        this.selectMemberItemListener = selectMemberItemListener;
    }

    @Override
    public int getCount() {
        return userInfos.size();
    }

    @Override
    public UserInfo getItem(int position) {
        return userInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * An employee's name comes first. Next is a member's remark name, when RUtils.isEmpty says it
     * is not empty. Every other case uses the nickname.
     */
    private static String displayName(UserInfo userInfo) {
        if (userInfo instanceof EmployeeInfo) {
            return ((EmployeeInfo) userInfo).getName();
        }
        if (userInfo instanceof MemberInfo && !RUtils.isEmpty(((MemberInfo) userInfo).getRemarkName())) {
            return ((MemberInfo) userInfo).getRemarkName();
        }
        return userInfo.getNickName();
    }

    private static char letterOf(UserInfo userInfo) {
        String letter = userInfo.getFirstLetter();
        // A first letter that RUtils.isEmpty reports as empty gives '#'. Otherwise the first
        // character is upper-cased, so "b" gives 'B'.
        return RUtils.isEmpty(letter) ? '#' : Character.toUpperCase(letter.charAt(0));
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The phone-contact row layout is reused for these rows.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_phone_contact, parent, false);
        }
        RelativeLayout llt_frind = AbViewHolder.get(convertView, R.id.llt_frind);
        TextView letter = AbViewHolder.get(convertView, R.id.letter);
        TextView name = AbViewHolder.get(convertView, R.id.name);
        TextView app_name = AbViewHolder.get(convertView, R.id.app_name);
        TextView btn_ask_friend = AbViewHolder.get(convertView, R.id.btn_ask_friend);
        ImageView head = AbViewHolder.get(convertView, R.id.head);
        // That layout's invite button and app-name text don't apply here, so they are cleared on
        // every bind, recycled views included.
        btn_ask_friend.setVisibility(View.GONE);
        app_name.setText("");

        UserInfo userInfo = getItem(position);
        RUtils.setTextView(name, displayName(userInfo), 20);
        RUtils.setSmallHead(head, userInfo.getFaceImage());
        // The header shows on the first row and wherever the letter changes from the row above:
        // letters A, A, B put headers on rows 0 and 2.
        boolean first = position == 0 || letterOf(getItem(position - 1)) != letterOf(userInfo);
        letter.setVisibility(first ? View.VISIBLE : View.GONE);
        letter.setText(String.valueOf(letterOf(userInfo)));

        // A new listener on each bind captures the current position, so a recycled row reports its
        // own position.
        llt_frind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectMemberItemListener != null) {
                    selectMemberItemListener.selectMember(position);
                }
            }
        });
        return convertView;
    }

    @Override
    public Object[] getSections() {
        // A new array of 27 one-letter strings is built on each call.
        String[] sections = new String[SECTIONS.length()];
        for (int i = 0; i < SECTIONS.length(); i++) {
            sections[i] = String.valueOf(SECTIONS.charAt(i));
        }
        return sections;
    }

    /** The first row of the section, or of the nearest earlier section that has rows. */
    @Override
    public int getPositionForSection(int section) {
        // A section past the end is cut to '#'. If no row has this section's letter, earlier
        // sections are tried, and the first row found is returned. With row letters B, D, D and
        // section E (4), E has no rows and D is found at row 1. The result is 0 for an empty list
        // or when no row matches at or before the section.
        for (int i = Math.min(section, SECTIONS.length() - 1); i >= 0; i--) {
            for (int j = 0; j < getCount(); j++) {
                if (letterOf(getItem(j)) == SECTIONS.charAt(i)) {
                    return j;
                }
            }
        }
        return 0;
    }

    @Override
    public int getSectionForPosition(int position) {
        // A letter not in the string, such as a digit, falls to the last section, '#'.
        int index = SECTIONS.indexOf(letterOf(getItem(position)));
        return index < 0 ? SECTIONS.length() - 1 : index;
    }
}
