package com.cytenor.anterroom.contacts.activity;

import android.content.Intent;

import com.cytenor.anterroom.R;
import com.cytenor.anterroom.contacts.fragment.GroupFragment;

/**
 * The user's group chats, opened from the group row at the head of the contacts tab's friend
 * list. Add starts a new group from picked friends, as the "+" menu does.
 */
public class GroupActivity extends BaseGroupActivity {

    @Override
    protected void setTtile() {
        tv_group_title.setText(R.string.group_chat);
    }

    @Override
    public void setupGroupFragment() {
        setGroupFragment(new GroupFragment());
    }

    @Override
    protected void intentAddNewContact() {
        startActivity(new Intent(this, SelectMemberActivity.class));
    }
}
