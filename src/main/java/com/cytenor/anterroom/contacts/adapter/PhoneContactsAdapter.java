/*
 * Backs a ListView of phone contacts with letter headers and a fast-scroll index. getView shows
 * each contact's local name and puts a letter header on the first row with a given first letter,
 * so headers only come out one per letter when rows sharing a first letter sit next to each other.
 * Depending on adapterFunction and on whether a contact has loaded and matched a user, it also
 * shows that user's nickname and head and wires row and button taps. In "recommend" mode row taps
 * go to onSelectPhoneListener by position; in any other non-empty mode the button adds a
 * registered non-friend through phoneContactsSearchListener, shows an already-friend state, or
 * opens InviteUsersActivity. The SectionIndexer methods map between labels A to Z plus '#' and row
 * positions.
 */
package com.cytenor.anterroom.contacts.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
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
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.common.util.StringMatcher;
import com.cytenor.anterroom.contacts.Listener.PhoneContactsSearchListener;
import com.cytenor.anterroom.contacts.activity.InviteUsersActivity;
import com.cytenor.anterroom.contacts.data.PhoneContact;
import com.cytenor.anterroom.rcommon.RUtils;

import java.util.List;

public class PhoneContactsAdapter extends BaseAdapter implements SectionIndexer {

    private Context context;
    /**
     * Set through setPhoneContacts; getCount reads its size without a null check, so it must be
     * set before the list asks for rows.
     */
    private List<PhoneContact> phoneContacts;
    /**
     * Mode switch read on every bind: "recommend" hides the add button and sends row taps to
     * onSelectPhoneListener, empty skips all user and button binding, and any other value selects
     * the add or invite behaviour.
     */
    public String adapterFunction = "";

    public List<PhoneContact> getPhoneContacts() {
        return phoneContacts;
    }

    public void setPhoneContacts(List<PhoneContact> phoneContacts) {
        this.phoneContacts = phoneContacts;
    }

    private onSelectPhoneListener onSelectPhoneListener;

    public PhoneContactsAdapter(Context context) {
        this.context = context;
    }

    private PhoneContactsSearchListener phoneContactsSearchListener;

    public void setOnSelectPhoneListener(PhoneContactsAdapter.onSelectPhoneListener onSelectPhoneListener) {
        this.onSelectPhoneListener = onSelectPhoneListener;
    }

    public PhoneContactsSearchListener getPhoneContactsSearchListener() {
        return phoneContactsSearchListener;
    }

    public void setPhoneContactsSearchListener(PhoneContactsSearchListener phoneContactsSearchListener) {
        this.phoneContactsSearchListener = phoneContactsSearchListener;
    }

    public int getCount() {
        return phoneContacts.size();
    }

    public PhoneContact getItem(int position) {
        return phoneContacts.get(position);
    }

    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public int getViewTypeCount() {
        // Both view-type methods defer to BaseAdapter, which gives one type, so every recycled
        // view is an item_phone_contact row.
        return super.getViewTypeCount();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated with a null parent, so the layout params of the row's root are not resolved
            // against the list.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_phone_contact, null);
        }
        RelativeLayout llt_frind = AbViewHolder.get(convertView, R.id.llt_frind);
        TextView letter = AbViewHolder.get(convertView, R.id.letter);
        TextView name = AbViewHolder.get(convertView, R.id.name);
        TextView btn_ask_friend = AbViewHolder.get(convertView, R.id.btn_ask_friend);
        // Visibility is set on both branches on every bind because the row may be recycled from
        // another mode's state.
        if (adapterFunction.equals("recommend")) {
            btn_ask_friend.setVisibility(View.GONE);
        } else {
            btn_ask_friend.setVisibility(View.VISIBLE);
        }
        final TextView app_name = AbViewHolder.get(convertView, R.id.app_name);
        final ImageView head = (ImageView) AbViewHolder.get(convertView, R.id.head);
        final PhoneContact phoneContact = getItem(position);
        name.setText(phoneContact.getLocalName());
        // The char code of the first letter's first character, for example 'B' gives 66; an empty
        // first letter throws here.
        int section = phoneContact.getFirstLetter().charAt(0);

