/*
 * Feeds a list of phone contacts to a list view with letter headers and a fast-scroll index.
 * getView shows each name and number, plus the registered user's head image or a default icon. A
 * header appears where the first letter changes from the row above, so headers group properly only
 * when the list is sorted by that letter. The check box is display only: a tap reports the
 * position to the listener and redraws, so the listener is what changes the caller-owned
 * selection. Sections run A to Z and then #, and any other letter maps to #.
 */
package com.cytenor.anterroom.contacts.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.ab.util.AbViewHolder;
import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.data.MemberInfo;
import com.cytenor.anterroom.common.data.SubProjectInfo;
import com.cytenor.anterroom.contacts.Listener.SelectAddMemberListener;
import com.cytenor.anterroom.contacts.data.PhoneContact;
import com.cytenor.anterroom.rcommon.RUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Phone book entries to add to a project group, each with a check box. An entry already in the
 * group (same number, or same registered user) shows checked and can't be changed; the others
 * show whether they are in the selection, and a tap goes to SelectAddMemberListener.
 */
public class AddPGMFromMobileContactsAdapter extends BaseAdapter implements SectionIndexer {
    /**
     * 27 sections, A to Z followed by #; a letter's index in this string is its section number.
     */
    private static final String SECTIONS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ#";

    private Context context;
    private List<PhoneContact> phoneContacts = new ArrayList<>();
    /**
     * Tested with contains, so the match relies on PhoneContact's equals; it is held by reference,
     * so changes the caller makes show on the next redraw.
     */
    private List selectFriendList = new ArrayList();
    private SubProjectInfo subProjectInfo;
    private SelectAddMemberListener selectAddMemberListener;

    public AddPGMFromMobileContactsAdapter(Context context) {
        this.context = context;
    }

    public void setPhoneContacts(ArrayList<PhoneContact> phoneContacts) {
        // Null becomes an empty list, so getCount and getItem need no null checks; a given list is
        // kept by reference.
        this.phoneContacts = phoneContacts == null ? new ArrayList<PhoneContact>() : phoneContacts;
    }

    public void setSelectFriendList(List selectFriendList) {
        this.selectFriendList = selectFriendList == null ? new ArrayList() : selectFriendList;
    }

    public void setSubProjectInfo(SubProjectInfo subProjectInfo) {
        this.subProjectInfo = subProjectInfo;
    }

    public void setSelectAddMemberListener(SelectAddMemberListener selectAddMemberListener) {
        this.selectAddMemberListener = selectAddMemberListener;
    }

    @Override
    public int getCount() {
        return phoneContacts.size();
    }

    @Override
    public PhoneContact getItem(int position) {
        return phoneContacts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private boolean isInGroup(PhoneContact phoneContact) {
        // With no group set, no contact counts as already being a member.
        if (subProjectInfo == null) {
            return false;
        }
        for (MemberInfo memberInfo : subProjectInfo.members) {
            // A contact is in the group if its number equals a member's mobile phone or, when it
            // is a registered user, its user id equals the member's user id.
            if (phoneContact.getPhoneNumber().equals(memberInfo.getMobilePhone())) {
                return true;
            }
            if (phoneContact.getUserInfo() != null && phoneContact.getUserInfo().getId().equals(memberInfo.getUserId())) {
                return true;
            }
        }
        return false;
    }

    private static char letterOf(PhoneContact phoneContact) {
        // Upper-cases the first character of the contact's first-letter string, which must
        // therefore be non-empty.
        return Character.toUpperCase(phoneContact.getFirstLetter().charAt(0));
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.add_member_item, parent, false);
        }
        ImageView head = AbViewHolder.get(convertView, R.id.member_head);
        TextView name = AbViewHolder.get(convertView, R.id.member_name);
        TextView letter = AbViewHolder.get(convertView, R.id.letter);
        CheckBox checkBox = AbViewHolder.get(convertView, R.id.member_checkbox);
        RelativeLayout rlt_select_member = AbViewHolder.get(convertView, R.id.rlt_select_member);

        PhoneContact phoneContact = getItem(position);
        String shown = phoneContact.getLocalName() + "  " + phoneContact.getPhoneNumber();
        RUtils.setTextView(name, shown, 30);
        if (phoneContact.getUserInfo() != null) {
            RUtils.setSmallHead(head, phoneContact.getUserInfo().getFaceImage());
        } else {
            head.setImageResource(R.mipmap.contacts_head_icon);
        }
        // A header shows when the letter differs from the row above. Example: rows Anna, Alex and
        // Ben give headers on positions 0 and 2 only.
        boolean first = position == 0 || letterOf(getItem(position - 1)) != letterOf(phoneContact);
        letter.setVisibility(first ? View.VISIBLE : View.GONE);
        letter.setText(phoneContact.getFirstLetter());

        final boolean inGroup = isInGroup(phoneContact);
        // The listener is cleared before setChecked, so a recycled box cannot fire an old listener
        // while its state is set.
        checkBox.setOnCheckedChangeListener(null);
        // Not clickable, so the box changes only through the row click and the redraw that follows
        // it.
        checkBox.setClickable(false);
        checkBox.setEnabled(!inGroup);
        checkBox.setChecked(inGroup || selectFriendList.contains(phoneContact));
        rlt_select_member.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rows already in the group ignore taps.
                if (!inGroup && selectAddMemberListener != null) {
                    selectAddMemberListener.SelectAddMemberListener(position);
                    // Redraws all rows so the check box reflects the selection as the listener
                    // left it.
                    notifyDataSetChanged();
                }
            }
        });
        return convertView;
    }

    @Override
    public Object[] getSections() {
        String[] sections = new String[SECTIONS.length()];
        for (int i = 0; i < SECTIONS.length(); i++) {
            sections[i] = String.valueOf(SECTIONS.charAt(i));
        }
        return sections;
    }

    @Override
    public int getPositionForSection(int section) {
        // Walks back from the asked section to the nearest earlier one that has a contact and
        // returns that contact's first row. Example: with no C contacts, section 2 gives the first
        // B row. With no match at all the result is 0, and sections past the end are clamped to #.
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
        // A letter not in SECTIONS, such as a digit, maps to the last section, #.
        int index = SECTIONS.indexOf(letterOf(getItem(position)));
        return index < 0 ? SECTIONS.length() - 1 : index;
    }
}
