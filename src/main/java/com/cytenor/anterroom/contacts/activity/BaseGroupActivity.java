/*
 * Shared screen for group lists. onCreate wires the add button and a search box, then lets the
 * subclass set the title and install its BaseGroupFragment. Each text change is trimmed and then
 * either resets the fragment's groups when empty or searches them by that text. Typing is ignored
 * until a fragment with an adapter is in place.
 */
package com.cytenor.anterroom.contacts.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.base.MyBaseActivity;
import com.cytenor.anterroom.contacts.fragment.BaseGroupFragment;
import com.cytenor.anterroom.rcommon.RUtils;

/**
 * Base of the screens that list groups in a BaseGroupFragment, under a title, a search box that
 * filters the groups by name and an add button. Subclasses set the title (setTtile), give the
 * fragment (setupGroupFragment, which calls setGroupFragment) and say what add does
 * (intentAddNewContact).
 */
public abstract class BaseGroupActivity extends MyBaseActivity implements View.OnClickListener {

    protected TextView tv_group_title;
    protected ImageView img_add;
    protected EditText et_group_search;
    /**
     * This stays null until a subclass calls setGroupFragment, and the search watcher checks for
     * that.
     */
    protected BaseGroupFragment groupFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_group);
        tv_group_title = (TextView) findViewById(R.id.tv_group_title);
        img_add = (ImageView) findViewById(R.id.img_add);
        et_group_search = (EditText) findViewById(R.id.et_group_search);
        img_add.setOnClickListener(this);
        et_group_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Ignores text changes that come before setupGroupFragment has run or before the
                // fragment has its groupExpandableAdapter.
                if (groupFragment == null || groupFragment.groupExpandableAdapter == null) {
                    return;
                }
                String text = s.toString().trim();
                if (RUtils.isEmpty(text)) {
                    groupFragment.resetGroups();
                } else {
                    groupFragment.searchGroups(text);
                }
            }
        });
        // These run after the views are found and the listeners attached, so subclasses can
        // already use tv_group_title and the other fields.
        setTtile();
        setupGroupFragment();
    }

    /** Puts the group list into the screen. */
    protected void setGroupFragment(BaseGroupFragment fragment) {
        groupFragment = fragment;
        // replace drops any fragment already in group_container, and commit applies the change
        // later rather than at once.
        getSupportFragmentManager().beginTransaction().replace(R.id.group_container, fragment).commit();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.img_add) {
            // Only the add button is routed here, and the subclass decides what it opens.
            intentAddNewContact();
        }
    }

    protected abstract void setTtile();

    public abstract void setupGroupFragment();

    protected abstract void intentAddNewContact();
}