        // Only the first row carrying a letter shows the header. With rows Adam, Bea, Ben, Bea at
        // position 1 gets 1 back for 'B' and shows "B", while Ben at position 2 hides it.
        if (position == getPositionForSection1(section)) {
            letter.setVisibility(View.VISIBLE);
            letter.setText(phoneContact.getFirstLetter());
        } else {
            letter.setVisibility(View.GONE);
        }

        // With an empty mode none of the app name, head or button values below are touched.
        if (!RUtils.isEmpty(adapterFunction)) {
            if (adapterFunction.equals("recommend")) {
                // When isload() is false, the app name, head and row listener are reset so a
                // recycled row does not keep the previous contact's values.
                if (phoneContact.isload()) {
                    if (phoneContact.getUserInfo() != null) {
                        // Shows the heyiju string, a colon and the matched user's nickname.
                        RUtils.setTextView(app_name, context.getText(R.string.heyiju) + ":" + phoneContact.getUserInfo().getNickName(), 20);
                        RUtils.setSmallHead(head, phoneContact.getUserInfo().getFaceImage());

                        // The friend lookup decides nothing here: both outcomes install a listener
                        // that reports the position to onSelectPhoneListener.
                        FriendInfo friendInfo = GlobalData.getInstace().getFriend(phoneContact.getUserInfo().getId());

                        if (friendInfo != null) {
                            llt_frind.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (onSelectPhoneListener != null) {
                                        onSelectPhoneListener.onSelectPhone(position);
                                    }
                                }
                            });
                        } else {
                            llt_frind.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (onSelectPhoneListener != null) {
                                        onSelectPhoneListener.onSelectPhone(position);
                                    }
                                }
                            });
                        }
                    } else {
                        // Loaded but with no matched user: blank app name and the default head
                        // icon, yet the row stays selectable.
                        app_name.setText("");
                        head.setImageResource(R.mipmap.contacts_head_icon);
                        llt_frind.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (onSelectPhoneListener != null) {
                                    onSelectPhoneListener.onSelectPhone(position);
                                }
                            }
                        });
                    }
                } else {
                    app_name.setText("");
                    head.setImageResource(R.mipmap.contacts_head_icon);
                    llt_frind.setOnClickListener(null);
                }


            } else {
                // In this mode only contacts whose isload() is true are rebound.
                if (phoneContact.isload()) {
                    if (phoneContact.getUserInfo() != null) {
                        RUtils.setTextView(app_name, context.getText(R.string.heyiju) + ":" + phoneContact.getUserInfo().getNickName(), 20);
                        RUtils.setSmallHead(head, phoneContact.getUserInfo().getFaceImage());

                        FriendInfo friendInfo = GlobalData.getInstace().getFriend(phoneContact.getUserInfo().getId());
                        if (friendInfo != null) {
                            // Already a friend: neutral background, black already_add_friend label
                            // and the button set not clickable.
                            btn_ask_friend.setBackgroundResource(R.drawable.common_normal_selector);
                            btn_ask_friend.setClickable(false);
                            btn_ask_friend.setTextColor(Color.rgb(0, 0, 0));
                            btn_ask_friend.setText(R.string.already_add_friend);

                            // An empty listener replaces any row listener left from a recycled
                            // row, so tapping an existing friend's row does nothing.
                            llt_frind.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                }
                            });
                        } else {
                            // Registered but not a friend: the button shows add in white, and both
                            // the button and the row hand this contact to
                            // phoneContactsSearchListener, read at click time.
                            btn_ask_friend.setEnabled(true);
                            btn_ask_friend.setText(R.string.add);
                            btn_ask_friend.setBackgroundResource(R.drawable.btn_addfriend_bg);
                            btn_ask_friend.setTextColor(Color.rgb(255, 255, 255));
                            btn_ask_friend.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (phoneContactsSearchListener != null) {
                                        phoneContactsSearchListener.onPhoneContactsSearchListener(phoneContact);
                                    }
                                }
                            });
                            llt_frind.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (phoneContactsSearchListener != null) {
                                        phoneContactsSearchListener.onPhoneContactsSearchListener(phoneContact);
                                    }
                                }
                            });
                        }
                    } else {
                        // Loaded with no matched user is treated as unregistered: row taps are
                        // cleared, the default head is shown and the button becomes ask_register.
                        llt_frind.setOnClickListener(null);
                        app_name.setText("");
                        head.setImageResource(R.mipmap.contacts_head_icon);
                        btn_ask_friend.setEnabled(true);
                        btn_ask_friend.setTextColor(Color.rgb(255, 255, 255));
                        btn_ask_friend.setText(R.string.ask_register);
                        btn_ask_friend.setBackgroundResource(R.drawable.btn_askfriend_bg);
                        btn_ask_friend.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                // The invite screen gets the contact's number under "phoneNumber"
                                // and "invite" under "mHomePage"; the cast below needs the adapter
                                // to have been built with an Activity context, or the tap throws
                                // ClassCastException.
                                Intent intent = new Intent(context, InviteUsersActivity.class);
                                intent.putExtra("phoneNumber", phoneContact.getPhoneNumber());
                                intent.putExtra("mHomePage", "invite");
                                ((Activity) context).startActivity(intent);
                            }
                        });
                    }
                }
            }
        }

        return convertView;

    }

    /**
     * 27 labels, A to Z then '#'; getSectionForPosition relies on '#' being the last index.
     */
    private String mSections = "ABCDEFGHIJKLMNOPQRSTUVWXYZ#";

    @Override
    public Object[] getSections() {
        // Each label becomes a one-character string at the same index as in mSections, so section
        // indexes match mSections.
        String[] sections = new String[mSections.length()];
        for (int i = 0; i < mSections.length(); i++) {
            sections[i] = String.valueOf(mSections.charAt(i));
        }
        return sections;
    }

    /**
     * Takes a character code, such as the row's first letter code computed in getView, and returns the first row
     * whose upper-cased first letter has that code, or -1 if none. This is a linear scan run for
     * every getView call.
     */
    public int getPositionForSection1(int section) {
        for (int i = 0; i < getCount(); i++) {
            String sortStr = phoneContacts.get(i).getFirstLetter();
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getPositionForSection(int section) {
        // Takes an index into mSections. If no row matches that label, it walks back to earlier
        // labels and returns the first matching row, or 0 if nothing matches. For example, with no
        // 'C' rows but some 'B' rows, index 2 returns the first 'B' row. If no label matches, it
        // looks for rows starting with a digit 0 to 9 before returning 0.
        for (int i = section; i >= -1; i--) {
            for (int j = 0; j < getCount(); j++) {
                // The pass with i equal to -1 runs after label 0 ('A') has failed; every pass
                // scans all rows, so an unmatched letter near '#' can scan the list up to 28
                // times.
                if (i == -1) {
                    for (int k = 0; k <= 9; k++) {
                        // For each row in list order, all ten digits are tried, so the first row
                        // whose first character matches any digit wins.
                        if (StringMatcher.match(String.valueOf(getItem(j).getFirstLetter().charAt(0)), String.valueOf(k))) {
                            return j;
                        }
                    }
                } else {
                    if (StringMatcher.match(String.valueOf(getItem(j).getFirstLetter().charAt(0)), String.valueOf(mSections.charAt(i)))) {
                        return j;
                    }
                }
            }

        }
        // Also returned for an empty list.
        return 0;
    }

    @Override
    public int getSectionForPosition(int position) {
        // Returns the index into getSections of the first letter; anything outside A to Z maps to
        // '#'. An empty first letter throws.
        int index = mSections.indexOf(Character.toUpperCase(phoneContacts.get(position).getFirstLetter().charAt(0)));
        // For example, a first letter "z" upper-cases to 'Z' at index 25, while "3" is not found
        // (-1) and maps to 26, the '#' label.
        return index >= 0 ? index : mSections.length() - 1;
    }

    /**
     * Receives recommend-mode row taps as adapter positions; getItem turns a position back into
     * its PhoneContact.
     */
    public interface onSelectPhoneListener {
        void onSelectPhone(int position);
    }
}
