/*
 * Lists friends with a letter header above the first friend of each initial, and implements
 * SectionIndexer over the fixed sections A to Z plus "#" for fast scrolling. Each row shows the
 * remark name, signature and avatar. Taps and long presses go to a FriendAdapterListener for
 * display and delete actions. The list given to setFriendInfos should be sorted by first letter,
 * since header placement and section lookup both take the first matching index.
 */
package com.cytenor.anterroom.contacts.adapter;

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
import com.cytenor.anterroom.common.data.FriendInfo;
import com.cytenor.anterroom.common.global.Constant;
import com.cytenor.anterroom.common.util.StringMatcher;
import com.cytenor.anterroom.contacts.Listener.FriendAdapterListener;
import com.cytenor.anterroom.rcommon.RUtils;

import java.util.ArrayList;

public class FriendIndexableAdapter extends BaseAdapter implements SectionIndexer {
    /**
     * Section letters in index order, 27 in all; getSections and getPositionForSection both index
     * into this string.
     */
    private String mSections = "ABCDEFGHIJKLMNOPQRSTUVWXYZ#";
    private Context context;
    private ArrayList<FriendInfo> friendInfos;
    private FriendAdapterListener friendAdapterListener;

    public FriendAdapterListener getFriendAdapterListener() {
        return friendAdapterListener;
    }

    public void setFriendAdapterListener(FriendAdapterListener friendAdapterListener) {
        this.friendAdapterListener = friendAdapterListener;
    }

    public FriendIndexableAdapter(Context context) {
        this.context = context;
    }

    public ArrayList<FriendInfo> getFriendInfos() {
        return friendInfos;
    }

    public void setFriendInfos(ArrayList<FriendInfo> friendInfos) {
        this.friendInfos = friendInfos;
    }

    @Override
    public int getCount() {
        // setFriendInfos must be called first, as the list is read without a null check.
        return friendInfos.size();
    }

    @Override
    public FriendInfo getItem(int position) {
        return friendInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if(convertView == null)
        {
            convertView =  LayoutInflater.from(context).inflate(R.layout.item_phone_contact, null);
        }
        RelativeLayout llt_frind = (RelativeLayout) AbViewHolder
                .get(convertView, R.id.llt_frind);
        TextView letter = (TextView) AbViewHolder
                .get(convertView, R.id.letter);
        TextView name = (TextView) AbViewHolder
                .get(convertView, R.id.name);
        TextView btn_ask_friend = (TextView) AbViewHolder
                .get(convertView, R.id.btn_ask_friend);
        TextView tv_signer = (TextView) AbViewHolder
                .get(convertView, R.id.app_name);
        ImageView head = AbViewHolder
                .get(convertView, R.id.head);
        // The add-friend button in the shared row layout is always hidden in this list.
        btn_ask_friend.setVisibility(View.GONE);

        final FriendInfo friendInfo = getItem(position);
        name.setText(friendInfo.getRemarkName());

        tv_signer.setText(friendInfo.getSignText());
        RUtils.setSmallHead(head, friendInfo.getFaceImage());

        // The first letter's character code is upper-cased, and the header shows only if this row
        // is the first with that initial. Example: first letters "a", "A", "b" give headers on
        // rows 0 and 2, since row 1's initial first matches row 0.
        int section = Character.toUpperCase((char) getSectionForPosition(position));
        if (position == getPositionForSection1(section)) {
            letter.setVisibility(View.VISIBLE);
            letter.setText(friendInfo.getFirstLetter());
        } else {
            letter.setVisibility(View.GONE);
        }

        llt_frind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (friendAdapterListener != null)
                    friendAdapterListener.onDisplayFriendInfoListener(friendInfo);
            }
        });

        llt_frind.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (friendAdapterListener != null) {
                    // The contact whose id equals Constant.HE1JU_TEAM_ID never reaches the delete
                    // callback; the long press is consumed either way.
                    if (!friendInfo.getContactId().equals(Constant.HE1JU_TEAM_ID))
                        friendAdapterListener.onDeleteFriendListener(friendInfo, position);
                }
                return true;
            }
        });


        return convertView;
    }

    @Override
    public Object[] getSections() {
        String[] sections = new String[mSections.length()];
        for (int i = 0; i < mSections.length(); i++) {
            sections[i] = String.valueOf(mSections.charAt(i));
        }
        return sections;
    }

    /**
     * Linear scan for the first friend whose upper-cased first letter equals the given character
     * code, returning -1 if none matches. Every friend needs a non-empty first letter for
     * charAt(0).
     */
    public int getPositionForSection1(int section) {
        for (int i = 0; i < getCount(); i++) {
            String sortStr = friendInfos.get(i).getFirstLetter();
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getPositionForSection(int section) {
        // Starts at the requested section and steps back through earlier letters until
        // StringMatcher.match accepts some friend's initial. Example: section 2 ("C") with no C
        // friends but some B friends returns the first B friend's position; 0 if nothing matches
        // down to "A".
        for (int i = section; i >= 0; i--) {
            for (int j = 0; j < getCount(); j++) {
                if (StringMatcher.match(String.valueOf(getItem(j).getFirstLetter().charAt(0)), String.valueOf(mSections.charAt(i)))) {
                    return j;
                }
            }
        }
        return 0;
    }

    @Override
    public int getSectionForPosition(int position) {
        // Returns the first letter's character code itself, e.g. 66 for "B", which getView
        // compares against initials via getPositionForSection1.
        return friendInfos.get(position).getFirstLetter().charAt(0);
    }
}
